package com.jallerio.fragment;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.jallerio.adapter.BaoDanAdapter;
import com.jallerio.adapter.ChengJiaoAdapter;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.AgentBean;
import com.jallerio.bean.CancellationsBean;
import com.jallerio.bean.ChengJiaoBean;
import com.jallerio.bean.PositionBean;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.bean.WeiTuoBean;
import com.jallerio.utlis.BigDecimalUtils;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.SuccessToast;
import com.jallerio.wight.TopToast;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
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
    private String inst_code;
    /**
     * Holds at most one entry per symbol and direction. mList_InstCode1 tracks which symbols
     * already have a long entry and mList_InstCode2 tracks short ones, so these three lists must
     * be cleared together.
     */
    List<PositionBean> positionList = new ArrayList<>();
    List<String> mList_InstCode1 = new ArrayList<>();
    List<String> mList_InstCode2 = new ArrayList<>();
    /**
     * Price formatters chosen by the decimal places of priceTick: a tick of 0.5 selects df1, 0.02
     * selects df2 and 0.005 selects df3. df is used only for money totals, which always show two
     * decimals.
     */
    DecimalFormat df1 = new DecimalFormat("0.0");
    DecimalFormat df2 = new DecimalFormat("0.00");
    DecimalFormat df3 = new DecimalFormat("0.000");
    DecimalFormat df = new DecimalFormat("0.00");
    String last_Price = "";
    String bid_Price1 = "";
    String ask_Price1 = "";
    private String symbol;
    /**
     * Quick-order price modes: 超价 (beyond-the-book), 排队价 (queue), 对手价 (counterparty), 市价
     * (limit-up/limit-down) and 最新价 (last price). Each tick runs every mode block whose flag is
     * true, and a later block overwrites an earlier one, so exactly one flag should be true at a
     * time. 超价 is the default.
     */
    boolean isFirstCJ = true;
    boolean isFirstPD = false;
    boolean isFirstDS = false;
    boolean isFirstSJ = false;
    boolean isFirstZX = false;
    List<CancellationsBean> futuresList = new ArrayList<>();
    List<ChengJiaoBean> chengjiaoList = new ArrayList<>();
    List<WeiTuoBean> weituoList = new ArrayList<>();
    int guadan = 0;
    int weituo = 0;
    /**
     * Set to false on logout and back to true on login or after a cancel. They are reset together
     * so every tab reloads once.
     */
    boolean isFirstCC1 = true;
    boolean isFirstGD2 = true;
    boolean isFiistWT3 = true;
    boolean isFirstCJ4 = true;
    String click_direction = "";
    double upperLimit,lowerLimit,dPrice,priceTick;
    /**
     * Account figures from the last eAccount message. Tick handling combines them with summed
     * position P&L to build the equity and available figures shown.
     */
    double preBalance=0,commission=0,margin=0,closeProfit;
    String cj_price_sells, cj_price_buys;
    /**
     * cj_price_sell is ask plus one tick and cj_price_buy is bid minus one tick. The fields lf and
     * lfs are refreshed only by the ".local" tick branch, because the plain branch declares locals
     * with the same names.
     */
    double cj_price_sell, cj_price_buy,lf=0,lfs=0;
    /**
     * Keyed by "eTick.<instrument>". doubleMap holds each position's P&L against its open price,
     * and doubleMaps holds P&L against its position price. Both are summed on every tick.
     */
    Map<String,Double> doubleMap;
    Map<String,Double> doubleMaps;
    Map<String, Object> jsonStrToMap;
    String local_id;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj "1" means simulated mode and "3" means live mode; both only retitle the
                // screen. "2" means logged out: every list and figure is reset and the tabs are
                // locked until case 2 runs.
                case 1:
                    String accounts = PrefUtils.getString("accounts", "", getActivity());
                    String login = (String) msg.obj;
                    if (login.equals("1")) {
                        tv_title.setText(accounts + "(仿真)");
                    } else if (login.equals("2")) {
                        positionList.clear();
                        mList_InstCode1.clear();
                        mList_InstCode2.clear();
                        // The adapter reads positionList, so it must be notified after the clear
                        // or it will render entries that no longer exist.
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
                        // The radio group and buttons stay disabled until a trade login message
                        // re-enables them.
                        rg_jiaoyi.setEnabled(false);
                        rb_chicang.setEnabled(false);
                        rb_guadan.setEnabled(false);
                        rb_weituo.setEnabled(false);
                        rb_chengjiao.setEnabled(false);
                        rb_chicang.setChecked(true);
                        getLoginDialog();
                    } else if (login.equals("3")) {//当是实盘的时候
                        tv_title.setText(accounts + "" );
                    }
                    break;
                case 2:
                    String sf = (String) msg.obj;
                    String Account = PrefUtils.getString("accounts", "", getActivity());
                    Log.e("Account", Account);
                    // The title depends on which broker string the login reports. The simulated
                    // broker gets the "(仿真)" suffix, the named live broker shows only the account,
                    // and any other broker falls back to the generic "交易" title.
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
                    rb_chicang.setChecked(true);
                    isFirstCC1 = true;
                    isFirstGD2 = true;
                    isFiistWT3 = true;
                    isFirstCJ4 = true;
                    break;
                case 3:
                    // The payload is a JSON object whose keys look like "eTick.<instrument>" or
                    // "eTick.<instrument>.local" and whose values are tick objects. Every key is
                    // checked against every held position, then against the selected instrument.
                    String jsonText = (String) msg.obj;
                    jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(jsonText);
                    for (String key : jsonStrToMap.keySet()) {
                        try {
                            // This loop updates each held position that the key matches and
                            // refreshes its P&L. Any exception, including a missing field or an
                            // unparseable price, abandons the rest of the positions for this key.
                            for (int i = 0; i < positionList.size(); i++) {
                                String instrumentID1, instrumentID2;
                                PositionBean dataBean = positionList.get(i);
                                instrumentID1 = "eTick." + dataBean.getInstrumentID();
                                // Seeding 0 for every held instrument means a position with no
                                // tick yet adds nothing to the sums, while the sums still cover
                                // every position.
                                if(!doubleMap.containsKey(instrumentID1)){
                                    doubleMap.put(instrumentID1,0d);
                                }
                                if(!doubleMaps.containsKey(instrumentID1)){
                                    doubleMaps.put(instrumentID1,0d);
                                }
                                instrumentID2 = "eTick." + dataBean.getInstrumentID() + ".local";
                                if (instrumentID1.equals(key)) {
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
                                    String price_add_tick = String.valueOf(priceTick);
                                    BigDecimal bd_add = new BigDecimal(price_add_tick);
                                    // If priceTick has a scale other than 1, 2 or 3, last_Price1
                                    // stays "" and the parseDouble below throws. The catch then
                                    // skips this key for the remaining positions.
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
                                    dPrice = Double.parseDouble(last_Price1);
                                    dataBean.setLastPirce(dPrice);
                                    double profit_loss,ccyk;
                                    if (dataBean.getDirection().equals("long")) {
                                        // openPrice appears to be stored multiplied by the
                                        // contract unit, so dividing by unit_count gives the
                                        // per-unit price. Example: openPrice 35000, unit 10, last
                                        // 3510, 2 lots gives (3510 - 3500) * 10 * 2 = 200. A short
                                        // position flips the subtraction.
                                        profit_loss = BigDecimalUtils.formatDouble((dataBean.getLastPirce() - (dataBean.getOpenPrice() / dataBean.getUnit_count())) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                        ccyk = BigDecimalUtils.formatDouble((dataBean.getLastPirce() - (dataBean.getPositionPirce() / dataBean.getUnit_count())) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                    } else {
                                        profit_loss = BigDecimalUtils.formatDouble(((dataBean.getOpenPrice() / dataBean.getUnit_count()) - dataBean.getLastPirce()) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                        ccyk = BigDecimalUtils.formatDouble(((dataBean.getPositionPirce() / dataBean.getUnit_count()) - dataBean.getLastPirce()) * dataBean.getUnit_count() * dataBean.getTotal_position());
                                    }
                                    dataBean.setProfit_loss(profit_loss);
                                    doubleMap.put(instrumentID1,profit_loss);
                                    doubleMaps.put(instrumentID1,ccyk);
                                    // These locals shadow the fields of the same names, so the
                                    // sums here never reach the fields that case 5 reads.
                                    double lf=0,lfs=0;
                                    for(Map.Entry<String,Double> entry: doubleMap.entrySet()){
                                        lf=lf+entry.getValue();
                                    }
                                    for(Map.Entry<String,Double> entry:doubleMaps.entrySet()){
                                        lfs=lfs+entry.getValue();
                                    }
                                    // Floating P&L is realised closeProfit plus the summed open
                                    // P&L. Equity is preBalance minus commission plus
                                    // position-price P&L, and available is equity minus margin.
                                    // Example: 100000 - 50 + 300 = 100250 equity, and with margin
                                    // 20000, 80250 available.
                                    tv_fudong_yingkui.setText("" +  df.format(closeProfit+lf));
                                    tv_quanyi.setText(df.format(preBalance-commission+lfs));
                                    tv_keyong.setText(df.format(preBalance-commission+lfs-margin));
                                    // When the check matches the raw double's text, a "0" is
                                    // stored instead of the formatted price. The views and
                                    // quick-price logic treat "0" as an empty book side.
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
                                // The ".local" branch repeats the update above but writes the
                                // summed totals into the fields lf and lfs and does not refresh
                                // the three account views.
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
                                    // The map key is the non-local id, so local and non-local
                                    // ticks overwrite the same P&L slot for an instrument.
                                    doubleMap.put(instrumentID1,profit_loss);
                                    doubleMaps.put(instrumentID1,ccyk);
                                    lf=0;lfs=0;
                                    for(Map.Entry<String,Double> entry: doubleMap.entrySet()){
                                        lf=lf+entry.getValue();
                                    }
                                    for(Map.Entry<String,Double> entry:doubleMaps.entrySet()){
                                        lfs=lfs+entry.getValue();
                                    }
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

                        try {
                            // Everything from here on updates only the instrument currently shown
                            // in the order panel (inst_code).
                            String instrumentID1 = "eTick." + inst_code;
                            if (instrumentID1.equals(key)) {
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(key).toString());
                                double lastPrice = jsonObject1.getDouble("lastPrice");
                                double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                double askPrice1 = jsonObject1.getDouble("askPrice1");
                                String price_add_tick = String.valueOf(priceTick);
                                BigDecimal bd_add = new BigDecimal(price_add_tick);
                                // Example: ask 3500 and tick 1.0 give a 超价 buy price of 3501. Bid
                                // 3499 gives a 超价 sell price of 3498.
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
                                // The sell-side and buy-side views must be written before the "0"
                                // checks below, because those checks read the text back from these
                                // views.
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
                                // Limit prices whose text has more than four decimals, for example
                                // 3850.00000001, are reduced to one decimal (3850.0). Shorter
                                // values are kept as they are.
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
                                // tv_pingcang shows the price a close would use. To close a long
                                // you sell, so the rule uses bid, bid minus a tick, or the lower
                                // limit. To close a short you buy, using ask, ask plus a tick, or
                                // the upper limit. When the needed side reads "0", the last price
                                // is used.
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

                                if (isFirstZX) {
                                    tv_fast_buy_price.setText("" + last_Price);
                                    tv_fast_sell_price.setText("" + last_Price);
                                }

                                // Each of the four checks covers one combination of empty and
                                // non-empty sides. The buy or sell field whose side is empty is
                                // set to "0" so that no price is offered on that side.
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
                                // In queue mode a buy joins the bid and a sell joins the ask,
                                // which is the reverse of 对手价 below.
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
                                // 市价 mode bids at the upper limit and offers at the lower limit,
                                // so the order reaches the opposite side right away.
                                if (isFirstSJ) {
                                    tv_fast_buy_price.setText("" + upperLimit);
                                    tv_fast_sell_price.setText("" + lowerLimit);
                                }
                                // stops handling the remaining keys of this message
                                break;
                            }
                            // This check is reached only when the key did not match the plain
                            // instrument id, because a match breaks out of the key loop above.
                            String instrumentID2 = "eTick." + inst_code + ".local";
                            if (instrumentID2.equals(key)) {
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(key).toString());
                                double lastPrice = jsonObject1.getDouble("lastPrice");
                                double bidPrice1 = jsonObject1.getDouble("bidPrice1");
                                double askPrice1 = jsonObject1.getDouble("askPrice1");
                                String price_add_tick = String.valueOf(priceTick);
                                BigDecimal bd_add = new BigDecimal(price_add_tick);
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
                                            // This prints the raw double bidPrice1, not the
                                            // formatted bid_Price1, so the number of decimals can
                                            // differ from the plain branch.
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
                                if (isFirstSJ) {
                                    tv_fast_buy_price.setText("" + upperLimit);
                                    tv_fast_sell_price.setText("" + lowerLimit);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 4:
                    // Status codes: "1" = not enough position to close, "2" = show progress, "3" =
                    // hide it, "4" = cannot connect, "5" = login failed, "6" = confirm logout.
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
                        mProgressDialog.dismiss();
                        loginOffDialog();
                    }
                    break;
                case 5://投资账户信息+成交信息
                    String sb = (String) msg.obj;
                    Log.e("sb===", sb);
                    // Event keys carry the subscription key as a suffix, so events for other
                    // subscriptions match none of the four names and are ignored.
                    String subkey = PrefUtils.getString("subkey", "", getActivity());
                    Map<String, Object> jsonStrToMap1 = JsonStrToMapUtils.convertJsonStrToMap(sb);
                    String eAccount = "eAccount." + subkey;
                    String ePosition = "ePosition." + subkey;
                    String eOrder = "eOrder." + subkey;
                    String eTrade = "eTrade." + subkey;
                    for (String key : jsonStrToMap1.keySet()) {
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
                                // With no positions there is no open P&L to add, so the server's
                                // balance and available figures are shown directly.
                                if(positionList.size()==0){
                                    tv_fudong_yingkui.setText("" + df.format(closeProfit));
                                    tv_quanyi.setText("" + df.format(balance));
                                    tv_keyong.setText("" + df.format(available));
                                }else{
                                    // The lf value added here is the field sum, which only the
                                    // ".local" tick branch updates.
                                    tv_fudong_yingkui.setText("" + df.format(closeProfit+lf));
                                    tv_quanyi.setText("" + df.format(balance));
                                    tv_keyong.setText("" + df.format(available));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (key.equals(ePosition)) {//持仓
                            try {
                                PositionBean pBean = new PositionBean();
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap1.get(key).toString());
                                int position = jsonObject1.getInt("position");
                                // Zero-size position events are dropped, so a closed position is
                                // never added here; it leaves the list only when the list is
                                // cleared.
                                if (position > 0) {
                                    symbol = jsonObject1.getString("symbol");
                                    // The market-data subscription calls run on a separate thread
                                    // to keep them off the handler's thread. The thread reads the
                                    // field symbol, which a later position event may already have
                                    // replaced.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getMdSubscribes(symbol);
                                            getMdSubscribe(symbol);
                                        }
                                    }).start();
                                    // The exchange is looked up from the optional-instrument list.
                                    // If the symbol is absent there, the exchange is left unset.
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
                                    // Closable lots are total minus frozen. Example: 5 held with 2
                                    // frozen by pending closes gives 3.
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
                                    for (int i = 0; i < TradingUnitBean.getInstance().getData().size(); i++) {
                                        int unit_count = TradingUnitBean.getInstance().getData().get(i).getUnit_count();//乘数
                                        // All characters other than letters and '^' are stripped
                                        // and the result is upper-cased to get the variety. For
                                        // example "rb1910" becomes "RB", which is then matched
                                        // against the multiplier table. With no match, unit_count
                                        // keeps its default value.
                                        String reg = "[^a-z^A-Z^]";
                                        String str = symbol.replaceAll(reg, "").toUpperCase();
                                        if (str.equals(TradingUnitBean.getInstance().getData().get(i).getVariety())) {
                                            pBean.setUnit_count(unit_count);
                                        }
                                    }
                                    // A symbol seen again in the same direction does not add a
                                    // second entry; only the stored position price is refreshed.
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
                               adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (key.equals(eOrder)) {//委托
                            // Pending-order events are collected only while the 挂单 (pending
                            // orders) tab is active, which is when guadan is 1.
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
                                        // If an event's orderTime contains the time of an order
                                        // already listed, it is treated as a duplicate, and the
                                        // return ends handling of the whole message, skipping its
                                        // remaining keys.
                                        if(futuresList.size()>0){
                                            for(int i=0;i<futuresList.size();i++){
                                                if(orderTime.contains(futuresList.get(i).getOrderTime())){
                                                    return;
                                                }
                                            }
                                        }
                                        futuresList.add(cancellationsBean);
                                        agentAdapters.notifyDataSetChanged();
                                    }
                                    // A cancel notice is shown only for orders this screen
                                    // recorded in AgentBean. The list is then cleared, so each
                                    // recorded cancel is announced at most once.
                                    if (status.equals("cancelled")) {//已撤单
                                        if (AgentBean.getInstance().getAgentBeanList() != null) {
                                            for (int i = 0; i < AgentBean.getInstance().getAgentBeanList().size(); i++) {
                                                if (local_ID.equals(AgentBean.getInstance().getAgentBeanList().get(i).getLocal_id())) {
                                                    AgentBean.getInstance().getAgentBeanList().get(i).setState("cancelled");
                                                    if (status.equals(AgentBean.getInstance().getAgentBeanList().get(i).getState())) {
                                                        if (Direction.equals("long")) {
                                                            TopToast.showToast(getActivity(), "撤单成功 (" + instrument_id + ",买开仓," + Price + "," + total_Volume + "手,原因:" + statusMsg + ")");
                                                        } else {
                                                            TopToast.showToast(getActivity(), "撤单成功 (" + instrument_id + ",卖开仓," + Price + "," + total_Volume + "手,原因:" + statusMsg + ")");
                                                        }
                                                        for (int j = 0; j < futuresList.size(); j++) {
                                                            if (local_id.equals(futuresList.get(j).getLocalID())) {//撤单
                                                                futuresList.remove(j);
                                                            }
                                                            agentAdapters.notifyDataSetChanged();
                                                            isFirstCJ4 = true;
                                                            isFirstCC1 = true;
                                                            isFiistWT3 = true;
                                                            // After a cancel, the position, history and fill
                                                            // tabs are flagged to reload, and the refresh runs
                                                            // on a separate thread.
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    refreshData();
                                                                }
                                                            }).start();
                                                        }
                                                    }
                                                }
                                            }
                                            AgentBean.getInstance().getAgentBeanList().clear();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // History (委托) events are collected only while that tab is active,
                            // which is when weituo is 1. Events whose status is "unknown" are
                            // skipped.
                            if (weituo == 1) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(jsonStrToMap1.get(key).toString());
                                    String state = jsonObject1.getString("status");
                                    Log.e("weituo==", "" + weituo);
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
                                        weituoList.add(cancellationsBean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                removeDuplicates(weituoList);
                                // Sorting compares the orderTime strings, newest first. This
                                // ordering matches time order only when all times share the same
                                // fixed-width format.
                                Collections.sort(weituoList, new Comparator<WeiTuoBean>() {
                                    @Override
                                    public int compare(WeiTuoBean lhs, WeiTuoBean rhs) {
                                        return rhs.getOrderTime().compareTo(lhs.getOrderTime());
                                    }
                                });
                                if (weituoList.size() > 0) {
                                    baodanadapter.notifyDataSetChanged();
                                }
                            }
                        } else if (key.equals(eTrade)) {//成交
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap1.get(key).toString());
                                ChengJiaoBean chengJiaoBean = new ChengJiaoBean();
                                String instrumentid = jsonObject1.getString("symbol");
                                // Trades with an empty symbol are skipped, but the de-duplication,
                                // sort and refresh below still run.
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
                                    chengjiaoList.add(chengJiaoBean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            removeDuplicate(chengjiaoList);
                            Collections.sort(chengjiaoList, new Comparator<ChengJiaoBean>() {
                                @Override
                                public int compare(ChengJiaoBean lhs, ChengJiaoBean rhs) {
                                    return rhs.getOrderTime().compareTo(lhs.getOrderTime());
                                }
                            });
                            if (chengjiaoList.size() > 0) {
                                chengjiaoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 6:
                    // "1" means the connection failed. "0" means it succeeded, and the only action
                    // is hiding the progress dialog.
                    String connect = (String) msg.obj;
                    if (connect.equals("1")) {
                        SuccessToast.showToast(getActivity(), "无法连接服务器");
                        mProgressDialog.dismiss();
                    } else if (connect.equals("0")) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case 7:
                    String currentPrice = (String) msg.obj;
                    // The message carries the text just put into the price field, and its length
                    // places the cursor after the last character.
                    et_price.setSelection(currentPrice.length());//将光标移至文字末尾
                    break;
            }
        }
    };
    private ProgressDialog mProgressDialog;
    private MyFuturesAdapter adapter;
    private AgentAdapters agentAdapters;
    private EditText et_price;
}
