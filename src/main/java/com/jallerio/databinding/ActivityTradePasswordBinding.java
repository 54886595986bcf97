package com.jallerio.databinding;

import android.databinding.Bindable;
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

import com.jallerio.R;

public abstract class ActivityTradePasswordBinding extends ViewDataBinding {
  @NonNull
  public final View modify;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText newPassword2;

  @NonNull
  public final EditText orgPassword;

  @NonNull
  public final TabLayout tabs;

  @Bindable
  protected String mTitle;

  protected ActivityTradePasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View modify, EditText newPassword, EditText newPassword2, EditText orgPassword, TabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.modify = modify;
    this.newPassword = newPassword;
    this.newPassword2 = newPassword2;
    this.orgPassword = orgPassword;
    this.tabs = tabs;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActivityTradePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTradePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityTradePasswordBinding>inflate(inflater, R.layout.activity_trade_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTradePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTradePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityTradePasswordBinding>inflate(inflater, R.layout.activity_trade_password, null, false, component);
  }

  public static ActivityTradePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTradePasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityTradePasswordBinding)bind(component, view, R.layout.activity_trade_password);
  }
}
