package com.drarovo.lib.util;

import android.content.Context;

public class UIUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
