package com.qz.trader.ui.home.model;

/**
 * An OAuth client the user has authorised (/v2/user/oauth_ship).
 */
public class OauthShipBean {
}
