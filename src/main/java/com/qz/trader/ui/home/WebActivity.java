package com.qz.trader.ui.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.databinding.ActivityWebBinding;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.widgets.WebJsApi;

/**
 * In-app browser for the module's H5 pages: loads the "url" extra, titled by the "title" extra or
 * else by the page; the pages reach the app through WebJsApi.
 */
public class WebActivity extends BaseActivity {

    private ActivityWebBinding mBinding;
    private TextView mTitleView;
    private boolean mFixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        initToolBar();
        // the first binding pass writes the toolbar's (empty) title; run it before setting ours
        mBinding.executePendingBindings();
        mTitleView = (TextView) findViewById(R.id.tv_toolbar_title);
        String title = getIntent().getStringExtra("title");
        mFixedTitle = !TextUtils.isEmpty(title);
        mTitleView.setText(title);

        WebSettings settings = mBinding.webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        mBinding.webview.addJavascriptObject(new WebJsApi(this), null);
        mBinding.webview.setWebViewClient(new WebViewClient());
        mBinding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mBinding.progress.setProgress(newProgress);
                mBinding.progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!mFixedTitle) {
                    mTitleView.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mBinding.webview.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mBinding.webview.destroy();
        super.onDestroy();
    }
}
