package com.jallerio.pullrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallerio.pullrefresh.supports.impl.Refreshable;

/**
 * Pull-down header: shows how far to pull, starts the refresh on release and tells its listener.
 */
public class BaseHeaderView extends LinearLayout implements Refreshable {
    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView baseHeaderView);
    }

    private final TextView mText;
    private final ProgressBar mProgress;
    private PullRefreshLayout mLayout;
    private OnRefreshListener mListener;
    private boolean mRefreshing;

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mText = new TextView(context);
        mText.setTextColor(0xFF999999);
        mText.setPadding(pad / 2, 0, 0, 0);
        mText.setText("下拉刷新");
        addView(mText);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onStartrRelease(float overScrollerTop) {
        return !mRefreshing && overScrollerTop >= getHeight();
    }

    @Override
    public void startRefresh() {
        mRefreshing = true;
        mProgress.setVisibility(VISIBLE);
        mText.setText("正在刷新...");
        if (mListener != null) mListener.onRefresh(this);
    }

    @Override
    public void stopRefresh() {
        mRefreshing = false;
        mProgress.setVisibility(GONE);
        mText.setText("下拉刷新");
        if (mLayout != null) mLayout.finishPull();
    }

    @Override
    public void onScrollChange(int top) {
    }

    @Override
    public boolean onScroll(float overScrollerTop) {
        if (!mRefreshing) mText.setText(overScrollerTop >= getHeight() ? "松开刷新" : "下拉刷新");
        return true;
    }

    @Override
    public void setPullRefreshLayout(PullRefreshLayout iRefreshLayout) {
        mLayout = iRefreshLayout;
    }
}
