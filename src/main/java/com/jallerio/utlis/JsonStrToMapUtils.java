package com.jallerio.utlis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonStrToMapUtils {
    /** A JSON object as a key-ordered map; nested objects print back as JSON text. */
    public static Map<String, Object> convertJsonStrToMap(String json) {
        // the "subscribe" broadcast also carries plain markers (jiaoyi_success, weituo_success, chedan_success): no topics
        if (!json.trim().startsWith("{")) return new LinkedHashMap<>();
        return JSON.parseObject(json, Feature.OrderedField);
    }
}
