package com.qz.trader.ui.trade;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jallerio.R;
import com.jallerio.databinding.ActivitySelectExchangeBinding;
import com.jallerio.databinding.FragmentExchangeListBinding;
import com.jallerio.databinding.ItemExchangeBinding;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.trade.model.TradeCompanyBean;
import com.qz.trader.ui.trade.presenter.TradeCompanyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists all futures companies; the chosen company's id goes back as the "id" result.
 */
public class SelectExchangeActivity extends BaseActivity implements TradeCompanyPresenter.ITradeCompanyCallback {

    private FragmentExchangeListBinding mListBinding;
    private TradeCompanyPresenter mPresenter;
    private final List<TradeCompanyBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySelectExchangeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_select_exchange);
        initToolBar();
        mListBinding = FragmentExchangeListBinding.inflate(getLayoutInflater(), binding.content, true);
        mListBinding.list.setLayoutManager(new LinearLayoutManager(this));
        mListBinding.list.setAdapter(new ListAdapter());
        if (TradeLoginActivity.sTradeCompany != null) {
            onTradeCompanyDataResult(TradeLoginActivity.sTradeCompany);
        } else {
            mPresenter = new TradeCompanyPresenter(this);
            mPresenter.getCompany();
        }
    }

    @Override
    public void onTradeCompanyDataResult(List<TradeCompanyBean> dataBeanList) {
        if (dataBeanList == null) {
            return;
        }
        if (TradeLoginActivity.sTradeCompany == null) {
            TradeLoginActivity.sTradeCompany = dataBeanList;
        }
        mDatas.clear();
        mDatas.addAll(dataBeanList);
        mListBinding.list.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(ItemExchangeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            TradeCompanyBean bean = mDatas.get(position);
            holder.binding.text.setText(bean.getName());
            holder.binding.getRoot().setOnClickListener(v -> {
                Intent data = new Intent();
                data.putExtra("id", bean.getId());
                setResult(RESULT_OK, data);
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ItemExchangeBinding binding;

        ItemHolder(ItemExchangeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
