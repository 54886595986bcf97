/*
 * Runs the login screen. It fills in the saved username, asks the server for the exchange
 * varieties, and when the login button is pressed it builds a signed POST with the typed
 * credentials. Both requests go through NewXutils with a tag string, and their replies come back
 * to onCompleted, which chooses what to do by that tag. A successful login unpacks the reply into
 * many PrefUtils keys, then opens MainActivity unless the update check takes over. A broadcast
 * receiver, registered in onCreate and released in onDestroy, lets another screen close this one,
 * and a fingerprint option appears only when the hardware reports it is enabled.
 */
package com.jallerio.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.dialog.listener.OnOperItemClickL;
import com.jallerio.dialog.widget.ActionSheetDialog;
import com.jallerio.network.NewXutils;
import com.jallerio.utlis.ClearEditText;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PromptUtlis;
import com.jallerio.utlis.PublicParameters;
import com.jallerio.utlis.SHA;
import com.jallerio.utlis.UpdateManagers;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Clicks on every button go to the single onClick switch below, and so do clicks on the two images
 * inside the selection dialog.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    ClearEditText usernameEditText;
    ClearEditText passwordEditText;
    Button bt_register;
    Button bt_forget_password;
    Button bt_login;
    TextView tv_select;
    LinearLayout lin_select;
    RadioGroup rg_login;
    RadioButton rb_sp;
    RadioButton rb_mnp;
    ImageView iv_login_close;
    RelativeLayout layout_login;
    Button bt_finger_login;
    /**
     * Set by the radio group: 1 when rb_sp is checked and 2 when rb_mnp is checked. It starts at
     * 1, matching the first choice.
     */
    int type = 1;
    /**
     * Holds the dialog built by selectDialog, so the iv_close and iv_go cases in onClick can
     * dismiss it. It stays null until that dialog has been opened once.
     */
    Dialog dialog;
    Intent intent;
    /**
     * True while the password is shown as plain text. Only the iv_login_close case in onClick
     * flips it.
     */
    private boolean isopen = false;
    private FingerprintIdentify mFingerprintIdentify;
    boolean isHardware;
    /**
     * Items for the fingerprint action sheet. It is filled only when the fingerprint hardware is
     * enabled; otherwise the button that opens the sheet is hidden, so the null array is never
     * shown.
     */
    String[] stringItems;

    /**
     * Created together with the activity, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    ActivityReceiver activityReceiver = new ActivityReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration happens before the views exist. That is fine because the receiver only
        // finishes the activity and touches no views.
        RegisterActivityReceiver();
        mContext = this;
        initView();
        // getAccount writes into usernameEditText, so it must run after initView.
        getAccount();
        getTradingUnit();
        mFingerprintIdentify = new FingerprintIdentify(this);
        // This result decides two things: whether the fingerprint button stays visible and whether
        // stringItems is set.
        isHardware = mFingerprintIdentify.isHardwareEnable();
        if (isHardware){
            stringItems = new String[]{"指纹登录",};
        }else {
            bt_finger_login.setVisibility(View.GONE);
        }
    }

    private void initView() {
        layout_login = (RelativeLayout) findViewById(R.id.layout_login);
        tv_select = (TextView) findViewById(R.id.tv_select);
        bt_login = (Button) findViewById(R.id.bt_login);
        lin_select = (LinearLayout) findViewById(R.id.lin_select);
        bt_forget_password = (Button) findViewById(R.id.bt_forget_password);
        bt_register = (Button) findViewById(R.id.bt_register);
        usernameEditText = (ClearEditText) findViewById(R.id.usernameEditText);
        passwordEditText = (ClearEditText) findViewById(R.id.passwordEditText);
        rg_login = (RadioGroup) findViewById(R.id.rg_login);
        rb_sp = (RadioButton) findViewById(R.id.rb_sp);
        rb_mnp = (RadioButton) findViewById(R.id.rb_mnp);
        iv_login_close = (ImageView) findViewById(R.id.iv_login_close);
        bt_finger_login = (Button) findViewById(R.id.bt_finger_login);
        lin_select.setOnClickListener(this);
        bt_forget_password.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        rg_login.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known radio ids change type. Any other id keeps the previous value.
                if (checkedId == rb_sp.getId()) {
                    type = 1;
                } else if (checkedId == rb_mnp.getId()) {
                    type = 2;
                }
            }
        });
        iv_login_close.setOnClickListener(this);
        bt_finger_login.setOnClickListener(this);
    }

    private void getTradingUnit() {
        String url = Constant.SERVER_URL + "/v1/quote/exchange-variety";
        Log.e("url",url);
        RequestParams params = new RequestParams(url);
        // The GET reply arrives in onCompleted with this same tag string. The tag must match the
        // string compared there, or the reply is ignored.
        new NewXutils().sendGetToServer(params, this, "交易单位接口");
    }

    private void getAccount() {
        // The saved username is copied in only when it is not empty. The cursor is then moved to
        // the end so that typing adds to the text.
        if (PrefUtils.getString("USER_NAME", "", this) != null && !PrefUtils.getString("USER_NAME", "", this).equals("")) {
            usernameEditText.setText(PrefUtils.getString("USER_NAME", "", this));
            usernameEditText.setSelection(usernameEditText.getText().toString().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_select:
                selectDialog();
                break;
            case R.id.iv_login_close:
                // Shown password: mask it again and switch to the closed icon. Masked password:
                // switch to HideReturnsTransformationMethod, which shows plain text, and use the
                // open icon.
                if (isopen) {
                    iv_login_close.setImageResource(R.mipmap.icon_login_close);
                    isopen = false;
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEditText.postInvalidate();
                } else {
                    iv_login_close.setImageResource(R.mipmap.icon_login_open);
                    isopen = true;
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEditText.postInvalidate();
                }
                break;
            case R.id.bt_register:
                toRegister();
                break;
            case R.id.bt_forget_password:
                toForgetPassWord();
                break;
            case R.id.bt_login:
                getLogin();
                break;
            case R.id.bt_finger_login:
                fingerDialog();
                break;

            // These two ids exist only in the layout inflated by selectDialog, which registers
            // this activity as their listener. Both cases just dismiss the field dialog.
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.iv_go:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void fingerDialog() {
        // This local dialog hides the field of the same name, so the iv_close and iv_go cases
        // never reach it. It dismisses itself after any item click.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the only item, fingerprint login, and it opens FingerActivity. The
                // sheet closes for every click.
                if (position==0){
                    intent = new Intent(LoginActivity.this,FingerActivity.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

    }

    private void toRegister() {
        intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    private void toForgetPassWord() {
        intent = new Intent(this, ForgetPassWordActivity.class);
        startActivity(intent);
    }

    /**
     * Steps in order: build the signature, check both fields, check the network, then post. The
     * signature is computed even when a check fails, but it is used only in the last branch.
     */
    private void getLogin() {
        String timeStamp = PublicParameters.getTimestamp();
        String random = PublicParameters.randomCharNum();
        String a = Constant.HASH_ENCRYPT_KEY;
        String b = timeStamp;
        String c = random;
        //目的将字符串数组先按字母排序
        String[] arr = {a, b, c};
        // Sorting in natural String order means the joined result does not depend on the order of
        // a, b and c. For example, timestamp "12345" always comes before nonce "x9" because '1'
        // sorts before 'x'; the key lands wherever its characters sort.
        Arrays.sort(arr);
        String mm = arr[0] + arr[1] + arr[2];
        //生成签名
        String signature = SHA.SHA(mm);
        String useAccount = usernameEditText.getText().toString().trim();
        String passWord = passwordEditText.getText().toString().trim();
        // The username is checked first, so when both fields are empty only the username prompt
        // appears.
        if (CommonTools.isNull(useAccount)) {
            PromptUtlis.Prompt(mContext, "用户名不能为空", usernameEditText);
        } else if (CommonTools.isNull(passWord)) {
            PromptUtlis.Prompt(mContext, "密码不能为空", passwordEditText);
        } else {
            boolean flag = NetworkUtils.isConnected(this);
            if (!flag) {
                // With no connection, a snackbar is shown on layout_login and nothing is sent, so
                // the progress dialog never appears.
                NetworkUtils.showNetworkErrorSnackBar(this, layout_login, "网络错误,请检查网络", "设置");
            } else {
                mProgressDialog.setMessage("正在登陆……");
                mProgressDialog.show();
                // The credentials are stored before the request is sent, so they remain stored
                // even if login fails. A successful reply writes them again.
                PrefUtils.putString("USER_NAME", useAccount, this);
                PrefUtils.putString("PASSWORD", passWord, this);
                // The signing values and device details go in the query string. The username and
                // password go in the JSON body set up below.
                String url = Constant.SERVER_URL + "/v1/user/authorizations?timestamp=" + timeStamp + "&nonce=" + random + "&signature=" + signature + "&device=" + Build.MODEL + "&android_version=" + Build.VERSION.RELEASE + "&soft_version=" + CommonTools.getVersion(this)+"&mac_addr="+CommonTools.getMac(this);
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("username", useAccount);
                params.addBodyParameter("password", passWord);
                params.setAsJsonContent(true);
                new NewXutils().sendPostToServer(params, this, "登录接口");
            }
        }

    }

    private void selectDialog() {
        dialog = new Dialog(this, R.style.selectorDialog);
        View view = getLayoutInflater().inflate(R.layout.select_dialog, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.onWindowAttributesChanged(lParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        ImageView iv_go = (ImageView) view.findViewById(R.id.iv_go);
        iv_go.setOnClickListener(this);
    }

    /**
     * Callback for both NewXutils requests. The progress dialog is closed first on every path. A
     * transport failure ends with a snackbar before api is looked at.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isSuccess) {
            Snackbar.make(layout_login, "无法连接服务器", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // api is compared with the tags given in getLogin and getTradingUnit. Any other tag is
        // ignored.
        if (api.equals("登录接口")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                //请求成功
                if (success) {
                    // data, share, setting and profile arrive as strings, so each is parsed again
                    // with new JSONObject. A missing required key throws JSONException and skips
                    // everything after it, including opening MainActivity.
                    String data = jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    PrefUtils.putString("Token",dataObject.getString("token"),mContext);
                    JSONObject shareObject = new JSONObject(dataObject.getString("share"));
                    PrefUtils.putInt("Fans_count",shareObject.getInt("fans_count"),mContext);
                    PrefUtils.putInt("Follows_count",shareObject.getInt("follows_count"),mContext);
                    JSONObject settingObject = new JSONObject(dataObject.getString("setting"));
                    PrefUtils.putString("A_version",settingObject.getString("a_version"),mContext);
                    Log.e("dd=",settingObject.getString("a_version"));
                    PrefUtils.putString("A_download",settingObject.getString("a_download"),mContext);
                    Log.e("dd==",settingObject.getString("a_download"));
                    // These three keys are reset to 0 for the new session. Risk and Follow_Type
                    // are overwritten again further down from the user object.
                    PrefUtils.putInt("login_gendan_state",0,mContext);
                    PrefUtils.putInt("Risk",0,mContext);
                    PrefUtils.putInt("Follow_Type",0,mContext);
                    String trader = dataObject.getString("trader");
                    PrefUtils.putString("trader",trader,LoginActivity.this);
                    // The reply holds "[]" when there is no trader record. Any other value is
                    // parsed as an object and its id is stored. trader_apply below follows the
                    // same pattern.
                    if (!trader.equals("[]")) {
                        JSONObject jsonObject_trader = new JSONObject(trader);
                        int trader_id = jsonObject_trader.getInt("id");
                        PrefUtils.putInt("trader_id",trader_id,LoginActivity.this);
                    }
                    String trader_apply = dataObject.getString("trader_apply");
                    PrefUtils.putString("trader_apply",trader_apply,LoginActivity.this);
                    if (!trader_apply.equals("[]")) {
                        JSONObject jsonObject_trader_apply = new JSONObject(trader_apply);
                        int status = jsonObject_trader_apply.getInt("status");
                        PrefUtils.putInt("trader_apply_status",status,LoginActivity.this);
                    }
                    String trader_follow = dataObject.getString("trader_follow");
                    // Every follow entry writes the same follow_type and risk keys, so only the
                    // last entry's values remain. "[]" skips the loop entirely.
                    if (!trader_follow.equals("[]")) {
                        JSONArray jsonArray = new JSONArray(trader_follow);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_follow = jsonArray.getJSONObject(i);
                            int follow_type = jsonObject_follow.getInt("follow_type");

                            PrefUtils.putInt("follow_type",follow_type,mContext);
                            int risk = jsonObject_follow.getInt("risk");
                            PrefUtils.putInt("risk",risk,mContext);
                        }
                    }
                    String profile = dataObject.getString("profile");
                    JSONObject profileObject = new JSONObject(profile);
                    // Each optional profile field starts with a default and is read in its own
                    // try. A missing or wrongly typed field keeps the default instead of stopping
                    // the login.
                    String birthday = "";
                    try {
                        birthday = profileObject.getString("birthday");
                    }catch (Exception e){

                    }
                    PrefUtils.putString("Birthday",birthday,mContext);
                    PrefUtils.putString("Nickname",profileObject.getString("nickname"),mContext);
                    String address = "";
                    try {
                        address = profileObject.getString("address");
                    }catch (Exception e){

                    }
                    PrefUtils.putString("Address",address,mContext);
                    int sex = 0;
                    try {
                        sex = profileObject.getInt("sex");
                    }catch (Exception e){

                    }
                    PrefUtils.putInt("Sex",sex,mContext);
                    String company = "";
                    try {
                        company = profileObject.getString("company");
                    }catch (Exception e){

                    }
                    PrefUtils.putString("Company",company,mContext);
                    // This default text is stored when the profile has no sign.
                    String sign = "还没有个性签名，快去设置吧";
                    try {
                        sign = profileObject.getString("sign");
                    }catch (Exception e){

                    }
                    PrefUtils.putString("Sign",sign,mContext);
                    PrefUtils.putInt("User_id",profileObject.getInt("user_id"),mContext);
                    String avatar_base_url = "";
                    String avatar_path = "";
                    // Both parts share one try. If the base URL is read but the path is missing,
                    // the stored value is the base URL plus "/". If both are missing, it is just
                    // "/".
                    try {
                        avatar_base_url = profileObject.getString("avatar_base_url");
                        avatar_path = profileObject.getString("avatar_path");
                    }catch (Exception e){

                    }
                    PrefUtils.putString("HeadImage",avatar_base_url+"/"+avatar_path,mContext);
                    String background_base_url = "";
                    String background_path = "";
                    try {
                        background_base_url = profileObject.getString("background_base_url");
                        background_path = profileObject.getString("background_path");
                    }catch (Exception e){

                    }
                    PrefUtils.putString("Background",background_base_url+"/"+background_path,mContext);
                    // The user object is taken from a fresh parse of data.
                    JSONObject dataCopy = new JSONObject(data);
                    String user_info = dataCopy.getString("user");
                    JSONObject userObject = new JSONObject(user_info);
                    PrefUtils.putString("UserName",userObject.getString("username"),mContext);
                    PrefUtils.putInt("Risk",userObject.getInt("risk"),mContext);
                    PrefUtils.putInt("Follow_Type",userObject.getInt("follow_type"),mContext);
                    PrefUtils.putString("Money",userObject.getString("money"),mContext);
                    PrefUtils.putString("Gala_Money",userObject.getString("gala_money"),mContext);
                    PrefUtils.putString("Integral",userObject.getString("integral"),mContext);

                    // The fields are read again here, so what gets stored is what the fields hold
                    // when the reply arrives.
                    String useAccount = usernameEditText.getText().toString().trim();
                    String passWord = passwordEditText.getText().toString().trim();
                    PrefUtils.putString("USER_NAME", useAccount, this);
                    PrefUtils.putString("USER_ACCOUNT", useAccount, this);
                    PrefUtils.putString("PASSWORD", passWord, this);
                    // login_status 1 marks the user as logged in. login_state, tdConnect and
                    // tdConnects are reset for the new session.
                    PrefUtils.putInt("login_status", 1, this);

                    PrefUtils.putInt("login_state", 0, this);
                    PrefUtils.putString("tdConnect", "0", mContext);
                    PrefUtils.putString("tdConnects", "0", mContext);
                    // MainActivity is opened and this screen finished only when checkUpdateInfo
                    // returns false. Otherwise the login screen stays open.
                    if (!new UpdateManagers(this).checkUpdateInfo()) {
                        intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    String data = jsonObject.getString("data");
                    JSONObject errorObject = new JSONObject(data);
                    // A failure reply carries an object in data with a numeric code. 401 shows the
                    // signature message, 2001 the wrong username or password message, and any
                    // other code a general failure message.
                    int code = errorObject.getInt("code");
                    if (code==401){
                        Snackbar.make(layout_login, "签名验证失败!", Snackbar.LENGTH_SHORT).show();
                    }else if (code==2001){
                        Snackbar.make(layout_login, "用户名或密码错误！", Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(layout_login, "登陆失败", Snackbar.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                // A parse error only prints the stack trace. The progress dialog was already
                // dismissed at the top of the method.
                e.printStackTrace();
            }
        } else if (api.equals("交易单位接口")) {
            Log.e("交易单位接口", result);
            // GsonUtil turns the reply into a TradingUnitBean. The loop upper-cases each variety,
            // then hands the list to the shared TradingUnitBean instance for other screens to
            // read.
            TradingUnitBean tradingUnitBean = (TradingUnitBean) GsonUtil.convertJson2Object(result, TradingUnitBean.class, 65537);
            if (tradingUnitBean.isSuccess()){
                for (int i = 0;i<tradingUnitBean.getData().size();i++){
                    String variety = tradingUnitBean.getData().get(i).getVariety().toUpperCase();
                    String alias = tradingUnitBean.getData().get(i).getAlias();
                    tradingUnitBean.getData().get(i).setVariety(variety);
                    tradingUnitBean.getData().get(i).setAlias(alias);
                    TradingUnitBean.getInstance().setData(tradingUnitBean.getData());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must pair with RegisterActivityReceiver in onCreate, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        relaseRegisterActivityReceiver();
    }

    private void RegisterActivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Activity");
        registerReceiver(activityReceiver, intentFilter);
    }

    private void relaseRegisterActivityReceiver() {
        unregisterReceiver(activityReceiver);
    }

    private class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an int extra "type" of 1 on the "Activity" action closes this screen. A missing
            // extra reads as 0 and is ignored.
            int type = intent.getIntExtra("type", 0);
            if (type==1){
                LoginActivity.this.finish();
            }
        }
    }
}
