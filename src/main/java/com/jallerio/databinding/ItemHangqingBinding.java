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

public abstract class ItemHangqingBinding extends ViewDataBinding {
  @NonNull
  public final View btnAdd;

  @NonNull
  public final View btnMakeorder;

  @NonNull
  public final TextView increase;

  @NonNull
  public final View info;

  @NonNull
  public final TextView name;

  @NonNull
  public final View operation;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView selfText;

  protected ItemHangqingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View btnAdd, View btnMakeorder, TextView increase, View info, TextView name, View operation, TextView price, TextView quantity, TextView selfText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnMakeorder = btnMakeorder;
    this.increase = increase;
    this.info = info;
    this.name = name;
    this.operation = operation;
    this.price = price;
    this.quantity = quantity;
    this.selfText = selfText;
  }

  @NonNull
  public static ItemHangqingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHangqingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemHangqingBinding>inflate(inflater, R.layout.item_hangqing, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHangqingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHangqingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemHangqingBinding>inflate(inflater, R.layout.item_hangqing, null, false, component);
  }

  public static ItemHangqingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHangqingBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemHangqingBinding)bind(component, view, R.layout.item_hangqing);
  }
}
