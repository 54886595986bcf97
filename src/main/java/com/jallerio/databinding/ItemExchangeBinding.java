/*
 * Gives typed access to the single text view of the item_exchange layout, plus static ways to
 * obtain that access. Two inflate paths create views through DataBindingUtil.inflate, one that
 * attaches to a caller's parent when asked and one that is always detached. Two bind paths wrap a
 * view the caller already has. The short overloads fill in the default component and call the
 * longer ones, so the layout id appears only in the long forms.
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

public abstract class ItemExchangeBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  /**
   * localFieldCount is passed straight on to ViewDataBinding for its own bookkeeping; this class
   * keeps only the text view.
   */
  protected ItemExchangeBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, TextView text) {
    super(bindingComponent, root_, localFieldCount);
    this.text = text;
  }

  @NonNull
  public static ItemExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot matters only when root is non-null; with a null root the new view is returned
    // unattached either way.
    return (ItemExchangeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_exchange, root, attachToRoot, component);
  }

  @NonNull
  public static ItemExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemExchangeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_exchange, null, false, component);
  }

  public static ItemExchangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemExchangeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // No new views are created here; it wraps the views already under view, using item_exchange's
    // id.
    return (ItemExchangeBinding)bind(component, view, R.layout.item_exchange);
  }
}
