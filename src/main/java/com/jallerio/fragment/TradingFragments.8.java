package com.jallerio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.jallerio.R;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.ChengJiaoBean;
import com.jallerio.bean.PositionBean;
import com.jallerio.utlis.Toasty;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.msgpack.MessagePack;
import org.zeromq.ZMQ;

public class TradingFragments extends Fragment implements View.OnClickListener, View.OnTouchListener {


    private String authkey;
    private String inst_code, inst_name, exchange_id;
    private EditText et_price, et_num;
    private RadioButton rb_chicang, rb_guadan, rb_weituo, rb_chengjiao;
    private TextView tv_inst_code, tv_last_price, tv_buy_price1, tv_buy_one, tv_sell_price1, tv_sell_one;
    private TextView tv_buy_suo, tv_sell_suo, tv_pingcang, tv_fast_buy_price, tv_fast_sell_price;
    List<ChengJiaoBean> chengjiaoList = new ArrayList<>();
    boolean isFirstCC1 = true;
    boolean isFirstGD2 = true;
    boolean isFiistWT3 = true;
    boolean isFirstCJ4 = true;
    String click_direction = "";
    int click_total_position, click_yd_position, click_frozen_count, click_available;
    String click_exchangeid, click_inst_name, click_inst_code;
    double upper_Limit, lower_Limit;
    private String json;
    private MessagePack messagePack;
    View convertView;
    Map<String, Double> doubleMap, doubleMaps;
    boolean isClick = false;
    double priceTick;

    DecimalFormat df = new DecimalFormat("0.00");

    int close_position;

    private class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A broadcast switch of instrument cancels the instrument chosen from the position
            // list, along with its direction-based button labels.
            isClick = false;
            inst_code = intent.getStringExtra("inst_code");
            inst_name = intent.getStringExtra("inst_name");
            exchange_id = intent.getStringExtra("exchange_id");

            tv_inst_code.setText(inst_name);

            // Quotes are shown as "0" until the new subscription delivers data, so the old
            // instrument's prices never show beside the new name.
            tv_last_price.setText("0");
            tv_buy_price1.setText("0");
            tv_buy_one.setText("0");
            tv_sell_price1.setText("0");
            tv_sell_one.setText("0");

            tv_buy_suo.setText("买多");
            tv_sell_suo.setText("卖空");
            tv_pingcang.setText("先开先平");

            // The price box returns to the "超价" mode with quantity 1; the isFirst flags select
            // that mode as the active price type.
            et_price.setText("超价");
            et_num.setText("1");

            isFirstCJ = true;

            isFirstZX = false;
            isFirstDS = false;
            isFirstPD = false;
            isFirstSJ = false;
            tv_fast_buy_price.setText("0");
            tv_fast_sell_price.setText("0");
            click_direction = "";
            // Subscribing uses the network, so it runs off the main thread. Both calls take the
            // new inst_code.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMdSubscribes(inst_code);
                    getMdSubscribe(inst_code);
                }
            }).start();

            // If the code is not in the list, priceTick keeps the previous instrument's value. On
            // duplicate IDs the last match wins.
            for (int i = 0; i < (AddOptionalListBean.getInstance().getDataBeanList().size()); i++) {

                String id = AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID();

                if (inst_code.equals(id)) {
                    priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                }

            }

        }
    }
    boolean isFirstCJ = true;
    boolean isFirstZX = false;
    boolean isFirstDS = false;
    boolean isFirstPD = false;
    boolean isFirstSJ = false;
    private class SubscribeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String data = intent.getStringExtra("Subscribe");

            // Only "jiaoyi_success" and "weituo_success" trigger refreshes; every other payload
            // goes to the handler as message 5.
            if (data.equals("jiaoyi_success")) {
                // The cached price maps are dropped so figures built from them are rebuilt after
                // the trade.
                doubleMap.clear();
                doubleMaps.clear();
                // Only the visible tab reloads now; a hidden tab's isFirst flag is reset so it
                // reloads when it is next shown.
                if (rb_chicang.isChecked()) {
                    refreshData();
                } else {
                    isFirstCC1 = true;
                }
                if (rb_chengjiao.isChecked()) {
                    chengjiaoList.clear();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getTrade(authkey, req);
                        }
                    }).start();
                } else {
                    isFirstCJ4 = true;
                }

                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The one-second sleep runs on the worker thread, so the account
                                // query comes after the trade has settled without blocking the
                                // receiver.
                                Thread.sleep(1000);
                                getAccount(authkey, req);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data.equals("weituo_success")) {
                doubleMap.clear();
                doubleMaps.clear();
                if (rb_chicang.isChecked()) {
                    refreshData();
                } else {
                    isFirstCC1 = true;
                }
                if (rb_weituo.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getBaoDan(authkey, req);
                        }
                    }).start();
                } else {
                    isFiistWT3 = true;
                }
                if (rb_guadan.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getPositions(authkey, req);
                        }
                    }).start();
                } else {
                    isFirstGD2 = true;
                }
                try {
                    // Unlike the trade branch, this sleep runs on the receiver's own thread,
                    // blocking it for one second before the account query starts.
                    Thread.sleep(1000);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getAccount(authkey, req);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                Message msg = new Message();
                msg.what = 5;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }
    }
    ZMQ.Socket req;

    private ZMQ.Socket sub_md;

    public class MdThread extends Thread {
        public boolean flag = true;

        @Override
        public void run() {
            try {
                // The loop ends only when flag is cleared and the blocking recv returns; any
                // exception ends the thread for good.
                while (flag) {
                    // Receive data from socket
                    byte[] bytes_1 = sub_md.recv();
                    // Only the first frame is used, as the JSON key; each later frame is
                    // MessagePack-decoded and wrapped as {"<first frame>": <value>}. With several
                    // extra frames, only the last one survives in json.
                    String[] s = {new String(bytes_1), ""};
                    while (sub_md.hasReceiveMore()) {
                        byte[] bytes_2 = sub_md.recv();
                        try {
                            String str = messagePack.read(bytes_2).toString();
                            // json is a shared field written by both market-data threads, so a
                            // message can carry the other thread's latest value. If decoding
                            // fails, the previous json is sent again.
                            json = "{\"" + s[0] + "\":" + str + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Message 3 is sent even when no extra frame arrived, so the handler can
                    // receive a stale json or null.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = json;
                    handler.sendMessage(msg);

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private ZMQ.Socket sub_mds;

    public class MdThreads extends Thread {
        public boolean flag = true;

        @Override
        public void run() {
            try {
                while (flag) {
                    // Receive data from socket
                    byte[] bytes_1 = sub_mds.recv();
                    // Same framing as MdThread, on the second market-data socket; both threads
                    // feed the same handler code 3.
                    String[] s = {new String(bytes_1), ""};
                    while (sub_mds.hasReceiveMore()) {
                        byte[] bytes_2 = sub_mds.recv();
                        try {
                            String str = messagePack.read(bytes_2).toString();
                            json = "{\"" + s[0] + "\":" + str + "}";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = json;
                    handler.sendMessage(msg);


                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public class MyFuturesAdapter extends BaseAdapter {
        // 上下文
        private Context mContext;
        // 填充数据的list
        private List<PositionBean> mDataList;
        // 用来导入布局
        private LayoutInflater mInflater;

        // 构造器
        public MyFuturesAdapter(Context mContext, List<PositionBean> mDataList) {
            this.mContext = mContext;
            this.mDataList = mDataList;
            mInflater = LayoutInflater.from(mContext);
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
        public View getView(int positions, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {

                // The row is inflated only when no recycled view exists; the holder stored in the
                // tag saves repeated findViewById calls.
                convertView = mInflater.inflate(R.layout.futures_items, null);
                holder = new ViewHolder();
                /**得到各个控件的对象*/
                holder.tv_name_futures = (TextView) convertView.findViewById(R.id.tv_name_futures);
                holder.tv_id_futures = (TextView) convertView.findViewById(R.id.tv_id_futures);
                holder.tv_position_futures = (TextView) convertView.findViewById(R.id.tv_position_futures);
                holder.tv_profit_loss_futures = (TextView) convertView.findViewById(R.id.tv_profit_loss_futures);
                holder.tv_available_futures = (TextView) convertView.findViewById(R.id.tv_available_futures);
                holder.tv_duo_kong = (TextView) convertView.findViewById(R.id.tv_duo_kong);
                holder.tv_avg_price = (TextView) convertView.findViewById(R.id.tv_avg_price);
                holder.tv_open_price = (TextView) convertView.findViewById(R.id.tv_open_price);
                holder.lin_futures = (LinearLayout) convertView.findViewById(R.id.lin_futures);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            final PositionBean dataBean = mDataList.get(positions);

            /**把数据设置到各个控件上*/
            holder.tv_id_futures.setText(dataBean.getInstrumentID());
            holder.tv_position_futures.setText(dataBean.getTotal_position() + "");
            holder.tv_available_futures.setText(dataBean.getKeping_position() + "");
            // The stored position and open prices are totals across units, so they are divided by
            // the unit count. For example, 7000 over 2 units displays "3500.00". A count of zero
            // would divide by zero, so "0" is shown instead.
            if (dataBean.getUnit_count() != 0) {
                double price = dataBean.getPositionPirce() / dataBean.getUnit_count();
                holder.tv_avg_price.setText("" + df.format(price));
                double open_price = dataBean.getOpenPrice() / dataBean.getUnit_count();
                holder.tv_open_price.setText("" + df.format(open_price));
            } else {
                holder.tv_avg_price.setText("0");
                holder.tv_open_price.setText("0");
            }

            holder.tv_profit_loss_futures.setText("" + df.format(dataBean.getProfit_loss()));
            // Profit is red, loss is green and exactly zero is white.
            if (dataBean.getProfit_loss() == 0.00) {
                holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.white));
            } else if (dataBean.getProfit_loss() > 0.00) {
                holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.red));
            } else if (dataBean.getProfit_loss() < 0.00) {
                holder.tv_profit_loss_futures.setTextColor(getResources().getColor(R.color.green));
            }


            // Every direction other than "long" is shown as short.
            if (dataBean.getDirection().equals("long")) {
                holder.tv_duo_kong.setText("多");
                holder.tv_duo_kong.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                holder.tv_duo_kong.setText("空");
                holder.tv_duo_kong.setTextColor(mContext.getResources().getColor(R.color.green));
            }

            holder.lin_futures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClick = true;
                    hideBottomSheet();

                    // Tick, name and exchange come from the optional-instrument list. If there is
                    // no match, click_inst_name stays null, or keeps the value from an earlier
                    // click.
                    for (int i = 0; i < (AddOptionalListBean.getInstance().getDataBeanList().size()); i++) {

                        String id = AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID();
                        if (dataBean.getInstrumentID().equals(id)) {
                            priceTick = AddOptionalListBean.getInstance().getDataBeanList().get(i).getPriceTick();
                            click_inst_name = AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentName();
                            click_exchangeid = AddOptionalListBean.getInstance().getDataBeanList().get(i).getExchangeID();

                        }

                    }

                    // A null name means the instrument is missing from the list, so it is reported
                    // as expired and no trading state is changed.
                    if (click_inst_name == null) {
                        Toasty.info(getActivity(), "此合约已过期", Toast.LENGTH_SHORT).show();

                    } else {
                        // The quantity defaults to the closable position, so a close order covers
                        // all of it.
                        close_position = dataBean.getKeping_position();


                        upper_Limit = dataBean.getUpperLimit();
                        lower_Limit = dataBean.getLowerLimit();
                        inst_code = dataBean.getInstrumentID();
                        click_direction = dataBean.getDirection();


                        // With a long position, buying adds to it and selling locks it; with a
                        // short position, buying locks and selling adds.
                        if (click_direction.equals("long")) {
                            tv_buy_suo.setText("加多");
                            tv_sell_suo.setText("锁仓");
                        } else if (click_direction.equals("short")) {
                            tv_buy_suo.setText("锁仓");
                            tv_sell_suo.setText("加空");
                        }
                        et_num.setText(close_position + "");
                        // Available means total minus frozen, for example 10 held with 3 frozen
                        // gives 7.
                        click_available = dataBean.getTotal_position() - dataBean.getFrozen_count();
                        exchange_id = click_exchangeid;
                        click_total_position = dataBean.getTotal_position();
                        click_yd_position = dataBean.getYd_position();
                        click_frozen_count = dataBean.getFrozen_count();
                        click_inst_code = dataBean.getInstrumentID();


                        tv_inst_code.setText(click_inst_name);
                        et_price.setText("超价");
                        isFirstCJ = true;
                        isFirstZX = false;
                        isFirstDS = false;
                        isFirstPD = false;
                        isFirstSJ = false;

                        tv_last_price.setText("0");
                        tv_buy_price1.setText("0");
                        tv_buy_one.setText("0");
                        tv_sell_price1.setText("0");
                        tv_sell_one.setText("0");

                        // The subscription is switched to the clicked instrument off the main
                        // thread, just as the broadcast receiver does.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getMdSubscribes(inst_code);
                                getMdSubscribe(inst_code);
                            }
                        }).start();


                    }
                }
            });

            return convertView;
        }


        /**
         * ViewHolder 用来服务 getView 方法的优化
         */
        public final class ViewHolder {

            /**在这里定义每个 条目上的 View 子控件*/
            TextView tv_id_futures;
            TextView tv_name_futures;
            TextView tv_position_futures;
            TextView tv_profit_loss_futures;
            TextView tv_available_futures;
            TextView tv_duo_kong;
            TextView tv_avg_price;
            TextView tv_open_price;

            LinearLayout lin_futures;
        }
    }
}
