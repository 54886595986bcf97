package com.jallerio.fragment;

import android.app.Dialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.MdLoginEntity;
import com.jallerio.bean.PositionBean;
import com.jallerio.dialog.listener.OnOperItemClickL;
import com.jallerio.dialog.widget.ActionSheetDialog;
import com.jallerio.utlis.ClearEditText;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.LoginStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.zeromq.ZMQ;

/**
 * Trading screen fragment. It holds two quote channels (req_md/sub_md and req_mds/sub_mds, each
 * read by its own worker thread) and one trade channel (req/sub), which is chosen at login by
 * account type.
 */
public class TradingFragments extends Fragment implements View.OnClickListener, View.OnTouchListener {

    ZMQ.Socket req;
    ZMQ.Socket sub;
    private ZMQ.Socket req_md;
    private ZMQ.Socket sub_md;
    private ZMQ.Socket req_mds;
    private ZMQ.Socket sub_mds;
    private MdThread mdThread;
    private MdThreads mdThreads;

    private MessagePack messagePack;
    private String authkey;

    private TextView tv_sell_price1;
    private TextView tv_buy_price1;
    private TextView tv_pingcang;
    private TextView tv_fast_sell_price;
    private TextView tv_fast_buy_price;

    private RadioButton rb_chicang;
    private RadioButton rb_guadan;
    private RadioButton rb_weituo;
    private RadioButton rb_chengjiao;

    private TextView ed_account_type;
    private ClearEditText accountEditText;
    List<PositionBean> positionList = new ArrayList<PositionBean>();
    List<String> mString = new ArrayList<String>();
    private PopupWindow popupWindow;

    Map<String, Double> doubleMap;
    Map<String, Double> doubleMaps;

    /**
     * isStart and isStarts each guard one Thread.start() call. A Thread can only be started once,
     * so these flags must stay true after the first subscribe.
     */
    boolean isStart = false;
    boolean isStarts = false;
    String last_Price = "";
    String bid_Price1 = "";
    String ask_Price1 = "";
    /**
     * lowerLimit and upperLimit are used as the close and quick prices for the market-price mode
     * (checkedId 3).
     */
    double lowerLimit;
    double upperLimit;
    String cj_price_buys;
    String cj_price_sells;
    private EditText et_price;
    /**
     * Exactly one of the isFirst* flags is true after setTextPrice runs. It records which price
     * mode is active.
     */
    boolean isFirstCJ = true;
    boolean isFirstPD = false;
    boolean isFirstDS = false;
    boolean isFirstSJ = false;
    boolean isFirstZX = false;
    /**
     * Expected to be "long" or "short". Any other value, including the initial "", leaves
     * tv_pingcang unchanged.
     */
    String click_direction = "";


    /**
     * 设置价格类型，并更新平仓价与快捷买卖价
     */
    private void setTextPrice(int checkedId, EditText priceEditText) {
        // In every branch, a level-one label showing the literal "0" counts as an empty book side.
        // Comparisons are on the displayed text, not on bid_Price1/ask_Price1.
        if (checkedId == 1) {
            priceEditText.setText("排队价");
            isFirstCJ = false;
            isFirstPD = true;
            isFirstZX = false;
            isFirstSJ = false;
            isFirstDS = false;

            // For queue price, a long position closes at ask one and a short closes at bid one. If
            // that side shows "0", last_Price is used instead.
            if (click_direction.equals("long")) { // 平仓选择时，价格应变为卖一
                if (tv_sell_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + ask_Price1);
                }
            } else if (click_direction.equals("short")) { // 平仓选择时，价格应变为买一
                if (tv_buy_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + bid_Price1);
                }
            }

            // The four checks below cover all four combinations of the two sides being "0" or not.
            // Only one of them matches, so their order does not change the result. The side that
            // shows "0" gets a quick price of "0".
            if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) { // 卖一档为0，买一档不为0
                tv_fast_buy_price.setText(bid_Price1);
                tv_fast_sell_price.setText("0");
            }
            if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) { // 买一档为0，卖一档不为0
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText(ask_Price1);
            }
            if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText("0");
            }
            if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText(bid_Price1);
                tv_fast_sell_price.setText(ask_Price1);
            }

        } else if (checkedId == 2) {
            priceEditText.setText("对手价");
            isFirstCJ = false;
            isFirstDS = true;
            isFirstPD = false;
            isFirstZX = false;
            isFirstSJ = false;

            // Opponent price is the reverse of queue price. A long closes at bid one and a short
            // closes at ask one, each falling back to last_Price when that side shows "0".
            if (click_direction.equals("long")) {
                if (tv_buy_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + bid_Price1);
                }
            } else if (click_direction.equals("short")) {
                if (tv_sell_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + ask_Price1);
                }
            }

            // The quick prices are swapped compared with queue price: quick buy takes ask one and
            // quick sell takes bid one.
            if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) { // 卖一档为0，买一档不为0
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText(bid_Price1);
            }
            if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) { // 买一档为0，卖一档不为0
                tv_fast_buy_price.setText(ask_Price1);
                tv_fast_sell_price.setText("0");
            }
            if (tv_sell_price1.getText().toString().equals("0") && tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText("0");
            }
            if (!tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText(ask_Price1);
                tv_fast_sell_price.setText(bid_Price1);
            }

        } else if (checkedId == 3) {
            // Modes 3 to 5 write the label into et_price, while modes 1 and 2 write it into
            // priceEditText. The selection at the end always uses et_price with the length of
            // priceEditText.
            et_price.setText("市价");
            isFirstCJ = false;
            isFirstDS = false;
            isFirstPD = false;
            isFirstZX = false;
            isFirstSJ = true;

            // Market price uses the limit prices: a long closes at the lower limit and a short at
            // the upper limit. Quick buy uses the upper limit and quick sell uses the lower limit.
            // No level-one check is done here.
            if (click_direction.equals("long")) {
                tv_pingcang.setText("" + lowerLimit);
            } else if (click_direction.equals("short")) {
                tv_pingcang.setText("" + upperLimit);
            }

            tv_fast_buy_price.setText("" + upperLimit);
            tv_fast_sell_price.setText("" + lowerLimit);

        } else if (checkedId == 4) {
            et_price.setText("最新价");
            isFirstCJ = false;
            isFirstZX = true;
            isFirstDS = false;
            isFirstPD = false;
            isFirstSJ = false;

            // Latest price ignores direction and book state. Every target gets last_Price.
            if (click_direction.equals("long")) {
                tv_pingcang.setText("" + last_Price);
            } else if (click_direction.equals("short")) {
                tv_pingcang.setText("" + last_Price);
            }

            tv_fast_buy_price.setText("" + last_Price);
            tv_fast_sell_price.setText("" + last_Price);

        } else if (checkedId == 5) {
            et_price.setText("超价");
            isFirstCJ = true;
            isFirstZX = false;
            isFirstDS = false;
            isFirstPD = false;
            isFirstSJ = false;

            // For over-price, cj_price_buys and cj_price_sells are shown as given. If they are
            // still null, string concatenation shows "null".
            if (click_direction.equals("long")) {
                if (tv_buy_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + cj_price_buys);
                }
            } else if (click_direction.equals("short")) {
                if (tv_sell_price1.getText().toString().equals("0")) {
                    tv_pingcang.setText("" + last_Price);
                } else {
                    tv_pingcang.setText("" + cj_price_sells);
                }
            }

            if (tv_sell_price1.getText().toString().equals("0") && !tv_buy_price1.getText().toString().equals("0")) {
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText("" + cj_price_buys);
            }
            if (tv_buy_price1.getText().toString().equals("0") && !tv_sell_price1.getText().toString().equals("0")) { // 买一档为0，卖一档不为0
                tv_fast_buy_price.setText("" + cj_price_sells);
                tv_fast_sell_price.setText("0");
            }
            // These two checks trim the text and the earlier two do not. A label with surrounding
            // spaces can therefore match more than one branch. Whichever matches last wins.
            if (tv_sell_price1.getText().toString().trim().equals("0") && tv_buy_price1.getText().toString().trim().equals("0")) {
                tv_fast_buy_price.setText("0");
                tv_fast_sell_price.setText("0");
            }
            if (!tv_sell_price1.getText().toString().trim().equals("0") && !tv_buy_price1.getText().toString().trim().equals("0")) {
                tv_fast_buy_price.setText("" + cj_price_sells);
                tv_fast_sell_price.setText("" + cj_price_buys);
            }
        }
        // This puts the cursor at the end of the label. It throws if the length is larger than
        // et_price's text, which can happen when priceEditText is a different field.
        et_price.setSelection(priceEditText.getText().toString().length());
    }


    /**
     * Shows the account picker as a popup sized to ed_account_type. Picking an entry fills both
     * the label and accountEditText with the part extracted from that entry.
     */
    private void getSectle(View view) {
        View contentView1 = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null);
        popupWindow = new PopupWindow(contentView1);
        popupWindow.setWidth(ed_account_type.getWidth());
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Returning false lets every touch reach the popup normally. Dismissal on an outside tap
        // relies on setOutsideTouchable together with the background drawable.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.gainsboro));
        popupWindow.showAtLocation(view, Gravity.RIGHT, 45, 0);

        ListView lv_qihuo = (ListView) contentView1.findViewById(R.id.lv_qihuo);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mString);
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
     * A one-item action sheet. Any item click opens the stop-loss/take-profit dialog for
     * inst_code.
     */
    private void stopLossSetting(final String inst_code) {
        String[] stringItems = {"止盈止损设置"};
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity(), stringItems, null);
        actionSheetDialog.cancelText(getResources().getColor(R.color.textColor));
        actionSheetDialog.itemTextColor(getResources().getColor(R.color.red));
        actionSheetDialog.isTitleShow(false).show();
        actionSheetDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                stopLossSettingDialog(inst_code);
                actionSheetDialog.dismiss();
            }
        });
    }

    /**
     * 止盈止损设置
     */
    private void stopLossSettingDialog(String inst_code) {
        final Dialog dialogs = new Dialog(getActivity(), R.style.selectorDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.stoploss_setting_dialog_layout, null);
        dialogs.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialogs.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // lp is re-applied unchanged after setGravity, so only the gravity takes effect.
        dialogs.onWindowAttributesChanged(lp);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.show();

        TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
        tv_code.setText(inst_code);

        TextView view1 = (TextView) view.findViewById(R.id.tv_time);
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        final EditText et_zs_price = (EditText) view.findViewById(R.id.et_zs_price);
        final EditText et_fd_price = (EditText) view.findViewById(R.id.et_fd_price);
        final EditText et_zy_price = (EditText) view.findViewById(R.id.et_zy_price);

        final TextView tv_validity = (TextView) view.findViewById(R.id.tv_validity);

        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tv_permanent = (TextView) view.findViewById(R.id.tv_permanent);
        ImageView iv_validity = (ImageView) view.findViewById(R.id.iv_validity);
        final LinearLayout lin_permanent = (LinearLayout) view.findViewById(R.id.lin_permanent);

        // The validity chooser starts hidden. Picking "当日" or "永久" writes the label and hides the
        // chooser again.
        iv_validity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_permanent.setVisibility(View.VISIBLE);
            }
        });

        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_validity.setText("当日");
                lin_permanent.setVisibility(View.GONE);
            }
        });

        tv_permanent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_validity.setText("永久");
                lin_permanent.setVisibility(View.GONE);
            }
        });

        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are computed and then dropped. Pressing OK only closes the
                // dialog.
                et_num.getText().toString().trim();
                et_zs_price.getText().toString().trim();
                et_fd_price.getText().toString().trim();
                et_zy_price.getText().toString().trim();

                tv_validity.getText().toString().trim();

                dialogs.dismiss();
            }
        });
    }

    /**
     * Subscribes to "eTick.<code>" on sub_md, then sends a subscribeLocal request for the code on
     * req_md. The blocking recv() keeps the request/reply pair in step.
     */
    private void getMdSubscribe(String inst_code) {
        String eTick = "eTick." + inst_code;
        // The topic is subscribed before the request is sent, so ticks that arrive after the
        // request are not missed.
        sub_md.subscribe(eTick.getBytes());

        List<String> list = new ArrayList<>();
        MdLoginEntity c = new MdLoginEntity();
        c.setA_name("subscribeLocal");

        list.add(inst_code);
        c.setB_list(list);

        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            // Reading back the bytes that were just written only serves the log line.
            String str = messagePack.read(outbytes).toString();
            Log.e("str", str);
            // On any exception the reply may not be read. The thread is still started below.
            req_md.send(outbytes, 1);
            req_md.recv();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isStart) {
            mdThread.start();
            isStart = true;
        }
    }

    /**
     * Same as getMdSubscribe but for the second channel. The topic carries a ".local" suffix, for
     * example "eTick.<code>.local".
     */
    private void getMdSubscribes(String inst_code) {
        String eTick = "eTick." + inst_code + ".local";
        sub_mds.subscribe(eTick.getBytes());

        List<String> list = new ArrayList<>();
        MdLoginEntity c = new MdLoginEntity();
        c.setA_name("subscribeLocal");
        list.add(inst_code);
        c.setB_list(list);
        Map<String, String> map = new HashMap<>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            String str = messagePack.read(outbytes).toString();
            Log.e("str", str);
            req_mds.send(outbytes, 1);
            req_mds.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isStarts) {
            mdThreads.start();
            isStarts = true;
        }
    }

    /**
     * Returns false when the reply is not valid JSON or has no boolean "loginStatus". This makes a
     * blocking call on req, so run it off the UI thread.
     */
    public boolean getState() {
        boolean login_Status = false;
        try {
            String accounts = PrefUtils.getString("accounts", "", getActivity());
            // The auth key is stored in preferences under the account name. An empty account name
            // looks up the key "".
            authkey = PrefUtils.getString(accounts, "", getActivity());
            LoginStatus loginStatus = new LoginStatus(getActivity(), req, messagePack, authkey);
            String data = loginStatus.getLoginStatus();
            login_Status = new JSONObject(data).getBoolean("loginStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login_Status;
    }

    /**
     * Both price caches are cleared before the login check. When login_state is not 1, or no
     * account type branch matches, no thread runs. The not-logged-in message is sent only in the
     * first case.
     */
    public void isLogin() {
        String accounts = PrefUtils.getString("accounts", "", getActivity());
        authkey = PrefUtils.getString(accounts, "", getActivity());
        final String account_type = PrefUtils.getString("isshipan_or_fangzhen", "", getActivity());
        int login_state = PrefUtils.getInt("login_state", 0, getActivity());
        doubleMap.clear();
        doubleMaps.clear();
        // handler receives what=1 with obj "1" for a simulated login, "3" for a live login, and
        // "2" for failure.
        if (login_state == 1) {

            rb_chicang.setEnabled(true);
            rb_guadan.setEnabled(true);
            rb_weituo.setEnabled(true);
            rb_chengjiao.setEnabled(true);

            if (account_type.equals("SimNow_CTP(仿真)")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        req = MyApp.getInstance().initFangZhengReqZMQ();
                        sub = MyApp.getInstance().initFangZhengSubZMQ();
                        boolean state = getState();
                        if (state) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "1";
                            handler.sendMessage(msg);

                            // getPosition is sent before the one-second sleep and getAccount after
                            // it, so the two requests on the same req socket do not overlap.
                            getPosition(authkey, req);

                            try {
                                Thread.sleep(1000);
                                getAccount(authkey, req);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "2";
                            handler.sendMessage(msg);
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
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "3";
                            handler.sendMessage(msg);

                            getPosition(authkey, req);

                            try {
                                Thread.sleep(1000);
                                getAccount(authkey, req);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "2";
                            handler.sendMessage(msg);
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
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "3";
                            handler.sendMessage(msg);
                            getPosition(authkey, req);

                            try {
                                Thread.sleep(1000);
                                getAccount(authkey, req);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "2";
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "2";
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume=", "onResume");
        registerSubscribeBoradcastReceiver();

        RegisterActivityReceiver();

        // Re-subscribes the tick topics for all held positions off the UI thread. positionList is
        // read from another thread without locking.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (positionList.size() > 0) {
                    for (int i = 0; i < positionList.size(); i++) {
                        String eTick = "eTick." + positionList.get(i).getInstrumentID();
                        sub_md.subscribe(eTick.getBytes());
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribes the same topics that onResume subscribed. Both build the topic as "eTick."
        // + instrument ID so they stay matched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (positionList.size() > 0) {
                    for (int i = 0; i < positionList.size(); i++) {
                        String eTick = "eTick." + positionList.get(i).getInstrumentID();
                        sub_md.unsubscribe(eTick.getBytes());
                    }
                }
            }
        }).start();
        Log.e("onPause=", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        relaseRegisterSubscribeReceiver();
        relaseRegisterActivityReceiver();

        // This only asks the workers to stop through their flags. It does not join them or close
        // the sockets. Both thread objects must be non-null by this point.
        mdThread.flag = false;
        mdThreads.flag = false;
    }
}
