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
import com.github.zaldavex.kchartlib.chart.KChartView;

public abstract class FragmentKlineChartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addSelf;

  @NonNull
  public final LayoutPriceBottomBinding bottom;

  @NonNull
  public final KChartView chartview;

  @NonNull
  public final View ivTitleBarBack;

  @NonNull
  public final View klineCta;

  @NonNull
  public final View klineTime;

  @NonNull
  public final View layoutTimes;

  @NonNull
  public final ImageButton makeorder;

  @NonNull
  public final View rlTitle;

  @NonNull
  public final TextView time15min;

  @NonNull
  public final TextView time30min;

  @NonNull
  public final TextView time5min;

  @NonNull
  public final TextView time60min;

  @NonNull
  public final View timeCover;

  @NonNull
  public final TextView timeDay;

  @NonNull
  public final TextView tvInstruId;

  @NonNull
  public final TextView tvToolbarTitle;

  protected FragmentKlineChartBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView addSelf, LayoutPriceBottomBinding bottom, KChartView chartview, View ivTitleBarBack, View klineCta, View klineTime, View layoutTimes, ImageButton makeorder, View rlTitle, TextView time15min, TextView time30min, TextView time5min, TextView time60min, View timeCover, TextView timeDay, TextView tvInstruId, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSelf = addSelf;
    this.bottom = bottom;
    setContainedBinding(this.bottom);
    this.chartview = chartview;
    this.ivTitleBarBack = ivTitleBarBack;
    this.klineCta = klineCta;
    this.klineTime = klineTime;
    this.layoutTimes = layoutTimes;
    this.makeorder = makeorder;
    this.rlTitle = rlTitle;
    this.time15min = time15min;
    this.time30min = time30min;
    this.time5min = time5min;
    this.time60min = time60min;
    this.timeCover = timeCover;
    this.timeDay = timeDay;
    this.tvInstruId = tvInstruId;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static FragmentKlineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentKlineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentKlineChartBinding>inflate(inflater, R.layout.fragment_kline_chart, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKlineChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentKlineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentKlineChartBinding>inflate(inflater, R.layout.fragment_kline_chart, null, false, component);
  }

  public static FragmentKlineChartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentKlineChartBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentKlineChartBinding)bind(component, view, R.layout.fragment_kline_chart);
  }
}
