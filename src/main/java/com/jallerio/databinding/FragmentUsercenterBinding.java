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

public abstract class FragmentUsercenterBinding extends ViewDataBinding {
  @NonNull
  public final View aboutus;

  @NonNull
  public final View actualOpenAccount;

  @NonNull
  public final View appUpdate;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View edit;

  @NonNull
  public final View feedback;

  @NonNull
  public final View headBg;

  @NonNull
  public final View loginout;

  @NonNull
  public final View modifyPassword;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final View openAccount;

  @NonNull
  public final View shareApp;

  @NonNull
  public final View shareRecord;

  protected FragmentUsercenterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View aboutus, View actualOpenAccount, View appUpdate, ImageView avatar, View edit, View feedback, View headBg, View loginout, View modifyPassword, TextView nickname, View openAccount, View shareApp, View shareRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutus = aboutus;
    this.actualOpenAccount = actualOpenAccount;
    this.appUpdate = appUpdate;
    this.avatar = avatar;
    this.edit = edit;
    this.feedback = feedback;
    this.headBg = headBg;
    this.loginout = loginout;
    this.modifyPassword = modifyPassword;
    this.nickname = nickname;
    this.openAccount = openAccount;
    this.shareApp = shareApp;
    this.shareRecord = shareRecord;
  }

  @NonNull
  public static FragmentUsercenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUsercenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentUsercenterBinding>inflate(inflater, R.layout.fragment_usercenter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUsercenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUsercenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentUsercenterBinding>inflate(inflater, R.layout.fragment_usercenter, null, false, component);
  }

  public static FragmentUsercenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentUsercenterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentUsercenterBinding)bind(component, view, R.layout.fragment_usercenter);
  }
}
