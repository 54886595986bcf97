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

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final View agreement;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final View btnSmscode;

  @NonNull
  public final View layoutAgreement;

  @NonNull
  public final EditText password1;

  @NonNull
  public final EditText password2;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText smsCode;

  @NonNull
  public final TextView smscodeCountdown;

  protected ActivityRegisterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View agreement, TextView btnRegister, View btnSmscode, View layoutAgreement, EditText password1, EditText password2, EditText phone, EditText smsCode, TextView smscodeCountdown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreement = agreement;
    this.btnRegister = btnRegister;
    this.btnSmscode = btnSmscode;
    this.layoutAgreement = layoutAgreement;
    this.password1 = password1;
    this.password2 = password2;
    this.phone = phone;
    this.smsCode = smsCode;
    this.smscodeCountdown = smscodeCountdown;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, null, false, component);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
