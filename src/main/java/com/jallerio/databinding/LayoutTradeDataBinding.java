/*
 * Binds the layout_trade_data layout, exposing a LinearLayout named labels and a RecyclerView
 * named list, and offers static factories to inflate or bind it. The full inflate overloads call
 * DataBindingUtil.inflate with this layout id, with or without a parent. The full bind calls the
 * inherited bind on an existing view. The short overloads only add
 * DataBindingUtil.getDefaultComponent() and forward.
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

public abstract class LayoutTradeDataBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout labels;

  /**
   * The binding only hands out this RecyclerView and sets nothing on it, so the caller configures
   * it.
   */
  @NonNull
  public final RecyclerView list;

  /**
   * Both views are stored in final fields; localFieldCount is passed on to ViewDataBinding
   * untouched.
   */
  protected LayoutTradeDataBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, LinearLayout labels, RecyclerView list) {
    super(bindingComponent, root_, localFieldCount);
    this.labels = labels;
    this.list = list;
  }

  @NonNull
  public static LayoutTradeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTradeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the tree is added to root, yet the binding returned still refers to
    // the inflated layout's views.
    return (LayoutTradeDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_trade_data, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTradeDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTradeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (LayoutTradeDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_trade_data, null, false, component);
  }

  public static LayoutTradeDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutTradeDataBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps views already inflated from layout_trade_data and casts the result to this type.
    return (LayoutTradeDataBinding)bind(component, view, R.layout.layout_trade_data);
  }
}
