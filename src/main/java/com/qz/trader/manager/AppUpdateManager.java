/*
 * Downloads an updated APK to a fixed file, reports progress through OnUpdateCallback and an
 * ongoing notification, and on success launches the system installer after checking the file's
 * signatures. startDownload first runs init to pick a directory and prepare an empty target file,
 * then hands the URL and that file path to DownloadManager, which reports back through the
 * IDownloadListener methods. Those methods only set mIsDownload and post messages to mHandler, so
 * every callback, notification update, toast and install runs on the handler's thread.
 * mCurProgress and mNotificationbuilder are shared between the handler cases and
 * setUpNotification.
 */
package com.qz.trader.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.drarovo.lib.net.DownloadManager;
import com.drarovo.lib.util.L;
import com.jallerio.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

/**
 * APP升级管理器
 */
public class AppUpdateManager implements DownloadManager.IDownloadListener {

    private static final String TAG = "apkupdate";

    private static final String PROGRESS_NOTIFICATION_CHANNEL_ID = "qz_progress_notify";
    /**
     * Ties progress updates, and the cancel on completion or failure, to the single notification
     * posted by setUpNotification.
     */
    private static final int NOTIFY_ID = 101030;

    public interface OnUpdateCallback {
        void onUpdateStart();
        void onUpdateProgress(int progress);
        void onUpdateEnd();
    }

    /**
     * Message codes posted by the download listener methods and dispatched in mHandler.
     */
    private static final int MSG_DOWNLOAD_START = 1;
    private static final int MSG_DOWNLOAD_COMPLETE = 2;
    private static final int MSG_DOWNLOAD_PROGRESS = 3;
    private static final int MSG_DOWNLOAD_FAILURE = 4;

    private Context mContext;

    private OnUpdateCallback mCallback;

    /**
     * Holds the directory path during the first half of init and the full APK file path once init
     * succeeds; installApk reads it as the file to install.
     */
    private String mDownloadPath = "";

    private String APK_NAME = "QzTrade.apk";

    /**
     * Last whole percentage shown; it is also the starting value of the progress bar when
     * setUpNotification builds the notification.
     */
    private int mCurProgress = 0;

    private boolean mIsDownload = false;

    private DownloadManager mDownloadManager;

    private NotificationManager mNotificationManager;

    private Notification.Builder mNotificationbuilder = null;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this manager; listener callbacks may arrive on another thread and reach the UI
     * only through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_START:
                    mCallback.onUpdateStart();
                    setUpNotification();
                    break;
                case MSG_DOWNLOAD_COMPLETE:
                    mCallback.onUpdateEnd();
                    // The progress notification is removed before installApk runs; a rejected
                    // signature then shows the failure toast instead of starting the installer.
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    int progress = msg.arg1;
                    // The callback and notification are refreshed only when the whole percentage
                    // changes, so many byte updates that all compute to 42% produce one refresh.
                    if (progress != mCurProgress) {
                        mCallback.onUpdateProgress(progress);
                        mCurProgress = progress;

                        // The builder is null until the start message has run setUpNotification;
                        // progress arriving earlier still reaches the callback but not the
                        // notification.
                        if(mNotificationbuilder != null ) {
                            mNotificationbuilder.setContentText(progress + "%")
                                    .setProgress(100, progress, false);
                            mNotificationManager.notify(NOTIFY_ID, mNotificationbuilder.build());
                        }
                    }

                    break;
                case MSG_DOWNLOAD_FAILURE:
                    mCallback.onUpdateEnd();
                    mNotificationManager.cancel(NOTIFY_ID);
                    Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    public AppUpdateManager(Context mContext, OnUpdateCallback callback) {
        // The application context is kept so that this long-lived manager does not hold on to an
        // activity.
        this.mContext = mContext.getApplicationContext();
        this.mCallback = callback;
        mDownloadManager = new DownloadManager(this);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 开始下载APP
     * @param path 下载地址
     */
    public void startDownload(String path){
        // If init cannot create the target file, nothing is downloaded, mIsDownload is left
        // unchanged and no callback fires.
        if(init()){
            mIsDownload = true;
            mDownloadManager.startDownload(path, mDownloadPath);
        }
    }

    private boolean init(){
        String state = Environment.getExternalStorageState();
        // Uses a folder on shared external storage when it is mounted, otherwise an apk folder
        // under the app's cache directory.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            mDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/zhongcai/apk/";
        } else {
            mDownloadPath = mContext.getCacheDir() + "/apk/";
        }

        L.d(TAG, "apk path =" + mDownloadPath);

        File file_download = new File(mDownloadPath);
        if (!file_download.exists()) {
            file_download.mkdirs();
        }

        // A file left by an earlier download is deleted and replaced with an empty one, so each
        // download writes into a fresh file.
        File file_download2 = new File(mDownloadPath + APK_NAME);
        if (file_download2.exists()) {
            file_download2.delete();
        }

        try {
            file_download2.createNewFile();
        } catch (IOException e) {
            L.e(TAG, "init file error", e);
            return false;
        }

        // mDownloadPath becomes the full file path only after the file exists; because the
        // directory is recomputed at the top, calling init again does not append the name twice.
        mDownloadPath = mDownloadPath + APK_NAME;

        return true;
    }

    /**
     * 安装APK
     */
    private void installApk(){

        //隐式启动安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apk = new File(mDownloadPath);

        // A file whose signatures differ from the installed app's is deleted and the install is
        // skipped, with the same failure toast as a download error.
        if (!isSignedLikeInstalledApp(apk)) {
            L.e(TAG, "apk signature mismatch");
            apk.delete();
            Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        // Before Android N the installer gets a file URI; from N on it gets a FileProvider content
        // URI with read permission granted, and getUriForFile requires this authority to match a
        // configured provider.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(apk),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.jallerio.fileProvider",
                    apk), "application/vnd.android.package-archive");
        }
        // NEW_TASK is set in both branches because the intent is started from the application
        // context rather than from an activity.
        mContext.startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature set equals the installed app's; comparing HashSets ignores
     * order and duplicates, and any lookup failure yields false.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDownloadStart() {
        mIsDownload = true;
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
    }

    @Override
    public void onDownloadProgress(long total, long current) {
        mIsDownload = true;
        // Converts bytes to a whole percentage with integer division: total 2,000,000 and current
        // 500,000 give 50. The value is sent as both arg1 and arg2, and the handler reads arg1.
        int progress = (int) (current * 100 / total);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS, progress, progress));
    }

    @Override
    public void onDownloadSuccess(String content, String path) {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
        // The flag is cleared right after posting, so isDownloading can already report false
        // before the handler has run the completion or failure case.
        mIsDownload = false;
    }

    @Override
    public void onDownloadFailure() {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILURE);
        mIsDownload = false;
    }

    public boolean isDownloading(){
        return mIsDownload;
    }

    private void setUpNotification(){

        // The channel is created only if it does not exist yet and is reused afterwards;
        // IMPORTANCE_LOW makes progress updates play no sound.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = mNotificationManager.getNotificationChannel(PROGRESS_NOTIFICATION_CHANNEL_ID);
            if(channel == null) {
                CharSequence name = "下载提醒";
                channel = new NotificationChannel(PROGRESS_NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(true);
                channel.setDescription("显示下载过程及进度");
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        String tickerText =
                mContext.getString(com.drarovo.lib.R.string.app_name) + mContext.getString(R.string.update_start);
        String contentTitle = mContext.getResources().getString(com.drarovo.lib.R.string.app_name);
        String contentText = mCurProgress + "%";
        long when = System.currentTimeMillis();
        Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationbuilder = new Notification.Builder(mContext, PROGRESS_NOTIFICATION_CHANNEL_ID);
        } else {
            mNotificationbuilder = new Notification.Builder(mContext);
        }

        // Ongoing and not auto-cancelled, so the user cannot swipe it away; in this class it is
        // removed only by the cancel calls in the completion and failure cases.
        mNotificationbuilder.setLargeIcon(bitmap1)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(tickerText)
                .setWhen(when)
                .setAutoCancel(false)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setProgress(100, mCurProgress, false)
                .setOngoing(true);
        mNotificationManager.notify(NOTIFY_ID, mNotificationbuilder.build());
    }
}
