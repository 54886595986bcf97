package com.jallerio.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.fragment.FenShiFragments;
import com.jallerio.fragment.FifteenMinutesFragments;
import com.jallerio.fragment.FiveMinutesFragments;
import com.jallerio.fragment.HalfhourFragments;
import com.jallerio.fragment.OneDayFragments;
import com.jallerio.fragment.SixtyMinutesFragments;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.DepthPageTransformer;
import com.jallerio.wight.NoScrollViewPager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zeromq.ZMQ;

@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity implements View
        .OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, NetBroadcastReceiver.netEventHandler {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.quotation_viewpager)
    private NoScrollViewPager quotation_viewpager;
    @ViewInject(R.id.rb_fenshi)
    private RadioButton rb_fenshi;
    @ViewInject(R.id.rb_five_minutes)
    private RadioButton rb_five_minutes;
    @ViewInject(R.id.rb_half_hour)
    private RadioButton rb_half_hour;
    @ViewInject(R.id.rb_an_hour)
    private RadioButton rb_an_hour;
    @ViewInject(R.id.rb_day)
    private RadioButton rb_day;
    private List<Fragment> mList;
    @ViewInject(R.id.rb_fifteen_minutes)
    private RadioButton rb_fifteen_minutes;
    @ViewInject(R.id.rg_hangqing)
    private RadioGroup rg_hangqing;
    String instrumentName;
    String instrumentID;
    String exchangeId;
    int openInterest;
    int openInterests;
    int volumes = 0;
    String unit;
    int volumeMultiple;
    double priceTick;
    int isLogin = 0;
    int login_state = 0;
    List<String> mString = new ArrayList<>();
    @ViewInject(R.id.tv_jin_price)
    private TextView tv_jin_price;
    @ViewInject(R.id.tv_huan_num)
    private TextView tv_huan_num;
    @ViewInject(R.id.tv_inst_code)
    private TextView tv_inst_code;
    @ViewInject(R.id.tv_yugu_price)
    private TextView tv_yugu_price;
    @ViewInject(R.id.tv_now_shou)
    private TextView tv_now_shou;
    @ViewInject(R.id.tv_yes_openInterest)
    TextView tv_yes_openInterest;
    private Animation mAnimation01;
    private Animation mAnimation02;
    @ViewInject(R.id.lin_buy_layout)
    LinearLayout lin_buy_layout;
    String token;
    String hash;
    int user_id;
    Intent intent;
    String ip;
    String mac;
    String ip_mac;
    String datas;
    String expire_date;
    MessagePack messagePack;
    public ZMQ.Socket req;
    public ZMQ.Socket sub;
    public ZMQ.Socket req_md;
    public ZMQ.Socket sub_md;

    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();

    private class SubscribeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("Subscribe");
            Message msg = new Message();
            // Subscribe broadcasts are forwarded to the handler as what 6, carrying the raw extra
            // string.
            msg.what = 6;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black1));

            window.setNavigationBarColor(Color.BLACK);
        }
        getConnectMd();
        messagePack = new MessagePack();
        mac = CommonTools.getMac(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = CommonTools.getNetIp();
                // ip_mac is assigned on a background thread and stays null until getNetIp returns.
                ip_mac = ip + "|" + mac;
            }
        }).start();
        intent = getIntent();
        isLogin = PrefUtils.getInt("isLogin", 0, QuotationsDetailsActivity.this);
        token = PrefUtils.getString("Token", "", QuotationsDetailsActivity.this);
        user_id = PrefUtils.getInt("User_id", 0, QuotationsDetailsActivity.this);
        // The hash is the MD5 of the token string concatenated with the decimal user id.
        hash = MD5.md5(token + user_id);
        datas = PrefUtils.getString("jsonStrToMap", "", QuotationsDetailsActivity.this);
        instrumentName = intent.getStringExtra("InstrumentName").trim();
        tv_inst_code.setText(instrumentName);
        instrumentID = intent.getStringExtra("InstrumentID");
        exchangeId = intent.getStringExtra("ExchangeId");
        if (exchangeId.equals("CZCE")) {
            // CZCE ids are rebuilt as letters, then "1", then digits, e.g. "SR909" becomes
            // "SR1909". This form is stored separately from InstrumentIDS, which keeps the id as
            // passed in.
            String reg = "[^a-z^A-Z^]";
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(instrumentID);
            String code = instrumentID.replaceAll(reg, "");
            String num = m.replaceAll("").trim();
            String instrumentIDs = code + "1" + num;
            PrefUtils.putString("InstrumentIDSS", instrumentIDs, QuotationsDetailsActivity.this);
        }
        // The float extra is stored as text, so an absent value is saved as "0.0".
        String pre_SettlementPrice = String.valueOf(intent.getFloatExtra("PreSettlementPrice", 0));
        PrefUtils.putString("Pre_SettlementPrice", pre_SettlementPrice, QuotationsDetailsActivity.this);
        double settlementPrice = intent.getDoubleExtra("SettlementPrice", 0);
        if (exchangeId.equals("CZCE")) {
            String time = DateUtils.getTimess();
            // For CZCE the settlement price is only filled in between 15:00 and 21:00. Outside
            // that window both fields keep their layout text.
            if (DateUtils.isInTime("15:00-21:00", time)) {
                // When CommonTools.judgeContainsStr flags the printed double, both price fields
                // show "--" instead of the number.
                if (CommonTools.judgeContainsStr(String.valueOf(settlementPrice))) {
                    tv_jin_price.setText("--");
                    tv_yugu_price.setText("--");
                } else {
                    tv_jin_price.setText(settlementPrice + "");
                    tv_yugu_price.setText(settlementPrice + "");
                }
            }

        } else {
            if (CommonTools.judgeContainsStr(String.valueOf(settlementPrice))) {
                tv_jin_price.setText("--");
                tv_yugu_price.setText("--");
            } else {
                tv_jin_price.setText(settlementPrice + "");
                tv_yugu_price.setText(settlementPrice + "");
            }
        }
        lin_buy_layout.setVisibility(View.GONE);

        PrefUtils.putString("InstrumentIDS", instrumentID, QuotationsDetailsActivity.this);
        PrefUtils.putString("ExchangeIDS", exchangeId, QuotationsDetailsActivity.this);
        login_state = PrefUtils.getInt("login_state", 0, this);
        mdThread = new MdThread();
        // There is no break, so if several optional entries share this id, the last one's
        // priceTick and volumeMultiple win.
        for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
            if (instrumentID.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                volumeMultiple = AddOptionalListBean.getInstance().getDataBeanList().get(i).getVolumeMultiple();
                Log.e("priceTick==", priceTick + "");
            }
        }
        // The variety key is the id with its digits removed and uppercased, e.g. "rb1910" becomes
        // "RB". The last matching unit wins.
        String s = instrumentID.replaceAll("\\d+", "").toUpperCase();
        Log.e("s", s);
        for (int k = 0; k < TradingUnitBean.getInstance().getData().size(); k++) {
            if (s.equals(TradingUnitBean.getInstance().getData().get(k).getVariety())) {
                unit = TradingUnitBean.getInstance().getData().get(k).getUnit();
            }
        }
        mList = new ArrayList<>();
        FenShiFragments sixFragment = new FenShiFragments();
        FiveMinutesFragments firstFragment = new FiveMinutesFragments();
        FifteenMinutesFragments twoFragment = new FifteenMinutesFragments();
        HalfhourFragments threeFragment = new HalfhourFragments();
        SixtyMinutesFragments fourFragment = new SixtyMinutesFragments();
        OneDayFragments fiveFragment = new OneDayFragments();
        mList.add(sixFragment);
        mList.add(firstFragment);
        mList.add(twoFragment);
        mList.add(threeFragment);
        mList.add(fourFragment);
        mList.add(fiveFragment);
        QuotationAdapter quotationAdapter = new QuotationAdapter(getSupportFragmentManager(), mList);
        quotation_viewpager.setAdapter(quotationAdapter);
        rg_hangqing.setOnCheckedChangeListener(this);
        // This is checked after the listener is attached, so the initial selection goes through
        // onCheckedChanged like a user tap.
        rb_fenshi.setChecked(true);
        quotation_viewpager.setNoScroll(true);
        quotation_viewpager.setPageTransformer(true, new DepthPageTransformer());//设置viewPager滑动动画
        // A limit of 5 with six pages keeps every chart fragment alive, so switching periods does
        // not recreate them.
        quotation_viewpager.setOffscreenPageLimit(5);
        quotation_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions follow mList order: time-share, 5, 15, 30 and 60 minutes, then
                // day. The radio buttons must stay in the same order.
                switch (position) {
                    case 0:
                        rb_fenshi.setChecked(true);
                        break;
                    case 1:
                        rb_five_minutes.setChecked(true);
                        break;
                    case 2:
                        rb_fifteen_minutes.setChecked(true);
                        break;
                    case 3:
                        rb_half_hour.setChecked(true);
                        break;
                    case 4:
                        rb_an_hour.setChecked(true);
                        break;
                    case 5:
                        rb_day.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initView();
        disableShowSoftInput();
        initOnClick();
        initOnTouch();
        initTextWatcher();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getOptionalData();//自选接口
                getBindingList();//获取绑定账号列表接口
            }
        }).start();
        mString.add("中财期货_CTP(主席)");
        mString.add("SimNow_CTP(仿真)");
        // Registers this activity in the shared static listener list for network change events.
        NetBroadcastReceiver.mListeners.add(this);
        String accounts = PrefUtils.getString("accounts", "", this);
        final String authkey = PrefUtils.getString(accounts, "", this);
        String account_type = PrefUtils.getString("isshipan_or_fangzhen", "", this);
        if (login_state == 1) {
            if (account_type.equals("SimNow_CTP(仿真)")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        req = MyApp.getInstance().initFangZhengReqZMQ();
                        sub = MyApp.getInstance().initFangZhengSubZMQ();
                        // Positions are requested and what 7 is posted only when getState reports
                        // true. Otherwise the title is left unchanged.
                        boolean state = getState();
                        if (state) {
                            getPosition(req, authkey);

                            Message msg3 = new Message();
                            msg3.what = 7;
                            // The obj value "3" marks the simulated account path and "4" the live
                            // one. The handler distinguishes them by this string.
                            msg3.obj = "3";
                            handler.sendMessage(msg3);
                        }
                    }
                }).start();
            } else if (account_type.equals("中财期货_CTP(主席)")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        req = MyApp.getInstance().initShiPanReqZMQ();
                        sub = MyApp.getInstance().initShiPanSubZMQ();
                        boolean state = getState();
                        if (state) {
                            getPosition(req, authkey);
                            Message msg3 = new Message();
                            msg3.what = 7;
                            msg3.obj = "4";
                            handler.sendMessage(msg3);
                        }
                    }
                }).start();
            } else if (CommonTools.hasDigit(account_type)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        req = MyApp.getInstance().initShiPanReqZMQ();
                        sub = MyApp.getInstance().initShiPanSubZMQ();
                        boolean state = getState();
                        if (state) {
                            getPosition(req, authkey);
                            Message msg3 = new Message();
                            msg3.what = 7;
                            msg3.obj = "4";
                            handler.sendMessage(msg3);
                        }
                    }
                }).start();
            } else {
                tv_title.setText("行情");
            }
        }
        // ExpireDate comes from the cached jsonStrToMap string, keyed by this instrument id. Only
        // JSONException is caught here.
        try {
            Map<String, Object> jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(datas);
            Object code2 = jsonStrToMap.get(instrumentID);
            JSONObject jsonObject3 = new JSONObject(code2.toString());
            expire_date = jsonObject3.getString("ExpireDate");
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        mAnimation01 = AnimationUtils.loadAnimation(this, R.anim.translate_up);
        mAnimation02 = AnimationUtils.loadAnimation(this, R.anim.translate_down);

        getLastDayTick();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The subscription is sent 500 ms later, by which time getConnectMd's thread
                    // has normally assigned req_md and sub_md. The delay is the only thing
                    // ordering the two threads.
                    Thread.sleep(500);
                    getMdSubscribe(instrumentID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void getConnectMd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sub_md = MyApp.getInstance().initSubMdZMQ();
                req_md = MyApp.getInstance().initReqMdZMQ();
            }
        }).start();
    }

    private void getLastDayTick() {
        // When offline, only a toast is shown and no request is made, so openInterests and volumes
        // keep their defaults.
        final boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            Toast.makeText(this, "网络错误,请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            String url = Constant.SERVER_URL + "/v1/quote/last-day-tick/" + instrumentID;
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("上一交易日行情接口", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            openInterests = Integer.parseInt(jsonObject1.getString("openInterest"));
                            volumes = Integer.parseInt(jsonObject1.getString("volume"));//成交量
                            tv_now_shou.setText("--");
                            // Shows current open interest minus the previous trading day's value,
                            // e.g. 12000 − 11500 = 500.
                            tv_huan_num.setText(openInterest - openInterests + "");
                            tv_yes_openInterest.setText(openInterest - openInterests + "");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    MdThread mdThread;

    // Reads market-data frames from sub_md and forwards them as JSON to the handler
    public class MdThread extends Thread {
        /**
         * The loop runs while this is true. Setting it to false stops the thread only after the
         * current blocking recv returns.
         */
        boolean flag = true;

        @Override
        public void run() {
            while (flag) {
                try {
                    // The first frame is the topic and each later frame is MessagePack-decoded
                    // into {"topic":payload}. Only the last payload frame survives. With a single
                    // frame, or when decoding fails, an empty string is still sent as what 0.
                    byte[] bytes_1 = sub_md.recv();
                    String[] s = new String[2];
                    s[0] = new String(bytes_1);
                    String json = "";
                    while (sub_md.hasReceiveMore()) {
                        byte[] bytes_2 = sub_md.recv();
                        try {
                            String str = messagePack.read(bytes_2).toString();
                            json = "{\"" + s[0] + "\":" + str + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = json;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class QuotationAdapter extends FragmentStatePagerAdapter {
        List<Fragment> list;

        public QuotationAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from mList instead of creating new ones per position.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
