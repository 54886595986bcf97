/*
 * Runs a market quote screen with a watchlist page and four exchange pages, chosen by a radio
 * group, above a row of three index quotes that an HTTP GET fills at start, every 15 seconds and
 * when the network comes back. Choosing a page unsubscribes the other pages' tick topics, points
 * the shared adapter at that page's singleton DataBean list and, on a worker thread, subscribes
 * every instrument on two ZeroMQ SUB sockets while sending one MessagePack request per instrument
 * on the paired REQ sockets. Two receiver threads, each started once, turn each multipart tick
 * into a one-key JSON string and post it to the main-thread handler, which copies the fields into
 * the matching DataBean and refreshes the list.
 */
package com.jallerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.app.MyApp;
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
 * 行情主页面界面
 */
@ContentView(R.layout.activity_quotation)
public class QuotationsActivitys extends SwipeBackActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, NetBroadcastReceiver.netEventHandler {
    //用来判断顶部涨跌和点击涨跌，成交量和持仓量是否切换的标识
    int isclick_one = 0;
    /**
     * isclick_one picks what the first changing column shows: 0 the price change, 1 the change in
     * percent. isclick_two picks the second column: 0 open interest, 1 volume. The two header
     * click handlers in onCreate flip these values and refresh the adapter, and MyAdapter's bind
     * reads them for every row it draws.
     */
    int isclick_two = 0;
    //回到首页
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    //搜索
    @ViewInject(R.id.iv_search)
    private ImageView iv_search;
    //二级界面选择切换
    @ViewInject(R.id.rg_hangqing)
    private RadioGroup rg_hangqing;
    //自选
    @ViewInject(R.id.rb_zixuan)
    private RadioButton rb_zixuan;
    //上期所
    @ViewInject(R.id.rb_shanghai)
    private RadioButton rb_shanghai;
    //大商所
    @ViewInject(R.id.rb_dalian)
    private RadioButton rb_dalian;
    //郑州商所
    @ViewInject(R.id.rb_zhengzhou)
    private RadioButton rb_zhengzhou;
    //中金所
    @ViewInject(R.id.rb_zhongjin)
    private RadioButton rb_zhongjin;
    //跳转logo
    @ViewInject(R.id.iv_add_zixuan)
    ImageView iv_add_zixuan;
    //自选
    @ViewInject(R.id.rv_zixuan)
    private RecyclerView rv_zixuan;
    //中主力数据
    @ViewInject(R.id.rv_data)
    private RecyclerView rv_data;
    //沪最新价
    @ViewInject(R.id.tv_hu_price)
    private TextView tv_hu_price;
    //沪涨跌额
    @ViewInject(R.id.tv_hu_ups_downs)
    private TextView tv_hu_ups_downs;
    //沪涨跌幅
    @ViewInject(R.id.tv_hu_rise_fall)
    private TextView tv_hu_rise_fall;
    //商最新价
    @ViewInject(R.id.tv_shang_price)
    private TextView tv_shang_price;
    //商涨跌额
    @ViewInject(R.id.tv_shang_ups_downs)
    private TextView tv_shang_ups_downs;
    //商涨跌幅
    @ViewInject(R.id.tv_shang_rise_fall)
    private TextView tv_shang_rise_fall;
    //创最新价
    @ViewInject(R.id.tv_zhong_price)
    private TextView tv_zhong_price;
    //创涨跌额
    @ViewInject(R.id.tv_zhong_ups_downs)
    private TextView tv_zhong_ups_downs;
    //创涨跌幅
    @ViewInject(R.id.tv_zhong_rise_fall)
    private TextView tv_zhong_rise_fall;
    //用户名
    String usename;
    //密码
    String password;
    //zeromq
    ZMQ.Socket sub_md;
    /**
     * The sockets without the s suffix carry the plain eTick.<id> topics and those with it carry
     * the eTick.<id>.local topics. Each SUB socket is drained by its own receiver thread, and each
     * REQ socket takes the per-instrument request sent by the matching subscribe method, which
     * waits for a reply before moving on.
     */
    ZMQ.Socket req_md;
    ZMQ.Socket sub_mds;
    ZMQ.Socket req_mds;
    //消息打包
    MessagePack messagePack;
    //字符串的json字符串
    String datas;
    String token;
    /**
     * Holds the last JSON text built by either receiver thread. Both threads write it and then
     * copy it into the Message they post, so each post carries whatever value the field holds at
     * that moment, which can be text built earlier if the newest frame failed to decode.
     */
    String json;
    /**
     * Reused by both click targets that open AddOptionaslActivity; each click replaces it with a
     * new Intent.
     */
    Intent intent;
    //适配器
    MyAdapter myAdapter;
    //切换字符串
    @ViewInject(R.id.tv_qiehuan_one)
    TextView tv_qiehuan_one;
    /**
     * The header click handlers toggle by comparing these labels' text with 涨跌 / 涨跌% and 持仓量 /
     * 成交量, so each label must start with one of its two texts, or a tap changes neither the label
     * nor the flag.
     */
    @ViewInject(R.id.tv_qiehuan_two)
    TextView tv_qiehuan_two;

    /**
     * Tapping this row toggles the first changing column between price change and percent; the
     * next row toggles the second between open interest and volume.
     */
    @ViewInject(R.id.lin_qiehuan_one)
    LinearLayout lin_qiehuan_one;
    @ViewInject(R.id.lin_qiehuan_two)
    LinearLayout lin_qiehuan_two;
    //自选改变的标识
    int zixuan;
    //用来标记radioButton改变选中状态时的判断标识
    boolean isZixun = true;
    /**
     * After construction and after every branch of onCheckedChanged exactly one of these five
     * flags is true. The handler, onNetChange, onResume and the tests inside onCheckedChanged all
     * branch on them to pick the current page's singleton list.
     */
    boolean isShangQi = false;
    boolean isDalian = false;
    boolean isZhenZhou = false;
    boolean isZhongJin = false;
    /**
     * Registered in onCreate for the update action; onReceive only stores the zixuan extra, which
     * onResume then checks on the watchlist page.
     */
    UpdateReceiver updateReceiver = new UpdateReceiver();
    //用来判断自选界面是否改变的标记
    int zx_sub = 0;
    //用来标记行情推送线程是否已启动（只启动一次）
    boolean isStart = false;
    /**
     * Each flag guards one Thread.start call, because a Thread object can be started only once and
     * a second start throws IllegalThreadStateException; isStart covers mdThread and isStarts
     * covers mdThreads.
     */
    boolean isStarts = false;


    //记录各页面订阅的合约数量
    List<Integer> mListZX = new ArrayList<Integer>();
    /**
     * Each list records that its page has subscribed since it was last cleared by appending that
     * page's list size. Only size() > 0 is ever read, so the stored numbers don't matter. Example:
     * getMainForceData(1) with 30 instruments appends 30 to mListSQ; a second call appends 30
     * again, giving size 2.
     */
    List<Integer> mListSQ = new ArrayList<Integer>();
    List<Integer> mListDL = new ArrayList<Integer>();
    List<Integer> mListZS = new ArrayList<Integer>();
    List<Integer> mListZJ = new ArrayList<Integer>();
    //本地行情主站推送
    MdThread mdThread;
    /**
     * mdThreads drains sub_mds and mdThread drains sub_md. Both are only created in onCreate; the
     * first getMdSubscribes and getMdSubscribe calls start them, so no tick is read before a page
     * has subscribed.
     */
    MdThreads mdThreads;
    //定时刷新顶部数据
    TestThread testThread;

    /**
     * The what code used by both receiver threads for every tick message; the handler reacts to no
     * other code.
     */
    public static final int SHOW_MD_RESULT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //手机状态栏显示白色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black1));
            window.setNavigationBarColor(Color.BLACK);
        }
        // sub_md, req_md, sub_mds and req_mds are all assigned when getConnectMd returns, before
        // any subscribe call.
        getConnectMd();
        // One MessagePack instance is shared by both subscribe methods, which pack requests with
        // it, and by both receiver threads, which unpack tick frames with it.
        messagePack = new MessagePack();
        token = PrefUtils.getString("Token", "", this);
        datas = PrefUtils.getString("jsonStrToMap", "", this);
        // This keeps at most the first 6 characters of the stored user name.
        usename = PrefUtils.getString("USER_NAME", "", this);
        // Example: a stored name abcdefgh becomes abcdef, abc stays abc, and the empty default
        // stays empty without throwing.
        usename = usename.substring(0, Math.min(6, usename.length()));
        password = PrefUtils.getString("PASSWORD", "", this);
        iv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_add_zixuan.setOnClickListener(this);
        // The listener is set before the check below, so if checking the watchlist button changes
        // the group's state, the watchlist branch of onCheckedChanged runs and loads that page.
        rg_hangqing.setOnCheckedChangeListener(this);
        //默认为自选界面
        rb_zixuan.setChecked(true);
        // TestThread sleeps 15 seconds before its first call, so the first fill of the top row
        // comes from the direct getTopData call below.
        testThread = new TestThread();
        testThread.start();
        // Both receiver threads are only constructed here; they are started by the first subscribe
        // call on their socket, guarded by isStart and isStarts.
        mdThread = new MdThread();
        mdThreads = new MdThreads();
        //请求顶部数据
        getTopData();
        //得到自选行情数据
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The worker thread only hands getOptionalData back to the main thread
                        // because it touches views; since runOnUiThread is called off the main
                        // thread it queues the work, so it runs after onCreate has returned.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getOptionalData();
                            }
                        });
                    }
                }
        ).start();
        // Adds this activity to the static listener list that drives onNetChange; onDestroy
        // removes it again.
        NetBroadcastReceiver.mListeners.add(this);
        registerUpdateBoradcastReceiver();
        // Example: with the label showing 涨跌, a tap sets it to 涨跌% and isclick_one to 1, and every
        // row redraws its change as a percent; a second tap restores 涨跌 and 0.
        lin_qiehuan_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_qiehuan_one.getText().toString().equals("涨跌")) {
                    tv_qiehuan_one.setText("涨跌%");
                    isclick_one = 1;
                    // myAdapter is only assigned once a page has loaded with a non-null list, and
                    // this call relies on that having happened before the header is tapped.
                    myAdapter.notifyDataSetChanged();
                } else if (tv_qiehuan_one.getText().toString().equals("涨跌%")) {
                    tv_qiehuan_one.setText("涨跌");
                    isclick_one = 0;
                    myAdapter.notifyDataSetChanged();
                }

            }
        });
        // Example: with the label showing 持仓量, a tap sets it to 成交量 and isclick_two to 1, so rows
        // show volume; tapping again restores 持仓量 and open interest.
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
    }

    /**
     * Gets the two SUB/REQ socket pairs from the MyApp instance: first the pair for the .local
     * topics, then the pair for the plain topics.
     */
    private void getConnectMd() {
        // run() is called on the Thread object instead of start(), so each body executes on the
        // calling thread, in order, and all four sockets are assigned before this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sub_mds = MyApp.getInstance().initSubMdSZMQ();
                req_mds = MyApp.getInstance().initReqMdSZMQ();
            }
        }).run();
        //初始化zeromq订阅推送行情数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                sub_md = MyApp.getInstance().initSubMdZMQ();
                //初始化本地行情主站请求连接
                req_md = MyApp.getInstance().initReqMdZMQ();
            }
        }).run();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == rb_zixuan.getId()) {
            // zx_sub = 1 records that the watchlist page has been chosen at least once, which lets
            // onResume resubscribe its plain topics; nothing in this class sets it back to 0.
            zx_sub = 1;
            // The flags are set before the tests below, so each isXxx != true check reads the new
            // state: every other page with a non-empty counter is unsubscribed, while the chosen
            // page's own counter is not tested, so its topics are left alone.
            isZixun = true;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = false;
            if (mListSQ.size() > 0 && isShangQi != true) {
                unSubScribeShangQi();
            }
            if (mListDL.size() > 0 && isDalian != true) {
                unSubScribeDaShang();
            }
            if (mListZS.size() > 0 && isZhenZhou != true) {
                unSubScribeZhengShang();
            }
            if (mListZJ.size() > 0 && isZhongJin != true) {
                unSubScribeZhongShang();
            }
            // The flag was set just above, so this block always runs; clearing the other counters
            // after their unsubscribe calls keeps onPause and later page changes from
            // unsubscribing those pages again.
            if (isZixun) {
                mListSQ.clear();
                mListDL.clear();
                mListZS.clear();
                mListZJ.clear();
                // Reloads the watchlist, which appends to mListZX and sends the subscribe requests
                // again on a worker thread.
                getOptionalData();
            }
        } else if (checkedId == rb_shanghai.getId()) {
            isZixun = false;
            isShangQi = true;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = false;
            // isZixun was just set to false, so the watchlist's plain topics are removed whenever
            // mListZX is non-empty, which is the case after any earlier getOptionalData call with
            // a non-null list.
            if (mListZX.size() > 0 && isZixun != true) {
                unSubScribeZiXuan();
            }
            if (mListDL.size() > 0 && isDalian != true) {
                unSubScribeDaShang();
            }
            if (mListZS.size() > 0 && isZhenZhou != true) {
                unSubScribeZhengShang();
            }
            if (mListZJ.size() > 0 && isZhongJin != true) {
                unSubScribeZhongShang();
            }
            if (isShangQi) {
                mListZX.clear();
                mListDL.clear();
                mListZS.clear();
                mListZJ.clear();
                // Type 1 selects the ShangQiBean list; the branches below pass 2, 3 and 4 for the
                // DaShangBean, ZhengShangBean and ZhongShangBean lists.
                getMainForceData(1);
            }
        } else if (checkedId == rb_dalian.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = true;
            isZhenZhou = false;
            isZhongJin = false;
            if (mListZX.size() > 0 && isZixun != true) {
                unSubScribeZiXuan();
            }
            if (mListSQ.size() > 0 && isShangQi != true) {
                unSubScribeShangQi();
            }
            if (mListZS.size() > 0 && isZhenZhou != true) {
                unSubScribeZhengShang();
            }
            if (mListZJ.size() > 0 && isZhongJin != true) {
                unSubScribeZhongShang();
            }
            if (isDalian) {
                mListZX.clear();
                mListSQ.clear();
                mListZS.clear();
                mListZJ.clear();
                // Same pattern for the DaShangBean page: the other four counters are cleared and
                // type 2 loads and subscribes this page.
                getMainForceData(2);
            }
        } else if (checkedId == rb_zhengzhou.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = true;
            isZhongJin = false;
            if (mListZX.size() > 0 && isZixun != true) {
                unSubScribeZiXuan();
            }
            if (mListSQ.size() > 0 && isShangQi != true) {
                unSubScribeShangQi();
            }
            if (mListDL.size() > 0 && isDalian != true) {
                unSubScribeDaShang();
            }
            if (mListZJ.size() > 0 && isZhongJin != true) {
                unSubScribeZhongShang();
            }
            if (isZhenZhou) {
                mListZX.clear();
                mListSQ.clear();
                mListDL.clear();
                mListZJ.clear();
                // Same pattern for the ZhengShangBean page, loaded with type 3.
                getMainForceData(3);
            }
        } else if (checkedId == rb_zhongjin.getId()) {
            isZixun = false;
            isShangQi = false;
            isDalian = false;
            isZhenZhou = false;
            isZhongJin = true;
            if (mListZX.size() > 0 && isZixun != true) {
                unSubScribeZiXuan();
            }
            if (mListSQ.size() > 0 && isShangQi != true) {
                unSubScribeShangQi();
            }
            if (mListDL.size() > 0 && isDalian != true) {
                unSubScribeDaShang();
            }
            if (mListZS.size() > 0 && isZhenZhou != true) {
                unSubScribeZhengShang();
            }
            if (isZhongJin) {
                mListZX.clear();
                mListSQ.clear();
                mListDL.clear();
                mListZS.clear();
                // Same pattern for the ZhongShangBean page, loaded with type 4.
                getMainForceData(4);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The search icon and the add icon both open AddOptionaslActivity; ids not listed here
        // fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                intent = new Intent(this, AddOptionaslActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_add_zixuan:
                intent = new Intent(this, AddOptionaslActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onNetChange() {
        // getNetworkState is called once per test, so up to three times. A result of 0 only shows
        // the disconnect toast; 2 and 1 both reload the top row and then the page whose flag is
        // set; any other value does nothing.
        if (NetUtil.getNetworkState(this) == 0) {
            SuccessToast.showToast(this, "网络断开");
        } else if (NetUtil.getNetworkState(this) == 2) {
            SuccessToast.showToast(this, "手机网络连接");
            getTopData();
            // The chain follows the page flags, so only the current page reloads. getOptionalData
            // and getMainForceData each append to that page's counter and send every subscribe
            // request again.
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
     * 请求沪联跌额数据
     */
    private void getTopData() {
        // One GET asks for three index codes; the callback splits the whole reply text on commas
        // and reads values at fixed positions from the resulting array.
        String url = Constant.SERVER_URL + "/list=s_sh000300,s_sh000016,s_sh000905";
        final RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply must split into at least 14 fields: positions 1 to 3 fill the 沪 row, 6
                // to 8 the 商 row and 11 to 13 the 创 row. A shorter reply makes the array indexing
                // throw ArrayIndexOutOfBoundsException inside the callback.
                String[] sourceStrArray = result.split(",");
                // Every pass of the loop reads the same fixed positions, so the views end up in
                // the same state as after a single pass.
                for (int i = 0; i < sourceStrArray.length; i++) {
                    double huPrice = BigDecimalUtils.formatDouble2(sourceStrArray[1]);
                    // The double is appended to an empty string, so it shows Java's default double
                    // text, such as 3512.3; the next two values get a % suffix.
                    tv_hu_price.setText(huPrice + "");
                    double huUpsDowns = BigDecimalUtils.formatDouble2(sourceStrArray[2]);
                    tv_hu_ups_downs.setText(huUpsDowns + "%");
                    double huRiseFall = BigDecimalUtils.formatDouble2(sourceStrArray[3]);
                    tv_hu_rise_fall.setText(huRiseFall + "%");
                    // Color follows the sign of the second field: above 0 all three views of the
                    // row turn red, and 0 or below turns them green. Example: 12.5 gives red, 0.0
                    // and -3.2 give green. The other two rows use the same rule.
                    if (huUpsDowns > 0) {
                        tv_hu_price.setTextColor(getResources().getColor(R.color.red));
                        tv_hu_ups_downs.setTextColor(getResources().getColor(R.color.red));
                        tv_hu_rise_fall.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_hu_price.setTextColor(getResources().getColor(R.color.green));
                        tv_hu_ups_downs.setTextColor(getResources().getColor(R.color.green));
                        tv_hu_rise_fall.setTextColor(getResources().getColor(R.color.green));
                    }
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

            // Errors and cancellations are ignored, so the row keeps its previous text until the
            // next 15-second refresh or network change.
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

    /**
     * 得到自选行情数据
     */
    private void getOptionalData() {
        // With no watchlist, or an empty one, the add button is shown and both lists are hidden.
        // With none, no subscription is made and mListZX stays empty.
        if (SearchBean.getInstance().getDataBeanList() != null) {
            // Getting here means the list is non-null; the size is logged even when it is 0.
            Log.e("size==", SearchBean.getInstance().getDataBeanList().size() + "");
            //判断自选界面是否有添加
            if (SearchBean.getInstance().getDataBeanList().size() > 0) {
                rv_zixuan.setVisibility(View.VISIBLE);
                rv_data.setVisibility(View.GONE);
                iv_add_zixuan.setVisibility(View.GONE);
            } else {
                rv_zixuan.setVisibility(View.GONE);
                rv_data.setVisibility(View.GONE);
                iv_add_zixuan.setVisibility(View.VISIBLE);
            }
            // The size is appended even when it is 0, so any call with a non-null list makes
            // mListZX non-empty and lets onPause and the next page change unsubscribe the
            // watchlist topics.
            mListZX.add(SearchBean.getInstance().getDataBeanList().size());
            // The adapter wraps the singleton list itself, so the handler's in-place DataBean
            // updates appear on the next notifyDataSetChanged.
            myAdapter = new MyAdapter(QuotationsActivitys.this, SearchBean.getInstance().getDataBeanList());
            rv_zixuan.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
            // The subscribe methods block on REQ replies, so they run off the main thread.
            // getMdSubscribes runs first, so the .local subscriptions and their receiver thread
            // are set up before the plain ones.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sockets are already assigned by getConnectMd; this only
                                // pauses 500 ms before the first subscribe.
                                Thread.sleep(500);
                                getMdSubscribes(SearchBean.getInstance().getDataBeanList());
                                getMdSubscribe(SearchBean.getInstance().getDataBeanList());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            ).start();
        } else {
            iv_add_zixuan.setVisibility(View.VISIBLE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.GONE);
        }
    }

    /**
     * 设置请求主力数据数据
     * 1、上期所
     * 2、大商所
     * 3、郑州商所
     * 4、中金所
     */
    private void getMainForceData(final int type) {
        // Every type hides the watchlist views, shows rv_data, appends the list size to its
        // counter, rebinds the adapter and subscribes on a worker thread, without the 500 ms pause
        // getOptionalData uses. A type outside 1 to 4 changes nothing.
        if (type == 1) {
            iv_add_zixuan.setVisibility(View.GONE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.VISIBLE);
            // getDataBeanList() is dereferenced here without a null check, so the exchange lists
            // must already be loaded when a page is chosen.
            mListSQ.add(ShangQiBean.getInstance().getDataBeanList().size());
            myAdapter = new MyAdapter(QuotationsActivitys.this, ShangQiBean.getInstance().getDataBeanList());
            rv_data.setAdapter(myAdapter);
            // Runs both subscribe methods off the main thread because each waits for a reply per
            // instrument; their synchronized modifier makes overlapping calls from several such
            // threads run one at a time.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            getMdSubscribes(ShangQiBean.getInstance().getDataBeanList());
                            getMdSubscribe(ShangQiBean.getInstance().getDataBeanList());
                        }
                    }
            ).start();
        } else if (type == 2) {
            iv_add_zixuan.setVisibility(View.GONE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.VISIBLE);
            // Same steps as type 1, using the DaShangBean list and the mListDL counter.
            mListDL.add(DaShangBean.getInstance().getDataBeanList().size());
            myAdapter = new MyAdapter(QuotationsActivitys.this, DaShangBean.getInstance().getDataBeanList());
            rv_data.setAdapter(myAdapter);
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            getMdSubscribes(DaShangBean.getInstance().getDataBeanList());
                            getMdSubscribe(DaShangBean.getInstance().getDataBeanList());
                        }
                    }
            ).start();
        } else if (type == 3) {
            iv_add_zixuan.setVisibility(View.GONE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.VISIBLE);
            // Same steps as type 1, using the ZhengShangBean list and the mListZS counter.
            mListZS.add(ZhengShangBean.getInstance().getDataBeanList().size());
            myAdapter = new MyAdapter(QuotationsActivitys.this, ZhengShangBean.getInstance().getDataBeanList());
            rv_data.setAdapter(myAdapter);
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            getMdSubscribes(ZhengShangBean.getInstance().getDataBeanList());
                            getMdSubscribe(ZhengShangBean.getInstance().getDataBeanList());
                        }
                    }
            ).start();
        } else if (type == 4) {
            iv_add_zixuan.setVisibility(View.GONE);
            rv_zixuan.setVisibility(View.GONE);
            rv_data.setVisibility(View.VISIBLE);
            // Same steps as type 1, using the ZhongShangBean list and the mListZJ counter.
            mListZJ.add(ZhongShangBean.getInstance().getDataBeanList().size());
            myAdapter = new MyAdapter(QuotationsActivitys.this, ZhongShangBean.getInstance().getDataBeanList());
            rv_data.setAdapter(myAdapter);
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            getMdSubscribes(ZhongShangBean.getInstance().getDataBeanList());
                            getMdSubscribe(ZhongShangBean.getInstance().getDataBeanList());
                        }
                    }
            ).start();
        }
    }

    /**
     * 请求订阅
     */
    private synchronized void getMdSubscribe(List<DataBean> dataBeanList) {
        // An empty list sends nothing, but the receiver thread is still started below.
        for (int i = 0; i < dataBeanList.size(); i++) {
            // Example: instrument ID ab01 gives the topic eTick.ab01. ZeroMQ subscriptions match
            // by prefix, so the SUB socket then accepts every message whose first frame starts
            // with those bytes.
            String eTick = "eTick." + dataBeanList.get(i).getInstrumentID();
            sub_md.subscribe(eTick.getBytes());
            List<String> list = new ArrayList<String>();
            // Each request is an MdLoginEntity named subscribeLocal carrying a one-element list
            // with the instrument ID and an empty map; getMdSubscribes sends the same shape on the
            // other REQ socket.
            MdLoginEntity mdEntity = new MdLoginEntity();
            mdEntity.setA_name("subscribeLocal");
            list.add(dataBeanList.get(i).getInstrumentID());
            mdEntity.setB_list(list);
            Map<String, String> map = new HashMap<String, String>();
            mdEntity.setC_map(map);
            byte[] outbytes = new byte[0];
            // outbytes starts empty and is only replaced if write succeeds; if write throws, the
            // send and recv are skipped for this instrument and the loop continues.
            try {
                outbytes = messagePack.write(mdEntity);
                // Reading the packed bytes straight back only produces the text logged on the next
                // line; nothing else uses it.
                String str = messagePack.read(outbytes).toString();
                Log.e("str", str);
                // Each request is sent with DONTWAIT and then immediately paired with a blocking
                // recv for the reply. The next request in the loop is only sent after that reply
                // arrives, so one slow reply holds up every instrument after it.
                req_md.send(outbytes, ZMQ.DONTWAIT);
                req_md.recv();
            } catch (Exception e) {
                // Any failure for one instrument is printed and the loop moves on to the next one,
                // so one bad ID does not stop the rest from being subscribed.
                e.printStackTrace();
            }
        }
        // The receiver thread starts only after the first batch of requests has been answered, and
        // only once for the life of the activity.
        if (isStart != true) {
            mdThread.start();
            isStart = true;
        }
    }

    /**
     * Same steps as getMdSubscribe on the .local socket pair; example: ID ab01 gives the topic
     * eTick.ab01.local. Both methods lock the same activity instance, so they also exclude each
     * other, not just repeated calls.
     */
    private synchronized void getMdSubscribes(List<DataBean> dataBeanList) {
        for (int i = 0; i < dataBeanList.size(); i++) {
            String eTicks = "eTick." + dataBeanList.get(i).getInstrumentID() + ".local";
            sub_mds.subscribe(eTicks.getBytes());
            List<String> list = new ArrayList<String>();
            MdLoginEntity mdEntity = new MdLoginEntity();
            mdEntity.setA_name("subscribeLocal");
            list.add(dataBeanList.get(i).getInstrumentID());
            mdEntity.setB_list(list);
            Map<String, String> map = new HashMap<String, String>();
            mdEntity.setC_map(map);
            byte[] outbytes = new byte[0];
            try {
                outbytes = messagePack.write(mdEntity);
                String str = messagePack.read(outbytes).toString();
                Log.e("str", str);
                // As in getMdSubscribe, each request is followed at once by a blocking recv, so
                // the next instrument waits for this reply.
                req_mds.send(outbytes, ZMQ.DONTWAIT);
                req_mds.recv();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Starts mdThreads on the first call only; later calls just add subscriptions that the
        // running thread already drains.
        if (isStarts != true) {
            mdThreads.start();
            isStarts = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // zixuan keeps the last value from the update broadcast and is not reset here, so once a 1
        // arrives, every resume on the watchlist page rebuilds the adapter and sends the subscribe
        // requests again. Unlike getOptionalData, this path does not append to mListZX.
        if (isZixun && zixuan == 1) {
            // This branch needs SearchBean's list to be non-null; getOptionalData is the path that
            // checks for null first.
            if (SearchBean.getInstance().getDataBeanList().size() > 0) {
                rv_zixuan.setVisibility(View.VISIBLE);
                rv_data.setVisibility(View.GONE);
                iv_add_zixuan.setVisibility(View.GONE);
                myAdapter = new MyAdapter(QuotationsActivitys.this, SearchBean.getInstance().getDataBeanList());
                rv_zixuan.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                getMdSubscribes(SearchBean.getInstance().getDataBeanList());
                                getMdSubscribe(SearchBean.getInstance().getDataBeanList());
                            }
                        }
                ).start();
            } else {
                rv_zixuan.setVisibility(View.GONE);
                rv_data.setVisibility(View.GONE);
                iv_add_zixuan.setVisibility(View.VISIBLE);
            }
        }
        //判断自选界面是否改变
        if (zx_sub == 1 && isZixun) {
            getSubZiXuan();
        }
        // The exchange pages resubscribe on every resume with no extra condition, since their flag
        // alone marks them as current.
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
     * Runs on a new thread and only calls subscribe on sub_md for each watchlist ID, with no
     * request on req_md. The null check matches getOptionalData's handling of an absent watchlist.
     */
    public void getSubZiXuan() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (SearchBean.getInstance().getDataBeanList() != null) {
                            for (int i = 0; i < SearchBean.getInstance().getDataBeanList().size(); i++) {
                                String eTick = "eTick." + SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                Log.e("onResume=eTick", eTick);
                                sub_md.subscribe(eTick.getBytes());
                            }
                        }
                    }
                }
        ).start();
    }

    /**
     * Resubscribes each ShangQiBean topic on sub_md from a new thread; the list must be non-null
     * because it is read without a check.
     */
    public void getSubShangQi() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < ShangQiBean.getInstance().getDataBeanList().size(); i++) {
                            String eTick = "eTick." + ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                            Log.e("onResume=eTick", eTick);
                            sub_md.subscribe(eTick.getBytes());
                        }
                    }
                }
        ).start();
    }

    /**
     * Same as getSubShangQi for the DaShangBean list.
     */
    public void getSubDaShang() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < DaShangBean.getInstance().getDataBeanList().size(); i++) {
                            String eTick = "eTick." + DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                            Log.e("onResume=eTick", eTick);
                            sub_md.subscribe(eTick.getBytes());
                        }
                    }
                }
        ).start();
    }

    /**
     * Same as getSubShangQi for the ZhengShangBean list.
     */
    public void getSubZhengShang() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < ZhengShangBean.getInstance().getDataBeanList().size(); i++) {
                            String eTick = "eTick." + ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                            Log.e("onResume=eTick", eTick);
                            sub_md.subscribe(eTick.getBytes());
                        }
                    }
                }
        ).start();
    }

    /**
     * Same as getSubShangQi for the ZhongShangBean list.
     */
    public void getSubZhongShang() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < ZhongShangBean.getInstance().getDataBeanList().size(); i++) {
                            String eTick = "eTick." + ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                            Log.e("onResume=eTick", eTick);
                            sub_md.subscribe(eTick.getBytes());
                        }
                    }
                }
        ).start();
    }

    /**
     * Removes each plain watchlist topic from sub_md on a new thread. The .local topics on sub_mds
     * stay subscribed, so their ticks can still reach the handler, which finds no matching key
     * when another page is current and changes nothing.
     */
    public void unSubScribeZiXuan() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (SearchBean.getInstance().getDataBeanList() != null) {
                            for (int i = 0; i < SearchBean.getInstance().getDataBeanList().size(); i++) {
                                String eTick = "eTick." + SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                sub_md.unsubscribe(eTick.getBytes());
                                Log.e("xizuan", eTick);
                            }
                        }
                    }
                }
        ).start();
    }

    /**
     * Same as unSubScribeZiXuan for the ShangQiBean list, without a null check, and with each
     * topic logged after it is removed.
     */
    public void unSubScribeShangQi() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < ShangQiBean.getInstance().getDataBeanList().size(); i++) {
                            String eTick = "eTick." + ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                            sub_md.unsubscribe(eTick.getBytes());
                            Log.e("shangqi", eTick);
                        }
                    }
                }
        ).start();
    }

    /**
     * Same as unSubScribeShangQi for the DaShangBean list.
     */
    public void unSubScribeDaShang() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < DaShangBean.getInstance().getDataBeanList().size(); i++) {
                            String eTick = "eTick." + DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                            sub_md.unsubscribe(eTick.getBytes());
                            Log.e("dashang", eTick);
                        }
                    }
                }
        ).start();
    }

    /**
     * Same as unSubScribeShangQi for the ZhengShangBean list.
     */
    public void unSubScribeZhengShang() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < ZhengShangBean.getInstance().getDataBeanList().size(); i++) {
                            String eTick = "eTick." + ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                            sub_md.unsubscribe(eTick.getBytes());
                            Log.e("zhengzhou", eTick);
                        }
                    }
                }
        ).start();
    }

    /**
     * Same as unSubScribeShangQi for the ZhongShangBean list.
     */
    public void unSubScribeZhongShang() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < ZhongShangBean.getInstance().getDataBeanList().size(); i++) {
                            String eTick = "eTick." + ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                            sub_md.unsubscribe(eTick.getBytes());
                            Log.e("zhongjin", eTick);
                        }
                    }
                }
        ).start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.e("onPause", "onPause");
        // Every page with a non-empty counter has its plain topics removed, not only the current
        // page. The counters are kept, so onResume decides what to add back from the page flags
        // instead.
        if (mListZX.size() > 0) {
            unSubScribeZiXuan();
        }
        if (mListSQ.size() > 0) {
            unSubScribeShangQi();
        }
        if (mListDL.size() > 0) {
            unSubScribeDaShang();
        }
        if (mListZS.size() > 0) {
            unSubScribeZhengShang();
        }
        if (mListZJ.size() > 0) {
            unSubScribeZhongShang();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flags stops each loop at its next check; closing the sockets makes the
        // blocking recv in the socket threads throw, so they end without waiting for a message.
        mdThread.flag = false;
        mdThreads.flag = false;
        sub_md.close();
        sub_mds.close();
        // TestThread leaves its loop only after its current 15-second sleep ends and, once that
        // happens, one more getTopData call.
        testThread.flag = false;
        // The receiver is registered in onCreate and unregistered here, once.
        relaseRegisterUpdateReceiver();
        // Removing the listener stops onNetChange from being called on this finished activity.
        NetBroadcastReceiver.mListeners.remove(this);
    }

    /**
     * 自选广播接受者
     */
    private void registerUpdateBoradcastReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with the action update reach updateReceiver.
        intentFilter.addAction("update");
        registerReceiver(updateReceiver, intentFilter);
    }

    private void relaseRegisterUpdateReceiver() {
        // Must run only once per registration: unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(updateReceiver);
    }

    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, so only a broadcast carrying zixuan = 1 makes onResume
            // rebuild the watchlist.
            zixuan = intent.getIntExtra("zixuan", 0);
        }
    }

    public class MdThreads extends Thread {
        public boolean flag = true;

        @Override
        public void run() {
            // The try wraps the whole loop, so the first exception of any kind, not only from a
            // closed socket, ends this thread for good.
            try {
                while (flag) {
                    // recv blocks until a message arrives, or throws once onDestroy closes the
                    // socket, which ends the loop.
                    byte[] bytes_1 = sub_mds.recv();
                    // Only names[0] is used; it holds the first frame as text, which is the topic,
                    // such as eTick.ab01.local.
                    String[] names = new String[2];
                    names[0] = new String(bytes_1);
                    // Every further frame of the same multipart message is decoded and overwrites
                    // json, so with several frames only the last is sent. Example: frames
                    // eTick.ab01.local and a packed map give json as {"eTick.ab01.local": followed
                    // by the decoded value's text and a closing brace.
                    while (sub_mds.hasReceiveMore()) {
                        byte[] bytes_2 = sub_mds.recv();
                        try {
                            String str = messagePack.read(bytes_2).toString();
                            json = "{\"" + names[0] + "\":" + str + "}";
                        } catch (Exception e) {
                            // A failed decode leaves json at its earlier value, and that earlier
                            // text is still posted below.
                            e.printStackTrace();
                        }
                    }
                    // A single-frame message leaves json unchanged, so the post repeats the
                    // previous text, or null if no frame has been decoded yet.
                    Message msg = new Message();
                    msg.what = SHOW_MD_RESULT;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 本地行情数据推送
     */
    public class MdThread extends Thread {
        /**
         * Same loop as MdThreads, reading sub_md, which carries the plain eTick.<id> topics; both
         * threads write the shared json field and post to the same handler.
         */
        public boolean flag = true;

        @Override
        public void run() {
            try {
                while (flag) {
                    byte[] bytes_1 = sub_md.recv();
                    String[] names = new String[2];
                    names[0] = new String(bytes_1);
                    while (sub_md.hasReceiveMore()) {
                        byte[] bytes_2 = sub_md.recv();
                        try {
                            String str = messagePack.read(bytes_2).toString();
                            json = "{\"" + names[0] + "\":" + str + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Message msg = new Message();
                    msg.what = SHOW_MD_RESULT;
                    msg.obj = json;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created as a field initializer, so it binds to the looper of the thread that builds the
     * activity, the main thread; this is where tick data reaches the views and the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_MD_RESULT:
                    String jsonStr = (String) msg.obj;
                    Log.e("a", jsonStr);
                    // The one-key JSON becomes a map from topic to value. Each key is matched
                    // against the current page's list, picked by the first true flag in the order
                    // watchlist, ShangQiBean, DaShangBean, ZhengShangBean, ZhongShangBean.
                    Map<String, Object> jsonMap = JsonStrToMapUtils.convertJsonStrToMap(jsonStr);
                    for (String k : jsonMap.keySet()) {
                        try {
                            if (isZixun) {
                                for (int i = 0; i < SearchBean.getInstance().getDataBeanList().size(); i++) {
                                    DataBean dataBean = SearchBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + SearchBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";
                                    // A plain key eTick.<id> updates that bean and returns from
                                    // handleMessage at once; a .local key eTick.<id>.local updates
                                    // it and keeps scanning, so a repeated ID later in the list
                                    // gets the same values. Each posted message has a single key,
                                    // so returning drops no other keys.
                                    if (inst_code.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        // lastPrice is read as a double, turned into its decimal
                                        // text and parsed as a float, so it is stored with float
                                        // precision; 3456.5 stays 3456.5, while 0.1 becomes the
                                        // nearest float.
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        // openInterest arrives as a double and the cast truncates
                                        // toward zero: 1234.9 is stored as 1234.
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        // getInt and getDouble throw JSONException when a field is
                                        // missing; the catch below then skips the rest, including
                                        // the refresh, while the setters that already ran keep
                                        // their new values.
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        // The whole list redraws, since the adapter is not told
                                        // which row changed.
                                        myAdapter.notifyDataSetChanged();
                                        return;
                                    } else if (inst_code1.equals(k)) {
                                        // The .local tick carries the same field set and is copied
                                        // the same way as the plain tick.
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (isShangQi) {
                                // Same matching and field copy as the watchlist branch, over the
                                // ShangQiBean list.
                                for (int i = 0; i < ShangQiBean.getInstance().getDataBeanList().size(); i++) {
                                    DataBean dataBean = ShangQiBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + ShangQiBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";

                                    if (inst_code.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        myAdapter.notifyDataSetChanged();
                                        return;
                                    } else if (inst_code1.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (isDalian) {
                                for (int i = 0; i < DaShangBean.getInstance().getDataBeanList().size(); i++) {
                                    DataBean dataBean = DaShangBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + DaShangBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";
                                    // For a plain key this branch copies only lastPrice,
                                    // preSettlementPrice, settlementPrice, openInterest and volume
                                    // before refreshing and returning; the .local branch below
                                    // copies the full field set.
                                    if (inst_code.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        myAdapter.notifyDataSetChanged();
                                        return;
                                    } else if (inst_code1.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (isZhenZhou) {
                                // Same matching and field copy as the watchlist branch, over the
                                // ZhengShangBean list.
                                for (int i = 0; i < ZhengShangBean.getInstance().getDataBeanList().size(); i++) {
                                    DataBean dataBean = ZhengShangBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + ZhengShangBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";

                                    if (inst_code.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        myAdapter.notifyDataSetChanged();
                                        return;
                                    } else if (inst_code1.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (isZhongJin) {
                                // Same matching and field copy as the watchlist branch, over the
                                // ZhongShangBean list.
                                for (int i = 0; i < ZhongShangBean.getInstance().getDataBeanList().size(); i++) {
                                    DataBean dataBean = ZhongShangBean.getInstance().getDataBeanList().get(i);
                                    String inst_code = "eTick." + ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                                    String inst_code1 = "eTick." + ZhongShangBean.getInstance().getDataBeanList().get(i).getInstrumentID() + ".local";

                                    if (inst_code.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        myAdapter.notifyDataSetChanged();
                                        return;
                                    } else if (inst_code1.equals(k)) {
                                        JSONObject jsonObject1 = new JSONObject(jsonMap.get(k).toString());
                                        float last_Price = Float.parseFloat(String.valueOf(jsonObject1.getDouble("lastPrice")));
                                        dataBean.setLastPrice(last_Price);
                                        float pre_SettlementPrice = Float.parseFloat(String.valueOf(jsonObject1.getDouble("preSettlementPrice")));
                                        dataBean.setPreSettlementPrice(pre_SettlementPrice);
                                        double settlementPrice = jsonObject1.getDouble("settlementPrice");
                                        dataBean.setSettlementPrice(settlementPrice);
                                        double openInterest = jsonObject1.getDouble("openInterest");
                                        int open_Interest = (int) openInterest;
                                        dataBean.setOpenInterest(open_Interest);
                                        int volume = jsonObject1.getInt("volume");
                                        dataBean.setVolume(volume);
                                        int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                        dataBean.setBidVolume1(bidVolume1);
                                        int askVolume1 = jsonObject1.getInt("askVolume1");
                                        dataBean.setAskVolume1(askVolume1);
                                        double openPrice = jsonObject1.getDouble("openPrice");
                                        dataBean.setOpenPrice(openPrice);
                                        double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                        dataBean.setBidPrice1(bidPrice1);
                                        double askPrice1 = jsonObject1.getDouble("askPrice1");
                                        dataBean.setAskPrice1(askPrice1);
                                        double highPrice = jsonObject1.getDouble("highPrice");
                                        dataBean.setHighestPrice(highPrice);
                                        double lowPrice = jsonObject1.getDouble("lowPrice");
                                        dataBean.setLowestPrice(lowPrice);
                                        double preClosePrice = jsonObject1.getDouble("preClosePrice");
                                        dataBean.setPreClosePrice(preClosePrice);
                                        double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                        dataBean.setLowerLimitPrice(lowerLimit);
                                        double upperLimit = jsonObject1.getDouble("upperLimit");
                                        dataBean.setUpperLimitPrice(upperLimit);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Binds one DataBean list to rows of R.layout.items. It keeps the caller's list reference, so
     * rows show the handler's in-place bean updates once notified.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private Context context;
        private List<DataBean> databeanList;

        public MyAdapter(Context context, List<DataBean> databeanList) {
            this.context = context;
            this.databeanList = databeanList;
        }

        /**
         * Swaps in a new list and redraws every row.
         */
        public void updateListView(List<DataBean> databeanList) {
            this.databeanList = databeanList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated root is cast to ViewGroup, so the item layout's root must be a
            // ViewGroup or this throws ClassCastException.
            return new QuotationsActivitys.MyAdapter.ViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.items, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position, databeanList.get(position));
        }

        @Override
        public int getItemCount() {

            // The list must be non-null: its size is read directly every time the RecyclerView
            // asks for the count.
            return databeanList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_id;
            TextView tv_price;
            TextView tv_ups_downs;
            TextView tv_rise_fall;
            TextView tv_name;
            LinearLayout lin_name_code;
            LinearLayout lin_item;

            /**
             * Each view is looked up once per holder, and bind then reuses those references when
             * the row is recycled.
             */
            public ViewHolder(ViewGroup itemView) {
                super(itemView);
                tv_id = (TextView) itemView.findViewById(R.id.tv_id);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_ups_downs = (TextView) itemView.findViewById(R.id.tv_ups_downs);
                tv_rise_fall = (TextView) itemView.findViewById(R.id.tv_rise_fall);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                lin_name_code = (LinearLayout) itemView.findViewById(R.id.lin_name_code);
                lin_item = (LinearLayout) itemView.findViewById(R.id.lin_item);
            }

            public void bind(int pos, final DataBean dataBean) {

                tv_id.setText(dataBean.getInstrumentID());
                // getInstrumentName() must be non-null because trim is called on it directly.
                tv_name.setText(dataBean.getInstrumentName().trim());
                // The pattern always prints two decimals: 5 becomes 5.00 and -0.456 becomes -0.46.
                DecimalFormat df = new DecimalFormat("0.00");
                float diff;
                float preSettlement;
                float percent;
                String percentText;
                // A last price of exactly 0 is treated as no quote yet: price, change and the
                // second column show dashes on a gray background.
                if (dataBean.getLastPrice() == 0) {
                    tv_price.setText("--");
                    tv_ups_downs.setText("--");
                    tv_rise_fall.setText("--");
                    tv_ups_downs.setBackgroundResource(R.drawable.gray_ping_style);
                } else {
                    tv_price.setText(dataBean.getLastPrice() + "");
                    // Example: last price 105.0 and previous settlement 100.0 give diff 5.0 and a
                    // red background; percent is 5.0, shown as 5.00 or 5.00% depending on
                    // isclick_one. A diff of -2.0 gives the blue background.
                    diff = dataBean.getLastPrice() - dataBean.getPreSettlementPrice();
                    if (diff > 0) {
                        tv_ups_downs.setBackgroundResource(R.drawable.price_red_style);
                    } else if (diff < 0) {
                        tv_ups_downs.setBackgroundResource(R.drawable.price_blue_style);
                    } else if (diff == 0) {
                        tv_ups_downs.setBackgroundResource(R.drawable.gray_ping_style);
                    }
                    preSettlement = dataBean.getPreSettlementPrice();
                    // With a previous settlement of 0, float division gives infinity or NaN
                    // instead of throwing, and the formatter prints its symbol for that value.
                    percent = diff / preSettlement * 100;
                    percentText = df.format(percent);
                    if (isclick_one == 0) {
                        tv_ups_downs.setText(df.format(diff) + "");
                    } else if (isclick_one == 1) {
                        tv_ups_downs.setText(percentText + "%");
                    }
                    // Values 1 and 2 both show volume and 0 shows open interest; any other value
                    // leaves whatever text the recycled row had before.
                    if (isclick_two == 0) {
                        tv_rise_fall.setText(dataBean.getOpenInterest() + "");
                    } else if (isclick_two == 1) {
                        tv_rise_fall.setText(dataBean.getVolume() + "");
                    } else if (isclick_two == 2) {
                        tv_rise_fall.setText(dataBean.getVolume() + "");
                    }
                }
                // A new listener is set on every bind, capturing this row's bean, so a recycled
                // row always opens the bean it currently shows.
                lin_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details screen gets the ID, name, exchange, both settlement prices
                        // and the whole bean; putExtra accepts the bean only because DataBean is
                        // Serializable or Parcelable.
                        Intent intent = new Intent(QuotationsActivitys.this, QuotationsDetailsActivity.class);
                        intent.putExtra("InstrumentID", dataBean.getInstrumentID());
                        intent.putExtra("InstrumentName", dataBean.getInstrumentName());
                        intent.putExtra("ExchangeId", dataBean.getExchangeID());
                        intent.putExtra("PreSettlementPrice", dataBean.getPreSettlementPrice());
                        intent.putExtra("SettlementPrice", dataBean.getSettlementPrice());
                        intent.putExtra("DataBean", dataBean);
                        startActivity(intent);
                        // Applies the slide-in and slide-out animations to this transition only.
                        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                    }
                });
            }
        }
    }

    public class TestThread extends Thread {
        /**
         * Set to false by onDestroy; the loop checks it only between refreshes.
         */
        boolean flag = true;

        @Override
        public void run() {
            while (flag) {
                try {
                    // Sleeping first puts the first refresh 15 seconds after start. An interrupt
                    // is printed and the loop goes on, so only the flag stops this thread.
                    sleep(15000);
                    // getTopData is called on this worker thread; it only builds the request and
                    // passes it to x.http().
                    getTopData();
                    System.out.println("十五秒运行一次");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
