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

public abstract class LayoutPriceBottomBinding extends ViewDataBinding {
  @NonNull
  public final TextView buyCount;

  @NonNull
  public final TextView buyPrice;

  @NonNull
  public final TextView cangCount;

  @NonNull
  public final TextView cangPrice;

  @NonNull
  public final TextView curPrice;

  @NonNull
  public final TextView curZhangfu;

  @NonNull
  public final TextView sellCount;

  @NonNull
  public final TextView sellPrice;

  protected LayoutPriceBottomBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView buyCount, TextView buyPrice, TextView cangCount, TextView cangPrice, TextView curPrice, TextView curZhangfu, TextView sellCount, TextView sellPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyCount = buyCount;
    this.buyPrice = buyPrice;
    this.cangCount = cangCount;
    this.cangPrice = cangPrice;
    this.curPrice = curPrice;
    this.curZhangfu = curZhangfu;
    this.sellCount = sellCount;
    this.sellPrice = sellPrice;
  }

  @NonNull
  public static LayoutPriceBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPriceBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<LayoutPriceBottomBinding>inflate(inflater, R.layout.layout_price_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPriceBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPriceBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<LayoutPriceBottomBinding>inflate(inflater, R.layout.layout_price_bottom, null, false, component);
  }

  public static LayoutPriceBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutPriceBottomBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (LayoutPriceBottomBinding)bind(component, view, R.layout.layout_price_bottom);
  }
}
