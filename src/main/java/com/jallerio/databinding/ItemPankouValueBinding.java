/*
 * Maps the item_pankou_value layout onto four text views, two labels and two values, and creates
 * or attaches bindings for it. New view trees come from DataBindingUtil.inflate keyed on the
 * layout id. Existing trees go through the inherited bind with the same id. Each convenience
 * overload only adds DataBindingUtil.getDefaultComponent() and calls its fuller sibling. To change
 * behaviour, edit only the two full inflate forms and the full bind.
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
import android.widget.TextView;

import com.jallerio.R;

public abstract class ItemPankouValueBinding extends ViewDataBinding {
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  /**
   * The parameter order is label1, label2, value1, value2. A subclass must pass the views in that
   * order, or the fields point at the wrong text views.
   */
  protected ItemPankouValueBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, TextView label1, TextView label2, TextView value1, TextView value2) {
    super(bindingComponent, root_, localFieldCount);
    this.label1 = label1;
    this.label2 = label2;
    this.value1 = value1;
    this.value2 = value2;
  }

  @NonNull
  public static ItemPankouValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPankouValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the new hierarchy is added to root, but the returned binding still
    // describes the inflated layout and not root itself.
    return (ItemPankouValueBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_pankou_value, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPankouValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPankouValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // There is no parent, so nothing is added to any view group until the caller places
    // binding.getRoot().
    return (ItemPankouValueBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_pankou_value, null, false, component);
  }

  public static ItemPankouValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemPankouValueBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemPankouValueBinding)bind(component, view, R.layout.item_pankou_value);
  }
}
