/*
 * Drives a trade panel's price labels: a label for the chosen price mode or the typed price, a buy
 * price, a sell price and a close-position price, plus three labels naming the action each price
 * would take. Each price mode setter reads the current quote through IDataAdapter, writes the buy
 * and sell prices, records the mode in mCurPriceType, and then copies one side into the close
 * label through updatePingcangPrice. The keypad methods switch to the typed mode on the first
 * press and edit the typed text on later presses. onOpenInterestDataChanged picks the position for
 * the instrument and sets the action labels. initView must run before any method that touches the
 * views.
 */
package com.qz.trader.ui.trade.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.jallerio.R;

import java.util.List;

/**
 * Description: 手动下单selectPriceLayout控制类
 */
public class PricePresenter {

    /**
     * Compared with a position's direction; a match means the position is closed by selling, so
     * the close label takes the sell price.
     */
    private final String DUO_STA = "long";//持仓的多单
    private final String PRICE_0 = "0";//价格等于0的情况

    /**
     * Price mode codes. Only TYPE_PRICE_USER marks a typed price; updatePrice reapplies every
     * other code from fresh quotes.
     */
    private final int TYPE_PRICE_PD = 1;//排队
    private final int TYPE_PRICE_DS = 2;//对手
    private final int TYPE_PRICE_SHI = 3;//市价
    private final int TYPE_PRICE_NEW = 4;//最新
    private final int TYPE_PRICE_CJ = 5;//超价
    private final int TYPE_PRICE_USER = 6;//用户输入

    private View mRootView;
    private IDataAdapter mIDataAdapter;

    private TextView mUsePrice;//使用的价格
    private TextView mMyBuyPrice;//我的买价
    private TextView mMySellAll;//我的卖价
    private TextView mPingcang;//平仓
    private TextView mMyBuyPriceType;//买价类型
    private TextView mMySellAllType;//卖价类型
    private TextView mPingcangType;//平仓类型

    /**
     * Number of usable positions whose symbol equals the instrument id, recomputed by
     * onOpenInterestDataChanged; QuickSendOrderHelper branches on 0, 1 and 2.
     */
    private int mOpeninterestInstrumentCount;//合约持仓数量
    /**
     * Position whose close price is shown; while it is null, updatePingcangPrice leaves the close
     * label untouched.
     */
    private TradeOpeninterestBean mCurOpeninterest;//手动下单合约对应的持仓

    /**
     * Starts in counterparty mode, so the first updatePrice fills the labels from the quote.
     */
    private int mCurPriceType = TYPE_PRICE_DS;//当前价格的状态


    public PricePresenter(IDataAdapter iDataAdapter) {
        this.mIDataAdapter = iDataAdapter;
    }

    /**
     * All view fields stay null until this runs, and any setter called earlier throws a
     * NullPointerException.
     */
    public void initView(View rootView) {
        this.mRootView = rootView;
        mUsePrice = rootView.findViewById(R.id.use_price);
        mMyBuyPrice = rootView.findViewById(R.id.my_buy_price);
        mMySellAll = rootView.findViewById(R.id.my_sell_all);
        mPingcang = rootView.findViewById(R.id.pingcang);
        mMyBuyPriceType = rootView.findViewById(R.id.my_buy_price_type);
        mMySellAllType = rootView.findViewById(R.id.my_sell_all_type);
        mPingcangType = rootView.findViewById(R.id.pingcang_type);
    }

    /**
     * Only drops a typed price back to counterparty mode; the labels do not change until
     * updatePrice or a mode setter runs.
     */
    public void resetPrice(){
        if (mCurPriceType == TYPE_PRICE_USER) {
            mCurPriceType = TYPE_PRICE_DS;
        }
    }
    /**
     * The typed mode has no branch, so a typed price is kept while quotes change.
     */
    public void updatePrice(){
        if (mCurPriceType == TYPE_PRICE_DS) {
            setPriceDuishou();
        } else if (mCurPriceType == TYPE_PRICE_PD) {
            setPricePaidui();
        } else  if(mCurPriceType == TYPE_PRICE_SHI){
            setPriceShichang();
        } else  if(mCurPriceType == TYPE_PRICE_NEW){
            setPriceNewest();
        } else  if(mCurPriceType == TYPE_PRICE_CJ){
            setPriceChaojia();
        }
    }

    /**
     * Counterparty price: buy at the first ask, sell at the first bid. With no quote it returns
     * before changing the mode.
     */
    public void setPriceDuishou() {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        mCurPriceType = TYPE_PRICE_DS;
        mUsePrice.setText(R.string.price_ds);
        mMyBuyPrice.setText(bean.askPrice1Str);
        mMySellAll.setText(bean.bidPrice1Str);
        updatePingcangPrice();
    }

    /**
     * Queue price is the reverse of counterparty: buy at the first bid, sell at the first ask.
     */
    public void setPricePaidui() {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        mCurPriceType = TYPE_PRICE_PD;
        mUsePrice.setText(R.string.price_pd);
        mMyBuyPrice.setText(bean.bidPrice1Str);
        mMySellAll.setText(bean.askPrice1Str);
        updatePingcangPrice();
    }

    /**
     * Market price uses the limit prices: buy at the upper limit, sell at the lower limit.
     */
    public void setPriceShichang() {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        mCurPriceType = TYPE_PRICE_SHI;
        mUsePrice.setText(R.string.price_shi);
        mMyBuyPrice.setText(bean.upperLimitStr);
        mMySellAll.setText(bean.lowerLimitStr);
        updatePingcangPrice();
    }

    public void setPriceNewest() {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        mCurPriceType = TYPE_PRICE_NEW;
        mUsePrice.setText(R.string.price_zx);
        mMyBuyPrice.setText(bean.getLastPriceStr());
        mMySellAll.setText(bean.getLastPriceStr());
        updatePingcangPrice();
    }

    public void setPriceChaojia() {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        // getPriceTick must return a parsable number, or Float.parseFloat throws.
        float priceTick = Float.parseFloat(mIDataAdapter.getPriceTick());
        mCurPriceType = TYPE_PRICE_CJ;
        mUsePrice.setText(R.string.price_chao);
        // One tick beyond the counterparty price, for example ask 100 and tick 0.2 give buy 100.2,
        // and bid 99.8 gives sell 99.6. The sell side is clamped at 0.
        float buyPrice = bean.askPrice1 + priceTick;
        mMyBuyPrice.setText(bean.getPriceDecimalFormat().format(buyPrice));
        float sellPrice = bean.bidPrice1 - priceTick;
        if (sellPrice < 0) {
            sellPrice = 0;
        }
        mMySellAll.setText(bean.getPriceDecimalFormat().format(sellPrice));
        updatePingcangPrice();
    }

    /**
     * Backspace on the typed price. Pressed in any quote mode, it starts a typed price of "0" and
     * zeroes both prices.
     */
    public void deleteStr() {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        if (mCurPriceType != TYPE_PRICE_USER) {
            mUsePrice.setText(PRICE_0);
            mMyBuyPrice.setText(bean.getPriceDecimalFormat().format(0));
            mMySellAll.setText(bean.getPriceDecimalFormat().format(0));
            updatePingcangPrice();
            mCurPriceType = TYPE_PRICE_USER;
        } else {
            CharSequence priceCS = mUsePrice.getText();
            String priceStr = priceCS.toString();
            // Drops the last character, so "12.5" becomes "12." (parsed as 12). A single character
            // falls back to "0" so parseDouble always gets text.
            if (priceStr.length() > 1) {
                priceStr = priceStr.substring(0, priceStr.length() - 1);
            } else {
                priceStr = PRICE_0;
            }
            mUsePrice.setText(priceStr);
            mMyBuyPrice.setText(bean.getPriceDecimalFormat().format(Double.parseDouble(priceStr)));
            // The sell label copies the formatted buy text, so in typed mode both sides show the
            // same price.
            mMySellAll.setText(mMyBuyPrice.getText().toString());
            updatePingcangPrice();
        }

    }

    /**
     * First press starts the typed text as "0."; later presses append a dot only when none is
     * present, so "12" becomes "12." and "12.5" stays unchanged.
     */
    public void addDot() {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        if (mCurPriceType != TYPE_PRICE_USER) {
            mUsePrice.setText("0.");
            mMyBuyPrice.setText(bean.getPriceDecimalFormat().format(0));
            mMySellAll.setText(bean.getPriceDecimalFormat().format(0));
            updatePingcangPrice();
            mCurPriceType = TYPE_PRICE_USER;
        } else {
            CharSequence priceCS = mUsePrice.getText();
            String newPriceStr = priceCS.toString();
            if (!newPriceStr.contains(".")) {
                newPriceStr += ".";
            }
            mUsePrice.setText(newPriceStr);
            mMyBuyPrice.setText(bean.getPriceDecimalFormat().format(Double.parseDouble(newPriceStr)));
            mMySellAll.setText(mMyBuyPrice.getText().toString());
            updatePingcangPrice();
        }
    }

    /**
     * First press replaces any quote price with the digit. Later presses append it, except that an
     * exact "0" is replaced: "0" plus "5" gives "5", while "0." plus "5" gives "0.5".
     */
    public void addNumber(String number) {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        if (mCurPriceType != TYPE_PRICE_USER) {
            mUsePrice.setText(number);
            mMyBuyPrice.setText(bean.getPriceDecimalFormat().format(Double.parseDouble(number)));
            mMySellAll.setText(mMyBuyPrice.getText().toString());
            updatePingcangPrice();
            mCurPriceType = TYPE_PRICE_USER;
        } else {
            CharSequence priceCS = mUsePrice.getText();
            String newPriceStr = priceCS.toString();
            if (!TextUtils.equals(newPriceStr, PRICE_0)) {
                newPriceStr += number;
            } else {
                newPriceStr = number;
            }
            mUsePrice.setText(newPriceStr);
            mMyBuyPrice.setText(bean.getPriceDecimalFormat().format(Double.parseDouble(newPriceStr)));
            mMySellAll.setText(mMyBuyPrice.getText().toString());
            updatePingcangPrice();
        }
    }

    /**
     * symbol is multiplied by the tick, so +1 raises and -1 lowers the price. The first press only
     * adopts the first ask as the typed price, without any step.
     */
    public void addPriceTick(String priceTickStr, int symbol) {
        DetailQuoDataBean bean = mIDataAdapter.getCurrentQuoData();
        if (bean == null) {//当前无行情信息
            return;
        }
        if (mCurPriceType != TYPE_PRICE_USER) {
            mUsePrice.setText(bean.askPrice1Str);
            mMyBuyPrice.setText(bean.askPrice1Str);
            mMySellAll.setText(bean.askPrice1Str);
            updatePingcangPrice();
            mCurPriceType = TYPE_PRICE_USER;
        } else {
            // An empty tick string leaves the step at 0, and the price is just reformatted.
            float priceTick = 0;
            if (!TextUtils.isEmpty(priceTickStr)) {
                priceTick = Float.parseFloat(priceTickStr);
            }
            CharSequence priceCS = mUsePrice.getText();
            // For example, a typed "3500" with tick "1" and symbol -1 gives 3499. The result is
            // formatted back into the typed label, so later edits work on the formatted text.
            double newPrice = Double.parseDouble(priceCS.toString()) + symbol * priceTick;
            if (newPrice < 0) {//如果调整大小超出零界点,则取0
                newPrice = 0;
            }
            mUsePrice.setText(bean.getPriceDecimalFormat().format(newPrice));
            mMyBuyPrice.setText(mUsePrice.getText().toString());
            mMySellAll.setText(mMyBuyPrice.getText().toString());
            updatePingcangPrice();
        }
    }

    /**
     * A long position is closed by selling, so it takes the sell price; any other direction takes
     * the buy price.
     */
    private void updatePingcangPrice() {
        if (mCurOpeninterest != null) {
            if (TextUtils.equals(mCurOpeninterest.getDirection(), DUO_STA)) {
                mPingcang.setText(mMySellAll.getText());
            } else {
                mPingcang.setText(mMyBuyPrice.getText());
            }
        }
    }

    /**
     * Scans the usable positions for instrumentId, counting the matches. It keeps the first match,
     * and keeps as current the match whose position name equals curPositionName. exchange is used
     * only when there are no matches.
     */
    public void onOpenInterestDataChanged(String exchange, String instrumentId, String curPositionName) {
        List<TradeOpeninterestBean> openinterestBeanList = TradeManager.getInstance().getOpenInterestDataHelper().getUsableOpeninterestDatas();
        TradeOpeninterestBean duoOpenInterest = null;//该合约的第一条持仓
        mCurOpeninterest = null;
        mOpeninterestInstrumentCount = 0;
        for (TradeOpeninterestBean bean : openinterestBeanList) {
            if (TextUtils.equals(bean.getSymbol(), instrumentId)) {
                if (duoOpenInterest == null) {
                    duoOpenInterest = bean;
                }
                if (TextUtils.equals(bean.getVtPositionName(), curPositionName)) {
                    mCurOpeninterest = bean;
                }
                mOpeninterestInstrumentCount++;
            }
        }
        // With one match and no name match, that match becomes the current position, so
        // mCurOpeninterest is non-null in the count-1 branch below.
        if (mOpeninterestInstrumentCount == 1 && mCurOpeninterest == null) {
            mCurOpeninterest = duoOpenInterest;
        }
        if (mOpeninterestInstrumentCount == 0) {
            mMyBuyPriceType.setText(R.string.buy_more);
            mMySellAllType.setText(R.string.sell_all);
            mPingcangType.setText(R.string.pingcang);
            // With no position, the close label shows one resource text for SHFE and INE and
            // another for every other exchange.
            if (TextUtils.equals(exchange, "SHFE") || TextUtils.equals(exchange, "INE")) {
                mPingcang.setText(R.string.youxianpingcang);
            } else {
                mPingcang.setText(R.string.xiankaixianping);
            }
        } else if (mOpeninterestInstrumentCount == 1) {
            mPingcangType.setText(R.string.pingcang);
            if (TextUtils.equals(mCurOpeninterest.getDirection(), DUO_STA)) {
                mMyBuyPriceType.setText(R.string.add_more);
                mMySellAllType.setText(R.string.suocang);
                mPingcangType.setText(R.string.pingcang);
            } else {
                mMyBuyPriceType.setText(R.string.suocang);
                mMySellAllType.setText(R.string.add_kong);
                mPingcangType.setText(R.string.pingcang);
            }
            updatePingcangPrice();
        } else if (mOpeninterestInstrumentCount == 2) {
            // Two positions with no name match: the close label shows the lock-state text and no
            // price is copied. Counts above 2 change no labels.
            if (mCurOpeninterest == null) {
                mPingcang.setText(R.string.suocang_state);//锁仓状态
                mPingcangType.setText(R.string.pingcang);
            } else {
                if (TextUtils.equals(mCurOpeninterest.getDirection(), DUO_STA)) {
                    mMyBuyPriceType.setText(R.string.add_more);
                    mMySellAllType.setText(R.string.add_kong);
                    mPingcangType.setText(R.string.pingduo);
                } else {
                    mMyBuyPriceType.setText(R.string.add_more);
                    mMySellAllType.setText(R.string.add_kong);
                    mPingcangType.setText(R.string.pingkong);
                }
                updatePingcangPrice();
            }
        }
    }

    public TradeOpeninterestBean getOpeninterestBean() {
        return mCurOpeninterest;
    }

    public int getOpeninterestInstrumentCount() {
        return mOpeninterestInstrumentCount;
    }

    /**
     * getCurrentQuoData returning null makes every price method return without change.
     * getPriceTick returns the tick size as text.
     */
    public interface IDataAdapter {
        DetailQuoDataBean getCurrentQuoData();

        String getPriceTick();
    }
}
