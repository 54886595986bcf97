/*
 * Draws an intraday minute chart. The upper area holds a price line and an average-price line, and
 * the lower third holds per-minute volume bars and an open-interest line, all over a price grid
 * and a time grid. Points live in mPoints and change through initPointsData, addPoint, changePoint
 * and reset. Most of these calls make the price and volume helpers recompute their scales before a
 * redraw. onSizeChanged splits the height between the two areas. A long press opens an info box
 * that follows the finger until a single tap closes it.
 */
package com.github.zaldavex.kchartlib.minute;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MinuteChartView2 extends View {

    private static final boolean DEBUG = true;
    private static final String TAG = "MinuteChart";

    int mGreenColor;

    int mRedColor;

    int mWhiteColor;

    /**
     * Formats the time of the touched slot for the info box, for example 09:31.
     */
    SimpleDateFormat mMinuteTimeFormat = new SimpleDateFormat("HH:mm");

    private TimeAxisHelper mTimeAxisHelper;
    private PriceAxisHelper mPriceAxisHelper;
    private BoxHelper mBoxHelper;
    private OpenInterestAndVolumeHelper mOpenInterestAndVolumeHelper;

    private GestureDetectorCompat mDetector;

    /**
     * Scratch path passed to the grid-drawing helpers during onDraw; its contents are only
     * meaningful inside a single drawing call.
     */
    private Path mGridLinePath = new Path();

    /**
     * Height in pixels of the price area only, not of the whole view; it is set in onSizeChanged.
     */
    int mHeight = 0;

    int mWidth = 0;

    /**
     * Converted from dp in init, but replaced in onSizeChanged by one third of the height left
     * after padding.
     */
    int mVolumeHeight = 150;

    int mTopPadding = 15;

    private int mBottomPadding = 16;

    int mGridLabelMarginBottom = 1;

    Paint mGridSolidLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Paint mGridDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Paint mLastPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //均线画笔
    private Paint mAvgPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 背景画笔
     */
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 均线的数量(个)
     */
    private int mAvgUnitCount;

    private int mBackgroundColor;

    /**
     * 字体大小
     */
    float mTextSize = 14;

    /**
     * Live list shared with OpenInterestAndVolumeHelper through getPoints. The list is final, so
     * it is cleared and refilled rather than replaced.
     */
    private final List<IMinuteLine> mPoints = new ArrayList<>();

    /**
     * Until initPointsData runs, addPoint drops every point it is given.
     */
    private boolean mPointsInited = false;

    public MinuteChartView2(Context context) {
        super(context);
        init();
    }

    public MinuteChartView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinuteChartView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Colours and the pixel sizes must be set before the helpers are built, because the
     * OpenInterestAndVolumeHelper constructor reads mRedColor, mGreenColor, mWhiteColor, mTextSize
     * and dp2px.
     */
    private void init() {
        mDetector = new GestureDetectorCompat(getContext(), mOnGestureListener);

        mTopPadding = dp2px(mTopPadding);
        mBottomPadding = dp2px(mBottomPadding);


        mTextSize = sp2px(mTextSize);
        mVolumeHeight = dp2px(mVolumeHeight);

        mGridLabelMarginBottom = dp2px(mGridLabelMarginBottom);

        mGreenColor = Color.parseColor("#0DCE2D");
        mRedColor = Color.parseColor("#E9312F");
        mWhiteColor = Color.parseColor("#FFFFFF");

        mTimeAxisHelper = new TimeAxisHelper(this);
        mPriceAxisHelper = new PriceAxisHelper(this);

        mOpenInterestAndVolumeHelper = new OpenInterestAndVolumeHelper(this);
        // The info box is given the price and volume helpers so it can read values at the touched
        // position.
        mBoxHelper = new BoxHelper(this, mPriceAxisHelper, mOpenInterestAndVolumeHelper);

        //初始化画笔
        mGridSolidLinePaint.setStyle(Paint.Style.STROKE);
        mGridSolidLinePaint.setColor(mRedColor);
        mGridSolidLinePaint.setStrokeWidth(1f);

        mGridDashLinePaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are both 2dp long.
        mGridDashLinePaint.setPathEffect(new DashPathEffect(new float[]{dp2px(2), dp2px(2)}, 0));
        mGridDashLinePaint.setColor(Color.parseColor("#80E9312F"));
        mGridDashLinePaint.setStrokeWidth(1f);

        mLastPricePaint.setStyle(Paint.Style.STROKE);
        mLastPricePaint.setColor(mWhiteColor);
        mLastPricePaint.setStrokeWidth(dp2px(0.5f));

        mAvgPricePaint.setStyle(Paint.Style.STROKE);
        mAvgPricePaint.setColor(Color.parseColor("#FFEC8B"));
        mAvgPricePaint.setStrokeWidth(dp2px(0.5f));

        mBackgroundColor = Color.parseColor("#141414");
        mBackgroundPaint.setColor(mBackgroundColor);
    }

    public void setViewBackgroundColor(int color) {
        mBackgroundColor = color;
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The drawable height excludes both paddings. For example, h = 631 with paddings of 15 and
        // 16 px gives 600, so mVolumeHeight = 200 and mHeight = 400.
        int canHeight = h - mTopPadding - mBottomPadding;

        mVolumeHeight = canHeight / 3;

        mHeight = canHeight - mVolumeHeight;

        this.mWidth = w;

        // The scales depend on mHeight, mVolumeHeight and mWidth, so both helpers must recompute
        // after every resize.
        mPriceAxisHelper.notifyPriceChanged();

        mOpenInterestAndVolumeHelper.notifyDataChange();
    }

    public void initPirce(float mDefaultPrice, float mMaxPrice, float mMinPrice, float mMinutesMaxPrice, float mMinutesMinPrice) {
        mPriceAxisHelper.initPirce(mDefaultPrice, mMaxPrice, mMinPrice, mMinutesMaxPrice, mMinutesMinPrice);
        invalidate();
    }

    long getMaxPointCount() {
        return mTimeAxisHelper.getMaxPointCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackgroundColor);
        // The background is always painted, but nothing else is drawn until the view has a size
        // and both axis helpers report that they are ready.
        if (mWidth == 0 || mHeight == 0 || !mPriceAxisHelper.isInited() || !mTimeAxisHelper.isInited()) {
            return;
        }
        // From here on, y = 0 is the top of the price area, so the touch Y clamped to mTopPadding
        // maps to the same place.
        canvas.translate(0, mTopPadding);
        canvas.scale(1, 1);

        drawGird(canvas);
        //画分时折线
        int preEnableIndex = -1;
        float lastX = 0;
        IMinuteLine lastPoint = null;
        int size = this.mPoints.size();

        if (size > 0) {
            mOpenInterestAndVolumeHelper.drawAxis(canvas, mGridLinePath);

            for (int i = 0; i < size; i++) {
                IMinuteLine data = mPoints.get(i);
                // Maps the point's time to its slot on the time axis, and x is derived from that
                // slot.
                int enableIndex = mTimeAxisHelper.calculateIndex(data.getDate());
                // A slot equal to the maximum count is skipped, except on the final point, which
                // is still drawn.
                if (i < size - 1 && enableIndex == mTimeAxisHelper.getMaxPointCount()) {
                    continue;
                }
                // A point is drawn only when its slot is greater than the last drawn one, so
                // duplicate or backwards times are dropped.
                if (enableIndex > preEnableIndex) {
                    float x = enableIndex * mPriceAxisHelper.getPointWidth();
                    float floatMid;
                    float avgPrice;
                    float preData;
                    float preOpenInterest;
                    // When the slot directly follows the previous one, segments start at the
                    // previous point. The else branch also handles the first point and gaps.
                    if (lastPoint != null && enableIndex - preEnableIndex <= 1) {
                        floatMid = lastPoint.getPrice();
                        avgPrice = lastPoint.getAvgPrice();
                        preData = lastPoint.getVolume();
                        preOpenInterest = lastPoint.getOpenInterest();
                    } else {
                        floatMid = lastPoint != null ? lastPoint.getPrice() : data.getPrice();
                        avgPrice = lastPoint != null ? lastPoint.getAvgPrice() : data.getAvgPrice();
                        preData = lastPoint != null ? lastPoint.getVolume() : 0;
                        preOpenInterest = lastPoint != null ? lastPoint.getOpenInterest() : data.getOpenInterest();
                        // For the first point, the segment starts one slot to the left at the same
                        // price, so it draws as a short flat stub. Its volume bar uses the full
                        // volume, because preData is 0.
                        lastX = lastPoint != null ? lastX : x - mPriceAxisHelper.getPointWidth();
                    }

                    canvas.drawLine(lastX, mPriceAxisHelper.getY(floatMid), x, mPriceAxisHelper.getY(data.getPrice()), mLastPricePaint);
                    // The stored average is divided by mAvgUnitCount, the value passed to
                    // setAvgUnitCount.
                    canvas.drawLine(lastX, mPriceAxisHelper.getY(avgPrice / mAvgUnitCount), x, mPriceAxisHelper.getY(data.getAvgPrice() / mAvgUnitCount), mAvgPricePaint);

                    // Volume values are cumulative, so each bar is the change since the previously
                    // drawn point. For example, 1200 after 1000 gives a bar of 200, drawn upward
                    // from the bottom of the volume area.
                    canvas.drawLine(x, mHeight + mOpenInterestAndVolumeHelper.getVolumeY(0), x, mHeight + mOpenInterestAndVolumeHelper.getVolumeY(data.getVolume() - preData), mOpenInterestAndVolumeHelper.getPaint(data.getOpenPrice(), data.getPrice()));
                    canvas.drawLine(lastX, mHeight + mOpenInterestAndVolumeHelper.getOpenInterestY(preOpenInterest), x, mHeight + mOpenInterestAndVolumeHelper.getOpenInterestY(data.getOpenInterest()), mLastPricePaint);

                    preEnableIndex = enableIndex;
                    lastPoint = data;
                    lastX = x;
                }
            }
        }
        // The info box helper is called even when there are no points, and receives the current
        // touch state.
        mBoxHelper.drawInfoBox(canvas, mPoints, mIsShowBox, mTouchIndex, mSelectedPointIndex, mTouchY, mTouchTimeStr);
    }

    private void drawGird(Canvas canvas) {
        mPriceAxisHelper.drawAxis(canvas, mGridLinePath, mWidth, mHeight);

        //绘制底部数据中线实线
        canvas.drawLine(0, mHeight + mVolumeHeight, mWidth, mHeight + mVolumeHeight, mGridSolidLinePaint);
        //绘制时间网格
        mTimeAxisHelper.drawTimeAxis(canvas, mGridLinePath, mWidth, mHeight + mVolumeHeight);
    }

    int dp2px(float dp) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // The result is rounded to the nearest pixel. For example, 15 dp at density 2.0 gives
        // 30.5, which truncates to 30.
        return (int) (dp * scale + 0.5f);
    }

    int sp2px(float sp) {
        final float scale = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 修改点
     *
     * @param position
     */
    public void changePoint(int position, IMinuteLine point) {
        // Throws if position is outside the current list.
        mPoints.set(position, point);
        mPriceAxisHelper.notifyPriceChanged();
        mOpenInterestAndVolumeHelper.notifyDataChange();
        invalidate();
    }

    private int getItemSize() {
        return mPoints.size();
    }

    /**
     * Does nothing when there are no points. Otherwise it replaces the last point in place rather
     * than appending.
     */
    public void refreshLastPoint(IMinuteLine point) {
        if (getItemSize() == 0) {
            return;
        }
        changePoint(getItemSize() - 1, point);
    }

    /**
     * This call has no effect until initPointsData has been called once.
     */
    public void addPoint(IMinuteLine point) {
        if (mPointsInited) {
            mPoints.add(point);
            mPriceAxisHelper.notifyPriceChanged();
            mOpenInterestAndVolumeHelper.notifyDataChange();
            invalidate();
        }
    }

    public IMinuteLine getLastItem() {
        IMinuteLine lastPoint = null;
        if (mPoints.size() > 0) {
            lastPoint = mPoints.get(mPoints.size() - 1);
        }
        return lastPoint;
    }

    public IMinuteLine getItem(int index) {
        return mPoints.get(index);
    }

    /**
     * Returns the internal list itself, so changes made by callers bypass the rescaling and redraw
     * that the other setters perform.
     */
    public List<IMinuteLine> getPoints() {
        return mPoints;
    }

    /**
     * Marks the data as initialised even when data is null. In that case the existing points are
     * kept and only rescaled.
     */
    public void initPointsData(Collection<? extends IMinuteLine> data) {
        mPointsInited = true;
        if (data != null) {
            mPoints.clear();
            mPoints.addAll(data);
        }
        mPriceAxisHelper.notifyPriceChanged();
        mOpenInterestAndVolumeHelper.notifyDataChange();
        invalidate();
    }

    /**
     * Clears the points and touch state, but leaves mPointsInited set and does not call
     * invalidate.
     */
    public void reset() {
        mPoints.clear();
        mPriceAxisHelper.reset();
        mSelectedPointIndex = -1;
        mIsShowBox = false;
        isLongPress = false;
    }

    /**
     * Recomputes only the price helper, and does not trigger a redraw.
     */
    public void setTickTime(String time, List<List<String>> tickList) {
        mTimeAxisHelper.setTickTime(time, tickList);
        mPriceAxisHelper.notifyPriceChanged();
    }

    public void setPriceFormat(DecimalFormat newFormat) {
        mPriceAxisHelper.setPriceFormat(newFormat);
    }

    public float getPointWidth() {
        return mPriceAxisHelper.getPointWidth();
    }

    public void setAvgUnitCount(int mAvgUnitCount) {
        this.mAvgUnitCount = mAvgUnitCount;
    }

    public int getAvgUnitCount() {
        return mAvgUnitCount;
    }

    ///////////   十字线 选点 ////////////////////
    private int mTouchIndex;

    private String mTouchTimeStr;

    private float mTouchX;
    private float mTouchY;

    /**
     * A long press starts selection mode and shows the box. While the press is held, ACTION_MOVE
     * keeps updating the selection. A later single tap hides the box.
     */
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {
            if (!mIsShowBox) {
                isLongPress = true;
                mIsShowBox = true;
                calculateSelectedX(e);
                invalidate();
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mIsShowBox) {
                mIsShowBox = false;
                invalidate();
                return true;
            }
            return super.onSingleTapUp(e);
        }
    };

    private int mSelectedPointIndex;

    private boolean isLongPress = false;

    private boolean mIsShowBox = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && isLongPress) {
                    calculateSelectedX(event);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting the finger ends dragging but leaves the box visible, and its contents
                // stay at the last position.
                isLongPress = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return true;
    }

    private void calculateSelectedX(MotionEvent e) {
        mTouchX = e.getX();
        mTouchY = e.getY();
        // Y is clamped to the vertical band between the paddings.
        if (mTouchY <= mTopPadding) {
            mTouchY = mTopPadding;
        } else if (mTouchY > getHeight() - mBottomPadding) {
            mTouchY = getHeight() - mBottomPadding;
        }
        // Rounds to the nearest slot and then clamps it to the time axis range. For example, x =
        // 101 with a point width of 2.5 gives 40.4 + 0.5, which becomes slot 40.
        mTouchIndex = (int) (e.getX() / mPriceAxisHelper.getPointWidth() + 0.5f);
        if (mTouchIndex < 0) {
            mTouchIndex = 0;
        }
        if (mTouchIndex >= mTimeAxisHelper.getMaxPointCount()) {
            mTouchIndex = mTimeAxisHelper.getMaxPointCount() - 1;
        }
        Date time = mTimeAxisHelper.getSelectData(mTouchIndex);
        mTouchTimeStr = mMinuteTimeFormat.format(time);
        Calendar checkCalendar = Calendar.getInstance();
        checkCalendar.setTime(time);
        int count = mPoints.size();
        Calendar pointCalendar = Calendar.getInstance();
        mSelectedPointIndex = -1;
        // Matches only on hour and minute, so the first point with the same clock minute wins
        // regardless of date. The index stays -1 when no point matches.
        for (int i = 0; i < count; i++) {
            pointCalendar.setTime(mPoints.get(i).getDate());
            if (checkCalendar.get(Calendar.HOUR_OF_DAY) == pointCalendar.get(Calendar.HOUR_OF_DAY)
                    && checkCalendar.get(Calendar.MINUTE) == pointCalendar.get(Calendar.MINUTE)) {
                mSelectedPointIndex = i;
                break;
            }
        }
    }

    /**
     * 通用打印功能
     *
     * @param msg
     */
    void log(String msg) {
        Log.d(TAG, msg);
    }
}
