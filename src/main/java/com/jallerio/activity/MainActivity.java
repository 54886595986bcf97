/*
 * Hosts the app's five bottom tabs and, at startup, loads the instrument lists that other screens
 * read from shared holder singletons. onCreate shows a loading dialog, reads the stored token,
 * selects the home tab and starts three requests on their own threads. Each reply comes back
 * through onCompleted under the label its request passed; onCompleted parses the JSON, builds
 * display names from instrument ids and a TradingUnitBean lookup, and publishes the lists. Tab
 * clicks and an "Activity" broadcast drive setTabSelection, which hides every created fragment and
 * then shows or lazily adds the chosen one. An "update" broadcast clears the watch list and may
 * refetch it, and two back presses within two seconds clear the login preferences and end the
 * process.
 */
package com.jallerio.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.jallerio.R;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.DaLian;
import com.jallerio.bean.DaLianBean;
import com.jallerio.bean.DaShangBean;
import com.jallerio.bean.DataBean;
import com.jallerio.bean.SearchBean;
import com.jallerio.bean.ShangHai;
import com.jallerio.bean.ShangHaiBean;
import com.jallerio.bean.ShangQiBean;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.bean.ZhengShangBean;
import com.jallerio.bean.ZhengZhou;
import com.jallerio.bean.ZhengZhouBean;
import com.jallerio.bean.ZhongJin;
import com.jallerio.bean.ZhongJinBean;
import com.jallerio.bean.ZhongShangBean;
import com.jallerio.fragment.CircleFragment;
import com.jallerio.fragment.FollowFragment;
import com.jallerio.fragment.HomeFragment;
import com.jallerio.fragment.MyFragment;
import com.jallerio.fragment.TradingFragments;
import com.jallerio.network.NewXutils;
import com.jallerio.share.qq.ShareListener;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.StatusBarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Implements View.OnClickListener so all five tab layouts share the single onClick handler, which
 * forwards the clicked view's id to setTabSelection.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Assigned in onCreate before the first setTabSelection call, which needs it to begin a
     * transaction.
     */
    FragmentManager fragmentManager;

    /**
     * Each tab fragment stays null until its tab is first selected. Once it is non-null it has
     * been added to R.id.content, and from then on setTabSelection only hides or shows it.
     */
    private HomeFragment fragment1 = null;
    private TradingFragments fragment2 = null;
    private FollowFragment fragment3 = null;
    private CircleFragment fragment4 = null;
    private MyFragment fragment5 = null;

    /**
     * Tab containers whose view ids double as the index values that setTabSelection switches on.
     */
    private View home_layout = null;
    private View trader_layout = null;
    private View follow_layout = null;
    private View circle_layout = null;
    private View my_layout = null;

    private TextView home_textView = null;
    private TextView trader_textView = null;
    private TextView follow_textView = null;
    private TextView circle_textView = null;
    private TextView my_textView = null;

    private ImageView homeImageView = null;
    private ImageView traderImageView = null;
    private ImageView followImageView = null;
    private ImageView circleImageView = null;
    private ImageView myImageView = null;

    LinearLayout main_layout;

    /**
     * Set in onCreate, so it refers to the most recently created instance of this activity.
     */
    static MainActivity instance = null;

    /**
     * jsonStrToMap holds the converted data object of whichever response was parsed last, either
     * all instruments or main-force; jsonStrToMap1 holds the current exchange's sub-map while the
     * main-force response is walked exchange by exchange.
     */
    Map<String, Object> jsonStrToMap;
    Map<String, Object> jsonStrToMap1;

    /**
     * Every instrument from the all-instruments response is appended here, and this same list
     * object is handed to AddOptionalListBean. Nothing in this class ever clears it.
     */
    List<AddOptionalBean> addOptionalList = new ArrayList<>();
    /**
     * Watch-list entries from the portfolio request. Only UpdateReceiver clears this list, just
     * before a refetch.
     */
    List<DataBean> ziXuanList = new ArrayList<>();
    /**
     * Main-force entries for SHFE, DCE, CZCE and CFFEX in that order; each list is published to
     * its own holder from inside its sort comparator.
     */
    List<DataBean> shangQiList = new ArrayList<>();
    List<DataBean> daShangList = new ArrayList<>();
    List<DataBean> zhengShangList = new ArrayList<>();
    List<DataBean> zhongJinList = new ArrayList<>();
    /**
     * Shown in onCreate and dismissed only in onCompleted, either on a failed request or on the
     * all-instruments reply.
     */
    ProgressDialog mProgressDialog;

    /**
     * Back-press state shared with the timer task. isExit is true between the first and second
     * press, and hasTask records that the task has already run.
     */
    private static Boolean isExit = false;
    private static Boolean hasTask = false;

    /**
     * Runs the single task instance two seconds after the first back press.
     */
    Timer tExit = new Timer();

    String token;
    /**
     * A TimerTask instance can be scheduled only once. So after it runs, hasTask stays true and
     * onKeyDown never schedules it again; isExit is reset so the window closes.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            isExit = false;
            hasTask = true;
        }
    };
    ShareListener shareListener;
    View view_line;

    /**
     * The order of steps matters. The token is read before the request threads start because all
     * three URL builders read it. initViews and the fragmentManager assignment both happen before
     * setTabSelection, which uses the views and the manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black1);
        setContentView(R.layout.activity_main);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // Empty when no token has been stored; it is read only here, so a later login does not
        // change the token these requests use.
        token = PrefUtils.getString("Token", "", MainActivity.this);
        // Binds the views before instance and fragmentManager are set; none of the binding depends
        // on them.
        initViews();
        instance = this;
        fragmentManager = getSupportFragmentManager();
        // Starts on the home tab, which creates and adds HomeFragment on this first call.
        setTabSelection(R.id.home_layout);
        // The three requests run concurrently, so their replies can reach onCompleted in any
        // order, and two of its branches write the same jsonStrToMap field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取自选合约
                getOptionalData();
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取所有合约
                getInstrument();
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取主力合约
                getMainForceData();
            }
        }).start();
        // Both receivers are registered here and unregistered in onDestroy, so they live for the
        // whole life of this activity.
        registerUpdateBoradcastReceiver();
        RegisterActivityReceiver();
        shareListener = new ShareListener(this);
    }

    /**
     * Looks up every tab container, label and icon once. This method must run before
     * clearSelection or setTabSelection touch any of them.
     */
    private void initViews() {
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        view_line = findViewById(R.id.view_line);

        home_layout = findViewById(R.id.home_layout);
        trader_layout = findViewById(R.id.trader_layout);
        follow_layout = findViewById(R.id.follow_layout);
        circle_layout = findViewById(R.id.circle_layout);
        my_layout = findViewById(R.id.my_layout);

        home_textView = (TextView) findViewById(R.id.home_text);
        trader_textView = (TextView) findViewById(R.id.trader_text);
        follow_textView = (TextView) findViewById(R.id.follow_text);
        circle_textView = (TextView) findViewById(R.id.circle_text);
        my_textView = (TextView) findViewById(R.id.my_text);

        homeImageView = (ImageView) findViewById(R.id.home_image);
        traderImageView = (ImageView) findViewById(R.id.trader_image);
        followImageView = (ImageView) findViewById(R.id.follow_image);
        circleImageView = (ImageView) findViewById(R.id.circle_image);
        myImageView = (ImageView) findViewById(R.id.my_image);

        home_layout.setOnClickListener(this);
        trader_layout.setOnClickListener(this);
        follow_layout.setOnClickListener(this);
        circle_layout.setOnClickListener(this);
        my_layout.setOnClickListener(this);
    }

    /**
     * Each case passes the clicked layout's own id to setTabSelection; views with any other id are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout:
                setTabSelection(R.id.home_layout);
                break;
            case R.id.trader_layout:
                setTabSelection(R.id.trader_layout);
                break;
            case R.id.follow_layout:
                setTabSelection(R.id.follow_layout);
                break;
            case R.id.circle_layout:
                setTabSelection(R.id.circle_layout);
                break;
            case R.id.my_layout:
                setTabSelection(R.id.my_layout);
                break;
            default:
                break;
        }

    }

    /**
     * Takes one of the five tab layout ids. It resets every tab's look, hides every fragment
     * created so far, then highlights the chosen tab and either adds its fragment the first time
     * or shows the existing one, all in a single transaction.
     */
    public void setTabSelection(int index) {
        // Resetting all five tabs first leaves only the chosen tab highlighted once the switch
        // below has run.
        clearSelection();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding happens before the show or add, so at most one tab fragment is visible after the
        // commit.
        hideFragments(fragmentTransaction);
        switch (index) {
            case R.id.home_layout:
                homeImageView.setImageResource(R.mipmap.icon_home_s);
                home_textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                main_layout.setBackgroundColor(getResources().getColor(R.color.white));
                view_line.setBackgroundColor(getResources().getColor(R.color.gainsboro));
                if (fragment1 == null) {
                    fragment1 = new HomeFragment();
                    fragmentTransaction.add(R.id.content, fragment1);
                } else {
                    fragmentTransaction.show(fragment1);
                }
                break;
            // The trading tab is the only one that switches the page to the dark black1 background
            // with a gray divider; the other tabs set white with gainsboro.
            case R.id.trader_layout:
                traderImageView.setImageResource(R.mipmap.icon_trading_s);
                trader_textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                main_layout.setBackgroundColor(getResources().getColor(R.color.black1));
                view_line.setBackgroundColor(getResources().getColor(R.color.gray));
                if (fragment2 == null) {
                    fragment2 = new TradingFragments();
                    fragmentTransaction.add(R.id.content, fragment2);
                } else {
                    // When the trading fragment already exists, isLogin is called on it before it
                    // is shown again; a fragment created just now is not given this call.
                    fragment2.isLogin();
                    fragmentTransaction.show(fragment2);
                }
                break;
            case R.id.follow_layout:
                followImageView.setImageResource(R.mipmap.icon_follow_s);
                follow_textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                main_layout.setBackgroundColor(getResources().getColor(R.color.white));
                view_line.setBackgroundColor(getResources().getColor(R.color.gainsboro));
                if (fragment3 == null) {
                    fragment3 = new FollowFragment();
                    fragmentTransaction.add(R.id.content, fragment3);
                } else {
                    fragmentTransaction.show(fragment3);
                }
                break;
            case R.id.circle_layout:
                circleImageView.setImageResource(R.mipmap.icon_circle_s);
                circle_textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                main_layout.setBackgroundColor(getResources().getColor(R.color.white));
                view_line.setBackgroundColor(getResources().getColor(R.color.gainsboro));
                if (fragment4 == null) {
                    fragment4 = new CircleFragment();
                    fragmentTransaction.add(R.id.content, fragment4);
                } else {
                    fragmentTransaction.show(fragment4);
                }
                break;
            case R.id.my_layout:
                myImageView.setImageResource(R.mipmap.icon_my_s);
                my_textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                main_layout.setBackgroundColor(getResources().getColor(R.color.white));
                view_line.setBackgroundColor(getResources().getColor(R.color.gainsboro));
                if (fragment5 == null) {
                    fragment5 = new MyFragment();
                    fragmentTransaction.add(R.id.content, fragment5);
                } else {
                    // Likewise, an existing MyFragment gets isRefresh before being shown again,
                    // but a newly added one does not.
                    fragment5.isRefresh();
                    fragmentTransaction.show(fragment5);
                }
                break;
            // Any other id leaves every fragment hidden and every tab in its normal look.
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, for example when ActivityReceiver calls this while the activity is in the
        // background.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Puts all five tabs in their unselected look: "_n" icons, #666666 labels, a white page
     * background and a gainsboro divider.
     */
    private void clearSelection() {
        main_layout.setBackgroundColor(getResources().getColor(R.color.white));
        view_line.setBackgroundColor(getResources().getColor(R.color.gainsboro));
        homeImageView.setImageResource(R.mipmap.icon_home_n);
        home_textView.setTextColor(Color.parseColor("#666666"));
        traderImageView.setImageResource(R.mipmap.icon_trading_n);
        trader_textView.setTextColor(Color.parseColor("#666666"));
        followImageView.setImageResource(R.mipmap.icon_follow_n);
        follow_textView.setTextColor(Color.parseColor("#666666"));
        circleImageView.setImageResource(R.mipmap.icon_circle_n);
        circle_textView.setTextColor(Color.parseColor("#666666"));
        myImageView.setImageResource(R.mipmap.icon_my_n);
        my_textView.setTextColor(Color.parseColor("#666666"));

    }

    /**
     * Hides only the fragments that have been created; null ones have never been added, so there
     * is nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        if (fragment4 != null) {
            transaction.hide(fragment4);
        }
        if (fragment5 != null) {
            transaction.hide(fragment5);
        }
    }


    //获取自选合约
    private void getOptionalData() {
        // The token goes in the query string, which is why the log line below cuts the address at
        // the first '?'.
        String serviceName = "/v1/property/portfolio?access-token=" + token;
        String requestUrl = Constant.SERVER_URL + serviceName;
        // log the address without the access token
        Log.e("获取自选合约", requestUrl.substring(0, requestUrl.indexOf('?')));
        RequestParams requestParams = new RequestParams(requestUrl);
        // The label must match the string that onCompleted tests exactly, or the reply is ignored.
        new NewXutils().sendGetToServer(requestParams, this, "获取自选合约");
    }

    //获取主力合约
    private void getMainForceData() {
        // Same request pattern as getOptionalData, but its reply is handled in the "获取主力合约" branch
        // of onCompleted.
        String serviceName = "/v1/quote/main-instrument?access-token=" + token;
        String requestUrl = Constant.SERVER_URL + serviceName;
        RequestParams requestParams = new RequestParams(requestUrl);
        new NewXutils().sendGetToServer(requestParams, this, "获取主力合约");
    }

    //获取所有合约
    private void getInstrument() {
        // Its reply is the only successful one that dismisses the loading dialog.
        String serviceName = "/v1/quote/instrument?access-token=" + token;
        String requestUrl = Constant.SERVER_URL + serviceName;
        RequestParams requestParams = new RequestParams(requestUrl);
        new NewXutils().sendGetToServer(requestParams, this, "全部合约接口");
        // log the address without the access token
        Log.e("获取所有合约", requestUrl.substring(0, requestUrl.indexOf('?')));
    }

    /**
     * Dispatches on the apiName label passed by one of the three request methods. A failure under
     * any label only dismisses the dialog. A success is parsed into its own lists, and labels that
     * match no branch are ignored.
     */
    public void onCompleted(String result, boolean ok, String apiName) {
        if (!ok) {
            mProgressDialog.dismiss();
        } else if (apiName.equals("全部合约接口")) {
            // Dismissed as soon as the instrument list arrives, even if the portfolio and
            // main-force replies are still pending.
            mProgressDialog.dismiss();
            Log.e("全部合约接口", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // The raw data string is saved under the preference key "jsonStrToMap" before
                // parsing, so it is stored even if a later entry fails to parse.
                PrefUtils.putString("jsonStrToMap", data, MainActivity.this);
                // The map is keyed by instrument code. Each value's toString is parsed again below
                // as a JSONObject holding InstrumentID, ExchangeID, PriceTick, VolumeMultiple and
                // ExpireDate.
                jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(data);
                List<ShangHai> shangHaiList = new ArrayList<>();
                List<DaLian> daLianList = new ArrayList<>();
                List<ZhengZhou> zhengZhouList = new ArrayList<>();
                List<ZhongJin> zhongJinList = new ArrayList<>();
                for (String code : jsonStrToMap.keySet()) {
                    JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(code).toString());
                    String instrument_name = "";
                    String instrument_id = jsonObject1.getString("InstrumentID");
                    boolean isLetter = CommonTools.isLetter(instrument_id);
                    // Ids of seven or more characters, and ids for which isLetter is true, are
                    // used as their own name. For a shorter id such as "ab123", the letters become
                    // "AB" and the digits "123", and the name is the alias of the variety "AB"
                    // followed by "123".
                    if (instrument_id.length() < 7 && !isLetter) {
                        String regEx = "[^a-z^A-Z]";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(instrument_id);
                        String str1 = m.replaceAll("").trim().toUpperCase();
                        String regEx1 = "[^0-9]";
                        Pattern p1 = Pattern.compile(regEx1);
                        Matcher m1 = p1.matcher(instrument_id);
                        String str2 = m1.replaceAll("").trim();
                        // Scans the whole TradingUnitBean table, so the last matching variety
                        // wins. If no variety matches, the name stays empty.
                        for (int k = 0; k < TradingUnitBean.getInstance().getData().size(); k++) {
                            if (str1.equals(TradingUnitBean.getInstance().getData().get(k).getVariety())) {
                                String unit = TradingUnitBean.getInstance().getData().get(k).getAlias();
                                instrument_name = unit + str2;

                            }
                        }
                    } else {
                        instrument_name = instrument_id;
                    }
                    String exchange_id = jsonObject1.getString("ExchangeID");
                    double piceTick = jsonObject1.getDouble("PriceTick");
                    int volumeMultiple = jsonObject1.getInt("VolumeMultiple");
                    AddOptionalBean optionalBean = new AddOptionalBean();
                    optionalBean.setInstrumentID(instrument_id);
                    optionalBean.setInstrumentName(instrument_name);
                    optionalBean.setExchangeID(exchange_id);
                    optionalBean.setPriceTick(piceTick);
                    optionalBean.setVolumeMultiple(volumeMultiple);
                    optionalBean.setExpireDate(jsonObject1.getString("ExpireDate"));
                    // Every entry from this list is marked with isAdd 1 and id 0.
                    optionalBean.setIsAdd(1);
                    optionalBean.setId(0);
                    addOptionalList.add(optionalBean);
                    // The holder receives the same list object on every pass, so it sees the full
                    // list once the loop ends.
                    AddOptionalListBean.getInstance().setDataBeanList(addOptionalList);
                    // Only these four exchange codes get an exchange list; an instrument on any
                    // other exchange appears only in addOptionalList.
                    if (exchange_id.equals("SHFE")) {
                        ShangHai shangHai = new ShangHai();
                        shangHai.setInstrumentName(instrument_name);
                        shangHai.setInstrumentID(instrument_id);
                        shangHai.setExchangeId("SHFE");
                        shangHaiList.add(shangHai);
                    } else if (exchange_id.equals("DCE")) {
                        DaLian daLian = new DaLian();
                        daLian.setInstrumentName(instrument_name);
                        daLian.setInstrumentID(instrument_id);
                        daLian.setExchangeId("DCE");
                        daLianList.add(daLian);
                    } else if (exchange_id.equals("CZCE")) {
                        ZhengZhou zhengZhou = new ZhengZhou();
                        zhengZhou.setInstrumentName(instrument_name);
                        zhengZhou.setInstrumentID(instrument_id);
                        zhengZhou.setExchangeId("CZCE");
                        zhengZhouList.add(zhengZhou);
                    } else if (exchange_id.equals("CFFEX")) {
                        ZhongJin zhongJin = new ZhongJin();
                        zhongJin.setInstrumentName(instrument_name);
                        zhongJin.setInstrumentID(instrument_id);
                        zhongJin.setExchangeId("CFFEX");
                        zhongJinList.add(zhongJin);
                    }
                    // Each of these sorts runs after every entry is added and orders the list by
                    // InstrumentID string comparison. Its holder gets the list only from inside
                    // compare, which sort calls only when the list has two or more entries.
                    Collections.sort(shangHaiList, new Comparator<ShangHai>() {
                        @Override
                        public int compare(ShangHai o1, ShangHai o2) {
                            ShangHaiBean.getInstance().setDataBeanList(shangHaiList);
                            return o1.getInstrumentID().compareTo(o2
                                    .getInstrumentID());
                        }
                    });
                    Collections.sort(daLianList, new Comparator<DaLian>() {
                        @Override
                        public int compare(DaLian o1, DaLian o2) {
                            DaLianBean.getInstance().setDataBeanList(daLianList);
                            return o1.getInstrumentID().compareTo(o2
                                    .getInstrumentID());
                        }
                    });
                    Collections.sort(zhengZhouList, new Comparator<ZhengZhou>() {
                        @Override
                        public int compare(ZhengZhou o1, ZhengZhou o2) {
                            ZhengZhouBean.getInstance().setDataBeanList(zhengZhouList);
                            return o1.getInstrumentID().compareTo(o2
                                    .getInstrumentID());
                        }
                    });
                    Collections.sort(zhongJinList, new Comparator<ZhongJin>() {
                        @Override
                        public int compare(ZhongJin o1, ZhongJin o2) {
                            ZhongJinBean.getInstance().setDataBeanList(zhongJinList);
                            return o1.getInstrumentID().compareTo(o2
                                    .getInstrumentID());
                        }
                    });
                }
            } catch (JSONException e) {
                // A bad entry or a missing key stops the loop. Entries already added stay in
                // addOptionalList and the exchange lists, but the preference string has already
                // been saved.
                e.printStackTrace();
            }
        } else if (apiName.equals("获取自选合约")) {
            Log.e("获取自选合约", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // When success is false, nothing is added or published.
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject zongObject = jsonArray.getJSONObject(i);
                        DataBean dataBean = new DataBean();
                        String instrumentID = zongObject.getString("instrument_id");
                        dataBean.setInstrumentID(instrumentID);
                        boolean isLetter = CommonTools.isLetter(instrumentID);
                        String instrument_name = "";
                        // Display names follow the same rule as in the all-instruments branch: ids
                        // shorter than seven characters are rebuilt from the variety alias plus
                        // their digits.
                        if (instrumentID.length() < 7 && !isLetter) {
                            String regEx = "[^a-z^A-Z]";
                            Pattern p = Pattern.compile(regEx);
                            Matcher m = p.matcher(instrumentID);
                            String str1 = m.replaceAll("").trim().toUpperCase();
                            String regEx1 = "[^0-9]";
                            Pattern p1 = Pattern.compile(regEx1);
                            Matcher m1 = p1.matcher(instrumentID);
                            String str2 = m1.replaceAll("").trim();
                            for (int k = 0; k < TradingUnitBean.getInstance().getData().size(); k++) {
                                if (str1.equals(TradingUnitBean.getInstance().getData().get(k).getVariety())) {
                                    String unit = TradingUnitBean.getInstance().getData().get(k).getAlias();
                                    instrument_name = unit + str2;
                                }
                            }
                        } else {
                            instrument_name = instrumentID;
                        }
                        dataBean.setInstrumentName(instrument_name);

                        String exchangeID = zongObject.getString("exchange_id");
                        dataBean.setExchangeID(exchangeID);

                        // The server's record id is kept on the bean along with the instrument and
                        // exchange.
                        int _id = zongObject.getInt("id");
                        dataBean.set_id(_id);
                        // Entries are appended, so a reply that arrives without a clear beforehand
                        // adds onto any entries already in the list.
                        ziXuanList.add(dataBean);
                    }
                    Log.e("ziXuanList", ziXuanList.size() + "");
                    // With one entry or none, sort never calls compare, so the list is published
                    // directly here.
                    if (ziXuanList.size() <= 1) {
                        SearchBean.getInstance().setDataBeanList(ziXuanList);
                    } else {
                        Collections.sort(ziXuanList, new Comparator<DataBean>() {
                            @Override
                            public int compare(DataBean o1, DataBean o2) {
                                SearchBean.getInstance().setDataBeanList(ziXuanList);
                                return o1.getInstrumentID().compareTo(o2
                                        .getInstrumentID());
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiName.equals("获取主力合约")) {
            Log.e("获取主力合约", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // Overwrites jsonStrToMap. If the all-instruments reply was parsed first, its map
                // is replaced here by the main-force map, which is keyed by exchange code.
                jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(data);
                // The exchanges are walked in a fixed order: SHFE, DCE, CZCE, CFFEX. A
                // JSONException in one of them skips that exchange and all later ones.
                Object code_sq = jsonStrToMap.get("SHFE");
                JSONObject job_sq = new JSONObject(code_sq.toString());
                // The exchange's object is turned into a map whose values each carry an
                // instrument_id. Only that field is read.
                jsonStrToMap1 = JsonStrToMapUtils.convertJsonStrToMap(job_sq.toString());
                for (String code1 : jsonStrToMap1.keySet()) {
                    Object code11 = jsonStrToMap1.get(code1);
                    JSONObject job_name = new JSONObject(code11.toString());
                    String instrument_id = job_name.getString("instrument_id");
                    String instrument_name = "";
                    boolean isLetter = CommonTools.isLetter(instrument_id);
                    if (instrument_id.length() < 7 && !isLetter) {
                        String regEx = "[^a-z^A-Z]";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(instrument_id);
                        String str1 = m.replaceAll("").trim().toUpperCase();
                        String regEx1 = "[^0-9]";
                        Pattern p1 = Pattern.compile(regEx1);
                        Matcher m1 = p1.matcher(instrument_id);
                        String str2 = m1.replaceAll("").trim();
                        for (int k = 0; k < TradingUnitBean.getInstance().getData().size(); k++) {
                            if (str1.equals(TradingUnitBean.getInstance().getData().get(k).getVariety())) {
                                String unit = TradingUnitBean.getInstance().getData().get(k).getAlias();
                                instrument_name = unit + str2;
                            }
                        }
                    } else {
                        instrument_name = instrument_id;
                    }
                    DataBean dataBean = new DataBean();
                    dataBean.setInstrumentName(instrument_name);
                    dataBean.setInstrumentID(instrument_id);
                    // The exchange id is fixed per block rather than read from the entry, because
                    // the block already knows which exchange it is walking.
                    dataBean.setExchangeID("SHFE");
                    shangQiList.add(dataBean);
                    // As in the other branches, the list is sorted after each append, and
                    // ShangQiBean receives it only through compare, once the list has at least two
                    // entries.
                    Collections.sort(shangQiList, new Comparator<DataBean>() {
                        @Override
                        public int compare(DataBean o1, DataBean o2) {
                            ShangQiBean.getInstance().setDataBeanList(shangQiList);
                            return o1.getInstrumentID().compareTo(o2
                                    .getInstrumentID());
                        }
                    });
                }
                // Same steps for the DCE block, whose entries go into daShangList and are
                // published to DaShangBean.
                Object code_ds = jsonStrToMap.get("DCE");
                JSONObject job_ds = new JSONObject(code_ds.toString());
                jsonStrToMap1 = JsonStrToMapUtils.convertJsonStrToMap(job_ds.toString());
                for (String str : jsonStrToMap1.keySet()) {
                    Object code1 = jsonStrToMap1.get(str);
                    JSONObject job_name = new JSONObject(code1.toString());
                    String instrument_id = job_name.getString("instrument_id");
                    String instrument_name = "";
                    boolean isLetter = CommonTools.isLetter(instrument_id);
                    if (instrument_id.length() < 7 && !isLetter) {
                        String regEx = "[^a-z^A-Z]";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(instrument_id);
                        String str1 = m.replaceAll("").trim().toUpperCase();
                        String regEx1 = "[^0-9]";
                        Pattern p1 = Pattern.compile(regEx1);
                        Matcher m1 = p1.matcher(instrument_id);
                        String str2 = m1.replaceAll("").trim();
                        for (int k = 0; k < TradingUnitBean.getInstance().getData().size(); k++) {
                            if (str1.equals(TradingUnitBean.getInstance().getData().get(k).getVariety())) {
                                String unit = TradingUnitBean.getInstance().getData().get(k).getAlias();
                                instrument_name = unit + str2;

                            }
                        }
                    } else {
                        instrument_name = instrument_id;
                    }
                    DataBean dataBean = new DataBean();
                    dataBean.setInstrumentName(instrument_name);
                    dataBean.setInstrumentID(instrument_id);
                    dataBean.setExchangeID("DCE");
                    daShangList.add(dataBean);
                    Collections.sort(daShangList, new Comparator<DataBean>() {
                        @Override
                        public int compare(DataBean o1, DataBean o2) {
                            DaShangBean.getInstance().setDataBeanList(daShangList);
                            return o1.getInstrumentID().compareTo(o2
                                    .getInstrumentID());
                        }
                    });
                }
                // Same steps for the CZCE block, whose entries go into zhengShangList and are
                // published to ZhengShangBean.
                Object code_zs = jsonStrToMap.get("CZCE");
                JSONObject job_zs = new JSONObject(code_zs.toString());
                jsonStrToMap1 = JsonStrToMapUtils.convertJsonStrToMap(job_zs.toString());
                for (String s : jsonStrToMap1.keySet()) {
                    Object code1 = jsonStrToMap1.get(s);
                    JSONObject job_name = new JSONObject(code1.toString());
                    String instrument_id = job_name.getString("instrument_id");
                    String instrument_name = "";
                    boolean isLetter = CommonTools.isLetter(instrument_id);
                    if (instrument_id.length() < 7 && !isLetter) {
                        String regEx = "[^a-z^A-Z]";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(instrument_id);
                        String str1 = m.replaceAll("").trim().toUpperCase();
                        String regEx1 = "[^0-9]";
                        Pattern p1 = Pattern.compile(regEx1);
                        Matcher m1 = p1.matcher(instrument_id);
                        String str2 = m1.replaceAll("").trim();
                        for (int k = 0; k < TradingUnitBean.getInstance().getData().size(); k++) {
                            if (str1.equals(TradingUnitBean.getInstance().getData().get(k).getVariety())) {
                                String unit = TradingUnitBean.getInstance().getData().get(k).getAlias();
                                instrument_name = unit + str2;

                            }
                        }
                    } else {
                        instrument_name = instrument_id;
                    }
                    DataBean dataBean = new DataBean();
                    dataBean.setInstrumentName(instrument_name);
                    dataBean.setInstrumentID(instrument_id);
                    dataBean.setExchangeID("CZCE");
                    zhengShangList.add(dataBean);
                    Collections.sort(zhengShangList, new Comparator<DataBean>() {
                        @Override
                        public int compare(DataBean o1, DataBean o2) {
                            ZhengShangBean.getInstance().setDataBeanList(zhengShangList);
                            return o1.getInstrumentID().compareTo(o2
                                    .getInstrumentID());
                        }
                    });
                }
                // Same steps for the CFFEX block, whose entries go into zhongJinList.
                Object code_zj = jsonStrToMap.get("CFFEX");
                JSONObject job_zj = new JSONObject(code_zj.toString());
                jsonStrToMap1 = JsonStrToMapUtils.convertJsonStrToMap(job_zj.toString());
                for (String s1 : jsonStrToMap1.keySet()) {
                    Object code1 = jsonStrToMap1.get(s1);
                    JSONObject job_name = new JSONObject(code1.toString());
                    String instrument_id = job_name.getString("instrument_id");
                    String instrument_name = "";
                    boolean isLetter = CommonTools.isLetter(instrument_id);
                    if (instrument_id.length() < 7 && !isLetter) {
                        String regEx = "[^a-z^A-Z]";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(instrument_id);
                        String str1 = m.replaceAll("").trim().toUpperCase();
                        String regEx1 = "[^0-9]";
                        Pattern p1 = Pattern.compile(regEx1);
                        Matcher m1 = p1.matcher(instrument_id);
                        String str2 = m1.replaceAll("").trim();
                        for (int k = 0; k < TradingUnitBean.getInstance().getData().size(); k++) {
                            if (str1.equals(TradingUnitBean.getInstance().getData().get(k).getVariety())) {
                                String unit = TradingUnitBean.getInstance().getData().get(k).getAlias();
                                instrument_name = unit + str2;
                            }
                        }
                    } else {
                        instrument_name = instrument_id;
                    }
                    DataBean dataBean = new DataBean();
                    dataBean.setInstrumentName(instrument_name);
                    dataBean.setInstrumentID(instrument_id);
                    dataBean.setExchangeID("CFFEX");
                    zhongJinList.add(dataBean);
                    Collections.sort(zhongJinList, new Comparator<DataBean>() {
                        @Override
                        public int compare(DataBean o1, DataBean o2) {
                            // The CFFEX main-force list is published to ZhongShangBean.
                            ZhongShangBean.getInstance().setDataBeanList(zhongJinList);
                            return o1.getInstrumentID().compareTo(o2
                                    .getInstrumentID());
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the two-press exit. The first back press shows a toast and arms the timer; a second
     * press while isExit is still true clears the stored login state and ends the process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(MainActivity.this, "再按一次退出程序哦~", Toast.LENGTH_SHORT).show();
                if (!hasTask) {
                    // The task is scheduled only when hasTask is false, because the same TimerTask
                    // instance cannot be scheduled twice.
                    tExit.schedule(task, 2000);
                }
            } else {
                // Before exiting, both login state ints are reset to 0 and two stored strings are
                // blanked, so the next launch starts from those values.
                PrefUtils.putInt("login_state", 0, MainActivity.this);
                PrefUtils.putInt("login_gendan_state", 0, MainActivity.this);
                PrefUtils.putString("isshipan_or_fangzhen_hand", "", MainActivity.this);
                PrefUtils.putString("accounts_hand", "", MainActivity.this);
                finish();
                // Ends the whole process right after finish, instead of only closing this
                // activity.
                System.exit(0);
            }
        }
        // Returns false for every key, including back, so the event is never reported as consumed.
        return false;
    }


    /**
     * Any "update" broadcast empties the watch list. Only an intent whose extra "zixuan" is 1
     * refetches it; any other value leaves the list empty until a later broadcast.
     */
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ziXuanList.clear();
            int type = intent.getIntExtra("zixuan", 0);
            if (type == 1) {
                // Unlike the startup request, this call runs directly in onReceive rather than on
                // a new thread.
                getOptionalData();
            }

        }
    }

    /**
     * A single instance, registered in onCreate and unregistered in onDestroy.
     */
    UpdateReceiver updateReceiver = new UpdateReceiver();

    /**
     * Reacts to the "Activity" broadcast: an extra "type" of 1 closes this activity, 2 switches to
     * the trading tab, and any other value does nothing.
     */
    private class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                finish();
            } else if (type == 2) {
                // A background broadcast can reach this call after the activity has saved its
                // state, which is why setTabSelection commits with commitAllowingStateLoss.
                setTabSelection(R.id.trader_layout);
            }

        }
    }

    ActivityReceiver activityReceiver = new ActivityReceiver();

    /**
     * Unregisters both receivers registered in onCreate, so neither is still registered after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        relaseRegisterUpdateReceiver();
        relaseRegisterActivityReceiver();

    }

    /**
     * Listens for the action "update" and routes it to updateReceiver.
     */
    private void registerUpdateBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        //添加要接收的广播
        intentFilter.addAction("update");
        registerReceiver(updateReceiver, intentFilter);
    }

    private void relaseRegisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    /**
     * Listens for the action "Activity" and routes it to activityReceiver.
     */
    private void RegisterActivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        //添加要接收的广播
        intentFilter.addAction("Activity");
        registerReceiver(activityReceiver, intentFilter);
    }

    private void relaseRegisterActivityReceiver() {
        unregisterReceiver(activityReceiver);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the Tencent SDK with a newly created ShareListener rather
        // than the shareListener field.
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener(MainActivity.this));
    }
}
