/*
 * Changes the trading password of a chosen account type. The user picks "仿真" or "实盘" from a
 * dropdown into tv_account; on save the three fields are checked, then a background thread opens
 * the matching ZMQ request socket through MyApp and sends a MessagePack-encoded
 * "updateUserPassword" request. The reply to that request is read and discarded; success is shown
 * instead when a "subscribe" broadcast arrives, which SubscribeReceiver hands to handler on the
 * main thread. The receiver is registered in onCreate and unregistered in onDestroy, so the two
 * calls stay paired.
 */
package com.jallerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PromptUtlis;
import com.jallerio.wight.SuccessToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.MessagePack;
import org.zeromq.ZMQ;

public class TradingChangePwActivity extends SwipeBackActivity implements View.OnTouchListener, View.OnClickListener {

    private String old_password;
    private String new_password;
    private String determine_password;
    private EditText editText_oldpassword;
    private EditText editText_newspassword;
    private EditText editText_determinepasswrod;
    private EditText editText_account;
    private LinearLayout lin_account;

    private Context mContext;
    private LinearLayout layout_change;
    private TextView tv_account;
    private PopupWindow popupWindow;
    private ImageView iv_select;
    private Button button_save;
    private Intent intent;
    /**
     * Assigned and used on the worker thread started in getChangePassWord; the socket depends on
     * the account type chosen at save time.
     */
    ZMQ.Socket req;

    /**
     * Dropdown options; their exact text is what getChangePassWord compares to pick a socket.
     */
    List<String> mString = new ArrayList<>();
    MessagePack messagePack;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_chage_password);
        mContext = this;

        initToolbar();

        // initView must run before anything uses messagePack, the edit fields or mString, all of
        // which it sets up.
        initView();
        //订阅广播
        registerSubscribeBoradcastReceiver();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("修改密码");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradingChangePwActivity.this.finish();
            }
        });
    }

    private void initView() {
        messagePack = new MessagePack();
        button_save = (Button) this.findViewById(R.id.button_save);
        button_save.setOnClickListener(this);
        layout_change = (LinearLayout) this.findViewById(R.id.layout_change);

        editText_oldpassword = (EditText) this.findViewById(R.id.editText_oldpassword);
        editText_newspassword = (EditText) this.findViewById(R.id.editText_newspassword);
        editText_determinepasswrod = (EditText) this.findViewById(R.id.editText_determinepasswrod);
        editText_account = (EditText) findViewById(R.id.editText_account);
        iv_select = (ImageView) this.findViewById(R.id.iv_select);

        iv_select.setOnClickListener(this);
        tv_account = (TextView) this.findViewById(R.id.tv_account);
        lin_account = (LinearLayout) findViewById(R.id.lin_account);

        // Added on each initView call; it runs once per onCreate, so the list holds exactly the
        // two options.
        mString.add("仿真");
        mString.add("实盘");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.layout_change:
                layout_change.setFocusable(true);
                layout_change.setFocusableInTouchMode(true);
                layout_change.requestFocus();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save:
                // The account type is read from tv_account's current text, which the dropdown
                // sets.
                final String f_s = tv_account.getText().toString();
                getChangePassWord(v, f_s);

                break;
            case R.id.iv_select:
                getSectle(v);
                break;

            default:
                break;
        }
    }

    //修改密码
    private void getChangePassWord(final View v, final String f_s) {
        // Trimmed first, so input made only of spaces counts as empty.
        old_password = editText_oldpassword.getText().toString().trim();
        new_password = editText_newspassword.getText().toString().trim();
        determine_password = editText_determinepasswrod.getText().toString().trim();


        // Checks run in order and stop at the first failure, prompting beside the field that
        // failed: old password, then new password, then confirmation.
        if (CommonTools.isNull(old_password)) {
            PromptUtlis.Prompt(mContext, "旧密码不能为空", editText_oldpassword);
        } else if (CommonTools.isNull(new_password)) {
            PromptUtlis.Prompt(mContext, "新密码不能为空", editText_newspassword);
        } else if (!new_password.equals(determine_password)) {
            PromptUtlis.Prompt(mContext, "两次新密码不一致", editText_determinepasswrod);
        } else {
            boolean flag = NetworkUtils.isConnected(TradingChangePwActivity.this);
            if (!flag) {
                NetworkUtils.showNetworkErrorSnackBar(TradingChangePwActivity.this, v,
                        "网络错误,请检查网络", "设置");
            } else {
                // The ZMQ send and blocking receive run off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Picks the socket by the exact text "仿真" or "实盘"; for any other text req
                        // keeps whatever socket it had before.
                        if (f_s.equals("仿真")) {
                            req = MyApp.getInstance().initFangZhengReqZMQ();
                        } else if (f_s.equals("实盘")) {
                            req = MyApp.getInstance().initShiPanReqZMQ();
                        }
                        // Passes new_password first and old_password second, so the request list
                        // carries "CTP", then the new password, then the old one.
                        getChangeUpdataPw( new_password, old_password);
                    }
                }).start();

            }
        }
    }

    /**
     * Builds a TdLoginEntity with the method name "updateUserPassword", a positional argument list
     * and an empty map, encodes it with MessagePack and sends it on req.
     */
    private void getChangeUpdataPw(String password, String new_password) {
        TdLoginEntity c = new TdLoginEntity();
        c.setA_name("updateUserPassword");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(password);
        list.add(new_password);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);

            // DONTWAIT makes send give up rather than block; recv then blocks this worker thread
            // until a reply arrives, and the reply is dropped. Any exception is only printed.
            req.send(outbytes, ZMQ.DONTWAIT);
            req.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getSectle(View view) {
        // Builds a fresh PopupWindow each time the arrow is tapped, lists mString in it and drops
        // it below the tapped view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.listview, null);
        popupWindow = new PopupWindow(contentView);

        // Width matches lin_account, so the list lines up with the account row.
        popupWindow.setWidth(lin_account.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        // Focusable plus outside-touchable with a background drawable makes a tap outside the
        // popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(getResources()
                .getDrawable(R.color.gainsboro));
        popupWindow.showAsDropDown(view);

        ListView lv_qihuo = (ListView) contentView.findViewById(R.id.lv_qihuo);

        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                mString);
        lv_qihuo.setAdapter(mAdapter);

        lv_qihuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the chosen option into tv_account, which the next save reads.
                tv_account.setText(mString.get(position));
                popupWindow.dismiss();
            }
        });

    }
    //------------------------------------------------------------------------------

    ZMQ.Socket sub;
    public static final int SHOW_PW_RESULT = 0X0001;

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may show a toast.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_PW_RESULT:
                    String sb = (String) msg.obj;
                    //取本地订阅成功后获取的key
                    String subkeys = PrefUtils.getString("subkey", "", TradingChangePwActivity.this);

                    Map<String, Object> jsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(sb);
                    String e_key = "eUpdate.";
                    // With a stored subkey of "42", the handler looks for the key "eUpdate.42".
                    String eUpdate = e_key + subkeys;
                    // Only the top-level keys of the parsed JSON are checked, and the toast shows
                    // once for each key that matches.
                    for (String k : jsonStrToMap.keySet()) {
                        if (k.equals(eUpdate) ){
                            SuccessToast.showToast(TradingChangePwActivity.this,"密码修改成功");
                        }
                    }
                    break;

                default:
                    break;
            }
        };
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //注销广播
        relaseRegisterSubscribeReceiver();
    }

    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        // Listens only for the "subscribe" action.
        intentFilter.addAction("subscribe");
        registerReceiver(subscribeReceiver, intentFilter);
    }

    private void relaseRegisterSubscribeReceiver() {
        unregisterReceiver(subscribeReceiver);
    }


    private class SubscribeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The JSON payload travels in the "Subscribe" extra; it is passed on as received.
            String data = intent.getStringExtra("Subscribe");


            android.os.Message msg = new android.os.Message();

            msg.what = SHOW_PW_RESULT;
            msg.obj = data;

            // Hands the payload to handler as a SHOW_PW_RESULT message instead of processing it
            // here.
            handler.sendMessage(msg);
        }
    }

}
