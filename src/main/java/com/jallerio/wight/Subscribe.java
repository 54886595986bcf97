/*
 * Subscribes a ZeroMQ SUB socket to six topics built from subkey, then runs a background thread
 * that reads multipart messages, decodes each payload frame with MessagePack and rebroadcasts it
 * inside the app under the action "subscribe". For order and error topics the thread also parses
 * the payload and posts toasts and short status broadcasts to the main thread. Call getSubscribe
 * once to start the thread; a second call fails in Thread.start. stop clears a volatile flag that
 * the thread checks after each receive, and the thread closes the socket itself when its loop
 * ends.
 */
package com.jallerio.wight;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.qz.trader.ui.widgets.TopToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.zeromq.ZMQ;

public class Subscribe {
    /**
     * Decodes every payload frame on the receiving thread; it is read from the inner class, so it
     * must stay set for the thread's lifetime.
     */
    MessagePack messagePack;
    ZMQ.Socket sub;
    SubscribeThread subscribeThread;
    /**
     * Suffix of every topic, and also the text the thread matches message keys against, so it must
     * equal the suffix the publisher uses.
     */
    String subkey;
    Context mContext;

    public Subscribe(ZMQ.Socket sub, String subkey, MessagePack messagePack, Context mContext) {
        this.sub = sub;
        this.subkey = subkey;
        this.messagePack = messagePack;
        this.mContext = mContext;
        // Created here but not started until getSubscribe, so the subscriptions are in place
        // before the first receive.
        subscribeThread = new SubscribeThread(sub);
    }
    //获取订阅
    public void getSubscribe() {
        // ZeroMQ matches topics by byte prefix, so subscribing to "eOrder.ab" also delivers
        // "eOrder.abc"; the exact key check in the thread then ignores such longer topics for
        // toasts, though they are still rebroadcast.
        String eError = "eError." + subkey;
        String eOrder = "eOrder." + subkey;
        String ePosition = "ePosition." + subkey;
        String eAccount = "eAccount." + subkey;
        String eTrade = "eTrade." + subkey;
        String eUpdate = "eUpdate." + subkey;
        sub.subscribe(eError.getBytes());

        sub.subscribe(eOrder.getBytes());
        sub.subscribe(ePosition.getBytes());
        sub.subscribe(eAccount.getBytes());
        sub.subscribe(eTrade.getBytes());
        sub.subscribe(eUpdate.getBytes());

        subscribeThread.start();
        Log.e("subkey",subkey);
    }
    //停止订阅: the thread drops the next message, closes its socket and ends
    public void stop() {
        // The thread may be blocked in recv, so it only notices this once the next message
        // arrives.
        subscribeThread.flag = false;
    }
    //订阅的逻辑操作
    public class SubscribeThread extends Thread {
        ZMQ.Socket sub;
        /**
         * Volatile so the write from stop on another thread is seen by the loop without locking.
         */
        volatile boolean flag = true;

        public SubscribeThread(ZMQ.Socket sub) {
            this.sub = sub;
        }

        public void run() {
            while(flag) {
                try {
                    // Blocks until a message arrives; the first frame is the topic.
                    byte [] resq = sub.recv();
                    // A message that arrives after stop is dropped unprocessed.
                    if (!flag) break;
                    String[] subs = new String[2];
                    subs[0] =  new String(resq);
                    // Each further frame is handled as its own payload under the same topic, so a
                    // topic with two payload frames produces two broadcasts.
                    while (sub.hasReceiveMore()) {
                        byte [] resu = sub.recv();
                        subs[1] = messagePack.read(resu).toString();
                        // Example: topic "eOrder.k" and payload text {"status":"filled"} give
                        // {"eOrder.k":{"status":"filled"}}; the payload text is inserted
                        // unescaped, so data is valid JSON only if that text already is.
                        String data = "{\"" + subs[0] + "\":" + subs[1] + "}";
                        Intent intent = new Intent();
                        intent.setAction("subscribe");
                        // Restricting the package keeps the broadcast to receivers in this app.
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("Subscribe", data);
                        mContext.sendBroadcast(intent);//转发订阅消息
                        // The map holds a single key, the topic, so the loop below runs once per
                        // payload.
                        Map<String, Object> map = JsonStrToMapUtils.convertJsonStrToMap(data);
                        String eOrder= "eOrder." + subkey;
                        String eError = "eError." + subkey;
                        for (String key: map.keySet()) {
                            if(key.equals(eOrder)){
                                try {
                                    JSONObject josnObject = new JSONObject(map.get(key).toString());
                                    String status = josnObject.getString("status");
                                    // Orders in state "unknown" produce neither a toast nor a
                                    // broadcast.
                                    if (!status.equals("unknown")) {
                                        final String statusMsg = josnObject.getString("statusMsg");
                                        final String symbol = josnObject.getString("symbol");
                                        final double price = josnObject.getDouble("price");
                                        final String direction = josnObject.getString("direction");
                                        final int totalVolume = josnObject.getInt("totalVolume");
                                        final String orderTime = josnObject.getString("orderTime");
                                        final String offset = josnObject.getString("offset");
                                        final String nowDates = DateUtils.getNowDates();
                                        String nowTimes = DateUtils.getTimes();
                                        long order_time = 0;
                                        if (!orderTime.equals("")) {
                                            // The order time is joined to today's date; if it is
                                            // empty, order_time stays 0, so the gap below equals
                                            // now_time and no time-limited toast fires.
                                            order_time = DateUtils.dateToStamps(nowDates + " " + orderTime)/1000;
                                        }
                                        long now_time = DateUtils.dateToStamps(nowTimes)/1000;
                                        Log.e("order_time=" ,nowDates + " " + orderTime);
                                        Log.e("now_time=" ,nowTimes);
                                        Log.e("order_time" ,order_time + "");
                                        Log.e("now_time" ,now_time + "");
                                        // Absolute gap after both stamps are divided by 1000.
                                        // Example: order stamp 1000 and now 1003 give 3, which
                                        // passes the 5 limit but not the 2 limit; an order time
                                        // slightly ahead of now counts the same as one behind.
                                        final long times = Math.abs(now_time - order_time);
                                        // Toasts and broadcasts run on the main thread through
                                        // this runnable, which captures the parsed fields as
                                        // effectively final values.
                                        Runnable runnable = new Runnable()
                                        {
                                            @Override
                                            public void run() {
                                                // Rejected orders always broadcast "chedan_success",
                                                // with no time limit.
                                                if (status.equals("rejected")) {//委托失败
                                                    Intent intent = new Intent();
                                                    intent.setAction("subscribe");
                                                    intent.setPackage(mContext.getPackageName());
                                                    intent.putExtra("Subscribe", "chedan_success");
                                                    mContext.sendBroadcast(intent);
                                                }
                                                if(status.equals("filled")){//交易成功
                                                    //平仓的逻辑
                                                    if(offset.equals("close yesterday") || offset.equals("close") || offset.equals("close today")){
                                                        if(times <= 5 && times >= 0){//成交记录5秒内有效
                                                            if(direction.equals("long")){
                                                                TopToast.showToast(mContext, "平仓成功 (" + symbol + ",买平仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                            }else{
                                                                TopToast.showToast(mContext, "平仓成功 (" + symbol + ",卖平仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                            }
                                                            Intent intent = new Intent();
                                                            intent.setAction("subscribe");
                                                            intent.setPackage(mContext.getPackageName());
                                                            intent.putExtra("Subscribe", "jiaoyi_success");
                                                            mContext.sendBroadcast(intent);//发送交易广播
                                                        }
                                                    } else {
                                                        if(times <= 5 && times >= 0){//成交记录5秒内有效
                                                            if(direction.equals("long")){
                                                                TopToast.showToast(mContext, "交易成功 (" + symbol + ",买开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                            }else{
                                                                TopToast.showToast(mContext, "交易成功 (" + symbol + ",卖开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                            }
                                                            Intent intent = new Intent();
                                                            intent.setAction("subscribe");
                                                            intent.setPackage(mContext.getPackageName());
                                                            intent.putExtra("Subscribe", "jiaoyi_success");
                                                            mContext.sendBroadcast(intent);//发送交易广播
                                                        }
                                                    }
                                                }
                                                // Pending orders are reported only when statusMsg is
                                                // exactly "未成交" and the gap is at most 2.
                                                if (status.equals("pending") && statusMsg.equals("未成交")) {//委托成功
                                                    if(times <= 2 && times >= 0){//委托记录2秒内有效
                                                        if(direction.equals("long")){
                                                            TopToast.showToast(mContext, "委托成功 (" + symbol + ",买开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                        }else{
                                                            TopToast.showToast(mContext, "委托成功 (" + symbol + ",卖开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                        }
                                                        Intent intent = new Intent();
                                                        intent.setAction("subscribe");
                                                        intent.setPackage(mContext.getPackageName());
                                                        intent.putExtra("Subscribe", "weituo_success");
                                                        mContext.sendBroadcast(intent);//发送委托广播
                                                    }
                                                }
                                                // Cancelled orders show a toast only; unlike filled
                                                // and pending orders, no broadcast is sent.
                                                if(status.equals("cancelled")){//交易失败
                                                    if(offset.equals("close yesterday") || offset.equals("close") || offset.equals("close today")){
                                                        if(times <= 5 && times >= 0){//成交记录5秒内有效
                                                            if(direction.equals("long")){
                                                                TopToast.showToast(mContext, "平仓失败 (" + symbol + ",买平仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                            }else{
                                                                TopToast.showToast(mContext, "平仓失败 (" + symbol + ",卖平仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                            }
                                                        }

                                                    }else{
                                                        if(times <= 5 && times >= 0){//成交记录5秒内有效
                                                            if(direction.equals("long")){
                                                                TopToast.showToast(mContext, "交易失败 (" + symbol + ",买开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                            }else{
                                                                TopToast.showToast(mContext, "交易失败 (" + symbol + ",卖开仓," + price + "," + totalVolume + "手,原因:" + statusMsg + ")");

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        };
                                        new Thread() {
                                            public void run() {
                                                // A Handler bound to the main looper can be posted
                                                // from any thread, so the runnable runs on the UI
                                                // thread.
                                                new Handler(Looper.getMainLooper()).post(runnable);
                                            }
                                        }.start();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if(key.equals(eError)){
                                try {
                                    JSONObject josnObject = new JSONObject(map.get(key).toString());
                                    // Error payloads must carry errorMsg; without it the
                                    // JSONException below skips the toast.
                                    final String errorMsg = josnObject.getString("errorMsg");
                                    Log.e("errorMsg",errorMsg);
                                    Runnable runnable = new Runnable()
                                    {
                                        @Override
                                        public void run() {
                                            SuccessToast.showToast(mContext, errorMsg);
                                        }
                                    };
                                    new Thread() {
                                        public void run() {
                                            new Handler(Looper.getMainLooper()).post(runnable);
                                        }
                                    }.start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Reached only after stop, so the thread owns closing the socket; the caller must not
            // use it afterwards.
            sub.close();
        }
    }
}
