/*
 * Runs the trading screen inside the instrument detail activity: it shows quotes for one
 * instrument, takes price and lot count from keyboards, hosts four tabbed data views, and shows
 * the account summary. Quotes arrive through updateQuoData and trade events through EventBus. Both
 * feed the price presenter, the open-interest list and updateAccount, which derives equity, usable
 * funds and usage ratio from TradeManager data and reposts them. Switching instrument means
 * unsubscribing the old tick topic, subscribing the new one, rebuilding the price format and
 * resetting the quote rows, in that order. mIsLockInstrument freezes the instrument against every
 * picker, and mHandler moves work from event threads onto the UI thread.
 */
package com.qz.trader.ui.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.manager.NetworkManager;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.manager.ThreadPoolManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventAccountMessage;
import com.qz.trader.manager.trade.event.EventTradeSubMessage;
import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.InstrumentSearchActivity;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.model.AccountInfo;
import com.qz.trader.ui.trade.model.TradeCompanyBean;
import com.qz.trader.ui.trade.model.TradeErrorBean;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.ui.trade.model.TradeOrderDataBean;
import com.qz.trader.ui.trade.presenter.MenuListPresenter;
import com.qz.trader.ui.trade.presenter.PricePresenter;
import com.qz.trader.ui.trade.presenter.TradeLoginOutPresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.jallerio.R;
import com.jallerio.databinding.FragmentTradeBinding;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易详情界面。
 */
public class TradeFragment extends BaseFragment implements View.OnClickListener,
        SelfInstrumentWindow.OnChooseInstrumentListener, PopupWindow.OnDismissListener,
        OpenInterestListView.IOpenInterestChooseListener, TradeLoginOutPresenter.ITradeLoginOutCallback,
        WorkingOrdersView.IWorkingOrderDataListener, PricePresenter.IDataAdapter {
    /**
     * Request code for the instrument search screen; onActivityResult matches it to switch to the
     * chosen instrument.
     */
    private static final int REQUESTCODE_INSTRUMENT = 0x0d;
    /**
     * A RESULT_OK result for this request code makes onActivityResult run the trade logout.
     */
    public static final int REQUESTCODE_TRADEPASSWORD = 0x0e;

    /**
     * Message codes that mHandler switches on; any other code is ignored.
     */
    private static final int MSG_UPDATEACCOUNT = 1;
    private static final int MSG_SHOWERRORMESSAGE = 3;

    /**
     * Shows account figures with at most two decimals and no trailing zeros; with the HALF_UP mode
     * set in onCreate, 12.345 shows as "12.35" and 3.0 as "3".
     */
    private DecimalFormat mAccountFormat = new DecimalFormat("0.##");

    private Animation mRefreshAnimation;//刷新按钮的动画。

    private FragmentTradeBinding mBinding;

    //自选合约窗口。
    private SelfInstrumentWindow mSelfInstrumentWindow;
    //价格键盘窗口。
    private PriceKeyboardWindow mPriceKeyboardWindow;
    //手数键盘窗口。
    private HandcountKeyboardWindow mHandcountKeyboardWindow;

    private MenuListPresenter mMenuListPresenter;

    /**
     * While true, onInstrumentChanged returns early, and both instrument pickers show a locked
     * toast instead of opening.
     */
    private boolean mIsLockInstrument = false;
    private OpenInterestListView mOpenInterestListView;
    private WorkingOrdersView mWorkingOrdersView;
    private EntrustsView mEntrustsView;
    private AllTradedsView mAllTradedsView;
    /**
     * Tag of the tab whose view is in the container; starting at -1 makes the first changeTab(1)
     * always run.
     */
    private int mCurTab = -1;

    /**
     * Stops updateTradeData from starting a second refresh while one is still running.
     */
    private boolean mIsRefreshing = false;
    /**
     * Set by willFinish and onDestroy; the background refresh checks it before posting back to the
     * views.
     */
    private boolean mIsDestoryed = false;

    private PricePresenter mPricePresenter;
    private SendOrderHelper mSendOrderHelper;

    /**
     * Source of the price tick; it must be set before updatePriceFromat runs.
     */
    private InstrumentBean mCurInstrumentBean;
    private DecimalFormat mPriceFormat;
    /**
     * Latest quote for the current instrument; null until the first quote arrives and again right
     * after an instrument switch.
     */
    private DetailQuoDataBean mDetailQuoDataBean;

    /**
     * A single instance that updateAccount overwrites and reposts each time; the funds detail
     * screen is also given this object.
     */
    private EventAccountMessage mCurEventAccountMessage = new EventAccountMessage();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits onEventBusMessage calls to the
        // fragment's life.
        EventBus.getDefault().register(this);
        // Casts the host to InstrumentDetailActivity, so this fragment only works there; the
        // instrument is needed before the price format is built.
        mCurInstrumentBean = ((InstrumentDetailActivity)getActivity()).getCurInstrumentBean();
        updatePriceFromat();
        mAccountFormat.setRoundingMode(RoundingMode.HALF_UP);

        mPricePresenter = new PricePresenter(this);
        // The order helper shares the price presenter, so orders and the price keyboard work from
        // the same price.
        mSendOrderHelper = new SendOrderHelper(this, mPricePresenter);
        mMenuListPresenter = new MenuListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentTradeBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters bind to their views before any price or account update below touches them.
        mMenuListPresenter.initView(mBinding);
        mPricePresenter.initView(mBinding.getRoot());
        // Each tab's tag, 1 to 4, is the key that changeTab switches on.
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText(R.string.tab_chicang).setTag(1));
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText(R.string.tab_guadan).setTag(2));
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText(R.string.tab_weituo).setTag(3));
        mBinding.tabs.addTab(mBinding.tabs.newTab().setText(R.string.tab_chengjiao).setTag(4));
        // The listener is attached after the tabs are added, so the first tab is shown by the
        // explicit changeTab(1) below, not by a callback.
        mBinding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTab((int)tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mBinding.btnRefresh.setImageResource(R.drawable.ic_trade_refresh);
        mBinding.layoutInstrument.setOnClickListener(this);
        mBinding.btnJiawei.setOnClickListener(this);
        mBinding.btnShoushu.setOnClickListener(this);
        mBinding.ivTitleBarBack.setOnClickListener(this);
        mBinding.btnRefresh.setOnClickListener(this);
        mBinding.btnOpenMenu.setOnClickListener(this);
        mBinding.lock.setOnClickListener(this);
        mBinding.selectInstrument.setOnClickListener(this);
        mBinding.layoutAccount.setOnClickListener(this);

        // Fills the instrument name and, if a quote was stored before the view existed, the price
        // rows.
        instrumentUpdated();

        updateAccount();
        // Creates the open-interest list; the block below reads its selected position, so this
        // must come first.
        changeTab(1);
        mSendOrderHelper.initView();
        // updateQuoData keeps a quote that arrives while detached, so that quote reaches the price
        // presenter here.
        if (mDetailQuoDataBean != null) {
            mPricePresenter.updatePrice();
            mPricePresenter.onOpenInterestDataChanged(mCurInstrumentBean.getExchangeID(),
                    mCurInstrumentBean.getInstrumentID(), mOpenInterestListView.getSelectedOpeninterest());
        }
        // Unless opened straight from login, order data is refreshed once, one second after view
        // creation; posting on the root view runs this on the UI thread.
        if (!getArguments().getBoolean("fromLogin")) {
            mBinding.getRoot().postDelayed(() -> TradeManager.getInstance().updateOrderData(false), 1000);
        }
        TradeCompanyBean tradeCompanyBean = TradeManager.getInstance().getTradeCompanyBean();
        // The title shows the broker name and account; a click on it opens the logout dialog.
        mBinding.tvToolbarTitle.setText(getString(R.string.trade_title, tradeCompanyBean.getName(), tradeCompanyBean.getAccount()));
        mBinding.tvToolbarTitle.setOnClickListener(this);

        //此处预加载工作单界面。
        mWorkingOrdersView = new WorkingOrdersView(getActivity());
        // Registering here makes working-order changes call onWorkingOrderDataChanged, so frozen
        // margin and commission reach the account figures before that tab is shown.
        mWorkingOrdersView.setWorkingOrderDataListener(this);
    }

    /**
     * 切换Tab，显示对应的数据界面。
     */
    private void changeTab(int tab) {
        // Selecting the current tab again does nothing. Each view is built on first use and then
        // reused; a new view gets no visibility hint, and a reused one gets true.
        if (mCurTab != tab) {
            mCurTab = tab;
            // Clears every view's hint and empties the container, so only the chosen view stays
            // attached.
            hideDataViews();
            switch (mCurTab) {
                case 1:
                    if (mOpenInterestListView == null) {
                        mOpenInterestListView = new OpenInterestListView(getActivity());
                        mOpenInterestListView.setOpenInterestSelectedListener(this);
                    } else {
                        mOpenInterestListView.setUserVisibleHint(true);
                    }
                    showDataView(mOpenInterestListView);
                    break;
                case 2:
                    if (mWorkingOrdersView == null) {
                        mWorkingOrdersView = new WorkingOrdersView(getActivity());
                    } else {
                        mWorkingOrdersView.setUserVisibleHint(true);
                    }
                    showDataView(mWorkingOrdersView);
                    break;
                case 3:
                    if (mEntrustsView == null) {
                        mEntrustsView = new EntrustsView(getActivity());
                    } else {
                        mEntrustsView.setUserVisibleHint(true);
                    }
                    showDataView(mEntrustsView);
                    break;
                case 4:
                    if (mAllTradedsView == null) {
                        mAllTradedsView = new AllTradedsView(getActivity());
                    } else {
                        mAllTradedsView.setUserVisibleHint(true);
                    }
                    showDataView(mAllTradedsView);
                    break;
            }
        }
    }

    private void showDataView(View view) {
        // The chosen view fills the whole tab container.
        mBinding.tabContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void hideDataViews() {
        if (mOpenInterestListView != null) {
            mOpenInterestListView.setUserVisibleHint(false);
        }
        if (mWorkingOrdersView != null) {
            mWorkingOrdersView.setUserVisibleHint(false);
        }
        if (mEntrustsView != null) {
            mEntrustsView.setUserVisibleHint(false);
        }
        if (mAllTradedsView != null) {
            mAllTradedsView.setUserVisibleHint(false);
        }
        // Removing detaches the views, but the instances stay in their fields, so their data
        // survives tab switches.
        mBinding.tabContent.removeAllViews();
    }

    /**
     * 点击处理，主要包括：选择合约；
     */
    @Override
    public void onClick(View v) {
        // One listener serves all the clickable views, matched by identity against the binding
        // fields.
        if (mBinding.layoutInstrument == v) {
            if (!mIsLockInstrument) {
                // Keeps the trigger highlighted until onDismiss clears it.
                mBinding.layoutInstrument.setSelected(true);
                // The window is built once and reused; this fragment gets the choice through
                // onInstrumentChanged and the dismissal through onDismiss.
                if (mSelfInstrumentWindow == null) {
                    mSelfInstrumentWindow = new SelfInstrumentWindow(getActivity(), this);
                    mSelfInstrumentWindow.setOnDismissListener(this);
                }
                mSelfInstrumentWindow.show(getActivity());
            } else {
                MyToast.showToast(getActivity(), R.string.instrument_locked, Toast.LENGTH_SHORT);
            }
        } else if (mBinding.btnJiawei == v) {
            mBinding.btnJiawei.setSelected(true);
            if (mPriceKeyboardWindow == null) {
                mPriceKeyboardWindow = new PriceKeyboardWindow(getActivity(), mPricePresenter);
                mPriceKeyboardWindow.setOnDismissListener(this);
            }
            // Before the first quote arrives, the keyboard gets "0" for both price limits.
            String upperLimit = mDetailQuoDataBean != null ? mDetailQuoDataBean.upperLimitStr : "0";
            String lowerLimit = mDetailQuoDataBean != null ? mDetailQuoDataBean.lowerLimitStr : "0";
            mPriceKeyboardWindow.show(getActivity(), mCurInstrumentBean.getPriceTickFormat(), upperLimit, lowerLimit);
        } else if (mBinding.btnShoushu == v) {
            mBinding.btnShoushu.setSelected(true);
            if (mHandcountKeyboardWindow == null) {
                mHandcountKeyboardWindow = new HandcountKeyboardWindow(getActivity(), mBinding.handCount);
                mHandcountKeyboardWindow.setOnDismissListener(this);
            }
            // The keyboard writes into handCount, using the quote, the instrument and the selected
            // position to size its choices.
            mHandcountKeyboardWindow.show(getActivity(), mDetailQuoDataBean, mCurInstrumentBean, mOpenInterestListView.getSelectedOpeninterest());
        } else if (mBinding.ivTitleBarBack == v) {
            getActivity().finish();
        } else if (mBinding.btnRefresh == v) {
            updateTradeData();
        } else if (mBinding.lock == v) {
            // XOR flips the lock; the icon follows the new state, and only locking shows a toast.
            mIsLockInstrument ^= true;
            mBinding.lock.setImageResource(mIsLockInstrument ? R.drawable.ic_tradelogin_pw_save : R.drawable.ic_tradelogin_pw_normal);
            if (mIsLockInstrument) {
                MyToast.showToast(getActivity(), R.string.cur_instrument_locked, Toast.LENGTH_SHORT);
            }
        } else if (mBinding.selectInstrument == v) {
            if (!mIsLockInstrument) {
                Intent intent = new Intent(getActivity(), InstrumentSearchActivity.class);
                // The "select" extra asks the search screen to return a choice; it comes back
                // through onActivityResult.
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUESTCODE_INSTRUMENT);
            } else {
                MyToast.showToast(getActivity(), R.string.instrument_locked, Toast.LENGTH_SHORT);
            }
        }else if (mBinding.tvToolbarTitle == v) {
            exitTradeLogin();
        } else if (v == mBinding.btnOpenMenu) {
            mBinding.drawerLayout.openDrawer(GravityCompat.END);
        } else if (v == mBinding.layoutAccount) {
            Intent intent = new Intent(v.getContext(), FundsDetailActivity.class);
            // Passes the shared account message that updateAccount last filled.
            intent.putExtra("data", getEventAccountMessage());
            startActivity(intent);
        }
    }

    /**
     * Built on first use and reused on later calls; its positive button logs out through a
     * presenter that is also created lazily.
     */
    private TradeBaseDialog mExitTradeBaseDialog;
    public void exitTradeLogin() {
        if (mExitTradeBaseDialog == null) {
            mExitTradeBaseDialog = new TradeBaseDialog(getActivity());
            mExitTradeBaseDialog.setTitle(R.drawable.ic_trade_exit, R.string.loginout_trade);
            mExitTradeBaseDialog.setMessage(getString(R.string.exit_trade_tips), 1);
            mExitTradeBaseDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mExitTradeBaseDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mTradeLoginOutPresenter == null) {
                        mTradeLoginOutPresenter = new TradeLoginOutPresenter(TradeFragment.this);
                    }
                    // The result comes back in onTradeLoginOutResult, which dismisses this dialog
                    // on success.
                    mTradeLoginOutPresenter.loginOut();
                }
            });
        }
        mExitTradeBaseDialog.show();
    }

    @Override
    public void onInstrumentChanged(InstrumentBean instrument) {
        // Ignored while the instrument is locked or when no instrument is given.
        if (mIsLockInstrument || instrument == null) {
            return;
        }
        // Same instrument: the current quote stays valid, so only position-based prices and the
        // account are refreshed.
        if (this.mCurInstrumentBean != null && this.mCurInstrumentBean.equals(instrument)) {//如果是同一个合约，则无需重新取quo数据。
            onOpenInterestDataChanged();
            return;
        }
        //此处清除之前合约的quo数据。
        mDetailQuoDataBean = null;
        // Clears the price rows so the old instrument's numbers don't stay on screen until the new
        // quote arrives.
        reset();
        // Still uses the old instrument. Its tick topic is dropped only when the open-interest
        // list holds no position in it, so held positions keep getting quotes for their profit.
        if (mOpenInterestListView == null || !mOpenInterestListView.isContainInstrument(mCurInstrumentBean.getInstrumentID())) {
            QuoServerManager.getInstance().unSubscribe(("eTick." + mCurInstrumentBean.getInstrumentID()).getBytes());
        }
        this.mCurInstrumentBean = instrument;
        // The topic is "eTick." plus the instrument ID, sent as bytes; local data is subscribed
        // for the same ID.
        QuoServerManager.getInstance().subscribe(("eTick." + mCurInstrumentBean.getInstrumentID()).getBytes());
        QuoServerManager.getInstance().subscribeLocalData(mCurInstrumentBean.getInstrumentID());
        // The format is rebuilt before any quote for the new instrument is formatted.
        updatePriceFromat();
        instrumentUpdated();
        onOpenInterestDataChanged();
        // The lot count defaults to the usable position in the new instrument, or 1 when none is
        // held.
        mBinding.handCount.setText(String.valueOf(getUsablePositionCount()));

        ((InstrumentDetailActivity)getActivity()).onInstrumentChanged(mCurInstrumentBean);
    }

    public FragmentTradeBinding getBinding() {
        return mBinding;
    }

    private void updatePriceFromat() {
        // Builds a pattern with as many decimals as the tick's scale: tick "0.05" has scale 2 and
        // gives "0.00", "0.2" gives "0.0", and "1" gives "0".
        BigDecimal priceTick = new BigDecimal(mCurInstrumentBean.getPriceTickFormat());
        StringBuffer formatStr = new StringBuffer();
        formatStr.append(0);
        int size = priceTick.scale();
        for(int i = 0; i < size; i++) {
            if (i == 0) {
                formatStr.append('.');
            }
            formatStr.append(0);
        }
        mPriceFormat = new DecimalFormat(formatStr.toString());
    }

    private void instrumentUpdated() {
        // Can run before the view exists or after detach; it does nothing then.
        if (mBinding == null || getActivity() == null) {
            return;
        }
        mBinding.instrumentName.setText(mCurInstrumentBean.getDisplayName());
        // The price rows are filled only when the stored quote's code matches the current
        // instrument.
        if (mDetailQuoDataBean != null && TextUtils.equals(mDetailQuoDataBean.getCode(), mCurInstrumentBean.getInstrumentID())) {
            mBinding.sellPrice.setText(getActivity().getString(R.string.sell_s, mDetailQuoDataBean.askPrice1Str));
            mBinding.sellCount.setText(String.valueOf(mDetailQuoDataBean.askVolume1));
            mBinding.buyPrice.setText(getActivity().getString(R.string.buy_s, mDetailQuoDataBean.bidPrice1Str));
            mBinding.buyCount.setText(String.valueOf(mDetailQuoDataBean.bidVolume1));
            mBinding.newPrice.setText(getActivity().getString(R.string.new_s, mDetailQuoDataBean.getLastPriceStr()));
            mBinding.newCount.setText(String.valueOf(mDetailQuoDataBean.getVolume()));
        }
    }

    private void reset() {
        mBinding.sellPrice.setText(null);
        mBinding.sellCount.setText(null);
        mBinding.buyPrice.setText(null);
        mBinding.buyCount.setText(null);
        mBinding.newPrice.setText(null);
        mBinding.newCount.setText(null);
    }

    @Override
    public void onDismiss() {
        // One dismiss listener serves all three popup windows, so it clears all three highlights.
        mBinding.layoutInstrument.setSelected(false);
        mBinding.btnJiawei.setSelected(false);
        mBinding.btnShoushu.setSelected(false);
    }

    public void updateQuoData(DetailQuoDataBean data) {
        // While detached, the quote is stored without formatting or a code check; onViewCreated
        // picks it up later.
        if (getActivity() == null) {
            mDetailQuoDataBean = data;
            return;
        }
        // With no current instrument any quote is accepted; otherwise only a matching code updates
        // the top rows.
        if (mCurInstrumentBean == null || TextUtils.equals(data.getCode(), mCurInstrumentBean.getInstrumentID())) {
            data.formatData(mPriceFormat);
            // After startup or an instrument switch the stored quote is null, so the first new
            // quote resets the price presenter before updating it.
            boolean isFirst = mDetailQuoDataBean == null;
            mDetailQuoDataBean = data;
            if (isFirst && mPricePresenter != null) {
                mPricePresenter.resetPrice();
            }
            if (mPricePresenter != null) {
                mPricePresenter.updatePrice();
            }
            instrumentUpdated();
        }
        // Every quote, even one for another instrument, reaches the open-interest list, whose
        // position profit feeds the account figures.
        if (mOpenInterestListView != null) {
            mOpenInterestListView.updateQuoData(data);
            updateAccount();
        }
    }

    @Override
    public DetailQuoDataBean getCurrentQuoData() {
        return mDetailQuoDataBean;
    }

    private void updateAccount() {
        // Nothing is shown or posted until TradeManager has account info.
        AccountInfo accountInfo = TradeManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            // Uses the list's live position profit when the list exists, and the account's own
            // figure otherwise.
            double totalPositionProfit = mOpenInterestListView != null ? mOpenInterestListView.getTotalPositionProfit() : accountInfo.getPositionProfit();
            // Example: preBalance 100000 with the credit, mortgage, withdraw, deposit and cashIn
            // terms at 0, position profit 500, close profit 200 and commission 50 gives 100000 +
            // 500 + 200 - 50 = 100650.
            double quanyi = accountInfo.getPreBalance() - accountInfo.getPreCredit() - accountInfo.getPreMortgage() + accountInfo.getMortgage()
                    - accountInfo.getWithdraw() + accountInfo.getDeposit() + totalPositionProfit
                    + TradeManager.getInstance().getOpenInterestDataHelper().getTotalCloseProfit() + accountInfo.getCashIn()
                    - TradeManager.getInstance().getOpenInterestDataHelper().getTotalCommission();
            mBinding.quanyi.setText(getActivity().getString(R.string.quanyi, mAccountFormat.format(quanyi)));
            // Usable funds are equity minus margin and minus the working orders' frozen margin and
            // commission; with margin 20000, frozen margin 5000 and frozen commission 130, 100650
            // gives 75520.
            double usable = quanyi - TradeManager.getInstance().getOpenInterestDataHelper().getTotalMargin()
                            - (mWorkingOrdersView != null ? mWorkingOrdersView.getTotalFrozenMargin() : 0)
                            - (mWorkingOrdersView != null ? mWorkingOrdersView.getTotalFrozenCommission() : 0);
            mBinding.usable.setText(getActivity().getString(R.string.usable, mAccountFormat.format(usable)));
            // The share of equity in use, as a percent; (100650 - 75520) / 100650 * 100 ≈ 24.9677,
            // shown as "24.97". Zero or negative equity gives 0.
            double percent = quanyi > 0 ? (quanyi - usable) / quanyi * 100 : 0;
            mBinding.useRatio.setText(getActivity().getString(R.string.use_ratio,
                    mAccountFormat.format(percent)) + "%");
            // The same figures are stored into the shared message and posted to EventBus on each
            // update.
            mCurEventAccountMessage.setQuanyi(quanyi);
            mCurEventAccountMessage.setAvailable(usable);
            mCurEventAccountMessage.setAvailableRatio(percent);
            mCurEventAccountMessage.setCloseProfit(TradeManager.getInstance().getOpenInterestDataHelper().getTotalCloseProfit());
            mCurEventAccountMessage.setPositionProfit(mOpenInterestListView != null ? mOpenInterestListView.getTotalPositionProfit() : accountInfo.getPositionProfit());
            mCurEventAccountMessage.setMargin(TradeManager.getInstance().getOpenInterestDataHelper().getTotalMargin());
            mCurEventAccountMessage.setFrozenMargin(mWorkingOrdersView != null ? mWorkingOrdersView.getTotalFrozenMargin() : 0);
            mCurEventAccountMessage.setCommission(TradeManager.getInstance().getOpenInterestDataHelper().getTotalCommission());
            mCurEventAccountMessage.setFrozenCommission(mWorkingOrdersView != null ? mWorkingOrdersView.getTotalFrozenCommission() : 0);
            EventBus.getDefault().post(mCurEventAccountMessage);
        }
    }

    public EventAccountMessage getEventAccountMessage() {
        return mCurEventAccountMessage;
    }

    public void willFinish(String instrument) {
        // Stops a pending refresh from posting back once the screen is closing.
        mIsDestoryed = true;
        if (!TextUtils.equals(instrument, mCurInstrumentBean.getInstrumentID())) {//当前关闭的界面与订阅的不同时，需要在此处取消订阅。
            QuoServerManager.getInstance().unSubscribe(("eTick." + mCurInstrumentBean.getInstrumentID()).getBytes());
        }
        // The list gets the closing instrument too, to settle its own subscriptions.
        mOpenInterestListView.willFinish(instrument);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestoryed = true;
        // Stops the refresh spin before the views go away.
        mBinding.btnRefresh.clearAnimation();
        // After this, EventBus no longer calls onEventBusMessage on this fragment.
        EventBus.getDefault().unregister(this);
        if (mOpenInterestListView != null) {
            mOpenInterestListView.destroy();
        }
        if (mExitTradeBaseDialog != null) {
            mExitTradeBaseDialog.dismiss();
        }
        if (mWorkingOrdersView != null) {
            mWorkingOrdersView.destroy();
        }
        if (mEntrustsView != null) {
            mEntrustsView.destroy();
        }
        if (mAllTradedsView != null) {
            mAllTradedsView.destroy();
        }
        if (mSelfInstrumentWindow != null) {
            mSelfInstrumentWindow.dismiss();
        }
        if (mPriceKeyboardWindow != null) {
            mPriceKeyboardWindow.dismiss();
        }
        if (mHandcountKeyboardWindow != null) {
            mHandcountKeyboardWindow.dismiss();
        }
        // Called without a null check, since the helper is created in onCreate.
        mSendOrderHelper.destroy();
    }

    @Override
    public String getPriceTick() {
        return mCurInstrumentBean.getPriceTickFormat();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_INSTRUMENT && resultCode == Activity.RESULT_OK) {
            // The chosen instrument comes back in the "data" extra; onInstrumentChanged ignores
            // null and respects the lock.
            InstrumentBean instrumentBean = (InstrumentBean)data.getSerializableExtra("data");
            onInstrumentChanged(instrumentBean);
        } else if (requestCode == REQUESTCODE_TRADEPASSWORD && resultCode == Activity.RESULT_OK) {
            if (mTradeLoginOutPresenter == null) {
                mTradeLoginOutPresenter = new TradeLoginOutPresenter(this);
            }
            mTradeLoginOutPresenter.loginOut();
        }
    }

    public InstrumentBean getCurInstrumentBean() {
        return mCurInstrumentBean;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(EventTradeSubMessage event) {
        if (event != null) {
            switch (event.messageType) {
                case 2:
                    onTradeErrorDataReceived((String)event.data);
                    break;
                case 3:
                    onTradeAccountDataReceived((AccountInfo)event.data);
                    break;
                case 4:
                    onTradeOrderDataReceived((TradeOrderDataBean)event.data);
                    break;
            }
        }
    }

    private void onTradeErrorDataReceived(String data) {
        // The error JSON is parsed; empty messages are dropped, and the "CTP:" prefix is removed
        // before the text goes to mHandler for a toast.
        TradeErrorBean tradeError = JSON.parseObject(data, TradeErrorBean.class);
        if (!TextUtils.isEmpty(tradeError.getErrorMsg())) {
            tradeError.setErrorMsg(tradeError.getErrorMsg().replace("CTP:", ""));
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOWERRORMESSAGE, tradeError.getErrorMsg()));
        }
    }

    private void onTradeAccountDataReceived(AccountInfo accountInfo) {
        // The account object itself is not read; the message only makes updateAccount recompute on
        // the handler's thread, and it is skipped before the view exists or after detach.
        if (mBinding == null || getActivity() == null) {
            return;
        }
        mHandler.sendEmptyMessage(MSG_UPDATEACCOUNT);
    }

    private void onTradeOrderDataReceived(TradeOrderDataBean tradeOrder) {
        // Order data is refreshed first, then each view that has been created is told to reload.
        TradeManager.getInstance().updateOrderData(false);
        if (mEntrustsView != null) {
            mEntrustsView.onDataUpdated();
        }
        if (mAllTradedsView != null) {
            mAllTradedsView.onDataUpdated();
        }
        if (mWorkingOrdersView != null) {
            mWorkingOrdersView.onDataUpdated();
        }
    }

    /**
     * On reconnect only the working-orders view is reloaded.
     */
    public void onNetworkConnected() {
        if (mWorkingOrdersView != null) {
            mWorkingOrdersView.onDataUpdated();
        }
    }

    /**
     * The no-argument Handler runs on the looper of the thread that builds this fragment; messages
     * that arrive after detach are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATEACCOUNT:
                    updateAccount();
                    break;
                case MSG_SHOWERRORMESSAGE:
                    // Uses the application context rather than the activity.
                    MyToast.showToast(MyApplication.getInstance(), (String)msg.obj, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public void onOpenInterestSelected(TradeOpeninterestBean openInterest) {
        // A null selection only refreshes position-based prices and the account.
        if (openInterest != null) {
            // When locked, onInstrumentChanged returns early and the instrument stays as it is.
            onInstrumentChanged(openInterest.getInstrumentBean());
            if (!mIsLockInstrument) {
                // The lot count is the position minus the frozen part, for example 5 - 2 = "3";
                // this replaces the value that onInstrumentChanged just set.
                mBinding.handCount.setText(String.valueOf(openInterest.getPosition() - openInterest.getFrozen()));
            } else {
                // While locked, the count is taken only from a position in the locked instrument.
                if (openInterest.getInstrumentBean() != null && mCurInstrumentBean.equals(openInterest.getInstrumentBean())) {
                    mBinding.handCount.setText(String.valueOf(openInterest.getPosition() - openInterest.getFrozen()));
                }
                onOpenInterestDataChanged();
            }
        } else {
            onOpenInterestDataChanged();
        }
    }

    /**
     * 持仓数据有变化。
     */
    @Override
    public void onOpenInterestDataChanged() {
        if (mPricePresenter != null) {
            // Gives the price presenter the exchange, instrument and selected position, so
            // position-based prices follow the selection.
            mPricePresenter.onOpenInterestDataChanged(mCurInstrumentBean.getExchangeID(), mCurInstrumentBean.getInstrumentID(),
                    mOpenInterestListView.getSelectedOpeninterest());
        }
        updateAccount();
    }

    /**
     * 获取手数键盘中可用的持仓数量。
     */
    private int getUsablePositionCount() {
        // Uses the first row whose symbol matches: position 4 with 1 frozen gives 3; if no row
        // matches, the result is 1.
        for (TradeOpeninterestBean oi : mOpenInterestListView.getOpenInterestData()) {
            if (TextUtils.equals(oi.getSymbol(), mCurInstrumentBean.getInstrumentID())) {
                return oi.getPosition() - oi.getFrozen();
            }
        }
        return 1;
    }

    private TradeLoginOutPresenter mTradeLoginOutPresenter;
    @Override
    public void onTradeLoginOutResult(boolean isSuccess) {
        // On success the dialog closes and TradeManager handles the logout; on failure only a
        // toast is shown and the dialog stays as it was.
        if (isSuccess) {
            if (mExitTradeBaseDialog != null) {
                mExitTradeBaseDialog.dismiss();
            }
            TradeManager.getInstance().onTradeLoginOut();
        } else {
            MyToast.showToast(MyApplication.getInstance(), R.string.exit_trade_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onWorkingOrderDataChanged() {
        // Frozen margin and commission in working orders changed, so usable funds and the usage
        // ratio must be recomputed.
        updateAccount();
    }

    /**
     * 刷新交易数据。
     */
    private void updateTradeData() {
        // Taps made while a refresh is running are ignored.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        if (mRefreshAnimation == null) {
            mRefreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_refresh);
            mRefreshAnimation.setInterpolator(new LinearInterpolator());
        }
        mBinding.btnRefresh.startAnimation(mRefreshAnimation);
        // With no network, the flag and the spin are reset at once, so a later tap can retry.
        if (!NetworkManager.getInstance().isNetworkConnected()) {
            MyToast.showToast(MyApplication.getInstance(), R.string.trade_refresh_fail, Toast.LENGTH_SHORT);
            mIsRefreshing = false;
            mBinding.btnRefresh.clearAnimation();
            return;
        }
        // On a pool thread: query positions, wait two seconds, then query the account and the
        // entrusted orders; an interrupted sleep just goes on.
        ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
            byte[] dataPosition = TradeManager.getInstance().queryPosition();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                //do nothing
            }
            byte[] dataAccount = TradeManager.getInstance().queryAccount();
            TradeManager.getInstance().queryEntrustOrders();
            // Results are posted only if the screen still exists; the post runs on the UI thread.
            // It counts as success when either the position or the account query returned data.
            if (!mIsDestoryed) {
                mBinding.btnRefresh.post(() -> {
                    if (dataPosition == null && dataAccount == null) {
                        MyToast.showToast(MyApplication.getInstance(), R.string.trade_refresh_fail, Toast.LENGTH_SHORT);
                    } else {
                        MyToast.showToast(MyApplication.getInstance(), R.string.trade_refresh_success, Toast.LENGTH_SHORT);
                    }
                    mBinding.btnRefresh.clearAnimation();
                    // The flag is cleared on the UI thread only after the toast, so the next
                    // refresh can start.
                    mIsRefreshing = false;
                });
            }
        });
    }
}
