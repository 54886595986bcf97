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

public abstract class HomeItemTextlabelBinding extends ViewDataBinding {
  @NonNull
  public final View more;

  @NonNull
  public final TextView title;

  protected HomeItemTextlabelBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View more, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.more = more;
    this.title = title;
  }

  @NonNull
  public static HomeItemTextlabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeItemTextlabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HomeItemTextlabelBinding>inflate(inflater, R.layout.home_item_textlabel, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemTextlabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeItemTextlabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HomeItemTextlabelBinding>inflate(inflater, R.layout.home_item_textlabel, null, false, component);
  }

  public static HomeItemTextlabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HomeItemTextlabelBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (HomeItemTextlabelBinding)bind(component, view, R.layout.home_item_textlabel);
  }
}
