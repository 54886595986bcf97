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

public abstract class DialogBillComfirmationBinding extends ViewDataBinding {
  @NonNull
  public final View cancel;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final View sure;

  @NonNull
  public final TextView text;

  protected DialogBillComfirmationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View cancel, TextView dialogTitle, View sure, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.dialogTitle = dialogTitle;
    this.sure = sure;
    this.text = text;
  }

  @NonNull
  public static DialogBillComfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogBillComfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogBillComfirmationBinding>inflate(inflater, R.layout.dialog_bill_comfirmation, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBillComfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogBillComfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogBillComfirmationBinding>inflate(inflater, R.layout.dialog_bill_comfirmation, null, false, component);
  }

  public static DialogBillComfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogBillComfirmationBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (DialogBillComfirmationBinding)bind(component, view, R.layout.dialog_bill_comfirmation);
  }
}
