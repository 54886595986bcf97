/*
 * Builds the binding for activity_all_open_account: it maps the layout's views into an array,
 * keeps the included title_toolbar binding, and on a full rebind writes the online_open_account
 * string as the toolbar title. Its only state is mDirtyFlags: invalidateAll sets bit 0x1, and
 * executeBindings takes and clears the flags under the lock, writes the title when that bit is
 * set, then runs the toolbar's own pending bindings.
 */
package com.jallerio.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;

public class ActivityAllOpenAccountBindingImpl extends ActivityAllOpenAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with all bits set, so everything counts as dirty even before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // mapBindings fills an array of 3: slot 0 is the root LinearLayout, slot 1 the toolbar
        // binding included inside it, slot 2 the RecyclerView with id list.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"title_toolbar"}, new int[] {1}, new int[] {R.layout.title_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 2);
    }

    @Nullable
    private final TitleToolbarBinding titleToolbarBinding;
    public ActivityAllOpenAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityAllOpenAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            );
        this.titleToolbarBinding = (TitleToolbarBinding) bindings[1];
        setContainedBinding(this.titleToolbarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings sets the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Propagates to the included toolbar so it rebinds in the same pass.
        titleToolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleToolbarBinding.hasPendingBindings()) {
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
        titleToolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change marked while bindings run sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after invalidateAll the flags are 0x1, and 0x1 & 0x1 is nonzero, so the title
        // is read from the root view's Resources and set.
        if ((dirtyFlags & 0x1L) != 0) {
            this.titleToolbarBinding.setTitle(getRoot().getResources().getString(R.string.online_open_account));
        }
        executeBindingsOn(titleToolbarBinding);
    }
}
