package com.qz.trader.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qz.trader.ui.home.WebActivity;

/**
 * Opens what an H5 page asks for: a web address in the in-app WebActivity (or the browser when
 * inApp is false), any other scheme address through the screen that handles it in this app.
 */
public class SchemeManager {
    private static SchemeManager sSchemeManager;

    public static synchronized SchemeManager getInstance() {
        if (sSchemeManager == null) {
            sSchemeManager = new SchemeManager();
        }
        return sSchemeManager;
    }

    private SchemeManager() {
    }

    public void jumpToActivity(Context context, String url, boolean inApp) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            if (inApp) {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
