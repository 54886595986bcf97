/*
 * Maps an amount to a 1–10 tier. The bands are 100,000 wide up to 500,000, then widen, with
 * boundaries at 1, 3, 5 and 7 million. The result is kept in a shared static field.
 */
package com.jallerio.utlis;

/**
 * <PRE>
 * 描述：此类用来根据总资产的判断
 * </PRE>
 */
public class TotalPropertyUtils {
    /**
     * Holds the previous tier. It is returned unchanged only for NaN, because the last branch
     * catches every value below 100,000, including negatives.
     */
    public static int totalProperty=1;
    public static int getTotalProperty(float total_property){
        // Example: 450,000 gives 5, and 2,000,000 gives 7.
        if (total_property>=7000000) {
            totalProperty=10;
        } else if(5000000<=total_property&total_property<7000000) {
            totalProperty=9;
        } else if(3000000<=total_property&total_property<5000000) {
            totalProperty=8;
        } else if(1000000<=total_property&total_property<3000000) {
            totalProperty=7;
        } else if(500000<=total_property&total_property<1000000) {
            totalProperty=6;
        } else if(400000<=total_property&total_property<500000) {
            totalProperty=5;
        } else if(300000<=total_property&total_property<400000) {
            totalProperty=4;
        } else if(200000<=total_property&total_property<300000) {
            totalProperty=3;
        } else if(100000<=total_property&total_property<200000) {
            totalProperty=2;
        } else if(100000>total_property) {
            totalProperty=1;
        }
        return totalProperty;
    }
}
