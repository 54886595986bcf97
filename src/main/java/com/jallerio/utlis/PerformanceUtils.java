package com.jallerio.utlis;

/** Performance score 1..10 from a return rate in percent, on the same scale as AbilityUtils. */
public class PerformanceUtils {
    public static int getPerformance(float rate) {
        return AbilityUtils.getAbility(rate);
    }
}
