/*
 * Exposes the single LinearLayout of the layout_pankou_detail layout, which callers can fill or
 * adjust in code, together with static factories for the binding. Inflate overloads end in
 * DataBindingUtil.inflate with this layout id, attached to a parent or detached. Bind overloads
 * end in the inherited bind over an existing view. Any overload that omits the component uses
 * DataBindingUtil.getDefaultComponent(), so behaviour changes belong in the full forms.
 */
package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jallerio.R;

public abstract class LayoutPankouDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  /**
   * Keeps only the one LinearLayout; localFieldCount goes to ViewDataBinding unchanged.
   */
  protected LayoutPankouDetailBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, LinearLayout layout) {
    super(bindingComponent, root_, localFieldCount);
    this.layout = layout;
  }

  @NonNull
  public static LayoutPankouDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPankouDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When root is null, attachToRoot has no effect and the new tree is returned unattached.
    return (LayoutPankouDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_pankou_detail, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPankouDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPankouDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A detached inflate, so the caller decides where the root view is placed.
    return (LayoutPankouDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_pankou_detail, null, false, component);
  }

  public static LayoutPankouDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutPankouDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps an existing tree instead of creating one; the layout_pankou_detail id ties the binding
    // to that layout.
    return (LayoutPankouDetailBinding)bind(component, view, R.layout.layout_pankou_detail);
  }
}
