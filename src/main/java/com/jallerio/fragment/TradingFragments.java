/*
 * Runs a futures quick-trading screen. Two quote worker threads post tick frames to one Handler,
 * which formats prices by the tick size, recomputes position profit and account totals, and
 * rewrites the quick buy, sell and close prices for the active price mode. Trade-side pushes reach
 * the same Handler through the "subscribe" broadcast and rebuild the position, pending, order and
 * fill lists behind four tabs. Queries, orders and cancels are msgpack requests sent from
 * short-lived threads as a send then a recv inside synchronized(req). The login's authkey goes
 * with each request, and the "login_state" preference gates order buttons and tab queries.
 */
package com.jallerio.fragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.jallerio.R;
import com.jallerio.activity.LoginActivity;
import com.jallerio.activity.OptionContractAcvtivity;
import com.jallerio.activity.TradingChangePwActivity;
import com.jallerio.adapter.BaoDanAdapter;
import com.jallerio.adapter.ChengJiaoAdapter;
import com.jallerio.app.MyApp;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.AgentBean;
import com.jallerio.bean.CancellationsBean;
import com.jallerio.bean.ChengJiaoBean;
import com.jallerio.bean.DataState;
import com.jallerio.bean.DateType;
import com.jallerio.bean.FirmBindBean;
import com.jallerio.bean.MdLoginEntity;
import com.jallerio.bean.OrderEntity;
import com.jallerio.bean.PositionBean;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.bean.WeiTuoBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.listener.OnOperItemClickL;
import com.jallerio.dialog.widget.ActionSheetDialog;
import com.jallerio.dialog.widget.MaterialDialog;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.utlis.BigDecimalUtils;
import com.jallerio.utlis.ClearEditText;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.LoginOutAccount;
import com.jallerio.wight.LoginStatus;
import com.jallerio.wight.MyListView;
import com.jallerio.wight.MyScrollview;
import com.jallerio.wight.Subscribe;
import com.jallerio.wight.SuccessToast;
import com.jallerio.wight.TdFangZhenConnect;
import com.jallerio.wight.TdShiPanConnect;
import com.qz.trader.ui.widgets.TopToast;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import org.zeromq.ZMQ;

/**
 * Trading screen fragment. It wires the order-entry, positions, pending-order, order and fill
 * views, and opens the ZeroMQ market-data sockets that feed the UI handler.
 * 交易界面
 * Trading screen fragment. It holds two quote channels (req_md/sub_md and req_mds/sub_mds, each
 * read by its own worker thread) and one trade channel (req/sub), which is chosen at login by
 * account type.
 * Trading screen fragment that renders account totals, positions, pending orders, order history
 * and fills, and one instrument's quote. All updates arrive as Messages on the handler below, so
 * view and list changes happen on the thread that owns the handler, while network calls are
 * started on separate threads.
 */
public class TradingFragments extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private TextView tv_title;
    private TextView tv_keyong, tv_quanyi, tv_fudong_yingkui, tv_last_price;
    private TextView tv_sell_price1, tv_buy_price1, tv_sell_one, tv_buy_one;
    private TextView tv_fast_buy_price, tv_fast_sell_price, tv_pingcang;
    private RadioButton rb_chicang, rb_guadan, rb_weituo, rb_chengjiao;
    private RadioGroup rg_jiaoyi;
    private BaoDanAdapter baodanadapter;
    private ChengJiaoAdapter chengjiaoAdapter;
    /**
     * Instrument shown in the quote panel. It is set by the FastTrading broadcast or by tapping a
     * position row, and case 3 matches it against "eTick.<inst_code>" and
     * "eTick.<inst_code>.local". Until one of those runs it is null, so the keys become
     * "eTick.null" and match no tick.
     */
    private String inst_code;
    /**
     * Holds at most one entry per symbol and direction. mList_InstCode1 records symbols that
     * already have a long entry and mList_InstCode2 those with a short entry. A repeated position
     * push for a known symbol therefore only updates that entry's position price and never adds a
     * second row.
     */
    List<PositionBean> positionList = new ArrayList<>();
    /**
     * Cleared together with positionList everywhere the list is emptied. If only one of them were
     * cleared, later pushes would either duplicate rows or be treated as updates to rows that no
     * longer exist.
     */
    List<String> mList_InstCode1 = new ArrayList<>();
    List<String> mList_InstCode2 = new ArrayList<>();
    /**
     * Price formatters chosen by the decimal places of priceTick: a tick of 0.5 selects df1, 0.02
     * selects df2 and 0.005 selects df3. df is used only for money totals, which always show two
     * decimals.
     * Formats for prices whose tick has 1, 2 or 3 decimal places, used by the step buttons.
     */
    DecimalFormat df1 = new DecimalFormat("0.0");
    DecimalFormat df2 = new DecimalFormat("0.00");
    DecimalFormat df3 = new DecimalFormat("0.000");
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Formatted last, best bid and best ask of the selected instrument. Only the inst_code
     * branches of case 3 write them, because the position loop declares locals with the same
     * names. setTextPrice and the step buttons read them, and they stay empty until the first tick
     * for inst_code arrives.
     */
    String last_Price = "";
    String bid_Price1 = "";
    String ask_Price1 = "";
    private String symbol;
    /**
     * Quick-order price modes: 超价 (beyond-the-book), 排队价 (queue), 对手价 (counterparty), 市价
     * (limit-up/limit-down) and 最新价 (last price). Each tick runs every mode block whose flag is
     * true, and a later block overwrites an earlier one, so exactly one flag should be true at a
     * time. 超价 is the default.
     * Exactly one of the isFirst* flags is true after setTextPrice runs. It records which price
     * mode is active.
     */
    boolean isFirstCJ = true;
    boolean isFirstPD = false;
    boolean isFirstDS = false;
    boolean isFirstSJ = false;
    boolean isFirstZX = false;
    /**
     * Rows of the pending-order tab. Entries come from eOrder pushes with status "pending", are
     * skipped when their localID is already listed, and are removed by localID when a cancel is
     * confirmed.
     */
    List<CancellationsBean> futuresList = new ArrayList<>();
    /**
     * Fill rows, deduplicated by trade time and sorted newest first after every eTrade push.
     * SubscribeReceiver clears it before re-querying fills.
     */
    List<ChengJiaoBean> chengjiaoList = new ArrayList<>();
    /**
     * Order-history rows. Each eOrder push whose status is not "unknown" is appended, then the
     * list is deduplicated by order time, keeping the newest push, and sorted newest first.
     */
    List<WeiTuoBean> weituoList = new ArrayList<>();
    /**
     * guadan and weituo start at 0 and are set to 1 when the pending tab or the history tab first
     * queries. Case 5 handles eOrder pushes for a list only after its flag is 1. Nothing here sets
     * them back to 0, so once both are 1 every order push feeds both lists.
     */
    int guadan = 0;
    int weituo = 0;
    /**
     * Set to false on logout and back to true on login or after a cancel. They are reset together
     * so every tab reloads once.
     * One-shot flags, one per tab. Each is cleared only after that tab's query has been sent while
     * logged in, so later visits to the tab do not query again.
     */
    boolean isFirstCC1 = true;
    boolean isFirstGD2 = true;
    boolean isFiistWT3 = true;
    boolean isFirstCJ4 = true;
    /**
     * Direction of the last tapped position row: "long", "short", or empty after an instrument is
     * picked through the broadcast. When empty, no close-price branch runs, so tv_pingcang keeps
     * "先开先平". A long row closes by selling and a short row by buying, which decides which side of
     * the book each mode uses.
     */
    String click_direction = "";
    //当前合约的涨停价
    //返回当前合约的跌停价
    //返回当前合约的最小变动价位
    double upperLimit,lowerLimit,dPrice,priceTick;
    /**
     * Filled from the eAccount push in case 5. Case 3 then shows equity as preBalance - commission
     * + the sum of doubleMaps, and available as that minus margin. For example, preBalance 100000,
     * commission 20, summed P&L 300 and margin 15000 give equity 100280.00 and available 85280.00.
     */
    double preBalance=0,commission=0,margin=0,closeProfit;
    /**
     * Formatted 超价 prices. cj_price_sell is ask + tick, a buy one tick above the best ask, and
     * cj_price_buy is bid - tick, a sell one tick below the best bid. With ask 3501.0, bid 3500.0
     * and tick 1.0 they become "3502.0" and "3499.0".
     */
    String cj_price_sells, cj_price_buys;
    /**
     * lf and lfs are only written by the ".local" branch of case 3, because the plain-topic branch
     * sums into locals of the same names. Case 5 adds lf to closeProfit for the floating P&L text
     * when positions are listed.
     */
    double cj_price_sell, cj_price_buy,lf=0,lfs=0;
    /**
     * Keyed by "eTick.<instrument>". doubleMap holds each position's P&L against its open price,
     * and doubleMaps holds P&L against its position price. Both are summed on every tick.
     * Created in initView. Their contents are filled elsewhere.
     */
    Map<String,Double> doubleMap;
    Map<String,Double> doubleMaps;
    /**
     * Parsed form of the latest tick message, a map from topic to tick object. It is replaced by
     * each case 3 message.
     */
    Map<String, Object> jsonStrToMap;
    /**
     * localID of the order most recently sent for cancellation. Case 5 removes the futuresList row
     * with this id once a matching "cancelled" push arrives.
     */
    String local_id;
    /**
     * Every worker thread and broadcast receiver routes view changes through this handler.
     * msg.what selects the job: 1 login-state display, 2 login success, 3 quote tick, 4 toasts and
     * progress dialog, 5 trade-side push, 6 connect result, 7 price cursor.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj "1" is a simulated account still logged in, "3" a live account still logged
                // in, and "2" means logged out. Only "2" changes state.
                case 1:
                    String accounts = PrefUtils.getString("accounts", "", getActivity());
                    String login = (String) msg.obj;
                    if (login.equals("1")) {
                        tv_title.setText(accounts + "(仿真)");
                    } else if (login.equals("2")) {
                        // Resets for logout. Positions and both symbol indexes are cleared so the
                        // next login rebuilds rows from scratch, and the totals and quote are
                        // blanked. The four tab flags are set false, so tab clicks send no query
                        // until case 2 sets them true again.
                        positionList.clear();
                        mList_InstCode1.clear();
                        mList_InstCode2.clear();
                        adapter.notifyDataSetChanged();
                        tv_keyong.setText("--");
                        tv_quanyi.setText("--");
                        tv_fudong_yingkui.setText("--");
                        tv_last_price.setText("--");
                        tv_buy_price1.setText("--");
                        tv_sell_price1.setText("--");
                        tv_buy_one.setText("--");
                        tv_sell_one.setText("--");
                        et_price.setText("超价");
                        tv_fast_buy_price.setText("--");
                        tv_fast_sell_price.setText("--");
                        tv_pingcang.setText("先开先平");
                        isFirstCC1 = false;
                        isFirstGD2 = false;
                        isFiistWT3 = false;
                        isFirstCJ4 = false;
                        // The tabs stay disabled until case 2 re-enables them after a successful
                        // login.
                        rg_jiaoyi.setEnabled(false);
                        rb_chicang.setEnabled(false);
                        rb_guadan.setEnabled(false);
                        rb_weituo.setEnabled(false);
                        rb_chengjiao.setEnabled(false);
                        // Checking rb_chicang fires the tab listener only if another tab was
                        // selected. That listener checks login state on a new thread and posts
                        // this same "2" message again when logged out.
                        rb_chicang.setChecked(true);
                        // Each "2" message builds and shows a new login dialog and stores it in
                        // the dialog field, which the login path later dismisses.
                        getLoginDialog();
                    } else if (login.equals("3")) {//当是实盘的时候
                        tv_title.setText(accounts + "" );
                    }
                    break;
                // obj is the account type picked in the login dialog. The three branches only
                // choose the title text.
                case 2:
                    String sf = (String) msg.obj;
                    String Account = PrefUtils.getString("accounts", "", getActivity());
                    Log.e("Account", Account);
                    if (sf.equals("SimNow_CTP(仿真)")) {
                        tv_title.setText(Account + "(仿真)");
                    } else if (sf.equals("中财期货_CTP(主席)")) {
                        tv_title.setText(Account + "");
                    } else {
                        tv_title.setText("交易");
                    }
                    SuccessToast.showToast(getActivity(), "交易服务器登录成功");
                    rg_jiaoyi.setEnabled(true);
                    rb_chicang.setEnabled(true);
                    rb_guadan.setEnabled(true);
                    rb_weituo.setEnabled(true);
                    rb_chengjiao.setEnabled(true);
                    // If rb_chicang is already checked, no listener fires. Positions then come
                    // from the getPosition and getAccount calls the login path sends itself.
                    rb_chicang.setChecked(true);
                    // All four flags become true, so each tab queries once on its next selection
                    // while logged in.
                    isFirstCC1 = true;
                    isFirstGD2 = true;
                    isFiistWT3 = true;
                    isFirstCJ4 = true;
                    break;
                // obj is a one-key JSON text, {"<topic>": tick}, built by MdThread or MdThreads.
                // Each key is compared first with every listed position's plain and ".local"
                // topics, then with the selected instrument's topics.
                case 3:
                    String jsonText = (String) msg.obj;
                    jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(jsonText);
                    // The outer loop walks the keys. A break in the selected-instrument branch
                    // leaves this loop, so keys after it in the same message are not handled.
                    for (String key : jsonStrToMap.keySet()) {
                        try {
                            // For every listed position the two P&L maps get a 0 entry first. The
                            // totals therefore include each position even before its first tick,
                            // and an exception thrown later for one position ends this loop for
                            // the rest of them.
                            for (int i = 0; i < positionList.size(); i++) {
                                String instrumentID1, instrumentID2;
                                PositionBean dataBean = positionList.get(i);
                                instrumentID1 = "eTick." + dataBean.getInstrumentID();
                                // Keys are "eTick.<id>" for both maps, so a long and a short
                                // position in the same instrument share one entry, and the one
                                // computed last is what the totals use.
                                if(!doubleMap.containsKey(instrumentID1)){
                                    doubleMap.put(instrumentID1,0d);
                                }
                                if(!doubleMaps.containsKey(instrumentID1)){
                                    doubleMaps.put(instrumentID1,0d);
                                }
                                instrumentID2 = "eTick." + dataBean.getInstrumentID() + ".local";
                                // Branch for the plain topic, which arrives through sub_md and
                                // MdThread.
                                if (instrumentID1.equals(key)) {
                                    String bid_Price1 = "";
                                    String ask_Price1 = "";
                                    String last_Price1 = "";
                                    // A missing field makes JSONObject throw. The empty catch
                                    // after the loop swallows it, so the remaining positions are
                                    // skipped for this key.
                                    JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(key).toString());
                                    double upperLimit = jsonObject1.getDouble("upperLimit");
                                    dataBean.setUpperLimit(upperLimit);//涨停价
                                    double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                    dataBean.setLowerLimit(lowerLimit);//跌停价
                                    double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                    double askPrice1 = jsonObject1.getDouble("askPrice1");
                                    double lastPrice = jsonObject1.getDouble("lastPrice");
                                    // The tick's text decides the decimals. A tick of 0.2 gives
                                    // "0.2", scale 1, so df1 turns 3500.2 into "3500.2". A tick of
                                    // 1.0 gives "1.0", also scale 1, and 0.02 selects df2. Any
                                    // other scale matches no branch and leaves the three strings
                                    // empty.
                                    String price_add_tick = String.valueOf(priceTick);
                                    BigDecimal bd_add = new BigDecimal(price_add_tick);
                                    if (bd_add.scale() == 1) {
                                        bid_Price1 = df1.format(bidPrice1);
                                        ask_Price1 = df1.format(askPrice1);
                                        last_Price1 = df1.format(lastPrice);
                                    } else if (bd_add.scale() == 2) {
                                        bid_Price1 = df2.format(bidPrice1);
                                        ask_Price1 = df2.format(askPrice1);
                                        last_Price1 = df2.format(lastPrice);
                                    } else if (bd_add.scale() == 3) {
                                        bid_Price1 = df3.format(bidPrice1);
                                        ask_Price1 = df3.format(askPrice1);
                                        last_Price1 = df3.format(lastPrice);
                                    }
                                    // An empty last_Price1 makes parseDouble throw
                                    // NumberFormatException, which ends this position loop through
                                    // the empty catch.
                                    dPrice = Double.parseDouble(last_Price1);
                                    dataBean.setLastPirce(dPrice);
                                    // openPrice and positionPirce are divided by unit_count to get
                                    // a per-unit price, then multiplied back by unit_count and the
                                    // lot count. A long with openPrice 35000, unit_count 10, last
                                    // 3510 and 2 lots gives (3510 - 3500) * 10 * 2 = 200. The same
                                    // short gives -200. profit_loss uses the open price and ccyk
                                    // uses the position price.
                                    double profit_loss,ccyk;
                                    if (dataBean.getDirection().equals("long")) {
                                        profit_loss = BigDecimalUtils.formatDouble((dataBean.getLastPirce() - (dataBean.getOpenPrice() / dataBean.getUnit_count())) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                        ccyk = BigDecimalUtils.formatDouble((dataBean.getLastPirce() - (dataBean.getPositionPirce() / dataBean.getUnit_count())) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                    } else {
                                        profit_loss = BigDecimalUtils.formatDouble(((dataBean.getOpenPrice() / dataBean.getUnit_count()) - dataBean.getLastPirce()) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                        ccyk = BigDecimalUtils.formatDouble(((dataBean.getPositionPirce() / dataBean.getUnit_count()) - dataBean.getLastPirce()) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                    }
                                    dataBean.setProfit_loss(profit_loss);
                                    // profit_loss feeds the floating P&L total and ccyk feeds
                                    // equity and available.
                                    doubleMap.put(instrumentID1,profit_loss);
                                    doubleMaps.put(instrumentID1,ccyk);
                                    // These lf and lfs are locals that hide the fields of the same
                                    // name, so the fields case 5 reads are not changed here.
                                    // Floating P&L is closeProfit plus the sum of doubleMap.
                                    double lf=0,lfs=0;
                                    for(Map.Entry<String,Double> entry: doubleMap.entrySet()){
                                        lf=lf+entry.getValue();
                                    }
                                    for(Map.Entry<String,Double> entry:doubleMaps.entrySet()){
                                        lfs=lfs+entry.getValue();
                                    }
                                    tv_fudong_yingkui.setText("" +  df.format(closeProfit+lf));
                                    tv_quanyi.setText(df.format(preBalance-commission+lfs));
                                    tv_keyong.setText(df.format(preBalance-commission+lfs-margin));
                                    // When CommonTools.judgeContainsStr reports true for the raw
                                    // price text, the bean stores "0" instead of the formatted
                                    // price.
                                    if(CommonTools.judgeContainsStr(String.valueOf(bidPrice1))){
                                        dataBean.setBidPrice1("0");
                                    }else{
                                        dataBean.setBidPrice1(bid_Price1);
                                    }
                                    if(CommonTools.judgeContainsStr(String.valueOf(askPrice1))){
                                        dataBean.setAskPrice1("0");
                                    }else{
                                        dataBean.setAskPrice1(ask_Price1);
                                    }
                                    // Depth volumes are stored unformatted, as ints.
                                    int askVolume1 = jsonObject1.getInt("askVolume1");
                                    dataBean.setAskVolume1(askVolume1);
                                    int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                    dataBean.setBidVolume1(bidVolume1);
                                    // Redraws the position list once per matching key, so each
                                    // row's profit colour follows every tick.
                                    adapter.notifyDataSetChanged();
                                }
                                // Branch for the ".local" topic, which arrives through sub_mds and
                                // MdThreads. The steps are the same as above, except that the
                                // totals go into the fields lf and lfs and the three total text
                                // views are not rewritten.
                                if (instrumentID2.equals(key)) {
                                    String bid_Price1 = "";
                                    String ask_Price1 = "";
                                    String last_Price1 = "";
                                    JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(key).toString());
                                    double upperLimit = jsonObject1.getDouble("upperLimit");
                                    dataBean.setUpperLimit(upperLimit);//涨停价
                                    double lowerLimit = jsonObject1.getDouble("lowerLimit");
                                    dataBean.setLowerLimit(lowerLimit);//跌停价
                                    double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                    double askPrice1 = jsonObject1.getDouble("askPrice1");
                                    double lastPrice = jsonObject1.getDouble("lastPrice");
                                    // Same tick-scale selection as the plain-topic branch, with
                                    // the same empty strings when no scale matches.
                                    String price_add_tick = String.valueOf(priceTick);
                                    BigDecimal bd_add = new BigDecimal(price_add_tick);

                                    if (bd_add.scale() == 1) {
                                        bid_Price1 = df1.format(bidPrice1);
                                        ask_Price1 = df1.format(askPrice1);
                                        last_Price1 = df1.format(lastPrice);
                                    } else if (bd_add.scale() == 2) {
                                        bid_Price1 = df2.format(bidPrice1);
                                        ask_Price1 = df2.format(askPrice1);
                                        last_Price1 = df2.format(lastPrice);
                                    } else if (bd_add.scale() == 3) {
                                        bid_Price1 = df3.format(bidPrice1);
                                        ask_Price1 = df3.format(askPrice1);
                                        last_Price1 = df3.format(lastPrice);
                                    }
                                    // Parsed from the formatted text, so the stored last price
                                    // carries the tick's decimals.
                                    dPrice = Double.parseDouble(last_Price1);
                                    dataBean.setLastPirce(dPrice);
                                    double profit_loss,ccyk;
                                    if (dataBean.getDirection().equals("long")) {
                                        profit_loss = BigDecimalUtils.formatDouble((dataBean.getLastPirce() - (dataBean.getOpenPrice() / dataBean.getUnit_count())) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                        ccyk = BigDecimalUtils.formatDouble((dataBean.getLastPirce() - (dataBean.getPositionPirce() / dataBean.getUnit_count())) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                    } else {
                                        profit_loss = BigDecimalUtils.formatDouble(((dataBean.getOpenPrice() / dataBean.getUnit_count()) - dataBean.getLastPirce()) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                        ccyk = BigDecimalUtils.formatDouble(((dataBean.getPositionPirce() / dataBean.getUnit_count()) - dataBean.getLastPirce()) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                    }
                                    dataBean.setProfit_loss(profit_loss);
                                    // Entries are still keyed by the plain "eTick.<id>" topic, so
                                    // both channels overwrite the same map entry for a position.
                                    doubleMap.put(instrumentID1,profit_loss);
                                    doubleMaps.put(instrumentID1,ccyk);
                                    // Resetting before summing keeps the field totals from
                                    // accumulating across ticks.
                                    lf=0;lfs=0;
                                    for(Map.Entry<String,Double> entry: doubleMap.entrySet()){
                                        lf=lf+entry.getValue();
                                    }
                                    for(Map.Entry<String,Double> entry:doubleMaps.entrySet()){
                                        lfs=lfs+entry.getValue();
                                    }
                                    // Same "0" substitution rule as in the plain-topic branch.
                                    if(CommonTools.judgeContainsStr(String.valueOf(bidPrice1))){
                                        dataBean.setBidPrice1("0");
                                    }else{
                                        dataBean.setBidPrice1(bid_Price1);
                                    }
                                    if(CommonTools.judgeContainsStr(String.valueOf(askPrice1))){
                                        dataBean.setAskPrice1("0");
                                    }else{
                                        dataBean.setAskPrice1(ask_Price1);
                                    }
                                    int askVolume1 = jsonObject1.getInt("askVolume1");
                                    dataBean.setAskVolume1(askVolume1);
                                    int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                    dataBean.setBidVolume1(bidVolume1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {

                        }

                        // This block has its own try, so a failure in the position loop above does
                        // not stop the quote panel from updating for the same key.
                        try {
                            // Plain-topic branch for the selected instrument.
                            String instrumentID1 = "eTick." + inst_code;
                            if (instrumentID1.equals(key)) {
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(key).toString());
                                double lastPrice = jsonObject1.getDouble("lastPrice");
                                double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                double askPrice1 = jsonObject1.getDouble("askPrice1");
                                String price_add_tick = String.valueOf(priceTick);
                                BigDecimal bd_add = new BigDecimal(price_add_tick);
                                // Computed from the raw doubles before formatting. Ask 3501.0 plus
                                // tick 1.0 gives 3502.0, and bid 3500.0 minus 1.0 gives 3499.0.
                                cj_price_sell = priceTick + askPrice1;//超价买
                                cj_price_buy = bidPrice1 - priceTick;//超价卖

                                if (bd_add.scale() == 1) {
                                    last_Price = df1.format(lastPrice);
                                    bid_Price1 = df1.format(bidPrice1);
                                    ask_Price1 = df1.format(askPrice1);

                                    cj_price_sells = df1.format(cj_price_sell);
                                    cj_price_buys = df1.format(cj_price_buy);
                                } else if (bd_add.scale() == 2) {
                                    last_Price = df2.format(lastPrice);
                                    bid_Price1 = df2.format(bidPrice1);
                                    ask_Price1 = df2.format(askPrice1);

                                    cj_price_sells = df2.format(cj_price_sell);
                                    cj_price_buys = df2.format(cj_price_buy);
                                } else if (bd_add.scale() == 3) {
                                    last_Price = df3.format(lastPrice);
                                    bid_Price1 = df3.format(bidPrice1);
                                    ask_Price1 = df3.format(askPrice1);

                                    cj_price_sells = df3.format(cj_price_sell);
                                    cj_price_buys = df3.format(cj_price_buy);
                                }

                                // The quote panel shows the formatted strings. When no tick scale
                                // matched, the fields keep their previous values.
                                tv_last_price.setText("" + last_Price);
                                // "0" in a bid or ask view marks that side of the book as absent,
                                // and every price mode below falls back on it.
                                if(CommonTools.judgeContainsStr(String.valueOf(bidPrice1))){
                                    tv_buy_price1.setText("0");
                                }else{
                                    tv_buy_price1.setText("" + bid_Price1);
                                }
                                if(CommonTools.judgeContainsStr(String.valueOf(askPrice1))){
                                    tv_sell_price1.setText("0");
                                }else{
                                    tv_sell_price1.setText("" + ask_Price1);
                                }

                                // Depth volumes are shown as plain integers.
                                int askVolume1 = jsonObject1.getInt("askVolume1");
                                tv_sell_one.setText(askVolume1 + "");
                                int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                tv_buy_one.setText(bidVolume1 + "");

                                // A limit whose decimal text has more than four places is rounded
                                // to one decimal by df1. For example 3612.00001 has scale 5 and
                                // becomes 3612.0, while 3612.5 is kept as is.
                                double upperLimits = jsonObject1.getDouble("upperLimit");
                                if (new BigDecimal(String.valueOf(upperLimits)).scale() > 4) {
                                    upperLimit = Double.parseDouble(df1.format(upperLimits));
                                } else {
                                    upperLimit = upperLimits;
                                }
                                // Same rounding rule for the lower limit.
                                double lowerLimits = jsonObject1.getDouble("lowerLimit");
                                if (new BigDecimal(String.valueOf(lowerLimits)).scale() > 4) {
                                    lowerLimit = Double.parseDouble(df1.format(lowerLimits));
                                } else {
                                    lowerLimit = lowerLimits;
                                }
                                // Close price for the tapped row. A long row closes by selling:
                                // 排队价 uses the ask, 对手价 the bid, 市价 lowerLimit and 超价 bid - tick.
                                // When the needed side shows "0", it falls back to the last price.
                                String price = et_price.getText().toString();
                                if (click_direction.equals("long")) {
                                    if (price.equals("最新价")) {
                                        tv_pingcang.setText("" + last_Price);
                                    } else if (price.equals("排队价")) {
                                        if (tv_sell_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + ask_Price1);
                                        }
                                    } else if (price.equals("市价")) {
                                        tv_pingcang.setText("" + lowerLimit);
                                    } else if (price.equals("对手价")) {
                                        if (tv_buy_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + bid_Price1);
                                        }
                                    } else if (price.equals("超价")) {
                                        if (tv_buy_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + cj_price_buys);
                                        }
                                    }
                                } else if (click_direction.equals("short")) {
                                    // A short row closes by buying: 排队价 uses the bid, 对手价 the ask,
                                    // 市价 upperLimit and 超价 ask + tick, with the same fallback to
                                    // the last price.
                                    if (price.equals("最新价")) {
                                        tv_pingcang.setText("" + last_Price);
                                    } else if (price.equals("排队价")) {
                                        if (tv_buy_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + bid_Price1);
                                        }
                                    } else if (price.equals("市价")) {
                                        tv_pingcang.setText("" + upperLimit);
                                    } else if (price.equals("对手价")) {
                                        if (tv_sell_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + ask_Price1);
                                        }
                                    } else if (price.equals("超价")) {
                                        if (tv_sell_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + cj_price_sells);
                                        }
                                    }
                                }

                                // Each enabled mode block rewrites both quick prices. setTextPrice
                                // and the price watcher keep at most one flag true, and a typed
                                // manual price clears them all, so ticks then leave the quick
                                // prices alone.
                                if (isFirstZX) {
                                    tv_fast_buy_price.setText("" + last_Price);
                                    tv_fast_sell_price.setText("" + last_Price);
                                }

                                // 超价 cases. With both sides present it buys at ask + tick and
                                // sells at bid - tick, for example 3502.0 and 3499.0. With only
                                // the bid present, buy shows "0" and sell bid - tick. With only
                                // the ask present, buy shows ask + tick and sell "0". With
                                // neither, both show "0".
                                if (isFirstCJ) {//超价
                                    if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("" + cj_price_buys);
                                    }
                                    if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + cj_price_sells);
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + cj_price_sells);
                                        tv_fast_sell_price.setText("" + cj_price_buys);
                                    }
                                }
                                // 排队价 joins the own side's queue: buy at the bid and sell at the
                                // ask, for example 3500.0 and 3501.0. A missing side is shown as
                                // "0".
                                if (isFirstPD) {
                                    if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText(bid_Price1);
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("" + ask_Price1);
                                    }
                                    if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + bid_Price1);
                                        tv_fast_sell_price.setText("" + ask_Price1);
                                    }

                                }
                                // 对手价 crosses the spread: buy at the ask and sell at the bid, for
                                // example 3501.0 and 3500.0. A missing side is shown as "0".
                                if (isFirstDS) {
                                    if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("" + bid_Price1);
                                    }
                                    if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + ask_Price1);
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + ask_Price1);
                                        tv_fast_sell_price.setText("" + bid_Price1);
                                    }
                                }
                                // 市价 prices the quick orders at the limits, buy at upperLimit and
                                // sell at lowerLimit, with no fallback for an empty book.
                                if (isFirstSJ) {
                                    tv_fast_buy_price.setText("" + upperLimit);
                                    tv_fast_sell_price.setText("" + lowerLimit);
                                }
                                // stops handling the remaining keys of this message
                                break;
                            }
                            // ".local" topic for the selected instrument. The steps match the
                            // plain-topic branch, but with no break, so later keys in the message
                            // are still handled.
                            String instrumentID2 = "eTick." + inst_code + ".local";
                            if (instrumentID2.equals(key)) {
                                // A parse failure here is swallowed by the catch below, leaving
                                // the panel at its previous values.
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(key).toString());
                                double lastPrice = jsonObject1.getDouble("lastPrice");
                                double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                double askPrice1 = jsonObject1.getDouble("askPrice1");
                                String price_add_tick = String.valueOf(priceTick);
                                BigDecimal bd_add = new BigDecimal(price_add_tick);
                                // Same 超价 arithmetic as the plain-topic branch: one tick beyond
                                // each side of the book.
                                cj_price_sell = priceTick + askPrice1;//超价买
                                cj_price_buy = bidPrice1 - priceTick;//超价卖

                                if (bd_add.scale() == 1) {
                                    last_Price = df1.format(lastPrice);
                                    bid_Price1 = df1.format(bidPrice1);
                                    ask_Price1 = df1.format(askPrice1);

                                    cj_price_sells = df1.format(cj_price_sell);
                                    cj_price_buys = df1.format(cj_price_buy);
                                } else if (bd_add.scale() == 2) {
                                    last_Price = df2.format(lastPrice);
                                    bid_Price1 = df2.format(bidPrice1);
                                    ask_Price1 = df2.format(askPrice1);

                                    cj_price_sells = df2.format(cj_price_sell);
                                    cj_price_buys = df2.format(cj_price_buy);
                                } else if (bd_add.scale() == 3) {
                                    last_Price = df3.format(lastPrice);
                                    bid_Price1 = df3.format(bidPrice1);
                                    ask_Price1 = df3.format(askPrice1);

                                    cj_price_sells = df3.format(cj_price_sell);
                                    cj_price_buys = df3.format(cj_price_buy);
                                }

                                tv_last_price.setText("" + last_Price);
                                if(CommonTools.judgeContainsStr(String.valueOf(bidPrice1))){
                                    tv_buy_price1.setText("0");
                                }else{
                                    tv_buy_price1.setText("" + bid_Price1);
                                }
                                if(CommonTools.judgeContainsStr(String.valueOf(askPrice1))){
                                    tv_sell_price1.setText("0");
                                }else{
                                    tv_sell_price1.setText("" + ask_Price1);
                                }

                                int askVolume1 = jsonObject1.getInt("askVolume1");
                                tv_sell_one.setText(askVolume1 + "");
                                int bidVolume1 = jsonObject1.getInt("bidVolume1");
                                tv_buy_one.setText(bidVolume1 + "");

                                double upperLimits = jsonObject1.getDouble("upperLimit");
                                if (new BigDecimal(String.valueOf(upperLimits)).scale() > 4) {
                                    upperLimit = Double.parseDouble(df1.format(upperLimits));
                                } else {
                                    upperLimit = upperLimits;
                                }
                                double lowerLimits = jsonObject1.getDouble("lowerLimit");
                                if (new BigDecimal(String.valueOf(lowerLimits)).scale() > 4) {
                                    lowerLimit = Double.parseDouble(df1.format(lowerLimits));
                                } else {
                                    lowerLimit = lowerLimits;
                                }
                                // Same close-price rules as the plain-topic branch, driven by the
                                // mode label in et_price and the tapped row's direction.
                                String price = et_price.getText().toString();
                                if (click_direction.equals("long")) {
                                    if (price.equals("最新价")) {
                                        tv_pingcang.setText("" + last_Price);
                                    } else if (price.equals("排队价")) {
                                        if (tv_sell_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + ask_Price1);
                                        }
                                    } else if (price.equals("市价")) {
                                        tv_pingcang.setText("" + lowerLimit);
                                    } else if (price.equals("对手价")) {
                                        if (tv_buy_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            // Here the raw double bidPrice1 is shown rather than
                                            // the formatted string, so 3500 appears as "3500.0"
                                            // even when the tick has two decimals.
                                            tv_pingcang.setText("" + bidPrice1);
                                        }
                                    } else if (price.equals("超价")) {
                                        if (tv_buy_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + cj_price_buys);
                                        }
                                    }
                                } else if (click_direction.equals("short")) {
                                    if (price.equals("最新价")) {
                                        tv_pingcang.setText("" + last_Price);
                                    } else if (price.equals("排队价")) {
                                        if (tv_buy_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + bid_Price1);
                                        }
                                    } else if (price.equals("市价")) {
                                        tv_pingcang.setText("" + upperLimit);
                                    } else if (price.equals("对手价")) {
                                        if (tv_sell_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + ask_Price1);
                                        }
                                    } else if (price.equals("超价")) {
                                        if (tv_sell_price1.getText().toString().equals("0")) {
                                            tv_pingcang.setText("" + last_Price);
                                        } else {
                                            tv_pingcang.setText("" + cj_price_sells);
                                        }
                                    }
                                }

                                // Same quick-price blocks as above. Which one runs depends on the
                                // mode flags.
                                if (isFirstZX) {
                                    tv_fast_buy_price.setText("" + last_Price);
                                    tv_fast_sell_price.setText("" + last_Price);
                                }

                                if (isFirstCJ) {//超价
                                    if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("" + cj_price_buys);
                                    }
                                    if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + cj_price_sells);
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + cj_price_sells);
                                        tv_fast_sell_price.setText("" + cj_price_buys);
                                    }
                                }
                                // 排队价: buy at the bid and sell at the ask, with "0" for a missing
                                // side.
                                if (isFirstPD) {
                                    if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText(bid_Price1);
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("" + ask_Price1);
                                    }
                                    if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + bid_Price1);
                                        tv_fast_sell_price.setText("" + ask_Price1);
                                    }

                                }
                                // 对手价: buy at the ask and sell at the bid, with "0" for a missing
                                // side.
                                if (isFirstDS) {
                                    if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("" + bid_Price1);
                                    }
                                    if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + ask_Price1);
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("0");
                                        tv_fast_sell_price.setText("0");
                                    }
                                    if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                                        tv_fast_buy_price.setText("" + ask_Price1);
                                        tv_fast_sell_price.setText("" + bid_Price1);
                                    }
                                }
                                // 市价: quick prices at the daily limits.
                                if (isFirstSJ) {
                                    tv_fast_buy_price.setText("" + upperLimit);
                                    tv_fast_sell_price.setText("" + lowerLimit);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                // obj "1" is a close blocked for lack of position, "2" shows the progress dialog,
                // "3" hides it, "4" is no server connection, "5" is a failed login, and "6" is a
                // connect error reply, which opens the logged-in-elsewhere dialog.
                case 4:
                    String toast = (String) msg.obj;
                    if (toast.equals("1")) {
                        SuccessToast.showToast(getActivity(), "仓位不足,无法进行平仓");
                    } else if (toast.equals("2")) {
                        mProgressDialog.show();
                    } else if (toast.equals("3")) {
                        mProgressDialog.dismiss();
                    } else if (toast.equals("4")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(getActivity(), "无法连接服务器");
                    } else if (toast.equals("5")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(getActivity(), "登录失败");
                    } else if (toast.equals("6")) {//退出登录确认框
                        // Code "6" is posted when the connect reply's second element contains
                        // "error".
                        mProgressDialog.dismiss();
                        loginOffDialog();
                    }
                    break;
                // obj is the text delivered by SubscribeReceiver. Each key is an event type plus
                // the subkey saved at login, so pushes carrying any other subkey match no branch
                // and are ignored.
                case 5://投资账户信息+成交信息
                    String sb = (String) msg.obj;
                    Log.e("sb===", sb);
                    // Reads the subkey saved at the last successful login, on every message.
                    String subkey = PrefUtils.getString("subkey", "", getActivity());
                    Map<String, Object> jsonStrToMap1 = JsonStrToMapUtils.convertJsonStrToMap(sb);
                    String eAccount = "eAccount." + subkey;
                    String ePosition = "ePosition." + subkey;
                    String eOrder = "eOrder." + subkey;
                    String eTrade = "eTrade." + subkey;
                    // A push can hold several keys, and each is handled independently.
                    for (String key : jsonStrToMap1.keySet()) {
                        // Account push. balance and available are shown as sent, while preBalance,
                        // margin, commission and closeProfit are kept for case 3 to recompute the
                        // totals on later ticks.
                        if (key.equals(eAccount)) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap1.get(key).toString());
                                double available = jsonObject1.getDouble("available");
                                double balance = jsonObject1.getDouble("balance");
                                preBalance = jsonObject1.getDouble("preBalance");
                                margin = jsonObject1.getDouble("margin");
                                commission = jsonObject1.getDouble("commission");
                                closeProfit=jsonObject1.getDouble("closeProfit");
                                Log.e("positionList", "" + positionList.size());
                                if(positionList.size()==0){
                                    tv_fudong_yingkui.setText("" + df.format(closeProfit));
                                    tv_quanyi.setText("" + df.format(balance));
                                    tv_keyong.setText("" + df.format(available));
                                }else{
                                    // With positions listed, floating P&L adds the field lf, the
                                    // sum last written by a ".local" tick, to closeProfit.
                                    tv_fudong_yingkui.setText("" + df.format(closeProfit+lf));
                                    tv_quanyi.setText("" + df.format(balance));
                                    tv_keyong.setText("" + df.format(available));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (key.equals(ePosition)) {//持仓
                            try {
                                // Position push. Entries with a position count of 0 or less are
                                // ignored, so a row whose position drops to 0 stays listed until
                                // something clears the list.
                                PositionBean pBean = new PositionBean();
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap1.get(key).toString());
                                int position = jsonObject1.getInt("position");
                                if (position > 0) {
                                    symbol = jsonObject1.getString("symbol");
                                    // Each position push starts a thread that subscribes the
                                    // symbol on both quote channels. getMdSubscribe and
                                    // getMdSubscribes are synchronized, so these threads take
                                    // turns.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getMdSubscribes(symbol);
                                            getMdSubscribe(symbol);
                                        }
                                    }).start();
                                    // Exchange id comes from the instrument catalogue. The last
                                    // match wins, and with no match the bean keeps its default.
                                    for(int i=0;i<AddOptionalListBean.getInstance().getDataBeanList().size();i++){
                                        if(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID().equals(symbol)){
                                            pBean.setExchangeID(AddOptionalListBean.getInstance().getDataBeanList().get(i).getExchangeID());
                                        }
                                    }
                                    int ydPosition = jsonObject1.getInt("ydPosition");
                                    String direction = jsonObject1.getString("direction");
                                    double price = jsonObject1.getDouble("price");
                                    double positionProfit = jsonObject1.getDouble("positionProfit");
                                    int frozen_count=jsonObject1.getInt("frozen");
                                    double openPrice = jsonObject1.getDouble("openPrice");
                                    // Closable lots are the position minus frozen lots. For
                                    // example, 5 held with 2 frozen gives 3.
                                    int keping_position=position-frozen_count;
                                    pBean.setYd_position(ydPosition);
                                    pBean.setInstrumentID(symbol);
                                    pBean.setPositionProfit(positionProfit);
                                    pBean.setDirection(direction);
                                    pBean.setTotal_position(position);
                                    pBean.setFrozen_count(frozen_count);
                                    pBean.setPositionPirce(price);
                                    pBean.setKeping_position(keping_position);
                                    pBean.setOpenPrice(openPrice);
                                    // Contract multiplier lookup by variety. The regex keeps only
                                    // letters and '^', so "rb2405" becomes "rb" and then "RB".
                                    // Without a matching variety, unit_count keeps the bean's
                                    // default.
                                    for (int i = 0; i < TradingUnitBean.getInstance().getData().size(); i++) {
                                        int unit_count = TradingUnitBean.getInstance().getData().get(i).getUnit_count();//乘数
                                        String reg = "[^a-z^A-Z^]";
                                        String str = symbol.replaceAll(reg, "").toUpperCase();
                                        if (str.equals(TradingUnitBean.getInstance().getData().get(i).getVariety())) {
                                            pBean.setUnit_count(unit_count);
                                        }
                                    }
                                    // The first long push for a symbol adds a row. Later long
                                    // pushes for it only refresh the position price, so fields
                                    // such as the lot counts keep their first values.
                                    if (direction.equals("long")) {
                                        if(!mList_InstCode1.contains(symbol)){
                                            mList_InstCode1.add(symbol);
                                            positionList.add(pBean);
                                        }else{
                                            if(positionList.size()>0){
                                                for(int i=0;i<positionList.size();i++){
                                                    if(symbol.equals(positionList.get(i).getInstrumentID())&&"long".equals(positionList.get(i).getDirection())){
                                                        positionList.get(i).setPositionPirce(price);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Same rule for short positions, indexed by
                                        // mList_InstCode2.
                                        if(!mList_InstCode2.contains(symbol)){
                                            mList_InstCode2.add(symbol);
                                            positionList.add(pBean);
                                        }else{
                                            if(positionList.size()>0){
                                                for(int i=0;i<positionList.size();i++){
                                                    if(symbol.equals(positionList.get(i).getInstrumentID())&&"short".equals(positionList.get(i).getDirection())){
                                                        positionList.get(i).setPositionPirce(price);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                               // Runs for every position push, including ignored ones.
                               adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (key.equals(eOrder)) {//委托
                            // Pending-order handling runs only after the pending tab has queried
                            // once.
                            if (guadan == 1) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(jsonStrToMap1.get(key).toString());
                                    String status = jsonObject1.getString("status");
                                    String local_ID = jsonObject1.getString("localID");
                                    String Direction = jsonObject1.getString("direction");
                                    String instrument_id = jsonObject1.getString("symbol");
                                    String Price = jsonObject1.getString("price");
                                    int total_Volume = jsonObject1.getInt("totalVolume");
                                    String statusMsg = jsonObject1.getString("statusMsg");
                                    // Only "pending" orders become rows. The identifiers copied
                                    // here are what closeAgentDialog later sends back to cancel
                                    // the order.
                                    if (status.equals("pending")) { //未成交
                                        CancellationsBean cancellationsBean = new CancellationsBean();
                                        int sessionid = jsonObject1.getInt("sessionID");
                                        cancellationsBean.setSessionid(sessionid);
                                        String localID = jsonObject1.getString("localID");
                                        cancellationsBean.setLocalID(localID);
                                        String instrumentid = jsonObject1.getString("symbol");
                                        cancellationsBean.setInstrumentid(instrumentid);
                                        String orderid = jsonObject1.getString("orderID");
                                        cancellationsBean.setOrderid(orderid);
                                        String exchangeid = jsonObject1.getString("exchange");
                                        cancellationsBean.setExchangeid(exchangeid);
                                        int frontid = jsonObject1.getInt("frontID");
                                        cancellationsBean.setFrontid(frontid);
                                        String direction = jsonObject1.getString("direction");
                                        cancellationsBean.setDirection(direction);
                                        int totalVolume = jsonObject1.getInt("totalVolume");
                                        cancellationsBean.setVolume(totalVolume);
                                        int tradedVolume = jsonObject1.getInt("tradedVolume");
                                        cancellationsBean.setTradeVolume(tradedVolume);
                                        String price = jsonObject1.getString("price");
                                        cancellationsBean.setPrice(price);
                                        String orderTime = jsonObject1.getString("orderTime");
                                        cancellationsBean.setOrderTime(orderTime);
                                        String vtOrderID = jsonObject1.getString("vtOrderID");
                                        cancellationsBean.setVtOrderID(vtOrderID);
                                        String offset = jsonObject1.getString("offset");
                                        cancellationsBean.setOffset(offset);
                                        cancellationsBean.setStatus("pending");
                                        // If an event's localID matches an order already listed,
                                        // it is treated as a duplicate and not added again.
                                        boolean duplicate = false;
                                        if(futuresList.size()>0){
                                            for(int i=0;i<futuresList.size();i++){
                                                if(localID.equals(futuresList.get(i).getLocalID())){
                                                    duplicate = true;
                                                }
                                            }
                                        }
                                        if (!duplicate) {
                                            futuresList.add(cancellationsBean);
                                        }
                                        agentAdapters.notifyDataSetChanged();
                                    }
                                    // Cancel confirmation. AgentBean holds the entry cancelOrder
                                    // registered for the last cancel request, matched here by
                                    // localID.
                                    if (status.equals("cancelled")) {//已撤单
                                        if (AgentBean.getInstance().getAgentBeanList() != null) {
                                            for (int i = 0; i < AgentBean.getInstance().getAgentBeanList().size(); i++) {
                                                // When the localID matches, the registered state is
                                                // set to "cancelled", which the next check compares
                                                // with the push status.
                                                if (local_ID.equals(AgentBean.getInstance().getAgentBeanList().get(i).getLocal_id())) {
                                                    AgentBean.getInstance().getAgentBeanList().get(i).setState("cancelled");
                                                    if (status.equals(AgentBean.getInstance().getAgentBeanList().get(i).getState())) {
                                                        if (Direction.equals("long")) {
                                                            TopToast.showToast(getActivity(), "撤单成功 (" + instrument_id + ",买开仓," + Price + "," + total_Volume + "手,原因:" + statusMsg + ")");
                                                        } else {
                                                            TopToast.showToast(getActivity(), "撤单成功 (" + instrument_id + ",卖开仓," + Price + "," + total_Volume + "手,原因:" + statusMsg + ")");
                                                        }
                                                        // Rows are matched against the field local_id, the
                                                        // id stored by cancelOrder.
                                                        for (int j = 0; j < futuresList.size(); j++) {
                                                            if (local_id.equals(futuresList.get(j).getLocalID())) {//撤单
                                                                futuresList.remove(j);
                                                            }
                                                        }
                                                        // Redraws the pending list after the row is removed.
                                                        agentAdapters.notifyDataSetChanged();
                                                        isFirstCJ4 = true;
                                                        isFirstCC1 = true;
                                                        isFiistWT3 = true;
                                                        // After a cancel, the position, history and fill
                                                        // tabs are flagged to reload, and the refresh runs
                                                        // once, on the handler's thread.
                                                        refreshData();
                                                    }
                                                }
                                            }
                                            // Cleared after every "cancelled" push, matched or
                                            // not, so each cancel request is confirmed at most
                                            // once.
                                            AgentBean.getInstance().getAgentBeanList().clear();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // History handling runs only after the history tab has queried once.
                            if (weituo == 1) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(jsonStrToMap1.get(key).toString());
                                    String state = jsonObject1.getString("status");
                                    Log.e("weituo==", "" + weituo);
                                    // Orders whose status is "unknown" are skipped and every other
                                    // status is recorded.
                                    if(!state.equals("unknown")){
                                        WeiTuoBean cancellationsBean = new WeiTuoBean();
                                        String instrumentid = jsonObject1.getString("symbol");
                                        cancellationsBean.setInstrumentid(instrumentid);
                                        String direction = jsonObject1.getString("direction");
                                        cancellationsBean.setDirection(direction);
                                        int totalVolume = jsonObject1.getInt("totalVolume");
                                        cancellationsBean.setVolume(totalVolume);
                                        String price = jsonObject1.getString("price");
                                        cancellationsBean.setPrice(price);
                                        String orderTime = jsonObject1.getString("orderTime");
                                        cancellationsBean.setOrderTime(orderTime);
                                        String offset = jsonObject1.getString("offset");
                                        cancellationsBean.setOffset(offset);
                                        String status = jsonObject1.getString("status");
                                        cancellationsBean.setStatus(status);
                                        // Appended first and deduplicated after, so a repeat push
                                        // for the same order time replaces the earlier entry.
                                        weituoList.add(cancellationsBean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs even when parsing failed, which leaves the list unchanged
                                // apart from deduplication.
                                removeDuplicates(weituoList);
                                // Sorts by descending string order of orderTime. For example
                                // "09:31:05" sorts before "09:30:59", which holds for zero-padded
                                // times of equal format.
                                Collections.sort(weituoList, new Comparator<WeiTuoBean>() {
                                    @Override
                                    public int compare(WeiTuoBean lhs, WeiTuoBean rhs) {
                                        return rhs.getOrderTime().compareTo(lhs.getOrderTime());
                                    }
                                });
                                // An empty list skips the redraw.
                                if (weituoList.size() > 0) {
                                    baodanadapter.notifyDataSetChanged();
                                }
                            }
                        } else if (key.equals(eTrade)) {//成交
                            // Fill push. Fills with an empty symbol are not added.
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap1.get(key).toString());
                                ChengJiaoBean chengJiaoBean = new ChengJiaoBean();
                                String instrumentid = jsonObject1.getString("symbol");
                                if (!instrumentid.equals("")) {
                                    chengJiaoBean.setInstrumentid(instrumentid);
                                    String direction = jsonObject1.getString("direction");
                                    chengJiaoBean.setDirection(direction);
                                    int totalVolume = jsonObject1.getInt("volume");
                                    chengJiaoBean.setVolume(totalVolume);
                                    String price = jsonObject1.getString("price");
                                    chengJiaoBean.setPrice(price);
                                    String orderTime = jsonObject1.getString("tradeTime");
                                    chengJiaoBean.setOrderTime(orderTime);
                                    String offset = jsonObject1.getString("offset");
                                    chengJiaoBean.setOffset(offset);
                                    // The trade time is stored in the orderTime field, which both
                                    // deduplication and sorting use.
                                    chengjiaoList.add(chengJiaoBean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Keeps the first fill per trade time, so two fills sharing one time
                            // string collapse into one row.
                            removeDuplicate(chengjiaoList);
                            Collections.sort(chengjiaoList, new Comparator<ChengJiaoBean>() {
                                @Override
                                public int compare(ChengJiaoBean lhs, ChengJiaoBean rhs) {
                                    return rhs.getOrderTime().compareTo(lhs.getOrderTime());
                                }
                            });
                            // Redraws only when at least one fill is listed.
                            if (chengjiaoList.size() > 0) {
                                chengjiaoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // obj is a connect-status preference read just before connecting. "1" means the
                // server could not be reached and "0" only hides the progress dialog.
                case 6:
                    String connect = (String) msg.obj;
                    if (connect.equals("1")) {
                        SuccessToast.showToast(getActivity(), "无法连接服务器");
                        mProgressDialog.dismiss();
                    } else if (connect.equals("0")) {
                        mProgressDialog.dismiss();
                    }
                    break;
                // Sent after a tick step. It runs after the watcher triggered by setText has
                // already moved the cursor, and puts the cursor at the end of the new price.
                case 7:
                    String currentPrice = (String) msg.obj;
                    et_price.setSelection(currentPrice.length());//将光标移至文字末尾
                    break;
            }
        }
    };
    /**
     * Shown by case 4 "2". Hidden by case 4 "3" to "6", case 6 and every getBindingList callback.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Adapter over positionList. Rows are changed in place and redrawn with notifyDataSetChanged.
     */
    private MyFuturesAdapter adapter;
    private AgentAdapters agentAdapters;
    private EditText et_price;

    private EditText et_num;
    TextView tv_result;
    /**
     * Set by login and re-read from preferences by isLogin and getState, keyed by the account
     * name. It is attached to every query, order and cancel.
     */
    private String authkey;
    ImageView iv_gone;
    /**
     * bt0 to bt9 insert digits at the cursor of the price field when type is 1 and of the quantity
     * field otherwise.
     */
    Button bt0;
    Button bt1;
    Button bt2;
    Button bt3;
    Button bt4;
    Button bt5;
    Button bt6;
    Button bt7;
    Button bt8;
    Button bt9;
    Button bt_add;//加号
    Button bt_subtract;//减号
    Button bt_point;//小数点
    RelativeLayout rel_del;
    /**
     * The custom keypad sheet shown by showBottomSheet and hidden by hideBottomSheet.
     */
    LinearLayout linearLayout;
    //////////////////////////按键
    LinearLayout lin_key_price;
    //////////弹窗相关
    LinearLayout lin_pd_price;
    LinearLayout lin_ds_price;
    LinearLayout lin_sj_price;
    LinearLayout lin_zx_price;
    LinearLayout lin_cj_price;
    TextView tv_pd;
    TextView tv_ds;
    TextView tv_sj;
    TextView tv_zx;
    TextView tv_cj;
    /**
     * Root view inflated in onCreateView. Every findViewById in initView and initKeyboard searches
     * it.
     */
    View convertView;
    /**
     * REQ socket of the trade channel. A login replaces it with the simulated or live socket by
     * account type, and isLogin does the same for a saved login. Each use pairs one send with one
     * recv under synchronized(req).
     */
    ZMQ.Socket req;
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();
    ActivityReceiver activityReceiver = new ActivityReceiver();

    // 对集合去重
    public static List removeDuplicate(List<ChengJiaoBean> list) {
        // For each entry, later entries with the same orderTime are removed, walking from the end
        // so removals do not shift unvisited indexes. The first occurrence survives: times [A, B,
        // A] become [A, B]. The list is changed in place and also returned.
        for ( int i = 0 ; i < list.size() - 1 ; i ++ ) {
            for ( int j = list.size() - 1 ; j > i; j -- ) {
                if (list.get(j).getOrderTime().equals(list.get(i).getOrderTime())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Same rule as removeDuplicate, for WeiTuoBean, from the end: the last entry per order time (an
     * order's newest push) survives and the list is changed in place.
     */
    public static List removeDuplicates(List<WeiTuoBean> list) {
        // Worked case: appended [A1, B, A2] reverses to [A2, B, A1], deduplicates to [A2, B] and
        // reverses back to [B, A2].
        Collections.reverse(list);
        for ( int i = 0 ; i < list.size() - 1 ; i ++ ) {
            for ( int j = list.size() - 1 ; j > i; j -- ) {
                if (list.get(j).getOrderTime().equals(list.get(i).getOrderTime())) {
                    list.remove(j);
                }
            }
        }
        Collections.reverse(list);
        return list;
    }


    // 刷新持仓页面
    private void refreshData() {
        // Must run on the handler's thread, since it touches the list and adapter. The query goes
        // to a worker thread because the REQ send/recv blocks.
        mList_InstCode1.clear();
        mList_InstCode2.clear();
        positionList.clear();
        adapter.notifyDataSetChanged();;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getPosition(authkey,req);
            }
        }).start();
    }

    /**
     * Order matters here: initView finds et_price and et_num before disableShowSoftInput uses
     * them, and initKeyboard finds the mode buttons before keyBoardDimiss colours them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_fast_tradings,container,false);
        initView();
        // 初始化键盘
        initKeyboard();
        disableShowSoftInput();
        // Both receivers are registered on the host activity after the views exist, because their
        // callbacks write to views.
        registerSubscribeBoradcastReceiver();
        RegisterActivityReceiver();
        return convertView;
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        // Keypad sheet. Passing null still marks it clickable, so taps on its empty areas are
        // consumed by the sheet rather than reaching views behind it.
        linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
        // The mode buttons and digit keys below all route to onClick.
        linearLayout.setOnClickListener(null);
        //价格键盘
        lin_key_price = (LinearLayout) convertView.findViewById(R.id.lin_key_price);
        tv_result = (TextView) convertView.findViewById(R.id.tv_result);
        iv_gone = (ImageView) convertView.findViewById(R.id.iv_gone);
        iv_gone.setOnClickListener(this);
        //排队价
        lin_pd_price = (LinearLayout) convertView.findViewById(R.id.lin_pd_price);
        lin_pd_price.setOnClickListener(this);
        tv_pd = (TextView) convertView.findViewById(R.id.tv_pd);
        //对手价
        lin_ds_price = (LinearLayout) convertView.findViewById(R.id.lin_ds_price);
        lin_ds_price.setOnClickListener(this);
        tv_ds = (TextView) convertView.findViewById(R.id.tv_ds);
        lin_sj_price = (LinearLayout) convertView.findViewById(R.id.lin_sj_price);
        lin_sj_price.setOnClickListener(this);
        tv_sj = (TextView) convertView.findViewById(R.id.tv_sj);
        //最新价
        lin_zx_price = (LinearLayout) convertView.findViewById(R.id.lin_zx_price);
        lin_zx_price.setOnClickListener(this);
        tv_zx = (TextView) convertView.findViewById(R.id.tv_zx);
        lin_cj_price = (LinearLayout) convertView.findViewById(R.id.lin_cj_price);
        lin_cj_price.setOnClickListener(this);
        tv_cj = (TextView) convertView.findViewById(R.id.tv_cj);
        //0
        bt0 = (Button) convertView.findViewById(R.id.bt0);
        bt0.setOnClickListener(this);
        //1
        bt1 = (Button) convertView.findViewById(R.id.bt1);
        bt1.setOnClickListener(this);
        //2
        bt2 = (Button) convertView.findViewById(R.id.bt2);
        bt2.setOnClickListener(this);
        //3
        bt3 = (Button) convertView.findViewById(R.id.bt3);
        bt3.setOnClickListener(this);
        //4
        bt4 = (Button) convertView.findViewById(R.id.bt4);
        bt4.setOnClickListener(this);
        //5
        bt5 = (Button) convertView.findViewById(R.id.bt5);
        bt5.setOnClickListener(this);
        //6
        bt6 = (Button) convertView.findViewById(R.id.bt6);
        bt6.setOnClickListener(this);
        //7
        bt7 = (Button) convertView.findViewById(R.id.bt7);
        bt7.setOnClickListener(this);
        //8
        bt8 = (Button) convertView.findViewById(R.id.bt8);
        bt8.setOnClickListener(this);
        //9
        bt9 = (Button) convertView.findViewById(R.id.bt9);
        bt9.setOnClickListener(this);
        //加
        bt_add = (Button) convertView.findViewById(R.id.bt_add);
        bt_add.setOnClickListener(this);
        //减
        bt_subtract = (Button) convertView.findViewById(R.id.bt_subtract);
        bt_subtract.setOnClickListener(this);
        //小数点
        bt_point = (Button) convertView.findViewById(R.id.bt_point);
        bt_point.setOnClickListener(this);
        //删除
        rel_del = (RelativeLayout) convertView.findViewById(R.id.rel_del);
        rel_del.setOnClickListener(this);

        // 隐藏键盘
        keyBoardDimiss();
    }
    /**
     * 禁止EditText弹出软键盘，光标依然正常显示。
     */
    private void disableShowSoftInput() {
        // On API 10 and lower the fields get no input type, which also stops the soft keyboard.
        // Later versions use reflection instead.
        if (Build.VERSION.SDK_INT <= 10) {
            et_price.setInputType(InputType.TYPE_NULL);
            et_num.setInputType(InputType.TYPE_NULL);
        } else {
            // Tries two method names. A missing one throws and is swallowed by its empty catch, so
            // whichever method exists takes effect and the cursor stays visible.
            Class<EditText> cls = EditText.class;
            Method method;
            Method setShowSoftInputOnFocus;
            try {

                // setShowSoftInputOnFocus(false) keeps focus from opening the system keyboard,
                // leaving input to the custom keypad.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(et_price, false);
                setShowSoftInputOnFocus.invoke(et_num, false);
            } catch (Exception e) {

            }
            // Second attempt under the other method name, on its own so a failure of the first
            // does not skip it.
            try {
                method = cls.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(et_price, false);
                method.invoke(et_num, false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Quote SUB and REQ sockets. initView creates them on a background thread, so they are null
     * until that thread finishes. They are then used from several other threads.
     */
    private ZMQ.Socket sub_md;
    private ZMQ.Socket req_md;
    /**
     * Read from preferences in initView. hash is derived from it for the connect calls.
     */
    private String token;
    private int user_id;
    private String hash;
    private TextView tv_buy_suo;
    private TextView tv_sell_suo;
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
    private MyScrollview myScrollview1;
    private MyScrollview myScrollview2;
    private TextView tv_inst_code;
    /**
     * Created in initView and started at most once, by getMdSubscribe, guarded by isStart.
     */
    private MdThread mdThread;
    /**
     * Created in initView and started at most once, by getMdSubscribes, guarded by isStarts.
     */
    private MdThreads mdThreads;
    private ImageView iv_search_instcode;
    /**
     * ip is fetched on a background thread, so ip and ip_mac are null until it finishes. Orders
     * and cancels send ip and mac, and the connect classes receive ip_mac.
     */
    private String ip;
    private String mac;
    private String ip_mac;
    private LinearLayout lin_change_ps;
    /**
     * Account types offered by the login popup: two fixed entries, then one per active binding
     * once getBindingList's reply arrives.
     */
    List<String> mString = new ArrayList<String>();
    private LinearLayout lin_price;
    private RelativeLayout lin_fast_trading;
    /**
     * Copied from the "login_state" preference each time a tab is picked. Queries run only when it
     * equals 1.
     * Refreshed from PrefUtils before each trading action; only 1 means logged in.
     */
    int login_state = 0;
    private LinearLayout lin_loginout;

    /**
     * Reads ".local" ticks from sub_mds and posts them as case 3. The first frame is the topic.
     * Each following frame is msgpack-decoded and wrapped as {"<topic>": tick}, so the last frame
     * of a message wins.
     */
    public class MdThreads extends Thread {
        /**
         * Cleared by onDestroy. The loop checks it only between messages.
         */
        public boolean flag = true;

        @Override
        public void run() {
            try {
                while (flag) {
                    // recv blocks. When onDestroy closes the socket, the throw lands in the outer
                    // catch and the thread ends.
                    byte[] bytes = sub_mds.recv();
                    String topic = new String(bytes);
                    // When there is no second frame or decoding fails, json keeps its previous
                    // value. json is a field written by both workers, and each message carries
                    // whatever it holds when sent.
                    while (sub_mds.hasReceiveMore()) {
                        byte[] bytes01 = sub_mds.recv();
                        try {
                            String obj = messagePack.read(bytes01).toString();
                            json = "{\"" + topic + "\":" + obj + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // A new Message per frame set. The handler's thread does all parsing and view
                    // updates.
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
     * Same frame handling as MdThreads, on sub_md. Its plain "eTick.<id>" subscriptions are
     * changed by getMdSubscribe, getUnSubMd, onResume, onPause and onHiddenChanged.
     */
    public class MdThread extends Thread {
        public boolean flag = true;

        @Override
        public void run() {
            try {
                while (flag) {
                    // recv blocks until data arrives, or throws once onDestroy closes the socket.
                    // Receive data from socket
                    byte[] bytes = sub_md.recv();
                    String topic = new String(bytes);
                    // Frames after the topic are decoded one by one, and only the last decoded
                    // frame is posted.
                    while (sub_md.hasReceiveMore()) {
                        byte[] bytes01 = sub_md.recv();
                        try {
                            String obj = messagePack.read(bytes01).toString();
                            json = "{\"" + topic + "\":" + obj + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Posted as case 3, the same as MdThreads, so the handler tells the channels
                    // apart by topic suffix alone.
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
     * Companion pair used only for ".local" topics. Like sub_md and req_md, they are created on a
     * background thread in initView.
     */
    private ZMQ.Socket sub_mds;
    private ZMQ.Socket req_mds;


    /**
     * Sockets are created on worker threads. Everything else runs on the calling thread and ends
     * in isLogin, which may post login messages and start queries.
     */
    protected void initView() {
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

        // Created before isLogin, which clears them, and before any tick can arrive.
        doubleMap = new HashMap<>();
        doubleMaps = new HashMap<>();
        // Shown during login. It can be cancelled with back but not by touching outside.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在登录……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Every request is encoded with this instance, so it must exist before isLogin starts its
        // thread.
        messagePack = new MessagePack();
        mac = CommonTools.getMac(getActivity());
        // The network IP lookup runs off the main thread, and ip_mac joins it with the MAC as
        // "ip|mac".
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

        // MD5 of the token text followed by the user id. Token "abc" with id 7 hashes "abc7". It
        // is passed to both connect classes.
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

        // The tab group and buttons start disabled. Case 2 or a saved login in isLogin enables
        // them.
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

        // Set before the listener is attached, so this first selection sends no query.
        rb_chicang.setChecked(true);

        // Created but not started. getMdSubscribe and getMdSubscribes start them on first use.
        mdThread = new MdThread();
        mdThreads = new MdThreads();

        lv_futures = (MyListView) convertView.findViewById(R.id.lv_futures);
        lv_futures.setFocusable(false);
        // Adapters keep the field lists themselves, so handler code changes the lists and only
        // calls notifyDataSetChanged.
        adapter = new MyFuturesAdapter(getActivity(), positionList);
        lv_futures.setAdapter(adapter);

        lv_agent = (MyListView) convertView.findViewById(R.id.lv_agent);
        // Constructing AgentAdapters also creates agent_dialog, which closeAgentDialog reuses.
        agentAdapters = new AgentAdapters(getActivity(), futuresList);
        lv_agent.setAdapter(agentAdapters);

        lv_weituo = (MyListView) convertView.findViewById(R.id.lv_weituo);
        baodanadapter = new BaoDanAdapter(getActivity(), weituoList);
        lv_weituo.setAdapter(baodanadapter);

        rv_ranking = (MyListView) convertView.findViewById(R.id.rv_ranking);
        chengjiaoAdapter = new ChengJiaoAdapter(getActivity(), chengjiaoList);
        rv_ranking.setAdapter(chengjiaoAdapter);


        // Asynchronous. Bound accounts are appended to mString only when the reply arrives.
        getBindingList();

        mString.add("中财期货_CTP(主席)");
        mString.add("SimNow_CTP(仿真)");
        // Restores a saved login and decides whether the logged-out dialog appears.
        isLogin();
        initTextWatcher();
        initAnimation();
        initOnTouch();

        // Each branch shows one panel, re-reads login_state, then on a new thread asks the server
        // for login status. When logged in, it queries once per flag. Otherwise it posts the
        // logged-out message.
        rg_jiaoyi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Positions tab.
                if (checkedId == rb_chicang.getId()) {
                    myScrollview1.setVisibility(View.VISIBLE);
                    lin_guadan.setVisibility(View.GONE);
                    lin_guadan.setEnabled(false);
                    lin_chengjiao.setVisibility(View.GONE);
                    myScrollview2.setVisibility(View.GONE);

                    login_state = PrefUtils.getInt("login_state", 0, getActivity());


                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // getState is a blocking status request on req, so it runs on this
                            // worker thread.
                            boolean state = getState();

                            Log.e("state", "" + state);
                            Log.e("isFirstCC1", "" + isFirstCC1);

                            if (state) {
                                if (isFirstCC1) {
                                    if (login_state == 1) {
                                        // Positions first, then the account one second later. Both
                                        // use synchronized(req), so the second waits if the first
                                        // is still waiting for its reply.
                                        getPosition(authkey, req);
                                        try {
                                            Thread.sleep(1000);
                                            getAccount(authkey, req);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Cleared only after the queries are sent, so a tab
                                        // visited while logged out queries on a later visit.
                                        isFirstCC1 = false;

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

                } else if (checkedId == rb_guadan.getId()) {
                    // Pending-order tab.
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
                                        // Set before the query so the eOrder pushes it triggers
                                        // are accepted by case 5.
                                        guadan = 1;
                                        // Drops plain tick subscriptions for listed positions
                                        // while another tab shows. The ".local" subscriptions on
                                        // sub_mds stay.
                                        getUnSubMd();
                                        // getPositions sends "qryOrder", the same request as
                                        // getBaoDan.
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
                                        // History tab. Setting weituo first lets case 5 accept the
                                        // order pushes.
                                        weituo = 1;
                                        getUnSubMd();
                                        // Order query. Its pushes fill both order lists when both
                                        // flags are 1.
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
                                        // Fills tab. Position ticks are unsubscribed as on the
                                        // other non-position tabs.
                                        getUnSubMd();
                                        // Fill pushes are always accepted by case 5. No flag gates
                                        // them.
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
        // Reads positionList on a worker thread while the handler thread may change it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the plain "eTick.<id>" topics are dropped. onResume and onPause also
                // subscribe and unsubscribe these topics.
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
        // Request shape shared by the queries: a name, a list of "CTP" and the authkey, and an
        // empty map, msgpack-encoded.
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
            // The reply read below is discarded. Fills reach the screen as eTrade pushes through
            // SubscribeReceiver and case 5.
            outbytes = messagePack.write(c);
            // Decodes the bytes just written, only to log the request.
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            // With DONTWAIT the send does not block if the socket is not ready. The
            // blocking recv then takes the reply, which is discarded here, keeping the REQ
            // send/recv cycle intact.
            synchronized (reqs) {
                reqs.send(outbytes, ZMQ.DONTWAIT);
                reqs.recv();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 获取委托
     */
    private void getPositions(String authkey, ZMQ.Socket reqs) {
        // Sends "qryOrder". The results reach the pending list only while guadan is 1.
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
            synchronized (reqs) {
                // Unlike getTrade, this send has no DONTWAIT flag, so it blocks until the socket
                // accepts the message.
                reqs.send(outbytes);
                reqs.recv();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取报单
     */
    private void getBaoDan(String authkey, ZMQ.Socket reqs) {
        // Same "qryOrder" request as getPositions, so the resulting pushes can fill both order
        // lists.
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
            synchronized (reqs) {
                // A blocking send followed by a blocking recv of a reply that is discarded.
                reqs.send(outbytes);
                reqs.recv();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onTouch returns false for all three views, so the fields still take focus and place the
     * cursor after the keypad logic runs.
     */
    private void initOnTouch() {
        et_price.setOnTouchListener(this);
        et_num.setOnTouchListener(this);
        lin_fast_trading.setOnTouchListener(this);
    }
    /**
     * One instance shared by every thread that encodes or decodes here.
     */
    private MessagePack messagePack;
    private Animation mAnimation01, mAnimation02;
    /**
     * The current login dialog. The login paths dismiss it after a successful login.
     */
    private Dialog dialog;
    private ClearEditText accountEditText;//登录信息
    private Button bt_td_login;
    /**
     * Set on the login thread from the dialog fields. getTdFengZhengConnect and the live path pass
     * account and password to their connect classes.
     */
    private String subkey, password, account;
    private TextView ed_account_type;

    /**
     * SUB socket of the trade channel. It is replaced on each login and handed to the new
     * Subscribe.
     */
    ZMQ.Socket sub;
    /** The last login's subscription: the one that handles the pushes. */
    Subscribe subscribe;

    /**
     * True after tapping a position row and false after choosing an instrument by broadcast. With
     * a typed price, the close price follows the typed text only when true.
     */
    boolean isClick=false;


    /**
     * Slide-up and slide-down animations for the keypad sheet.
     */
    private void initAnimation() {
        mAnimation01 = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_up);

        mAnimation02 = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_down);
    }

    /**
     * Hides first and then animates. Calling it while the sheet is already hidden still plays the
     * animation.
     */
    public void hideBottomSheet() {
        linearLayout.setVisibility(View.GONE);
        linearLayout.startAnimation(mAnimation02);
    }


    /**
     * Animates first and then shows.
     */
    public void showBottomSheet() {
        linearLayout.startAnimation(mAnimation01);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only clears the mode buttons' highlight. It leaves the price mode, its flags and et_price
     * unchanged.
     */
    public void keyBoardDimiss(){
        lin_pd_price.setBackgroundResource(R.color.white);
        lin_ds_price.setBackgroundResource(R.color.white);
        lin_sj_price.setBackgroundResource(R.color.white);
        lin_zx_price.setBackgroundResource(R.color.white);
        lin_cj_price.setBackgroundResource(R.color.white);
        tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
        tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
        tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
        tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
        tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
    }


    /**
     * Price watcher. Any text other than the five mode labels counts as a manual price: all mode
     * flags are cleared so ticks stop rewriting the quick prices, and both quick prices take the
     * typed text. Typing "3505" shows 3505 for buy and sell.
     */
    private void initTextWatcher() {
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Labels written by setTextPrice or the receivers pass through without clearing
                // the flags.
                String price=s.toString();
                if(!price.equals("超价")&&!price.equals("排队价")&&!price.equals("市价")&&!price.equals("对手价")&&!price.equals("最新价")){
                    isFirstSJ=false;
                    isFirstPD=false;
                    isFirstDS=false;
                    isFirstZX=false;
                    isFirstCJ = false;
                    tv_fast_buy_price.setText(price);
                    tv_fast_sell_price.setText(price);
                    // A tapped row makes the close price follow the typed text. Otherwise it
                    // returns to "先开先平", which the close button refuses.
                    if(isClick){
                        tv_pingcang.setText(price);

                    }else{
                        tv_pingcang.setText("先开先平");
                    }
                }
                // Keeps the cursor at the end after every change, including digits the keypad
                // inserts mid-text.
                et_price.setSelection(s.toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Quantity watcher. An emptied field is immediately set to "1", so the quantity text is
        // never empty when an order parses it.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num=s.toString();
                // setText re-enters this watcher with "1". The outer call then moves the cursor to
                // position 0, because num is still the empty text.
                if(num.isEmpty()){
                    et_num.setText("1");
                }
                et_num.setSelection(num.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * GET with the access token. Only bindings whose active field is 1 are offered, as
     * "中财期货_CTP(<account_id>)".
     */
    private void getBindingList() {

        String url = Constant.SERVER_URL + "/v1/trader/ship?access-token=" + token;
        RequestParams params = new RequestParams(url);

        // The callbacks run asynchronously, and each one dismisses the progress dialog. onFinished
        // also runs after success.
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("绑定列表", result);
                FirmBindBean firmBindBean = (FirmBindBean) GsonUtil.convertJson2Object(result, FirmBindBean.class, 65537);
                // A reply that does not report success adds nothing, leaving only the two fixed
                // account types.
                if (firmBindBean.isSuccess()) {
                    for (int i = 0; i < firmBindBean.getData().size(); i++) {
                        if (firmBindBean.getData().get(i).getActive() == 1) {
                            mString.add("中财期货_CTP(" + firmBindBean.getData().get(i).getAccount_id() + ")");
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }

    //自定义登录Dialog
    private void getLoginDialog() {
        // Builds a fresh dialog each time and prefills it from preferences.
        dialog = new Dialog(getActivity(), R.style.selectorDialog);
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.hangqing_login_dialog, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lParams;
        lParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.onWindowAttributesChanged(lParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ed_account_type = (TextView) view.findViewById(R.id.ed_account_type);
        accountEditText = (ClearEditText) view.findViewById(R.id.accountEditText);
        //读取上次保存的账号和账户类型
        String user_account = PrefUtils.getString("USER_ACCOUNT", "", getActivity());
        // The saved value has the form "account|type". For example, "12345|SimNow_CTP(仿真)" gives
        // account "12345" and type "SimNow_CTP(仿真)".
        String accounts = PrefUtils.getString(user_account, "", getActivity());
        Log.e("accounts",accounts);
        String account_type = "";
        String user_accounts = "";
        if(!accounts.equals("")){
            String[] s = accounts.split("\\|");
            account_type = s[1];
            user_accounts = s[0];
        }
        if(!account_type.equals("0")) {
            ed_account_type.setText(account_type);
        }
        if(!account_type.equals("SimNow_CTP(仿真)")||!account_type.equals("中财期货_CTP(主席)")){
            String num = CommonTools.RegexMatches3(account_type);
            accountEditText.setText(num);
        }
        accountEditText.setText(user_accounts);
        accountEditText.setSelection(accountEditText.getText().length());

        final ClearEditText passwordEditText = (ClearEditText) view.findViewById(R.id.passwordEditText);

        // Opens the account-type popup through onClick and getSectle.
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
        iv_select.setOnClickListener(this);

        ImageView iv_password_gary = (ImageView) view.findViewById(R.id.iv_password_gary);
        iv_password_gary.setOnClickListener(this);
        ImageView iv_password_green = (ImageView) view.findViewById(R.id.iv_password_green);
        iv_password_green.setOnClickListener(this);

        bt_td_login = (Button) view.findViewById(R.id.bt_td_login);
        // Login runs on a worker thread because the connect and status calls block on the REQ
        // socket. View updates go back through the handler.
        bt_td_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //启动子线程，但是在子线程中无法完成对于UI操作，需要结合Handler来更新UI
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭软键盘
                        CommonTools.HideKeyboard(v);

                        String account_type = ed_account_type.getText().toString().trim(); //对于EditText的内容需要通过getText()和toString()两步获取
                        // Saved so that isLogin picks the same socket pair after a restart.
                        PrefUtils.putString("isshipan_or_fangzhen", account_type, getActivity());
                        password = passwordEditText.getText().toString().trim();
                        account = accountEditText.getText().toString().trim();

                        // "accounts" names the preference key under which the authkey is stored,
                        // and getState reads it back from there.
                        PrefUtils.putString("accounts", account, getActivity());
                        PrefUtils.putString(user_account,account+"|"+account_type,getActivity());
                        // With any field empty nothing happens and the dialog stays open.
                        if (!account_type.equals("") && !account.equals("") && !password.equals("")) {
                            // Shows the progress dialog through case 4 "2".
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = "2";
                            handler.sendMessage(msg);

                            // The SimNow type uses the simulated sockets. Every other type,
                            // including bound accounts, uses the live sockets and the inline flow
                            // below.
                            if (account_type.equals("SimNow_CTP(仿真)")) {
                                req = MyApp.getInstance().initFangZhengReqZMQ();
                                sub = MyApp.getInstance().initFangZhengSubZMQ();
                                getTdFengZhengConnect(account_type);


                            } else {
                                req = MyApp.getInstance().initShiPanReqZMQ();
                                sub = MyApp.getInstance().initShiPanSubZMQ();
                                // The connect object gets the new live REQ socket, the
                                // credentials, ip_mac and hash.
                                TdShiPanConnect tdShiPanConnect = new TdShiPanConnect(req, messagePack, getActivity(), account, password, ip_mac, hash);
                                // Posted before the connect call, so case 6 reports the status
                                // saved by an earlier attempt.
                                String tdConnect = PrefUtils.getString("tdConnects", "", getActivity());
                                Message msg1 = new Message();
                                msg1.what = 6;
                                msg1.obj = tdConnect;
                                handler.sendMessage(msg1);
                                String td_result = tdShiPanConnect.getTdConnect();

                                // The reply is a JSON array of strings, and element 1 is a JSON
                                // object. Any "error" text in it produces the logged-in-elsewhere
                                // dialog.
                                List<String> listString = JSON.parseArray(td_result, String.class);
                                try {
                                    JSONObject jsonObject = new JSONObject(listString.get(1));

                                    if (listString.get(1).contains("error")) {
                                        Message msg2 = new Message();
                                        msg2.what = 4;
                                        msg2.obj = "6";
                                        handler.sendMessage(msg2);
                                    } else {
                                        // An empty authkey is treated as a failed connection, code
                                        // "4".
                                        authkey = jsonObject.getString("authkey");
                                        if (authkey.equals("")) {
                                            Message msg2 = new Message();
                                            msg2.what = 4;
                                            msg2.obj = "4";
                                            handler.sendMessage(msg2);
                                        } else {

                                            // Stored under the account name, which is also saved
                                            // as "accounts", so getState and isLogin can look the
                                            // authkey up later.
                                            PrefUtils.putString(account, authkey, getActivity());
                                            Log.e("authkey", authkey);
                                            // subkey is the suffix of every trade push key that
                                            // case 5 accepts.
                                            subkey = jsonObject.getString("subkey");
                                            PrefUtils.putString("subkey", subkey, getActivity());
                                            // Stops the previous subscription before starting one
                                            // on the new SUB socket.
                                            if (subscribe != null) subscribe.stop();
                                            subscribe = new Subscribe(sub, subkey, messagePack, getActivity());
                                            subscribe.getSubscribe();
                                            // Status check after connecting. Neither flag set
                                            // gives "4", connected but not logged in gives "5",
                                            // and logged in completes the login.
                                            String data = new LoginStatus(getActivity(), req, messagePack, authkey).getLoginStatus();
                                            JSONObject jSONObject = new JSONObject(data);
                                            boolean login_Status = jSONObject.getBoolean("loginStatus");
                                            boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                                            if (!login_Status && !connectionStatus) {
                                                Message msg2 = new Message();
                                                msg2.what = 4;
                                                msg2.obj = "4";
                                                handler.sendMessage(msg2);
                                            }
                                            if (connectionStatus && !login_Status) {
                                                Message msg2 = new Message();
                                                msg2.what = 4;
                                                msg2.obj = "5";
                                                handler.sendMessage(msg2);
                                            }
                                            // Success: hides progress, sets login_state to 1,
                                            // closes the dialog, enables the tabs through case 2,
                                            // then queries positions and, one second later, the
                                            // account.
                                            if (login_Status) {
                                                Message msg2 = new Message();
                                                msg2.what = 4;
                                                msg2.obj = "3";
                                                handler.sendMessage(msg2);
                                                // From here on, the order buttons and tab queries
                                                // run.
                                                PrefUtils.putInt("login_state",1,getActivity());
                                                dialog.dismiss();
                                                Message msg11 = new Message();
                                                msg11.what = 2;
                                                msg11.obj = account_type;
                                                handler.sendMessage(msg11);

                                                getPosition(authkey, req);
                                                // The account query waits one second after the
                                                // position query and runs on its own thread, so the
                                                // login thread is not held.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Thread.sleep(1000);
                                                            getAccount(authkey, req);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                        }

                    }
                }).start();

            }
        });

        // Toggles the password icons between empty and filled states.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_password_green.setVisibility(View.VISIBLE);
                    iv_password_gary.setVisibility(View.GONE);
                } else {
                    iv_password_green.setVisibility(View.GONE);
                    iv_password_gary.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Simulated-account version of the live login flow, using TdFangZhenConnect and the
     * "tdConnect" preference.
     */
    private void getTdFengZhengConnect(String account_type) {
        TdFangZhenConnect tdFangZhenConnect = new TdFangZhenConnect(req, messagePack, getActivity(), account, password, ip_mac, hash);
        // Posted before connecting, so case 6 shows the status saved by an earlier attempt.
        String tdConnect = PrefUtils.getString("tdConnect", "", getActivity());
        Log.e("tdConnect", tdConnect);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = tdConnect;
        handler.sendMessage(msg);
        // Blocks until the connect reply returns.
        String td_result = tdFangZhenConnect.getTdConnect();

        List<String> listString = JSON.parseArray(td_result, String.class);
        try {
            // Same reply layout as the live path: element 1 of a JSON string array.
            JSONObject jsonObject = new JSONObject(listString.get(1));

            if (listString.get(1).contains("error")) {
                Message msg2 = new Message();
                msg2.what = 4;
                msg2.obj = "6";
                handler.sendMessage(msg2);
            } else {
                // Empty means no connection, code "4".
                authkey = jsonObject.getString("authkey");
                if (authkey.equals("")) {
                    Message msg2 = new Message();
                    msg2.what = 4;
                    msg2.obj = "4";
                    handler.sendMessage(msg2);
                } else {

                    PrefUtils.putString(account, authkey, getActivity());
                    Log.e("authkey", authkey);
                    subkey = jsonObject.getString("subkey");
                    PrefUtils.putString("subkey", subkey, getActivity());
                    // Only the newest Subscribe keeps running.
                    if (subscribe != null) subscribe.stop();
                    subscribe = new Subscribe(sub, subkey, messagePack, getActivity());
                    subscribe.getSubscribe();
                    String data = new LoginStatus(getActivity(), req, messagePack, authkey).getLoginStatus();
                    JSONObject jSONObject = new JSONObject(data);
                    boolean login_Status = jSONObject.getBoolean("loginStatus");
                    boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                    // getString throws JSONException when sessionID is missing, which skips all
                    // status handling below.
                    jSONObject.getString("sessionID");
                    if (!login_Status && !connectionStatus) {
                        Message msg2 = new Message();
                        msg2.what = 4;
                        msg2.obj = "4";
                        handler.sendMessage(msg2);
                    }
                    if (connectionStatus && !login_Status) {
                        Message msg2 = new Message();
                        msg2.what = 4;
                        msg2.obj = "5";
                        handler.sendMessage(msg2);
                    }
                    // Success path, identical to the live login's.
                    if (login_Status) {
                        Message msg2 = new Message();
                        msg2.what = 4;
                        msg2.obj = "3";
                        handler.sendMessage(msg2);
                        PrefUtils.putInt("login_state",1,getActivity());
                        dialog.dismiss();
                        Message msg1 = new Message();
                        msg1.what = 2;
                        msg1.obj = account_type;
                        handler.sendMessage(msg1);

                        // Runs on the login thread, and the account query follows on its own
                        // thread after one second.
                        getPosition(authkey, req);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    getAccount(authkey, req);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询持仓信息
     */
    private void getPosition(String authkey, ZMQ.Socket req) {
        // "qryPosition". Rows arrive as ePosition pushes handled by case 5, and the recv result is
        // discarded.
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryPosition");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            // DONTWAIT makes the send non-blocking. The following recv still blocks until a
            // reply arrives, and that reply is discarded. Request and reply must alternate on a
            // REQ socket.
            synchronized (req) {
                req.send(outbytes, ZMQ.DONTWAIT);
                req.recv();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询账户信息
     */
    private void getAccount(String authkey, ZMQ.Socket req) {
        // "qryAccount". Totals arrive as an eAccount push, and the same DONTWAIT send and
        // discarded recv pattern as getPosition is used.
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryAccount");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            synchronized (req) {
                req.send(outbytes, ZMQ.DONTWAIT);
                req.recv();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //////////////////////////
    int type = 1;
    /**
     * Closable lots of the tapped row. It stays 0 until a row is tapped, and the quantity keypad
     * then shows a maximum of 0.
     */
    int close_position;//当前合约的可平仓

    /**
     * Handles taps on the trading area and on both input fields, and always returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            // Any touch on the trading area hides the keypad.
            case R.id.lin_fast_trading:
                hideBottomSheet();
                break;
            // The quantity keypad opens only when logged in and after an instrument has been
            // chosen.
            case R.id.et_num:
                et_num.setCursorVisible(false);
                //状态判断
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state != 1) {
                    break;
                } else if (tv_inst_code.getText().toString().equals("选择合约")) {
                    break;
                } else {
                    // type 2 routes digit, step and delete keys to the quantity field.
                    et_num.setCursorVisible(true);
                    type = 2;
                    /////////////////////////////////////////////
                    if (close_position == 0) {
                        // Shown when no row has been tapped, or when the tapped row had no
                        // closable lots.
                        tv_result.setText("最大可平仓手数：0");
                    } else {
                        if (positionList != null) {
                            for (int i = 0;i<positionList.size();i++) {
                                // Looks up inst_code among listed rows. When long and short rows
                                // share the instrument, the later row's closable lots are shown.
                                // For example, keping 3 shows "最大可平仓手数：3".
                                if (inst_code.equals(positionList.get(i).getInstrumentID())) {
                                    int kp = positionList.get(i).getKeping_position();
                                    tv_result.setText("最大可平仓手数：" + kp);
                                }
                            }
                        }
                    }

                    /////////////////////////////////////////////
                    lin_key_price.setVisibility(View.GONE);
                    // Quantities are whole lots, so the decimal key is hidden.
                    bt_point.setVisibility(View.GONE);
                    showBottomSheet();
                }
                break;
            // The price keypad has the same login and instrument checks.
            case R.id.et_price:
                et_price.setCursorVisible(false);
                //状态判断
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state != 1) {
                    break;
                } else if (tv_inst_code.getText().toString().equals("选择合约")) {
                    break;
                } else {
                    // type 1 routes keys to the price field.
                    type = 1;
                    et_price.setCursorVisible(true);
                    // The keypad hint shows the tick and the limits, for example tick 1.0, upper
                    // 3800.0 and lower 3200.0.
                    lin_key_price.setVisibility(View.VISIBLE);//输出框状态
                    bt_point.setVisibility(View.VISIBLE);//输出框状态

                    /////////////////////////////////////////////
                    tv_result.setText("最小变动价为：" + priceTick + "," + "涨停价：" + upperLimit + "," + "跌停价：" + lowerLimit);
                    /////////////////////////////////////////////
                    showBottomSheet();
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Text and cursor of both fields are read before the switch. The digit keys insert at the
        // cursor of whichever field type selects.
        Editable editable_price = et_price.getText();
        int start_price = et_price.getSelectionStart();
        Editable editable_num = et_num.getText();
        int start_num = et_num.getSelectionStart();
        switch (v.getId()){
            case R.id.lin_fast_buy://快速买入
                // Each order button re-reads login_state and does nothing when it is not 1.
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state == 1) {
                    getOrder(1);
                }
                break;
            case R.id.lin_fast_sell://快速卖出
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state == 1) {
                    getOrder(2);
                }
                break;
            // A close needs a tapped row. "先开先平" means none is selected, or a typed price without
            // a tapped row.
            case R.id.lin_fast_ping://快速平仓
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state == 1) {
                    if (tv_pingcang.getText().toString().equals("先开先平")) {
                        Toast.makeText(getActivity(), "请从持仓中选择需要平仓的合约", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Both values must parse. The close price text is a number after a tapped
                        // row and a tick.
                        int num = Integer.parseInt(et_num.getText().toString().trim());
                        double price = Double.parseDouble(tv_pingcang.getText().toString().trim());
                        // A long row is closed by selling and a short row by buying.
                        if (click_direction.equals("long")) {
                            orderFastCloseConfirmation("卖出平仓", price, num);
                        } else {
                            orderFastCloseConfirmation("买入平仓", price, num);
                        }
                        break;
                    }
                }
                break;
            // Password change needs no login check.
            case R.id.lin_change_ps://修改密码
                Intent intent = new Intent(getActivity(), TradingChangePwActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_loginout://退出当前账号
                alertLoginOffDialog();
                break;

            // Hides the keypad first. The picker opens only after the server confirms login on a
            // worker thread.
            case R.id.iv_search_instcode://选择合约
                hideBottomSheet();
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //检测是否登录着
                            boolean state = getState();
                            // When the status is no longer logged in, the screen resets through
                            // case 1 "2" instead.
                            if (state == true) {//没退出

                                Intent intent = new Intent(getActivity(), OptionContractAcvtivity.class);
                                startActivity(intent);


                            } else if (state == false) {//状态改为退出
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "2";
                                handler.sendMessage(msg);
                            }

                        }
                    }).start();
                }
                break;
            // Opens the account-type list below the login form.
            case R.id.iv_select:
                getSectle(v);
                break;
            case R.id.iv_gone:
                hideBottomSheet();
                keyBoardDimiss();
                break;
            // Each mode button highlights itself, then setTextPrice applies the mode: 1 排队价, 2
            // 对手价, 3 市价, 4 最新价, 5 超价.
            case R.id.lin_pd_price://排队价
                lin_pd_price.setBackgroundResource(R.color.colorGreen);
                lin_ds_price.setBackgroundResource(R.color.white);
                lin_sj_price.setBackgroundResource(R.color.white);
                lin_zx_price.setBackgroundResource(R.color.white);
                lin_cj_price.setBackgroundResource(R.color.white);

                tv_pd.setTextColor(getResources().getColor(R.color.white));
                tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextPrice(1, et_price);
                break;
            case R.id.lin_ds_price://对手价
                lin_pd_price.setBackgroundResource(R.color.white);
                lin_ds_price.setBackgroundResource(R.color.colorGreen);
                lin_sj_price.setBackgroundResource(R.color.white);
                lin_zx_price.setBackgroundResource(R.color.white);
                lin_cj_price.setBackgroundResource(R.color.white);

                tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_ds.setTextColor(getResources().getColor(R.color.white));
                tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextPrice(2, et_price);
                break;
            case R.id.lin_sj_price://市价
                lin_pd_price.setBackgroundResource(R.color.white);
                lin_ds_price.setBackgroundResource(R.color.white);
                lin_sj_price.setBackgroundResource(R.color.colorGreen);
                lin_zx_price.setBackgroundResource(R.color.white);
                lin_cj_price.setBackgroundResource(R.color.white);

                tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_sj.setTextColor(getResources().getColor(R.color.white));
                tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextPrice(3, et_price);
                break;
            case R.id.lin_zx_price://最新价
                lin_pd_price.setBackgroundResource(R.color.white);
                lin_ds_price.setBackgroundResource(R.color.white);
                lin_sj_price.setBackgroundResource(R.color.white);
                lin_zx_price.setBackgroundResource(R.color.colorGreen);
                lin_cj_price.setBackgroundResource(R.color.white);

                tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_zx.setTextColor(getResources().getColor(R.color.white));
                tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextPrice(4, et_price);
                break;
            case R.id.lin_cj_price://超价
                lin_pd_price.setBackgroundResource(R.color.white);
                lin_ds_price.setBackgroundResource(R.color.white);
                lin_sj_price.setBackgroundResource(R.color.white);
                lin_zx_price.setBackgroundResource(R.color.white);
                lin_cj_price.setBackgroundResource(R.color.colorGreen);

                tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_cj.setTextColor(getResources().getColor(R.color.white));
                setTextPrice(5, et_price);
                break;
            // Digits go in at the cursor. Typing into a mode label such as "超价" produces text that
            // the price watcher treats as a manual price.
            case R.id.bt1:
                if (type == 1) {
                    editable_price.insert(start_price, "1");
                } else {
                    editable_num.insert(start_num, "1");
                }
                break;
            case R.id.bt2:
                if (type == 1) {
                    editable_price.insert(start_price, "2");
                } else {
                    editable_num.insert(start_num, "2");
                }
                break;
            case R.id.bt3:
                if (type == 1) {
                    editable_price.insert(start_price, "3");
                } else {
                    editable_num.insert(start_num, "3");
                }
                break;
            case R.id.bt4:
                if (type == 1) {
                    editable_price.insert(start_price, "4");
                } else {
                    editable_num.insert(start_num, "4");
                }
                break;
            case R.id.bt5:
                if (type == 1) {
                    editable_price.insert(start_price, "5");
                } else {
                    editable_num.insert(start_num, "5");
                }
                break;
            case R.id.bt6:
                if (type == 1) {
                    editable_price.insert(start_price, "6");
                } else {
                    editable_num.insert(start_num, "6");
                }
                break;
            // While a mode label shows, the first step replaces it with the current ask text.
            // After that each press adds one tick.
            case R.id.bt_add://加1
                if (type == 1) {
                    if (et_price.getText().toString().equals("超价")||et_price.getText().toString().equals("排队价")||
                            et_price.getText().toString().equals("市价")||et_price.getText().toString().equals("对手价")||
                            et_price.getText().toString().equals("最新价")) {
                        et_price.setText(ask_Price1 + "");
                    }else {
                        // The tick's decimals pick the format. Tick 0.2 with price 3500.2 gives
                        // 3500.4, and df1 prints "3500.4".
                        String price_add_tick = String.valueOf(priceTick);
                        BigDecimal bd_add = new BigDecimal(price_add_tick);
                        double currentPrice_add = Double.parseDouble(et_price.getText().toString());
                        currentPrice_add += priceTick;
                        String current_Price_Add = null;
                        if (bd_add.scale() == 1) {
                            current_Price_Add = df1.format(currentPrice_add);
                        } else if (bd_add.scale() == 2) {
                            current_Price_Add = df2.format(currentPrice_add);
                        } else if (bd_add.scale() == 3) {
                            current_Price_Add = df3.format(currentPrice_add);
                        }


                        et_price.setText(current_Price_Add + "");
                        /////////////////
                        String price = String.valueOf(current_Price_Add);
                        // The cursor move is posted, so it runs after the watcher fired by
                        // setText.
                        Message msg1 = new Message();
                        msg1.what = 7;
                        msg1.obj = price;
                        handler.sendMessage(msg1);
                        /////////////////
                    }
                } else {
                    // Quantity step up by one lot, for example 3 becomes 4.
                    String num = et_num.getText().toString().trim();
                    int currentCountAdd = Integer.parseInt(num);
                    currentCountAdd++;
                    et_num.setText(currentCountAdd + "");
                    String str = String.valueOf(currentCountAdd);
                    et_num.setSelection(str.length());//设置光标位置为文本长度处
                }
                break;
            case R.id.bt7:
                if (type == 1) {
                    editable_price.insert(start_price, "7");
                } else {
                    editable_num.insert(start_num, "7");
                }
                break;
            case R.id.bt8:
                if (type == 1) {
                    editable_price.insert(start_price, "8");
                } else {
                    editable_num.insert(start_num, "8");
                }
                break;
            case R.id.bt9:
                if (type == 1) {
                    editable_price.insert(start_price, "9");
                } else {
                    editable_num.insert(start_num, "9");
                }
                break;
            // At most one decimal point. An empty price becomes "0.", and the quantity field
            // refuses the point.
            case R.id.bt_point:
                String text = et_price.getText().toString();
                if (type == 1) {
                    if (text.isEmpty()) {
                        editable_price.insert(start_price, "0.");
                    } else if (text.contains(".")) {
                        Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                    } else {
                        editable_price.insert(start_price, ".");
                    }
                } else {
                    Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                }
                break;
            // A price whose first character is 0, including "0.", refuses another zero. An empty
            // quantity refuses a leading zero.
            case R.id.bt0:
                String text_price = et_price.getText().toString();
                String text_num = et_num.getText().toString();
                if (type == 1) {
                    if (!text_price.isEmpty()) {
                        String first = text_price.substring(0, 1);
                        if (first.equals("0")) {
                            Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                        } else {
                            editable_price.insert(start_price, "0");
                        }
                    } else {
                        editable_price.insert(start_price, "0");
                    }
                } else {
                    if (text_num.isEmpty()) {
                        Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                    } else {
                        editable_num.insert(start_num, "0");
                    }

                }
                break;
            // Deletes the character before the cursor, and does nothing at position 0. Deleting
            // the last quantity digit makes the watcher restore "1".
            case R.id.rel_del:
                if (type == 1) {
                    if (editable_price != null && editable_price.length() > 0) {
                        if (start_price > 0) {
                            editable_price.delete(start_price - 1, start_price);
                        }
                    }
                } else {
                    if (editable_num != null && editable_num.length() > 0) {
                        if (start_num > 0) {
                            editable_num.delete(start_num - 1, start_num);
                        }
                    }
                }
                break;
            // As with the plus key, a mode label is first replaced by the ask text.
            case R.id.bt_subtract://减1
                if (type == 1) {
                    if (et_price.getText().toString().equals("超价")||et_price.getText().toString().equals("排队价")||
                            et_price.getText().toString().equals("市价")||et_price.getText().toString().equals("对手价")||
                            et_price.getText().toString().equals("最新价")) {
                        et_price.setText(ask_Price1 + "");
                    } else {
                        String price_reduce_tick = String.valueOf(priceTick);
                        BigDecimal bd_reduce = new BigDecimal(price_reduce_tick);
                        double currentPriceReduce = Double.parseDouble(et_price.getText().toString());
                        // Stepping stops at exactly one tick. With tick 0.2, a price of 0.2 stays
                        // 0.2.
                        if (currentPriceReduce != priceTick) {
                            currentPriceReduce -= priceTick;
                            String current_Price_Reduce = null;
                            if (bd_reduce.scale() == 1) {
                                current_Price_Reduce = df1.format(currentPriceReduce);
                            } else if (bd_reduce.scale() == 2) {
                                current_Price_Reduce = df2.format(currentPriceReduce);
                            } else if (bd_reduce.scale() == 3) {
                                current_Price_Reduce = df3.format(currentPriceReduce);
                            }

                            et_price.setText(current_Price_Reduce + "");
                            /////////////////
                            String price = String.valueOf(current_Price_Reduce);
                            Message msg1 = new Message();
                            msg1.what = 7;
                            msg1.obj = price;
                            handler.sendMessage(msg1);
                            /////////////////
                        }
                    }
                } else {
                    int currentCountReduce = Integer.parseInt(et_num.getText().toString());
                    // The quantity never steps below 1.
                    if (currentCountReduce != 1) {
                        currentCountReduce--;
                        et_num.setText(currentCountReduce + "");
                        String str = String.valueOf(currentCountReduce);
                        et_num.setSelection(str.length());//设置光标位置为文本长度处
                    }
                }
                break;
        }
    }

    //退出当前登录账号
    private void alertLoginOffDialog() {
        // Confirm dialog. The first button only closes it, and the second logs out on a worker
        // thread.
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog
                .isTitleShow(false)
                .content("退出当前账号")
                .contentTextSize(18f)
                .btnText("取消", "确定")
                .show(R.style.myDialogAnim);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // LoginOutAccount blocks on req with the current authkey.
                                LoginOutAccount loginOutAccount = new LoginOutAccount(getActivity(),
                                        req, messagePack, authkey);
                                String loginOutStatus = loginOutAccount.getLoginOutStatus();
                                // Only a "true" reply resets the screen through case 1 "2". The
                                // login_state preference is not changed here.
                                if (loginOutStatus.equals("true")) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = "2";
                                    handler.sendMessage(msg);
                                }

                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
    }
    /**
     * Account-type popup created by getSectle each time it opens.
     */
    private PopupWindow popupWindow;

    /**
     * Thread.start may run only once per thread object, so these flags keep repeated subscriptions
     * from starting the workers again.
     */
    boolean isStart = false;
    boolean isStarts = false;


    /**
     * 设置价格类型，并更新平仓价与快捷买卖价
     */
    private void setTextPrice(int checkedId, EditText priceEditText) {
        // Each mode writes its label, makes its own flag the only true one, then sets the close
        // price and quick prices from the current strings, so the screen changes before the next
        // tick. The label passes through the price watcher untouched.
        if (checkedId == 1) {
            priceEditText.setText("排队价");
            isFirstCJ = false;
            isFirstPD = true;
            isFirstZX = false;
            isFirstSJ = false;
            isFirstDS = false;

            // A long row sells to close. 排队价 takes the ask, or the last price when no ask is
            // shown.
            if (click_direction.equals("long")) { // 平仓选择时，价格应变为卖一
                if (tv_sell_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + ask_Price1);
                }
            } else if (click_direction.equals("short")) { // 平仓选择时，价格应变为买一
                if (tv_buy_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + bid_Price1);
                }
            }

            // 排队价 with bid 3500.0 and ask 3501.0 gives buy 3500.0 and sell 3501.0. A missing side
            // shows "0".
            if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) { // 卖一档为0，买一档不为0
                tv_fast_buy_price.setText(bid_Price1);
                tv_fast_sell_price.setText("0");
            }
            if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) { // 买一档为0，卖一档不为0
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText(ask_Price1);
            }
            if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText("0");
            }
            if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText(bid_Price1);
                tv_fast_sell_price.setText(ask_Price1);
            }

        } else if (checkedId == 2) {
            // 对手价 crosses the spread.
            priceEditText.setText("对手价");
            isFirstCJ = false;
            isFirstDS = true;
            isFirstPD = false;
            isFirstZX = false;
            isFirstSJ = false;

            // A long row closes at the bid, a short row at the ask, each falling back to the last
            // price.
            if (click_direction.equals("long")) {
                if (tv_buy_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + bid_Price1);
                }
            } else if (click_direction.equals("short")) {
                if (tv_sell_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + ask_Price1);
                }
            }

            // 对手价 with bid 3500.0 and ask 3501.0 gives buy 3501.0 and sell 3500.0.
            if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) { // 卖一档为0，买一档不为0
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText(bid_Price1);
            }
            if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) { // 买一档为0，卖一档不为0
                tv_fast_buy_price.setText(ask_Price1);
                tv_fast_sell_price.setText("0");
            }
            if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText("0");
            }
            if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText(ask_Price1);
                tv_fast_sell_price.setText(bid_Price1);
            }

        } else if (checkedId == 3) {
            // 市价 is expressed as limit prices at the daily limits.
            et_price.setText("市价");
            isFirstCJ = false;
            isFirstDS = false;
            isFirstPD = false;
            isFirstZX = false;
            isFirstSJ = true;

            // A long row closes at lowerLimit and a short row at upperLimit, with no empty-book
            // fallback.
            if (click_direction.equals("long")) {
                tv_pingcang.setText("" + lowerLimit);
            } else if (click_direction.equals("short")) {
                tv_pingcang.setText("" + upperLimit);
            }

            // Buy at upperLimit and sell at lowerLimit.
            tv_fast_buy_price.setText("" + upperLimit);
            tv_fast_sell_price.setText("" + lowerLimit);

        } else if (checkedId == 4) {
            // 最新价 uses the last price for the close price and both quick prices.
            et_price.setText("最新价");
            isFirstCJ = false;
            isFirstZX = true;
            isFirstDS = false;
            isFirstPD = false;
            isFirstSJ = false;

            // Both directions use the same price, so the close price is the last price whenever a
            // row is tapped.
            if (click_direction.equals("long")) {
                tv_pingcang.setText("" + last_Price);
            } else if (click_direction.equals("short")) {
                tv_pingcang.setText("" + last_Price);
            }

            tv_fast_buy_price.setText("" + last_Price);
            tv_fast_sell_price.setText("" + last_Price);

        } else if (checkedId == 5) {
            // 超价 goes one tick beyond the book, using the cj_price strings from the last tick.
            et_price.setText("超价");
            isFirstCJ = true;
            isFirstZX = false;
            isFirstDS = false;
            isFirstPD = false;
            isFirstSJ = false;

            // A long row closes at bid - tick and a short row at ask + tick, each falling back to
            // the last price when that side shows "0".
            if (click_direction.equals("long")) {
                if (tv_buy_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + cj_price_buys);
                }
            } else if (click_direction.equals("short")) {
                if (tv_sell_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + cj_price_sells);
                }
            }

            // Same four-case table as the tick handler: buy at ask + tick and sell at bid - tick,
            // with "0" on a missing side.
            if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText("" + cj_price_buys);
            }
            if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) { // 买一档为0，卖一档不为0
                tv_fast_buy_price.setText("" + cj_price_sells);
                tv_fast_sell_price.setText("0");
            }
            if (tv_sell_price1.getText().toString().trim().equals("0") && tv_buy_price1.getText().toString().trim().equals("0")) {
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText("0");
            }
            if (!tv_sell_price1.getText().toString().trim().equals("0") && !tv_buy_price1.getText().toString().trim().equals("0")) {
                tv_fast_buy_price.setText("" + cj_price_sells);
                tv_fast_sell_price.setText("" + cj_price_buys);
            }
        }
        // Keeps the cursor after the label.
        et_price.setSelection(priceEditText.getText().toString().length());
    }


    /**
     * The popup width matches the account-type field, and it is placed at the right edge with an x
     * offset of 45.
     */
    private void getSectle(View view) {
        View contentView1 = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null);
        popupWindow = new PopupWindow(contentView1);
        popupWindow.setWidth(ed_account_type.getWidth());
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Returning false lets every touch reach the popup's own handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.gainsboro));
        popupWindow.showAtLocation(view, Gravity.RIGHT, 45, 0);

        ListView lv_qihuo = (ListView) contentView1.findViewById(R.id.lv_qihuo);
        // mString can grow after getBindingList replies, so a later popup may list more entries.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mString);
        lv_qihuo.setAdapter(mAdapter);
        lv_qihuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ed_account_type.setText(mString.get(position));
                // Picking a type also fills the account field with CommonTools.RegexMatches3 of
                // the chosen text.
                String num = CommonTools.RegexMatches3(mString.get(position));
                accountEditText.setText(num);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * One-item action sheet. Choosing the item opens the stop-loss dialog for the given
     * instrument.
     */
    private void stopLossSetting(final String inst_code) {
        String[] stringItems = {"止盈止损设置"};
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity(), stringItems, null);
        actionSheetDialog.cancelText(getResources().getColor(R.color.textColor));
        actionSheetDialog.itemTextColor(getResources().getColor(R.color.red));
        actionSheetDialog.isTitleShow(false).show();
        actionSheetDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                stopLossSettingDialog(inst_code);
                actionSheetDialog.dismiss();
            }
        });
    }

    /**
     * 止盈止损设置
     */
    private void stopLossSettingDialog(String inst_code) {
        // Centered dialog. Its validity text switches between "当日" and "永久".
        final Dialog dialogs = new Dialog(getActivity(), R.style.selectorDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.stoploss_setting_dialog_layout, null);
        dialogs.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialogs.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogs.onWindowAttributesChanged(lp);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.show();

        TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
        tv_code.setText(inst_code);

        TextView view1 = (TextView) view.findViewById(R.id.tv_time);
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        final EditText et_zs_price = (EditText) view.findViewById(R.id.et_zs_price);
        final EditText et_fd_price = (EditText) view.findViewById(R.id.et_fd_price);
        final EditText et_zy_price = (EditText) view.findViewById(R.id.et_zy_price);

        final TextView tv_validity = (TextView) view.findViewById(R.id.tv_validity);

        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tv_permanent = (TextView) view.findViewById(R.id.tv_permanent);
        ImageView iv_validity = (ImageView) view.findViewById(R.id.iv_validity);
        final LinearLayout lin_permanent = (LinearLayout) view.findViewById(R.id.lin_permanent);

        // The arrow shows the two validity choices, and each choice hides them again.
        iv_validity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_permanent.setVisibility(View.VISIBLE);
            }
        });

        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_validity.setText("当日");
                lin_permanent.setVisibility(View.GONE);
            }
        });

        tv_permanent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_validity.setText("永久");
                lin_permanent.setVisibility(View.GONE);
            }
        });

        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_num.getText().toString().trim();
                et_zs_price.getText().toString().trim();
                et_fd_price.getText().toString().trim();
                et_zy_price.getText().toString().trim();

                tv_validity.getText().toString().trim();

                dialogs.dismiss();
            }
        });
    }

    /**
     * Subscribes the SUB socket to "eTick.<id>" before sending "subscribeLocal" on req_md, so
     * ticks sent soon after the request pass the SUB filter. Because the method is synchronized on
     * the fragment, it never overlaps getMdSubscribes.
     */
    private synchronized void getMdSubscribe(String inst_code) {
        String eTick = "eTick." + inst_code;
        // Repeated calls for the same symbol subscribe the same topic again.
        sub_md.subscribe(eTick.getBytes());

        List<String> list = new ArrayList<>();
        MdLoginEntity c = new MdLoginEntity();
        c.setA_name("subscribeLocal");

        list.add(inst_code);
        c.setB_list(list);

        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            String str = messagePack.read(outbytes).toString();
            Log.e("str", str);
            // A DONTWAIT send followed by a blocking recv whose reply is discarded, keeping the
            // REQ send/recv order.
            req_md.send(outbytes, ZMQ.DONTWAIT);
            req_md.recv();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The worker starts only after the first subscription exists.
        if (!isStart) {
            mdThread.start();
            isStart = true;
        }
    }

    /**
     * Same steps on the ".local" pair, with the topic "eTick.<id>.local" and the same
     * "subscribeLocal" request.
     */
    private synchronized void getMdSubscribes(String inst_code) {
        String eTick = "eTick." + inst_code + ".local";
        sub_mds.subscribe(eTick.getBytes());

        List<String> list = new ArrayList<>();
        MdLoginEntity c = new MdLoginEntity();
        c.setA_name("subscribeLocal");
        list.add(inst_code);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            String str = messagePack.read(outbytes).toString();
            Log.e("str", str);
            req_mds.send(outbytes, ZMQ.DONTWAIT);
            req_mds.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ".local" worker starts once, on first use.
        if (!isStarts) {
            mdThreads.start();
            isStarts = true;
        }
    }

    /**
     * Blocking status query on req, so callers run it off the main thread.
     */
    public boolean getState() {
        boolean login_Status = false;
        try {
            String accounts = PrefUtils.getString("accounts", "", getActivity());
            // Re-reads the authkey saved under the current account name, overwriting the field.
            authkey = PrefUtils.getString(accounts, "", getActivity());
            LoginStatus loginStatus = new LoginStatus(getActivity(), req, messagePack, authkey);
            String data = loginStatus.getLoginStatus();
            // A reply without a readable loginStatus returns false, which every caller treats as
            // logged out.
            login_Status = new JSONObject(data).getBoolean("loginStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login_Status;
    }

    /**
     * Restores a saved login. It clears the P&L maps, then picks the socket pair from the saved
     * account type and confirms the login with the server on a worker thread.
     */
    public void isLogin() {
        String accounts = PrefUtils.getString("accounts", "", getActivity());
        authkey = PrefUtils.getString(accounts, "", getActivity());
        final String account_type = PrefUtils.getString("isshipan_or_fangzhen", "", getActivity());
        int login_state = PrefUtils.getInt("login_state", 0, getActivity());
        // Cleared so totals start from only the positions queried next.
        doubleMap.clear();
        doubleMaps.clear();
        // With login_state not 1, the logged-out message is queued at once.
        if (login_state == 1) {

            rb_chicang.setEnabled(true);
            rb_guadan.setEnabled(true);
            rb_weituo.setEnabled(true);
            rb_chengjiao.setEnabled(true);

            // The simulated type uses the simulated sockets. When still logged in, case 1 "1" sets
            // the simulated title and positions and the account are re-queried.
            if (account_type.equals("SimNow_CTP(仿真)")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The sockets are replaced before getState runs, because getState sends on
                        // req.
                        req = MyApp.getInstance().initFangZhengReqZMQ();
                        sub = MyApp.getInstance().initFangZhengSubZMQ();
                        boolean state = getState();
                        if (state) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "1";
                            handler.sendMessage(msg);

                            // Position rows, then totals one second later, both arriving as
                            // pushes.
                            getPosition(authkey, req);

                            try {
                                Thread.sleep(1000);
                                getAccount(authkey, req);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "2";
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            } else if (account_type.equals("中财期货_CTP(主席)")) {
                // The main live type uses the live sockets and case 1 "3".
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        req = MyApp.getInstance().initShiPanReqZMQ();
                        sub = MyApp.getInstance().initShiPanSubZMQ();
                        boolean state = getState();
                        if (state) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "3";
                            handler.sendMessage(msg);

                            getPosition(authkey, req);

                            try {
                                Thread.sleep(1000);
                                getAccount(authkey, req);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "2";
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            } else if (CommonTools.hasDigit(account_type)) {
                // Types containing a digit, which bound accounts carry, also use the live sockets.
                // Other types with login_state 1 start no thread and post no message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        req = MyApp.getInstance().initShiPanReqZMQ();
                        sub = MyApp.getInstance().initShiPanSubZMQ();
                        boolean state = getState();
                        if (state) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "3";
                            handler.sendMessage(msg);
                            getPosition(authkey, req);

                            try {
                                Thread.sleep(1000);
                                getAccount(authkey, req);
                            } catch (Exception e) {
                                e.printStackTrace();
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
        } else {
            // No saved login opens the login dialog through case 1 "2".
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "2";
            handler.sendMessage(msg);
        }
    }

    /**
     * Re-subscribes plain ticks for listed positions, undoing onPause. The ".local" topics are
     * left alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume=", "onResume");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread and reads positionList there.
                if (positionList.size() > 0) {
                    for (int i = 0; i < positionList.size(); i++) {
                        String eTick = "eTick." + positionList.get(i).getInstrumentID();
                        sub_md.subscribe(eTick.getBytes());
                    }
                }
            }
        }).start();
    }

    /**
     * Drops plain tick subscriptions for listed positions while paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (positionList.size() > 0) {
                    for (int i = 0; i < positionList.size(); i++) {
                        String eTick = "eTick." + positionList.get(i).getInstrumentID();
                        sub_md.unsubscribe(eTick.getBytes());
                    }
                }
            }
        }).start();
        Log.e("onPause=", "onPause");
    }

    /**
     * Unregisters both receivers and stops the trade subscription before stopping the quote
     * workers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        relaseRegisterSubscribeReceiver();
        relaseRegisterActivityReceiver();
        // Only the newest Subscribe is stopped.
        if (subscribe != null) subscribe.stop();

        // This asks the workers to stop through their flags, and closing their sockets makes a
        // blocking recv throw. It does not join them. Both thread objects must be non-null by
        // this point.
        mdThread.flag = false;
        mdThreads.flag = false;
        sub_md.close();
        sub_mds.close();
    }

    /**
     * Created in the AgentAdapters constructor and reused by every cancel confirmation.
     */
    Dialog agent_dialog;

    /**
     * Snapshot of the tapped position used by a close: lots held yesterday, frozen lots, unfrozen
     * lots and total lots.
     */
    int click_yd_position,click_frozen_count,click_available,click_total_position ;
    /**
     * Exchange id, code and name of the tapped position. The name appears in the close
     * confirmation.
     */
    String click_exchangeid,click_inst_code,click_inst_name;
    /**
     * Sent with quick opening orders. It is set by the FastTrading broadcast or by tapping a row.
     */
    private String exchange_id;
    int isPing=0;


    /**
     * The "subscribe" action carries trade pushes and two refresh signals.
     */
    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("subscribe");
        getActivity().registerReceiver(subscribeReceiver,intentFilter);
    }

    private void relaseRegisterSubscribeReceiver() {
        getActivity().unregisterReceiver(subscribeReceiver);
    }

    /**
     * 监听页面显示或隐藏
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // On hide, plain tick subscriptions are dropped and the totals and position rows are
        // cleared. Showing the fragment again does nothing here.
        super.onHiddenChanged(hidden);
        if (hidden){//如果不显示
            Log.e("不可见=",""+hidden);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (positionList.size()>0){//如果持仓单大于0
                        for (int i=0;i<positionList.size();i++){
                            String eTick = "eTick." + positionList.get(i).getInstrumentID();
                            Log.e("不可见=eTick",""+eTick);

                            sub_md.unsubscribe(eTick.getBytes());
                        }
                    }
                }
            }).start();

            tv_fudong_yingkui.setText("--");
            tv_keyong.setText("--");
            tv_quanyi.setText("--");
            mList_InstCode1.clear();
            mList_InstCode2.clear();
            // Both symbol indexes are cleared with the list, so the next position pushes add rows
            // again.
            positionList.clear();
            adapter.notifyDataSetChanged();
            hideBottomSheet();

        }
    }

    /**
     * "FastTrading" carries an instrument chosen elsewhere in the app.
     */
    private void RegisterActivityReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("FastTrading");
        getActivity().registerReceiver(activityReceiver,intentFilter);
    }

    private void relaseRegisterActivityReceiver() {
        getActivity().unregisterReceiver(activityReceiver);
    }



    //---------------------------------------------------交易---------------------------------------------------
    /**
     * 撤单确认底部Dialog
     */
    private void closeAgentDialog(String instrumentid,String orderid,String exchangeid,int sessionid,int frontid,String vtOrderid,String localID,ZMQ.Socket reqs) {
        // Bottom sheet reusing agent_dialog. Setting y to the display height pushes the window to
        // the bottom.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.close_position_bottom_dialog, null);
        agent_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = agent_dialog.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        agent_dialog.onWindowAttributesChanged(wl);
        agent_dialog.setCanceledOnTouchOutside(true);
        agent_dialog.show();

        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        // Cancelling blocks on the REQ socket, so it runs on a worker thread while the sheet
        // closes at once.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOrder(instrumentid,orderid,exchangeid,sessionid,frontid,vtOrderid,localID,reqs);
                    }
                }).start();
                agent_dialog.dismiss();
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setVisibility(View.GONE);

        TextView textPing= (TextView) view.findViewById(R.id.text_ping);
        textPing.setText("撤单");

        TextView tv_inst_code = (TextView) view.findViewById(R.id.tv_inst_code);
        tv_inst_code.setText(instrumentid);

        Button bt_cancel=(Button)view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agent_dialog.dismiss();
            }
        });
    }

    /**
     * 撤单
     */
    private void cancelOrder(String instrumentid,String orderid,String exchangeid,int sessionid,int frontid,String vtOrderid,String localID,ZMQ.Socket reqs) {
        // "cancelOrder" identifies the order by instrument, order id, exchange, session id and
        // front id, plus authkey, ip and mac.
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("cancelOrder");
        DateType dateType = new DateType();
        Map map1 = new HashMap<>();
        map1.put("instrumentid", instrumentid);
        map1.put("orderid", orderid);
        map1.put("exchangeid", exchangeid);
        map1.put("authkey", authkey);
        map1.put("sessionid", sessionid);
        map1.put("frontid", frontid);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);

        Map c_map = new HashMap<>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            // The reply is discarded. The outcome arrives later as an eOrder push with status
            // "cancelled".
            synchronized (reqs) {
                reqs.send(outbytes);
                reqs.recv();
            }

            // Registers the localID as pending, so case 5 can match the "cancelled" push and
            // remove the row. If encoding or sending throws IOException, nothing is registered.
            List<DataState> mList = new ArrayList<>();
            DataState dataState = new DataState();
            dataState.setLocal_id(localID);
            dataState.setState("pending");
            mList.add(dataState);
            AgentBean.getInstance().setAgentBeanList(mList);
            // Only the most recent cancel is tracked, and a second cancel replaces the first.
            local_id = localID;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 得到快速下单的值
     *
     * @param type：买卖 1=买入，2=卖出
     */
    private void getOrder(int type){
        // Refuses when no instrument has been chosen.
        String name=tv_inst_code.getText().toString().trim();
        if (name.equals("选择合约")){
            Snackbar.make(lin_fast_trading, "请选择合约", Snackbar.LENGTH_SHORT).show();
        }else {
            // Both quick prices are parsed even though only one is used. A "0" side gives price
            // 0.0.
            double price_buy=Double.parseDouble(tv_fast_buy_price.getText().toString().trim());
            double price_sell=Double.parseDouble(tv_fast_sell_price.getText().toString().trim());
            String num=et_num.getText().toString().trim();
            //弹出快速下单确认对话框
            if (type==1){
                // The confirmation shows instrumentID's display name, but the order uses
                // inst_code.
                orderFastBuyConfirmation(num,price_buy,inst_code,name);
            }else if (type==2){
                orderFastSellConfirmation(num,price_sell,inst_code,name);
            }

        }

    }


    /**
     * 快速下单买入确认
     *
     */
    private void orderFastBuyConfirmation(String num,double price,String instrumentID,String instrumentName){
        // The first listener only closes the dialog. The second sends the order on a worker
        // thread.
        final NormalDialog dialogs =new NormalDialog(getActivity());
        dialogs.title("确认要下单吗？")
                .titleTextSize(16)
                .content(instrumentName+"，"+price+"元，买入开仓"+num+"手")
                .contentTextSize(13)
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialogs.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogs.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fastOrder(1,num,price,instrumentID);
                            }
                        }).start();

                        dialogs.dismiss();
                    }
                });
    }

    /**
     * 快速下单卖出确认
     *
     */
    private void orderFastSellConfirmation(String num,double price,String instrumentID,String instrumentName){
        // Same layout as the buy confirmation, for a sell that opens a position.
        final NormalDialog dialogs =new NormalDialog(getActivity());
        dialogs.title("确认要下单吗？")
                .titleTextSize(16)
                .content(instrumentName+"，"+price+"元，卖出开仓"+num+"手")
                .style(1)
                .contentTextSize(13)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialogs.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogs.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fastOrder(2,num,price,instrumentID);
                            }
                        }).start();

                        dialogs.dismiss();
                    }
                });
    }

    /**
     * 快速下单
     *
     * @param type 1=买入，2=卖出
     */
    private void fastOrder(int type,String num,double price,String instrumentID) {
        // The quantity comes from et_num, which the watcher keeps non-empty.
        int i_num=Integer.parseInt(num);
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("sendOrder");
        DateType dateType = new DateType();
        Map map1 = new HashMap<>();
        map1.put("authkey", authkey);
        map1.put("instrumentid", instrumentID);
        map1.put("exchangeid", exchange_id);
        // Opening orders are always limit orders at the shown quick price.
        map1.put("pricetype", "limit order");

        if (type==1){
            map1.put("direction","long");//买
            map1.put("price", price);
        }else {
            map1.put("direction","short");//卖
            map1.put("price", price);
        }

        // Quick orders always open. Closing goes through getUnwind.
        map1.put("offset", "open");
        map1.put("volume", i_num);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);

        Map c_map = new HashMap<>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);

            synchronized (req) {
                // NOBLOCK is the same flag as DONTWAIT. The recv still waits for the reply and
                // discards it.
                req.send(outbytes, ZMQ.NOBLOCK);
                req.recv();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 快速平仓确认
     */
    private void orderFastCloseConfirmation(String type,double price,int num){
        // Confirmation for a close of the tapped row, naming the row's instrument, price, side and
        // lots.
        final NormalDialog dialog =new NormalDialog(getActivity());
        dialog.title("确认要下单吗？")
                .titleTextSize(16)
                .content(click_inst_name+"，"+price+"元，"+type+num+"手")
                .contentTextSize(13)
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The outer thread only starts the inner one, which runs getUnwind.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Arguments come from the row snapshot taken at the tap,
                                        // not from the current list.
                                        if (click_direction.equals("long")){
                                            getUnwind(1,click_inst_code,click_exchangeid,price,num,click_yd_position,click_frozen_count,click_available,click_total_position);

                                        }else {
                                            getUnwind(2,click_inst_code,click_exchangeid,price,num,click_yd_position,click_frozen_count,click_available,click_total_position);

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
     * 得到平仓
     *
     * @param type  1=平多，2=平空
     * @param num   数量
     */
    private void getUnwind(int type,String instrumentID,String exchangeID,double price,int num,int yd_position,int frozen,int available,int total_position) {
        // Checks run first. No unfrozen lots, or more lots than held minus frozen, posts case 4
        // "1". For example, 5 held, 2 frozen and 4 requested is refused.
        if (available==0){//如果可用为0，直接提示
            Message msg=new Message();
            msg.what=4;
            msg.obj="1";
            handler.sendMessage(msg);
        }else if (num>total_position-frozen){
            Message msg=new Message();
            msg.what=4;
            msg.obj="1";
            handler.sendMessage(msg);
        }else {
            // The authkey is re-read from preferences rather than taken from the field.
            String accounts = PrefUtils.getString("accounts", "", getActivity());//得到账号
            String key = PrefUtils.getString(accounts, "", getActivity());

            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setA_name("sendOrder");
            DateType dateType = new DateType();

            Map map1 = new HashMap<>();
            map1.put("authkey", key);
            map1.put("instrumentid", instrumentID);
            map1.put("exchangeid", exchangeID);
            map1.put("pricetype", "limit order");

            // The order direction is the opposite of the position's.
            if (type == 1) {
                map1.put("direction", "short");//卖
            } else {
                map1.put("direction", "long");//买
            }

            // Always true here, after the check above.
            if (num<=total_position-frozen){//手数<=持仓-冻结，先平昨
                // All lots fit in yesterday's unfrozen lots. For example, yd 3, frozen 0 and 2
                // requested sends one close-yesterday order for 2.
                if (num<=yd_position-frozen){//如果手数<=昨仓-冻结，直接平昨
                    map1.put("offset", "close yesterday");
                    map1.put("volume", num);
                    map1.put("account", accounts);
                    map1.put("price", price);
                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map c_map = new HashMap<>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);

                        // Same DONTWAIT send and discarded recv as the opening orders.
                        synchronized (req) {
                            req.send(outbytes, ZMQ.NOBLOCK);
                            req.recv();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {//如果昨仓-冻结>0，先平昨--->不够平今
                    // Otherwise the unfrozen yesterday lots are closed first and the rest as
                    // "close today". Example: yd_position=5, frozen=1, num=7 sends close yesterday
                    // 4, then close today 7-4=3, so 7 lots are ordered in total.
                    if (yd_position-frozen>0){
                        // map1 and orderEntity are reused. The first order is already encoded to
                        // bytes before offset and volume are overwritten for the second.
                        map1.put("offset", "close yesterday");
                        map1.put("volume", yd_position-frozen);
                        map1.put("account", accounts);
                        map1.put("price", price);
                        map1.put("ip", ip);
                        map1.put("mac", mac);
                        dateType.setMap1(map1);
                        orderEntity.setB_dateType(dateType);
                        Map c_map = new HashMap<>();
                        orderEntity.setC_map(c_map);
                        try {
                            byte[] outbytes = messagePack.write(orderEntity);
                            String res = messagePack.read(outbytes).toString();
                            Log.e("res", res);

                            synchronized (req) {
                                req.send(outbytes, ZMQ.NOBLOCK);
                                req.recv();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    //平今
                    map1.put("offset", "close today");
                    // This volume subtracts the unfrozen yesterday lots already closed, so the two
                    // orders together total num. When yd_position - frozen <= 0, only this order
                    // is sent.
                    map1.put("volume", num-Math.max(yd_position-frozen,0));
                    // The account name goes with each close order.
                    map1.put("account", accounts);
                    map1.put("price", price);

                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map c_map = new HashMap<>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);

                        synchronized (req) {
                            req.send(outbytes, ZMQ.NOBLOCK);
                            req.recv();
                        }
                        // Set only after the close-today send.
                        isPing=1;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    /**
     * 其他设备登录，请重新登录|异地登录 提示框
     */
    private void loginOffDialog() {
        // Single-button dialog that returns to LoginActivity and finishes the host activity.
        final NormalDialog dialog =new NormalDialog(getActivity());
        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent=new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                });
    }

    //---------------------------------------------------交易结束---------------------------------------------------

    //----------------------------------------挂单----------------------------------------

    /*
     *挂单
     */
    public class AgentAdapters extends BaseAdapter {
        /**
         * Rows over futuresList. The constructor also creates the shared agent_dialog.
         */
        private Context mContext;
        private LayoutInflater mInflater;
        List<CancellationsBean> mDataList;

        public AgentAdapters(Context context, List<CancellationsBean> mDataLists) {
            mContext = context;
            mDataList = mDataLists;
            mInflater = LayoutInflater.from(context);
            agent_dialog = new Dialog(context, R.style.head_dialog);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.agent_item, null);
                holder = new ViewHolder();

                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                holder.tv_dynamic = (TextView) convertView.findViewById(R.id.tv_dynamic);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

                holder.checkboxOperateData = (CheckBox) convertView.findViewById(R.id.checkbox_operate_data);
                holder.lin_agent_item = (LinearLayout) convertView.findViewById(R.id.lin_agent_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Remaining lots are total minus traded, for example 5 ordered with 2 filled gives 3.
            // They appear in the tv_time view.
            int guadan=mDataList.get(position).getVolume()-mDataList.get(position).getTradeVolume();
            holder.tv_time.setText(""+guadan);
            holder.tv_code.setText(mDataList.get(position).getInstrumentid());

            String direction=mDataList.get(position).getDirection();
            String offset=mDataList.get(position).getOffset();

            // long shows red 买开 or 买平, and short shows green 卖开 or 卖平. Any offset other than
            // "open" counts as a close.
            if (direction.equals("long")){
                if (offset.equals("open")){
                    holder.tv_dynamic.setText("买开");
                }else {
                    holder.tv_dynamic.setText("买平");
                }

                holder.tv_dynamic.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                if (offset.equals("open")){
                    holder.tv_dynamic.setText("卖开");
                }else {
                    holder.tv_dynamic.setText("卖平");
                }

                holder.tv_dynamic.setTextColor(mContext.getResources().getColor(R.color.green));
            }
            holder.tv_number.setText(""+mDataList.get(position).getVolume());
            holder.tv_price.setText(""+mDataList.get(position).getPrice());


            // Identifiers are captured at bind time. The tap passes them, with the current req, to
            // the cancel sheet.
            String instrumentid=mDataList.get(position).getInstrumentid();
            String orderid=mDataList.get(position).getOrderid();
            String exchangeid=mDataList.get(position).getExchangeid();
            int sessionid=mDataList.get(position).getSessionid();
            int frontid=mDataList.get(position).getFrontid();
            String vtOrderid=mDataList.get(position).getVtOrderID();
            String localID=mDataList.get(position).getLocalID();

            //挂单弹出确认信息框
            holder.lin_agent_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes req as read at tap time, so a later login's socket is used.
                    closeAgentDialog(instrumentid,orderid,exchangeid,sessionid,frontid,vtOrderid,localID,req);

                }
            });

            return convertView;
        }


        /**
         * Cached row views, stored in the row's tag.
         */
        public final class ViewHolder {
            TextView tv_time, tv_code, tv_dynamic, tv_number, tv_price;
            CheckBox checkboxOperateData;
            LinearLayout lin_agent_item;
        }
    }
    //----------------------------------------挂单结束----------------------------------------

    private String inst_name;
    /**
     * Limits copied from the tapped row.
     */
    double upper_Limit, lower_Limit;
    /**
     * Last composed tick message, written by both quote workers.
     */
    private String json;

    private class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Choosing an instrument forgets the tapped row, so the close price stays "先开先平".
            isClick = false;
            // Reads the extras inst_code, inst_name and exchange_id.
            inst_code = intent.getStringExtra("inst_code");
            inst_name = intent.getStringExtra("inst_name");
            exchange_id = intent.getStringExtra("exchange_id");

            tv_inst_code.setText(inst_name);

            // The quote is zeroed, so every mode falls back until the first tick arrives.
            tv_last_price.setText("0");
            tv_buy_price1.setText("0");
            tv_buy_one.setText("0");
            tv_sell_price1.setText("0");
            tv_sell_one.setText("0");

            tv_buy_suo.setText("买多");
            tv_sell_suo.setText("卖空");
            tv_pingcang.setText("先开先平");

            // Resets to 超价 with a quantity of 1. Setting the label passes through the price
            // watcher untouched.
            et_price.setText("超价");
            et_num.setText("1");

            isFirstCJ = true;

            isFirstZX = false;
            isFirstDS = false;
            isFirstPD = false;
            isFirstSJ = false;
            tv_fast_buy_price.setText("0");
            tv_fast_sell_price.setText("0");
            // With no direction, ticks leave the close price alone.
            click_direction = "";
            // Subscribes the new instrument on both quote channels, off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribes(inst_code);
                    getMdSubscribe(inst_code);
                }
            }).start();

            // Looks up the tick size. With no match, the previous instrument's tick stays in use.
            for (int i = 0; i < (AddOptionalListBean.getInstance().getDataBeanList().size()); i++) {

                String id = AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID();

                if (inst_code.equals(id)) {
                    priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                }

            }

        }
    }
    /**
     * "jiaoyi_success" and "weituo_success" trigger re-queries. Any other payload is a trade push
     * handed to case 5.
     */
    private class SubscribeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String data = intent.getStringExtra("Subscribe");

            // After a fill, positions refresh now if their tab shows, or on the next visit
            // otherwise. Fills do the same, and the account is re-queried one second later.
            if (data.equals("jiaoyi_success")) {
                // The maps are cleared so removed positions drop out of the totals.
                doubleMap.clear();
                doubleMaps.clear();
                if (rb_chicang.isChecked()) {
                    refreshData();
                } else {
                    isFirstCC1 = true;
                }
                if (rb_chengjiao.isChecked()) {
                    // Cleared first, so fills are rebuilt from the query's pushes.
                    chengjiaoList.clear();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getTrade(authkey, req);
                        }
                    }).start();
                } else {
                    isFirstCJ4 = true;
                }

                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                getAccount(authkey, req);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data.equals("weituo_success")) {
                // After an order event, positions, history and pending orders are refreshed now or
                // flagged, and the account is re-queried.
                doubleMap.clear();
                doubleMaps.clear();
                if (rb_chicang.isChecked()) {
                    refreshData();
                } else {
                    isFirstCC1 = true;
                }
                // weituoList is not cleared here, so repeats are collapsed only by order-time
                // deduplication.
                if (rb_weituo.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getBaoDan(authkey, req);
                        }
                    }).start();
                } else {
                    isFiistWT3 = true;
                }
                if (rb_guadan.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getPositions(authkey, req);
                        }
                    }).start();
                } else {
                    isFirstGD2 = true;
                }
                try {
                    // This sleep runs on the thread delivering the broadcast, before the account
                    // query thread starts.
                    Thread.sleep(1000);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getAccount(authkey, req);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Everything else is a trade push, parsed on the handler's thread.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Rows over positionList. Prices are shown per unit, and a tap selects the position for
     * closing.
     */
    public class MyFuturesAdapter extends BaseAdapter {
        // 上下文
        private Context mContext;
        // 填充数据的list
        private List<PositionBean> mDataList;
        // 用来导入布局
        private LayoutInflater mInflater;

        // 构造器
        public MyFuturesAdapter(Context mContext, List<PositionBean> mDataList) {
            this.mContext = mContext;
            this.mDataList = mDataList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Rows are recycled through the ViewHolder tag, and every field is rebound on each call.
         */
        @Override
        public View getView(int positions, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.futures_items, null);
                holder = new ViewHolder();
                /**得到各个控件的对象*/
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

            final PositionBean dataBean = mDataList.get(positions);

            /**把数据设置到各个控件上*/
            holder.tv_id_futures.setText(dataBean.getInstrumentID());
            // Total lots and closable lots, position minus frozen.
            holder.tv_position_futures.setText(dataBean.getTotal_position() + "");
            holder.tv_available_futures.setText(dataBean.getKeping_position() + "");
            // With unit_count 0, both prices show "0" rather than dividing. For example,
            // positionPirce 35000 with unit_count 10 shows 3500.00.
            if (dataBean.getUnit_count() != 0) {
                double price = dataBean.getPositionPirce() / dataBean.getUnit_count();
                holder.tv_avg_price.setText("" + df.format(price));
                double open_price = dataBean.getOpenPrice() / dataBean.getUnit_count();
                holder.tv_open_price.setText("" + df.format(open_price));
            } else {
                holder.tv_avg_price.setText("0");
                holder.tv_open_price.setText("0");
            }

            holder.tv_profit_loss_futures.setText("" + df.format(dataBean.getProfit_loss()));
            // Zero P&L is white, a gain red and a loss green.
            if (dataBean.getProfit_loss() == 0.00) {
                holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.white));
            } else if (dataBean.getProfit_loss() > 0.00) {
                holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.red));
            } else if (dataBean.getProfit_loss() < 0.00) {
                holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.green));
            }


            // long shows a red 多 and anything else a green 空.
            if (dataBean.getDirection().equals("long")) {
                holder.tv_duo_kong.setText("多");
                holder.tv_duo_kong.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                holder.tv_duo_kong.setText("空");
                holder.tv_duo_kong.setTextColor(mContext.getResources().getColor(R.color.green));
            }

            // Tapping a row copies its tick size, name and exchange from the catalogue. It then
            // sets up the close: quantity, direction, snapshot fields and mode.
            holder.lin_futures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks a row as tapped, so a typed price also becomes the close price.
                    isClick = true;
                    hideBottomSheet();

                    for (int i = 0; i < (AddOptionalListBean.getInstance().getDataBeanList().size()); i++) {

                        String id = AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                        if (dataBean.getInstrumentID().equals(id)) {
                            priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                            click_inst_name = AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentName();
                            click_exchangeid = AddOptionalListBean.getInstance().getDataBeanList().get(i).getExchangeID();

                        }

                    }

                    // click_inst_name keeps the value from any earlier matching tap, so this
                    // branch runs only while no tap has ever matched the catalogue.
                    if (click_inst_name == null) {
                        Toasty.info(getActivity(), "此合约已过期", Toast.LENGTH_SHORT).show();

                    } else {
                        // The quantity defaults to all closable lots. With 0 closable, the field
                        // shows "0".
                        close_position = dataBean.getKeping_position();


                        upper_Limit = dataBean.getUpperLimit();
                        lower_Limit = dataBean.getLowerLimit();
                        inst_code = dataBean.getInstrumentID();
                        click_direction = dataBean.getDirection();


                        // On a long row, buy is labelled 加多 and sell 锁仓. On a short row the labels
                        // are reversed.
                        if (click_direction.equals("long")) {
                            tv_buy_suo.setText("加多");
                            tv_sell_suo.setText("锁仓");
                        } else if (click_direction.equals("short")) {
                            tv_buy_suo.setText("锁仓");
                            tv_sell_suo.setText("加空");
                        }
                        et_num.setText(close_position + "");
                        // Unfrozen lots. getUnwind refuses the close when this is 0.
                        click_available = dataBean.getTotal_position() - dataBean.getFrozen_count();
                        exchange_id = click_exchangeid;
                        click_total_position = dataBean.getTotal_position();
                        click_yd_position = dataBean.getYd_position();
                        click_frozen_count = dataBean.getFrozen_count();
                        click_inst_code = dataBean.getInstrumentID();


                        tv_inst_code.setText(click_inst_name);
                        // Resets to 超价 and zeroes the quote, so the fallbacks apply until the
                        // row's first tick arrives.
                        et_price.setText("超价");
                        isFirstCJ = true;
                        isFirstZX = false;
                        isFirstDS = false;
                        isFirstPD = false;
                        isFirstSJ = false;

                        tv_last_price.setText("0");
                        tv_buy_price1.setText("0");
                        tv_buy_one.setText("0");
                        tv_sell_price1.setText("0");
                        tv_sell_one.setText("0");

                        // Subscribes the row's instrument on both quote channels, off the main
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getMdSubscribes(inst_code);
                                getMdSubscribe(inst_code);
                            }
                        }).start();


                    }
                }
            });

            return convertView;
        }


        /**
         * ViewHolder 用来服务 getView 方法的优化
         */
        public final class ViewHolder {

            /**在这里定义每个 条目上的 View 子控件*/
            TextView tv_id_futures;
            /**
             * Looked up but never filled in getView.
             */
            TextView tv_name_futures;
            TextView tv_position_futures;
            TextView tv_profit_loss_futures;
            TextView tv_available_futures;
            TextView tv_duo_kong;
            TextView tv_avg_price;
            TextView tv_open_price;

            LinearLayout lin_futures;
        }
    }
}
