/*
 * Shows an alert toast pinned to the top of the screen across its full width, with a close button
 * and a short vibration. Each call cancels the toast held in sToast and builds a new one from the
 * trade toast layout. It then reaches into the Toast's private mTN and mParams fields by
 * reflection to change the window's flags, animation and size. The close button cancels the
 * current toast and clears sToast. The Vibrator is fetched once from the application object and
 * reused.
 */
package com.qz.trader.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.jallerio.R;
import com.jallerio.databinding.LayoutTradeToastBinding;

import java.lang.reflect.Field;

public class TopToast {

    /**
     * Vibration pattern in milliseconds: wait 100, vibrate 100, pause 100, vibrate 50.
     */
    private static long[] VIBRATOR_PATTER = new long[]{100, 100, 100, 50};

    private static Toast sToast;
    private static Vibrator sVibrator;

    public static void showToast(Context context, String message) {
        showToast(context, message, null);
    }

    public static void showToast(Context context, String message, Drawable closeDrawable) {
        // Only one toast is kept; a new call replaces the one on screen.
        if (sToast != null) sToast.cancel();
        sToast = new Toast(context);
        LayoutTradeToastBinding binding = getLayoutTradeToastBinding(context, closeDrawable);
        sToast.setView(binding.getRoot());
        binding.message.setText(message);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setGravity(Gravity.TOP, 0, 0);

        // Adjust the toast's hidden window params so it spans the full width with a custom animation
        try {
            // These are private platform fields; if either lookup fails, the exception is caught
            // and the toast still shows with its default window params.
            Object mTN = getField(sToast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // Replaces every flag at once, keeping the screen on while the toast shows and
                    // never taking input focus.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.windowAnimations = R.style.TradeToastAnimation;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sToast.show();
        if (sVibrator == null) {
            sVibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // A repeat index of -1 plays the pattern once.
        sVibrator.vibrate(VIBRATOR_PATTER, -1);
    }

    private static LayoutTradeToastBinding getLayoutTradeToastBinding(Context context, Drawable closeDrawable) {
        // Inflated with no parent because the toast owns the root view.
        LayoutTradeToastBinding binding = LayoutTradeToastBinding.inflate(LayoutInflater.from(context), null, false);
        if (closeDrawable != null) {
            binding.close.setImageDrawable(closeDrawable);
        }
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast may already have been closed or replaced, so a null sToast is skipped.
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
        return binding;
    }

    private static Object getField(Object object, String fieldName) throws
            NoSuchFieldException, IllegalAccessException {
        // getDeclaredField looks only in the object's own class, not its superclasses, and a
        // missing field surfaces as NoSuchFieldException to the caller.
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }
}
