/*
 * Shows the account's pending futures orders in a list and lets the user tick some and send cancel
 * requests for them over ZeroMQ with MessagePack payloads. onCreate reads the account settings
 * from PrefUtils and then works on a worker thread. There it opens a REQ socket for a "qryOrder"
 * request and a SUB socket subscribed to the "eOrder.<accounts>" topic, choosing the FangZhen or
 * ShiPan endpoints by account_type. EOrderThread reads the published frames, wraps them as a JSON
 * string and posts it to the main-thread handler, which appends each new pending order to
 * futuresList for AgentAdapter. Cancels go out on fresh REQ sockets, and their local IDs are kept
 * in mListLocal so that a "refresh_data" broadcast removes those rows. onDestroy stops the reader
 * loop, unregisters the receiver and terminates the ZMQ context on another thread.
 */
package com.jallerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallerio.R;
import com.jallerio.adapter.AgentAdapter;
import com.jallerio.bean.AgentBean;
import com.jallerio.bean.CancellationsBean;
import com.jallerio.bean.DataState;
import com.jallerio.bean.DateType;
import com.jallerio.bean.OrderEntity;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PressedTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.zeromq.ZMQ;

@ContentView(R.layout.activity_agent)
public class AgentActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Values for Message.what in handler: SHOW_ORDER_RESULT carries the JSON string built by
     * EOrderThread, and SHOW_TOAST carries a string in which "2" triggers a fresh order query.
     */
    public static final int SHOW_ORDER_RESULT = 0;
    public static final int SHOW_TOAST = 1;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_cancellations)
    private PressedTextView tv_cancellations;
    @ViewInject(R.id.tv_select)
    private PressedTextView tv_select;
    @ViewInject(R.id.tv_no_select)
    PressedTextView tv_no_select;
    @ViewInject(R.id.bt_ok)
    Button bt_ok;
    @ViewInject(R.id.lv_agent)
    private ListView lv_agent;
    /**
     * Rows shown by AgentAdapter, each with an isCheck flag toggled by the select buttons; the
     * handler appends to it, RefreshReceiver removes from it, and the SHOW_TOAST branch clears it
     * before re-querying.
     */
    List<CancellationsBean> futuresList = new ArrayList<CancellationsBean>();
    AgentAdapter adapter;
    int position = 0;
    public EOrderThread eOrderThread;
    /**
     * eOrder is the subscription topic "eOrder." + accounts, authkey is the preference stored
     * under the accounts value as its key, and json holds the last message assembled by
     * EOrderThread.
     */
    String token, authkey, ip, mac, eOrder, json, datas, accounts, account_type;
    /**
     * Guards eOrderThread.start() so that a repeated query from SHOW_TOAST does not start the same
     * Thread object twice, which would throw IllegalThreadStateException.
     */
    boolean isStart = false;
    /**
     * One ZMQ context shared by every socket in this screen; onDestroy terminates it.
     */
    public ZMQ.Context context;
    /**
     * Replaced by each get*Position call; EOrderThread reads sub_td_position afresh on every recv
     * and closes both sockets when its loop ends.
     */
    public ZMQ.Socket req_td_position, sub_td_position;
    MessagePack messagePack;
    @ViewInject(R.id.root_layout)
    LinearLayout root_layout;
    Map<String, Object> JsonStrToMap;
    /**
     * Local IDs of orders for which a cancel request was sent, one entry added per request;
     * RefreshReceiver drops list rows matching any of them.
     */
    List<String> mListLocal = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument 1 gives the context a single I/O thread.
        context = ZMQ.context(1);
        messagePack = new MessagePack();
        mac = CommonTools.getMac(this);
        // The public IP lookup does network I/O, so it runs off the main thread; its result lands
        // in ip, which the cancel requests read later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = CommonTools.getNetIp();
            }
        }).start();
        // account_type decides which endpoint pair is used; if it matches neither branch below, no
        // query runs and the reader thread never starts.
        accounts = PrefUtils.getString("accounts", "", this);
        account_type = PrefUtils.getString("isshipan_or_fangzhen", "", this);
        // The SUB filter matches messages whose first frame starts with these bytes, and the
        // handler only handles JSON keys that contain this same string.
        eOrder = "eOrder." + accounts;
        Log.e("eOrder", eOrder);
        token = PrefUtils.getString("Token", "", this);
        datas = PrefUtils.getString("jsonStrToMap", "", this);
        authkey = PrefUtils.getString(accounts, "", this);
        // The header takes list position 0, so adapter row i appears at ListView position i + 1.
        View vHead = View.inflate(this, R.layout.agent_head, null);
        lv_agent.addHeaderView(vHead);
        adapter = new AgentAdapter(this, futuresList);
        lv_agent.setAdapter(adapter);
        // Created here but started only by the first get*Position call, after the SUB socket it
        // reads exists.
        eOrderThread = new EOrderThread();
        // The query blocks on a REQ recv, so it runs on a worker thread rather than the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (account_type.equals("中财期货—华东区(仿真盘)")) {
                    getFangZhenPosition(authkey);
                } else if (account_type.equals("中财期货—华东区(实盘)")) {
                    getShiPanPosition(authkey);
                }
            }
        }).start();
        bt_ok.setOnClickListener(this);
        tv_cancellations.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        tv_no_select.setOnClickListener(this);
        // Paired with refreshRegisterUpdateReceiver in onDestroy.
        registerUpdateBoradcastReceiver();
    }

    /**
     * Builds an OrderEntity named "cancelOrder" whose map1 carries the order identifiers plus
     * authkey, ip and mac, and sends it on a new REQ socket to the FangZhen endpoint. After the
     * send it broadcasts an "eOrder" intent, marks the order pending in AgentBean and records
     * localID; nothing here waits for the server's reply.
     */
    private void cancelFangZhenOrder(String instrumentid, String orderid, String exchangeid, int sessionid, int frontid, String vtOrderid, final String localID) {
        ZMQ.Socket req_td_order = context.socket(ZMQ.REQ);
        req_td_order.connect(Constant.ZMQ_FZ_REQ);
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("cancelOrder");
        DateType dateType = new DateType();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("instrumentid", instrumentid);
        map1.put("orderid", orderid);
        map1.put("exchangeid", exchangeid);
        map1.put("authkey", authkey);
        map1.put("sessionid", sessionid);
        map1.put("frontid", frontid);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);
        Map<String, Object> c_map = new HashMap<String, Object>();
        orderEntity.setC_map(c_map);
        byte[] outbytes;
        try {
            // If serialization throws IOException, nothing is sent, no broadcast goes out and
            // localID is not recorded, so the row stays in the list.
            outbytes = messagePack.write(orderEntity);
            req_td_order.send(outbytes);
            Intent intent = new Intent();
            intent.setAction("eOrder");
            intent.putExtra("agent", "1");
            intent.putExtra("chedan", 1);
            sendBroadcast(intent);
            // Hands AgentBean a new one-element list holding this order's localID in state
            // "pending".
            List<DataState> mList = new ArrayList<DataState>();
            DataState dataState = new DataState();
            dataState.setLocal_id(localID);
            dataState.setState("pending");
            mList.add(dataState);
            AgentBean.getInstance().setAgentBeanList(mList);
            mListLocal.add(localID);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request and broadcast as cancelFangZhenOrder but to the ShiPan endpoint, and without
     * the AgentBean update.
     */
    private void cancelShiPanOrder(String instrumentid, String orderid, String exchangeid, int sessionid, int frontid, String vtOrderid, final String localID) {
        ZMQ.Socket req_td_order = context.socket(ZMQ.REQ);
        req_td_order.connect(Constant.ZMQ_SP_REQ);
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("cancelOrder");
        DateType dateType = new DateType();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("instrumentid", instrumentid);
        map1.put("orderid", orderid);
        map1.put("exchangeid", exchangeid);
        map1.put("authkey", authkey);
        map1.put("sessionid", sessionid);
        map1.put("frontid", frontid);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);
        Map<String, Object> c_map = new HashMap<String, Object>();
        orderEntity.setC_map(c_map);
        byte[] outbytes;
        try {
            outbytes = messagePack.write(orderEntity);
            req_td_order.send(outbytes);
            Intent intent = new Intent();
            intent.setAction("eOrder");
            intent.putExtra("agent", "1");
            intent.putExtra("chedan", 1);
            sendBroadcast(intent);
            mListLocal.add(localID);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the adapter's edit mode. Entering it shows the select and OK controls and hides
     * back. Leaving it clears every tick first, so a later edit session starts empty and bt_ok
     * cannot act on an earlier selection.
     */
    public void btnEditList(View view) {
        adapter.flage = !adapter.flage;
        if (adapter.flage) {
            tv_cancellations.setText("+ 撤单");
            iv_back.setVisibility(View.GONE);
            tv_select.setVisibility(View.VISIBLE);
            bt_ok.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < futuresList.size(); i++) {
                futuresList.get(i).isCheck = false;
            }
            adapter.notifyDataSetChanged();
            tv_cancellations.setText("- 撤单");
            iv_back.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.GONE);
            tv_no_select.setVisibility(View.GONE);
            bt_ok.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Works only in edit mode: ticks every row and swaps the select-all control for the deselect
     * one.
     */
    public void btnSelectAllList(View view) {
        if (adapter.flage) {
            for (int i = 0; i < futuresList.size(); i++) {
                futuresList.get(i).isCheck = true;
            }
            adapter.notifyDataSetChanged();
            tv_no_select.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.GONE);
        }

    }

    /**
     * Reverse of btnSelectAllList: clears every tick in edit mode and brings the select-all
     * control back.
     */
    public void btnNoList(View view) {
        Log.e("dd", "全不选");
        if (adapter.flage) {
            for (int i = 0; i < futuresList.size(); i++) {
                futuresList.get(i).isCheck = false;
            }
            adapter.notifyDataSetChanged();
            tv_no_select.setVisibility(View.GONE);
            tv_select.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends one cancel per ticked row, each on its own thread because the socket work blocks. The
     * row's fields are copied into finals now, so each thread uses the values read at click time.
     * Rows stay in the list until RefreshReceiver removes them.
     */
    public void btnOperateList(View view) {
        for (int i = 0; i < futuresList.size(); i++) {
            Log.e("boolen", futuresList.get(i).isCheck + "");
            if (futuresList.get(i).isCheck) {
                final String instrumentid = futuresList.get(i).getInstrumentid();
                final String orderid = futuresList.get(i).getOrderid();
                final String exchangeid = futuresList.get(i).getExchangeid();
                final int sessionid = futuresList.get(i).getSessionid();
                final int frontid = futuresList.get(i).getFrontid();
                final String vtOrderid = futuresList.get(i).getVtOrderID();
                final String localID = futuresList.get(i).getLocalID();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same account_type branching as onCreate, so cancels go to the
                        // same server side the orders were queried from.
                        if (account_type.equals("中财期货—华东区(仿真盘)")) {
                            cancelFangZhenOrder(instrumentid, orderid, exchangeid, sessionid, frontid, vtOrderid, localID);
                        } else if (account_type.equals("中财期货—华东区(实盘)")) {
                            cancelShiPanOrder(instrumentid, orderid, exchangeid, sessionid, frontid, vtOrderid, localID);
                        }

                    }
                }).start();
            }
        }

    }


    /**
     * Opens REQ and SUB sockets to the FangZhen endpoints and subscribes to eOrder before sending
     * "qryOrder" with the list ["CTP", authkey] and an empty map. It then waits for the reply and
     * starts the reader thread the first time only.
     */
    private void getFangZhenPosition(String authkey) {
        req_td_position = context.socket(ZMQ.REQ);
        req_td_position.connect(Constant.ZMQ_FZ_REQ);
        sub_td_position = context.socket(ZMQ.SUB);
        sub_td_position.connect(Constant.ZMQ_FZ_SUB);
        sub_td_position.subscribe(eOrder.getBytes());
        TdLoginEntity loginEntity = new TdLoginEntity();
        loginEntity.setA_name("qryOrder");
        List<String> list = new ArrayList<String>();
        list.add("CTP");
        list.add(authkey);
        loginEntity.setB_list(list);
        Map<String, String> map = new HashMap<String, String>();
        loginEntity.setC_map(map);
        byte[] outbytes = null;
        try {
            outbytes = messagePack.write(loginEntity);
            // The REQ pattern needs a recv after each send before the socket can send again; recv
            // blocks until the reply arrives. Any exception is printed, and the reader thread is
            // still started below.
            req_td_position.send(outbytes, ZMQ.DONTWAIT);
            req_td_position.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isStart) {
            eOrderThread.start();
            isStart = true;
        }
    }

    /**
     * Mirror of getFangZhenPosition, using the ShiPan endpoints.
     */
    private void getShiPanPosition(String authkey) {
        req_td_position = context.socket(ZMQ.REQ);
        req_td_position.connect(Constant.ZMQ_SP_REQ);
        sub_td_position = context.socket(ZMQ.SUB);
        sub_td_position.connect(Constant.ZMQ_SP_SUB);
        sub_td_position.subscribe(eOrder.getBytes());
        TdLoginEntity loginEntity = new TdLoginEntity();
        loginEntity.setA_name("qryOrder");
        List<String> list = new ArrayList<String>();
        list.add("CTP");
        list.add(authkey);
        loginEntity.setB_list(list);
        Map<String, String> map = new HashMap<String, String>();
        loginEntity.setC_map(map);
        byte[] outbytes = null;
        try {
            outbytes = messagePack.write(loginEntity);
            req_td_position.send(outbytes, ZMQ.DONTWAIT);
            req_td_position.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isStart) {
            eOrderThread.start();
            isStart = true;
        }
    }

    /**
     * Reads one multipart message per loop pass from sub_td_position and posts it to the main
     * thread; onDestroy sets flag to false to stop it.
     */
    public class EOrderThread extends Thread {
        volatile boolean flag = true;

        @Override
        public void run() {
            while (flag) {
                byte[] response = null;
                try {
                    // first frame is the topic, the following frames hold the msgpack-encoded order
                    response = sub_td_position.recv();
                    // parts[0] holds the topic text, which becomes the JSON key; for topic
                    // "eOrder.X" and a frame decoding to {...}, json becomes {"eOrder.X":{...}}.
                    // With several data frames, the last one that decodes wins, and if none
                    // decodes, json keeps its earlier value.
                    String[] parts = new String[2];
                    parts[0] = new String(response);
                    while (sub_td_position.hasReceiveMore()) {
                        response = sub_td_position.recv();
                        try {
                            String msgText = messagePack.read(response).toString();
                            json = "{" + "\"" + parts[0] + "\"" + ":" + msgText + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The recv above blocks, so flag is checked again after it returns; a stop
                    // requested during the wait skips posting to a handler that onDestroy has
                    // already cleared.
                    if (!flag) {
                        break;
                    }
                    // handler was created on the main thread with the no-argument Handler
                    // constructor, so this message is handled on the main looper, where the list
                    // and adapter are touched.
                    Message msg = new Message();
                    msg.what = SHOW_ORDER_RESULT;
                    msg.obj = json;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When onDestroy terminates the context, a blocked recv fails. The exception is
            // caught, and since flag is already false the loop ends here, which closes the sockets
            // so that term can finish.
            sub_td_position.close();
            req_td_position.close();


        }
    }

    /**
     * Runs on the main thread. SHOW_ORDER_RESULT turns order updates into rows, and SHOW_TOAST
     * starts a re-query.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ORDER_RESULT:
                    String jsonStr = (String) msg.obj;
                    Log.e("a", jsonStr);
                    JsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(jsonStr);
                    // Only keys containing eOrder are order updates, and only those with status
                    // "pending" become rows; other statuses are ignored.
                    Set<String> set = JsonStrToMap.keySet();
                    for (String key : set) {
                        if (key.contains(eOrder)) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(key).toString());
                                String status = jsonObject1.getString("status");
                                Log.e("status", status);
                                if (status.equals("pending")) {
                                    root_layout.setVisibility(View.GONE);
                                    CancellationsBean cancellationsBean = new CancellationsBean();
                                    // getInt and getString throw JSONException if a field is
                                    // missing; the exception is caught below and no row is added,
                                    // although root_layout has already been hidden.
                                    int sessionid = jsonObject1.getInt("sessionID");
                                    cancellationsBean.setSessionid(sessionid);
                                    String localID = jsonObject1.getString("localID");
                                    cancellationsBean.setLocalID(localID);
                                    String instrumentid = jsonObject1.getString("symbol");
                                    cancellationsBean.setInstrumentid(instrumentid);
                                    String orderid = jsonObject1.getString("orderID");
                                    cancellationsBean.setOrderid(orderid);
                                    String exchangeid = jsonObject1.getString("exchange");
                                    cancellationsBean.setExchangeid(exchangeid);
                                    int frontid = jsonObject1.getInt("frontID");
                                    cancellationsBean.setFrontid(frontid);
                                    String direction = jsonObject1.getString("direction");
                                    cancellationsBean.setDirection(direction);
                                    int totalVolume = jsonObject1.getInt("totalVolume");
                                    cancellationsBean.setVolume(totalVolume);
                                    String price = jsonObject1.getString("price");
                                    cancellationsBean.setPrice(price);
                                    String orderTime = jsonObject1.getString("orderTime");
                                    cancellationsBean.setOrderTime(orderTime);
                                    String vtOrderID = jsonObject1.getString("vtOrderID");
                                    cancellationsBean.setVtOrderID(vtOrderID);
                                    String offset = jsonObject1.getString("offset");
                                    cancellationsBean.setOffset(offset);
                                    cancellationsBean.setStatus("pending");
                                    // an order already in the list stops the processing of this message
                                    if (futuresList.size() > 0) {
                                        for (int i = 0; i < futuresList.size(); i++) {
                                            if (vtOrderID.equals(futuresList.get(i).getVtOrderID())) {
                                                return;
                                            }
                                        }
                                    }
                                    // Appending and then notifying on the main thread keeps the
                                    // adapter's count in step with futuresList.
                                    futuresList.add(cancellationsBean);
                                    adapter.notifyDataSetChanged();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case SHOW_TOAST:
                    // Reads the account settings again from PrefUtils rather than from the fields,
                    // so the reload uses whatever is stored now.
                    final String account_type = PrefUtils.getString("isshipan_or_fangzhen", "", AgentActivity.this);
                    String accountsKey = PrefUtils.getString("accounts", "", AgentActivity.this);
                    final String authkey = PrefUtils.getString(accountsKey, "", AgentActivity.this);
                    String toast = (String) msg.obj;
                    Log.e("toast", toast);
                    // Only "2" reloads: the list is cleared and the query rerun, which replaces
                    // both sockets; isStart is already true, so no second reader thread is
                    // started.
                    if (toast.equals("2")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (account_type.equals("中财期货—华东区(仿真盘)")) {
                                        futuresList.clear();
                                        getFangZhenPosition(authkey);
                                    } else if (account_type.equals("中财期货—华东区(实盘)")) {
                                        futuresList.clear();
                                        getShiPanPosition(authkey);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dispatches every click by view id to the edit, selection, cancel or back action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select:
                btnSelectAllList(v);
                break;
            case R.id.tv_no_select:
                btnNoList(v);
                break;
            case R.id.tv_cancellations:
                btnEditList(v);
                break;
            case R.id.bt_ok:
                btnOperateList(v);
                break;
            default:
                break;
        }

    }

    /**
     * The receiver is unregistered and flag cleared before queued handler messages are removed, so
     * no stored order result reaches the list after destruction. context.term() runs on another
     * thread because it blocks until every socket is closed, which the reader does once its recv
     * fails.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshRegisterUpdateReceiver();
        eOrderThread.flag = false;
        handler.removeCallbacksAndMessages(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                context.term();
            }
        }).start();

    }

    /**
     * Listens for "refresh_data" broadcasts, which drive RefreshReceiver.
     */
    private void registerUpdateBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_data");
        registerReceiver(refreshReceiver, intentFilter);

    }

    private void refreshRegisterUpdateReceiver() {
        unregisterReceiver(refreshReceiver);

    }

    RefreshReceiver refreshReceiver = new RefreshReceiver();

    /**
     * Removes every row whose localID appears in mListLocal. The i-- after a removal re-examines
     * the element that shifted into slot i: with rows [A,B,C] and mListLocal [B], B goes at i=1, i
     * becomes 0, and the next pass checks C at i=1. An emptied list shows root_layout and hides
     * bt_ok.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = 0; i < futuresList.size(); i++) {
                for (int k = 0; k < mListLocal.size(); k++) {
                    if (futuresList.get(i).getLocalID().equals(mListLocal.get(k))) {
                        futuresList.remove(i);
                        i--;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            if (futuresList.size() == 0) {
                root_layout.setVisibility(View.VISIBLE);
                bt_ok.setVisibility(View.GONE);
            }

        }

    }
}
