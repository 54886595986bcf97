/*
 * Draws a black box with a border on the chart view's canvas that lists the selected item's date,
 * open, high, low and close prices, its change and change percent from the previous item, and its
 * volume and volume difference. The constructor turns dp sizes into pixels through the view and
 * sets up three paints. drawSelector reads the selected index, items and formatters from the view
 * and stacks the text rows down the box. Values are colored by their sign through the getColor
 * overloads, and the line height is measured once and cached.
 */
package com.github.zaldavex.kchartlib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.zaldavex.kchartlib.chart.entity.ICandle;
import com.github.zaldavex.kchartlib.chart.entity.IVolume;

import java.text.DecimalFormat;

public class SelectorHelper {

    /**
     * Supplies the selected index, items, adapter, formatters, padding and dp-to-pixel conversion
     * used for drawing.
     */
    private BaseKChartView mBaseKChartView;

    /**
     * Given in dp and replaced by its pixel value in the constructor, so it must be tall enough
     * for all the stacked rows.
     */
    private int mBoxHeight = 234;

    private int mBoxWidth = 70;

    private int mTextMarginLeft = 3;
    private int mTextSpace = 2;

    private DecimalFormat mDecimalFormat2 = new DecimalFormat("0.00");

    private Paint mBoxLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mBoxBackgroudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mBoxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Context mContext;

    /**
     * Cached text line height in pixels; 0 means it has not been measured yet.
     */
    private int mBoxTextHeight = 0;

    public SelectorHelper(BaseKChartView baseKChartView){
        this.mContext = baseKChartView.getContext();
        this.mBaseKChartView = baseKChartView;

        // These four fields start as dp and hold pixels after this point, so drawSelector always
        // works in pixels.
        mBoxHeight = mBaseKChartView.dp2px(mBoxHeight);
        mBoxWidth = mBaseKChartView.dp2px(mBoxWidth);

        mTextMarginLeft = mBaseKChartView.dp2px(mTextMarginLeft);
        mTextSpace = mBaseKChartView.dp2px(mTextSpace);

        mBoxLinePaint.setColor(Color.parseColor("#FFFFFF"));
        mBoxLinePaint.setStrokeWidth(mBaseKChartView.dp2px(0.5f));
        mBoxLinePaint.setStyle(Paint.Style.STROKE);

        mBoxBackgroudPaint.setColor(Color.parseColor("#000000"));

        mBoxTextPaint.setColor(Color.parseColor("#FFFFFF"));
        mBoxTextPaint.setTextSize(mBaseKChartView.dp2px(12f));
        mBoxTextPaint.setAntiAlias(true);

    }

    /**
     * 画点选框
     * @param canvas
     */
    public void drawSelector(Canvas canvas){
        // Paired with restore at the end, so the translate below does not shift later drawing on
        // the same canvas.
        canvas.save();
        BaseKChartView kChartView = mBaseKChartView;
        int selectedIndex = kChartView.getSelectedIndex();
        //f指的是框的宽度
        float f = mBoxWidth;
        float boxL;
        float boxT = kChartView.getTopPadding();
        // 左上角的位置,根据x轴位置定框在左还是在右
        if (kChartView.translateXtoX(kChartView.getX
                (selectedIndex)) > kChartView.getChartWidth() / 2) {
            // The selected point is in the right half, so the box goes to the left edge and does
            // not cover it.
            boxL = 0;
        } else {
            // For example, with a chart width of 1000 px and a box width of 210 px, the box starts
            // at x = 790.
            boxL = kChartView.getChartWidth() - f;
        }

        int textHeight = getBoxTextHeight();

        ICandle ycOfSelected = null;
        ICandle ySofSelected = (ICandle) kChartView.getItem(selectedIndex);
        // Stays 0 for the first item, so its prices are colored only by their own sign.
        float yesterPrice = 0;
        if(selectedIndex>0) {
            ycOfSelected = (ICandle) kChartView.getItem(selectedIndex - 1);
            yesterPrice = ycOfSelected.getClosePrice();
        }
        // From here on, every coordinate is relative to the box's top-left corner.
        canvas.translate(boxL, boxT);
        //画框
        canvas.drawRect(0, 0, mBoxWidth, mBoxHeight,mBoxBackgroudPaint);
        // The border is drawn after the fill so the stroke stays visible on top of it.
        canvas.drawRect(0, 0, mBoxWidth, mBoxHeight, mBoxLinePaint);
        //时间
        mBoxTextPaint.setColor(0xFFFFC125);
        String text = mBaseKChartView.getSelectorDateTimeFormatter()
                .format(kChartView.getAdapter().getDate(selectedIndex));
        float bot;
        // bot holds the last row's baseline; a label adds mTextSpace + textHeight and a value adds
        // textHeight, e.g. with 20 and 3 the baselines are 20, 43, 63.
        canvas.drawText(text, mTextMarginLeft, bot = textHeight + 0, mBoxTextPaint);
        //开盘
        mBoxTextPaint.setColor(0xFFFFFFFF);
        canvas.drawText("开盘", mTextMarginLeft, bot =(mTextSpace + bot + textHeight), mBoxTextPaint);
        mBoxTextPaint.setColor(getColor(ySofSelected.getOpenPrice() - yesterPrice));
        canvas.drawText(kChartView.getValueFormatter().format(ySofSelected.getOpenPrice())
                , mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
        //最高
        mBoxTextPaint.setColor(0xFFFFFFFF);
        canvas.drawText("最高", mTextMarginLeft, bot =(mTextSpace + bot + textHeight), mBoxTextPaint);
        mBoxTextPaint.setColor(getColor(ySofSelected.getHighPrice() - yesterPrice));
        canvas.drawText(kChartView.getValueFormatter().
                format(ySofSelected.getHighPrice()), mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
        //最低
        mBoxTextPaint.setColor(0xFFFFFFFF);
        canvas.drawText("最低", mTextMarginLeft, bot =(mTextSpace + bot + textHeight), mBoxTextPaint);
        mBoxTextPaint.setColor(getColor(ySofSelected.getLowPrice() - yesterPrice));
        canvas.drawText(kChartView.getValueFormatter().
                format(ySofSelected.getLowPrice()), mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
        //收盘
        mBoxTextPaint.setColor(0xFFFFFFFF);
        canvas.drawText("收盘", mTextMarginLeft, bot =(mTextSpace + bot + textHeight), mBoxTextPaint);
        mBoxTextPaint.setColor(getColor(ySofSelected.getClosePrice() - yesterPrice));
        canvas.drawText(kChartView.getValueFormatter().
                format(ySofSelected.getClosePrice()), mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);

        mBoxTextPaint.setColor(0xFFFFFFFF);
        canvas.drawText("涨跌", mTextMarginLeft, bot =(mTextSpace + bot + textHeight), mBoxTextPaint);
        // With no previous item, two dashes fill the change and percent rows in the current white
        // color.
        if (ycOfSelected == null) {
            canvas.drawText("--", mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
            canvas.drawText("--", mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
        } else {
            //涨跌 涨跌幅
            float cjj = ySofSelected.getClosePrice() - ycOfSelected.getClosePrice();
            mBoxTextPaint.setColor(getColor(cjj));
            String text2 = kChartView.getValueFormatter().
                    format(cjj);
            canvas.drawText(text2, mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);

            // The percent is measured against the previous close, e.g. from 10 to 10.5 gives 5,
            // shown as "5.00%"; Math.abs drops the sign, so only the color shows the direction.
            float zdf = cjj * 100 / ycOfSelected.getClosePrice();
            canvas.drawText(mDecimalFormat2.format(Math.abs(zdf))+"%"
                    , mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
        }

        mBoxTextPaint.setColor(0xFFFFFFFF);
        canvas.drawText("成交量", mTextMarginLeft, bot =(mTextSpace + bot + textHeight), mBoxTextPaint);
        IVolume ySVolume = (IVolume) ySofSelected;
        // The volume is cut to a whole number before it is shown.
        long curVolume = (long)ySVolume.getVolume();
        canvas.drawText(String.valueOf(curVolume), mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
        if (ycOfSelected != null) {
            // The difference from the previous item's volume is colored by its sign.
            long cjl = (long)(curVolume - ((IVolume) ycOfSelected).getVolume());
            mBoxTextPaint.setColor(getColor(cjl));
            canvas.drawText(String.valueOf(cjl), mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
        } else {
            // The first item shows its own volume again in the difference row.
            mBoxTextPaint.setColor(getColor(curVolume));
            canvas.drawText(String.valueOf(curVolume), mTextMarginLeft, bot =(textHeight + bot), mBoxTextPaint);
        }

        canvas.restore();
    }

    /**
     * Line height is ceil(descent − ascent) of the box text paint, measured on first use after the
     * text size was set.
     */
    private int getBoxTextHeight(){
        if(mBoxTextHeight==0){
            Paint.FontMetrics fontMetrics = mBoxTextPaint.getFontMetrics();
            mBoxTextHeight = (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        }
        return mBoxTextHeight;
    }

    /**
     * 获得根据正负着色
     * @param v
     * @return
     */
    private int getColor(float v){

        // A positive value gets one color, a negative value another, and zero gets white.
        if(v>0){
            return 0xFFE9312F;
        }else if(v<0){
            return 0xFF0DCE2D;
        }else{
            return 0xFFFFFFFF;
        }
    }

    /**
     * Long overload for volume values, with the same mapping as the float version.
     */
    private int getColor(long v){

        if(v>0){
            return 0xFFE9312F;
        }else if(v<0){
            return 0xFF0DCE2D;
        }else{
            return 0xFFFFFFFF;
        }
    }

}
