/*
 * Pairs an authkey and a subkey as two plain Strings; note the lowercase k in authkey, unlike
 * authKey in the other beans.
 */
package com.qz.trader.ui.trade.model;

import com.qz.trader.common.BaseModel;

public class TradeKeyBean extends BaseModel {

    private String authkey;
    private String subkey;

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public String getSubkey() {
        return subkey;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }
}
