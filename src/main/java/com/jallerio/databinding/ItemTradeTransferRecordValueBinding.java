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

public abstract class ItemTradeTransferRecordValueBinding extends ViewDataBinding {
  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView bizhong;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView type;

  protected ItemTradeTransferRecordValueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView amount, TextView bankName, TextView bizhong, TextView result, TextView status, TextView time, TextView type) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.bankName = bankName;
    this.bizhong = bizhong;
    this.result = result;
    this.status = status;
    this.time = time;
    this.type = type;
  }

  @NonNull
  public static ItemTradeTransferRecordValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeTransferRecordValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeTransferRecordValueBinding>inflate(inflater, R.layout.item_trade_transfer_record_value, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTradeTransferRecordValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeTransferRecordValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeTransferRecordValueBinding>inflate(inflater, R.layout.item_trade_transfer_record_value, null, false, component);
  }

  public static ItemTradeTransferRecordValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTradeTransferRecordValueBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemTradeTransferRecordValueBinding)bind(component, view, R.layout.item_trade_transfer_record_value);
  }
}
