package com.github.zaldavex.kchartlib.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.zaldavex.kchartlib.chart.base.IDateTimeFormatter;
import com.github.zaldavex.kchartlib.chart.base.IValueFormatter;
import com.github.zaldavex.kchartlib.chart.entity.ICandle;
import com.github.zaldavex.kchartlib.chart.entity.IVolume;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Scrollable K-line chart base: the items of the adapter sit side by side, the newest at
 * the right edge; dragging right shows older items, a long press selects the item
 * under the finger (shown until the finger lifts). Layout: a legend line, the candle area, the
 * volume area and a line of dates. Subclasses draw in drawChart with the values computed here.
 */
public abstract class BaseKChartView extends View {

    public interface OnSelectedChangedListener {
        void onSelectedChanged(BaseKChartView view, Object point, int index);
    }

    private static final float POINT_WIDTH_DP = 8;

    protected BaseKChartAdapter mAdapter;
    protected int mItemCount;
    /** Distance scrolled from the newest item towards older ones, in pixels. */
    protected float mChartScrollX = 0;
    protected int mSelectedIndex = -1;
    protected boolean mIsLongPress = false;
    protected int mGridRows = 4;
    protected int mGridColumns = 4;

    protected float mTopPadding;
    protected float mBottomPadding;
    protected final Rect mMainRect = new Rect();
    protected final Rect mVolumeRect = new Rect();

    protected int mStartIndex;
    protected int mStopIndex;
    protected float mMainMaxValue;
    protected float mMainMinValue;
    protected float mVolumeMaxValue;

    protected float mAnimationProgress = 1f;

    private IValueFormatter mValueFormatter;
    private IDateTimeFormatter mDateTimeFormatter;
    private IDateTimeFormatter mSelectorDateTimeFormatter;
    private OnSelectedChangedListener mOnSelectedChangedListener;

    private GestureDetector mGestureDetector;
    protected SelectorHelper mSelectorHelper;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public BaseKChartView(Context context) {
        this(context, null);
    }

    public BaseKChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTopPadding = dp2px(20);
        mBottomPadding = dp2px(18);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mSelectorHelper = new SelectorHelper(this);
    }

    public int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(BaseKChartAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        onDataChanged();
    }

    public BaseKChartAdapter getAdapter() {
        return mAdapter;
    }

    protected void onDataChanged() {
        mItemCount = mAdapter != null ? mAdapter.getCount() : 0;
        if (mSelectedIndex >= mItemCount) {
            mSelectedIndex = mItemCount - 1;
        }
        setChartScroll(mChartScrollX);
        invalidate();
    }

    public Object getItem(int position) {
        return mAdapter != null ? mAdapter.getItem(position) : null;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public float getTopPadding() {
        return mTopPadding;
    }

    public int getChartWidth() {
        return getWidth();
    }

    protected float getPointWidth() {
        return dp2px(POINT_WIDTH_DP);
    }

    /** Centre of an item in chart coordinates (before scrolling). */
    public float getX(int position) {
        return position * getPointWidth() + getPointWidth() / 2;
    }

    /** Chart coordinate to view coordinate. */
    public float translateXtoX(float x) {
        return x + getTranslateX();
    }

    /**
     * With fewer items than fit, they start at the left edge; otherwise the newest item ends at
     * the right edge when nothing is scrolled.
     */
    protected float getTranslateX() {
        float dataLength = mItemCount * getPointWidth();
        if (dataLength <= getChartWidth()) {
            return 0;
        }
        return getChartWidth() - dataLength + mChartScrollX;
    }

    protected float getMaxScroll() {
        return Math.max(0, mItemCount * getPointWidth() - getChartWidth());
    }

    protected int indexOfViewX(float viewX) {
        int index = (int) ((viewX - getTranslateX()) / getPointWidth());
        return Math.max(0, Math.min(mItemCount - 1, index));
    }

    protected void setChartScroll(float scroll) {
        float max = getMaxScroll();
        boolean reachedLeft = scroll >= max && max > 0;
        mChartScrollX = Math.max(0, Math.min(max, scroll));
        if (reachedLeft) {
            onLeftSideReached();
        }
        invalidate();
    }

    /**
     * Called when the oldest item is scrolled into view.
     */
    protected void onLeftSideReached() {
    }

    @Override
    public void scrollTo(int x, int y) {
        setChartScroll(x);
    }

    public void setGridRows(int gridRows) {
        mGridRows = Math.max(1, gridRows);
        invalidate();
    }

    public void setGridColumns(int gridColumns) {
        mGridColumns = Math.max(1, gridColumns);
        invalidate();
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        mValueFormatter = valueFormatter;
    }

    public IValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = new IValueFormatter() {
                @Override
                public String format(float value) {
                    return String.format(Locale.US, "%.2f", value);
                }
            };
        }
        return mValueFormatter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        mDateTimeFormatter = dateTimeFormatter;
    }

    public IDateTimeFormatter getDateTimeFormatter() {
        if (mDateTimeFormatter == null) {
            mDateTimeFormatter = new SimpleFormatter("yyyy/MM/dd");
        }
        return mDateTimeFormatter;
    }

    public void setSelectorDateTimeFormatter(IDateTimeFormatter selectorDateTimeFormatter) {
        mSelectorDateTimeFormatter = selectorDateTimeFormatter;
    }

    public IDateTimeFormatter getSelectorDateTimeFormatter() {
        if (mSelectorDateTimeFormatter == null) {
            mSelectorDateTimeFormatter = new SimpleFormatter("yyyy/MM/dd HH:mm");
        }
        return mSelectorDateTimeFormatter;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        mOnSelectedChangedListener = listener;
    }

    private void select(float viewX) {
        if (mItemCount == 0) {
            return;
        }
        int index = indexOfViewX(viewX);
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            if (mOnSelectedChangedListener != null) {
                mOnSelectedChangedListener.onSelectedChanged(this, getItem(index), index);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutRects();
        calculateValue();
        drawChart(canvas);
        if (mIsLongPress && mSelectedIndex >= 0 && mSelectedIndex < mItemCount) {
            mSelectorHelper.drawSelector(canvas);
        }
    }

    protected abstract void drawChart(Canvas canvas);

    private void layoutRects() {
        int width = getWidth();
        int chartHeight = (int) (getHeight() - mTopPadding - mBottomPadding);
        int mainHeight = (int) (chartHeight * 0.75f);
        int volumeTop = (int) mTopPadding + mainHeight + dp2px(14);
        mMainRect.set(0, (int) mTopPadding, width, (int) mTopPadding + mainHeight);
        mVolumeRect.set(0, volumeTop, width, Math.max(volumeTop, (int) (getHeight() - mBottomPadding)));
    }

    /**
     * Range of the visible items and the value bounds of the candle and volume areas.
     */
    private void calculateValue() {
        if (mItemCount == 0) {
            mStartIndex = 0;
            mStopIndex = -1;
            return;
        }
        mStartIndex = indexOfViewX(0);
        mStopIndex = indexOfViewX(getChartWidth());
        mMainMaxValue = -Float.MAX_VALUE;
        mMainMinValue = Float.MAX_VALUE;
        mVolumeMaxValue = 0;
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            Object item = getItem(i);
            if (item instanceof ICandle) {
                ICandle candle = (ICandle) item;
                mMainMaxValue = Math.max(mMainMaxValue, candle.getHighPrice());
                mMainMinValue = Math.min(mMainMinValue, candle.getLowPrice());
                float[] mas = {candle.getMA5Price(), candle.getMA10Price(), candle.getMA20Price()};
                for (float ma : mas) {
                    if (ma > 0) {
                        mMainMaxValue = Math.max(mMainMaxValue, ma);
                        mMainMinValue = Math.min(mMainMinValue, ma);
                    }
                }
            }
            if (item instanceof IVolume) {
                IVolume volume = (IVolume) item;
                mVolumeMaxValue = Math.max(mVolumeMaxValue, volume.getVolume());
                mVolumeMaxValue = Math.max(mVolumeMaxValue, Math.max(volume.getMA5Volume(), volume.getMA10Volume()));
            }
        }
        if (mMainMaxValue < mMainMinValue) {
            mMainMaxValue = 1;
            mMainMinValue = 0;
        }
        if (mMainMaxValue == mMainMinValue) {
            float pad = Math.abs(mMainMaxValue) * 0.05f;
            if (pad == 0) {
                pad = 1;
            }
            mMainMaxValue += pad;
            mMainMinValue -= pad;
        }
        if (mVolumeMaxValue <= 0) {
            mVolumeMaxValue = 1;
        }
    }

    protected float getMainY(float value) {
        return mMainRect.top + (mMainMaxValue - value) * mMainRect.height() / (mMainMaxValue - mMainMinValue);
    }

    protected float getVolumeY(float value) {
        return mVolumeRect.bottom - value * mVolumeRect.height() / mVolumeMaxValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsLongPress && event.getPointerCount() == 1) {
                    select(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsLongPress) {
                    mIsLongPress = false;
                    invalidate();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mIsLongPress) {
                setChartScroll(mChartScrollX - distanceX);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mIsLongPress = true;
            select(e.getX());
        }
    }

    private static class SimpleFormatter implements IDateTimeFormatter {
        private final SimpleDateFormat mFormat;

        SimpleFormatter(String pattern) {
            mFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        }

        @Override
        public String format(Date date) {
            return date == null ? "" : mFormat.format(date);
        }
    }
}
