package com.qz.trader.ui.trade;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallerio.R;
import com.jallerio.databinding.ActivityFundsDetailBinding;
import com.jallerio.databinding.ItemTradeFundsBinding;
import com.qz.trader.manager.trade.event.EventAccountMessage;
import com.qz.trader.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Funds of the trading account (the "data" extra), refreshed with each account update the trade
 * page posts.
 */
public class FundsDetailActivity extends BaseActivity {

    private static final String[] NAMES = {"动态权益", "可用资金", "资金使用率", "平仓盈亏", "持仓盈亏", "占用保证金", "冻结保证金", "手续费", "冻结手续费"};

    private ActivityFundsDetailBinding mBinding;
    private EventAccountMessage mAccount;
    private final DecimalFormat mFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_funds_detail);
        initToolBar();
        mFormat.setRoundingMode(RoundingMode.HALF_UP);
        mAccount = (EventAccountMessage) getIntent().getSerializableExtra("data");
        mBinding.list.setLayoutManager(new LinearLayoutManager(this));
        mBinding.list.setAdapter(new ListAdapter());
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventAccountMessage account) {
        mAccount = account;
        mBinding.list.getAdapter().notifyDataSetChanged();
    }

    private String valueOf(int position) {
        if (mAccount == null) {
            return "--";
        }
        switch (position) {
            case 0:
                return mFormat.format(mAccount.getQuanyi());
            case 1:
                return mFormat.format(mAccount.getAvailable());
            case 2:
                return mFormat.format(mAccount.getAvailableRatio()) + "%";
            case 3:
                return mFormat.format(mAccount.getCloseProfit());
            case 4:
                return mFormat.format(mAccount.getPositionProfit());
            case 5:
                return mFormat.format(mAccount.getMargin());
            case 6:
                return mFormat.format(mAccount.getFrozenMargin());
            case 7:
                return mFormat.format(mAccount.getCommission());
            default:
                return mFormat.format(mAccount.getFrozenCommission());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class ListAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(ItemTradeFundsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.binding.name.setText(NAMES[position]);
            holder.binding.value.setText(valueOf(position));
            // a gap before each group: equity, profits, margins, commissions
            boolean groupStart = position == 0 || position == 3 || position == 5 || position == 7;
            holder.binding.space.setVisibility(groupStart ? View.VISIBLE : View.GONE);
            boolean groupEnd = position == 2 || position == 4 || position == 6 || position == NAMES.length - 1;
            holder.binding.line.setVisibility(groupEnd ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return NAMES.length;
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ItemTradeFundsBinding binding;

        ItemHolder(ItemTradeFundsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
