/*
 * Scales and draws the lower chart area, which holds per-minute volume bars and an open-interest
 * line. notifyDataChange reads the chart's live point list and recomputes the value ranges, the
 * pixel-per-unit factors and the bar widths. It must be called after data or size changes and
 * before drawing. drawAxis draws the dashed grid and labels. The chart's onDraw then uses
 * getVolumeY, getOpenInterestY and getPaint for each point, adding mHeight itself.
 */
package com.github.zaldavex.kchartlib.minute;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class OpenInterestAndVolumeHelper {

    private long mOpenInterestMax;

    private long mOpenInterestMin = Integer.MAX_VALUE;

    private long mVolumeMax;

    private float mOpenInterestScaleY = 1f;

    private float mVolumeScaleY = 1f;

    private MinuteChartView2 mMinuteChartView;

    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mVolumePaintRed = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mVolumePaintGreen = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mVolumePaintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OpenInterestAndVolumeHelper(MinuteChartView2 minuteChartView2) {
        this.mMinuteChartView = minuteChartView2;
        mTextPaint.setColor(this.mMinuteChartView.mRedColor);
        mTextPaint.setStrokeWidth(this.mMinuteChartView.dp2px(0.5f));
        mTextPaint.setTextSize(this.mMinuteChartView.mTextSize);

        mVolumePaintGreen.setColor(minuteChartView2.mGreenColor);
        mVolumePaintRed.setColor(minuteChartView2.mRedColor);
        mVolumePaintWhite.setColor(minuteChartView2.mWhiteColor);
    }

    /**
     * Ranges are rebuilt from scratch on each call, so values from previously removed points do
     * not persist.
     */
    public void notifyDataChange() {
        mOpenInterestMax = Integer.MIN_VALUE;
        mOpenInterestMin = Integer.MAX_VALUE;
        mVolumeMax = 0;

        List<IMinuteLine> points = mMinuteChartView.getPoints();
        int size = points.size();

        long firstPointOpenInterest = 0;
        long previousVolume = 0;

        for (int i = 0; i < size; i++) {
            IMinuteLine point = points.get(i);
            mOpenInterestMax = Math.max(mOpenInterestMax, point.getOpenInterest());
            mOpenInterestMin = Math.min(mOpenInterestMin, point.getOpenInterest());

            // Volumes are cumulative, so the per-minute value is the change from the previous
            // point. The first point counts its whole volume.
            if (i > 0) {
                mVolumeMax = Math.max(mVolumeMax, point.getVolume() - previousVolume);
            } else {
                mVolumeMax = point.getVolume();
            }
            previousVolume = point.getVolume();

            if (i == 0) {
                firstPointOpenInterest = point.getOpenInterest();
            }
        }
        // 首个持仓量与最大持仓量的差
        long _v = 0;
        // The open-interest range is made symmetric about the first point. For example, first =
        // 1000, min = 980 and max = 1050 give the range 950 to 1050.
        if (mOpenInterestMax - firstPointOpenInterest > firstPointOpenInterest - mOpenInterestMin) {
            _v = mOpenInterestMax - firstPointOpenInterest;
        } else {
            _v = firstPointOpenInterest - mOpenInterestMin;
        }
        mOpenInterestMax = firstPointOpenInterest + _v;
        mOpenInterestMin = firstPointOpenInterest - _v;
        // When every value equals the first one, the range would be zero wide. It is replaced by 0
        // to 1 so that the scale division stays finite.
        if (mOpenInterestMax == mOpenInterestMin) {
            // 1/0 是分母不能为0处理  这边表示只有唯一key  显示唯一数据即可
            mOpenInterestMax = 1;
            mOpenInterestMin = 0;
        }
        mOpenInterestScaleY = (float) mMinuteChartView.mVolumeHeight / (mOpenInterestMax - mOpenInterestMin);

        if (mVolumeMax == 0) {
            mVolumeMax = 1;
        }
        mVolumeScaleY = (float) mMinuteChartView.mVolumeHeight / (float) mVolumeMax;

        // Bars fill 80% of a slot, which leaves a gap between neighbouring bars.
        mVolumePaintRed.setStrokeWidth(mMinuteChartView.getPointWidth() * 0.8f);
        mVolumePaintGreen.setStrokeWidth(mMinuteChartView.getPointWidth() * 0.8f);
        mVolumePaintWhite.setStrokeWidth(mMinuteChartView.getPointWidth() * 0.8f);
    }

    /**
     * 绘制成交量与持仓量坐标
     * @param canvas  画布
     * @param gridPath  路径
     */
    public void drawAxis(Canvas canvas,Path gridPath) {
        // The division is on longs, so a range of 103 gives steps of 20 and the label remainder is
        // dropped.
        float valueItem = (mOpenInterestMax - mOpenInterestMin) / 5;
        float volumeItem = mVolumeMax / 5f;
        float volumeItemValue = mMinuteChartView.mVolumeHeight / 5;
        int drawVolumeBottom = mMinuteChartView.mVolumeHeight + mMinuteChartView.mHeight;
        int width = mMinuteChartView.mWidth;

        int pointItemSize = mMinuteChartView.getPoints().size();

        // Only the four inner lines are drawn, because the top and bottom edges of the area are
        // skipped.
        for (int i = 0; i < 6; i++) {
            if (i == 0 || i == 5) {
                continue;
            }
            float volumeY = drawVolumeBottom - volumeItemValue * i;
            gridPath.reset();
            gridPath.moveTo(0, volumeY);
            gridPath.lineTo(width, volumeY);

            canvas.drawPath(gridPath, mMinuteChartView.mGridDashLinePaint);

            if (pointItemSize > 0) {
                // The left label is the volume level and the right label is the open-interest
                // level, right-aligned by measuring its width.
                canvas.drawText(String.valueOf((int) (volumeItem * i)), 0, volumeY - mMinuteChartView.mGridLabelMarginBottom, mTextPaint);
                String label = String.valueOf((long) (mOpenInterestMin + valueItem * i));
                canvas.drawText(label, width - mTextPaint.measureText(label), volumeY - mMinuteChartView.mGridLabelMarginBottom, mTextPaint);
            }
        }
    }

    public float getOpenInterestY(float data) {
        // The maximum maps to 0, the top of the volume area. With a range of 950 to 1050 and a
        // height of 200, 1000 maps to 100.
        return (mOpenInterestMax - data) * mOpenInterestScaleY;
    }

    public float getVolumeY(float data) {
        // Zero maps to mVolumeHeight, the bottom of the area, and mVolumeMax maps to 0.
        return (mVolumeMax - data) * mVolumeScaleY;
    }

    public Paint getPaint(float mOpenPrice, float mPrice) {
        // An open price above the current price gives green, an open price below gives red, and
        // equal prices give white.
        if (mOpenPrice > mPrice) {
            return mVolumePaintGreen;
        } else if (mOpenPrice < mPrice) {
            return mVolumePaintRed;
        } else {
            return mVolumePaintWhite;
        }
    }

    public String getValueAxisStr(float drawY) {
        // Converts a view y coordinate back into a volume. mHeight gives mVolumeMax, and mHeight
        // plus mVolumeHeight gives 0.
        return String.valueOf(mVolumeMax - (long) ((drawY - mMinuteChartView.mHeight) / mMinuteChartView.mVolumeHeight * mVolumeMax));
    }
}
