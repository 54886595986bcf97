/*
 * Maps a count to a tier from 1 to 5, with thresholds at 22, 63, 125 and 250. The result is stored
 * in a shared static field.
 */
package com.jallerio.utlis;

/**
 * <PRE>
 * 描述：此类用来设置风险的判断，根据结算次数
 * </PRE>
 */
public class SettementsCountUtils {
    /**
     * Returned unchanged for negative or NaN input, since no band matches those.
     */
    public static int settementsCount=1;

    public static int getSettementsCount(float settements_count){
        if (250<=settements_count) {
            settementsCount=5;
        } else if(125<=settements_count&settements_count<250) {
            // Example: 100 lies in the 63–125 band and gives 3.
            settementsCount=4;
        } else if(63<=settements_count&settements_count<125) {
            settementsCount=3;
        } else if(22<=settements_count&settements_count<63) {
            settementsCount=2;
        } else if(0<=settements_count&settements_count<22) {
            settementsCount=1;
        }
        return settementsCount;
    }
}
