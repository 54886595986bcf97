/*
 * Sends one request to a server over a REQ socket on a pooled background task. The listener turns
 * the raw reply into an object on that worker thread, and the result or a failure message is
 * delivered to the listener on the main thread. sendData replaces any running task, so only the
 * latest request reports, and destroy detaches the listener and stops the task. Missing replies or
 * errors trigger retries on a fresh socket, up to mRequestRetries extra attempts.
 */
package com.qz.trader.zmq;

import android.os.AsyncTask;

import com.qz.trader.manager.ThreadPoolManager;
import com.drarovo.lib.util.L;

import org.zeromq.ZMQ;

import zmq.ZError;

public class ZmqReqClient {

    private static final String TAG = "ZmqReqClient";

    private static final int REQUEST_TIMEOUT = 4000;//超时时间
    /**
     * Extra attempts after the first; 0 gives exactly one send.
     */
    private int mRequestRetries = 0;

    private ReqAsyncTask mReqAsyncTask;
    private IZmqReqDataListener mIZmqReqDataListener;

    public ZmqReqClient() {
    }

    public ZmqReqClient(IZmqReqDataListener zmqReqDataListener) {
        mIZmqReqDataListener = zmqReqDataListener;
    }

    public ZmqReqClient(IZmqReqDataListener zmqReqDataListener, int requestRetries) {
        mIZmqReqDataListener = zmqReqDataListener;
        this.mRequestRetries = requestRetries;
    }

    public void sendData(String serverUrl, byte[] data) {
        L.d(TAG, "start sendReqData " + data.length);
        if (mReqAsyncTask != null) {
            mReqAsyncTask.destroy();
            mReqAsyncTask.cancel(false);
        }
        mReqAsyncTask = new ReqAsyncTask(serverUrl);
        // The single payload is wrapped as a one-element array to fit the varargs parameter;
        // doInBackground reads only params[0].
        mReqAsyncTask.executeOnExecutor(ThreadPoolManager.getNormalThreadPoolProxy().getExecutor(), new byte[][]{data});
    }

    public void destroy() {
        mIZmqReqDataListener = null;
        if (mReqAsyncTask != null) {
            mReqAsyncTask.destroy();
            mReqAsyncTask.cancel(false);
        }
    }

    private class ReqAsyncTask extends AsyncTask<byte[], Integer, ReqAsyncTask.Result> {
        private ZMQ.Socket socket;
        private volatile boolean isDestory = false;
        private String serverUrl;

        public ReqAsyncTask(String url) {
            serverUrl = url;
        }

        @Override
        protected Result doInBackground(byte[]... params) {
            try{
            socket = ZmqServerManager.getInstance().createReqSocket(serverUrl);
            socket.setReceiveTimeOut(REQUEST_TIMEOUT);
        }catch (ZError.CtxTerminatedException e){
            // A terminated context yields a null result, which onPostExecute ignores, so no
            // callback is made.
            return null;
        }
        Result result = getResult(params[0]);
        if (socket != null) {
            socket.disconnect(serverUrl);
            socket.close();
            socket = null;
        }
        return result;
    }

    private Result getResult(byte[] params) {
        Result result = new Result();
        int retries = mRequestRetries;
        while (retries >= 0 && !isDestory) {
            try {
                boolean sendStatus = socket.send(params, ZMQ.DONTWAIT);
                L.d(TAG, "send Req status " + sendStatus);
                byte[] replayData = socket.recv();
                if (replayData != null && replayData.length > 0) {
                    L.d(TAG, "Req replay " + replayData.length);
                    // processZmqReplayData runs on the pool thread; with no listener, the request
                    // still counts as successful with null data.
                    if(mIZmqReqDataListener!=null) {
                        Object data = mIZmqReqDataListener.processZmqReplayData(replayData);
                        result.data =data;
                    }
                    result.success = true;
                    return result;
                }
            } catch (Exception e) {
                L.e(TAG, "Req send data error", e);
            }
            // A destroy seen after a failed or timed-out attempt closes the socket here and
            // returns without retrying.
            if (isDestory) {
                result.success = false;
                if(socket!=null) {
                    socket.disconnect(serverUrl);
                    socket.close();
                    socket = null;
                }
                return result;
            }
            retries--;
            L.e(TAG, " no response from server, retrying");
            // The REQ socket is replaced because it cannot send again after a send without a
            // reply. Example with mRequestRetries 1: attempt one times out, the socket is rebuilt,
            // attempt two runs, and a second timeout ends the loop.
            socket.disconnect(serverUrl);
            socket.close();
            socket = null;
            try {
                socket = ZmqServerManager.getInstance().createReqSocket(serverUrl);
                socket.setReceiveTimeOut(REQUEST_TIMEOUT);
            }catch (ZError.CtxTerminatedException e){
                break;
            }
        }
        L.e(TAG, "server seems to be offline, abandoning\n");
        result.errorMessage = "请求超时！请重试";
        result.success = false;
        return result;
    }

    public void destroy() {
        // The worker thread owns the socket and closes it once it sees this flag.
        isDestory = true;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // destroy only marks the task finished here; doInBackground already closed the socket.
        if (!isCancelled() && !isDestory && result != null) {
            destroy();
            if (mIZmqReqDataListener != null) {
                if (result.success) {
                    mIZmqReqDataListener.onZmqReqDataResult(result.data);
                } else {
                    mIZmqReqDataListener.onZmqReqError(result.errorMessage);
                }
            }
        }
    }

    class Result {
        boolean success;
        String errorMessage;
        Object data;
    }
}

    public interface IZmqReqDataListener {
        void onZmqReqDataResult(Object data);
        Object processZmqReplayData(byte[] data);
        void onZmqReqError(String errorMsg);
    }
}
