package com.jallerio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jallerio.R;

public class FragmentTradeBindingImpl extends FragmentTradeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_title_bar_back, 1);
        sViewsWithIds.put(R.id.tv_toolbar_title, 2);
        sViewsWithIds.put(R.id.btn_open_menu, 3);
        sViewsWithIds.put(R.id.btn_refresh, 4);
        sViewsWithIds.put(R.id.layout_account, 5);
        sViewsWithIds.put(R.id.quanyi, 6);
        sViewsWithIds.put(R.id.usable, 7);
        sViewsWithIds.put(R.id.use_ratio, 8);
        sViewsWithIds.put(R.id.layout_instrument, 9);
        sViewsWithIds.put(R.id.instrument_name, 10);
        sViewsWithIds.put(R.id.select_instrument, 11);
        sViewsWithIds.put(R.id.lock, 12);
        sViewsWithIds.put(R.id.sell_price, 13);
        sViewsWithIds.put(R.id.sell_count, 14);
        sViewsWithIds.put(R.id.buy_price, 15);
        sViewsWithIds.put(R.id.buy_count, 16);
        sViewsWithIds.put(R.id.new_price, 17);
        sViewsWithIds.put(R.id.new_count, 18);
        sViewsWithIds.put(R.id.btn_jiawei, 19);
        sViewsWithIds.put(R.id.use_price, 20);
        sViewsWithIds.put(R.id.btn_shoushu, 21);
        sViewsWithIds.put(R.id.hand_count, 22);
        sViewsWithIds.put(R.id.btn_buy, 23);
        sViewsWithIds.put(R.id.my_buy_price, 24);
        sViewsWithIds.put(R.id.my_buy_price_type, 25);
        sViewsWithIds.put(R.id.btn_sell, 26);
        sViewsWithIds.put(R.id.my_sell_all, 27);
        sViewsWithIds.put(R.id.my_sell_all_type, 28);
        sViewsWithIds.put(R.id.btn_ping, 29);
        sViewsWithIds.put(R.id.pingcang, 30);
        sViewsWithIds.put(R.id.pingcang_type, 31);
        sViewsWithIds.put(R.id.tabs, 32);
        sViewsWithIds.put(R.id.tab_content, 33);
        sViewsWithIds.put(R.id.trade_menus, 34);
    }

    public FragmentTradeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentTradeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[29]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (com.qz.trader.ui.widgets.TradeDrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[33]
            , (android.support.design.widget.TabLayout) bindings[32]
            , (android.support.v7.widget.RecyclerView) bindings[34]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[8]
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
