package com.qz.trader.ui.home.model;

/**
 * An OAuth client the user has authorised (/v2/user/oauth_ship).
 */
public class OauthShipBean {
    private String client_name;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }
}
