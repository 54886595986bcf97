package com.qz.trader.manager.trade.event;

import android.text.TextUtils;

import com.qz.trader.common.BaseModel;

import java.io.Serializable;

/**
 * A bank account bound to the futures account (eBankAccount push). Two messages are equal when all
 * their fields are equal, so a repeated push is kept once.
 */
public class EventBankAccountMessage extends BaseModel implements Serializable {
    private String accountID;
    private String bankAccount;
    private String bankBranchID;
    private String bankID;
    private String brokerBranchID;
    private String brokerID;
    private String currencyID;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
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

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(String currencyID) {
        this.currencyID = currencyID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventBankAccountMessage)) {
            return false;
        }
        EventBankAccountMessage m = (EventBankAccountMessage) o;
        return TextUtils.equals(accountID, m.accountID)
                && TextUtils.equals(bankAccount, m.bankAccount)
                && TextUtils.equals(bankBranchID, m.bankBranchID)
                && TextUtils.equals(bankID, m.bankID)
                && TextUtils.equals(brokerBranchID, m.brokerBranchID)
                && TextUtils.equals(brokerID, m.brokerID)
                && TextUtils.equals(currencyID, m.currencyID);
    }

    @Override
    public int hashCode() {
        return (String.valueOf(bankAccount) + accountID + bankID).hashCode();
    }
}
