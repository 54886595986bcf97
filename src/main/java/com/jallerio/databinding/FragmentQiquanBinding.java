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

import com.jallerio.R;
import wendu.dsbridge.DWebView;

public abstract class FragmentQiquanBinding extends ViewDataBinding {
  @NonNull
  public final DWebView webview;

  @Bindable
  protected String mTitle;

  protected FragmentQiquanBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static FragmentQiquanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQiquanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentQiquanBinding>inflate(inflater, R.layout.fragment_qiquan, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQiquanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQiquanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentQiquanBinding>inflate(inflater, R.layout.fragment_qiquan, null, false, component);
  }

  public static FragmentQiquanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentQiquanBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentQiquanBinding)bind(component, view, R.layout.fragment_qiquan);
  }
}
