/*
 * Turns a price and hand count supplied by a subclass into a confirmation dialog for opening or
 * closing a futures position, and places the order through a SendOrderPresenter once the user
 * confirms. The helper is the presenter's callback, so onSendOrderResult closes the dialog stored
 * in mTradeBaseDialog and reports failures. Subclasses provide the instrument, the volume and the
 * buy or sell price through the abstract getters. destroy closes any open dialog and releases the
 * presenter.
 */
package com.qz.trader.ui.trade;

import android.content.Context;
import android.text.TextUtils;

import com.qz.trader.MyApplication;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.ui.trade.presenter.SendOrderPresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.qz.trader.ui.widgets.TopToast;
import com.jallerio.R;

public abstract class BaseSendOrderHelper implements SendOrderPresenter.ISendOrderCallback {
    /**
     * Direction string that is matched against a position's direction and sent for buy orders; any
     * other direction counts as short.
     */
    private final String DUO_STA = "long";
    /**
     * Created on the first confirmation and then reused by both the open and the close flow.
     */
    private SendOrderPresenter mSendOrderPresenter;
    /**
     * Holds only the most recently built dialog; each show call replaces it, and onSendOrderResult
     * dismisses whatever it holds at that time.
     */
    private TradeBaseDialog mTradeBaseDialog;

    public abstract String getBuyPrice();

    public abstract InstrumentBean getCurInstrumentBean();

    public abstract String getHandCount();

    public abstract String getSellAllPrice();

    /**
     * Either field can still be null if no dialog was built or no order confirmed, hence the
     * checks.
     */
    public void destroy() {
        if (mTradeBaseDialog != null) {
            mTradeBaseDialog.dismiss();
        }
        if (mSendOrderPresenter != null) {
            mSendOrderPresenter.destroy();
        }
    }

    /**
     * Opens a position: a buy is priced with getBuyPrice, a sell with getSellAllPrice, and the
     * order is sent as "long" or "short" with offset "open".
     */
    public void showBuyOrSellEntrustDialog(final Context context, final boolean isBuy) {
        final InstrumentBean instrumentBean = getCurInstrumentBean();
        String priceStr;
        float price;
        if (isBuy) {
            priceStr = getBuyPrice();
        } else {
            priceStr = getSellAllPrice();
        }
        // An empty price becomes 0 so it fails the positive check below and shows the price toast
        // instead of reaching parseFloat.
        if (TextUtils.isEmpty(priceStr)) {
            price = 0f;
        } else {
            price = Float.parseFloat(priceStr);
        }
        if (price <= 0.0f) {
            MyToast.showToast(context, R.string.error_pls_input_price, 0);
            return;
        }
        String volumeStr = getHandCount();
        final long volume = Long.parseLong(volumeStr);
        if (volume <= 0) {
            MyToast.showToast(context, R.string.error_pls_input_volume, 0);
            return;
        }
        // Copy the price into an effectively final local so the confirm lambda can capture it.
        final float finalPrice = price;
        mTradeBaseDialog = new TradeBaseDialog(context);
        mTradeBaseDialog.setTitle(R.string.entrust_sure);
        mTradeBaseDialog.setMessage(context.getString(isBuy ? R.string.send_order_content_buy : R.string.send_order_content_sell,
                instrumentBean.getDisplayName(), String.valueOf(price), volumeStr));
        mTradeBaseDialog.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        mTradeBaseDialog.setPositiveButton(R.string.entrust_ok, (dialog, which) -> {
            if (mSendOrderPresenter == null) {
                // The presenter reports back to this helper, so the result arrives in
                // onSendOrderResult.
                mSendOrderPresenter = new SendOrderPresenter(BaseSendOrderHelper.this);
            }
            mSendOrderPresenter.sendOrder(instrumentBean.getExchangeID(),
                    instrumentBean.getInstrumentID(), finalPrice, volume, isBuy ? DUO_STA : "short", "open");
        });
        mTradeBaseDialog.show();
    }

    /**
     * A position is closed from the opposite side: a "long" position is sold at getSellAllPrice,
     * and any other position is bought at getBuyPrice.
     */
    public void showQuickPingEntrustDialog(final Context context, final TradeOpeninterestBean tradeOpeninterestBean) {
        final boolean isBuy = !TextUtils.equals(tradeOpeninterestBean.getDirection(), DUO_STA);
        final String priceStr = isBuy ? getBuyPrice() : getSellAllPrice();
        showPingEntrustDialog(context, tradeOpeninterestBean, priceStr);
    }

    public void showPingEntrustDialog(final Context context, final TradeOpeninterestBean tradeOpeninterestBean, final String priceStr) {
        final InstrumentBean instrumentBean = getCurInstrumentBean();
        float price;
        if (TextUtils.isEmpty(priceStr)) {
            price = 0f;
        } else {
            price = Float.parseFloat(priceStr);
        }
        final long volume = Long.parseLong(getHandCount());
        if (price <= 0.0f) {
            MyToast.showToast(context, R.string.error_pls_input_price, 0);
            return;
        }
        if (volume <= 0) {
            MyToast.showToast(context, R.string.error_pls_input_volume, 0);
            return;
        }
        // The close volume may not exceed the unfrozen position; for example, position 10 with 3
        // frozen allows at most 7.
        if (volume > (tradeOpeninterestBean.getPosition() - tradeOpeninterestBean.getFrozen())) {
            MyToast.showToast(context, R.string.error_pingcang, 0);
            return;
        }
        final float finalPrice = price;
        final boolean isBuy = !TextUtils.equals(tradeOpeninterestBean.getDirection(), DUO_STA);

        mTradeBaseDialog = new TradeBaseDialog(context);
        mTradeBaseDialog.setTitle(R.string.entrust_sure);
        mTradeBaseDialog.setMessage(context.getString(isBuy ? R.string.send_order_content_buy_ping : R.string.send_order_content_sell_ping,
                instrumentBean.getDisplayName(), String.valueOf(price), volume));

        // SHFE and INE split the closing volume into today's and yesterday's positions
        if (TextUtils.equals(instrumentBean.getExchangeID(), "SHFE") || TextUtils.equals(instrumentBean.getExchangeID(), "INE")) {
            // Today's closable volume is position minus yesterday's position minus today's frozen
            // volume, floored at 0. Example: position 10, ydPosition 4, tdFrozen 1 gives 5, so
            // closing 7 splits into 5 today and 2 yesterday, and closing 3 splits into 3 and 0.
            long toadyVolume = Math.max(0, tradeOpeninterestBean.getPosition() - tradeOpeninterestBean.getYdPosition() - tradeOpeninterestBean.getTdFrozen());
            if (volume < toadyVolume) {
                toadyVolume = volume;
            }
            // The remainder is taken from yesterday's position.
            long lastDayVolume = volume - toadyVolume;
            // The two parts add up to volume, which is positive here, so one of these three
            // messages always replaces the default message.
            if (toadyVolume > 0 && lastDayVolume > 0) {
                mTradeBaseDialog.setMessage(context.getString(isBuy ? R.string.send_order_content_buy_ping4 : R.string.send_order_content_sell_ping4,
                        instrumentBean.getDisplayName(), String.valueOf(price), String.valueOf(toadyVolume), String.valueOf(lastDayVolume)));
            } else if (toadyVolume > 0) {
                mTradeBaseDialog.setMessage(context.getString(isBuy ? R.string.send_order_content_buy_ping2 : R.string.send_order_content_sell_ping2,
                        instrumentBean.getDisplayName(), String.valueOf(price), String.valueOf(toadyVolume)));
            } else if (lastDayVolume > 0) {
                mTradeBaseDialog.setMessage(context.getString(isBuy ? R.string.send_order_content_buy_ping3 : R.string.send_order_content_sell_ping3,
                        instrumentBean.getDisplayName(), String.valueOf(price), String.valueOf(lastDayVolume)));
            }
        } else {
            mTradeBaseDialog.setMessage(context.getString(isBuy ? R.string.send_order_content_buy_ping : R.string.send_order_content_sell_ping,
                    instrumentBean.getDisplayName(), String.valueOf(price), volume));
        }
        mTradeBaseDialog.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        mTradeBaseDialog.setPositiveButton(R.string.entrust_ok, (dialog, which) -> {
            if (mSendOrderPresenter == null) {
                mSendOrderPresenter = new SendOrderPresenter(BaseSendOrderHelper.this);
            }
            if (TextUtils.equals(instrumentBean.getExchangeID(), "SHFE") || TextUtils.equals(instrumentBean.getExchangeID(), "INE")) {
                // SHFE and INE closes go through sendPingcangOrder2 with the whole position bean;
                // other exchanges use sendOrder with offset "close".
                mSendOrderPresenter.sendPingcangOrder2(instrumentBean.getExchangeID(), instrumentBean.getInstrumentID(),
                        tradeOpeninterestBean, finalPrice, volume, isBuy ? DUO_STA : "short");
            } else {
                mSendOrderPresenter.sendOrder(instrumentBean.getExchangeID(),
                        instrumentBean.getInstrumentID(), finalPrice, volume, isBuy ? DUO_STA : "short", "close");
            }
        });
        mTradeBaseDialog.show();
    }

    @Override
    public void onSendOrderResult(final boolean success, final String msg) {
        // The dialog is dismissed on success and on failure alike; only a failure shows the
        // message, through the application context.
        mTradeBaseDialog.dismiss();
        if (!success) {
            TopToast.showToast(MyApplication.getInstance(), msg);
        }
    }
}
