package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerio.R;

public abstract class DialogTradeTransferAccountsBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountInfo;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final EditText bankPassword;

  @NonNull
  public final View cancel;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText fundPassword;

  @NonNull
  public final View sure;

  protected DialogTradeTransferAccountsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView amountInfo, TextView bankName, EditText bankPassword, View cancel, TextView dialogTitle, EditText fundPassword, View sure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountInfo = amountInfo;
    this.bankName = bankName;
    this.bankPassword = bankPassword;
    this.cancel = cancel;
    this.dialogTitle = dialogTitle;
    this.fundPassword = fundPassword;
    this.sure = sure;
  }

  @NonNull
  public static DialogTradeTransferAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogTradeTransferAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogTradeTransferAccountsBinding>inflate(inflater, R.layout.dialog_trade_transfer_accounts, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTradeTransferAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogTradeTransferAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogTradeTransferAccountsBinding>inflate(inflater, R.layout.dialog_trade_transfer_accounts, null, false, component);
  }

  public static DialogTradeTransferAccountsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogTradeTransferAccountsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (DialogTradeTransferAccountsBinding)bind(component, view, R.layout.dialog_trade_transfer_accounts);
  }
}
