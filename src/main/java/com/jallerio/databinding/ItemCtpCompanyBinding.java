/*
 * Holds typed references to the account and name text views and the del image view of the
 * item_ctp_company layout, and offers static factories that produce them. New view trees come from
 * DataBindingUtil.inflate keyed on the layout id. Existing trees go through the inherited bind
 * with the same id. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and forwards to its fuller sibling.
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

/**
 * Abstract, so callers never construct it directly; they obtain an instance of a concrete subclass
 * from the static factories.
 */
public abstract class ItemCtpCompanyBinding extends ViewDataBinding {
  @NonNull
  public final TextView account;

  @NonNull
  public final ImageView del;

  @NonNull
  public final TextView name;

  /**
   * All three views are fixed here in final fields, so they stay tied to this root for the
   * binding's whole life.
   */
  protected ItemCtpCompanyBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, TextView account, ImageView del, TextView name) {
    super(bindingComponent, root_, localFieldCount);
    this.account = account;
    this.del = del;
    this.name = name;
  }

  @NonNull
  public static ItemCtpCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCtpCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The result is cast to this type, which throws ClassCastException if the binding made for the
    // layout is of another class.
    return (ItemCtpCompanyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_ctp_company, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCtpCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCtpCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null root with attachToRoot false gives a detached hierarchy, and the caller chooses where
    // it goes.
    return (ItemCtpCompanyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_ctp_company, null, false, component);
  }

  public static ItemCtpCompanyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCtpCompanyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemCtpCompanyBinding)bind(component, view, R.layout.item_ctp_company);
  }
}
