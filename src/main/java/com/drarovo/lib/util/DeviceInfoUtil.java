package com.drarovo.lib.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfoUtil {

    /**
     * The ANDROID_ID when the system gives a usable one, otherwise a random UUID (the caller stores
     * it, so it stays the same across launches).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtil.isNullorEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }
}
