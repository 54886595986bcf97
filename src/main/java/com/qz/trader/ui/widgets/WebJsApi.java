/*
 * Exposes native features to web pages through dsbridge. Each @JavascriptInterface method reads
 * the page's argument, usually cast to a JSONObject, does the native work and answers through the
 * CompletionHandler. Every asynchronous reply goes through postSuccessDataToJs, which packs a code
 * (0 for success, 1 for failure), a message and optional data into one JSON string. An instance
 * wraps either an activity or a fragment, and getContext and requestPermission use whichever was
 * supplied, preferring the activity. Calls share no state beyond that host reference and the
 * app-wide singletons they read.
 */
package com.qz.trader.ui.widgets;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.qz.trader.MyApplication;
import com.qz.trader.common.QzParamCommom;
import com.qz.trader.manager.SchemeManager;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.home.presenter.AuthorizePresenter;
import com.sfit.ctp.info.DeviceInfoManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.drarovo.lib.util.L;
import com.jallerio.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * js调用本地方法的入口，在js调用这Native中设置的方法后，
 * 只能在这个类中去使用@JavascriptInterface注解然后去调用
 */
public class WebJsApi {

    private final static String TAG = "WebJsApi";

    /**
     * Only one of mActivity and mFragment is set, depending on which constructor was used; the
     * other stays null.
     */
    private FragmentActivity mActivity;
    private Fragment mFragment;

    public WebJsApi(FragmentActivity activity) {
        mActivity = activity;
    }

    public WebJsApi(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * 同步调用测试，返回带标记的入参
     */
    @JavascriptInterface
    public String testSyn(Object msg) {
        // String concatenation means a null msg yields "null" followed by the marker, not an
        // exception.
        return msg + "［syn call］";
    }

    /**
     * 请求参数: client_id, response_type, state, redirect_uri, scope
     * <br>
     * 返回:
     * {
     * "code": 0,
     * "msg": "授权码",
     * "data":{
     * "code": [string]
     * }
     * }
     */
    @JavascriptInterface
    public void actionFromJsWithLogin(Object msg, CompletionHandler<String> handler) throws JSONException {
        // msg must be a JSONObject, and getString throws JSONException if any of the five keys is
        // missing, so no reply is sent in that case.
        JSONObject jsonObject = (JSONObject) msg;
        // The reply is sent from the presenter's callback once it delivers a code, not when
        // authorize returns; the code is nested as data.code.
        new AuthorizePresenter(code -> {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            postSuccessDataToJs(0, handler, "\u6388\u6743\u7801", map);
        }).authorize(
                jsonObject.getString("client_id"),
                jsonObject.getString("response_type"),
                jsonObject.getString("state"),
                jsonObject.getString("redirect_uri"),
                jsonObject.getString("scope"));
    }

    /**
     * 已登录时返回 uid、nickname、avatar_url
     */
    @JavascriptInterface
    public void actionFromJsWithCheckSession(Object msg, CompletionHandler handler) {
        // A non-null user bean is the logged-in test; its profile supplies the three fields
        // returned under data.
        if (UserInfoManager.getInstance().getUserInfoBean() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", UserInfoManager.getInstance().getUserInfoBean().getProfile().getUser_id());
            map.put("nickname", UserInfoManager.getInstance().getUserInfoBean().getProfile().getNickname());
            map.put("avatar_url", UserInfoManager.getInstance().getUserInfoBean().getProfile().getAvatarUrl());
            postSuccessDataToJs(0, handler, "\u5df2\u767b\u5f55", map);
        } else {
            // Failure reply carries code 1 and no data key at all.
            postSuccessDataToJs(1, handler, "\u83b7\u53d6\u4e2a\u4eba\u4fe1\u606f\u5931\u8d25", null);
        }
    }

    /**
     * let data={
     * "url": [string]
     * }
     */
    @JavascriptInterface
    public void actionFromJsWithRedirectTo(Object msg, CompletionHandler handler) throws JSONException {
        JSONObject jsonObject = (JSONObject) msg;
        // The success reply is sent as soon as jumpToActivity returns and does not wait on any
        // result from it.
        SchemeManager.getInstance().jumpToActivity(getContext(), jsonObject.getString("url"), true);
        postSuccessDataToJs(0, handler, "\u8df3\u8f6c\u6210\u529f", null);
    }

    /**
     * Replies with the common request parameters plus the scheme and a device string, for example
     * "brand|model|release".
     */
    @JavascriptInterface
    public void actionFromJsWithGetSystemInfo(Object msg, CompletionHandler<String> handler) throws JSONException {
        QzParamCommom qzParamCommom = new QzParamCommom();
        qzParamCommom.add("scheme", MyApplication.getInstance().getString(R.string.scheme_protocol));
        qzParamCommom.add("system", Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE);
        Map common = qzParamCommom.build();
        //去掉access-token
        common.remove("access-token");
        postSuccessDataToJs(0, handler, "\u83b7\u53d6\u7cfb\u7edf\u72b6\u6001", common);
    }

    /**
     * let data={
     * "brokerMode":[string]
     * }
     */
    @JavascriptInterface
    public void getDeviceSystemInfo(Object msg, CompletionHandler<String> handler) throws JSONException {
        JSONObject jsonObject = (JSONObject) msg;
        String brokerMode = jsonObject.getString("brokerMode");
        // Only the exact value "CTP" is accepted; any other value or a null brokerMode gives code
        // 1.
        if (TextUtils.equals(brokerMode, "CTP")) {
            byte[] bytes = DeviceInfoManager.getCollectInfo(MyApplication.getInstance());
            Map<String, Object> map = new HashMap<>();
            // length is the raw byte count, not the encoded length: 30 bytes give 40 Base64
            // characters.
            map.put("length", bytes.length);
            // NO_WRAP keeps the Base64 output on one line, with no newline breaking the JSON
            // string value.
            map.put("encodeInfo", new String(Base64.encode(bytes, Base64.NO_WRAP), StandardCharsets.UTF_8));
            postSuccessDataToJs(0, handler, "\u6210\u529f", map);
        } else {
            postSuccessDataToJs(1, handler, "\u4e0d\u652f\u63f4\u4ea4\u6613\u7cfb\u7d71", null);
        }
    }

    /**
     * 检查定位和读取手机状态权限是否都已授予
     */
    @JavascriptInterface
    public void hasPermission(Object msg, CompletionHandler<String> handler) throws JSONException {
        // All three permissions must be granted; the && chain stops at the first one that is not.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
            postSuccessDataToJs(0, handler, "\u6210\u529f", null);
        } else {
            postSuccessDataToJs(1, handler, "\u6743\u9650\u8bf7\u6c42\u5931\u8d25", null);
        }
    }

    /**
     * Uses the same "CTP" check as getDeviceSystemInfo, but only reports support without
     * collecting anything.
     */
    @JavascriptInterface
    public void isSupported(Object msg, CompletionHandler<String> handler) throws JSONException {
        JSONObject jsonObject = (JSONObject) msg;
        String brokerMode = jsonObject.getString("brokerMode");
        if (TextUtils.equals(brokerMode, "CTP")) {
            postSuccessDataToJs(0, handler, "\u6210\u529f", null);
        } else {
            postSuccessDataToJs(1, handler, "\u4e0d\u652f\u63f4\u4ea4\u6613\u7cfb\u7d71", null);
        }
    }

    /**
     * 请求定位和读取手机状态权限
     */
    @JavascriptInterface
    public void requestPermission(Object msg, CompletionHandler<String> handler) throws JSONException {
        // RxPermissions emits a single true only if all three requested permissions are granted,
        // so one denial gives code 1.
        if (mActivity != null) {
            new RxPermissions(mActivity)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(granted -> {
                        if (granted) {
                            // 已经获取权限
                            postSuccessDataToJs(0, handler, "\u6210\u529f", null);
                        } else {
                            postSuccessDataToJs(1, handler, "\u8bf7\u53bb\u8bbe\u7f6e\u5f00\u542f\u6743\u9650", null);
                        }
                    });
        } else {
            new RxPermissions(mFragment)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(granted -> {
                        if (granted) {
                            // 已经获取权限
                            postSuccessDataToJs(0, handler, "\u6210\u529f", null);
                        } else {
                            postSuccessDataToJs(1, handler, "\u8bf7\u53bb\u8bbe\u7f6e\u5f00\u542f\u6743\u9650", null);
                        }
                    });
        }
    }

    /**
     * Builds {"code":..,"msg":..,"data":..} with fastjson; for example code 1, null data gives
     * {"code":1,"msg":"..."} with data left out. A null handler means nothing is logged or sent.
     */
    private void postSuccessDataToJs(int code, CompletionHandler handler, String msg, Object data) {
        if (handler != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("msg", msg);
            if (data != null) {
                map.put("data", data);
            }
            String json = JSON.toJSONString(map);
            L.d(TAG, "postSuccessDataToJs=" + json);
            // complete delivers the final result to the page, so each handler is completed once
            // per call.
            handler.complete(json);
        }
    }

    /**
     * For a fragment the host activity is returned; null comes back if neither field is set.
     */
    private Context getContext() {
        if (mActivity != null) {
            return mActivity;
        } else if (mFragment != null) {
            return mFragment.getActivity();
        }
        return null;
    }

}
