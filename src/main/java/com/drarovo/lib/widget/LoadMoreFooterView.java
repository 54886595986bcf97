package com.drarovo.lib.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer row: a spinner while loading, an end text, or an error text that retries on tap.
 */
public class LoadMoreFooterView extends LinearLayout implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private TextView mTextView;
    private OnRetryLoadListener mOnRetryLoadListener;
    private boolean mIsError = false;

    public interface OnRetryLoadListener {
        void onRetryLoad();
    }

    public static View getLoadMoreFooterView(Context context) {
        return new LoadMoreFooterView(context);
    }

    public LoadMoreFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(size, size));
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding / 2;
        addView(mTextView, lp);
        setOnClickListener(this);
        showLoading();
    }

    public void showLoading() {
        mIsError = false;
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setText("正在加载...");
    }

    public void showEnd() {
        mIsError = false;
        mProgressBar.setVisibility(GONE);
        mTextView.setText("没有更多了");
    }

    public void showError() {
        mIsError = true;
        mProgressBar.setVisibility(GONE);
        mTextView.setText("加载失败，点击重试");
    }

    public void setStyle(int endTextColor, int bg) {
        mTextView.setTextColor(endTextColor);
        setBackgroundColor(bg);
    }

    public void setOnRetryLoadListener(OnRetryLoadListener listener) {
        mOnRetryLoadListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mIsError && mOnRetryLoadListener != null) {
            showLoading();
            mOnRetryLoadListener.onRetryLoad();
        }
    }
}
