// Stand-in for es.dmoral.toasty.Toasty 1.3.0 (not served): coloured toasts configured through Toasty.Config.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static int sTextColor = Color.WHITE;
    private static int sErrorColor = Color.parseColor("#D50000");
    private static int sInfoColor = Color.parseColor("#3F51B5");
    private static int sSuccessColor = Color.parseColor("#388E3C");
    private static int sWarningColor = Color.parseColor("#FFA900");
    private static boolean sTintIcon = true;
    private static int sTextSize = 16;

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, sInfoColor, duration);
    }

    private static Toast custom(Context context, CharSequence message, int tintColor, int duration) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = appContext.getResources().getDisplayMetrics().density;
        TextView text = new TextView(appContext);
        text.setText(message);
        text.setTextColor(sTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sTextSize);
        text.setGravity(Gravity.CENTER);
        int padH = (int) (24 * density);
        int padV = (int) (12 * density);
        text.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tintColor);
        background.setCornerRadius(24 * density);
        text.setBackground(background);
        Toast toast = new Toast(appContext);
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }

    public static class Config {
        private int textColor = sTextColor;
        private int errorColor = sErrorColor;
        private int infoColor = sInfoColor;
        private int successColor = sSuccessColor;
        private int warningColor = sWarningColor;
        private boolean tintIcon = sTintIcon;
        private int textSize = sTextSize;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public Config setInfoColor(int infoColor) {
            this.infoColor = infoColor;
            return this;
        }

        public Config setSuccessColor(int successColor) {
            this.successColor = successColor;
            return this;
        }

        public Config setWarningColor(int warningColor) {
            this.warningColor = warningColor;
            return this;
        }

        public Config tintIcon(boolean tintIcon) {
            this.tintIcon = tintIcon;
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        public void apply() {
            sTextColor = textColor;
            sErrorColor = errorColor;
            sInfoColor = infoColor;
            sSuccessColor = successColor;
            sWarningColor = warningColor;
            sTintIcon = tintIcon;
            sTextSize = textSize;
        }
    }
}
