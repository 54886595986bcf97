package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallerio.R;

public abstract class ActivityInstrumentDetailBinding extends ViewDataBinding {
  @NonNull
  public final View btnBuy;

  @NonNull
  public final View btnJiawei;

  @NonNull
  public final View btnPing;

  @NonNull
  public final View btnSell;

  @NonNull
  public final View btnShoushu;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView handCount;

  @NonNull
  public final View layoutPing2;

  @NonNull
  public final View layoutTrade;

  @NonNull
  public final TextView myBuyPrice;

  @NonNull
  public final TextView myBuyPriceType;

  @NonNull
  public final TextView mySellAll;

  @NonNull
  public final TextView mySellAllType;

  @NonNull
  public final TextView pingcang;

  @NonNull
  public final TextView pingcangType;

  @NonNull
  public final TextView pingduo;

  @NonNull
  public final TextView pingkong;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView usePrice;

  protected ActivityInstrumentDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View btnBuy, View btnJiawei, View btnPing, View btnSell, View btnShoushu, FrameLayout content, TextView handCount, View layoutPing2, View layoutTrade, TextView myBuyPrice, TextView myBuyPriceType, TextView mySellAll, TextView mySellAllType, TextView pingcang, TextView pingcangType, TextView pingduo, TextView pingkong, TabLayout tabs, TextView usePrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuy = btnBuy;
    this.btnJiawei = btnJiawei;
    this.btnPing = btnPing;
    this.btnSell = btnSell;
    this.btnShoushu = btnShoushu;
    this.content = content;
    this.handCount = handCount;
    this.layoutPing2 = layoutPing2;
    this.layoutTrade = layoutTrade;
    this.myBuyPrice = myBuyPrice;
    this.myBuyPriceType = myBuyPriceType;
    this.mySellAll = mySellAll;
    this.mySellAllType = mySellAllType;
    this.pingcang = pingcang;
    this.pingcangType = pingcangType;
    this.pingduo = pingduo;
    this.pingkong = pingkong;
    this.tabs = tabs;
    this.usePrice = usePrice;
  }

  @NonNull
  public static ActivityInstrumentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInstrumentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityInstrumentDetailBinding>inflate(inflater, R.layout.activity_instrument_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInstrumentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInstrumentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityInstrumentDetailBinding>inflate(inflater, R.layout.activity_instrument_detail, null, false, component);
  }

  public static ActivityInstrumentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInstrumentDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityInstrumentDetailBinding)bind(component, view, R.layout.activity_instrument_detail);
  }
}
