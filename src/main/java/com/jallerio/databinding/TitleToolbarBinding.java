/*
 * Exposes the five views of the title_toolbar layout and three bindable values: a right-side
 * Drawable, a title string and a right-side text string. It also offers static factories that
 * inflate or bind that layout. The setters are abstract, so the concrete subclass decides which
 * changes lead to a rebind; the getters read the protected fields that those setters write. Each
 * factory overload ends in DataBindingUtil or ViewDataBinding.bind with R.layout.title_toolbar,
 * and uses the default component when none is given.
 */
package com.jallerio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerio.R;

public abstract class TitleToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Button btnToolbarRight;

  @NonNull
  public final ImageButton ibtnToolbarRight;

  @NonNull
  public final ImageButton ivTitleBarBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvToolbarTitle;

  @Bindable
  protected Drawable mIvRight;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mTxRight;

  /**
   * The subclass passes its root RelativeLayout as rlTitle, so the same view arrives both as _root
   * and as a named field.
   */
  protected TitleToolbarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnToolbarRight, ImageButton ibtnToolbarRight,
      ImageButton ivTitleBarBack, RelativeLayout rlTitle, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnToolbarRight = btnToolbarRight;
    this.ibtnToolbarRight = ibtnToolbarRight;
    this.ivTitleBarBack = ivTitleBarBack;
    this.rlTitle = rlTitle;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * Null is accepted; getIvRight returns whatever the last call stored.
   */
  public abstract void setIvRight(@Nullable Drawable IvRight);

  @Nullable
  public Drawable getIvRight() {
    return mIvRight;
  }

  /**
   * The subclass turns this into a title text refresh on the next rebind.
   */
  public abstract void setTitle(@Nullable String Title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setTxRight(@Nullable String TxRight);

  @Nullable
  public String getTxRight() {
    return mTxRight;
  }

  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the inflated toolbar to root; false uses root only to resolve layout
    // params.
    return (TitleToolbarBinding)DataBindingUtil.inflate(inflater, R.layout.title_toolbar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent, the caller must add the returned root view to a container.
    return (TitleToolbarBinding)DataBindingUtil.inflate(inflater, R.layout.title_toolbar, null, false, bindingComponent);
  }

  public static TitleToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TitleToolbarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from title_toolbar; the one-argument bind above delegates here
    // with the default component.
    return (TitleToolbarBinding)bind(bindingComponent, view, R.layout.title_toolbar);
  }
}
