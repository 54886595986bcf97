/*
 * Manages one subscriber socket over its life. startConnect creates the socket from the caller's
 * context, subscribes any initial topics and connects it. It then starts an output thread that
 * applies later subscribe and unsubscribe requests, and an input thread that passes received
 * frames to the listener. Calling startConnect again while connecting or connected only moves the
 * socket to a new URL. stop halts both threads, closes the socket and returns the status to
 * disconnected.
 */
package com.qz.trader.zmq;

import android.text.TextUtils;

import com.drarovo.lib.util.L;

import java.util.List;

import org.zeromq.ZMQ;

public class ZmqSubClient {
    private static final String TAG="ZmqSubClient";
    private IZmqSubDataListener mIZqmDataListener;
    private ZMQ.Socket mMdSub;
    private ZMQ.Context mZmqContext;
    private String mConnectSubUrl;
    private int mStatus=STATUS_DISCONNECTED;
    private SubSocketOutputThread mSubSocketOutputThread;
    private SubSocketInputThread mSubSocketInputThread;

    private static final int STATUS_CONNECTED=1;
    private static final int STATUS_CONNECTING=2;
    private static final int STATUS_DISCONNECTED=3;
    /**
     * Set by stop; startConnect clears it at its start and, if it is set again by the end, tears
     * the new connection down.
     */
    private boolean mInterrupted=false;

    public ZmqSubClient(IZmqSubDataListener listener){
        mIZqmDataListener=listener;
    }

    public void startConnect(ZMQ.Context context, String subUrl){
        startConnect(context,subUrl,null);
    }

    /** 支持多个订阅topic**/
    public void startConnect(ZMQ.Context context,String subUrl,List<byte[]> topics){
        this.mZmqContext=context;
        // While connecting or connected, a call only moves the existing socket to a different URL.
        // The given topics are added to its current subscriptions, and the same URL changes
        // nothing.
        if(mStatus==STATUS_CONNECTING || mStatus==STATUS_CONNECTED){
            if(!TextUtils.equals(mConnectSubUrl,subUrl)){
                mMdSub.disconnect(mConnectSubUrl);
                if(topics!=null){
                    for(byte[] topic:topics) {
                        mMdSub.subscribe(topic);
                    }
                }
                mMdSub.connect(subUrl);
                mConnectSubUrl=subUrl;
            }
            return;
        }
        mConnectSubUrl=subUrl;
        L.d(TAG,"subUrl="+subUrl);
        mInterrupted=false;
        L.d(TAG,"STATUS_CONNECTING");
        mStatus=STATUS_CONNECTING;
        mMdSub = mZmqContext.socket(ZMQ.SUB);
        if(topics!=null){
            for(byte[] topic:topics) {
                mMdSub.subscribe(topic);
            }
        }
        mMdSub.connect(subUrl);
        mSubSocketOutputThread=new SubSocketOutputThread(mMdSub);
        mSubSocketOutputThread.start();
        mSubSocketInputThread=new SubSocketInputThread(mMdSub,mIZqmDataListener);
        mSubSocketInputThread.start();
        mStatus=STATUS_CONNECTED;
        L.d(TAG,"STATUS_CONNECTED");
        if(mInterrupted){
            stop();
        }
    }

    /**
     * Connects the existing socket to the stored URL again; does nothing while disconnected.
     */
    public void reConnect(){
        L.d(TAG,"reConnect="+mStatus+"|"+mConnectSubUrl);
        if((mStatus==STATUS_CONNECTING || mStatus==STATUS_CONNECTED) && mMdSub!=null){
            mMdSub.connect(mConnectSubUrl);
        }
    }

    /**
     * Requests made while not connected are logged and dropped, not queued.
     */
    public void subscribe(byte[] datas){
        if(mStatus==STATUS_CONNECTED) {
            mSubSocketOutputThread.addMsgToSendList(new SubMsgEntity(SubMsgEntity.TYPE_SUB,datas));
        }else{
            L.e(TAG,"conntect not ready "+mStatus);
        }
    }

    public void unSubscribe(byte[] datas){
        if(mStatus==STATUS_CONNECTED) {
            mSubSocketOutputThread.addMsgToSendList(new SubMsgEntity(SubMsgEntity.TYPE_UNSUB,datas));
        }else{
            L.e(TAG,"conntect not ready "+mStatus);
        }
    }

    /**
     * Both threads are flagged before the socket is closed; each part is null-checked, so calling
     * this when nothing was started only resets the status.
     */
    public void stop(){
        mInterrupted=true;
        if(mSubSocketOutputThread!=null){
            mSubSocketOutputThread.stopThread();
            mSubSocketOutputThread=null;
        }
        if(mSubSocketInputThread!=null){
            mSubSocketInputThread.stopThread();
            mSubSocketInputThread=null;
        }
        if(mMdSub!=null){
            mMdSub.disconnect(mConnectSubUrl);
            mMdSub.close();
            mMdSub=null;
        }
        mStatus=STATUS_DISCONNECTED;
    }

}
