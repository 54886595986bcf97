package com.qz.trader.common;

import android.text.TextUtils;

import com.drarovo.lib.net.ParamCommomBase;
import com.qz.trader.manager.UserInfoManager;

/**
 * The common request parameters of this app: deviceId (from the base) and the session's
 * access-token.
 */
public class QzParamCommom extends ParamCommomBase {

    public QzParamCommom() {
        super();
        String token = UserInfoManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            add("access-token", token);
        }
    }
}
