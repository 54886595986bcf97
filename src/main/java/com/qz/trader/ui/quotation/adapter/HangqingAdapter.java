/*
 * Binds a list of instruments into rows showing name, last price, a change figure and a quantity
 * figure, and lets one row at a time be expanded by long press to show watchlist and order
 * buttons. mSelectPosition is the only selection state; clicks, long clicks, the two portfolio
 * presenter callbacks, resetSelect and setDataList all clear or move it, and then refresh only the
 * rows affected. Live quotes arrive through updateQuoData, which patches the one visible row whose
 * instrument ID matches instead of rebinding the list. mShowIncreaseType and mShowQuantityType
 * choose which figures the two columns show, and switchType changes both together.
 */
package com.qz.trader.ui.quotation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.quotation.model.ListQuoDataBean;
import com.qz.trader.ui.quotation.presenter.PortfolioPresenter;
import com.qz.trader.ui.trade.TradeLoginActivity;
import com.qz.trader.ui.widgets.MyToast;
import com.jallerio.R;
import com.jallerio.databinding.ItemHangqingBinding;

import java.util.List;

public class HangqingAdapter extends RecyclerView.Adapter<HangqingAdapter.ItemHolder> {

    private List<InstrumentBean> mDataList;
    private int mShowIncreaseType = 1;// 1显示涨跌,2显示涨幅
    private int mShowQuantityType = 1;// 1显示成交量,2显示持仓量,3显示增仓
    /**
     * -1 means no row is expanded; any other value is the adapter position of the expanded row.
     */
    private int mSelectPosition = -1;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private PortfolioPresenter mAddPortfolioPresenter;
    private PortfolioPresenter mDeletePortfolioPresenter;

    public HangqingAdapter(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        mRecyclerView = recyclerView;
        mLinearLayoutManager = layoutManager;
        // On a successful add, the instrument is recorded in InstrumentManager, then the selection
        // is cleared and the previously selected row is redrawn so that it collapses. The same
        // steps follow a successful delete below.
        mAddPortfolioPresenter = new PortfolioPresenter(instrumentBean -> {
            MyToast.showToast(MyApplication.getInstance(), R.string.success_add_self, Toast.LENGTH_SHORT);
            InstrumentManager.getInstance().addSelfInstrument(instrumentBean);
            int temp = mSelectPosition;
            mSelectPosition = -1;
            notifyItemChanged(temp);
        });
        mDeletePortfolioPresenter = new PortfolioPresenter(instrumentBean -> {
            MyToast.showToast(MyApplication.getInstance(), R.string.success_delete_self, Toast.LENGTH_SHORT);
            InstrumentManager.getInstance().deleteSelfInstrument(instrumentBean);
            int temp = mSelectPosition;
            mSelectPosition = -1;
            notifyItemChanged(temp);
        });
    }

    public void resetSelect() {
        if (mSelectPosition != -1) {
            int temp = mSelectPosition;
            mSelectPosition = -1;
            notifyItemChanged(temp);
        }
    }

    /**
     * The parameters share the field names, so this. is required, and every row is rebound to show
     * the new columns.
     */
    public void switchType(int mShowIncreaseType, int mShowQuantityType) {
        this.mShowIncreaseType = mShowIncreaseType;
        this.mShowQuantityType = mShowQuantityType;
        notifyDataSetChanged();
    }

    public void setDataList(List<InstrumentBean> dataList) {
        mDataList = dataList;
        // The selection is cleared because an old position may point at a different instrument in
        // the new list.
        mSelectPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the list reference held by the adapter, not a copy.
     */
    public List<InstrumentBean> getAllList() {
        return mDataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(ItemHangqingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        InstrumentBean instrumentBean = mDataList.get(position);
        holder.itemBinding.name.setText(instrumentBean.getDisplayName());

        updateHolder(holder, instrumentBean.getQuoDataBean(), mSelectPosition == position);
        holder.updateStatus(mSelectPosition == position, instrumentBean);
    }

    /**
     * When selected, the name, quantity, price and change texts are all white. A null quote shows
     * "--" in the price, change and quantity fields. Otherwise the price and change take their
     * color from the sign of the percentage change: 1.5 gives red_hq, -0.3 gives green_hq, and 0
     * gives color_hq_equals.
     */
    private void updateHolder(ItemHolder holder, ListQuoDataBean quoDataBean, boolean isSelected) {
        Context context = holder.itemBinding.getRoot().getContext();
        holder.itemBinding.quantity.setTextColor(context.getResources().getColor(isSelected ? com.drarovo.lib.R.color.white : R.color.color_hq_quantity));
        holder.itemBinding.name.setTextColor(context.getResources().getColor(isSelected ? com.drarovo.lib.R.color.white : R.color.color_instrument_name));

        if (quoDataBean == null) {
            holder.itemBinding.increase.setText("--");
            holder.itemBinding.price.setText("--");
            holder.itemBinding.quantity.setText("--");
            holder.itemBinding.increase.setTextColor(context.getResources().getColor(isSelected ? com.drarovo.lib.R.color.white : R.color.color_hq_equals));
            holder.itemBinding.price.setTextColor(context.getResources().getColor(isSelected ? com.drarovo.lib.R.color.white : R.color.color_hq_equals));
        }else{
            holder.itemBinding.price.setText(quoDataBean.getLastPriceStr());
            if (mShowIncreaseType == 1) {
                holder.itemBinding.increase.setText(quoDataBean.getRiseAndFallStr());
            } else {
                holder.itemBinding.increase.setText(quoDataBean.getRiseAndFallPercentStr());
            }
            // A quantity type outside 1 to 3 leaves whatever text a recycled holder already had.
            if (mShowQuantityType == 1) {
                holder.itemBinding.quantity.setText(String.valueOf(quoDataBean.getVolume()));
            } else if (mShowQuantityType == 2) {
                holder.itemBinding.quantity.setText(String.valueOf(quoDataBean.getOpenInterest()));
            } else if (mShowQuantityType == 3) {
                holder.itemBinding.quantity.setText(String.valueOf(quoDataBean.getIncreaseOpenInterest()));
            }
            if (isSelected) {
                holder.itemBinding.increase.setTextColor(context.getResources().getColor(com.drarovo.lib.R.color.white));
                holder.itemBinding.price.setTextColor(context.getResources().getColor(com.drarovo.lib.R.color.white));
            } else {
                int textColor = R.color.color_hq_equals;
                if (quoDataBean.getRiseAndFallPercent() > 0) {
                    textColor = R.color.red_hq;
                } else if (quoDataBean.getRiseAndFallPercent() < 0) {
                    textColor = R.color.green_hq;
                }
                holder.itemBinding.increase.setTextColor(context.getResources().getColor(textColor));
                holder.itemBinding.price.setTextColor(context.getResources().getColor(textColor));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that has never been set counts as empty, so no rows are created before
        // setDataList.
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Only child views currently attached to the RecyclerView are checked, so an instrument
     * scrolled off screen does not receive this quote here. The quote is formatted with the
     * instrument's price tick format, stored on the bean so that later binds show it, and the loop
     * stops at the first matching row.
     */
    public void updateQuoData(ListQuoDataBean quoDataBean) {
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = (ItemHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            InstrumentBean instrumentBean = holder.instrumentBean;
            if (instrumentBean != null && TextUtils.equals(quoDataBean.getCode(), instrumentBean.getInstrumentID())) {
                quoDataBean.formatData(instrumentBean.getPriceTickFormat());
                instrumentBean.setQuoDataBean(quoDataBean);
                // The selection is compared with the holder's layout position, because this path
                // does not go through onBindViewHolder.
                updateHolder(holder, quoDataBean, mSelectPosition == holder.getLayoutPosition());
                break;
            }
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener   {

        ItemHangqingBinding itemBinding;
        InstrumentBean instrumentBean;

        public ItemHolder(ItemHangqingBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
            itemBinding.getRoot().setTag(this);
            itemBinding.btnAdd.setOnClickListener(this);
            itemBinding.btnMakeorder.setOnClickListener(this);
            itemBinding.getRoot().setOnClickListener(this);
            itemBinding.getRoot().setOnLongClickListener(this);
        }

        /**
         * The bean stored here is the one that the click handlers act on and that updateQuoData
         * matches against.
         */
        public void updateStatus(boolean isSelected, InstrumentBean instrumentBean) {
            this.instrumentBean = instrumentBean;
            Context context = itemView.getContext();
            itemBinding.operation.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            itemBinding.info.setBackgroundColor(context.getResources().getColor(isSelected ? R.color.color_ea6301 : R.drawable.selector_hangqing_item_bg));
            if (isSelected) {
                //自选相关的设置
                String portfolioId = InstrumentManager.getInstance().getSelfPortfolioId(this.instrumentBean.getExchangeID(), this.instrumentBean.getInstrumentID());
                // The portfolio ID is kept as a tag so that onClick can tell whether this tap
                // should add the instrument or delete it; an empty ID means it is not yet in the
                // watchlist.
                itemBinding.selfText.setTag(portfolioId);
                itemBinding.selfText.setText(TextUtils.isEmpty(portfolioId) ? R.string.add_self : R.string.delete_self);
                itemBinding.selfText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(TextUtils.isEmpty(portfolioId) ? R.drawable.ic_add_self : R.drawable.ic_added_self), null, null, null);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemBinding.btnAdd == v) {
                String portfolioId = (String) itemBinding.selfText.getTag();
                if (TextUtils.isEmpty(portfolioId)) {
                    mAddPortfolioPresenter.add(instrumentBean);
                } else {
                    // The portfolio ID is copied onto the bean before deleting, so the delete
                    // presenter receives the entry's ID.
                    instrumentBean.setId(portfolioId);
                    mDeletePortfolioPresenter.delete(instrumentBean);
                }
            } else if (itemBinding.btnMakeorder == v) {
                if (TradeManager.getInstance().isLogin()) {
                    InstrumentDetailActivity.startActivity(v.getContext(), instrumentBean, 4);
                }else{
                    //跳转到登录页
                    Intent intent = new Intent(v.getContext(), TradeLoginActivity.class);
                    // When not logged in, the instrument is passed to the login screen under the
                    // key "instrument".
                    intent.putExtra("instrument", instrumentBean);
                    v.getContext().startActivity(intent);
                }
            } else if (itemBinding.getRoot() == v) {
                // Tapping an expanded row collapses it; only a tap on a collapsed row opens the
                // detail screen.
                if (itemBinding.operation.getVisibility() == View.VISIBLE) {
                    int temp = mSelectPosition;
                    mSelectPosition = -1;
                    notifyItemChanged(temp);
                } else {
                    InstrumentDetailActivity.startActivity(v.getContext(), instrumentBean);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemBinding.getRoot() == v) {
                // Long press toggles expansion and keeps at most one row expanded. For example, if
                // row 3 is expanded and row 5 is long-pressed, tempSelect is 3, mSelectPosition
                // becomes 5, and both rows are redrawn. Long-pressing row 3 again sets -1 and
                // redraws only row 3.
                int tempSelect = mSelectPosition;
                if (itemBinding.operation.getVisibility() == View.VISIBLE) {
                    mSelectPosition = -1;
                } else {
                    mSelectPosition = getLayoutPosition();
                }
                if (tempSelect != -1) {
                    notifyItemChanged(tempSelect);
                }
                if (mSelectPosition != -1) {
                    notifyItemChanged(mSelectPosition);
                    // If the last row is expanded, the list scrolls to it so that the buttons just
                    // revealed come into view.
                    if (mSelectPosition == getItemCount() - 1) {
                        mRecyclerView.scrollToPosition(getItemCount() -1);
                    }
                }
            }
            // Returning true consumes the long press, so the click handler does not also run for
            // the same touch.
            return true;
        }
    }

}
