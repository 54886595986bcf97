/*
 * Gives typed access to ten views of the activity_edit_userinfo layout: four EditTexts, two
 * TextViews, an ImageView and three RelativeLayouts, with no included bindings. Static factories
 * inflate the layout or attach to a view already built from it, filling in
 * DataBindingUtil.getDefaultComponent() when no DataBindingComponent is passed. The constructor
 * only stores each view in its final field.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerio.R;

public abstract class ActivityEditUserinfoBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatar;

    /**
     * Declared as a TextView, not an EditText, so getText() returns a CharSequence rather than an
     * Editable; the same holds for sex.
     */
    @NonNull
    public final TextView brithday;

    @NonNull
    public final EditText city;

    @NonNull
    public final EditText company;

    /**
     * A RelativeLayout separate from the avatar ImageView; a listener set on one is not set on the
     * other.
     */
    @NonNull
    public final RelativeLayout layoutAvatar;

    @NonNull
    public final RelativeLayout layoutBrithday;

    @NonNull
    public final RelativeLayout layoutSex;

    @NonNull
    public final EditText nickname;

    @NonNull
    public final TextView sex;

    @NonNull
    public final EditText sign;

    /**
     * Parameters follow alphabetical name order, and a subclass must pass each mapped view in that
     * order, since all ten fields are final and set only here.
     */
    protected ActivityEditUserinfoBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, ImageView avatar, TextView brithday, EditText city, EditText company, RelativeLayout layoutAvatar, RelativeLayout layoutBrithday, RelativeLayout layoutSex, EditText nickname, TextView sex, EditText sign) {
        super(bindingComponent, root_, localFieldCount);
        this.avatar = avatar;
        this.brithday = brithday;
        this.city = city;
        this.company = company;
        this.layoutAvatar = layoutAvatar;
        this.layoutBrithday = layoutBrithday;
        this.layoutSex = layoutSex;
        this.nickname = nickname;
        this.sex = sex;
        this.sign = sign;
    }

    @NonNull
    public static ActivityEditUserinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditUserinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityEditUserinfoBinding>inflate(inflater, R.layout.activity_edit_userinfo, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityEditUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Expects a view inflated from activity_edit_userinfo; the cast assumes the binding found for
     * it is of this type.
     */
    public static ActivityEditUserinfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityEditUserinfoBinding)bind(bindingComponent, view, R.layout.activity_edit_userinfo);
    }

    @NonNull
    public static ActivityEditUserinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and attachToRoot false, so the caller attaches getRoot() itself.
        return (ActivityEditUserinfoBinding)DataBindingUtil.<ActivityEditUserinfoBinding>inflate(inflater, R.layout.activity_edit_userinfo, null, false, bindingComponent);
    }

    public static ActivityEditUserinfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
