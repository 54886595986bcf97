package com.jallerio.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.bean.DateType;
import com.jallerio.bean.OrderEntity;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.LoginStatus;

import java.io.IOException;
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

@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, NetBroadcastReceiver.netEventHandler {


    @ViewInject(R.id.et_num)
    private EditText et_num;
    @ViewInject(R.id.et_price)
    private EditText et_price;

    String instrumentID;
    String exchangeId;
    Dialog fast_dialog;
    int volumeMultiple;
    String unit;
    Intent intent;
    String ip;
    MdThread mdThread;
    public ZMQ.Socket sub_md;
    public ZMQ.Socket req;
    MessagePack messagePack;
    int business_type = 1;
    private Animation mAnimation01;
    private Animation mAnimation02;
    int buy_sell = 0;
    String authkey = "";

    @ViewInject(R.id.linearLayout)
    LinearLayout linearLayout;

    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.lin_landscape)
    LinearLayout lin_landscape;
    @ViewInject(R.id.view1)
    View view1;

    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();
    @ViewInject(R.id.lin_pd_price)
    LinearLayout lin_pd_price;
    @ViewInject(R.id.lin_ds_price)
    LinearLayout lin_ds_price;
    @ViewInject(R.id.lin_sj_price)
    LinearLayout lin_sj_price;
    @ViewInject(R.id.lin_zx_price)
    LinearLayout lin_zx_price;
    @ViewInject(R.id.lin_cj_price)
    LinearLayout lin_cj_price;
    @ViewInject(R.id.tv_pd)
    TextView tv_pd;
    @ViewInject(R.id.tv_ds)
    TextView tv_ds;
    @ViewInject(R.id.tv_sj)
    TextView tv_sj;
    @ViewInject(R.id.tv_zx)
    TextView tv_zx;
    @ViewInject(R.id.tv_cj)
    TextView tv_cj;
    String s_cj_buy_price = "";
    String s_cj_sell_price = "";
    @ViewInject(R.id.rb_fenshi)
    private RadioButton rb_fenshi;
    @ViewInject(R.id.lin_top)
    LinearLayout lin_top;
    @ViewInject(R.id.lin_title)
    LinearLayout lin_title;
    @ViewInject(R.id.lin_bottom)
    LinearLayout lin_bottom;
    //获取MAC地址
    String mac;
    /**
     * 快捷交易对话框
     */
    private void fastTradingDialog(){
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
        tv_trading_unit.setText(volumeMultiple + unit + "/手");
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button)view.findViewById(R.id.bt_cancel);

        RadioGroup  radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        final RadioButton rb_buy = (RadioButton) view.findViewById(R.id.rb_buy);
        final RadioButton rb_sell = (RadioButton) view.findViewById(R.id.rb_sell);
        // The rb_buy and rb_sell ids are mapped to business_type 1 and 2. Any other id leaves the
        // previous value unchanged.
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
                // Both prices are parsed whichever side is chosen. If either s_cj_buy_price or
                // s_cj_sell_price is still "", parseDouble throws before any order is placed.
                double db_price = Double.parseDouble(s_cj_buy_price);
                double ds_price = Double.parseDouble(s_cj_sell_price);
                String nums = ed_buy_how_much.getText().toString().trim();
                // business_type starts at 1 (buy) and only changes through the radio group. So a
                // buy is assumed until the user picks sell.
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
                        // The order is sent on a new thread because fastOrder blocks on the socket
                        // reply.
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
                                // buy_sell is set to 1 on the sell path as well, so it does not
                                // record the direction. The direction is passed to fastOrder as 2
                                // instead.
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
    private void fastOrder(int buy, String num, double price) {
        // The order dialog is dismissed again here, even though the confirm button has already
        // closed it.
        fast_dialog.dismiss();
        // The authkey is looked up in two steps. The "accounts" preference holds the account name,
        // and that name is then used as the preference key for the authkey. If no account is
        // stored, both lookups fall back to "".
        String accounts = PrefUtils.getString("accounts", "",QuotationsDetailsActivity.this );
        // The lot count comes straight from the dialog's text field. Empty or non-numeric text
        // makes parseInt throw NumberFormatException, and only IOException is caught below.
        int i_num = Integer.parseInt(num);
        String key = PrefUtils.getString(accounts, "",QuotationsDetailsActivity.this);
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("sendOrder");
        DateType dateType = new DateType();
        Map map1 = new HashMap<>();
        map1.put("authkey", key);
        map1.put("instrumentid", instrumentID);
        map1.put("exchangeid",exchangeId);
        // Every fast order is sent as a limit order that opens a position. Direction is "long" for
        // buy == 1 and "short" for any other value.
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
        // req is used strictly as send-then-recv. The reply is read, but its content is ignored.
        // recv blocks until the server answers, which is why callers run this off the UI thread.
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            req.send(outbytes);
            req.recv();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void keyBoardDimiss(){

        // This resets all five price-type options to the unselected look: a white background with
        // green text.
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
    public boolean getState(){
        // This returns false when req is null or when the status reply is not valid JSON with a
        // "loginStatus" boolean.
        boolean login_Status = false;
        try {
            // The request blocks on the network, so this must not be called on the UI thread.
            // getLogin wraps it in a thread for that reason.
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

    private void getPosition(final ZMQ.Socket req, String authkey) {
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryPosition");
        List<String> list = new ArrayList<>();
        // The request body is a list of ["CTP", authkey] with an empty map. The reply is received
        // to keep the REQ socket's send/recv alternation, then discarded.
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

    @Override
    protected void onStop() {
        super.onStop();
        // The bottom panel is hidden and both inputs lose focus, so the keyboard does not come
        // back when the activity returns.
        hideBottomSheet();
        et_price.clearFocus();
        et_num.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered each time the activity resumes and unregistered only in
        // onDestroy.
        registerSubscribeBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops MdThread after its current recv returns. mdThread must already
        // have been created by this point.
        mdThread.flag = false;
        relaseRegisterSubscribeReceiver();
    }
    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subscribe");
        registerReceiver(subscribeReceiver, intentFilter);
    }

    private void relaseRegisterSubscribeReceiver(){
        unregisterReceiver(subscribeReceiver);
    }
    // 广播接收器
    private class SubscribeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Subscription data is forwarded to the handler as what 6, with the "Subscribe" extra
            // as the payload. That extra may be null.
            String json = intent.getStringExtra("Subscribe");
            Message msg = new Message();
            msg.what = 6;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }
    public void getLogin(final String num){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result goes back to the handler. what 3 carries the lot count when logged
                // in, and what 1 carries "1" when not.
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


    /**
     * This thread reads market data from sub_md until flag is cleared in onDestroy. Because recv
     * blocks, the flag is only checked again after the next message arrives.
     */
    public class MdThread extends Thread{
        boolean flag = true;
        @Override
        public void run() {
            while (flag){
                try {
                    // The first frame is the topic name. Any further frames are MessagePack
                    // payloads.
                    byte[] bytes_1 = sub_md.recv();
                    String   s[] = new String[2];
                    s[0] = new String(bytes_1);
                    String json = "";
                    // Each extra frame overwrites json, so only the last payload is kept, wrapped
                    // as {"topic":payload}. For example, topic "rb1801" and payload [1,2] give
                    // {"rb1801":[1,2]}.
                    while(sub_md.hasReceiveMore()){
                        final byte[] bytes_2 = sub_md.recv();
                        try {
                            String  str = messagePack.read(bytes_2).toString();
                            json = "{\""+s[0]+"\":"+str+"}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A message with what 0 is sent even when no payload frame came or decoding
                    // failed. In that case json is "".
                    Message msg = new Message();
                    msg.what = 0 ;
                    msg.obj = json;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * The view is set to GONE before the exit animation starts. In showBottomSheet the animation
     * starts first and the view is made visible afterwards.
     */
    public void hideBottomSheet(){
        linearLayout.setVisibility(View.GONE);
        linearLayout.startAnimation(mAnimation02);
        view1.setVisibility(View.GONE);
    }
    public void showBottomSheet(){
        linearLayout.startAnimation(mAnimation01);
        linearLayout.setVisibility(View.VISIBLE);
        view1.setVisibility(View.VISIBLE);
        // Scrolling to the bottom keeps the panel that was just shown on screen.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN); //滚动到底部
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // In landscape, the title, top and bottom bars are hidden. The landscape panel follows the
        // rb_fenshi state. The check listener is replaced on every orientation change, so only the
        // current orientation's rule applies.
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
            // In portrait, the landscape panel stays hidden whatever rb_fenshi's state is.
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
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // overridePendingTransition must come right after finish for the slide-out animation
            // to be used.
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }
        return super.onKeyDown(keyCode, event);
    }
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
                        // Confirming takes the user back to LoginActivity and closes this screen.
                        Intent intent = new Intent(QuotationsDetailsActivity.this,LoginActivity.class);
                        QuotationsDetailsActivity.this.startActivity(intent);
                        QuotationsDetailsActivity.this.finish();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * This adapter pages over a fixed list of fragments. Its count and its items come straight
     * from that list.
     */
    class QuotationAdapter extends FragmentStatePagerAdapter{
        List<Fragment> list;
        public QuotationAdapter(FragmentManager fm,List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
