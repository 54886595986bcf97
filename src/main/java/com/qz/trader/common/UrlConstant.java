package com.qz.trader.common;

import com.jallerio.utlis.Constant;

/**
 * Server and H5 addresses of the trading module, all on the host of com.jallerio.utlis.Constant.
 */
public final class UrlConstant {

    public static final boolean IS_DEBUG = false;

    /** Base of the v2 REST calls; BasePresenter.getUrl appends the path. */
    public static final String SERVER_URL = "http://" + Constant.HOST + ":8080";

    /** Market-data WebSocket of the minute chart. */
    public static final String MINUTE_MD_URL = "ws://" + Constant.HOST + ":8080/t/md/front/mobile";

    private static final String WEB_URL = SERVER_URL + "/h5";

    public static final String URL_ALGOSTARS = WEB_URL + "/algostars";
    public static final String URL_LIUXUE = WEB_URL + "/liuxue";
    public static final String URL_NEWS = WEB_URL + "/news";
    public static final String URL_REGISTER_AGREEMENT = WEB_URL + "/register-agreement";
    public static final String URL_SHOP = WEB_URL + "/shop";
    public static final String URL_STRATEGY = WEB_URL + "/strategy";

    // the caller appends the version name, user id or token
    public static final String URL_ABOUTUS = WEB_URL + "/aboutus?version=";
    public static final String URL_SHARE = WEB_URL + "/share?uid=";
    public static final String URL_SHARE_RECORD = WEB_URL + "/share-record?access-token=";
    public static final String URL_ACTIVITY = WEB_URL + "/activity?access-token=";
    public static final String URL_CISHA = WEB_URL + "/cisha?access-token=";
    public static final String URL_JOB = WEB_URL + "/job?access-token=";
    public static final String URL_PEIXUN2 = WEB_URL + "/peixun?access-token=";
    public static final String URL_REPORT = WEB_URL + "/report?access-token=";

    private UrlConstant() {
    }
}
