/*
 * Shows the account's open positions as a RecyclerView list with one summary row at the end, and
 * keeps each row's per-lot gain and position profit current as quotes arrive. Position lists come
 * from EventBus messages (registration happens in the constructor) or from the first fetch in
 * setOpenInterestSelectedListener. Each such refresh rebuilds the list, reuses cached quotes and
 * subscribes tick streams for newly seen symbols. updateQuoData recomputes the matching rows from
 * a single quote and redraws the visible rows plus the total. mCurPositionName holds the selected
 * row for highlighting and listener callbacks, and the reverse button leads to a confirm dialog
 * whose order result returns through onContraryBuyResult; destroy undoes the EventBus registration
 * and releases the presenter.
 */
package com.qz.trader.ui.trade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventTradeOpenInterestMessage;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.model.TradeOpeninterestBean;
import com.qz.trader.ui.trade.presenter.ContraryBuyPresenter;
import com.qz.trader.ui.widgets.TopToast;
import com.jallerio.R;
import com.jallerio.databinding.ItemTradeOpeninterestValueBinding;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Description:  持仓列表数据
 */
public class OpenInterestListView extends TradeDataBaseView implements ContraryBuyPresenter.IContraryBuyCallback {

    private IOpenInterestChooseListener mOpenInterestChooseListener;
    private List<TradeOpeninterestBean> mOpeninterestDatas = new ArrayList<>();
    private MyAdapter mMyAdapter;
    /**
     * Holds the VtPositionName of the highlighted row, or null when no row is highlighted. Every
     * full list refresh sets it back to null.
     */
    private String mCurPositionName = null;//记录当前选择的持仓名称
    /**
     * Symbols this view has already subscribed to tick data for. The list only grows, so each
     * symbol is subscribed once across refreshes, and willFinish reads it to unsubscribe.
     */
    private List<String> mSubList = new ArrayList<>();
    /**
     * Latest quote per symbol code, so a freshly delivered position list can show gains at once
     * instead of waiting for the next tick.
     */
    private SimpleArrayMap<String, DetailQuoDataBean> mHistoryQuoes = new SimpleArrayMap<>();
    private ContraryBuyPresenter mContraryBuyPresenter;
    /**
     * A single reused summary row, recognised everywhere by its position name TOTAL_ID. It is
     * appended as the last list item.
     */
    private TradeOpeninterestBean mTotalBean = new TradeOpeninterestBean();
    private static final String TOTAL_ID = "zhu_total_id";
    private TradeBaseDialog mTradeBaseDialog;
    private DecimalFormat mAccountFormat;
    /**
     * The sum of position profit over real rows only. It is recomputed from zero on every list
     * refresh and every quote update.
     */
    private float mTotalPositionProfit;//总持仓盈亏

    public static SimpleDateFormat mQuoTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * The direction value meaning long. Any other direction value is handled as short.
     */
    private final String DUO_STA = "long";

    public OpenInterestListView(@NonNull Context context) {
        this(context, null);
    }

    public OpenInterestListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenInterestListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Prints at most two decimals with half-up rounding, so 3500.125 becomes "3500.13" and
        // 3500.0 becomes "3500".
        mAccountFormat = new DecimalFormat("0.##");
        mAccountFormat.setRoundingMode(RoundingMode.HALF_UP);

        RecyclerView rv = getRecyclerView();
        mMyAdapter = new MyAdapter();
        rv.setAdapter(mMyAdapter);
        mTotalBean.setVtPositionName(TOTAL_ID);
        // Rebinds a row when it re-enters the window. Rows that were off screen during
        // updateOpeninterestView still show current values this way. It relies on onBindViewHolder
        // having already stored the holder's bean.
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                ItemHolder itemHolder =  (ItemHolder) getRecyclerView().getChildViewHolder(view);
                mMyAdapter.updateHolder(itemHolder, itemHolder.openinterestBean);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });


        mContraryBuyPresenter = new ContraryBuyPresenter(this);

        EventBus.getDefault().register(this);
    }

    public void setOpenInterestSelectedListener(IOpenInterestChooseListener listener) {
         mOpenInterestChooseListener = listener;
        // Fills the list from the data already held by the trade manager. The listener is assigned
        // just before this, because the refresh calls it without a null check.
        onTradeOrderDataResult(TradeManager.getInstance().getOpenInterestDataHelper().getUsableOpeninterestDatas());//刚打开界面刷新一下,取得当前的数据
         //打开界面需要重新请求订阅最新的行情数据,持仓行情
         TradeManager.getInstance().getOpenInterestDataHelper().updateOpenInterestData();
    }

    /**
     * Applies one quote to every row whose symbol equals the quote code, then rebuilds the totals
     * over all real rows.
     */
    public void updateQuoData(DetailQuoDataBean detailQuoDataBean) {
        int length = mOpeninterestDatas.size();
        int oneGain = 0;
        mTotalPositionProfit = 0;
        for (int i = 0; i < length; i++) {
            TradeOpeninterestBean j = mOpeninterestDatas.get(i);
            if (!TextUtils.equals(j.getVtPositionName(), TOTAL_ID)) {
                if (TextUtils.equals(j.getSymbol(), detailQuoDataBean.getCode())) {
                    // A row is recomputed and redrawn only when it has no quote yet or when the
                    // last price changed, so repeated ticks at the same price cost nothing.
                    if (j.getQuoDataBean() == null || j.getQuoDataBean().getLastPrice() != detailQuoDataBean.getLastPrice()) {
                        j.setQuoDataBean(detailQuoDataBean);
                        //重新计算每手收益
                        calculateOneGain(j);
                        updateOpeninterestView(j);
                        // Keeps the newest quote for the code so a later list refresh can reuse
                        // it.
                        if (mHistoryQuoes.containsKey(detailQuoDataBean.getCode())) {
                            mHistoryQuoes.remove(detailQuoDataBean.getCode());
                        }
                        mHistoryQuoes.put(detailQuoDataBean.getCode(), detailQuoDataBean);
                    }
                }
                oneGain += j.getOneGain();
                //累加持仓盈亏
                mTotalPositionProfit += j.getPositionProfit();
            }
        }

        // Only the total's gain is updated here. Its position count stays as set by the last list
        // refresh.
        mTotalBean.setOneGain(oneGain);
        updateOpeninterestView(mTotalBean);
    }

    /**
     * 重新计算每手收益
     * @param bean
     */
    private void calculateOneGain(TradeOpeninterestBean bean) {
        // For a long position with lastPrice 3520, open price 3500, position 2 and unit count 10,
        // the gain is (3520-3500)*2*10 = 400. A short position with the same numbers gives -400.
        boolean isDuo = TextUtils.equals(bean.getDirection(), DUO_STA);

        //计算浮盈
        float lastPrice = getLastPrice(bean);
        //计算持仓盈亏使用当前价
        float currentPrice = getPositionProfitLastPrice(bean);
        if (isDuo) {//买,计算浮盈使用今开使用开仓均价
            // The int cast truncates toward zero, so a raw gain of 12.9 shows as 12 and -12.9
            // shows as -12. Position profit stays a float and is measured from getPrice rather
            // than the open price.
            bean.setOneGain((int)((lastPrice - bean.getOpenPrice()) * bean.getPosition() * bean.getInstrumentBean().getUnitCount()));
            bean.setPositionProfit(((currentPrice - bean.getPrice()) * bean.getPosition() * bean.getInstrumentBean().getUnitCount()));
        } else {
            bean.setOneGain((int)((bean.getOpenPrice() - lastPrice) * bean.getPosition() * bean.getInstrumentBean().getUnitCount()));
            bean.setPositionProfit(((bean.getPrice() - currentPrice) * bean.getPosition() * bean.getInstrumentBean().getUnitCount()));
        }

    }

    /**
     * 持仓浮盈使用当前价
     * @param bean
     * @return
     */
    private float getLastPrice(TradeOpeninterestBean bean) {
        // Picks the price used for the per-lot gain. If the login trading day is later than the
        // quote's day, the bean's settlement price is used. If the days are equal and checkQuoTime
        // is true, the quote's settlement string is used when it is non-empty. In all other cases
        // the quote's last price is used once its openPrice is above zero, and the settlement
        // price before that.
        try {
            int investorTradingDay = TradeManager.getInstance().getTradeLoginBean().getTradingDay();

            if (investorTradingDay > bean.getQuoDataBean().getTradingDay()) {//不是当前交易日使用结算价
                return bean.getSettlementPrice();
            } else {
                //是否为当天
                boolean isToday = (investorTradingDay == bean.getQuoDataBean().getTradingDay());
                //是当天的情况
                if (isToday) {
                    if (checkQuoTime(bean.getQuoDataBean().getTime())) {//若在15:15-21:00则使用结算价
                        if (!TextUtils.isEmpty(bean.getQuoDataBean().settlementPriceStr)) {
                            return Float.valueOf(bean.getQuoDataBean().settlementPriceStr);
                        } else {
                            return bean.getSettlementPrice();
                        }
                    } else {//其他时间都用当前价,为开始前会导致当前价跳动
                        if (bean.getQuoDataBean().openPrice > 0) {//开盘之后使用最新价
                            return bean.getQuoDataBean().getLastPrice();
                        } else {//开盘之前使用昨结算
                            return bean.getSettlementPrice();
                        }
                    }

                } else {
                    if (bean.getQuoDataBean().openPrice > 0) {//开盘之后使用最新价
                        return bean.getQuoDataBean().getLastPrice();
                    } else {//开盘之前使用昨结算
                        return bean.getSettlementPrice();
                    }
                }
            }
        } catch (NullPointerException e) {
            // A null anywhere in the chain, such as a missing login bean, falls back to the
            // quote's last price.
            return bean.getQuoDataBean().getLastPrice();
        }
    }

    /**
     * 持仓盈亏使用当前价
     * @param bean
     * @return
     */
    private float getPositionProfitLastPrice(TradeOpeninterestBean bean) {
        try {
            int investorTradingDay = TradeManager.getInstance().getTradeLoginBean().getTradingDay();

            // Works like getLastPrice, except that inside the checkQuoTime window it always
            // returns the bean's settlement price and never reads the quote's settlement string.
            if (investorTradingDay <= bean.getQuoDataBean().getTradingDay()) {
                //是否为当天
                boolean isToday = (investorTradingDay == bean.getQuoDataBean().getTradingDay());
                //是当天的情况
                if (isToday) {
                    if (checkQuoTime(bean.getQuoDataBean().getTime())) {//若在15:15-21:00则使用结算价
                        return bean.getSettlementPrice();
                    } else {//其他时间都用当前价,为开始前会导致当前价跳动
                        if (bean.getQuoDataBean().openPrice > 0) {//开盘之后使用最新价
                            return bean.getQuoDataBean().getLastPrice();
                        } else {//开盘之前使用昨结算
                            return bean.getSettlementPrice();
                        }
                    }

                } else {
                    if (bean.getQuoDataBean().openPrice > 0) {//开盘之后使用最新价
                        return bean.getQuoDataBean().getLastPrice();
                    } else {//开盘之前使用昨结算
                        return bean.getSettlementPrice();
                    }
                }
            } else {//不是当前交易日使用结算价
                return bean.getSettlementPrice();
            }
        } catch (NullPointerException e) {
            return bean.getQuoDataBean().getLastPrice();
        }
    }

    /**
     * EventBus delivers each new position list on the main thread, so the list and the adapter are
     * changed only from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventTradeOpenInterestMessage result) {
        onTradeOrderDataResult(result.data);
    }

    private void onTradeOrderDataResult(List<TradeOpeninterestBean> results) {
        mOpeninterestDatas.clear();
        // Every refresh drops the selection, and the rebuilt rows are then drawn unhighlighted.
        mCurPositionName = null;//数据有刷新的时候把点中效果取消
        mTotalPositionProfit = 0;
        int oneGain = 0, position = 0;
        if (results != null) {
            mOpeninterestDatas.addAll(results);
            // Collects the symbols that still need a tick subscription in this batch.
            List<String> waitingSub = new ArrayList<>();
            for (TradeOpeninterestBean j : results) {
                // A cached quote wins over the quote carried by the incoming bean. A bean's own
                // quote is cached only when nothing is cached yet for that symbol.
                if (mHistoryQuoes.containsKey(j.getSymbol())) {
                    j.setQuoDataBean(mHistoryQuoes.get(j.getSymbol()));
                    //重新计算每手收益
                    calculateOneGain(j);
                } else {
                    if (j.getQuoDataBean() != null) {
                        mHistoryQuoes.put(j.getSymbol(), j.getQuoDataBean());
                        //重新计算每手收益
                        calculateOneGain(j);
                    }
                }
                // Checking both lists means a symbol that appears in two rows, such as a long and
                // a short row, is subscribed once, and symbols from earlier refreshes are not
                // subscribed again.
                if (!mSubList.contains(j.getSymbol()) && !waitingSub.contains(j.getSymbol())) {
                    waitingSub.add(j.getSymbol());
                }
                oneGain += j.getOneGain();
                position += j.getPosition();
                mTotalPositionProfit += j.getPositionProfit();
            }
            if (waitingSub.size() > 0) {
                for (String k : waitingSub) {
                    // The subscription topic is "eTick." followed by the symbol, sent as bytes.
                    // The same prefix is used again in willFinish to unsubscribe.
                    QuoServerManager.getInstance().subscribe(("eTick." +  k).getBytes());
                }
                QuoServerManager.getInstance().subscribeLocalData(waitingSub);
            }
            mSubList.addAll(waitingSub);
        }

        // The count is taken before the total row is added. With 3 positions the label gets 3, and
        // the list then holds 4 items.
        mTotalBean.setSymbol(getContext().getString(R.string.heji, mOpeninterestDatas.size()));
        mTotalBean.setOneGain(oneGain);
        mTotalBean.setPosition(position);
        // An empty result leaves the list empty, with no summary row.
        if (mOpeninterestDatas.size() > 0) {
            mOpeninterestDatas.add(mTotalBean);
        }
        mMyAdapter.notifyDataSetChanged();
        mOpenInterestChooseListener.onOpenInterestDataChanged();
    }

    /**
     * Unsubscribes every symbol this view subscribed, except the given code. mSubList itself is
     * left unchanged.
     */
    public void willFinish(String code) {
        if (mSubList.size() > 0) {
            for (String k : mSubList) {
                if (!TextUtils.equals(code, k)) {
                    QuoServerManager.getInstance().unSubscribe(("eTick." +  k).getBytes());
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (mTradeBaseDialog != null){
            mTradeBaseDialog.dismiss();
            mTradeBaseDialog = null;
        }
        // Pairs with the register call in the constructor so the view stops receiving position
        // lists.
        EventBus.getDefault().unregister(this);
        mContraryBuyPresenter.destroy();
    }


    /**
     * Checks the symbols subscribed so far, which can include symbols no longer in the current
     * rows.
     */
    public boolean isContainInstrument(String code) {
        return mSubList.contains(code);
    }

    /**
     * Scans only the attached child views for the holder whose bean has the same position name and
     * rebinds that one holder. Rows that are off screen are handled by the attach listener.
     */
    private void updateOpeninterestView(TradeOpeninterestBean detailQuoDataBean) {
        int count = getRecyclerView().getChildCount();
        for (int i = 0; i < count; i++) {
            ItemHolder holder = (ItemHolder) getRecyclerView().getChildViewHolder(getRecyclerView().getChildAt(i));
            TradeOpeninterestBean bean = holder.openinterestBean;
            if (TextUtils.equals(detailQuoDataBean.getVtPositionName(), bean.getVtPositionName())) {
                mMyAdapter.updateHolder(holder, detailQuoDataBean);
                break;
            }
        }
    }

    @Override
    public void onContraryBuyResult(boolean success, String message) {
        // Closes the confirm dialog opened by showFanshouDialog once the order result is in. A
        // message is shown only when the order failed.
        mTradeBaseDialog.dismiss();
        if (!success) {
            TopToast.showToast(MyApplication.getInstance(), message);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemTradeOpeninterestValueBinding binding = ItemTradeOpeninterestValueBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemHolder(binding);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            updateHolder(holder, mOpeninterestDatas.get(position));
        }

        /**
         * Binds one row. The summary row blanks its direction, available and open-price fields,
         * and its name shows the label set at refresh time.
         */
        public void updateHolder(ItemHolder holder, TradeOpeninterestBean bean) {
            holder.setTradeOpeninterestBean(bean);
            Context context = holder.itemView.getContext();
            boolean isPicked = TextUtils.equals(mCurPositionName, bean.getVtPositionName());
            boolean isDuo;
            if (TextUtils.equals(bean.getVtPositionName(), TOTAL_ID)) {
                holder.itemBinding.name.setText(bean.getSymbol());
                holder.itemBinding.duokong.setText(null);
                holder.itemBinding.keyong.setText(null);
                holder.itemBinding.kaicangjunjia.setText(null);
            } else {
                holder.itemBinding.name.setText(bean.getInstrumentBean() != null ? bean.getInstrumentBean().getDisplayName() :bean.getSymbol());
                //多空
                isDuo = TextUtils.equals(bean.getDirection(), DUO_STA);
                holder.itemBinding.duokong.setText(isDuo ? R.string.duo : R.string.kong);
                //可用
                holder.itemBinding.keyong.setText(String.valueOf(bean.getPosition() - bean.getFrozen()));

                holder.itemBinding.kaicangjunjia.setText(mAccountFormat.format(bean.getOpenPrice()));
                //多空
                holder.itemBinding.duokong.setTextColor(ContextCompat.getColor(context, isPicked ? com.drarovo.lib.R.color.white : isDuo ? R.color.red_hq : R.color.green_hq));
            }
            // Only the picked row shows the operation area and the highlight background.
            holder.itemBinding.operation.setVisibility(isPicked ? View.VISIBLE : View.GONE);
            holder.itemBinding.info.setBackgroundColor((ContextCompat.getColor(context, isPicked ? R.color.color_ea6301 : com.cfmmc.sjkh.R.color.transparent)));

            //总仓
            holder.itemBinding.zongcang.setText(String.valueOf(bean.getPosition()));

            //逐笔浮盈
            int res = R.color.green_hq;
            // Gain colour: positive is red, exactly zero is white, negative is green.
            if (bean.getOneGain() > 0) {
                res = R.color.red_hq;
            } else if (bean.getOneGain() >= 0) {
                res = com.drarovo.lib.R.color.white;
            }
            holder.itemBinding.zhubifuyin.setTextColor(ContextCompat.getColor(context, isPicked ? com.drarovo.lib.R.color.white :res));

            holder.itemBinding.zhubifuyin.setText(String.valueOf(bean.getOneGain()));


        }

        @Override
        public int getItemCount() {
            return mOpeninterestDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemTradeOpeninterestValueBinding itemBinding;
        TradeOpeninterestBean openinterestBean;

        public ItemHolder(ItemTradeOpeninterestValueBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
            itemBinding.getRoot().setOnClickListener(this);
            itemBinding.fanshou.setOnClickListener(this);
        }

        public void setTradeOpeninterestBean(TradeOpeninterestBean bean) {
            openinterestBean = bean;
        }

        @Override
        public void onClick(View v) {
            // Taps on the summary row are ignored, so it can never become selected or reversed.
            if (TextUtils.equals(openinterestBean.getVtPositionName(), TOTAL_ID)) {
                return;
            }
            if (v == itemBinding.fanshou) {// 点击反手按钮
                showFanshouDialog(openinterestBean);
            } else {
                if (!TextUtils.equals(mCurPositionName, openinterestBean.getVtPositionName())) {//点击的
                    mCurPositionName = openinterestBean.getVtPositionName();
                    // Selecting a new row rebinds all rows, which clears the previous row's
                    // highlight.
                    mOpenInterestChooseListener.onOpenInterestSelected(openinterestBean);
                    mMyAdapter.notifyDataSetChanged();
                } else {//点击已经点击过的就取消显示
                    //如果点击的是取消点击则通知恢复
                    mCurPositionName = null;
                    mOpenInterestChooseListener.onOpenInterestSelected(null);
                    // Tapping the selected row again clears the selection, and only that row needs
                    // rebinding.
                    mMyAdapter.notifyItemChanged(getLayoutPosition());
                }
            }
        }
    }

    /**
     * onOpenInterestSelected receives the chosen bean, or null when the selection is cleared.
     * onOpenInterestDataChanged fires after every full list refresh.
     */
    public interface IOpenInterestChooseListener {
       void onOpenInterestSelected(TradeOpeninterestBean openInterestData);
       void onOpenInterestDataChanged();
    }
    @Override
    public int getLabelLayoutId() {
        return R.layout.item_trade_openinterest_label;
    }


    @Override
    public boolean canHorizontalScroll() {
        return false;
    }

    private void showFanshouDialog(TradeOpeninterestBean openInterest) {
        // Without a quote there are no limit prices, so the dialog is not shown at all.
        boolean isDuo = TextUtils.equals(openInterest.getDirection(), DUO_STA);
        InstrumentBean instrumentBean = openInterest.getInstrumentBean();
        DetailQuoDataBean quoBean = openInterest.getQuoDataBean();
        //如果无当前行情则无法平仓
        if (quoBean == null) {
            return;
        }
        // A long position is sent at the lower limit and a short position at the upper limit, with
        // the opposite direction in each case.
        float limit = isDuo ? quoBean.lowerLimit : quoBean.upperLimit;
        // The dialog text states the available lots, position minus frozen.
        int keyong = openInterest.getPosition() - openInterest.getFrozen();//剩余可用仓位就是全部仓位进行平仓操作
        mTradeBaseDialog = new TradeBaseDialog(getContext());
        mTradeBaseDialog.setTitle(R.string.entrust_sure);
        mTradeBaseDialog.setMessage(getContext().getString(R.string.fanshou_content, String.valueOf(keyong)));
        mTradeBaseDialog.setNegativeButton(R.string.no, (dialog, which) -> {
            dialog.dismiss();
        });
        mTradeBaseDialog.setPositiveButton(R.string.yes, (dialog, which) -> {
            // The presenter sends the order, and its result comes back through
            // onContraryBuyResult.
            mContraryBuyPresenter.sendOrder(instrumentBean, openInterest, limit, isDuo ? "short" : "long");
        });
        mTradeBaseDialog.show();
    }

    /**
     * Returns the live backing list, summary row included, not a copy.
     */
    public List<TradeOpeninterestBean> getOpenInterestData() {
        return mOpeninterestDatas;
    }


    public float getTotalPositionProfit() {
        return mTotalPositionProfit;
    }

    /**
     * The position name of the selected row, or null.
     */
    public String getSelectedOpeninterest() {
        return mCurPositionName;
    }

    /**
     * 如果当前时间是在15:15-20:59则行情无效
     *
     * @param quoTime
     */
    private boolean checkQuoTime(String quoTime) {
        // True from 15:15 through 20:59 local device time, for example false at 15:14 and at 21:00
        // but true at 15:15 and at 20:59.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        if ((hour > 15 && hour < 21)
                || (hour == 15 && minute >= 15 && minute < 60)){
            return true;
        }

        return false;
    }
}
