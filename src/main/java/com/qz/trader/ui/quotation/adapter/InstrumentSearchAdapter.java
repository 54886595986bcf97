/*
 * Backs the instrument search list, where each row shows a search result or history entry with a
 * favourite toggle, and an optional trailing row clears the history. The activity passes rows in
 * through setData. Tapping a row records the instrument in history, then either returns it to the
 * activity as its result or opens the detail screen. The favourite icon sends an add or delete
 * request through one of two portfolio presenters. Their success callbacks update the shared
 * InstrumentManager and redraw the list so each icon reflects the new state.
 */
package com.qz.trader.ui.quotation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.InstrumentSearchActivity;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.quotation.presenter.PortfolioPresenter;
import com.qz.trader.ui.widgets.MyToast;
import com.jallerio.R;
import com.jallerio.databinding.ItemQuoSearchBinding;

import java.util.List;

public class InstrumentSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<InstrumentBean> mDatas;
    private boolean mShowClearHistory;
    private InstrumentSearchActivity mInstrumentSearchActivity;
    private boolean mIsSelectInstrument = false; //是否是选择品种用
    private PortfolioPresenter mAddPortfolioPresenter;
    private PortfolioPresenter mDeletePortfolioPresenter;

    /**
     * Each presenter is built with its own callback, so a success reply from the add presenter
     * shows the added toast and records the instrument, and the delete presenter's does the
     * reverse; notifyDataSetChanged makes every row re-read its portfolio id from
     * InstrumentManager.
     */
    public InstrumentSearchAdapter(InstrumentSearchActivity instrumentSearchActivity,boolean isSelectInstrument) {
        mInstrumentSearchActivity = instrumentSearchActivity;
        mIsSelectInstrument = isSelectInstrument;
        mAddPortfolioPresenter = new PortfolioPresenter(new PortfolioPresenter.IPortfolioCallback() {
            @Override
            public void onPortfolioHandleSuccess(InstrumentBean bean) {
                MyToast.showToast(MyApplication.getInstance(), R.string.success_add_self, Toast.LENGTH_SHORT);
                InstrumentManager.getInstance().addSelfInstrument(bean);
                notifyDataSetChanged();
            }
        });
        mDeletePortfolioPresenter = new PortfolioPresenter(new PortfolioPresenter.IPortfolioCallback() {
            @Override
            public void onPortfolioHandleSuccess(InstrumentBean bean) {
                MyToast.showToast(MyApplication.getInstance(), R.string.success_delete_self, Toast.LENGTH_SHORT);
                InstrumentManager.getInstance().deleteSelfInstrument(bean);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The clear-history row is suppressed for an empty list even when requested, so an empty
     * history never shows a lone clear button; e.g. setData(emptyList, true) gives getItemCount 0.
     */
    public void setData(List<InstrumentBean> datas,boolean showClearHistory) {
        mDatas = datas;
        mShowClearHistory = mDatas.size() <= 0 ? false : showClearHistory;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the clear row gets its own layout; every other view type is inflated through the
        // data-binding class.
        if (viewType == PUSRCHASE_TYPE_CLEAR) {
            return new ClearItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quo_search_clear, parent, false));
        }
        ItemQuoSearchBinding itemQuoSearchBinding = ItemQuoSearchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ItemHolder itemHolder = new ItemHolder(itemQuoSearchBinding);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The clear row needs no binding, and since it can only be the last position, the data
        // index equals the adapter position here.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder)holder;
            final InstrumentBean bean = mDatas.get(position);
            itemHolder.itemBinding.name.setText(bean.getDisplayName());
            itemHolder.itemBinding.erea.setText(bean.getExchangeName());

            // An empty id means the instrument is not in the personal portfolio; the id is stored
            // on the button's tag so the click handler can tell add from delete without another
            // lookup.
            String id = InstrumentManager.getInstance().getSelfPortfolioId(bean.getExchangeID(), bean.getInstrumentID());
            itemHolder.itemBinding.collect.setTag(id);
            itemHolder.itemBinding.collect.setImageResource(TextUtils.isEmpty(id)?R.drawable.ic_uncollect:R.drawable.ic_collected);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 results with the clear row shown gives 4 items, positions 0 to 2 for data and
        // 3 for the clear row.
        int addLength = mShowClearHistory ? 1 : 0;
        return (mDatas != null ? mDatas.size() : 0) + addLength;
    }

    private static final int PUSRCHASE_TYPE_CLEAR = 2;
    private static final int PUSRCHASE_TYPE_DATA = 1;

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the clear row, and only while mShowClearHistory is set;
        // otherwise the last row is ordinary data.
        if (position == getItemCount() - 1) {
            if (mShowClearHistory) {
                return PUSRCHASE_TYPE_CLEAR;
            }
        }
        return PUSRCHASE_TYPE_DATA;
    }

    /**
     * One listener handles both the whole row and its favourite icon, told apart by which view was
     * clicked.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemQuoSearchBinding itemBinding;

        public ItemHolder(ItemQuoSearchBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            itemBinding.getRoot().setOnClickListener(this);
            itemBinding.collect.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemBinding.collect == v) {
                InstrumentBean bean = mDatas.get(getLayoutPosition());
                // The tag was set during binding; the portfolio id is copied onto the bean because
                // the delete request is made from the bean.
                String tag = (String) itemBinding.collect.getTag();
                if (TextUtils.isEmpty(tag)) {
                    mAddPortfolioPresenter.add(bean);
                }else {
                    bean.setId(tag);
                    mDeletePortfolioPresenter.delete(bean);
                }

            } else if (itemBinding.getRoot() == v){
                // In selection mode the chosen bean goes back to the calling screen under the
                // "data" extra with RESULT_OK and the search screen closes; otherwise the search
                // screen is left open and the detail screen starts on top of it.
                if (mIsSelectInstrument) {
                    InstrumentBean bean = mDatas.get(getLayoutPosition());
                    mInstrumentSearchActivity.addToHistory(bean);
                    Intent intent = new Intent();
                    intent.putExtra("data", bean);
                    mInstrumentSearchActivity.setResult(Activity.RESULT_OK, intent);
                    mInstrumentSearchActivity.finish();
                }else {
                    InstrumentBean bean = mDatas.get(getLayoutPosition());
                    mInstrumentSearchActivity.addToHistory(bean);
                    InstrumentDetailActivity.startActivity(v.getContext(), bean);
                }
            }
        }
    }

    class ClearItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ClearItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clearing is handed to the activity; this adapter's rows only change when setData is
            // called again.
            mInstrumentSearchActivity.clearHistory();
        }
    }
}
