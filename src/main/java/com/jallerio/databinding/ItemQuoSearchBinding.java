package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.R;

public abstract class ItemQuoSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView collect;

  @NonNull
  public final TextView erea;

  @NonNull
  public final TextView name;

  protected ItemQuoSearchBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView collect, TextView erea, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collect = collect;
    this.erea = erea;
    this.name = name;
  }

  @NonNull
  public static ItemQuoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemQuoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemQuoSearchBinding>inflate(inflater, R.layout.item_quo_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemQuoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemQuoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemQuoSearchBinding>inflate(inflater, R.layout.item_quo_search, null, false, component);
  }

  public static ItemQuoSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemQuoSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemQuoSearchBinding)bind(component, view, R.layout.item_quo_search);
  }
}
