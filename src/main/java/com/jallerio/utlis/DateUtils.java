package com.jallerio.utlis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Today, "yyyy-MM-dd". */
    public static String getNowDates() {
        return now("yyyy-MM-dd");
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getTimes() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** Now, "HH:mm:ss". */
    public static String getTime() {
        return now("HH:mm:ss");
    }

    /** Now, "HH:mm". */
    public static String getTimess() {
        return now("HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 when it cannot be read. */
    public static long dateToStamps(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Chinese day name, e.g. "星期一". */
    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whether curTime ("HH:mm") lies in range ("HH:mm-HH:mm"): start included, end excluded; an end
     * before the start (or "00:00") means the range runs past midnight.
     */
    public static boolean isInTime(String range, String curTime) {
        String[] args = range.split("-");
        int now = minutes(curTime);
        int start = minutes(args[0]);
        int end = minutes(args[1]);
        if (end <= start) {
            return now >= start || now < end;
        }
        return now >= start && now < end;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Epoch seconds as a relative time: 刚刚, n分钟前, n小时前, n天前, else the date. */
    public static String convertTimeToFormat(long timeStamp) {
        long time = System.currentTimeMillis() / 1000 - timeStamp;
        if (time < 60) {
            return "刚刚";
        } else if (time < 3600) {
            return time / 60 + "分钟前";
        } else if (time < 3600 * 24) {
            return time / 3600 + "小时前";
        } else if (time < 3600 * 24 * 30) {
            return time / 3600 / 24 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeStamp * 1000));
    }
}
