/*
 * Holds typed references to the five TextViews of the pankou_item_trade_value layout and offers
 * static factories that either inflate that layout or wrap a view already inflated from it. Every
 * inflate and bind overload ends in DataBindingUtil or ViewDataBinding.bind with the same layout
 * resource. The overloads that take no component pass DataBindingUtil.getDefaultComponent(). The
 * subclass hands the located views to the protected constructor, so callers use the public final
 * fields instead of looking views up.
 */
package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerio.R;

public abstract class PankouItemTradeValueBinding extends ViewDataBinding {
  @NonNull
  public final TextView kaiping;

  @NonNull
  public final TextView nowhand;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView zengcang;

  /**
   * Each field is assigned once here from views the subclass has already found; _localFieldCount
   * is the number of observable fields the subclass tracks.
   */
  protected PankouItemTradeValueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView kaiping, TextView nowhand, TextView price, TextView time,
      TextView zengcang) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kaiping = kaiping;
    this.nowhand = nowhand;
    this.price = price;
    this.time = time;
    this.zengcang = zengcang;
  }

  @NonNull
  public static PankouItemTradeValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PankouItemTradeValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only while this layout resource maps to a binding of this type; attachToRoot
    // true adds the inflated view to root before it is returned.
    return (PankouItemTradeValueBinding)DataBindingUtil.inflate(inflater, R.layout.pankou_item_trade_value, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PankouItemTradeValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PankouItemTradeValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false leaves the view unattached, and the layout's root
    // layout_ attributes are not resolved against any container.
    return (PankouItemTradeValueBinding)DataBindingUtil.inflate(inflater, R.layout.pankou_item_trade_value, null, false, bindingComponent);
  }

  public static PankouItemTradeValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PankouItemTradeValueBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Uses ViewDataBinding's static bind, which returns the binding for a view already inflated
    // from this layout instead of inflating a new one.
    return (PankouItemTradeValueBinding)bind(bindingComponent, view, R.layout.pankou_item_trade_value);
  }
}
