package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

/**
 * Margin-monitor (CFMMC) login token pushed as eCFMMCToken.
 */
public class TradeCFMMCTokenBean extends BaseModel {
    private String companyID;
    private String userid;
    private String keyid;
    private String password;

    public TradeCFMMCTokenBean() {
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
