/*
 * Holds one log entry: gateway name, level, content and time as Strings, a numeric code as an int,
 * and a subkey. Nothing is parsed or checked.
 */
package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

public class TradePubLogInfo extends BaseModel {

    /**
     * gatewayName : main
     * logLevel : INFO
     * logCode : 100
     * logContent : 恢复行情连接
     * logTime : 2017-08-25 11:16:17
     */

    private String gatewayName;
    /**
     * logLevel is free text; nothing here restricts it to a fixed set of levels.
     */
    private String logLevel;
    /**
     * logCode defaults to 0 when unset, so a 0 alone does not show whether a code was sent.
     */
    private int logCode;
    private String logContent;
    /**
     * logTime stays the raw String given and is never parsed into a time value.
     */
    private String logTime;
    private String subkey;

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogCode() {
        return logCode;
    }

    public void setLogCode(int logCode) {
        this.logCode = logCode;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }
}
