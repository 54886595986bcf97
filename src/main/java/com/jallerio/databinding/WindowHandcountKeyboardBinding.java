/*
 * Gives typed access to the fifteen views of the window_handcount_keyboard layout: ten TextViews
 * btn0 to btn9, the add, reduce and minimumPrice TextViews, and two ImageViews, btnDel and
 * keyboard. It declares no bindable values, so it only saves view lookups; callers set listeners
 * and text through the public final fields. Every static inflate and bind overload resolves to
 * R.layout.window_handcount_keyboard, and getDefaultComponent() fills in an omitted
 * DataBindingComponent.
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

public abstract class WindowHandcountKeyboardBinding extends ViewDataBinding {
  @NonNull
  public final TextView add;

  @NonNull
  public final TextView btn0;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView btn3;

  @NonNull
  public final TextView btn4;

  @NonNull
  public final TextView btn5;

  @NonNull
  public final TextView btn6;

  @NonNull
  public final TextView btn7;

  @NonNull
  public final TextView btn8;

  @NonNull
  public final TextView btn9;

  @NonNull
  public final ImageView btnDel;

  @NonNull
  public final ImageView keyboard;

  @NonNull
  public final TextView minimumPrice;

  @NonNull
  public final TextView reduce;

  /**
   * Most parameters share the type TextView, so a subclass that passes them in another order still
   * compiles; argument lists must follow this exact order.
   */
  protected WindowHandcountKeyboardBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView add, TextView btn0, TextView btn1, TextView btn2,
      TextView btn3, TextView btn4, TextView btn5, TextView btn6, TextView btn7, TextView btn8,
      TextView btn9, ImageView btnDel, ImageView keyboard, TextView minimumPrice,
      TextView reduce) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnDel = btnDel;
    this.keyboard = keyboard;
    this.minimumPrice = minimumPrice;
    this.reduce = reduce;
  }

  @NonNull
  public static WindowHandcountKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WindowHandcountKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on this layout resource mapping to a WindowHandcountKeyboardBinding
    // subclass; attachToRoot true adds the view to root.
    return (WindowHandcountKeyboardBinding)DataBindingUtil.inflate(inflater, R.layout.window_handcount_keyboard, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WindowHandcountKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WindowHandcountKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attachment; the caller adds the returned root view wherever the keyboard is
    // shown.
    return (WindowHandcountKeyboardBinding)DataBindingUtil.inflate(inflater, R.layout.window_handcount_keyboard, null, false, bindingComponent);
  }

  public static WindowHandcountKeyboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WindowHandcountKeyboardBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (WindowHandcountKeyboardBinding)bind(bindingComponent, view, R.layout.window_handcount_keyboard);
  }
}
