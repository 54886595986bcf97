/*
 * Builds the vertical time grid of a minute chart from trading sessions given as HH:mm start and
 * end pairs, and converts between clock times and point indices. setTickTime resets the totals and
 * runs calculateTimeAxis, which walks each session and appends grid lines through addTimeAxis.
 * Each line carries a weight in 15-minute units, and drawTimeAxis divides the width by the summed
 * weight. calculateIndex and getSelectData walk the same session list and both move the first
 * session's start back one minute, matching the point count that starts at 1. setTickTime must run
 * before drawing or converting indices.
 */
package com.github.zaldavex.kchartlib.minute;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeAxisHelper {
    private MinuteChartView2 mMinuteChartView;
    private SimpleDateFormat mMinuteTimeFormat = new SimpleDateFormat("HH:mm");

    /**
     * 时间画笔
     */
    private Paint mTimeAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Baseline offset below the chart for time labels, computed from font metrics on first use; 0
     * means not yet computed.
     */
    private float mTimeAxisTextBaseLine = 0;
    private List<TimeAxis> mTimeAxises = new ArrayList<>();
    private boolean mIsInited = false;
    private Calendar mCurCalendar = Calendar.getInstance();
    private Calendar mStartCalendar = Calendar.getInstance();

    private static final int ONE_MINUTE = 1 * 60 * 1000;

    /**
     * One vertical grid line. axisWeight is its distance from the previous line in quarter hours
     * (4 per hour, 2 per half hour, 1 per quarter), isDash picks the dashed paint, and showDate
     * decides whether dateStr is drawn under it.
     */
    private class TimeAxis {
        public boolean isDash;

        public int axisWeight;

        public String dateStr;

        public boolean showDate;

    }

    /**
     * Sessions in order; items 0 and 1 of each inner list are the start and end as HH:mm.
     */
    private List<List<String>> mTickTime;

    /**
     * 根据分钟来算
     */
    public int getMaxPointCount() {
        return mMaxPointCount;
    }

    private int mMaxPointCount;
    private int mTimeTotalWeight;

    public void setTickTime(String label, List<List<String>> tickTime) {
        this.mTickTime = tickTime;
        mMinuteChartView.log(mTickTime.toString());
        mIsInited = true;
        try {
            mTimeTotalWeight = 0;
            // Starts at 1 because the first session counts one extra point a minute before its
            // start, as calculateIndex and getSelectData do.
            mMaxPointCount = 1;
            mTimeAxises.clear();
            calculateTimeAxis(label);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mMinuteChartView.invalidate();
    }

    public TimeAxisHelper(MinuteChartView2 minuteChartView) {
        this.mMinuteChartView = minuteChartView;
        mTimeAxisTextPaint.setColor(mMinuteChartView.mRedColor);
        mTimeAxisTextPaint.setTextSize(mMinuteChartView.mTextSize);
        mTimeAxisTextPaint.setStrokeWidth(mMinuteChartView.dp2px(0.5f));

    }

    private float getTimeAxisTextBaseLine() {
        if (mTimeAxisTextBaseLine == 0) {
            Paint.FontMetrics fontMetrics = mTimeAxisTextPaint.getFontMetrics();
            mTimeAxisTextBaseLine = (fontMetrics.descent - fontMetrics.ascent - fontMetrics.bottom - fontMetrics.top) / 2;
        }
        return mTimeAxisTextBaseLine;
    }

    public boolean isInited() {
        return mIsInited;
    }

    /**
     * 设置时间,时间在界面上实际不会变
     */
    private void calculateTimeAxis(String label) throws ParseException {
        int splitTimeSize = mTickTime.size();
        List<TimeAxis> timeAxisList = mTimeAxises;
        for (int j = 0; j < splitTimeSize; j++) {
            List<String> splitTime = mTickTime.get(j);
            String date1 = splitTime.get(0);
            String date2 = splitTime.get(1);
            // Both strings parse to times on the same day, so their difference gives the session
            // length; for example, 09:00 to 10:15 gives 75 minutes.
            Date date11 = mMinuteTimeFormat.parse(date1);
            Date date22 = mMinuteTimeFormat.parse(date2);

            long time1 = date11.getTime();
            long time2 = date22.getTime();

            int minute11 = Integer.parseInt(date1.substring(date1.indexOf(":") + 1, date1.length()));
            int allFminutes = (int) ((time2 - time1) / (ONE_MINUTE));
            mMaxPointCount += allFminutes;
            // The first session also gets a solid, labelled line at its start with weight 0, so it
            // sits at x 0.
            if (j == 0) {
                TimeAxis timeAxis = new TimeAxis();
                timeAxis.axisWeight = 0;
                timeAxis.dateStr = date1;
                timeAxis.isDash = false;
                timeAxis.showDate = true;
                timeAxisList.add(timeAxis);
            }

            // Minutes to the next full hour; 60 means the session starts on the hour.
            int firstMinutes = 60 - minute11;
            if (allFminutes >= firstMinutes) {
                // A start off the hour first gets a dashed, labelled line at the next full hour,
                // weighted in whole quarters. For example, 09:30 gives 30 minutes and weight 2.
                if (firstMinutes < 60) {
                    time1 += firstMinutes * ONE_MINUTE;//添加一个y分钟线
                    TimeAxis timeAxis = new TimeAxis();
                    timeAxis.axisWeight = firstMinutes / 15;
                    timeAxis.dateStr = mMinuteTimeFormat.format(new Date(time1));
                    timeAxis.isDash = true;
                    timeAxis.showDate = true;
                    timeAxisList.add(timeAxis);
                    mTimeTotalWeight += timeAxis.axisWeight;
                    allFminutes -= firstMinutes;
                }
                // Then one weight-4 line for each remaining full hour.
                int cc = allFminutes / 60;
                if (cc > 0) {
                    addTimeAxis(timeAxisList, time1, 4, j, cc, allFminutes, date2);
                    mTimeTotalWeight += cc * 4;
                    time1 += cc * 60 * ONE_MINUTE;//添加B个小时线
                    allFminutes -= cc * 60;
                }
            }
            // A remainder that is not whole hours gets half-hour lines and then at most one
            // quarter line. For example, 09:00 to 10:15 yields 10:00 (weight 4, dashed because 15
            // minutes remain) and then 10:15 (weight 1).
            if (allFminutes % 60 != 0) {
                int bb = allFminutes / 30;
                if (bb > 0) {
                    addTimeAxis(timeAxisList, time1, 2, j, bb, allFminutes, date2);
                    mTimeTotalWeight += bb * 2;
                    time1 += bb * 30 * ONE_MINUTE;//添加B个半小时线
                    allFminutes -= bb * 30;
                }
                int aa = allFminutes / 15;
                if (aa != 0) {
                    addTimeAxis(timeAxisList, time1, 1, j, 1, allFminutes, date2);
                    mTimeTotalWeight += 1;
                }
            }
        }

        // The closing line of the last session is labelled, though the label rules below can hide
        // it again.
        if (mTimeAxises.size() > 1) {
            mTimeAxises.get(mTimeAxises.size() - 1).showDate = true; //最后一个点要显示文字
        }

        mMinuteChartView.log("tickType=" + label);
        //隐藏a点  b点
        if (TextUtils.equals("CTP_N_01_00", label) ||
                TextUtils.equals("CTP_N_02_30", label)) {
            for (TimeAxis time : mTimeAxises) {
                if (time.showDate && (TextUtils.equals(time.dateStr, "22:00")
                        || TextUtils.equals(time.dateStr, "02:00")
                        || TextUtils.equals(time.dateStr, "11:00")
                        || TextUtils.equals(time.dateStr, "14:00"))) {
                    time.showDate = false;
                }
            }
        } else if (TextUtils.equals("CTP_N_23_30", label)) {
            for (TimeAxis time : mTimeAxises) {
                if (time.showDate && (TextUtils.equals(time.dateStr, "23:00"))) {
                    time.showDate = false;
                }
            }
        } else if (TextUtils.equals("CTP_Treasury", label)) {
            for (TimeAxis time : mTimeAxises) {
                if (time.showDate && (TextUtils.equals(time.dateStr, "15:00"))) {
                    time.showDate = false;
                }
            }
        } else if (TextUtils.equals("CTP_Stock", label)) {
            for (TimeAxis time : mTimeAxises) {
                if (time.showDate && (TextUtils.equals(time.dateStr, "10:00"))) {
                    time.showDate = false;
                }
            }
        }

    }

    private void addTimeAxis(List<TimeAxis> timeAxisList, long time1, int axisWeight, int j, int stopIndex, int allFminutes, String endTime) {
        // Appends stopIndex lines spaced axisWeight quarters apart, starting after time1. Only
        // hourly lines are labelled, and every line before the last is dashed.
        for (int i = 0; i < stopIndex; i++) {
            TimeAxis timeAxis = new TimeAxis();
            time1 += ONE_MINUTE * axisWeight * 15;
            timeAxis.dateStr = mMinuteTimeFormat.format(new Date(time1));
            timeAxis.axisWeight = axisWeight;
            timeAxis.showDate = axisWeight == 4;
            if (i == stopIndex - 1) {
                // The last line closes the session only when the remaining minutes are a whole
                // number of steps; otherwise it stays dashed.
                if (allFminutes % (axisWeight * 15) == 0) {
                    // In the last session the closing line is solid. Between sessions it takes the
                    // next start as its text, is labelled only when that start ends in 00, and is
                    // dashed only when the sessions join without a gap. For example, 10:15
                    // followed by 10:30 gives a solid, unlabelled line.
                    if (j == mTickTime.size() - 1) {//最后一个时间轴
                        timeAxis.isDash = false;
                    } else {
                        List<String> lastSplitTime = mTickTime.get(j + 1);
                        String startTime = lastSplitTime.get(0);
                        timeAxis.isDash = isTimeContinuous(endTime, startTime);
                        //如果尾巴要画点顺带把点画了
                        timeAxis.dateStr = startTime;
                        if (startTime.endsWith("00")) {
                            timeAxis.showDate = true;
                        }
                    }
                } else {
                    timeAxis.isDash = true;
                }
            } else {
                timeAxis.isDash = true;
            }
            timeAxisList.add(timeAxis);
        }
    }

    private boolean isTimeContinuous(String time1, String time2) {
        // 24:00 followed by 00:00 also counts as continuous.
        return TextUtils.equals(time1, time2) || (time1.equals("24:00") && time2.equals("00:00"));
    }

    /**
     * 绘制时间轴
     */
    public void drawTimeAxis(Canvas canvas, Path path, int width, int height) {
        // Each line's x accumulates its weight times the width per weight unit.
        float sectionLen = width / (float) mTimeTotalWeight;
        int timeAxisSize = mTimeAxises.size();
        float baseY = height + getTimeAxisTextBaseLine();
        float startX = 0f;
        for (int i = 0; i < timeAxisSize; i++) {
            TimeAxis timeAxis = mTimeAxises.get(i);
            path.reset();
            float timeAxisX = startX + timeAxis.axisWeight * sectionLen;
            path.moveTo(timeAxisX, 0);
            path.lineTo(timeAxisX, height);
            canvas.drawPath(path, timeAxis.isDash ? mMinuteChartView.mGridDashLinePaint : mMinuteChartView.mGridSolidLinePaint);
            startX += timeAxis.axisWeight * sectionLen;
            if (timeAxis.showDate) {
                // The first label is left-aligned, the last right-aligned and the rest centred on
                // their line, which keeps the end labels inside the width.
                canvas.drawText(timeAxis.dateStr, i == 0 ? 0 : i == timeAxisSize - 1 ? width - mTimeAxisTextPaint.measureText(timeAxis.dateStr) : timeAxisX - (mTimeAxisTextPaint.measureText(timeAxis.dateStr) / 2), baseY, mTimeAxisTextPaint);
            }
        }
    }

    /**
     * Counts minutes from the shifted first start through the sessions up to the date's time of
     * day. For example, sessions 09:00-10:15 and 10:30-11:30 give 1 for 09:00, 76 for 10:15 and 77
     * for 10:31.
     */
    public int calculateIndex(Date date) {
        mCurCalendar.setTime(date);
        int timeAxisSize = mTickTime.size();
        int index = 0;
        for (int i = 0; i < timeAxisSize; i++) {
            List<String> splitTime = mTickTime.get(i);
            String startTime = splitTime.get(0);
            String endTime = splitTime.get(1);
            int hour2 = Integer.parseInt(endTime.substring(0, endTime.indexOf(":")));
            int minute2 = Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1, endTime.length()));
            try {
                mStartCalendar.setTime(mMinuteTimeFormat.parse(startTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (i == 0) {
                // Matches the extra first point counted in mMaxPointCount.
                mStartCalendar.add(Calendar.MINUTE, -1);
            }
            // The time falls in this session when it is at or after the start with an hour before
            // the end hour, or when it is in the end hour at or before the end minute. Otherwise
            // the whole session length is added and the next session is tried.
            if (((mStartCalendar.get(Calendar.HOUR_OF_DAY) < mCurCalendar.get(Calendar.HOUR_OF_DAY)
                    || (mStartCalendar.get(Calendar.HOUR_OF_DAY) == mCurCalendar.get(Calendar.HOUR_OF_DAY) && mStartCalendar.get(Calendar.MINUTE) <= mCurCalendar.get(Calendar.MINUTE)))
                    && mCurCalendar.get(Calendar.HOUR_OF_DAY) < hour2)
                    || (mCurCalendar.get(Calendar.HOUR_OF_DAY) == hour2 && mCurCalendar.get(Calendar.MINUTE) <= minute2)
                    ) {
                index += 60 * (mCurCalendar.get(Calendar.HOUR_OF_DAY) - mStartCalendar.get(Calendar.HOUR_OF_DAY)) + (mCurCalendar.get(Calendar.MINUTE) - mStartCalendar.get(Calendar.MINUTE));
                break;
            } else {
                index += 60 * (hour2 - mStartCalendar.get(Calendar.HOUR_OF_DAY)) + (minute2 - mStartCalendar.get(Calendar.MINUTE));
            }
        }
        return index;

    }

    /**
     * Subtracts each session's length from position until it fits, then adds the rest in minutes
     * to that session's start. In the example above, position 77 gives 10:31. Only the time of day
     * is meaningful, and a position past the last session returns the current time.
     */
    public Date getSelectData(int position) {
        int splitTimeSize = mTickTime.size();
        for (int i = 0; i < splitTimeSize; i++) {
            List<String> splitTime = mTickTime.get(i);
            String startTime = splitTime.get(0);
            String endTime = splitTime.get(1);
            long startLong = 0;
            long endLong = 0;
            try {
                startLong = mMinuteTimeFormat.parse(startTime).getTime() - (i == 0 ? ONE_MINUTE : 0);
                endLong = mMinuteTimeFormat.parse(endTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int allFminutes = (int) ((endLong - startLong) / (ONE_MINUTE));
            if (position < allFminutes) {
                return new Date(startLong + position * ONE_MINUTE);
            } else {
                position -= allFminutes;
            }

        }
        return new Date();
    }
}
