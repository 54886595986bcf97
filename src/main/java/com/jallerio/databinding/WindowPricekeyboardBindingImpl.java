package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jallerio.R;

public class WindowPricekeyboardBindingImpl extends WindowPricekeyboardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.minimum_price, 1);
        sViewsWithIds.put(R.id.zd_price, 2);
        sViewsWithIds.put(R.id.keyboard, 3);
        sViewsWithIds.put(R.id.price_settings, 4);
        sViewsWithIds.put(R.id.price_pd, 5);
        sViewsWithIds.put(R.id.price_ds, 6);
        sViewsWithIds.put(R.id.price_shi, 7);
        sViewsWithIds.put(R.id.price_zx, 8);
        sViewsWithIds.put(R.id.price_chao, 9);
        sViewsWithIds.put(R.id.btn_1, 10);
        sViewsWithIds.put(R.id.btn_2, 11);
        sViewsWithIds.put(R.id.btn_3, 12);
        sViewsWithIds.put(R.id.btn_4, 13);
        sViewsWithIds.put(R.id.btn_5, 14);
        sViewsWithIds.put(R.id.btn_6, 15);
        sViewsWithIds.put(R.id.add, 16);
        sViewsWithIds.put(R.id.btn_7, 17);
        sViewsWithIds.put(R.id.btn_8, 18);
        sViewsWithIds.put(R.id.btn_9, 19);
        sViewsWithIds.put(R.id.btn_0, 20);
        sViewsWithIds.put(R.id.btn_dot, 21);
        sViewsWithIds.put(R.id.btn_del, 22);
        sViewsWithIds.put(R.id.reduce, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WindowPricekeyboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private WindowPricekeyboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
