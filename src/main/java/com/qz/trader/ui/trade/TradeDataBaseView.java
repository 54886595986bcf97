/*
 * Base view for trade data panels: a subclass picks the horizontally scrolling or the fixed layout
 * through canHorizontalScroll and supplies a header layout through getLabelLayoutId, which is
 * inflated into that layout's labels container. The shared list gets a vertical linear layout and
 * 1 px dividers, including one after the last row. The lifecycle hooks do nothing here, so
 * subclasses override them, and the visibility hint is only stored for subclasses to read.
 */
package com.qz.trader.ui.trade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jallerio.R;
import com.jallerio.databinding.LayoutTradeDataBinding;
import com.jallerio.databinding.LayoutTradeDataSBinding;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public abstract class TradeDataBaseView extends FrameLayout {

    private LayoutTradeDataBinding mBinding;
    private LayoutTradeDataSBinding mScrollBinding;
    private boolean mUserVisibleHint = true;

    public TradeDataBaseView(@NonNull Context context) {
        this(context, null);
    }

    public TradeDataBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeDataBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both abstract methods run inside the base constructor, before the subclass's own fields
        // are set, so their results must not depend on subclass instance state.
        if (canHorizontalScroll()) {
            mScrollBinding = LayoutTradeDataSBinding.inflate(LayoutInflater.from(context), this, true);
            LayoutInflater.from(context).inflate(getLabelLayoutId(), mScrollBinding.labels, true);
        } else {
            mBinding = LayoutTradeDataBinding.inflate(LayoutInflater.from(context), this, true);
            LayoutInflater.from(context).inflate(getLabelLayoutId(), mBinding.labels, true);
        }
        getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .showLastDivider()
                .color(ContextCompat.getColor(context, R.color.trade_data_line)).size(1)
                .build());

    }

    public abstract boolean canHorizontalScroll();

    /**
     * After construction exactly one of the two bindings is set, so this returns the list of
     * whichever layout was inflated.
     */
    public RecyclerView getRecyclerView() {
        if (mBinding != null) {
            return mBinding.list;
        }
        return mScrollBinding.list;
    }

    public abstract int getLabelLayoutId();

    public void onResume() {

    }

    public void onPause() {

    }

    public void destroy() {

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }
}
