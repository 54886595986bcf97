package com.jallerio.activity;

import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.bean.DateType;
import com.jallerio.bean.MdLoginEntity;
import com.jallerio.bean.OrderEntity;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.PrefUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.msgpack.MessagePack;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.zeromq.ZMQ;

@ContentView(R.layout.activity_quotation_details)
public class QuotationsDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, NetBroadcastReceiver.netEventHandler {


    EditText accountEditText;
    TextView ed_account_type;
    @ViewInject(R.id.et_price)
    private EditText et_price;
    @ViewInject(R.id.iv_open)
    private ImageView iv_open;
    @ViewInject(R.id.lin_is_display)
    private LinearLayout lin_is_display;
    PopupWindow popupWindow;
    List<String> mString = new ArrayList<>();

    String exchangeId;

    String instrumentID;

    MessagePack messagePack;

    MdThread mdThread;

    public ZMQ.Socket req_md;
    public ZMQ.Socket sub_md;

    public ZMQ.Socket req;

    String ip;

    String mac;

    private boolean isopen = true;

    int buy_sell = 0;

    String authkey = "";

    String bid_Price1 = "";
    String ask_Price1 = "";
    String last_Price = "";

    int buy = 0;
    int sell = 0;
    int ping = 0;

    private void setChange() {
        // Only one flag is applied per call, checked in the order buy, sell, ping. All three are
        // reset at the end, so each flag takes effect once.
        if (buy == 1) {
            // The price field is replaced only while it holds one of these five label strings, so
            // a number the user typed stays. Buy takes ask_Price1, sell takes bid_Price1 and ping
            // takes last_Price. If no quote has arrived yet, these may still be the empty initial
            // strings.
            if (et_price.getText().toString().equals("超价") || et_price.getText().toString().equals("排队价") ||
                    et_price.getText().toString().equals("市价") || et_price.getText().toString().equals("对手价") ||
                    et_price.getText().toString().equals("最新价")) {
                et_price.setText("" + ask_Price1);
            }

        } else if (sell == 1) {
            if (et_price.getText().toString().equals("超价") || et_price.getText().toString().equals("排队价") ||
                    et_price.getText().toString().equals("市价") || et_price.getText().toString().equals("对手价") ||
                    et_price.getText().toString().equals("最新价")) {
                et_price.setText("" + bid_Price1);
            }
        } else if (ping == 1) {
            if (et_price.getText().toString().equals("超价") || et_price.getText().toString().equals("排队价") ||
                    et_price.getText().toString().equals("市价") || et_price.getText().toString().equals("对手价") ||
                    et_price.getText().toString().equals("最新价")) {
                et_price.setText("" + last_Price);
            }
        }
        buy = 0;
        sell = 0;
        ping = 0;
    }

    private void getUnwind(final int type, final int num, final double price, final int yd_position,
                           final int position, final int frozen) {
        // The close is rejected when the requested volume exceeds what can be closed, which is
        // position minus frozen. For example, position 10 with frozen 3 allows at most 7. The
        // handler gets what=5 with obj "1" for this rejection and obj "2" after each order that is
        // sent.
        if (num > position - frozen) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = "1";
            handler.sendMessage(msg);
        } else {
            String accounts = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);
            String authkey = PrefUtils.getString(accounts, "", QuotationsDetailsActivity.this);

            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setA_name("sendOrder");
            DateType dateType = new DateType();
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("authkey", authkey);
            map1.put("instrumentid", instrumentID);
            map1.put("exchangeid", exchangeId);
            map1.put("pricetype", "limit order");
            // For closing, type 1 (passed by the "buy close" confirmation with long-side holdings)
            // sends direction "short" and anything else sends "long". This is the reverse of
            // sendOrder's mapping.
            if (type == 1) {
                map1.put("direction", "short");
                Log.e("type", "" + type);
            } else {
                map1.put("direction", "long");
                Log.e("type", "" + type);
            }
            if (num <= position - frozen) {
                // Only yesterday's unfrozen holdings decide the split. With yd_position 5, frozen
                // 2 and num 3, the whole close goes out as a single "close yesterday" order.
                if (num <= yd_position - frozen) {
                    // Enough of yesterday's position: close it all from yesterday
                    map1.put("offset", "close yesterday");
                    map1.put("volume", num);
                    map1.put("account", accounts);
                    map1.put("price", price);
                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map<String, String> c_map = new HashMap<String, String>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        // The bytes are decoded again only to log them; outbytes is what actually
                        // goes out.
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);
                        // A ZMQ REQ socket must receive a reply before it can send again, so recv
                        // follows every send even though the reply is discarded. This blocks the
                        // calling thread until the server answers.
                        req.send(outbytes);
                        req.recv();
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = "2";
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Otherwise close yesterday's part (if any), then the rest from today
                    if (yd_position - frozen>0){
                        map1.put("offset", "close yesterday");
                    map1.put("volume", num);
                    map1.put("account", accounts);
                    map1.put("price", price);
                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map<String, String> c_map = new HashMap<String, String>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);
                        req.send(outbytes);
                        req.recv();
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = "2";
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    }

                    // map1 and orderEntity are the same objects the yesterday branch filled, so
                    // these puts overwrite its offset and volume before the entity is serialized
                    // again. For example, num 8 with yd_position 5 gives volume 3 here.
                    map1.put("offset", "close today");
                    map1.put("volume", num - yd_position);
                    map1.put("account", accounts);
                    map1.put("price", price);
                    map1.put("ip", ip);
                    map1.put("mac", mac);
                    dateType.setMap1(map1);
                    orderEntity.setB_dateType(dateType);
                    Map<String, String> c_map = new HashMap<String, String>();
                    orderEntity.setC_map(c_map);
                    try {
                        byte[] outbytes = messagePack.write(orderEntity);
                        String res = messagePack.read(outbytes).toString();
                        Log.e("res", res);
                        req.send(outbytes);
                        req.recv();
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = "2";
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    private void getSectle(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.listview, null);
        popupWindow = new PopupWindow(contentView);
        // The popup matches the width of ed_account_type, so it must be laid out first; before
        // layout getWidth() returns 0.
        popupWindow.setWidth(ed_account_type.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning false lets touches fall through to the popup's default handling.
                // Together with focusable and outside-touchable, this lets a touch outside the
                // popup dismiss it.
                return false;
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.gainsboro));
        // The popup is anchored to the right edge with a 45-pixel x offset.
        popupWindow.showAtLocation(view, Gravity.RIGHT, 45, 0);

        ListView lv_qihuo = (ListView) contentView.findViewById(R.id.lv_qihuo);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, mString);
        lv_qihuo.setAdapter(mAdapter);
        lv_qihuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ed_account_type.setText(mString.get(position));
                // The row text goes into ed_account_type, while only the part extracted by
                // RegexMatches3 goes into accountEditText.
                String num = CommonTools.RegexMatches3(mString.get(position));
                accountEditText.setText(num);
                popupWindow.dismiss();
            }
        });


    }

    private void orderBuyPositionConfirmation(final int num, final double price, final int position_long, final int ydPosition_long, final int frozen_long) {

        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",买平,价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认").btnText("取消").show(R.style.myDialogAnim);
        // The first listener only dismisses the dialog. The second starts the close on a worker
        // thread and then dismisses.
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
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // getUnwind runs on a new thread because it blocks on req.recv().
                                // Its results reach the UI only through handler messages.
                                getUnwind(1, num, price, ydPosition_long, position_long, frozen_long);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );

    }

    private void orderSellPositionConfirmation(final int num, final double price, final int position_short, final int ydPosition_short, final int frozen_short) {

        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",卖平,价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认").btnText("取消").show(R.style.myDialogAnim);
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
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getUnwind(2, num, price, ydPosition_short, position_short, frozen_short);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );

    }

    private void orderBuyConfirmation(final int num, final double price) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",买多,价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认").btnText("取消").show(R.style.myDialogAnim);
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
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // buy_sell is written from the worker thread, not the UI thread.
                                buy_sell = 1;
                                sendOrder(1, num, price);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );
    }

    private void orderSellConfirmation(final int num, final double price) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("确认要下单吗？")
                .content(instrumentID + ",卖空,价格:" + price + ",手数:" + num)
                .style(1)
                .btnNum(2)
                .btnText("确认").btnText("取消").show(R.style.myDialogAnim);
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
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                buy_sell = 1;
                                sendOrder(2, num, price);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * This sends an opening limit order, with type 1 as "long" and any other value as "short". It
     * blocks on req.recv(), so it must be called off the UI thread. Unlike getUnwind, it posts no
     * handler message.
     */
    private void sendOrder(int type, int num, double price) {

        String accounts = PrefUtils.getString("accounts", "", QuotationsDetailsActivity.this);
        String key = PrefUtils.getString(accounts, "", QuotationsDetailsActivity.this);

        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setA_name("sendOrder");
        DateType dateType = new DateType();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("authkey", key);
        map1.put("instrumentid", instrumentID);
        map1.put("exchangeid", exchangeId);
        map1.put("pricetype", "limit order");
        if (type == 1) {
            map1.put("direction", "long");
        } else {
            map1.put("direction", "short");
        }
        map1.put("offset", "open");
        map1.put("account", accounts);
        map1.put("volume", num);
        map1.put("price", price);
        map1.put("ip", ip);
        map1.put("mac", mac);
        dateType.setMap1(map1);
        orderEntity.setB_dateType(dateType);
        Map<String, String> c_map = new HashMap<String, String>();
        orderEntity.setC_map(c_map);
        try {
            byte[] outbytes = messagePack.write(orderEntity);
            String res = messagePack.read(outbytes).toString();
            Log.e("res", res);
            req.send(outbytes);
            req.recv();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * When isopen is true, the panel is shown with the closed-eyes icon, and then the flag flips
     * so the next call hides it.
     */
    private void openOrClose() {
        if (isopen) {
            iv_open.setImageResource(R.mipmap.icon_close_eyes);
            lin_is_display.setVisibility(View.VISIBLE);
        } else {
            iv_open.setImageResource(R.mipmap.icon_open_eyes);
            lin_is_display.setVisibility(View.GONE);
        }
        isopen = !isopen;
    }

    /**
     * The SUB socket subscribes to the "eTick.<id>" prefix before the server is asked to publish,
     * so ticks arriving right after the request are not filtered out.
     */
    private void getMdSubscribe(String instrumentID) {
        String eTicks = "eTick." + instrumentID;
        sub_md.subscribe(eTicks.getBytes());
        MdLoginEntity c = new MdLoginEntity();
        c.setA_name("subscribeLocal");
        List<String> list = new ArrayList<String>();
        list.add(instrumentID);
        c.setB_list(list);
        Map<String, String> map = new HashMap<String, String>();
        c.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(c);
            String str = messagePack.read(outbytes).toString();
            Log.e("订阅行情", str);
            // Flag 1 makes this send non-blocking, but the following recv still blocks until the
            // reply arrives.
            req_md.send(outbytes, 1);
            req_md.recv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A Thread can be started only once. Calling this method a second time with the same
        // mdThread throws IllegalThreadStateException.
        mdThread.start();
    }
}
