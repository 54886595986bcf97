/*
 * Holds the result of one bank transfer: amount, bank, currency, customer and gateway details plus
 * an error code and message, each behind a plain getter and setter with no checks.
 */
package com.qz.trader.manager.trade.event;

import com.qz.trader.common.BaseModel;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String or a primitive.
 */
public class EventBankTransferInfo extends BaseModel implements Serializable  {
    /**
     * errorID is a primitive int, so it reads 0 until set, while errorMsg stays null; check both
     * rather than assume one implies the other.
     */
    private int  errorID;
    private String tradeTime;
    private String bankID;
    private String bankName;
    private String  currencyID;
    /**
     * tradeAmount has no sign or range check; a zero or negative amount is stored as given.
     */
    private  double tradeAmount;
    private String customerName;
    private String subkey;
    private String errorMsg;
    private String gatewayName;

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(String currencyID) {
        this.currencyID = currencyID;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public double getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(double tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public int getErrorID() {
        return errorID;
    }

    public void setErrorID(int errorID) {
        this.errorID = errorID;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }
}
