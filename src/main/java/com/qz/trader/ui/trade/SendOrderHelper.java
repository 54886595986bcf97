package com.qz.trader.ui.trade;

import android.view.View;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.ui.trade.presenter.PricePresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.jallerio.R;
import com.jallerio.databinding.FragmentTradeBinding;

/**
 * Order entry of the trade screen: the buy, sell and close buttons of the fragment's price panel
 * send at the prices PricePresenter shows and the hand count typed in.
 */
public class SendOrderHelper extends BaseSendOrderHelper implements View.OnClickListener {

    private TradeFragment mTradeFragment;
    private PricePresenter mPricePresenter;

    public SendOrderHelper(TradeFragment tradeFragment, PricePresenter pricePresenter) {
        this.mTradeFragment = tradeFragment;
        this.mPricePresenter = pricePresenter;
    }

    /**
     * Call once the fragment's view exists.
     */
    public void initView() {
        FragmentTradeBinding binding = mTradeFragment.getBinding();
        binding.btnBuy.setOnClickListener(this);
        binding.btnSell.setOnClickListener(this);
        binding.btnPing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        FragmentTradeBinding binding = mTradeFragment.getBinding();
        if (binding.btnBuy == v) {
            showBuyOrSellEntrustDialog(v.getContext(), true);
        } else if (binding.btnSell == v) {
            showBuyOrSellEntrustDialog(v.getContext(), false);
        } else if (binding.btnPing == v) {
            // closes the position chosen in the list, or the only one of this instrument; with both
            // sides held and none chosen it only says so
            TradeOpeninterestBean openinterest = mPricePresenter.getOpeninterestBean();
            if (openinterest == null) {
                MyToast.showToast(MyApplication.getInstance(),
                        mPricePresenter.getOpeninterestInstrumentCount() == 0 ? R.string.error_pingcang_2 : R.string.suocang_state,
                        Toast.LENGTH_SHORT);
                return;
            }
            showQuickPingEntrustDialog(v.getContext(), openinterest);
        }
    }

    @Override
    public InstrumentBean getCurInstrumentBean() {
        return mTradeFragment.getCurInstrumentBean();
    }

    @Override
    public String getBuyPrice() {
        return mTradeFragment.getBinding().myBuyPrice.getText().toString();
    }

    @Override
    public String getSellAllPrice() {
        return mTradeFragment.getBinding().mySellAll.getText().toString();
    }

    @Override
    public String getHandCount() {
        return mTradeFragment.getBinding().handCount.getText().toString();
    }
}
