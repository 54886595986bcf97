package com.jallerio.utlis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qz.trader.manager.AppUpdateManager;

/**
 * Compares the newest version the server reported at login ("A_version", download "A_download") with
 * this app's version and offers the download when the server's is newer.
 */
public class UpdateManagers {
    protected final Context mContext;

    public UpdateManagers(Context context) {
        mContext = context;
    }

    /** True when an update is offered; false when the server reported no newer version (or none at all). */
    public boolean checkUpdateInfo() {
        final String newVersion = PrefUtils.getString("A_version", "", mContext);
        final String url = PrefUtils.getString("A_download", "", mContext);
        if (CommonTools.isNull(url) || !isNewer(newVersion, CommonTools.getVersion(mContext))) {
            return false;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("版本更新")
                .setMessage("发现新版本 " + newVersion + "，请更新后使用")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(url);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
        return true;
    }

    private void download(String url) {
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载更新");
        progress.setMax(100);
        progress.setCancelable(false);
        new AppUpdateManager(mContext, new AppUpdateManager.OnUpdateCallback() {
            @Override
            public void onUpdateStart() {
                progress.show();
            }

            @Override
            public void onUpdateProgress(int value) {
                progress.setProgress(value);
            }

            @Override
            public void onUpdateEnd() {
                progress.dismiss();
            }
        }).startDownload(url);
    }

    /** Dotted version comparison ("1.2.10" > "1.2.9"); false when either is empty or not numeric. */
    static boolean isNewer(String server, String current) {
        if (CommonTools.isNull(server) || CommonTools.isNull(current)) {
            return false;
        }
        String[] a = server.trim().split("\\.");
        String[] b = current.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i]) : 0;
                int y = i < b.length ? Integer.parseInt(b[i]) : 0;
                if (x != y) {
                    return x > y;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
