/*
 * Wraps the item_trade_main_menu layout. It exposes an icon image, a name text, and two bare
 * views, line and space, and provides static factories to inflate or bind it. Every inflate
 * overload ends in DataBindingUtil.inflate with this layout id, either with a caller-given parent
 * or detached. Both bind overloads end in the inherited bind. The component defaults to
 * DataBindingUtil.getDefaultComponent() whenever the caller omits it.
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

public abstract class ItemTradeMainMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  /**
   * Like space below, it is held as a plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  @NonNull
  public final View space;

  /**
   * The parameter order is icon, line, name, space, and each view is stored in the same-named
   * final field.
   */
  protected ItemTradeMainMenuBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, ImageView icon, View line, TextView name, View space) {
    super(bindingComponent, root_, localFieldCount);
    this.icon = icon;
    this.line = line;
    this.name = name;
    this.space = space;
  }

  @NonNull
  public static ItemTradeMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ItemTradeMainMenuBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_trade_main_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTradeMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view to a
    // hierarchy itself.
    return (ItemTradeMainMenuBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_trade_main_menu, null, false, component);
  }

  public static ItemTradeMainMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTradeMainMenuBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds to a view that is already inflated, cast to this type; nothing is inflated on this
    // path.
    return (ItemTradeMainMenuBinding)bind(component, view, R.layout.item_trade_main_menu);
  }
}
