package com.qz.trader.ui.widgets;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qz.trader.manager.SchemeManager;

/**
 * The WebView clients of the H5 pages: web addresses load in the view itself, other schemes
 * (tel:, the app's own scheme...) are opened through SchemeManager; the chrome client passes the
 * title on to the client set with setWebChromeClient.
 */
public class WebClientImpl {

    private Activity mActivity;
    private WebChromeClient mWebChromeClient;

    private final WebViewClient mInnerWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            SchemeManager.getInstance().jumpToActivity(mActivity, url, false);
            return true;
        }
    };

    private final WebChromeClient mInnerWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(view, title);
            }
        }
    };

    public WebClientImpl(Activity activity) {
        mActivity = activity;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        mWebChromeClient = webChromeClient;
    }

    public WebViewClient getInnerWebViewClient() {
        return mInnerWebViewClient;
    }

    public WebChromeClient getInnerWebChromeClient() {
        return mInnerWebChromeClient;
    }
}
