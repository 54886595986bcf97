package com.qz.trader.ui.trade;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.databinding.WindowSelfInstrumentBinding;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.ui.quotation.model.InstrumentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of the self-selected instruments; picking one hands it to the listener.
 */
public class SelfInstrumentWindow extends PopupWindow {

    public interface OnChooseInstrumentListener {
        void onInstrumentChanged(InstrumentBean instrument);
    }

    private final OnChooseInstrumentListener mListener;
    private final List<InstrumentBean> mDatas = new ArrayList<>();
    private final WindowSelfInstrumentBinding mBinding;

    public SelfInstrumentWindow(Activity activity, OnChooseInstrumentListener listener) {
        super(activity);
        mListener = listener;
        mBinding = WindowSelfInstrumentBinding.inflate(LayoutInflater.from(activity));
        setContentView(mBinding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        mBinding.list.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.list.setAdapter(new ListAdapter());
    }

    public void show(Activity activity) {
        mDatas.clear();
        List<InstrumentBean> self = InstrumentManager.getInstance().getSelfInstrument();
        if (self != null) {
            mDatas.addAll(self);
        }
        mBinding.list.getAdapter().notifyDataSetChanged();
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.self_instrument_window_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            InstrumentBean bean = mDatas.get(position);
            ((TextView) holder.itemView).setText(bean.getDisplayName() + "  " + bean.getInstrumentID());
            holder.itemView.setOnClickListener(v -> {
                dismiss();
                mListener.onInstrumentChanged(bean);
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }
}
