package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.qz.trader.ui.widgets.HomeDrawerLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final View circleLayout;

  @NonNull
  public final TextView circleText;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final HomeDrawerLayout drawerLayout;

  @NonNull
  public final View followLayout;

  @NonNull
  public final TextView followText;

  @NonNull
  public final View homeLayout;

  @NonNull
  public final TextView homeText;

  @NonNull
  public final View myLayout;

  @NonNull
  public final TextView myText;

  @NonNull
  public final FrameLayout navView;

  @NonNull
  public final View traderLayout;

  @NonNull
  public final TextView traderText;

  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View circleLayout, TextView circleText, FrameLayout content, HomeDrawerLayout drawerLayout, View followLayout, TextView followText, View homeLayout, TextView homeText, View myLayout, TextView myText, FrameLayout navView, View traderLayout, TextView traderText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleLayout = circleLayout;
    this.circleText = circleText;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.followLayout = followLayout;
    this.followText = followText;
    this.homeLayout = homeLayout;
    this.homeText = homeText;
    this.myLayout = myLayout;
    this.myText = myText;
    this.navView = navView;
    this.traderLayout = traderLayout;
    this.traderText = traderText;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
