package com.jallerio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerio.R;

public abstract class FragmentHangqingBinding extends ViewDataBinding {
  @NonNull
  public final TextView increase;

  @NonNull
  public final View layoutIncrease;

  @NonNull
  public final View layoutQuantity;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView quantity;

  @Bindable
  protected String mTitle;

  protected FragmentHangqingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView increase, View layoutIncrease, View layoutQuantity, RecyclerView list, TextView quantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.increase = increase;
    this.layoutIncrease = layoutIncrease;
    this.layoutQuantity = layoutQuantity;
    this.list = list;
    this.quantity = quantity;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static FragmentHangqingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangqingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentHangqingBinding>inflate(inflater, R.layout.fragment_hangqing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHangqingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangqingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentHangqingBinding>inflate(inflater, R.layout.fragment_hangqing, null, false, component);
  }

  public static FragmentHangqingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHangqingBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentHangqingBinding)bind(component, view, R.layout.fragment_hangqing);
  }
}
