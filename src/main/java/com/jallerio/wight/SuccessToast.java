package com.jallerio.wight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short dark rounded toast in the middle of the screen; a new message replaces the current one.
 */
public class SuccessToast {
    private static Toast sToast;

    public static void showToast(Context context, String message) {
        if (sToast != null) sToast.cancel();
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(app);
        tv.setText(message);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        tv.setBackgroundDrawable(bg);
        sToast = new Toast(app);
        sToast.setView(tv);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }
}
