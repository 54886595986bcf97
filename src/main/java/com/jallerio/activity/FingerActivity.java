/*
 * Offers a fingerprint shortcut to the account-and-password login. onCreate reads the stored
 * avatar and credentials, shows the avatar, and starts identification only if a fingerprint is
 * enrolled. A match calls getLogin, which signs a timestamp and nonce, posts the stored
 * credentials, and tags the request with "登录接口". onCompleted checks that tag, unpacks the login
 * response into preferences, broadcasts a state change and opens MainActivity unless an update
 * check takes over. onDestroy cancels identification so it does not outlive the screen.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.network.NewXutils;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PublicParameters;
import com.jallerio.utlis.SHA;
import com.jallerio.utlis.Toasty;
import com.jallerio.utlis.UpdateManagers;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.util.Arrays;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.finger_layout)
public class FingerActivity extends SwipeBackActivity {
    Context mContext;
    FingerprintIdentify mFingerprintIdentify;
    @ViewInject(R.id.mTvTips)
    private TextView mTvTips;
    @ViewInject(R.id.tv_other_account)
    private TextView tv_other_account;
    @ViewInject(R.id.layout_login)
    private RelativeLayout layout_login;
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    /**
     * Filled in onCreate. useAccount and passWord are the credentials getLogin posts, and head is
     * the avatar address that onCompleted saves under "HeadImage" after a login.
     */
    String head, useAccount,passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        head = PrefUtils.getString("HeadImage", "", this);
        useAccount =  PrefUtils.getString("USER_NAME", "", this);//获取账号
        passWord =  PrefUtils.getString("PASSWORD", "", this);//获取密码
        Log.e("ddd",head);
        // Shows the avatar cropped to a circle. The placeholder image is also used on error, for
        // example when head is empty or cannot be loaded.
        Glide.with(this)//用户头像
                .load(head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(1000)
                .into(iv_head);
        mFingerprintIdentify = new FingerprintIdentify(this);
        // Identification only starts when at least one fingerprint is enrolled. Otherwise the tip
        // text explains why nothing happens.
        boolean isFinger = mFingerprintIdentify.isRegisteredFingerprint();//判断是否有录入的指纹
        if (isFinger) {
            getFinger();
        } else {
            mTvTips.setText("您还没有录入指纹");
        }
        // This check runs after the fingerprint branch. When no account and no password are
        // stored, its message replaces whichever tip was set above. It does not stop an
        // identification that has already started.
        if(useAccount.equals("") && passWord.equals("")){
            mTvTips.setText("首次请使用账号密码登录");
        }
        // Choosing another account just closes this screen.
        tv_other_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getFinger() {
        // 5 is the attempt count given to the library. Each mismatch reports how many tries
        // remain. onFailed closes the screen after a one-second pause.
        mFingerprintIdentify.startIdentify(5, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() { //验证成功
                // A matching fingerprint leads straight to the credential login with the stored
                // account and password.
                getLogin();
            }
            @Override
            public void onNotMatch(int availableTimes) { //指纹不匹配，提示剩余次数
                Toasty.info(FingerActivity.this, "指纹不匹配，剩余机会：" + availableTimes, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailed() { //验证失败，关闭页面
                Toasty.info(FingerActivity.this, "验证失败，请使用账号密码登录", Toast.LENGTH_SHORT).show();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    private void getLogin() {//登录
        String timeStamp = PublicParameters.getTimestamp();
        String random = PublicParameters.randomCharNum();
        String[] params = {Constant.HASH_ENCRYPT_KEY, timeStamp, random};//1.签名密钥 2.时间戳 3.随机数字
        // Sorting makes the signature independent of the order of the three inputs. For example,
        // with timestamp "1500000000" and nonce "8271", "1500000000" sorts before "8271" because
        // '1' < '8', and the key falls wherever its own characters place it.
        Arrays.sort(params);//按字典排序
        String result = params[0] + params[1] + params[2];//拼接字符串
        // The SHA digest of the sorted concatenation is sent as the signature, next to the raw
        // timestamp and nonce.
        String signature = SHA.SHA(result);//签名
        Log.e("signature", signature);
        Log.e("timeStamp", timeStamp);
        Log.e("random", random);


        boolean flag = NetworkUtils.isConnected(this);//判断网络连接情况
        // When offline, a snackbar is shown and no request is sent, so the progress dialog is
        // never opened.
        if (!flag) {//判断网络是否可用
            NetworkUtils.showNetworkErrorSnackBar(this, layout_login, "网络错误,请检查网络", "设置");
        } else {
            mProgressDialog.setMessage("正在登陆……");
            mProgressDialog.show();
            // The signing values and device details travel in the query string, while the
            // credentials go in the JSON body set below.
            String url = Constant.SERVER_URL + "/v1/user/authorizations" + "?timestamp=" + timeStamp + "&nonce=" + random + "&signature="
                    + signature + "&device=" + Build.MODEL + "&android_version=" + Build.VERSION.RELEASE + "&soft_version="
                    + CommonTools.getVersion(this) + "&mac_addr=" + CommonTools.getMac(this);
            Log.e("url", url);
            RequestParams mRequestParams = new RequestParams(url);
            mRequestParams.addBodyParameter("username",useAccount);
            mRequestParams.addBodyParameter("password",passWord);
            mRequestParams.setAsJsonContent(true);
            // onCompleted compares against this same tag string to choose the login handling.
            new NewXutils().sendPostToServer(mRequestParams, this, "登录接口");
        }
    }

    /**
     * Dismisses the progress dialog first and shows a snackbar if the request failed. For the
     * login tag, it unpacks the response field by field into preferences. A JSONException from a
     * required field stops the unpacking at that point and is only printed, so fields stored
     * before it remain and no navigation happens.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isSuccess) {
            Snackbar.make(layout_login, "无法连接服务器",
                    Snackbar.LENGTH_SHORT).show();
        } else if (api.equals("登录接口")) {
            try {
                JSONObject mJsonObject = new JSONObject(result);
                // A missing success key throws and falls through to the catch at the end.
                boolean success = mJsonObject.getBoolean("success");//判断是否返回成功
                if (success) {//success为true 就是成功
                    String data = mJsonObject.getString("data");//获取data数据
                    JSONObject json1 = new JSONObject(data);
                    PrefUtils.putString("Token", json1
                            .getString("token"), mContext);

                    String share = json1.getString("share");//交易分享设置
                    JSONObject json_share = new JSONObject(share);
                    PrefUtils.putInt("Fans_count", json_share
                            .getInt("fans_count"), mContext);//粉丝数量
                    PrefUtils.putInt("Follows_count", json_share
                            .getInt("follows_count"), mContext);//关注数量

                    String setting = json1.getString("setting");//系统通用配置
                    JSONObject json_setting = new JSONObject(setting);
                    PrefUtils.putString("A_version", json_setting
                            .getString("a_version"), mContext);//Android最新版本
                    Log.e("dd=",json_setting.getString("a_version"));
                    PrefUtils.putString("A_download", json_setting
                            .getString("a_download"), mContext);//Android最新版本下载地址
                    Log.e("dd==",json_setting.getString("a_download"));
                    String trader = json1.getString("trader");//申请交易员信息
                    // The literal text "[]" marks an absent object. Any other text must parse as a
                    // JSON object with an integer id, or the catch ends processing.
                    if (!trader.equals("[]")) {
                        JSONObject jsonObject_trader = new JSONObject(trader);
                        int trader_id = jsonObject_trader.getInt("id");
                        PrefUtils.putInt("trader_id", trader_id, this);//交易员ID
                    }
                    String trader_apply = json1.getString("trader_apply");//交易员申请信息
                    if (!trader_apply.equals("[]")) {
                    JSONObject jsonObject_trader_apply = new JSONObject(trader_apply);
                    int status = jsonObject_trader_apply.getInt("status");
                    PrefUtils.putInt("trader_apply_status", status, this);//交易员申请状态
                    }

                    String trader_follow = json1.getString("trader_follow");//交易跟单设置
                    if (!trader_follow.equals("[]")) {
                        JSONArray array_trader_follow = new JSONArray(trader_follow);
                        // Every element writes the same two keys, so only the last element's
                        // follow_type and risk remain. An empty array writes nothing.
                        for (int i = 0; i < array_trader_follow.length(); i++) {
                            JSONObject jsonObject_follow = array_trader_follow.getJSONObject(i);
                            int follow_type = jsonObject_follow.getInt("follow_type");
                            PrefUtils.putInt("follow_type", follow_type, mContext);//跟单类型
                            int risk = jsonObject_follow.getInt("risk");
                            PrefUtils.putInt("risk", risk, mContext);//风险等级
                        }

                    }


                    String profile = json1.getString("profile");//用户详细信息
                    JSONObject json_info = new JSONObject(profile);
                    // Each optional profile field is read in its own try with a default, so a
                    // missing key keeps the default instead of aborting the rest. nickname and
                    // user_id are read without this guard and are required.
                    String birthday = "";
                    try {
                        birthday = json_info.getString("birthday");
                    } catch (Exception e) {

                    }
                    PrefUtils.putString("Birthday", birthday, mContext);//生日

                    PrefUtils.putString("Nickname", json_info
                            .getString("nickname"), mContext);//昵称
                    Log.e("nickname", json_info
                            .getString("nickname"));
                    String address = "";
                    try {
                        address = json_info
                                .getString("address");
                    } catch (Exception e) {

                    }
                    PrefUtils.putString("Address", address, mContext);//地址

                    int sex = 0;
                    try {
                        sex = json_info
                                .getInt("sex");
                    } catch (Exception e) {

                    }
                    PrefUtils.putInt("Sex", sex, mContext);//性别

                    String company = "";
                    try {
                        company = json_info.getString("company");
                    } catch (Exception e) {

                    }
                    PrefUtils.putString("Company", company, mContext);//公司

                    // The default signature text is stored when the response has no sign.
                    String sign = "还没有个性签名，快去设置吧";
                    try {
                        sign = json_info.getString("sign");
                    } catch (Exception e) {

                    }
                    PrefUtils.putString("Sign", sign, mContext);//个性签名

                    PrefUtils.putInt("User_id", json_info
                            .getInt("user_id"), mContext);//用户id


                    String avatar_base_url = "";
                    String avatar_path = "";
                    try {
                        avatar_base_url = json_info
                                .getString("avatar_base_url");
                        avatar_path = json_info.getString(
                                "avatar_path");
                    } catch (Exception e) {

                    }

                    // The value is stored as base + "/" + path even when parts are missing. With
                    // both keys missing it becomes "/". If only avatar_path is missing, the base
                    // read before the throw is kept and the value becomes base + "/".
                    PrefUtils.putString("HeadImage", avatar_base_url
                            + "/" + avatar_path, mContext);//用户头像地址

                    String background_base_url = "";
                    String background_path = "";
                    try {
                        background_base_url = json_info
                                .getString("background_base_url");
                        background_path = json_info.getString(
                                "background_path");
                    } catch (Exception e) {

                    }

                    // The background address is built the same way as the avatar, with the same
                    // "/" results for missing parts.
                    PrefUtils.putString("Background", background_base_url
                            + "/" + background_path, mContext);//用户个人中心背景

                    //用户信息
                    JSONObject json2 = new JSONObject(data);
                    // data is parsed again only to reach the user object. It is the same text
                    // json1 came from.
                    String user_info = json2.getString("user");
                    JSONObject json_user = new JSONObject(user_info);
                    PrefUtils.putString("UserName", json_user
                            .getString("username"), mContext);//用户名称

                    PrefUtils.putString("Money", json_user
                            .getString("money"), mContext);//用户账号金额
                    PrefUtils.putString("Integral", json_user
                            .getString("integral"), mContext);//用户积分

                    // login_status is set to 1 and login_state to 0 only after all required fields
                    // above have been read.
                    PrefUtils.putInt("login_status", 1, this);//登录状态
                    PrefUtils.putInt("login_state", 0, this);//登录状态

                    // These keys are different strings from "risk" and "follow_type" above, which
                    // differ only in case, so writing 0 here does not overwrite the values taken
                    // from trader_follow.
                    PrefUtils.putInt("Risk", 0, mContext);// 风险等级
                    PrefUtils.putInt("Follow_Type", 0, mContext);// 跟单类型

                    //更新状态
                    Intent intent_type = new Intent();
                    // Receivers of the "Activity" action get type 1 to signal that the login state
                    // changed.
                    intent_type.setAction("Activity");
                    intent_type.putExtra("type", 1);
                    sendBroadcast(intent_type);

                    boolean action = new UpdateManagers(this).checkUpdateInfo();//检查更新
                    // Only a false result from the update check opens MainActivity and finishes
                    // this screen. On true, this activity stays open.
                    if (!action) {
                        Intent intent_main = new Intent(this, MainActivity.class);
                        startActivity(intent_main);
                        finish();
                    }
                } else {//有失败响应
                    // On failure, data is an object whose code picks the message: 401 reports a
                    // failed signature check, and any other code reports a generic login failure.
                    String error = mJsonObject.getString("data");
                    JSONObject mJson = new JSONObject(error);
                    int errCode = mJson.getInt("code");
                    if (errCode == 401) {
                        Snackbar.make(layout_login, "签名验证失败!",
                                Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(layout_login, "登陆失败",
                                Snackbar.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops fingerprint identification so the sensor listener does not keep running after the
        // screen is destroyed.
        mFingerprintIdentify.cancelIdentify();
    }
}
