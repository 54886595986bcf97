/*
 * Shows the quote categories held by QuoCategoryManager as a two-column grid of text items, colors
 * the current category differently, and switches category when an item is tapped. The view
 * registers as a manager listener only while attached to a window, so change callbacks redraw it
 * only while it is on screen. The adapter keeps no list of its own: item count, binding and clicks
 * all read the manager's list at call time, so the manager must report any change to that list
 * through the data-change callback, or positions and count fall out of step.
 */
package com.qz.trader.ui.quotation;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qz.trader.manager.QuoCategoryManager;
import com.qz.trader.ui.quotation.model.QuoCategoryBean;
import com.drarovo.lib.util.UIUtil;
import com.drarovo.lib.widget.GridSpacingItemDecoration;
import com.jallerio.R;

public class QuoMenuView extends RelativeLayout implements QuoCategoryManager.IQuoCategoryDataListener {

    private RecyclerView mRecyclerView;
    private ListAdapter mListAdapter;

    public QuoMenuView(Context context) {
        this(context, null);
    }

    public QuoMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The grid is built in code rather than from a layout file. The spacing decoration is given
     * the same span count of 2 as the GridLayoutManager so that its gaps line up with the two
     * columns, and 12dp is converted to pixels for the current screen density.
     */
    public QuoMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListAdapter = new ListAdapter();
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) UIUtil.dip2px(context, 12), true));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with removal in onDetachedFromWindow.
        QuoCategoryManager.getInstance().addQuoCategoryDataListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener means the manager no longer calls back into a view that has left
        // the window.
        QuoCategoryManager.getInstance().removeQuoCategoryDataListener(this);
    }

    @Override
    public void onQuoCategoryDataChanged() {
        // A full refresh is needed because the count and every row are read from the manager's
        // list again.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQuoCategorySelectedChanged(boolean isSelectedEverything) {
        // When the flag is false, this view does not redraw.
        if (isSelectedEverything) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated against the parent without attaching it, so its layout params
            // are RecyclerView.LayoutParams and the cast below succeeds.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quo_category, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = (int) UIUtil.dip2px(parent.getContext(), 8);
            itemView.setLayoutParams(layoutParams);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // Each bind reads both the item and the current category from the manager, so the
            // highlight always reflects the latest selection.
            QuoCategoryBean quoCategoryBean = QuoCategoryManager.getInstance().getQuoCategoryList().get(position);
            QuoCategoryBean currentQuoCategory = QuoCategoryManager.getInstance().getCurrentQuoCategory();
            holder.textView.setTextColor(holder.itemView.getResources().getColor(
                    TextUtils.equals(quoCategoryBean.getId(), currentQuoCategory.getId()) ?
                            R.color.btn_main_color : R.color.color_cfcf));
            holder.textView.setText(quoCategoryBean.getName());
            // A category with an empty or null name is hidden rather than shown as a blank cell.
            holder.textView.setVisibility(TextUtils.isEmpty(quoCategoryBean.getName()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return QuoCategoryManager.getInstance().getQuoCategoryList().size();
        }

        class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView textView;

            public ItemHolder(View itemView) {
                super(itemView);
                // The root view of item_quo_category must itself be a TextView, or this cast
                // throws.
                textView = (TextView) itemView;
                textView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The layout position indexes straight into the manager's live list, which is why
                // that list and this adapter must stay in step.
                QuoCategoryManager.getInstance().changeQuoCategory(QuoCategoryManager.getInstance().getQuoCategoryList().get(getLayoutPosition()));
            }
        }
    }

}
