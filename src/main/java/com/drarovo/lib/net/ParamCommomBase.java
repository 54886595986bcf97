/*
 * Request parameters that start with the saved device ID under "deviceId", or without it when it
 * is empty; BaseApplication must be created first.
 */
package com.drarovo.lib.net;

import com.drarovo.lib.base.BaseApplication;
import com.drarovo.lib.util.StringUtil;

public class ParamCommomBase extends RequestParamBuilder {
    public ParamCommomBase()
    {
        String deviceId = BaseApplication.getInstance().getDeivceId();
        if(!StringUtil.isNullorEmpty(deviceId)){
            super.add("deviceId",deviceId);
        }
    }
}
