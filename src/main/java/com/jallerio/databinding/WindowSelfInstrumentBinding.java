package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallerio.R;

public abstract class WindowSelfInstrumentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  protected WindowSelfInstrumentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  @NonNull
  public static WindowSelfInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WindowSelfInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<WindowSelfInstrumentBinding>inflate(inflater, R.layout.window_self_instrument, root, attachToRoot, component);
  }

  @NonNull
  public static WindowSelfInstrumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WindowSelfInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<WindowSelfInstrumentBinding>inflate(inflater, R.layout.window_self_instrument, null, false, component);
  }

  public static WindowSelfInstrumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WindowSelfInstrumentBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (WindowSelfInstrumentBinding)bind(component, view, R.layout.window_self_instrument);
  }
}
