/*
 * Shows one trader's profile, taken entirely from Intent extras, and lets the user follow that
 * trader by posting to the server. onCreate copies each extra into a field and a view, and greys
 * out the follow button if the trader is already followed or if the stored "trader" preference is
 * anything but "[]". A click on the button reads preferences to choose a path. With no bound
 * account it shows a toast. With no stored risk id it opens the notice dialog, then the risk
 * picker, then btnOperateList. Otherwise it calls getTraderSettting at once. The notice dialog's
 * checkbox sets gendan_type, and the picker's confirm button later reads it.
 */
package com.jallerio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.adapter.LvAdapter;
import com.jallerio.bean.RiskBean;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_gendan_details)
public class GenDanDetailsActivity extends SwipeBackActivity implements View.OnClickListener{

    /**
     * Created in gendanDialog; btnOperateList reads its states map, whose positions match
     * risk_list.
     */
    LvAdapter adapter;
    @ViewInject(R.id.iv_head)
    ImageView iv_head;
    @ViewInject(R.id.tv_nick)
    TextView tv_nick;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tv_money)
    TextView tv_money;
    @ViewInject(R.id.tv_ranking)
    TextView tv_ranking;
    @ViewInject(R.id.iv_ranking)
    ImageView iv_ranking;
    @ViewInject(R.id.tv_jieshao)
    ExpandableTextView tv_jieshao;
    @ViewInject(R.id.tv_level)
    TextView tv_level;
    /**
     * Copies of the Intent extras; id is the trader id placed in the follow URL, and type is only
     * sent back in the refresh broadcast.
     */
    String head_url,nick,info,followed;
    int number,money,ranking,id,level,type;
    @ViewInject(R.id.bt_gendan)
    Button bt_gendan;
    /**
     * Not injected, because the list lives in the picker layout; it is assigned when gendanDialog
     * builds that dialog.
     */
    ListView lv_gendan;
    @ViewInject(R.id.lin_gendan_detalis)
    LinearLayout lin_gendan_detalis;
    /**
     * dialog_gendan is the notice and is rebuilt on every genDanXuZhiDialog call; gendan_dialog is
     * the risk picker and is built at most once.
     */
    Dialog dialog_gendan,gendan_dialog;
    /**
     * Supplies the picker's rows, and btnOperateList indexes it by the same positions.
     */
    List<RiskBean> risk_list;
    /**
     * Starts at 1 and becomes 2 while checkbox_gendan in the notice is checked; it is sent as
     * follow_type on the picker path.
     */
    int gendan_type=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bt_gendan.setOnClickListener(this);
        head_url = getIntent().getStringExtra("head_url");
        // The same avatar image serves as placeholder and error image, so a missing or failed
        // head_url still shows a round default.
        Glide.with(this)
                .load(head_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)  //加入缓存机制
                .placeholder(R.mipmap.touxiang)              //加入图片加载时的占位资源
                .error(R.mipmap.touxiang)       //加入图片加载发生错误后的占位资源
                .bitmapTransform((new CropCircleTransformation(this)))  // 圆形裁剪
                .crossFade(1000)
                .into(iv_head);
        nick = getIntent().getStringExtra("nick");
        tv_nick.setText(nick);
        // Missing int extras fall back to 0, so the text views then show "0".
        number = getIntent().getIntExtra("number",0);
        tv_number.setText(number+"");
        money = getIntent().getIntExtra("money",0);
        tv_money.setText(money+"");
        // ranking is zero-based: 0, 1 and 2 get the three medal images, and other values keep the
        // layout's image. The label adds one, so ranking 4 is shown as place 5.
        ranking = getIntent().getIntExtra("ranking",0);
        if(ranking==0){
            iv_ranking.setImageResource(R.mipmap.paihang_one);
        }else if(ranking==1){
            iv_ranking.setImageResource(R.mipmap.paihang_two);
        }else if(ranking==2){
            iv_ranking.setImageResource(R.mipmap.paihang_three);
        }
        tv_ranking.setText("目前排名第"+(ranking+1));

        id = getIntent().getIntExtra("id",0);
        followed = getIntent().getStringExtra("followed");
        // A followed value of "1" greys and disables the button before any click can reach
        // onClick.
        if(followed.equals("1")){
            bt_gendan.setBackgroundResource(R.drawable.color_gray_style);
            bt_gendan.setTextColor(getResources().getColor(R.color.gainsboro));
            bt_gendan.setEnabled(false);
        }
        risk_list = (ArrayList<RiskBean>) getIntent().getSerializableExtra("risk_list");
        // An unset preference returns "", which is not "[]", so the button is also disabled when
        // nothing has been stored yet.
        if(!(PrefUtils.getString("trader","",this).equals("[]"))){
            bt_gendan.setBackgroundResource(R.drawable.color_gray_style);
            bt_gendan.setTextColor(getResources().getColor(R.color.gainsboro));
            bt_gendan.setEnabled(false);
        }
        info = getIntent().getStringExtra("info");
        tv_jieshao.setText(info);
        level = getIntent().getIntExtra("level",0);
        tv_level.setText("Lv."+level);
        type= getIntent().getIntExtra("type",0);
        initToolbar();
    }

    /**
     * Uses the trader's nick as the title; the navigation icon only finishes this activity.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(nick);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One listener serves the follow button and the picker's confirm and cancel buttons, which
     * gendanDialog wires to this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_gendan:
                // "Risk" is also what the success callback writes, so after a follow the next click
                // skips the dialogs.
                int risk_id = PrefUtils.getInt("Risk",0,this);
                int follow_type = PrefUtils.getInt("Follow_Type",0,this);
                int size = PrefUtils.getInt("size",0,this);
                // A stored "size" of 0 stops the flow with an info toast, and no dialog or request
                // follows.
                if(size==0){
                    Toasty.info(this,"您还没有绑定实盘账号",Toast.LENGTH_SHORT).show();
                }else {
                    // With no stored risk id the user must go through the notice and picker.
                    // Otherwise the stored risk and follow type are posted straight away.
                    if(risk_id==0){
                        genDanXuZhiDialog();
                    }else{
                        getTraderSettting(id,risk_id,follow_type);
                    }
                }
                break;
            case R.id.bt_ok:
                btnOperateList(v);
                break;
            case R.id.bt_cancel:
                gendan_dialog.dismiss();
                break;
        }
    }


    /**
     * 跟单风险选择对话框
     */
    private void gendanDialog() {
        // Builds the bottom risk picker and wires its list and buttons. It runs only once, so the
        // adapter's check states carry over to later openings.
        gendan_dialog = new Dialog(this, R.style.head_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.gendan_bottom_dialog, null);
        gendan_dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = gendan_dialog.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        //软键盘不会挡着popupwindow
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Shifts the window down by the full display height so it settles against the bottom edge;
        // the width fills the screen and the height wraps the content.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        gendan_dialog.onWindowAttributesChanged(wl);
        gendan_dialog.setCanceledOnTouchOutside(true);
        gendan_dialog.show();

        // The list is filled after show(), and each of its rows comes from risk_list.
        lv_gendan = (ListView) view.findViewById(R.id.lv_gendan);
        adapter = new LvAdapter(this,risk_list);
        lv_gendan.setAdapter(adapter);

        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);

    }

    /**
     * Walks risk_list and looks up each position in the adapter's states, skipping null or false
     * entries. For example, if states holds {1: true}, the picker closes and
     * risk_list.get(1).getId() is posted with the current gendan_type. If nothing is checked,
     * nothing happens and the picker stays open.
     */
    public void btnOperateList(View view) {
        for (int i=0;i<risk_list.size();i++){
            if(adapter.states.get(i)!=null&&adapter.states.get(i)==true){
                Log.e("data",risk_list.get(i).getName());
                gendan_dialog.dismiss();
               getTraderSettting(id,risk_list.get(i).getId(),gendan_type);
            }
        }
    }
    /*
    *  跟单风险对话框
    * */
    private void genDanXuZhiDialog() {
        // Centered notice dialog. Its confirm image only moves on to the picker while the
        // agreement checkbox is ticked.
        dialog_gendan = new Dialog(this, R.style.selectorDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.gendan_dialog, null);
        dialog_gendan.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog_gendan.getWindow();
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog_gendan.onWindowAttributesChanged(lParams);
        dialog_gendan.setCanceledOnTouchOutside(true);
        dialog_gendan.show();

        ImageView iv_close= (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_gendan.dismiss();
            }
        });

       // final so the confirm listener below can read it; while it is unchecked, taps on iv_ok are
       // ignored.
       final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        ImageView iv_ok = (ImageView) view.findViewById(R.id.iv_ok);
        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox.isChecked()){
                    dialog_gendan.dismiss();
                    // The risk picker is built only once; after the first time gendan_dialog is
                    // non-null and accepting the notice again shows the same picker.
                    if(gendan_dialog==null){
                        gendanDialog();
                    }else{
                        gendan_dialog.show();
                    }
                }
            }
        });

        TextView tv_protocol = (TextView) view.findViewById(R.id.tv_protocol);
        // Opens the protocol screen and leaves the notice dialog open behind it.
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(GenDanDetailsActivity.this,GenDanProtocolActivity.class);
                startActivity(intent);
            }
        });

        CheckBox checkbox_gendan = (CheckBox) view.findViewById(R.id.checkbox_gendan);
        // Mirrors the checkbox into the shared field, which btnOperateList reads later.
        checkbox_gendan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    gendan_type=2;
                }else{
                    gendan_type=1;
                }
                Log.e("gendan_type",gendan_type+"");
            }
        });
    }

    /*
    * 设置是自动跟单还是手动跟单接口
    * */
    private void getTraderSettting(final int id, final int risk_id, final int gendan_type) {
        // Shows the progress dialog until one of the request callbacks dismisses it.
        mProgressDialog.show();
        int account_ship_id = PrefUtils.getInt("account_ship_id", 0, this);
        String token = PrefUtils.getString("Token", "", GenDanDetailsActivity.this);
        // The token goes in the query string; the logged URL leaves it out.
        String url = Constant.SERVER_URL + "/v1/trader/follow/" + id + "?access-token=" + token;
        Log.e("url", Constant.SERVER_URL + "/v1/trader/follow/" + id);
        RequestParams params = new RequestParams(url);
        // Form body: bound account id (default 0), follow type, the risk id, and confirm, which is
        // always "1".
        params.addBodyParameter("account_ship_id", account_ship_id + "");
        params.addBodyParameter("follow_type", gendan_type + "");
        Log.e("gendan_type",gendan_type+"");
        params.addBodyParameter("confirm", "1");
        params.addBodyParameter("risk",risk_id+"");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("设置是自动跟单还是手动跟单接口=", result);
                try {
                    // Both "success" and "data" must be present; a missing key or bad JSON throws,
                    // and the exception is only printed, with no toast.
                    JSONObject jSONObject = new JSONObject(result);
                    boolean success = jSONObject.getBoolean("success");
                    String data = jSONObject.getString("data");
                    if (success) {
                        Toasty.success(GenDanDetailsActivity.this, "跟单成功", Toast.LENGTH_SHORT).show();

                        // The button keeps a different disabled style from the one onCreate
                        // applies.
                        PrefUtils.putInt("Risk",risk_id,GenDanDetailsActivity.this);
                        bt_gendan.setBackgroundResource(R.drawable.gray_gendan);
                        bt_gendan.setTextColor(getResources().getColor(R.color.textColor));
                        bt_gendan.setEnabled(false);
                        // Action and extra key are both "Refresh_GenDan", and the extra carries
                        // the type received in the Intent.
                        Intent intent = new Intent();
                        intent.setAction("Refresh_GenDan");
                        intent.putExtra("Refresh_GenDan",type);
                        sendBroadcast(intent);

                    } else {
                        // On failure "data" must itself be a JSON object with a "message"; only
                        // the exact text "money is not enough." gets the specific toast.
                        JSONObject jSONObject1 = new JSONObject(data);
                        String message = jSONObject1.getString("message");
                        if (message.equals("money is not enough.")) {
                            Toasty.info(GenDanDetailsActivity.this, "您没有足够的吉豆", Toast.LENGTH_SHORT).show();
                        } else {
                            Toasty.info(GenDanDetailsActivity.this, "跟单失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mProgressDialog.dismiss();
            }
            // xUtils calls onFinished after the other callbacks, so the progress dialog is
            // dismissed on every ending, even when one of them has already dismissed it.
            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }



}
