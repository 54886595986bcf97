package com.jallerio.utlis;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/** JSON to bean and back; bean field names are the JSON keys. */
public class GsonUtil {
    /** Type argument: a JSON object read into a Java bean (the only type the callers use). */
    public static final int JSON_JAVABEAN = 0x00010001;

    /** Returns null when the text cannot be read as the given bean. */
    public static <T> T convertJson2Object(String json, Class<T> cls, int type) {
        try {
            return JSON.parseObject(json, cls, Feature.SupportNonPublicField);
        } catch (Exception e) {
            Log.e("GsonUtil", "type " + type + ": " + e.getMessage());
            return null;
        }
    }

    public static String convertObject2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
