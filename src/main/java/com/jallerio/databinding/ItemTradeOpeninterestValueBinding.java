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

public abstract class ItemTradeOpeninterestValueBinding extends ViewDataBinding {
  @NonNull
  public final TextView duokong;

  @NonNull
  public final View fanshou;

  @NonNull
  public final View info;

  @NonNull
  public final TextView kaicangjunjia;

  @NonNull
  public final TextView keyong;

  @NonNull
  public final TextView name;

  @NonNull
  public final View operation;

  @NonNull
  public final TextView zhubifuyin;

  @NonNull
  public final TextView zongcang;

  protected ItemTradeOpeninterestValueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView duokong, View fanshou, View info, TextView kaicangjunjia, TextView keyong, TextView name, View operation, TextView zhubifuyin, TextView zongcang) {
    super(_bindingComponent, _root, _localFieldCount);
    this.duokong = duokong;
    this.fanshou = fanshou;
    this.info = info;
    this.kaicangjunjia = kaicangjunjia;
    this.keyong = keyong;
    this.name = name;
    this.operation = operation;
    this.zhubifuyin = zhubifuyin;
    this.zongcang = zongcang;
  }

  @NonNull
  public static ItemTradeOpeninterestValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeOpeninterestValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeOpeninterestValueBinding>inflate(inflater, R.layout.item_trade_openinterest_value, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTradeOpeninterestValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTradeOpeninterestValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemTradeOpeninterestValueBinding>inflate(inflater, R.layout.item_trade_openinterest_value, null, false, component);
  }

  public static ItemTradeOpeninterestValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTradeOpeninterestValueBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemTradeOpeninterestValueBinding)bind(component, view, R.layout.item_trade_openinterest_value);
  }
}
