package com.qz.trader.manager.trade;

import com.qz.trader.manager.trade.event.EventTradeOpenInterestMessage;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.ui.trade.presenter.TradeOpeninstrumentDataPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The positions of the trade session: reloads them over the trade REQ socket ("getAllPositions"),
 * keeps the totals of margin, commission and close profit, and posts the open ones as
 * EventTradeOpenInterestMessage.
 */
public class OpenInterestDataHelper implements TradeOpeninstrumentDataPresenter.ITradeOpeninstrumentDataCallback {
    private static final String ACTION = "getAllPositions";

    private TradeOpeninstrumentDataPresenter mPresenter;
    private List<TradeOpeninterestBean> mUsableDatas = new ArrayList<>();
    private double mTotalCloseProfit;
    private double mTotalCommission;
    private double mTotalMargin;

    public OpenInterestDataHelper() {
        mPresenter = new TradeOpeninstrumentDataPresenter(this);
    }

    public void updateOpenInterestData() {
        mPresenter.request(ACTION);
    }

    @Override
    public void onTradeOrderDataResult(List<TradeOpeninterestBean> dataBeanList) {
        if (dataBeanList == null) {
            return;
        }
        List<TradeOpeninterestBean> usable = new ArrayList<>();
        double closeProfit = 0, commission = 0, margin = 0;
        for (TradeOpeninterestBean bean : dataBeanList) {
            closeProfit += bean.getCloseProfit();
            commission += bean.getCommission();
            margin += bean.getMargin();
            if (bean.getPosition() > 0) {
                usable.add(bean);
            }
        }
        mTotalCloseProfit = closeProfit;
        mTotalCommission = commission;
        mTotalMargin = margin;
        mUsableDatas = usable;
        EventBus.getDefault().post(new EventTradeOpenInterestMessage(usable));
    }

    /**
     * Positions with a non-zero holding; never null.
     */
    public List<TradeOpeninterestBean> getUsableOpeninterestDatas() {
        return mUsableDatas;
    }

    public double getTotalCloseProfit() {
        return mTotalCloseProfit;
    }

    public double getTotalCommission() {
        return mTotalCommission;
    }

    public double getTotalMargin() {
        return mTotalMargin;
    }

    public void destroy() {
        // the presenter's client is dead after destroy, so the next session gets a new one
        mPresenter.destroy();
        mPresenter = new TradeOpeninstrumentDataPresenter(this);
        mUsableDatas = new ArrayList<>();
        mTotalCloseProfit = 0;
        mTotalCommission = 0;
        mTotalMargin = 0;
    }
}
