/*
 * Shows styled info toasts through the Toasty library and keeps at most one on screen. init sets
 * Toasty's shared colours, text size and icon tint once. Each showToast cancels the toast still
 * held in sToast before it shows a new one, so rapid calls replace the toast instead of queueing.
 */
package com.qz.trader.ui.widgets;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class MyToast {

    private static Toast sToast;

    public static void init(Context context) {
        // All four message types share one colour, so info, success, warning and error toasts look
        // alike.
        Toasty.Config.getInstance().setErrorColor(0xffea6301)
                .setInfoColor(0xffea6301)
                .setSuccessColor(0xffea6301)
                .setWarningColor(0xffea6301)
                .setTextColor(0xffffffff)
                .tintIcon(false)
                .setTextSize(16)
                .apply();
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        if (sToast != null) sToast.cancel();
        sToast = Toasty.info(context, message, duration, false);
        sToast.show();
    }

    public static void showToast(Context context, @StringRes int messageId, int duration) {
        if (sToast != null) sToast.cancel();
        sToast = Toasty.info(context, context.getString(messageId), duration, false);
        sToast.show();
    }

}
