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

public abstract class ItemPopmenuCtaBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final View selecticon;

  protected ItemPopmenuCtaBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView name, View selecticon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.selecticon = selecticon;
  }

  @NonNull
  public static ItemPopmenuCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPopmenuCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemPopmenuCtaBinding>inflate(inflater, R.layout.item_popmenu_cta, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPopmenuCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPopmenuCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemPopmenuCtaBinding>inflate(inflater, R.layout.item_popmenu_cta, null, false, component);
  }

  public static ItemPopmenuCtaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemPopmenuCtaBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemPopmenuCtaBinding)bind(component, view, R.layout.item_popmenu_cta);
  }
}
