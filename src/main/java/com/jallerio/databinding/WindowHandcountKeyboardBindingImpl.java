/*
 * Concrete binding for window_handcount_keyboard. A single mapBindings pass over the tree collects
 * the root and fifteen views with ids into a sixteen-slot array, and the private constructor hands
 * them to the base class in its parameter order. With no binding variables, the dirty-flag cycle
 * of invalidateAll, hasPendingBindings and executeBindings still runs but writes nothing to the
 * views.
 */
package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jallerio.R;

public class WindowHandcountKeyboardBindingImpl extends WindowHandcountKeyboardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots: 1 minimumPrice, 2 keyboard, 3 to 8 btn_1 to btn_6, 9 add, 10 to 12 btn_7 to
        // btn_9, 13 btn_0, 14 btn_del, 15 reduce; slot 0 is the root.
        sViewsWithIds.put(R.id.minimum_price, 1);
        sViewsWithIds.put(R.id.keyboard, 2);
        sViewsWithIds.put(R.id.btn_1, 3);
        sViewsWithIds.put(R.id.btn_2, 4);
        sViewsWithIds.put(R.id.btn_3, 5);
        sViewsWithIds.put(R.id.btn_4, 6);
        sViewsWithIds.put(R.id.btn_5, 7);
        sViewsWithIds.put(R.id.btn_6, 8);
        sViewsWithIds.put(R.id.add, 9);
        sViewsWithIds.put(R.id.btn_7, 10);
        sViewsWithIds.put(R.id.btn_8, 11);
        sViewsWithIds.put(R.id.btn_9, 12);
        sViewsWithIds.put(R.id.btn_0, 13);
        sViewsWithIds.put(R.id.btn_del, 14);
        sViewsWithIds.put(R.id.reduce, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WindowHandcountKeyboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 16 is the root in slot 0 plus the 15 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private WindowHandcountKeyboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in base parameter order, not slot order: add from slot 9, btn0 from 13,
        // btn1 to btn6 from 3 to 8, btn7 to btn9 from 10 to 12, btnDel from 14, keyboard from 2,
        // minimumPrice from 1, reduce from 15.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag defined here, and it stands for a full invalidation.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id is not checked and this layout has no variables, so the result is true for any
        // id.
        return variableSet;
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
            // The flags are read and cleared under the lock, so hasPendingBindings returns false
            // once a pass has taken them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
