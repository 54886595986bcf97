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

import com.jallerio.R;

public abstract class ActivityModifyPasswordBinding extends ViewDataBinding {
  @NonNull
  public final View modify;

  @NonNull
  public final EditText newPassword1;

  @NonNull
  public final EditText newPassword2;

  @NonNull
  public final EditText orgPassword;

  protected ActivityModifyPasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View modify, EditText newPassword1, EditText newPassword2, EditText orgPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.modify = modify;
    this.newPassword1 = newPassword1;
    this.newPassword2 = newPassword2;
    this.orgPassword = orgPassword;
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityModifyPasswordBinding>inflate(inflater, R.layout.activity_modify_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityModifyPasswordBinding>inflate(inflater, R.layout.activity_modify_password, null, false, component);
  }

  public static ActivityModifyPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityModifyPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityModifyPasswordBinding)bind(component, view, R.layout.activity_modify_password);
  }
}
