package com.drarovo.lib.net;

import java.util.HashMap;
import java.util.Map;

public class RequestParamBuilder {
    private final Map<String, String> mParams = new HashMap<>();

    public void add(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> build() {
        return mParams;
    }
}
