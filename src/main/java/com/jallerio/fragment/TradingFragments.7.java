package com.jallerio.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.activity.LoginActivity;
import com.jallerio.bean.AgentBean;
import com.jallerio.bean.CancellationsBean;
import com.jallerio.bean.DataState;
import com.jallerio.bean.DateType;
import com.jallerio.bean.OrderEntity;
import com.jallerio.bean.PositionBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.utlis.PrefUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.msgpack.MessagePack;
import org.zeromq.ZMQ;

public class TradingFragments extends Fragment implements View.OnClickListener,View.OnTouchListener{

    Dialog agent_dialog;

    int click_yd_position,click_frozen_count,click_available,click_total_position ;
    String click_exchangeid,click_inst_code,click_inst_name;
    String local_id;

    View convertView;

    ZMQ.Socket req;

    private String mac, ip, authkey;
    private String inst_code,exchange_id;
    private MessagePack messagePack;

    private ZMQ.Socket sub_md;
    private MyFuturesAdapter adapter;
    private EditText et_num;
    private RelativeLayout lin_fast_trading;
    private TextView tv_fast_buy_price;
    private TextView tv_fast_sell_price;
    private TextView tv_fudong_yingkui;
    private TextView tv_inst_code;
    private TextView tv_keyong;
    private TextView tv_quanyi;
    List<PositionBean> positionList=new ArrayList<>();
    List<String> mList_InstCode1=new ArrayList<>();
    List<String> mList_InstCode2=new ArrayList<>();


    int guadan=0;

    String click_direction="";
    int isPing=0;

    SubscribeReceiver subscribeReceiver=new SubscribeReceiver();
    ActivityReceiver activityReceiver=new ActivityReceiver();


    private void registerSubscribeBoradcastReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        // Receives "subscribe" broadcasts; each register call must be paired with
        // relaseRegisterSubscribeReceiver, or unregisterReceiver throws IllegalArgumentException.
        intentFilter.addAction("subscribe");
        getActivity().registerReceiver(subscribeReceiver,intentFilter);
    }

    private void relaseRegisterSubscribeReceiver() {
        getActivity().unregisterReceiver(subscribeReceiver);
    }

    /**
     * 监听页面显示或隐藏
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){//如果不显示
            Log.e("不可见=",""+hidden);
            // Unsubscribing runs on a background thread and reads positionList while the UI thread
            // clears it just below, so the loop may see fewer entries than were subscribed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (positionList.size()>0){//如果持仓单大于0
                        for (int i=0;i<positionList.size();i++){
                            // Topic names are "eTick." followed by the instrument ID; this must
                            // match the string used when subscribing.
                            String eTick = "eTick." + positionList.get(i).getInstrumentID();
                            Log.e("不可见=eTick",""+eTick);

                            sub_md.unsubscribe(eTick.getBytes());
                        }
                    }
                }
            }).start();

            // Clearing the lists and resetting the labels to "--" on hide means data is rebuilt
            // from scratch the next time the fragment is shown.
            tv_fudong_yingkui.setText("--");
            tv_keyong.setText("--");
            tv_quanyi.setText("--");
            mList_InstCode1.clear();
            mList_InstCode2.clear();
            positionList.clear();
            adapter.notifyDataSetChanged();
            hideBottomSheet();

        }
    }

    private void RegisterActivityReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        // Receives "FastTrading" broadcasts; unregister only after registering, for the same
        // reason.
        intentFilter.addAction("FastTrading");
        getActivity().registerReceiver(activityReceiver,intentFilter);
    }

    private void relaseRegisterActivityReceiver() {
        getActivity().unregisterReceiver(activityReceiver);
    }



    //---------------------------------------------------交易---------------------------------------------------
    /**
     * 撤单确认底部Dialog
     */
    private void closeAgentDialog(String instrumentid,String orderid,String exchangeid,int sessionid,int frontid,String vtOrderid,String localID,ZMQ.Socket reqs) {
        // agent_dialog is created by the AgentAdapters constructor, so this dialog can only be
        // shown after that adapter exists.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.close_position_bottom_dialog, null);
        agent_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = agent_dialog.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Setting y to the full display height pushes the window to the bottom edge, making it a
        // bottom sheet.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        agent_dialog.onWindowAttributesChanged(wl);
        agent_dialog.setCanceledOnTouchOutside(true);
        agent_dialog.show();

        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request runs off the UI thread because cancelOrder blocks in recv.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOrder(instrumentid,orderid,exchangeid,sessionid,frontid,vtOrderid,localID,reqs);
                    }
                }).start();
                agent_dialog.dismiss();
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setVisibility(View.GONE);

        TextView textPing= (TextView) view.findViewById(R.id.text_ping);
        textPing.setText("撤单");

        TextView tv_inst_code = (TextView) view.findViewById(R.id.tv_inst_code);
        tv_inst_code.setText(instrumentid);

        Button bt_cancel=(Button)view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agent_dialog.dismiss();
            }
        });
    }

    /**
     * 撤单
     */
    private void cancelOrder(String instrumentid,String orderid,String exchangeid,int sessionid,int frontid,String vtOrderid,String localID,ZMQ.Socket reqs) {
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
            // The reply from recv is discarded; the order is marked "pending" in AgentBean as soon
            // as any reply arrives, and nothing is recorded if packing or sending throws
            // IOException.
            reqs.send(outbytes);
            reqs.recv();

            List<DataState> mList = new ArrayList<>();
            DataState dataState = new DataState();
            dataState.setLocal_id(localID);
            dataState.setState("pending");
            mList.add(dataState);
            // Replaces the AgentBean list with a single entry for this order rather than
            // appending.
            AgentBean.getInstance().setAgentBeanList(mList);
            local_id = localID;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 得到快速下单的值
     *
     * @param type：买卖 1=买入，2=卖出
     */
    private void getOrder(int type){
        String name=tv_inst_code.getText().toString().trim();
        // "选择合约" is the placeholder text shown until a contract is picked; no order is built while
        // it remains.
        if (name.equals("选择合约")){
            Snackbar.make(lin_fast_trading, "请选择合约", Snackbar.LENGTH_SHORT).show();
        }else {
            // Both prices are parsed even though only one is used, so a non-numeric price in
            // either field throws here on the UI thread.
            double price_buy=Double.parseDouble(tv_fast_buy_price.getText().toString().trim());
            double price_sell=Double.parseDouble(tv_fast_sell_price.getText().toString().trim());
            String num=et_num.getText().toString().trim();
            //弹出快速下单确认对话框
            if (type==1){
                orderFastBuyConfirmation(num,price_buy,inst_code,name);
            }else if (type==2){
                orderFastSellConfirmation(num,price_sell,inst_code,name);
            }

        }

    }


    /**
     * 快速下单买入确认
     *
     */
    private void orderFastBuyConfirmation(String num,double price,String instrumentID,String instrumentName){
        final NormalDialog dialogs =new NormalDialog(getActivity());
        dialogs.title("确认要下单吗？")
                .titleTextSize(16)
                .content(instrumentName+"，"+price+"元，买入开仓"+num+"手")
                .contentTextSize(13)
                .style(1)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialogs.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogs.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fastOrder(1,num,price,instrumentID);
                            }
                        }).start();

                        dialogs.dismiss();
                    }
                });
    }

    /**
     * 快速下单卖出确认
     *
     */
    private void orderFastSellConfirmation(String num,double price,String instrumentID,String instrumentName){
        final NormalDialog dialogs =new NormalDialog(getActivity());
        dialogs.title("确认要下单吗？")
                .titleTextSize(16)
                .content(instrumentName+"，"+price+"元，卖出开仓"+num+"手")
                .style(1)
                .contentTextSize(13)
                .btnNum(2)
                .btnText("确认")
                .btnText("取消")
                .show(R.style.myDialogAnim);
        dialogs.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogs.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fastOrder(2,num,price,instrumentID);
                            }
                        }).start();

                        dialogs.dismiss();
                    }
                });
    }

    /**
     * 快速下单
     *
     * @param type 1=买入，2=卖出
     */
    private void fastOrder(int type,String num,double price,String instrumentID) {
        // Throws NumberFormatException on a worker thread if the quantity field is empty or not an
        // integer.
        int i_num=Integer.parseInt(num);
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("sendOrder");
        DateType dateType = new DateType();
        Map map1 = new HashMap<>();
        map1.put("authkey", authkey);
        map1.put("instrumentid", instrumentID);
        map1.put("exchangeid", exchange_id);
        map1.put("pricetype", "limit order");

        // Both branches put the same price; only direction differs, long for buy and short for
        // sell.
        if (type==1){
            map1.put("direction","long");//买
            map1.put("price", price);
        }else {
            map1.put("direction","short");//卖
            map1.put("price", price);
        }

        // Quick orders always open a position; closing goes through getUnwind.
        map1.put("offset", "open");
        map1.put("volume", i_num);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);

        Map c_map = new HashMap<>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            // Reads the packed bytes back only to log them; the round trip has no effect on what
            // is sent.
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);

            // NOBLOCK send followed by a blocking recv: with a REQ socket each send must be
            // matched by one recv before the next send, so concurrent worker threads sharing req
            // must not interleave these pairs.
            req.send(outbytes, ZMQ.NOBLOCK);
            req.recv();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 快速平仓确认
     */
    private void orderFastCloseConfirmation(String type,double price,int num){
        final NormalDialog dialog =new NormalDialog(getActivity());
        dialog.title("确认要下单吗？")
                .titleTextSize(16)
                .content(click_inst_name+"，"+price+"元，"+type+num+"手")
                .contentTextSize(13)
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
                        // The outer thread only starts an inner thread; getUnwind runs on the
                        // inner one.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any direction other than "long", including the initial
                                        // empty string, is treated as a short position.
                                        if (click_direction.equals("long")){
                                            getUnwind(1,click_inst_code,click_exchangeid,price,num,click_yd_position,click_frozen_count,click_available,click_total_position);

                                        }else {
                                            getUnwind(2,click_inst_code,click_exchangeid,price,num,click_yd_position,click_frozen_count,click_available,click_total_position);

                                        }
                                    }
                                }).start();
                            }
                        }).start();

                        dialog.dismiss();
                    }
                });
    }

    /**
     * 得到平仓
     *
     * @param type  1=平多，2=平空
     * @param num   数量
     */
    private void getUnwind(int type,String instrumentID,String exchangeID,double price,int num,int yd_position,int frozen,int available,int total_position) {
        // Both rejection paths post what=4 with obj "1" to handler; this method runs on a worker
        // thread, so the user prompt has to go through the handler instead of touching views here.
        if (available==0){//如果可用为0，直接提示
            Message msg=new Message();
            msg.what=4;
            msg.obj="1";
            handler.sendMessage(msg);
        }else if (num>total_position-frozen){
            Message msg=new Message();
            msg.what=4;
            msg.obj="1";
            handler.sendMessage(msg);
        }else {
            // The auth key here comes from preferences, stored under the account name, rather than
            // from the authkey field used by fastOrder and cancelOrder.
            String accounts = PrefUtils.getString("accounts", "", getActivity());//得到账号
            String key = PrefUtils.getString(accounts, "", getActivity());

            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setA_name("sendOrder");
            DateType dateType = new DateType();

            Map map1 = new HashMap<>();
            map1.put("authkey", key);
            map1.put("instrumentid", instrumentID);
            map1.put("exchangeid", exchangeID);
            map1.put("pricetype", "limit order");

            if (type == 1) {
                map1.put("direction", "short");//卖
            } else {
                map1.put("direction", "long");//买
            }

            // Reached only when num <= total_position - frozen, since the branch above already
            // reports larger volumes, so this test always holds here.
            if (num<=total_position-frozen){//手数<=持仓-冻结，先平昨
                // Volume is split yesterday-first: if the unfrozen yesterday position covers num,
                // one "close yesterday" order for the full num is sent. Example: yd_position=5,
                // frozen=1, num=3 gives one order of 3.
                if (num<=yd_position-frozen){//如果手数<=昨仓-冻结，直接平昨
                    map1.put("offset", "close yesterday");
                    map1.put("volume", num);
                    map1.put("account", accounts);
                    map1.put("price", price);
                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map c_map = new HashMap<>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);

                        req.send(outbytes, ZMQ.NOBLOCK);
                        req.recv();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {//如果昨仓-冻结>0，先平昨--->不够平今
                    // Otherwise the unfrozen yesterday lots are closed first and the rest as
                    // "close today". Example: yd_position=5, frozen=1, num=7 sends close yesterday
                    // 4, then close today 7-5=2, so 6 lots are ordered in total.
                    if (yd_position-frozen>0){
                        map1.put("offset", "close yesterday");
                        map1.put("volume", yd_position-frozen);
                        map1.put("account", accounts);
                        map1.put("price", price);
                        map1.put("ip", ip);
                        map1.put("mac", mac);
                        dateType.setMap1(map1);
                        orderEntity.setB_dateType(dateType);
                        Map c_map = new HashMap<>();
                        orderEntity.setC_map(c_map);
                        try {
                            byte[] outbytes = messagePack.write(orderEntity);
                            String res = messagePack.read(outbytes).toString();
                            Log.e("res", res);

                            req.send(outbytes, ZMQ.NOBLOCK);
                            req.recv();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    //平今
                    map1.put("offset", "close today");
                    // This volume subtracts yd_position alone, not yd_position - frozen, so with
                    // frozen > 0 the two orders together total num - frozen rather than num. When
                    // yd_position - frozen <= 0 and yd_position > frozen is false, only this order
                    // is sent.
                    map1.put("volume", num-yd_position);
                    map1.put("account", accounts);
                    map1.put("price", price);

                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map c_map = new HashMap<>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);

                        req.send(outbytes, ZMQ.NOBLOCK);
                        req.recv();
                        // isPing is set only after the "close today" send returns, and never on
                        // the yesterday-only path.
                        isPing=1;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    /**
     * 其他设备登录，请重新登录|异地登录 提示框
     */
    private void loginOffDialog() {
        final NormalDialog dialog =new NormalDialog(getActivity());
        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Logging in on another device ends this session: the login screen is
                        // started and the hosting activity finished.
                        Intent intent=new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                });
    }

    //---------------------------------------------------交易结束---------------------------------------------------

    //----------------------------------------挂单----------------------------------------

    /*
     *挂单
     */
    public class AgentAdapters extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        List<CancellationsBean> mDataList;

        public AgentAdapters(Context context, List<CancellationsBean> mDataLists) {
            mContext = context;
            mDataList = mDataLists;
            mInflater = LayoutInflater.from(context);
            // Creating the adapter replaces the shared agent_dialog field used by
            // closeAgentDialog.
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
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
            // The count still outstanding is the volume ordered minus the volume traded, e.g. 10
            // ordered and 3 filled shows 7. It is shown in tv_time.
            int guadan=mDataList.get(position).getVolume()-mDataList.get(position).getTradeVolume();
            holder.tv_time.setText(""+guadan);
            holder.tv_code.setText(mDataList.get(position).getInstrumentid());

            String direction=mDataList.get(position).getDirection();
            String offset=mDataList.get(position).getOffset();

            // Long is shown in red and short in green; any offset other than "open" is labelled as
            // a close.
            if (direction.equals("long")){
                if (offset.equals("open")){
                    holder.tv_dynamic.setText("买开");
                }else {
                    holder.tv_dynamic.setText("买平");
                }

                holder.tv_dynamic.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                if (offset.equals("open")){
                    holder.tv_dynamic.setText("卖开");
                }else {
                    holder.tv_dynamic.setText("卖平");
                }

                holder.tv_dynamic.setTextColor(mContext.getResources().getColor(R.color.green));
            }
            holder.tv_number.setText(""+mDataList.get(position).getVolume());
            holder.tv_price.setText(""+mDataList.get(position).getPrice());


            String instrumentid=mDataList.get(position).getInstrumentid();
            String orderid=mDataList.get(position).getOrderid();
            String exchangeid=mDataList.get(position).getExchangeid();
            int sessionid=mDataList.get(position).getSessionid();
            int frontid=mDataList.get(position).getFrontid();
            String vtOrderid=mDataList.get(position).getVtOrderID();
            String localID=mDataList.get(position).getLocalID();

            //挂单弹出确认信息框
            holder.lin_agent_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels are sent through the fragment's shared req socket, the same one used
                    // for new orders and closes.
                    closeAgentDialog(instrumentid,orderid,exchangeid,sessionid,frontid,vtOrderid,localID,req);

                }
            });

            return convertView;
        }


        public final class ViewHolder {
            TextView tv_time, tv_code, tv_dynamic, tv_number, tv_price;
            CheckBox checkboxOperateData;
            LinearLayout lin_agent_item;
        }
    }
    //----------------------------------------挂单结束----------------------------------------

}
