/*
 * Sends a batch of request frames to one server over a REQ socket on a pooled background task,
 * then reports the replies or a failure message to a listener on the main thread. sendData
 * replaces any running task, so only the latest batch can report. destroy detaches the listener
 * and stops the current task. The task sends the frames one by one, waiting for each reply before
 * the next, and retries the whole batch on a fresh socket when any reply is missing or an error
 * occurs.
 */
package com.qz.trader.zmq;

import android.os.AsyncTask;

import com.qz.trader.manager.ThreadPoolManager;
import com.drarovo.lib.util.L;

import org.zeromq.ZMQ;

public class ZmqMultiReqClient {

    private static final String TAG = "ZmqReqClient";

    /**
     * Receive timeout in milliseconds, applied to every socket the task creates, so a silent
     * server ends an attempt after about four seconds.
     */
    private static final int REQUEST_TIMEOUT = 4000;//超时时间
    /**
     * Extra attempts after the first: the loop runs while retries >= 0, so 0 means one attempt and
     * 2 means three.
     */
    private int mRequestRetries = 0;

    private ReqAsyncTask mReqAsyncTask;
    private IZmqMultiReqDataListener mIZmqReqDataListener;

    public ZmqMultiReqClient() {
    }

    public ZmqMultiReqClient(IZmqMultiReqDataListener zmqReqDataListener) {
        mIZmqReqDataListener = zmqReqDataListener;
    }

    public ZmqMultiReqClient(IZmqMultiReqDataListener zmqReqDataListener, int requestRetries) {
        mIZmqReqDataListener = zmqReqDataListener;
        this.mRequestRetries = requestRetries;
    }

    public void sendData(String serverUrl, byte[]... data) {
        L.d(TAG, "start sendReqData " + data.length);
        // The previous task is flagged and cancelled without interrupting its thread; it stops at
        // its next flag check, and its onPostExecute then delivers nothing.
        if (mReqAsyncTask != null) {
            mReqAsyncTask.destroy();
            mReqAsyncTask.cancel(false);
        }
        mReqAsyncTask = new ReqAsyncTask(serverUrl);
        mReqAsyncTask.executeOnExecutor(ThreadPoolManager.getNormalThreadPoolProxy().getExecutor(), data);
    }

    /**
     * Clearing the listener means even a task that has already finished its work will not call
     * back.
     */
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
            socket = ZmqServerManager.getInstance().createReqSocket(serverUrl);
            socket.setReceiveTimeOut(REQUEST_TIMEOUT);
            Result result = getResult(params);
            releasSocket();
            return result;
        }

        /**
         * Example with two frames and one retry: if frame 1's reply times out, the socket is
         * rebuilt, and the second attempt starts again from frame 0 and resends it.
         */
        private Result getResult(byte[]... params) {
            Result result = new Result();
            byte[][] replies = new byte[params.length][];
            int retries = mRequestRetries;
            while (retries >= 0 && !isDestory) {
                try {
                    for (int i = 0; i < params.length; i++) {
                        byte[] data = params[i];
                        if(data!=null) {
                            // DONTWAIT is passed to send for every frame.
                            boolean sendStatus = socket.send(data, ZMQ.DONTWAIT);
                            L.d(TAG, "send Req status " + sendStatus);
                            // A null or empty reply, which includes a receive timeout, counts as
                            // a failed attempt and is retried.
                            byte[] replayData = socket.recv();
                            if (replayData != null && replayData.length > 0) {
                                replies[i] = replayData;
                            } else {
                                throw new IllegalStateException("no reply");
                            }
                            // Checked after each reply, so a destroy during a long batch stops
                            // before the next frame is sent.
                            if (isDestory) {
                                result.success = false;
                                releasSocket();
                                return result;
                            }
                        }
                    }
                    // Listeners get each frame's reply at its index, null where the frame was null.
                    result.data = replies;
                    result.success=true;
                    return result;
                } catch (Exception e) {
                    L.e(TAG, "Req send data error", e);
                }

                if (isDestory) {
                    result.success = false;
                    releasSocket();
                    return result;
                }
                retries--;
                L.e(TAG, " no response from server, retrying");
                // A REQ socket that sent without getting a reply cannot send again, so it is
                // closed and replaced with a freshly connected one.
                socket.disconnect(serverUrl);
                socket.close();
                socket = ZmqServerManager.getInstance().createReqSocket(serverUrl);
                socket.setReceiveTimeOut(REQUEST_TIMEOUT);
            }
            // Reached when all attempts fail, or with no attempt at all if the task was destroyed
            // before the loop; onPostExecute suppresses the latter.
            L.e(TAG, "server seems to be offline, abandoning\n");
            result.errorMessage = "请求超时！请重试";
            result.success = false;
            return result;
        }

        public void destroy() {
            isDestory = true;
        }

        /**
         * Nulls the socket after closing, so a second call after the destroy paths in getResult
         * does nothing; close errors are ignored.
         */
        private void releasSocket(){
            if (socket != null) {
                try {
                    socket.disconnect(serverUrl);
                    socket.close();
                    socket = null;
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            if (!isCancelled() && !isDestory && mIZmqReqDataListener != null) {
                if (result.success) {
                    mIZmqReqDataListener.onZmqMultiReqDataResult(result.data);
                } else {
                    mIZmqReqDataListener.onZmqMultiReqError(result.errorMessage);
                }
            }
        }

        class Result {
            boolean success;
            String errorMessage;
            Object data;
        }
    }


    public interface IZmqMultiReqDataListener {
        void onZmqMultiReqDataResult(Object data);

        void onZmqMultiReqError(String errorMsg);
    }

}
