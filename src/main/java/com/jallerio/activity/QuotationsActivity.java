/*
 * Shows a market-quotes screen: three index quotes fetched over HTTP at the top, and below them
 * one of five instrument lists (a watchlist from SearchBean and four singleton lists) chosen by a
 * radio group. Selecting a list subscribes each instrument's "eTick.<id>" topic on a ZeroMQ SUB
 * socket and, on the first full load, sends a MessagePack "subscribeLocal" request per instrument
 * over a REQ socket. MdThread receives pushed frames, turns each into a one-key JSON string and
 * posts it to the main-thread handler. The handler writes the values into the matching DataBean of
 * the list picked by the isZixun/isShangQi/isDalian/isZhenZhou/isZhongJin flags, then refreshes
 * the adapter. onPause unsubscribes every list, onResume re-subscribes the current one, and
 * onDestroy stops both threads and terminates the ZeroMQ context.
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
 * <pre>
 *     desc   :     行情界面
 * </pre>
 */
@ContentView(R.layout.activity_quotation)
public class QuotationsActivity extends SwipeBackActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, NetBroadcastReceiver.netEventHandler {

    //    返回，搜索、添加
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_search)
    private ImageView iv_search;
    @ViewInject(R.id.iv_add_zixuan)
    ImageView iv_add_zixuan;

    //    顶部指数：最新价、涨跌、涨幅
    @ViewInject(R.id.tv_hu_price)
    private TextView tv_hu_price;
    @ViewInject(R.id.tv_hu_rise_fall)
    private TextView tv_hu_rise_fall;
    @ViewInject(R.id.tv_hu_ups_downs)
    private TextView tv_hu_ups_downs;
    @ViewInject(R.id.tv_shang_price)
    private TextView tv_shang_price;
    @ViewInject(R.id.tv_shang_rise_fall)
    private TextView tv_shang_rise_fall;
    @ViewInject(R.id.tv_shang_ups_downs)
    private TextView tv_shang_ups_downs;
    @ViewInject(R.id.tv_zhong_price)
    private TextView tv_zhong_price;
    @ViewInject(R.id.tv_zhong_rise_fall)
    private TextView tv_zhong_rise_fall;
    @ViewInject(R.id.tv_zhong_ups_downs)
    private TextView tv_zhong_ups_downs;
    //涨跌、涨跌%切换
    @ViewInject(R.id.lin_qiehuan_one)
    LinearLayout lin_qiehuan_one;
    /**
     * The label text doubles as the toggle state: the click handler in onCreate compares it with
     * "涨跌" and "涨跌%", so any other starting text makes clicks do nothing.
     */
    @ViewInject(R.id.tv_qiehuan_one)
    TextView tv_qiehuan_one;

    //持仓量、成交量切换
    @ViewInject(R.id.lin_qiehuan_two)
    LinearLayout lin_qiehuan_two;
    /**
     * Same text-as-state toggle as tv_qiehuan_one, comparing against "持仓量" and "成交量".
     */
    @ViewInject(R.id.tv_qiehuan_two)
    TextView tv_qiehuan_two;

    //    自选、上、大、郑、中
    @ViewInject(R.id.rg_hangqing)
    private RadioGroup rg_hangqing;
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

    //    自选
    @ViewInject(R.id.rv_zixuan)
    private RecyclerView rv_zixuan;
    //    其余
    @ViewInject(R.id.rv_data)
    private RecyclerView rv_data;

    Intent intent;
    /**
     * 0 makes ViewHolder.bind show the absolute change, 1 shows the percentage change; flipped by
     * the lin_qiehuan_one click handler.
     */
    int isclick_one = 0;
    /**
     * 0 makes ViewHolder.bind show open interest, 1 shows volume; flipped by the lin_qiehuan_two
     * click handler.
     */
    int isclick_two = 0;
    /**
     * Guards mdThread.start(), because a Java Thread can be started only once; it is read and set
     * inside the synchronized getMdSubscribe, so concurrent subscribers cannot both start it.
     */
    boolean isStart = false;

    //    数据适配器
    MyAdapter myAdapter;
    //    Handler 消息类型
    public static final int SHOW_MD_RESULT = 0;
    /**
     * Handler message codes: SHOW_MD_RESULT carries a JSON tick string from MdThread, and
     * SHOW_ZIXUAN carries "1" to "5" choosing which list to rebuild (watchlist, then the four
     * exchange lists in radio-button order).
     */
    public static final int SHOW_ZIXUAN = 1;

    //    用户信息
    String token;
    String password;
    String usename;

    //行情
    ZMQ.Context context;
    /**
     * sub_md is shared by MdThread, which blocks in recv, and by the short-lived threads that
     * subscribe and unsubscribe topics; req_md is used only inside the synchronized
     * getMdSubscribe.
     */
    ZMQ.Socket sub_md;
    ZMQ.Socket req_md;
    MdThread mdThread;
    /**
     * Encodes the subscribeLocal requests and decodes the MessagePack payload frames that MdThread
     * receives.
     */
    MessagePack messagePack;

    //从详情页返回时重新订阅自选
    int isSub = 0;

    /**
     * After any onCheckedChanged exactly one of these five is true; the handler, onResume and
     * onNetChange read them to decide which list receives ticks or gets reloaded.
     */
    boolean isZixun = true;
    boolean isShangQi = false;
    boolean isDalian = false;
    boolean isZhenZhou = false;
    boolean isZhongJin = false;
    String datas;
    TestThread testThread;
    /**
     * Written by MdThread with the last decoded tick and passed as the message object; it keeps
     * its previous value between messages.
     */
    String json;
    /**
     * Registered for the "update" action in onCreate and unregistered in onDestroy; its only
     * effect is setting zixuan.
     */
    UpdateReceiver updateReceiver = new UpdateReceiver();
    /**
     * Set from the "zixuan" extra of an "update" broadcast; 1 makes onResume rebuild and
     * re-subscribe the watchlist, and no shown code resets it.
     */
    int zixuan;

    //    自选，上期，大商，郑商，中金的订阅状态
    int zixuan_type = 1;
    /**
     * Each list has two flags. The _sub flag turns 1 on the first selection, so later selections
     * take the lighter re-subscribe path. The _type flag turns 1 once the list has been shown and
     * is never reset, so every later tab switch unsubscribes that list again. zixuan_type starts
     * at 1 because the watchlist is the first tab checked.
     */
    int zixuan_sub = 0;
    int shangqi_type = 0;
    int shangqi_sub = 0;
    int dashang_type = 0;
    int dashang_sub = 0;
    int zhengshang_type = 0;
    int zhengshang_sub = 0;
    int zhongshang_type = 0;
    int zhongshang_sub = 0;

    /**
     * Setup order matters: sockets, messagePack and mdThread must exist before
     * rb_zixuan.setChecked, because the check callback can start a thread that subscribes, sends a
     * request and starts mdThread. mdThread is only created here; the first getMdSubscribe call
     * starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启子线程行情连接
        context = ZMQ.context(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The SUB socket gets pushed ticks filtered by topic prefix; MdThread and the
                // subscribe threads share it. Type 3 is REQ, used for request/reply. run() (not
                // start()) assigns them on this thread, before any subscribe, unsubscribe or send.
                sub_md = new SharedSubSocket(context);
                sub_md.connect(Constant.ZMQ_MD_SUB);
                req_md = context.socket(3);
                req_md.connect(Constant.ZMQ_MD_REQ);
            }
        }).run();

        // Must exist before any getMdSubscribe thread runs, since that method encodes each request
        // with it.
        messagePack = new MessagePack();

        //读取登录信息
        token = PrefUtils.getString("Token", "", this);
        datas = PrefUtils.getString("jsonStrToMap", "", this);
        usename = PrefUtils.getString("USER_NAME", "", this);
        // This keeps at most the first 6 characters of the stored user name.
        usename = usename.substring(0, Math.min(6, usename.length()));
        password = PrefUtils.getString("PASSWORD", "", this);
        iv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_add_zixuan.setOnClickListener(this);
        // Created before setChecked below so that getMdSubscribe, reached through the check
        // callback, always finds a thread object to start.
        mdThread = new MdThread();
        rg_hangqing.setOnCheckedChangeListener(this);
        // If the button was not already checked this fires onCheckedChanged, which takes the
        // first-visit path (zixuan_sub 0 to 1) and calls getOptionalData.
        rb_zixuan.setChecked(true);
        //定时刷新顶部指数
        testThread = new TestThread();
        // The first refresh from this thread comes only after 15 seconds; the thread below fetches
        // the top data right away.
        testThread.start();
        //获取顶部指数和自选数据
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

        // Registers for network-change callbacks to onNetChange; removed again in onDestroy.
        NetBroadcastReceiver.mListeners.add(this);
        registerUpdateBoradcastReceiver();
        // Flips the label and isclick_one together, then notifyDataSetChanged rebinds every row so
        // ViewHolder.bind picks up the new mode.
        lin_qiehuan_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_qiehuan_one.getText().toString().equals("涨跌")) {
                    tv_qiehuan_one.setText("涨跌%");
                    isclick_one = 1;
                    myAdapter.notifyDataSetChanged();
                } else if (tv_qiehuan_one.getText().toString().equals("涨跌%")) {
                    tv_qiehuan_one.setText("涨跌");
                    isclick_one = 0;
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        // Same pattern for the second column: the label and isclick_two switch between open
        // interest and volume.
        lin_qiehuan_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_qiehuan_two.getText().toString().equals("持仓量")) {
                    tv_qiehuan_two.setText("成交量");
                    isclick_two = 1;
                    myAdapter.notifyDataSetChanged();
                } else if (tv_qiehuan_two.getText().toString().equals("成交量")) {
                    tv_qiehuan_two.setText("持仓量");
                    isclick_two = 0;
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        // These run after any check callback triggered above, so the add icon shows and both lists
        // stay hidden until the posted getOptionalData or a handler message sets visibility again.
        iv_add_zixuan.setVisibility(View.VISIBLE);
        rv_zixuan.setVisibility(View.GONE);
        rv_data.setVisibility(View.GONE);

    }

    /**
     * Each branch makes its list the current one. On the first visit it calls the full loader
     * (getOptionalData or getMainForceData with 1 to 4), which builds the adapter and sends
     * subscribeLocal requests. On later visits the getSub* method only re-adds topic subscriptions
     * and posts SHOW_ZIXUAN to rebuild the adapter. Then every other list whose _type flag is 1 is
     * unsubscribed. The inner isX checks always pass because the flag was just set.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == rb_zixuan.getId()) {
            isZixun = true;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = false;
            if (isZixun) {
                if (zixuan_sub == 0) {
                    zixuan_sub = 1;
                    getOptionalData();
                } else if (zixuan_sub == 1) {
                    getSubZiXuan();

                }
            }
            // The _type flags are never cleared, so any list shown once is unsubscribed on every
            // later switch, even if it is already unsubscribed.
            if (shangqi_type == 1) {
                unSubScribeShangQi();

            }
            if (dashang_type == 1) {
                unSubScribeDaShang();

            }
            if (zhengshang_type == 1) {
                unSubScribeZhengShang();

            }
            if (zhongshang_type == 1) {
                unSubScribeZhongShang();

            }

        } else if (checkedId == rb_shanghai.getId()) {
            isZixun = false;
            isShangQi = true;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = false;
            // Marks this list as shown, so that switching to another tab later unsubscribes its
            // topics.
            shangqi_type = 1;
            if (isShangQi) {
                if (shangqi_sub == 0) {
                    shangqi_sub = 1;
                    getMainForceData(1);
                } else if (shangqi_sub == 1) {
                    getSubShangQi();

                }
            }
            if (zixuan_type == 1) {
                unSubScribeZiXuan();

            }
            if (dashang_type == 1) {
                unSubScribeDaShang();

            }
            if (zhengshang_type == 1) {
                unSubScribeZhengShang();

            }
            if (zhongshang_type == 1) {
                unSubScribeZhongShang();

            }
        } else if (checkedId == rb_dalian.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = true;
            isZhenZhou = false;
            isZhongJin = false;
            dashang_type = 1;
            if (isDalian) {
                if (dashang_sub == 0) {
                    dashang_sub = 1;
                    getMainForceData(2);
                } else if (dashang_sub == 1) {
                    getSubDaShang();

                }
            }
            if (zixuan_type == 1) {
                unSubScribeZiXuan();

            }
            if (shangqi_type == 1) {
                unSubScribeShangQi();

            }
            if (zhengshang_type == 1) {
                unSubScribeZhengShang();

            }
            if (zhongshang_type == 1) {
                unSubScribeZhongShang();

            }
        } else if (checkedId == rb_zhengzhou.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = true;
            isZhongJin = false;
            zhengshang_type = 1;
            if (isZhenZhou) {
                if (zhengshang_sub == 0) {
                    zhengshang_sub = 1;
                    getMainForceData(3);
                } else if (zhengshang_sub == 1) {
                    getSubZhengShang();

                }
            }
            if (zixuan_type == 1) {
                unSubScribeZiXuan();

            }
            if (shangqi_type == 1) {
                unSubScribeShangQi();

            }
            if (dashang_type == 1) {
                unSubScribeDaShang();

            }
            if (zhongshang_type == 1) {
                unSubScribeZhongShang();

            }
        } else if (checkedId == rb_zhongjin.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = true;
            zhongshang_type = 1;
            if (isZhongJin) {
                if (zhongshang_sub == 0) {
                    zhongshang_sub = 1;
                    getMainForceData(4);
                } else if (zhongshang_sub == 1) {
                    getSubZhongShang();

                }
            }
            if (zixuan_type == 1) {
                unSubScribeZiXuan();

            }
            if (shangqi_type == 1) {
                unSubScribeShangQi();

            }
            if (dashang_type == 1) {
                unSubScribeDaShang();

            }
            if (zhengshang_type == 1) {
                unSubScribeZhengShang();

            }
        }
    }

    /**
     * The search icon and the add icon both open AddOptionaslActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                intent = new Intent(QuotationsActivity.this, AddOptionaslActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_add_zixuan:
                intent = new Intent(QuotationsActivity.this, AddOptionaslActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 网络
     */

    @Override
    public void onNetChange() {
        // NetUtil.getNetworkState codes as used here: 0 is disconnected (toast only), 2 is mobile
        // and 1 is Wi-Fi. On either connection the top quotes are refetched and the current list
        // goes through its full load path again, which re-sends the subscribeLocal requests.
        if (NetUtil.getNetworkState(QuotationsActivity.this) == 0) {
            SuccessToast.showToast(this, "网络断开");
        } else if (NetUtil.getNetworkState(QuotationsActivity.this) == 2) {
            SuccessToast.showToast(this, "手机网络连接");
            getTopData();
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
        } else if (NetUtil.getNetworkState(QuotationsActivity.this) == 1) {
            SuccessToast.showToast(this, "WIFI网络连接");
            getTopData();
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
     * 接口获取数据
     */

    //获取顶部指数数据
    private void getTopData() {
        // Requests three index quotes in one call; the callback parses the plain comma-separated
        // body.
        String url = Constant.SERVER_URL + "/list=s_sh000300,s_sh000016,s_sh000905";
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Fields are read at fixed offsets: 1 to 3 for the first index, 6 to 8 for the
                // second and 11 to 13 for the third, a stride of five per index. A body with fewer
                // than 14 fields throws ArrayIndexOutOfBoundsException here. Each loop pass writes
                // the same fields, so the screen ends the same as after one pass.
                String[] sourceStrArray = result.split(",");
                for (int i = 0; i < sourceStrArray.length; i++) {
                    //沪深300
                    double huPrice = BigDecimalUtils.formatDouble2(sourceStrArray[1]);
                    tv_hu_price.setText(huPrice + "");
                    double huUpsDowns = BigDecimalUtils.formatDouble2(sourceStrArray[2]);
                    tv_hu_ups_downs.setText(huUpsDowns + "%");

                    double huRiseFall = BigDecimalUtils.formatDouble2(sourceStrArray[3]);
                    tv_hu_rise_fall.setText(huRiseFall + "%");

                    // Only a strictly positive change paints the three fields red; zero or
                    // negative paints them green.
                    if (huUpsDowns > 0) {
                        tv_hu_price.setTextColor(getResources().getColor(R.color.red));
                        tv_hu_ups_downs.setTextColor(getResources().getColor(R.color.red));
                        tv_hu_rise_fall.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_hu_price.setTextColor(getResources().getColor(R.color.green));
                        tv_hu_ups_downs.setTextColor(getResources().getColor(R.color.green));
                        tv_hu_rise_fall.setTextColor(getResources().getColor(R.color.green));
                    }

                    //上证50
                    double shangPrice = BigDecimalUtils.formatDouble2(sourceStrArray[6]);
                    tv_shang_price.setText(shangPrice + "");
                    double shangUpsDowns = BigDecimalUtils.formatDouble2(sourceStrArray[7]);
                    tv_shang_ups_downs.setText(shangUpsDowns + "%");
                    double shangRiseFall = BigDecimalUtils.formatDouble2(sourceStrArray[8]);
                    tv_shang_rise_fall.setText(shangRiseFall + "%");
                    if (shangUpsDowns > 0) {
                        tv_shang_price.setTextColor(getResources().getColor(R.color.red));
                        tv_shang_ups_downs.setTextColor(getResources().getColor(R.color.red));
                        tv_shang_rise_fall.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_shang_price.setTextColor(getResources().getColor(R.color.green));
                        tv_shang_ups_downs.setTextColor(getResources().getColor(R.color.green));
                        tv_shang_rise_fall.setTextColor(getResources().getColor(R.color.green));
                    }

                    //中证500
                    double zhongPrice = BigDecimalUtils.formatDouble2(sourceStrArray[11]);
                    tv_zhong_price.setText(zhongPrice + "");
                    double zhongUpsDowns = BigDecimalUtils.formatDouble2(sourceStrArray[12]);
                    tv_zhong_ups_downs.setText(zhongUpsDowns + "%");
                    double zhongRiseFall = BigDecimalUtils.formatDouble2(sourceStrArray[13]);
                    tv_zhong_rise_fall.setText(zhongRiseFall + "%");
                    if (zhongUpsDowns > 0) {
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

            // Errors and cancellations are ignored, so the last values shown stay until a later
            // call succeeds, such as the next 15-second TestThread run.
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

    //获取自选数据
    private void getOptionalData() {
        // A null list shows the add icon. A non-null list, even an empty one, shows the watchlist
        // recycler. onResume instead tests size() > 0.
        if (SearchBean.getInstance().getDataBeanList() == null) {
            iv_add_zixuan.setVisibility(View.VISIBLE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.GONE);
        }
        if (SearchBean.getInstance().getDataBeanList() != null) {
            rv_zixuan.setVisibility(View.VISIBLE);
            rv_data.setVisibility(View.GONE);
            iv_add_zixuan.setVisibility(View.GONE);
            myAdapter = new MyAdapter(this, SearchBean.getInstance().getDataBeanList());
            rv_zixuan.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
            // Subscription runs off the main thread because getMdSubscribe blocks on req_md.recv
            // for each instrument and waits on the activity lock.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //订阅合约行情
                    getMdSubscribe(SearchBean.getInstance().getDataBeanList());
                }
            }).start();
        }
    }

    //获取主力合约数据
    private void getMainForceData(int type) {
        // Type 1 to 4 maps to ShangQiBean, DaShangBean, ZhengShangBean and ZhongShangBean,
        // matching the radio buttons; any other value changes nothing.
        if (type == 1) {
            iv_add_zixuan.setVisibility(View.GONE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.VISIBLE);
            myAdapter = new MyAdapter(this, ShangQiBean.getInstance().getDataBeanList());
            rv_data.setAdapter(myAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //订阅合约行情
                    getMdSubscribe(ShangQiBean.getInstance().getDataBeanList());
                }
            }).start();
        } else if (type == 2) {
            iv_add_zixuan.setVisibility(View.GONE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.VISIBLE);
            myAdapter = new MyAdapter(this, DaShangBean.getInstance().getDataBeanList());
            rv_data.setAdapter(myAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //订阅合约行情
                    getMdSubscribe(DaShangBean.getInstance().getDataBeanList());
                }
            }).start();
        } else if (type == 3) {
            iv_add_zixuan.setVisibility(View.GONE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.VISIBLE);
            myAdapter = new MyAdapter(this, ZhengShangBean.getInstance().getDataBeanList());
            rv_data.setAdapter(myAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //订阅合约行情
                    getMdSubscribe(ZhengShangBean.getInstance().getDataBeanList());
                }
            }).start();
        } else if (type == 4) {
            iv_add_zixuan.setVisibility(View.GONE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.VISIBLE);
            myAdapter = new MyAdapter(this, ZhongShangBean.getInstance().getDataBeanList());
            rv_data.setAdapter(myAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //订阅合约行情
                    getMdSubscribe(ZhongShangBean.getInstance().getDataBeanList());
                }
            }).start();
        }
    }

    //订阅行情
    private synchronized void getMdSubscribe(List<DataBean> dataBeanList) {
        // Synchronized on the activity because REQ sockets require strict send-then-receive
        // alternation; without the lock two loader threads could interleave sends on req_md. It
        // also makes the isStart check-and-set atomic. An empty list sends nothing but still
        // starts mdThread once.
        for (int i = 0; i < dataBeanList.size(); i++) {
            // ZeroMQ SUB filters match by prefix, so "eTick.<id>" also lets through
            // "eTick.<id>.local" frames, which the handler treats as a second match form.
            String eTick = "eTick." + dataBeanList.get(i).getInstrumentID();
            sub_md.subscribe(eTick.getBytes());
            List<String> list = new ArrayList<>();
            /**
             * 请求本地行情
             */
            MdLoginEntity loginEntity = new MdLoginEntity();
            // Each request names the "subscribeLocal" action, carries a one-element list with this
            // instrument's ID, and sends an empty map as the third field.
            loginEntity.setA_name("subscribeLocal");
            list.add(dataBeanList.get(i).getInstrumentID());
            loginEntity.setB_list(list);
            Map<String, String> map = new HashMap<>();
            loginEntity.setC_map(map);
            try {
                byte[] outbytes = messagePack.write(loginEntity);
                // Decoding the bytes just written serves only the log line; the encoded bytes are
                // what get sent.
                String str = messagePack.read(outbytes).toString();
                Log.e("订阅行情本地", str);
                req_md.send(outbytes);
                // The reply is read and discarded; this recv is needed so the REQ socket returns
                // to a state where the next send is allowed.
                req_md.recv();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // mdThread begins receiving only after the first subscription pass, so it never waits on a
        // socket with no topics from this screen.
        if (!isStart) {
            mdThread.start();
            isStart = true;
        }
    }

    /**
     * 判断返回回来是否再次订阅自选
     */
    @Override
    protected void onResume() {
        super.onResume();
        // zixuan 1 means an "update" broadcast arrived. A non-empty watchlist then gets a new
        // adapter and a full getMdSubscribe pass, while an empty one shows the add icon. The list
        // is shown and subscribed regardless of which tab is current.
        if (zixuan == 1) {
            if (SearchBean.getInstance().getDataBeanList().size() > 0) {
                rv_zixuan.setVisibility(View.VISIBLE);
                rv_data.setVisibility(View.GONE);
                iv_add_zixuan.setVisibility(View.GONE);
                myAdapter = new MyAdapter(QuotationsActivity.this, SearchBean.getInstance().getDataBeanList());
                rv_zixuan.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //订阅合约行情
                        getMdSubscribe(SearchBean.getInstance().getDataBeanList());
                    }
                }).start();
            } else {
                rv_zixuan.setVisibility(View.GONE);
                rv_data.setVisibility(View.GONE);
                iv_add_zixuan.setVisibility(View.VISIBLE);
            }
        }


        /**
         * 从详情页返回时重新订阅当前列表
         */
        if (isSub == 1) {
            // The watchlist re-subscribes only when isSub is 1, which onPause and a row click set;
            // it stays 0 on the first resume after onCreate.
            if (isZixun) {
                getSubZiXuan();
            }
        }
        // Exchange lists re-subscribe on every resume with no isSub test; this pairs with onPause,
        // which unsubscribed all five lists.
        if (isShangQi) {
            getSubShangQi();
        }
        if (isDalian) {
            getSubDaShang();
        }
        if (isZhenZhou) {
            getSubZhengShang();
        }
        if (isZhongJin) {
            getSubZhongShang();
        }
    }

    /**
     * Re-adds each watchlist topic without sending subscribeLocal requests. One SHOW_ZIXUAN "1" is
     * posted per instrument, so the adapter is rebuilt once per row. A null list posts a single
     * message that shows the add icon, and an empty list posts nothing.
     */
    public void getSubZiXuan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SearchBean.getInstance().getDataBeanList() != null) {
                    for (int i = 0; i < SearchBean.getInstance().getDataBeanList().size(); i++) {
                        String eTick = "eTick." + SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                        Log.e("onResume=eTick", eTick);
                        sub_md.subscribe(eTick.getBytes());
                        Message msg = new Message();
                        msg.what = SHOW_ZIXUAN;
                        msg.obj = "1";
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = SHOW_ZIXUAN;
                    msg.obj = "1";
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    /**
     * Same re-subscribe pattern for the ShangQiBean list, posting "2" per instrument; an empty
     * list posts nothing and leaves the current views.
     */
    public void getSubShangQi() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ShangQiBean.getInstance().getDataBeanList().size(); i++) {
                    String eTick = "eTick." + ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                    Log.e("onResume=eTick", eTick);
                    sub_md.subscribe(eTick.getBytes());
                    Message msg = new Message();
                    msg.what = SHOW_ZIXUAN;
                    msg.obj = "2";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Same re-subscribe pattern for the DaShangBean list, posting "3" per instrument.
     */
    public void getSubDaShang() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < DaShangBean.getInstance().getDataBeanList().size(); i++) {
                    String eTick = "eTick." + DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                    Log.e("onResume=eTick", eTick);
                    sub_md.subscribe(eTick.getBytes());
                    Message msg = new Message();
                    msg.what = SHOW_ZIXUAN;
                    msg.obj = "3";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Same re-subscribe pattern for the ZhengShangBean list, posting "4" per instrument.
     */
    public void getSubZhengShang() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ZhengShangBean.getInstance().getDataBeanList().size(); i++) {
                    String eTick = "eTick." + ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                    Log.e("onResume=eTick", eTick);
                    sub_md.subscribe(eTick.getBytes());
                    Message msg = new Message();
                    msg.what = SHOW_ZIXUAN;
                    msg.obj = "4";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Same re-subscribe pattern for the ZhongShangBean list, posting "5" per instrument.
     */
    public void getSubZhongShang() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ZhongShangBean.getInstance().getDataBeanList().size(); i++) {
                    String eTick = "eTick." + ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                    Log.e("onResume=eTick", eTick);
                    sub_md.subscribe(eTick.getBytes());
                    Message msg = new Message();
                    msg.what = SHOW_ZIXUAN;
                    msg.obj = "5";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 获取接收数据
     */
    Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread creating the activity, the
        // main thread, so the view updates here are on the UI thread even though the messages come
        // from background threads.
        @Override
        public void handleMessage(Message msg) {
            // The label lets an exact topic match use "break dispatch" to leave the whole switch,
            // skipping any remaining keys and rows in that message.
            dispatch:
            switch (msg.what) {
                case SHOW_ZIXUAN://刷新列表
                    // "1" rebuilds the watchlist, or shows the add icon when its list is null; "2"
                    // to "5" rebuild rv_data from the exchange list in radio-button order.
                    String type = (String) msg.obj;
                    if (type.equals("1")) {
                        if (SearchBean.getInstance().getDataBeanList() != null) {
                            iv_add_zixuan.setVisibility(View.GONE);
                            rv_zixuan.setVisibility(View.VISIBLE);
                            rv_data.setVisibility(View.GONE);
                            myAdapter = new MyAdapter(QuotationsActivity.this, SearchBean.getInstance().getDataBeanList());
                            rv_zixuan.setAdapter(myAdapter);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            iv_add_zixuan.setVisibility(View.VISIBLE);
                            rv_zixuan.setVisibility(View.GONE);
                            rv_data.setVisibility(View.GONE);
                        }

                    } else if (type.equals("2")) {
                        iv_add_zixuan.setVisibility(View.GONE);
                        rv_zixuan.setVisibility(View.GONE);
                        rv_data.setVisibility(View.VISIBLE);
                        myAdapter = new MyAdapter(QuotationsActivity.this, ShangQiBean.getInstance().getDataBeanList());
                        rv_data.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else if (type.equals("3")) {
                        iv_add_zixuan.setVisibility(View.GONE);
                        rv_zixuan.setVisibility(View.GONE);
                        rv_data.setVisibility(View.VISIBLE);
                        myAdapter = new MyAdapter(QuotationsActivity.this, DaShangBean.getInstance().getDataBeanList());
                        rv_data.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else if (type.equals("4")) {
                        iv_add_zixuan.setVisibility(View.GONE);
                        rv_zixuan.setVisibility(View.GONE);
                        rv_data.setVisibility(View.VISIBLE);
                        myAdapter = new MyAdapter(QuotationsActivity.this, ZhengShangBean.getInstance().getDataBeanList());
                        rv_data.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else if (type.equals("5")) {
                        iv_add_zixuan.setVisibility(View.GONE);
                        rv_zixuan.setVisibility(View.GONE);
                        rv_data.setVisibility(View.VISIBLE);
                        myAdapter = new MyAdapter(QuotationsActivity.this, ZhongShangBean.getInstance().getDataBeanList());
                        rv_data.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                case SHOW_MD_RESULT:
                    // The object is MdThread's one-key JSON, for example
                    // {"eTick.X1":{"lastPrice":10.5,...}}, so the key set normally holds a single
                    // topic.
                    String jsonStr = (String) msg.obj;
                    Log.e("a", jsonStr);
                    Map<String, Object> JsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(jsonStr);
                    Set<String> keys = JsonStrToMap.keySet();
                    for (String key : keys) {
                        try {
                            DataBean dataBean = null;
                            // Only the current tab's list is searched, so ticks for topics from
                            // other lists that are still subscribed are dropped here.
                            if (isZixun) {
                                for (int i = 0; i < SearchBean.getInstance().getDataBeanList().size(); i++) {
                                    dataBean = SearchBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";
                                    // An exact "eTick.<id>" match updates that row's bean and ends
                                    // handling of the message. A ".local" match below updates the
                                    // same fields but keeps scanning, so later rows with the same
                                    // ID are also updated.
                                    if (inst_code.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        // The double is converted through its decimal text to a
                                        // float, for example 3520.2 becomes 3520.2f; the float
                                        // keeps about seven significant digits.
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        // The cast truncates toward zero, so an open interest of
                                        // 12345.9 becomes 12345.
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                        break dispatch;
                                    } else if (inst_code1.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (isShangQi) {
                                for (int i = 0; i < ShangQiBean.getInstance().getDataBeanList().size(); i++) {
                                    dataBean = ShangQiBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";
                                    if (inst_code.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                        break dispatch;
                                    } else if (inst_code1.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (isDalian) {
                                for (int i = 0; i < DaShangBean.getInstance().getDataBeanList().size(); i++) {
                                    dataBean = DaShangBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";
                                    if (inst_code.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                        break dispatch;
                                    } else if (inst_code1.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (isZhenZhou) {
                                for (int i = 0; i < ZhengShangBean.getInstance().getDataBeanList().size(); i++) {
                                    dataBean = ZhengShangBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";
                                    if (inst_code.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                        break dispatch;
                                    } else if (inst_code1.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (isZhongJin) {
                                for (int i = 0; i < ZhongShangBean.getInstance().getDataBeanList().size(); i++) {
                                    dataBean = ZhongShangBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";
                                    if (inst_code.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                        break dispatch;
                                    } else if (inst_code1.equals(key)) {
                                        JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                        double lastPrice = jsonObject1.getDouble("lastPrice");
                                        float last_Price = Float.parseFloat(String.valueOf(lastPrice));
                                        dataBean.setLastPrice(last_Price);

                                        double preSettlementPrice = jsonObject1.getDouble("preSettlementPrice");
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(preSettlementPrice));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);

                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);

                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);

                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // A missing or non-numeric field throws here; setters that already ran
                            // keep their new values, and the remaining keys are still processed.
                            e.printStackTrace();
                        }

                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Adapter
     */

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * The adapter keeps the list reference it was given, not a copy, so the handler's in-place
         * bean updates show after notifyDataSetChanged.
         */
        private Context context;
        private List<DataBean> databeanList;

        public MyAdapter(Context context, List<DataBean> databeanList) {

            this.context = context;
            this.databeanList = databeanList;

        }

        public void updateListView(List<DataBean> databeanList) {
            this.databeanList = databeanList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated root is cast to ViewGroup, so the items layout must have a ViewGroup
            // root. Passing the parent with attachToRoot false applies its layout params without
            // attaching the view.
            return new ViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.items, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position, databeanList.get(position));
        }

        @Override
        public int getItemCount() {
            return databeanList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * tv_ups_downs shows change or change-percent per isclick_one, and tv_rise_fall shows
             * open interest or volume per isclick_two.
             */
            TextView tv_id;//合约代码
            TextView tv_price;//最新价
            TextView tv_ups_downs;//涨跌
            TextView tv_rise_fall;//持仓量/成交量
            TextView tv_name;//合约名称
            LinearLayout lin_name_code;

            public ViewHolder(ViewGroup itemView) {
                super(itemView);
                //合约代码
                tv_id = (TextView) itemView.findViewById(R.id.tv_id);
                //最新价
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                //涨跌
                tv_ups_downs = (TextView) itemView.findViewById(R.id.tv_ups_downs);
                //持仓量/成交量
                tv_rise_fall = (TextView) itemView.findViewById(R.id.tv_rise_fall);
                //合约名
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);

                lin_name_code = (LinearLayout) itemView.findViewById(R.id.lin_name_code);
            }

            /**
             * Worked example: last 3520 with pre-settlement 3500 gives f1 = 20, shown as "20.00"
             * on a red background. f3 = 20/3500 = 0.005714 and f4 = 0.5714, formatted as "0.57",
             * so percent mode shows "0.57%".
             */
            public void bind(int pos, DataBean dataBean) {
                tv_id.setText(dataBean.getInstrumentID());
                tv_name.setText(dataBean.getInstrumentName());

                //精确小数点后两位
                DecimalFormat df = new DecimalFormat("0.00");
                // A last price of exactly 0 is treated as no tick yet, so all three values show
                // "--" on the gray background.
                if (dataBean.getLastPrice() == 0) {
                    tv_price.setText("--");
                    tv_ups_downs.setText("--");
                    tv_rise_fall.setText("--");
                    tv_ups_downs.setBackgroundResource(R.drawable.gray_ping_style);

                } else {
                    //    涨跌，涨跌%
                    tv_price.setText(dataBean.getLastPrice() + "");
                    float f1 = dataBean.getLastPrice() - dataBean.getPreSettlementPrice();

                    // Only a strictly positive change gets the red style; zero and negative
                    // changes get the blue style.
                    if (f1 > 0) {
                        tv_ups_downs.setBackgroundResource(R.drawable.price_red_style);
                    } else {
                        tv_ups_downs.setBackgroundResource(R.drawable.price_blue_style);
                    }
                    float f2 = dataBean.getPreSettlementPrice();
                    // Float division does not throw: a pre-settlement price of 0 yields infinity
                    // or NaN, which DecimalFormat then prints as its special symbols.
                    float f3 = f1 / f2;
                    float f4 = f3 * 100;

                    // DecimalFormat rounds half-even by default, so 0.125 formats as "0.12".
                    String f5 = df.format(f4);
                    if (isclick_one == 0) {
                        tv_ups_downs.setText(df.format(f1) + "");
                    } else if (isclick_one == 1) {
                        tv_ups_downs.setText(f5 + "%");
                    }
                    //    持仓量，成交量
                    if (isclick_two == 0) {
                        tv_rise_fall.setText(dataBean.getOpenInterest() + "");
                    } else if (isclick_two == 1) {
                        tv_rise_fall.setText(dataBean.getVolume() + "");
                    }
                }


                lin_name_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                tv_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                tv_rise_fall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                tv_ups_downs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Setting isSub before leaving makes onResume re-subscribe the watchlist when the
                // user returns. The extras come from the bean as it was when the row was bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSub = 1;
                        Intent intent = new Intent(QuotationsActivity.this, QuotationsDetailsActivity.class);
                        intent.putExtra("InstrumentID", dataBean.getInstrumentID());
                        intent.putExtra("InstrumentName", dataBean.getInstrumentName());
                        intent.putExtra("ExchangeId", dataBean.getExchangeID());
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
     * 获取行情推送
     */


    public class MdThread extends Thread {
        /**
         * Set false in onDestroy. The loop tests it only between messages, so stopping depends on
         * recv throwing once the context is terminated.
         */
        public boolean flag = true;

        @Override
        public void run() {
            try {
                while (flag) {

                    byte[] bLtp = null;
                    // The first frame is the topic, kept as text for the JSON key; it is a prefix
                    // of a subscribed "eTick.<id>".
                    bLtp = sub_md.recv();
                    //头信息
                    String[] split = {new String(bLtp), null};
                    // Every further frame is decoded, but only the last one survives in json,
                    // which is built as {"<topic>":<decoded text>}. A message with no further
                    // frames leaves json unchanged, so the previous tick is posted again.
                    while (sub_md.hasReceiveMore()) {
                        //获取数据
                        bLtp = sub_md.recv();
                        try {
                            //转换为json
                            String str = messagePack.read(bLtp).toString();
                            json = "{\"" + split[0] + "\":" + str + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each multi-frame message produces exactly one post to the handler, which
                    // applies it on the main thread.
                    Message msg = new Message();
                    msg.what = SHOW_MD_RESULT;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception from the sockets, including the one thrown after context
                // termination, ends the loop and falls through to closing both sockets.
                e.printStackTrace();
            }
            sub_md.close();
            req_md.close();
        }
    }


    //取消自选订阅
    public void unSubScribeZiXuan() {
        // Removes each watchlist topic prefix on a background thread; a null list is skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SearchBean.getInstance().getDataBeanList() != null) {
                    for (int i = 0; i < SearchBean.getInstance().getDataBeanList().size(); i++) {
                        String eTick = "eTick." + SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                        sub_md.unsubscribe(eTick.getBytes());
                        Log.e("xizuan", "eTick");
                    }
                }

            }
        }).start();
    }

    //取消上期订阅
    public void unSubScribeShangQi() {
        // Removes the ShangQiBean list's topics on a background thread, logging each one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ShangQiBean.getInstance().getDataBeanList().size(); i++) {
                    String eTick = "eTick." + ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                    sub_md.unsubscribe(eTick.getBytes());
                    Log.e("shangqi", eTick);

                }
            }
        }).start();
    }

    //取消大商订阅
    public void unSubScribeDaShang() {
        // Removes the DaShangBean list's topics on a background thread, logging each one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < DaShangBean.getInstance().getDataBeanList().size(); i++) {
                    String eTick = "eTick." + DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                    sub_md.unsubscribe(eTick.getBytes());
                    Log.e("dashang", eTick);
                }
            }
        }).start();
    }

    //取消郑商订阅
    public void unSubScribeZhengShang() {
        // Removes the ZhengShangBean list's topics on a background thread, logging each one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ZhengShangBean.getInstance().getDataBeanList().size(); i++) {
                    String eTick = "eTick." + ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                    sub_md.unsubscribe(eTick.getBytes());
                    Log.e("zhengzhou", eTick);
                }
            }
        }).start();
    }

    //取消中金订阅
    public void unSubScribeZhongShang() {
        // Removes the ZhongShangBean list's topics on a background thread, logging each one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ZhongShangBean.getInstance().getDataBeanList().size(); i++) {
                    String eTick = "eTick." + ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                    sub_md.unsubscribe(eTick.getBytes());
                    Log.e("zhongjin", eTick);
                }
            }
        }).start();
    }

    /**
     * Drops all five lists' subscriptions whenever the screen leaves the foreground; isSub = 1
     * tells onResume to re-subscribe the watchlist, and the exchange lists are re-subscribed there
     * in any case.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        isSub = 1;
        unSubScribeZiXuan();
        unSubScribeShangQi();
        unSubScribeDaShang();
        unSubScribeZhengShang();
        unSubScribeZhongShang();

    }

    /**
     * Unsubscribes all lists, signals both threads to stop, then unregisters the receiver and the
     * network listener. context.term() runs on its own thread because it blocks until every socket
     * is closed, which happens only when the receive loop exits.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubScribeZiXuan();
        unSubScribeShangQi();
        unSubScribeDaShang();
        unSubScribeZhengShang();
        unSubScribeZhongShang();
        // Terminating the context makes the receive loop's recv throw; the loop then closes both
        // sockets, which lets term() finish. TestThread stops after its current 15-second sleep.
        mdThread.flag = false;
        testThread.flag = false;
        relaseRegisterUpdateReceiver();
        NetBroadcastReceiver.mListeners.remove(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                context.term();
            }
        }).start();
    }

    /**
     * Must run once before relaseRegisterUpdateReceiver, because unregistering a receiver that was
     * never registered throws.
     */
    private void registerUpdateBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update");
        registerReceiver(updateReceiver, intentFilter);

    }

    private void relaseRegisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra sets zixuan to 0, which turns off the watchlist reload
            // in onResume.
            zixuan = intent.getIntExtra("zixuan", 0);
        }
    }

    /**
     * Refreshes the top quotes every 15 seconds, first after one full interval. getTopData only
     * issues the asynchronous request, so each iteration returns quickly.
     */
    public class TestThread extends Thread {
        boolean flag = true;

        @Override
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1000 * 15);
                    getTopData();
                    System.out.println("十五秒运行一次");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
