/*
 * Maps minute-chart prices to pixel rows and draws the horizontal price grid with price and
 * percent labels. initPirce fixes the reference and limit prices once, then calls
 * notifyPriceChanged. That method rescans the owning view's points, builds a y range around the
 * reference price, and rebuilds the seven label strings that drawAxis paints. getY and
 * getValueAxisStr share that range and scale, so they only make sense after a range exists.
 * setPriceFormat must be called before the first computation because the labels use that format.
 */
package com.github.zaldavex.kchartlib.minute;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PriceAxisHelper {
    private MinuteChartView2 mMinuteChartView;
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("0.00");

    /**
     * 最高值
     */
    private float mHighestPrice;
    /**
     * 最低值
     */
    private float mLowestPrice;
    /**
     * y轴的最大值
     */
    private float mValueMax;

    /**
     * y轴的最小值
     */
    private float mValueMin;

    /**
     * Middle price of the axis: it equals the reference price unless the range is clamped to the
     * limits, when it becomes their midpoint; mInitValueStart keeps the reference so each
     * recalculation starts from it.
     */
    private float mValueStart;
    private float mInitValueStart;

    /**
     * 价格上限
     */
    private float mUpperLimit;

    /**
     * 价格下限
     */
    private float mLowerLimit;
    /**
     * 点与点之间的宽度
     */
    private float mPointWidth;

    /**
     * 跌价画笔
     */
    private Paint mDiePricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mZhangPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 作价画笔
     */
    private Paint mPrePricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 将y轴分成多少等分
     */
    private int mGridRows = 6;

    private float mScaleY = 1.0f;

    /**
     * Used directly by formatPriceLabel, formatPrice and getValueAxisStr, so it must be set
     * through setPriceFormat before any range is computed.
     */
    private DecimalFormat mPriceDecimalFormat;

    /**
     * Seven price labels from the top grid line to the bottom; while null, drawAxis draws nothing.
     */
    private List<String> mPriceListStr;

    private List<String> mPricePrecentListStr;


    private boolean mIsMaxMinValueInit = false;

    public PriceAxisHelper(MinuteChartView2 minuteChartView) {
        this.mMinuteChartView = minuteChartView;
        mPrePricePaint.setColor(mMinuteChartView.mWhiteColor);
        mPrePricePaint.setStrokeWidth(mMinuteChartView.dp2px(0.5f));
        mPrePricePaint.setTextSize(mMinuteChartView.mTextSize);

        mDiePricePaint.setColor(mMinuteChartView.mGreenColor);//获得画笔实例，设置画笔颜色为绿色
        mDiePricePaint.setStrokeWidth(mMinuteChartView.dp2px(0.5f));//设置画笔宽度为0.5dp
        mDiePricePaint.setTextSize(mMinuteChartView.mTextSize);

        mZhangPricePaint.setColor(mMinuteChartView.mRedColor);//获得画笔实例，设置画笔颜色为红色
        mZhangPricePaint.setStrokeWidth(mMinuteChartView.dp2px(0.5f));//设置画笔宽度为0.5dp
        mZhangPricePaint.setTextSize(mMinuteChartView.mTextSize);


    }


    public boolean isInited() {
        return mIsMaxMinValueInit;
    }

    /**
     * 初始化起始价和涨跌停价，只生效一次
     *
     * @param valueStart 起始价
     */
    public void initPirce(float valueStart, float highestPrice, float lowestPrice, float upperLimit, float lowerLimit) {
        // Later calls are ignored until reset clears the flag.
        if (mIsMaxMinValueInit) {
            return;
        }
        mIsMaxMinValueInit = true;
        this.mValueStart = valueStart;
        this.mInitValueStart = valueStart;
        this.mUpperLimit = upperLimit;
        this.mLowerLimit = lowerLimit;

        notifyPriceChanged();
    }


    /**
     * 计算最高价和最低价
     */
    public void notifyPriceChanged() {
        if (!mIsMaxMinValueInit) {
            return;
        }

        float highestPrice = -Integer.MAX_VALUE;
        float lowestPrice = Integer.MAX_VALUE;
        List<IMinuteLine> points = mMinuteChartView.getPoints();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            IMinuteLine point = points.get(i);
            // The average price is divided by the view's unit count, and that value counts toward
            // the range along with the price.
            float avgPrice = point.getAvgPrice() / mMinuteChartView.getAvgUnitCount();
            highestPrice = Math.max(Math.max(highestPrice, point.getPrice()), avgPrice);
            lowestPrice = Math.min(Math.min(lowestPrice, point.getPrice()), avgPrice);
        }

        // Unchanged extremes skip rescaling and relabelling.
        if (mHighestPrice == highestPrice &&
                mLowestPrice == lowestPrice) {
            return;
        }
        mHighestPrice = highestPrice;
        mValueMax = mHighestPrice;
        mLowestPrice = lowestPrice;
        mValueMin = mLowestPrice;

        mValueStart = mInitValueStart;
        float upValue = mValueMax - mValueStart;
        float downValue = mValueStart - mValueMin;
        // The larger deviation from the reference, widened by 5.2%, is applied on both sides. For
        // example, reference 100, high 103 and low 98 give 3 * 1.052 = 3.156, so the range is
        // 96.844 to 103.156.
        float addValue = upValue > downValue ? upValue * 1.052f : downValue * 1.052f;
        mValueMax = mValueStart + addValue;
        mValueMin = mValueStart - addValue;

        // If that range crosses a limit, or the reference lies outside the limits, the axis spans
        // exactly the limit prices and the middle becomes their midpoint.
        if (mValueMax > mUpperLimit
                || mValueMin < mLowerLimit
                || mValueStart < mLowerLimit
                || mValueStart > mUpperLimit) {
            mValueMax = mUpperLimit;
            mValueMin = mLowerLimit;
            mValueStart = (mValueMax + mValueMin) / 2;

        }
        // A flat range, such as every point equal to the reference, would divide the scale by
        // zero. It is widened by 5% of the max, and a zero max becomes 1.
        if (mValueMax == mValueMin) {
            mValueMax += Math.abs(mValueMax * 0.05f);
            mValueMin -= Math.abs(mValueMax * 0.05f);
            if (mValueMax == 0) {
                mValueMax = 1f;
            }
        }
        mScaleY = mMinuteChartView.mHeight / (mValueMax - mValueMin);
        mPointWidth = mMinuteChartView.mWidth / (float) mMinuteChartView.getMaxPointCount();

        formatPriceLabel();

    }

    /**
     * 格式化网格上标签文字
     */
    private void formatPriceLabel() {
        if (mPriceListStr == null) {
            mPriceListStr = new ArrayList<>();
        }
        mPriceListStr.clear();
        // Each of the six rows is a sixth of the range, and the fourth label is printed from
        // mValueStart itself. For example, 97 to 103 around 100 gives padding 1 and labels 103
        // down to 97.
        float padding = (mValueMax - mValueMin) / mGridRows;
        mPriceListStr.add(mPriceDecimalFormat.format(mValueMax));
        mPriceListStr.add(mPriceDecimalFormat.format(mValueMax - padding));
        mPriceListStr.add(mPriceDecimalFormat.format(mValueMax - 2 * padding));
        mPriceListStr.add(mPriceDecimalFormat.format(mValueStart));
        mPriceListStr.add(mPriceDecimalFormat.format(mValueStart - padding));
        mPriceListStr.add(mPriceDecimalFormat.format(mValueStart - 2 * padding));
        mPriceListStr.add(mPriceDecimalFormat.format(mValueMin));


        if (mPricePrecentListStr == null) {
            mPricePrecentListStr = new ArrayList<>();
        }
        mPricePrecentListStr.clear();

        // Percentages are computed for the three upper lines only and mirrored with a minus sign
        // below. The 97 to 103 example gives +3.00%, +2.00%, +1.00%, 0.00%, -1.00%, -2.00% and
        // -3.00%.
        String precentMax = mDecimalFormat2.format((mValueMax - mValueStart) * 100 / mValueStart) + "%";
        String precent2 = mDecimalFormat2.format((mValueMax - padding - mValueStart) * 100 / mValueStart) + "%";
        String precent1 = mDecimalFormat2.format((mValueMax - 2 * padding - mValueStart) * 100 / mValueStart) + "%";
        mPricePrecentListStr.add("+" + precentMax);
        mPricePrecentListStr.add("+" + precent2);
        mPricePrecentListStr.add("+" + precent1);
        mPricePrecentListStr.add("0.00%");
        mPricePrecentListStr.add("-" + precent1);
        mPricePrecentListStr.add("-" + precent2);
        mPricePrecentListStr.add("-" + precentMax);

    }

    public float getPointWidth() {
        return mPointWidth;
    }

    public float getY(float value) {
        // Higher prices get smaller y: mValueMax maps to 0 and mValueMin to the view height.
        return (mValueMax - value) * mScaleY;
    }

    public void setPriceFormat(DecimalFormat priceDecimalFormat) {
        this.mPriceDecimalFormat = priceDecimalFormat;
    }

    /**
     * 绘制背景网格
     */
    public void drawAxis(Canvas canvas, Path path, int width, int height) {
        if (mPriceListStr == null) {
            return;
        }
        float rowSpace = height / (float) mGridRows;
        int pointSize = mMinuteChartView.getPoints().size();
        for (int i = 0; i <= mGridRows; i++) {
            path.reset();
            float startY = i * rowSpace;
            path.moveTo(0, startY);
            path.lineTo(width, startY);
            canvas.drawPath(path, i % 3 == 0 ? mMinuteChartView.mGridSolidLinePaint : mMinuteChartView.mGridDashLinePaint);

            if (pointSize > 0) {
                Paint pricePaint;
                // Rows above the middle use the red paint, the middle the white one, and rows
                // below the green one. Each price is drawn at the left just above its line, and
                // its percent is right-aligned.
                if (i < 3) {
                    pricePaint = mZhangPricePaint;
                } else if (i == 3) {
                    pricePaint = mPrePricePaint;
                } else {
                    pricePaint = mDiePricePaint;
                }
                canvas.drawText(mPriceListStr.get(i), 0, startY - mMinuteChartView.mGridLabelMarginBottom, pricePaint);
                String pricePrecent = mPricePrecentListStr.get(i);
                canvas.drawText(pricePrecent, width - pricePaint.measureText(pricePrecent), startY - mMinuteChartView.mGridLabelMarginBottom, pricePaint);
            }
        }
    }

    public String formatPrice(float value) {
        return mPriceDecimalFormat.format(value);
    }

    public String formatPricePrecent(float value) {
        return mDecimalFormat2.format(value);
    }

    public float getMiddleValue() {
        return mValueStart;
    }

    public String getValueAxisStr(float y) {
        // Inverse of getY: y 0 gives mValueMax and y equal to the view height gives mValueMin.
        float value = mValueMax - (y / mMinuteChartView.mHeight) * (mValueMax - mValueMin);
        return mPriceDecimalFormat.format(value);
    }

    public void reset() {
        // Only the flag is cleared, so the next initPirce call is accepted again.
        mIsMaxMinValueInit = false;

    }
}
