/*
 * Step of the account-opening flow that reads the saved name, card number, signature image path
 * and aptness label from preferences and fills the form with them. It puts today's date in two
 * fields and loads the signature through Glide. Next posts to the "ap" endpoint with the stored
 * token. On a JSON reply with success true, it starts OPenAccountFourActivity, passing the
 * signature path on as the "image_sign" extra, and finishes. It also has helpers that draw the
 * scroll view into a bitmap and write it as a JPEG under a fixed external-storage folder.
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
public class OPenAccountThreeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lin_three_open)
    LinearLayout lin_three_open;
    @ViewInject(R.id.bt_next_three)
    Button bt_next_three;
    @ViewInject(R.id.bt_sign)
    Button bt_sign;
    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @ViewInject(R.id.iv_sign)
    ImageView iv_sign;
    Bitmap bitmap;
    Intent intent;
    @ViewInject(R.id.tv_three_name)
    TextView et_name;
    @ViewInject(R.id.tv_three_document_number)
    TextView et_document_number;
    String name;
    String card_id;
    @ViewInject(R.id.et_top_day)
    TextView et_top_day;
    @ViewInject(R.id.et_bottom_day)
    TextView et_bottom_day;
    String image_sign;
    @ViewInject(R.id.tv_aptness)
    TextView tv_aptness;
    String aptness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value defaults to an empty string when absent, so the fields show blank rather than
        // failing.
        name = PrefUtils.getString("names", "", OPenAccountThreeActivity.this);
        card_id = PrefUtils.getString("card_Id", "", OPenAccountThreeActivity.this);

        image_sign = PrefUtils.getString("image_sign", "", OPenAccountThreeActivity.this);
        aptness = PrefUtils.getString("aptness", "", OPenAccountThreeActivity.this);
        // With a saved aptness of X the label reads "√您是X"; with none saved it reads "√您是".
        tv_aptness.setText("√" + "您是" + aptness);
        et_name.setText(name);
        et_document_number.setText(card_id);
        //获取当前日期
        String nowDates = DateUtils.getNowDates();
        // One date string feeds both fields so they always match.
        et_top_day.setText(nowDates);
        et_bottom_day.setText(nowDates);
        initToolbar();
        initClick();

        Glide.with(this).load(image_sign).placeholder(R.mipmap.moren)
                .error(R.mipmap.moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_three:
                //上传数据
                upLoadData();

                break;
            case R.id.bt_sign:
                break;
        }
    }

    //将页面绘制成图片并保存
    private void getViewGroupBitmap(ViewGroup view) {
        // Bitmap height is the sum of the children's laid-out heights, so content beyond the
        // visible area is included. For example, children of 300 and 500 px give an 800 px tall
        // bitmap. It must run after layout: a zero width or height makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        int height = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            height = height + view.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(nestedScrollView.getWidth(),
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        nestedScrollView.draw(canvas);
        // The fixed file name means each capture overwrites the last one.
        savePicture(bitmap, "open3.jpg");
    }

    /**
     * A null bitmap is logged and skipped. The folder is created if missing, and an existing file
     * is truncated by FileOutputStream, so the new JPEG replaces it.
     */
    public void savePicture(Bitmap bm, String fileName) {
        if (bm == null) {
            Log.e("picture", "savePicture: ------------------图片为空------");
            return;
        }
        String foldPath = "/mnt/sdcard/appimages";
        File folder = new File(foldPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File newFile = new File(folder, fileName);
        try {
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            //压缩比的话，如果是0则最小，如果是100则最大，做出来的图片也是最大的
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void upLoadData() {
        String token = PrefUtils.getString("Token", "", OPenAccountThreeActivity.this);
        boolean connected = NetworkUtils.isConnected(OPenAccountThreeActivity.this);
        // Connectivity is the only check before sending; the dialog is shown only after it passes.
        if (!connected) {
            NetworkUtils.showNetworkErrorSnackBar(OPenAccountThreeActivity.this,
                    lin_three_open, "网络错误,请检查网络", "设置");
            return;
        }
        mProgressDialog.setMessage("正在提交数据……");
        mProgressDialog.show();
        String url = Constant.SERVER_URL + "/v1/open/ap?access-token=" + token;
        RequestParams params = new RequestParams(url);
        // The name "上传图片接口" is the key onCompleted matches, so both must change together.
        new NewXutils().sendPostToServer(params, OPenAccountThreeActivity.this, "上传图片接口");
    }

    public void onCompleted(String result, boolean isSuccess, String interfaceName) {
        // Dismissed before the result is examined, so the dialog closes on success, failure and
        // parse errors alike.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isSuccess) {
            Toasty.info(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (interfaceName.equals("上传图片接口")) {
                Log.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);//获得json中的值
                    // A missing or non-boolean "success" throws, and so does a non-JSON reply;
                    // both are only printed. A value of false does nothing, so the user stays on
                    // this screen.
                    boolean boo = jsonObject.getBoolean("success");
                    if (boo) {
                        Intent intent = new Intent(this, OPenAccountFourActivity.class);
                        // Step four reads this with getStringExtra("image_sign"), so the key must
                        // match there.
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
}
