/*
 * Records one login response: identifiers and times as Strings, the trading day as an int, and the
 * raw payload kept whole in rawData. Each setter stores its argument unchecked.
 */
package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

public class TradeLoginBean extends BaseModel {


    private String gatewayName;
    private String userID;
    /**
     * tradingDay is an int here, while other beans keep it as a String. An eight-digit day number
     * fits, as int tops out at 2147483647, and an unset value reads as 0.
     */
    private int tradingDay;
    private String sessionID;
    /**
     * rawData keeps the payload text as received; the class does not parse it into the other
     * fields.
     */
    private String rawData;
    private String frontID;
    private String loginTime;
    private String subkey;

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(int tradingDay) {
        this.tradingDay = tradingDay;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getFrontID() {
        return frontID;
    }

    public void setFrontID(String frontID) {
        this.frontID = frontID;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }
}
