/*
 * Builds the binding for activity_banktransfer: it maps six views, watches the included toolbar
 * binding in observable slot 0, and sets the toolbar title from the trade_account_exchange string.
 * mDirtyFlags uses two bits: 0x1 is set when the toolbar reports a change to all its properties,
 * and 0x2 is set by invalidateAll. executeBindings clears both under the lock, writes the title
 * only when 0x2 is set, and always runs the toolbar's own bindings.
 */
package com.jallerio.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallerio.BR;
import com.jallerio.R;

public class ActivityBanktransferBindingImpl extends ActivityBanktransferBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // Slots are 0 root RelativeLayout, 1 toolbar binding, 2 head_bg, 3 tel, 4 phone, 5 weixin;
        // the super call below must read the same indices.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"title_toolbar"}, new int[] {1}, new int[] {R.layout.title_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_bg, 2);
        sViewsWithIds.put(R.id.tel, 3);
        sViewsWithIds.put(R.id.phone, 4);
        sViewsWithIds.put(R.id.weixin, 5);
    }

    public ActivityBanktransferBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityBanktransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[4]
            , (TitleToolbarBinding) bindings[1]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; the full rebind that 0x2
                // triggers covers it.
                mDirtyFlags = 0x2L;
        }
        rlTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rlTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rlTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRlTitle((TitleToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRlTitle(TitleToolbarBinding RlTitle, int fieldId) {
        // Only BR._all, meaning every property may have changed, marks this binding dirty; any
        // other field id returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        // Example: a toolbar change alone leaves the flags at 0x1, and 0x1 & 0x2 is 0, so the
        // title is not reset, but executeBindingsOn still rebinds the toolbar.
        if ((dirtyFlags & 0x2L) != 0) {
            this.rlTitle.setTitle(getRoot().getResources().getString(R.string.trade_account_exchange));
        }
        executeBindingsOn(rlTitle);
    }
}
