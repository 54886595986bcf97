/*
 * Sends GET, POST and DELETE requests through one OkHttp client and delivers each result as a
 * model on the main thread. get and post refuse a URL that is already in flight, build the request
 * with its headers and cancel tag, and hand it to an HttpTask that enqueues it. When OkHttp
 * answers, the task frees the URL, builds or parses a model of type T, maps failures to numbered
 * errors with a message, and posts onSucceed or onFailure through a main-looper Handler. The model
 * class is read from the generic superclass, so instances must be subclasses that fix T.
 */
package com.drarovo.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.drarovo.lib.util.L;
import com.drarovo.lib.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpClient<T extends ResultModelBase> {

    /**
     * URLs of requests now in flight. It is synchronized because get and post add to it on the
     * caller's thread while OkHttp's threads remove from it.
     */
    private final List<String> mRequestLit = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Bound to the main looper, so callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpClient mOkHttpClient = null;

    /**
     * Only the connect timeout is set, to 20 seconds; read and write keep OkHttp's defaults.
     */
    public HttpClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    private static final String TAG = "HttpClient";


    public final boolean get(IRequestCallback<T> cb, final String requestUrl, Map<String, String> headers, Object tag, boolean bodyAll) {

        // Duplicates are found by URL alone, so a second request to the same address returns false
        // and never reaches its callback, even with other headers or another tag.
        if (mRequestLit.contains(requestUrl)) {
            L.d(TAG, "repeat url request... " + requestUrl);
            return false;
        }
        mRequestLit.add(requestUrl);

        Request.Builder builder = new Request.Builder()
                .url(requestUrl).tag(tag);
        if (null != headers) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        Request mRequest = builder.build();

        new HttpTask(requestUrl, cb, bodyAll).start(mRequest);
        return true;
    }


    /**
     * delete turns the request into a DELETE that still carries body; a URL already in flight is
     * refused as in get.
     */
    public final boolean post(IRequestCallback<T> cb, final String requestUrl, RequestBody body, Map<String, String> headers, Object tag, boolean delete, boolean bodyAll) {

        if (mRequestLit.contains(requestUrl)) {
            L.d(TAG, "repeat url request... " + requestUrl);
            return false;
        }
        mRequestLit.add(requestUrl);

        Request.Builder builder = new Request.Builder()
                .url(requestUrl).tag(tag);
        if (delete) {
            builder.delete(body);
        } else {
            builder.post(body);
        }
        if (null != headers) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        Request mRequest = builder.build();
        new HttpTask(requestUrl, cb, bodyAll).start(mRequest);
        return true;
    }

    /**
     * One per request; holds the URL for the in-flight list, the callback, and retRaw, which
     * decides whether the body is parsed.
     */
    class HttpTask {
        private IRequestCallback<T> callback;
        private String url;
        private boolean retRaw;

        public HttpTask(String url, IRequestCallback<T> cb, boolean bodyAll) {
            this.callback = cb;
            this.retRaw = bodyAll;
            this.url = url;
        }

        public void start(Request request) {

            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    processResult(call, null, e, retRaw);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    processResult(call, response, null, retRaw);
                }
            });
        }

        /**
         * Runs on an OkHttp thread for both outcomes: e is set only from onFailure and response
         * only from onResponse.
         */
        private void processResult(Call call, Response response, IOException e, boolean bodyAll) {
            // Freed first, so that every exit below, cancel and model errors included, lets the
            // URL be requested again.
            mRequestLit.remove(url);

            // A canceled call closes any body and reports nothing to the callback.
            if (call.isCanceled()) {
                L.d(TAG, "request cancel... " + url);
                if (response != null) {
                    response.body().close();
                }
                return;
            }
            T result = null;

            try {
                // Needs an accessible no-argument constructor on the model class; otherwise result
                // stays null.
                result = getClazz().newInstance();
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            }
            // Without a model nothing is delivered, so the callback never fires for this request.
            if (null == result) {
                L.d(TAG, "Instantiation  resultModel error" + url);
                return;
            }
            result.setUrl(url);
            // Only HTTP 200 counts as a body to read; other codes such as 201 or 404 go to the
            // error branch.
            if (null != response && response.code() == 200) {

                try {

                    // string() reads the whole body and closes it, so the body can be read only
                    // once.
                    String body = response.body().string();
                    // Raw mode stores the unparsed text as the data model and skips JSON parsing
                    // and asyncExecute.
                    if (bodyAll) {
                        result.setDataModel(body);
                        sendResultCallback(result, bodyAll);
                        return;
                    }
                    L.d(TAG, "processRequest-response  " + url + "\n  __RESULT:  " + body);
                    if (!StringUtil.isNullorEmpty(body)) {
                        // Replaces the empty placeholder with the model parsed from JSON, so the
                        // URL has to be set again.
                        result = JSON.parseObject(body, getClazz());
                        result.setUrl(url);
                        // asyncExecute runs here on the network thread, before the main-thread
                        // callback, and its return value becomes the data model.
                        if (result.isSuccess() && null != callback) {
                            Object obj = callback.asyncExecute(url, result);
                            result.setDataModel(obj);
                        }
                    } else {
                        result.setException(new ResponeThrowable(e, 1001));
                        result.setMessage("数据错误！请稍候重试");
                    }

                } catch (JSONException error) {
                    L.e(TAG, url, error);
                    result.setException(new ResponeThrowable(e, 1001));
                    result.setMessage("数据错误！请稍候重试");
                } catch (IOException error) {
                    L.e(TAG, url, error);
                    result.setException(new ResponeThrowable(e, 1000));
                    result.setMessage("请求异常！请稍候重试");
                }
            } else {
                // A non-200 response still holds a body, which is closed to free the connection.
                if (response != null) {
                    L.e(TAG, url + "-----" + response.code());
                    response.body().close();
                } else {
                    L.e(TAG, url, e);
                }
                // e is null when a non-200 response arrived, so none of these tests match and a
                // 404, for example, ends with code 1000; timeouts give 1006, an unknown host 1002
                // and other socket errors 1003.
                if (e instanceof SocketTimeoutException
                        || e instanceof ConnectTimeoutException) {
                    result.setException(new ResponeThrowable(e, 1006));
                    result.setMessage("请求超时！请稍候重试");
                } else if (e instanceof UnknownHostException) {
                    result.setException(new ResponeThrowable(e, 1002));
                    result.setMessage("网络错误！请检查手机网络");
                } else if (e instanceof SocketException) {
                    result.setException(new ResponeThrowable(e, 1003));
                    result.setMessage("链接中断！请检查手机网络");
                } else {
                    result.setException(new ResponeThrowable(e, 1000));
                    result.setMessage("请求异常！请稍候重试");
                }
            }
            sendResultCallback(result, bodyAll);

        }

        /**
         * Does nothing when there is no callback; otherwise the choice and the call happen later
         * on the main thread.
         */
        private void sendResultCallback(final T resultModel, final boolean bodyAll) {
            if (callback == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Raw results always go to onSucceed; other results are routed by
                        // isSuccess. Anything the callback throws is logged and swallowed inside
                        // the Runnable.
                        if (bodyAll) {
                            callback.onSucceed(resultModel.getUrl(), resultModel);
                        } else {
                            if (resultModel.isSuccess()) {
                                callback.onSucceed(resultModel.getUrl(), resultModel);
                            } else {
                                callback.onFailure(resultModel.getUrl(), resultModel);
                            }
                        }
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            });
        }
    }

    private Class<T> getClazz() {
        // Yields HttpClient<Model> only for a subclass such as new HttpClient<Model>() {}; a plain
        // new HttpClient<Model>() has Object as its superclass, and the cast below throws
        // ClassCastException.
        Type type = getClass().getGenericSuperclass();
        // 获得泛型父类
        ParameterizedType p = (ParameterizedType) type;
        // 返回表示此类型实际类型参数的 Type 对象的数组.
        Class<T> clazz = (Class<T>) p.getActualTypeArguments()[0];
        return clazz;
    }


    /**
     * Cancels queued and running calls whose tag equals the given one, so tag must be non-null.
     * Canceled calls end in processResult, which returns without a callback.
     */
    public void cancel(Object tag) {

        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                if (tag.equals(call.request().tag()))
                    call.cancel();
            }

            for (Call call : dispatcher.runningCalls()) {
                if (tag.equals(call.request().tag()))
                    call.cancel();
            }
        }
    }
}
