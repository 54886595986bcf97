package com.jallerio.pullrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jallerio.pullrefresh.supports.impl.Loadable;
import com.jallerio.pullrefresh.supports.impl.Pullable;
import com.jallerio.pullrefresh.supports.impl.Refreshable;

/**
 * Holds a header (Refreshable), one content view and a footer (Loadable). Pulling the content past
 * its top shows the header, past its bottom the footer; releasing far enough starts a refresh or
 * a load, otherwise the content springs back.
 */
public class PullRefreshLayout extends ViewGroup {
    private View mHeader;
    private View mFooter;
    private View mContent;
    private int mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private boolean mBusy;
    private int mBusyOffset;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Refreshable && mHeader == null) {
                mHeader = child;
                ((Refreshable) child).setPullRefreshLayout(this);
            } else if (child instanceof Loadable && mFooter == null) {
                mFooter = child;
                ((Loadable) child).setPullRefreshLayout(this);
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        if (mContent != null) {
            int hSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
            contentHeight = mContent.getMeasuredHeight();
        }
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeader != null) mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
        if (mFooter != null) mFooter.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, contentHeight) : contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) mContent.layout(0, mOffset, width, mOffset + height);
        if (mHeader != null) mHeader.layout(0, mOffset - mHeader.getMeasuredHeight(), width, mOffset);
        if (mFooter != null) mFooter.layout(0, mOffset + height, width, mOffset + height + mFooter.getMeasuredHeight());
    }

    private boolean canContentScroll(int direction) {
        if (mContent == null) return false;
        if (mContent instanceof Pullable) {
            Pullable p = (Pullable) mContent;
            return direction < 0 ? !p.canOverStart() : !p.canOverEnd();
        }
        return mContent.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || (mAnimator != null && mAnimator.isRunning())) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = mOffset != 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mHeader != null && !canContentScroll(-1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mFooter != null && !canContentScroll(1)) {
                    mDragging = true;
                }
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int next = mOffset + (int) ((ev.getY() - mLastY) / 2);
                mLastY = ev.getY();
                if (next > 0 && mHeader == null || next < 0 && mFooter == null) next = 0;
                moveTo(next);
                if (mOffset > 0) {
                    ((Refreshable) mHeader).onScroll(mOffset);
                } else if (mOffset < 0) {
                    ((Loadable) mFooter).onScroll(-mOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        if (mBusy) {
            animateTo(mBusyOffset, null);
            return;
        }
        if (mOffset > 0 && ((Refreshable) mHeader).onStartrRelease(mOffset)) {
            animateTo(mHeader.getMeasuredHeight(), new Runnable() {
                @Override
                public void run() {
                    mBusy = true;
                    mBusyOffset = mHeader.getMeasuredHeight();
                    ((Refreshable) mHeader).startRefresh();
                }
            });
        } else if (mOffset < 0 && ((Loadable) mFooter).onStartrRelease(-mOffset)) {
            animateTo(-mFooter.getMeasuredHeight(), new Runnable() {
                @Override
                public void run() {
                    mBusy = true;
                    mBusyOffset = -mFooter.getMeasuredHeight();
                    ((Loadable) mFooter).startLoad();
                }
            });
        } else {
            animateTo(0, null);
        }
    }

    private void moveTo(int offset) {
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        if (mHeader != null) ((Refreshable) mHeader).onScrollChange(Math.max(0, mOffset));
        if (mFooter != null) ((Loadable) mFooter).onScrollChange(Math.max(0, -mOffset));
    }

    private void animateTo(int target, final Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        if (mOffset == target) {
            if (end != null) end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && end != null) end.run();
            }
        });
        mAnimator.start();
    }

    /** Called by the header or footer when its refresh or load is over: springs back. */
    public void finishPull() {
        mBusy = false;
        animateTo(0, null);
    }
}
