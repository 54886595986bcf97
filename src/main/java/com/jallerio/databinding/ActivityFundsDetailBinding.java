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

public abstract class ActivityFundsDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  protected ActivityFundsDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  @NonNull
  public static ActivityFundsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFundsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityFundsDetailBinding>inflate(inflater, R.layout.activity_funds_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFundsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFundsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityFundsDetailBinding>inflate(inflater, R.layout.activity_funds_detail, null, false, component);
  }

  public static ActivityFundsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFundsDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityFundsDetailBinding)bind(component, view, R.layout.activity_funds_detail);
  }
}
