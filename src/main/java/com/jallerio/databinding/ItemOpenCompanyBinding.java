/*
 * Exposes the icon image and the name text of the item_open_company layout as fields, and supplies
 * static factories for them. Callers either inflate the layout, optionally into a parent, or bind
 * a view tree that already came from it. The short overloads add the default DataBindingComponent
 * and defer to the full ones. The full ones pass the layout id to DataBindingUtil or to the
 * inherited bind and cast the result to this type.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.R;

public abstract class ItemOpenCompanyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  /**
   * Both views are captured once and never reassigned, so callers can keep using the fields
   * without looking the views up again.
   */
  protected ItemOpenCompanyBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, ImageView icon, TextView name) {
    super(bindingComponent, root_, localFieldCount);
    this.icon = icon;
    this.name = name;
  }

  @NonNull
  public static ItemOpenCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOpenCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The component may be null, as the annotation allows, and it is passed through unchanged.
    return (ItemOpenCompanyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_open_company, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOpenCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOpenCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ItemOpenCompanyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_open_company, null, false, component);
  }

  public static ItemOpenCompanyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemOpenCompanyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Only binds views that already exist under view. If that tree was not inflated from
    // item_open_company, the id given here does not match it.
    return (ItemOpenCompanyBinding)bind(component, view, R.layout.item_open_company);
  }
}
