package com.github.zaldavex.kchartlib.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.github.zaldavex.kchartlib.chart.entity.CtaSignal;
import com.github.zaldavex.kchartlib.chart.entity.ICandle;
import com.github.zaldavex.kchartlib.chart.entity.IVolume;

/**
 * Candle chart with MA5/10/20 lines, a volume area with MA5/10 volume lines, price and date
 * labels, CTA signal marks, the selection cross, and loading more history when the oldest item is
 * scrolled into view (KChartRefreshListener; refreshComplete ends one load, refreshEnd stops
 * asking until resetLoadMoreEnd).
 */
public class KChartView extends BaseKChartView {

    public interface KChartRefreshListener {
        void onLoadMoreBegin(KChartView chart);
    }

    private static final int COLOR_UP = 0xFFE9312F;
    private static final int COLOR_DOWN = 0xFF0DCE2D;
    private static final int COLOR_MA5 = 0xFFFFFFFF;
    private static final int COLOR_MA10 = 0xFFFFC125;
    private static final int COLOR_MA20 = 0xFFDA70D6;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSignalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private KChartRefreshListener mRefreshListener;
    private boolean mIsLoading = false;
    private boolean mIsLoadingMore = false;
    private boolean mLoadMoreEnd = false;
    private ValueAnimator mAnimator;

    public KChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGridPaint.setColor(0xFF353535);
        mGridPaint.setStrokeWidth(1);
        mTextPaint.setColor(0xFF8A8A8A);
        mTextPaint.setTextSize(dp2px(10));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp2px(1));
        mSelectedLinePaint.setColor(0xFFB0B0B0);
        mSelectedLinePaint.setStrokeWidth(1);
        mSignalPaint.setTextSize(dp2px(10));
        mSignalPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRefreshListener(KChartRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /** Shows the loading text until data arrives or refreshComplete is called. */
    public void showLoading() {
        mIsLoading = true;
        invalidate();
    }

    /** One load (first page or more history) has finished. */
    public void refreshComplete() {
        mIsLoading = false;
        mIsLoadingMore = false;
        invalidate();
    }

    /** There is no more history: stop asking for it. */
    public void refreshEnd() {
        mLoadMoreEnd = true;
        mIsLoading = false;
        mIsLoadingMore = false;
        invalidate();
    }

    public void resetLoadMoreEnd() {
        mLoadMoreEnd = false;
    }

    /** Grows the chart in from the left. */
    public void startAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimationProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onLeftSideReached() {
        if (!mIsLoading && !mIsLoadingMore && !mLoadMoreEnd && mItemCount > 0 && mRefreshListener != null) {
            mIsLoadingMore = true;
            mRefreshListener.onLoadMoreBegin(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        drawGrid(canvas);
        if (mItemCount == 0) {
            if (mIsLoading) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("加载中...", getWidth() / 2f, mMainRect.centerY(), mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
            }
            return;
        }
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * mAnimationProgress, getHeight());
        float pointWidth = getPointWidth();
        float candleWidth = pointWidth * 0.7f;
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            Object item = getItem(i);
            float x = translateXtoX(getX(i));
            if (item instanceof ICandle) {
                drawCandle(canvas, (ICandle) item, x, candleWidth);
            }
            if (item instanceof IVolume) {
                drawVolume(canvas, (IVolume) item, item instanceof ICandle ? (ICandle) item : null, x, candleWidth);
            }
            if (i > mStartIndex) {
                drawLines(canvas, getItem(i - 1), item, translateXtoX(getX(i - 1)), x);
            }
        }
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            Object item = getItem(i);
            if (item instanceof ICandle && ((ICandle) item).getCtaSignal() != null) {
                drawSignal(canvas, (ICandle) item, translateXtoX(getX(i)));
            }
        }
        canvas.restore();
        drawValueLabels(canvas);
        drawDateLabels(canvas);
        drawLegend(canvas);
        if (mIsLongPress && mSelectedIndex >= 0) {
            float x = translateXtoX(getX(mSelectedIndex));
            canvas.drawLine(x, mMainRect.top, x, mVolumeRect.bottom, mSelectedLinePaint);
            Object item = getItem(mSelectedIndex);
            if (item instanceof ICandle) {
                float y = getMainY(((ICandle) item).getClosePrice());
                canvas.drawLine(0, y, getWidth(), y, mSelectedLinePaint);
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        float rowSpace = mMainRect.height() / (float) mGridRows;
        for (int i = 0; i <= mGridRows; i++) {
            canvas.drawLine(0, mMainRect.top + rowSpace * i, getWidth(), mMainRect.top + rowSpace * i, mGridPaint);
        }
        canvas.drawLine(0, mVolumeRect.top, getWidth(), mVolumeRect.top, mGridPaint);
        canvas.drawLine(0, mVolumeRect.bottom, getWidth(), mVolumeRect.bottom, mGridPaint);
        float columnSpace = getWidth() / (float) mGridColumns;
        for (int i = 1; i < mGridColumns; i++) {
            canvas.drawLine(columnSpace * i, mMainRect.top, columnSpace * i, mVolumeRect.bottom, mGridPaint);
        }
    }

    private void drawCandle(Canvas canvas, ICandle candle, float x, float candleWidth) {
        float open = candle.getOpenPrice();
        float close = candle.getClosePrice();
        mCandlePaint.setColor(close >= open ? COLOR_UP : COLOR_DOWN);
        canvas.drawLine(x, getMainY(candle.getHighPrice()), x, getMainY(candle.getLowPrice()), mCandlePaint);
        float top = getMainY(Math.max(open, close));
        float bottom = getMainY(Math.min(open, close));
        if (bottom - top < 1) {
            bottom = top + 1;
        }
        if (close >= open) {
            mCandlePaint.setStyle(Paint.Style.STROKE);
        } else {
            mCandlePaint.setStyle(Paint.Style.FILL);
        }
        canvas.drawRect(x - candleWidth / 2, top, x + candleWidth / 2, bottom, mCandlePaint);
        mCandlePaint.setStyle(Paint.Style.FILL);
    }

    private void drawVolume(Canvas canvas, IVolume volume, ICandle candle, float x, float candleWidth) {
        mCandlePaint.setColor(candle == null || candle.getClosePrice() >= candle.getOpenPrice() ? COLOR_UP : COLOR_DOWN);
        canvas.drawRect(x - candleWidth / 2, getVolumeY(volume.getVolume()), x + candleWidth / 2, mVolumeRect.bottom, mCandlePaint);
    }

    private void drawLines(Canvas canvas, Object last, Object cur, float lastX, float x) {
        if (last instanceof ICandle && cur instanceof ICandle) {
            ICandle l = (ICandle) last;
            ICandle c = (ICandle) cur;
            drawLine(canvas, COLOR_MA5, lastX, getMainY(l.getMA5Price()), x, getMainY(c.getMA5Price()), l.getMA5Price() > 0);
            drawLine(canvas, COLOR_MA10, lastX, getMainY(l.getMA10Price()), x, getMainY(c.getMA10Price()), l.getMA10Price() > 0);
            drawLine(canvas, COLOR_MA20, lastX, getMainY(l.getMA20Price()), x, getMainY(c.getMA20Price()), l.getMA20Price() > 0);
        }
        if (last instanceof IVolume && cur instanceof IVolume) {
            IVolume l = (IVolume) last;
            IVolume c = (IVolume) cur;
            drawLine(canvas, COLOR_MA5, lastX, getVolumeY(l.getMA5Volume()), x, getVolumeY(c.getMA5Volume()), l.getMA5Volume() > 0);
            drawLine(canvas, COLOR_MA10, lastX, getVolumeY(l.getMA10Volume()), x, getVolumeY(c.getMA10Volume()), l.getMA10Volume() > 0);
        }
    }

    private void drawLine(Canvas canvas, int color, float x1, float y1, float x2, float y2, boolean valid) {
        if (valid) {
            mLinePaint.setColor(color);
            canvas.drawLine(x1, y1, x2, y2, mLinePaint);
        }
    }

    /** Buy marks point up under the low, sell marks point down above the high. */
    private void drawSignal(Canvas canvas, ICandle candle, float x) {
        CtaSignal signal = candle.getCtaSignal();
        float size = dp2px(5);
        Path path = new Path();
        mSignalPaint.setColor(signal.buy ? COLOR_UP : COLOR_DOWN);
        if (signal.buy) {
            float y = getMainY(candle.getLowPrice()) + dp2px(2);
            path.moveTo(x, y);
            path.lineTo(x - size, y + size * 1.5f);
            path.lineTo(x + size, y + size * 1.5f);
            path.close();
            canvas.drawPath(path, mSignalPaint);
            if (signal.text != null) {
                canvas.drawText(signal.text, x, y + size * 1.5f + mSignalPaint.getTextSize(), mSignalPaint);
            }
        } else {
            float y = getMainY(candle.getHighPrice()) - dp2px(2);
            path.moveTo(x, y);
            path.lineTo(x - size, y - size * 1.5f);
            path.lineTo(x + size, y - size * 1.5f);
            path.close();
            canvas.drawPath(path, mSignalPaint);
            if (signal.text != null) {
                canvas.drawText(signal.text, x, y - size * 1.5f - dp2px(2), mSignalPaint);
            }
        }
    }

    private void drawValueLabels(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float rowSpace = mMainRect.height() / (float) mGridRows;
        float rowValue = (mMainMaxValue - mMainMinValue) / mGridRows;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i <= mGridRows; i++) {
            float y = mMainRect.top + rowSpace * i;
            float baseline = i == 0 ? y - fm.ascent : (i == mGridRows ? y - fm.descent : y + (fm.descent - fm.ascent) / 2 - fm.descent);
            canvas.drawText(getValueFormatter().format(mMainMaxValue - rowValue * i), dp2px(2), baseline, mTextPaint);
        }
        canvas.drawText(String.valueOf((long) mVolumeMaxValue), dp2px(2), mVolumeRect.top - fm.ascent, mTextPaint);
    }

    private void drawDateLabels(Canvas canvas) {
        if (mAdapter == null) {
            return;
        }
        float columnSpace = getWidth() / (float) mGridColumns;
        float y = getHeight() - mBottomPadding / 2 + mTextPaint.getTextSize() / 2;
        for (int i = 0; i <= mGridColumns; i++) {
            float x = columnSpace * i;
            String text = getDateTimeFormatter().format(mAdapter.getDate(indexOfViewX(x)));
            mTextPaint.setTextAlign(i == 0 ? Paint.Align.LEFT : (i == mGridColumns ? Paint.Align.RIGHT : Paint.Align.CENTER));
            canvas.drawText(text, x, y, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** MA values of the selected item, or of the newest visible one. */
    private void drawLegend(Canvas canvas) {
        int index = mIsLongPress && mSelectedIndex >= 0 ? mSelectedIndex : mStopIndex;
        Object item = getItem(index);
        float x = dp2px(4);
        if (item instanceof ICandle) {
            ICandle candle = (ICandle) item;
            float y = mTopPadding / 2 + mTextPaint.getTextSize() / 2;
            x = drawLegendText(canvas, "MA5:" + getValueFormatter().format(candle.getMA5Price()) + "  ", COLOR_MA5, x, y);
            x = drawLegendText(canvas, "MA10:" + getValueFormatter().format(candle.getMA10Price()) + "  ", COLOR_MA10, x, y);
            drawLegendText(canvas, "MA20:" + getValueFormatter().format(candle.getMA20Price()), COLOR_MA20, x, y);
        }
        if (item instanceof IVolume) {
            IVolume volume = (IVolume) item;
            float y = mVolumeRect.top - dp2px(3);
            x = dp2px(4);
            x = drawLegendText(canvas, "VOL:" + (long) volume.getVolume() + "  ", Color.LTGRAY, x, y);
            x = drawLegendText(canvas, "MA5:" + (long) volume.getMA5Volume() + "  ", COLOR_MA5, x, y);
            drawLegendText(canvas, "MA10:" + (long) volume.getMA10Volume(), COLOR_MA10, x, y);
        }
        mTextPaint.setColor(0xFF8A8A8A);
    }

    private float drawLegendText(Canvas canvas, String text, int color, float x, float y) {
        mTextPaint.setColor(color);
        canvas.drawText(text, x, y, mTextPaint);
        return x + mTextPaint.measureText(text);
    }
}
