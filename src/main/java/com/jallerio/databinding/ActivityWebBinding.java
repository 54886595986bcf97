package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jallerio.R;
import wendu.dsbridge.DWebView;

public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final DWebView webview;

  protected ActivityWebBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progress, DWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.webview = webview;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityWebBinding>inflate(inflater, R.layout.activity_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityWebBinding>inflate(inflater, R.layout.activity_web, null, false, component);
  }

  public static ActivityWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWebBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}
