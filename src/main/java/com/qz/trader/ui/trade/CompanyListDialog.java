package com.qz.trader.ui.trade;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jallerio.R;
import com.jallerio.databinding.ItemCompanysBinding;
import com.jallerio.databinding.ItemCtpCompanyBinding;
import com.qz.trader.ui.trade.model.TradeCompanyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the futures company to log in with: the accounts used before (removable), then every
 * company loaded for the login screen.
 */
public class CompanyListDialog extends Dialog {

    public interface OnCompanySelectListener {
        void onCompanySelected(TradeCompanyBean data);
    }

    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_COMPANY = 2;

    private final OnCompanySelectListener mListener;
    private final RecyclerView mList;
    private List<TradeCompanyBean> mHistory = new ArrayList<>();
    private final List<TradeCompanyBean> mCompanies = new ArrayList<>();

    public CompanyListDialog(Context context, OnCompanySelectListener listener) {
        super(context, R.style.selectorDialog);
        mListener = listener;
        setContentView(R.layout.company_list_dialog);
        mList = (RecyclerView) findViewById(R.id.company_list);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setAdapter(new ListAdapter());
    }

    public void show(List<TradeCompanyBean> history) {
        mHistory = history != null ? history : new ArrayList<TradeCompanyBean>();
        mCompanies.clear();
        if (TradeLoginActivity.sTradeCompany != null) {
            mCompanies.addAll(TradeLoginActivity.sTradeCompany);
        }
        mList.getAdapter().notifyDataSetChanged();
        show();
    }

    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position < mHistory.size() ? TYPE_HISTORY : TYPE_COMPANY;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HISTORY) {
                return new HistoryHolder(ItemCtpCompanyBinding.inflate(inflater, parent, false));
            }
            return new CompanyHolder(ItemCompanysBinding.inflate(inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HistoryHolder) {
                ItemCtpCompanyBinding binding = ((HistoryHolder) holder).binding;
                TradeCompanyBean bean = mHistory.get(position);
                binding.name.setText(bean.getName());
                binding.account.setText(bean.getAccount());
                binding.getRoot().setOnClickListener(v -> select(bean));
                binding.del.setOnClickListener(v -> {
                    mHistory.remove(bean);
                    notifyDataSetChanged();
                });
            } else {
                ItemCompanysBinding binding = ((CompanyHolder) holder).binding;
                TradeCompanyBean bean = mCompanies.get(position - mHistory.size());
                binding.name.setText(bean.getName());
                binding.getRoot().setOnClickListener(v -> select(new TradeCompanyBean(bean)));
            }
        }

        @Override
        public int getItemCount() {
            return mHistory.size() + mCompanies.size();
        }
    }

    private void select(TradeCompanyBean bean) {
        dismiss();
        mListener.onCompanySelected(bean);
    }

    private static class HistoryHolder extends RecyclerView.ViewHolder {
        final ItemCtpCompanyBinding binding;

        HistoryHolder(ItemCtpCompanyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class CompanyHolder extends RecyclerView.ViewHolder {
        final ItemCompanysBinding binding;

        CompanyHolder(ItemCompanysBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
