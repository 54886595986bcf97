/*
 * Shows a paged list of another trader's orders and lets the user copy one of them as an order of
 * their own. initView opens the request and subscription sockets and gathers the MAC, public IP
 * and token hash on background threads, and initData loads the first page and the main bound
 * account. Tapping a row's button copies that row into the click_* fields and fetches session
 * times. Handler message "5" then checks whether now falls in a session, asks the trading server
 * for login state and opens either the order dialog or the login dialog. A confirmed order spends
 * a balance stored in preferences and is sent by sendOrder, and SubscribeReceiver relabels the
 * last tapped button from "subscribe" broadcasts.
 */
package com.jallerio.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.LoginActivity;
import com.jallerio.app.MyApp;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.DateType;
import com.jallerio.bean.FirmBindBean;
import com.jallerio.bean.OrderEntity;
import com.jallerio.bean.OrdersBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.pullrefresh.layout.BaseFooterView;
import com.jallerio.pullrefresh.layout.BaseHeaderView;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.LoginStatus;
import com.jallerio.wight.Subscribe;
import com.jallerio.wight.SuccessToast;
import com.jallerio.wight.TdShiPanConnect;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import org.zeromq.ZMQ;

/**
 * Fragment that acts as its own pull-to-refresh listener (reset to page 1) and load-more listener
 * (next page), both feeding the shared mList.
 */
public class GeniusFansTwoFragment extends BaseFragment implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    private RecyclerView rv_gendan;
    private LinearLayout lin_gendan;
    private LinearLayout root_layout;
    private GenDansTwoAdapter mAdapter;
    /**
     * Same list instance the adapter holds, so adding or clearing here changes what the
     * RecyclerView shows; every change must be followed by a notify call on mAdapter.
     */
    List<OrdersBean> mList = new ArrayList<OrdersBean>();
    BaseHeaderView headerView;
    BaseFooterView footerView;
    public ProgressDialog mProgressDialog;
    int buy_sell = 0;
    boolean status = false;
    /**
     * One-based page index sent to the order endpoint; onRefresh resets it to 1 and onLoad
     * increments it before fetching.
     */
    int page = 1;
    String issuccess = "false";
    String token;
    String ip;
    /**
     * req carries request/reply calls (login, status, orders) and sub is handed to Subscribe; both
     * are assigned on a background thread in initView, so they stay null until that thread
     * finishes.
     */
    private ZMQ.Socket req, sub;
    private MessagePack messagePack;
    /**
     * MD5 of the token string followed by the user id, computed once in initView and passed to
     * TdShiPanConnect at login.
     */
    String hash;
    String account_id;
    String mac, subkeys, password;
    /**
     * This field is written to the "isHandLogin" preference after a successful login; the row
     * click handler reads that preference, not this field.
     */
    int isLogin = 1;//手动登陆成功为2，1未登陆
    Dialog login_dialog;
    /**
     * Values of Message.what; the string in msg.obj picks the branch inside each case.
     */
    public static final int SHOW_SUB = 1;
    public static final int SHOW_LOGIN = 2;
    public static final int SHOW_TOAST = 3;
    /**
     * Built as "ip|mac" only after the public IP lookup thread returns, so it is null if login is
     * tried before then.
     */
    String ip_mac;
    /**
     * Snapshot of the tapped row, filled by the adapter's click listener and read later by
     * genDanDialog and the order confirmations, after the asynchronous tick-time and login-state
     * steps.
     */
    String click_direction = "",click_inst_code,click_price,click_account,click_exchange = "",click_offset,click_open;
    int click_volume;
    int click_parent_id;
    String click_inst_name;
    String click_authkey = "";
    /**
     * Flat list of session boundary strings from getTickTime, read in start/end pairs, so an even
     * size of 4, 6, 8 or 10 means 2 to 5 sessions.
     */
    List<String> timeString = new ArrayList<String>();
    /**
     * Current time string from DateUtils.getTimess, captured when the tick-time response arrives
     * and compared against every session range.
     */
    String time = "";
    String times1 = "";
    String times2 = "";
    String times3 = "";
    String times4 = "";
    String times5 = "";
    /**
     * Button of the last tapped row; SubscribeReceiver restyles this one view when a trade result
     * is broadcast.
     */
    Button buttons;
    /**
     * One flag per session range, set to true when time falls inside that range; they are reset at
     * the start of every check.
     */
    boolean isNow1 = false;
    boolean isNow2 = false;
    boolean isNow3 = false;
    boolean isNow4 = false;
    boolean isNow5 = false;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment; the
     * background threads post here so that dialogs and toasts are shown from that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_SUB:
                    String subkeys = (String) msg.obj;
                    // "1" means getState reported the account as logged in, so the order dialog
                    // opens; "2" asks for a manual login first.
                    if (subkeys.equals("1")) {
                        genDanDialog(buttons);
                    } else if (subkeys.equals("2")) {
                        getLoginDialog();
                    }
                    break;
                case SHOW_LOGIN:
                    String logins = (String) msg.obj;
                    if (logins.equals("1")) {
                        getLoginDialog();
                    }
                    break;
                case SHOW_TOAST:
                    String toast = (String) msg.obj;
                    // Codes used by the login thread and getTickTime: "3" login succeeded, "1"
                    // cannot connect, "2" login refused, "4" show progress, "5" session times are
                    // ready for the trading-hours check.
                    if (toast.equals("3")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(getActivity(), "交易服务器登录成功");
                        // Persisting 2 makes later taps use the "shoudong_authkey" saved by the
                        // login thread instead of the list's "gd_auth_key".
                        isLogin = 2;
                        PrefUtils.putInt("isHandLogin",isLogin,getActivity());
                    } else if (toast.equals("1")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(getActivity(), "无法连接服务器");

                    } else if (toast.equals("2")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(getActivity(), "登录失败");

                    } else if (toast.equals("4")) {
                        mProgressDialog.show();
                    }else if (toast.equals("5")) {
                        // Reset first so a range matched for an earlier tap cannot carry over to
                        // this instrument.
                        isNow1 = isNow2 = isNow3 = isNow4 = isNow5 = false;
                        // Each boundary is cut to its first five characters and joined with the
                        // next one; for example, with 4 entries
                        // "09:00:00","10:15:00","10:30:00","11:30:00" this gives times1
                        // "09:00-10:15" and times2 "10:30-11:30". Ranges beyond the current size
                        // keep whatever strings an earlier tap left.
                        if (timeString.size() == 10) {
                            times1 = timeString.get(0).substring(0, 5) + "-" + timeString.get(1).substring(0, 5);
                            times2 = timeString.get(2).substring(0, 5) + "-" + timeString.get(3).substring(0, 5);
                            times3 = timeString.get(4).substring(0, 5) + "-" + timeString.get(5).substring(0, 5);
                            times4 = timeString.get(6).substring(0, 5) + "-" + timeString.get(7).substring(0, 5);
                            times5 = timeString.get(8).substring(0, 5) + "-" + timeString.get(9).substring(0, 5);
                        } else if (timeString.size() == 4) {
                            times1 = timeString.get(0).substring(0, 5) + "-" + timeString.get(1).substring(0, 5);
                            times2 = timeString.get(2).substring(0, 5) + "-" + timeString.get(3).substring(0, 5);
                        } else if (timeString.size() == 6) {
                            times1 = timeString.get(0).substring(0, 5) + "-" + timeString.get(1).substring(0, 5);
                            times2 = timeString.get(2).substring(0, 5) + "-" + timeString.get(3).substring(0, 5);
                            times3 = timeString.get(4).substring(0, 5) + "-" + timeString.get(5).substring(0, 5);
                        } else if (timeString.size() == 8) {
                            times1 = timeString.get(0).substring(0, 5) + "-" + timeString.get(1).substring(0, 5);
                            times2 = timeString.get(2).substring(0, 5) + "-" + timeString.get(3).substring(0, 5);
                            times3 = timeString.get(4).substring(0, 5) + "-" + timeString.get(5).substring(0, 5);
                            times4 = timeString.get(6).substring(0, 5) + "-" + timeString.get(7).substring(0, 5);
                        }
                        Log.e("times", time);
                        Log.e("times1", times1);
                        Log.e("times2", times2);
                        Log.e("times3", times3);
                        Log.e("times4", times4);
                        Log.e("times5", times5);
                        // Only ranges that were filled for this size are tested, so leftover
                        // times3..times5 from another instrument are never consulted; a size other
                        // than 4, 6, 8 or 10 leaves every flag false.
                        if (timeString.size() == 8) {
                            isNow1 = DateUtils.isInTime(times1, time);
                            isNow2 = DateUtils.isInTime(times2, time);
                            isNow3 = DateUtils.isInTime(times3, time);
                            isNow4 = DateUtils.isInTime(times4, time);
                        } else if (timeString.size() == 6) {
                            isNow1 = DateUtils.isInTime(times1, time);
                            isNow2 = DateUtils.isInTime(times2, time);
                            isNow3 = DateUtils.isInTime(times3, time);
                        } else if (timeString.size() == 10) {
                            isNow1 = DateUtils.isInTime(times1, time);
                            isNow2 = DateUtils.isInTime(times2, time);
                            isNow3 = DateUtils.isInTime(times3, time);
                            isNow4 = DateUtils.isInTime(times4, time);
                            isNow5 = DateUtils.isInTime(times5, time);
                        } else if (timeString.size() == 4) {
                            isNow1 = DateUtils.isInTime(times1, time);
                            isNow2 = DateUtils.isInTime(times2, time);
                        }
                        Log.e("isNow1", isNow1+"");
                        Log.e("isNow2", isNow2+"");
                        Log.e("isNow3", isNow3+"");
                        Log.e("isNow4", isNow4+"");
                        Log.e("isNow5", isNow5+"");
                        // getState makes a blocking socket round-trip, so it runs on a new thread
                        // and reports back through SHOW_SUB.
                        if (isNow1 || isNow2 || isNow3 || isNow4 || isNow5) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean login_status = getState(click_authkey);
                                    if (login_status) {
                                        Message msg = new Message();
                                        msg.what = SHOW_SUB;
                                        msg.obj = "1";//已登录
                                        mHandler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = SHOW_SUB;
                                        msg.obj = "2";//未登录
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            }).start();

                        } else {
                            // Reached when no range matches the current time, including when
                            // timeString has an unexpected size.
                            timeDialog();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Registered in initView and unregistered in onDestroy through the host activity, so both
     * calls must see the same activity.
     */
    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();

    //  初始化跟单框
    private void genDanDialog(Button buttons) {
        final Dialog dialog = new Dialog(getActivity(), R.style.head_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gendan, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //  设置显示动画
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        //  随软键盘调整大小
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams wl = window.getAttributes();
        //  设置宽高
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Reapplies the edited width and height so that MATCH_PARENT takes effect on the shown
        // window.
        dialog.onWindowAttributesChanged(wl); //  设置生效
        dialog.setCanceledOnTouchOutside(true);  //  设置点击Dialog外部任意区域关闭Dialog
        //  显示对话框
        dialog.show();
        //  跟单价格
        final EditText et_gendan_price = (EditText) view.findViewById(R.id.et_gendan_price);
        // The price is shown but locked, and it always comes from the tapped row's price.
        et_gendan_price.setText(click_price);
        et_gendan_price.setEnabled(false);
        //  购买多少手
        final EditText ed_buy_how_much = (EditText) view.findViewById(R.id.ed_buy_how_much);
        // Prefilled with the row's volume; the user may change the lot count before confirming.
        ed_buy_how_much.setText(click_volume + "");
        //  合约名称
        TextView tv_inst_name = (TextView) view.findViewById(R.id.tv_inst_name);
        tv_inst_name.setText(click_inst_name);
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
        final Button bt_shijia = (Button) view.findViewById(R.id.bt_shijia);
        // The select icon only reveals the market-price button, which in turn replaces the price
        // text and hides itself again.
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_shijia.setVisibility(View.VISIBLE);
            }
        });
        bt_shijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_gendan_price.setText("市价");
                bt_shijia.setVisibility(View.INVISIBLE);
            }
        });
        //点击确认
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the text parses as an int; the parsed value is thrown away, and
                // the trimmed string goes on to sendOrder, which parses it again.
                String num = ed_buy_how_much.getText().toString().trim();
                try {
                    Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    Toasty.info(getActivity(), "请输入正确的手数", Toast.LENGTH_SHORT).show();
                    return;
                }
                // click_direction holds "买" when the row's direction was "long", so buy rows go to
                // the buy confirmation and all others to the sell confirmation.
                if (click_direction.equals("买")) {
                    orderBuyConfirmation(num, click_price, click_inst_code, click_exchange, click_authkey, click_account, buttons, click_offset, click_open,click_parent_id);
                } else {
                    orderSellConfirmation(num, click_price, click_inst_code, click_exchange, click_authkey, click_account, buttons, click_offset, click_open,click_parent_id);
                }
                // This dialog closes as soon as the confirmation dialog is created; the order
                // itself is only sent from that second dialog.
                dialog.dismiss();
            }
        });
        //  点击取消
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //交易服务器连接
    private void getLoginDialog() {
        login_dialog = new Dialog(getActivity(), R.style.selectorDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hangqing_login_dialog, null);
        login_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = login_dialog.getWindow();
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER); //设置居中
        login_dialog.onWindowAttributesChanged(lParams);
        login_dialog.setCanceledOnTouchOutside(true);  //  设置点击Dialog外部任意区域关闭Dialog
        //  显示对话框
        login_dialog.show();
        //账户类型
        TextView ed_account_type = (TextView) view.findViewById(R.id.ed_account_type);
        ed_account_type.setText("中财期货_CTP(主席)");
        //账户
        EditText accountEditText = (EditText) view.findViewById(R.id.accountEditText);
        // account_id comes from getBindingList and is locked here, so the user can only enter the
        // password.
        accountEditText.setText(account_id);
        accountEditText.setSelection(accountEditText.getText().length());
        accountEditText.setEnabled(false);
        //密码
        final EditText passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
        iv_select.setVisibility(View.GONE);
        LinearLayout lin_change_pw = (LinearLayout) view.findViewById(R.id.lin_change_pw);
        lin_change_pw.setVisibility(View.GONE);
        final ImageView iv_password_gary = (ImageView) view.findViewById(R.id.iv_password_gary);
        final ImageView iv_password_green = (ImageView) view.findViewById(R.id.iv_password_green);
        //点击登录
        Button bt_td_login = (Button) view.findViewById(R.id.bt_td_login);
        bt_td_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole login exchange uses blocking socket calls on req, so it runs on its
                // own thread and reports each outcome to mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CommonTools.HideKeyboard(v);
                        password = passwordEditText.getText().toString().trim();
                        // An empty password does nothing at all: no progress dialog and no
                        // message.
                        if (!password.equals("")) {
                            Message msg = new Message();
                            msg.what = SHOW_TOAST;
                            msg.obj = "4";
                            mHandler.sendMessage(msg);
                            // getTdConnect returns a JSON array string whose element at index 1 is
                            // an object that holds authkey and subkey.
                            TdShiPanConnect tdFangZhenConnect = new TdShiPanConnect(req, messagePack, getActivity(), account_id, password, ip_mac, hash);
                            String td_result = tdFangZhenConnect.getTdConnect();
                            List<String> listString = JSON.parseArray(td_result, String.class);
                            try {
                                JSONObject jsonObject = new JSONObject(listString.get(1));
                                String authkey = jsonObject.getString("authkey");
                                // An empty authkey is reported as "cannot connect" through code
                                // "1".
                                if (authkey.equals("")) {
                                    Message msg2 = new Message();
                                    msg2.what = SHOW_TOAST;
                                    msg2.obj = "1";
                                    mHandler.sendMessage(msg2);
                                }
                                // Saved under "shoudong_authkey", which the row click handler uses
                                // once "isHandLogin" is no longer 1.
                                PrefUtils.putString("shoudong_authkey", authkey, getActivity());
                                subkeys = jsonObject.getString("subkey");
                                Log.e("subkey", subkeys);
                                // Subscribes the sub socket with the subkey returned by the login,
                                // so trade results can reach the app.
                                Subscribe subscribes = new Subscribe(sub, subkeys, messagePack, getActivity());
                                subscribes.getSubscribe();
                                LoginStatus loginStatus = new LoginStatus(getActivity(), req, messagePack, authkey);
                                // Status JSON holds two flags: both false maps to "1", connected
                                // but not logged in maps to "2", and both true maps to "3" and
                                // closes the dialog. Logged in but not connected sends no message,
                                // so the progress dialog stays up.
                                String data = loginStatus.getLoginStatus();
                                JSONObject jSONObject = new JSONObject(data);
                                boolean login_Status = jSONObject.getBoolean("loginStatus");
                                boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                                if (login_Status == false && connectionStatus == false) {
                                    Message msg1 = new Message();
                                    msg1.what = SHOW_TOAST;
                                    msg1.obj = "1";
                                    mHandler.sendMessage(msg1);
                                }
                                if (connectionStatus == true && login_Status == false) {
                                    Message msg2 = new Message();
                                    msg2.what = SHOW_TOAST;
                                    msg2.obj = "2";
                                    mHandler.sendMessage(msg2);
                                }
                                if (login_Status == true && connectionStatus == true) {
                                    Message msg3 = new Message();
                                    msg3.what = SHOW_TOAST;
                                    msg3.obj = "3";
                                    mHandler.sendMessage(msg3);
                                    login_dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });
        //当输入框有改变时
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gendanliangs;
    }

    @Override
    protected void initView() {
        //连接服务器
        messagePack = new MessagePack();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Socket setup runs off the main thread, so req and sub can still be null right
                // after initView.
                req = MyApp.getInstance().initShiPanZhenReqZMQ();
                sub = MyApp.getInstance().initShiPanZhenSubZMQ();
            }
        }).start();
        //获取MAC
        mac = CommonTools.getMac(getActivity());
        //获取公网IP
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = CommonTools.getNetIp();
                ip_mac = ip + "|" + mac;
            }
        }).start();
        token = PrefUtils.getString("Token", "", getActivity());
        // A missing user id reads as 0, so the hash is then the MD5 of the token followed by "0".
        int user_id = PrefUtils.getInt("User_id", 0, getActivity());
        hash = MD5.md5(token + user_id);
        rv_gendan = (RecyclerView) findView(R.id.rv_gendan);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        // Back dismisses the progress dialog, but touching outside it does not.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        lin_gendan = (LinearLayout) findView(R.id.lin_gendan);
        root_layout = (LinearLayout) findView(R.id.root_layout);
        headerView = (BaseHeaderView) findView(R.id.header);
        footerView = (BaseFooterView) findView(R.id.footer);
        headerView.setOnRefreshListener(GeniusFansTwoFragment.this);
        footerView.setOnLoadListener(GeniusFansTwoFragment.this);
        mAdapter = new GenDansTwoAdapter(getActivity(), mList);
        rv_gendan.setAdapter(mAdapter);
        // Must stay paired with relaseRegisterSubscribeReceiver in onDestroy, or the receiver
        // would outlive the fragment.
        registerSubscribeBoradcastReceiver();

    }

    @Override
    protected void initData() {
        getMyTrader(page);
        getBindingList();
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        page++;
        getMyTrader(page);
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        mList.clear();
        getMyTrader(page);
        headerView.stopRefresh();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches one page of orders and appends them to mList; the page parameter shadows the field.
     * With no network it shows a snackbar and sends no request.
     */
    private void getMyTrader(int page) {
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_gendan, "网络错误,请检查网络", "设置");
        } else {
            mProgressDialog.show();
            // The access token travels in the query string; the logged URL leaves it out.
            String url = Constant.SERVER_URL + "/v1/trader/order?access-token=" + token + "&page=" + page;
            Log.e("url", Constant.SERVER_URL + "/v1/trader/order?page=" + page);
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("我跟牛人手动列表=", result);
                    mProgressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On success, data holds auth_key and an orders array; each element
                        // combines three objects: "order" (status, parent_id, authKey),
                        // "trader_order" (the trade details) and "trader_profile" (avatar and
                        // nickname).
                        if (jsonObject.getBoolean("success")) {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            String auth_key = jsonObject1.getString("auth_key");
                            // Saved as "gd_auth_key", the key the click handler uses while
                            // "isHandLogin" is still 1.
                            PrefUtils.putString("gd_auth_key", auth_key, getActivity());
                            String orders = jsonObject1.getString("orders");
                            JSONArray jsonArray = new JSONArray(orders);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                OrdersBean ordersBean = new OrdersBean();
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                String order = jsonObject2.getString("order");
                                JSONObject jsonObject6 = new JSONObject(order);
                                // This status drives the row button: 1 followed, 0 entrusted, 2
                                // cancelled, 3 expired, anything else not yet followed.
                                int status = jsonObject6.getInt("status");
                                int parent_id = jsonObject6.getInt("parent_id");
                                ordersBean.setParent_id(parent_id);
                                ordersBean.setStatus(status);
                                String authKey = jsonObject6.getString("authKey");
                                ordersBean.setAuthKey(authKey);

                                String trader_order = jsonObject2.getString("trader_order");
                                JSONObject jsonObject3 = new JSONObject(trader_order);
                                int trader_status = jsonObject3.getInt("status");
                                ordersBean.setTrader_status(trader_status);
                                int id = jsonObject3.getInt("id");
                                ordersBean.setId(id);
                                String accountID = jsonObject3.getString("accountID");
                                ordersBean.setAccountID(accountID);
                                String symbol = jsonObject3.getString("symbol");
                                ordersBean.setSymbol(symbol);
                                String exchange = jsonObject3.getString("exchange");
                                ordersBean.setExchange(exchange);
                                String price = jsonObject3.getString("price");
                                ordersBean.setPrice(price);
                                int volume = jsonObject3.getInt("volume");
                                ordersBean.setVolume(volume);
                                String direction = jsonObject3.getString("direction");
                                ordersBean.setDirection(direction);
                                String offset = jsonObject3.getString("offset");
                                ordersBean.setOffset(offset);
                                // created_at is in seconds; the adapter multiplies it by 1000
                                // before formatting.
                                long created_at = jsonObject3.getLong("created_at");
                                ordersBean.setCreated_at(created_at);

                                String profile = jsonObject2.getString("trader_profile");
                                JSONObject jsonObject4 = new JSONObject(profile);
                                String avatar_path = jsonObject4.getString("avatar_path");
                                ordersBean.setAvatar_path(avatar_path);
                                String avatar_base_url = jsonObject4.getString("avatar_base_url");
                                ordersBean.setAvatar_base_url(avatar_base_url);
                                String nickname = jsonObject4.getString("nickname");
                                ordersBean.setNickname(nickname);
                                // Rows are appended, so later pages accumulate under earlier ones;
                                // the adapter is notified after every row.
                                mList.add(ordersBean);
                                mAdapter.notifyDataSetChanged();
                                // The root_layout view is hidden once any row exists; nothing in
                                // this class shows it again.
                                if (mList.size()>0){
                                    root_layout.setVisibility(View.GONE);
                                }
                                Log.e("mList",""+mList.size());
                            }
                        } else {
                            try {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                // A 401 status in the failure payload means the account was signed
                                // in on another device, so the user is sent back to login.
                                int status = jsonObject1.getInt("status");
                                if (status == 401) {
                                    loginOffDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error or cancel, so the progress dialog is
                    // dismissed on every path.
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Binds each OrdersBean to a row and turns a button tap into the tick-time check; mDataList is
     * the fragment's mList.
     */
    public class GenDansTwoAdapter extends RecyclerView.Adapter<GenDansTwoAdapter.ViewHolder> {
        private Context mContext;
        ProgressDialog mProgressDialog;
        List<OrdersBean> mDataList;
        /**
         * Scratch values shared by every bind call and overwritten for each position, so they only
         * hold data for the row being bound.
         */
        String direction = "";
        String open = "";
        String inst_name;
        String inst_code;
        String price;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public GenDansTwoAdapter(Context mContext, List<OrdersBean> mDataList) {
            this.mContext = mContext;
            this.mDataList = mDataList;
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("正在加载……");
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gendan_two_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Avatar URL is base URL, "/" and path, cropped to a circle; the default head image is
            // shown while loading and on error.
            String head_url = mDataList.get(position).getAvatar_base_url() + "/" + mDataList.get(position).getAvatar_path();
            Glide.with(mContext).load(head_url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).bitmapTransform(new CropCircleTransformation(mContext)).crossFade(1000).into(holder.iv_head);
            holder.tv_nick.setText(mDataList.get(position).getNickname());
            if (mDataList.get(position).getOffset().equals("open")) {
                open = "开";
            } else {
                open = "平";
            }
            Log.e("dddd==",mDataList.get(position).getDirection() + "    " +position);
            if (mDataList.get(position).getDirection().equals("long")) {
                direction = "买";
            } else {
                direction = "卖";
            }
            inst_name = "";
            // Linear scan of the instrument list; the last matching entry wins, and the name stays
            // empty when the symbol is not listed.
            for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                if (mDataList.get(position).getSymbol().equals(((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentID())) {
                    inst_name = ((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentName();
                }
            }
            String str = CommonTools.RegexMatches4(inst_name);
            inst_code = mDataList.get(position).getSymbol();
            price = mDataList.get(position).getPrice();

            // Converts seconds to milliseconds for SimpleDateFormat; for example 60 becomes 60000.
            long stamptime = mDataList.get(position).getCreated_at() * 1000L;
            String date = sdf.format(stamptime);

            // Any stored "trader" value other than exactly "[]" disables every row button,
            // including the default "" when the key is missing; the button text and details are
            // then not set here.
            if(!PrefUtils.getString("trader","",mContext).equals("[]")){
                holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                holder.bt_gendan_state.setEnabled(false);
            }else {
                // Only a followed row (status 1) shows price, direction, lots and instrument;
                // other statuses mask the details with "****", and only the fallback status leaves
                // the button enabled.
                if (mDataList.get(position).getStatus() == 1) {
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    holder.bt_gendan_state.setText("已跟");
                    holder.bt_gendan_state.setEnabled(false);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以" + price + direction + open + mDataList.get(position).getVolume() + "手" + str + inst_code);
                } else if (mDataList.get(position).getStatus() == 0) {
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    holder.bt_gendan_state.setText("已委托");
                    holder.bt_gendan_state.setEnabled(false);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****");
                } else if (mDataList.get(position).getStatus() == 2) {
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    holder.bt_gendan_state.setText("已撤单");
                    holder.bt_gendan_state.setEnabled(false);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****");
                } else if (mDataList.get(position).getStatus() == 3) {
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    holder.bt_gendan_state.setText("已过期");
                    holder.bt_gendan_state.setEnabled(false);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****");
                } else {
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gendan_red_style);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.bt_gendan_state.setText("未跟");
                    holder.bt_gendan_state.setEnabled(true);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****");
                }
            }

            holder.bt_gendan_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_inst_name = "";
                    // Picks the session key: while "isHandLogin" is 1 (the default) the list's
                    // "gd_auth_key" is used, otherwise the key saved by manual login.
                    String authkey = PrefUtils.getString("shoudong_authkey","",getActivity());
                    String auth_key = PrefUtils.getString("gd_auth_key", "", getActivity());
                    int isLogin = PrefUtils.getInt("isHandLogin",1,getActivity());
                    if (isLogin ==1){
                        click_authkey = auth_key;
                    }else {
                        click_authkey = authkey;
                    }
                    // Remembered so that the broadcast receiver can restyle this button when the
                    // trade result arrives.
                    buttons = holder.bt_gendan_state;
                    click_price = mDataList.get(position).getPrice();
                    if (mDataList.get(position).getDirection().equals("long")) {
                        click_direction = "买";
                    } else {
                        click_direction = "卖";
                    }
                    if (mDataList.get(position).getOffset().equals("open")) {
                        click_open = "开";
                    } else {
                        click_open = "平";
                    }
                    // Also fills click_exchange, which sendOrder sends as the exchange id; the
                    // last matching entry wins.
                    for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                        if (((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentID().equals(mDataList.get(position).getSymbol())) {
                            click_inst_name = ((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentName();
                            click_exchange = ((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getExchangeID();
                        }
                    }
                    click_offset = mDataList.get(position).getOffset();
                    click_inst_code = mDataList.get(position).getSymbol();
                    click_account = mDataList.get(position).getAccountID();
                    click_volume = mDataList.get(position).getVolume();
                    click_parent_id = mDataList.get(position).getParent_id();
                    // Starts the chain: tick-time response, then handler code "5" for the hours
                    // check, then the login check, then the order dialog.
                    getTickTime(mDataList.get(position).getSymbol());
                }
            });

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_head;
            private TextView tv_nick;
            private TextView tv_context;
            private Button bt_gendan_state;

            public ViewHolder(View convertView) {
                super(convertView);
                iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
                tv_context = (TextView) convertView.findViewById(R.id.tv_context);
                bt_gendan_state = (Button) convertView.findViewById(R.id.bt_gendan_state);
            }

        }
    }

    /**
     * Single-button notice shown when the server returns 401; confirming opens LoginActivity and
     * finishes the host activity.
     */
    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(getActivity());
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
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Fetches trading session times, picks the ones that apply to this instrument, fills
     * timeString and posts code "5". An error or an unsuccessful response ends the chain without
     * any message.
     */
    private void getTickTime(final String instcode) {
        String url = Constant.SERVER_URL + "/v1/quote/tick-time";
        Log.e("url", url);
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                // Keeps only the letters and upper-cases them; for example "rb1805" gives "RB".
                String letter = instcode.replaceAll("[^a-z^A-Z]", "").toUpperCase();//只保留字母并转换大写
                Log.e("letter", letter);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        time = DateUtils.getTimess();
                        String data = jsonObject.getString("data");
                        Map<String, Object> jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(data);
                        Object object = null;
                        Object object1 = null;
                        // Two-step, case-insensitive lookup: the letter code maps to a value, and
                        // that value is itself the key of the entry holding the session array.
                        for (String key : jsonStrToMap.keySet()) {
                            if (letter.equals(key.toUpperCase())) {
                                object = jsonStrToMap.get(key);
                                Log.e("object", object.toString());
                            }
                        }
                        for (String key : jsonStrToMap.keySet()) {
                            if (object.toString().toUpperCase().equals(key.toUpperCase())) {
                                object1 = jsonStrToMap.get(key);
                                Log.e("object1", object1.toString());
                            }
                        }
                        // Element 0 of the session array is skipped; each later element is an
                        // array of [start, end] arrays. For example [x,
                        // [["09:00:00","10:15:00"],["10:30:00","11:30:00"]]] flattens to 4
                        // entries.
                        List<String> listString = JSON.parseArray(object1.toString(), String.class);
                        // Cleared before filling so sessions from an earlier instrument don't add
                        // to this one.
                        timeString.clear();
                        for (int i = 1; i < listString.size(); i++) {
                            List<String> listStrings = JSON.parseArray(listString.get(i), String.class);
                            for (int k = 0; k < listStrings.size(); k++) {
                                List<String> listStringss = JSON.parseArray(listStrings.get(k), String.class);
                                for (int j = 0; j < listStringss.size(); j++) {
                                    String times = listStringss.get(j);
                                    timeString.add(times);
                                }
                            }
                        }
                        Message msg3 = new Message();
                        msg3.what = SHOW_TOAST;
                        msg3.obj = "5";
                        mHandler.sendMessage(msg3);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Single-button notice shown when the current time falls in none of the instrument's sessions.
     */
    private void timeDialog() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .content("禁止跟单")
                .title("当前非交易时间")
                .style(1)
                .btnNum(1)
                .btnText("确定")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Buy confirmation: on confirm it spends the "Money" balance if it is above 10 (deducting 10),
     * otherwise "Gala_Money" if it is above 20 (deducting 20), otherwise shows a toast and sends
     * nothing.
     */
    private void orderBuyConfirmation(final String num, final String price, final String instrumentID, final String exchange, final String authkey, final String account, final Button buttons, final String offset, final String open,final int parent_id) {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .title("确认要下单吗？")
                .content(instrumentID + ",买" + open + ",价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //点击取消
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //点击确定
                        String money = PrefUtils.getString("Money", "", getActivity());
                        double m = Double.parseDouble(money);
                        String gala_money = PrefUtils.getString("Gala_Money", "", getActivity());
                        double g_m = Double.parseDouble(gala_money);
                        if (m > 10.0) {
                            // For example, a stored "15" becomes "5.0", since the new balance is
                            // written back as a double string.
                            String s_m = String.valueOf(m - 10.0);
                            PrefUtils.putString("Money", s_m, getActivity());
                            // 发单
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    buy_sell = 1;
                                    sendOrder(1, num, price, instrumentID, exchange, authkey, account, buttons, offset,parent_id);
                                }
                            }).start();
                        } else if (g_m > 20.0) {
                            String s_g_m = String.valueOf(g_m - 20);
                            PrefUtils.putString("Gala_Money", s_g_m, getActivity());
                            // 发单
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    buy_sell = 1;
                                    sendOrder(1, num, price, instrumentID, exchange, authkey, account, buttons, offset,parent_id);
                                }
                            }).start();
                        } else {
                            Toasty.info(getActivity(), "您的吉豆和喜豆数量不够，无法跟单", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Sell twin of orderBuyConfirmation with the same balance rules; the only difference is type
     * 2, which sendOrder sends as direction "short".
     */
    private void orderSellConfirmation(final String num, final String price, final String instrumentID, final String exchange, final String authkey, final String account, final Button buttons, final String offset, final String open,final int parent_id) {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .title("确认要下单吗？")
                .content(instrumentID + ",卖" + open + ",价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //点击取消
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        //点击确定
                        String money = PrefUtils.getString("Money", "", getActivity());
                        double m = Double.parseDouble(money);
                        String gala_money = PrefUtils.getString("Gala_Money", "", getActivity());
                        double g_m = Double.parseDouble(gala_money);
                        if (m > 10.0) {
                            String s_m = String.valueOf(m - 10.0);
                            PrefUtils.putString("Money", s_m, getActivity());
                            // 发单
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    buy_sell = 1;
                                    sendOrder(2, num, price, instrumentID, exchange, authkey, account, buttons, offset,parent_id);
                                }
                            }).start();
                        } else if (g_m > 20.0) {
                            String s_g_m = String.valueOf(g_m - 20);
                            PrefUtils.putString("Gala_Money", s_g_m, getActivity());
                            // 发单
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    buy_sell = 1;
                                    sendOrder(2, num, price, instrumentID, exchange, authkey, account, buttons, offset,parent_id);
                                }
                            }).start();
                        } else {
                            Toasty.info(getActivity(), "您的吉豆和喜豆数量不够，无法跟单", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Packs the order into an OrderEntity named "sendOrder", whose map1 holds the fields and whose
     * c_map is empty, and sends it over req as MessagePack. Both price and num must parse as
     * numbers, and ip and mac come from initView.
     */
    private void sendOrder(int type, String num, String price, String instrumentID, String exchange, String authkey, String account,Button buttons,String offset,int parent_id) {
        double p = Double.parseDouble(price);
        int n = Integer.parseInt(num);
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("sendOrder");
        DateType dateType = new DateType();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("authkey", authkey);
        map1.put("instrumentid", instrumentID);
        map1.put("exchangeid", exchange);
        map1.put("pricetype", "limit order");
        if (type == 1) {
            map1.put("direction", "long");
        } else {
            map1.put("direction", "short");
        }
        map1.put("offset", offset);
        // parent_id from the copied order goes out as follow_id, linking the new order to the one
        // being copied.
        map1.put("follow_id",parent_id);
        map1.put("volume", n);
        map1.put("price", p);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);
        Map<String, Object> c_map = new HashMap<>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            // Decodes the bytes just written, only to log them; it has no effect on what is sent.
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            // A request socket must alternate send and receive, so the reply is always read, even
            // though its content is ignored; skipping recv would block the next send on req.
            req.send(outbytes);
            req.recv();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        relaseRegisterSubscribeReceiver();
    }

    /**
     * Finds the account that is both active (active 1) and main (is_main 1); the last such entry
     * wins, and account_id stays null if none matches or the request fails.
     */
    private void getBindingList() {
        String url = Constant.SERVER_URL + "/v1/trader/ship?access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("主账号", result);
                FirmBindBean firmBindBean = (FirmBindBean) GsonUtil.convertJson2Object(result, FirmBindBean.class, 65537);
                if (firmBindBean.isSuccess()) {
                    for (int i = 0; i < firmBindBean.getData().size(); i++) {
                        if (((FirmBindBean.Data) firmBindBean.getData().get(i)).getActive() == 1 && ((FirmBindBean.Data) firmBindBean.getData().get(i)).getIs_main() == 1) {
                            account_id = ((FirmBindBean.Data) firmBindBean.getData().get(i)).getAccount_id();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    //获取登陆状态
    public boolean getState(String authkey) {
        boolean login_Status = false;
        LoginStatus loginStatus;
        try {
            loginStatus = new LoginStatus(getActivity(), req, messagePack, authkey);
            String data = loginStatus.getLoginStatus();
            JSONObject jSONObject = new JSONObject(data);
            login_Status = jSONObject.getBoolean("loginStatus");
            subkeys = jSONObject.getString("subkey");
            Subscribe subscribes = new Subscribe(sub, subkeys, messagePack, getActivity());
            subscribes.getSubscribe();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login_Status;
    }

    //注册广播监听，具体实现见下面
    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subscribe");
        getActivity().registerReceiver(subscribeReceiver, intentFilter);
    }

    //注销广播监听
    private void relaseRegisterSubscribeReceiver() {
        getActivity().unregisterReceiver(subscribeReceiver);
    }

    //实现广播监听订阅{下单结果，委托结果，撤单结果}返回结果
    private class SubscribeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("Subscribe");
            if (data.equals("jiaoyi_success")) {
                buttons.setBackgroundResource(R.drawable.gray_gendan);
                buttons.setTextColor(getActivity().getResources().getColor(R.color.textColor));
                buttons.setText("已跟");
                buttons.setEnabled(false);
            } else if (data.equals("weituo_success")) {
                buttons.setBackgroundResource(R.drawable.gray_gendan);
                buttons.setTextColor(getActivity().getResources().getColor(R.color.textColor));
                buttons.setText("已委托");
                buttons.setEnabled(false);
            } else if (data.equals("chedan_success")) {
                buttons.setBackgroundResource(R.drawable.gray_gendan);
                buttons.setTextColor(getActivity().getResources().getColor(R.color.textColor));
                buttons.setText("已撤单");
                buttons.setEnabled(false);
            }

        }
    }
}
