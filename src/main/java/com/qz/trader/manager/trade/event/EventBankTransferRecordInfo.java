/*
 * Holds one transfer record: serial number, time, bank, currency, amount, title, code, error
 * details and rawData, all with plain getters and setters and no logic.
 */
package com.qz.trader.manager.trade.event;

import com.qz.trader.common.BaseModel;

import java.io.Serializable;

public class EventBankTransferRecordInfo  extends BaseModel implements Serializable  {

    /**
     * As in EventBankTransferInfo, errorID reads 0 and errorMsg null until they are set.
     */
    private int  errorID;
    private String tradeTime;
    /**
     * serialCode is a long rather than a String, so it compares and sorts as a number; unset, it
     * reads 0.
     */
    private long serialCode;
    private String bankID;
    private String bankName;
    private String  currencyID;
    private  double tradeAmount;
    private String tradeTitle;
    private String subkey;
    /**
     * tradeCode and tradeTitle are free-form Strings; nothing here ties one to the other or checks
     * them.
     */
    private String tradeCode;
    /**
     * rawData takes any object and returns the same reference. Java serialization throws
     * NotSerializableException if it holds an object that is not Serializable.
     */
    private Object rawData;
    private String gatewayName;
    private String errorMsg;

    public long getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(long serialCode) {
        this.serialCode = serialCode;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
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

    public Object getRawData() {
        return rawData;
    }

    public void setRawData(Object rawData) {
        this.rawData = rawData;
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

    public String getTradeTitle() {
        return tradeTitle;
    }

    public void setTradeTitle(String tradeTitle) {
        this.tradeTitle = tradeTitle;
    }
}
