/*
 * Routes a share request to QQ or WeChat by target constant, creating the QQShare and WXShare
 * helpers lazily on first use. Both helpers report to listener fields in this class, which log
 * each result and forward it to a single OnShareCallback. The caller therefore sees one interface
 * whatever the platform. The host Activity must forward onActivityResult, which reaches the QQ
 * helper only once it exists, and must call onDestroy to tear down the WeChat helper.
 */
package com.qz.trader.share;

import android.app.Activity;
import android.content.Intent;

import com.drarovo.lib.util.L;

/**
 * 分享
 */
public class SharePresenter {
    private Activity mActivity;
    private static final String TAG = "share";
    private QQShare mQQShare;
    private WXShare mWXShare;
    /**
     * May be null or set at any time. The listener fields check it on each result, so results that
     * arrive while it is unset are only logged.
     */
    private OnShareCallback mOnShareCallback;

    public final static int SHARETO_QQ = 1;
    public final static int SHARETO_QZONE = 2;
    public final static int SHARETO_WEIXIN = 3;
    public final static int SHARETO_WXTIMELINE = 4;
    public final static int SHARETO_WEIBO = 5;

    public SharePresenter(Activity activity) {
        mActivity = activity;
    }

    public void setOnShareCallback(OnShareCallback callback) {
        mOnShareCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mQQShare != null) {
            mQQShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent data) {

    }

    /**
     * Only the WeChat helper is torn down here. Clearing the field makes getWXShare build a fresh
     * one if another share follows.
     */
    public void onDestroy() {
        if (mWXShare != null) {
            mWXShare.destory();
            mWXShare = null;
        }
    }

    /**
     * Unknown target values are only logged, and nothing is reported to the callback for them.
     */
    public void share(int sharedTo, ShareMediaData mediaData) {
        switch (sharedTo) {
            case SHARETO_QQ:
                getQQShare().shareToQQ(mediaData);
                break;
            case SHARETO_QZONE:
                getQQShare().shareToQzone(mediaData);
                break;
            case SHARETO_WEIBO:
                break;
            case SHARETO_WEIXIN:
                getWXShare().shareSession(mediaData);
                break;
            case SHARETO_WXTIMELINE:
                getWXShare().shareTimeline(mediaData);
                break;
            default:
                L.d(TAG, "unknow share to " + sharedTo);
                break;
        }
    }

    /**
     * QQ and Qzone both open the QQ app, and chat and timeline both open WeChat. No result
     * callback fires from here.
     */
    public void openShare(int sharedTo) {
        switch (sharedTo) {
            case SHARETO_QQ:
            case SHARETO_QZONE:
                getQQShare().openQQ();
                break;
            case SHARETO_WEIBO:
                break;
            case SHARETO_WEIXIN:
            case SHARETO_WXTIMELINE:
                getWXShare().openWX();
                break;
        }
    }

    private WXShare getWXShare() {
        if (mWXShare == null) {
            mWXShare = new WXShare(mActivity, mWXShareResultListener);
        }
        return mWXShare;
    }

    /**
     * Created along with the presenter and handed to every WXShare that this presenter builds.
     */
    private WXShare.IWXShareResultListener mWXShareResultListener = new WXShare.IWXShareResultListener() {

        @Override
        public void onWxShareSuccess() {
            L.d(TAG, "share wx suceess");
            if (mOnShareCallback != null) {
                mOnShareCallback.onShareSuccess();
            }
        }

        @Override
        public void onWxShareFail() {
            L.d(TAG, "share wx fail");
            if (mOnShareCallback != null) {
                mOnShareCallback.onShareFail();
            }
        }
    };

    private QQShare getQQShare() {
        if (mQQShare == null) {
            mQQShare = new QQShare(mActivity, mQQShareResultListener);
        }
        return mQQShare;
    }

    private QQShare.IQQShareResultListener mQQShareResultListener = new QQShare.IQQShareResultListener() {

        @Override
        public void onQQShareSuccess() {
            L.d(TAG, "share qq suceess");
            if (mOnShareCallback != null) {
                mOnShareCallback.onShareSuccess();
            }
        }

        @Override
        public void onQQShareFail() {
            L.d(TAG, "share qq fail");
            if (mOnShareCallback != null) {
                mOnShareCallback.onShareFail();
            }
        }
    };

    public interface OnShareCallback {
        public void onShareSuccess();

        public void onShareFail();
    }
}
