/*
 * Carries one settlement record as plain Strings plus a subkey, extending BaseModel. Each setter
 * stores its argument as given, and nothing is parsed or checked.
 */
package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

public class SettlementInfo extends BaseModel {

    private String investorID;
    /**
     * content holds the record text as a single String; the class does no splitting or formatting
     * of it.
     */
    private String content;
    private String tradingDay;
    private String brokerID;
    private String gatewayName;

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getInvestorID() {
        return investorID;
    }

    public void setInvestorID(String investorID) {
        this.investorID = investorID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(String tradingDay) {
        this.tradingDay = tradingDay;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }

    /**
     * Declared after its accessors; Java field order does not matter, so the getter and setter
     * above still use it.
     */
    private String subkey;
}
