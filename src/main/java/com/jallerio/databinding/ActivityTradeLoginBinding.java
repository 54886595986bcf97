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
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.R;

public abstract class ActivityTradeLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountCompany;

  @NonNull
  public final View btnLogin;

  @NonNull
  public final EditText passwrod;

  @NonNull
  public final ImageView saveAccount;

  @NonNull
  public final View selectExchange;

  @NonNull
  public final EditText userAccount;

  protected ActivityTradeLoginBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView accountCompany, View btnLogin, EditText passwrod, ImageView saveAccount, View selectExchange, EditText userAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCompany = accountCompany;
    this.btnLogin = btnLogin;
    this.passwrod = passwrod;
    this.saveAccount = saveAccount;
    this.selectExchange = selectExchange;
    this.userAccount = userAccount;
  }

  @NonNull
  public static ActivityTradeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTradeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityTradeLoginBinding>inflate(inflater, R.layout.activity_trade_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTradeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTradeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityTradeLoginBinding>inflate(inflater, R.layout.activity_trade_login, null, false, component);
  }

  public static ActivityTradeLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTradeLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityTradeLoginBinding)bind(component, view, R.layout.activity_trade_login);
  }
}
