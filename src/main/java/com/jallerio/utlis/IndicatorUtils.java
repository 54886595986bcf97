package com.jallerio.utlis;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/** Narrows each tab (and so its indicator) by the given margins in dip. */
public class IndicatorUtils {
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout strip = null;
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                strip = (LinearLayout) field.get(tabs);
                break;
            } catch (Exception ignored) {
            }
        }
        if (strip == null) {
            return;
        }
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, context.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, context.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
