package com.qz.trader.ui.quotation.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.drarovo.lib.net.HttpClient;
import com.drarovo.lib.net.IRequestCallback;
import com.drarovo.lib.util.L;
import com.qz.trader.common.ResultModel;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.ui.quotation.chart.KLineEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * K-line history of one instrument and period from the futures K-line feed (the same feed and
 * reply format as the app's other K-line screens: rows [date, open, high, low, close, volume],
 * the daily oldest first, the intraday periods newest first). Page n shows the newest 200 + 100 * n
 * bars; a page is only asked for, the counter moves when its reply arrives.
 */
public class KLineDataPresenter implements IRequestCallback<ResultModel> {
    private static final String TAG = "KLineDataPresenter";
    private static final String FEED_PATH = "/futures/api/json.php/";
    private static final int FIRST_PAGE_SIZE = 200;
    private static final int PAGE_SIZE = 100;

    private IKLineDataCallback mCallback;
    private HttpClient<ResultModel> mHttpClient = new HttpClient<ResultModel>() {
    };
    private final Object mTag = new Object();

    private int mPage = 0;
    private boolean mFirstLoad = true;
    private int mRequestTimeType;
    private int mRequestPage;
    private String mRequestUrl;

    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat mMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public KLineDataPresenter(IKLineDataCallback callback) {
        mCallback = callback;
    }

    /**
     * timeType: 1 = 5m, 2 = 15m, 3 = 30m, 4 = 60m, 5 = day.
     */
    public synchronized void requestData(int timeType, String exchangeId, String instrumentId, int page) {
        if (mCallback == null || TextUtils.isEmpty(instrumentId)) {
            return;
        }
        String url = getFeedUrl(timeType, exchangeId, instrumentId);
        if (!TextUtils.equals(url, mRequestUrl) || page > mRequestPage || timeType != mRequestTimeType) {
            mRequestPage = page;
        }
        mRequestTimeType = timeType;
        mRequestUrl = url;
        mHttpClient.get(this, url, null, mTag, true);
    }

    private static String getFeedUrl(int timeType, String exchangeId, String instrumentId) {
        boolean cffex = TextUtils.equals(exchangeId, "CFFEX");
        String service = cffex ? "CffexFuturesService.getCffexFutures" : "IndexService.getInnerFutures";
        String kind;
        switch (timeType) {
            case 1:
                kind = "MiniKLine5m";
                break;
            case 2:
                kind = "MiniKLine15m";
                break;
            case 3:
                kind = "MiniKLine30m";
                break;
            case 4:
                kind = "MiniKLine60m";
                break;
            default:
                kind = "DailyKLine";
                break;
        }
        return UrlConstant.SERVER_URL + FEED_PATH + service + kind + "?symbol=" + getFeedSymbol(exchangeId, instrumentId);
    }

    /**
     * The feed names CZCE contracts with a four-digit year-month (SR705 is SR2705 in the 2020s).
     */
    public static String getFeedSymbol(String exchangeId, String instrumentId) {
        if (TextUtils.equals(exchangeId, "CZCE")) {
            int i = 0;
            while (i < instrumentId.length() && Character.isLetter(instrumentId.charAt(i))) {
                i++;
            }
            String digits = instrumentId.substring(i);
            if (digits.length() == 3) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int full = year - year % 10 + Character.digit(digits.charAt(0), 10);
                if (full > year + 5) {
                    full -= 10;
                } else if (full <= year - 5) {
                    full += 10;
                }
                return instrumentId.substring(0, i) + (full / 10) % 10 + digits;
            }
        }
        return instrumentId;
    }

    public int getPage() {
        return mPage;
    }

    public synchronized void resetPageData() {
        mPage = 0;
        mRequestPage = 0;
        mFirstLoad = true;
    }

    public void release() {
        mCallback = null;
        mHttpClient.cancel(mTag);
    }

    @Override
    public void onSucceed(String url, ResultModel result) {
        if (mCallback == null || !TextUtils.equals(url, mRequestUrl)) {
            return;
        }
        Object body = result.getDataModel();
        if (result.getException() != null || body == null) {
            mCallback.onKLineDataError(result.getMessage());
            return;
        }
        List<KLineEntity> all;
        try {
            all = parse(body.toString());
            if (mRequestTimeType != 5) {
                Collections.reverse(all);
            }
        } catch (Exception e) {
            L.e(TAG, url, e);
            mCallback.onKLineDataError("数据错误！请稍候重试");
            return;
        }
        int page = mRequestPage;
        int count = FIRST_PAGE_SIZE + PAGE_SIZE * page;
        List<KLineEntity> datas = all.size() > count ? new ArrayList<>(all.subList(all.size() - count, all.size())) : all;
        boolean first = mFirstLoad;
        mFirstLoad = false;
        mPage = page;
        mCallback.onKLineDataSuccess(mRequestTimeType, datas, page, first);
    }

    private List<KLineEntity> parse(String body) throws ParseException {
        List<KLineEntity> list = new ArrayList<>();
        JSONArray rows = JSON.parseArray(body);
        if (rows == null) {
            return list;
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONArray row = rows.getJSONArray(i);
            if (row == null || row.size() < 6) {
                continue;
            }
            String dateStr = row.getString(0);
            Date date = dateStr.length() > 10 ? mMinuteFormat.parse(dateStr) : mDayFormat.parse(dateStr);
            KLineEntity entity = new KLineEntity();
            entity.Date = date.getTime();
            entity.FormatDate = date;
            entity.Open = row.getFloatValue(1);
            entity.High = row.getFloatValue(2);
            entity.Low = row.getFloatValue(3);
            entity.Close = row.getFloatValue(4);
            entity.Volume = row.getFloatValue(5);
            list.add(entity);
        }
        return list;
    }

    @Override
    public void onFailure(String url, ResultModel result) {
        if (mCallback != null && TextUtils.equals(url, mRequestUrl)) {
            mCallback.onKLineDataError(result.getMessage());
        }
    }

    @Override
    public Object asyncExecute(String url, ResultModel result) {
        return null;
    }

    public interface IKLineDataCallback {
        void onKLineDataSuccess(int timeType, List<KLineEntity> datas, int page, boolean restNumber);

        void onKLineDataError(String msg);
    }
}
