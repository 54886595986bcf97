/*
 * Gives typed access to the activity_all_open_account layout, exposing its RecyclerView, and
 * offers static factories that inflate that layout or attach to a view already built from it.
 * Overloads without a DataBindingComponent pass DataBindingUtil.getDefaultComponent() and then go
 * through the overload that takes one. The abstract class leaves view lookup and rebinding to its
 * subclass.
 */
package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallerio.R;

public abstract class ActivityAllOpenAccountBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;

    /**
     * localFieldCount is the number of observable slots the subclass uses; for this layout it
     * passes 0.
     */
    protected ActivityAllOpenAccountBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, RecyclerView list) {
        super(bindingComponent, root_, localFieldCount);
        this.list = list;
    }

    @NonNull
    public static ActivityAllOpenAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAllOpenAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityAllOpenAccountBinding>inflate(inflater, R.layout.activity_all_open_account, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAllOpenAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static ActivityAllOpenAccountBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAllOpenAccountBinding)bind(bindingComponent, view, R.layout.activity_all_open_account);
    }

    @NonNull
    public static ActivityAllOpenAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
        // view hierarchy itself.
        return (ActivityAllOpenAccountBinding)DataBindingUtil.<ActivityAllOpenAccountBinding>inflate(inflater, R.layout.activity_all_open_account, null, false, bindingComponent);
    }

    public static ActivityAllOpenAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
