package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallerio.R;

public abstract class ActivitySelectExchangeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  protected ActivitySelectExchangeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }

  @NonNull
  public static ActivitySelectExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivitySelectExchangeBinding>inflate(inflater, R.layout.activity_select_exchange, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivitySelectExchangeBinding>inflate(inflater, R.layout.activity_select_exchange, null, false, component);
  }

  public static ActivitySelectExchangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySelectExchangeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivitySelectExchangeBinding)bind(component, view, R.layout.activity_select_exchange);
  }
}
