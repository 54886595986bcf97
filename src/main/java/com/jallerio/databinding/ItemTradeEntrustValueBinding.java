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

public abstract class ItemTradeEntrustValueBinding extends ViewDataBinding {
  @NonNull
  public final TextView kaiping;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tradedQuantity;

  @NonNull
  public final TextView weituoPrice;

  @NonNull
  public final TextView weituoQuantity;

  protected ItemTradeEntrustValueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView kaiping, TextView name, TextView status, TextView time, TextView tradedQuantity, TextView weituoPrice, TextView weituoQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kaiping = kaiping;
    this.name = name;
    this.status = status;
    this.time = time;
    this.tradedQuantity = tradedQuantity;
    this.weituoPrice = weituoPrice;
    this.weituoQuantity = weituoQuantity;
  }

  @NonNull
  public static ItemTradeEntrustValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeEntrustValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeEntrustValueBinding>inflate(inflater, R.layout.item_trade_entrust_value, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTradeEntrustValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeEntrustValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeEntrustValueBinding>inflate(inflater, R.layout.item_trade_entrust_value, null, false, component);
  }

  public static ItemTradeEntrustValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTradeEntrustValueBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemTradeEntrustValueBinding)bind(component, view, R.layout.item_trade_entrust_value);
  }
}
