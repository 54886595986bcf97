/*
 * Shows a web page in a DWebView that fills the fragment, with the page's title copied into the
 * binding. initWebView configures storage, caching, JavaScript and mixed content, registers
 * WebJsApi as a JavaScript object, and routes page events through a WebClientImpl wrapper that
 * also receives this fragment's own WebChromeClient. After the URL starts loading, location and
 * phone-state permissions are requested, and a long toast appears if they are not all granted. The
 * web view's pause, resume and destroy follow the fragment's lifecycle.
 */
package com.qz.trader.ui.home.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.qz.trader.common.UrlConstant;
import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.widgets.WebClientImpl;
import com.qz.trader.ui.widgets.WebJsApi;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jallerio.databinding.FragmentQiquanBinding;

import wendu.dsbridge.DWebView;

public class QiQuanFragment extends BaseFragment {

    private FragmentQiquanBinding mBinding;
    private WebClientImpl mWebClientImpl;
    /**
     * This client only mirrors the page title into the binding; it is not set on the web view
     * directly but handed to WebClientImpl, whose inner client is what the web view uses.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mBinding.setTitle(title);
        }


    };

    public QiQuanFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mBinding = FragmentQiquanBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both arguments are null, so the toolbar gets no left icon and no click handler.
        initToolBarLeftMenu(null, null);
        initWebView(mBinding.webview);
        // The URL loads only after initWebView, so the first page already has JavaScript enabled
        // and the JavaScript object registered.
        mBinding.webview.loadUrl(UrlConstant.URL_ALGOSTARS);

        RxPermissions rxPermission = new RxPermissions(this);
        // With several permissions, RxPermissions' request emits a single boolean that is true
        // only when every one is granted; one denial shows the toast.
        rxPermission
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (!granted) {
                        Toast.makeText(view.getContext(), "请去设置开启权限", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void initWebView(DWebView mWebView) {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The object is registered with a null namespace.
        mWebView.addJavascriptObject(new WebJsApi(this), null);

        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure content.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebClientImpl = new WebClientImpl(getActivity());
        mWebClientImpl.setWebChromeClient(mWebChromeClient);
        // Both clients come from the wrapper built above, which was given mWebChromeClient before
        // these calls.
        mWebView.setWebChromeClient(mWebClientImpl.getInnerWebChromeClient());
        mWebView.setWebViewClient(mWebClientImpl.getInnerWebViewClient());
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.webview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.webview.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed in onDestroy, after the fragment's other lifecycle callbacks.
        mBinding.webview.destroy();
    }


}
