/*
 * Shows a list of CtaStrategyBean items in a drop-down PopupWindow and reports the user's pick to
 * a listener. The constructor builds the popup once around a RecyclerView. initData then supplies
 * the list and the current selection, and showAsDropDown displays it under an anchor view. The
 * adapter and the holder share the outer mItemList and mCurCtaStrategyBean: binding highlights the
 * row whose strategy name equals the current one, and a click on a different row updates the
 * current item, notifies the listener, redraws the rows and closes the popup. A listener must be
 * set before the user taps any row other than the current one.
 */
package com.qz.trader.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qz.trader.ui.quotation.model.CtaStrategyBean;
import com.jallerio.R;
import com.jallerio.databinding.ItemPopmenuCtaBinding;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class CtaStratrgyPopMenuMore {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * The selected item, matched to rows by strategy name rather than by reference or display
     * name; while null, no row is highlighted.
     */
    private CtaStrategyBean mCurCtaStrategyBean;
    private ListAdapter mListAdapter;
    /**
     * Holds the caller's list by reference, so changes the caller makes show up on the next
     * notify.
     */
    private List<CtaStrategyBean> mItemList;

    public CtaStratrgyPopMenuMore(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popmenu, null);
        // Lets the root take focus in touch mode so it receives key events, which the menu-key
        // listener below relies on.
        view.setFocusableInTouchMode(true);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mListAdapter = new ListAdapter();
        recyclerView.setAdapter(mListAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(mContext.getResources().getColor(R.color.line_4646))
                .margin(0)
                .size(1)
                .build());
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The menu key closes an open popup and consumes the event; any other key, or the
                // menu key while closed, is passed on.
                if (keyCode == KeyEvent.KEYCODE_MENU) {//监听按键
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();//PopupWindow消失
                        return true;
                    }
                }
                return false;
            }
        });

        // The last argument makes the popup focusable, so it gets key events and closes on touches
        // outside it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even a transparent one, is needed for outside touches and the
        // back key to dismiss the popup on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Replaces the list and the current selection, then rebinds every row; until this is called
     * the list shows no rows.
     */
    public void initData(List<CtaStrategyBean> itemList, CtaStrategyBean ctaStrategyBean) {
        mItemList = itemList;
        mCurCtaStrategyBean = ctaStrategyBean;
        mListAdapter.notifyDataSetChanged();
    }

    public void showAsDropDown(View view) {
        mPopupWindow.showAsDropDown(view);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onCtaStrategySelected(View view, CtaStrategyBean ctaStrategyBean, int pos);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    private class ListAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(ItemPopmenuCtaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            CtaStrategyBean itemBean = mItemList.get(position);
            holder.itemBinding.name.setText(itemBean.getName());
            // Rows are matched by getStrategy_name while the label shows getName; unmatched rows
            // are dimmed, and their check icon is INVISIBLE so it still keeps its space and rows
            // stay aligned.
            if (mCurCtaStrategyBean == null || !TextUtils.equals(mCurCtaStrategyBean.getStrategy_name(), itemBean.getStrategy_name())) {
                holder.itemBinding.name.setTextColor(ContextCompat.getColor(mContext, R.color.white_50));
                holder.itemBinding.selecticon.setVisibility(View.INVISIBLE);
            } else {
                holder.itemBinding.name.setTextColor(ContextCompat.getColor(mContext, com.drarovo.lib.R.color.white));
                holder.itemBinding.selecticon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the popup can be shown before initData.
            return mItemList != null ? mItemList.size() : 0;
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemPopmenuCtaBinding itemBinding;

        public ItemHolder(ItemPopmenuCtaBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            itemBinding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so the index follows the adapter's current
            // data rather than the position bound earlier.
            CtaStrategyBean ctaStrategyBean = mItemList.get(getAdapterPosition());
            // Tapping the strategy that is already selected does nothing and leaves the popup
            // open.
            if (mCurCtaStrategyBean != null && TextUtils.equals(mCurCtaStrategyBean.getStrategy_name(),
                    ctaStrategyBean.getStrategy_name())) {
                return;
            }
            // The new selection is stored first so the rebind sees it; e.g. with A current,
            // tapping B makes B current, calls the listener with B and its index, highlights only
            // B and dismisses.
            mCurCtaStrategyBean = ctaStrategyBean;
            mOnItemSelectedListener.onCtaStrategySelected(v, ctaStrategyBean, getAdapterPosition());
            mListAdapter.notifyDataSetChanged();
            dismiss();
        }
    }
}
