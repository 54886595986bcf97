/*
 * Wraps android.util.Log so that info and debug output appears only while the static IS_OPEN_LOG
 * switch is true and the message is non-empty, while every error method logs whatever the switch
 * says.
 */
package com.drarovo.lib.util;

import android.util.Log;

public class L {
    public static boolean IS_OPEN_LOG;

    public static void i(String tag, String msg) {
        if (IS_OPEN_LOG && !StringUtil.isNullorEmpty(msg)) {
            Log.i(tag, msg);

        }
    }

    public static void d(String tag, String msg) {
        if (IS_OPEN_LOG && !StringUtil.isNullorEmpty(msg)) {
            Log.d(tag, msg);

        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (IS_OPEN_LOG && !StringUtil.isNullorEmpty(msg)) {
            Log.d(tag, msg, tr);

        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);

    }

    /**
     * With a null throwable, or one whose message is empty, Log.e gets an empty string as its
     * message, so the stack trace is still logged.
     */
    public static void e(String tag, Throwable tr) {
        if (tr != null) {
            if (!StringUtil.isNullorEmpty(tr.getMessage())) {
                Log.e(tag, tr.getMessage(), tr);
            } else {
                Log.e(tag, "", tr);
            }
        } else {
            Log.e(tag, "", tr);

        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);

    }


}
