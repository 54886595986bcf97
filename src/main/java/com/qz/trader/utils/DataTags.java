/*
 * Shared string tag constants; two of them end with a period.
 */
package com.qz.trader.utils;

public class DataTags {
    public static final String ETIME = "eTimer";
    public static final String ETICK = "eTick.";
    public static final String EDTICK = "eDTick.";

}
