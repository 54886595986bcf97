package com.jallerio.wight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down menu of up to four text items, shown under a view of the activity by id. A click
 * reports the item's slot and text.
 */
public class PopupMenu extends PopupWindow {
    public enum MENUITEM {ITEM1, ITEM2, ITEM3, ITEM4}

    public interface OnItemClickListener {
        void onClick(MENUITEM item, String str);
    }

    private final Activity activity;
    private OnItemClickListener listener;

    public PopupMenu(Activity activity, String[] items) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xF0333333);
        bg.setCornerRadius(dp(4));
        content.setBackgroundDrawable(bg);
        int count = Math.min(items.length, MENUITEM.values().length);
        for (int i = 0; i < count; i++) {
            final MENUITEM item = MENUITEM.values()[i];
            final String text = items[i];
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(0x33FFFFFF);
                content.addView(line, new LinearLayout.LayoutParams(-1, 1));
            }
            TextView tv = new TextView(activity);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(dp(16), 0, dp(16), 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(item, text);
                }
            });
            content.addView(tv, new LinearLayout.LayoutParams(-1, dp(44)));
        }
        setContentView(content);
        setWidth(dp(140));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu under the activity's view with this id, right edges aligned. */
    public void showLocation(int resourceId) {
        View anchor = activity.findViewById(resourceId);
        showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
    }
}
