package com.qz.trader.ui.home;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jallerio.R;
import com.jallerio.databinding.ActivityZhikaBinding;
import com.jallerio.databinding.ItemZhikaBinding;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.home.model.ZhiKaSettingBean;
import com.qz.trader.ui.home.presenter.ZikaSettingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Zhika screen: the entries of the zhika setting, each opening its page.
 */
public class ZhikaActivity extends BaseActivity implements ZikaSettingPresenter.IZikaSettingCallback {

    private ActivityZhikaBinding mBinding;
    private ZikaSettingPresenter mPresenter;
    private final List<ZhiKaSettingBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_zhika);
        initToolBar();
        mBinding.list.setLayoutManager(new LinearLayoutManager(this));
        mBinding.list.setAdapter(new ListAdapter());
        mPresenter = new ZikaSettingPresenter(this);
        mPresenter.requst();
    }

    @Override
    public void onZikaSettingResult(List<ZhiKaSettingBean> result) {
        mDatas.clear();
        if (result != null) {
            mDatas.addAll(result);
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
            return new ItemHolder(ItemZhikaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ZhiKaSettingBean bean = mDatas.get(position);
            holder.binding.name.setText(bean.getName());
            holder.binding.getRoot().setOnClickListener(v -> {
                Intent intent = new Intent(ZhikaActivity.this, WebActivity.class);
                intent.putExtra("title", bean.getName());
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ItemZhikaBinding binding;

        ItemHolder(ItemZhikaBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
