/*
 * Builds a ten-row, two-column quote table at runtime inside the layout container and fills it
 * from a DetailQuoDataBean. Each row is an ItemPankouValueBinding with two labels and two values,
 * followed by a one-pixel divider. A snapshot given to updateQuoData before the view exists is
 * stored and then replayed at the end of onViewCreated. PankouFragment relies on this when it
 * updates a newly constructed instance. The average price is divided by mAvgUnitCount, which is
 * read from the activity.
 */
package com.qz.trader.ui.quotation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.jallerio.R;
import com.jallerio.databinding.ItemPankouValueBinding;
import com.jallerio.databinding.LayoutPankouDetailBinding;

public class PankouDetailFragment extends BaseFragment{
    /**
     * Placeholder for the two columns this table has no data for, and for a missing settlement
     * price.
     */
    private static final String EMPTY = "--";
    private LayoutPankouDetailBinding mPankouDetailBinding;
    /**
     * Rows 1 to 10 in top-to-bottom order as built in onViewCreated; they are null until then.
     */
    private ItemPankouValueBinding mItem1;
    private ItemPankouValueBinding mItem2;
    private ItemPankouValueBinding mItem3;
    private ItemPankouValueBinding mItem4;
    private ItemPankouValueBinding mItem5;
    private ItemPankouValueBinding mItem6;
    private ItemPankouValueBinding mItem7;
    private ItemPankouValueBinding mItem8;
    private ItemPankouValueBinding mItem9;
    private ItemPankouValueBinding mItem10;
    private DetailQuoDataBean mDetailQuoDataBean;
    /**
     * Divisor applied to averagePrice, read from the activity in onCreate and again in
     * onInstrumentChanged.
     */
    private int mAvgUnitCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAvgUnitCount = ((InstrumentDetailActivity)getActivity()).getAvgUnitCount();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPankouDetailBinding = LayoutPankouDetailBinding.inflate(inflater, container, false);
        return mPankouDetailBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Row order is fixed by this call sequence, and updateQuoData writes to the rows by this
        // same position.
        mItem1 = getItem(inflater, mPankouDetailBinding.layout, R.string.selljia,R.string.sellliang);
        addLine(mPankouDetailBinding.layout);
        mItem2 = getItem(inflater, mPankouDetailBinding.layout, R.string.buyjia,R.string.buyliang);
        addLine(mPankouDetailBinding.layout);
        mItem3 = getItem(inflater, mPankouDetailBinding.layout, R.string.newest,R.string.zhengdie);
        addLine(mPankouDetailBinding.layout);
        mItem4 = getItem(inflater, mPankouDetailBinding.layout, R.string.open_quo,R.string.volume);
        addLine(mPankouDetailBinding.layout);
        mItem5 = getItem(inflater, mPankouDetailBinding.layout, R.string.highest,R.string.openInterest);
        addLine(mPankouDetailBinding.layout);
        mItem6 = getItem(inflater, mPankouDetailBinding.layout, R.string.lowest,R.string.increaseOpenInterest);
        addLine(mPankouDetailBinding.layout);
        mItem7 = getItem(inflater, mPankouDetailBinding.layout, R.string.average_price,R.string.outer_quo);
        addLine(mPankouDetailBinding.layout);
        mItem8 = getItem(inflater, mPankouDetailBinding.layout, R.string.settlement,R.string.inner_quo);
        addLine(mPankouDetailBinding.layout);
        mItem9 = getItem(inflater, mPankouDetailBinding.layout, R.string.zuojie,R.string.zhangting);
        // The limit-up value is always red and the limit-down value green; updateQuoData never
        // recolors these two fields.
        mItem9.value2.setTextColor(getActivity().getResources().getColor(R.color.red_hq));
        addLine(mPankouDetailBinding.layout);
        mItem10 = getItem(inflater,  mPankouDetailBinding.layout, R.string.zuoshou,R.string.dieting);
        mItem10.value2.setTextColor(getActivity().getResources().getColor(R.color.green_hq));
        // A divider follows the last row as well.
        addLine(mPankouDetailBinding.layout);
        // Replays any snapshot stored before the rows existed; with no snapshot, the guard in
        // updateQuoData makes this a no-op.
        updateQuoData(mDetailQuoDataBean);
    }

    private ItemPankouValueBinding getItem(LayoutInflater inflater, LinearLayout parent, int label1, int label2) {
        // attachToRoot is true, so each item is added to the parent at once and rows and dividers
        // appear in call order.
        ItemPankouValueBinding itemPankouDetailBinding = ItemPankouValueBinding.inflate(inflater, parent, true);
        itemPankouDetailBinding.label1.setText(label1);
        itemPankouDetailBinding.label2.setText(label2);
        return itemPankouDetailBinding;
    }

    private void addLine(LinearLayout parent) {
        View view = new View(parent.getContext());
        view.setBackgroundColor(parent.getResources().getColor(R.color.list_line));
        // Full-width divider whose height is 1 pixel.
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void updateQuoData(DetailQuoDataBean data) {
        mDetailQuoDataBean = data;
        // The snapshot is stored before this guard, so one that arrives early is kept for
        // onViewCreated. The guard also covers a detached fragment and a null snapshot.
        if (getActivity() == null || mPankouDetailBinding == null || mDetailQuoDataBean == null) {
            return;
        }
        // Color follows the sign of getRiseAndFallPercent(): positive gives red_hq, negative gives
        // green_hq, and zero gives color_8484. MinuteChartFragment bases its color on
        // getRiseAndFall() instead.
        int color = R.color.color_8484;
        if (data.getRiseAndFallPercent() > 0) {
            color = R.color.red_hq;
        } else if (data.getRiseAndFallPercent() < 0) {
            color = R.color.green_hq;
        }

        int textColor = getActivity().getResources().getColor(color);

        mItem1.value1.setTextColor(textColor);
        mItem1.value1.setText(data.askPrice1Str);
        mItem1.value2.setText(String.valueOf(data.askVolume1));

        mItem2.value1.setTextColor(textColor);
        mItem2.value1.setText(data.bidPrice1Str);
        mItem2.value2.setText(String.valueOf(data.bidVolume1));

        mItem3.value1.setTextColor(textColor);
        mItem3.value1.setText(data.getLastPriceStr());
        mItem3.value2.setTextColor(textColor);
        // In this row both values take the change color; elsewhere only the first value does.
        mItem3.value2.setText(data.getRiseAndFallStr() + "/" + data.getRiseAndFallPercentStr() + "%");

        mItem4.value1.setTextColor(textColor);
        mItem4.value1.setText(data.openPriceStr);
        mItem4.value2.setText(String.valueOf(data.getVolume()));

        mItem5.value1.setTextColor(textColor);
        mItem5.value1.setText(data.highPriceStr);
        mItem5.value2.setText(String.valueOf(data.getOpenInterest()));

        mItem6.value1.setTextColor(textColor);
        mItem6.value1.setText(data.lowPriceStr);
        mItem6.value2.setText(String.valueOf(data.getIncreaseOpenInterest()));

        mItem7.value1.setTextColor(textColor);
        // For example, averagePrice 35000 with mAvgUnitCount 10 shows 3500 in the instrument's
        // price format.
        mItem7.value1.setText(data.getPriceDecimalFormat().format(data.averagePrice / mAvgUnitCount));
        mItem7.value2.setText(EMPTY);

        mItem8.value1.setTextColor(textColor);
        // A settlement string that is null or empty shows the placeholder, since TextUtils.isEmpty
        // covers both.
        mItem8.value1.setText(TextUtils.isEmpty(data.settlementPriceStr) ? EMPTY : data.settlementPriceStr);
        mItem8.value2.setText(EMPTY);

        mItem9.value1.setText(data.preSettlementPriceStr);
        mItem9.value2.setText(data.upperLimitStr);

        mItem10.value1.setText(data.preClosePriceStr);
        mItem10.value2.setText(data.lowerLimitStr);
    }

    /**
     * Only the divisor is refreshed here; the table is redrawn on the next updateQuoData call.
     */
    public void onInstrumentChanged() {
        mAvgUnitCount = ((InstrumentDetailActivity)getActivity()).getAvgUnitCount();
    }
}
