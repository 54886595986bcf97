package com.jallerio.pullrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallerio.pullrefresh.supports.impl.Loadable;

/**
 * Pull-up footer: shows how far to pull, starts loading more on release and tells its listener.
 */
public class BaseFooterView extends LinearLayout implements Loadable {
    public interface OnLoadListener {
        void onLoad(BaseFooterView baseFooterView);
    }

    private final TextView mText;
    private final ProgressBar mProgress;
    private PullRefreshLayout mLayout;
    private OnLoadListener mListener;
    private boolean mLoading;

    public BaseFooterView(Context context) {
        this(context, null);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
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
        mText.setText("上拉加载更多");
        addView(mText);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onStartrRelease(float overScrollerTop) {
        return !mLoading && overScrollerTop >= getHeight();
    }

    @Override
    public void startLoad() {
        mLoading = true;
        mProgress.setVisibility(VISIBLE);
        mText.setText("正在加载...");
        if (mListener != null) mListener.onLoad(this);
    }

    @Override
    public void stopLoad() {
        mLoading = false;
        mProgress.setVisibility(GONE);
        mText.setText("上拉加载更多");
        if (mLayout != null) mLayout.finishPull();
    }

    @Override
    public void onScrollChange(int top) {
    }

    @Override
    public boolean onScroll(float overScrollerTop) {
        if (!mLoading) mText.setText(overScrollerTop >= getHeight() ? "松开加载" : "上拉加载更多");
        return true;
    }

    @Override
    public void setPullRefreshLayout(PullRefreshLayout iRefreshLayout) {
        mLayout = iRefreshLayout;
    }
}
