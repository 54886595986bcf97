package com.qz.trader.common;

import android.os.RemoteException;

import com.drarovo.lib.net.HttpClient;
import com.drarovo.lib.net.IRequestCallback;
import com.drarovo.lib.util.L;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Base of the v2 REST presenters. Requests go through one HttpClient per presenter, tagged with
 * the presenter so that cancelRequest drops all of its calls. The common parameters (deviceId,
 * access-token) travel in the query string; a post's own parameters go in the body.
 */
public class BasePresenter implements IRequestCallback<ResultModel> {
    private static final String TAG = "BasePresenter";

    private HttpClient<ResultModel> mHttpClient;

    private HttpClient<ResultModel> getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new HttpClient<ResultModel>() {
            };
        }
        return mHttpClient;
    }

    protected String getUrl(String path) {
        return UrlConstant.SERVER_URL + path;
    }

    private String withCommonParams(String url, Map<String, Object> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : new QzParamCommom().build().entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    private RequestBody formBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    protected void get(String url, Map<String, Object> params, IRequestCallback<ResultModel> callback) {
        getHttpClient().get(callback, withCommonParams(url, params), null, this, false);
    }

    protected void post(String url, Map<String, Object> params, IRequestCallback<ResultModel> callback) {
        getHttpClient().post(callback, withCommonParams(url, null), formBody(params), null, this, false, false);
    }

    /**
     * Multipart post: File values become file parts named by their key, the rest form fields.
     */
    protected void postFile(String url, Map<String, Object> params, IRequestCallback<ResultModel> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    builder.addFormDataPart(entry.getKey(), value == null ? "" : String.valueOf(value));
                }
            }
        }
        getHttpClient().post(callback, withCommonParams(url, null), builder.build(), null, this, false, false);
    }

    /**
     * Form post; with bodyAll the raw reply text becomes the data model and onSucceed gets it.
     */
    protected void postFrom(String url, Map<String, Object> data, IRequestCallback<ResultModel> callback, boolean bodyAll) {
        getHttpClient().post(callback, withCommonParams(url, null), formBody(data), null, this, false, bodyAll);
    }

    protected void cancelRequest() {
        if (mHttpClient != null) {
            mHttpClient.cancel(this);
        }
    }

    @Override
    public void onSucceed(String url, ResultModel result) throws JSONException, RemoteException {
    }

    @Override
    public void onFailure(String url, ResultModel result) {
        L.e(TAG, url + " : " + result.getMessage());
    }

    @Override
    public Object asyncExecute(String url, ResultModel result) {
        return result.getData();
    }
}
