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

public abstract class ItemTradeWorkingordersValueBinding extends ViewDataBinding {
  @NonNull
  public final View cancelOrder;

  @NonNull
  public final View cancelOrderSure;

  @NonNull
  public final View info;

  @NonNull
  public final TextView kaiping;

  @NonNull
  public final View modifyPrice;

  @NonNull
  public final TextView name;

  @NonNull
  public final View operation;

  @NonNull
  public final TextView ordersQuantity;

  @NonNull
  public final TextView weituoPrice;

  @NonNull
  public final TextView weituoQuantity;

  protected ItemTradeWorkingordersValueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View cancelOrder, View cancelOrderSure, View info, TextView kaiping, View modifyPrice, TextView name, View operation, TextView ordersQuantity, TextView weituoPrice, TextView weituoQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelOrder = cancelOrder;
    this.cancelOrderSure = cancelOrderSure;
    this.info = info;
    this.kaiping = kaiping;
    this.modifyPrice = modifyPrice;
    this.name = name;
    this.operation = operation;
    this.ordersQuantity = ordersQuantity;
    this.weituoPrice = weituoPrice;
    this.weituoQuantity = weituoQuantity;
  }

  @NonNull
  public static ItemTradeWorkingordersValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeWorkingordersValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeWorkingordersValueBinding>inflate(inflater, R.layout.item_trade_workingorders_value, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTradeWorkingordersValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeWorkingordersValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeWorkingordersValueBinding>inflate(inflater, R.layout.item_trade_workingorders_value, null, false, component);
  }

  public static ItemTradeWorkingordersValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTradeWorkingordersValueBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemTradeWorkingordersValueBinding)bind(component, view, R.layout.item_trade_workingorders_value);
  }
}
