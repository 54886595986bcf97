/*
 * Shows a candlestick chart for the instrument held by the hosting InstrumentDetailActivity, with
 * a period drop-down, a price/volume footer and CTA signal marks. History arrives page by page
 * from KLineDataPresenter, on first view creation, on load-more scrolling, on period or instrument
 * change and every 60 seconds from a Timer. Each result replaces the adapter's whole list, and
 * addOrUpdate then merges the latest quote snapshot into it. The merge goes through one reused
 * synthetic candle, mLastLineEntity, built by updateLastLine from mDetailQuoDataBean and
 * mSinaLastKLineEntity. On the day chart it is inserted through addDayLine; on intraday charts it
 * overwrites the adapter's last item.
 */
package com.qz.trader.ui.quotation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.zaldavex.kchartlib.chart.BaseKChartView;
import com.github.zaldavex.kchartlib.chart.KChartView;
import com.github.zaldavex.kchartlib.chart.base.IDateTimeFormatter;
import com.github.zaldavex.kchartlib.chart.base.IValueFormatter;
import com.github.zaldavex.kchartlib.utils.DateUtil;
import com.qz.trader.ui.base.BaseFragment;
import com.qz.trader.ui.quotation.chart.KChartAdapter;
import com.qz.trader.ui.quotation.chart.KLineEntity;
import com.qz.trader.ui.quotation.model.DetailQuoDataBean;
import com.qz.trader.ui.quotation.presenter.KLineDataPresenter;
import com.qz.trader.ui.quotation.presenter.KlineCtaStrategyPresenter;
import com.drarovo.lib.util.UIUtil;
import com.jallerio.R;
import com.jallerio.databinding.FragmentKlineChartBinding;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KlineFragment extends BaseFragment implements KLineDataPresenter.IKLineDataCallback, View.OnClickListener, KlineCtaStrategyPresenter.IKlineCtaSignalCallback {

    /**
     * Taken from the host activity and replaced in onInstrumentChanged; the chart's value
     * formatter reads it on every call, so axis prices follow the current instrument's decimal
     * places.
     */
    private DecimalFormat mPriceFormat;
    /**
     * Period code, by getTitle: 1=5m, 2=15m, 3=30m, 4=60m, 5=day. It starts at 5, which matches
     * timeDay being highlighted in onViewCreated.
     */
    private int mTimeType = 5;
    /**
     * Offset of the period drop-down when hidden, set in onCreate to minus 42dp; 0 is the shown
     * position.
     */
    private float mTimeTranslationY = 0;
    private boolean mIsTimeShowing = false;

    private FragmentKlineChartBinding mBinding;
    private KChartAdapter mKChartAdapter;
    private KLineDataPresenter mKLineDataPresenter;
    private KlineCtaStrategyPresenter mKlineCtaStrategyPresenter;
    private String mInstrumentId;
    private String mExchangeID;
    private DetailQuoDataBean mDetailQuoDataBean;
    /**
     * Only this instance is ever inserted or passed to changeLastItem, and its fields are
     * overwritten in place. isAdd records whether it is in the current adapter list.
     */
    private KLineEntity mLastLineEntity = new KLineEntity();
    /**
     * Example: the last loaded 5m bar has volume 300 and the quote shows 10000 when history loads,
     * so 10000 is stored. A later quote of 10050 gives the bar 300 + 10050 - 10000 = 350.
     */
    private float mQuoStartVolume = 0;//用来计算K线图的交易量

    private Timer mTimer;

    /**
     * Set in addOrUpdate from the adapter's last item. It supplies the open and base volume of
     * intraday candles and the date that addDayLine compares against.
     */
    private KLineEntity mSinaLastKLineEntity; //sina的最后一根K线
    /**
     * Runs on the Timer's own thread and requests the current page again for the current period
     * and instrument, so a timed refresh keeps the pages already scrolled in.
     */
    private TimerTask mTimeTask = new TimerTask() {
        @Override
        public void run() {
            mKLineDataPresenter.requestData(mTimeType, mExchangeID, mInstrumentId, mKLineDataPresenter.getPage());
        }
    };

    /**
     * Casts the host to InstrumentDetailActivity, so the fragment works only inside that activity.
     * The first history request is not made here but in onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstrumentDetailActivity activity = (InstrumentDetailActivity) getActivity();
        mPriceFormat = activity.getPriceDecimalFormat();
        mInstrumentId = activity.getInstrumentId();
        mExchangeID = activity.getExchangeID();
        mKLineDataPresenter = new KLineDataPresenter(this);

        mTimeTranslationY = -UIUtil.dip2px(activity, 42);

        mTimer = new Timer();
        // The first timed refresh comes 60 seconds after creation and then repeats every 60
        // seconds until onDestroy cancels the Timer.
        mTimer.schedule(mTimeTask, 60 * 1000, 60 * 1000);
        mKChartAdapter = new KChartAdapter();
        mKlineCtaStrategyPresenter = new KlineCtaStrategyPresenter(getActivity(), this);
        mKlineCtaStrategyPresenter.setInstrumentId(mInstrumentId);
        // Starts loading the CTA strategy; its results come back through onCtaSignalDataChanged.
        mKlineCtaStrategyPresenter.getCtaStrategy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mBinding is non-null from here on; updateQuoData and updateSelfInstrumentBtn check it
        // because they can be called before this point.
        mBinding = FragmentKlineChartBinding.inflate(inflater, container, false);
        // Starts the drop-down at its hidden offset, matching mIsTimeShowing being false.
        mBinding.layoutTimes.setTranslationY(mTimeTranslationY);


        return mBinding.getRoot();
    }

    /**
     * Maps the period code to the toolbar label; any code outside 1 to 5 falls back to "5m".
     */
    private String getTitle() {
        String title = "";
        switch (mTimeType) {
            case 1:
                title = "5m";
                break;
            case 2:
                title = "15m";
                break;
            case 3:
                title = "30m";
                break;
            case 4:
                title = "60m";
                break;
            case 5:
                title = "日";
                break;
            default:
                title = "5m";
        }
        return title;
    }

    /**
     * Wires listeners and formatters, starts the first history load, and applies a quote that
     * arrived before the view existed.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mBinding.rlTitle.setOnClickListener(this);
        mBinding.makeorder.setOnClickListener(this);
        mBinding.tvToolbarTitle.setText(getTitle());
        mBinding.ivTitleBarBack.setOnClickListener(this);   //back键
        mBinding.klineTime.setOnClickListener(this); //时间下拉

        mBinding.addSelf.setOnClickListener(this);      //标题栏右边添加自选
        mBinding.klineCta.setOnClickListener(this);  //cta图标
        updateSelfInstrumentBtn(((InstrumentDetailActivity) getActivity()).isInSelfInstrument());

        mBinding.tvInstruId.setText(((InstrumentDetailActivity) getActivity()).getDisplayName());

        mBinding.timeDay.setBackgroundColor(ContextCompat.getColor(
                view.getContext(), R.color.color_ea6301));//默认是天线颜色

        mBinding.chartview.setAdapter(mKChartAdapter);


        mBinding.chartview.setDateTimeFormatter(new IDateTimeFormatter() {
            @Override
            public String format(Date date) {
                // A null date is replaced by the current time; both branches use the same
                // date-only format.
                if (date == null) {
                    date = new Date();
                }
                if (mTimeType == 5) {
                    return DateUtil.DateFormat.format(date);
                } else {
                    return DateUtil.DateFormat.format(date);
                }
            }
        });
        mBinding.chartview.setSelectorDateTimeFormatter(new IDateTimeFormatter() {
            @Override
            public String format(Date date) {
                // The selected-point label shows only the date on the day chart and uses the
                // minute format for intraday periods.
                if (mTimeType == 5) {
                    return DateUtil.DateFormat.format(date);
                } else {
                    return DateUtil.MinuteDateFormat.format(date);
                }
            }
        });
        mBinding.chartview.setValueFormatter(new IValueFormatter() {
            @Override
            public String format(float value) {
                return mPriceFormat.format(value);
            }
        });

        mBinding.chartview.setGridRows(4);
        mBinding.chartview.setGridColumns(4);

        mBinding.chartview.setOnSelectedChangedListener(new BaseKChartView.OnSelectedChangedListener() {
            @Override
            public void onSelectedChanged(BaseKChartView view, Object point, int index) {
                KLineEntity data = (KLineEntity) point;
                Log.i("onSelectedChanged", "index:" + index + " closePrice:" + data.getClosePrice());
            }
        });


        mBinding.chartview.showLoading();

        mKLineDataPresenter.requestData(mTimeType, mExchangeID, mInstrumentId, mKLineDataPresenter.getPage());
        // updateQuoData skips updateValue while mBinding is null, so a quote stored earlier is
        // shown here.
        if (mDetailQuoDataBean != null) {
            updateValue(mDetailQuoDataBean);
        }
        mBinding.time5min.setOnClickListener(this);
        mBinding.time15min.setOnClickListener(this);
        mBinding.time30min.setOnClickListener(this);
        mBinding.time60min.setOnClickListener(this);
        mBinding.timeDay.setOnClickListener(this);
        // Touching the transparent cover while the drop-down is open closes it. Returning false
        // leaves the event unconsumed by this listener.
        mBinding.timeCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsTimeShowing) {
                    timeClicked();
                }
                return false;
            }
        });

        // Scrolling past the loaded data asks for the next page. onKLineDataSuccess then resets
        // the adapter with whatever list comes back.
        mBinding.chartview.setRefreshListener(new KChartView.KChartRefreshListener() {
            @Override
            public void onLoadMoreBegin(KChartView chart) {
                mKLineDataPresenter.requestData(mTimeType, mExchangeID, mInstrumentId, mKLineDataPresenter.getPage() + 1);
            }
        });
    }

    //标题下拉
    private void timeClicked() {
        // Toggles the drop-down. The running animation is cancelled first so quick taps do not
        // leave two translations fighting. The cover is visible only while the drop-down is open.
        if (mIsTimeShowing) {
            mIsTimeShowing = false;
            mBinding.layoutTimes.animate().cancel();
            mBinding.timeCover.setVisibility(View.GONE);
            mBinding.layoutTimes.animate().translationY(mTimeTranslationY).start();
        } else {
            mIsTimeShowing = true;
            mBinding.timeCover.setVisibility(View.VISIBLE);
            mBinding.layoutTimes.animate().cancel();
            mBinding.layoutTimes.animate().translationY(0).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh task before the presenter it uses is released and set to null.
        mTimer.cancel();
        mTimer = null;
        if (mKLineDataPresenter != null) {
            mKLineDataPresenter.release();
            mKLineDataPresenter = null;
        }

        if(mKlineCtaStrategyPresenter != null){
            mKlineCtaStrategyPresenter.destroy();
            mKlineCtaStrategyPresenter = null;
        }
    }

    @Override
    public void onKLineDataSuccess(int timeType, List<KLineEntity> datas, int page, boolean restNumber) {
        mKChartAdapter.reset(datas);
        addOrUpdate(timeType);
        mBinding.chartview.refreshComplete();
        // The data is treated as exhausted when the list is shorter than page*100+200. Example:
        // page 1 expects up to 300 bars, so 250 bars ends load-more. An empty list never ends it.
        if (page * 100 + 200 > datas.size() && datas.size() > 0) {
            mBinding.chartview.refreshEnd();
        }
        // When the presenter sets this flag, the chart animates and scrolls back to x=0.
        if (restNumber) {
            mBinding.chartview.startAnimation();
            mBinding.chartview.setScrollX(0);
        }
        onCtaSignalDataChanged();
    }

    private void addOrUpdate(int timeType) {
        // Cleared first because the adapter list was just replaced and no longer holds the
        // synthetic candle. It stays false when no quote has arrived yet.
        mLastLineEntity.isAdd = false;
        if (mDetailQuoDataBean == null) {
            return;
        }

        // With an empty adapter the previous last bar is kept.
        if (mKChartAdapter.getCount() > 0) {
            mSinaLastKLineEntity = ((KLineEntity) mKChartAdapter.getItem(mKChartAdapter.getCount() - 1));
        }
        if (timeType == 5) {
            updateLastLine(timeType);
            addDayLine();
        } else if (mSinaLastKLineEntity != null) {
            // Seeding volume, low and high here makes updateLastLine produce exactly the last
            // bar's volume at this moment. After that, its low and high widen only with later last
            // prices.
            mQuoStartVolume = mDetailQuoDataBean.getVolume(); //先缓存起最后一次轮询时的成交量
            mLastLineEntity.Low = mSinaLastKLineEntity.Low;
            mLastLineEntity.High = mSinaLastKLineEntity.High;

            updateLastLine(timeType);
            // Quotes marked local never overwrite a loaded bar.
            if (!mDetailQuoDataBean.isLocal()) {
                mKChartAdapter.changeLastItem(mLastLineEntity);
            }
        }
    }

    @Override
    public void onKLineDataError(String msg) {
        // Ends load-more so a failed page is not requested again by the scroll listener.
        mBinding.chartview.refreshEnd();
    }

    /**
     * Receives each quote snapshot. It rebuilds the synthetic candle only when volume, low, high,
     * last, open or date differ from the stored snapshot. It inserts the day candle at most once
     * per history load, and then overwrites the chart's last bar when allowed.
     */
    public void updateQuoData(DetailQuoDataBean dataBean) {
        boolean quoDataUpdate = false;
        boolean needAddDayLine = false;

        // A day candle may need inserting on the first quote, or when a local snapshot is followed
        // by a non-local one.
        if ((this.mDetailQuoDataBean == null && dataBean != null) || (this.mDetailQuoDataBean != null && this.mDetailQuoDataBean.isLocal() && !dataBean.isLocal())) {
            needAddDayLine = true;
        }

        // Before onCreateView the footer does not exist; onViewCreated shows the stored snapshot
        // later.
        if (mBinding != null) {
            updateValue(dataBean);
        }
        if (this.mDetailQuoDataBean == null && dataBean != null
                || this.mDetailQuoDataBean.getVolume() != dataBean.getVolume()
                || this.mDetailQuoDataBean.lowPrice != dataBean.lowPrice
                || this.mDetailQuoDataBean.highPrice != dataBean.highPrice
                || this.mDetailQuoDataBean.getLastPrice() != dataBean.getLastPrice()
                || this.mDetailQuoDataBean.openPrice != dataBean.openPrice
                || !TextUtils.equals(this.mDetailQuoDataBean.getDate(), dataBean.getDate())) {
            quoDataUpdate = true;

            this.mDetailQuoDataBean = dataBean;
            updateLastLine(mTimeType);
        }

        // isAdd keeps the day candle from being inserted twice into the same history list.
        if (needAddDayLine
                && mTimeType == 5
                && mKChartAdapter != null
                && !mLastLineEntity.isAdd) {
            addDayLine();
        }

        if (quoDataUpdate) {
            // Overwrites the last bar only for non-local quotes. On the day chart it does so only
            // after the candle was inserted or when its date is not after the last bar's, so a new
            // trading day is not written over the previous day's bar.
            if (mKChartAdapter != null
                    && mKChartAdapter.getCount() > 0
                    && !this.mDetailQuoDataBean.isLocal()
                    && (mTimeType != 5 || mLastLineEntity.isAdd
                    || mLastLineEntity.Date <= ((KLineEntity) mKChartAdapter.getItem(mKChartAdapter.getCount() - 1)).Date)) {
                mKChartAdapter.changeLastItem(mLastLineEntity);
            }
        }

    }

    /**
     * Inserts the synthetic day candle when the chart is empty. It also does so when the quote's
     * trading day, parsed with ymdTimeFormat2, is later than the last loaded bar and all four
     * prices are non-zero. A parse failure is printed and nothing is inserted.
     */
    private void addDayLine() {
        try {
            boolean needAddDayLine = false;
            if (mKChartAdapter.getCount() == 0) {
                needAddDayLine = true;
            } else {
                if (mSinaLastKLineEntity != null) {
                    Date lastLineEntityDate = new Date(mSinaLastKLineEntity.Date);
                    if (DateUtil.ymdTimeFormat2.parse(String.valueOf(mDetailQuoDataBean.getTradingDay())).getTime() > lastLineEntityDate.getTime()
                            && isLegalData()) {
                        needAddDayLine = true;
                    }
                }

            }
            if (needAddDayLine) {
                List<KLineEntity> insertData = new ArrayList<KLineEntity>();
                insertData.add(mLastLineEntity);

                // The candle goes in as a one-element list through addHeaderData, and isAdd blocks
                // a repeat.
                mKChartAdapter.addHeaderData(insertData);
                mLastLineEntity.isAdd = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills mLastLineEntity from the stored quote. For the day period it copies the quote's daily
     * open, high, low, last price and volume, dated by the trading day. For intraday periods it
     * works only once a history bar is known: it keeps that bar's open and adds the volume traded
     * since mQuoStartVolume.
     */
    private void updateLastLine(int timeType) {
        if (mDetailQuoDataBean == null) {
            return;
        }
        try {

            if (timeType == 5) {
                Date quoTdDate = DateUtil.ymdTimeFormat2.parse(String.valueOf(mDetailQuoDataBean.getTradingDay()));
                mLastLineEntity.Date = quoTdDate.getTime();
                mLastLineEntity.Volume = mDetailQuoDataBean.getVolume();
                mLastLineEntity.Low = mDetailQuoDataBean.lowPrice;
                mLastLineEntity.High = mDetailQuoDataBean.highPrice;
                mLastLineEntity.Close = mDetailQuoDataBean.getLastPrice();
                mLastLineEntity.Open = mDetailQuoDataBean.openPrice;
                mLastLineEntity.FormatDate = quoTdDate;
            } else if (mSinaLastKLineEntity != null) {
                Date mTmpDate = DateUtil.longTimeFormat2.parse(mDetailQuoDataBean.getDate());
                // Example: bar volume 300 plus quote volume 10050 minus start volume 10000 gives
                // 350.
                mLastLineEntity.Volume = mSinaLastKLineEntity.getVolume() + mDetailQuoDataBean.getVolume() - mQuoStartVolume;
                mLastLineEntity.Date = mTmpDate.getTime();
                mLastLineEntity.FormatDate = mTmpDate;
                // The low and high only widen from the values seeded in addOrUpdate, so they never
                // drop back inside the loaded bar's range.
                mLastLineEntity.Low = Math.min(mLastLineEntity.Low, mDetailQuoDataBean.getLastPrice());
                mLastLineEntity.High = Math.max(mLastLineEntity.High, mDetailQuoDataBean.getLastPrice());
                mLastLineEntity.Close = mDetailQuoDataBean.getLastPrice();
                mLastLineEntity.Open = mSinaLastKLineEntity.Open;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A zero in any of the four prices is treated as an incomplete quote, and addDayLine then
     * inserts no candle.
     */
    private boolean isLegalData() {
        if (mLastLineEntity.Open != 0 && mLastLineEntity.Close != 0 && mLastLineEntity.High != 0 && mLastLineEntity.Low != 0) {
            return true;
        }
        return false;
    }

    /**
     * Colours all footer prices by the sign of the change: above 0 red_hq, below 0 green_hq,
     * exactly 0 white. It returns early once the fragment is detached.
     */
    private void updateValue(DetailQuoDataBean data) {
        if (getActivity() == null) {
            return;
        }

        int resId = com.drarovo.lib.R.color.white;
        if (data.getRiseAndFall() > 0) {
            resId = R.color.red_hq;
        } else if (data.getRiseAndFall() < 0) {
            resId = R.color.green_hq;
        }

        mBinding.bottom.sellPrice.setTextColor(ContextCompat.getColor(getActivity(), resId));
        mBinding.bottom.sellPrice.setText(data.askPrice1Str);
        mBinding.bottom.sellCount.setText(String.valueOf(data.askVolume1));
        mBinding.bottom.buyPrice.setTextColor(ContextCompat.getColor(getActivity(), resId));
        mBinding.bottom.buyPrice.setText(data.bidPrice1Str);
        mBinding.bottom.buyCount.setText(String.valueOf(data.bidVolume1));

        mBinding.bottom.curPrice.setTextColor(ContextCompat.getColor(getActivity(), resId));
        mBinding.bottom.curZhangfu.setTextColor(ContextCompat.getColor(getActivity(), resId));
        mBinding.bottom.curPrice.setText(data.getLastPriceStr());
        mBinding.bottom.curZhangfu.setText(data.getRiseAndFallStr() + "/" + data.getRiseAndFallPercentStr2() + "%");
        mBinding.bottom.cangPrice.setText(String.valueOf(data.getOpenInterest()));
        mBinding.bottom.cangCount.setText(String.valueOf(data.getIncreaseOpenInterest()));
    }

    /**
     * Period buttons map to codes 1 to 5 as in getTitle. Trade and watch-list taps are handed to
     * the host activity, and the CTA icon opens the strategy menu.
     */
    @Override
    public void onClick(View v) {
        if (v == mBinding.time5min) {
            changeTime(v, 1);
        } else if (v == mBinding.time15min) {
            changeTime(v, 2);
        } else if (v == mBinding.time30min) {
            changeTime(v, 3);
        } else if (v == mBinding.time60min) {
            changeTime(v, 4);
        } else if (v == mBinding.timeDay) {
            changeTime(v, 5);
        } else if (v == mBinding.ivTitleBarBack) { //返回键
            getActivity().finish();
        } else if (v == mBinding.klineTime) {  //标题点击效果
            timeClicked();
        } else if (mBinding.makeorder == v) {
            ((InstrumentDetailActivity) getActivity()).onTradeClicked(v);
        } else if (mBinding.addSelf == v) {
            ((InstrumentDetailActivity) getActivity()).onAddSelfInstrumentClicked(v);
        } else if (mBinding.klineCta == v) {
            mKlineCtaStrategyPresenter.showCtaStratrgyPopMenu(mBinding.klineCta);
        }
    }

    /**
     * Only a new period resets paging and load-more and requests page 0. timeClicked runs in both
     * cases, so the drop-down toggles even when the same period is tapped.
     */
    private void changeTime(View v, int timeType) {
        if (timeType != mTimeType) {
            // fully transparent white
            mBinding.time5min.setBackgroundColor(0x00FFFFFF);
            mBinding.time15min.setBackgroundColor(0x00FFFFFF);
            mBinding.time30min.setBackgroundColor(0x00FFFFFF);
            mBinding.time60min.setBackgroundColor(0x00FFFFFF);
            mBinding.timeDay.setBackgroundColor(0x00FFFFFF);
            // Only the chosen button keeps the highlight colour; the other four are made
            // transparent first.
            v.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.color_ea6301));
            mTimeType = timeType;
            mBinding.chartview.showLoading();

            mKLineDataPresenter.resetPageData();
            mBinding.chartview.resetLoadMoreEnd();
            mKLineDataPresenter.requestData(mTimeType, mExchangeID, mInstrumentId, 0);
            mBinding.tvToolbarTitle.setText(getTitle());
        }
        timeClicked();
    }

    /**
     * Reloads for the instrument now held by the host activity. The stored quote is cleared so the
     * next updateQuoData counts as a first quote and may insert a day candle again.
     */
    public void onInstrumentChanged() {
        InstrumentDetailActivity activity = (InstrumentDetailActivity) getActivity();
        mPriceFormat = activity.getPriceDecimalFormat();
        mInstrumentId = activity.getInstrumentId();
        mExchangeID = activity.getExchangeID();
        mBinding.tvInstruId.setText(((InstrumentDetailActivity) getActivity()).getDisplayName());

        mDetailQuoDataBean = null;
        mKLineDataPresenter.resetPageData();
        mBinding.chartview.resetLoadMoreEnd();
        mKLineDataPresenter.requestData(mTimeType, mExchangeID, mInstrumentId, 0);
        mKlineCtaStrategyPresenter.setInstrumentId(mInstrumentId);
    }


    /**
     * It may run before the view exists, and then it does nothing.
     */
    public void updateSelfInstrumentBtn(boolean inSelfInstrument) {
        if (mBinding != null) {
            mBinding.addSelf.setImageResource(inSelfInstrument ? R.drawable.ic_quo_collected : R.drawable.ic_quo_uncollect);
        }
    }

    /**
     * Applies only to the 5-minute chart (code 1). Each bar gets the signal the CTA presenter
     * returns for its time with the argument 5, which needs a non-null FormatDate on every entity.
     * It is also called after every history load.
     */
    @Override
    public void onCtaSignalDataChanged() {
        if (mTimeType == 1
                && mKChartAdapter != null
                && mKChartAdapter.getDatas() != null
                && mKChartAdapter.getDatas().size() > 0) {
            for (KLineEntity entity : mKChartAdapter.getDatas()) {
                entity.ctaSignal = mKlineCtaStrategyPresenter.getCtaSignal(entity.FormatDate.getTime(), 5);
            }
        }
    }
}
