/*
 * Concrete title_toolbar binding. It finds the toolbar views once, tracks which bound values
 * changed in mDirtyFlags, and copies the title into tvToolbarTitle when a rebind runs. setTitle
 * stores the value, sets bit 0x2, notifies observers with property id 3 and requests a rebind.
 * executeBindings then takes a snapshot of the flags, clears them, and writes the text only if bit
 * 0x2 or the invalidate-all bit 0x8 is set. setIvRight and setTxRight only store their values.
 */
package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jallerio.R;

public class TitleToolbarBindingImpl extends TitleToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only three views need an id lookup; the root in slot 0 and the title TextView in slot 1
        // are found through their binding tags instead.
        sViewsWithIds.put(R.id.iv_title_bar_back, 2);
        sViewsWithIds.put(R.id.btn_toolbar_right, 3);
        sViewsWithIds.put(R.id.ibtn_toolbar_right, 4);
    }

    public TitleToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 5 is the number of slots: root, title text, back button, right Button and
        // right ImageButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TitleToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor: btnToolbarRight from slot 3, ibtnToolbarRight from
        // slot 4, ivTitleBarBack from slot 2, rlTitle from slot 0 (the root) and tvToolbarTitle
        // from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Both views were found by their binding tags; clearing those tags and then tagging the
        // root with this binding leaves only the binding marker.
        this.rlTitle.setTag(null);
        this.tvToolbarTitle.setTag(null);
        setRootTag(root);
        // The first pass writes mTitle into the title view even if setTitle was never called, so
        // at that point the value may be null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit, and it is part of the 0xa mask in
                // executeBindings, so a full invalidation refreshes the title.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 1, 2 or 3 so callers can tell this layout has no
        // such variable; a value of the wrong type throws ClassCastException in the cast.
        boolean variableSet = true;
        // variable ids: 1 = ivRight, 3 = title, 2 = txRight
        if (1 == variableId) {
            setIvRight((Drawable) variable);
        }
        else if (3 == variableId) {
            setTitle((String) variable);
        }
        else if (2 == variableId) {
            setTxRight((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIvRight(@Nullable Drawable IvRight) {
        this.mIvRight = IvRight;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags, so a running pass either sees it or leaves it for the next pass.
            mDirtyFlags |= 0x2L;
        }
        // Property id 3 matches the title id in setVariable, so observers of this binding learn of
        // the new title.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setTxRight(@Nullable String TxRight) {
        this.mTxRight = TxRight;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        // 0xa is 0x2 (title changed) plus 0x8 (invalidate all). For example, after only setTitle
        // the flags are 0x2, and 0x2 & 0xa is nonzero, so the text is written.
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvToolbarTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
