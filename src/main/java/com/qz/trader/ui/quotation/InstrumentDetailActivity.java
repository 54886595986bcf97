package com.qz.trader.ui.quotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.jallerio.R;
import com.jallerio.databinding.ActivityInstrumentDetailBinding;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventTradeStatusMessage;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.quotation.presenter.PortfolioPresenter;
import com.qz.trader.ui.trade.TradeFragment;
import com.qz.trader.ui.trade.TradeLoginActivity;
import com.qz.trader.ui.trade.presenter.QuickTradePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * Instrument detail: minute chart, K line, order book and the trade page (tab 4), fed with the
 * instrument's quotes; the quick-trade panel slides over the charts.
 */
public class InstrumentDetailActivity extends BaseActivity implements QuoServerManager.IQuoDataListener {

    private static final int TAB_MINUTE = 0;
    private static final int TAB_KLINE = 1;
    private static final int TAB_PANKOU = 2;
    private static final int TAB_TRADE = 4;
    private static final int[] TABS = {TAB_MINUTE, TAB_KLINE, TAB_PANKOU, TAB_TRADE};
    private static final String[] TAB_NAMES = {"分时", "K线", "盘口", "交易"};

    private ActivityInstrumentDetailBinding mBinding;
    private InstrumentBean mCurInstrumentBean;
    private DetailQuoDataBean mCurDetailQuoDataBean;
    private DecimalFormat mPriceDecimalFormat;
    private QuickTradePresenter mQuickTradePresenter;
    private PortfolioPresenter mAddPortfolioPresenter;
    private PortfolioPresenter mDeletePortfolioPresenter;
    private final Fragment[] mFragments = new Fragment[TABS.length];
    private int mCurIndex = -1;
    private boolean mFromLogin;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void startActivity(Context context, InstrumentBean bean) {
        startActivity(context, bean, TAB_MINUTE);
    }

    public static void startActivity(Context context, InstrumentBean bean, int tab) {
        Intent intent = new Intent(context, InstrumentDetailActivity.class);
        intent.putExtra("instrument", bean);
        intent.putExtra("tab", tab);
        intent.putExtra("fromLogin", context instanceof TradeLoginActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurInstrumentBean = (InstrumentBean) getIntent().getSerializableExtra("instrument");
        mFromLogin = getIntent().getBooleanExtra("fromLogin", false);
        mPriceDecimalFormat = createPriceFormat(mCurInstrumentBean);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_instrument_detail);
        mQuickTradePresenter = new QuickTradePresenter(this, mBinding);
        mAddPortfolioPresenter = new PortfolioPresenter(bean -> {
            InstrumentManager.getInstance().addSelfInstrument(bean);
            updateSelfInstrumentBtn();
        });
        mDeletePortfolioPresenter = new PortfolioPresenter(bean -> {
            InstrumentManager.getInstance().deleteSelfInstrument(bean);
            updateSelfInstrumentBtn();
        });

        QuoServerManager.getInstance().addQuoDataListener(this);
        subscribe(mCurInstrumentBean);
        EventBus.getDefault().register(this);

        for (String name : TAB_NAMES) {
            mBinding.tabs.addTab(mBinding.tabs.newTab().setText(name));
        }
        int tab = getIntent().getIntExtra("tab", TAB_MINUTE);
        int index = 0;
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == tab) {
                index = i;
            }
        }
        if (savedInstanceState != null) {
            FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (mFragments[i] != null) {
                    restore.hide(mFragments[i]);
                }
            }
            restore.commit();
        }
        showTab(index);
        mBinding.tabs.getTabAt(mCurIndex).select();
        mBinding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                showTab(t.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }
        });
    }

    private void showTab(int index) {
        if (index == mCurIndex) {
            return;
        }
        if (TABS[index] == TAB_TRADE && !TradeManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, TradeLoginActivity.class);
            intent.putExtra("instrument", mCurInstrumentBean);
            startActivity(intent);
            if (mCurIndex >= 0) {
                mBinding.tabs.getTabAt(mCurIndex).select();
                return;
            }
            index = 0;
        }
        if (mQuickTradePresenter.isShowing()) {
            mQuickTradePresenter.hide();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurIndex >= 0 && mFragments[mCurIndex] != null) {
            transaction.hide(mFragments[mCurIndex]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(TABS[index]);
            transaction.add(R.id.content, mFragments[index], "tab" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commitAllowingStateLoss();
        mCurIndex = index;
        if (mCurDetailQuoDataBean != null) {
            dispatchQuoData(mFragments[index], mCurDetailQuoDataBean);
        }
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_KLINE:
                return new KlineFragment();
            case TAB_PANKOU:
                return new PankouFragment();
            case TAB_TRADE:
                Fragment trade = new TradeFragment();
                Bundle args = new Bundle();
                args.putBoolean("fromLogin", mFromLogin);
                trade.setArguments(args);
                return trade;
            default:
                return new MinuteChartFragment();
        }
    }

    /** Price format with as many decimals as the price tick ("0.2" gives "0.0"). */
    private static DecimalFormat createPriceFormat(InstrumentBean bean) {
        int scale = 0;
        try {
            scale = Math.max(0, new BigDecimal(bean.getPriceTickFormat()).scale());
        } catch (Exception e) {
            // no tick: whole numbers
        }
        StringBuilder pattern = new StringBuilder(scale > 0 ? "0." : "0");
        for (int i = 0; i < scale; i++) {
            pattern.append('0');
        }
        return new DecimalFormat(pattern.toString());
    }

    private void subscribe(InstrumentBean bean) {
        QuoServerManager.getInstance().subscribe(("eTick." + bean.getInstrumentID()).getBytes());
        QuoServerManager.getInstance().subscribe(("eDTick." + bean.getInstrumentID()).getBytes());
        QuoServerManager.getInstance().subscribeLocalData(bean.getInstrumentID());
    }

    private void unSubscribe(InstrumentBean bean) {
        QuoServerManager.getInstance().unSubscribe(("eTick." + bean.getInstrumentID()).getBytes());
        QuoServerManager.getInstance().unSubscribe(("eDTick." + bean.getInstrumentID()).getBytes());
    }

    @Override
    public void onQuoDataReceived(String subKey, Map<String, String> data) {
        if (subKey.startsWith("eTick.")) {
            DetailQuoDataBean bean = new DetailQuoDataBean(subKey, data);
            mHandler.post(() -> onQuoData(bean));
        } else if (subKey.equals("eDTick." + getInstrumentId())) {
            mHandler.post(() -> {
                Fragment pankou = fragmentOf(TAB_PANKOU);
                if (pankou != null) {
                    ((PankouFragment) pankou).updateTradeData(data);
                }
            });
        }
    }

    private void onQuoData(DetailQuoDataBean bean) {
        if (isFinishing()) {
            return;
        }
        Fragment trade = fragmentOf(TAB_TRADE);
        if (TextUtils.equals(bean.getCode(), getInstrumentId())) {
            bean.formatData(mPriceDecimalFormat);
            mCurDetailQuoDataBean = bean;
            for (Fragment fragment : mFragments) {
                if (fragment != null && fragment != trade) {
                    dispatchQuoData(fragment, bean);
                }
            }
            mQuickTradePresenter.updateQuoData();
        }
        if (trade != null) {
            ((TradeFragment) trade).updateQuoData(bean);
        }
    }

    private void dispatchQuoData(Fragment fragment, DetailQuoDataBean bean) {
        if (fragment instanceof MinuteChartFragment) {
            ((MinuteChartFragment) fragment).updateQuoData(bean);
        } else if (fragment instanceof KlineFragment) {
            ((KlineFragment) fragment).updateQuoData(bean);
        } else if (fragment instanceof PankouFragment) {
            ((PankouFragment) fragment).updateQuoData(bean);
        }
    }

    private Fragment fragmentOf(int tab) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == tab) {
                return mFragments[i];
            }
        }
        return null;
    }

    /** Trade logout or a lost trade link: the trade page goes, the minute chart shows instead of it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventTradeStatusMessage event) {
        int index = TABS.length - 1;
        if (mFragments[index] == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(mFragments[index]).commitAllowingStateLoss();
        mFragments[index] = null;
        if (mCurIndex == index) {
            mCurIndex = -1;
            mBinding.tabs.getTabAt(0).select();
        }
    }

    /** Called by the trade page when it switches to another instrument. */
    public void onInstrumentChanged(InstrumentBean bean) {
        if (bean == null || bean.equals(mCurInstrumentBean)) {
            return;
        }
        unSubscribe(mCurInstrumentBean);
        mCurInstrumentBean = bean;
        mCurDetailQuoDataBean = null;
        mPriceDecimalFormat = createPriceFormat(bean);
        subscribe(bean);
        mQuickTradePresenter.onInstrumentChanged();
        for (Fragment fragment : mFragments) {
            if (fragment instanceof MinuteChartFragment) {
                ((MinuteChartFragment) fragment).onInstrumentChanged();
            } else if (fragment instanceof KlineFragment) {
                ((KlineFragment) fragment).onInstrumentChanged();
            } else if (fragment instanceof PankouFragment) {
                ((PankouFragment) fragment).onInstrumentChanged();
            }
        }
        updateSelfInstrumentBtn();
    }

    public void onTradeClicked(View v) {
        if (!TradeManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, TradeLoginActivity.class);
            intent.putExtra("instrument", mCurInstrumentBean);
            startActivity(intent);
            return;
        }
        mQuickTradePresenter.onTradeClicked((ImageButton) v);
    }

    public void onAddSelfInstrumentClicked(View v) {
        String id = InstrumentManager.getInstance().getSelfPortfolioId(getExchangeID(), getInstrumentId());
        if (TextUtils.isEmpty(id)) {
            mAddPortfolioPresenter.add(mCurInstrumentBean);
        } else {
            mCurInstrumentBean.setId(id);
            mDeletePortfolioPresenter.delete(mCurInstrumentBean);
        }
    }

    private void updateSelfInstrumentBtn() {
        boolean self = isInSelfInstrument();
        for (Fragment fragment : mFragments) {
            if (fragment instanceof MinuteChartFragment) {
                ((MinuteChartFragment) fragment).updateSelfInstrumentBtn(self);
            } else if (fragment instanceof KlineFragment) {
                ((KlineFragment) fragment).updateSelfInstrumentBtn(self);
            } else if (fragment instanceof PankouFragment) {
                ((PankouFragment) fragment).updateSelfInstrumentBtn(self);
            }
        }
    }

    public boolean isInSelfInstrument() {
        return !TextUtils.isEmpty(InstrumentManager.getInstance().getSelfPortfolioId(getExchangeID(), getInstrumentId()));
    }

    public InstrumentBean getCurInstrumentBean() {
        return mCurInstrumentBean;
    }

    public DetailQuoDataBean getCurDetailQuoDataBean() {
        return mCurDetailQuoDataBean;
    }

    public DecimalFormat getPriceDecimalFormat() {
        return mPriceDecimalFormat;
    }

    public String getInstrumentId() {
        return mCurInstrumentBean.getInstrumentID();
    }

    public String getExchangeID() {
        return mCurInstrumentBean.getExchangeID();
    }

    public String getDisplayName() {
        return mCurInstrumentBean.getDisplayName();
    }

    /** Contract multiplier used to turn turnover into an average price. */
    public int getAvgUnitCount() {
        return mCurInstrumentBean.getUnitCount();
    }

    @Override
    public void onBackPressed() {
        if (mQuickTradePresenter.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Fragment trade = fragmentOf(TAB_TRADE);
        if (trade != null) {
            ((TradeFragment) trade).willFinish(getInstrumentId());
        }
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        QuoServerManager.getInstance().removeQuoDataListener(this);
        unSubscribe(mCurInstrumentBean);
        mQuickTradePresenter.destroy();
    }
}
