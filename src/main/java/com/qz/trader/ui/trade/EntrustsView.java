package com.qz.trader.ui.trade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qz.trader.ui.trade.model.TradeOrderDataBean;
import com.qz.trader.ui.trade.presenter.TradeOrderDataPresenter;
import com.jallerio.R;
import com.jallerio.databinding.ItemTradeEntrustValueBinding;

import java.util.List;

/**
 * All orders of the trading day (委托): name, direction and offset, price, quantity, traded
 * quantity, status and time.
 */
public class EntrustsView extends TradeDataBaseView implements TradeOrderDataPresenter.ITradeOrderDataCallback {
    private final String TYPE = "getAllOrders";
    private TradeOrderDataPresenter mPresenter;
    private MyAdapter mMyAdapter;
    private List<TradeOrderDataBean> mDatas;

    public EntrustsView(@NonNull Context context) {
        super(context);
        mMyAdapter = new MyAdapter();
        getRecyclerView().setAdapter(mMyAdapter);
        mPresenter = new TradeOrderDataPresenter(this);
        mPresenter.request(TYPE);
    }

    @Override
    public int getLabelLayoutId() {
        return R.layout.item_trade_entrust_label;
    }

    @Override
    public boolean canHorizontalScroll() {
        return false;
    }

    public void onDataUpdated() {
        mPresenter.request(TYPE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mPresenter.request(TYPE);
        }
    }

    @Override
    public void onTradeOrderDataResult(List<TradeOrderDataBean> list) {
        mDatas = list;
        mMyAdapter.notifyDataSetChanged();
    }

    @Override
    public void destroy() {
        super.destroy();
        mPresenter.destroy();
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        ItemTradeEntrustValueBinding itemBinding;

        ItemHolder(ItemTradeEntrustValueBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(ItemTradeEntrustValueBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            TradeOrderDataBean temp = mDatas.get(position);
            Context context = holder.itemView.getContext();
            boolean isBuy = TextUtils.equals(temp.getDirection(), "long");
            holder.itemBinding.name.setText(temp.getDisplayName());
            holder.itemBinding.kaiping.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.red_hq : R.color.green_hq));
            holder.itemBinding.kaiping.setText(temp.getKaiPing(context));
            holder.itemBinding.weituoPrice.setText(String.valueOf(temp.getPrice()));
            holder.itemBinding.weituoQuantity.setText(String.valueOf(temp.getTotalVolume()));
            holder.itemBinding.tradedQuantity.setText(String.valueOf(temp.getTradedVolume()));
            holder.itemBinding.status.setText(temp.getStatusString());
            holder.itemBinding.time.setText(temp.getOrderTime());
        }
    }
}
