/*
 * Gives typed access to the close image and the message text of the layout_trade_toast layout,
 * plus static factories to inflate or bind it. New trees come from DataBindingUtil.inflate with
 * this layout id, either inside a caller's parent or detached. Existing trees are wrapped through
 * the inherited bind. Overloads that leave out the component fill in
 * DataBindingUtil.getDefaultComponent() and delegate, so only the full forms carry the layout id.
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

public abstract class LayoutTradeToastBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView message;

  /**
   * Stores close and message in final fields; the close view only becomes clickable if a caller
   * attaches a listener, since none is set here.
   */
  protected LayoutTradeToastBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, ImageView close, TextView message) {
    super(bindingComponent, root_, localFieldCount);
    this.close = close;
    this.message = message;
  }

  @NonNull
  public static LayoutTradeToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTradeToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When root is null, attachToRoot is ignored and the view comes back unattached.
    return (LayoutTradeToastBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_trade_toast, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTradeToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTradeToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A detached inflate with no parent, so the caller adds the root view wherever the message
    // should appear.
    return (LayoutTradeToastBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_trade_toast, null, false, component);
  }

  public static LayoutTradeToastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutTradeToastBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps an already inflated layout_trade_toast tree and creates no new views.
    return (LayoutTradeToastBinding)bind(component, view, R.layout.layout_trade_toast);
  }
}
