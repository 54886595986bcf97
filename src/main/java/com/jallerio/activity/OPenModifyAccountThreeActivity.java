/*
 * Shows the suitability step of the account form. Name, ID number, suitability result and
 * signature image come from saved preferences, and today's date goes into both date fields. The
 * next button checks the network and posts a request to the suitability endpoint. On a success
 * reply, onCompleted opens OPenModifyAccountFourActivity and passes along the same signature
 * location under "image_sign", which that screen reads to show its two signature previews.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.network.NewXutils;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_open_account_three)
public class OPenModifyAccountThreeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values read from preferences in onCreate. image_sign is also forwarded to the next screen.
     */
    String name;
    String card_id;
    String image_sign;
    String aptness;
    @ViewInject(R.id.lin_three_open)
    LinearLayout lin_three_open;
    @ViewInject(R.id.tv_three_name)
    TextView et_name;
    @ViewInject(R.id.tv_three_document_number)
    TextView et_document_number;
    @ViewInject(R.id.et_top_day)
    TextView et_top_day;
    @ViewInject(R.id.et_bottom_day)
    TextView et_bottom_day;
    @ViewInject(R.id.tv_aptness)
    TextView tv_aptness;
    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written by earlier steps; a missing key falls back to the default
        // given here.
        name = PrefUtils.getString("names", "", this);
        card_id = PrefUtils.getString("card_Id", "", this);
        image_sign = PrefUtils.getString("image_sign", "", this);
        aptness = PrefUtils.getString("aptness", "", this);

        // The stored suitability text is shown after a check mark and fixed wording.
        tv_aptness.setText("√您是" + aptness);
        et_name.setText(name);
        et_document_number.setText(card_id);
        String nowDates = DateUtils.getNowDates();
        et_top_day.setText(nowDates);
        et_bottom_day.setText(nowDates);
        initToolbar();
        initClick();
        // Shows the moren image until the signature loads or if it fails to load.
        Glide.with(this).load(image_sign)
                .placeholder(R.mipmap.moren)//图片没有加载出来前显示的图片
                .error(R.mipmap.moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存策略
                .crossFade(1000).into(iv_sign);
    }

    private void initClick() {
        bt_next_three.setOnClickListener(this);
        bt_sign.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("适当性评估");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @ViewInject(R.id.bt_next_three)
    Button bt_next_three;
    @ViewInject(R.id.iv_sign)
    ImageView iv_sign;
    @ViewInject(R.id.bt_sign)
    Button bt_sign;

    @Override
    public void onClick(View v) {
        // Only the next button triggers an action here.
        switch (v.getId()) {
            case R.id.bt_next_three://下一步按钮
                upLoadData();
                break;
        }
    }


    Intent intent;
    Bitmap bitmap;

    /**
     * Bitmap height is the sum of the direct children's heights and its width is that of the
     * scroll view. The scroll view is drawn into it and saved as open3.jpg.
     */
    private void getViewGroupBitmap(ViewGroup child) {
        //控件的高度累加
        int height = 0;
        for (int i = 0; i < child.getChildCount(); i++) {
            int hei = child.getChildAt(i).getHeight();
            height += hei;
        }
        //生成bitmap
        bitmap = Bitmap.createBitmap(nestedScrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        nestedScrollView.draw(canvas);
        savePicture(bitmap, "open3.jpg");
    }

    /**
     * Writes a JPEG at quality 90 into a fixed folder, creating the folder and file as needed. A
     * null bitmap is logged and an IO error is printed, and neither is reported to the caller.
     */
    public void savePicture(Bitmap bmp, String fileName) {
        if (bmp == null) {
            Log.e("imgsave", "savePicture: ------------------图片为空------");
            return;
        }

        File appDir = new File("/mnt/sdcard/zhongcai");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, fileName);
        try {
            if (!file.exists()) {
                // 在指定的文件夹中创建文件
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /*
     上传图片
    */
    private void upLoadData() {
        String token = PrefUtils.getString("Token", "", this);
        if (!NetworkUtils.isConnected(OPenModifyAccountThreeActivity.this)) {
            NetworkUtils.showNetworkErrorSnackBar(OPenModifyAccountThreeActivity.this, lin_three_open, "网络错误,请检查网络", "设置");
            return;
        }
        mProgressDialog.setMessage("正在提交数据……");
        mProgressDialog.show();
        // The request carries only the token in its query string; no body parameters are added.
        String url = Constant.SERVER_URL + "/v1/open/ap?access-token=" + token;
        RequestParams params = new RequestParams(url);
        // This tag must equal the string compared in onCompleted, or the reply is ignored.
        new NewXutils().sendPostToServer(params, this, "上传图片接口");
    }

    /**
     * Dismisses the dialog on every reply. It moves on only when the reply parses and success is
     * true. A false value, a missing key or bad JSON leaves the user on this screen.
     */
    public void onCompleted(String result, boolean isFileStreamSuccess, String requestType) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isFileStreamSuccess) {
            Toasty.info(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestType.equals("上传图片接口")) {
            Log.e("result", result);
            try {
                JSONObject js = new JSONObject(result);
                if (js.getBoolean("success") == true) {
                    Intent intent = new Intent(OPenModifyAccountThreeActivity.this, OPenModifyAccountFourActivity.class);
                    // OPenModifyAccountFourActivity reads this extra in its onCreate to load both
                    // signature previews.
                    intent.putExtra("image_sign", image_sign);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
