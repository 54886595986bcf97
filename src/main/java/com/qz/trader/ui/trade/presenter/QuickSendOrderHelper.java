/*
 * Wires the detail screen's buy, close, sell, close-long and close-short buttons to the order
 * dialogs of BaseSendOrderHelper. Every click first checks TradeManager's auth key and shows a
 * login error toast when it is empty. Buy and sell hide the second close layout and open the
 * entrust dialog. Close asks the shared PricePresenter how many positions the instrument holds,
 * and then toasts, opens the quick-close dialog, or reveals close-long and close-short buttons.
 * The getters give the base class the instrument and the price and hand-count text shown in the
 * binding's views.
 */
package com.qz.trader.ui.trade.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.BaseSendOrderHelper;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.ui.widgets.MyToast;
import com.jallerio.R;
import com.jallerio.databinding.ActivityInstrumentDetailBinding;

import java.util.List;

/**
 * Description: 快速下单
 */
public class QuickSendOrderHelper extends BaseSendOrderHelper implements View.OnClickListener {
    /**
     * Matched against a position's direction to find the long or the short position to close.
     */
    private final String DUO_STA = "long";//持仓的多单
    private final String KONG_STA = "short";//持仓的空单

    private InstrumentDetailActivity mActivity;
    private ActivityInstrumentDetailBinding mBinding;
    private PricePresenter mPricePresenter;

    /**
     * Listeners are set here. The presenter's position count is 0 until its
     * onOpenInterestDataChanged runs, and until then close only toasts.
     */
    public QuickSendOrderHelper(InstrumentDetailActivity activity, ActivityInstrumentDetailBinding binding, PricePresenter pricePresenter) {
        this.mBinding = binding;
        this.mActivity = activity;
        this.mPricePresenter = pricePresenter;
        initView();
    }

    private void initView() {
        mBinding.btnBuy.setOnClickListener(this);
        mBinding.btnPing.setOnClickListener(this);
        mBinding.btnSell.setOnClickListener(this);

        mBinding.pingduo.setOnClickListener(this);
        mBinding.pingkong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by reference against the binding's views.
        if (mBinding.btnBuy == v) {
            if (TextUtils.isEmpty(TradeManager.getInstance().getAuthKey())) {//未登录
                MyToast.showToast(MyApplication.getInstance(), R.string.error_login, Toast.LENGTH_SHORT);
                return;
            }
            mBinding.layoutPing2.setVisibility(View.GONE);
            showBuyOrSellEntrustDialog(v.getContext(), true);
        } else if (mBinding.btnPing == v) {
            if (TextUtils.isEmpty(TradeManager.getInstance().getAuthKey())) {//未登录
                MyToast.showToast(MyApplication.getInstance(), R.string.error_login, Toast.LENGTH_SHORT);
                return;
            }
            pingcang(v.getContext());
        } else if (mBinding.btnSell == v) {
            if (TextUtils.isEmpty(TradeManager.getInstance().getAuthKey())) {//未登录
                MyToast.showToast(MyApplication.getInstance(), R.string.error_login, Toast.LENGTH_SHORT);
                return;
            }
            mBinding.layoutPing2.setVisibility(View.GONE);
            showBuyOrSellEntrustDialog(v.getContext(), false);
        } else if (mBinding.pingduo == v) {
            if (TextUtils.isEmpty(TradeManager.getInstance().getAuthKey())) {//未登录
                MyToast.showToast(MyApplication.getInstance(), R.string.error_login, Toast.LENGTH_SHORT);
                return;
            }
            ping(DUO_STA);

        } else if (mBinding.pingkong == v) {
            if (TextUtils.isEmpty(TradeManager.getInstance().getAuthKey())) {//未登录
                MyToast.showToast(MyApplication.getInstance(), R.string.error_login, Toast.LENGTH_SHORT);
                return;
            }
            ping(KONG_STA);
        }

    }

    /**
     * Opens the quick-close dialog for the first position matching both the instrument and the
     * direction. If none matches, nothing happens.
     */
    private void ping(String direction) {
        List<TradeOpeninterestBean> openinterestBeanList = TradeManager.getInstance().getOpenInterestDataHelper().getUsableOpeninterestDatas();
        for (TradeOpeninterestBean bean : openinterestBeanList) {
            if (TextUtils.equals(bean.getSymbol(), mActivity.getInstrumentId())) {//对应合约的持仓
                if (TextUtils.equals(bean.getDirection(), direction)) {//查找对应方向的持仓
                    showQuickPingEntrustDialog(mActivity, bean);
                    break;
                }
            }
        }
    }

    /**
     * With one position, it closes the one PricePresenter chose. With two, it only reveals the
     * layout holding the close-long and close-short buttons, leaving the choice to the user.
     * Counts above 2 do nothing.
     */
    private void pingcang(Context context) {
        TradeOpeninterestBean tradeOpeninterestBean = mPricePresenter.getOpeninterestBean();
        int instrumentCount = mPricePresenter.getOpeninterestInstrumentCount();
        if (instrumentCount == 0) {//合约0持仓
            mBinding.layoutPing2.setVisibility(View.GONE);
            MyToast.showToast(MyApplication.getInstance(), R.string.error_pingcang_2, Toast.LENGTH_SHORT);
        } else if (instrumentCount == 1) {
            mBinding.layoutPing2.setVisibility(View.GONE);
            showQuickPingEntrustDialog(context, tradeOpeninterestBean);
        } else if (instrumentCount == 2) {
            mBinding.layoutPing2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public InstrumentBean getCurInstrumentBean() {
        return mActivity.getCurInstrumentBean();
    }

    /**
     * Returns the displayed text as is; no parsing or checks happen here.
     */
    @Override
    public String getBuyPrice() {

        return mBinding.myBuyPrice.getText().toString();
    }

    @Override
    public String getSellAllPrice() {
        return mBinding.mySellAll.getText().toString();
    }

    /**
     * The hand count is passed on as raw view text.
     */
    @Override
    public String getHandCount() {
        return mBinding.handCount.getText().toString();
    }
}
