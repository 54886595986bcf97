package com.drarovo.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Strings and serialized objects (Base64 of Java serialization) in one preferences file.
 */
public class SharePreferenceUtils {
    private static final String TAG = "SharePreferenceUtils";
    private static final String FILE_NAME = "drarovo_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void saveObject(Context context, String key, Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            L.e(TAG, "saveObject " + key, e);
        }
    }

    public static Object readObject(Context context, String key) {
        String str = getString(context, key);
        if (StringUtil.isNullorEmpty(str)) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            L.e(TAG, "readObject " + key, e);
            return null;
        }
    }
}
