package com.drarovo.lib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.drarovo.lib.widget.recyclerview.StarRecyclerviewAdapter;

/**
 * RecyclerView whose adapter is wrapped in a StarRecyclerviewAdapter; when the footer row scrolls
 * into view the load-more listener is asked for the next page, once, until the caller reports
 * onLoadCompleted or onLoadError.
 */
public class StarRecyclerview extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private StarRecyclerviewAdapter mStarAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoading = false;
    private boolean mHasNext = true;

    public StarRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mStarAdapter = new StarRecyclerviewAdapter(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mStarAdapter.setAdapter(adapter);
        super.setAdapter(mStarAdapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setStyle(int endTextColor, int bg) {
        mStarAdapter.setStyle(endTextColor, bg);
    }

    public void onLoadCompleted(boolean hasNext) {
        mIsLoading = false;
        mHasNext = hasNext;
        mStarAdapter.onLoadCompleted(hasNext);
        // a page too short to scroll leaves the footer in view: ask for the next one
        post(new Runnable() {
            @Override
            public void run() {
                checkLoadMore();
            }
        });
    }

    public void onLoadError() {
        mIsLoading = false;
        mHasNext = false;
        mStarAdapter.onLoadError(new LoadMoreFooterView.OnRetryLoadListener() {
            @Override
            public void onRetryLoad() {
                mHasNext = true;
                startLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        if (mIsLoading || !mHasNext || mOnLoadMoreListener == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (last >= 0 && mStarAdapter.isFooterView(last)) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        if (mOnLoadMoreListener != null) {
            mIsLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
