package com.qz.trader.ui.user.model;

/**
 * Login result (/v2/user/authorizations, /v2/user/auth_by_token).
 */
public class LoginBean {
    private String token;

    public LoginBean() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
