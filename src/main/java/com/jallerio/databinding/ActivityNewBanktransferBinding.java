package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallerio.R;

public abstract class ActivityNewBanktransferBinding extends ViewDataBinding {
  @NonNull
  public final EditText amount;

  @NonNull
  public final TextView bankAccount;

  @NonNull
  public final View layoutTransfer;

  @NonNull
  public final View queryBalance;

  @NonNull
  public final FrameLayout recordContent;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View transfer;

  protected ActivityNewBanktransferBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText amount, TextView bankAccount, View layoutTransfer, View queryBalance, FrameLayout recordContent, TabLayout tabs, View transfer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.bankAccount = bankAccount;
    this.layoutTransfer = layoutTransfer;
    this.queryBalance = queryBalance;
    this.recordContent = recordContent;
    this.tabs = tabs;
    this.transfer = transfer;
  }

  @NonNull
  public static ActivityNewBanktransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewBanktransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityNewBanktransferBinding>inflate(inflater, R.layout.activity_new_banktransfer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewBanktransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewBanktransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityNewBanktransferBinding>inflate(inflater, R.layout.activity_new_banktransfer, null, false, component);
  }

  public static ActivityNewBanktransferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityNewBanktransferBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityNewBanktransferBinding)bind(component, view, R.layout.activity_new_banktransfer);
  }
}
