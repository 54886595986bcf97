/*
 * Shows one futures contract's live quote, six chart pages and an order pad, and sends orders and
 * position queries over ZeroMQ sockets. getConnectMd creates the market-data pair req_md/sub_md;
 * getMdSubscribe subscribes to the contract's tick topic, and MdThread reads the frames and posts
 * them as JSON to the main-thread handler, which redraws the quote and recomputes the quick-order
 * prices for the active side and price mode. The trading pair req/sub is set up in onCreate when a
 * saved login_state is 1, or by the login dialog; position pushes arrive as a "subscribe"
 * broadcast and become handler message 6. Order taps check the login on a worker thread, message 3
 * opens the matching order layout, and the confirmation dialogs run sendOrder, getUnwind or
 * fastOrder on new threads, each blocking on req's reply. onDestroy stops MdThread, closes sub_md
 * and unregisters the receiver and the network listener.
 */
package com.jallerio.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.DataBean;
import com.jallerio.bean.DateType;
import com.jallerio.bean.FirmBindBean;
import com.jallerio.bean.MdLoginEntity;
import com.jallerio.bean.OptionalBean;
import com.jallerio.bean.OrderEntity;
import com.jallerio.bean.SearchBean;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.fragment.FenShiFragments;
import com.jallerio.fragment.FifteenMinutesFragments;
import com.jallerio.fragment.FiveMinutesFragments;
import com.jallerio.fragment.HalfhourFragments;
import com.jallerio.fragment.OneDayFragments;
import com.jallerio.fragment.SixtyMinutesFragments;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.network.NetUtil;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.DepthPageTransformer;
import com.jallerio.wight.LoginStatus;
import com.jallerio.wight.NoScrollViewPager;
import com.jallerio.wight.Subscribe;
import com.jallerio.wight.SuccessToast;
import com.jallerio.wight.TdFangZhenConnect;
import com.jallerio.wight.TdShiPanConnect;
import com.qz.trader.ui.quotation.presenter.KLineDataPresenter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zeromq.ZMQ;

@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener, View.OnTouchListener, NetBroadcastReceiver.netEventHandler{


    /**
     * Read and flipped only by openOrClose: while true, the next tap on iv_open shows
     * lin_is_display and switches the icon to closed eyes.
     */
    private boolean isopen=true;
    //订阅接口
    public ZMQ.Socket sub;
    /** The last login's subscription: the one that handles the pushes. */
    Subscribe subscribe;
    //订阅实时行情接口
    public ZMQ.Socket sub_md;

    /**
     * Trading request socket, replaced at each login and shared by sendOrder, getUnwind,
     * fastOrder, getState and getPosition; each of them sends one request and then blocks on recv
     * for the reply.
     */
    public ZMQ.Socket req;
    /**
     * Market-data request socket, used only by getMdSubscribe to ask the server to publish ticks
     * for this contract.
     */
    public ZMQ.Socket req_md;


    /**
     * Top part of the screen, hidden in landscape by onConfigurationChanged and shown again in
     * portrait.
     */
    @ViewInject(R.id.lin_top)
    LinearLayout lin_top;
    // Quantity
    @ViewInject(R.id.et_num)
    private EditText et_num;
    // Order price
    @ViewInject(R.id.et_price)
    private EditText et_price;
    /**
     * Cumulative traded volume, rewritten on every tick for this contract.
     */
    @ViewInject(R.id.tv_volume)
    private TextView tv_volume;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
   /**
    * Labels of the five price-mode buttons (queue, opponent, market, latest, over price); the
    * selected one gets white text on green and the rest green text on white.
    */
   @ViewInject(R.id.tv_pd)
    TextView tv_pd;
    @ViewInject(R.id.tv_ds)
    TextView tv_ds;
    @ViewInject(R.id.tv_sj)
    TextView tv_sj;
    @ViewInject(R.id.tv_zx)
    TextView tv_zx;
    /**
     * Hides the keypad sheet and resets the price-mode button colours.
     */
    @ViewInject(R.id.iv_gone)
    ImageView iv_gone;
    /**
     * On the keypad these step the price by one tick while type is 1, and the quantity by one lot
     * otherwise.
     */
    @ViewInject(R.id.bt_add)
    Button bt_add;
    @ViewInject(R.id.bt_subtract)
    Button bt_subtract;
    /**
     * Decimal point key; it is hidden while the quantity box is being edited.
     */
    @ViewInject(R.id.bt_point)
    Button bt_point;
    /**
     * Digit keys; each inserts its digit at the cursor of the price box when type is 1, otherwise
     * of the quantity box.
     */
    @ViewInject(R.id.bt0)
    Button bt0;
    @ViewInject(R.id.bt1)
    Button bt1;
    @ViewInject(R.id.bt2)
    Button bt2;
    @ViewInject(R.id.bt3)
    Button bt3;
    @ViewInject(R.id.bt4)
    Button bt4;
    @ViewInject(R.id.bt5)
    Button bt5;
    @ViewInject(R.id.bt6)
    Button bt6;
    @ViewInject(R.id.bt7)
    Button bt7;
    @ViewInject(R.id.bt8)
    Button bt8;
    @ViewInject(R.id.bt9)
    Button bt9;
    /**
     * Deletes the character before the cursor in whichever box type selects.
     */
    @ViewInject(R.id.rel_del)
    RelativeLayout rel_del;
    /**
     * Hint line above the keypad: tick size and limit prices while editing the price, maximum
     * closable lots while editing the quantity.
     */
    @ViewInject(R.id.tv_result)
    TextView tv_result;
    // Quick list, quotation number
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    /**
     * Text of the over-price button; the first touch on the price box highlights it.
     */
    @ViewInject(R.id.tv_cj)
    TextView tv_cj;
    // Add and cancel button
    @ViewInject(R.id.bt_jia_jian)
    private Button bt_jia_jian;
    /**
     * Dedicated price and quantity step buttons; they behave like the keypad add and subtract keys
     * but ignore type.
     */
    @ViewInject(R.id.bt_reduce_price)
    private TextView bt_reduce_price;
    @ViewInject(R.id.bt_reduce_num)
    private TextView bt_reduce_num;
    @ViewInject(R.id.bt_add_price)
    private TextView bt_add_price;
    @ViewInject(R.id.bt_add_num)
    private TextView bt_add_num;
    /**
     * Tapping this row submits an opening order with tv_price and tv_number; message 3 colours it
     * red for the buy side and green for the sell side.
     */
    @ViewInject(R.id.lin_shijia)
    LinearLayout lin_shijia;
    // Quick list, upper row price
    @ViewInject(R.id.tv_shijia1)
    private TextView tv_shijia1;
    // Quick list, lower row price
    @ViewInject(R.id.tv_shijia2)
    private TextView tv_shijia2;
    /**
     * Slide-up animation played by showBottomSheet.
     */
    private Animation mAnimation01;
    /**
     * Slide-down animation played by hideBottomSheet.
     */
    private Animation mAnimation02;
    /**
     * Opening price of the session, or "--" for values flagged by CommonTools.judgeContainsStr.
     */
    @ViewInject(R.id.tv_open_quotation)
    private TextView tv_open_quotation;
    /**
     * Buy-long entry; it sets buy_or_sell to 1 and, after a login check, opens the buy layout
     * through message 3 with "1".
     */
    @ViewInject(R.id.lin_buy)
    private  LinearLayout lin_buy;
    /**
     * Sell-short entry; it sets buy_or_sell to 2 and opens the sell layout through message 3 with
     * "2".
     */
    @ViewInject(R.id.lin_sell)
    private LinearLayout lin_sell;
    // Quick list buy price
    @ViewInject(R.id.tv_buy_price)
    private TextView tv_buy_price;
    // Quick list buy volume
    @ViewInject(R.id.tv_buy_number)
    private TextView tv_buy_number;
    // Quick list selling price
    @ViewInject(R.id.tv_sell_price)
    private TextView tv_sell_price;
    // Quick list selling volume
    @ViewInject(R.id.tv_sell_number)
    private TextView tv_sell_number;
    /**
     * Eye icon that toggles the extra quote block lin_is_display.
     */
    @ViewInject(R.id.iv_open)
    private ImageView iv_open;
    /**
     * Level-one bid volume from the latest tick.
     */
    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;
    /**
     * Level-one ask volume from the latest tick.
     */
    @ViewInject(R.id.tv_sell)
    private TextView tv_sell;

    /**
     * Volume traded between the last two ticks; it is only rewritten when that difference is not
     * zero, and shows "--" once the previous day's data loads.
     */
    @ViewInject(R.id.tv_now_shou)
    private TextView tv_now_shou;

    /**
     * Holds the six chart pages; swiping is turned off in onCreate, so pages change only through
     * rg_hangqing.
     */
    @ViewInject(R.id.quotation_viewpager)
    private NoScrollViewPager quotation_viewpager;
    /**
     * Radio buttons map to pages 0 to 5 in this order: intraday, 5, 15, 30 and 60 minutes, and
     * day.
     */
    @ViewInject(R.id.rb_fenshi)
    private RadioButton rb_fenshi;
    @ViewInject(R.id.rb_five_minutes)
    private RadioButton rb_five_minutes;
    @ViewInject(R.id.rb_fifteen_minutes)
    private RadioButton rb_fifteen_minutes;
    @ViewInject(R.id.rb_half_hour)
    private RadioButton rb_half_hour;
    @ViewInject(R.id.rb_an_hour)
    private RadioButton rb_an_hour;
    @ViewInject(R.id.rb_day)
    private RadioButton rb_day;
    /**
     * onCheckedChanged turns the checked button into a page index, and the page listener in
     * onCreate turns a page back into a checked button.
     */
    @ViewInject(R.id.rg_hangqing)
    private RadioGroup rg_hangqing;
    /**
     * Scrolled to the bottom whenever an order layout or the keypad opens, so the new controls are
     * in view.
     */
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.lin_middle)
    LinearLayout lin_middle;
    /**
     * Order layout, hidden in onCreate and shown by message 3 once a side has been chosen.
     */
    @ViewInject(R.id.lin_buy_layout)
    LinearLayout lin_buy_layout;
    /**
     * Close-position rows, visible only in close mode (message 3 with "3"); the buy and sell modes
     * hide it.
     */
    @ViewInject(R.id.lin_pingcang)
    LinearLayout lin_pingcang;
    /**
     * Adds the contract to, or removes it from, the watchlist depending on bt_jia_jian's text.
     */
    @ViewInject(R.id.lin_add)
    private LinearLayout lin_add;
    /**
     * Bottom bar, hidden in landscape.
     */
    @ViewInject(R.id.lin_bottom)
    LinearLayout lin_bottom;
    /**
     * Title bar, hidden in landscape.
     */
    @ViewInject(R.id.lin_title)
    LinearLayout lin_title;
    // Quick list, quote price
    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    /**
     * Formatters for prices shown with one, two or three decimals. For example, 3.14159 gives
     * "3.1", "3.14" and "3.142" respectively. DecimalFormat is not thread-safe, so these should
     * only be used from one thread.
     * Formats for one, two and three decimals, chosen by the scale of priceTick.
     */
    // Price will keep one decimal place
    DecimalFormat df1=new DecimalFormat("0.0");
    // Price will keep two decimal places
    DecimalFormat df2=new DecimalFormat("0.00");
    // Price will keep three decimal places
    DecimalFormat df3=new DecimalFormat("0.000");
    /**
     * Trading unit of the contract's variety, found in onCreate by the instrument id's letters and
     * shown in the fast-trade dialog after volumeMultiple.
     */
    String unit;

    int isLogin=0;
    /**
     * Last long and short position counts from message 6, before frozen lots are taken off; their
     * sum is shown as the maximum closable lots.
     */
    int ping_sell_num=0,ping_buy_num=0;

    String instrumentName;
    // Product code
    String instrumentID;
    // Exchange code
    String exchangeId;
    /**
     * Latest price from the most recent tick; the over-price mode falls back to it when the
     * opposite best price reads "0".
     */
    double lastPrice;
    double sell_cj=0;
    double buy_cj=0;

    // Over price
    @ViewInject(R.id.lin_cj_price)
    LinearLayout lin_cj_price;

    // Queue price
    @ViewInject(R.id.lin_pd_price)
    LinearLayout lin_pd_price;
    // Opponent price
    @ViewInject(R.id.lin_ds_price)
    LinearLayout lin_ds_price;
    // Market price
    @ViewInject(R.id.lin_sj_price)
    LinearLayout lin_sj_price;
    // Latest price
    @ViewInject(R.id.lin_zx_price)
    LinearLayout lin_zx_price;

    /**
     * Drop-down with the account types in mString, opened from the login dialog.
     */
    PopupWindow popupWindow;
    /**
     * Bottom dialog of the fast trade, built by fastTradingDialog and dismissed again in
     * fastOrder.
     */
    Dialog fast_dialog;
    /**
     * Upper close row: buys to close a short position at tv_shijia1; message 6 enables it only
     * while the short position minus frozen lots is positive.
     */
    @ViewInject(R.id.lin_ping_buy)
    private LinearLayout lin_ping_buy;
    /**
     * Lower close row: sells to close a long position at tv_shijia2; message 6 enables it only
     * while the long position minus frozen lots is positive.
     */
    @ViewInject(R.id.lin_ping_sell)
    private LinearLayout lin_ping_sell;


    /**
     * Contract size per lot, taken from the watchlist entry in onCreate and shown in the
     * fast-trade dialog.
     */
    int volumeMultiple;

    /**
     * The six chart fragments, in the same order as the radio buttons and page indexes.
     */
    private List<Fragment> mList;
    Intent intent;
    /**
     * Minimum price step. Its decimal scale, taken from BigDecimal of String.valueOf(priceTick),
     * picks df1, df2 or df3 everywhere: 0.2 gives scale 1, 0.01 gives 2, 0.005 gives 3, and a
     * whole tick such as 1.0 prints as "1.0" and also gives 1. When no watchlist entry matches, it
     * stays 0.0, which likewise gives scale 1.
     */
    double priceTick;

    /**
     * Open interest repeated in the order area.
     */
    @ViewInject(R.id.tv_buy_openInterest)
    TextView tv_buy_openInterest;


    @ViewInject(R.id.tv_last_price)
    private TextView tv_last_price;
    @ViewInject(R.id.tv_ups_downs)
    private TextView tv_ups_downs;
    /**
     * Percentage change against the previous settlement, to two decimals.
     */
    @ViewInject(R.id.tv_rise_fall)
    private TextView tv_rise_fall;
    /**
     * Day's range over the previous close, in percent with two decimals.
     */
    @ViewInject(R.id.tv_amplitude)
    private TextView tv_amplitude;
    @ViewInject(R.id.tv_high_price)
    private TextView tv_high_price;
    /**
     * Today's settlement; for CZCE it is only filled between 15:00 and 21:00.
     */
    @ViewInject(R.id.tv_jin_price)
    private TextView tv_jin_price;
    @ViewInject(R.id.tv_low_price)
    private TextView tv_low_price;
    // Upper limit
    @ViewInject(R.id.tv_high_limit)
    private TextView tv_high_limit;
    // Lower limit
    @ViewInject(R.id.tv_limit_price)
    private TextView tv_limit_price;

    /**
     * Previous settlement price.
     */
    @ViewInject(R.id.tv_yes_settlement)
    private TextView tv_yes_settlement;
    /**
     * Previous close, shown with Java's default double formatting.
     */
    @ViewInject(R.id.tv_yes_settlement_close)
    private TextView tv_yes_settlement_close;
    @ViewInject(R.id.tv_yes_openInterest)
    TextView tv_yes_openInterest;
    @ViewInject(R.id.tv_inst_code)
    private TextView tv_inst_code;
    /**
     * Open interest from the latest tick.
     */
    @ViewInject(R.id.tv_position_num)
    private TextView tv_position_num;
    /**
     * Open interest minus the previous day's value from getLastDayTick.
     */
    @ViewInject(R.id.tv_huan_num)
    private TextView tv_huan_num;

    /**
     * Landscape quote strip, shown only in landscape while the intraday page is checked.
     */
    @ViewInject(R.id.lin_landscape)
    LinearLayout lin_landscape;

    /**
     * Dimmed area shown together with the keypad sheet.
     */
    @ViewInject(R.id.view1)
    View view1;

    @ViewInject(R.id.tv_last_price_landscape)
    private TextView tv_last_price_landscape;
    //买价
    @ViewInject(R.id.tv_buy_price_landscape)
    private TextView tv_buy_price_landscape;
    @ViewInject(R.id.tv_sell_price_landscape)
    private TextView tv_sell_price_landscape;
    /**
     * Login button of the login dialog; it is looked up again each time the dialog is built.
     */
    Button bt_td_login;
    // Quick sheet to buy and sell directions
    @ViewInject(R.id.tv_buy_or_sell)
    private TextView tv_buy_or_sell;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_rise_fall_landscape)
    private TextView tv_rise_fall_landscape;
    @ViewInject(R.id.tv_buy_landscape)
    private TextView tv_buy_landscape;
    @ViewInject(R.id.tv_sell_landscape)
    private TextView tv_sell_landscape;

    /**
     * 1 until the price box is touched for the first time; that touch highlights the over-price
     * button and sets this to 0, so later touches leave the highlight alone.
     */
    int isPrice=1;
    int buy_sell=0;

    //预估盈亏
    @ViewInject(R.id.tv_yugu_price)
    private TextView tv_yugu_price;
    @ViewInject(R.id.tv_ups_downs_landscape)
    private TextView tv_ups_downs_landscape;

    /**
     * Extra quote block toggled by openOrClose.
     */
    @ViewInject(R.id.lin_is_display)
    private LinearLayout lin_is_display;

    //快速交易
    @ViewInject(R.id.lin_fast_trading)
    private LinearLayout lin_fast_trading;

    @ViewInject(R.id.lin_ping)
    private LinearLayout lin_ping;


    /**
     * Touching this area hides the keypad sheet and resets the price-mode colours.
     */
    @ViewInject(R.id.lin_record)
    private RelativeLayout lin_record;

    /**
     * The keypad sheet moved by showBottomSheet and hideBottomSheet.
     */
    @ViewInject(R.id.linearLayout)
    LinearLayout linearLayout;

    /**
     * Row of price-mode buttons; hidden while the quantity is being edited.
     */
    @ViewInject(R.id.lin_key_price)
    LinearLayout lin_key_price;

    /**
     * Login dialog rebuilt on every getLoginDialog call; the login thread dismisses it on success.
     */
    Dialog login_dialog;
    EditText accountEditText;
    TextView ed_account_type;
    //获取MAC地址
    String hash,account,mac,password,ip;
    /**
     * Watchlist record id of this contract, found in SearchBean when lin_add is tapped and passed
     * to cancelOptional.
     */
    int ids;
    /**
     * JSON text from preferences keyed by instrument id; onCreate reads this contract's ExpireDate
     * from it for addOptional.
     */
    String datas;
    DataBean dataBean;
    /**
     * Created in onCreate and started by the first getMdSubscribe call; onDestroy stops it.
     */
    MdThread mdThread;
    /**
     * One encoder shared by every request and by MdThread's decoding; it is created in onCreate
     * before any thread uses it.
     */
    MessagePack messagePack;
    int user_id;
    // Expiration date
    String expire_date;
    /**
     * Account-type choices of the login drop-down: the two fixed labels added in onCreate, then
     * one label per active binding appended by getBindingList when its request returns.
     */
    List<String> mString=new ArrayList<>();
    /**
     * Position counts per direction from message 6; only position minus frozen lots can be closed,
     * and yesterday's part (ydPosition) decides the offsets getUnwind sends.
     */
    int frozen_long=0;
    int frozen_short=0;
    int ydPosition_long=0;
    int ydPosition_short=0;
    int position_long=0;
    int position_short=0;
    double price=0.0;
    /**
     * Cumulative volume of the last tick; the tick handler compares it with volumeOld to get the
     * per-tick volume.
     */
    int volume=0;
    /**
     * Previous day's volume from getLastDayTick.
     */
    int volumes=0;
    /**
     * Which box the keypad edits: 1 for the price, 2 for the quantity, set by onTouch.
     */
    int type=1;
    /**
     * Side picked by the last order entry tap: 1 buy, 2 sell, 3 close. The price-mode buttons and
     * setChange pick their prices by it.
     */
    int buy_or_sell=1;
    /**
     * Direction picked in the fast-trade dialog: 1 buy (default) or 2 sell; it keeps its value
     * between dialogs.
     */
    int business_type=1;
    /**
     * 1 once a trading login has succeeded; read from preferences in onCreate and again before
     * each order tap.
     */
    int login_state=0;
    /**
     * Direction of the last position push, "long" or "short"; in over-price close mode it decides
     * which row gets ask plus tick and which gets bid minus tick.
     */
    String direction;

    /**
     * Public IP and MAC joined with "|", passed to the login connectors; it stays null until the
     * IP lookup thread in onCreate finishes.
     */
    String ip_mac;
    /**
     * Previous day's open interest from getLastDayTick; 0 until that request succeeds, so the
     * change fields show the full open interest before then.
     */
    int openInterests;
    /**
     * Limit prices from the DataBean passed in; the tick handler uses its own locals of the same
     * names instead of these fields.
     */
    double upperLimit,lowerLimit;
    /**
     * Open interest from the DataBean, used by getLastDayTick to compute the change against the
     * previous day.
     */
    int openInterest;

    //登录した後の情報
    String authkey="";
    String token;
    /**
     * Over prices kept from the last tick: ask plus one tick for buying, bid minus one tick for
     * selling. The fast-trade dialog parses them.
     */
    String s_cj_buy_price="";
    String s_cj_sell_price="";
    /**
     * Which box was touched last, price or quantity, set together with type in onTouch.
     */
    boolean Price=false;
    boolean Num=false;
    /**
     * Previous tick's last price and volume change, kept for the two-tick weighted average shown
     * in tv_yugu_price.
     */
    double oldlp=0.0;
    /**
     * Cumulative volume of the previous tick; 0 at start, so the first tick's change equals its
     * whole cumulative volume.
     */
    int volumeOld=0;
    int vs=0;
    /**
     * Best bid, best ask and last price, formatted with the tick's decimals; setChange and the
     * price modes copy them into the order price.
     */
    String bid_Price1="";
    String ask_Price1="";
    String last_Price="";
    /**
     * Which order layout is live (buy, sell or close); while one is 1, each tick rewrites that
     * layout's prices. setChange and a typed price set them back to 0, so ticks stop overwriting a
     * price the user chose.
     */
    int buy=0;
    int sell=0;
    int ping=0;
    /**
     * The selected price mode; the mode buttons set exactly one of these and typing a price clears
     * all. Over price is the default.
     */
    boolean isFirstCJ=true;
    boolean isFirstPD=false;
    boolean isFirstDS=false;
    boolean isFirstSJ=false;
    boolean isFirstZX=false;

    /**
     * Message codes of the handler; its switch uses the same values as literals 0 to 7.
     */
    public static final int SHOW_MD_RESULT = 0x00;
    public static final int SHOW_LOGIN= 0x01;
    public static final int SHOW_SELECTION= 0x02;
    public static final int SHOW_BUYORSELL_RESULT= 0x03;
    public static final int SHOW_S_OR_F= 0x04;
    public static final int SHOW_TOAST= 0x05;
    public static final int SHOW_SUB= 0x06;
    public static final int SHOW_CONNECT= 0x07;


    // Reads multipart market-data frames (topic + msgpack body) and hands them to the handler as JSON.
    // Reads market-data frames from sub_md and forwards them as JSON to the handler
    /**
     * This thread reads market data from sub_md until flag is cleared in onDestroy, which also
     * closes sub_md so that the blocking recv throws and the flag is checked again.
     */
    public class MdThread extends Thread {
        /**
         * The stop signal is read in the loop; it is volatile, so a write from another thread is
         * seen here.
         * The loop runs while this is true. Setting it to false stops the thread only after the
         * current blocking recv returns or throws.
         */
        volatile boolean flag=true;

        /**
         * Every frame becomes one message 0 for the handler, so the UI is only touched on the
         * handler's thread.
         */
        @Override
        public void run() {
            while (flag) {
                try {
                    // recv() blocks until a frame arrives. Setting flag to false only stops the
                    // loop after the next frame is received, or after recv fails because the
                    // socket is closed.
                    // The first frame is the topic and each later frame is MessagePack-decoded
                    // into {"topic":payload}. Only the last payload frame survives. With a single
                    // frame, or when decoding fails, an empty string is still sent as what 0.
                    // The first frame is the topic name. Any further frames are MessagePack
                    // payloads.
                    byte[] bytes_1 = sub_md.recv();
                    // Only s[0] is used; it holds the topic decoded with the platform's default
                    // charset.
                    String[] s = new String[2];
                    s[0] = new String(bytes_1);
                    // Stays empty when the message has no payload frame or decoding fails; the
                    // handler then finds no keys and changes nothing.
                    String json = "";
                    // Every remaining part of the multipart message is drained before the next
                    // recv(). This keeps the next loop iteration starting on a topic frame instead
                    // of a leftover body frame.
                    // Each extra frame overwrites json, so only the last payload is kept, wrapped
                    // as {"topic":payload}. For example, topic "rb1801" and payload [1,2] give
                    // {"rb1801":[1,2]}.
                    while (sub_md.hasReceiveMore()) {
                        byte[] bytes_2 = sub_md.recv();
                        try {
                            String str = messagePack.read(bytes_2).toString();
                            json = "{\"" + s[0] + "\":" + str + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A new Message per frame, since a sent Message belongs to the queue until it
                    // is handled.
                    Message msg = new Message();
                    msg.what=0;
                    msg.obj=json;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Refreshes quotes, trade prices and positions on the UI thread.
    Handler handler = new Handler() {

        // Runs on the thread that created the activity, which is the main thread, so each case may
        // touch views directly; worker threads only send messages here.
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {

                // Message 0: one market-data frame as {"topic":payload}. Only the key for this
                // contract's tick topic is handled; the quote, the statistics and, for the live
                // order layout, the order prices are all recomputed from it.
                case 0://实时参数

                    String json = (String) msg.obj;

                    // Turns the JSON text into a map keyed by topic; for an empty string no entry
                    // matches below.
                    Map<String, Object> JsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(json);
                    // Topic keys are "eTick." plus the instrument id, e.g. "eTick.rb1801"; frames
                    // for any other topic are skipped.
                    String eTick = "eTick." + instrumentID;
                    for (String k : JsonStrToMap.keySet()) {

                        if (eTick.equals(k) ){
                            try {
                                JSONObject jSONObject1 = new JSONObject(JsonStrToMap.get(k).toString());

                                // Stored in the field so the over-price fallback and the keypad
                                // can use it between ticks.
                                lastPrice = jSONObject1.getDouble("lastPrice");

                                volume = jSONObject1.getInt("volume");

                                // Volume traded since the previous tick, e.g. cumulative 1500
                                // after 1480 gives 20.
                                int v = volume - volumeOld;

                                tv_volume.setText(volume+"");
                                // A zero change keeps the previous non-zero value on screen.
                                if (v != 0){
                                    tv_now_shou.setText(v + "");
                                }
                                volumeOld = volume;


                                double avg = 0.0;

                                // Volume-weighted average of the last two prices: oldlp 100 with
                                // vs 3 and lastPrice 102 with v 1 gives (300 + 102) / 4 = 100.5.
                                // When both changes are 0 the division is skipped and avg stays 0.
                                if (vs + v != 0){
                                    avg = (oldlp * vs * 1.0 + lastPrice * v) / (vs + v);
                                }
                                // The current price and change are kept for the next tick's
                                // average.
                                vs = v;

                                oldlp = lastPrice;

                                String price_add_tick = String.valueOf(priceTick);
                                BigDecimal bd_add = new BigDecimal(price_add_tick);
                                String avgPrice = "";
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

                                // An average of 0 means no volume moved in the last two ticks, so
                                // the previous value stays.
                                if (avg != 0) {
                                    tv_yugu_price.setText(avgPrice);
                                }

                                tv_last_price.setText(last_Price + "");
                                tv_last_price_landscape.setText(last_Price + "");


                                // Best bid and ask volumes go to both the portrait and landscape
                                // views.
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



                                // Over prices cross the book by one tick: ask 3500 and tick 1.0
                                // give a buy price of 3501.0, bid 3499 gives a sell price of
                                // 3498.0.
                                double d_cj_buy_price = askPrice1 + priceTick;
                                double d_cj_sell_price = bidPrice1 - priceTick;

                                // Same scale test as above; it decides the decimals of every price
                                // string kept in the fields.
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

                                // For CZCE, today's settlement is shown only while
                                // DateUtils.isInTime places the current time inside 15:00-21:00;
                                // outside that window the label keeps its old text. Other
                                // exchanges always show it.
                                if (exchangeId.equals("CZCE")) {
                                    String timess = DateUtils.getTimess();
                                    boolean inTime = DateUtils.isInTime("15:00-21:00", timess);

                                    if (inTime) {
                                        // Values for which CommonTools.judgeContainsStr returns
                                        // true on their String form are shown as "--".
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

                                // A local that hides the openInterest field; the field keeps the
                                // DataBean value used by getLastDayTick.
                                int openInterest = jSONObject1.getInt("openInterest");

                                tv_position_num.setText(openInterest+"");


                                tv_buy_openInterest.setText(openInterest+"");


                                // Change in open interest against the previous day, e.g. 120500 -
                                // 120000 = 500; until getLastDayTick succeeds, openInterests is 0
                                // and the full open interest appears.
                                tv_huan_num.setText("" + (openInterest - openInterests)); //openInterest - openInterests

                                tv_yes_openInterest.setText("" + (openInterest - openInterests)); //openInterest - openInterests


                                double preClosePrice = jSONObject1.getDouble("preClosePrice");

                                tv_yes_settlement_close.setText(preClosePrice + "");

                                // Local limit prices hide the fields of the same names; the
                                // market-price mode below uses these tick values.
                                double lowerLimit = jSONObject1.getDouble("lowerLimit");
                                // The turnover value is discarded, but getDouble still throws
                                // JSONException when the key is absent, and the catch then skips
                                // the rest of this tick's update.
                                jSONObject1.getDouble("turnover");

                                // Limits whose text has more than four decimals are cut to one,
                                // e.g. 3456.7000000001 (scale 10) shows "3456.7"; shorter ones
                                // such as 3456.7 print as they are.
                                BigDecimal bd_add2 = new BigDecimal(String.valueOf(lowerLimit));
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
                                // Change, percentage and amplitude always use two decimals,
                                // whatever the tick scale.
                                DecimalFormat df = new DecimalFormat("0.00");


                                // Change against the previous settlement, e.g. 3520 - 3500 =
                                // 20.00.
                                f1 = lastPrice - preSettlementPrice;
                                tv_ups_downs.setText("" + df.format(f1));
                                tv_ups_downs_landscape.setText("" + df.format(f1));


                                f2 = preSettlementPrice;
                                // Percentage of that change: 20 / 3500 * 100 = 0.571..., shown as
                                // "0.57%".
                                f3 = (f1 / f2) * 100;
                                f4 = df.format(f3);
                                tv_rise_fall.setText(f4 + "%");
                                tv_rise_fall_landscape.setText(f4 + "%");


                                // Day's range over the previous close: (3550 - 3480) / 3500 * 100
                                // shows "2.00".
                                amplitude = ((highPrice - lowPrice) / preClosePrice) * 100;
                                tv_amplitude.setText(df.format(amplitude));


                                // Buy layout: the order price follows the selected mode. Over
                                // price is ask plus one tick (last price when the ask text is
                                // "0"), latest is the last price, market is the upper limit,
                                // opponent is the ask and queue is the bid.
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
                                            // e.g. ask "3500.0" plus tick 1.0 gives 3501.0,
                                            // printed with the tick's decimals.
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
                                        // Uses the scale of the upper limit, so the display
                                        // matches tv_high_limit.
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
                                // Sell layout mirrors the buy side: over price is bid minus one
                                // tick, market is the lower limit, opponent is the bid and queue
                                // is the ask.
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
                                            et_price.setSelection((String.valueOf(lastPrice)).length());
                                        } else {
                                            // e.g. bid "3499.0" minus tick 1.0 gives 3498.0.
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
                                // Close layout: the upper row (tv_shijia1) is the price for buying
                                // back a short and the lower row (tv_shijia2) for selling a long,
                                // so each mode fills both rows with the buy-side and sell-side
                                // price.
                                if (ping == 1) {
                                    if (isFirstZX) {
                                        tv_shijia1.setText("" + last_Price);
                                        tv_shijia2.setText("" + last_Price);
                                    }
                                    // Queue price: the upper row waits on the bid and the lower
                                    // row on the ask.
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
                                    // Opponent price: the upper row takes the ask and the lower
                                    // row the bid.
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
                                    // Market price: the upper row takes the upper limit and the
                                    // lower row the lower limit, each cut to one decimal when its
                                    // text has more than four.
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
                                    // Over price: for a long position the upper row gets ask plus
                                    // one tick and the lower row bid minus one tick; for a short
                                    // position the two are swapped.
                                    if (isFirstCJ) {
                                        double cj_price_sells = Double.parseDouble(ask_Price1) + priceTick;
                                        double cj_price_buys = Double.parseDouble(bid_Price1) - priceTick;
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
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                // Message 1: open the trading login dialog, sent when an action needs a login and
                // none is active.
                case 1://控制登录弹框
                    getLoginDialog();
                    break;
                // Message 2: puts the price box cursor at the end of the given text, which is the
                // text just set; as a queued message it runs after the click that sent it has
                // finished.
                case 2://指定光标位置
                    String currentPrice = (String) msg.obj;
                    et_price.setSelection(currentPrice.length());
                    break;
                // Message 3: opens an order layout after a successful login check; obj "1" is buy,
                // "2" sell, "3" close and "4" the fast-trade dialog. Each of the first three sets
                // buy, sell and ping so that later ticks refresh that layout, and shows the
                // over-price label in the price box.
                case 3://买多、卖空、平仓切换


                    // The code arrives as a String; a code other than "1" to "4" changes nothing.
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
                        // The over-price label is one of the texts the price watcher ignores, so
                        // setting it does not clear the side flags just set.
                        et_price.setText("超价");
                        et_price.setSelection(et_price.getText().length());
                        // Starts from the ask shown on screen plus one tick, e.g. "3500.0" gives
                        // 3501.0; a "0" ask falls back to the last price.
                        String sell_price = tv_sell_price.getText().toString();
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

                        // Posted instead of called at once, so the scroll runs on a later pass,
                        // after the views made visible above have been laid out.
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
                        // Sell side starts from the bid shown on screen minus one tick, falling
                        // back to the last price when the bid reads "0".
                        String buy_price = tv_buy_price.getText().toString();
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

                        // Both close rows start at over price from the quote on screen; direction
                        // decides which row gets which side, as in the tick handler.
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

                        // The fast-trade dialog uses the over prices kept from the last tick, not
                        // the quick list.
                        fastTradingDialog();

                    }
                    break;
                // Message 4: trading login succeeded. obj is the account-type label; the title
                // shows the saved account name with "仿真" for the simulated label, the name alone
                // for the other fixed label, and a generic trade title for any other label.
                case 4://调取登录成功方法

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
                // Message 5: results from the order and login threads, as codes in obj. "1" not
                // enough closable lots, "2" re-query positions after an order, "3" show progress,
                // "4" hide progress, "5" cannot connect, "6" login failed, "7" the account is
                // logged in elsewhere.
                case 5:


                    String Accounts = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);

                    // A local that hides the authkey field; it is read from preferences keyed by
                    // the saved account name.
                    String authkey = PrefUtils.getString(Accounts, "", QuotationsDetailsActivity.this);

                    String toast = (String) msg.obj;
                    if (toast.equals("1")) {
                        SuccessToast.showToast(QuotationsDetailsActivity.this, "仓位不足,无法进行平仓");
                    } else if (toast.equals("2")) {
                        // The position query blocks on req, so it runs on a new thread; its result
                        // comes back later as message 6.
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
                // Message 6: a position push from the subscription, keyed "ePosition." plus the
                // subkey saved at login. Only pushes for this contract update the close rows and
                // the close button.
                case 6:
                    String sb = (String) msg.obj;

                    Log.e("sb", sb);
                    // The subkey is stored in preferences by the login thread, so pushes can be
                    // matched after the activity is recreated.
                    String subkeys = PrefUtils.getString("subkey", "", QuotationsDetailsActivity.this);


                    Map<String, Object> jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(sb);
                    String ePosition = "ePosition." + subkeys;

                    for (String k : jsonStrToMap.keySet()) {
                        if (k.equals(ePosition)) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonStrToMap.get(k).toString());

                                String symbol = jsonObject1.getString("symbol");

                                direction = jsonObject1.getString("direction");

                                // Positions of other contracts on the same account are ignored
                                // from here on.
                                if (symbol.equals(instrumentID)) {

                                    if (direction.equals("long")) {
                                        position_long = jsonObject1.getInt("position");

                                        frozen_long = jsonObject1.getInt("frozen");

                                        ydPosition_long = jsonObject1.getInt("ydPosition");

                                        Log.e("position_long", position_long + "");
                                        Log.e("frozen", frozen_long + "");

                                        // Closable lots are position minus frozen: position 5 with
                                        // 2 frozen leaves 3, which enables the sell-to-close row
                                        // and shows 3.
                                        if (position_long - frozen_long > 0) {
                                            lin_ping_sell.setBackgroundResource(R.drawable.price_blue_style);
                                            lin_ping_sell.setEnabled(true);
                                        } else {
                                            lin_ping_sell.setBackgroundResource(R.drawable.gray_ping_style);
                                            lin_ping_sell.setEnabled(false);
                                            tv_sell_number.setText("0");
                                        }
                                        tv_sell_number.setText("" + (position_long - frozen_long));
                                        // The raw position is kept for the maximum-closable hint,
                                        // without taking frozen lots off.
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
                                        // The hint is only refreshed by short-position pushes;
                                        // long pushes update ping_sell_num for the next one or the
                                        // next touch on the quantity box.
                                        tv_result.setText("最大可平仓手数：" + (ping_sell_num + ping_buy_num));
                                    }


                                    // The close button is usable when either side has closable
                                    // lots, using the stored counts from earlier pushes for the
                                    // other side.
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
                // Message 7: connection state of the trading login. "1" cannot connect and hides
                // the progress dialog; "3" and "4" set the title for a simulated or a live
                // account.
                case 7:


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

    /**
     * One receiver instance, registered in onCreate and unregistered in onDestroy.
     */
    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();

    // 广播接收器
    private class SubscribeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The push JSON travels in the "Subscribe" extra and is handed to message 6 unchanged.
            String json = intent.getStringExtra("Subscribe");
            Message msg = new Message();
            msg.what = 6;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }

    /**
     * Order matters here: the market-data sockets and the encoder exist before the MdThread and
     * the delayed subscription use them, priceTick is read before initView formats prices, and the
     * receiver is registered before positions are queried.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, the layout extends under transparent system bars and the bars get
        // fixed colours.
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
        // Runs synchronously, so sub_md and req_md are set when onCreate goes on.
        getConnectMd();
        messagePack = new MessagePack();
        mac = CommonTools.getMac(this);
        // The public IP lookup runs off the main thread; until it finishes, ip and ip_mac are null
        // and orders send a null ip.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = CommonTools.getNetIp();
                ip_mac = ip + "|" + mac;
            }
        }).start();
        intent = getIntent();
        // Session values saved by the login screens; hash is the MD5 of the token followed by the
        // user id and is passed to the trading connectors.
        isLogin = PrefUtils.getInt("isLogin", 0, QuotationsDetailsActivity.this);
        token = PrefUtils.getString("Token", "", QuotationsDetailsActivity.this);
        user_id = PrefUtils.getInt("User_id", 0, QuotationsDetailsActivity.this);
        hash = MD5.md5(token + user_id);
        datas = PrefUtils.getString("jsonStrToMap", "", QuotationsDetailsActivity.this);
        // InstrumentName, InstrumentID and ExchangeId are required extras; the code dereferences
        // them without a null check.
        instrumentName = intent.getStringExtra("InstrumentName").trim();
        tv_inst_code.setText(instrumentName);
        instrumentID = intent.getStringExtra("InstrumentID");
        exchangeId = intent.getStringExtra("ExchangeId");
        if (exchangeId.equals("CZCE")) {
            // CZCE ids are rebuilt as the feed names them, with the decade of the contract's year,
            // e.g. "SR705" becomes "SR2705" in the 2020s. This form is stored separately from
            // InstrumentIDS, which keeps the id as passed in.
            String instrumentIDs = KLineDataPresenter.getFeedSymbol(exchangeId, instrumentID);
            PrefUtils.putString("InstrumentIDSS", instrumentIDs, QuotationsDetailsActivity.this);
        }
        // Stored as text from a float extra, e.g. 3500 becomes "3500.0".
        String pre_SettlementPrice = String.valueOf(intent.getFloatExtra("PreSettlementPrice", 0));
        PrefUtils.putString("Pre_SettlementPrice", pre_SettlementPrice, QuotationsDetailsActivity.this);
        // Until the first tick, today's settlement also fills the average price field.
        double settlementPrice = intent.getDoubleExtra("SettlementPrice", 0);
        if (exchangeId.equals("CZCE")) {
            String time = DateUtils.getTimess();
            if (DateUtils.isInTime("15:00-21:00", time)) {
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
        // No order layout is shown until a side is picked and the login check passes.
        lin_buy_layout.setVisibility(View.GONE);

        // The contract and exchange are left in preferences under these keys for other code to
        // read.
        PrefUtils.putString("InstrumentIDS", instrumentID, QuotationsDetailsActivity.this);
        PrefUtils.putString("ExchangeIDS", exchangeId, QuotationsDetailsActivity.this);
        login_state = PrefUtils.getInt("login_state", 0, this);
        mdThread = new MdThread();
        // Takes priceTick and volumeMultiple from the watchlist entry with this instrument id; the
        // last match wins, and with no match both stay 0.
        for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
            if (instrumentID.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                volumeMultiple = AddOptionalListBean.getInstance().getDataBeanList().get(i).getVolumeMultiple();
                Log.e("priceTick==", priceTick + "");
            }
        }
        // The variety is the id with digits removed and upper-cased, e.g. "rb1801" becomes "RB";
        // it selects the trading unit.
        String s = instrumentID.replaceAll("\\d+", "").toUpperCase();
        Log.e("s", s);
        for (int k = 0; k < TradingUnitBean.getInstance().getData().size(); k++) {
            if (s.equals(TradingUnitBean.getInstance().getData().get(k).getVariety())) {
                unit = TradingUnitBean.getInstance().getData().get(k).getUnit();
            }
        }
        // Page order must match the radio mapping in onCheckedChanged and onPageSelected.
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
        // Checked after the listener is set, so the pager is switched to page 0 by
        // onCheckedChanged.
        rb_fenshi.setChecked(true);
        quotation_viewpager.setNoScroll(true);
        quotation_viewpager.setPageTransformer(true, new DepthPageTransformer());//设置viewPager滑动动画
        // A limit of 5 keeps all six pages alive, so switching charts does not rebuild them.
        quotation_viewpager.setOffscreenPageLimit(5);
        // Swiping is off, so page changes come from setCurrentItem; the listener keeps the radio
        // group in step with them.
        quotation_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
        // initView formats prices with priceTick, which was looked up above.
        initView();
        disableShowSoftInput();
        initOnClick();
        initOnTouch();
        initTextWatcher();
        // Both calls only issue asynchronous HTTP requests; their results land later in callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getOptionalData();//自选接口
                getBindingList();//获取绑定账号列表接口
            }
        }).start();
        // Fixed choices of the login drop-down; bound accounts are appended later by
        // getBindingList.
        mString.add("中财期货_CTP(主席)");
        mString.add("SimNow_CTP(仿真)");
        // Registers for network changes; onDestroy removes it again.
        NetBroadcastReceiver.mListeners.add(this);
        String accounts = PrefUtils.getString("accounts", "", this);
        final String authkey = PrefUtils.getString(accounts, "", this);
        String account_type = PrefUtils.getString("isshipan_or_fangzhen", "", this);
        // Resumes an earlier trading login: the saved account-type label picks the simulated or
        // live sockets, and a label containing a digit (a bound account) also uses the live ones.
        // If getState confirms the login, positions are queried and message 7 sets the title.
        if (login_state == 1) {
            if (account_type.equals("SimNow_CTP(仿真)")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        req = MyApp.getInstance().initFangZhengReqZMQ();
                        sub = MyApp.getInstance().initFangZhengSubZMQ();
                        boolean state = getState();
                        if (state) {
                            getPosition(req, authkey);

                            Message msg3 = new Message();
                            msg3.what = 7;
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
                // With a saved login but an unknown label, the title only says quotes.
                tv_title.setText("行情");
            }
        }
        // Expiry date of this contract from the saved map, needed when it is added to the
        // watchlist.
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
        registerSubscribeBoradcastReceiver();

        getLastDayTick();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The subscription is sent 500 ms later. req_md and sub_md are already
                    // assigned: getConnectMd made them before onCreate went on.
                    Thread.sleep(500);
                    getMdSubscribe(instrumentID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates the market-data sockets before onCreate goes on.
     */
    private void getConnectMd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // run() (not start()) assigns them on this thread, before any subscribe.
                sub_md = MyApp.getInstance().initSubMdZMQ();
                req_md = MyApp.getInstance().initReqMdZMQ();
            }
        }).run();
    }

    /**
     * Fetches the previous trading day's tick for this contract to get the previous open interest
     * and volume; offline, it only shows a toast and does not retry.
     */
    private void getLastDayTick() {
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
                            // Previous open interest arrives as a string and is parsed to int.
                            openInterests = Integer.parseInt(jsonObject1.getString("openInterest"));
                            volumes = Integer.parseInt(jsonObject1.getString("volume"));//成交量
                            tv_now_shou.setText("--");
                            // Uses the DataBean's open interest, e.g. 120500 - 120000 = 500, until
                            // the first tick replaces the shown value.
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

    /**
     * Pager adapter over the fixed fragment list; getItem returns the same instance for a position
     * every time.
     */
    class QuotationAdapter extends FragmentStatePagerAdapter {
        List<Fragment> list;

        public QuotationAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
    /**
     * Fills the quote from the DataBean snapshot passed in the intent, before any tick arrives.
     * When its last price is 0, the whole block is skipped and the views keep their layout text
     * until the first tick.
     */
    private void initView() {
        dataBean = (DataBean) intent.getSerializableExtra("DataBean");
        if (dataBean.getLastPrice() != 0) {
            double lastPrice = dataBean.getLastPrice();
            String price_add_tick = String.valueOf(priceTick);
            // Same tick-scale rule as the tick handler, e.g. tick 0.01 (scale 2) prints 3.14159 as
            // "3.14".
            BigDecimal bd_add = new BigDecimal(price_add_tick);
            if (bd_add.scale() == 1) {   //判断期货的小数位数
                last_Price = df1.format(lastPrice);
            } else if (bd_add.scale() == 2) {
                last_Price = df2.format(lastPrice);
            } else if (bd_add.scale() == 3) {
                last_Price = df3.format(lastPrice);
            }
            tv_last_price.setText(last_Price + "");
            tv_last_price_landscape.setText(last_Price + "");

            int bidVolume1 = dataBean.getBidVolume1();
            tv_buy.setText(bidVolume1 + "");
            tv_buy_landscape.setText(bidVolume1 + "");

            int askVolume1 = dataBean.getAskVolume1();
            tv_sell.setText(askVolume1 + "");
            tv_sell_landscape.setText(askVolume1 + "");

            volume = dataBean.getVolume();
            tv_volume.setText(volume + "");

            double openPrice = dataBean.getOpenPrice();
            //买入价
            double bidPrice1 = dataBean.getBidPrice1();
            //卖出价
            double askPrice1 = dataBean.getAskPrice1();
            //最高价
            double highPrice = dataBean.getHighestPrice();
        /*最低价*/
            double lowPrice = dataBean.getLowestPrice();
//这个值代表昨天的结算价
            double preSettlementPrice = dataBean.getPreSettlementPrice();
            //卖出价加、买入价减最小变动价位

            String price_add_tick1 = String.valueOf(priceTick);
            BigDecimal bd_add1 = new BigDecimal(price_add_tick1);
            // Initial over prices for the fast-trade dialog: ask plus one tick to buy, bid minus
            // one tick to sell.
            double d_cj_buy_price = askPrice1 + priceTick;
            double d_cj_sell_price = bidPrice1 - priceTick;
            String open_Price = "", high_Price = "", low_Price = "", pre_SettlementPrice = "";
            if (bd_add1.scale() == 1) {
                open_Price = df1.format(openPrice);
                high_Price = df1.format(highPrice);
                bid_Price1 = df1.format(bidPrice1);
                ask_Price1 = df1.format(askPrice1);
                low_Price = df1.format(lowPrice);
                pre_SettlementPrice = df1.format(preSettlementPrice);
                s_cj_buy_price = df1.format(d_cj_buy_price);
                s_cj_sell_price = df1.format(d_cj_sell_price);
            } else if (bd_add.scale() == 2) {
                open_Price = df2.format(openPrice);
                high_Price = df2.format(highPrice);
                bid_Price1 = df2.format(bidPrice1);
                ask_Price1 = df2.format(askPrice1);
                low_Price = df2.format(lowPrice);
                pre_SettlementPrice = df2.format(preSettlementPrice);
                s_cj_buy_price = df2.format(d_cj_buy_price);
                s_cj_sell_price = df2.format(d_cj_sell_price);
            } else if (bd_add.scale() == 3) {
                open_Price = df3.format(openPrice);
                high_Price = df3.format(highPrice);
                bid_Price1 = df3.format(bidPrice1);
                ask_Price1 = df3.format(askPrice1);
                low_Price = df3.format(lowPrice);
                pre_SettlementPrice = df3.format(preSettlementPrice);
                s_cj_buy_price = df3.format(d_cj_buy_price);
                s_cj_sell_price = df3.format(d_cj_sell_price);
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
            //昨结算
            tv_yes_settlement.setText(pre_SettlementPrice + "");

            // Kept in the field, which getLastDayTick subtracts the previous day's value from.
            openInterest = dataBean.getOpenInterest();
            tv_position_num.setText(openInterest + "");
            tv_buy_openInterest.setText(openInterest + "");
            double preClosePrice = dataBean.getPreClosePrice();
            tv_yes_settlement_close.setText(preClosePrice + "");



            // The only place the limit-price fields are set.
            lowerLimit = dataBean.getLowerLimitPrice();
            BigDecimal bd_add2 = new BigDecimal(String.valueOf(lowerLimit));
            if (bd_add2.scale() > 4) {
                tv_limit_price.setText("" + df1.format(lowerLimit));
            } else {
                tv_limit_price.setText("" + lowerLimit);
            }
            upperLimit = dataBean.getUpperLimitPrice();

            BigDecimal bd_add3 = new BigDecimal(String.valueOf(upperLimit));
            if (bd_add3.scale() > 4) {
                tv_high_limit.setText("" + df1.format(upperLimit));
            } else {
                tv_high_limit.setText("" + upperLimit);
            }

            DecimalFormat df = new DecimalFormat("0.00");

            double f1 = lastPrice - preSettlementPrice;
            tv_ups_downs.setText("" + df.format(f1));
            tv_ups_downs_landscape.setText("" + df.format(f1));

            //计算涨跌幅
            double f2 = preSettlementPrice;
            // e.g. last 3520 and previous settlement 3500 give 0.571..., shown as "0.57%".
            double f3 = f1 / f2 * 100;
            String f4 = df.format(f3);

            tv_rise_fall.setText(f4 + "%");
            tv_rise_fall_landscape.setText(f4 + "%");

            //计算振幅
            //最高价减去最低价
            double f5 = highPrice - lowPrice;
            //结果除以昨收
            double amplitude = f5 / preClosePrice * 100;
            tv_amplitude.setText(df.format(amplitude));



        }

    }

    //查询网关绑定
    private void getBindingList() {
        // Lists the account bindings of the signed-in user; each active one adds a label with its
        // account id in parentheses to mString for the login drop-down.
        String url = Constant.SERVER_URL + "/v1/trader/ship?access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params,
                new org.xutils.common.Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("绑定列表", result);
                        FirmBindBean firmBindBean = (FirmBindBean) GsonUtil.convertJson2Object(result, FirmBindBean.class, 65537);
                        if (firmBindBean.isSuccess()) {
                            for (int i = 0; i < firmBindBean.getData().size(); i++) {
                                if (firmBindBean.getData().get(i).getActive() == 1) {  //生效状态
                                    mString.add("中财期货_CTP" + "(" + firmBindBean.getData().get(i).getAccount_id() + ")");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The progress dialog is dismissed whatever the outcome; dismiss on a
                        // hidden dialog does nothing.
                        mProgressDialog.dismiss();

                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onFinished() {
                        mProgressDialog.dismiss();
                    }
                });
    }


    /**
     * Keeps the quick-order views in step with the two edit boxes.
     */
    private void initTextWatcher() {
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The five mode labels are set by code and leave the flags alone; any other text
                // is a price the user typed or stepped.
                String price = s.toString();
                if (price.equals("超价")) {

                } else if (price.equals("排队价")) {

                } else if (price.equals("市价")) {

                } else if (price.equals("对手价")) {

                } else if (price.equals("最新价")) {

                } else {

                    // A typed price stops automatic updates: the side flags and modes are cleared,
                    // so ticks no longer overwrite it, and the price is copied to the single row
                    // and both close rows.
                    buy = 0;
                    sell = 0;
                    isFirstSJ = false;
                    isFirstPD = false;
                    isFirstDS = false;
                    isFirstZX = false;
                    isFirstCJ = false;
                    tv_price.setText(price);
                    tv_shijia1.setText(price);
                    tv_shijia2.setText(price);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The quantity is mirrored into the single row and both close rows, which the
                // order buttons read it from.
                String num = s.toString();
                tv_number.setText(num);
                tv_sell_number.setText(num);
                tv_buy_number.setText(num);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 禁止Edittext弹出软件盘，光标依然正常显示。
     */
    private void disableShowSoftInput() {
        // The keypad sheet replaces the soft keyboard: up to API 10 the boxes get no input type,
        // later versions call the hide-on-focus setter by reflection, and a name the platform
        // lacks throws and is ignored.
        if (Build.VERSION.SDK_INT <= 10) {
            et_price.setInputType(InputType.TYPE_NULL);
            et_num.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(et_price, false);
                method.invoke(et_num, false);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(et_price, false);
                method.invoke(et_num, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Touch, not click, so the keypad opens on the first touch of a box.
     */
    private void initOnTouch() {
        et_price.setOnTouchListener(this);
        et_num.setOnTouchListener(this);
        lin_record.setOnTouchListener(this);
    }


    /**
     * Every listed view dispatches to onClick by its id.
     */
    private void initOnClick() {
        lin_fast_trading.setOnClickListener(this);
        iv_open.setOnClickListener(this);
        lin_buy.setOnClickListener(this);
        lin_sell.setOnClickListener(this);
        lin_ping.setOnClickListener(this);
        // The close button and both close rows stay disabled until a position push shows closable
        // lots.
        lin_ping.setEnabled(false);
        iv_gone.setOnClickListener(this);
        bt0.setOnClickListener(this);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        bt5.setOnClickListener(this);
        bt6.setOnClickListener(this);
        bt7.setOnClickListener(this);
        bt8.setOnClickListener(this);
        bt9.setOnClickListener(this);
        rel_del.setOnClickListener(this);
        bt_point.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        bt_subtract.setOnClickListener(this);
        bt_add_price.setOnClickListener(this);
        bt_reduce_price.setOnClickListener(this);
        bt_reduce_num.setOnClickListener(this);
        bt_add_num.setOnClickListener(this);
        lin_shijia.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        lin_pd_price.setOnClickListener(this);
        lin_ds_price.setOnClickListener(this);
        lin_sj_price.setOnClickListener(this);
        lin_zx_price.setOnClickListener(this);
        lin_cj_price.setOnClickListener(this);

        lin_ping_buy.setOnClickListener(this);
        lin_ping_buy.setEnabled(false);
        lin_ping_sell.setOnClickListener(this);
        lin_ping_sell.setEnabled(false);

        lin_add.setOnClickListener(this);
    }

    /**
     * Called by NetBroadcastReceiver: 0 is no network, 2 mobile and 1 WiFi, by the toasts shown.
     * On reconnection the tick subscription is sent again and, if still logged in, positions are
     * re-queried; otherwise message 1 opens the login dialog.
     */
    @Override
    public void onNetChange() {
        // The session key is read from preferences under the saved account name.
        String authkey = PrefUtils.getString(PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this), "", QuotationsDetailsActivity.this);
        if (NetUtil.getNetworkState(this) == 0) {
            SuccessToast.showToast(this, "网络断开");
        } else if (NetUtil.getNetworkState(this) == 2) {
            SuccessToast.showToast(this, "手机网络连接");
            // getMdSubscribe and getState block on sockets, so they run on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(instrumentID);
                    boolean status = getState();
                    if (status) {
                        getPosition(req, authkey);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else if (NetUtil.getNetworkState(this) == 1) {
            SuccessToast.showToast(this, "WIFI网络连接");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribe(instrumentID);
                    boolean status = getState();
                    if (status) {
                        getPosition(req, authkey);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }

    /**
     * Maps the checked button to a page in the same order as mList.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == rb_fenshi.getId()) {
            quotation_viewpager.setCurrentItem(0);

        } else if (checkedId == rb_five_minutes.getId()) {
            quotation_viewpager.setCurrentItem(1);

        } else if (checkedId == rb_fifteen_minutes.getId()) {
            quotation_viewpager.setCurrentItem(2);

        } else if (checkedId == rb_half_hour.getId()) {
            quotation_viewpager.setCurrentItem(3);

        } else if (checkedId == rb_an_hour.getId()) {
            quotation_viewpager.setCurrentItem(4);

        } else if (checkedId == rb_day.getId()) {
            quotation_viewpager.setCurrentItem(5);

        }

    }

    /**
     * Returns false, so the edit boxes still handle the touch themselves and place their cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // Quantity editing: no price modes and no decimal point, and the hint shows the
            // maximum closable lots.
            case R.id.et_num:
                Price = false;
                Num = true;
                type = 2;
                tv_result.setText("最大可平仓手数：" + (ping_sell_num + ping_buy_num));
                lin_key_price.setVisibility(View.GONE);
                bt_point.setVisibility(View.GONE);
                showBottomSheet();

                break;
            case R.id.et_price:
                Price = true;
                Num = false;
                type = 1;
                // First price touch only: the over-price button, the default mode, is highlighted.
                if (isPrice == 1) {

                    lin_cj_price.setBackgroundResource(R.color.colorGreen);
                    tv_cj.setTextColor(getResources().getColor(R.color.white));
                    isPrice = 0;

                }
                lin_key_price.setVisibility(View.VISIBLE);
                bt_point.setVisibility(View.VISIBLE);

                String lower_Limit = tv_limit_price.getText().toString().trim();
                String high_limit = tv_high_limit.getText().toString().trim();

                // Hint with the tick and the limit prices as currently shown.
                tv_result.setText("最小变动价为：" + priceTick + ",涨停价：" + high_limit + ",跌停价：" + lower_Limit);
                showBottomSheet();

                break;
            case R.id.lin_record:
                hideBottomSheet();
                keyBoardDimiss();
                break;
        }
        return false;
    }


    @Override
    public void onClick(View v) {

        // Captured before the switch, so every key inserts or deletes relative to the cursor as it
        // was when the key was tapped.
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
                // Re-read on each tap, since the login dialog may have changed it; getLogin then
                // checks the live session before opening anything.
                login_state = PrefUtils.getInt("login_state", 0, QuotationsDetailsActivity.this);
                if (login_state == 1) {
                    getLogin("4");
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "1";
                    handler.sendMessage(msg);
                }

                break;
            case R.id.lin_add: // Add or remove
                hideBottomSheet();
                keyBoardDimiss();
                // The watchlist id is looked up at tap time; the last match wins, and with no
                // match ids keeps its previous value.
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
                // Upper row: buys back the short position with the short counts from the last
                // position push.
                orderSellPositionConfirmation(buy_num, buy_price, position_short, ydPosition_short, frozen_short);
                break;
            }
            case R.id.lin_ping_sell: { // Quick list, close long position
                // Parse the quantity of the lower row
                int sell_num = Integer.parseInt(tv_sell_number.getText().toString().trim());
                // Parse the price of the lower row
                double sell_price = Double.parseDouble(tv_shijia2.getText().toString());
                // Lower row: sells the long position with the long counts from the last position
                // push.
                orderBuyPositionConfirmation(sell_num, sell_price, position_long, ydPosition_long, frozen_long);
                break;
            }
            case R.id.bt_reduce_price: { // Decrease price
                // Replaces a mode label with a number first, so the parse below gets a price.
                setChange();
                // Get the pricing minimum unit
                String price_reduce_tick = String.valueOf(priceTick);
                //Convert the minimum unit to BigDecimal type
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
                    String str_reduce_price = String.valueOf(current_Price_Reduce);
                    Message msg2 = new Message();
                    msg2.what = 2;
                    msg2.obj = str_reduce_price;
                    // The cursor move is queued as message 2, after setText has run.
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
                String str = String.valueOf(current_PriceAdd);
                Message msg1 = new Message();
                msg1.what = 2;
                msg1.obj = str;
                handler.sendMessage(msg1);

                break;
            }
            case R.id.bt_reduce_num: { // Reduce the order quantity
                int currentCountReduce = Integer.parseInt(et_num.getText().toString());// Current order quantity
                // The quantity never goes below one lot.
                if (currentCountReduce != 1) {
                    currentCountReduce = currentCountReduce - 1;
                    et_num.setText("" + currentCountReduce);
                    tv_number.setText("" + currentCountReduce);
                    tv_buy_number.setText("" + currentCountReduce);
                    tv_sell_number.setText("" + currentCountReduce);
                    String str_reduce = String.valueOf(currentCountReduce);
                    et_num.setSelection(str_reduce.length());
                }
                break;
            }
            case R.id.bt_add_num: { // Increase the order quantity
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

                // Side follows the layout's label: the buy-long text sends a buy, anything else a
                // sell.
                String buy_sell = tv_buy_or_sell.getText().toString();
                String buy_sell_num = tv_number.getText().toString();
                double d_price = Double.parseDouble(tv_price.getText().toString());
                int i_num = Integer.parseInt(buy_sell_num);
                if (buy_sell.equals("买多")) {
                    orderBuyConfirmation(i_num, d_price);
                } else {
                    orderSellConfirmation(i_num, d_price);
                }
                break;
            }
            // The drop-down arrow of the login dialog, which getLoginDialog wires to this
            // listener.
            case R.id.iv_select: // drop-down box
                getSectle(v);
                break;
            case R.id.iv_gone: // Hide the quick list
                hideBottomSheet();
                keyBoardDimiss();
                break;
            // Queue price joins one's own side: a buy uses the bid, a sell the ask, and in close
            // mode the upper row takes the bid and the lower the ask.
            case R.id.lin_pd_price: // queue price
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
                et_price.setText("排队价");
                et_price.setSelection(et_price.getText().toString().length());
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
            // Opponent price takes the other side: a buy uses the ask, a sell the bid, and in
            // close mode the upper row takes the ask and the lower the bid.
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
            // Market price uses the limit prices: the upper limit for buying, the lower limit for
            // selling.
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
            // Latest price goes to the single row and both close rows.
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
                String last_price = tv_last_price.getText().toString();
                et_price.setText("最新价");
                tv_price.setText(last_price);
                et_price.setSelection(et_price.getText().toString().length());
                tv_shijia1.setText(last_price);
                tv_shijia2.setText(last_price);
                break;
            }
            // Over price crosses the book by one tick, e.g. ask 3500.0 and tick 1.0 give a buy
            // price of 3501.0; a "0" on the needed side falls back to the last price.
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
                if (buy_or_sell == 1) {// buy
                    String sell_price = tv_sell_price.getText().toString();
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
            // Digit keys write into the box type points to, at the cursor captured above.
            case R.id.bt1: // 1
                if (type == 1) { // Price keyboard input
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
            // Keypad plus: one tick up for the price, like bt_add_price, or one lot up for the
            // quantity.
            case R.id.bt_add: //add
                if (type == 1) { // Price keyboard input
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
            // At most one decimal point, and only in the price; an empty price gets "0." instead.
            case R.id.bt_point: { // .
                String text = et_price.getText().toString();
                if (type == 1) { // Price keyboard input
                    if (text.isEmpty()) {
                        editable_price.insert(start_price, "0.");
                    } else {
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
            // A price starting with 0 takes no further 0, and an empty quantity cannot start with
            // 0; both are refused with a toast.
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
                        editable_price.insert(start_price, "0");// Insert at the cursor position
                    }

                } else {
                    if (!text_num.isEmpty()) {
                        editable_num.insert(start_num, "0");// Insert at the cursor position
                    } else {
                        Toast.makeText(this, "NO", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Nothing is deleted when the cursor is at the start.
            case R.id.rel_del: // Delete
                if (type == 1) { // Determine whether the price keyboard input
                    if (editable_price != null && editable_price.length() > 0) {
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
            // Keypad minus: one tick down for the price, like bt_reduce_price, or one lot down for
            // the quantity, never below one.
            case R.id.bt_subtract: // subtract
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

    /**
     * Turns a mode label in the price box into a number before a step key parses it, and stops
     * tick updates of the order prices.
     */
    private void setChange() {
        // The side is the one the price-mode buttons use (buy_or_sell), so a mode label is replaced
        // on every call. The buy, sell and ping flags are reset at the end, so later ticks leave
        // the price alone.
        if (buy_or_sell == 1) {
            // Buy side: the label becomes the best ask, e.g. "3500.0".
            if (et_price.getText().toString().equals("超价") || et_price.getText().toString().equals("排队价") ||
                    et_price.getText().toString().equals("市价") || et_price.getText().toString().equals("对手价") ||
                    et_price.getText().toString().equals("最新价")) {
                et_price.setText("" + ask_Price1);
            }

        } else if (buy_or_sell == 2) {
            if (et_price.getText().toString().equals("超价") || et_price.getText().toString().equals("排队价") ||
                    et_price.getText().toString().equals("市价") || et_price.getText().toString().equals("对手价") ||
                    et_price.getText().toString().equals("最新价")) {
                // Sell side: the label becomes the best bid.
                et_price.setText("" + bid_Price1);
            }
        } else if (buy_or_sell == 3) {
            if (et_price.getText().toString().equals("超价") || et_price.getText().toString().equals("排队价") ||
                    et_price.getText().toString().equals("市价") || et_price.getText().toString().equals("对手价") ||
                    et_price.getText().toString().equals("最新价")) {
                // Close side: the label becomes the last price.
                et_price.setText("" + last_Price);
            }
        }
        buy = 0;
        sell = 0;
        ping = 0;
    }

    /**
     * Closes part of a position with limit orders on req. Synchronized with the other socket
     * callers, so one request and its reply are never interleaved with another call's on the same
     * socket. Lots are taken from yesterday's position first, then from today's, each part as its
     * own request.
     */
    private synchronized void getUnwind(final int type, final int num, final double price, final int yd_position,
                           final int position, final int frozen) {
        // More lots than position minus frozen are refused: 4 lots with position 5 and 2 frozen is
        // over 3, so message 5 reports not enough position.
        if (num > position - frozen) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = "1";
            handler.sendMessage(msg);
        } else {
            String accounts = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);
            String authkey = PrefUtils.getString(accounts, "", QuotationsDetailsActivity.this);

            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setA_name("sendOrder");
            DateType dateType = new DateType();
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("authkey", authkey);
            map1.put("instrumentid", instrumentID);
            map1.put("exchangeid", exchangeId);
            map1.put("pricetype", "limit order");
            // Type 1 sells to close a long position, any other type buys to close a short one.
            if (type == 1) {
                map1.put("direction", "short");
                Log.e("type", "" + type);
            } else {
                map1.put("direction", "long");
                Log.e("type", "" + type);
            }
            if (num <= position - frozen) {
                // When yesterday's free lots cover the order, a single close-yesterday request is
                // sent, e.g. 2 lots with yd_position 5 and frozen 1.
                if (num <= yd_position - frozen) {
                    // Enough of yesterday's position: close it all from yesterday
                    map1.put("offset", "close yesterday");
                    map1.put("volume", num);
                    map1.put("account", accounts);
                    map1.put("price", price);
                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map<String, String> c_map = new HashMap<String, String>();
                    orderEntity.setC_map(c_map);
                    try {
                        // Encoded once, decoded again only for the log, then sent.
                        byte[] outbytes = messagePack.write(orderEntity);
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);
                        req.send(outbytes);
                        // The reply is not inspected; message 5 with "2" then re-queries the
                        // positions.
                        req.recv();
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = "2";
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Otherwise close yesterday's part (if any), then the rest from today
                    if (yd_position - frozen>0){
                        map1.put("offset", "close yesterday");
                    map1.put("volume", yd_position - frozen);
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
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);
                        req.send(outbytes);
                        req.recv();
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = "2";
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    }

                    // map1 and orderEntity are the same objects the yesterday branch filled, so
                    // these puts overwrite its offset and volume before the entity is serialized
                    // again. For example, num 8 with yd_position 5 and frozen 1 gives volume 4 here.
                    map1.put("offset", "close today");
                    map1.put("volume", num - Math.max(yd_position - frozen, 0));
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
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);
                        req.send(outbytes);
                        req.recv();
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = "2";
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Shows the account-type list below the login field at the field's width; picking an item sets
     * the type and fills the account box with the value CommonTools.RegexMatches3 takes from the
     * label.
     */
    private void getSectle(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.listview, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ed_account_type.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returns false, so touches reach the popup normally.
                return false;
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.gainsboro));
        // Anchored to the right edge of the window with a 45-pixel x offset.
        popupWindow.showAtLocation(view, Gravity.RIGHT, 45, 0);

        ListView lv_qihuo = (ListView) contentView.findViewById(R.id.lv_qihuo);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, mString);
        lv_qihuo.setAdapter(mAdapter);
        lv_qihuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ed_account_type.setText(mString.get(position));
                String num = CommonTools.RegexMatches3(mString.get(position));
                accountEditText.setText(num);
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Confirmation for the lower row, which closes a long position: getUnwind type 1 sends a sell
     * with the long counts.
     */
    private void orderBuyPositionConfirmation(final int num, final double price, final int position_long, final int ydPosition_long, final int frozen_long) {

        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",买平,价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认").btnText("取消").show(R.style.myDialogAnim);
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
                        // The close runs on a new thread because getUnwind blocks on the socket.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getUnwind(1, num, price, ydPosition_long, position_long, frozen_long);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );

    }

    /**
     * Confirmation for the upper row, which closes a short position: getUnwind type 2 sends a buy
     * with the short counts.
     */
    private void orderSellPositionConfirmation(final int num, final double price, final int position_short, final int ydPosition_short, final int frozen_short) {

        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",卖平,价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认").btnText("取消").show(R.style.myDialogAnim);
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
                                getUnwind(2, num, price, ydPosition_short, position_short, frozen_short);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );

    }

    /**
     * Confirmation for opening a long position at the given price; sendOrder runs on a new thread
     * because it blocks on req.
     */
    private void orderBuyConfirmation(final int num, final double price) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",买多,价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认").btnText("取消").show(R.style.myDialogAnim);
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
                                buy_sell = 1;
                                sendOrder(1, num, price);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Confirmation for opening a short position; sendOrder type 2 sends direction short.
     */
    private void orderSellConfirmation(final int num, final double price) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",卖空,价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认").btnText("取消").show(R.style.myDialogAnim);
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
                                buy_sell = 1;
                                sendOrder(2, num, price);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Sends one opening limit order: type 1 is long, anything else short. The reply is read and
     * discarded, so the screen hears about the result only through later position pushes.
     */
    private synchronized void sendOrder(int type, int num, double price) {

        String accounts = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);
        // The session key is stored in preferences under the account name.
        String key = PrefUtils.getString(accounts, "", QuotationsDetailsActivity.this);

        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("sendOrder");
        DateType dateType = new DateType();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("authkey", key);
        map1.put("instrumentid", instrumentID);
        map1.put("exchangeid", exchangeId);
        map1.put("pricetype", "limit order");
        if (type == 1) {
            map1.put("direction", "long");
        } else {
            map1.put("direction", "short");
        }
        map1.put("offset", "open");
        map1.put("account", accounts);
        map1.put("volume", num);
        map1.put("price", price);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);
        Map<String, String> c_map = new HashMap<String, String>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            req.send(outbytes);
            req.recv();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles the extra quote block and its eye icon, then flips isopen for the next tap.
     */
    private void openOrClose() {
        if (isopen) {
            iv_open.setImageResource(R.mipmap.icon_close_eyes);
            lin_is_display.setVisibility(View.VISIBLE);
        } else {
            iv_open.setImageResource(R.mipmap.icon_open_eyes);
            lin_is_display.setVisibility(View.GONE);
        }
        isopen = !isopen;
    }

    /**
     * Subscribes sub_md to this contract's tick topic, then asks the market-data server to publish
     * it. ZeroMQ topic filters match by prefix, so any longer topic starting with the same text
     * also arrives, and the handler drops it by exact key.
     */
    private synchronized void getMdSubscribe(String instrumentID) {
        String eTicks = "eTick." + instrumentID;
        sub_md.subscribe(eTicks.getBytes());
        // The request names the server action and lists the one instrument id; the map part is
        // sent empty.
        MdLoginEntity c = new MdLoginEntity();
        c.setA_name("subscribeLocal");
        List<String> list = new ArrayList<String>();
        list.add(instrumentID);
        c.setB_list(list);
        Map<String, String> map = new HashMap<String, String>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            String str = messagePack.read(outbytes).toString();
            Log.e("订阅行情", str);
            // DONTWAIT makes this send non-blocking, but the following recv still blocks until the
            // reply arrives.
            req_md.send(outbytes, ZMQ.DONTWAIT);
            req_md.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A Thread can be started only once, so only the first call starts mdThread; a later one
        // (after a network change) leaves it as it is.
        if (mdThread.getState() == Thread.State.NEW) {
            mdThread.start();
        }
    }

    /**
     * Builds the trading login dialog each time it is needed, filling the account type and number
     * from the "account|type" value saved under the user's login.
     */
    private void getLoginDialog() {
        //创建Dialog并设置样式主题
        login_dialog = new Dialog(this, R.style.selectorDialog);
        final View view = getLayoutInflater().inflate(R.layout.hangqing_login_dialog, null);//获取自定义布局
        login_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置布局
        Window dialogWindow = login_dialog.getWindow();
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);//设置对话框在屏幕中央显示
        login_dialog.onWindowAttributesChanged(lParams);
        login_dialog.setCanceledOnTouchOutside(true);
        login_dialog.show();
        ed_account_type = (TextView) view.findViewById(R.id.ed_account_type);
        accountEditText = (EditText) view.findViewById(R.id.accountEditText);
        final String user_account = PrefUtils.getString("USER_ACCOUNT", "", this);
        final String accounts = PrefUtils.getString(user_account, "", this);
        Log.e("accounts", accounts);
        String account_type = "";
        String user_accounts = "";
        // Saved as "account|type", e.g. "12345|label" gives account "12345" and type "label".
        if (!accounts.equals("")) {
            String[] s = accounts.split("\\|");
            account_type = s[1];
            user_accounts = s[0];
        }

        // A saved type "0" leaves the type field empty.
        if (!account_type.equals("0")) {
            ed_account_type.setText(account_type+"");
        }
        if ((!account_type.equals("SimNow_CTP(仿真)")) || (!account_type.equals("中财期货_CTP(主席)"))) {
            String num = CommonTools.RegexMatches3(account_type);
            accountEditText.setText(num);
        }
        // The saved account number is what ends up in the box, after the label-derived value
        // above.
        accountEditText.setText(user_accounts);

        //移动光标
        accountEditText.setSelection(accountEditText.getText().length());

        final EditText passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);

        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
        // The drop-down arrow is routed to onClick, which opens getSectle.
        iv_select.setOnClickListener(this);
        ImageView iv_password_gary = (ImageView) view.findViewById(R.id.iv_password_gary);
        iv_password_gary.setOnClickListener(this);
        ImageView iv_password_green = (ImageView) view.findViewById(R.id.iv_password_green);
        iv_password_green.setOnClickListener(this);

        // The whole login runs on a new thread because every step blocks on req.
        bt_td_login = (Button) view.findViewById(R.id.bt_td_login);
        bt_td_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CommonTools.HideKeyboard(v);
                        String account_type = ed_account_type.getText().toString().trim();
                        // The type, account number and combined "account|type" value are saved
                        // before the fields are checked, so the next dialog shows them even if the
                        // login fails.
                        PrefUtils.putString("isshipan_or_fangzhen", account_type, QuotationsDetailsActivity.this);
                        password = passwordEditText.getText().toString().trim();
                        account = accountEditText.getText().toString().trim();
                        PrefUtils.putString("accounts", account, QuotationsDetailsActivity.this);
                        PrefUtils.putString(user_account, account + "|" + account_type, QuotationsDetailsActivity.this);
                        // With an empty type, account or password nothing is sent and no message
                        // is shown.
                        if (!account_type.equals("") && !account.equals("") && !password.equals("")) {
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = "3";
                            handler.sendMessage(msg);
                            //模拟环境
                            if (account_type.equals("SimNow_CTP(仿真)")) {
                                req = MyApp.getInstance().initFangZhengReqZMQ();
                                sub = MyApp.getInstance().initFangZhengSubZMQ();
                                final TdFangZhenConnect tdFangZhenConnect = new TdFangZhenConnect(req, messagePack, QuotationsDetailsActivity.this,
                                        account, password, ip_mac, hash);
                                // Reports the stored connection state through message 7 before the
                                // connect call.
                                String tdConnect = PrefUtils.getString("tdConnect", "", QuotationsDetailsActivity.this);
                                Message msg1 = new Message();
                                msg1.what = 7;
                                msg1.obj = tdConnect;
                                handler.sendMessage(msg1);
                                String td_result = tdFangZhenConnect.getTdConnect();

                                // The connector's result is parsed as a JSON array of strings;
                                // element 1 holds the response object.
                                List<String> listString = JSON.parseArray(td_result, String.class);
                                try {

                                    JSONObject jsonObject = new JSONObject(listString.get(1));
                                    // A response containing "error" is treated as the account
                                    // being logged in elsewhere (message 5, "7").
                                    if (listString.get(1).contains("error")) {
                                        Message msg2 = new Message();
                                        msg2.what = 5;
                                        msg2.obj = "7";
                                        handler.sendMessage(msg2);
                                        return;
                                    }
                                    authkey = jsonObject.getString("authkey");

                                    // An empty authkey means the login did not go through: message
                                    // 5 with "5" reports no connection.
                                    if (authkey.equals("")) {
                                        Message msg2 = new Message();
                                        msg2.what = 5;
                                        msg2.obj = "5";
                                        handler.sendMessage(msg2);
                                        return;
                                    } else {
                                        // The session key and subkey are saved so getState,
                                        // getPosition and the position pushes can find them later.
                                        PrefUtils.putString(account, authkey, QuotationsDetailsActivity.this);
                                        String subkey = jsonObject.getString("subkey");
                                        PrefUtils.putString("subkey", subkey, QuotationsDetailsActivity.this);
                                        // The previous subscription is stopped first, so only the
                                        // new login's one delivers pushes.
                                        if (subscribe != null) subscribe.stop();
                                        subscribe = new Subscribe(sub, subkey, messagePack, QuotationsDetailsActivity.this);
                                        subscribe.getSubscribe();
                                        LoginStatus loginStatus = new LoginStatus(QuotationsDetailsActivity.this, req, messagePack, authkey);
                                        String data = loginStatus.getLoginStatus();
                                        JSONObject jSONObject = new JSONObject(data);
                                        boolean login_Status = jSONObject.getBoolean("loginStatus");
                                        boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                                        // Neither connected nor logged in reports no connection;
                                        // connected but not logged in reports a failed login.
                                        if (!login_Status && !connectionStatus) {
                                            Message msg2 = new Message();
                                            msg2.what = 5;
                                            msg2.obj = "5";
                                            handler.sendMessage(msg2);
                                            return;
                                        }
                                        if (connectionStatus && !login_Status) {
                                            Message msg2 = new Message();
                                            msg2.what = 5;
                                            msg2.obj = "6";
                                            handler.sendMessage(msg2);
                                            return;
                                        }
                                        // On success the progress dialog closes, login_state 1 is
                                        // saved for later screens, the title is set through
                                        // message 4 and positions are queried.
                                        if (login_Status) {
                                            Message msg2 = new Message();
                                            msg2.what = 5;
                                            msg2.obj = "4";
                                            handler.sendMessage(msg2);
                                            PrefUtils.putInt("login_state", 1, QuotationsDetailsActivity.this);
                                            login_dialog.dismiss();
                                            Message msg11 = new Message();
                                            msg11.what = 4;
                                            msg11.obj = account_type;
                                            handler.sendMessage(msg11);

                                            getPosition(req, authkey);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Live sockets, with the same sequence of checks as the simulated
                                // branch.
                                req = MyApp.getInstance().initShiPanReqZMQ();
                                sub = MyApp.getInstance().initShiPanSubZMQ();
                                final TdShiPanConnect tdShiPanConnect = new TdShiPanConnect(req, messagePack, QuotationsDetailsActivity.this,
                                        account, password, ip_mac, hash);
                                String tdConnect = PrefUtils.getString("tdConnect", "", QuotationsDetailsActivity.this);
                                Message msg1 = new Message();
                                msg1.what = 7;
                                msg1.obj = tdConnect;
                                handler.sendMessage(msg1);
                                String td_result = tdShiPanConnect.getTdConnect();
                                List<String> listString = JSON.parseArray(td_result, String.class);
                                try {
                                    JSONObject jsonObject = new JSONObject(listString.get(1));
                                    if (listString.get(1).contains("error")) {
                                        Message msg2 = new Message();
                                        msg2.what = 5;
                                        msg2.obj = "7";
                                        handler.sendMessage(msg2);
                                        return;
                                    }
                                    authkey = jsonObject.getString("authkey");

                                    if (authkey.equals("")) {
                                        Message msg2 = new Message();
                                        msg2.what = 5;
                                        msg2.obj = "5";
                                        handler.sendMessage(msg2);
                                        return;
                                    } else {
                                        PrefUtils.putString(account, authkey, QuotationsDetailsActivity.this);
                                        String subkey = jsonObject.getString("subkey");
                                        PrefUtils.putString("subkey", subkey, QuotationsDetailsActivity.this);
                                        if (subscribe != null) subscribe.stop();
                                        subscribe = new Subscribe(sub, subkey, messagePack, QuotationsDetailsActivity.this);
                                        subscribe.getSubscribe();
                                        LoginStatus loginStatus = new LoginStatus(QuotationsDetailsActivity.this, req, messagePack, authkey);
                                        String data = loginStatus.getLoginStatus();
                                        JSONObject jSONObject = new JSONObject(data);
                                        boolean login_Status = jSONObject.getBoolean("loginStatus");
                                        boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                                        if (!login_Status && !connectionStatus) {
                                            Message msg2 = new Message();
                                            msg2.what = 5;
                                            msg2.obj = "5";
                                            handler.sendMessage(msg2);
                                            return;
                                        }
                                        if (connectionStatus && !login_Status) {
                                            Message msg2 = new Message();
                                            msg2.what = 5;
                                            msg2.obj = "6";
                                            handler.sendMessage(msg2);
                                            return;
                                        }
                                        if (login_Status) {
                                            Message msg2 = new Message();
                                            msg2.what = 5;
                                            msg2.obj = "4";
                                            handler.sendMessage(msg2);
                                            PrefUtils.putInt("login_state", 1, QuotationsDetailsActivity.this);
                                            login_dialog.dismiss();

                                            Message msg11 = new Message();
                                            msg11.what = 4;
                                            msg11.obj = account_type;
                                            handler.sendMessage(msg11);

                                            getPosition(req, authkey);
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

        // Swaps the grey and green password icons depending on whether anything has been typed.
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
     * Checks whether this contract is in the watchlist; if so, bt_jia_jian shows "—", otherwise it
     * keeps its layout text. It is called from a worker thread, so the offline toast is posted to
     * the UI thread.
     */
    private void getOptionalData() {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(QuotationsDetailsActivity.this, "网络错误,请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            // The watchlist endpoint takes the access token as a query parameter.
            final String url = Constant.SERVER_URL + "/v1/property/portfolio?access-token=" + token;
            // the access token is left out of the log
            Log.e("是否添加过合约接口", url.substring(0, url.indexOf("?access-token=")));
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    OptionalBean optionalBean = GsonUtil.convertJson2Object(result, OptionalBean.class,65537);
                    if (optionalBean.isSuccess()) {
                        for (int i = 0; i < optionalBean.getData().size(); i++) {
                            if (optionalBean.getData().get(i).getInstrument_id().equals(instrumentID)) {
                               bt_jia_jian.setText("—");
                            }
                        }
                    }
                }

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
    }

    /**
     * Adds the contract to the watchlist with its exchange and expiry date. On success the button
     * switches to "—", an "update" broadcast tells other screens, and the shared list entry gets
     * the new id and isAdd 0.
     */
    private void addOptional(String instrument_id, String exchange_id, String expireDate) {
        mProgressDialog.show();
        String token = PrefUtils.getString("Token", "", this);
        String url = Constant.SERVER_URL + "/v1/property/portfolio?access-token=" + token;
        // Only the part before the token is logged.
        Log.e("url", url.substring(0, url.indexOf("?access-token=")));
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("instrument_id", instrument_id);
        params.addBodyParameter("exchange_id", exchange_id);
        params.addBodyParameter("expire_date", expireDate);
        // The body parameters are sent as JSON instead of a form.
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("添加自选合约接口", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        Toasty.success(QuotationsDetailsActivity.this, "添加自选合约成功!", Toast.LENGTH_SHORT, true).show();
                        bt_jia_jian.setText("—");
                        Intent intent = new Intent();
                        intent.setAction("update");
                        intent.putExtra("zixuan", 1);
                        sendBroadcast(intent);
                        int data = jsonObject.getInt("data");
                        if (AddOptionalListBean.getInstance().getDataBeanList() != null) {
                            for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                                if (instrumentID.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                                    AddOptionalListBean.getInstance().getDataBeanList().get(i).setId(data);
                                    AddOptionalListBean.getInstance().getDataBeanList().get(i).setIsAdd(0);
                                }
                            }
                        }
                    } else {
                        Toasty.error(QuotationsDetailsActivity.this, "添加自选合约失败!", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Removes the watchlist record with the given id; on success the button goes back to "+", the
     * "update" broadcast is sent and the shared list entry is set to isAdd 1.
     */
    private void cancelOptional(int id) {
        mProgressDialog.show();
        String token = PrefUtils.getString("Token", "", this);
        // The record id goes in the path, the token in the query.
        String url = Constant.SERVER_URL + "/v1/property/portfolio/" + id + "?access-token=" + token;
        Log.e("url", url.substring(0, url.indexOf("?access-token=")));
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("取消自选合约接口", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        Toasty.success(QuotationsDetailsActivity.this, "取消自选合约成功!", Toast.LENGTH_SHORT, true).show();
                        bt_jia_jian.setText("+");
                        Intent intent = new Intent();
                        intent.setAction("update");
                        intent.putExtra("zixuan", 1);
                        sendBroadcast(intent);
                        int data = jsonObject.getInt("data");
                        if (AddOptionalListBean.getInstance().getDataBeanList() != null) {
                            for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                                if (instrumentID.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                                    AddOptionalListBean.getInstance().getDataBeanList().get(i).setId(data);
                                    AddOptionalListBean.getInstance().getDataBeanList().get(i).setIsAdd(1);
                                }
                            }
                        }
                    } else {
                        Toasty.error(QuotationsDetailsActivity.this, "取消自选合约失败!", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }
    /**
     * 快捷交易对话框
     */
    private void fastTradingDialog(){
        // Bottom-anchored dialog: the window's y is set to the screen height and its width matches
        // the parent.
        fast_dialog = new Dialog(QuotationsDetailsActivity.this, R.style.head_dialog);
        View view = LayoutInflater.from(QuotationsDetailsActivity.this).inflate(R.layout.purchase_bottom_layout, null);//填充布局
        fast_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window window = fast_dialog.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        fast_dialog.onWindowAttributesChanged(wl);
        //设置点击外围解散
        fast_dialog.setCanceledOnTouchOutside(true);
        fast_dialog.show();
        final EditText ed_buy_how_much = (EditText) view.findViewById(R.id.ed_buy_how_much);
        TextView tv_trading_unit = (TextView)view.findViewById(R.id.tv_trading_unit);
        // e.g. a multiplier of 10 shows "10", the unit and "/手".
        tv_trading_unit.setText(volumeMultiple + unit + "/手");
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button)view.findViewById(R.id.bt_cancel);

        RadioGroup  radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        final RadioButton rb_buy = (RadioButton) view.findViewById(R.id.rb_buy);
        final RadioButton rb_sell = (RadioButton) view.findViewById(R.id.rb_sell);
        // The radio choice sets business_type, which bt_ok reads.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == rb_buy.getId()){
                    business_type = 1;
                }else if(checkedId == rb_sell.getId()){
                    business_type = 2;
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fast_dialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buys use the ask plus one tick and sells the bid minus one tick, both kept from
                // the last tick.
                double db_price = Double.parseDouble(s_cj_buy_price);
                double ds_price = Double.parseDouble(s_cj_sell_price);
                String nums = ed_buy_how_much.getText().toString().trim();
                if(business_type == 1){
                    fast_dialog.dismiss();
                    orderFastBuyConfirmation(nums,db_price);
                    Log.e("dddd==", "dddd");
                }else if(business_type == 2){
                    fast_dialog.dismiss();
                    orderFastSellConfirmation(nums,ds_price);
                }
            }
        });
    }

    /**
     * 买入确认
     */
    private void orderFastBuyConfirmation(final String num,final double price) {
        // Confirmation for a fast buy; the lot count is still text and is parsed in fastOrder.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",买多,价格:" + price + ",手数:" + num)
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
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                buy_sell = 1;
                                fastOrder(1,num,price);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );
    }
    /**
     * 卖出确认
     */
    private void orderFastSellConfirmation(final String num,final double price) {
        // Confirmation for a fast sell; fastOrder type 2 sends direction short.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",卖空,价格:" + price + ",手数:" + num)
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
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                buy_sell = 1;
                                fastOrder(2,num,price);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * 买卖订单
     * @param buy    1为买,2为卖
     * @param num    买卖数量
     */
    private synchronized void fastOrder(int buy, String num, double price) {
        // Like sendOrder but with the lot count as text, parsed here; the reply is read and
        // discarded.
        fast_dialog.dismiss();
        String accounts = PrefUtils.getString("accounts", "",QuotationsDetailsActivity.this );
        int i_num = Integer.parseInt(num);
        String key = PrefUtils.getString(accounts, "",QuotationsDetailsActivity.this);
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("sendOrder");
        DateType dateType = new DateType();
        Map map1 = new HashMap<>();
        map1.put("authkey", key);
        map1.put("instrumentid", instrumentID);
        map1.put("exchangeid",exchangeId);
        map1.put("pricetype", "limit order");
        if(buy == 1){
            map1.put("direction", "long");
            map1.put("price", price);
        }else{
            map1.put("direction", "short");
            map1.put("price", price);
        }
        map1.put("offset", "open");
        map1.put("account", accounts);
        map1.put("volume",i_num);
        map1.put("ip",ip);
        map1.put("mac",mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);
        Map c_map = new HashMap<>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            req.send(outbytes);
            req.recv();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only resets the colours of the price-mode buttons; the selected mode flags stay as they
     * were.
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
     * 查询登录状态
     */
    public synchronized boolean getState(){
        // Asks the trading server whether the saved session is logged in. Without a req socket, or
        // when the reply does not parse, the answer is false. Synchronized with the other socket
        // callers.
        boolean login_Status = false;
        try {
            if (req != null) {

                String authkey = PrefUtils.getString(PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this),"", QuotationsDetailsActivity.this);
                LoginStatus loginStatus = new LoginStatus(QuotationsDetailsActivity.this,req,messagePack,authkey);
                String data =loginStatus.getLoginStatus();

                JSONObject jsonObject = new JSONObject(data);
                login_Status = jsonObject.getBoolean("loginStatus");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login_Status;
    }

    /**
     * Requests this account's positions on the given socket; the reply is read and discarded, and
     * the positions reach the screen through message 6.
     */
    private synchronized void getPosition(final ZMQ.Socket req, String authkey) {
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryPosition");
        List<String> list = new ArrayList<>();
        // The request list holds a fixed gateway name and then the session key.
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            req.send(outbytes);
            req.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving the screen closes the keypad sheet and drops the edit boxes' focus.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideBottomSheet();
        et_price.clearFocus();
        et_num.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing sub_md makes MdThread's recv throw, so the thread ends. mdThread must already
        // have been created by this point.
        mdThread.flag = false;
        sub_md.close();
        // The receiver and the network listener are released here, so neither calls into this
        // activity after it is destroyed.
        relaseRegisterSubscribeReceiver();
        if (subscribe != null) subscribe.stop();
        NetBroadcastReceiver.mListeners.remove(this);
    }
    /**
     * Listens for the "subscribe" action that carries position pushes.
     */
    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subscribe");
        registerReceiver(subscribeReceiver, intentFilter);
    }

    private void relaseRegisterSubscribeReceiver(){
        unregisterReceiver(subscribeReceiver);
    }
    /**
     * Checks the login on a new thread, since getState blocks on req; a live session opens the
     * layout for the given code through message 3, otherwise message 1 opens the login dialog.
     */
    public void getLogin(final String num){
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean status = getState();
                if(status){
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = num;
                    handler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "1";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
    public void hideBottomSheet(){
        linearLayout.setVisibility(View.GONE);
        // Hidden first, then the slide-down animation plays on the view.
        linearLayout.startAnimation(mAnimation02);
        view1.setVisibility(View.GONE);
    }
    public void showBottomSheet(){
        // The slide-up animation starts before the sheet becomes visible, then the page scrolls to
        // the bottom.
        linearLayout.startAnimation(mAnimation01);
        linearLayout.setVisibility(View.VISIBLE);
        view1.setVisibility(View.VISIBLE);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN); //滚动到底部
    }
    /**
     * Android calls this only when the activity is declared to handle orientation changes itself.
     * Landscape hides the bars and shows the quote strip while the intraday page is checked;
     * portrait restores the bars and hides the strip. Each call replaces the intraday button's
     * listener.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏
            Log.e("orientation","横屏");
            lin_title.setVisibility(View.GONE);
            lin_top.setVisibility(View.GONE);
            lin_bottom.setVisibility(View.GONE);
            if(rb_fenshi.isChecked()){
                lin_landscape.setVisibility(View.VISIBLE);
            }else{
                lin_landscape.setVisibility(View.GONE);
            }
            rb_fenshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        lin_landscape.setVisibility(View.VISIBLE);
                    }else{
                        lin_landscape.setVisibility(View.GONE);
                    }
                }
            });

        }else{//竖屏
            Log.e("orientation","竖屏");
            lin_title.setVisibility(View.VISIBLE);
            lin_top.setVisibility(View.VISIBLE);
            lin_bottom.setVisibility(View.VISIBLE);
            lin_landscape.setVisibility(View.GONE);
            rb_fenshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        lin_landscape.setVisibility(View.GONE);
                    }else{
                        lin_landscape.setVisibility(View.GONE);
                    }
                }
            });
        }
        super.onConfigurationChanged(newConfig);
    }

    //点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide animation as iv_back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Tells the user that the account is logged in on another device; its only button opens
     * LoginActivity and closes this screen.
     */
    private void loginOffDialog(){
        final NormalDialog dialog = new NormalDialog(this);
        dialog
                .content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent(QuotationsDetailsActivity.this,LoginActivity.class);
                        QuotationsDetailsActivity.this.startActivity(intent);
                        QuotationsDetailsActivity.this.finish();
                        dialog.dismiss();
                    }
                });
    }
}
