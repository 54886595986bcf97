/*
 * Binds a trading account to the signed-in user in two stages. The first stage is a login to a
 * trading gateway over ZeroMQ with MessagePack-encoded requests; the second is HTTP calls to the
 * app server. A bind click checks the three inputs and runs getLogin on a worker thread. getLogin
 * connects, reads an authkey and subkey, starts a Subscribe on the sub socket and checks login
 * status, reporting each outcome to the UI thread as a SHOW_S_OR_F code through handler. Code "1"
 * sends the server bind POST, whose reply in onCompleted triggers an account-check POST; success
 * there closes the screen, and gateway errors pushed as "subscribe" broadcasts are logged through
 * SHOW_SUB.
 */
package com.jallerio.activity;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.BrokenIdBean;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.network.NewXutils;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.LoginStatus;
import com.jallerio.wight.Subscribe;
import com.jallerio.wight.SuccessToast;
import com.jallerio.wight.TdFangZhenConnect;
import com.jallerio.wight.TdShiPanConnect;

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

@ContentView(R.layout.activity_add_account)
public class AddAccountActivity extends SwipeBackActivity {

    @ViewInject(R.id.lin_add_account)
    LinearLayout lin_add_account;
    @ViewInject(R.id.bt_firm_binding)
    Button bt_firm_binding;
    /**
     * Its text is set only from the popup list, and getLogin compares it with "仿真盘" while
     * getFirmBindAccount looks it up by name in mList.
     */
    @ViewInject(R.id.et_company)
    TextView et_company;
    @ViewInject(R.id.iv_broken_id)
    ImageView iv_broken_id;
    @ViewInject(R.id.et_account)
    EditText et_account;
    @ViewInject(R.id.et_password)
    EditText et_password;
    /**
     * Decides the is_main body parameter of the bind POST: "1" when checked, an empty string
     * otherwise.
     */
    @ViewInject(R.id.checkbox)
    CheckBox checkbox;
    @ViewInject(R.id.bt_del)
    Button bt_del;
    /**
     * Names offered in the company popup. Each one needs a BrokenIdBean with the same name in
     * mList, or the bind POST goes out without a broken_id parameter.
     */
    String[] abs = {"中财期货"};
    PopupWindow popupWindow;

    /**
     * company, account and password are rewritten from the inputs by the UI thread and by the
     * getLogin worker thread alike.
     */
    String company;
    String account;
    String password;
    /**
     * Access token appended as the access-token query parameter on every server URL built here.
     */
    String token;
    /**
     * Read with a default of 0 when no id is stored.
     */
    int user_id;
    /**
     * MD5 of the token and user id joined as text, e.g. token "abc" and id 7 hash the string
     * "abc7"; it is handed to the gateway connect objects.
     */
    String hash;
    /**
     * Overwritten on each getLogin. The delayed getAccount thread reads this field when it wakes,
     * so it uses whatever value is current at that moment.
     */
    String authkey = "";
    String ip;
    String mac;
    MessagePack messagePack;
    /**
     * Pairs each display name with its broker code; onCreate fills it with a single entry.
     */
    List<BrokenIdBean> mList = new ArrayList<>();
    /**
     * sub and req are taken from MyApp for the chosen branch and replaced on every getLogin.
     */
    ZMQ.Socket sub;
    /** The last login's subscription: the one that handles the pushes. */
    Subscribe subscribe;
    ZMQ.Socket req;
    /**
     * Set as "ip|mac" by the thread started in onCreate; it is null until that thread has
     * finished, and getLogin passes it on as it is.
     */
    String ip_mac;

    /*登录结果*/
    public static final int SHOW_S_OR_F = 0x1;
    /*订阅错误信息*/
    public static final int SHOW_SUB = 0x2;
    /*连接状态*/
    public static final int SHOW_CONNECT = 0x3;

    /**
     * Built with no Looper argument, so it runs on the thread that constructs the activity, the
     * main thread; worker threads post here to reach views and the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // SHOW_S_OR_F codes: "1" both gateway flags true, "2" server unreachable, "3" exactly
            // one flag true, "4" show the progress dialog.
            switch (msg.what) {
                case SHOW_S_OR_F:
                    String toast = (String) msg.obj;
                    // Re-reads the three inputs and starts the server bind; the progress dialog
                    // stays up until onCompleted dismisses it.
                    if (toast.equals("1")) {
                        company = et_company.getText().toString().trim();
                        account = et_account.getText().toString().trim();
                        password = et_password.getText().toString().trim();
                        getFirmBindAccount(company, account, password);
                    } else if (toast.equals("2")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(AddAccountActivity.this, "无法连接服务器");
                    } else if (toast.equals("3")) {
                        mProgressDialog.dismiss();
                        SuccessToast.showToast(AddAccountActivity.this, "账号验证失败");
                    } else if (toast.equals("4")) {
                        mProgressDialog.show();
                    }

                    break;
                // Looks for the key "eError.<subkey>", e.g. subkey "s1" gives "eError.s1". The
                // subkey comes from the preference saved by the latest getLogin, and keys for
                // other subkeys are ignored.
                case SHOW_SUB:

                    String sb = (String) msg.obj;
                    String subkeys = PrefUtils.getString("subkey", "", AddAccountActivity.this);
                    Map<String, Object> jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(sb);
                    String eError = "eError" + "." + subkeys;
                    for (String k : jsonStrToMap.keySet()) {
                        if (k.equals(eError)) {
                            try {
                                // The matching value must itself be JSON text holding errorMsg;
                                // otherwise only a stack trace is printed and nothing is shown.
                                JSONObject jsonObject = new JSONObject(jsonStrToMap.get(k).toString());
                                String errorMsg = jsonObject.getString("errorMsg");
                                Log.e("errorMsg", errorMsg);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Carries the stored "tdConnect" preference. Only the value "1" shows the error
                // and dismisses the dialog; any other value, including empty, is ignored.
                case SHOW_CONNECT:
                    String sb3 = (String) msg.obj;
                    if(sb3.equals("1")){
                        SuccessToast.showToast(AddAccountActivity.this,"无法连接服务器");
                        mProgressDialog.dismiss();
                    }

                    break;

            }
        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy, once per activity instance.
     */
    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = PrefUtils.getString("Token", "", AddAccountActivity.this);
        user_id = PrefUtils.getInt("User_id", 0, this);
        hash = MD5.md5(token + user_id);
        messagePack = new MessagePack();
        initToolbar();
        // Paired with the unregister call in onDestroy; the two must stay matched, since
        // unregistering a receiver that was never registered throws.
        registerSubscribeBoradcastReceiver();

        bt_firm_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFirmBinding();
            }
        });

        // The MAC is read here on the UI thread, while the IP lookup below runs on its own thread;
        // a bind started before it finishes sees ip and ip_mac as null.
        mac = CommonTools.getMac(this);
        new Thread(new Runnable() {
            @Override
            public void run() {

                ip = CommonTools.getNetIp();
                ip_mac = ip + "|" + mac;

            }
        }).start();

        bt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelAccount();
            }
        });

        et_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSectleBrokenId(v);
            }
        });

        iv_broken_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSectleBrokenId(v);
            }
        });
        // The only broker entry. Its name equals the single abs entry, which lets
        // getFirmBindAccount find code "0155" for a popup pick.
        BrokenIdBean brokenIdBean = new BrokenIdBean();
        brokenIdBean.setName("中财期货");
        brokenIdBean.setBorken_id("0155");

        mList.add(brokenIdBean);
    }

    /**
     * Shows a drop-down under whichever view was tapped, as wide as et_company. It is focusable
     * and outside-touchable so a tap elsewhere closes it, and the touch interceptor returns false
     * so touches reach the list. A pick writes abs[position] into et_company and closes the popup.
     */
    private void getSectleBrokenId(View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.listview, null);
        popupWindow = new PopupWindow(contentView);

        popupWindow.setWidth(et_company.getWidth());
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.gainsboro));
        popupWindow.showAsDropDown(view);

        ListView lv_qihuo = (ListView) contentView.findViewById(R.id.lv_qihuo);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, abs);
        lv_qihuo.setAdapter(mAdapter);
        lv_qihuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                et_company.setText(abs[position]);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sends an HTTP DELETE for the account typed in et_account; the reply is only logged, and
     * errors, cancels and completion are not handled.
     */
    private void getDelAccount() {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_add_account, "网络错误,请检查网络", "设置");
        } else {
            String url = Constant.SERVER_URL + "/v1/trader/ship/" + et_account.getText().toString().trim() + "?access-token=" + token;
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("解绑接口", result);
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

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("绑定账号");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * If any of the three trimmed inputs is empty, nothing happens and no message is shown.
     * getLogin waits on socket round trips, so each click starts a new thread, and two quick
     * clicks run two logins over the same fields.
     */
    private void getFirmBinding() {
        company = et_company.getText().toString().trim();
        account = et_account.getText().toString().trim();
        password = et_password.getText().toString().trim();
        if (!company.isEmpty() && !account.isEmpty() && !password.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLogin();
                }
            }).start();
        }
    }


    /**
     * Runs on the UI thread from the "1" code. broken_id is added once for each mList entry whose
     * name equals company, so with one entry it is added at most once. The label passed to
     * sendPostToServer is the string onCompleted matches on.
     */
    private void getFirmBindAccount(String company, String account, String password) {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_add_account, "网络错误,请检查网络", "设置");
        } else {
            String url = Constant.SERVER_URL + "/v1/trader/ship?access-token=" + token;
            RequestParams params = new RequestParams(url);
            for (int i = 0; i < mList.size(); i++) {
                if (company.equals(mList.get(i).getName())) {
                    params.addBodyParameter("broken_id", mList.get(i).getBorken_id());
                }
            }
            params.addBodyParameter("account_id", account);
            params.addBodyParameter("password", password);
            params.addBodyParameter("ip", ip);
            params.addBodyParameter("mac", mac);
            if (checkbox.isChecked()) {
                params.addBodyParameter("is_main", "1");
            } else {
                params.addBodyParameter("is_main", "");
            }
            NewXutils newXutils = new NewXutils();
            newXutils.sendPostToServer(params, this, "绑定账号接口");
        }
    }

    /**
     * POSTs with no body to account-check/<account>, with the account re-read from the input. It
     * is called from the worker thread that onCompleted starts after a successful bind.
     */
    private void getLoginValidation() {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_add_account, "网络错误,请检查网络", "设置");
        } else {
            account = et_account.getText().toString().trim();
            String url = Constant.SERVER_URL + "/v1/trader/account-check/" + account + "?access-token=" + token;
            RequestParams params = new RequestParams(url);
            NewXutils newXutils = new NewXutils();
            newXutils.sendPostToServer(params, this, "验证账号接口");
        }
    }

    /**
     * Routes server replies by label. A failed request shows a snackbar; otherwise the reply JSON
     * must have a boolean success, or the JSONException is only printed and the user sees nothing.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The dialog is dismissed before routing, so every reply, including a failed one, ends the
        // wait indicator.
        if (!isSuccess) {
            Snackbar.make(lin_add_account, "无法连接服务器", Snackbar.LENGTH_SHORT).show();
        } else if (api.equals("绑定账号接口")) {
            Log.e("绑定账号接口", result);
            try {
                JSONObject jSONObject = new JSONObject(result);
                boolean success = jSONObject.getBoolean("success");
                if (success) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getLoginValidation();
                        }
                    }).start();
                } else {
                    // On bind failure data is a nested JSON string. The exact message "This
                    // account is exist." shows the already-bound toast, and any other message
                    // shows the generic failure.
                    String data = jSONObject.getString("data");
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.getString("message");
                    if (message.equals("This account is exist.")) {
                        Toasty.error(this, "该账号已被绑定", Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.error(this, "账号绑定失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else if (api.equals("验证账号接口")) {
            Log.e("验证账号接口", result);
            try {
                JSONObject jSONObject = new JSONObject(result);
                boolean success = jSONObject.getBoolean("success");
                // A passing account check is the last step: the success toast is shown and the
                // activity finishes.
                if (success) {
                    Toasty.success(this, "账号绑定成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toasty.error(this, "账号或密码错误", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs on a worker thread. It posts "4" first so the dialog shows while the blocking gateway
     * calls run.
     */
    private void getLogin() {
        Message msg = new Message();
        msg.what = SHOW_S_OR_F;
        msg.obj = "4";
        handler.sendMessage(msg);
        company = et_company.getText().toString().trim();
        account = et_account.getText().toString().trim();
        password = et_password.getText().toString().trim();

        // Only the exact text "仿真盘" takes the FangZhen sockets and connect class; every other
        // value, including the popup's entry, takes the ShiPan branch below.
        if (company.equals("仿真盘")) {
            req = MyApp.getInstance().initFangZhenReqBindZMQ();
            sub = MyApp.getInstance().initFangZhenSubBindZMQ();
            TdFangZhenConnect tdFangZhenConnect = new TdFangZhenConnect(req, messagePack, this, account, password, ip_mac, hash);

            // The preference is read before getTdConnect runs, so SHOW_CONNECT reports whatever
            // value was stored earlier.
            String tdConnect = PrefUtils.getString("tdConnect", "", AddAccountActivity.this);
            Message msg3 = new Message();
            msg3.what = SHOW_CONNECT;
            msg3.obj = tdConnect;
            handler.sendMessage(msg3);

            String td_result = tdFangZhenConnect.getTdConnect();

            // The connect reply must be a JSON array of strings whose element at index 1 is a JSON
            // object holding authkey and subkey.
            List<String> listString = JSON.parseArray(td_result, String.class);
            try {
                JSONObject jsonObject = new JSONObject(listString.get(1));
                authkey = jsonObject.getString("authkey");
                // An empty authkey posts "2", but the steps below still run with it.
                if(authkey.equals("")){
                    Message msg2 = new Message();
                    msg2.what = SHOW_S_OR_F;
                    msg2.obj = "2";
                    handler.sendMessage(msg2);
                }
                String subkey = jsonObject.getString("subkey");
                PrefUtils.putString("subkey", subkey, AddAccountActivity.this);
                // The previous subscription is stopped before being replaced, so this activity
                // keeps at most one listening Subscribe.
                if (subscribe != null) subscribe.stop();
                subscribe = new Subscribe(sub, subkey, messagePack, this);
                subscribe.getSubscribe();

                // The status query reuses req with the new authkey. Its reply maps to a code:
                // true/true gives "1", true/false or false/true give "3", and false/false gives
                // "2"; exactly one of the four tests below matches.
                LoginStatus loginStatus = new LoginStatus(this, req, messagePack, authkey);
                String data = loginStatus.getLoginStatus();

                JSONObject jSONObject = new JSONObject(data);
                boolean login_Status = jSONObject.getBoolean("loginStatus");
                boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                if (login_Status == true && connectionStatus != true) {
                    Message msg2 = new Message();
                    msg2.what = SHOW_S_OR_F;
                    msg2.obj = "3";
                    handler.sendMessage(msg2);
                }
                if (login_Status != true && connectionStatus == true) {
                    Message msg2 = new Message();
                    msg2.what = SHOW_S_OR_F;
                    msg2.obj = "3";
                    handler.sendMessage(msg2);
                }
                if (login_Status != true && connectionStatus != true) {
                    Message msg2 = new Message();
                    msg2.what = SHOW_S_OR_F;
                    msg2.obj = "2";
                    handler.sendMessage(msg2);
                }
                // On "1" the position query runs now on this thread, and the account query runs on
                // another thread after a one-second sleep. That thread reads the authkey and req
                // fields when it wakes.
                if (login_Status && connectionStatus) {
                    Message msg1 = new Message();
                    msg1.what = SHOW_S_OR_F;
                    msg1.obj = "1";
                    handler.sendMessage(msg1);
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

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Mirrors the branch above step for step, with the ShiPan sockets and connect class.
            req = MyApp.getInstance().initShiPanReqBindZMQ();
            sub = MyApp.getInstance().initShiPanSubBindZMQ();
            TdShiPanConnect tdShiPanConnect = new TdShiPanConnect(req, messagePack, this, account, password, ip_mac, hash);
            String tdConnect = PrefUtils.getString("tdConnect", "", AddAccountActivity.this);
            Message msg3 = new Message();
            msg3.what = SHOW_CONNECT;
            msg3.obj = tdConnect;
            handler.sendMessage(msg3);
            String td_result = tdShiPanConnect.getTdConnect();
            List<String> listString = JSON.parseArray(td_result, String.class);
            try {
                JSONObject jsonObject = new JSONObject(listString.get(1));
                authkey = jsonObject.getString("authkey");
                if (authkey.equals("")){
                    Message msg2 = new Message();
                    msg2.what = SHOW_S_OR_F;
                    msg2.obj = "2";
                    handler.sendMessage(msg2);
                }
                String subkey = jsonObject.getString("subkey");
                PrefUtils.putString("subkey", subkey, AddAccountActivity.this);
                if (subscribe != null) subscribe.stop();
                subscribe = new Subscribe(sub, subkey, messagePack, this);
                subscribe.getSubscribe();

                LoginStatus loginStatus = new LoginStatus(this, req, messagePack, authkey);
                String data = loginStatus.getLoginStatus();

                JSONObject jSONObject = new JSONObject(data);
                boolean login_Status = jSONObject.getBoolean("loginStatus");
                boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                if (login_Status == true && connectionStatus != true) {
                    Message msg2 = new Message();
                    msg2.what = SHOW_S_OR_F;
                    msg2.obj = "3";
                    handler.sendMessage(msg2);
                }
                if (login_Status != true && connectionStatus == true) {
                    Message msg2 = new Message();
                    msg2.what = SHOW_S_OR_F;
                    msg2.obj = "3";
                    handler.sendMessage(msg2);
                }
                if (login_Status != true && connectionStatus != true) {
                    Message msg2 = new Message();
                    msg2.what = SHOW_S_OR_F;
                    msg2.obj = "2";
                    handler.sendMessage(msg2);
                }
                if (login_Status && connectionStatus) {
                    Message msg1 = new Message();
                    msg1.what = SHOW_S_OR_F;
                    msg1.obj = "1";
                    handler.sendMessage(msg1);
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

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a "qryPosition" request whose list is ["CTP", authkey] and whose map is empty. The
     * send does not block, but recv then waits for the reply, which is discarded. Any exception is
     * only printed.
     */
    private void getPosition(String authkey, ZMQ.Socket req) {
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryPosition");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        byte[] outbytes;
        try {
            outbytes = messagePack.write(c);

            req.send(outbytes, ZMQ.DONTWAIT);
            req.recv();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as getPosition but named "qryAccount"; each send on req is followed by its recv
     * before the socket is used again.
     */
    private void getAccount(String authkey, ZMQ.Socket req) {
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("qryAccount");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        byte[] outbytes;
        try {
            outbytes = messagePack.write(c);

            req.send(outbytes, ZMQ.DONTWAIT);
            req.recv();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the receiver and stops the current subscription so no pushes arrive after the
     * screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        relaseRegisterSubscribeReceiver();
        if (subscribe != null) subscribe.stop();
    }

    /**
     * Receives "subscribe" broadcasts and forwards the "Subscribe" string extra to handler as
     * SHOW_SUB, where it is handled after any messages already queued.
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

    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one the subscription side broadcasts with for errors
        // to reach SHOW_SUB.
        intentFilter.addAction("subscribe");
        registerReceiver(subscribeReceiver, intentFilter);
    }

    private void relaseRegisterSubscribeReceiver() {
        unregisterReceiver(subscribeReceiver);
    }


}
