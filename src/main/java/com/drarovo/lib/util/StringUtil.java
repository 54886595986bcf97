package com.drarovo.lib.util;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isNullorEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Mainland mobile number: 11 digits starting with 13..19.
     */
    public static boolean isMobileNO(String mobile) {
        return !isNullorEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }
}
