package com.qz.trader.ui.trade;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallerio.R;
import com.jallerio.databinding.ActivityTradeMarginMonitorCenterBinding;
import com.jallerio.utlis.Constant;
import com.qz.trader.manager.ThreadPoolManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventTradeSubMessage;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.trade.model.TradeCFMMCTokenBean;
import com.qz.trader.ui.trade.presenter.MarginUrlPresenter;
import com.qz.trader.ui.trade.presenter.TradeLoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Margin monitor centre page: logs in with the CFMMC token (the "data" extra, or one pushed while the
 * page is open) and shows the answer; without a token it opens the centre's login page and asks the
 * broker for the token.
 */
public class MarginMonitorCenterActivity extends BaseActivity implements MarginUrlPresenter.IMarginUrlCallback {

    private ActivityTradeMarginMonitorCenterBinding mBinding;
    private MarginUrlPresenter mMarginUrlPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_trade_margin_monitor_center);
        initToolBar();
        mBinding.webview.getSettings().setJavaScriptEnabled(true);
        mBinding.webview.setWebViewClient(new WebViewClient());
        mBinding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mBinding.progress.setProgress(newProgress);
                mBinding.progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mMarginUrlPresenter = new MarginUrlPresenter(this);
        EventBus.getDefault().register(this);
        TradeCFMMCTokenBean token = (TradeCFMMCTokenBean) getIntent().getSerializableExtra("data");
        if (token != null) {
            mMarginUrlPresenter.request(token);
        } else {
            mBinding.webview.loadUrl(Constant.SERVER_URL + "/");
            ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    TradeManager.getInstance().sendReqData(TradeLoginPresenter.getCFMMCTradingAccountToken(TradeManager.getInstance().getAuthKey()));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventTradeSubMessage event) {
        if (event.messageType == EventTradeSubMessage.TYPE_CFMMCTOKEN && event.data instanceof TradeCFMMCTokenBean) {
            mMarginUrlPresenter.request((TradeCFMMCTokenBean) event.data);
        }
    }

    @Override
    public void onMarginUrlResult(String shortMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBinding.webview.loadDataWithBaseURL(Constant.SERVER_URL + "/", shortMsg, "text/html", "utf-8", null);
            }
        });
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
        EventBus.getDefault().unregister(this);
        mMarginUrlPresenter.destroy();
        mBinding.webview.destroy();
        super.onDestroy();
    }
}
