/*
 * Gives typed access to the activity_banktransfer layout: an ImageView, three LinearLayouts and
 * the included title toolbar's binding. Static factories inflate the layout or attach to an
 * existing view of it, filling in DataBindingUtil.getDefaultComponent() when no
 * DataBindingComponent is passed.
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
import android.widget.LinearLayout;

import com.jallerio.R;

public abstract class ActivityBanktransferBinding extends ViewDataBinding {

    @NonNull
    public final ImageView headBg;

    @NonNull
    public final LinearLayout phone;

    /**
     * A binding, not a View: the toolbar included in this layout, whose title the subclass sets.
     */
    @NonNull
    public final TitleToolbarBinding rlTitle;

    @NonNull
    public final LinearLayout tel;

    @NonNull
    public final LinearLayout weixin;

    /**
     * Arguments come in alphabetical name order, not layout order, so the subclass must pass each
     * mapped view to the matching parameter; it passes localFieldCount 1, the one observed slot
     * being rlTitle.
     */
    protected ActivityBanktransferBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, ImageView headBg, LinearLayout phone, TitleToolbarBinding rlTitle, LinearLayout tel, LinearLayout weixin) {
        super(bindingComponent, root_, localFieldCount);
        this.headBg = headBg;
        this.phone = phone;
        this.rlTitle = rlTitle;
        // Registers the included binding as a child, so its rebind requests are routed through
        // this binding.
        setContainedBinding(this.rlTitle);
        this.tel = tel;
        this.weixin = weixin;
    }

    @NonNull
    public static ActivityBanktransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBanktransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityBanktransferBinding>inflate(inflater, R.layout.activity_banktransfer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBanktransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static ActivityBanktransferBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBanktransferBinding)bind(bindingComponent, view, R.layout.activity_banktransfer);
    }

    @NonNull
    public static ActivityBanktransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and attachToRoot false: the returned root is detached and must be added by the
        // caller.
        return (ActivityBanktransferBinding)DataBindingUtil.<ActivityBanktransferBinding>inflate(inflater, R.layout.activity_banktransfer, null, false, bindingComponent);
    }

    public static ActivityBanktransferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
