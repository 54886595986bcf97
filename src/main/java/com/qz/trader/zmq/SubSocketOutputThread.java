/*
 * Applies subscribe and unsubscribe requests to a subscriber socket from one worker thread.
 * Callers queue requests with addMsgToSendList. run drains the queue in order under a shared lock,
 * applies each entry through sendMsg, then waits on the lock until new work or stopThread wakes
 * it.
 */
package com.qz.trader.zmq;

import android.util.Log;

import com.qz.trader.common.UrlConstant;
import com.drarovo.lib.util.L;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.zeromq.ZMQ;

public class SubSocketOutputThread extends Thread {
    private ZMQ.Socket mMdSub;
    private List<SubMsgEntity> mSendMsgList;
    private final static String TAG="ZmqSubClient";
    private boolean mInterrupted=false;
    private Object mLock=new Object();

    public SubSocketOutputThread(ZMQ.Socket mdSub) {
        this.mMdSub = mdSub;
        mSendMsgList=new CopyOnWriteArrayList<>();
        mInterrupted=false;
    }

    /**
     * Subscribes or unsubscribes directly on the socket and returns the socket's result; a null
     * entity, an unknown type or an exception gives false.
     */
    public boolean sendMsg(SubMsgEntity msg){
        if(msg==null){
            L.e(TAG,"sendMsg is null");
            return false;
        }
        try {
            if(msg.type==SubMsgEntity.TYPE_SUB) {
                if(UrlConstant.IS_DEBUG)
                    L.d(TAG,"subscribe "+new String(msg.datas));
                boolean subscribe =mMdSub.subscribe(msg.datas);
                L.d(TAG,"subscribe status "+subscribe);
                return  subscribe;
            }else if(msg.type==SubMsgEntity.TYPE_UNSUB) {
                if(UrlConstant.IS_DEBUG)
                    L.d(TAG,"unsubscribe "+new String(msg.datas));
                boolean unsubscribe = mMdSub.unsubscribe(msg.datas);
                L.d(TAG,"unsubscribe status "+unsubscribe);
                return  unsubscribe;
            }
        }catch (Exception e){
            L.e(TAG,"send msg fail",e);
        }
        return false;
    }

    public void addMsgToSendList(SubMsgEntity entity){
        synchronized (mLock) {
            mSendMsgList.add(entity);
            Log.d(TAG,"size="+mSendMsgList.size());
            mLock.notifyAll();
        }
    }

    @Override
    public void run() {
        while(!mInterrupted){
            synchronized (mLock) {
                // The list copies on write, so removing each sent entry while iterating does not
                // throw, and the loop walks the snapshot taken when it began.
                for (SubMsgEntity entity : mSendMsgList) {
                    sendMsg(entity);
                    mSendMsgList.remove(entity);
                }
                Log.d(TAG,"end = "+mSendMsgList.size());
                try {
                    // Adders take the same lock, so a request queued after the drain cannot slip
                    // in before this wait, and its notify is not missed.
                    mLock.wait();
                } catch (InterruptedException e) {
                    L.e(TAG, "wait", e);
                }
            }
        }
    }

    /**
     * Wakes the waiting loop so it sees the flag and exits.
     */
    public void stopThread(){
        mInterrupted=true;
        synchronized (mLock){
            mLock.notifyAll();
        }

    }
}
