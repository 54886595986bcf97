package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.R;

public abstract class FragmentPanhouBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addSelf;

  @NonNull
  public final View btnDetailtrade;

  @NonNull
  public final View btnPankou;

  @NonNull
  public final View ivTitleBarBack;

  @NonNull
  public final View linePk;

  @NonNull
  public final View lineTrade;

  @NonNull
  public final ImageButton makeorder;

  @NonNull
  public final TextView tvInstruId;

  @NonNull
  public final TextView tvToolbarTitle;

  protected FragmentPanhouBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView addSelf, View btnDetailtrade, View btnPankou, View ivTitleBarBack, View linePk, View lineTrade, ImageButton makeorder, TextView tvInstruId, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSelf = addSelf;
    this.btnDetailtrade = btnDetailtrade;
    this.btnPankou = btnPankou;
    this.ivTitleBarBack = ivTitleBarBack;
    this.linePk = linePk;
    this.lineTrade = lineTrade;
    this.makeorder = makeorder;
    this.tvInstruId = tvInstruId;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static FragmentPanhouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPanhouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentPanhouBinding>inflate(inflater, R.layout.fragment_panhou, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPanhouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPanhouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentPanhouBinding>inflate(inflater, R.layout.fragment_panhou, null, false, component);
  }

  public static FragmentPanhouBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPanhouBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentPanhouBinding)bind(component, view, R.layout.fragment_panhou);
  }
}
