package com.qz.trader.ui.quotation.chart;

import com.github.zaldavex.kchartlib.chart.BaseKChartAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The K-line bars of the chart, oldest first. Every change recomputes the indicators of all bars
 * (DataHelper) and redraws the chart.
 */
public class KChartAdapter extends BaseKChartAdapter {

    private final List<KLineEntity> mDatas = new ArrayList<>();

    public KChartAdapter() {
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public Date getDate(int position) {
        KLineEntity entity = mDatas.get(position);
        return entity.FormatDate != null ? entity.FormatDate : new Date(entity.Date);
    }

    public List<KLineEntity> getDatas() {
        return mDatas;
    }

    /** Replaces all bars. */
    public void reset(List<KLineEntity> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        dataChanged();
    }

    /** Appends bars after the newest one. */
    public void addHeaderData(List<KLineEntity> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            dataChanged();
        }
    }

    /** Puts the given bar in place of the newest one. */
    public void changeLastItem(KLineEntity entity) {
        if (mDatas.isEmpty()) {
            mDatas.add(entity);
        } else {
            mDatas.set(mDatas.size() - 1, entity);
        }
        dataChanged();
    }

    private void dataChanged() {
        if (!mDatas.isEmpty()) {
            DataHelper.calculate(mDatas, -1);
        }
        notifyDataSetChanged();
    }
}
