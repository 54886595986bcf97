/*
 * Builds the home screen: it inflates the layout, wires each tile and the settings popup to its
 * screen, and starts three kinds of background work. Points and task status come from the server
 * and are cached in PrefUtils. A WebSocket sends the stored token once open and passes each
 * message through a main-thread Handler, which updates the message-center dot and rebroadcasts the
 * value. Server requests read the token loaded in initView, and the check-in tap needs getIntegral
 * to have returned first, because that call supplies sign_id, integral and the tile label that
 * onClick branches on.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallerio.R;
import com.jallerio.activity.EmalisManagementActivity;
import com.jallerio.activity.GameActivity;
import com.jallerio.activity.GenDanActivitys;
import com.jallerio.activity.HuoDongActivity;
import com.jallerio.activity.InOutGoldActivity;
import com.jallerio.activity.LoginActivity;
import com.jallerio.activity.MessageCenterAcvtivity;
import com.jallerio.activity.MyIntegralAcvtivity;
import com.jallerio.activity.OPenAccountActivity;
import com.jallerio.activity.OPenAccountFiveActivity;
import com.jallerio.activity.OPenAccountFourActivity;
import com.jallerio.activity.OPenAccountThreeActivity;
import com.jallerio.activity.OPenAccountTwoActivity;
import com.jallerio.activity.OPenModifyAccountActivity;
import com.jallerio.activity.OPenModifyAccountFiveActivity;
import com.jallerio.activity.OPenModifyAccountFourActivity;
import com.jallerio.activity.OPenModifyAccountThreeActivity;
import com.jallerio.activity.OPenModifyAccountTwoActivity;
import com.jallerio.activity.OpenActivity;
import com.jallerio.activity.PersonalInformationActivity;
import com.jallerio.activity.QuotationsActivitys;
import com.jallerio.activity.RechargeAcvtivity;
import com.jallerio.activity.SchoolActivity;
import com.jallerio.activity.SettingActivity;
import com.jallerio.bean.IntegralBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.share.bean.ShareContent;
import com.jallerio.share.utlis.PopShareHelper;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.PopupMenu;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implementing OnClickListener lets the single onClick switch serve every tile and icon that
 * initView registers with this fragment.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    View convertView;
    ImageView iv_setting;
    PopupMenu popupMenu;
    Intent intent;
    private IWXAPI wxApi;
    PopShareHelper popShareHelper;
    LinearLayout lin_kaihu, lin_gendan, lin_hangqing, lin_huodong, lin_youjian, lin_xuetang, lin_chongzhi,
            lin_qiandao, lin_youxi, lin_money;
    /**
     * Read once in initView with an empty default, then appended as the access-token query value
     * to every request and sent in the WebSocket greeting.
     */
    String token;
    String user_head;
    String nickname;
    WebSocketWorker webSocketWorker;
    ImageView iv_message_center;
    TextView tv_sign_task;
    ProgressDialog mProgressDialog;
    /**
     * Id of the "checkin" task, filled by getIntegral; it stays 0 until that response arrives, so
     * an earlier check-in posts to .../integral/0.
     */
    int sign_id;
    /**
     * Points of the "checkin" task from getIntegral; toSign adds this to both cached point counts
     * after a successful check-in.
     */
    int integral;
    /**
     * Progress value from getOpenStep; values 0 to 6 pick a screen or dialog, and any other value
     * leads nowhere.
     */
    int step;
    /**
     * card_id comes from the "profile" object and card_Id from the "info" object; they are
     * separate fields that differ only in case.
     */
    String name = "", card_type = "", card_id = "", card_Id = "";
    String sign_base_url = "", sign_path = "", aptness = "", image_path = "";
    /**
     * Empty unless the "info" object supplied it; in getOpenStep an empty value selects the
     * OPenAccount* screens and any other value the OPenModifyAccount* screens.
     */
    String card_a_base_url="";
    /**
     * check_type from "info"; it starts at -1, which matches none of the step 6 messages.
     */
    int review=-1;
    String backInfo="";
    /**
     * Last "open" value received over the WebSocket; onClick passes it to the message center and
     * reports it to the server when it is above zero.
     */
    int open=0;
    /**
     * Red dot made visible by the handler when open is 1 and hidden again when the message center
     * icon is tapped.
     */
    View tv_message_red;
    String remindType="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WeChat API handle is created and the app id registered before the fragment's view
        // exists, so sharing can use it later.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        convertView = inflater.inflate(R.layout.home_fragment, container, false);
        // initView looks views up through the convertView field rather than its parameter, so the
        // field must be assigned first, as here.
        initView(convertView);
        return convertView;
    }

    ViewPager viewPager;
    FragmentAdapter adapter;
    /**
     * Pages shown by viewPager; initView fills it with one JiaoDianFragment.
     */
    List<Fragment> list = null;
    /**
     * Popup labels in menu order; the click handler opens the profile editor for ITEM2, sharing
     * for ITEM3 and settings for ITEM4, matching the second to fourth labels.
     */
    String[] abs = {"我的等级", "编辑资料", "分享好友", "设置"};

    protected void initView(View view) {
        // All three values default to an empty string when nothing has been stored.
        token = PrefUtils.getString("Token", "", getActivity());
        user_head = PrefUtils.getString("HeadImage", "", getActivity());
        nickname = PrefUtils.getString("Nickname", "", getActivity());
        iv_setting = (ImageView) convertView.findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        lin_kaihu = (LinearLayout) convertView.findViewById(R.id.lin_kaihu);
        lin_kaihu.setOnClickListener(this);
        lin_gendan = (LinearLayout) convertView.findViewById(R.id.lin_gendan);
        lin_gendan.setOnClickListener(this);
        lin_hangqing = (LinearLayout) convertView.findViewById(R.id.lin_hangqing);
        lin_hangqing.setOnClickListener(this);
        lin_huodong = (LinearLayout) convertView.findViewById(R.id.lin_huodong);
        lin_huodong.setOnClickListener(this);
        lin_youjian = (LinearLayout) convertView.findViewById(R.id.lin_youjian);
        lin_youjian.setOnClickListener(this);
        lin_xuetang = (LinearLayout) convertView.findViewById(R.id.lin_xuetang);
        lin_xuetang.setOnClickListener(this);
        lin_chongzhi = (LinearLayout) convertView.findViewById(R.id.lin_chongzhi);
        lin_chongzhi.setOnClickListener(this);
        lin_qiandao = (LinearLayout) convertView.findViewById(R.id.lin_qiandao);
        lin_qiandao.setOnClickListener(this);
        lin_youxi = (LinearLayout) convertView.findViewById(R.id.lin_youxi);
        lin_youxi.setOnClickListener(this);
        lin_money = (LinearLayout) convertView.findViewById(R.id.lin_money);
        lin_money.setOnClickListener(this);
        iv_message_center = (ImageView) convertView.findViewById(R.id.iv_message_center);
        iv_message_center.setOnClickListener(this);
        tv_sign_task = (TextView) convertView.findViewById(R.id.tv_sign_task);
        // The red dot is only toggled, never clickable.
        tv_message_red=convertView.findViewById(R.id.tv_message_red);

        list = new ArrayList<>();
        JiaoDianFragment tab2 = new JiaoDianFragment();
        list.add(tab2);
        viewPager = (ViewPager) convertView.findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // when swiped away.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        adapter = new FragmentAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);

        popupMenu = new PopupMenu(getActivity(), abs);
        popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {

            @Override
            public void onClick(PopupMenu.MENUITEM item, String item1) {
                if (item == PopupMenu.MENUITEM.ITEM1) {

                } else if (item == PopupMenu.MENUITEM.ITEM2) {
                    intent = new Intent(getActivity(), PersonalInformationActivity.class);
                    startActivity(intent);
                } else if (item == PopupMenu.MENUITEM.ITEM3) {
                    String Nickname = PrefUtils.getString("Nickname", "", getActivity());
                    popShareHelper = new PopShareHelper(getActivity());
                    // The title uses the nickname field read in initView, and the popup is
                    // anchored to the view that was passed to initView.
                    ShareContent shareContent = new ShareContent(nickname + "转发", Constant.SHARE_CONTENT, Constant.SHARE_URL, user_head);
                    popShareHelper.setShareContent(shareContent);
                    popShareHelper.show(view);
                } else if (item == PopupMenu.MENUITEM.ITEM4) {
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
                // Runs after every item, so the menu closes even when the chosen branch does
                // nothing.
                popupMenu.dismiss();
            }

        });
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        mProgressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        // The request is asynchronous; the tile label and the check-in id are set only when its
        // response arrives.
        getIntegral();
        try {
            // A malformed WEBSOCKET constant throws here, which skips the worker's creation, so
            // webSocketWorker stays null and onDestroy checks for that.
            URI uri = new URI(Constant.WEBSOCKET);
            webSocketWorker = new WebSocketWorker(uri, new Draft_17());
            // connect runs the handshake on the socket's own thread, so the main thread does not
            // wait. A connection failure is reported to onError, and webSocketWorker stays
            // assigned even if it never connects.
            webSocketWorker.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the user's account-opening progress, caches the raw response and key fields in
     * PrefUtils, then opens the screen for that stage or shows a status dialog.
     */
    private void getOpenStep() {
        String url = Constant.SERVER_URL + "/v1/open/step" + "?" + "access-token=" + token;
        Log.e("url", Constant.SERVER_URL + "/v1/open/step");
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("实盘开户操作步骤接口", result);
                try {
                    // The raw body is cached before parsing, so it is stored even when success is
                    // false or the body fails to parse.
                    PrefUtils.putString("json_result", result, getActivity());
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // getString returns the nested object's JSON text, which is parsed again
                        // into its own JSONObject.
                        String data = jsonObject.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        step = objectData.getInt("step");
                        Log.e("step", step + "");
                        String profile = objectData.getString("profile");
                        // The server sends the text "[]" when there is no profile; in that case
                        // name, card_type and card_id keep whatever an earlier call set, or "".
                        if (!profile.equals("[]")) {
                            JSONObject objectProfile = new JSONObject(profile);
                            name = objectProfile.getString("name");
                            card_type = objectProfile.getString("card_type");
                            card_id = objectProfile.getString("card_id");
                        }
                        // Same "[]" check for info; without it, every info-derived field,
                        // including review and card_a_base_url, keeps its prior value.
                        String info = objectData.getString("info");
                        if (!info.equals("[]")) {
                            JSONObject objectInfo = new JSONObject(info);
                            card_Id =objectInfo.getString("card_id");
                            sign_base_url = objectInfo.getString("sign_base_url");
                            sign_path = objectInfo.getString("sign_path");
                            aptness = objectInfo.getString("aptness");
                          review=  objectInfo.getInt("check_type");
                            backInfo=objectInfo.getString("reasons");
                            card_a_base_url=objectInfo.getString("card_a_base_url");
                        }
                        PrefUtils.putString("aptness", aptness, getActivity());
                        // Joins base and path with a slash, e.g. "base" and "sig.png" give
                        // "base/sig.png"; when both are empty the result is "/".
                        image_path = sign_base_url + "/" + sign_path;
                        PrefUtils.putString("names", name, getActivity());
                        PrefUtils.putString("image_sign", image_path, getActivity());
                        PrefUtils.putString("backInfo",backInfo,getActivity());
                        PrefUtils.putString("card_Id",card_Id,getActivity());
                        // Each step has a pair of screens chosen by card_a_base_url; e.g. step 3
                        // with an empty value opens OPenAccountFourActivity carrying image_sign,
                        // and a non-empty value opens the modify variant.
                        if (step == 1) {
                            if(card_a_base_url.equals("")) {
                                intent = new Intent(getActivity(), OPenAccountTwoActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("document_type", card_type);
                                intent.putExtra("document_number", card_id);
                                startActivity(intent);
                            }
                            else{
                                intent = new Intent(getActivity(), OPenModifyAccountTwoActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("document_type", card_type);
                                intent.putExtra("document_number", card_id);
                                startActivity(intent);
                            }
                        } else if (step == 2) {
                            if(card_a_base_url.equals("")) {
                                intent = new Intent(getActivity(), OPenAccountThreeActivity.class);
                                startActivity(intent);
                            }
                            else{
                                intent = new Intent(getActivity(), OPenModifyAccountThreeActivity.class);
                                startActivity(intent);
                            }
                        } else if (step == 3) {
                            if(card_a_base_url.equals("")) {
                                intent = new Intent(getActivity(), OPenAccountFourActivity.class);
                                intent.putExtra("image_sign", image_path);
                                startActivity(intent);
                            }else{
                                intent = new Intent(getActivity(), OPenModifyAccountFourActivity.class);
                                intent.putExtra("image_sign", image_path);
                                startActivity(intent);
                            }
                        } else if (step == 0) {
                            if(card_a_base_url.equals("")) {
                                intent = new Intent(getActivity(), OPenAccountActivity.class);
                                startActivity(intent);
                            }else{
                                intent = new Intent(getActivity(), OPenModifyAccountActivity.class);
                                intent.putExtra("backInfo", backInfo);
                                intent.putExtra("image_sign", image_path);
                                startActivity(intent);
                            }
                        } else if (step == 4||step==5) {
                            if(card_a_base_url.equals("")) {
                                intent = new Intent(getActivity(), OPenAccountFiveActivity.class);
                                startActivity(intent);
                            }else{
                                intent = new Intent(getActivity(), OPenModifyAccountFiveActivity.class);
                                startActivity(intent);
                            }
                        } else if (step == 6) {
                            if(review==0){
                                openAccountDialog("您的实盘开户功能已完成,正在等待审核……");
                            }else if(review==1){
                                openAccountDialog("您的实盘开户功能已完成,正在审核中……");
                            }else if(review==2) {
                                openAccountDialog("您的实盘开户功能未通过审核，请在左上角的消息中心中查看详情");
                            }else if(review==3) {
                                openAccountDialog("您的实盘开户功能已通过审核，请在左上角的消息中心中查看详情");
                            }
                        }
                    } else {
                        // On failure the body is parsed again for data.status; only 401 opens the
                        // re-login dialog, and other statuses are ignored.
                        try {
                            String data = new JSONObject(result).getString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            int status = jsonObject1.getInt("status");
                            if (status == 401) {
                                loginOffDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellation have no handling here, so the user sees no screen
            // change.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the point tasks and caches each one's id, points, note and completion state, then
     * sets the check-in tile label from the "checkin" entry.
     */
    private void getIntegral() {
        String url = Constant.SERVER_URL + "/v1/user/integral" + "?" + "access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("积分", result);
                // The body is converted into an IntegralBean; the branches below are chosen by
                // each entry's action string.
                IntegralBean integralBean = (IntegralBean) GsonUtil.convertJson2Object(result, IntegralBean.class, 65537);
                if (integralBean.isSuccess()) {
                    // Entries with an unrecognised action are skipped; an empty list writes
                    // nothing, including day_integral.
                    for (int i = 0; i < integralBean.getData().getIntegral().size(); i++) {
                        // The same day total is written on each pass, so the last write equals the
                        // first.
                        int day_integral = integralBean.getData().getDay_integral();
                        PrefUtils.putInt("day_integral", day_integral, getActivity());
                        if (integralBean.getData().getIntegral().get(i).getIntegral().getAction().equals("checkin")) {
                            sign_id = integralBean.getData().getIntegral().get(i).getIntegral().getId();
                            integral = integralBean.getData().getIntegral().get(i).getIntegral().getIntegral();
                            PrefUtils.putInt("integral_sign", integral, getActivity());
                            String note_sign = integralBean.getData().getIntegral().get(i).getIntegral().getNote();
                            PrefUtils.putString("note_sign", note_sign, getActivity());
                            boolean status = integralBean.getData().getIntegral().get(i).isState();
                            // A true state stores status 1 and shows "签到", so a tap checks in;
                            // false stores 2 and shows "任务", so a tap opens the points screen.
                            if (status == true) {
                                PrefUtils.putInt("status", 1, getActivity());
                                tv_sign_task.setText("签到");
                            } else {
                                PrefUtils.putInt("status", 2, getActivity());
                                tv_sign_task.setText("任务");
                            }
                        } else if (integralBean.getData().getIntegral().get(i).getIntegral().getAction().equals("profile")) {
                            int profile_id = integralBean.getData().getIntegral().get(i).getIntegral().getId();
                            PrefUtils.putInt("profile_id", profile_id, getActivity());
                            int profile_integral = integralBean.getData().getIntegral().get(i).getIntegral().getIntegral();
                            PrefUtils.putInt("profile_integral", profile_integral, getActivity());
                            String note_profile = integralBean.getData().getIntegral().get(i).getIntegral().getNote();
                            PrefUtils.putString("note_profile", note_profile, getActivity());
                            boolean profile_status = integralBean.getData().getIntegral().get(i).isState();
                            if (profile_status == true) {
                                PrefUtils.putInt("profile_status", 1, getActivity());
                            } else {
                                PrefUtils.putInt("profile_status", 2, getActivity());
                            }
                        } else if (integralBean.getData().getIntegral().get(i).getIntegral().getAction().equals("portfolio")) {
                            int portfolio_id = integralBean.getData().getIntegral().get(i).getIntegral().getId();
                            PrefUtils.putInt("portfolio_id", portfolio_id, getActivity());
                            int portfolio_integral = integralBean.getData().getIntegral().get(i).getIntegral().getIntegral();
                            PrefUtils.putInt("portfolio_integral", portfolio_integral, getActivity());
                            String note_portfolio = integralBean.getData().getIntegral().get(i).getIntegral().getNote();
                            PrefUtils.putString("note_portfolio", note_portfolio, getActivity());
                            boolean portfolio_status = integralBean.getData().getIntegral().get(i).isState();
                            if (portfolio_status == true) {
                                PrefUtils.putInt("portfolio_status", 1, getActivity());
                            } else {
                                PrefUtils.putInt("portfolio_status", 2, getActivity());
                            }
                        } else if (integralBean.getData().getIntegral().get(i).getIntegral().getAction().equals("devote")) {
                            int devote_id = integralBean.getData().getIntegral().get(i).getIntegral().getId();
                            PrefUtils.putInt("devote_id", devote_id, getActivity());
                            int devote_integral = integralBean.getData().getIntegral().get(i).getIntegral().getIntegral();
                            PrefUtils.putInt("devote_integral", devote_integral, getActivity());
                            String note_devote = integralBean.getData().getIntegral().get(i).getIntegral().getNote();
                            PrefUtils.putString("note_devote", note_devote, getActivity());
                            boolean devote_status = integralBean.getData().getIntegral().get(i).isState();
                            if (devote_status == true) {
                                PrefUtils.putInt("devote_status", 1, getActivity());
                            } else {
                                PrefUtils.putInt("devote_status", 2, getActivity());
                            }

                        } else if (integralBean.getData().getIntegral().get(i).getIntegral().getAction().equals("mail")) {
                            int mail_id = integralBean.getData().getIntegral().get(i).getIntegral().getId();
                            PrefUtils.putInt("mail_id", mail_id, getActivity());
                            int mail_integral = integralBean.getData().getIntegral().get(i).getIntegral().getIntegral();
                            PrefUtils.putInt("mail_integral", mail_integral, getActivity());
                            String note_mail = integralBean.getData().getIntegral().get(i).getIntegral().getNote();
                            PrefUtils.putString("note_mail", note_mail, getActivity());
                            boolean mail_status = integralBean.getData().getIntegral().get(i).isState();
                            if (mail_status == true) {
                                PrefUtils.putInt("mail_status", 1, getActivity());
                            } else {
                                PrefUtils.putInt("mail_status", 2, getActivity());
                            }
                        } else if (integralBean.getData().getIntegral().get(i).getIntegral().getAction().equals("share")) {
                            int share_id = integralBean.getData().getIntegral().get(i).getIntegral().getId();
                            PrefUtils.putInt("share_id", share_id, getActivity());
                            int share_integral = integralBean.getData().getIntegral().get(i).getIntegral().getIntegral();
                            PrefUtils.putInt("share_integral", share_integral, getActivity());
                            String note_share = integralBean.getData().getIntegral().get(i).getIntegral().getNote();
                            PrefUtils.putString("note_share", note_share, getActivity());
                            boolean share_status = integralBean.getData().getIntegral().get(i).isState();
                            if (share_status == true) {
                                PrefUtils.putInt("share_status", 1, getActivity());
                            } else {
                                PrefUtils.putInt("share_status", 2, getActivity());
                            }
                        } else if (integralBean.getData().getIntegral().get(i).getIntegral().getAction().equals("dynamic-create")) {
                            int dynamic_create_id = integralBean.getData().getIntegral().get(i).getIntegral().getId();
                            PrefUtils.putInt("dynamic_create_id", dynamic_create_id, getActivity());
                            int dynamic_integral = integralBean.getData().getIntegral().get(i).getIntegral().getIntegral();
                            PrefUtils.putInt("dynamic_integral", dynamic_integral, getActivity());
                            String note_dynamic = integralBean.getData().getIntegral().get(i).getIntegral().getNote();
                            PrefUtils.putString("note_dynamic", note_dynamic, getActivity());
                            boolean dynamic_create_status = integralBean.getData().getIntegral().get(i).isState();
                            if (dynamic_create_status == true) {
                                PrefUtils.putInt("dynamic_create_status", 1, getActivity());
                            } else {
                                PrefUtils.putInt("dynamic_create_status", 2, getActivity());
                            }
                        } else if (integralBean.getData().getIntegral().get(i).getIntegral().getAction().equals("comment")) {
                            int comment_id = integralBean.getData().getIntegral().get(i).getIntegral().getId();
                            PrefUtils.putInt("comment_id", comment_id, getActivity());
                            int comment_integral = integralBean.getData().getIntegral().get(i).getIntegral().getIntegral();
                            PrefUtils.putInt("comment_integral", comment_integral, getActivity());
                            String note_comment = integralBean.getData().getIntegral().get(i).getIntegral().getNote();
                            PrefUtils.putString("note_comment", note_comment, getActivity());
                            boolean comment_status = integralBean.getData().getIntegral().get(i).isState();
                            if (comment_status == true) {
                                PrefUtils.putInt("comment_status", 1, getActivity());
                            } else {
                                PrefUtils.putInt("comment_status", 2, getActivity());
                            }
                        }
                    }
                }
            }

            // On failure nothing is stored and tv_sign_task keeps its layout text, which matches
            // neither label checked in onClick.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views not listed below fall through the switch without any action.
        switch (v.getId()) {
            case R.id.iv_setting:
                popupMenu.showLocation(R.id.iv_setting);
                break;
            case R.id.lin_gendan:
                intent = new Intent(getActivity(), GenDanActivitys.class);
                startActivity(intent);
                break;
            case R.id.lin_qiandao:

                // The label set by getIntegral or toSign decides the action; any other text, such
                // as the layout default before the response arrives, does nothing.
                String sign = tv_sign_task.getText().toString().trim();
                if (sign.equals("签到")) {
                    toSign();
                } else if (sign.equals("任务")) {
                    intent = new Intent(getActivity(), MyIntegralAcvtivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.lin_youjian:
                intent = new Intent(getActivity(), EmalisManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_message_center:
                // The dot is hidden before the message center opens, whatever the current open
                // value.
                tv_message_red.setVisibility(View.GONE);
                intent = new Intent(getActivity(), MessageCenterAcvtivity.class);
                intent.putExtra("open",open);
                startActivity(intent);
                // startActivity does not block, so the remind request is sent while the message
                // center starts; it is sent only when open is above zero.
                if(open>0) {
                    remindType="open";
                    getRemindType(remindType);
                }
                break;
            case R.id.lin_kaihu:
                intent = new Intent(getActivity(), OpenActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_hangqing:
                intent = new Intent(getActivity(), QuotationsActivitys.class);
                startActivity(intent);
                break;
            case R.id.lin_youxi:
                intent = new Intent(getActivity(), GameActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_xuetang:
                intent = new Intent(getActivity(), SchoolActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_huodong:
                intent = new Intent(getActivity(), HuoDongActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_money:
                intent = new Intent(getActivity(), InOutGoldActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_chongzhi:
                intent = new Intent(getActivity(), RechargeAcvtivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Shows a one-button notice with the given message; the button only dismisses it.
     */
    private void openAccountDialog(String msg) {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(msg)
                .title("温馨提示").style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Serves the prepared fragment instances from the list instead of creating new ones, so
     * getCount and getItem follow the list exactly.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {
        List<Fragment> list;

        public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Checks in for the "checkin" task when a connection is available, then updates the tile and
     * the cached point counts on success.
     */
    private void toSign() {
        boolean wifi = NetworkUtils.isConnected(getActivity());
        if (wifi == false) {
            Toast.makeText(getActivity(), "网络错误,请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            // The task id is part of the path, e.g. sign_id 7 posts to
            // .../v1/user/integral/7?access-token=<token>.
            String url = Constant.SERVER_URL + "/v1/user/integral" + "/" + sign_id + "?" + "access-token=" + token;
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("签到", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean success = jsonObject.getBoolean("success");
                        if (success == true) {
                            // Switching the label means the next tap opens the points screen, and
                            // status 2 matches what getIntegral stores for a finished check-in.
                            tv_sign_task.setText("任务");
                            signDialog();
                            PrefUtils.putInt("status", 2, getActivity());
                            int day_integral = PrefUtils.getInt("day_integral", 0, getActivity());
                            // E.g. a cached day total of 10 and a check-in worth 25 become 35.
                            int integrals = day_integral + integral;
                            PrefUtils.putInt("day_integral", integrals, getActivity());
                            String total_integral = PrefUtils.getString("Integral", "", getActivity());
                            // The overall total is kept as text under "Integral", so it is parsed,
                            // increased and written back as a string, e.g. "100" plus 25 becomes
                            // "125".
                            int total_integrals = Integer.parseInt(total_integral) + integral;
                            PrefUtils.putString("Integral", total_integrals + "", getActivity());
                        } else {
                            // A success flag of false shows an error toast and leaves the label
                            // and cached counts unchanged.
                            Toasty.error(getActivity(), "签到失败!", Toast.LENGTH_SHORT, true).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Confirms the check-in with a fixed message; the button only dismisses the dialog.
     */
    private void signDialog() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("今日签到成功，恭喜您获得25积分")
                .title("签到").style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, which
     * lets WebSocket messages from the socket thread update views there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String info = msg.getData().getString("info");
            Log.e("message", info);
            try {
                JSONObject jsonObject = new JSONObject(info);
                // The message must be JSON with an integer "open"; otherwise a JSONException is
                // logged and neither the dot nor the broadcast is touched.
                open=jsonObject.getInt("open");
                // Only the value 1 shows the dot; any other value leaves its visibility as it was,
                // while the broadcast below goes out for every parsed value.
                if(open==1){
                    tv_message_red.setVisibility(View.VISIBLE);
                }
                Intent intent = new Intent();
                // Receivers registered for the "Open" action get the same value in the "open"
                // extra.
                intent.setAction("Open");
                intent.putExtra("open",open);
                getActivity().sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Socket client whose callbacks run on the library's own thread, not the main thread.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // The token is inserted into the greeting text as it is, without JSON escaping.
            String json = " { \"token\": \"" + token + "\"}";
            // Sends through the outer field, which refers to this same instance because initView
            // assigns it before calling connect.
            webSocketWorker.send(json);
        }

        @Override
        public void onMessage(String message) {
            // The raw text is wrapped in a Bundle under "info" and handed to the main-thread
            // handler, since views must not be touched from this thread.
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message msg = new Message();
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        /**
         * Close and error callbacks do nothing, so there is no reconnect after the socket drops.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {

        }

        @Override
        public void onError(Exception ex) {

        }
    }

    /**
     * Posts the given remind type to /v1/user/sign/<type>; a successful reply is only logged, and
     * only a failure with status 401 is acted on.
     */
    private void getRemindType(String type) {
        String url = Constant.SERVER_URL + "/v1/user/sign" + "/" + type + "?" + "access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if(success==false){
                        String data = jsonObject.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        int status = objectData.getInt("status");
                        if(status==401){
                            loginOffDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a URI failure in initView, where the worker was never created.
        if (webSocketWorker != null) {
            webSocketWorker.close();
        }
    }
    /**
     * Tells the user the account was signed in elsewhere; confirming opens LoginActivity, finishes
     * the host activity and then dismisses the dialog.
     */
    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("该账号已在其他设备上登录").title("提示").style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        });
    }
}
