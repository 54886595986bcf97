/*
 * Wraps another RecyclerView adapter and adds one load-more footer row after its items. Whether
 * the footer shows follows the inner adapter's item count, and it is recomputed only when the
 * inner adapter reports a full change. Positions below that count pass straight to the inner
 * adapter, because the footer always sits last. One footer holder is built in the constructor and
 * reused. Callers switch it between loading, end and error through onLoadCompleted and
 * onLoadError. setAdapter must run before the list lays out, since view types and holders for
 * content rows come from mAdapter.
 */
package com.drarovo.lib.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.drarovo.lib.R;
import com.drarovo.lib.widget.LoadMoreFooterView;

public class StarRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private RecyclerView.Adapter mAdapter;

    private boolean mHasFooterView = false;
    private FooterViewHolder mFooterViewHolder;
    /**
     * View type kept for the footer. The inner adapter's own view types must not equal it, or
     * onCreateViewHolder would hand the footer holder to content rows.
     */
    private static final int ITEM_TYPE_BOTTOM = 10086;

    public StarRecyclerviewAdapter(Context context) {
        this.mContext = context;
        // The footer view is sized to full width and content height, which suits linear layouts;
        // setFooterStaggered replaces these params for staggered grids.
        mFooterViewHolder = new FooterViewHolder(LoadMoreFooterView.getLoadMoreFooterView(mContext));
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        mFooterViewHolder.itemView.setLayoutParams(params);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        if(mAdapter != null) {
            // Only onChanged is overridden, so the footer is recomputed on the inner adapter's
            // notifyDataSetChanged and not on range inserts or removals. For example, if the inner
            // list goes from 0 to 5 items, the footer turns on and getItemCount becomes 6.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if(mAdapter.getItemCount() > 0) {
                        mHasFooterView = true;
                    } else {
                        mHasFooterView = false;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Full span makes the footer stretch across every column of a staggered grid instead of
     * filling one cell.
     */
    public void setFooterStaggered() {
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setFullSpan(true);
        mFooterViewHolder.itemView.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE_BOTTOM) {
            // The same holder instance is returned for every footer request, so the footer view
            // keeps its loading, end or error state across rebinds.
            return mFooterViewHolder;
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The footer needs no binding; its content is set directly through the methods below.
        if(viewType != ITEM_TYPE_BOTTOM) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int count = getContentItemCount();
        // With 5 inner items and the footer on, positions 0 to 4 take the inner adapter's types
        // and position 5 gets ITEM_TYPE_BOTTOM.
        if(mHasFooterView && position >= count) {
            return ITEM_TYPE_BOTTOM;
        }
        return mAdapter.getItemViewType(position);
    }

    private int getContentItemCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        int count = getContentItemCount();
        // Total count is the inner count plus one while the footer is on; with no inner adapter it
        // is 0 or 1.
        return count + (mHasFooterView ? 1 : 0);
    }

    /**
     * hasNext true keeps the footer spinner showing for the next page; false switches it to the
     * end-of-list display.
     */
    public void onLoadCompleted(boolean hasNext) {
        if(hasNext) {
            mFooterViewHolder.moreFooterView.showLoading();
        } else {
            mFooterViewHolder.moreFooterView.showEnd();
        }
    }

    /**
     * The retry listener is replaced on each error, so only the latest one fires when the user
     * taps retry.
     */
    public void onLoadError(LoadMoreFooterView.OnRetryLoadListener loadMore) {
        mFooterViewHolder.moreFooterView.setOnRetryLoadListener(loadMore);
        mFooterViewHolder.moreFooterView.showError();
    }

    public void setStyle(int endTextColor, int bg) {
        mFooterViewHolder.moreFooterView.setStyle(endTextColor, bg);
    }

    /**
     * Uses the same test as getItemViewType, so it agrees with which row shows the footer.
     */
    public boolean isFooterView(int position) {
        int count = getContentItemCount();
        return mHasFooterView && position >= count;
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private LoadMoreFooterView moreFooterView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            moreFooterView = (LoadMoreFooterView) itemView;
            moreFooterView.setStyle(itemView.getResources().getColor(R.color.pull_default_text), itemView.getResources().getColor(R.color.pull_default_bg));
        }
    }

}
