package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.R;
import com.qz.trader.ui.widgets.TradeDrawerLayout;

public abstract class FragmentTradeBinding extends ViewDataBinding {
  @NonNull
  public final View btnBuy;

  @NonNull
  public final View btnJiawei;

  @NonNull
  public final View btnOpenMenu;

  @NonNull
  public final View btnPing;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final View btnSell;

  @NonNull
  public final View btnShoushu;

  @NonNull
  public final TextView buyCount;

  @NonNull
  public final TextView buyPrice;

  @NonNull
  public final TradeDrawerLayout drawerLayout;

  @NonNull
  public final TextView handCount;

  @NonNull
  public final TextView instrumentName;

  @NonNull
  public final View ivTitleBarBack;

  @NonNull
  public final View layoutAccount;

  @NonNull
  public final View layoutInstrument;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView myBuyPrice;

  @NonNull
  public final TextView myBuyPriceType;

  @NonNull
  public final TextView mySellAll;

  @NonNull
  public final TextView mySellAllType;

  @NonNull
  public final TextView newCount;

  @NonNull
  public final TextView newPrice;

  @NonNull
  public final TextView pingcang;

  @NonNull
  public final TextView pingcangType;

  @NonNull
  public final TextView quanyi;

  @NonNull
  public final View selectInstrument;

  @NonNull
  public final TextView sellCount;

  @NonNull
  public final TextView sellPrice;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RecyclerView tradeMenus;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView usable;

  @NonNull
  public final TextView usePrice;

  @NonNull
  public final TextView useRatio;

  protected FragmentTradeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View btnBuy, View btnJiawei, View btnOpenMenu, View btnPing, ImageView btnRefresh, View btnSell, View btnShoushu, TextView buyCount, TextView buyPrice, TradeDrawerLayout drawerLayout, TextView handCount, TextView instrumentName, View ivTitleBarBack, View layoutAccount, View layoutInstrument, ImageView lock, TextView myBuyPrice, TextView myBuyPriceType, TextView mySellAll, TextView mySellAllType, TextView newCount, TextView newPrice, TextView pingcang, TextView pingcangType, TextView quanyi, View selectInstrument, TextView sellCount, TextView sellPrice, FrameLayout tabContent, TabLayout tabs, RecyclerView tradeMenus, TextView tvToolbarTitle, TextView usable, TextView usePrice, TextView useRatio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuy = btnBuy;
    this.btnJiawei = btnJiawei;
    this.btnOpenMenu = btnOpenMenu;
    this.btnPing = btnPing;
    this.btnRefresh = btnRefresh;
    this.btnSell = btnSell;
    this.btnShoushu = btnShoushu;
    this.buyCount = buyCount;
    this.buyPrice = buyPrice;
    this.drawerLayout = drawerLayout;
    this.handCount = handCount;
    this.instrumentName = instrumentName;
    this.ivTitleBarBack = ivTitleBarBack;
    this.layoutAccount = layoutAccount;
    this.layoutInstrument = layoutInstrument;
    this.lock = lock;
    this.myBuyPrice = myBuyPrice;
    this.myBuyPriceType = myBuyPriceType;
    this.mySellAll = mySellAll;
    this.mySellAllType = mySellAllType;
    this.newCount = newCount;
    this.newPrice = newPrice;
    this.pingcang = pingcang;
    this.pingcangType = pingcangType;
    this.quanyi = quanyi;
    this.selectInstrument = selectInstrument;
    this.sellCount = sellCount;
    this.sellPrice = sellPrice;
    this.tabContent = tabContent;
    this.tabs = tabs;
    this.tradeMenus = tradeMenus;
    this.tvToolbarTitle = tvToolbarTitle;
    this.usable = usable;
    this.usePrice = usePrice;
    this.useRatio = useRatio;
  }

  @NonNull
  public static FragmentTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentTradeBinding>inflate(inflater, R.layout.fragment_trade, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentTradeBinding>inflate(inflater, R.layout.fragment_trade, null, false, component);
  }

  public static FragmentTradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTradeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentTradeBinding)bind(component, view, R.layout.fragment_trade);
  }
}
