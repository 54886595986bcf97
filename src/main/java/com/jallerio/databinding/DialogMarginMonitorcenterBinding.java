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

public abstract class DialogMarginMonitorcenterBinding extends ViewDataBinding {
  @NonNull
  public final View cancel;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView message;

  @NonNull
  public final View sure;

  protected DialogMarginMonitorcenterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View cancel, TextView dialogTitle, TextView message, View sure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.dialogTitle = dialogTitle;
    this.message = message;
    this.sure = sure;
  }

  @NonNull
  public static DialogMarginMonitorcenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMarginMonitorcenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogMarginMonitorcenterBinding>inflate(inflater, R.layout.dialog_margin_monitorcenter, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMarginMonitorcenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMarginMonitorcenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogMarginMonitorcenterBinding>inflate(inflater, R.layout.dialog_margin_monitorcenter, null, false, component);
  }

  public static DialogMarginMonitorcenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogMarginMonitorcenterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (DialogMarginMonitorcenterBinding)bind(component, view, R.layout.dialog_margin_monitorcenter);
  }
}
