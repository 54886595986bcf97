package com.github.zaldavex.kchartlib.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the charts. SimpleDateFormat is not thread-safe: use these on the main thread.
 */
public class DateUtil {
    /** Axis and day labels, e.g. "2024/01/05". */
    public static SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    /** Intraday labels, e.g. "01/05 09:35". */
    public static SimpleDateFormat MinuteDateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
    /** Trading days as numbers, e.g. "20240105". */
    public static SimpleDateFormat ymdTimeFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /** Quote date and time, e.g. "20240105 09:35:12". */
    public static SimpleDateFormat longTimeFormat2 = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
}
