package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jallerio.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.home_layout, 2);
        sViewsWithIds.put(R.id.home_text, 3);
        sViewsWithIds.put(R.id.trader_layout, 4);
        sViewsWithIds.put(R.id.trader_text, 5);
        sViewsWithIds.put(R.id.follow_layout, 6);
        sViewsWithIds.put(R.id.follow_text, 7);
        sViewsWithIds.put(R.id.circle_layout, 8);
        sViewsWithIds.put(R.id.circle_text, 9);
        sViewsWithIds.put(R.id.my_layout, 10);
        sViewsWithIds.put(R.id.my_text, 11);
        sViewsWithIds.put(R.id.nav_view, 12);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[1]
            , (com.qz.trader.ui.widgets.HomeDrawerLayout) bindings[0]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[12]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.drawerLayout.setTag(null);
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
