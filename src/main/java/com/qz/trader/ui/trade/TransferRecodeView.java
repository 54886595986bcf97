/*
 * Shows bank transfer records in a horizontally scrollable list. mDatas is kept sorted ascending
 * by serial code and redrawn in full after each change. Callers feed the list through addItem and
 * empty it through clear, and the adapter reads mDatas directly by position. A global layout
 * listener widens the label header to the list's width so the column headings stay aligned with
 * the rows.
 */
package com.qz.trader.ui.trade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.qz.trader.manager.trade.event.EventBankTransferRecordInfo;
import com.qz.trader.utils.ToolUtils;
import com.jallerio.R;
import com.jallerio.databinding.ItemTradeTransferRecordValueBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TransferRecodeView extends TradeDataBaseView {
    private List<EventBankTransferRecordInfo> mDatas = new ArrayList<>();
    private MyAdapter mMyAdapter;

    public TransferRecodeView(@NonNull Context context) {
        super(context);
        RecyclerView recyclerView = getRecyclerView();
        mMyAdapter = new MyAdapter();
        recyclerView.setAdapter(mMyAdapter);

        // The listener fires on every layout pass. It only ever grows the header, so once both
        // widths match it stops requesting new layouts.
        final View labelsView = findViewById(R.id.labels);
        final View listView = findViewById(R.id.list);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (listView.getWidth() > labelsView.getWidth()) {
                    labelsView.getLayoutParams().width = listView.getWidth();
                    labelsView.setLayoutParams(labelsView.getLayoutParams());
                }
            }
        });
    }

    @Override
    public int getLabelLayoutId() {
        return R.layout.item_trade_transfer_record_label;
    }

    /**
     * Returning true lets the wide record columns scroll sideways.
     */
    @Override
    public boolean canHorizontalScroll() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void clear() {
        mDatas.clear();
        // A full redraw is used because every row is removed at once.
        mMyAdapter.notifyDataSetChanged();
    }

    public void addItem(EventBankTransferRecordInfo eventBankTransferRecordInfo) {
        mDatas.add(eventBankTransferRecordInfo);
        // The whole list is re-sorted on each insert. Collections.sort is stable, so records with
        // the same serial code keep their arrival order.
        Collections.sort(mDatas, mComparator);
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts by serial code ascending, for example 7 before 12. Equal codes return 0.
     */
    private Comparator mComparator = new Comparator<EventBankTransferRecordInfo>() {
        @Override
        public int compare(EventBankTransferRecordInfo o1, EventBankTransferRecordInfo o2) {
            if (o1.getSerialCode() > o2.getSerialCode()) {
                return 1;
            } else if (o1.getSerialCode() < o2.getSerialCode()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    private class MyAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemTradeTransferRecordValueBinding itemBinding = ItemTradeTransferRecordValueBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            Context context = holder.itemView.getContext();
            EventBankTransferRecordInfo transferRecordInfo = mDatas.get(position);
            // Concatenating with an empty string gives the amount's default text form.
            holder.itemBinding.amount.setText(transferRecordInfo.getTradeAmount() + "");
            holder.itemBinding.result.setText(transferRecordInfo.getErrorMsg());
            holder.itemBinding.time.setText(transferRecordInfo.getTradeTime());
            // The status column shows the numeric error ID, and the result column shows its
            // message.
            holder.itemBinding.status.setText(String.valueOf(transferRecordInfo.getErrorID()));
            holder.itemBinding.bankName.setText(transferRecordInfo.getBankName());
            // The currency ID is turned into a display name through ToolUtils.
            holder.itemBinding.bizhong.setText(ToolUtils.getCurrencyName(transferRecordInfo.getCurrencyID()));
            holder.itemBinding.type.setText(transferRecordInfo.getTradeTitle());
        }

        @Override
        public int getItemCount() {
            // The null check makes an absent list show no rows.
            return mDatas != null ? mDatas.size() : 0;
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        ItemTradeTransferRecordValueBinding itemBinding;

        public ItemHolder(ItemTradeTransferRecordValueBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }
    }
}
