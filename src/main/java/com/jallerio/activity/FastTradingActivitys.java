/*
 * Runs a screen for placing quick futures orders and closing held positions, with requests encoded
 * by MessagePack and sent over ZeroMQ. Order, close and position-query requests go out through the
 * shared req socket from worker threads. A SUB socket feeds tick messages to MdThread, which posts
 * them to the handler on the UI thread to refresh the quote panel and the position rows. Position
 * and order-status reports arrive as "subscribe" broadcasts that the same handler parses to build
 * positionList and show result toasts. Clicking a position row fills the click_* fields, which the
 * close button and getUnwind read later.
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
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.DateType;
import com.jallerio.bean.MdLoginEntity;
import com.jallerio.bean.OrderEntity;
import com.jallerio.bean.PositionBean;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.BigDecimalUtils;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.SuccessToast;
import com.qz.trader.ui.widgets.TopToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.zeromq.ZMQ;

/**
 * xUtils annotations name this screen's layout and the view id bound to each field below; onCreate
 * uses these fields right after super.onCreate, so binding has to be in place by then.
 */
@ContentView(R.layout.activity_fast_trading)
public class FastTradingActivitys extends SwipeBackActivity implements View.OnClickListener {
    @ViewInject(R.id.lin_heyue)
    private LinearLayout lin_heyue;
    @ViewInject(R.id.tv_fast_buy)
    private TextView tv_fast_buy;
    @ViewInject(R.id.tv_fast_sell)
    private TextView tv_fast_sell;
    @ViewInject(R.id.tv_pingcang)
    private TextView tv_pingcang;
    @ViewInject(R.id.lin_fast_buy)
    private LinearLayout lin_fast_buy;

    @ViewInject(R.id.lin_fast_sell)
    private LinearLayout lin_fast_sell;

    @ViewInject(R.id.lin_fast_ping)
    private LinearLayout lin_fast_ping;

    @ViewInject(R.id.tv_inst_name)
    private TextView tv_inst_name;

    @ViewInject(R.id.tv_inst_code)
    private TextView tv_inst_code;

    @ViewInject(R.id.lin_fast_trading)
    private LinearLayout lin_fast_trading;

    @ViewInject(R.id.et_price)
    private EditText et_price;

    @ViewInject(R.id.et_num)
    private EditText et_num;

    @ViewInject(R.id.rv_futures)
    private ListView rv_futures;

    @ViewInject(R.id.root_layout)
    private LinearLayout root_layout;

    @ViewInject(R.id.tv_buy_price1)
    private TextView tv_buy_price1;//买入价

    @ViewInject(R.id.tv_sell_price1)
    private TextView tv_sell_price1;//卖出价

    @ViewInject(R.id.tv_buy_one)
    private TextView tv_buy_one;//买一手

    @ViewInject(R.id.tv_sell_one)
    private TextView tv_sell_one;//卖一手

    @ViewInject(R.id.tv_last_price)
    private TextView tv_last_price;//最新价

    @ViewInject(R.id.tv_ping_num)
    private TextView tv_ping_num;//平仓

    @ViewInject(R.id.tv_buy_suo)
    private TextView sub_mdtv_buy_suo;

    @ViewInject(R.id.tv_sell_suo)
    private TextView tv_sell_suo;

    /**
     * Holds the last tick message parsed by the handler, as a map from topic key to payload; it is
     * reassigned on every SHOW_MD_RESULT message.
     */
    Map<String, Object> JsonStrToMap;
    /**
     * Message.what codes for the handler: SHOW_SUB carries subscribe-broadcast JSON,
     * SHOW_MD_RESULT carries tick JSON built by MdThread, and SHOW_TOAST carries a short code
     * string from getUnwind.
     */
    public static final int SHOW_SUB = 0;
    public static final int SHOW_MD_RESULT = 1;
    public static final int SHOW_TOAST = 2;

    Context mContext;
    /**
     * symbol holds the last position symbol parsed, json the newest tick text written by MdThread,
     * authkey the key saved under the account name, and inst_code the instrument the quote panel
     * currently follows.
     */
    String symbol,json, authkey, accounts, exchange_id, ip, mac, inst_code;
    /**
     * Holds the closable lots of the clicked row (total minus frozen); it is only shown in the
     * close confirmation dialog, because the volumes actually sent are computed in getUnwind.
     */
    int close_position;
    double upper_Limit, lower_Limit;//点击时涨停跌停价格
    double upperLimit, lowerLimit;//接收行情时涨停跌停价格
    /**
     * Set from AddOptionalListBean for the chosen instrument; its number of decimal places decides
     * whether df1, df2 or df3 formats the prices in the handler.
     */
    double priceTick;//合约最小变动单位
    MyFuturesAdapter adapter;
    JSONObject jsonObject;
    List<PositionBean> positionList = new ArrayList<>();
    String click_inst_code, click_direction, click_inst_name, click_exchangeid;
    int click_total_position, click_yd_position, click_frozen_count, click_available, click_position;//点击时的持仓数，昨持仓，冻结手数，可平仓手数
    /**
     * req carries trading requests and replies and is touched only inside the synchronized methods
     * getPosition, fastOrder and getUnwind; sub_mds receives tick topics read by MdThread; req_mds
     * sends market-data subscribe requests.
     */
    ZMQ.Socket req,sub_mds, req_mds;
    MessagePack messagePack;

    /**
     * Single reader thread for sub_mds, started once by getMdSubscribe and told to stop through
     * its flag in onDestroy.
     */
    MdThread mdThread;
    /**
     * Symbols that already have a long row (list 1) or a short row (list 2), so repeated position
     * reports update a row instead of adding a duplicate; all three lists are cleared together
     * after a filled open order.
     */
    List<String> mList_InstCode1 = new ArrayList<>();
    List<String> mList_InstCode2 = new ArrayList<>();
    /**
     * Guards mdThread.start so that a second subscribe does not start the same Thread twice, which
     * Java rejects with IllegalThreadStateException.
     */
    boolean isStart = false;
    DecimalFormat df1 = new DecimalFormat("0.0");//格式化小数
    DecimalFormat df2 = new DecimalFormat("0.00");//格式化小数
    DecimalFormat df3 = new DecimalFormat("0.000");//格式化小数
    /**
     * Each flag is set to 1 by the open or close confirmation before sending and reset by the
     * first matching eOrder report, so order reports raise toasts only while an order from this
     * screen is waiting.
     */
    int buy_sell = 0, ping = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the window draws behind the system bars and paints them with solid
        // colours; older devices keep the theme defaults.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black1));
            window.setNavigationBarColor(Color.BLACK);
        }
        mContext = this;
        messagePack = new MessagePack();
        mac = CommonTools.getMac(this);
        // ip is fetched on a worker thread, so it stays null until that thread finishes, and any
        // order built before then carries a null ip.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = CommonTools.getNetIp();
            }
        }).start();
        // The auth key is stored under the account name itself, so the account has to be read
        // first.
        accounts = PrefUtils.getString("accounts", "", this);
        authkey = PrefUtils.getString(accounts, "", this);

        // Both receivers are registered here and unregistered in onDestroy.
        RegisterActivityReceiver();
        registerSubscribeBoradcastReceiver();

        tv_inst_name.setText("选择合约");
        initToolbar();

        // The header view shifts ListView positions by one, but row clicks here go through each
        // row's own listener, which gets the plain adapter index.
        View vHead = View.inflate(this, R.layout.include_futures_head, null);
        rv_futures.addHeaderView(vHead);
        rv_futures.setFocusable(false);
        root_layout.setBackgroundColor(getResources().getColor(R.color.black));
        adapter = new MyFuturesAdapter(this, positionList);
        rv_futures.setAdapter(adapter);
        // Mirrors the price field onto the buy, sell and close button labels as it changes,
        // including the market-price text set by row clicks.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_fast_buy.setText(s.toString());
                tv_fast_sell.setText(s.toString());
                tv_pingcang.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lin_fast_buy.setOnClickListener(this);
        lin_fast_sell.setOnClickListener(this);
        lin_fast_ping.setOnClickListener(this);
        // Closing stays disabled until a position row with closable lots is clicked, because the
        // close branch of onClick reads click_direction, which is null before that.
        lin_fast_ping.setEnabled(false);
        lin_heyue.setOnClickListener(this);
        // Created here but started only on the first getMdSubscribe call.
        mdThread = new MdThread();

        // The saved mode text chooses the simulation or the live trading socket; either way the
        // socket is built and the position query sent off the UI thread, and req stays null until
        // that thread has run.
        if (PrefUtils.getString("isshipan_or_fangzhen", "", this).equals("SimNow_CTP(仿真)")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    req = MyApp.getInstance().initFangZhengReqZMQ();
                    getPosition(authkey, req);
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    req = MyApp.getInstance().initShiPanReqZMQ();
                    getPosition(authkey, req);
                }
            }).start();

        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // run() (not start()) assigns them on this thread, before any subscribe.
                sub_mds = MyApp.getInstance().initSubMdZMQ();
                req_mds = MyApp.getInstance().initReqMdZMQ();
            }
        }).run();
    }

    /**
     * Toolbar navigation closes with a plain finish, unlike onKeyDown, which also plays the
     * slide-out animation.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("快速交易");
        toolbar.setBackgroundColor(getResources().getColor(R.color.black1));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 持仓查询
     */
    private synchronized void getPosition(String authkey, ZMQ.Socket req) {
        // Builds a qryPosition request with the CTP tag and the auth key in its list and an empty
        // map. The method is synchronized with fastOrder and getUnwind so that no send and recv
        // pair on req is interleaved with another.
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryPosition");
        List<String> list = new ArrayList<String>();
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<String, String>();
        c.setC_map(map);
        try {
            // A REQ socket needs strict send/recv alternation, so recv blocks this worker thread
            // until the server answers; the reply is read and dropped, and failures only print a
            // stack trace.
            byte[] outbytes = messagePack.write(c);
            req.send(outbytes, ZMQ.DONTWAIT);
            req.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求行情
     */
    private void getMdSubscribe(String inst_code) {
        // Subscribes the SUB socket to the "eTick.<code>" topic first, then asks the market server
        // to publish that instrument with subscribeLocal; it is always called from worker threads
        // because the recv on req_mds blocks.
        String eTick = "eTick." + inst_code;
        // ZeroMQ topic filters match by prefix, so this one also admits "eTick.<code>.local"
        // messages, which the handler also accepts.
        sub_mds.subscribe(eTick.getBytes());
        List<String> list = new ArrayList<String>();
        MdLoginEntity c = new MdLoginEntity();
        c.setA_name("subscribeLocal");
        list.add(inst_code);
        c.setB_list(list);
        Map<String, String> map = new HashMap<String, String>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            // Decodes the freshly encoded bytes only to log the request text.
            String str = messagePack.read(outbytes).toString();
            Log.e("str", str);
            req_mds.send(outbytes, ZMQ.DONTWAIT);
            req_mds.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Locks on the activity because several worker threads may subscribe at the same time;
        // only the first one starts mdThread.
        synchronized (this) {
            if (!isStart) {
                mdThread.start();
                isStart = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Contract picking opens OptionContractAcvtivity with the requestCode extra "121212"; its
        // result comes back in onActivityResult under request 1122.
        switch (v.getId()) {
            case R.id.lin_heyue:
                Intent intent = new Intent(this, OptionContractAcvtivity.class);
                intent.putExtra("requestCode", "121212");
                startActivityForResult(intent, 1122);
                overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                break;
            // Codes 1 and 2 select buy-open and sell-open in getOrder.
            case R.id.lin_fast_buy:
                getOrder(1);
                break;
            case R.id.lin_fast_sell:
                getOrder(2);
                break;
            case R.id.lin_fast_ping:
                // A long row is closed by selling, so the lower limit is offered; a short row is
                // closed by buying at the upper limit. The label text becomes the direction word
                // in the dialog.
                String type = tv_ping_num.getText().toString();
                if (click_direction.equals("long")) {
                    orderFastCloseConfirmation(type, lower_Limit, close_position);
                } else {
                    orderFastCloseConfirmation(type, upper_Limit, close_position);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 下单
     */
    private void getOrder(int type) {
        // The name label keeps its placeholder until a contract is picked, received by broadcast,
        // or taken from a position row.
        if (tv_inst_name.getText().toString().trim().equals("选择合约")) {
            Snackbar.make(lin_fast_trading, "请选择合约", Snackbar.LENGTH_SHORT).show();
        } else {
            String inst_code = tv_inst_code.getText().toString().trim();
            String price = et_price.getText().toString().trim();
            String num = et_num.getText().toString().trim();
            double fast_price;
            if (type == 1) {
                // The market-price text becomes a limit at the day's price limit from the latest
                // tick: buys use upperLimit and sells use lowerLimit. Both limits are 0 until a
                // tick or a row click sets them.
                if (price.equals("市价")) {
                    orderFastBuyConfirmation(num, upperLimit, inst_code);
                } else {
                    try {
                        // Any other text must parse as a double, otherwise a snackbar asks for a
                        // valid price and nothing is sent. The lot count is not checked here;
                        // fastOrder returns without sending if it is not an integer.
                        fast_price = Double.parseDouble(price);
                    } catch (NumberFormatException e) {
                        Snackbar.make(lin_fast_trading, "请输入正确的价格", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    orderFastBuyConfirmation(num, fast_price, inst_code);
                }
            } else if (type == 2) {
                if (price.equals("市价")) {
                    orderFastSellConfirmation(num, lowerLimit, inst_code);
                } else {
                    try {
                        fast_price = Double.parseDouble(price);
                    } catch (NumberFormatException e) {
                        Snackbar.make(lin_fast_trading, "请输入正确的价格", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    orderFastSellConfirmation(num, fast_price, inst_code);
                }
            }
        }
    }

    /**
     * 快速买入订单确认
     */
    private void orderFastBuyConfirmation(final String num, final double price, final String instrumentID) {
        // Only the confirming listener sends, and it starts a worker thread for fastOrder because
        // the req round trip blocks.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",买多,价格:" + price + ",手数:" + num)//
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //取消
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //确认
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                buy_sell = 1;//为了区分下单和平仓回执的标志
                                fastOrder(1, num, price, instrumentID);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 快速卖出订单确认
     */
    private void orderFastSellConfirmation(final String num, final double price, final String instrumentID) {
        // Same flow as the buy confirmation, but with type 2, which fastOrder sends as a short
        // open.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",卖空,价格:" + price + ",手数:" + num)//
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //取消
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //确认
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                buy_sell = 1;//为了区分下单和平仓回执的标志
                                fastOrder(2, num, price, instrumentID);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 快速平仓订单确认
     */
    private void orderFastCloseConfirmation(final String type, final double price, final int num) {
        // Shows the clicked row's code with the close label, price and closable lots. On confirm,
        // ping is raised and getUnwind runs with the click_* values saved at row-click time, not
        // with the num passed here.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(click_inst_code + "," + type + ",价格:" + price + ",手数:" + num)//
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //取消
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //确认
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ping = 1;//为了区分下单和平仓回执的标志
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Closing a long passes type 1 to getUnwind, which turns
                                        // it into a short order; short rows pass type 2.
                                        if (click_direction.equals("long")) {//平多

                                            getUnwind(1, click_inst_code, click_exchangeid, price, click_total_position, click_yd_position, click_frozen_count, click_available, click_position);

                                        } else {//平空

                                            getUnwind(2, click_inst_code, click_exchangeid, price, click_total_position, click_yd_position, click_frozen_count, click_available, click_position);
                                        }
                                    }
                                }).start();
                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 快速下单
     */
    private synchronized void fastOrder(int type, String num, double price, String instrumentID) {
        // The volume must be an integer string; anything else, such as an empty field, ends the
        // call with no request sent and no message to the user.
        int i_num;
        try {
            i_num = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Builds a sendOrder request: a command name, a DateType holding the order fields in map1,
        // and an empty c_map.
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("sendOrder");
        DateType dateType = new DateType();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("authkey", authkey);
        map1.put("instrumentid", instrumentID);
        map1.put("exchangeid", exchange_id);
        // Every order goes out as a limit order; getOrder has already turned the market-price
        // choice into a limit price.
        map1.put("pricetype", "limit order");
        if (type == 1) {//买
            map1.put("direction", "long");
            map1.put("price", price);
        } else {//卖
            map1.put("direction", "short");
            map1.put("price", price);
        }
        // Always an open in this method; closes go through getUnwind with close yesterday or close
        // today.
        map1.put("offset", "open");
        map1.put("account", accounts);
        map1.put("volume", i_num);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);
        Map<String, String> c_map = new HashMap<String, String>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            // This send blocks until the message is queued, and the reply is read and discarded;
            // order results are shown from eOrder broadcasts handled under SHOW_SUB.
            req.send(outbytes);
            req.recv();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 平仓处理 1:平多 2:平空
     */

    private synchronized void getUnwind(int type, String instrumentID, String exchangeID, double price, int position, int yd_position, int frozen, int available, int positions) {
        // Records the row index so that a filled close report can remove that row from
        // positionList.
        click_position = positions;
        // With no closable lots it posts SHOW_TOAST with code "1", so the warning shows on the UI
        // thread, and no order is sent.
        if (available == 0) {
            Message msg = new Message();
            msg.what = SHOW_TOAST;
            msg.obj = "1";
            handler.sendMessage(msg);
        } else {

            // Reads the account and key from preferences again instead of from the fields; the
            // values match onCreate's unless the preferences changed in between.
            String accounts = PrefUtils.getString("accounts", "", this);
            String key = PrefUtils.getString(accounts, "", this);

            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setA_name("sendOrder");
            DateType dateType = new DateType();
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("authkey", key);
            map1.put("instrumentid", instrumentID);
            map1.put("exchangeid", exchangeID);
            map1.put("pricetype", "limit order");

            // The direction is reversed: closing a long (type 1) sends a short order, and closing
            // a short sends a long one.
            if (type == 1) {
                map1.put("direction", "short");
            } else {
                map1.put("direction", "long");
            }
            // Because the row click sets click_available to total minus frozen, this test holds
            // with equality for closes started from this screen.
            if (available <= (position - frozen)) {//如果可用持仓小与等总持仓数减冻结数,说明平仓足够了
                // Splits the close into yesterday and today lots. Example: total 3, yesterday 3,
                // frozen 1 gives available 2, and 2 <= 3 - 1, so one close yesterday order for 2
                // lots is sent.
                if (available <= yd_position - frozen) {//如果昨持仓大与可用持仓剪去冻结仓位,说明有昨仓没有平,需要平昨仓
                    //平昨仓
                    map1.put("offset", "close yesterday");
                    map1.put("volume", yd_position - frozen);//平昨仓的手数
                    map1.put("account", accounts);
                    map1.put("price", price);
                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map<String, String> c_map = new HashMap<String, String>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        req.send(outbytes, ZMQ.DONTWAIT);
                        req.recv();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Example: total 5, yesterday 2, frozen 0 gives available 5. Since 5 > 2, a
                    // close yesterday order for 2 lots goes first, then a close today order for 5
                    // - 2 = 3 lots.
                    if (yd_position - frozen > 0) {
                        //平昨仓
                        map1.put("offset", "close yesterday");
                        map1.put("volume", yd_position - frozen);//平昨仓的手数
                        map1.put("account", accounts);
                        map1.put("price", price);
                        map1.put("ip", ip);
                        map1.put("mac", mac);
                        dateType.setMap1(map1);
                        orderEntity.setB_dateType(dateType);
                        Map<String, String> c_map = new HashMap<String, String>();
                        orderEntity.setC_map(c_map);
                        try {
                            byte[] outbytes = messagePack.write(orderEntity);
                            req.send(outbytes, ZMQ.DONTWAIT);
                            req.recv();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    //平今仓
                    map1.put("offset", "close today");
                    // Math.max keeps a negative yesterday count from adding to the today volume;
                    // with yesterday 1 and frozen 2, the today order gets all available lots.
                    map1.put("volume", available - Math.max(yd_position - frozen, 0));
                    map1.put("account", accounts);
                    map1.put("price", price);
                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map<String, String> c_map = new HashMap<String, String>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        req.send(outbytes, ZMQ.DONTWAIT);
                        req.recv();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers, asks MdThread to leave its loop, and closes the SUB socket;
        // the thread checks its flag only between messages, after recv returns.
        relaseRegisterActivityReceiver();
        relaseRegisterSubscribeReceiver();
        mdThread.flag = false;
        sub_mds.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1122 is the request code used to open the contract picker and 121212 the result code it
        // must return; any other result is ignored.
        if (requestCode == 1122 && resultCode == 121212) {
            inst_code = intent.getStringExtra("InstrumentID");
            String inst_name = intent.getStringExtra("InstrumentName");
            exchange_id = intent.getStringExtra("ExchangeId");
            tv_inst_name.setText(inst_name);
            tv_inst_code.setText(inst_code);
            // The quote labels reset to 0 until the first tick for the new instrument arrives.
            tv_last_price.setText("0");
            tv_buy_price1.setText("0");
            tv_buy_one.setText("0");
            tv_sell_price1.setText("0");
            tv_sell_one.setText("0");
            // Subscribing blocks on the req_mds reply, so it runs on a worker thread, and
            // inst_code is read when that thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(inst_code);
                }
            }).start();
            // Looks up the tick size used for formatting; with several matches the last one wins,
            // and with none priceTick keeps the previous instrument's value.
            for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                if (inst_code.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                    priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                }
            }
        }
    }

    /**
     * 注册各项广播
     */
    private void RegisterActivityReceiver() {
        // Listens for "FastTrading" broadcasts, which select an instrument the same way the picker
        // result does.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FastTrading");
        registerReceiver(activityReceiver, intentFilter);
    }

    /**
     * 取消广播
     */
    private void relaseRegisterActivityReceiver() {
        unregisterReceiver(activityReceiver);
    }

    /**
     * Listens for "subscribe" broadcasts that carry position and order JSON; they are forwarded to
     * the handler as SHOW_SUB.
     */
    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subscribe");
        registerReceiver(subscribeReceiver, intentFilter);
    }

    private void relaseRegisterSubscribeReceiver() {
        unregisterReceiver(subscribeReceiver);
    }


    /**
     * 接收广播
     */
    ActivityReceiver activityReceiver = new ActivityReceiver();

    /**
     * Handles an instrument chosen elsewhere with the same steps as onActivityResult, but reads
     * the extras inst_code, inst_name and exchange_id. It runs on the UI thread, so the labels are
     * updated directly.
     */
    private class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            inst_code = intent.getStringExtra("inst_code");
            String inst_name = intent.getStringExtra("inst_name");
            exchange_id = intent.getStringExtra("exchange_id");
            tv_inst_name.setText(inst_name);
            tv_inst_code.setText(inst_code);
            tv_last_price.setText("0");
            tv_buy_price1.setText("0");
            tv_buy_one.setText("0");
            tv_sell_price1.setText("0");
            tv_sell_one.setText("0");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(inst_code);
                }
            }).start();
            for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                if (inst_code.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                    priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                }
            }
        }
    }

    /**
     * 开启接收zmq信息线程
     */
    public class MdThread extends Thread {
        /**
         * Cleared by onDestroy and checked once per received message.
         */
        public boolean flag = true;

        public void run() {
            try {
                while (flag) {
                    // Blocks until a message arrives; the first frame is the topic, such as
                    // "eTick.<code>", which becomes the JSON key.
                    byte[] bytes_1 = sub_mds.recv();
                    String[] s = new String[2];
                    s[0] = new String(bytes_1);
                    // Each later frame is decoded from MessagePack and wrapped as
                    // {"topic":payload}; when there are several frames, the last one decoded
                    // becomes json.
                    while (sub_mds.hasReceiveMore()) {
                        byte[] bytes_2 = sub_mds.recv();
                        try {
                            String str = messagePack.read(bytes_2).toString();
                            json = "{" + "\"" + s[0] + "\"" + ":" + str + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Posts to the handler so that all view and list updates happen on the UI
                    // thread.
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
     * Created with the no-argument constructor while the activity is constructed, so it handles
     * messages on the UI thread's looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_MD_RESULT:
                    // Tick topics are keys such as "eTick.<code>" or "eTick.<code>.local"; each
                    // key is matched against the position rows first, then against the instrument
                    // shown in the quote panel.
                    String a = (String) msg.obj;
                    JsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(a);
                    for (String k : JsonStrToMap.keySet()) {
                        //订阅成功返回
                        try {
                            for (int i = 0; i < positionList.size(); i++) {
                                PositionBean dataBean = positionList.get(i);
                                // A row matches only the plain topic; rows without any tick keep
                                // lastPirce 0, and the adapter then shows the server's profit for
                                // them.
                                String instrumentID = "eTick." + dataBean.getInstrumentID();
                                if (instrumentID.equals(k)) {
                                    JSONObject jsonObject = new JSONObject(JsonStrToMap.get(k).toString());
                                    double upperLimit = jsonObject.getDouble("upperLimit");
                                    dataBean.setUpperLimit(upperLimit);
                                    double lowerLimit = jsonObject.getDouble("lowerLimit");
                                    dataBean.setLowerLimit(lowerLimit);

                                    double bidPrice1 = jsonObject.getDouble("bidPrice1");
                                    double askPrice1 = jsonObject.getDouble("askPrice1");
                                    double lastPrice = jsonObject.getDouble("lastPrice");

                                    // The tick size text decides the decimals: 0.2 gives "0.2"
                                    // with scale 1 and df1, 0.01 gives scale 2 and df2, and 0.005
                                    // gives scale 3 and df3. A whole tick such as 1.0 prints as
                                    // "1.0" and also uses df1. Any other scale leaves the strings
                                    // empty.
                                    String price_add_tick = String.valueOf(priceTick);
                                    BigDecimal bd_add = new BigDecimal(price_add_tick);
                                    String bid_Price1 = "", ask_Price1 = "", last_Price = "";
                                    if (bd_add.scale() == 1) {
                                        bid_Price1 = df1.format(bidPrice1);
                                        ask_Price1 = df1.format(askPrice1);
                                        last_Price = df1.format(lastPrice);

                                    } else if (bd_add.scale() == 2) {
                                        bid_Price1 = df2.format(bidPrice1);
                                        ask_Price1 = df2.format(askPrice1);
                                        last_Price = df2.format(lastPrice);

                                    } else if (bd_add.scale() == 3) {
                                        bid_Price1 = df3.format(bidPrice1);
                                        ask_Price1 = df3.format(askPrice1);
                                        last_Price = df3.format(lastPrice);

                                    }
                                    // The row keeps the last price, rounded to tick decimals, as a
                                    // number for the adapter's live profit; an empty string here
                                    // throws, and the catch skips the rest of this key.
                                    double dPrice = Double.parseDouble(last_Price);
                                    dataBean.setLastPirce(dPrice);
                                    // When CommonTools.judgeContainsStr reports true for the raw
                                    // double text, that side shows 0 instead of the formatted
                                    // price.
                                    if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                                        dataBean.setBidPrice1("0");
                                    } else {
                                        dataBean.setBidPrice1(bid_Price1);
                                    }
                                    if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                                        dataBean.setAskPrice1("0");
                                    } else {
                                        dataBean.setAskPrice1(ask_Price1);
                                    }
                                    int askVolume1 = jsonObject.getInt("askVolume1");
                                    dataBean.setAskVolume1(askVolume1);
                                    int bidVolume1 = jsonObject.getInt("bidVolume1");
                                    dataBean.setBidVolume1(bidVolume1);
                                    // Redraws the list once per matched row; when no row matches,
                                    // nothing is redrawn.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // Panel update for the selected instrument; the upperLimit and
                            // lowerLimit taken here are the values that market-price orders in
                            // getOrder use.
                            String instrumentID = "eTick." + inst_code;
                            if (instrumentID.equals(k)) {
                                JSONObject jsonObject = new JSONObject(JsonStrToMap.get(k).toString());
                                double lastPrice = jsonObject.getDouble("lastPrice");
                                double bidPrice1 = jsonObject.getDouble("bidPrice1");
                                double askPrice1 = jsonObject.getDouble("askPrice1");
                                String price_add_tick = String.valueOf(priceTick);
                                BigDecimal bd_add = new BigDecimal(price_add_tick);

                                String last_Price = "", bid_Price1 = "", ask_Price1 = "";
                                if (bd_add.scale() == 1) {
                                    last_Price = df1.format(lastPrice);
                                    bid_Price1 = df1.format(bidPrice1);
                                    ask_Price1 = df1.format(askPrice1);

                                } else if (bd_add.scale() == 2) {
                                    last_Price = df2.format(lastPrice);
                                    bid_Price1 = df2.format(bidPrice1);
                                    ask_Price1 = df2.format(askPrice1);

                                } else if (bd_add.scale() == 3) {
                                    last_Price = df3.format(lastPrice);
                                    bid_Price1 = df3.format(bidPrice1);
                                    ask_Price1 = df3.format(askPrice1);

                                }
                                tv_last_price.setText(last_Price+"");
                                if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                                    tv_buy_price1.setText("0");
                                } else {
                                    tv_buy_price1.setText(bid_Price1+"");
                                }
                                if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                                    tv_sell_price1.setText("0");
                                } else {
                                    tv_sell_price1.setText(ask_Price1+"");
                                }
                                int askVolume1 = jsonObject.getInt("askVolume1");
                                tv_sell_one.setText(askVolume1 + "");
                                int bidVolume1 = jsonObject.getInt("bidVolume1");
                                tv_buy_one.setText(bidVolume1 + "");
                                upperLimit = jsonObject.getDouble("upperLimit");
                                lowerLimit = jsonObject.getDouble("lowerLimit");
                                // Leaves the key loop; the map built by MdThread holds a single
                                // key, so this only ends the loop early.
                                break;
                            }
                            // The same update for the ".local" variant of the selected
                            // instrument's topic, which reaches this SUB socket because topic
                            // filters match by prefix.
                            String instrumentID1 = "eTick." + inst_code+".local";
                            if (instrumentID1.equals(k)) {
                                JSONObject jsonObject = new JSONObject(JsonStrToMap.get(k).toString());
                                double lastPrice = jsonObject.getDouble("lastPrice");
                                double bidPrice1 = jsonObject.getDouble("bidPrice1");
                                double askPrice1 = jsonObject.getDouble("askPrice1");
                                String price_add_tick = String.valueOf(priceTick);
                                BigDecimal bd_add = new BigDecimal(price_add_tick);
                                String last_Price = "", bid_Price1 = "", ask_Price1 = "";
                                if (bd_add.scale() == 1) {
                                    last_Price = df1.format(lastPrice);
                                    bid_Price1 = df1.format(bidPrice1);
                                    ask_Price1 = df1.format(askPrice1);

                                } else if (bd_add.scale() == 2) {
                                    last_Price = df2.format(lastPrice);
                                    bid_Price1 = df2.format(bidPrice1);
                                    ask_Price1 = df2.format(askPrice1);

                                } else if (bd_add.scale() == 3) {
                                    last_Price = df3.format(lastPrice);
                                    bid_Price1 = df3.format(bidPrice1);
                                    ask_Price1 = df3.format(askPrice1);

                                }
                                tv_last_price.setText(last_Price+"");
                                if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                                    tv_buy_price1.setText("0");
                                } else {
                                    tv_buy_price1.setText(bid_Price1+"");
                                }
                                if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                                    tv_sell_price1.setText("0");
                                } else {
                                    tv_sell_price1.setText(ask_Price1+"");
                                }
                                int askVolume1 = jsonObject.getInt("askVolume1");
                                tv_sell_one.setText(askVolume1 + "");
                                int bidVolume1 = jsonObject.getInt("bidVolume1");
                                tv_buy_one.setText(bidVolume1 + "");
                                upperLimit = jsonObject.getDouble("upperLimit");
                                lowerLimit = jsonObject.getDouble("lowerLimit");
                            }
                        }catch (Exception e){

                        }

                    }
                    break;
                // Position and order reports are keyed "ePosition.<subkey>" and "eOrder.<subkey>",
                // with subkey read from preferences; any other key is ignored.
                case SHOW_SUB:
                    String sb = (String) msg.obj;
                    Log.e("sb===", sb);
                    String subkeys = PrefUtils.getString("subkey", "", FastTradingActivitys.this);
                    Map<String, Object> JsonStrToMap1 = JsonStrToMapUtils.convertJsonStrToMap(sb);
                    String ePosition = "ePosition." + subkeys;
                    String eOrder = "eOrder." + subkeys;
                    for (String k : JsonStrToMap1.keySet()) {
                        if (k.equals(ePosition)) {
                            try {
                                PositionBean pBean = new PositionBean();
                                JSONObject jsonObject = new JSONObject(JsonStrToMap1.get(k).toString());
                                int position = jsonObject.getInt("position");
                                // Reports with zero position add no row; the exchange id is looked
                                // up by symbol in AddOptionalListBean.
                                if (position > 0) {
                                    symbol = jsonObject.getString("symbol");
                                    for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                                        if (AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID().equals(symbol)) {
                                            pBean.setExchangeID(AddOptionalListBean.getInstance().getDataBeanList().get(i).getExchangeID());
                                        }
                                    }
                                    int ydPosition = jsonObject.getInt("ydPosition");//昨持仓
                                    String direction = jsonObject.getString("direction");
                                    double price = jsonObject.getDouble("price");
                                    int frozen = jsonObject.getInt("frozen");
                                    double openPrice = jsonObject.getDouble("openPrice");
                                    double positionProfit = jsonObject.getDouble("positionProfit");
                                    // Closable lots are total minus frozen; for example, 5 held
                                    // with 2 frozen gives 3.
                                    int keping = position - frozen;
                                    pBean.setYd_position(ydPosition);
                                    pBean.setInstrumentID(symbol);
                                    pBean.setPositionProfit(positionProfit);
                                    pBean.setDirection(direction);
                                    pBean.setTotal_position(position);
                                    pBean.setFrozen_count(frozen);
                                    pBean.setPositionPirce(price);
                                    pBean.setKeping_position(keping);
                                    pBean.setOpenPrice(openPrice);
                                    for (int i = 0; i < TradingUnitBean.getInstance().getData().size(); i++) {
                                        int unit_count = TradingUnitBean.getInstance().getData().get(i).getUnit_count();
                                        // Keeps only letters (and ^) and uppercases them to get
                                        // the product code, so "rb2105" becomes "RB"; this is
                                        // compared with each TradingUnitBean variety to find
                                        // unit_count.
                                        String reg = "[^a-z^A-Z^]";

                                        String str = symbol.replaceAll(reg, "").toUpperCase();
                                        if (str.equals(TradingUnitBean.getInstance().getData().get(i).getVariety())) {
                                            pBean.setUnit_count(unit_count);
                                        }
                                    }
                                    // A symbol already seen for this direction only refreshes the
                                    // position price of its existing row, while the first report
                                    // adds a new row; long and short rows for one symbol are kept
                                    // apart.
                                    if (direction.equals("long")) {
                                        if (!(mList_InstCode1.contains(symbol))) {
                                            mList_InstCode1.add(symbol);
                                            positionList.add(pBean);
                                        } else {
                                            if (positionList.size() > 0) {
                                                for (int i = 0; i < positionList.size(); i++) {
                                                    if (symbol.equals(positionList.get(i).getInstrumentID()) && "long".equals(positionList.get(i).getDirection())) {
                                                        positionList.get(i).setPositionPirce(price);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (!(mList_InstCode2.contains(symbol))) {
                                            mList_InstCode2.add(symbol);
                                            positionList.add(pBean);
                                        } else {
                                            if (positionList.size() > 0) {
                                                for (int i = 0; i < positionList.size(); i++) {
                                                    if (symbol.equals(positionList.get(i).getInstrumentID()) && "short".equals(positionList.get(i).getDirection())) {
                                                        positionList.get(i).setPositionPirce(price);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Copied to a final local because symbol is a field the next
                                    // report can overwrite before the worker thread runs; every
                                    // report with a position subscribes again.
                                    final String subSymbol = symbol;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getMdSubscribe(subSymbol);
                                        }
                                    }).start();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            Log.e("positionList", positionList.size() + "");
                            // The empty-state layout is hidden once any position exists and is not
                            // shown again here when the list empties.
                            if (positionList.size() > 0) {
                                root_layout.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (k.equals(eOrder)) {
                            try {
                                JSONObject jsonObject = new JSONObject(JsonStrToMap1.get(k).toString());
                                String statusMsg = jsonObject.getString("statusMsg");
                                String symbol = jsonObject.getString("symbol");
                                double price = jsonObject.getDouble("price");
                                String direction = jsonObject.getString("direction");
                                int totalVolume = jsonObject.getInt("totalVolume");//总的下单的量
                                String orderTime = jsonObject.getString("orderTime");//下单时间
                                String nowDate = DateUtils.getNowDates();
                                String nowTime = DateUtils.getTimes();
                                // Both times become epoch seconds: today's date joined with the
                                // report's orderTime, compared with the current time. For example,
                                // an order stamped 10:00:00 seen at 10:00:03 gives 3, which is
                                // inside the 5-second toast window.
                                long order_time = DateUtils.dateToStamps(nowDate + " " + orderTime) / 1000;
                                long now_time = DateUtils.dateToStamps(nowTime) / 1000;//当前时间
                                String status = jsonObject.getString("status");
                                //当日撤单，说明交易失败
                                if (status.equals("cancelled") && buy_sell == 1) {
                                    // The flag is cleared even when the toast is suppressed, so
                                    // one report ends the wait for this order.
                                    buy_sell = 0;
                                    if (now_time - order_time <= 5) {//如果下单请求时间和回收时间差值大与5,说明是历史数据,不提示
                                        if (direction.equals("long")) {
                                            TopToast.showToast(FastTradingActivitys.this, "交易失败 (" + symbol + ",买开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                        } else {
                                            TopToast.showToast(FastTradingActivitys.this, "交易失败 (" + symbol + ",卖开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                        }
                                    }
                                }
                                if (status.equals("cancelled") && ping == 1) {
                                    ping = 0;
                                    if (now_time - order_time <= 5) {//如果平仓请求时间和回收时间差值大与5,说明是历史数据,不提示
                                        if (direction.equals("long")) {
                                            TopToast.showToast(FastTradingActivitys.this, "平仓失败 (" + symbol + ",平仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                        } else {
                                            TopToast.showToast(FastTradingActivitys.this, "平仓失败 (" + symbol + ",平仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                        }
                                    }
                                }
                                // A pending report clears both flags at once; the toast and the
                                // zeroing of the clicked row's closable lots happen only when
                                // statusMsg equals "未成交".
                                if (status.equals("pending") && (buy_sell == 1 || ping == 1)) {
                                    buy_sell = 0;
                                    ping = 0;
                                    if (statusMsg.equals("未成交")) {
                                        if (now_time - order_time <= 5) {//如果平仓请求时间和回收时间差值大与5,说明是历史数据,不提示
                                            if (direction.equals("long")) {
                                                TopToast.showToast(FastTradingActivitys.this, "委托成功 (" + symbol + ",买开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                            } else {
                                                TopToast.showToast(FastTradingActivitys.this, "委托成功 (" + symbol + ",卖开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                            }
                                        }
                                        // Bounds check, because click_position may point past the
                                        // end of a list that has been rebuilt since the row click.
                                        if (click_position < positionList.size()) {
                                            positionList.get(click_position).setKeping_position(0);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // A filled open rebuilds the whole list: rows and both symbol
                                // lists are cleared, positions are queried again on a worker
                                // thread, and "refresh_data" is broadcast. A filled close removes
                                // only the clicked row.
                                if (status.equals("filled")) {
                                    if (buy_sell == 1) {
                                        buy_sell = 0;
                                        if (now_time - order_time < 5) {//如果下单请求时间和回收时间差值大与5,说明是历史数据,不提示
                                            if (direction.equals("long")) {
                                                TopToast.showToast(FastTradingActivitys.this, "交易成功 (" + symbol + ",买开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                            } else {
                                                TopToast.showToast(FastTradingActivitys.this, "交易成功 (" + symbol + ",卖开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                            }
                                        }
                                        positionList.clear();
                                        mList_InstCode1.clear();
                                        mList_InstCode2.clear();
                                        adapter.notifyDataSetChanged();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //重新查一遍持仓
                                                getPosition(authkey, req);
                                            }
                                        }).start();
                                        //下单成功更新持仓
                                        Intent intent = new Intent();
                                        intent.setAction("refresh_data");
                                        FastTradingActivitys.this.sendBroadcast(intent);
                                    }
                                    // Both branches can run for the same report when both flags
                                    // are set.
                                    if (ping == 1) {
                                        ping = 0;
                                        if (now_time - order_time < 5) {//如果平仓请求时间和回收时间差值大与5,说明是历史数据,不提示
                                            if (direction.equals("long")) {
                                                TopToast.showToast(FastTradingActivitys.this, "平仓成功 (" + symbol + ",平仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                            } else {
                                                TopToast.showToast(FastTradingActivitys.this, "平仓成功 (" + symbol + ",平仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");
                                            }
                                        }
                                        lin_fast_ping.setBackgroundResource(R.drawable.gray_ping_style);
                                        lin_fast_ping.setEnabled(false);
                                        // Removes the row by the index stored at row click and in
                                        // getUnwind; closing stays disabled until another row is
                                        // clicked.
                                        positionList.remove(click_position);
                                        adapter.notifyDataSetChanged();
                                        //平仓成功后更新持仓
                                        Intent intent = new Intent();
                                        intent.setAction("refresh_data");
                                        FastTradingActivitys.this.sendBroadcast(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case SHOW_TOAST:
                    String toast = (String) msg.obj;
                    // Code "1" comes from getUnwind when the row has no closable lots.
                    if (toast.equals("1")) {
                        SuccessToast.showToast(FastTradingActivitys.this, "仓位不足,无法进行平仓");
                    }
                    break;
            }
        }
    };

    /**
     * 持仓适配器
     */
    public class MyFuturesAdapter extends BaseAdapter {
        /**
         * The adapter holds the same list object as positionList, so the handler's changes appear
         * after notifyDataSetChanged.
         */
        private Context context;
        private List<PositionBean> databeanList;
        private LayoutInflater mInflater;

        public MyFuturesAdapter(Context context, List<PositionBean> databeanList) {
            this.context = context;
            this.databeanList = databeanList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return databeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return databeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int positions, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Standard view recycling: the holder is stored as the row's tag and reused with
            // recycled rows.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.futures_items, null);
                holder = new ViewHolder();

                holder.tv_name_futures = (TextView) convertView.findViewById(R.id.tv_name_futures);
                holder.tv_id_futures = (TextView) convertView.findViewById(R.id.tv_id_futures);
                holder.tv_position_futures = (TextView) convertView.findViewById(R.id.tv_position_futures);
                holder.tv_profit_loss_futures = (TextView) convertView.findViewById(R.id.tv_profit_loss_futures);
                holder.tv_available_futures = (TextView) convertView.findViewById(R.id.tv_available_futures);
                holder.tv_duo_kong = (TextView) convertView.findViewById(R.id.tv_duo_kong);
                holder.tv_avg_price = (TextView) convertView.findViewById(R.id.tv_avg_price);
                holder.tv_open_price = (TextView) convertView.findViewById(R.id.tv_open_price);
                holder.lin_futures = (LinearLayout) convertView.findViewById(R.id.lin_futures);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PositionBean dataBean = databeanList.get(positions);
            holder.tv_id_futures.setText(dataBean.getInstrumentID());
            holder.tv_position_futures.setText(dataBean.getTotal_position() + "");
            holder.tv_available_futures.setText(dataBean.getKeping_position() + "");
            // Server prices are divided by unit_count to get a per-unit price; for example, 36500
            // over 10 gives 3650.00. When no unit count was found, both labels show 0 and price
            // stays 0 for the profit formula.
            double price = 0;
            if(dataBean.getUnit_count()!=0){
                price = dataBean.getPositionPirce() / dataBean.getUnit_count();
                holder.tv_avg_price.setText(df2.format(price)+"");
                double open_price = dataBean.getOpenPrice()/dataBean.getUnit_count();
                holder.tv_open_price.setText(df2.format(open_price)+"");
            }else{
                holder.tv_avg_price.setText(0+"");
                holder.tv_open_price.setText(0+"");
            }
            double profit_loss = 0;
            try {
                //根据传过来的最新行情计算浮盈
                if (dataBean.getDirection().equals("long")) {
                    holder.tv_duo_kong.setText("多");
                    // Live long profit is (last − average) × unit_count × total lots; for example,
                    // (3660 − 3650) × 10 × 2 = 200. Short rows use (average − last).
                    profit_loss = BigDecimalUtils.formatDouble((dataBean.getLastPirce() - price) * dataBean.getUnit_count() * dataBean.getTotal_position());
                    if (dataBean.getLastPirce() == 0) {//如果没有最新行情传过来(封装的list第一次使用,也就是查询下历史),设置用服务器返回的浮盈值
                        holder.tv_profit_loss_futures.setText("" + df2.format(dataBean.getPositionProfit()));
                    } else {
                        holder.tv_profit_loss_futures.setText("" + df2.format(profit_loss));
                    }
                } else {
                    holder.tv_duo_kong.setText("空");
                    profit_loss = BigDecimalUtils.formatDouble((price - dataBean.getLastPirce()) * dataBean.getUnit_count() * dataBean.getTotal_position());
                    if (dataBean.getLastPirce() == 0) {//如果没有最新行情传过来(封装的list第一次使用,也就是查询下历史),设置用服务器返回的浮盈值
                        holder.tv_profit_loss_futures.setText(df2.format(dataBean.getPositionProfit()));
                    } else {
                        holder.tv_profit_loss_futures.setText("" + df2.format(profit_loss));
                    }
                }
            } catch (Exception e) {

            }
            // The colour follows the value shown: the server's profit before any tick, the live
            // profit after. Zero shows white in the first case and black in the second.
            if (dataBean.getLastPirce() == 0) {//如果没有最新行情传过来(封装的list第一次使用,也就是查询下历史),设置用服务器返回的浮盈值
                if (dataBean.getPositionProfit() > 0) {//红涨绿跌
                    holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.red));
                } else if (dataBean.getPositionProfit() < 0) {
                    holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.green));
                } else if (dataBean.getPositionProfit() == 0) {
                    holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.white));
                }
            } else {//如果有最新行情传过来,设置动态的浮盈
                if (profit_loss > 0) {//红涨绿跌
                    holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.red));
                } else if (profit_loss < 0) {
                    holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.green));
                } else if (profit_loss == 0) {
                    holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.black));
                }
            }
            // A row click loads that position into the order panel and into the click_* fields
            // used by the close button and getUnwind.
            holder.lin_futures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the price to the market-price text, which getOrder turns into the day's
                    // limit price.
                    et_price.setText("市价");
                    if (dataBean.getDirection().equals("long")) {
                        tv_ping_num.setText("平仓(多)");
                    } else {
                        tv_ping_num.setText("平仓(空)");
                    }

                    // With nothing closable, only the direction label, the price text and a 1-lot
                    // count change; the click_* fields keep any earlier row's values.
                    if (dataBean.getKeping_position() == 0) {
                        lin_fast_ping.setBackgroundResource(R.drawable.gray_ping_style);
                        lin_fast_ping.setEnabled(false);
                        et_num.setText("1");
                    } else {
                        lin_fast_ping.setBackgroundResource(R.drawable.ping_style);
                        lin_fast_ping.setEnabled(true);
                        close_position = dataBean.getKeping_position();
                        // The row's limits are copied into both the click-time and the live
                        // fields, so closes and market-price orders can use them before a new tick
                        // arrives.
                        upper_Limit = dataBean.getUpperLimit();
                        upperLimit = dataBean.getUpperLimit();
                        Log.e("upper_Limit", upper_Limit+"");
                        lower_Limit = dataBean.getLowerLimit();
                        lowerLimit = dataBean.getLowerLimit();
                        Log.e("lower_Limit", lower_Limit+"");
                        click_inst_code = dataBean.getInstrumentID();
                        click_direction = dataBean.getDirection();
                        et_num.setText(close_position + "");
                        click_available = dataBean.getTotal_position() - dataBean.getFrozen_count();
                        click_exchangeid = dataBean.getExchangeID();
                        click_total_position = dataBean.getTotal_position();
                        click_yd_position = dataBean.getYd_position();
                        click_frozen_count = dataBean.getFrozen_count();
                        click_position = positions;
                        //查得合约名称
                        for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                            if (dataBean.getInstrumentID().equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                                click_inst_name = AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentName();
                            }
                        }
                        tv_inst_name.setText(click_inst_name);
                        tv_inst_code.setText(dataBean.getInstrumentID());
                        Log.e("getLastPirce", dataBean.getLastPirce()+"");
                        // Switching inst_code makes the quote panel follow this row's ticks from
                        // now on.
                        inst_code = dataBean.getInstrumentID();
                        //发送请求行情订阅
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getMdSubscribe(inst_code);
                            }
                        }).start();
                        for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                            if (dataBean.getInstrumentID().equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                                priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                            }
                        }
                    }
                }
            });
            return convertView;
        }
        public final class ViewHolder {
            LinearLayout lin_futures;
            TextView tv_name_futures, tv_id_futures, tv_position_futures, tv_profit_loss_futures, tv_available_futures;
            TextView tv_duo_kong, tv_avg_price, tv_open_price;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 4 it finishes with the reverse slide animation, and the event is still
        // passed to super afterwards.
        if (keyCode == 4) {
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 订阅zmq信息的广播接收器
     */
    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();

    /**
     * Forwards the broadcast JSON to the handler as SHOW_SUB instead of parsing it here.
     */
    private class SubscribeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("Subscribe");
            Message msg = new Message();
            msg.what = SHOW_SUB;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }


}
