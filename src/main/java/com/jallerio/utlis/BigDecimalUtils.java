package com.jallerio.utlis;

import java.math.BigDecimal;

/** Rounding and division to a fixed number of decimals (half up). */
public class BigDecimalUtils {

    public static double formatDouble2(String value) {
        return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double formatDouble(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double div(double v1, double v2, int scale) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float div1(int v1, int v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double div3(long v1, int v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
