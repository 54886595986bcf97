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

public abstract class ItemZhikaBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  protected ItemZhikaBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView name, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.value = value;
  }

  @NonNull
  public static ItemZhikaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemZhikaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemZhikaBinding>inflate(inflater, R.layout.item_zhika, root, attachToRoot, component);
  }

  @NonNull
  public static ItemZhikaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemZhikaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemZhikaBinding>inflate(inflater, R.layout.item_zhika, null, false, component);
  }

  public static ItemZhikaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemZhikaBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemZhikaBinding)bind(component, view, R.layout.item_zhika);
  }
}
