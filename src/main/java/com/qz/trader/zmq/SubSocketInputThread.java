/*
 * Reads multipart messages from a subscriber socket in a background loop and hands them to a
 * listener. The first frame of each message becomes the type string. Every later frame of that
 * message is delivered on its own, paired with that string. The loop ends once stopThread sets the
 * flag, which is checked between messages and between frames.
 */
package com.qz.trader.zmq;

import org.zeromq.ZMQ;
import org.zeromq.ZMQException;

import zmq.ZError;

public class SubSocketInputThread extends Thread {
    private static final String TAG="ZmqSubClient";
    private ZMQ.Socket mMdSub;
    private IZmqSubDataListener mIZqmDataListener;
    private boolean mInterrupted=false;

    public SubSocketInputThread(ZMQ.Socket mdSub, IZmqSubDataListener listener) {
        this.mMdSub = mdSub;
        this.mIZqmDataListener=listener;
        mInterrupted=false;
    }

    public void stopThread(){
        mInterrupted=true;
    }

    @Override
    public void run() {
        while (!mInterrupted) {
            try {
                byte[] datas = mMdSub.recv();
                String type = new String(datas);
                while (mMdSub.hasReceiveMore()) {
                    if(mInterrupted){
                        return;
                    }
                    datas = mMdSub.recv();
                    if (mIZqmDataListener != null)
                        mIZqmDataListener.onZqmDataReceived(type, datas);
                }
            } catch (ZError.IOException | ZMQException e) {
            }
        }
    }
}
