/*
 * Converts a rate into a 1–10 score in ten-point bands and keeps the latest result in a shared
 * static field.
 */
package com.jallerio.utlis;

/**
 * <PRE>
 * 描述：此类用来设置专业交易能力的判断
 * </PRE>
 */
public class AbilityUtils {
    /**
     * Holds the last score. It is returned unchanged when the input matches no band, such as a
     * negative value or NaN.
     */
    public static int ability=1;

    public static int getAbility(float total_rate){
        // Example: 100 or more gives 10, 45.5 falls in the 40–50 band and gives 4, and both bands
        // below 20 give 1.
        if (total_rate>=100) {
            ability=10;
        } else if(90<=total_rate&total_rate<100) {
            ability=9;
        } else if(80<=total_rate&total_rate<90) {
            ability=8;
        } else if(70<=total_rate&total_rate<80) {
            ability=7;
        } else if(60<=total_rate&total_rate<70) {
            ability=6;
        } else if(50<=total_rate&total_rate<60) {
            ability=5;
        } else if(40<=total_rate&total_rate<50) {
            ability=4;
        } else if(30<=total_rate&total_rate<40) {
            ability=3;
        } else if(20<=total_rate&total_rate<30) {
            ability=2;
        } else if(10<=total_rate&total_rate<20) {
            ability=1;
        } else if(0<=total_rate&total_rate<10) {
            ability=1;
        }
        return ability;
    }
}
