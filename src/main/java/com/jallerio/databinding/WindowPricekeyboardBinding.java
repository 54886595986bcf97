/*
 * Gives typed access to the twenty-three views of the window_pricekeyboard layout. It has the same
 * fifteen fields as the hand-count keyboard binding (btn0 to btn9, add, reduce, btnDel, keyboard
 * and minimumPrice), plus btnDot, a priceSettings LinearLayout, and the TextViews priceChao,
 * priceDs, pricePd, priceShi, priceZx and zdPrice. It declares no bindable values, so it serves
 * only to hold view references for callers. Every static inflate and bind overload resolves to
 * R.layout.window_pricekeyboard, and DataBindingUtil.getDefaultComponent() fills in a missing
 * component.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;

public abstract class WindowPricekeyboardBinding extends ViewDataBinding {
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
  public final TextView btnDot;

  @NonNull
  public final ImageView keyboard;

  @NonNull
  public final TextView minimumPrice;

  @NonNull
  public final TextView priceChao;

  @NonNull
  public final TextView priceDs;

  @NonNull
  public final TextView pricePd;

  /**
   * The only LinearLayout among the fields; every other field is a TextView or an ImageView.
   */
  @NonNull
  public final LinearLayout priceSettings;

  @NonNull
  public final TextView priceShi;

  @NonNull
  public final TextView priceZx;

  @NonNull
  public final TextView reduce;

  @NonNull
  public final TextView zdPrice;

  /**
   * Twenty-three view parameters in field-name order, most of them TextView. A subclass that
   * passes two of them swapped still compiles, so argument lists must match this signature
   * exactly.
   */
  protected WindowPricekeyboardBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView add, TextView btn0, TextView btn1, TextView btn2,
      TextView btn3, TextView btn4, TextView btn5, TextView btn6, TextView btn7, TextView btn8,
      TextView btn9, ImageView btnDel, TextView btnDot, ImageView keyboard, TextView minimumPrice,
      TextView priceChao, TextView priceDs, TextView pricePd, LinearLayout priceSettings,
      TextView priceShi, TextView priceZx, TextView reduce, TextView zdPrice) {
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
    this.btnDot = btnDot;
    this.keyboard = keyboard;
    this.minimumPrice = minimumPrice;
    this.priceChao = priceChao;
    this.priceDs = priceDs;
    this.pricePd = pricePd;
    this.priceSettings = priceSettings;
    this.priceShi = priceShi;
    this.priceZx = priceZx;
    this.reduce = reduce;
    this.zdPrice = zdPrice;
  }

  @NonNull
  public static WindowPricekeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WindowPricekeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the keyboard to root; false uses root only to resolve the layout
    // params of the inflated root.
    return (WindowPricekeyboardBinding)DataBindingUtil.inflate(inflater, R.layout.window_pricekeyboard, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WindowPricekeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument overload below, with the default component filled in.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WindowPricekeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent, the root's layout_ attributes are not applied to any container, so the
    // caller supplies layout params when it adds the view.
    return (WindowPricekeyboardBinding)DataBindingUtil.inflate(inflater, R.layout.window_pricekeyboard, null, false, bindingComponent);
  }

  public static WindowPricekeyboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WindowPricekeyboardBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an already inflated window_pricekeyboard view; the default-component bind overload
    // above delegates here.
    return (WindowPricekeyboardBinding)bind(bindingComponent, view, R.layout.window_pricekeyboard);
  }
}
