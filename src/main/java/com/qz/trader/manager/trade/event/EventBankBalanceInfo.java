/*
 * Holds bank-side balance details: two double amounts and nineteen String fields, each with a
 * plain getter and setter and nothing else. No field is checked, converted or derived from
 * another, so each value reads back exactly as it was set.
 */
package com.qz.trader.manager.trade.event;

import com.qz.trader.common.BaseModel;

import java.io.Serializable;

/**
 * Unset Strings read back as null and unset amounts as 0.0, so a reader cannot tell a zero balance
 * from an amount that was never filled in.
 */
public class EventBankBalanceInfo extends BaseModel implements Serializable  {

    private double bankFetchAmount;  //可取资金
    private double bankUseAmount ;  //可用资金

    /**
     * ID fields are Strings, so leading zeros and letters survive; compare them with equals, not
     * ==.
     */
    private String brokerBranchID;
    private String bankBranchID;
    private String accountID;

    private String bankID;
    private String currencyID;
    private String brokerID;
    private String regDate;
    private String custType;

    /**
     * tradeTime, tradeDate and tradeDay are never parsed here, so their format is whatever the
     * setter was given, and sorting them compares text, not time.
     */
    private String tradeTime;
    private String tradeDate;
    private String tradeDay;

    /**
     * bankAccount and identifiedCardNo keep the full value passed in; nothing here masks or trims
     * them, so any masking before display is up to the caller.
     */
    private String bankSerial;
    private String bankAccType;
    private String bankAccount;

    private String subkey;
    private String identifiedCardNo;
    private String idCardType;
    private String customerName;
    private String gatewayName;

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(String currencyID) {
        this.currencyID = currencyID;
    }

    public String getBankAccType() {
        return bankAccType;
    }

    public void setBankAccType(String bankAccType) {
        this.bankAccType = bankAccType;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public String getBankSerial() {
        return bankSerial;
    }

    public void setBankSerial(String bankSerial) {
        this.bankSerial = bankSerial;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getBankBranchID() {
        return bankBranchID;
    }

    public void setBankBranchID(String bankBranchID) {
        this.bankBranchID = bankBranchID;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getBrokerBranchID() {
        return brokerBranchID;
    }

    public void setBrokerBranchID(String brokerBranchID) {
        this.brokerBranchID = brokerBranchID;
    }

    public String getIdentifiedCardNo() {
        return identifiedCardNo;
    }

    public void setIdentifiedCardNo(String identifiedCardNo) {
        this.identifiedCardNo = identifiedCardNo;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    /**
     * Both amounts are doubles, so decimal sums can pick up binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; round or format before showing or comparing.
     */
    public double getBankFetchAmount() {
        return bankFetchAmount;
    }

    public void setBankFetchAmount(double bankFetchAmount) {
        this.bankFetchAmount = bankFetchAmount;
    }

    public double getBankUseAmount() {
        return bankUseAmount;
    }

    public void setBankUseAmount(double bankUseAmount) {
        this.bankUseAmount = bankUseAmount;
    }

    public String getTradeDay() {
        return tradeDay;
    }

    public void setTradeDay(String tradeDay) {
        this.tradeDay = tradeDay;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }
}
