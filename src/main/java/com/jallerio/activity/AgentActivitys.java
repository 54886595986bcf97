/*
 * Shows the account's pending orders in a list and lets the user cancel one of them. On create it
 * reads the auth key, then a background thread opens one of two ZeroMQ request sockets, chosen by
 * a stored preference, and sends a MessagePack-encoded qryOrder request. Order data arrives as
 * JSON through the "subscribe" broadcast, which SubscribeReceiver hands to the main-thread
 * handler. The handler adds pending orders to futuresList; when an order's status is cancelled and
 * it matches the entry cancelOrder recorded, the handler shows a toast, removes the row and
 * broadcasts refresh_data. Tapping a row opens a bottom dialog whose confirm button runs
 * cancelOrder on a worker thread, and reqLock coordinates that thread with the one that creates
 * the socket.
 */
package com.jallerio.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.app.MyApp;
import com.jallerio.bean.AgentBean;
import com.jallerio.bean.CancellationsBean;
import com.jallerio.bean.DataState;
import com.jallerio.bean.DateType;
import com.jallerio.bean.OrderEntity;
import com.jallerio.bean.TdLoginEntity;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.PrefUtils;
import com.qz.trader.ui.widgets.TopToast;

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

@ContentView(R.layout.activity_agent)
public class AgentActivitys extends SwipeBackActivity implements View.OnClickListener{
    @ViewInject(R.id.lv_agent)
    private ListView lv_agent;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.root_layout)
    LinearLayout root_layout;
    /**
     * Backing list shared with the adapter. Only the main-thread handler changes it, and each
     * change is followed by notifyDataSetChanged.
     */
    List<CancellationsBean> futuresList = new ArrayList<>();
    AgentAdapters adapter;
    String authkey;
    /**
     * The Message.what value that SubscribeReceiver sets and the handler switches on.
     */
    public static final int SHOW_ORDER_RESULT = 0;
    /**
     * Null until the onCreate thread assigns it under reqLock, which is why cancelOrder waits on
     * reqLock until it is set.
     */
    ZMQ.Socket req;
    MessagePack messagePack;
    String json;
    Dialog agent_dialog;
    int position = 0;
    Map<String, Object> JsonStrToMap;
    /**
     * Key fragment built from the stored subkey. Only JSON entries whose key contains it are
     * treated as orders.
     */
    String eOrder;
    /**
     * mac is read on the main thread, while ip is assigned later by a thread started in onCreate.
     * Both are sent with every cancel request.
     */
    String mac;
    String ip;
    String accounts;
    /**
     * Local ID of the most recent cancel request, set by cancelOrder after the reply arrives. The
     * handler removes rows whose localID equals it.
     */
    String local_id;
    /**
     * Guards req. The onCreate thread assigns the socket and calls notifyAll, and cancelOrder
     * waits for it, then holds the lock for the whole send/recv pair because a ZeroMQ request
     * socket must alternate sends and receives.
     */
    private final Object reqLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messagePack = new MessagePack();
         mac = CommonTools.getMac(this);
        // getNetIp runs on its own thread, so ip keeps its previous value, initially null, until
        // that call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ip = CommonTools.getNetIp();
            }
        }).start();
        accounts = PrefUtils.getString("accounts", "", this);
        // The saved account name is the preference key under which that account's auth key is
        // stored.
        authkey = PrefUtils.getString(accounts, "", this);
        View vHead = View.inflate(this, R.layout.agent_head, null);
        lv_agent.addHeaderView(vHead);
        adapter = new AgentAdapters(this, futuresList);
        lv_agent.setAdapter(adapter);
        //注册广播
        registerSubscribeBoradcastReceiver();
        // The stored mode string selects which MyApp socket to open. Any value other than the one
        // compared here uses the initShiPanReqZMQ channel.
        if (PrefUtils.getString("isshipan_or_fangzhen", "", this).equals("SimNow_CTP(仿真)")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 与仿真请求通道
                    synchronized (reqLock) {
                        req = MyApp.getInstance().initFangZhengReqZMQ();
                        // Wakes any cancelOrder already waiting, but the lock is held through
                        // getPosition, so cancels still queue until the qryOrder round trip
                        // finishes.
                        reqLock.notifyAll();
                        getPosition(req, authkey);
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 与实盘请求通道
                    synchronized (reqLock) {
                        req = MyApp.getInstance().initShiPanReqZMQ();
                        reqLock.notifyAll();
                        getPosition(req, authkey);
                    }
                }
            }).start();
        }
        iv_back.setOnClickListener(this);
    }

    /**
     * Runs on the main thread, so list edits, adapter refreshes and toasts all happen here. Each
     * message carries one broadcast's JSON string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ORDER_RESULT:
                    String subkeys = PrefUtils.getString("subkey", "", AgentActivitys.this);
                    String jsonStr = (String) msg.obj;
                    Log.e("a", jsonStr);
                    // For example, with a stored subkey of abc, only keys containing eOrder.abc
                    // are processed.
                    eOrder = "eOrder." + subkeys;
                    JsonStrToMap = JsonStrToMapUtils.convertJsonStrToMap(jsonStr);
                    // The label lets the duplicate check below jump straight to the next key.
                    keys:
                    for (String k : JsonStrToMap.keySet()) {
                        if (k.contains(eOrder)) {
                            try {
                                // Each matching value is itself an order object. A missing field
                                // throws JSONException, which skips only that key and lets the
                                // loop continue.
                                JSONObject jsonObject1 = new JSONObject(JsonStrToMap.get(k).toString());
                                String status = jsonObject1.getString("status");
                                String local_ID = jsonObject1.getString("localID");
                                String Direction = jsonObject1.getString("direction");
                                String instrument_id = jsonObject1.getString("symbol");
                                String Price = jsonObject1.getString("price");
                                int total_Volume = jsonObject1.getInt("totalVolume");
                                String statusMsg = jsonObject1.getString("statusMsg");
                                Log.e("status", status);
                                // A pending order becomes a row unless a row with the same
                                // vtOrderID already exists, so repeated broadcasts of one order
                                // add it only once.
                                if (status.equals("pending")) {
                                    CancellationsBean cancellationsBean = new CancellationsBean();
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
                                    if (futuresList.size() > 0) {
                                        for (int i = 0; i < futuresList.size(); i++) {
                                            if (vtOrderID.equals(futuresList.get(i).getVtOrderID())) {
                                                continue keys;
                                            }
                                        }
                                    }
                                    futuresList.add(cancellationsBean);
                                    adapter.notifyDataSetChanged();
                                }
                                // A cancelled status acts only when AgentBean holds a DataState
                                // whose local_id equals this order's localID, which is the entry
                                // cancelOrder stores after sending the request.
                                if (status.equals("cancelled")) {
                                    if (AgentBean.getInstance().getAgentBeanList() != null) {
                                        for (int i = 0; i < AgentBean.getInstance().getAgentBeanList().size(); i++) {
                                            if (local_ID.equals(AgentBean.getInstance().getAgentBeanList().get(i).getLocal_id())) {
                                                AgentBean.getInstance().getAgentBeanList().get(i).setState("cancelled");
                                                if (status.equals(AgentBean.getInstance().getAgentBeanList().get(i).getState())) {
                                                    // The toast's direction wording depends only on
                                                    // direction. Any value other than long gets the
                                                    // second text.
                                                    if (Direction.equals("long")) {
                                                        TopToast.showToast(AgentActivitys.this, "撤单成功 (" + instrument_id + ",买开仓," + Price + "," + total_Volume + "手,原因:" + statusMsg + ")");
                                                    } else {
                                                        TopToast.showToast(AgentActivitys.this, "撤单成功 (" + instrument_id + ",卖开仓," + Price + "," + total_Volume + "手,原因:" + statusMsg + ")");
                                                    }
                                                    // Removes rows whose localID equals the field
                                                    // local_id recorded by cancelOrder, not the ID
                                                    // parsed from this message.
                                                    for (int j=0;j<futuresList.size();j++){
                                                        if(local_id.equals(futuresList.get(j).getLocalID())){
                                                            futuresList.remove(j);
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    // root_layout is shown once the list is empty.
                                                    if (futuresList.size() == 0) {
                                                        root_layout.setVisibility(View.VISIBLE);
                                                    }
                                                    // Broadcast after each matched cancellation so other
                                                    // receivers can reload.
                                                    Intent intent = new Intent();
                                                    intent.setAction("refresh_data");
                                                    sendBroadcast(intent);
                                                }
                                            }
                                        }
                                        // Runs after every cancelled order is scanned, whether or
                                        // not it matched. A later cancelled message therefore
                                        // matches nothing until cancelOrder stores a new entry.
                                        AgentBean.getInstance().getAgentBeanList().clear();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Called on a worker thread from the dialog. It packs the order identifiers, authkey, ip and
     * mac into a cancelOrder entity, writes it with MessagePack, waits for req under reqLock, and
     * does one send/recv without reading the reply. Only after the reply does it record localID as
     * pending in AgentBean and in local_id, which is what the handler later matches.
     */
    private void cancelOrder(String instrumentid, String orderid, String exchangeid,
                             int sessionid, int frontid, String vtOrderid, String localID) {
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("cancelOrder");
        DateType dateType = new DateType();
        Map map1 = new HashMap<>();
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
        Map c_map = new HashMap<>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            synchronized (reqLock) {
                // The loop re-checks after each wake-up, so the send happens only once req is
                // non-null.
                while (req == null) {
                    reqLock.wait();
                }
                req.send(outbytes);
                req.recv();
            }
            // Replaces any earlier AgentBean list with this single entry, so only the latest
            // cancel can be matched by the handler.
            List<DataState> mList = new ArrayList<>();
            DataState dataState = new DataState();
            dataState.setLocal_id(localID);
            dataState.setState("pending");
            mList.add(dataState);
            AgentBean.getInstance().setAgentBeanList(mList);
            local_id=localID;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the onCreate thread while reqLock is held. The request list carries a fixed
     * channel string followed by the auth key, and the reply is discarded, so rows only ever come
     * from subscribe broadcasts.
     */
    private void getPosition(ZMQ.Socket req, String authkey) {
        TdLoginEntity loginEntity = new TdLoginEntity();
        loginEntity.setA_name("qryOrder");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        loginEntity.setB_list(list);
        Map<String, String> map = new HashMap<>();
        loginEntity.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(loginEntity);
            req.send(outbytes);
            req.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Binds futuresList rows to the item layout. A tap on a row captures that order's identifiers
     * and opens the cancel dialog.
     */
    public class AgentAdapters extends BaseAdapter {
        List<CancellationsBean> mDataList;
        public boolean flage = false;
        private LayoutInflater mInflater;
        private Context mContext;

        public AgentAdapters(Context context, List<CancellationsBean> list) {
            this.mContext = context;
            this.mDataList = list;
            mInflater = LayoutInflater.from(context);
            // The adapter creates the activity's single agent_dialog, so closeAgentDialog depends
            // on the adapter having been built in onCreate.
            agent_dialog = new Dialog(context, R.style.head_dialog);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            //这里考虑优化不必要的viewholder
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.agent_item, null);
                holder = new ViewHolder();
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                holder.tv_dynamic = (TextView) convertView.findViewById(R.id.tv_dynamic);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.checkboxOperateData = (CheckBox) convertView.findViewById(R.id.checkbox_operate_data);
                holder.lin_agent_item = (LinearLayout) convertView.findViewById(R.id.lin_agent_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_time.setText(mDataList.get(position).getOrderTime());
            holder.tv_code.setText(mDataList.get(position).getInstrumentid());
            String direction = mDataList.get(position).getDirection();
            String offset = mDataList.get(position).getOffset();
            // Direction and offset combine into four labels. Any direction other than long counts
            // as sell, and any offset other than open counts as close; for example, short with
            // close shows 卖平.
            if (direction.equals("long")) {
                if (offset.equals("open")) {
                    holder.tv_dynamic.setText("买开");
                } else {
                    holder.tv_dynamic.setText("买平");
                }
            } else {
                if (offset.equals("open")) {
                    holder.tv_dynamic.setText("卖开");
                } else {
                    holder.tv_dynamic.setText("卖平");
                }
            }
            holder.tv_number.setText(mDataList.get(position).getVolume() + "");
            holder.tv_price.setText(mDataList.get(position).getPrice() + "");
            // Copied into finals so the listener cancels the order shown when the view was bound,
            // even if the view is later reused for another row.
            final String instrumentid = mDataList.get(position).getInstrumentid();
            final String orderid = mDataList.get(position).getOrderid();
            final String exchangeid = mDataList.get(position).getExchangeid();
            final int sessionid = mDataList.get(position).getSessionid();
            final int frontid = mDataList.get(position).getFrontid();
            final String vtOrderid = mDataList.get(position).getVtOrderID();
            final String localID = mDataList.get(position).getLocalID();
            holder.lin_agent_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAgentDialog(instrumentid, orderid, exchangeid, sessionid,
                            frontid, vtOrderid, localID);
                }
            });
            return convertView;
        }

        public final class ViewHolder {
            TextView tv_time;
            TextView tv_code;
            TextView tv_dynamic;
            TextView tv_number;
            TextView tv_price;
            CheckBox checkboxOperateData;
            LinearLayout lin_agent_item;
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();

    private class SubscribeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the Subscribe extra to the handler, so JSON parsing and list changes happen
            // on the main thread.
            String json = intent.getStringExtra("Subscribe");
            Message msg = new Message();
            msg.what = SHOW_ORDER_RESULT;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除广播注册
        relaseRegisterSubscribeReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 注册广播接收者
     */
    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subscribe");
        registerReceiver(subscribeReceiver, intentFilter);
    }

    /**
     * 解除广播接收者注册
     */
    private void relaseRegisterSubscribeReceiver() {
        unregisterReceiver(subscribeReceiver);
    }

    /**
     * Reuses the single agent_dialog and replaces its content on each call. Confirm dismisses the
     * dialog and starts cancelOrder on a new thread because cancelOrder can block on reqLock and
     * on the socket reply; cancel only dismisses it.
     */
    private void closeAgentDialog(final String instrumentid, final String orderid,
                                  final String exchangeid, final int sessionid, final int frontid,
                                  final String vtOrderid,final String localID) {
        View view = LayoutInflater.from(AgentActivitys.this).inflate(R.layout.close_position_bottom_dialog, null);
        agent_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = agent_dialog.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        agent_dialog.onWindowAttributesChanged(wl);
        agent_dialog.setCanceledOnTouchOutside(true);
        agent_dialog.show();
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOrder(instrumentid, orderid, exchangeid, sessionid, frontid, vtOrderid,localID);
                    }
                }).start();
                agent_dialog.dismiss();
            }
        });
        // The same layout is reused for this dialog, with textView hidden and text_ping retitled.
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setVisibility(View.GONE);
        TextView text_ping = (TextView) view.findViewById(R.id.text_ping);
        text_ping.setText("撤单");
        TextView tv_inst_code = (TextView) view.findViewById(R.id.tv_inst_code);
        tv_inst_code.setText(instrumentid);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agent_dialog.dismiss();
            }
        });
    }
}
