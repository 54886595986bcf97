/*
 * Binds the layout_trade_data_s layout. It has the same labels LinearLayout and list RecyclerView
 * fields as LayoutTradeDataBinding but is keyed on a different layout id. Because of that, and the
 * casts, each factory is tied to its own layout, and the two types are not interchangeable.
 * Inflate overloads go through DataBindingUtil.inflate, and bind overloads go through the
 * inherited bind. Omitted components default to DataBindingUtil.getDefaultComponent().
 */
package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jallerio.R;

public abstract class LayoutTradeDataSBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout labels;

  @NonNull
  public final RecyclerView list;

  /**
   * Both views are fixed here for the binding's life; nothing in this class sets an adapter on
   * list.
   */
  protected LayoutTradeDataSBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, LinearLayout labels, RecyclerView list) {
    super(bindingComponent, root_, localFieldCount);
    this.labels = labels;
    this.list = list;
  }

  @NonNull
  public static LayoutTradeDataSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTradeDataSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The full inflate form. It is the one place where layout_trade_data_s is inflated with a
    // caller-chosen parent and component.
    return (LayoutTradeDataSBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_trade_data_s, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTradeDataSBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTradeDataSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with a null parent and no attachment, leaving placement to the caller.
    return (LayoutTradeDataSBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_trade_data_s, null, false, component);
  }

  public static LayoutTradeDataSBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutTradeDataSBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds existing views rather than inflating; the view is expected to come from
    // layout_trade_data_s, not layout_trade_data.
    return (LayoutTradeDataSBinding)bind(component, view, R.layout.layout_trade_data_s);
  }
}
