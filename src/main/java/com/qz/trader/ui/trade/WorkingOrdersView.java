/*
 * Lists the account's working orders and lets the user expand one row to change its price or
 * cancel it. Orders are fetched by a TradeOrderDataPresenter using the fixed TYPE. A fetch is sent
 * when the view is built, when it becomes visible and when onDataUpdated is called. Each result
 * replaces mDatas, redraws the list, recomputes the frozen margin and commission totals and
 * notifies the optional listener. mCurOrderID marks the single expanded row by order ID, and
 * cancelling needs two taps before it goes to a CancelOrderPresenter. destroy dismisses the price
 * dialog and releases both presenters.
 */
package com.qz.trader.ui.trade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.ui.trade.model.TradeOrderDataBean;
import com.qz.trader.ui.trade.presenter.CancelOrderPresenter;
import com.qz.trader.ui.trade.presenter.TradeOrderDataPresenter;
import com.jallerio.R;
import com.jallerio.databinding.ItemTradeWorkingordersValueBinding;

import java.util.List;

public class WorkingOrdersView extends TradeDataBaseView implements TradeOrderDataPresenter.ITradeOrderDataCallback, CancelOrderPresenter.ICancelOrderCallback {
    private TradeOrderDataPresenter mWorkingOrdersPresenter;
    private CancelOrderPresenter mCancelOrderPresenter;
    private MyAdapter mMyAdapter;
    private List<TradeOrderDataBean> mDatas;

    private final String TYPE = "getAllWorkingOrders";
    /**
     * Order ID of the expanded row, or null when no row is expanded. Because it is matched by ID,
     * not position, the selection stays on the same order after a refresh while that order is
     * still listed.
     */
    private String mCurOrderID = null;
    private ModifyOrderPriceDialog mModifyOrderPriceDialog;
    /**
     * Sums over the latest result only. They are reset to 0 before summing, so a null list leaves
     * both at 0.
     */
    private double mTotalFrozenMargin;
    private double mTotalFrozenCommission;

    private IWorkingOrderDataListener mIWorkingOrderDataListener;

    /**
     * Called after every fetch result, once the totals are updated, so the owner can read them
     * again.
     */
    public interface IWorkingOrderDataListener {
        void onWorkingOrderDataChanged();
    }

    public WorkingOrdersView(@NonNull Context context) {
        super(context);
        RecyclerView recyclerView = getRecyclerView();
        mMyAdapter = new MyAdapter();
        recyclerView.setAdapter(mMyAdapter);
        mWorkingOrdersPresenter = new TradeOrderDataPresenter(this);
        // The first fetch goes out at construction, before any listener can be set, so the owner
        // misses that first notification if the result arrives before it registers.
        mWorkingOrdersPresenter.request(TYPE);
        mCancelOrderPresenter = new CancelOrderPresenter(this);
    }

    @Override
    public int getLabelLayoutId() {
        return R.layout.item_trade_workingorders_label;
    }

    @Override
    public boolean canHorizontalScroll() {
        return false;
    }

    public void setWorkingOrderDataListener(IWorkingOrderDataListener iWorkingOrderDataListener) {
        mIWorkingOrderDataListener = iWorkingOrderDataListener;
    }

    public void onDataUpdated() {
        mWorkingOrdersPresenter.request(TYPE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the view becomes visible it refetches, so the list reflects orders placed or
        // filled while it was hidden.
        if (isVisibleToUser) {
            mWorkingOrdersPresenter.request(TYPE);
        }
    }

    @Override
    public void onTradeOrderDataResult(List<TradeOrderDataBean> list) {
        mDatas = list;
        mMyAdapter.notifyDataSetChanged();
        mTotalFrozenCommission = 0;
        mTotalFrozenMargin = 0;
        if (mDatas != null) {
            // For example, frozen margins of 100.0 and 250.5 give a total of 350.5.
            for (TradeOrderDataBean tradeOrderDataBean : mDatas) {
                mTotalFrozenMargin += tradeOrderDataBean.getFrozenMargin();
                mTotalFrozenCommission += tradeOrderDataBean.getFrozenCommission();
            }
        }
        if (mIWorkingOrderDataListener != null) {
            mIWorkingOrderDataListener.onWorkingOrderDataChanged();
        }
    }

    public void destroy() {
        super.destroy();
        // The dialog exists only if a price change was ever opened.
        if (mModifyOrderPriceDialog != null) {
            mModifyOrderPriceDialog.dismiss();
        }
        mWorkingOrdersPresenter.destroy();
        mCancelOrderPresenter.destroy();
    }

    public double getTotalFrozenMargin() {
        return mTotalFrozenMargin;
    }

    public double getTotalFrozenCommission() {
        return mTotalFrozenCommission;
    }

    @Override
    public void onCancelOrderResult(boolean success, String msg) {
    }

    /**
     * A single listener on the holder serves all four buttons, and the clicked view decides the
     * action. The position is read at click time, so recycled holders always act on their current
     * row.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemTradeWorkingordersValueBinding itemBinding;

        public ItemHolder(ItemTradeWorkingordersValueBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            this.itemBinding.info.setOnClickListener(this);
            this.itemBinding.modifyPrice.setOnClickListener(this);
            this.itemBinding.cancelOrder.setOnClickListener(this);
            this.itemBinding.cancelOrderSure.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Adapter position follows mDatas; it is NO_POSITION while a new list awaits layout.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Tapping info on another row moves the expansion to that row, and tapping the same
            // row again collapses it. The full redraw updates both the old and the new row.
            if (itemBinding.info == v) {
                TradeOrderDataBean temp = mDatas.get(position);
                if (!TextUtils.equals(mCurOrderID, temp.getOrderID())) {
                    mCurOrderID = temp.getOrderID();
                } else {
                    mCurOrderID = null;
                }
                mMyAdapter.notifyDataSetChanged();
            } else if (itemBinding.modifyPrice == v) {  //修改价格
                // The dialog is built once, on first use, and then reused for every order.
                if (mModifyOrderPriceDialog == null) {
                    mModifyOrderPriceDialog = new ModifyOrderPriceDialog(getContext());
                }
                TradeOrderDataBean temp = mDatas.get(position);
                mModifyOrderPriceDialog.show(temp);
            } else if (itemBinding.cancelOrder == v) {  //第一次点击撤单
                itemBinding.cancelOrder.setVisibility(GONE);
                itemBinding.cancelOrderSure.setVisibility(VISIBLE);
            } else if (itemBinding.cancelOrderSure == v) { //第二次点击撤单
                // The second tap sends the cancel with the exchange, symbol, order ID, front ID
                // and session ID. The row is then collapsed here without a redraw. mCurOrderID is
                // cleared so a later rebind keeps the row collapsed.
                TradeOrderDataBean temp = mDatas.get(position);
                mCancelOrderPresenter.cancelOrder(temp.getExchange(), temp.getSymbol(), temp.getOrderID(), temp.getFrontID(),
                        temp.getSessionID());
                itemBinding.operation.setVisibility(GONE);
                itemBinding.info.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.transparent));
                mCurOrderID = null;
            }
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<ItemHolder> {
        private final String BUY_STR = "long";
        private final String OPEN_STR = "open";

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemTradeWorkingordersValueBinding itemBinding = ItemTradeWorkingordersValueBinding.inflate(LayoutInflater
                    .from(parent.getContext()), parent, false);
            return new ItemHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            TradeOrderDataBean temp = mDatas.get(position);
            Context context = holder.itemView.getContext();
            holder.itemBinding.name.setText(temp.getDisplayName());
            // A direction equal to "long" counts as buy and is shown red; any other value,
            // including null, is shown green.
            boolean isBuy = TextUtils.equals(temp.getDirection(), BUY_STR);
            holder.itemBinding.kaiping.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.red_hq : R.color.green_hq));
            holder.itemBinding.kaiping.setText(temp.getKaiPing(context));
            holder.itemBinding.weituoPrice.setText(String.valueOf(temp.getPrice()));
            holder.itemBinding.weituoQuantity.setText(String.valueOf(temp.getTotalVolume()));
            // Shows the quantity still open, total minus traded, so 10 ordered with 3 traded shows
            // 7.
            holder.itemBinding.ordersQuantity.setText(String.valueOf(temp.getTotalVolume() - temp.getTradedVolume()));
            // On the expanded row the operation bar is shown with cancel rather than confirm. The
            // row gets a highlighted background, and white text replaces the direction color set
            // above.
            if (TextUtils.equals(mCurOrderID, temp.getOrderID())) {
                holder.itemBinding.operation.setVisibility(VISIBLE);
                holder.itemBinding.cancelOrder.setVisibility(VISIBLE);
                holder.itemBinding.cancelOrderSure.setVisibility(GONE);
                holder.itemBinding.info.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ea6301));
                holder.itemBinding.kaiping.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                // Every other row is reset here because holders are recycled. Without this, a
                // reused holder could keep another row's expanded state or highlight.
                holder.itemBinding.operation.setVisibility(GONE);
                holder.itemBinding.info.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                holder.itemBinding.kaiping.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.red_hq : R.color.green_hq));
            }
        }
    }
}
