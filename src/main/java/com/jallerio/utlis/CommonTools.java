package com.jallerio.utlis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qz.trader.utils.MacTools;
import com.qz.trader.utils.ToolUtils;

import java.util.regex.Pattern;

public class CommonTools {

    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True when the text holds a letter, e.g. a price printed as 1.7976931348623157E308. */
    public static boolean judgeContainsStr(String str) {
        return Pattern.compile(".*[a-zA-Z]+.*").matcher(str).matches();
    }

    /** True when the text is letters only. */
    public static boolean isLetter(String str) {
        return str.matches("[a-zA-Z]+");
    }

    public static boolean hasDigit(String str) {
        return Pattern.compile(".*\\d+.*").matcher(str).matches();
    }

    public static boolean isPhoneNum(String str) {
        return str.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isPassPort(String str) {
        return str.matches("^[a-zA-Z0-9]{5,17}$");
    }

    /** Mainland travel permit for Hong Kong and Macao residents: H or M and 8 or 10 digits. */
    public static boolean isHKMAKAO(String str) {
        return str.matches("^[HMhm]([0-9]{10}|[0-9]{8})$");
    }

    /** Officer card: e.g. 南字第12345678号. */
    public static boolean isJunRen(String str) {
        return str.matches("^[\\u4e00-\\u9fa5]字第[0-9a-zA-Z]{4,8}号?$");
    }

    /** Digits only, e.g. the account number in "中财期货_CTP(123456)". */
    public static String RegexMatches3(String str) {
        return str.replaceAll("[^0-9]", "");
    }

    /** Chinese characters only, e.g. "螺纹钢" from "螺纹钢1910". */
    public static String RegexMatches4(String str) {
        return str.replaceAll("[^\\u4e00-\\u9fa5]", "");
    }

    /** Removes the Chinese characters, e.g. "19900101" from "1990年01月01日". */
    public static String replaceChinese(String str) {
        return str.replaceAll("[\\u4e00-\\u9fa5]", "");
    }

    public static String getMac(Context context) {
        return MacTools.getMac(context);
    }

    /** Public address of this device; a network call, so run it off the main thread. */
    public static String getNetIp() {
        return ToolUtils.getNetIp();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void callFastPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
