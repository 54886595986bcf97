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
import com.github.zaldavex.kchartlib.minute.MinuteChartView2;

public abstract class FragmentMinuteChartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addSelf;

  @NonNull
  public final LayoutPriceBottomBinding bottom;

  @NonNull
  public final MinuteChartView2 chartview;

  @NonNull
  public final View ivTitleBarBack;

  @NonNull
  public final ImageButton makeorder;

  @NonNull
  public final TextView tvInstruId;

  @NonNull
  public final TextView tvToolbarTitle;

  protected FragmentMinuteChartBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView addSelf, LayoutPriceBottomBinding bottom, MinuteChartView2 chartview, View ivTitleBarBack, ImageButton makeorder, TextView tvInstruId, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSelf = addSelf;
    this.bottom = bottom;
    setContainedBinding(this.bottom);
    this.chartview = chartview;
    this.ivTitleBarBack = ivTitleBarBack;
    this.makeorder = makeorder;
    this.tvInstruId = tvInstruId;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static FragmentMinuteChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMinuteChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentMinuteChartBinding>inflate(inflater, R.layout.fragment_minute_chart, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMinuteChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMinuteChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentMinuteChartBinding>inflate(inflater, R.layout.fragment_minute_chart, null, false, component);
  }

  public static FragmentMinuteChartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMinuteChartBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentMinuteChartBinding)bind(component, view, R.layout.fragment_minute_chart);
  }
}
