package com.jallerio.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.FirmBindBean;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.utlis.ClearEditText;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.LoginStatus;
import com.jallerio.wight.Subscribe;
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
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import org.zeromq.ZMQ;

/**
 * 交易界面
 */
public class TradingFragments extends Fragment implements View.OnClickListener,View.OnTouchListener {

    List<String> mString = new ArrayList<>();

    LinearLayout linearLayout;
    private ProgressDialog mProgressDialog;
    private Animation mAnimation01, mAnimation02;
    private Dialog dialog;
    private ClearEditText accountEditText;//登录信息
    private String token;
    private Button bt_td_login;
    private String authkey, subkey, password, ip_mac, hash, account;
    private TextView ed_account_type;

    LinearLayout lin_pd_price,lin_ds_price,lin_sj_price,lin_zx_price,lin_cj_price;
    TextView tv_pd,tv_ds,tv_sj,tv_zx,tv_cj;

    ZMQ.Socket req, sub;
    private MessagePack messagePack;

    boolean isClick=false;

    private TextView tv_fast_buy_price, tv_fast_sell_price, tv_pingcang;
    private EditText et_price, et_num;
    boolean isFirstCJ=true,isFirstPD=false,isFirstDS=false,isFirstSJ=false,isFirstZX=false;


    private void initAnimation() {
        mAnimation01 = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_up);

        mAnimation02 = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_down);
    }

    /**
     * The view is hidden before the slide-down animation starts. showBottomSheet does the reverse,
     * starting the slide-up before making the view visible.
     */
    public void hideBottomSheet() {
        linearLayout.setVisibility(View.GONE);
        linearLayout.startAnimation(mAnimation02);
    }


    public void showBottomSheet() {
        linearLayout.startAnimation(mAnimation01);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all five price option rows to the unselected look: white background and green text.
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


    private void initTextWatcher() {
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String price=s.toString();
                // These five labels are written into the field when a quick price type is chosen.
                // Only a typed price clears the quick price flags and is mirrored onto the buy,
                // sell and close buttons.
                if(!price.equals("超价")&&!price.equals("排队价")&&!price.equals("市价")&&!price.equals("对手价")&&!price.equals("最新价")){
                    isFirstSJ=false;
                    isFirstPD=false;
                    isFirstDS=false;
                    isFirstZX=false;
                    isFirstCJ = false;
                    tv_fast_buy_price.setText(price);
                    tv_fast_sell_price.setText(price);
                    // Without isClick, the close button shows the "先开先平" label instead of the
                    // price.
                    if(isClick){
                        tv_pingcang.setText(price);

                    }else{
                        tv_pingcang.setText("先开先平");
                    }
                }
                // Keeps the cursor at the end after every change, including programmatic setText
                // calls.
                et_price.setSelection(s.toString().length());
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
                String num=s.toString();
                // An empty quantity falls back to "1". The nested onTextChanged call this triggers
                // sees a non-empty value, so it does not loop.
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


    private void getBindingList() {

        String url = Constant.SERVER_URL + "/v1/trader/ship?access-token=" + token;
        RequestParams params = new RequestParams(url);

        // The list is only filled on success and only with bindings whose active flag is 1.
        // onFinished dismisses the progress dialog in every outcome, including after onError or
        // onCancelled.
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("绑定列表", result);
                FirmBindBean firmBindBean = (FirmBindBean) GsonUtil.convertJson2Object(result, FirmBindBean.class, 65537);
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
        // The login dialog is centred and can be cancelled by touching outside it. It is prefilled
        // from the last saved account and type.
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
        String accounts = PrefUtils.getString(user_account, "", getActivity());
        Log.e("accounts",accounts);
        String account_type = "";
        String user_accounts = "";
        if(!accounts.equals("")){
            // Splits a saved "account|type" value, so "123456|X" gives s[0] = "123456" and s[1] =
            // "X". A value without '|' would make s[1] throw, so anything stored under this key
            // must keep the separator.
            String[] s = accounts.split("\\|");
            account_type = s[1];
            user_accounts = s[0];
        }
        // A stored type of "0" is not shown in the type field.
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

        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
        iv_select.setOnClickListener(this);

        ImageView iv_password_gary = (ImageView) view.findViewById(R.id.iv_password_gary);
        iv_password_gary.setOnClickListener(this);
        ImageView iv_password_green = (ImageView) view.findViewById(R.id.iv_password_green);
        iv_password_green.setOnClickListener(this);

        bt_td_login = (Button) view.findViewById(R.id.bt_td_login);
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
                        // The chosen account type is stored before validation, so it is kept even
                        // when the login does not go ahead.
                        PrefUtils.putString("isshipan_or_fangzhen", account_type, getActivity());
                        password = passwordEditText.getText().toString().trim();
                        account = accountEditText.getText().toString().trim();

                        PrefUtils.putString("accounts", account, getActivity());
                        // This is saved as "account|type", keyed by the user account.
                        // getLoginDialog splits it back apart in the same order.
                        PrefUtils.putString(user_account,account+"|"+account_type,getActivity());
                        // If the account type, account or password is empty, nothing further
                        // happens and no status message is sent. The values above are still saved
                        // first.
                        if (!account_type.equals("") && !account.equals("") && !password.equals("")) {
                            Message msg = new Message();
                            // Message what 4 carries a login status code in obj. "2" means
                            // connecting, "6" means the reply held an error, "4" means there is no
                            // authkey or neither connection nor login succeeded, "5" means
                            // connected but not logged in, and "3" means logged in.
                            msg.what = 4;
                            msg.obj = "2";
                            handler.sendMessage(msg);

                            // Only this exact type string selects the simulated sockets. Any other
                            // value goes to the live sockets.
                            if (account_type.equals("SimNow_CTP(仿真)")) {
                                req = MyApp.getInstance().initFangZhengReqZMQ();
                                sub = MyApp.getInstance().initFangZhengSubZMQ();
                                getTdFengZhengConnect(account_type);


                            } else {
                                req = MyApp.getInstance().initShiPanReqZMQ();
                                sub = MyApp.getInstance().initShiPanSubZMQ();
                                TdShiPanConnect tdShiPanConnect = new TdShiPanConnect(req, messagePack, getActivity(), account, password, ip_mac, hash);
                                String tdConnect = PrefUtils.getString("tdConnects", "", getActivity());
                                Message msg1 = new Message();
                                // Message what 6 passes the previously saved connection string to
                                // the handler before the new connect request blocks. This branch
                                // reads the key "tdConnects", while the simulated branch reads
                                // "tdConnect".
                                msg1.what = 6;
                                msg1.obj = tdConnect;
                                handler.sendMessage(msg1);
                                String td_result = tdShiPanConnect.getTdConnect();

                                // The connect reply is a JSON array of strings, and element 1
                                // holds a JSON object. The reply must therefore have at least two
                                // elements.
                                List<String> listString = JSON.parseArray(td_result, String.class);
                                try {
                                    JSONObject jsonObject = new JSONObject(listString.get(1));

                                    // Checking for the substring "error" before reading authkey
                                    // keeps an error reply from reaching getString, which would
                                    // throw on a missing key.
                                    if (listString.get(1).contains("error")) {
                                        Message msg2 = new Message();
                                        msg2.what = 4;
                                        msg2.obj = "6";
                                        handler.sendMessage(msg2);
                                    } else {
                                        authkey = jsonObject.getString("authkey");
                                        if (authkey.equals("")) {
                                            Message msg2 = new Message();
                                            msg2.what = 4;
                                            msg2.obj = "4";
                                            handler.sendMessage(msg2);
                                        } else {

                                            // The authkey is stored under the account number
                                            // itself as the preference key.
                                            PrefUtils.putString(account, authkey, getActivity());
                                            Log.e("authkey", authkey);
                                            subkey = jsonObject.getString("subkey");
                                            PrefUtils.putString("subkey", subkey, getActivity());
                                            // Subscribing with the subkey comes before the login
                                            // status query and the position and account queries,
                                            // so their pushed results can arrive on sub.
                                            new Subscribe(sub, subkey, messagePack, getActivity()).getSubscribe();
                                            String data = new LoginStatus(getActivity(), req, messagePack, authkey).getLoginStatus();
                                            JSONObject jSONObject = new JSONObject(data);
                                            boolean login_Status = jSONObject.getBoolean("loginStatus");
                                            boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                                            // These three checks are independent, not else-if.
                                            // Logged in without a connection only matches the last
                                            // check.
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
                                            if (login_Status) {
                                                Message msg2 = new Message();
                                                msg2.what = 4;
                                                msg2.obj = "3";
                                                handler.sendMessage(msg2);
                                                PrefUtils.putInt("login_state",1,getActivity());
                                                dialog.dismiss();
                                                Message msg11 = new Message();
                                                // Message what 2 passes the chosen account type to
                                                // the handler once login succeeds.
                                                msg11.what = 2;
                                                msg11.obj = account_type;
                                                handler.sendMessage(msg11);

                                                // The position query runs first, on this thread.
                                                // getPosition returns only after its recv, so the
                                                // account query started one second later never
                                                // overlaps it on the same req socket.
                                                getPosition(authkey, req);
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // A one-second delay before the account query, which
                                                            // runs on its own thread so this login thread can
                                                            // return.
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

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The green password icon is shown when text is present and the grey one when the
                // field is empty. Exactly one of the two is visible.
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
     * Simulated account login. It follows the same steps and status codes as the live branch in
     * getLoginDialog, but uses the sockets from the simulated ZMQ initialisers.
     */
    private void getTdFengZhengConnect(String account_type) {
        TdFangZhenConnect tdFangZhenConnect = new TdFangZhenConnect(req, messagePack, getActivity(), account, password, ip_mac, hash);
        String tdConnect = PrefUtils.getString("tdConnect", "", getActivity());
        Log.e("tdConnect", tdConnect);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = tdConnect;
        handler.sendMessage(msg);
        String td_result = tdFangZhenConnect.getTdConnect();

        List<String> listString = JSON.parseArray(td_result, String.class);
        try {
            JSONObject jsonObject = new JSONObject(listString.get(1));

            if (listString.get(1).contains("error")) {
                Message msg2 = new Message();
                msg2.what = 4;
                msg2.obj = "6";
                handler.sendMessage(msg2);
            } else {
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
                    new Subscribe(sub, subkey, messagePack, getActivity()).getSubscribe();
                    String data = new LoginStatus(getActivity(), req, messagePack, authkey).getLoginStatus();
                    JSONObject jSONObject = new JSONObject(data);
                    boolean login_Status = jSONObject.getBoolean("loginStatus");
                    boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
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
        // Request layout: name "qryPosition", list ["CTP", authkey] and an empty parameter map.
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
            // Decoding the bytes just written only produces a readable copy for the log. It is not
            // what is sent.
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            // Flag 1 is the ZMQ non-blocking send flag. The following recv still blocks until a
            // reply arrives, and that reply is discarded. Request and reply must alternate on a
            // REQ socket.
            req.send(outbytes, 1);
            req.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询账户信息
     */
    private void getAccount(String authkey, ZMQ.Socket req) {
        TdLoginEntity c = new TdLoginEntity();
        // Same layout as getPosition, with the name "qryAccount".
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
            req.send(outbytes, 1);
            req.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
