/*
 * Binds the item_trade_funds layout. It exposes a name and a value text view, along with two plain
 * views, line and space, that are typed only as View. There are two ways to get a binding: inflate
 * the layout id through DataBindingUtil, attached to a parent or detached, or bind over a view
 * tree that already exists. Overloads without a component use
 * DataBindingUtil.getDefaultComponent() and forward, so the two full inflate forms and the full
 * bind are the only places that touch the layout id.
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

public abstract class ItemTradeFundsBinding extends ViewDataBinding {
  /**
   * Typed as a bare View, so without a cast only View methods, such as setVisibility, are
   * available.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  @NonNull
  public final View space;

  @NonNull
  public final TextView value;

  protected ItemTradeFundsBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, View line, TextView name, View space, TextView value) {
    super(bindingComponent, root_, localFieldCount);
    this.line = line;
    this.name = name;
    this.space = space;
    this.value = value;
  }

  @NonNull
  public static ItemTradeFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The single place where a new item_trade_funds tree is created with a chosen parent and
    // component.
    return (ItemTradeFundsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_trade_funds, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTradeFundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemTradeFundsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_trade_funds, null, false, component);
  }

  public static ItemTradeFundsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTradeFundsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps an existing tree with no new inflation, so view must already contain this layout's
    // views.
    return (ItemTradeFundsBinding)bind(component, view, R.layout.item_trade_funds);
  }
}
