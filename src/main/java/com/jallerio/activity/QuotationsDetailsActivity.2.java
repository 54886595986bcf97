package com.jallerio.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.SuccessToast;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.zeromq.ZMQ;

@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
        , View.OnTouchListener, NetBroadcastReceiver.netEventHandler {
    @ViewInject(R.id.tv_buy_openInterest)
    TextView tv_buy_openInterest;


    @ViewInject(R.id.tv_yugu_price)
    private TextView tv_yugu_price;
    @ViewInject(R.id.tv_shijia1)
    private TextView tv_shijia1;
    @ViewInject(R.id.tv_shijia2)
    private TextView tv_shijia2;
    @ViewInject(R.id.lin_pingcang)
    LinearLayout lin_pingcang;


    @ViewInject(R.id.lin_shijia)
    LinearLayout lin_shijia;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.et_price)
    private EditText et_price;

    @ViewInject(R.id.lin_ping_sell)
    private LinearLayout lin_ping_sell;
    @ViewInject(R.id.lin_ping_buy)
    private LinearLayout lin_ping_buy;


    @ViewInject(R.id.lin_buy_layout)
    LinearLayout lin_buy_layout;


    @ViewInject(R.id.tv_title)
    private TextView tv_title;


    @ViewInject(R.id.tv_last_price_landscape)
    private TextView tv_last_price_landscape;
    @ViewInject(R.id.tv_buy_landscape)
    private TextView tv_buy_landscape;
    @ViewInject(R.id.tv_sell_landscape)
    private TextView tv_sell_landscape;

    @ViewInject(R.id.tv_huan_num)
    private TextView tv_huan_num;
    @ViewInject(R.id.tv_yes_openInterest)
    TextView tv_yes_openInterest;

    @ViewInject(R.id.tv_sell_price_landscape)
    private TextView tv_sell_price_landscape;
    @ViewInject(R.id.tv_sell_price)
    private TextView tv_sell_price;
    @ViewInject(R.id.tv_buy_price_landscape)
    private TextView tv_buy_price_landscape;
    @ViewInject(R.id.tv_buy_price)
    private TextView tv_buy_price;


    @ViewInject(R.id.tv_limit_price)
    private TextView tv_limit_price;
    @ViewInject(R.id.tv_high_limit)
    private TextView tv_high_limit;

    @ViewInject(R.id.tv_volume)
    private TextView tv_volume;
    @ViewInject(R.id.tv_position_num)
    private TextView tv_position_num;


    @ViewInject(R.id.tv_now_shou)
    private TextView tv_now_shou;
    @ViewInject(R.id.tv_amplitude)
    private TextView tv_amplitude;


    @ViewInject(R.id.tv_sell_number)
    private TextView tv_sell_number;

    @ViewInject(R.id.tv_buy_number)
    private TextView tv_buy_number;



    @ViewInject(R.id.tv_high_price)
    private TextView tv_high_price;
    @ViewInject(R.id.tv_low_price)
    private TextView tv_low_price;
    @ViewInject(R.id.tv_yes_settlement)
    private TextView tv_yes_settlement;
    @ViewInject(R.id.tv_yes_settlement_close)
    private TextView tv_yes_settlement_close;


    @ViewInject(R.id.tv_last_price)
    private TextView tv_last_price;
    @ViewInject(R.id.tv_jin_price)
    private TextView tv_jin_price;
    @ViewInject(R.id.tv_open_quotation)
    private TextView tv_open_quotation;

    @ViewInject(R.id.tv_ups_downs)
    private TextView tv_ups_downs;
    @ViewInject(R.id.tv_rise_fall)
    private TextView tv_rise_fall;

    @ViewInject(R.id.tv_ups_downs_landscape)
    private TextView tv_ups_downs_landscape;
    @ViewInject(R.id.tv_rise_fall_landscape)
    private TextView tv_rise_fall_landscape;


    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;
    @ViewInject(R.id.tv_sell)
    private TextView tv_sell;

    @ViewInject(R.id.lin_ping)
    private LinearLayout lin_ping;

    @ViewInject(R.id.tv_buy_or_sell)
    private TextView tv_buy_or_sell;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_result)
    TextView tv_result;


    /**
     * Formats for one, two and three decimals, chosen by the scale of priceTick.
     */
    DecimalFormat df1 = new DecimalFormat("0.0");
    DecimalFormat df2 = new DecimalFormat("0.00");
    DecimalFormat df3 = new DecimalFormat("0.000");

    String direction;
    String exchangeId;
    String instrumentID;
    double lastPrice;
    double lowerLimit;
    int openInterest;
    int openInterests;
    double priceTick;
    public ZMQ.Socket req;
    double upperLimit;

    /**
     * These position counts start at 0 and are filled only by position messages for this
     * instrument.
     */
    int ping_sell_num = 0;
    int ping_buy_num = 0;
    int volume = 0;
    int frozen_long = 0;
    int frozen_short = 0;
    int ydPosition_long = 0;
    int ydPosition_short = 0;
    int position_long = 0;
    int position_short = 0;


    String authkey = "";
    String s_cj_buy_price = "";
    String s_cj_sell_price = "";

    /**
     * The last price from the previous tick, used as the weight base for the price estimate.
     */
    double oldlp = 0;

    // Refreshes quotes, trade prices and positions on the UI thread.
    Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {

                case 0://实时参数

                    String json = (String) msg.obj;

                    Map<String, Object> JsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(json);
                    // Only entries keyed "eTick." plus this instrument are handled. Ticks for
                    // other instruments in the same message are ignored.
                    String eTick = "eTick." + instrumentID;
                    for (String k : JsonStrToMap.keySet()) {

                        if (eTick.equals(k) ){
                            try {
                                JSONObject jSONObject1 = new JSONObject(JsonStrToMap.get(k).toString());

                                lastPrice = jSONObject1.getDouble("lastPrice");

                                volume = jSONObject1.getInt("volume");

                                // Volume in each tick is cumulative, so the difference from the
                                // previous tick is the size traded since then. For example, 1200
                                // followed by 1250 gives 50. The field only shows it when it is
                                // non-zero, so a quiet tick leaves the last figure on screen.
                                int v = volume - volumeOld;

                                tv_volume.setText(volume+"");
                                if (v != 0){
                                    tv_now_shou.setText(v + "");
                                }
                                volumeOld = volume;


                                double avg = 0.0;

                                if (vs + v != 0){
                                    // This blends the previous price, weighted by the previous
                                    // delta, with the current price, weighted by this delta. For
                                    // example, oldlp 100 with vs 20 and lastPrice 102 with v 30
                                    // gives (2000 + 3060) / 50 = 101.2. When both deltas are zero
                                    // there is nothing to weigh, so avg stays 0 and the estimate
                                    // field is not touched.
                                    avg = (oldlp * vs * 1.0 + lastPrice * v) / (vs + v);
                                }
                                // vs keeps only the latest delta, not a running total, so each
                                // estimate mixes just two consecutive ticks.
                                vs = v;

                                // This must run after the average is taken, because the average
                                // needs the price from the previous tick.
                                oldlp = lastPrice;

                                String price_add_tick = String.valueOf(priceTick);
                                BigDecimal bd_add = new BigDecimal(price_add_tick);
                                String avgPrice = "";
                                // The number of decimals in priceTick sets how prices are shown. A
                                // tick of 0.2 has scale 1 and uses "0.0", and 0.02 uses "0.00". A
                                // whole tick such as 5 becomes "5.0" through String.valueOf and so
                                // also gets one decimal. A scale above 3 matches no branch:
                                // last_Price keeps its value from the earlier tick and avgPrice
                                // stays empty.
                                if (bd_add.scale() == 1) {
                                    last_Price = df1.format(lastPrice);

                                    avgPrice = df1.format(avg);

                                } else if (bd_add.scale() == 2) {
                                    last_Price = df2.format(lastPrice);

                                    avgPrice = df2.format(avg);

                                } else if (bd_add.scale() == 3) {
                                    last_Price = df3.format(lastPrice);

                                    avgPrice = df3.format(avg);

                                }

                                if (avg != 0) {
                                    tv_yugu_price.setText(avgPrice);
                                }

                                tv_last_price.setText(last_Price + "");
                                tv_last_price_landscape.setText(last_Price + "");


                                int bidVolume1 = jSONObject1.getInt("bidVolume1");
                                tv_buy.setText(bidVolume1 + "");
                                tv_buy_landscape.setText(bidVolume1 + "");

                                int askVolume1 = jSONObject1.getInt("askVolume1");
                                tv_sell.setText(askVolume1 + "");
                                tv_sell_landscape.setText(askVolume1 + "");

                                double openPrice = jSONObject1.getDouble("openPrice");
                                double bidPrice1 = jSONObject1.getDouble("bidPrice1");
                                double askPrice1 = jSONObject1.getDouble("askPrice1");
                                double highPrice = jSONObject1.getDouble("highPrice");
                                double lowPrice = jSONObject1.getDouble("lowPrice");
                                double preSettlementPrice = jSONObject1.getDouble("preSettlementPrice");
                                double settlementPrice = jSONObject1.getDouble("settlementPrice");



                                // The over-the-market price buys at one tick above the best ask
                                // and sells at one tick below the best bid. For example, with an
                                // ask of 3500 and a tick of 1 the buy price is 3501.
                                double d_cj_buy_price = askPrice1 + priceTick;
                                double d_cj_sell_price = bidPrice1 - priceTick;

                                String price_add_tick1 = String.valueOf(priceTick);
                                BigDecimal bd_add1 = new BigDecimal(price_add_tick1);
                                String open_Price = "", high_Price = "", low_Price = "", pre_SettlementPrice = "", settlement_Price = "";
                                if (bd_add1.scale() == 1) {
                                    open_Price = df1.format(openPrice);
                                    high_Price = df1.format(highPrice);
                                    bid_Price1 = df1.format(bidPrice1);
                                    ask_Price1 = df1.format(askPrice1);
                                    low_Price = df1.format(lowPrice);
                                    pre_SettlementPrice = df1.format(preSettlementPrice);
                                    s_cj_buy_price = df1.format(d_cj_buy_price);
                                    s_cj_sell_price = df1.format(d_cj_sell_price);
                                    settlement_Price = df1.format(settlementPrice);
                                } else if (bd_add1.scale() == 2) {
                                    open_Price = df2.format(openPrice);
                                    high_Price = df2.format(highPrice);
                                    bid_Price1 = df2.format(bidPrice1);
                                    ask_Price1 = df2.format(askPrice1);
                                    low_Price = df2.format(lowPrice);
                                    pre_SettlementPrice = df2.format(preSettlementPrice);
                                    s_cj_buy_price = df2.format(d_cj_buy_price);
                                    s_cj_sell_price = df2.format(d_cj_sell_price);
                                    settlement_Price = df2.format(settlementPrice);
                                } else if (bd_add1.scale() == 3) {
                                    open_Price = df3.format(openPrice);
                                    high_Price = df3.format(highPrice);
                                    bid_Price1 = df3.format(bidPrice1);
                                    ask_Price1 = df3.format(askPrice1);
                                    low_Price = df3.format(lowPrice);
                                    pre_SettlementPrice = df3.format(preSettlementPrice);
                                    s_cj_buy_price = df3.format(d_cj_buy_price);
                                    s_cj_sell_price = df3.format(d_cj_sell_price);
                                    settlement_Price = df3.format(settlementPrice);
                                }

                                // For CZCE the settlement price is written only while the local
                                // time falls in 15:00-21:00. Outside that window the field keeps
                                // whatever it last showed.
                                if (exchangeId.equals("CZCE")) {
                                    String timess = DateUtils.getTimess();
                                    boolean inTime = DateUtils.isInTime("15:00-21:00", timess);

                                    if (inTime) {
                                        // When CommonTools.judgeContainsStr flags the text form of
                                        // the price, "--" is shown instead of a number. The same
                                        // rule is applied to each quoted price below.
                                        if (CommonTools.judgeContainsStr(String.valueOf(settlementPrice))) {
                                            tv_jin_price.setText("--");
                                        } else {
                                            tv_jin_price.setText(settlement_Price + "");
                                        }
                                    }
                                } else {
                                    if (CommonTools.judgeContainsStr(String.valueOf(settlementPrice))) {
                                        tv_jin_price.setText("--");
                                    } else {
                                        tv_jin_price.setText(settlement_Price + "");
                                    }
                                }

                                if (CommonTools.judgeContainsStr(String.valueOf(openPrice))) {
                                    tv_open_quotation.setText("--");
                                } else {
                                    tv_open_quotation.setText(open_Price + "");
                                }

                                if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                                    tv_buy_price.setText("--");
                                    tv_buy_price_landscape.setText("--");
                                } else {
                                    tv_buy_price.setText(bid_Price1 + "");
                                    tv_buy_price_landscape.setText(bid_Price1 + "");

                                }

                                if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                                    tv_sell_price.setText("--");
                                    tv_sell_price_landscape.setText("--");
                                } else {
                                    tv_sell_price.setText(ask_Price1 + "");
                                    tv_sell_price_landscape.setText(ask_Price1 + "");
                                }

                                if (CommonTools.judgeContainsStr(String.valueOf(openPrice))) {
                                    tv_open_quotation.setText("--");
                                } else {
                                    tv_open_quotation.setText(open_Price + "");
                                }

                                if (CommonTools.judgeContainsStr(String.valueOf(highPrice))) {
                                    tv_high_price.setText("--");
                                } else {
                                    tv_high_price.setText(high_Price + "");
                                }

                                if (CommonTools.judgeContainsStr(String.valueOf(lowPrice))) {
                                    tv_low_price.setText("--");
                                } else {
                                    tv_low_price.setText(low_Price + "");
                                }

                                tv_yes_settlement.setText(pre_SettlementPrice + "");

                                int openInterest = jSONObject1.getInt("openInterest");

                                tv_position_num.setText(openInterest+"");


                                tv_buy_openInterest.setText(openInterest+"");


                                // The local openInterest hides the field of the same name. This
                                // shows today's value minus the stored openInterests, so the
                                // result is only meaningful once openInterests has been set.
                                tv_huan_num.setText("" + (openInterest - openInterests)); //openInterest - openInterests

                                tv_yes_openInterest.setText("" + (openInterest - openInterests)); //openInterest - openInterests


                                double preClosePrice = jSONObject1.getDouble("preClosePrice");

                                tv_yes_settlement_close.setText(preClosePrice + "");

                                // This local lowerLimit, like upperLimit below, hides the field,
                                // so the fields are not updated by ticks.
                                double lowerLimit = jSONObject1.getDouble("lowerLimit");
                                jSONObject1.getDouble("turnover");

                                BigDecimal bd_add2 = new BigDecimal(String.valueOf(lowerLimit));
                                // A double whose decimal text has more than four places is cut
                                // down to one decimal. Shorter values are shown as Double.toString
                                // gives them, for example "3150.0".
                                if (bd_add2.scale() > 4) {
                                    tv_limit_price.setText("" + df1.format(lowerLimit));
                                } else {
                                    tv_limit_price.setText(lowerLimit + "");
                                }

                                double upperLimit = jSONObject1.getDouble("upperLimit");

                                BigDecimal bd_add3 = new BigDecimal(String.valueOf(upperLimit));
                                if (bd_add3.scale() > 4) {
                                    tv_high_limit.setText("" + df1.format(upperLimit));
                                } else {
                                    tv_high_limit.setText(upperLimit + "");
                                }

                                double f1;
                                double f2;
                                double f3;
                                String f4;
                                double amplitude;
                                DecimalFormat df = new DecimalFormat("0.00");


                                // The change is always measured against the previous settlement
                                // price and always shown with two decimals, whatever the tick
                                // size.
                                f1 = lastPrice - preSettlementPrice;
                                tv_ups_downs.setText("" + df.format(f1));
                                tv_ups_downs_landscape.setText("" + df.format(f1));


                                f2 = preSettlementPrice;
                                // This is the percentage change. For example, 3550 against 3500
                                // gives 50 / 3500 * 100 = 1.43%. A previous settlement of 0
                                // divides by zero, which gives infinity or NaN in double
                                // arithmetic rather than an exception.
                                f3 = (f1 / f2) * 100;
                                f4 = df.format(f3);
                                tv_rise_fall.setText(f4 + "%");
                                tv_rise_fall_landscape.setText(f4 + "%");


                                // The amplitude is the day's range as a percentage of the previous
                                // close. For example, a high of 3560 and a low of 3500 against a
                                // close of 3500 give 1.71.
                                amplitude = ((highPrice - lowPrice) / preClosePrice) * 100;
                                tv_amplitude.setText(df.format(amplitude));


                                // Each isFirst flag picks a price type for the order field, and
                                // they are checked in sequence. If more than one flag is set, the
                                // last matching check wins, so reordering these blocks changes
                                // what is shown.
                                if (buy == 1) {
                                    if (isFirstCJ) {
                                        if (ask_Price1.equals("0")) {
                                            if (bd_add.scale() == 1) {
                                                tv_price.setText("" + df1.format(lastPrice));
                                            } else if (bd_add.scale() == 2) {
                                                tv_price.setText("" + df2.format(lastPrice));
                                            } else if (bd_add.scale() == 3) {
                                                tv_price.setText("" + df3.format(lastPrice));
                                            }

                                        } else {
                                            // This parses the formatted ask back into a number, so
                                            // the result carries the rounding of the display
                                            // format.
                                            double cj_price_sell = Double.parseDouble(ask_Price1) + priceTick;
                                            if (bd_add.scale() == 1) {
                                                tv_price.setText("" + df1.format(cj_price_sell));
                                            } else if (bd_add.scale() == 2) {
                                                tv_price.setText("" + df2.format(cj_price_sell));
                                            } else if (bd_add.scale() == 3) {
                                                tv_price.setText("" + df3.format(cj_price_sell));
                                            }

                                        }
                                    }
                                    if (isFirstZX) {
                                        tv_price.setText("" + last_Price);
                                    }
                                    if (isFirstSJ) {
                                        if (bd_add3.scale() > 4) {
                                            tv_price.setText("" + df1.format(upperLimit));
                                        } else {
                                            tv_price.setText(upperLimit + "");
                                        }

                                    }
                                    if (isFirstDS) {
                                        if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                                            tv_price.setText("--");
                                        } else {
                                            tv_price.setText("" + ask_Price1);
                                        }
                                    }
                                    if (isFirstPD) {
                                        if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                                            tv_price.setText("--");
                                        } else {
                                            tv_price.setText("" + bid_Price1);
                                        }

                                    }

                                }
                                if (sell == 1) {
                                    if (isFirstCJ) {
                                        if (bid_Price1.equals("0")) {
                                            if (bd_add.scale() == 1) {
                                                tv_price.setText("" + df1.format(lastPrice));
                                            } else if (bd_add.scale() == 2) {
                                                tv_price.setText("" + df2.format(lastPrice));
                                            } else if (bd_add.scale() == 3) {
                                                tv_price.setText("" + df3.format(lastPrice));
                                            }
                                            // The cursor is placed using the length of the raw
                                            // lastPrice text, not the formatted text now in
                                            // tv_price.
                                            et_price.setSelection((String.valueOf(lastPrice)).length());
                                        } else {
                                            double cj_price_buy = Double.parseDouble(bid_Price1) - priceTick;
                                            if (bd_add.scale() == 1) {
                                                tv_price.setText("" + df1.format(cj_price_buy));
                                            } else if (bd_add.scale() == 2) {
                                                tv_price.setText("" + df2.format(cj_price_buy));
                                            } else if (bd_add.scale() == 3) {
                                                tv_price.setText("" + df3.format(cj_price_buy));
                                            }
                                        }
                                    }
                                    if (isFirstZX) {
                                        tv_price.setText("" + last_Price);
                                    }
                                    if (isFirstSJ) {
                                        if (bd_add2.scale() > 4) {
                                            tv_price.setText("" + df1.format(lowerLimit));
                                        } else {
                                            tv_price.setText(lowerLimit + "");
                                        }
                                    }
                                    if (isFirstDS) {
                                        if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                                            tv_price.setText("--");
                                        } else {
                                            tv_price.setText("" + bid_Price1);
                                        }
                                    }
                                    if (isFirstPD) {
                                        if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                                            tv_price.setText("--");
                                        } else {
                                            tv_price.setText("" + ask_Price1);
                                        }

                                    }

                                }
                                // When closing, tv_shijia1 and tv_shijia2 show the two prices used
                                // to close the long and the short side. Which quote goes to which
                                // field depends on direction.
                                if (ping == 1) {
                                    if (isFirstZX) {
                                        tv_shijia1.setText("" + last_Price);
                                        tv_shijia2.setText("" + last_Price);
                                    }
                                    if (isFirstPD) {
                                        if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                                            tv_shijia1.setText("--");
                                        } else {
                                            tv_shijia1.setText("" + bid_Price1);
                                        }
                                        if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                                            tv_shijia2.setText("--");
                                        } else {
                                            tv_shijia2.setText("" + ask_Price1);
                                        }

                                    }
                                    if (isFirstDS) {
                                        if (CommonTools.judgeContainsStr(String.valueOf(askPrice1))) {
                                            tv_shijia1.setText("--");
                                        } else {
                                            tv_shijia1.setText("" + ask_Price1);
                                        }
                                        if (CommonTools.judgeContainsStr(String.valueOf(bidPrice1))) {
                                            tv_shijia2.setText("--");
                                        } else {
                                            tv_shijia2.setText("" + bid_Price1);
                                        }

                                    }
                                    if (isFirstSJ) {
                                        BigDecimal b2 = new BigDecimal(String.valueOf(upperLimit));
                                        if (b2.scale() > 4) {
                                            tv_shijia1.setText("" + df1.format(upperLimit));
                                        } else {
                                            tv_shijia1.setText(upperLimit + "");
                                        }

                                        BigDecimal b3 = new BigDecimal(String.valueOf(lowerLimit));
                                        if (b3.scale() > 4) {
                                            tv_shijia2.setText("" + df1.format(lowerLimit));
                                        } else {
                                            tv_shijia2.setText(lowerLimit + "");
                                        }

                                    }
                                    if (isFirstCJ) {
                                        // Both the ask and the bid text must parse as numbers
                                        // here. A "--" placeholder would make parseDouble throw
                                        // NumberFormatException, which the JSONException catch
                                        // does not handle.
                                        double cj_price_sells = Double.parseDouble(ask_Price1) + priceTick;
                                        double cj_price_buys = Double.parseDouble(bid_Price1) - priceTick;
                                        // For a long position, tv_shijia1 shows ask + tick and
                                        // tv_shijia2 shows bid - tick. The short branch swaps
                                        // them.
                                        if (direction.equals("long")) {
                                            if (bd_add.scale() == 1) {
                                                tv_shijia1.setText("" + df1.format(cj_price_sells));
                                                tv_shijia2.setText("" + df1.format(cj_price_buys));
                                            } else if (bd_add.scale() == 2) {
                                                tv_shijia1.setText("" + df2.format(cj_price_sells));
                                                tv_shijia2.setText("" + df2.format(cj_price_buys));
                                            } else if (bd_add.scale() == 3) {
                                                tv_shijia1.setText("" + df3.format(cj_price_sells));
                                                tv_shijia2.setText("" + df3.format(cj_price_buys));
                                            }
                                        }
                                        if (direction.equals("short")) {
                                            if (bd_add.scale() == 1) {
                                                tv_shijia1.setText("" + df1.format(cj_price_buys));
                                                tv_shijia2.setText("" + df1.format(cj_price_sells));
                                            } else if (bd_add.scale() == 2) {
                                                tv_shijia1.setText("" + df2.format(cj_price_buys));
                                                tv_shijia2.setText("" + df2.format(cj_price_sells));
                                            } else if (bd_add.scale() == 3) {
                                                tv_shijia1.setText("" + df3.format(cj_price_buys));
                                                tv_shijia2.setText("" + df3.format(cj_price_sells));
                                            }
                                        }
                                    }

                                }

                            } catch (JSONException e) {
                                // A tick that lacks any of the fields read above stops at the
                                // first missing field. Views already updated in this pass keep
                                // their new values, and later views keep their old ones.
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                // Shows the login dialog.
                case 1://控制登录弹框
                    getLoginDialog();
                    break;
                // Puts the cursor at the end of the text passed in msg.obj.
                case 2://指定光标位置
                    String currentPrice = (String) msg.obj;
                    et_price.setSelection(currentPrice.length());
                    break;
                // msg.obj selects the mode: "1" buy long, "2" sell short, "3" close, "4"
                // fast-trading dialog. The buy, sell and ping flags set here decide which branch
                // each later tick refreshes.
                case 3://买多、卖空、平仓切换


                    String c = (String) msg.obj;

                    BigDecimal bd_add = new BigDecimal(String.valueOf(priceTick));

                    if (c.equals("1")) {
                        buy = 1;
                        sell = 0;
                        ping = 0;
                        lin_buy_layout.setVisibility(View.VISIBLE);
                        lin_pingcang.setVisibility(View.GONE);
                        lin_shijia.setVisibility(View.VISIBLE);
                        lin_shijia.setBackgroundColor(getResources().getColor(R.color.red));
                        tv_buy_or_sell.setText("买多");
                        et_price.setText("超价");
                        // For the buy case, the cursor is placed at the end of the "超价" text so
                        // typing continues after it.
                        et_price.setSelection(et_price.getText().length());
                        String sell_price = tv_sell_price.getText().toString();
                        // The current ask is read back from its view, so the price depends on the
                        // text the last tick wrote there.
                        if (sell_price.equals("0")) {
                            if (bd_add.scale() == 1) {
                                tv_price.setText("" + df1.format(lastPrice));
                            } else if (bd_add.scale() == 2) {
                                tv_price.setText("" + df2.format(lastPrice));
                            } else if (bd_add.scale() == 3) {
                                tv_price.setText("" + df3.format(lastPrice));
                            }
                            et_price.setSelection((String.valueOf(lastPrice)).length());
                        } else {
                            double cj_price_sell = Double.parseDouble(sell_price) + priceTick;
                            if (bd_add.scale() == 1) {
                                tv_price.setText("" + df1.format(cj_price_sell));
                            } else if (bd_add.scale() == 2) {
                                tv_price.setText("" + df2.format(cj_price_sell));

                            } else if (bd_add.scale() == 3) {
                                tv_price.setText("" + df3.format(cj_price_sell));
                            }
                        }

                        // The scroll is posted so it runs after the visibility changes above have
                        // been laid out. Scrolling right away would measure the old layout.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });

                    } else if (c.equals("2")) {
                        sell = 1;
                        buy = 0;

                        ping = 0;
                        lin_buy_layout.setVisibility(View.VISIBLE);
                        lin_pingcang.setVisibility(View.GONE);
                        lin_shijia.setVisibility(View.VISIBLE);
                        lin_shijia.setBackgroundColor(getResources().getColor(R.color.green));
                        tv_buy_or_sell.setText("卖空");
                        et_price.setText("超价");
                        String buy_price = tv_buy_price.getText().toString();
                        // The bid text is parsed before the "0" check, so the view must hold a
                        // number when this mode is chosen.
                        double cj_price_buy = Double.parseDouble(buy_price) - priceTick;
                        if (buy_price.equals("0")) {
                            if (bd_add.scale() == 1) {
                                tv_price.setText("" + df1.format(lastPrice));
                            } else if (bd_add.scale() == 2) {
                                tv_price.setText("" + df2.format(lastPrice));
                            } else if (bd_add.scale() == 3) {
                                tv_price.setText("" + df3.format(lastPrice));
                            }


                        } else {
                            if (bd_add.scale() == 1) {
                                tv_price.setText("" + df1.format(cj_price_buy));
                            } else if (bd_add.scale() == 2) {
                                tv_price.setText("" + df2.format(cj_price_buy));
                            } else if (bd_add.scale() == 3) {
                                tv_price.setText("" + df3.format(cj_price_buy));
                            }
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });

                    } else if (c.equals("3")) {
                        buy = 0;
                        sell = 0;
                        ping = 1;
                        lin_buy_layout.setVisibility(View.VISIBLE);
                        lin_pingcang.setVisibility(View.VISIBLE);
                        lin_shijia.setVisibility(View.GONE);
                        et_price.setText("超价");
                        et_price.setSelection(et_price.getText().toString().length());

                        // Both quote views must hold numbers when the close mode is chosen. A "--"
                        // placeholder would throw here.
                        double cj_price_sell = Double.parseDouble(tv_sell_price.getText().toString()) + priceTick;
                        double cj_price_buy = Double.parseDouble(tv_buy_price.getText().toString()) - priceTick;

                        if (direction.equals("long")) {
                            if (bd_add.scale() == 1) {
                                tv_shijia1.setText("" + df1.format(cj_price_sell));
                                tv_shijia2.setText("" + df1.format(cj_price_buy));
                            } else if (bd_add.scale() == 2) {
                                tv_shijia1.setText("" + df2.format(cj_price_sell));
                                tv_shijia2.setText("" + df2.format(cj_price_buy));
                            } else if (bd_add.scale() == 3) {
                                tv_shijia1.setText("" + df3.format(cj_price_sell));
                                tv_shijia2.setText("" + df3.format(cj_price_buy));
                            }
                        }
                        if (direction.equals("short")) {
                            if (bd_add.scale() == 1) {
                                tv_shijia1.setText("" + df1.format(cj_price_buy));
                                tv_shijia2.setText("" + df1.format(cj_price_sell));
                            } else if (bd_add.scale() == 2) {
                                tv_shijia1.setText("" + df2.format(cj_price_buy));
                                tv_shijia2.setText("" + df2.format(cj_price_sell));
                            } else if (bd_add.scale() == 3) {
                                tv_shijia1.setText("" + df3.format(cj_price_buy));
                                tv_shijia2.setText("" + df3.format(cj_price_sell));
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });

                    } else if (c.equals("4")) {

                        fastTradingDialog();

                    }
                    break;
                case 4://调取登录成功方法

                    // The server name chooses the title suffix. Any name not matched falls back to
                    // the plain trade title.
                    String sf = (String) msg.obj;

                    String Account = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);

                    if (sf.equals("SimNow_CTP(仿真)")) {
                        tv_title.setText(Account + "仿真");
                    } else if (sf.equals("中财期货_CTP(主席)")) {
                        tv_title.setText(Account + "");
                    }else {
                        tv_title.setText("交易");
                    }

                    SuccessToast.showToast(QuotationsDetailsActivity.this, "交易服务器登录成功");
                    break;
                case 5:


                    String Accounts = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);

                    // The local authkey hides the field. It is looked up in preferences under the
                    // saved account name.
                    String authkey = PrefUtils.getString(Accounts, "", QuotationsDetailsActivity.this);

                    // The codes are: 1 not enough position to close, 2 refresh positions, 3 show
                    // progress, 4 hide progress, 5 connection failure, 6 login failure, 7 logged
                    // off.
                    String toast = (String) msg.obj;
                    if (toast.equals("1")) {
                        SuccessToast.showToast(QuotationsDetailsActivity.this, "仓位不足,无法进行平仓");
                    } else if (toast.equals("2")) {
                        // Android does not allow network I/O on the main thread, so the position
                        // request runs on a new thread. Its result comes back as a later message.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getPosition(req, authkey);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else if (toast.equals("3")) {
                        mProgressDialog.show();
                    } else if (toast.equals("4")) {
                        mProgressDialog.dismiss();
                    } else if (toast.equals("5")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(QuotationsDetailsActivity.this, "无法连接服务器");
                    } else if (toast.equals("6")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(QuotationsDetailsActivity.this, "登录失败");
                    } else if (toast.equals("7")) {
                        mProgressDialog.dismiss();
                        loginOffDialog();
                    }
                    break;
                case 6:
                    String sb = (String) msg.obj;

                    Log.e("sb", sb);
                    String subkeys = PrefUtils.getString("subkey", "", QuotationsDetailsActivity.this);


                    Map<String, Object> jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(sb);
                    // Position entries are keyed "ePosition." plus the saved subkey. Other keys in
                    // the message are skipped.
                    String ePosition = "ePosition." + subkeys;

                    for (String k : jsonStrToMap.keySet()) {
                        if (k.equals(ePosition)) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(k).toString());

                                String symbol = jsonObject1.getString("symbol");

                                // direction is stored before the symbol check, so a position for
                                // another instrument still changes the direction used by the close
                                // price display.
                                direction = jsonObject1.getString("direction");

                                if (symbol.equals(instrumentID)) {

                                    if (direction.equals("long")) {
                                        position_long = jsonObject1.getInt("position");

                                        frozen_long = jsonObject1.getInt("frozen");

                                        ydPosition_long = jsonObject1.getInt("ydPosition");

                                        Log.e("position_long", position_long + "");
                                        Log.e("frozen", frozen_long + "");

                                        // Closable size is position minus frozen. For example, 5
                                        // held with 2 frozen leaves 3. The close-sell button is
                                        // enabled only while this is above zero.
                                        if (position_long - frozen_long > 0) {
                                            lin_ping_sell.setBackgroundResource(R.drawable.price_blue_style);
                                            lin_ping_sell.setEnabled(true);
                                        } else {
                                            lin_ping_sell.setBackgroundResource(R.drawable.gray_ping_style);
                                            lin_ping_sell.setEnabled(false);
                                            tv_sell_number.setText("0");
                                        }
                                        // This always overwrites the "0" set just above, so a
                                        // negative difference appears as a negative number.
                                        tv_sell_number.setText("" + (position_long - frozen_long));
                                        // ping_sell_num stores the full position, not the closable
                                        // amount, so the maximum shown in tv_result includes
                                        // frozen lots.
                                        ping_sell_num = position_long;

                                    } else if (direction.equals("short")) {


                                        position_short = jsonObject1.getInt("position");

                                        frozen_short = jsonObject1.getInt("frozen");

                                        ydPosition_short = jsonObject1.getInt("ydPosition");

                                        Log.e("position_short", position_short + "");
                                        Log.e("frozen", frozen_short + "");

                                        if (position_short - frozen_short > 0) {
                                            lin_ping_buy.setBackgroundResource(R.drawable.price_red_style);
                                            lin_ping_buy.setEnabled(true);
                                        } else {
                                            lin_ping_buy.setBackgroundResource(R.drawable.gray_ping_style);
                                            lin_ping_buy.setEnabled(false);
                                            tv_buy_number.setText("0");
                                        }
                                        tv_buy_number.setText("" + (position_short - frozen_short));
                                        ping_buy_num = position_short;
                                        // The maximum closable total is refreshed only when a
                                        // short entry arrives, so a long-only update leaves the
                                        // old total on screen.
                                        tv_result.setText("最大可平仓手数：" + (ping_sell_num + ping_buy_num));
                                    }


                                    // The combined close button is enabled while either side has
                                    // closable lots and disabled only when neither has. Every case
                                    // falls into one of these two checks.
                                    if ((position_long - frozen_long > 0) || (position_short - frozen_short > 0)) {
                                        lin_ping.setBackgroundResource(R.drawable.ping_style);
                                        lin_ping.setEnabled(true);
                                    }
                                    if ((position_long - frozen_long <= 0 && (position_short - frozen_short <=0))) {
                                        lin_ping.setBackgroundResource(R.drawable.gray_ping_style);
                                        lin_ping.setEnabled(false);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 7:


                    // The codes are: 1 connection failure, 3 simulated account title, 4 live
                    // account title. Other values change nothing.
                    String connect = (String) msg.obj;
                    if (connect.equals("1")) {
                        SuccessToast.showToast(QuotationsDetailsActivity.this, "无法连接服务器");
                        mProgressDialog.dismiss();
                    } else if (connect.equals("3")) {

                        String accounts = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);
                        tv_title.setText(accounts + "(仿真)");
                    } else if (connect.equals("4")) {
                        String accounts = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);
                        tv_title.setText(accounts + "");
                    }
                    break;
             }
         }
    };

}
