/*
 * Draws the long-press crosshair and a fixed-size info box on the minute chart's canvas. Layout
 * values and paints come from the MinuteChartView2 given to the constructor. The touch y is turned
 * into a value by the price-axis helper or by the volume helper, depending on which area it falls
 * in. The box then lists time, price, average price, change, volume and open interest for the
 * selected minute, or placeholders when there is none. The text paint's color is changed as rows
 * are drawn, so row order decides each row's color.
 */
package com.github.zaldavex.kchartlib.minute;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 按住提示框的辅助类
 */
public class BoxHelper {

    // 格式化
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("0.00");

    /**
     * Sizes start as dp and become pixels in the constructor; they hold pixels after that.
     */
    private int mBoxHeight = 254;
    private int mBoxWidth = 60;

    private int mTextMarginLeft = 3;
    private int mTextSpace = 3;
    /**
     * Zero means not yet measured; getBoxTextHeight fills it in on first use and keeps it.
     */
    private int mBoxTextHeight = 0;

    private Paint mBoxLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 边框画笔
    private Paint mBoxBackgroudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBoxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PriceAxisHelper mPriceAxisHelper;
    private OpenInterestAndVolumeHelper mOpenInterestAndVolumeHelper;
    private MinuteChartView2 mMinuteChartView;

    public BoxHelper(MinuteChartView2 minuteChartView, PriceAxisHelper priceAxisHelper, OpenInterestAndVolumeHelper openInterestAndVolumeHelper) {
        this.mPriceAxisHelper = priceAxisHelper;
        this.mOpenInterestAndVolumeHelper = openInterestAndVolumeHelper;
        this.mMinuteChartView = minuteChartView;
        // Overwrites each dp field with its pixel value, so this conversion must run only once per
        // instance.
        mBoxHeight = minuteChartView.dp2px(mBoxHeight);
        mBoxWidth = minuteChartView.dp2px(mBoxWidth);
        mTextMarginLeft = minuteChartView.dp2px(mTextMarginLeft);
        mTextSpace = minuteChartView.dp2px(mTextSpace);

        mBoxLinePaint.setColor(Color.parseColor("#FFFFFF"));
        mBoxLinePaint.setStrokeWidth(minuteChartView.dp2px(0.5f));
        mBoxLinePaint.setStyle(Paint.Style.STROKE);
        mBoxBackgroudPaint.setColor(Color.parseColor("#000000"));
        mBoxTextPaint.setColor(Color.parseColor("#FFFFFF"));
        // getBoxTextHeight measures line height from this size.
        mBoxTextPaint.setTextSize(minuteChartView.dp2px(13f));
        mBoxTextPaint.setAntiAlias(true);
    }

    /**
     * 绘制选中线和提示框
     *
     * @param canvas         画布
     * @param displayLineArr 显示数据
     * @param isLongPress    是否在长按状态
     * @param displayIndex   选中线在显示区域中的位置下标
     * @param selectedIndex  现在选中的数据下标，-1 表示无数据
     * @param y              触摸点纵坐标
     * @param timeStr        时间字符串
     */
    public void drawInfoBox(Canvas canvas, List<IMinuteLine> displayLineArr, boolean isLongPress, int displayIndex, int selectedIndex, float y, String timeStr) {
        // Nothing is drawn unless a long press is active.
        if (isLongPress) {
            // The x of the selected column, for example displayIndex 30 with a point width of 4px
            // gives 120.
            float width = displayIndex * mPriceAxisHelper.getPointWidth();

            // 垂直线
            canvas.drawLine(width, 0, displayIndex * mPriceAxisHelper.getPointWidth(), mMinuteChartView.mHeight + mMinuteChartView.mVolumeHeight, mMinuteChartView.mLastPricePaint);
            // 水平线
            canvas.drawLine(0, y - mMinuteChartView.mTopPadding, mMinuteChartView.mWidth, y - mMinuteChartView.mTopPadding, mMinuteChartView.mLastPricePaint);

            // 绘制提示框
            canvas.save();
            // The box goes on the side away from the crosshair: in a 1080px view an x of 700 puts
            // it at 0, an x of 300 puts it at 1080 minus the box width.
            float startX = width > mMinuteChartView.mWidth / 2 ? 0 : mMinuteChartView.mWidth - mBoxWidth;
            float startY = 0;
            // Every row advances by this cached height, plus mTextSpace between groups.
            int boxTextHeight = getBoxTextHeight();

            //移动画笔
            canvas.translate(startX, startY);

            //绘制背景
            canvas.drawRect(0, 0, mBoxWidth, mBoxHeight, mBoxBackgroudPaint);
            // 绘制边框
            canvas.drawRect(0, 0, mBoxWidth, mBoxHeight, mBoxLinePaint);
            //文本坐标Y
            float boxTextY = boxTextHeight;
            // The first two rows (value and time) are drawn in gold; later rows reset the color
            // themselves.
            mBoxTextPaint.setColor(0xFFFFC125);
            // The touch y is shifted by mTopPadding, as for the horizontal line. It is then read
            // on the price axis while inside the price area of height mHeight, and on the volume
            // axis below it.
            if (y - mMinuteChartView.mTopPadding <= mMinuteChartView.mHeight) {
                canvas.drawText(mPriceAxisHelper.getValueAxisStr((y - mMinuteChartView.mTopPadding)), mTextMarginLeft, boxTextY, mBoxTextPaint);
            } else {
                canvas.drawText(mOpenInterestAndVolumeHelper.getValueAxisStr((y - mMinuteChartView.mTopPadding)), mTextMarginLeft, boxTextY, mBoxTextPaint);
            }

            //文本坐标Y
            boxTextY = boxTextY + boxTextHeight;
            // -1 means no minute under the crosshair, so the else branch shows timeStr and "--" in
            // the same row layout.
            if (selectedIndex != -1) {
                // selectedIndex indexes displayLineArr directly, so it must be below its size.
                IMinuteLine minuteLine = displayLineArr.get(selectedIndex);
                //绘制时间
                canvas.drawText(mMinuteChartView.mMinuteTimeFormat.format(minuteLine.getDate()), mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 绘制价格
                boxTextY += (mTextSpace + boxTextHeight);
                mBoxTextPaint.setColor(Color.WHITE);
                canvas.drawText("价格", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                canvas.drawText(mPriceAxisHelper.formatPrice(minuteLine.getLastPrice()), mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 绘制均价
                boxTextY += (mTextSpace + boxTextHeight);
                canvas.drawText("均价", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                // The stored average is divided by getAvgUnitCount before formatting.
                canvas.drawText(mPriceAxisHelper.formatPrice(minuteLine.getAvgPrice() / mMinuteChartView.getAvgUnitCount()), mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 计算涨跌
                boxTextY += (mTextSpace + boxTextHeight);
                canvas.drawText("涨跌", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                // Change is measured against the price axis middle value: last 105 and middle 100
                // give 5, then 5 * 100 / 100 = 5 percent.
                float change = minuteLine.getLastPrice() - mPriceAxisHelper.getMiddleValue();
                canvas.drawText(mPriceAxisHelper.formatPrice(change), mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                // A middle value of 0 makes this float division give Infinity or NaN rather than
                // throw.
                float percent = change * 100 / mPriceAxisHelper.getMiddleValue();// 百分比
                // Math.abs drops the sign, so the percent is shown unsigned; only the change row
                // above carries it.
                String sign = mPriceAxisHelper.formatPricePrecent(Math.abs(percent)) + "%";
                canvas.drawText(sign, mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 成交量
                boxTextY += (mTextSpace + boxTextHeight);
                canvas.drawText("成交量", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                // Holds the volume two minutes back, or 0 when there is none, and is then reused
                // for the change in volume difference.
                long volumeChange2 = 0;
                IMinuteLine minuteLineBefore = null;// 前一分钟
                if (selectedIndex > 0) {
                    minuteLineBefore = displayLineArr.get(selectedIndex - 1);
                    if (selectedIndex > 1) {
                        volumeChange2 = displayLineArr.get(selectedIndex - 2).getVolume();// 2分钟前的成交量
                    }
                    // 当前成交量
                    long volumeChangeBefore = minuteLine.getVolume() - minuteLineBefore.getVolume();
                    canvas.drawText(String.valueOf(volumeChangeBefore), mTextMarginLeft, boxTextY, mBoxTextPaint);
                    // 成交量较前一分钟的变化
                    boxTextY += boxTextHeight;
                    // Difference of consecutive differences: volumes 100, 160, 250 at index 2 give
                    // 90 - 60 = 30, shown red. At index 1 the missing older value is 0, so 100,
                    // 160 give 60 - 100 = -40, shown green.
                    volumeChange2 = volumeChangeBefore - (minuteLineBefore.getVolume() - volumeChange2);
                    mBoxTextPaint.setColor(getColor(volumeChange2));
                    canvas.drawText(String.valueOf(volumeChange2), mTextMarginLeft, boxTextY, mBoxTextPaint);
                } else {
                    // For the first minute there is no earlier line, so the raw volume is shown on
                    // both rows in white.
                    canvas.drawText(String.valueOf(minuteLine.getVolume()), mTextMarginLeft, boxTextY, mBoxTextPaint);
                    boxTextY += boxTextHeight;
                    canvas.drawText(String.valueOf(minuteLine.getVolume()), mTextMarginLeft, boxTextY, mBoxTextPaint);
                }
                // 持仓量
                boxTextY += boxTextHeight;
                // Resets to white because the previous row may have been colored red or green.
                mBoxTextPaint.setColor(Color.WHITE);
                // The label is drawn mTextSpace lower than the running y, and the next step adds
                // the same space.
                canvas.drawText("持仓量", mTextMarginLeft, boxTextY + mTextSpace, mBoxTextPaint);
                boxTextY += (mTextSpace + boxTextHeight);
                canvas.drawText(formatOpenInterest(minuteLine.getOpenInterest()), mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 前一分钟持仓涨跌
                if (minuteLineBefore != null) {
                    // Open interest change from the previous minute, colored by sign; the first
                    // minute shows "--" in white.
                    volumeChange2 = minuteLine.getOpenInterest() - minuteLineBefore.getOpenInterest();
                    mBoxTextPaint.setColor(getColor(volumeChange2));
                    canvas.drawText(String.valueOf(volumeChange2), mTextMarginLeft, boxTextY + boxTextHeight, mBoxTextPaint);
                } else {
                    canvas.drawText("--", mTextMarginLeft, boxTextY + boxTextHeight, mBoxTextPaint);
                }
            } else {
                //绘制时间
                canvas.drawText(timeStr, mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 绘制价格
                boxTextY += (mTextSpace + boxTextHeight);
                mBoxTextPaint.setColor(Color.WHITE);
                canvas.drawText("价格", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                canvas.drawText("--", mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 绘制均价
                boxTextY += (mTextSpace + boxTextHeight);
                canvas.drawText("均价", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                canvas.drawText("--", mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 计算涨跌
                boxTextY += (mTextSpace + boxTextHeight);
                canvas.drawText("涨跌", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                canvas.drawText("--", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                canvas.drawText("--", mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 成交量
                boxTextY += (mTextSpace + boxTextHeight);
                canvas.drawText("成交量", mTextMarginLeft, boxTextY, mBoxTextPaint);
                boxTextY += boxTextHeight;
                canvas.drawText("--", mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 前一分钟成交量涨跌
                boxTextY += boxTextHeight;
                canvas.drawText("--", mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 持仓量
                boxTextY += boxTextHeight;
                canvas.drawText("持仓量", mTextMarginLeft, boxTextY + mTextSpace, mBoxTextPaint);
                boxTextY += (mTextSpace + boxTextHeight);
                canvas.drawText("--", mTextMarginLeft, boxTextY, mBoxTextPaint);
                // 前一分钟持仓涨跌
                canvas.drawText("--", mTextMarginLeft, boxTextY + boxTextHeight, mBoxTextPaint);
            }

            // Undoes the translate so later drawing on this canvas is not offset by startX.
            canvas.restore();
        }
    }

    /**
     * 格式化持仓量
     */
    private String formatOpenInterest(long openInterest) {
        // Values below 100000 are shown as they are; larger ones are shown in units of ten
        // thousand with two decimals, for example 123456 becomes "12.35万".
        if (openInterest < 100000) {
            return String.valueOf(openInterest);
        } else {
            return mDecimalFormat2.format(openInterest / 10000F) + "万";
        }
    }

    /**
     * 获得涨跌颜色
     */
    private int getColor(long changeNum) {
        // Positive is red, negative green, zero white, using the chart view's colors.
        if (changeNum > 0) {
            return mMinuteChartView.mRedColor;
        } else if (changeNum < 0) {
            return mMinuteChartView.mGreenColor;
        } else {
            return mMinuteChartView.mWhiteColor;
        }
    }

    /**
     * 获取提示框文字高度
     *
     * @return 文字高度
     */
    private int getBoxTextHeight() {
        // Measured once; ascent is negative, so descent minus ascent is the full line height,
        // rounded up to whole pixels.
        if (mBoxTextHeight == 0) {
            Paint.FontMetrics metrics = mBoxTextPaint.getFontMetrics();
            mBoxTextHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        }
        return mBoxTextHeight;
    }


}
