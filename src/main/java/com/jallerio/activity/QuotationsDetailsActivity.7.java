package com.jallerio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.OptionalBean;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.LoginStatus;
import com.jallerio.wight.Subscribe;
import com.jallerio.wight.TdFangZhenConnect;
import com.jallerio.wight.TdShiPanConnect;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zeromq.ZMQ;

@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
        NetBroadcastReceiver.netEventHandler {

    Intent intent;
    @ViewInject(R.id.bt_jia_jian)
    private Button bt_jia_jian;
    String instrumentID;
    Dialog login_dialog;
    Button bt_td_login;
    TextView ed_account_type;
    EditText accountEditText;
    String password, account, authkey = "", token;
    MessagePack messagePack;
    public ZMQ.Socket req;
    public ZMQ.Socket sub;
    String ip_mac;
    String hash;

    /**
     * Builds and shows the trading login dialog, pre-fills the last used account and type, and
     * wires the login button to a background connect flow.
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
        // The saved accounts are keyed by the logged-in user's account, so each app user sees only
        // their own last trading account and type.
        final String user_account = PrefUtils.getString("USER_ACCOUNT", "", this);
        final String accounts = PrefUtils.getString(user_account, "", this);
        Log.e("accounts", accounts);
        String account_type = "";
        String user_accounts = "";
        if (!accounts.equals("")) {
            // The stored value is "account|type": the account comes first and the type second,
            // matching what the login click writes back under the same key. A stored value with no
            // "|" makes s[1] throw.
            String[] s = accounts.split("\\|");
            account_type = s[1];
            user_accounts = s[0];
        }

        if (!account_type.equals("0")) {
            ed_account_type.setText(account_type+"");
        }
        if ((!account_type.equals("SimNow_CTP(仿真)")) || (!account_type.equals("中财期货_CTP(主席)"))) {
            String num = CommonTools.RegexMatches3(account_type);
            accountEditText.setText(num);
        }
        accountEditText.setText(user_accounts);

        //移动光标
        accountEditText.setSelection(accountEditText.getText().length());

        final EditText passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);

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
                // The connect, subscribe and status calls below block on ZMQ request and reply, so
                // they run off the main thread. Results reach the UI through handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CommonTools.HideKeyboard(v);
                        String account_type = ed_account_type.getText().toString().trim();
                        PrefUtils.putString("isshipan_or_fangzhen", account_type, QuotationsDetailsActivity.this);
                        password = passwordEditText.getText().toString().trim();
                        account = accountEditText.getText().toString().trim();
                        PrefUtils.putString("accounts", account, QuotationsDetailsActivity.this);
                        // This is written before validation, so even an attempt with an empty
                        // password replaces the remembered account and type.
                        PrefUtils.putString(user_account, account + "|" + account_type, QuotationsDetailsActivity.this);
                        // Nothing is sent and no feedback is posted unless type, account and
                        // password are all non-empty.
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
                                // The cached "tdConnect" value is posted with what=7 before the
                                // connect call, so the handler can show it while getTdConnect()
                                // blocks.
                                String tdConnect = PrefUtils.getString("tdConnect", "", QuotationsDetailsActivity.this);
                                Message msg1 = new Message();
                                msg1.what = 7;
                                msg1.obj = tdConnect;
                                handler.sendMessage(msg1);
                                String td_result = tdFangZhenConnect.getTdConnect();

                                // The reply is expected to be a JSON array whose second element is
                                // a JSON object string. A reply with fewer than two elements
                                // throws outside the JSONException catch.
                                List<String> listString = JSON.parseArray(td_result, String.class);
                                try {

                                    JSONObject jsonObject = new JSONObject(listString.get(1));
                                    // Any occurrence of "error" in the payload text counts as
                                    // failure, even inside a field value. It is checked before
                                    // authkey is read.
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
                                        // The authkey is stored under the account string itself,
                                        // so each trading account keeps its own key.
                                        PrefUtils.putString(account, authkey, QuotationsDetailsActivity.this);
                                        String subkey = jsonObject.getString("subkey");
                                        PrefUtils.putString("subkey", subkey, QuotationsDetailsActivity.this);
                                        // The subscription must start with the subkey from this
                                        // reply before the login status is queried on the same req
                                        // socket.
                                        Subscribe subscribe = new Subscribe(sub, subkey, messagePack, QuotationsDetailsActivity.this);
                                        subscribe.getSubscribe();
                                        LoginStatus loginStatus = new LoginStatus(QuotationsDetailsActivity.this, req, messagePack, authkey);
                                        String data = loginStatus.getLoginStatus();
                                        JSONObject jSONObject = new JSONObject(data);
                                        boolean login_Status = jSONObject.getBoolean("loginStatus");
                                        boolean connectionStatus = jSONObject.getBoolean("connectionStatus");
                                        // The two flags give three outcomes, each posting a
                                        // different what=5 code. The case with login true needs no
                                        // connection check.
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
                                            // login_state is set only after the login flag is
                                            // confirmed, and only then are positions requested
                                            // with the new authkey.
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
                                // The live branch mirrors the simulation branch step for step.
                                // Only the socket factories and connector class differ, so changes
                                // to one usually belong in both.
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
                                        Subscribe subscribe = new Subscribe(sub, subkey, messagePack, QuotationsDetailsActivity.this);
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

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Toggles between the two password icons so that exactly one is visible: green
                // when text is present, grey when the field is empty.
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
     * Asks the server for the user's portfolio and switches the add/remove button to "—" if the
     * current instrumentID is already in it. Nothing happens when offline except a toast.
     */
    private void getOptionalData() {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            Toast.makeText(this, "网络错误,请检查网络", Toast.LENGTH_SHORT).show();
        } else {

            final String url = Constant.SERVER_URL + "/v1/property/portfolio?access-token=" + token;
            // the access token is left out of the log
            Log.e("是否添加过合约接口", url.substring(0, url.indexOf("?access-token=")));
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The third argument is passed through to GsonUtil unchanged.
                    OptionalBean optionalBean = GsonUtil.convertJson2Object(result, OptionalBean.class,65537);
                    if (optionalBean.isSuccess()) {
                        // The button text only ever changes to "—" here. It is never reset to "+",
                        // so the caller must start it in the "+" state.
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
     * POSTs the instrument to the portfolio as a JSON body. On success it marks the button "—",
     * broadcasts "update" so that lists can refresh, and patches the cached list entry.
     */
    private void addOptional(String instrument_id, String exchange_id, String expireDate) {
        // The dialog is dismissed in every callback. onFinished always runs last, so a repeated
        // dismiss must stay harmless.
        mProgressDialog.show();
        String token = PrefUtils.getString("Token", "", this);
        String url = Constant.SERVER_URL + "/v1/property/portfolio?access-token=" + token;
        Log.e("url", url.substring(0, url.indexOf("?access-token=")));
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("instrument_id", instrument_id);
        params.addBodyParameter("exchange_id", exchange_id);
        params.addBodyParameter("expire_date", expireDate);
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
                        // "data" holds the server id of the new portfolio entry. It is stored on
                        // the matching cached bean, and the later delete uses that id.
                        int data = jsonObject.getInt("data");
                        // The shared list may not have been loaded yet. When it is null, only the
                        // server and button state change.
                        if (AddOptionalListBean.getInstance().getDataBeanList() != null) {
                            for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                                if (instrumentID.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                                    AddOptionalListBean.getInstance().getDataBeanList().get(i).setId(data);
                                    // isAdd is set to 0 after adding and to 1 after removing, so 0
                                    // means "in portfolio" in this cache.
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
     * DELETEs the portfolio entry by its server id, then mirrors the add flow: the button shows
     * "+", "update" is broadcast, and the cached bean is flagged with isAdd 1.
     */
    private void cancelOptional(int id) {
        mProgressDialog.show();
        String token = PrefUtils.getString("Token", "", this);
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
                        // The delete reply must also carry an integer "data". Without it getInt
                        // throws, the cached bean keeps its old state, and the button and
                        // broadcast have already changed.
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
}
