/*
 * Maps a risk figure to a 1–10 score where smaller values score higher. The bands are uneven, and
 * each one includes its upper end. The latest score is kept in a shared static field.
 */
package com.jallerio.utlis;

/**
 * <PRE>
 * 描述：此类用来设置风险控制能力
 * </PRE>
 */
public class RiskControlUtils {
    /**
     * Starts at 10 and is returned unchanged for zero, negative or NaN input, because no band
     * matches those values.
     */
    public static int riskControl=10;

    public static int getRiskControl(float risk_control){
        // Example: 3 gives 10, 3.5 gives 9, and anything above 25 gives 1.
        if (0<risk_control & risk_control<=3) {
            riskControl=10;
        } else if(3<risk_control & risk_control<=5) {
            riskControl=9;
        } else if(5<risk_control & risk_control<=7) {
            riskControl=8;
        } else if(7<risk_control & risk_control<=10) {
            riskControl=7;
        } else if(10<risk_control & risk_control<=12) {
            riskControl=6;
        } else if(12<risk_control & risk_control<=15) {
            riskControl=5;
        } else if(15<risk_control & risk_control<=17) {
            riskControl=4;
        } else if(17<risk_control & risk_control<=20) {
            riskControl=3;
        } else if(20<risk_control & risk_control<=25) {
            riskControl=2;
        } else if(25<risk_control & risk_control<=30) {
            riskControl=1;
        }else if(risk_control>30){
            riskControl=1;
        }
        return riskControl;
    }
}
