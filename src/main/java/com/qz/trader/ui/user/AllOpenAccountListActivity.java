package com.qz.trader.ui.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jallerio.R;
import com.jallerio.databinding.ActivityAllOpenAccountBinding;
import com.jallerio.databinding.ItemOpenCompanyBinding;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.home.WebActivity;
import com.qz.trader.ui.user.model.OpenCompanyInfoItem;
import com.qz.trader.ui.user.presenter.AllopenInfoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The futures companies where an account can be opened; a tap opens the company's page.
 */
public class AllOpenAccountListActivity extends BaseActivity implements AllopenInfoPresenter.IOpenSettingCallback {

    private ActivityAllOpenAccountBinding mBinding;
    private AllopenInfoPresenter mPresenter;
    private final List<OpenCompanyInfoItem> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_all_open_account);
        initToolBar();
        mBinding.list.setLayoutManager(new LinearLayoutManager(this));
        mBinding.list.setAdapter(new ListAdapter());
        mPresenter = new AllopenInfoPresenter(this);
        mPresenter.requst();
    }

    @Override
    public void onOpenCompanyDatas(List<OpenCompanyInfoItem> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mBinding.list.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private class ListAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(ItemOpenCompanyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            OpenCompanyInfoItem item = mDatas.get(position);
            holder.binding.name.setText(item.getName());
            Glide.with(AllOpenAccountListActivity.this).load(item.getIcon()).into(holder.binding.icon);
            holder.binding.getRoot().setOnClickListener(v -> {
                Intent intent = new Intent(AllOpenAccountListActivity.this, WebActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("url", item.getUrl());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ItemOpenCompanyBinding binding;

        ItemHolder(ItemOpenCompanyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
