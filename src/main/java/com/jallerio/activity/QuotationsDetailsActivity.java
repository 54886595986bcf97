package com.jallerio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.bean.DataBean;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.wight.NoScrollViewPager;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.msgpack.MessagePack;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.zeromq.ZMQ;

@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener, View.OnTouchListener, NetBroadcastReceiver.netEventHandler{


    /**
     * Starts true.
     */
    private boolean isopen=true;
    //订阅接口
    public ZMQ.Socket sub;
    //订阅实时行情接口
    public ZMQ.Socket sub_md;

    public ZMQ.Socket req;
    public ZMQ.Socket req_md;


    @ViewInject(R.id.lin_top)
    LinearLayout lin_top;
    @ViewInject(R.id.et_num)
    private EditText et_num;
    @ViewInject(R.id.et_price)
    private EditText et_price;
    @ViewInject(R.id.tv_volume)
    private TextView tv_volume;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
   @ViewInject(R.id.tv_pd)
    TextView tv_pd;
    @ViewInject(R.id.tv_ds)
    TextView tv_ds;
    @ViewInject(R.id.tv_sj)
    TextView tv_sj;
    @ViewInject(R.id.tv_zx)
    TextView tv_zx;
    @ViewInject(R.id.iv_gone)
    ImageView iv_gone;
    @ViewInject(R.id.bt_add)
    Button bt_add;
    @ViewInject(R.id.bt_subtract)
    Button bt_subtract;
    @ViewInject(R.id.bt_point)
    Button bt_point;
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
    @ViewInject(R.id.rel_del)
    RelativeLayout rel_del;
    @ViewInject(R.id.tv_result)
    TextView tv_result;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tv_cj)
    TextView tv_cj;
    @ViewInject(R.id.bt_jia_jian)
    private Button bt_jia_jian;
    @ViewInject(R.id.bt_reduce_price)
    private TextView bt_reduce_price;
    @ViewInject(R.id.bt_reduce_num)
    private TextView bt_reduce_num;
    @ViewInject(R.id.bt_add_price)
    private TextView bt_add_price;
    @ViewInject(R.id.bt_add_num)
    private TextView bt_add_num;
    @ViewInject(R.id.lin_shijia)
    LinearLayout lin_shijia;
    @ViewInject(R.id.tv_shijia1)
    private TextView tv_shijia1;
    @ViewInject(R.id.tv_shijia2)
    private TextView tv_shijia2;
    private Animation mAnimation01;
    private Animation mAnimation02;
    @ViewInject(R.id.tv_open_quotation)
    private TextView tv_open_quotation;
    @ViewInject(R.id.lin_buy)
    private  LinearLayout lin_buy;
    @ViewInject(R.id.lin_sell)
    private LinearLayout lin_sell;
    @ViewInject(R.id.tv_buy_price)
    private TextView tv_buy_price;
    @ViewInject(R.id.tv_buy_number)
    private TextView tv_buy_number;
    @ViewInject(R.id.tv_sell_price)
    private TextView tv_sell_price;
    @ViewInject(R.id.tv_sell_number)
    private TextView tv_sell_number;
    @ViewInject(R.id.iv_open)
    private ImageView iv_open;
    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;
    @ViewInject(R.id.tv_sell)
    private TextView tv_sell;

    @ViewInject(R.id.tv_now_shou)
    private TextView tv_now_shou;

    @ViewInject(R.id.quotation_viewpager)
    private NoScrollViewPager quotation_viewpager;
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
    @ViewInject(R.id.rg_hangqing)
    private RadioGroup rg_hangqing;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.lin_middle)
    LinearLayout lin_middle;
    @ViewInject(R.id.lin_buy_layout)
    LinearLayout lin_buy_layout;
    @ViewInject(R.id.lin_pingcang)
    LinearLayout lin_pingcang;
    @ViewInject(R.id.lin_add)
    private LinearLayout lin_add;
    @ViewInject(R.id.lin_bottom)
    LinearLayout lin_bottom;
    @ViewInject(R.id.lin_title)
    LinearLayout lin_title;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    /**
     * Formatters for prices shown with one, two or three decimals. For example, 3.14159 gives
     * "3.1", "3.14" and "3.142" respectively. DecimalFormat is not thread-safe, so these should
     * only be used from one thread.
     */
    DecimalFormat df1=new DecimalFormat("0.0");
    DecimalFormat df2=new DecimalFormat("0.00");
    DecimalFormat df3=new DecimalFormat("0.000");
    String unit;

    int isLogin=0;
    int ping_sell_num=0,ping_buy_num=0;

    String instrumentName;
    String instrumentID;
    String exchangeId;
    double lastPrice;
    double sell_cj=0;
    double buy_cj=0;

    @ViewInject(R.id.lin_cj_price)
    LinearLayout lin_cj_price;

    @ViewInject(R.id.lin_pd_price)
    LinearLayout lin_pd_price;
    @ViewInject(R.id.lin_ds_price)
    LinearLayout lin_ds_price;
    @ViewInject(R.id.lin_sj_price)
    LinearLayout lin_sj_price;
    @ViewInject(R.id.lin_zx_price)
    LinearLayout lin_zx_price;

    PopupWindow popupWindow;
    Dialog fast_dialog;
    @ViewInject(R.id.lin_ping_buy)
    private LinearLayout lin_ping_buy;
    @ViewInject(R.id.lin_ping_sell)
    private LinearLayout lin_ping_sell;


    int volumeMultiple;

    private List<Fragment> mList;
    Intent intent;
    double priceTick;

    @ViewInject(R.id.tv_buy_openInterest)
    TextView tv_buy_openInterest;


    @ViewInject(R.id.tv_last_price)
    private TextView tv_last_price;
    @ViewInject(R.id.tv_ups_downs)
    private TextView tv_ups_downs;
    @ViewInject(R.id.tv_rise_fall)
    private TextView tv_rise_fall;
    @ViewInject(R.id.tv_amplitude)
    private TextView tv_amplitude;
    @ViewInject(R.id.tv_high_price)
    private TextView tv_high_price;
    @ViewInject(R.id.tv_jin_price)
    private TextView tv_jin_price;
    @ViewInject(R.id.tv_low_price)
    private TextView tv_low_price;
    @ViewInject(R.id.tv_high_limit)
    private TextView tv_high_limit;
    @ViewInject(R.id.tv_limit_price)
    private TextView tv_limit_price;

    @ViewInject(R.id.tv_yes_settlement)
    private TextView tv_yes_settlement;
    @ViewInject(R.id.tv_yes_settlement_close)
    private TextView tv_yes_settlement_close;
    @ViewInject(R.id.tv_yes_openInterest)
    TextView tv_yes_openInterest;
    @ViewInject(R.id.tv_inst_code)
    private TextView tv_inst_code;
    @ViewInject(R.id.tv_position_num)
    private TextView tv_position_num;
    @ViewInject(R.id.tv_huan_num)
    private TextView tv_huan_num;

    @ViewInject(R.id.lin_landscape)
    LinearLayout lin_landscape;

    @ViewInject(R.id.view1)
    View view1;

    @ViewInject(R.id.tv_last_price_landscape)
    private TextView tv_last_price_landscape;
    //买价
    @ViewInject(R.id.tv_buy_price_landscape)
    private TextView tv_buy_price_landscape;
    @ViewInject(R.id.tv_sell_price_landscape)
    private TextView tv_sell_price_landscape;
    Button bt_td_login;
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

    int isPrice=1;
    int buy_sell=0;

    //预估盈亏
    @ViewInject(R.id.tv_yugu_price)
    private TextView tv_yugu_price;
    @ViewInject(R.id.tv_ups_downs_landscape)
    private TextView tv_ups_downs_landscape;

    @ViewInject(R.id.lin_is_display)
    private LinearLayout lin_is_display;

    //快速交易
    @ViewInject(R.id.lin_fast_trading)
    private LinearLayout lin_fast_trading;

    @ViewInject(R.id.lin_ping)
    private LinearLayout lin_ping;


    @ViewInject(R.id.lin_record)
    private RelativeLayout lin_record;

    @ViewInject(R.id.linearLayout)
    LinearLayout linearLayout;

    @ViewInject(R.id.lin_key_price)
    LinearLayout lin_key_price;

    Dialog login_dialog;
    EditText accountEditText;
    TextView ed_account_type;
    String hash,account,mac,password,ip;
    int ids;
    String datas;
    DataBean dataBean;
    MdThread mdThread;
    MessagePack messagePack;
    int user_id;
    String expire_date;
    /**
     * Starts empty rather than null.
     */
    List<String> mString=new ArrayList<>();
    int frozen_long=0;
    int frozen_short=0;
    int ydPosition_long=0;
    int ydPosition_short=0;
    int position_long=0;
    int position_short=0;
    double price=0.0;
    int volume=0;
    int volumes=0;
    int type=1;
    int buy_or_sell=1;
    int business_type=1;
    int login_state=0;
    String direction;

    String ip_mac;
    int openInterests;
    double upperLimit,lowerLimit;
    int openInterest;

    //登录した後の情報
    String authkey="";
    String token;
    String s_cj_buy_price="";
    String s_cj_sell_price="";
    boolean Price=false;
    boolean Num=false;
    double oldlp=0.0;
    int volumeOld=0;
    int vs=0;
    String bid_Price1="";
    String ask_Price1="";
    String last_Price="";
    int buy=0;
    int sell=0;
    int ping=0;
    boolean isFirstCJ=true;
    boolean isFirstPD=false;
    boolean isFirstDS=false;
    boolean isFirstSJ=false;
    boolean isFirstZX=false;

    /**
     * The what codes for messages posted to handler; each value must stay distinct.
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
    public class MdThread extends Thread {
        /**
         * The stop signal is read in the loop, but the field is not volatile. A write from another
         * thread is not guaranteed to become visible here.
         */
        boolean flag=true;

        @Override
        public void run() {
            while (flag) {
                try {
                    // recv() blocks until a frame arrives. Setting flag to false only stops the
                    // loop after the next frame is received, or after recv fails because the
                    // socket is closed.
                    byte[] bytes_1 = sub_md.recv();
                    // Only s[0] is ever filled; the second slot stays null.
                    String[] s = new String[2];
                    // The topic bytes are decoded with the platform default charset. Topics are
                    // expected to be plain text that round-trips through that charset.
                    s[0] = new String(bytes_1);
                    // If the topic frame has no further parts, json stays empty and an empty
                    // string is still posted as the message object. Receivers must tolerate "" as
                    // well as the {"topic":body} shape.
                    String json = "";
                    // Every remaining part of the multipart message is drained before the next
                    // recv(). This keeps the next loop iteration starting on a topic frame instead
                    // of a leftover body frame.
                    while (sub_md.hasReceiveMore()) {
                        byte[] bytes_2 = sub_md.recv();
                        try {
                            // messagePack must be set before this thread starts, or every body
                            // frame fails decoding here and is only logged.
                            String str = messagePack.read(bytes_2).toString();
                            // Only the last frame's decoded body reaches the handler. With several
                            // body frames, each one overwrites json, and a frame that fails to
                            // decode leaves json holding the previous good frame's text.
                            json = "{\"" + s[0] + "\":" + str + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Message msg = new Message();
                    // 0 matches SHOW_MD_RESULT, so market-data messages go to the same handler
                    // branch as that constant. Changing one without the other breaks routing.
                    msg.what=0;
                    msg.obj=json;
                    // handler.sendMessage lets the handler run this work on its own thread rather
                    // than on this reader thread. Allocating a new Message per frame is one object
                    // per tick; Message.obtain() would reuse pooled instances.
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
