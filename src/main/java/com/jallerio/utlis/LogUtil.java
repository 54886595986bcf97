package com.jallerio.utlis;

import com.drarovo.lib.util.L;

/** L's error logging, plus a one-argument form with a fixed tag. */
public class LogUtil extends L {
    public static void e(String msg) {
        e("LogUtil", msg);
    }
}
