/*
 * Shows a live quote list for one of five instrument lists, under a header of three index quotes
 * fetched over HTTP at start, every 15 s and whenever the network reconnects. Choosing a tab
 * copies one singleton instrument list into dataBeanList, which the adapter shares. A worker then
 * subscribes the ZeroMQ SUB socket to each instrument's topic and sends a subscribeLocal request.
 * MdThread, started once after the first subscribe pass, turns each multipart update into JSON and
 * posts it to the main-thread handler, which updates the matching rows. onPause unsubscribes,
 * onResume resubscribes and onDestroy stops both threads.
 */
package com.jallerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.app.SharedSubSocket;
import com.jallerio.bean.DaShangBean;
import com.jallerio.bean.DataBean;
import com.jallerio.bean.MdLoginEntity;
import com.jallerio.bean.SearchBean;
import com.jallerio.bean.ShangQiBean;
import com.jallerio.bean.ZhengShangBean;
import com.jallerio.bean.ZhongShangBean;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.network.NetUtil;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.BigDecimalUtils;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.SuccessToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zeromq.ZMQ;

/**
 * Registers itself as the listener for the tab group, for the back and search icons, and with
 * NetBroadcastReceiver for network changes, so all three kinds of event arrive in this class.
 */
@ContentView(R.layout.activity_hangqing)
public class HangQingActivity extends SwipeBackActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, NetBroadcastReceiver.netEventHandler {

    @ViewInject(R.id.rv_data)
    private RecyclerView rv_data;
    @ViewInject(R.id.rb_zixuan)
    private RadioButton rb_zixuan;
    @ViewInject(R.id.rb_shanghai)
    private RadioButton rb_shanghai;
    @ViewInject(R.id.rb_dalian)
    private RadioButton rb_dalian;
    @ViewInject(R.id.rb_zhengzhou)
    private RadioButton rb_zhengzhou;
    @ViewInject(R.id.rb_zhongjin)
    private RadioButton rb_zhongjin;


    MyAdapter myAdapter;
    /**
     * Rows of the current tab. The adapter holds this same list object, so clearing and adding
     * here change what it shows. The handler edits its elements on the main thread, while getSub
     * and unSubScribe read it from worker threads.
     */
    List<DataBean> dataBeanList = new ArrayList<>();
    List<String> mList = new ArrayList<>();


    @ViewInject(R.id.lin_qiehuan_one)
    LinearLayout lin_qiehuan_one;
    @ViewInject(R.id.lin_qiehuan_two)
    LinearLayout lin_qiehuan_two;
    @ViewInject(R.id.tv_qiehuan_one)
    TextView tv_qiehuan_one;
    @ViewInject(R.id.tv_qiehuan_two)
    TextView tv_qiehuan_two;

    /**
     * Column modes read by ViewHolder.bind. isclick_one 0 shows the price change and 1 the
     * percentage. isclick_two 0 shows open interest and 1 volume.
     */
    int isclick_one = 0;
    int isclick_two = 0;

    /**
     * Set under synchronized(this) when mdThread is started, because a Thread may be started only
     * once and several subscribe workers can finish at nearly the same time.
     */
    boolean isStart = false;

    String token;
    String usename;
    String password;

    String datas;

    /**
     * One ZeroMQ context with one I/O thread. Every socket in this class comes from it, and
     * onDestroy terminates it.
     */
    ZMQ.Context context;
    /**
     * SUB socket used by the subscribe workers, getSub, unSubScribe and MdThread. MdThread closes
     * it when its loop ends.
     */
    ZMQ.Socket sub_md;
    ZMQ.Socket req_md;

    //处理行情的线程
    MdThread mdThread;

    /**
     * Tab flags. Each branch of onCheckedChanged sets exactly one of them to true and the rest to
     * false, so onNetChange and onResume can tell which list is shown. isZixun starts true,
     * matching rb_zixuan, which onCreate checks.
     */
    boolean isZixun = true;
    boolean isShangQi = false;
    boolean isDalian = false;
    boolean isZhenZhou = false;
    boolean isZhongJin = false;

    @ViewInject(R.id.iv_search)
    private ImageView iv_search;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    @ViewInject(R.id.rg_hangqing)
    private RadioGroup rg_hangqing;

    @ViewInject(R.id.tv_hu_price)
    private TextView tv_hu_price;

    @ViewInject(R.id.tv_hu_ups_downs)
    private TextView tv_hu_ups_downs;

    @ViewInject(R.id.tv_hu_rise_fall)
    private TextView tv_hu_rise_fall;

    @ViewInject(R.id.tv_shang_price)
    private TextView tv_shang_price;

    @ViewInject(R.id.tv_shang_ups_downs)
    private TextView tv_shang_ups_downs;

    @ViewInject(R.id.tv_shang_rise_fall)
    private TextView tv_shang_rise_fall;

    @ViewInject(R.id.tv_zhong_price)
    private TextView tv_zhong_price;

    @ViewInject(R.id.tv_zhong_ups_downs)
    private TextView tv_zhong_ups_downs;

    @ViewInject(R.id.tv_zhong_rise_fall)
    private TextView tv_zhong_rise_fall;

    TestThread testThread;

    MessagePack messagePack;

    /**
     * The what code MdThread puts on each quote message for handler.
     */
    public final static int SHOW_MD_RESULT = 0;

    Map<String, Object> jsonStrToMap;
    Map<String, Object> jsonStrToMap1;
    /**
     * Written by MdThread before each post and read into Message.obj right away, so it holds the
     * most recent JSON text built from an update.
     */
    String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //新建ZMQ context并连接行情订阅socket
        context = ZMQ.context(1);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // run() (not start()) creates the SUB socket on this thread, so sub_md is set
                // before anything uses it.
                sub_md = new SharedSubSocket(context);

                // ZeroMQ connects in the background, so this returns at once even if the publisher
                // is not reachable yet.
                sub_md.connect(Constant.ZMQ_MD_SUB);
            }
        }).run();


        // Encodes the subscribe requests in getMdSubscribe and decodes the incoming payload frames
        // in MdThread.
        messagePack = new MessagePack();

        token = PrefUtils.getString("Token", "", this);
        datas = PrefUtils.getString("jsonStrToMap", "", this);
        // Only the first 6 characters are kept. A shorter stored name, including the empty
        // default, is kept whole.
        usename = PrefUtils.getString("USER_NAME", "", this);
        if (usename.length() > 6) {
            usename = usename.substring(0, 6);
        }
        password = PrefUtils.getString("PASSWORD", "", this);

        iv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        rg_hangqing.setOnCheckedChangeListener(this);

        mdThread = new MdThread();

        // The tab listener is already set, so if this button was not checked yet, checking it
        // calls onCheckedChanged and loads the optional list.
        rb_zixuan.setChecked(true);

        // The loop sleeps before its first fetch, so its first header refresh comes 15 s after
        // start. The worker below does the first one.
        testThread = new TestThread();
        testThread.start();

        // getTopData runs off the main thread; getOptionalData, which sets the RecyclerView
        // adapter, is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getTopData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getOptionalData();
                    }
                });
            }
        }).start();

        //增加eventHandler到NetBroadcastReceiver静态的mListeners集合(监听网络)
        NetBroadcastReceiver.mListeners.add(this);
        registerUpdateBoradcastReceiver();

        // Flips the label between its two texts and sets isclick_one to match. A label with
        // neither text is left as it is. Nothing is redrawn here, so rows show the new mode when
        // they are next bound, for example on the next quote.
        lin_qiehuan_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tv_qiehuan_one.getText().toString().equals("涨跌")) {
                    tv_qiehuan_one.setText("涨跌额");
                    isclick_one = 1;
                } else if (tv_qiehuan_one.getText().toString().equals("涨跌额")) {
                    tv_qiehuan_one.setText("涨跌");
                    isclick_one = 0;
                }
            }
        });

        // Same toggle for the last column. isclick_two picks open interest (0) or volume (1) in
        // bind.
        lin_qiehuan_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tv_qiehuan_two.getText().toString().equals("持仓量")) {
                    tv_qiehuan_two.setText("成交量");
                    isclick_two = 1;
                } else if (tv_qiehuan_two.getText().toString().equals("成交量")) {
                    tv_qiehuan_two.setText("持仓量");
                    isclick_two = 0;
                }
            }
        });

        // The adapter takes the dataBeanList object itself, not a copy, so later edits to that
        // list are what it shows.
        myAdapter = new MyAdapter(this, dataBeanList);
    }

    /**
     * Maps the checked id to a list. The optional tab reloads from SearchBean, and the other four
     * tabs call getMainForceData with 1 to 4 in the order they are tested. An id that matches none
     * of the buttons changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == rb_zixuan.getId()) {
            isZixun = true;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = false;

            if (isZixun) {
                getOptionalData();
            } else {
                unSubScribe();
            }
        } else if (i == rb_shanghai.getId()) {
            isZixun = false;
            isShangQi = true;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = false;

            if (isShangQi) {
                getMainForceData(1);
            } else {
                unSubScribe();
            }
        } else if (i == rb_dalian.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = true;
            isZhenZhou = false;
            isZhongJin = false;

            if (isDalian) {
                getMainForceData(2);
            } else {
                unSubScribe();
            }
        } else if (i == rb_zhengzhou.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = true;
            isZhongJin = false;

            if (isZhenZhou) {
                getMainForceData(3);
            } else {
                unSubScribe();
            }
        } else if (i == rb_zhongjin.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = true;

            if (isZhongJin) {
                getMainForceData(4);
            } else {
                unSubScribe();
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen. Search opens AddOptionaslActivity, and coming back here runs
        // onResume, which re-adds the filters.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

//            行情搜索
            case R.id.iv_search:
                Intent intent = new Intent(this, AddOptionaslActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * NetUtil state codes are handled as the toasts label them. 0 only shows a warning. 2 and 1
     * each refresh the header, empty the rows and reload whichever tab flag is set. The state is
     * queried again for each test, so up to three calls are made per event.
     */
    @Override
    public void onNetChange() {
        if (NetUtil.getNetworkState(this) == 0) {
            SuccessToast.showToast(HangQingActivity.this, "网络断开");
        } else if (NetUtil.getNetworkState(this) == 2) {
            SuccessToast.showToast(HangQingActivity.this, "手机网络连接");
            getTopData();
            dataBeanList.clear();
            if (isZixun) {
                getOptionalData();
            } else if (isShangQi) {
                getMainForceData(1);
            } else if (isDalian) {
                getMainForceData(2);
            } else if (isZhenZhou) {
                getMainForceData(3);
            } else if (isZhongJin) {
                getMainForceData(4);
            }
        } else if (NetUtil.getNetworkState(this) == 1) {
            SuccessToast.showToast(HangQingActivity.this, "WIFI网络连接");
            getTopData();
            dataBeanList.clear();
            if (isZixun) {
                getOptionalData();
            } else if (isShangQi) {
                getMainForceData(1);
            } else if (isDalian) {
                getMainForceData(2);
            } else if (isZhenZhou) {
                getMainForceData(3);
            } else if (isZhongJin) {
                getMainForceData(4);
            }
        }
    }

    /**
     * Requests three index quotes and splits the reply on commas. Indexes 1-3, 6-8 and 11-13 feed
     * the three header groups, a stride of five fields per index, so the reply needs at least 14
     * fields or the array access throws.
     */
    private void getTopData() {
        String url = Constant.SERVER_URL + "/list=s_sh000300,s_sh000016,s_sh000905";
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                String[] sourceStrArray = result.split(",");
                // The body reads fixed indexes and never uses i, so every pass sets the same texts
                // and colours from the same fields.
                for (int i = 0; i < sourceStrArray.length; i++) {
                    double d1 = BigDecimalUtils.formatDouble2(sourceStrArray[1]);
                    tv_hu_price.setText(d1 + "");
                    double d2 = BigDecimalUtils.formatDouble2(sourceStrArray[2]);
                    tv_hu_ups_downs.setText(d2 + "%");
                    double d3 = BigDecimalUtils.formatDouble2(sourceStrArray[3]);
                    tv_hu_rise_fall.setText(d3 + "%");

                    // The second field of each group picks the colour. Above 0 is red; 0 or below
                    // is green, so an unchanged index is shown green.
                    if (d2 > 0) {
                        tv_hu_price.setTextColor(getResources().getColor(R.color.red));
                        tv_hu_ups_downs.setTextColor(getResources().getColor(R.color.red));
                        tv_hu_rise_fall.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_hu_price.setTextColor(getResources().getColor(R.color.green));
                        tv_hu_ups_downs.setTextColor(getResources().getColor(R.color.green));
                        tv_hu_rise_fall.setTextColor(getResources().getColor(R.color.green));
                    }

                    double d4 = BigDecimalUtils.formatDouble2(sourceStrArray[6]);
                    tv_shang_price.setText(d4 + "");
                    double d5 = BigDecimalUtils.formatDouble2(sourceStrArray[7]);
                    tv_shang_ups_downs.setText(d5 + "%");
                    double d6 = BigDecimalUtils.formatDouble2(sourceStrArray[8]);
                    tv_shang_rise_fall.setText(d6 + "%");

                    if (d5 > 0) {
                        tv_shang_price.setTextColor(getResources().getColor(R.color.red));
                        tv_shang_ups_downs.setTextColor(getResources().getColor(R.color.red));
                        tv_shang_rise_fall.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_shang_price.setTextColor(getResources().getColor(R.color.green));
                        tv_shang_ups_downs.setTextColor(getResources().getColor(R.color.green));
                        tv_shang_rise_fall.setTextColor(getResources().getColor(R.color.green));
                    }

                    double d7 = BigDecimalUtils.formatDouble2(sourceStrArray[11]);
                    tv_zhong_price.setText(d7 + "");
                    double d8 = BigDecimalUtils.formatDouble2(sourceStrArray[12]);
                    tv_zhong_ups_downs.setText(d8 + "%");
                    double d9 = BigDecimalUtils.formatDouble2(sourceStrArray[13]);
                    tv_zhong_rise_fall.setText(d9 + "%");
                    if (d8 > 0) {
                        tv_zhong_price.setTextColor(getResources().getColor(R.color.red));
                        tv_zhong_ups_downs.setTextColor(getResources().getColor(R.color.red));
                        tv_zhong_rise_fall.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_zhong_price.setTextColor(getResources().getColor(R.color.green));
                        tv_zhong_ups_downs.setTextColor(getResources().getColor(R.color.green));
                        tv_zhong_rise_fall.setTextColor(getResources().getColor(R.color.green));
                    }
                }
            }

            // The error, cancel and finish callbacks do nothing, so a failed request leaves the
            // previous header values on screen.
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
     * Rebuilds the rows from SearchBean's list, copying only ID, exchange and name, so the quote
     * fields keep DataBean's defaults until the first tick for that row. It touches the
     * RecyclerView, so it must run on the main thread.
     */
    private void getOptionalData() {
        dataBeanList.clear();
        for (int i = 0; i < SearchBean.getInstance().getDataBeanList().size(); i++) {
            DataBean dataBean = new DataBean();
            dataBean.setInstrumentID(SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID());
            dataBean.setExchangeID(SearchBean.getInstance().getDataBeanList().get(i).getExchangeID());
            dataBean.setInstrumentName(SearchBean.getInstance().getDataBeanList().get(i).getInstrumentName());
            dataBeanList.add(dataBean);
        }
        // Setting the adapter again makes the RecyclerView drop its views and rebind every row
        // from the new contents.
        rv_data.setAdapter(myAdapter);
        // The worker thread iterates a copy of dataBeanList, so the UI thread can clear the list
        // again, for example on a tab switch.
        final List<DataBean> subscribeList = new ArrayList<>(dataBeanList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMdSubscribe(subscribeList);
            }
        }).start();
    }

    /**
     * Same rebuild as getOptionalData, from one of four singleton lists: 1 ShangQiBean, 2
     * DaShangBean, 3 ZhengShangBean, 4 ZhongShangBean. Any other type leaves the rows and
     * subscriptions untouched.
     */
    private void getMainForceData(int type) {
        if (type == 1) {
            dataBeanList.clear();
            for (int i = 0; i < ShangQiBean.getInstance().getDataBeanList().size(); i++) {
                DataBean dataBean = new DataBean();
                dataBean.setInstrumentID(ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID());
                dataBean.setInstrumentName(ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentName());
                dataBean.setExchangeID(ShangQiBean.getInstance().getDataBeanList().get(i).getExchangeID());
                dataBeanList.add(dataBean);
            }
            rv_data.setAdapter(myAdapter);

            final List<DataBean> subscribeList = new ArrayList<>(dataBeanList);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(subscribeList);
                }
            }).start();

        } else if (type == 2) {
            dataBeanList.clear();
            for (int i = 0; i < DaShangBean.getInstance().getDataBeanList().size(); i++) {
                DataBean dataBean = new DataBean();
                dataBean.setInstrumentID(DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID());
                dataBean.setInstrumentName(DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentName());
                dataBean.setExchangeID(DaShangBean.getInstance().getDataBeanList().get(i).getExchangeID());
                dataBeanList.add(dataBean);
            }
            rv_data.setAdapter(myAdapter);
            final List<DataBean> subscribeList = new ArrayList<>(dataBeanList);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(subscribeList);
                }
            }).start();

        } else if (type == 3) {
            dataBeanList.clear();
            for (int i = 0; i < ZhengShangBean.getInstance().getDataBeanList().size(); i++) {
                DataBean dataBean = new DataBean();
                dataBean.setInstrumentID(ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID());
                dataBean.setInstrumentName(ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentName());
                dataBean.setExchangeID(ZhengShangBean.getInstance().getDataBeanList().get(i).getExchangeID());
                dataBeanList.add(dataBean);
            }

            rv_data.setAdapter(myAdapter);

            final List<DataBean> subscribeList = new ArrayList<>(dataBeanList);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(subscribeList);
                }
            }).start();

        } else if (type == 4) {
            dataBeanList.clear();
            for (int i = 0; i < ZhongShangBean.getInstance().getDataBeanList().size(); i++) {
                DataBean dataBean = new DataBean();
                dataBean.setInstrumentID(ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID());
                dataBean.setInstrumentName(ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentName());
                dataBean.setExchangeID(ZhongShangBean.getInstance().getDataBeanList().get(i).getExchangeID());
                dataBeanList.add(dataBean);
            }
            rv_data.setAdapter(myAdapter);
            final List<DataBean> subscribeList = new ArrayList<>(dataBeanList);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(subscribeList);
                }
            }).start();
        }
    }

    /**
     * Runs on a worker thread and handles one instrument at a time with a 100 ms pause before
     * each, so a list of 20 takes about 2 s before mdThread can start. For each instrument it adds
     * a SUB filter and sends a subscribeLocal request that names only that instrument's ID, with
     * an empty map.
     */
    private void getMdSubscribe(List<DataBean> dataBeanList) {
        for (int i = 0; i < dataBeanList.size(); i++) {
            // Once the screen is destroyed its context is terminated and makes no more sockets.
            if (!mdThread.flag) break;
            // A new REQ socket is created on every pass and closed after its request is sent.
            ZMQ.Socket req_md = context.socket(ZMQ.REQ);
            req_md.connect(Constant.ZMQ_MD_REQ);
            // The topic is eTick. followed by the instrument ID, the same form the handler
            // compares message keys against.
            String eTick = "eTick." + dataBeanList.get(i).getInstrumentID();
            try {
                // An interrupt during the pause is printed, and the pass goes on with this
                // instrument.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // ZeroMQ filters by prefix, so this topic also lets through eTick.<ID>.local and any
            // topic whose ID starts with this one. The handler then keeps only keys that match
            // exactly.
            sub_md.subscribe(eTick.getBytes());
            List<String> list = new ArrayList<>();
            MdLoginEntity c = new MdLoginEntity();
            c.setA_name("subscribeLocal");
            list.add(dataBeanList.get(i).getInstrumentID());
            c.setB_list(list);
            Map<String, String> map = new HashMap<>();
            c.setC_map(map);

            try {
                // The bytes are decoded again only to build the log line; the send below uses
                // outbytes.
                byte[] outbytes = messagePack.write(c);
                String str = messagePack.read(outbytes).toString();
                Log.e("str", str);
                // DONTWAIT keeps the call from blocking. No reply is read before the socket is
                // closed.
                req_md.send(outbytes, ZMQ.DONTWAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each REQ socket lives for exactly one request.
            req_md.close();
        }
        // Only the first worker to reach this point starts the receive loop. Later passes just add
        // filters to the socket the loop is already reading.
        synchronized (this) {
            if (!isStart) {
                mdThread.start();
                isStart = true;
            }
        }
    }

    /**
     * Re-adds the SUB filters for the current rows on a worker thread. It iterates dataBeanList
     * itself, not a copy, and sends no subscribeLocal request.
     */
    public void getSub() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    String eTick = "eTick." + dataBeanList.get(i).getInstrumentID();
                    Log.e("onResume=eTick", eTick);
                    sub_md.subscribe(eTick.getBytes());
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Exactly one tab flag is always true, so each resume re-adds the filters that onPause
        // removed.
        if (isZixun) {
            getSub();
        } else if (isShangQi) {
            getSub();
        } else if (isDalian) {
            getSub();
        } else if (isZhenZhou) {
            getSub();
        } else if (isZhongJin) {
            getSub();
        }

    }

    /**
     * Drops the SUB filter for each current row on a worker thread. It reads the live
     * dataBeanList, so it removes filters for whichever rows are present when it runs.
     */
    public void unSubScribe() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    String eTick = "eTick." + dataBeanList.get(i).getInstrumentID();
                    Log.e("onPause=eTick", eTick);
                    sub_md.unsubscribe(eTick.getBytes());
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with getSub in onResume, so this screen's topics are not filtered in while it is
        // paused.
        unSubScribe();
    }

    /**
     * MyAdapter适配器的创建
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * The list reference given to the constructor. In this class that is dataBeanList, so
         * edits to the activity's list reach the adapter directly.
         */
        private Context context;
        private List<DataBean> databeanList;

        public MyAdapter(Context context, List<DataBean> databeanList) {
            this.context = context;
            this.databeanList = databeanList;
        }

        /**
         * Swaps in another list object and redraws every row. After this call, edits to
         * dataBeanList would no longer show.
         */
        public void updateListView(List<DataBean> list) {
            this.databeanList = list;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attach set to false because the RecyclerView adds the row view itself.
            return new ViewHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position, databeanList.get(position));

        }

        @Override
        public int getItemCount() {
            return databeanList.size();
        }

        /**
         * Holds the five text views of one row, looked up once when the row is created and reused
         * on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_id;
            TextView tv_price;
            TextView tv_ups_downs;
            TextView tv_rise_fall;
            TextView tv_name;

            public ViewHolder(ViewGroup itemView) {
                super(itemView);
                tv_id = (TextView) itemView.findViewById(R.id.tv_id);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_ups_downs = (TextView) itemView.findViewById(R.id.tv_ups_downs);
                tv_rise_fall = (TextView) itemView.findViewById(R.id.tv_rise_fall);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }

            /**
             * The change is lastPrice minus preSettlementPrice. For 3520 against 3500, f1 = 20,
             * shown as 20.00, and f3 = 20 / 3500 * 100 = 0.571..., shown as 0.57%. A positive
             * change gets the red background; zero or negative gets the blue one.
             */
            public void bind(int pos, DataBean dataBean) {

                tv_id.setText(dataBean.getInstrumentID());
                tv_name.setText(dataBean.getInstrumentName());
                tv_price.setText(dataBean.getLastPrice() + "");

                DecimalFormat df = new DecimalFormat("0.00");

                float f1 = dataBean.getLastPrice() - dataBean.getPreSettlementPrice();

                if (f1 > 0) {
                    tv_ups_downs.setBackgroundResource(R.drawable.price_red_style);
                } else {
                    tv_ups_downs.setBackgroundResource(R.drawable.price_blue_style);
                }

                // A previous settlement of 0 makes f3 infinite or NaN in float division, and the
                // format prints a symbol instead of digits.
                float f2 = dataBean.getPreSettlementPrice();
                //涨跌百分比
                float f3 = (f1 / f2) * 100;
                String f4 = df.format(f3);

                if (isclick_one == 0) {
                    tv_ups_downs.setText(df.format(f1) + "");
                } else if (isclick_one == 1) {
                    tv_ups_downs.setText(f4 + "%");
                }
                if (isclick_two == 0) {
                    tv_rise_fall.setText(dataBean.getOpenInterest() + "");
                } else if (isclick_two == 1) {
                    tv_rise_fall.setText(dataBean.getVolume() + "");
                }
                // A new listener is set on every bind, so a recycled row opens the details of the
                // bean it shows now. The extras repeat several of the bean's fields and also pass
                // the bean itself.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HangQingActivity.this, QuotationsDetailsActivity.class);
                        intent.putExtra("InstrumentID", dataBean.getInstrumentID());
                        intent.putExtra("InstrumentName", dataBean.getInstrumentName());
                        intent.putExtra("ExchangeId", dataBean.getExchangeID());
                        intent.putExtra("Id", dataBean.get_id());
                        intent.putExtra("ShortMarginRatio", dataBean.getShortMarginRatio());
                        intent.putExtra("PreSettlementPrice", dataBean.getPreSettlementPrice());
                        intent.putExtra("ExpireDate", dataBean.getExpireDate());
                        intent.putExtra("DataBean", dataBean);
                        startActivity(intent);

                    }
                });
            }
        }

    }

    /**
     * Clearing flag takes effect only after the blocking recv returns; onDestroy also terminates
     * the context, which makes recv throw. The thread then closes sub_md. The subscribe threads
     * read flag too, so it is volatile.
     */
    public class MdThread extends Thread {
        public volatile boolean flag = true;

        /**
         * Each update is a multipart message. The first frame is the topic text, and each further
         * frame is a MessagePack value. For topic eTick.X1 and one payload frame, json becomes
         * {"eTick.X1": followed by the decoded value's text and a closing brace. With several
         * payload frames, only the last one is kept.
         */
        @Override
        public void run() {


            try {
                while (flag) {

                    byte[] bytes_1 = sub_md.recv();

                    String[] s = new String[2];

                    s[0] = new String(bytes_1);

                    while (sub_md.hasReceiveMore()) {

                        byte[] bytes_2 = sub_md.recv();

                        try {

                            // If decoding fails, json keeps the text from the previous update, and
                            // that text is what the message below carries.
                            String str = messagePack.read(bytes_2).toString();
                            json = "{" + "\"" + s[0] + "\":" + str + "}";

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Message msg = new Message();
                    msg.what = SHOW_MD_RESULT;
                    msg.obj = json;
                    // handler was created on the main thread, so parsing and row updates run
                    // there, not on this thread.
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sub_md.close();
        }
    }

    /**
     * Updates rows from one JSON message on the main thread. A key equal to eTick.<ID> updates
     * that row and ends the whole message. A key equal to eTick.<ID>.local updates the row, but
     * scanning goes on through the rest of the list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_MD_RESULT:
                    String a = (String) msg.obj;
                    Map<String, Object> JsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(a);
                    Set<String> key = JsonStrToMap.keySet();
                    //找到匹配的合约后结束本条行情的处理
                    keyLoop:
                    for (Iterator it = key.iterator(); it.hasNext(); ) {
                        String k = (String) it.next();
                        // A JSONException, such as a missing field, stops the scan for that key.
                        // Setters that already ran keep their values, but notifyDataSetChanged is
                        // skipped for that row.
                        try {
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                DataBean dataBean = dataBeanList.get(i);
                                String inst_code = "eTick." + dataBeanList.get(i).getInstrumentID();
                                if (inst_code.equals(k)) {
                                    JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(k).toString());
                                    double lastPrice = jsonObject1.getDouble("lastPrice");
                                    // Parsing the double's text as a float rounds it to the
                                    // nearest float, the type DataBean stores.
                                    float last_Price = Float.parseFloat(lastPrice + "");
                                    dataBean.setLastPrice(last_Price);
                                    double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                    float pre_SettlementPrice = Float.parseFloat(preSettlementPrice + "");
                                    dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                    double openInterest = jsonObject1.getDouble("openInterest");
                                    // The cast drops any fraction, so 1234.9 becomes 1234.
                                    int open_Interest = (int) openInterest;
                                    dataBean.setOpenInterest(open_Interest);
                                    int volume = jsonObject1.getInt("volume");
                                    dataBean.setVolume(volume);
                                    // Redraws every row, not only the one that changed.
                                    myAdapter.notifyDataSetChanged();
                                    break keyLoop;
                                }
                                String inst_code1 = "eTick." + dataBeanList.get(i).getInstrumentID() + ".local";
                                if (inst_code1.equals(k)) {
                                    JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(k).toString());
                                    double lastPrice = jsonObject1.getDouble("lastPrice");
                                    float last_Price = Float.parseFloat(lastPrice + "");
                                    dataBean.setLastPrice(last_Price);
                                    double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                    float pre_SettlementPrice = Float.parseFloat(preSettlementPrice + "");
                                    dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                    double openInterest = jsonObject1.getDouble("openInterest");
                                    int open_Interest = (int) openInterest;
                                    dataBean.setOpenInterest(open_Interest);
                                    int volume = jsonObject1.getInt("volume");
                                    dataBean.setVolume(volume);
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Refreshes the header indexes every 15 s. onDestroy clears flag and interrupts the thread, so
     * it stops with the activity.
     */
    public class TestThread extends Thread {

        /**
         * Not volatile. onDestroy clears it and then interrupts the thread, which wakes the sleep
         * so the loop reads it again.
         */
        boolean flag = true;

        @Override
        public void run() {

            while (flag) {
                // An interrupt that arrives during getTopData leaves the interrupt status set, so
                // the next sleep throws at once and the loop checks flag again.
                try {
                    sleep(15000);
                    // getTopData only starts an asynchronous request, so this loop does not wait
                    // for the reply before sleeping again.
                    getTopData();
                    System.out.println("十五秒运行一次");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Undoes what onCreate set up: the receiver, both threads, the network listener and the ZeroMQ
     * context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放UpdateReceiver注册
        relaseRegisterUpdateReceiver();
        unSubScribe();
        // Terminating the context makes the receive loop's recv throw; the loop then closes sub_md,
        // which lets term() finish.
        mdThread.flag = false;
        // Clearing the flag alone would leave TestThread asleep for up to 15 s; the interrupt ends
        // the sleep right away.
        testThread.flag = false;
        testThread.interrupt();
        NetBroadcastReceiver.mListeners.remove(this);
        // term() blocks until every socket of the context is closed, so it runs on its own thread
        // and does not hold up the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                context.term();
            }
        }).start();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Android throws when unregistering a
     * receiver that was never registered, so these two calls stay paired.
     */
    UpdateReceiver updateReceiver = new UpdateReceiver();

    /**
     * @category 注册Receiver
     */
    private void registerUpdateBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update");
        registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * @category 释放注册的Receiver
     */
    private void relaseRegisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    /**
     * @category 更新自选数据
     */
    private class UpdateReceiver extends BroadcastReceiver {
        /**
         * Only the optional tab is rebuilt when the update broadcast arrives; other tabs ignore
         * it. onReceive runs on the main thread, which getOptionalData needs because it touches
         * the RecyclerView.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isZixun) {
                dataBeanList.clear();
                getOptionalData();
            }
        }
    }

}
