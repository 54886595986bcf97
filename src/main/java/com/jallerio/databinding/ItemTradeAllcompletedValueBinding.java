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

public abstract class ItemTradeAllcompletedValueBinding extends ViewDataBinding {
  @NonNull
  public final TextView kaiping;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tradedQuantity;

  protected ItemTradeAllcompletedValueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView kaiping, TextView name, TextView price, TextView time, TextView tradedQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kaiping = kaiping;
    this.name = name;
    this.price = price;
    this.time = time;
    this.tradedQuantity = tradedQuantity;
  }

  @NonNull
  public static ItemTradeAllcompletedValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeAllcompletedValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeAllcompletedValueBinding>inflate(inflater, R.layout.item_trade_allcompleted_value, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTradeAllcompletedValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeAllcompletedValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeAllcompletedValueBinding>inflate(inflater, R.layout.item_trade_allcompleted_value, null, false, component);
  }

  public static ItemTradeAllcompletedValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTradeAllcompletedValueBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemTradeAllcompletedValueBinding)bind(component, view, R.layout.item_trade_allcompleted_value);
  }
}
