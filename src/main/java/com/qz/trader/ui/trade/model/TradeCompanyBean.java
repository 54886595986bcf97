package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

import java.io.Serializable;

/**
 * A futures company (/v2/quote/broker) with its trade addresses, plus the login account kept in the
 * login history.
 */
public class TradeCompanyBean extends BaseModel implements Serializable {
    private String id;
    private String name;
    private String brokerID;
    private String pubAddress;
    private String reqAddress;
    private String account;
    private String pasword;

    public TradeCompanyBean() {
    }

    public TradeCompanyBean(TradeCompanyBean other) {
        this.id = other.id;
        this.name = other.name;
        this.brokerID = other.brokerID;
        this.pubAddress = other.pubAddress;
        this.reqAddress = other.reqAddress;
        this.account = other.account;
        this.pasword = other.pasword;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getPubAddress() {
        return pubAddress;
    }

    public void setPubAddress(String pubAddress) {
        this.pubAddress = pubAddress;
    }

    public String getReqAddress() {
        return reqAddress;
    }

    public void setReqAddress(String reqAddress) {
        this.reqAddress = reqAddress;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasword() {
        return pasword;
    }

    public void setPasword(String pasword) {
        this.pasword = pasword;
    }
}
