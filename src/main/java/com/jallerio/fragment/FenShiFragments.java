/*
 * Fetches one instrument's minute bars and draws them as an intraday chart in a TimesView.
 * initView reads the instrument ID, exchange ID and previous settlement price from preferences,
 * and looks up the contract's volume multiple and price tick. initData then calls getMinute, whose
 * GET callback turns the response into per-minute FenShiBean rows: leading minutes are padded at
 * the previous settlement price and gaps are filled by repeating the earlier bar. A second pass
 * keeps only rows inside trading windows chosen by exchange, product letters and weekday, turning
 * them into TimesEntity points. Those points go to TimesView with a fixed length per product
 * group, and SubscribeReceiver and TestThread extend or reload the same lists.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.FenShiBean;
import com.jallerio.bean.TimeBean;
import com.jallerio.bean.TimesEntity;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.network.NetUtil;
import com.jallerio.utlis.BigDecimalUtils;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.SuccessToast;
import com.jallerio.wight.TimesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The HTTP callback in getMinute, SubscribeReceiver and TestThread share this object's state. Each
 * of them writes to timesEntities, the list handed to TimesView. The derived values
 * volumeMultiple, priceTick and both forms of the settlement price must be set by initView before
 * any response or broadcast is processed, because every draw path reads them. Implementing
 * netEventHandler is what lets the static listener list in NetBroadcastReceiver hold this
 * fragment, so the add in initView and the remove in onDestroy have to stay paired.
 */
public class FenShiFragments extends BaseFragment implements NetBroadcastReceiver.netEventHandler {
    /**
     * Set once in initView from preferences. getMinute receives them as arguments, while
     * SubscribeReceiver and TestThread read the fields directly, so the fragment shows one
     * contract for its whole life.
     */
    String instrumentID;
    String exchangeID;
    ProgressDialog mProgressDialog;
    private TimesView fenshi_view;
    /**
     * Raw preference string, passed unchanged as the third argument of every setTimesList call,
     * both after the history load and for each pushed quote.
     */
    String preSettlementPrice;
    /**
     * Float parsed from preSettlementPrice. It is the last price given to every padding row, and a
     * value of exactly 0 makes onSuccess return before any row or point is built.
     */
    float pre_SettlementPrice;
    /**
     * Contract size copied from the matching AddOptionalListBean entry, or 0 when no entry
     * matches. It divides the per-unit turnover for CFFEX, SHFE and DCE points in both the history
     * and broadcast paths; CZCE points skip that division.
     */
    int volumeMultiple;
    /**
     * Price step from the same list entry. This class never uses it in arithmetic; it is only
     * passed through to TimesView.setTimesList.
     */
    double priceTick;
    private TextView tv_no_data;
    /**
     * Chart points in display order, one per kept minute. The second loop in onSuccess fills it
     * from fenShiEntities, SubscribeReceiver appends single points, and TestThread clears it
     * before a reload.
     */
    List<TimesEntity> timesEntities = new ArrayList<>();
    /**
     * Intermediate per-minute rows in time order: padding rows at the previous settlement price
     * first, then the response bars with every gap longer than a minute filled. The filter loop
     * reads each row together with the one before it, so the chronological order must be kept.
     */
    List<FenShiBean> fenShiEntities = new ArrayList<>();
    /**
     * Parses and formats bar ids, which are 12-digit minute stamps ending in HHmm, such as a day
     * followed by 2105 for 21:05. The same pattern also turns the 20:59 anchor strings into epoch
     * times.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
    /**
     * Formats only the 8-digit calendar day. "2059" is appended to its output to make the anchor
     * minute strings nine1 and nine.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * Reduces a parsed bar stamp to HH:mm so DateUtils.isInTime can test it against window strings
     * such as "09:00-10:15".
     */
    SimpleDateFormat dft = new SimpleDateFormat("HH:mm");
    /**
     * Weekday name of the moment this fragment object was created, computed once. It is compared
     * with Chinese weekday strings such as 星期一 (Monday) to pick the anchor day and to decide which
     * earlier day's rows the SHFE branches keep. A fragment kept across midnight therefore still
     * uses the earlier day's name.
     */
    public String day = DateUtils.getWeek(new Date());
    /**
     * Handles the "Price" action that registerSubscribeBoradcastReceiver registers, turning each
     * pushed quote into one chart point appended to timesEntities.
     */
    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();
    TestThread testThread;
    /**
     * Layout pairs made visible in onSuccess by product group: a lin_x layout and its lin_x_time
     * partner. lin_tsf is for CFFEX, lin_ttf for the 345 group, lin_ssf for the 225 groups,
     * lin_fsf for 465, lin_fff for 555 and lin_tse for 375. Nothing in this class hides them
     * again.
     */
    private LinearLayout lin_fff;
    private LinearLayout lin_fff_time;
    private LinearLayout lin_ttf;
    private LinearLayout lin_ttf_time;
    private LinearLayout lin_ssf;
    private LinearLayout lin_ssf_time;
    private LinearLayout lin_tsf;
    private LinearLayout lin_tsf_time;
    private LinearLayout lin_fsf;
    private LinearLayout lin_fsf_time;
    private LinearLayout lin_tse;
    private LinearLayout lin_tse_time;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    @Override
    protected int getLayoutId() {
        return R.layout.fenshi_fragments;
    }

    @Override
    protected void initView() {

        // These preference keys must already be written before the views are built. The instrument
        // ID selects the AddOptionalListBean entry and the product letters, and the exchange ID
        // chooses every branch in onSuccess and SubscribeReceiver.
        instrumentID = PrefUtils.getString("InstrumentIDS", "", getActivity());
        exchangeID = PrefUtils.getString("ExchangeIDS", "", getActivity());
        preSettlementPrice = PrefUtils.getString("Pre_SettlementPrice", "", getActivity());
        Log.e("preSettlementPrice", preSettlementPrice);
        // The stored price must be a parseable number, because Float.parseFloat throws
        // NumberFormatException otherwise. In that case initView stops here, before any view
        // lookup or the listener registration below.
        pre_SettlementPrice = Float.parseFloat(preSettlementPrice);
        fenshi_view = (TimesView) findView(R.id.fenshi_view);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
        mProgressDialog.setCanceledOnTouchOutside(false);

        tv1 = (TextView) findView(R.id.tv1);
        tv2 = (TextView) findView(R.id.tv2);
        tv3 = (TextView) findView(R.id.tv3);
        tv4 = (TextView) findView(R.id.tv4);
        lin_fff = (LinearLayout) findView(R.id.lin_fff);
        lin_fff_time = (LinearLayout) findView(R.id.lin_fff_time);
        lin_ttf = (LinearLayout) findView(R.id.lin_ttf);
        lin_ttf_time = (LinearLayout) findView(R.id.lin_ttf_time);
        lin_ssf = (LinearLayout) findView(R.id.lin_ssf);
        lin_ssf_time = (LinearLayout) findView(R.id.lin_ssf_time);
        lin_tsf = (LinearLayout) findView(R.id.lin_tsf);
        lin_tsf_time = (LinearLayout) findView(R.id.lin_tsf_time);
        lin_fsf = (LinearLayout) findView(R.id.lin_fsf);
        lin_fsf_time = (LinearLayout) findView(R.id.lin_fsf_time);
        lin_tse = (LinearLayout) findView(R.id.lin_tse);
        lin_tse_time = (LinearLayout) findView(R.id.lin_tse_time);
        // Shown by onSuccess only when the request succeeds with an empty data list and a non-zero
        // previous settlement price.
        tv_no_data = (TextView) findView(R.id.tv_no_data);


        // Linear search of the shared option list by instrument ID. There is no break, so if
        // several entries share the ID the last one's multiple and tick win. With no match both
        // values keep their defaults of 0.
        for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
            if (instrumentID.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                volumeMultiple = AddOptionalListBean.getInstance().getDataBeanList().get(i).getVolumeMultiple();
                priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
            }
        }

        // Adds this fragment to the static listener list so onNetChange is called. onDestroy
        // removes it again.
        NetBroadcastReceiver.mListeners.add(this);

    }

    @Override
    protected void initData() {
        // Starts the one history request for the stored exchange and instrument. The chart stays
        // empty until the callback's onSuccess runs on a response whose isSuccess() is true.
        getMinute(exchangeID, instrumentID);
    }


    /**
     * 网络访问
     */
    private void getMinute(final String exchange_id, final String instrument_id) {
        final String token = PrefUtils.getString("Token", "", getActivity());
        // The request path is SERVER_URL followed by /v1/quote/minute/{exchange}/{instrument}. The
        // token from preferences is then appended as the access-token query parameter.
        final String path = Constant.SERVER_URL + "/v1/quote/minute/" + exchange_id + "/" + instrument_id;
        final String url = path + "?access-token=" + token;
        // the access token is left out of the log
        Log.e("分时图url", path);
        RequestParams params = new RequestParams(url);
        // xUtils performs the GET and hands the body to onSuccess as a String. getMinute itself
        // returns right after queueing the request, so callers cannot rely on the lists being
        // filled when it returns.
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("分时图接口=", result);

                // Turns the JSON body into a TimeBean. The rest of the method treats getData() as
                // bars in ascending _id order, and both padding and gap filling depend on that
                // order.
                TimeBean timeBean = (TimeBean) GsonUtil.convertJson2Object(result, TimeBean.class, 65537);
                // The regex strips every character other than ASCII letters and the ^ character.
                // For example, "ab1234" gives str "ab" and str1 "AB". str1 is the product code
                // matched against the lists below.
                String reg = "[^a-z^A-Z^]";
                String str = instrument_id.replaceAll(reg, "");
                String str1 = str.toUpperCase();
                // When isSuccess() is false nothing below runs, so no rows are built, nothing is
                // drawn and no layout is shown.
                if (timeBean.isSuccess()) {
                    try {
                        // A previous settlement price of 0 returns before any row is built, so
                        // nothing is drawn. With a non-zero price but an empty data list,
                        // tv_no_data is shown instead and the method returns.
                        if (pre_SettlementPrice == 0) {
                            return;
                        } else if (timeBean.getData().size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The first bar's _id, for example a stamp ending in 2105, is parsed to
                        // epoch seconds in starts. Comparing it with the anchor minute below
                        // decides how many leading minutes get padding rows.
                        String start_time = timeBean.getData().get(0).get_id();
                        Log.e("start_time", start_time);

                        Date date_start_time = simpleDateFormat.parse(start_time);
                        long starts = date_start_time.getTime() / 1000;
                        Log.e("starts", starts + "");

                        Calendar calendar = null;
                        // nine1 is 20:59 today in epoch seconds and timestamp is now in epoch
                        // seconds. For the grouped products below, comparing the two decides
                        // whether the anchor day is an earlier day or today.
                        final String now_date = sdf.format(new Date());
                        final String now = now_date + "2059";
                        final Date date_nine1 = simpleDateFormat.parse(now);
                        final long nine1 = date_nine1.getTime() / 1000;
                        final long timestamp = System.currentTimeMillis() / 1000;
                        // Chooses the day whose 20:59 starts the padding. CFFEX, SHFE WR/FU, and
                        // the DCE and CZCE products outside the lists use yesterday. The other
                        // SHFE products and the listed DCE and CZCE products use yesterday before
                        // 20:59 today, three days back when today is Monday, and today from 20:59
                        // on. For example, on a Monday at 10:00 the anchor is the previous
                        // Friday's 20:59.
                        if (exchange_id.equals("CFFEX")) {
                            calendar = Calendar.getInstance();
                            calendar.add(Calendar.DATE, -1);
                        } else if (exchange_id.equals("SHFE")) {
                            if (str1.equals("WR") || str1.equals("FU")) {
                                calendar = Calendar.getInstance();
                                calendar.add(Calendar.DATE, -1);
                            } else {
                                try {

                                    if (timestamp < nine1) {
                                        if (day.equals("星期一")) {
                                            calendar = Calendar.getInstance();
                                            calendar.add(Calendar.DATE, -3);
                                        } else {
                                            calendar = Calendar.getInstance();
                                            calendar.add(Calendar.DATE, -1);
                                        }
                                    } else {
                                        calendar = Calendar.getInstance();
                                        // Adding 0 days leaves the calendar at the current day, so
                                        // the anchor becomes 20:59 today.
                                        calendar.add(Calendar.DATE, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (exchange_id.equals("DCE")) {
                            // Listed DCE products follow the same before or after 20:59 and Monday
                            // rule as the SHFE group above. Any other DCE product falls to the
                            // else branch and anchors on yesterday.
                            if (str1.equals("A") || str1.equals("B") || str1.equals("P") || str1.equals("Y")
                                    || str1.equals("I") || str1.equals("J") || str1.equals("JM") || str1.equals("M")) {

                                if (timestamp < nine1) {
                                    if (day.equals("星期一")) {
                                        calendar = Calendar.getInstance();
                                        calendar.add(Calendar.DATE, -3);
                                    } else {
                                        calendar = Calendar.getInstance();
                                        calendar.add(Calendar.DATE, -1);
                                    }
                                } else {
                                    calendar = Calendar.getInstance();
                                    calendar.add(Calendar.DATE, 0);
                                }
                            } else {
                                calendar = Calendar.getInstance();
                                calendar.add(Calendar.DATE, -1);
                            }

                        } else if (exchange_id.equals("CZCE")) {
                            if (str.equals("CF") || str.equals("FG") || str.equals("MA") || str.equals("OI")
                                    || str.equals("RM") || str.equals("SR") || str.equals("TA") || str.equals("ZC")
                                    || str.equals("CY")) {
                                if (timestamp < nine1) {
                                    if (day.equals("星期一")) {
                                        calendar = Calendar.getInstance();
                                        calendar.add(Calendar.DATE, -3);
                                    } else {
                                        calendar = Calendar.getInstance();
                                        calendar.add(Calendar.DATE, -1);
                                    }
                                } else {
                                    calendar = Calendar.getInstance();
                                    calendar.add(Calendar.DATE, 0);
                                }
                            } else {
                                calendar = Calendar.getInstance();
                                calendar.add(Calendar.DATE, -1);
                            }
                        }
                        // Builds "yyyyMMdd2059" from the chosen calendar day and converts it to
                        // epoch seconds in nine. This is the minute just before the first padding
                        // row.
                        String times = sdf.format(calendar.getTime());
                        String str_nine = times + "2059";
                        Log.e("str_nine", str_nine);
                        Date date = simpleDateFormat.parse(str_nine);
                        long nine = date.getTime() / 1000;
                        Log.e("nine", nine + "");
                        // Padding covers the whole minutes strictly between the anchor and the
                        // first bar. For example, anchor 20:59 and first bar 21:05 differ by 360
                        // s, so b is 6 and the loop runs 5 times, adding 21:00 through 21:04. When
                        // the first bar is exactly one minute after the anchor, or not after it at
                        // all, b minus 1 is 0 or less and nothing is added.
                        if (starts != nine) {
                            int b = (int) ((starts - nine) / 60);
                            for (int k = 0; k < b - 1; k++) {
                                nine = nine + 60;
                                long lt = new Long(nine);
                                // The epoch seconds are turned back into milliseconds for Date,
                                // then formatted into the same 12-digit stamp the response bars
                                // use, so later parsing treats padding rows and real bars alike.
                                lt = lt * 1000;
                                Date date2 = new Date(lt);
                                String res = simpleDateFormat.format(date2);
                                FenShiBean fenShiBean = new FenShiBean();
                                // Padding rows carry only a price and a time. Their volume,
                                // turnover and open interest are left unset, and the filter loop
                                // later reads those fields when it computes the first real point's
                                // differences.
                                fenShiBean.setLastPrice(pre_SettlementPrice);
                                fenShiBean.setTime(res);
                                fenShiEntities.add(fenShiBean);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With exactly one bar the pairwise loop below never runs, so that bar is
                    // added here on its own with only its price and time.
                    if (timeBean.getData().size() == 1) {
                        FenShiBean fenShiBean = new FenShiBean();
                        fenShiBean.setLastPrice(timeBean.getData().get(0).getLastPrice());
                        String time = timeBean.getData().get(0).get_id();
                        fenShiBean.setTime(time);
                        fenShiEntities.add(fenShiBean);
                    }
                    // Walks adjacent pairs and appends rows for bar i-1. A gap over 60 s is filled
                    // with one row per minute starting at bar i-1's own minute, each repeating bar
                    // i-1's price, volume, turnover and open interest. For example, bars at 10:15
                    // and 10:31 differ by 960 s, giving 16 rows from 10:15 through 10:30.
                    for (int i = 1; i < timeBean.getData().size(); i++) {
                        try {
                            String after_time = timeBean.getData().get(i).get_id();
                            String before_time = timeBean.getData().get(i - 1).get_id();
                            Date date = simpleDateFormat.parse(after_time);
                            Date date1 = simpleDateFormat.parse(before_time);
                            long ts_i = date.getTime() / 1000;
                            long ts_i_1 = date1.getTime() / 1000;
                            if ((ts_i - ts_i_1) > 60) {
                                // b counts whole minutes in the gap, so a 90 s gap gives 1 row and
                                // a 150 s gap gives 2. Stepping ts_i_1 by 60 after each row gives
                                // every added row its own minute stamp.
                                int b = (int) ((ts_i - ts_i_1) / 60);
                                for (int j = 0; j < b; j++) {
                                    FenShiBean fenShiBean = new FenShiBean();
                                    long lt = new Long(ts_i_1);
                                    lt = lt * 1000;
                                    Date date2 = new Date(lt);
                                    String res = simpleDateFormat.format(date2);
                                    fenShiBean.setLastPrice(timeBean.getData().get(i - 1).getLastPrice());
                                    fenShiBean.setTime(res);
                                    // Turnover is rounded to a whole number with Math.round before
                                    // it is stored. Volume and open interest are copied unchanged
                                    // from bar i-1.
                                    long Turnover = Math.round(timeBean.getData().get(i - 1).getTurnover());
                                    fenShiBean.setTurnover(Turnover);
                                    fenShiBean.setVolume(timeBean.getData().get(i - 1).getVolume());
                                    fenShiBean.setOpenInterest(timeBean.getData().get(i - 1).getOpenInterest());
                                    fenShiEntities.add(fenShiBean);
                                    ts_i_1 = ts_i_1 + 60;
                                }
                            } else {
                                // At a gap of 60 s or less, bar i-1 is copied once with its own
                                // _id, so bars that are already consecutive map one to one onto
                                // rows.
                                FenShiBean fenShiBean = new FenShiBean();
                                fenShiBean.setLastPrice(timeBean.getData().get(i - 1).getLastPrice());
                                String time = timeBean.getData().get(i - 1).get_id();

                                fenShiBean.setTime(time);
                                fenShiBean.setVolume(timeBean.getData().get(i - 1).getVolume());
                                long Turnover = Math.round(timeBean.getData().get(i - 1).getTurnover());
                                fenShiBean.setTurnover(Turnover);
                                fenShiBean.setOpenInterest(timeBean.getData().get(i - 1).getOpenInterest());
                                fenShiEntities.add(fenShiBean);

                            }
                        } catch (Exception e) {

                        }
                    }
                    // Second pass: converts each row from index 1 on into a TimesEntity when its
                    // minute falls inside a trading window for the product. Index 0 is never
                    // emitted, because every point needs the row before it for its price change,
                    // volume and turnover. A row that fails to parse is skipped with a stack
                    // trace.
                    for (int i = 1; i < fenShiEntities.size(); i++) {
                        try {
                            Date date = simpleDateFormat.parse(fenShiEntities.get(i).getTime());
                            String time2 = dft.format(date);
                            // Each flag says whether the row's HH:mm lies in one window string.
                            // Which flags count depends on the exchange and product below. Whether
                            // the ends are inclusive, and how "21:00-00:00" crosses midnight, is
                            // decided by DateUtils.isInTime.
                            boolean isNow1 = DateUtils.isInTime("21:00-23:00", time2);
                            boolean isNow2 = DateUtils.isInTime("09:00-10:15", time2);
                            boolean isNow3 = DateUtils.isInTime("10:30-11:30", time2);
                            boolean isNow4 = DateUtils.isInTime("13:30-15:00", time2);
                            boolean isNow7 = DateUtils.isInTime("13:00-15:15", time2);
                            boolean isNow8 = DateUtils.isInTime("21:00-23:30", time2);
                            boolean isNow9 = DateUtils.isInTime("09:30-11:30", time2);
                            boolean isNow10 = DateUtils.isInTime("00:00-02:30", time2);
                            boolean isNow11 = DateUtils.isInTime("00:00-01:00", time2);
                            boolean isNow12 = DateUtils.isInTime("21:00-00:00", time2);
                            boolean isNow13 = DateUtils.isInTime("09:15-11:30", time2);
                            boolean isNow14 = DateUtils.isInTime("13:00-15:00", time2);

                            String time = fenShiEntities.get(i).getTime();
                            // ts is the weekday name of the row's own stamp. The SHFE branches
                            // compare it with today's day to pick which day's night rows to keep,
                            // and the DCE, CZCE and RU/RB/HC/BU branches use it to keep only
                            // Monday to Friday rows.
                            String ts = DateUtils.getWeek(simpleDateFormat.parse(time));
                            if (exchange_id.equals("CFFEX")) {
                                if (str1.equals("TF") || str1.equals("T")) {
                                    // TF and T keep 09:15-11:30 and 13:00-15:15, with no weekday
                                    // test. Every other CFFEX product keeps 09:30-11:30 and
                                    // 13:00-15:00.
                                    if (isNow13 || isNow7) {
                                        TimesEntity timesEntity = new TimesEntity();
                                        // For a 12-digit stamp, substring(8) keeps the HHmm part,
                                        // for example "2105", so the point is labelled with time
                                        // of day only.
                                        String times = time.substring(8);
                                        timesEntity.setTime(times);
                                        timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                        // LastPrices holds the change from the previous row, for
                                        // example 3512.0 after 3508.0 gives 4.0. After a padding
                                        // row, the change is measured from the previous settlement
                                        // price.
                                        double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                        timesEntity.setLastPrices(price);
                                        int Volume = fenShiEntities.get(i - 1).getVolume();
                                        // The response volume is read as a running total, so the
                                        // point's volume is the difference between two rows. For
                                        // example, 1250 after 1200 gives 50. This repeats in every
                                        // branch below.
                                        int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                        timesEntity.setVolume(Volume2);

                                        // The value stored as turnover is an average price: the
                                        // previous row's turnover divided by its volume and then
                                        // by volumeMultiple. For example, 5,000,000 / 100 / 10
                                        // gives 5000. With a volume of 0 no division happens, and
                                        // the previous row's last price is stored instead.
                                        double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                        if (Volume != 0) {
                                            double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                            NonWeightedIndexs = Turnover / volumeMultiple;
                                        }
                                        timesEntity.setTurnover(NonWeightedIndexs);
                                        // Open interest is taken from the current row as is, not
                                        // differenced like volume.
                                        timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                        timesEntities.add(timesEntity);
                                    }
                                } else {
                                    if (isNow14 || isNow9) {
                                        TimesEntity timesEntity = new TimesEntity();
                                        String times = time.substring(8);
                                        timesEntity.setTime(times);
                                        timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                        double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                        timesEntity.setLastPrices(price);
                                        int Volume = fenShiEntities.get(i - 1).getVolume();
                                        int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                        timesEntity.setVolume(Volume2);

                                        double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                        if (Volume != 0) {
                                            double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                            NonWeightedIndexs = Turnover / volumeMultiple;
                                        }
                                        timesEntity.setTurnover(NonWeightedIndexs);
                                        timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                        timesEntities.add(timesEntity);
                                    }
                                }
                            } else if (exchange_id.equals("SHFE")) {
                                // WR and FU skip this block and reach the final else of the SHFE
                                // branch. There they keep only the three day windows, 09:00-10:15,
                                // 10:30-11:30 and 13:30-15:00, on any weekday.
                                if (!str1.equals("WR") && !str1.equals("FU")) {
                                    if (str1.equals("RU") || str1.equals("RB") || str1.equals("HC") || str1.equals("BU")) {
                                        // RU, RB, HC and BU add the 21:00-23:00 window to the
                                        // three day windows, and only for rows stamped Monday to
                                        // Friday.
                                        if ((isNow1 || isNow2 || isNow3 || isNow4) && (ts.equals("星期五") || ts.equals("星期一") || ts.equals("星期二") || ts.equals("星期三") || ts.equals("星期四"))) {
                                            TimesEntity timesEntity = new TimesEntity();
                                            String times = time.substring(8);
                                            timesEntity.setTime(times);
                                            timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                            double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                            timesEntity.setLastPrices(price);
                                            int Volume = fenShiEntities.get(i - 1).getVolume();
                                            int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                            timesEntity.setVolume(Volume2);

                                            double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                            if (Volume != 0) {
                                                double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                NonWeightedIndexs = Turnover / volumeMultiple;
                                            }
                                            timesEntity.setTurnover(NonWeightedIndexs);
                                            timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                            timesEntities.add(timesEntity);

                                        }
                                    } else if (str1.equals("AU") || str1.equals("AG")) {
                                        // For AU and AG the rule depends on today's weekday. From
                                        // the previous trading day's rows only 21:00-00:00
                                        // (isNow12) is kept. Today's rows keep the day windows and
                                        // 21:00-00:00, plus 00:00-02:30 from Tuesday to Friday. On
                                        // Monday, Friday's evening and Saturday's 00:00-02:30 rows
                                        // stand in for yesterday's.
                                        if (day.equals("星期一")) {
                                            if (ts.equals("星期一")) {
                                                if (isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);

                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期五")) {
                                                // Monday's chart takes Friday's rows only from
                                                // 21:00-00:00, because Friday is the session before
                                                // the weekend in this branch.
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期六")) {
                                                // Saturday rows are kept only in 00:00-02:30
                                                // (isNow10), the part of Friday's night that runs
                                                // past midnight.
                                                if (isNow10) {
                                                    TimesEntity timesEntity1 = new TimesEntity();
                                                    String times1 = time.substring(8);
                                                    timesEntity1.setTime(times1);
                                                    timesEntity1.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity1.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity1.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity1.setTurnover(NonWeightedIndexs);
                                                    timesEntity1.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity1);
                                                }
                                            }
                                        } else if (day.equals("星期二")) {
                                            // From Tuesday to Friday each block has the same
                                            // shape: yesterday's rows only in 21:00-00:00, and
                                            // today's rows in any day window, 21:00-00:00 or
                                            // 00:00-02:30.
                                            if (ts.equals("星期一")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期二")) {
                                                // The 00:00-02:30 rows stamped today belong after
                                                // midnight. Because rows stay in time order, they
                                                // are drawn after yesterday's 21:00-00:00 rows and
                                                // before today's day session.
                                                if (isNow10 || isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity = new TimesEntity();
                                                    String times = time.substring(8);
                                                    timesEntity.setTime(times);
                                                    timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity.setTurnover(NonWeightedIndexs);
                                                    timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity);
                                                }
                                            }
                                        } else if (day.equals("星期三")) {
                                            if (ts.equals("星期二")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期三")) {
                                                if (isNow10 || isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity = new TimesEntity();
                                                    String times = time.substring(8);
                                                    timesEntity.setTime(times);
                                                    timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity.setVolume(Volume2);

                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity.setTurnover(NonWeightedIndexs);
                                                    timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity);

                                                }
                                            }
                                        } else if (day.equals("星期四")) {
                                            if (ts.equals("星期三")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期四")) {
                                                if (isNow10 || isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity = new TimesEntity();
                                                    String times = time.substring(8);
                                                    timesEntity.setTime(times);
                                                    timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity.setVolume(Volume2);

                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity.setTurnover(NonWeightedIndexs);
                                                    timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity);

                                                }
                                            }
                                        } else if (day.equals("星期五")) {
                                            if (ts.equals("星期四")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期五")) {
                                                if (isNow10 || isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity = new TimesEntity();
                                                    String times = time.substring(8);
                                                    timesEntity.setTime(times);
                                                    timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity.setVolume(Volume2);

                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity.setTurnover(NonWeightedIndexs);
                                                    timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity);

                                                }
                                            }
                                        } else if (day.equals("星期六") || day.equals("星期日")) {
                                            // On Saturday or Sunday, AU and AG show Friday's
                                            // 21:00-00:00 rows and Saturday's 00:00-02:30 rows.
                                            if (ts.equals("星期五")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期六")) {
                                                if (isNow10) {
                                                    TimesEntity timesEntity1 = new TimesEntity();
                                                    String times1 = time.substring(8);
                                                    timesEntity1.setTime(times1);
                                                    timesEntity1.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity1.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity1.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity1.setTurnover(NonWeightedIndexs);
                                                    timesEntity1.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity1);
                                                }
                                            }
                                        }
                                    } else {
                                        // All other SHFE products follow the same weekday pattern
                                        // as AU and AG. The only difference is that the
                                        // after-midnight window is 00:00-01:00 (isNow11) instead
                                        // of 00:00-02:30.
                                        if (day.equals("星期一")) {
                                            if (ts.equals("星期一")) {
                                                if (isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);

                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期五")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期六")) {

                                                // Saturday rows are kept only in 00:00-01:00 here,
                                                // matching the shorter after-midnight window of this
                                                // product group.
                                                if (isNow11) {
                                                    TimesEntity timesEntity1 = new TimesEntity();
                                                    String times1 = time.substring(8);
                                                    timesEntity1.setTime(times1);
                                                    timesEntity1.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity1.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity1.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity1.setTurnover(NonWeightedIndexs);
                                                    timesEntity1.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity1);
                                                }
                                            }
                                        } else if (day.equals("星期二")) {
                                            if (ts.equals("星期一")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期二")) {
                                                // From Tuesday to Friday, today's rows keep
                                                // 00:00-01:00, the three day windows and
                                                // 21:00-00:00.
                                                if (isNow11 || isNow2 || isNow3 || isNow4 || isNow12) {
                                                    //星期二
                                                    TimesEntity timesEntity = new TimesEntity();
                                                    String times = time.substring(8);
                                                    timesEntity.setTime(times);
                                                    timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity.setTurnover(NonWeightedIndexs);
                                                    timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity);

                                                }
                                            }
                                        } else if (day.equals("星期三")) {
                                            if (ts.equals("星期二")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期三")) {
                                                if (isNow11 || isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity = new TimesEntity();
                                                    String times = time.substring(8);
                                                    timesEntity.setTime(times);
                                                    timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity.setVolume(Volume2);

                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity.setTurnover(NonWeightedIndexs);
                                                    timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity);

                                                }
                                            }
                                        } else if (day.equals("星期四")) {
                                            if (ts.equals("星期三")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期四")) {
                                                if (isNow11 || isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity = new TimesEntity();
                                                    String times = time.substring(8);
                                                    timesEntity.setTime(times);
                                                    timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity.setVolume(Volume2);

                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity.setTurnover(NonWeightedIndexs);
                                                    timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity);

                                                }
                                            }
                                        } else if (day.equals("星期五")) {
                                            if (ts.equals("星期四")) {
                                                if (isNow12) {
                                                    TimesEntity timesEntity2 = new TimesEntity();
                                                    String times2 = time.substring(8);
                                                    timesEntity2.setTime(times2);
                                                    timesEntity2.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity2.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity2.setVolume(Volume2);
                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity2.setTurnover(NonWeightedIndexs);
                                                    timesEntity2.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity2);
                                                }
                                            } else if (ts.equals("星期五")) {
                                                if (isNow11 || isNow2 || isNow3 || isNow4 || isNow12) {
                                                    TimesEntity timesEntity = new TimesEntity();
                                                    String times = time.substring(8);
                                                    timesEntity.setTime(times);
                                                    timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                    double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                    timesEntity.setLastPrices(price);
                                                    int Volume = fenShiEntities.get(i - 1).getVolume();
                                                    int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                    timesEntity.setVolume(Volume2);

                                                    double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                    if (Volume != 0) {
                                                        double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                        NonWeightedIndexs = Turnover / volumeMultiple;
                                                    }
                                                    timesEntity.setTurnover(NonWeightedIndexs);
                                                    timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                    timesEntities.add(timesEntity);

                                                }
                                            }
                                        } else if (day.equals("星期六") || day.equals("星期日")) {
                                            // The weekend case is folded into one condition:
                                            // Friday rows in 21:00-00:00 or Saturday rows in
                                            // 00:00-01:00.
                                            if ((ts.equals("星期五") && isNow12) || (ts.equals("星期六") && isNow11)) {
                                                TimesEntity timesEntity1 = new TimesEntity();
                                                String times1 = time.substring(8);
                                                timesEntity1.setTime(times1);
                                                timesEntity1.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                                double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                                timesEntity1.setLastPrices(price);
                                                int Volume = fenShiEntities.get(i - 1).getVolume();
                                                int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                                timesEntity1.setVolume(Volume2);
                                                double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                                if (Volume != 0) {
                                                    double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                    NonWeightedIndexs = Turnover / volumeMultiple;
                                                }
                                                timesEntity1.setTurnover(NonWeightedIndexs);
                                                timesEntity1.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                                timesEntities.add(timesEntity1);
                                            }
                                        }
                                    }
                                } else {
                                    // Day-only windows for WR and FU, with no weekday test.
                                    if (isNow2 || isNow3 || isNow4) {
                                        TimesEntity timesEntity = new TimesEntity();
                                        String times = time.substring(8);
                                        timesEntity.setTime(times);
                                        timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                        double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                        timesEntity.setLastPrices(price);
                                        int Volume = fenShiEntities.get(i - 1).getVolume();
                                        int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                        timesEntity.setVolume(Volume2);
                                        double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                        if (Volume != 0) {
                                            double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                            NonWeightedIndexs = Turnover / volumeMultiple;
                                        }
                                        timesEntity.setTurnover(NonWeightedIndexs);
                                        timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                        timesEntities.add(timesEntity);

                                    }
                                }
                            } else if (exchange_id.equals("DCE")) {
                                // Listed DCE products keep the day windows plus 21:00-23:30
                                // (isNow8), only for rows stamped Monday to Friday. Other DCE
                                // products keep the day windows only, on any weekday.
                                if (str1.equals("A") || str1.equals("B") || str1.equals("P") || str1.equals("Y")
                                        || str1.equals("I") || str1.equals("J") || str1.equals("JM") || str1.equals("M")) {
                                    if (isNow2 || isNow3 || isNow4 || isNow8) {
                                        if ((ts.equals("星期五") || ts.equals("星期一") || ts.equals("星期二") || ts.equals("星期三") || ts.equals("星期四"))) {
                                            TimesEntity timesEntity = new TimesEntity();
                                            String times = time.substring(8);
                                            timesEntity.setTime(times);
                                            timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                            double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                            timesEntity.setLastPrices(price);
                                            int Volume = fenShiEntities.get(i - 1).getVolume();
                                            int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                            timesEntity.setVolume(Volume2);
                                            double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                            if (Volume != 0) {
                                                double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                NonWeightedIndexs = Turnover / volumeMultiple;
                                            }
                                            timesEntity.setTurnover(NonWeightedIndexs);
                                            timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                            timesEntities.add(timesEntity);

                                        }
                                    }

                                } else {
                                    if (isNow2 || isNow3 || isNow4) {
                                        TimesEntity timesEntity = new TimesEntity();
                                        String times = time.substring(8);
                                        timesEntity.setTime(times);
                                        timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                        double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                        timesEntity.setLastPrices(price);
                                        int Volume = fenShiEntities.get(i - 1).getVolume();
                                        int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                        timesEntity.setVolume(Volume2);
                                        double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                        if (Volume != 0) {
                                            double Turnover = fenShiEntities.get(i - 1).getTurnover() / Volume;
                                            NonWeightedIndexs = Turnover / volumeMultiple;
                                        }
                                        timesEntity.setTurnover(NonWeightedIndexs);
                                        timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                        timesEntities.add(timesEntity);
                                    }
                                }
                            } else if (exchange_id.equals("CZCE")) {
                                // Listed CZCE products keep the day windows plus 21:00-23:30 for
                                // rows stamped Monday to Friday. CY uses 21:00-23:00 instead of
                                // 21:00-23:30, and the remaining products keep the day windows
                                // only.
                                if (str1.equals("CF") || str1.equals("FG") || str1.equals("MA") || str1.equals("OI")
                                        || str1.equals("RM") || str1.equals("SR") || str1.equals("TA") || str1.equals("ZC")) {
                                    if ((isNow2 || isNow3 || isNow4 || isNow8)) {
                                        if ((ts.equals("星期五") || ts.equals("星期一") || ts.equals("星期二") || ts.equals("星期三") || ts.equals("星期四"))) {
                                            TimesEntity timesEntity = new TimesEntity();
                                            String times = time.substring(8);
                                            timesEntity.setTime(times);
                                            timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                            double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                            timesEntity.setLastPrices(price);
                                            int Volume = fenShiEntities.get(i - 1).getVolume();
                                            int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                            timesEntity.setVolume(Volume2);
                                            double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                            if (Volume != 0) {
                                                // CZCE points store turnover divided by volume, cast
                                                // to double, without dividing by volumeMultiple.
                                                // SubscribeReceiver does the same for CZCE quotes.
                                                double Turnover = (double) fenShiEntities.get(i - 1).getTurnover() / Volume;
                                                NonWeightedIndexs = Turnover;
                                            }
                                            timesEntity.setTurnover(NonWeightedIndexs);
                                            timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                            timesEntities.add(timesEntity);

                                        }
                                    }
                                } else if (str1.equals("CY")) {
                                    if ((isNow1 || isNow2 || isNow3 || isNow4) && (ts.equals("星期五") || ts.equals("星期一") || ts.equals("星期二") || ts.equals("星期三") || ts.equals("星期四"))) {
                                        TimesEntity timesEntity = new TimesEntity();
                                        String times = time.substring(8);
                                        timesEntity.setTime(times);
                                        timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                        double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                        timesEntity.setLastPrices(price);
                                        int Volume = fenShiEntities.get(i - 1).getVolume();
                                        int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                        timesEntity.setVolume(Volume2);
                                        double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                        if (Volume != 0) {
                                            double Turnover = (double) fenShiEntities.get(i - 1).getTurnover() / Volume;
                                            NonWeightedIndexs = Turnover;
                                        }
                                        timesEntity.setTurnover(NonWeightedIndexs);
                                        timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                        timesEntities.add(timesEntity);

                                    }
                                } else {
                                    if (isNow2 || isNow3 || isNow4) {
                                        TimesEntity timesEntity = new TimesEntity();
                                        String times = time.substring(8);
                                        timesEntity.setTime(times);
                                        timesEntity.setLastPrice(fenShiEntities.get(i).getLastPrice());
                                        double price = fenShiEntities.get(i).getLastPrice() - fenShiEntities.get(i - 1).getLastPrice();
                                        timesEntity.setLastPrices(price);
                                        int Volume = fenShiEntities.get(i - 1).getVolume();
                                        int Volume2 = fenShiEntities.get(i).getVolume() - Volume;
                                        timesEntity.setVolume(Volume2);
                                        double NonWeightedIndexs = fenShiEntities.get(i - 1).getLastPrice();
                                        if (Volume != 0) {
                                            double Turnover = (double) fenShiEntities.get(i - 1).getTurnover() / Volume;
                                            NonWeightedIndexs = Turnover;
                                        }
                                        timesEntity.setTurnover(NonWeightedIndexs);
                                        timesEntity.setOpenInterest(fenShiEntities.get(i).getOpenInterest());
                                        timesEntities.add(timesEntity);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Draws the points and shows the matching layout pair. The second argument is
                    // a fixed count per product group (270, 240, 225, 345, 555, 465 or 375). It is
                    // replaced by the number of points once the raw response is more than five
                    // below that count. For example, a T contract with 100 raw bars gets 270, and
                    // with 300 raw bars gets timesEntities.size().
                    if (exchange_id.equals("CFFEX")) {
                        if (str1.equals("TF") || str1.equals("T")) {
                            // The test uses the raw response size, timeBean.getData().size(). The
                            // count passed is timesEntities.size(), which leaves out filtered rows
                            // and includes padding and fill rows that passed the windows.
                            if (timeBean.getData().size() > 265) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 270, preSettlementPrice, priceTick);
                            }
                            lin_tsf.setVisibility(View.VISIBLE);
                            lin_tsf_time.setVisibility(View.VISIBLE);
                        } else {
                            if (timeBean.getData().size() > 235) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 240, preSettlementPrice, priceTick);
                            }
                            lin_tsf.setVisibility(View.VISIBLE);
                            lin_tsf_time.setVisibility(View.VISIBLE);
                        }
                    } else if (exchange_id.equals("SHFE")) {
                        // WR and FU share the 225 count and the lin_ssf pair with the DCE and CZCE
                        // products outside the listed groups.
                        if (str1.equals("WR") || str1.equals("FU")) {
                            if (timeBean.getData().size() > 220) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 225, preSettlementPrice, priceTick);
                            }
                            lin_ssf.setVisibility(View.VISIBLE);
                            lin_ssf_time.setVisibility(View.VISIBLE);
                        } else if (str1.equals("RU") || str1.equals("RB") || str1.equals("HC") || str1.equals("BU")) {
                            if (timeBean.getData().size() > 340) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 345, preSettlementPrice, priceTick);
                            }
                            lin_ttf.setVisibility(View.VISIBLE);
                            lin_ttf_time.setVisibility(View.VISIBLE);
                        } else if (str1.equals("AU") || str1.equals("AG")) {
                            // AU and AG have the largest count, 555, and their own lin_fff pair.
                            // Any other SHFE product gets 465 and lin_fsf.
                            if (timeBean.getData().size() > 550) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 555, preSettlementPrice, priceTick);
                            }
                            lin_fff.setVisibility(View.VISIBLE);
                            lin_fff_time.setVisibility(View.VISIBLE);
                        } else {
                            if (timeBean.getData().size() > 460) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 465, preSettlementPrice, priceTick);
                            }
                            lin_fsf.setVisibility(View.VISIBLE);
                            lin_fsf_time.setVisibility(View.VISIBLE);
                        }
                    } else if (exchange_id.equals("DCE")) {
                        // Listed DCE products and listed CZCE products share the 375 count and the
                        // lin_tse pair. CY shares 345 and lin_ttf with RU, RB, HC and BU.
                        if (str1.equals("A") || str1.equals("B") || str1.equals("P") || str1.equals("Y")
                                || str1.equals("I") || str1.equals("J") || str1.equals("JM") || str1.equals("M")) {
                            if (timeBean.getData().size() > 370) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 375, preSettlementPrice, priceTick);
                            }
                            lin_tse.setVisibility(View.VISIBLE);
                            lin_tse_time.setVisibility(View.VISIBLE);
                        } else {
                            if (timeBean.getData().size() > 220) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 225, preSettlementPrice, priceTick);
                            }
                            lin_ssf.setVisibility(View.VISIBLE);
                            lin_ssf_time.setVisibility(View.VISIBLE);
                        }
                    } else if (exchange_id.equals("CZCE")) {
                        if (str1.equals("CF") || str1.equals("FG") || str1.equals("MA") || str1.equals("OI")
                                || str1.equals("RM") || str1.equals("SR") || str1.equals("TA") || str1.equals("ZC")) {
                            if (timeBean.getData().size() > 370) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 375, preSettlementPrice, priceTick);
                            }
                            lin_tse.setVisibility(View.VISIBLE);
                            lin_tse_time.setVisibility(View.VISIBLE);
                        } else if (str1.equals("CY")) {
                            if (timeBean.getData().size() > 340) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 345, preSettlementPrice, priceTick);
                            }
                            lin_ttf.setVisibility(View.VISIBLE);
                            lin_ttf_time.setVisibility(View.VISIBLE);
                        } else {
                            if (timeBean.getData().size() > 220) {
                                fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                            } else {
                                fenshi_view.setTimesList(timesEntities, 225, preSettlementPrice, priceTick);
                            }
                            lin_ssf.setVisibility(View.VISIBLE);
                            lin_ssf_time.setVisibility(View.VISIBLE);
                        }
                    }


                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows a toast for network-state code 0, 2 or 1, with the text for disconnected, mobile
     * network or Wi-Fi. Any other code shows nothing. The chart is not reloaded when the network
     * returns.
     */
    @Override
    public void onNetChange() {

        if (NetUtil.getNetworkState(getActivity()) == 0) {
            SuccessToast.showToast(getActivity(), "网络断开");
        } else if (NetUtil.getNetworkState(getActivity()) == 2) {
            SuccessToast.showToast(getActivity(), "手机网络连接");
        } else if (NetUtil.getNetworkState(getActivity()) == 1) {
            SuccessToast.showToast(getActivity(), "WIFI网络连接");
        }

    }

    @Override
    public void onDestroy() {
        // The removal comes before super.onDestroy, so no further onNetChange reaches this
        // instance once destruction begins.
        NetBroadcastReceiver.mListeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers subscribeReceiver on the host activity for the "Price" action.
     * relaseRegisterSubscribeReceiver must run on the same activity to undo it. Android throws
     * IllegalArgumentException when a receiver that is not registered is unregistered.
     */
    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Price");
        getActivity().registerReceiver(subscribeReceiver, intentFilter);
    }

    private void relaseRegisterSubscribeReceiver() {
        getActivity().unregisterReceiver(subscribeReceiver);
    }

    /**
     * Turns each "Price" broadcast into one TimesEntity, appends it to timesEntities and redraws.
     * It uses the same per-group counts as the history path, but compares them against
     * timesEntities.size(). It reads Price and Turnover as strings, Time as "HH:mm", and Volume
     * and OpenInterest as ints.
     */
    private class SubscribeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String price = intent.getStringExtra("Price");
            // The point's time is one minute before the pushed time, written as HHmm. For example,
            // "21:05" becomes 2105, then 2104. A three-digit value such as 931 from "9:31" becomes
            // 930 and is padded to "0930".
            String time = intent.getStringExtra("Time").replace(":", "");
            int t = Integer.parseInt(time) - 1;
            String ts;
            if (time.length() == 3) {
                ts = "0" + String.valueOf(t);
            } else {
                ts = String.valueOf(t);
            }
            // Volume and open interest are used as sent, with no differencing against an earlier
            // point. Open interest is read as an int extra and widened to float.
            int volume = intent.getIntExtra("Volume", 0);
            float openInterest = intent.getIntExtra("OpenInterest", 0);
            // The Turnover extra must be a whole-number string for Long.parseLong, and the Time
            // and Price extras must be present and numeric. BigDecimalUtils.div3 receives the
            // turnover, the volume and 2, and its result serves as the per-unit turnover below.
            long result = Long.parseLong(intent.getStringExtra("Turnover"));
            double turnover = BigDecimalUtils.div3(result, volume, 2);
            Log.e("turnover=", turnover + "");
            float f_price = Float.parseFloat(price);
            TimesEntity timesEntity = new TimesEntity();
            timesEntity.setTime(ts);
            timesEntity.setLastPrice(f_price);
            timesEntity.setOpenInterest(openInterest);
            timesEntity.setVolume(volume);
            // The product code is rebuilt from instrumentID on every broadcast with the same
            // letters-only regex as onSuccess. Both paths therefore agree on which group, and
            // which count, a quote belongs to.
            String reg = "[^a-z^A-Z^]";
            String str = instrumentID.replaceAll(reg, "");
            String str1 = str.toUpperCase();

            // CFFEX, SHFE and DCE divide that result by volumeMultiple before storing it, as the
            // history path does. An exchange ID outside the four leaves the point unadded and
            // nothing redrawn.
            if (exchangeID.equals("CFFEX")) {
                double NonWeightedIndexs = turnover / volumeMultiple;
                timesEntity.setTurnover(NonWeightedIndexs);
                timesEntities.add(timesEntity);
                if (str1.equals("TF") || str1.equals("T")) {
                    if (timesEntities.size() > 265) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 270, preSettlementPrice, priceTick);
                    }
                } else {
                    if (timesEntities.size() > 235) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 240, preSettlementPrice, priceTick);
                    }
                }
            } else if (exchangeID.equals("SHFE")) {
                double NonWeightedIndexs = turnover / volumeMultiple;
                timesEntity.setTurnover(NonWeightedIndexs);
                timesEntities.add(timesEntity);
                if (str1.equals("WR") || str1.equals("FU")) {
                    if (timesEntities.size() > 220) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 225, preSettlementPrice, priceTick);
                    }

                } else if (str1.equals("RU") || str1.equals("RB") || str1.equals("HC") || str1.equals("BU")) {
                    if (timesEntities.size() > 340) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 345, preSettlementPrice, priceTick);
                    }
                } else if (str1.equals("AU") || str1.equals("AG")) {

                    if (timesEntities.size() > 550) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 555, preSettlementPrice, priceTick);
                    }
                } else {
                    if (timesEntities.size() > 460) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 465, preSettlementPrice, priceTick);
                    }
                }
            } else if (exchangeID.equals("DCE")) {
                double NonWeightedIndexs = turnover / volumeMultiple;
                timesEntity.setTurnover(NonWeightedIndexs);
                timesEntities.add(timesEntity);
                if (str1.equals("A") || str1.equals("B") || str1.equals("P") || str1.equals("Y")
                        || str1.equals("I") || str1.equals("J") || str1.equals("JM") || str1.equals("M")) {
                    if (timesEntities.size() > 370) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 375, preSettlementPrice, priceTick);
                    }
                } else {
                    if (timesEntities.size() > 220) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 225, preSettlementPrice, priceTick);
                    }
                }
            } else if (exchangeID.equals("CZCE")) {
                // CZCE stores the div3 result directly as turnover, with no volumeMultiple
                // division.
                timesEntity.setTurnover(turnover);
                timesEntities.add(timesEntity);
                if (str1.equals("CF") || str1.equals("FG") || str1.equals("MA") || str1.equals("OI")
                        || str1.equals("RM") || str1.equals("SR") || str1.equals("TA") || str1.equals("ZC")) {
                    if (timesEntities.size() > 370) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 375, preSettlementPrice, priceTick);
                    }
                } else if (str1.equals("CY")) {
                    if (timesEntities.size() > 340) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 345, preSettlementPrice, priceTick);
                    }
                } else {
                    if (timesEntities.size() > 220) {
                        fenshi_view.setTimesList(timesEntities, timesEntities.size(), preSettlementPrice, priceTick);
                    } else {
                        fenshi_view.setTimesList(timesEntities, 225, preSettlementPrice, priceTick);
                    }
                }
            }

        }
    }

    /**
     * Polls once a second, comparing DateUtils.getTime() with DateUtils.getTimess() plus ":00".
     * When they match, it clears both lists, requests the history again and invalidates
     * fenshi_view. Clearing first is needed because onSuccess only appends; without it each reload
     * would add a second copy of every point. Setting flag to false ends the loop after the
     * current sleep.
     */
    public class TestThread extends Thread {
        boolean flag = true;

        @Override
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1000);
                    // The match depends on both DateUtils strings having the same format, so the
                    // reload fires on the tick where getTime() equals the getTimess() value
                    // followed by ":00".
                    String time = DateUtils.getTime();
                    String times = DateUtils.getTimess() + ":00";
                    if (time.equals(times)) {
                        fenShiEntities.clear();
                        timesEntities.clear();
                        getMinute(exchangeID, instrumentID);
                        fenshi_view.invalidate();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
