package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.adapter.BaoDanAdapter;
import com.jallerio.adapter.ChengJiaoAdapter;
import com.jallerio.app.MyApp;
import com.jallerio.bean.CancellationsBean;
import com.jallerio.bean.ChengJiaoBean;
import com.jallerio.bean.PositionBean;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.bean.WeiTuoBean;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.MyListView;
import com.jallerio.wight.MyScrollview;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.msgpack.MessagePack;
import org.xutils.common.util.MD5;
import org.zeromq.ZMQ;

/**
 * Trading screen fragment. It wires the order-entry, positions, pending-order, order and fill
 * views, and opens the ZeroMQ market-data sockets that feed the UI handler.
 */
public class TradingFragments extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private ZMQ.Socket sub_md;
    private ZMQ.Socket req_md;
    private String token;
    private int user_id;
    private String hash;
    private EditText et_num;
    private TextView tv_buy_suo;
    private TextView tv_buy_one;
    private TextView tv_sell_suo;
    private TextView tv_sell_one;
    private TextView tv_fudong_yingkui;
    private TextView tv_quanyi;
    private TextView tv_keyong;
    private TextView tv_fast_buy_price;
    private TextView tv_fast_sell_price;
    private TextView tv_title;
    private LinearLayout lin_fast_buy;
    private LinearLayout lin_fast_sell;
    private LinearLayout lin_fast_ping;
    private LinearLayout lin_chengjiao;
    private LinearLayout lin_guadan;
    private LinearLayout lin_three;
    private MyListView lv_futures;
    private MyListView lv_agent;
    private MyListView lv_weituo;
    private MyListView rv_ranking;
    private LinearLayout lin_hand_number;
    private EditText et_price;
    private RadioButton rb_chicang;
    private RadioButton rb_guadan;
    private RadioButton rb_weituo;
    private RadioButton rb_chengjiao;
    private RadioGroup rg_jiaoyi;
    private MyScrollview myScrollview1;
    private MyScrollview myScrollview2;
    private TextView tv_last_price;
    private TextView tv_buy_price1;
    private TextView tv_sell_price1;
    private TextView tv_inst_code;
    private ProgressDialog mProgressDialog;
    private MdThread mdThread;
    private MdThreads mdThreads;
    private ImageView iv_search_instcode;
    private MyFuturesAdapter adapter;
    private ChengJiaoAdapter chengjiaoAdapter;
    private BaoDanAdapter baodanadapter;
    private String ip;
    private String mac;
    private String ip_mac;
    private TextView tv_pingcang;
    private String authkey;
    private LinearLayout lin_change_ps;
    private AgentAdapters agentAdapters;
    List<PositionBean> positionList = new ArrayList<PositionBean>();
    List<String> mString = new ArrayList<String>();
    private LinearLayout lin_price;
    private RelativeLayout lin_fast_trading;
    View convertView;
    /**
     * Copied from the "login_state" preference each time a tab is picked. Queries run only when it
     * equals 1.
     */
    int login_state = 0;
    List<CancellationsBean> futuresList = new ArrayList<>();
    List<ChengJiaoBean> chengjiaoList = new ArrayList<>();
    List<WeiTuoBean> weituoList = new ArrayList<>();
    private LinearLayout lin_loginout;
    int guadan = 0;
    int weituo = 0;
    /**
     * One-shot flags, one per tab. Each is cleared only after that tab's query has been sent while
     * logged in, so later visits to the tab do not query again.
     */
    boolean isFirstCC1 = true;
    boolean isFirstGD2 = true;
    boolean isFiistWT3 = true;
    boolean isFirstCJ4 = true;

    /**
     * Reads from sub_mds, the second subscription socket. It has the same framing and handler
     * contract as MdThread.
     */
    public class MdThreads extends Thread {
        public boolean flag = true;

        @Override
        public void run() {
            try {
                while (flag) {
                    // The first frame of each multipart message is taken as the topic name.
                    byte[] bytes = sub_mds.recv();
                    String topic = new String(bytes);
                    // Every remaining frame is MessagePack-decoded. Each one overwrites json, so
                    // only the last frame of a message reaches the handler.
                    while (sub_mds.hasReceiveMore()) {
                        byte[] bytes01 = sub_mds.recv();
                        try {
                            String obj = messagePack.read(bytes01).toString();
                            json = "{\"" + topic + "\":" + obj + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // One what=3 message is posted per received multipart message. The payload has
                    // the form {"<topic>":<decoded>}.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads from sub_md. The frames are handled as in MdThreads: topic first, then MessagePack
     * bodies wrapped as JSON and posted to the handler with what=3.
     */
    public class MdThread extends Thread {
        public boolean flag = true;

        @Override
        public void run() {
            try {
                while (flag) {
                    // recv blocks until data arrives, so a cleared flag is seen only after the
                    // next message.
                    byte[] bytes = sub_md.recv();
                    String topic = new String(bytes);
                    while (sub_md.hasReceiveMore()) {
                        byte[] bytes01 = sub_md.recv();
                        try {
                            String obj = messagePack.read(bytes01).toString();
                            json = "{\"" + topic + "\":" + obj + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Request socket passed to every query below. The sends and receives on it follow ZeroMQ REQ
     * rules: one send, then one recv, strictly alternating.
     */
    ZMQ.Socket req;

    private ZMQ.Socket sub_mds;
    private ZMQ.Socket req_mds;


    /**
     * Builds the view and starts background setup. Must run after convertView has been inflated,
     * because every findViewById goes through it.
     */
    protected void initView() {
        // The four market-data sockets are created on background threads. They stay null until
        // those threads finish, so code using them must not run before then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sub_mds = MyApp.getInstance().initSubMdSZMQ();
                req_mds = MyApp.getInstance().initReqMdSZMQ();
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                sub_md = MyApp.getInstance().initSubMdZMQ();
                req_md = MyApp.getInstance().initReqMdZMQ();
            }
        }).start();

        // These maps are created before any handler traffic can arrive.
        doubleMap = new HashMap<>();
        doubleMaps = new HashMap<>();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在登录……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Shared MessagePack instance. It must exist before the reader threads start, because they
        // decode with it.
        messagePack = new MessagePack();
        mac = CommonTools.getMac(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = CommonTools.getNetIp();
                Log.e("ip==", ip);
                ip_mac = ip + "|" + mac;
                Log.e("ip_mac", ip_mac);
            }
        }).start();


        token = PrefUtils.getString("Token", "", getActivity());
        user_id = PrefUtils.getInt("User_id", 0, getActivity());

        // Hash of the token string followed by the decimal user id. Example: token "abc" and id 42
        // hash "abc42". If nothing is stored, the defaults give token "" and id 0.
        hash = MD5.md5(token + user_id);

        lin_loginout = (LinearLayout) convertView.findViewById(R.id.lin_loginout);
        lin_loginout.setOnClickListener(this);
        lin_change_ps = (LinearLayout) convertView.findViewById(R.id.lin_change_ps);
        lin_change_ps.setOnClickListener(this);

        lin_fast_trading = (RelativeLayout) convertView.findViewById(R.id.lin_fast_trading);

        tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_keyong = (TextView) convertView.findViewById(R.id.tv_keyong);
        tv_fudong_yingkui = (TextView) convertView.findViewById(R.id.tv_fudong_yingkui);
        tv_quanyi = (TextView) convertView.findViewById(R.id.tv_quanyi);
        iv_search_instcode = (ImageView) convertView.findViewById(R.id.iv_search_instcode);
        iv_search_instcode.setOnClickListener(this);
        tv_inst_code = (TextView) convertView.findViewById(R.id.tv_inst_code);
        tv_last_price = (TextView) convertView.findViewById(R.id.tv_last_price);
        tv_buy_price1 = (TextView) convertView.findViewById(R.id.tv_buy_price1);
        tv_buy_one = (TextView) convertView.findViewById(R.id.tv_buy_one);
        tv_sell_price1 = (TextView) convertView.findViewById(R.id.tv_sell_price1);
        tv_sell_one = (TextView) convertView.findViewById(R.id.tv_sell_one);
        et_num = (EditText) convertView.findViewById(R.id.et_num);
        et_price = (EditText) convertView.findViewById(R.id.et_price);
        tv_fast_buy_price = (TextView) convertView.findViewById(R.id.tv_fast_buy_price);
        tv_fast_sell_price = (TextView) convertView.findViewById(R.id.tv_fast_sell_price);
        tv_pingcang = (TextView) convertView.findViewById(R.id.tv_pingcang);

        lin_fast_buy = (LinearLayout) convertView.findViewById(R.id.lin_fast_buy);
        lin_three = (LinearLayout) convertView.findViewById(R.id.lin_three);
        lin_fast_buy.setOnClickListener(this);
        lin_fast_sell = (LinearLayout) convertView.findViewById(R.id.lin_fast_sell);
        lin_fast_sell.setOnClickListener(this);
        lin_fast_ping = (LinearLayout) convertView.findViewById(R.id.lin_fast_ping);
        lin_fast_ping.setOnClickListener(this);
        tv_buy_suo = (TextView) convertView.findViewById(R.id.tv_buy_suo);
        tv_sell_suo = (TextView) convertView.findViewById(R.id.tv_sell_suo);
        lin_hand_number = (LinearLayout) convertView.findViewById(R.id.lin_hand_number);
        lin_hand_number.setOnClickListener(this);
        lin_price = (LinearLayout) convertView.findViewById(R.id.lin_price);
        lin_price.setOnClickListener(this);

        // The group and all four tabs start disabled and are enabled elsewhere.
        rg_jiaoyi = (RadioGroup) convertView.findViewById(R.id.rg_jiaoyi);
        rg_jiaoyi.setEnabled(false);
        rb_chicang = (RadioButton) convertView.findViewById(R.id.rb_chicang);
        rb_chicang.setEnabled(false);
        rb_guadan = (RadioButton) convertView.findViewById(R.id.rb_guadan);
        rb_guadan.setEnabled(false);
        rb_weituo = (RadioButton) convertView.findViewById(R.id.rb_weituo);
        rb_weituo.setEnabled(false);
        rb_chengjiao = (RadioButton) convertView.findViewById(R.id.rb_chengjiao);
        rb_chengjiao.setEnabled(false);

        myScrollview1 = (MyScrollview) convertView.findViewById(R.id.myScrollview_xiadan);
        lin_guadan = (LinearLayout) convertView.findViewById(R.id.lin_guadan);
        lin_chengjiao = (LinearLayout) convertView.findViewById(R.id.lin_chengjiao);
        myScrollview2 = (MyScrollview) convertView.findViewById(R.id.myScrollview_weituo);

        // Checking the positions tab here happens before the change listener is attached below, so
        // it does not trigger a query.
        rb_chicang.setChecked(true);

        // The reader threads are only constructed here and are started elsewhere.
        mdThread = new MdThread();
        mdThreads = new MdThreads();

        lv_futures = (MyListView) convertView.findViewById(R.id.lv_futures);
        lv_futures.setFocusable(false);
        adapter = new MyFuturesAdapter(getActivity(), positionList);
        lv_futures.setAdapter(adapter);

        lv_agent = (MyListView) convertView.findViewById(R.id.lv_agent);
        agentAdapters = new AgentAdapters(getActivity(), futuresList);
        lv_agent.setAdapter(agentAdapters);

        lv_weituo = (MyListView) convertView.findViewById(R.id.lv_weituo);
        baodanadapter = new BaoDanAdapter(getActivity(), weituoList);
        lv_weituo.setAdapter(baodanadapter);

        rv_ranking = (MyListView) convertView.findViewById(R.id.rv_ranking);
        chengjiaoAdapter = new ChengJiaoAdapter(getActivity(), chengjiaoList);
        rv_ranking.setAdapter(chengjiaoAdapter);


        // Called after all four adapters are set, so the bound lists can be displayed.
        getBindingList();

        mString.add("中财期货_CTP(主席)");
        mString.add("SimNow_CTP(仿真)");
        isLogin();
        initTextWatcher();
        initAnimation();
        initOnTouch();

        // Each tab shows its own panel and hides the others. It then checks the login state off
        // the UI thread, because getState and the socket calls can block.
        rg_jiaoyi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_chicang.getId()) {
                    myScrollview1.setVisibility(View.VISIBLE);
                    lin_guadan.setVisibility(View.GONE);
                    lin_guadan.setEnabled(false);
                    lin_chengjiao.setVisibility(View.GONE);
                    myScrollview2.setVisibility(View.GONE);

                    // Read on the UI thread before the worker starts, so the worker sees the value
                    // current at the moment of the tab switch.
                    login_state = PrefUtils.getInt("login_state", 0, getActivity());


                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            boolean state = getState();

                            Log.e("state", "" + state);
                            Log.e("isFirstCC1", "" + isFirstCC1);

                            if (state) {
                                if (isFirstCC1) {
                                    if (login_state == 1) {
                                        // The position query is sent first. The account query
                                        // follows a 1-second pause, and both use the same REQ
                                        // socket in sequence.
                                        getPosition(authkey, req);
                                        try {
                                            Thread.sleep(1000);
                                            getAccount(authkey, req);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Cleared only after both queries have been issued. If
                                        // login_state is not 1, the flag stays set and the next
                                        // visit retries.
                                        isFirstCC1 = false;

                                    }
                                }
                            } else {
                                //没登录
                                Message msg = new Message();
                                // what=1 with "2" is the not-logged-in signal to the handler. It
                                // is sent on every visit while getState is false, regardless of
                                // the flag.
                                msg.what = 1;
                                msg.obj = "2";
                                handler.sendMessage(msg);

                            }
                        }
                    }).start();

                } else if (checkedId == rb_guadan.getId()) {
                    login_state = PrefUtils.getInt("login_state", 0, getActivity());

                    myScrollview1.setVisibility(View.GONE);
                    lin_guadan.setVisibility(View.VISIBLE);
                    lin_guadan.setEnabled(true);
                    lin_chengjiao.setVisibility(View.GONE);
                    myScrollview2.setVisibility(View.GONE);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            boolean state = getState();

                            Log.e("state", "" + state);
                            Log.e("isFirstGD2", "" + isFirstGD2);
                            if (state) {
                                if (isFirstGD2) {
                                    if (login_state == 1) {
                                        // Marks the pending-order view as requested before the
                                        // query goes out.
                                        guadan = 1;
                                        // Market-data topics of held contracts are unsubscribed
                                        // before the order query is sent.
                                        getUnSubMd();
                                        getPositions(authkey, req);
                                        isFirstGD2 = false;
                                    }
                                }
                            } else {
                                //没登录
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "2";
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();

                } else if (checkedId == rb_weituo.getId()) {
                    login_state = PrefUtils.getInt("login_state", 0, getActivity());

                    myScrollview1.setVisibility(View.GONE);
                    lin_guadan.setVisibility(View.GONE);
                    lin_chengjiao.setVisibility(View.GONE);
                    myScrollview2.setVisibility(View.VISIBLE);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean state = getState();

                            Log.e("state", "" + state);
                            Log.e("isFiistWT3", "" + isFiistWT3);
                            if (state) {
                                if (isFiistWT3) {
                                    if (login_state == 1) {
                                        // Marks the order view as requested, as guadan does for
                                        // its tab.
                                        weituo = 1;
                                        getUnSubMd();
                                        getBaoDan(authkey, req);
                                        isFiistWT3 = false;
                                    }
                                }
                            } else {
                                //没登录
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "2";
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();


                } else if (checkedId == rb_chengjiao.getId()) {
                    login_state = PrefUtils.getInt("login_state", 0, getActivity());

                    myScrollview1.setVisibility(View.GONE);
                    lin_guadan.setVisibility(View.GONE);
                    lin_chengjiao.setVisibility(View.VISIBLE);
                    myScrollview2.setVisibility(View.GONE);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean state = getState();

                            Log.e("state", "" + state);
                            Log.e("isFirstCJ4", "" + isFirstCJ4);
                            if (state) {
                                if (isFirstCJ4) {
                                    if (login_state == 1) {
                                        // Leaving the positions view drops its tick subscriptions
                                        // before the fill query is sent.
                                        getUnSubMd();
                                        getTrade(authkey, req);
                                        isFirstCJ4 = false;
                                    }
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "2";
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();


                }
            }
        });

    }

    /**
     * 取消持仓合约的行情订阅
     */
    private void getUnSubMd() {
        // Runs on its own thread and reads positionList without locking. Topics have the form
        // "eTick.<InstrumentID>", e.g. "eTick.rb1810", matching what the positions view subscribes
        // to. If the list is empty, nothing is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (positionList.size() > 0) {
                    for (int i = 0; i < positionList.size(); i++) {
                        String eTick = "eTick." + positionList.get(i).getInstrumentID();
                        Log.e("不可见=eTick", "" + eTick);
                        sub_md.unsubscribe(eTick.getBytes());

                    }
                }

            }
        }).start();
    }

    /**
     * 获取成交
     */
    private void getTrade(String authkey, ZMQ.Socket reqs) {
        // Request layout: the name "qryTrade", then the arguments ["CTP", authkey], then an empty
        // option map.
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryTrade");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);

        byte[] outbytes;
        try {
            outbytes = messagePack.write(c);
            // Decodes the encoded request back again only so it can be logged.
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            // Flag 1 is ZMQ DONTWAIT: the send does not block if the socket is not ready. The
            // blocking recv then takes the reply, which is discarded here, keeping the REQ
            // send/recv cycle intact.
            reqs.send(outbytes, 1);
            reqs.recv();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 获取委托
     */
    private void getPositions(String authkey, ZMQ.Socket reqs) {
        // Sends "qryOrder", the same request as getBaoDan, with a blocking send.
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryOrder");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);

        byte[] outbytes;
        try {
            outbytes = messagePack.write(c);
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            reqs.send(outbytes);
            // The reply is read only to complete the REQ cycle. Its contents are not used here.
            reqs.recv();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取报单
     */
    private void getBaoDan(String authkey, ZMQ.Socket reqs) {
        // Order query: "qryOrder" with ["CTP", authkey] and an empty map. The send blocks, and the
        // reply is discarded after recv.
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryOrder");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);

        byte[] outbytes;
        try {
            outbytes = messagePack.write(c);
            String res = messagePack.read(outbytes).toString();
            Log.e("报单数据", res);
            reqs.send(outbytes);
            reqs.recv();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes touches on the price field, the quantity field and the quick-trade panel to this
     * fragment's onTouch.
     */
    private void initOnTouch() {
        et_price.setOnTouchListener(this);
        et_num.setOnTouchListener(this);
        lin_fast_trading.setOnTouchListener(this);
    }

    /**
     * Created in initView. Their contents are filled elsewhere.
     */
    Map<String, Double> doubleMap;
    Map<String, Double> doubleMaps;
    private MessagePack messagePack;

}
