package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jallerio.R;

public abstract class ActivityTradeMarginMonitorCenterBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webview;

  protected ActivityTradeMarginMonitorCenterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progress, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.webview = webview;
  }

  @NonNull
  public static ActivityTradeMarginMonitorCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTradeMarginMonitorCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityTradeMarginMonitorCenterBinding>inflate(inflater, R.layout.activity_trade_margin_monitor_center, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTradeMarginMonitorCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTradeMarginMonitorCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityTradeMarginMonitorCenterBinding>inflate(inflater, R.layout.activity_trade_margin_monitor_center, null, false, component);
  }

  public static ActivityTradeMarginMonitorCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTradeMarginMonitorCenterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityTradeMarginMonitorCenterBinding)bind(component, view, R.layout.activity_trade_margin_monitor_center);
  }
}
