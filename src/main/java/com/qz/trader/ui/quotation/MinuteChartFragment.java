/*
 * Shows an intraday price chart for the instrument selected in the hosting
 * InstrumentDetailActivity, with a bottom strip for best ask and bid, last price, change and open
 * interest. onCreate reads the instrument from the activity and looks up its trading-session time
 * ticks in QuoCategoryManager. When that cache has no usable entry, it asks QuoteTickTimePresenter
 * for them instead. onViewCreated hands the ticks to the chart and asks QuoteMinutePresenter for
 * minute points, which come back through onQuoteMinuteDataResult. Quote snapshots pushed through
 * updateQuoData can arrive before the view exists, so they are held in mDetailQuoDataBean and
 * replayed once it does. onInstrumentChanged repeats the setup for a new instrument on the
 * existing view.
 */
package com.qz.trader.ui.quotation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qz.trader.manager.QuoCategoryManager;
import com.qz.trader.shinnytech.model.futureinfobean.MinuteEentity;
import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.quotation.presenter.QuoteMinutePresenter;
import com.qz.trader.ui.quotation.presenter.QuoteTickTimePresenter;
import com.drarovo.lib.util.L;
import com.jallerio.R;
import com.jallerio.databinding.FragmentMinuteChartBinding;

import java.util.List;
import java.util.Map;

/**
 * getActivity() is cast to InstrumentDetailActivity without a check in several methods, so the
 * host must be that activity.
 */
public class MinuteChartFragment extends BaseFragment implements
        QuoteMinutePresenter.IQuoteMinuteDataCallback,
        QuoteTickTimePresenter.IQuoteTickTimeDataCallback,
        View.OnClickListener {
    private static final String TAG = "MinuteChart";
    private FragmentMinuteChartBinding mBinding;
    private QuoteMinutePresenter mQuoteMinutePresenter;
    private QuoteTickTimePresenter mQuoteTickTimePresenter;
    private String mExchangeID;
    private String mInstrumentId;
    private DetailQuoDataBean mDetailQuoDataBean;
    private InstrumentBean mCurInstrumentBean;
    /**
     * Element 1 of the instrument's tick-type entry; it stays null until the cache or the
     * presenter supplies an entry with at least two elements.
     */
    private List<List<String>> mTickTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuoteMinutePresenter = new QuoteMinutePresenter(this);
        InstrumentDetailActivity detailActivity = (InstrumentDetailActivity) getActivity();
        mInstrumentId = detailActivity.getInstrumentId();
        mExchangeID = detailActivity.getExchangeID();
        mCurInstrumentBean = detailActivity.getCurInstrumentBean();

        // The cache is keyed by the instrument's tick type. An entry with fewer than two elements
        // counts as a miss because only element 1 is used.
        List<List<List<String>>> tickTimeData = QuoCategoryManager.getInstance().getTimeTick(mCurInstrumentBean.getTickType());
        if (tickTimeData != null && tickTimeData.size() > 1) {
            mTickTime = tickTimeData.get(1);
            L.d(TAG, mTickTime.toString());
        } else {
            // The tick-time presenter is created only on a cache miss, so mQuoteTickTimePresenter
            // is null whenever the cache already had the ticks.
            mQuoteTickTimePresenter = new QuoteTickTimePresenter(this);
            mQuoteTickTimePresenter.getTickTime();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        mBinding = FragmentMinuteChartBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.chartview.setViewBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_activity));
        mBinding.ivTitleBarBack.setOnClickListener(this);
        mBinding.makeorder.setOnClickListener(this);
        mBinding.addSelf.setOnClickListener(this);
        // Sets the collect button's initial image from the activity's current self-instrument
        // state.
        updateSelfInstrumentBtn(((InstrumentDetailActivity) getActivity()).isInSelfInstrument());

        mBinding.tvToolbarTitle.setText(R.string.time_sharing_graph);
        mBinding.tvInstruId.setText(((InstrumentDetailActivity) getActivity()).getDisplayName());
        mBinding.chartview.setPriceFormat(((InstrumentDetailActivity) getActivity()).getPriceDecimalFormat());
        // Fixed at 1 here. PankouDetailFragment instead takes its divisor from the activity's
        // getAvgUnitCount.
        mBinding.chartview.setAvgUnitCount(1);
        // Ticks are applied before the minute request. If they are still being fetched,
        // onQuoteTickTimeDataResult applies them when they arrive.
        setTickTime();
        mQuoteMinutePresenter.getQuoteMinute(mExchangeID, mInstrumentId);
        // Replays a snapshot that arrived through updateQuoData before the binding existed, using
        // the same fields that updateQuoData passes.
        if (mDetailQuoDataBean != null) {
            mBinding.chartview.initPirce(
                    mDetailQuoDataBean.preSettlementPrice,
                    mDetailQuoDataBean.highPrice,
                    mDetailQuoDataBean.lowPrice,
                    mDetailQuoDataBean.upperLimit,
                    mDetailQuoDataBean.lowerLimit);
            updateValue(mDetailQuoDataBean);
        }
    }

    /**
     * When the ticks are not ready yet, this logs instead of failing, which is expected while the
     * presenter is still fetching. It also tolerates being called before onCreateView has set
     * mBinding.
     */
    private void setTickTime() {
        if ((mTickTime != null) && mBinding != null) {
            mBinding.chartview.setTickTime(mCurInstrumentBean.getTickType(), mTickTime);
        } else {
            L.e(TAG, "load tick time error");
        }
    }

    @Override
    public void onQuoteMinuteDataResult(List<MinuteEentity> data) {
        // Dereferences mBinding directly, so the result must arrive after onCreateView.
        mBinding.chartview.initPointsData(data);
    }

    /**
     * The snapshot is always stored so onViewCreated can replay it, but it is drawn only once the
     * binding exists.
     */
    public void updateQuoData(DetailQuoDataBean data) {
        mDetailQuoDataBean = data;
        if (mBinding != null) {
            mBinding.chartview.initPirce(data.preSettlementPrice, data.highPrice, data.lowPrice, mDetailQuoDataBean.upperLimit,
                    mDetailQuoDataBean.lowerLimit);
            updateValue(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mQuoteMinutePresenter.destroy();
    }

    @Override
    public void onQuoteTickTimeDataResult(Map<String, List<List<List<String>>>> data) {
        // Stores the whole map in the shared cache so later lookups in onCreate and
        // onInstrumentChanged hit it. setTickTime runs even if this instrument's entry is absent,
        // in which case it only logs.
        QuoCategoryManager.getInstance().setTickTimeData(data);
        List<List<List<String>>> tickTimeData = data.get(mCurInstrumentBean.getTickType());
        if (tickTimeData != null && tickTimeData.size() > 1) {
            mTickTime = tickTimeData.get(1);
            L.d(TAG, mTickTime.toString());
        }
        setTickTime();
    }

    /**
     * Color follows the sign of getRiseAndFall(): 0.5 gives red_hq, -2 gives green_hq, and 0 keeps
     * white. The ask, bid and last prices and the change text share this color, while volumes and
     * open interest keep their default color. It returns early when detached, because
     * ContextCompat.getColor needs the activity as a context.
     */
    private void updateValue(DetailQuoDataBean data) {
        if (getActivity() == null) {
            return;
        }
        int color;
        int color_type = com.drarovo.lib.R.color.white;
        if (data.getRiseAndFall() > 0) {
            color_type = R.color.red_hq;
        } else if (data.getRiseAndFall() < 0) {
            color_type = R.color.green_hq;
        }
        color = color_type;
        mBinding.bottom.sellPrice.setTextColor(ContextCompat.getColor(getActivity(), color));
        mBinding.bottom.sellPrice.setText(data.askPrice1Str);
        mBinding.bottom.sellCount.setText(String.valueOf(data.askVolume1));

        mBinding.bottom.buyPrice.setTextColor(ContextCompat.getColor(getActivity(), color));
        mBinding.bottom.buyPrice.setText(data.bidPrice1Str);
        mBinding.bottom.buyCount.setText(String.valueOf(data.bidVolume1));

        mBinding.bottom.curPrice.setTextColor(ContextCompat.getColor(getActivity(), color));
        mBinding.bottom.curZhangfu.setTextColor(ContextCompat.getColor(getActivity(), color));
        mBinding.bottom.curPrice.setText(data.getLastPriceStr());
        // Rendered as "change/percent%", for example "12/0.35%" when the getters return "12" and
        // "0.35". This uses getRiseAndFallPercentStr2, whereas PankouDetailFragment uses
        // getRiseAndFallPercentStr.
        mBinding.bottom.curZhangfu.setText(data.getRiseAndFallStr() + "/" + data.getRiseAndFallPercentStr2() + "%");

        mBinding.bottom.cangPrice.setText(String.valueOf(data.getOpenInterest()));
        mBinding.bottom.cangCount.setText(String.valueOf(data.getIncreaseOpenInterest()));
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the bound views; clicks on any other view are ignored.
        if (v == mBinding.ivTitleBarBack) {
            getActivity().finish();
        } else if (mBinding.makeorder == v) {
            ((InstrumentDetailActivity) getActivity()).onTradeClicked(v);
        } else if (mBinding.addSelf == v) {
            ((InstrumentDetailActivity) getActivity()).onAddSelfInstrumentClicked(v);
        }
    }

    /**
     * The view must already exist, since mBinding is used without a null check. The old snapshot
     * is cleared so it cannot be replayed for the new instrument. If the cache lacks the new tick
     * type, mTickTime keeps its previous value and no presenter fetch is started here.
     */
    public void onInstrumentChanged() {
        InstrumentDetailActivity detailActivity = (InstrumentDetailActivity) getActivity();
        mInstrumentId = detailActivity.getInstrumentId();
        mExchangeID = detailActivity.getExchangeID();
        mCurInstrumentBean = detailActivity.getCurInstrumentBean();
        mDetailQuoDataBean = null;
        List<List<List<String>>> tickTimeData = QuoCategoryManager.getInstance().getTimeTick(mCurInstrumentBean.getTickType());
        if (tickTimeData != null && tickTimeData.size() > 1) {
            mTickTime = tickTimeData.get(1);
        }
        mBinding.tvInstruId.setText(((InstrumentDetailActivity) getActivity()).getDisplayName());
        // The chart is reset before the price format and ticks are reapplied and new minute data
        // is requested.
        mBinding.chartview.reset();
        mBinding.chartview.setPriceFormat(((InstrumentDetailActivity) getActivity()).getPriceDecimalFormat());
        mBinding.chartview.setAvgUnitCount(1);
        setTickTime();
        mQuoteMinutePresenter.getQuoteMinute(mExchangeID, mInstrumentId);
    }

    /**
     * Null-safe, so the activity can call it before the view is created or after it is gone.
     */
    public void updateSelfInstrumentBtn(boolean selected) {
        if (mBinding != null) {
            mBinding.addSelf.setImageResource(selected ? R.drawable.ic_quo_collected : R.drawable.ic_quo_uncollect);
        }
    }
}
