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

public abstract class DialogModifyPriceBinding extends ViewDataBinding {
  @NonNull
  public final View cancel;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final EditText price;

  @NonNull
  public final View sure;

  protected DialogModifyPriceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View cancel, TextView dialogTitle, TextView name, EditText price, View sure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.dialogTitle = dialogTitle;
    this.name = name;
    this.price = price;
    this.sure = sure;
  }

  @NonNull
  public static DialogModifyPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogModifyPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogModifyPriceBinding>inflate(inflater, R.layout.dialog_modify_price, root, attachToRoot, component);
  }

  @NonNull
  public static DialogModifyPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogModifyPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogModifyPriceBinding>inflate(inflater, R.layout.dialog_modify_price, null, false, component);
  }

  public static DialogModifyPriceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogModifyPriceBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (DialogModifyPriceBinding)bind(component, view, R.layout.dialog_modify_price);
  }
}
