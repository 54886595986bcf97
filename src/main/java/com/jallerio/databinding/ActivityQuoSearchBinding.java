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
import android.widget.EditText;

import com.jallerio.R;

public abstract class ActivityQuoSearchBinding extends ViewDataBinding {
  @NonNull
  public final View cancel;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText search;

  protected ActivityQuoSearchBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View cancel, RecyclerView list, EditText search) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.list = list;
    this.search = search;
  }

  @NonNull
  public static ActivityQuoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityQuoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityQuoSearchBinding>inflate(inflater, R.layout.activity_quo_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQuoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityQuoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityQuoSearchBinding>inflate(inflater, R.layout.activity_quo_search, null, false, component);
  }

  public static ActivityQuoSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityQuoSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityQuoSearchBinding)bind(component, view, R.layout.activity_quo_search);
  }
}
