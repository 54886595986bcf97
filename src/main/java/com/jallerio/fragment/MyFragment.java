/*
 * Builds the account screen: it inflates the layout, wires clicks for the menu rows, the icons and
 * a popup menu, and fills the profile, balances, sign and avatar from PrefUtils values each time
 * the fragment resumes. Two requests go to the server with the stored token. One fetches level
 * thresholds and turns the stored points into a level label. The other marks messages read when
 * the message center opens. A broadcast receiver, registered when the view is created and
 * unregistered in onDestroy, records an unread flag in the shared field open and shows a red dot;
 * the message-center click reads that flag, passes it on and hides the dot.
 */
package com.jallerio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.FirmBindingActivity;
import com.jallerio.activity.GenDanSettingActivity;
import com.jallerio.activity.LoginActivity;
import com.jallerio.activity.MessageCenterAcvtivity;
import com.jallerio.activity.MyCashActivity;
import com.jallerio.activity.MyCommentActivity;
import com.jallerio.activity.MyFansActivity;
import com.jallerio.activity.MyFollowActivity;
import com.jallerio.activity.MyIntegralAcvtivity;
import com.jallerio.activity.MyJiLiBiActivity;
import com.jallerio.activity.MyWalletActivity;
import com.jallerio.activity.MyZhuTieActivity;
import com.jallerio.activity.PersonalInformationActivity;
import com.jallerio.activity.SettingActivity;
import com.jallerio.bean.LevelBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.share.bean.ShareContent;
import com.jallerio.share.utlis.PopShareHelper;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.PopupMenu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
Fragment "我的"界面
 */
public class MyFragment extends Fragment implements View.OnClickListener{

    ImageView iv_info,iv_user_head,iv_setting,iv_message_center;
    /**
     * Pattern "0" formats with no decimal places, so a stored balance of 12.7 is shown as 13.
     */
    DecimalFormat df=new DecimalFormat("0");
    View convertView;
    Intent intent;
    TextView tv_user_sign,tv_user_nick,tv_level_my,tv_virtual,tv_assets_num,tv_gendan;
    /**
     * Last unread flag delivered by ActivityReceiver; it stays 0 until a broadcast arrives, and
     * the message-center click forwards it as an extra.
     */
    int open=0;
    String remindType="";
    View tv_message_red;
    PopupMenu popupMenu;
    TextView tv_title_my;
    String[] menuItems = {"我的等级", "编辑资料", "分享好友", "设置"};
    PopShareHelper popShareHelper;
    LinearLayout lin_my_qianbao,lin_firm_bind,lin_gendan_setting,lin_jilibi,lin_jidou,lin_my_zhutie,lin_my_jifen,lin_my_guanzhu,
                 lin_my_fans,lin_trader,lin_my_setting,lin_my_huifu,lin_my_yaoqing;
    /**
     * Filled in onResume from stored values, then reused as the text and image of the share
     * content built by the popup menu and the invite row.
     */
    String nickname,user_head;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        convertView = inflater.inflate(R.layout.my_fragment, container, false);
        initView(convertView);
        // This registration is undone in onDestroy; while it holds, incoming broadcasts can show
        // the red dot.
        RegisterActivityReceiver();
        return convertView;
    }

    /**
     * Views are looked up through the field convertView, not the view parameter, so convertView
     * must be set before this runs, as onCreateView does.
     */
    protected void initView(View view) {
        iv_info= (ImageView) convertView.findViewById(R.id.iv_info);
        iv_info.setOnClickListener(this);
        iv_user_head= (ImageView) convertView.findViewById(R.id.iv_user_head);
        tv_user_sign= (TextView) convertView.findViewById(R.id.tv_user_sign);
        tv_user_nick= (TextView) convertView.findViewById(R.id.tv_user_nick);
        tv_level_my= (TextView) convertView.findViewById(R.id.tv_level_my);
        tv_virtual=(TextView)convertView.findViewById(R.id.tv_virtual);
        tv_title_my=(TextView)convertView.findViewById(R.id.tv_title_my);
        tv_assets_num=(TextView)convertView.findViewById(R.id.tv_assets_num);
        // Level ids 1 to 9 each pick a fixed title; any other value, including the default 0 when
        // nothing is stored, leaves the layout's title text unchanged.
        int level_id=PrefUtils.getInt("level_id",0,getActivity());
        if (level_id==1){
            tv_title_my.setText("初入江湖");
        }else if (level_id==2){
            tv_title_my.setText("厚积薄发");
        }else if (level_id==3){
            tv_title_my.setText("略有小成");
        }else if (level_id==4){
            tv_title_my.setText("稳步前进");
        }else if (level_id==5){
            tv_title_my.setText("勇攀高峰");
        }else if (level_id==6){
            tv_title_my.setText("登临绝顶");
        }else if (level_id==7){
            tv_title_my.setText("一鸣惊人");
        }else if (level_id==8){
            tv_title_my.setText("笑傲江湖");
        }else if (level_id==9){
            tv_title_my.setText("独孤求败");
        }

        lin_my_yaoqing=(LinearLayout)convertView.findViewById(R.id.lin_my_yaoqing);
        lin_my_yaoqing.setOnClickListener(this);
        lin_my_setting=(LinearLayout)convertView.findViewById(R.id.lin_my_setting);
        lin_my_setting.setOnClickListener(this);
        lin_my_huifu=(LinearLayout) convertView.findViewById(R.id.lin_my_huifu);
        lin_my_huifu.setOnClickListener(this);
        lin_my_qianbao=(LinearLayout)convertView.findViewById(R.id.lin_my_qianbao);
        lin_my_qianbao.setOnClickListener(this);

        lin_firm_bind=(LinearLayout)convertView.findViewById(R.id.lin_firm_bind);
        lin_firm_bind.setOnClickListener(this);
        lin_trader=(LinearLayout)convertView.findViewById(R.id.lin_trader);
        lin_trader.setOnClickListener(this);
        lin_gendan_setting=(LinearLayout)convertView.findViewById(R.id.lin_gendan_setting);
        lin_gendan_setting.setOnClickListener(this);
        lin_my_guanzhu=(LinearLayout)convertView.findViewById(R.id.lin_my_guanzhu);
        lin_my_guanzhu.setOnClickListener(this);
        lin_my_fans=(LinearLayout)convertView.findViewById(R.id.lin_my_fans);
        lin_my_fans.setOnClickListener(this);
        lin_my_jifen=(LinearLayout)convertView.findViewById(R.id.lin_my_jifen);
        lin_my_jifen.setOnClickListener(this);
        lin_my_zhutie=(LinearLayout)convertView.findViewById(R.id.lin_my_zhutie);
        lin_my_zhutie.setOnClickListener(this);
        lin_jilibi=(LinearLayout)convertView.findViewById(R.id.lin_jilibi);
        lin_jilibi.setOnClickListener(this);
        lin_jidou=(LinearLayout)convertView.findViewById(R.id.lin_jidou);
        lin_jidou.setOnClickListener(this);
        iv_setting=(ImageView)convertView.findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        iv_message_center=(ImageView)convertView.findViewById(R.id.iv_message_center);
        iv_message_center.setOnClickListener(this);
        tv_message_red=convertView.findViewById(R.id.tv_message_red);


        // The popup is built once per view and shown from the settings icon; its listener closes
        // it after any item, including the first, which starts nothing.
        popupMenu = new PopupMenu(getActivity(), menuItems);
        popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
            @Override
            public void onClick(PopupMenu.MENUITEM item, String text) {
                if (item == PopupMenu.MENUITEM.ITEM1) {
                } else if (item == PopupMenu.MENUITEM.ITEM2) {
                    intent=new Intent(getActivity(),PersonalInformationActivity.class); //编辑资料
                    startActivity(intent);
                } else if (item == PopupMenu.MENUITEM.ITEM3) {
                    // A new share helper is made for each share; here it is anchored to the
                    // fragment's root view, while the invite row in onClick anchors it to that
                    // row.
                    popShareHelper = new PopShareHelper(getActivity());
                    ShareContent shareContent = new ShareContent(nickname+ "转发",
                            Constant.SHARE_CONTENT, Constant.SHARE_URL, user_head);
                    popShareHelper.setShareContent(shareContent);
                    popShareHelper.show(view);

                } else if (item == PopupMenu.MENUITEM.ITEM4) {
                    intent=new Intent(getActivity(),SettingActivity.class); //设置
                    startActivity(intent);
                }
                popupMenu.dismiss();
            }
        });

        tv_gendan=(TextView) convertView.findViewById(R.id.tv_gendan);
        // Any stored trader value other than the literal "[]" disables the follow-setting row and
        // recolors its label; a missing value reads as the empty default, which also differs from
        // "[]", so the row is disabled then too.
        if (!PrefUtils.getString("trader","",getActivity()).equals("[]")){ //如果不是空列表
            tv_gendan.setTextColor(getResources().getColor(R.color.textColor));
            lin_gendan_setting.setEnabled(false);
        }
        // The level request runs once per view creation, and its callback sets the level label
        // later, when the reply arrives.
        getLevel();

    }

    /**
     * Refreshes the two balance fields from stored values without waiting for onResume; an empty
     * Money leaves the field as it is, and a non-empty one must parse as a number.
     */
    public void isRefresh(){
        String Money=PrefUtils.getString("Money","",getActivity());
        String Gala_Money=PrefUtils.getString("Gala_Money","",getActivity());
        tv_assets_num.setText(Gala_Money);
        if (!Money.equals("")){
            double m= Double.parseDouble(Money);
            String money=df.format(m);
            tv_virtual.setText(money+"");
        }
    }

    @Override
    public void onClick(View v) {
        // Each row or icon id chooses one action; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.lin_firm_bind:
                this.intent=new Intent(getActivity(),FirmBindingActivity.class); //经纪人绑定
                startActivity(intent);
                break;
            case R.id.lin_trader: {
                Intent intent = new Intent();
                // Instead of opening a screen, this row broadcasts action "Activity" with type 2,
                // leaving the response to whichever receiver listens for that action.
                intent.setAction("Activity");
                intent.putExtra("type", 2);
                getActivity().sendBroadcast(intent);
                break;
            }
            case R.id.iv_message_center: { //消息中心
                // The red dot is hidden before any request, so it disappears whether or not the
                // server call is made or succeeds.
                tv_message_red.setVisibility(View.GONE);
                Intent intent=new Intent(getActivity(),MessageCenterAcvtivity.class);
                intent.putExtra("open",open);
                startActivity(intent);
                // Only a positive flag triggers the server call, so while open is still 0, with no
                // broadcast received, nothing is sent.
                if (open>0){  //标记消息为已读
                    remindType="open";
                    getRemindType(remindType);
                }
                break;
            }
            case R.id.iv_setting:
                // Shows the popup menu built in initView, passing the settings icon's id as its
                // location.
                popupMenu.showLocation(R.id.iv_setting);  //设置
                break;
            case R.id.lin_my_qianbao:
                this.intent=new Intent(getActivity(),MyWalletActivity.class); //我的钱包
                startActivity(intent);
                break;
            case R.id.lin_my_jifen:
                Intent intent1=new Intent(getActivity(), MyIntegralAcvtivity.class); //我的积分
                startActivity(intent1);
                break;
            case R.id.lin_my_zhutie:
                Intent i=new Intent(getActivity(), MyZhuTieActivity.class); //我的帖子
                i.putExtra("type",1);
                startActivity(i);
                break;
            case R.id.lin_gendan_setting:
                Intent gendan_intent=new Intent(getActivity(), GenDanSettingActivity.class); //跟单设置
                startActivity(gendan_intent);
                break;
            case R.id.lin_my_huifu:
                this.intent=new Intent(getActivity(),MyCommentActivity.class); //我的回复
                startActivity(intent);
                break;
            case R.id.lin_my_yaoqing:
                popShareHelper = new PopShareHelper(getActivity());
                ShareContent shareContent = new ShareContent(nickname+ "转发",
                          Constant.SHARE_CONTENT, Constant.SHARE_URL, user_head);
                popShareHelper.setShareContent(shareContent);
                popShareHelper.show(lin_my_yaoqing);

                break;
            case R.id.lin_my_setting:
                this.intent=new Intent(getActivity(),SettingActivity.class); //设置
                startActivity(intent);
                break;
            case R.id.iv_info:
                this.intent=new Intent(getActivity(),PersonalInformationActivity.class); //编辑资料
                startActivity(intent);
                break;
            case R.id.lin_jilibi:
                Intent intent2=new Intent(getActivity(),MyCashActivity.class);   //我的激励币
                startActivity(intent2);
                break;
            case R.id.lin_jidou:
                Intent intent3=new Intent(getActivity(),MyJiLiBiActivity.class); //我的积豆
                startActivity(intent3);
                break;
            case R.id.lin_my_guanzhu:  //我的关注
                Intent intent5=new Intent(getActivity(),MyFollowActivity.class);
                startActivity(intent5);
                break;
            case R.id.lin_my_fans:     //我的粉丝
                Intent intent6=new Intent(getActivity(),MyFansActivity.class);
                startActivity(intent6);
                break;

            default:
                break;
        }
    }


    /**
     * Posts to the sign endpoint with the given type in the path and the stored token as the
     * access-token query; with type "open" the path ends in /v1/user/sign/open. Only a reply with
     * success false is examined: its data field is parsed again, and a status of 401 opens the
     * re-login dialog. Any other status, a network error or malformed JSON ends with no visible
     * effect.
     */
    private void getRemindType(String remindType){
        final String token = PrefUtils.getString("Token", "", getActivity());
        String url=Constant.SERVER_URL+"/v1/user/sign/"+remindType+"?access-token="+token;
        RequestParams params=new RequestParams(url);
        x.http().request(HttpMethod.POST, params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    boolean success=jsonObject.getBoolean("success");
                    if (!success){  //请求失败
                        String data=jsonObject.getString("data");
                        JSONObject object=new JSONObject(data);
                        int status=object.getInt("status");
                        if (status==401){  //身份过期再次登录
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


    //再次登录提示
    private void loginOffDialog(){
        // A one-button dialog whose button opens LoginActivity and then finishes the host
        // activity, so this screen is closed rather than left behind the login screen.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("该账号已在其他设备上登录")
                .title("提示")
                .style(1)
                .btnNum(1)
                .btnText("确认")
                .show(R.style.myDialogAnim);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent=new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        dialog.dismiss();

                    }
                });


    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume=my","onResume");
        // Every resume rereads the sign, balances, avatar and nickname from stored values, so
        // edits made in other screens appear when the user returns.
        String sign=PrefUtils.getString("Sign","",getActivity());
        String Money=PrefUtils.getString("Money","",getActivity());
        String Gala_Money=PrefUtils.getString("Gala_Money","",getActivity());
        tv_assets_num.setText(Gala_Money);
        if (!Money.equals("")){
            double m= Double.parseDouble(Money);
            String money=df.format(m);
            tv_virtual.setText(money+"");
        }
      // An empty stored sign shows a fixed prompt instead of a blank line.
      if (sign.equals("")){
          tv_user_sign.setText("还没有个性签名，快去设置吧");
      }else {
          tv_user_sign.setText(sign);
      }

        // user_head is kept in a field because both share actions reuse it as the share image.
        user_head=PrefUtils.getString("HeadImage","",getActivity());
        // Glide shows the placeholder while loading and the same image on failure, caches on disk,
        // and crops the result to a circle before fading it in over 1000 ms.
        Glide.with(this).load(user_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang)          //占位图设置
                .error(R.mipmap.touxiang)                 //加载失败显示图片
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .crossFade(1000)
                .into(iv_user_head);

        nickname=PrefUtils.getString("Nickname","",getActivity());
        tv_user_nick.setText(nickname);
    }

    /**
     * Fetches the level table with the stored token, caches the raw reply under level_result, and
     * compares the stored Integral points with each level's condition_integral in reply order. The
     * label is Lv. plus the index of the first threshold the points fall below. With thresholds 0,
     * 100 and 300 and 150 points, 150 is below neither 0 nor 100 but is below 300, so index 2
     * gives Lv.2; points below the first threshold give Lv.0.
     */
    private void getLevel(){
        final String token = PrefUtils.getString("Token", "", getActivity());
        String userLevel= Constant.SERVER_URL+"/v1/user/exp?access-token="+token;
        RequestParams params=new RequestParams(userLevel);
        x.http().request(HttpMethod.GET, params,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                Log.e("用户等级",result);
                PrefUtils.putString("level_result",result,getActivity());
                // Integral must hold a whole number, because parseInt runs on it for every reply,
                // successful or not.
                String integral=PrefUtils.getString("Integral","",getActivity());
                int integrals= Integer.parseInt(integral);

                LevelBean levelBean= (LevelBean) GsonUtil.convertJson2Object(result,LevelBean.class, 65537);
                 List<Integer> mList = new ArrayList<Integer>();
                // A reply with success false returns early, leaving the level label unchanged.
                if (levelBean.isSuccess()){
                    for (int i=0;i<levelBean.getData().size();i++){
                        int id= levelBean.getData().get(i).getCondition_integral();
                        mList.add(id);  //加入各等级所需积分
                    }
                }else {
                    return ;
                }
                // Thresholds pass through toString and parseInt to get back ints; they are
                // compared in the order of levelBean's data list, so the index maps to a level
                // only when that list is ascending.
                Object [] array=mList.toArray();
                for (int i=0;i<array.length;i++){
                    String str_array=array[i].toString();
                    int arrays= Integer.parseInt(str_array);
                    if (integrals<arrays){
                        tv_level_my.setText("Lv."+(i));
                        // If the points reach or pass every threshold, the level after the
                        // last threshold is shown once the loop ends.
                        return;
                    }

                }
                // An empty table skips this, so the label keeps its layout text.
                if (array.length>0){
                    tv_level_my.setText("Lv."+array.length);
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



    /**
     * Handles the "Open" action registered below: it stores the open extra, 0 when missing, in the
     * fragment's field and shows the red dot only for the value 1; it never hides the dot itself.
     */
    private class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            open = intent.getIntExtra("open",0);
            if (open==1){
                tv_message_red.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One receiver instance per fragment, so the same object is passed to both registerReceiver
     * and unregisterReceiver.
     */
    MyFragment.ActivityReceiver activityReceiver = new MyFragment.ActivityReceiver();
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration made in onCreateView on the same host
        // activity.
        relaseRegisterActivityReceiver();
    }
    private void RegisterActivityReceiver() { //开启 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Open");
        getActivity().registerReceiver(activityReceiver, intentFilter);
    }
    private void relaseRegisterActivityReceiver(){  //销毁 注册广播
        getActivity().unregisterReceiver(activityReceiver);
    }

}
