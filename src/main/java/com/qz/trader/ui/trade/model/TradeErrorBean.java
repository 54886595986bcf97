/*
 * Holds one error report as plain Strings plus an int error code. Unlike the beans beside it, it
 * does not extend BaseModel, so nothing BaseModel provides applies to it.
 */
package com.qz.trader.ui.trade.model;

public class TradeErrorBean {


    /**
     * gatewayName : main
     * errorMsg : 'NoneType' object has no attribute 'Trading'
     * additionalInfo : onOrder
     * errorID : -3
     * errorTime : 20170825 11:43:30
     */

    private String gatewayName;
    private String errorMsg;
    private String additionalInfo;
    /**
     * subkey and subKey differ only in case and are two separate fields with separate accessors. A
     * value written through one is not visible through the other.
     */
    private String subkey;
    private String authKey;
    /**
     * errorID is an int and defaults to 0 when unset, so a 0 cannot tell "no code" from a real
     * code of 0.
     */
    private int errorID;
    /**
     * errorTime stays the raw String received; it is never parsed into a time value here.
     */
    private String errorTime;
    private String subKey;


    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(String errorTime) {
        this.errorTime = errorTime;
    }



    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getErrorID() {
        return errorID;
    }

    public void setErrorID(int errorID) {
        this.errorID = errorID;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }
}
