package com.jallerio.activity;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.jallerio.R;
import com.jallerio.bean.DataBean;
import com.jallerio.bean.SearchBean;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.utlis.PrefUtils;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Order screen for one instrument. It combines the quote view, watchlist toggle, quick-order sheet
 * and a custom keypad, and all of them are handled in one onClick.
 */
@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,View.OnTouchListener, NetBroadcastReceiver.netEventHandler {

    // Price will keep one decimal place
    DecimalFormat df1 = new DecimalFormat("0.0");
    // Price will keep two decimal places
    DecimalFormat df2 = new DecimalFormat("0.00");
    // Price will keep three decimal places
    DecimalFormat df3 = new DecimalFormat("0.000");
    /**
     * Order direction used by the quick sheet: 1 buys, 2 sells, and any other value (3) is the
     * close-position mode, which fills both the upper and lower price rows at once.
     */
    double price = 0;
    /**
     * Decides which box the custom keypad writes to. 1 means the price box; any other value means
     * the quantity box.
     */
    int type = 1;
    /**
     * Set to 1, 2 or 3 by the buy, sell and close buttons before the price-mode buttons read it.
     * Clicking a price mode first uses whatever direction was chosen last, or 1 at start.
     */
    int buy_or_sell = 1;
    int frozen_long = 0;
    /**
     * Smallest price step. Its decimal text also picks the display format. For example, 0.2 gives
     * "0.2", which is scale 1 and uses df1; 0.05 is scale 2 and uses df2; 0.005 is scale 3 and
     * uses df3.
     */
    double priceTick;
    int frozen_short = 0;
    int ydPosition_long = 0;
    int ydPosition_short = 0;
    int position_long = 0;
    int position_short = 0;
    String instrumentID;// Product code
    String exchangeId;// Exchange code
    String expire_date;// Expiration date
    int buy_sell = 0;
    int login_state = 0;
    double lastPrice;
    /**
     * Watchlist id found by scanning SearchBean. It keeps its previous value when no entry matches
     * the current instrument.
     */
    int ids;
    /**
     * Only one of these five price-mode flags is true at a time. Each price-mode button clears the
     * other four.
     */
    boolean isFirstCJ = true;
    boolean isFirstPD = false;
    boolean isFirstDS = false;
    boolean isFirstSJ = false;
    boolean isFirstZX = false;
    @ViewInject(R.id.lin_pd_price)
    LinearLayout lin_pd_price;// Queue price
    @ViewInject(R.id.lin_ds_price)
    LinearLayout lin_ds_price;// Opponent price
    @ViewInject(R.id.lin_sj_price)
    LinearLayout lin_sj_price;// Market price
    @ViewInject(R.id.lin_zx_price)
    LinearLayout lin_zx_price;// Latest price
    @ViewInject(R.id.lin_cj_price)
    LinearLayout lin_cj_price;// Over price
    @ViewInject(R.id.bt_jia_jian)
    private Button bt_jia_jian;// Add and cancel button
    @ViewInject(R.id.et_price)
    private EditText et_price;// Order price
    @ViewInject(R.id.et_num)
    private EditText et_num;// Quantity
    @ViewInject(R.id.tv_buy_price)
    private TextView tv_buy_price;// Quick list buy price
    @ViewInject(R.id.tv_sell_price)
    private TextView tv_sell_price;// Quick list selling price
    @ViewInject(R.id.tv_buy_number)
    private TextView tv_buy_number;// Quick list buy volume
    @ViewInject(R.id.tv_sell_number)
    private TextView tv_sell_number;// Quick list selling volume

    @ViewInject(R.id.tv_high_limit)
    private TextView tv_high_limit;// Upper limit
    @ViewInject(R.id.tv_limit_price)
    private TextView tv_limit_price;// Lower limit

    @ViewInject(R.id.tv_price)
    private TextView tv_price;// Quick list, quote price
    @ViewInject(R.id.tv_number)
    TextView tv_number;// Quick list, quotation number
    @ViewInject(R.id.tv_buy_or_sell)
    private TextView tv_buy_or_sell;// Quick sheet to buy and sell directions
    @ViewInject(R.id.tv_shijia1)
    private TextView tv_shijia1;// Quick list, upper row price
    @ViewInject(R.id.tv_shijia2)
    private TextView tv_shijia2;// Quick list, lower row price
    @ViewInject(R.id.tv_pd)
    TextView tv_pd;// Queue price
    @ViewInject(R.id.tv_ds)
    TextView tv_ds;// Opponent price
    @ViewInject(R.id.tv_sj)
    TextView tv_sj;// Market price
    @ViewInject(R.id.tv_zx)
    TextView tv_zx;// Latest price
    @ViewInject(R.id.tv_cj)
    TextView tv_cj;// Over price
    @ViewInject(R.id.tv_last_price)
    private TextView tv_last_price;// Latest price


    @Override
    public void onClick(View v) {

        // The text and cursor position are read once before the switch. Keypad inserts and deletes
        // then work at the cursor position as it was when the click happened.
        final Editable editable_price = et_price.getText();//Price editbox text
        final int start_price = et_price.getSelectionStart();//Price editbox cursor position
        final Editable editable_num = et_num.getText();//Quantity editbox text
        final int start_num = et_num.getSelectionStart();//Quantity editbox cursor position

        switch (v.getId()) {
            case R.id.iv_back: // Return
                finish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            case R.id.lin_fast_trading: // Quick list
                hideBottomSheet();
                keyBoardDimiss();
                // The login state is read again on every click rather than cached, so a login that
                // finished elsewhere is picked up at once.
                login_state = PrefUtils.getInt("login_state", 0, QuotationsDetailsActivity.this);
                if (login_state == 1) {
                    // The string argument tells getLogin which action was requested: "1" buy, "2"
                    // sell, "3" close, "4" quick sheet.
                    getLogin("4");
                } else {
                    // When not logged in, message 1 with obj "1" is posted to the handler. The
                    // buy, sell and close branches post the same message.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "1";
                    handler.sendMessage(msg);
                }

                break;
            case R.id.lin_add: // Add or remove
                hideBottomSheet();
                keyBoardDimiss();
                // The whole list is scanned with no early exit, so when an instrument appears more
                // than once the last matching entry's id wins.
                if (SearchBean.getInstance().getDataBeanList() != null) {
                    for (int i = 0; i < SearchBean.getInstance().getDataBeanList().size(); i++) {
                        // Find the watchlist id of this instrument
                        if (instrumentID.equals(((DataBean) SearchBean.getInstance().getDataBeanList().get(i)).getInstrumentID())) {
                            ids = ((DataBean) SearchBean.getInstance().getDataBeanList().get(i)).get_id();
                        }
                    }
                }
                // Cancel favorites
                if (bt_jia_jian.getText().toString().trim().equals("—")) {
                    cancelOptional(ids);
                } else if (bt_jia_jian.getText().toString().trim().equals("+")) { // Add to watchlist
                    addOptional(instrumentID, exchangeId, expire_date);
                }
                break;
            case R.id.iv_open: // open position
                hideBottomSheet();
                keyBoardDimiss();
                openOrClose();
                break;
            case R.id.lin_buy: // Quick list buy
                buy_or_sell = 1;
                hideBottomSheet();
                keyBoardDimiss();
                login_state = PrefUtils.getInt("login_state", 0, QuotationsDetailsActivity.this);
                if (login_state == 1) {
                    getLogin("1");
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "1";
                    handler.sendMessage(msg);
                }
                break;
            case R.id.lin_sell: // Quick list to sell
                buy_or_sell = 2;
                hideBottomSheet();
                keyBoardDimiss();
                login_state = PrefUtils.getInt("login_state", 0, QuotationsDetailsActivity.this);
                if (login_state == 1) {
                    getLogin("2");
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "1";
                    handler.sendMessage(msg);
                }

                break;
            case R.id.lin_ping: // Close position
                buy_or_sell = 3;
                hideBottomSheet();
                keyBoardDimiss();

                login_state = PrefUtils.getInt("login_state", 0, QuotationsDetailsActivity.this);
                if (login_state == 1) {
                    getLogin("3");
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "1";
                    handler.sendMessage(msg);
                }
                break;
            case R.id.lin_ping_buy: { // Quick list, close short position
                // Parse the quantity of the upper row
                int buy_num = Integer.parseInt(tv_buy_number.getText().toString().trim());
                // Parse the price of the upper row
                double buy_price = Double.parseDouble(tv_shijia1.getText().toString());
                // The upper row closes short positions, so it passes the short-side today,
                // yesterday and frozen counts.
                orderSellPositionConfirmation(buy_num, buy_price, position_short, ydPosition_short, frozen_short);
                break;
            }
            case R.id.lin_ping_sell: { // Quick list, close long position
                // Parse the quantity of the lower row
                int sell_num = Integer.parseInt(tv_sell_number.getText().toString().trim());
                // Parse the price of the lower row
                double sell_price = Double.parseDouble(tv_shijia2.getText().toString());
                // The lower row closes long positions with the long-side counts.
                orderBuyPositionConfirmation(sell_num, sell_price, position_long, ydPosition_long, frozen_long);
                break;
            }
            case R.id.bt_reduce_price: { // Decrease price
                // setChange runs before the price box is parsed. The box must then hold a number:
                // mode labels such as the queue-price text would fail Double.parseDouble.
                setChange();
                // Get the pricing minimum unit
                String price_reduce_tick = String.valueOf(priceTick);
                //Convert the minimum unit to BigDecimal type
                BigDecimal bd_reduce = new BigDecimal(price_reduce_tick);
                // Current order price
                double currentPriceReduce = Double.parseDouble(et_price.getText().toString());
                // Unless the price equals the minimum unit, subtract the minimum unit from it
                if (currentPriceReduce != priceTick) {
                    // Double subtraction can leave binary noise, such as 3.3 - 0.2 =
                    // 3.0999999999999996. Formatting to the step's scale rounds it back to 3.1.
                    currentPriceReduce = currentPriceReduce - priceTick;
                    String current_Price_Reduce = null;
                    // Only scales 1 to 3 produce text. Any other scale leaves the string null.
                    if (bd_reduce.scale() == 1) {
                        current_Price_Reduce = df1.format(currentPriceReduce);
                    } else if (bd_reduce.scale() == 2) {
                        current_Price_Reduce = df2.format(currentPriceReduce);
                    } else if (bd_reduce.scale() == 3) {
                        current_Price_Reduce = df3.format(currentPriceReduce);
                    }
                    // Show the decreased price
                    et_price.setText("" + current_Price_Reduce);
                    tv_price.setText("" + current_Price_Reduce);
                    tv_shijia1.setText("" + current_Price_Reduce);
                    tv_shijia2.setText("" + current_Price_Reduce);
                    String str_reduce_price = String.valueOf(current_Price_Reduce);
                    Message msg2 = new Message();
                    // Message 2 carries the new price as a String for the handler. When the price
                    // goes down, it sends the formatted text.
                    msg2.what = 2;
                    msg2.obj = str_reduce_price;
                    handler.sendMessage(msg2);
                }
                break;
            }
            case R.id.bt_add_price: { // Increase price
                setChange();
                // Get the pricing minimum unit
                String price_tick = String.valueOf(priceTick);
                // Convert the minimum unit to BigDecimal type
                BigDecimal bd = new BigDecimal(price_tick);
                // Current order price
                double currentPriceAdd = Double.parseDouble(et_price.getText().toString());
                // Make the original price plus the minimum unit
                currentPriceAdd = currentPriceAdd + priceTick;
                String current_PriceAdd = null;
                if (bd.scale() == 1) {
                    current_PriceAdd = df1.format(currentPriceAdd);
                } else if (bd.scale() == 2) {
                    current_PriceAdd = df2.format(currentPriceAdd);
                } else if (bd.scale() == 3) {
                    current_PriceAdd = df3.format(currentPriceAdd);
                }
                et_price.setText("" + current_PriceAdd);
                tv_price.setText("" + current_PriceAdd);
                tv_shijia1.setText("" + current_PriceAdd);
                tv_shijia2.setText("" + current_PriceAdd);
                // Unlike the decrease path, this sends the raw double's text, not the formatted
                // one. For example, it can send "3.0999999999999996" where the display shows
                // "3.1".
                String str = String.valueOf(currentPriceAdd);
                Message msg1 = new Message();
                msg1.what = 2;
                msg1.obj = str;
                handler.sendMessage(msg1);

                break;
            }
            case R.id.bt_reduce_num: { // Reduce the order quantity
                int currentCountReduce = Integer.parseInt(et_num.getText().toString());// Current order quantity
                // The quantity never drops below 1 through this button. A quantity already at 0 or
                // below would keep decreasing, because only exactly 1 stops it.
                if (currentCountReduce != 1) {
                    currentCountReduce = currentCountReduce - 1;
                    et_num.setText("" + currentCountReduce);
                    tv_number.setText("" + currentCountReduce);
                    tv_buy_number.setText("" + currentCountReduce);
                    tv_sell_number.setText("" + currentCountReduce);
                    String str_reduce = String.valueOf(currentCountReduce);
                    // After setText the cursor is moved to the end, so the keypad appends digits
                    // after the current number.
                    et_num.setSelection(str_reduce.length());
                }
                break;
            }
            case R.id.bt_add_num: { // Increase the order quantity
                // An empty quantity box makes parseInt throw. There is no upper limit, so repeated
                // clicks grow the number without bound until int overflow.
                int currentCountAdd = Integer.parseInt(et_num.getText().toString().trim()) + 1;// Current order quantity plus one
                et_num.setText("" + currentCountAdd);
                tv_number.setText("" + currentCountAdd);
                tv_buy_number.setText("" + currentCountAdd);
                tv_sell_number.setText("" + currentCountAdd);
                String str_add = String.valueOf(currentCountAdd);
                et_num.setSelection(str_add.length());
                break;
            }
            case R.id.lin_shijia: { // Market
                hideBottomSheet();

                // The market button sends the order shown on the quick sheet. The direction comes
                // from the label text, not from buy_or_sell.
                String buy_sell = tv_buy_or_sell.getText().toString();
                String buy_sell_num = tv_number.getText().toString();
                double d_price = Double.parseDouble(tv_price.getText().toString());
                int i_num = Integer.parseInt(buy_sell_num);
                // Only this exact label goes to the buy confirmation. Every other label, including
                // an empty one, is treated as a sell.
                if (buy_sell.equals("买多")) {
                    orderBuyConfirmation(i_num, d_price);
                } else {
                    orderSellConfirmation(i_num, d_price);
                }
                break;
            }
            case R.id.iv_select: // drop-down box
                getSectle(v);
                break;
            case R.id.iv_gone: // Hide the quick list
                hideBottomSheet();
                keyBoardDimiss();
                break;
            case R.id.lin_pd_price: // queue price
                // Selecting a mode highlights its row in green and resets the other four to white,
                // with text colours inverted to match.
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
                isFirstSJ = false;
                isFirstPD = true;
                isFirstDS = false;
                isFirstZX = false;
                isFirstCJ = false;
                // The price box shows the mode's label instead of a number. Parsing the box after
                // this fails until a number is typed again.
                et_price.setText("排队价");
                et_price.setSelection(et_price.getText().toString().length());
                // Queue price takes the same side's best quote: buy uses the bid, sell uses the
                // ask. Close mode fills the upper row with the bid and the lower row with the ask.
                if (buy_or_sell == 1) {
                    String buy_price = tv_buy_price.getText().toString();
                    tv_price.setText(buy_price);
                } else if (buy_or_sell == 2) {
                    String sell_price = tv_sell_price.getText().toString();
                    tv_price.setText(sell_price);
                } else {
                    String buy_price = tv_buy_price.getText().toString();
                    tv_shijia1.setText(buy_price);
                    String sell_price = tv_sell_price.getText().toString();
                    tv_shijia2.setText(sell_price);
                }
                break;
            case R.id.lin_ds_price: // opponent price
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

                isFirstSJ = false;
                isFirstPD = false;
                isFirstDS = true;
                isFirstZX = false;
                isFirstCJ = false;
                et_price.setText("对手价");
                et_price.setSelection(et_price.getText().toString().length());
                // Opponent price crosses the book: buy uses the ask, sell uses the bid. In close
                // mode the upper row gets the ask and the lower row gets the bid.
                if (buy_or_sell == 1) {
                    String sell_price = tv_sell_price.getText().toString();
                    tv_price.setText(sell_price);
                } else if (buy_or_sell == 2) {
                    String buy_price = tv_buy_price.getText().toString();
                    tv_price.setText(buy_price);
                } else {
                    String sell_price = tv_sell_price.getText().toString();
                    tv_shijia1.setText(sell_price);
                    String buy_price = tv_buy_price.getText().toString();
                    tv_shijia2.setText(buy_price);
                }
                break;
            case R.id.lin_sj_price: // market price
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

                isFirstSJ = true;
                isFirstPD = false;
                isFirstDS = false;
                isFirstZX = false;
                isFirstCJ = false;
                et_price.setText("市价");
                et_price.setSelection(et_price.getText().toString().length());
                // The market mode uses the limit prices. Buy takes the upper limit, sell takes the
                // lower limit, and close mode puts the upper limit on the upper row and the lower
                // limit on the lower row.
                if (buy_or_sell == 1) {
                    String high_limit = tv_high_limit.getText().toString();
                    tv_price.setText(high_limit);
                } else if (buy_or_sell == 2) {
                    String limit_price = tv_limit_price.getText().toString();
                    tv_price.setText(limit_price);
                } else {
                    String high_limit = tv_high_limit.getText().toString();
                    tv_shijia1.setText(high_limit);
                    String limit_price = tv_limit_price.getText().toString();
                    tv_shijia2.setText(limit_price);
                }
                break;
            case R.id.lin_zx_price: { // latest price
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

                isFirstSJ = false;
                isFirstPD = false;
                isFirstDS = false;
                isFirstZX = true;
                isFirstCJ = false;
                // The latest price is written to the quote price and to both close rows no matter
                // which direction is set.
                String last_price = tv_last_price.getText().toString();
                et_price.setText("最新价");
                tv_price.setText(last_price);
                et_price.setSelection(et_price.getText().toString().length());
                tv_shijia1.setText(last_price);
                tv_shijia2.setText(last_price);
                break;
            }
            case R.id.lin_cj_price: {// over price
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

                isFirstSJ = false;
                isFirstPD = false;
                isFirstDS = false;
                isFirstZX = false;
                isFirstCJ = true;

                // Get the pricing minimum unit
                String price_ticks = String.valueOf(priceTick);
                // Convert the minimum unit to BigDecimal type
                BigDecimal bd_add = new BigDecimal(price_ticks);

                et_price.setText("超价");
                et_price.setSelection(et_price.getText().toString().length());
                // Over price moves one step past the opponent's quote so that the order is more
                // likely to fill. For example, with an ask of 3100.0 and a step of 1.0, a buy
                // shows 3101.0.
                if (buy_or_sell == 1) {// buy
                    String sell_price = tv_sell_price.getText().toString();
                    // An ask shown as exactly "0" is treated as having no quote, so the last price
                    // is used instead. Text such as "0.0" does not match and still gets the step
                    // added.
                    if (sell_price.equals("0")) {
                        if (bd_add.scale() == 1) {
                            tv_price.setText("" + df1.format(lastPrice));
                        } else if (bd_add.scale() == 2) {
                            tv_price.setText("" + df2.format(lastPrice));
                        } else if (bd_add.scale() == 3) {
                            tv_price.setText("" + df3.format(lastPrice));
                        }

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
                } else if (buy_or_sell == 2) { // sell
                    String buy_price = tv_buy_price.getText().toString();
                    if (buy_price.equals("0")) {
                        if (bd_add.scale() == 1) {
                            tv_price.setText("" + df1.format(lastPrice));
                        } else if (bd_add.scale() == 2) {
                            tv_price.setText("" + df2.format(lastPrice));
                        } else if (bd_add.scale() == 3) {
                            tv_price.setText("" + df3.format(lastPrice));
                        }

                    } else {
                        // A sell goes one step under the bid. For example, a bid of 3099.0 with a
                        // step of 1.0 gives 3098.0.
                        double cj_price_buy = Double.parseDouble(buy_price) - priceTick;
                        if (bd_add.scale() == 1) {
                            tv_price.setText("" + df1.format(cj_price_buy));
                        } else if (bd_add.scale() == 2) {
                            tv_price.setText("" + df2.format(cj_price_buy));
                        } else if (bd_add.scale() == 3) {
                            tv_price.setText("" + df3.format(cj_price_buy));
                        }
                    }

                } else { // Close position: both directions
                    // Close mode has no zero-quote fallback. A "0" quote yields plus or minus one
                    // step, and non-numeric text throws.
                    double cj_price_sell = Double.parseDouble(tv_sell_price.getText().toString()) + priceTick;
                    double cj_price_buy = Double.parseDouble(tv_buy_price.getText().toString()) - priceTick;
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

                break;
            }
            case R.id.bt1: // 1
                if (type == 1) { // Price keyboard input
                    // The digit goes in at the cursor position captured before the switch, not
                    // appended at the end. The same applies to every digit key below.
                    editable_price.insert(start_price, "1");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "1");// Insert at the cursor position
                }
                break;
            case R.id.bt2: // 2
                if (type == 1) { // Price keyboard input

                    editable_price.insert(start_price, "2");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "2");
                }
                break;
            case R.id.bt3: // 3
                if (type == 1) { // Price keyboard input

                    editable_price.insert(start_price, "3");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "3");
                }
                break;
            case R.id.bt4: // 4
                if (type == 1) { // price keyboard input

                    editable_price.insert(start_price, "4");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "4");
                }
                break;
            case R.id.bt5: //5
                if (type == 1) { // Price keyboard input

                    editable_price.insert(start_price, "5");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "5");
                }
                break;
            case R.id.bt6: //6
                if (type == 1) { // Price keyboard input

                    editable_price.insert(start_price, "6");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "6");
                }
                break;
            case R.id.bt_add: //add
                if (type == 1) { // Price keyboard input
                    // The keypad's add key repeats the add-price button's logic when in price
                    // mode, and then keeps the cursor at the end of the new text.
                    setChange();
                    // Get the pricing minimum unit
                    String price_add_tick = String.valueOf(priceTick);
                    // Convert the minimum unit to BigDecimal type
                    BigDecimal bd_add = new BigDecimal(price_add_tick);
                    // Current order price
                    double currentPrice_add = Double.parseDouble(et_price.getText().toString());
                    // Make the original price plus the minimum unit
                    currentPrice_add = currentPrice_add + priceTick;
                    String current_Price_Add = null;
                    if (bd_add.scale() == 1) {
                        current_Price_Add = df1.format(currentPrice_add);
                    } else if (bd_add.scale() == 2) {
                        current_Price_Add = df2.format(currentPrice_add);
                    } else if (bd_add.scale() == 3) {
                        current_Price_Add = df3.format(currentPrice_add);
                    }
                    et_price.setText("" + current_Price_Add);
                    tv_price.setText("" + current_Price_Add);
                    tv_shijia1.setText("" + current_Price_Add);
                    tv_shijia2.setText("" + current_Price_Add);
                    String price = String.valueOf(current_Price_Add);

                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.obj = price;
                    handler.sendMessage(msg1);
                    // If the step's scale is outside 1 to 3, the formatted string is null and this
                    // call throws NullPointerException.
                    et_price.setSelection(current_Price_Add.length());
                } else {
                    // Increase the order quantity by one
                    int currentCountAdd = Integer.parseInt(et_num.getText().toString().trim()) + 1;
                    et_num.setText("" + currentCountAdd);
                    tv_number.setText("" + currentCountAdd);
                    tv_buy_number.setText("" + currentCountAdd);
                    tv_sell_number.setText("" + currentCountAdd);
                    String str = String.valueOf(currentCountAdd);
                    et_num.setSelection(str.length());
                }

                break;
            case R.id.bt7: //7
                if (type == 1) { // Price keyboard input

                    editable_price.insert(start_price, "7");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "7");
                }
                break;
            case R.id.bt8: // 8
                if (type == 1) { // Price keyboard input

                    editable_price.insert(start_price, "8");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "8");
                }
                break;
            case R.id.bt9: // 9
                if (type == 1) { // Price keyboard input

                    editable_price.insert(start_price, "9");// Insert at the cursor position
                } else {
                    editable_num.insert(start_num, "9");
                }
                break;
            case R.id.bt_point: { // .
                // The decimal point is checked against the price text even in quantity mode, but
                // only price mode inserts it. Quantities stay whole numbers.
                String text = et_price.getText().toString();
                if (type == 1) { // Price keyboard input
                    // On an empty box this inserts "0." so the price never starts with a bare
                    // point. For example, pressing ".", then "5" gives "0.5".
                    if (text.isEmpty()) {
                        editable_price.insert(start_price, "0.");
                    } else {
                        // Only one decimal point is allowed per price. A second one just shows a
                        // toast.
                        if (text.contains(".")) {
                            Toast.makeText(this, "NO", Toast.LENGTH_SHORT).show();
                        } else {
                            editable_price.insert(start_price, ".");
                        }
                    }
                } else {
                    Toast.makeText(this, "NO", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.bt0: { // 0
                String text_price = et_price.getText().toString();// Take out the price text
                String text_num = et_num.getText().toString();
                if (type == 1) { // Price keyboard input
                    if (!text_price.isEmpty()) { // Determine if there is a price
                        // Determine whether the first position is 0
                        if (text_price.substring(0, 1).equals("0")) {
                            Toast.makeText(this, "NO", Toast.LENGTH_SHORT).show();// Tips
                        } else {
                            editable_price.insert(start_price, "0");// Insert at the cursor position
                        }
                    } else {
                        // A zero is allowed on an empty price box, so a price can start with "0"
                        // and then take ".".
                        editable_price.insert(start_price, "0");// Insert at the cursor position
                    }

                } else {
                    // The quantity cannot start with 0. A zero is accepted only after some text
                    // exists; for example, "1" then "0" gives "10".
                    if (!text_num.isEmpty()) {
                        editable_num.insert(start_num, "0");// Insert at the cursor position
                    } else {
                        Toast.makeText(this, "NO", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.rel_del: // Delete
                if (type == 1) { // Determine whether the price keyboard input
                    if (editable_price != null && editable_price.length() > 0) {
                        // Deletion needs the cursor after at least one character. At position 0
                        // nothing is removed, even if text exists.
                        if (start_price > 0) {
                            editable_price.delete(start_price - 1, start_price);// Delete the character before the cursor
                        }
                    }
                } else {
                    if (editable_num != null && editable_num.length() > 0) {
                        if (start_num > 0) {
                            editable_num.delete(start_num - 1, start_num);// Delete the character before the cursor
                        }
                    }
                }
                break;
            case R.id.bt_subtract: // subtract
                // The subtract key mirrors the decrease-price button in price mode, including its
                // stop at exactly one step. In quantity mode it mirrors the decrease-quantity
                // button, including its floor at 1.
                if (type == 1) { // Price keyboard input
                    setChange();
                    // Get the pricing minimum unit
                    String price_reduce_tick = String.valueOf(priceTick);
                    // Convert the minimum unit to BigDecimal type
                    BigDecimal bd_reduce = new BigDecimal(price_reduce_tick);
                    // Current order price
                    double currentPriceReduce = Double.parseDouble(et_price.getText().toString());
                    // Unless the price equals the minimum unit, subtract the minimum unit from it
                    if (currentPriceReduce != priceTick) {
                        currentPriceReduce = currentPriceReduce - priceTick;
                        String current_Price_Reduce = null;
                        if (bd_reduce.scale() == 1) {
                            current_Price_Reduce = df1.format(currentPriceReduce);
                        } else if (bd_reduce.scale() == 2) {
                            current_Price_Reduce = df2.format(currentPriceReduce);
                        } else if (bd_reduce.scale() == 3) {
                            current_Price_Reduce = df3.format(currentPriceReduce);
                        }
                        // Show the decreased price
                        et_price.setText("" + current_Price_Reduce);
                        tv_price.setText("" + current_Price_Reduce);
                        tv_shijia1.setText("" + current_Price_Reduce);
                        tv_shijia2.setText("" + current_Price_Reduce);
                        String str = String.valueOf(current_Price_Reduce);
                        Message msg1 = new Message();
                        msg1.what = 2;
                        msg1.obj = str;
                        handler.sendMessage(msg1);
                    }
                } else {
                    // Reduce the order quantity
                    int currentCountReduce = Integer.parseInt(et_num.getText().toString());// Current order quantity
                    if (currentCountReduce != 1) {
                        currentCountReduce = currentCountReduce - 1;
                        et_num.setText("" + currentCountReduce);
                        tv_number.setText("" + currentCountReduce);
                        tv_buy_number.setText("" + currentCountReduce);
                        tv_sell_number.setText("" + currentCountReduce);
                        String str = String.valueOf(currentCountReduce);
                        et_num.setSelection(str.length());
                    }
                }
                break;
            default:
                break;
        }
    }

}
