// Stand-in for com.sfit.ctp.info.DeviceInfoManager, the CTP terminal-information collector (native vendor SDK, not
// served): it collects this device's model, OS version and Android ID as UTF-8 bytes.
package com.sfit.ctp.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.Charset;

public class DeviceInfoManager {
    public static byte[] getCollectInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String info = Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";"
                + (androidId == null ? "" : androidId);
        return info.getBytes(Charset.forName("UTF-8"));
    }
}
