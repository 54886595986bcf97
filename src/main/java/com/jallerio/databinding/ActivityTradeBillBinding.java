package com.jallerio.databinding;

import android.databinding.Bindable;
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

public abstract class ActivityTradeBillBinding extends ViewDataBinding {
  @NonNull
  public final TextView webview;

  @Bindable
  protected String mTitle;

  protected ActivityTradeBillBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActivityTradeBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTradeBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityTradeBillBinding>inflate(inflater, R.layout.activity_trade_bill, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTradeBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTradeBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityTradeBillBinding>inflate(inflater, R.layout.activity_trade_bill, null, false, component);
  }

  public static ActivityTradeBillBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTradeBillBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityTradeBillBinding)bind(component, view, R.layout.activity_trade_bill);
  }
}
