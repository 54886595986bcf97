/*
 * Shows the risk statement and notice step of the account form. Each part is confirmed by ticking
 * a box that copies its guidance text into a field, and each can carry a signature image. Tapping
 * a sign label sets type to 1 or 2. A gallery pick or camera shot then passes through
 * onActivityResult into a square crop, and getImageToView saves the cropped bitmap and stores its
 * path for that slot. The next button posts the risk signature first. Only a success reply to it
 * triggers the notice upload, and only a success reply to the notice opens the next step and
 * closes this screen.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.dialog.listener.OnOperItemClickL;
import com.jallerio.dialog.widget.ActionSheetDialog;
import com.jallerio.file.FileUtils;
import com.jallerio.file.ImageUtils;
import com.jallerio.network.NewXutils;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_open_account_four)
public class OPenModifyAccountFourActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lin_four_open)
    LinearLayout lin_four_open;

    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @ViewInject(R.id.tv_copy)
    TextView tv_copy;
    @ViewInject(R.id.tv_bottom_copy)
    TextView tv_bottom_copy;
    /**
     * Signature image location received from the launching intent under "image_sign". Both preview
     * image views load it.
     */
    String image_path;
    @ViewInject(R.id.tv_qianzi)
    TextView tv_qianzi;
    @ViewInject(R.id.tv_qianzi1)
    TextView tv_qianzi1;
    @ViewInject(R.id.iv_qianzi)
    ImageView iv_qianzi;
    @ViewInject(R.id.iv_qianzi1)
    ImageView iv_qianzi1;
    /**
     * Request code for the runtime camera permission. onRequestPermissionsResult matches on it to
     * start the camera once permission is granted.
     */
    private static final int PERMISSION_CAMERA = 10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initClick();

        //检查风险选项
        checkbox_fx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking copies the trimmed guidance text into the confirmation field and
                // unticking clears it, so the field is filled only while the box is checked.
                if (b == true) {
                    String s = tv_copy.getText().toString().trim();
                    et_four_fengxian.setText(s);
                } else {
                    et_four_fengxian.setText("");
                }

            }
        });
        //检查须知事项
        checkbox_xz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same pattern for the notice box and its field.
                if (b == true) {
                    String s = tv_bottom_copy.getText().toString().trim();
                    et_four_xuzhi.setText(s);
                } else {
                    et_four_xuzhi.setText("");
                }
            }
        });

        // Both date fields get the same current date string at creation and are not refreshed
        // later.
        String nowDates = DateUtils.getNowDates();
        et_four_fx_date.setText(nowDates);
        et_four_xz_date.setText(nowDates);
        image_path = getIntent().getStringExtra("image_sign");
        // Both previews load the same source and show the moren image until it arrives or if it
        // fails.
        Glide.with(this).load(image_path)
                .placeholder(R.mipmap.moren)//图片没有加载出来前显示的图片
                .error(R.mipmap.moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存策略
                .crossFade(1000).into(iv_qianzi);

        Glide.with(this).load(image_path)
                .placeholder(R.mipmap.moren)//图片没有加载出来前显示的图片
                .error(R.mipmap.moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存策略
                .crossFade(1000).into(iv_qianzi1);
    }

    private void initClick() {
        bt_next_four.setOnClickListener(this);
        iv_qianzi.setOnClickListener(this);
        iv_qianzi1.setOnClickListener(this);
        tv_qianzi.setOnClickListener(this);
        tv_qianzi1.setOnClickListener(this);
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

    @ViewInject(R.id.checkbox_fx)
    CheckBox checkbox_fx;
    @ViewInject(R.id.checkbox_xz)
    CheckBox checkbox_xz;
    @ViewInject(R.id.bt_next_four)
    Button bt_next_four;
    @ViewInject(R.id.et_four_fengxian)
    TextView et_four_fengxian;
    @ViewInject(R.id.et_four_xuzhi)
    TextView et_four_xuzhi;
    @ViewInject(R.id.et_four_fx_date)
    TextView et_four_fx_date;
    @ViewInject(R.id.et_four_xz_date)
    TextView et_four_xz_date;

    /**
     * Absolute paths of the saved cropped signatures for the risk and notice slots. Each stays
     * null until getImageToView saves a file, and the matching upload then goes without a file
     * part.
     */
    String file_path_fengxian;
    String file_path_xuzhi;
    /**
     * Holds the last page capture made by getViewGroupBitmap.
     */
    Bitmap bitmap;

    @Override
    public void onClick(View v) {
        // type must be set before imageDialog. getImageToView reads it only after the pick and
        // crop round trips, to decide which slot the image fills.
        switch (v.getId()) {
            case R.id.bt_next_four://下一步按钮
                upLoadData();
                break;
            case R.id.tv_qianzi://风险签字
                type = 1;
                imageDialog();
                break;
            case R.id.tv_qianzi1://须知签字
                type = 2;
                imageDialog();
                break;
        }
    }

    /*
    相机
    */
    private static int CAMERA_REQUEST_CODE = 1;
    /**
     * Request codes for the gallery pick (0) and the camera capture (1). The crop step uses 2, and
     * onActivityResult switches on these literal values.
     */
    private static int GARLLY_REQUEST_CODE = 0;
    Intent intent;

    /**
     * Set to the camera temp file before capture so the result handler can find the shot.
     * startPhotoZoom then overwrites it with the path resolved from the crop source URI.
     */
    private String picPath = null;  // 用于保存图片的路径

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled pick, shot or crop does nothing. The gallery
        // returns a URI in data, while the camera shot is read back from picPath. Both go on to
        // cropping, whose result (code 2) carries the bitmap.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0:
                    startPhotoZoom(data.getData());
                    break;
                case 1:
                    File file = new File(picPath);
                    startPhotoZoom(Uri.fromFile(file));
                    break;
                case 2:
                    Intent intent = data;
                    getImageToView(intent);
                    break;
            }
        }
    }

    /**
     * Bitmap height is the sum of the direct children's heights and its width is that of the
     * scroll view. For example, children 400 and 600 px tall give a 1000 px tall bitmap. The
     * scroll view is drawn into it and saved as open4.jpg.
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
        savePicture(bitmap, "open4.jpg");
    }

    /**
     * Returns quietly on a null bitmap. Otherwise it creates the folder and file as needed and
     * overwrites the file with a JPEG at quality 90. IO errors are only printed, so the caller
     * gets no signal of failure.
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
    上传数据
     */
    private void upLoadData() {
        String token = PrefUtils.getString("Token", "", this);
        // Both boxes must be ticked before anything is sent. The checks run in order, so an
        // unticked risk box is reported before the notice box.
        if (!checkbox_fx.isChecked()) {
            Toasty.info(this, "请选择填入风险说明书绿色的文字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkbox_xz.isChecked()) {
            Toasty.info(this, "请选择填入须知绿色的文字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isConnected(OPenModifyAccountFourActivity.this)) {
            NetworkUtils.showNetworkErrorSnackBar(OPenModifyAccountFourActivity.this, lin_four_open, "网络错误,请检查网络", "设置");
            return;
        }
        // onCompleted dismisses this dialog when the risk reply arrives.
        mProgressDialog.setMessage("正在提交数据……");
        mProgressDialog.show();
        String url = Constant.SERVER_URL + "/v1/open/risk?access-token=" + token;
        RequestParams params = new RequestParams(url);
        // The signature picked under the risk statement, if any, goes as the file part "sign".
        if (file_path_fengxian != null) {
            params.addBodyParameter("sign", new File(file_path_fengxian), "image");
            params.setMultipart(true);
        }
        // The tag string is the only link to the matching branch in onCompleted and must equal the
        // text compared there exactly.
        new NewXutils().sendPostToServer(params, this, "上传风险图片接口");
    }

    /*
    上传须知图片
     */
    public void upLoadXuZhi() {
        // Called only from onCompleted after the risk upload reports success, so it runs without
        // repeating the checkbox or network checks.
        String token = PrefUtils.getString("Token", "", this);
        String url = Constant.SERVER_URL + "/v1/open/notice?access-token=" + token;
        RequestParams params = new RequestParams(url);
        // The signature picked under the notice, if any, goes as the file part "sign".
        if (file_path_xuzhi != null) {
            params.addBodyParameter("sign", new File(file_path_xuzhi), "image");
            params.setMultipart(true);
        }
        new NewXutils().sendPostToServer(params, this, "上传须知图片接口");
    }

    /**
     * Handles the replies to both uploads, branching on the tag passed to sendPostToServer.
     * Unparseable text, or a reply without a boolean "success" key, throws JSONException, which is
     * only printed. The user then stays on this screen with the dialog closed; a false success
     * does the same silently.
     */
    public void onCompleted(String result, boolean isFileStreamSuccess, String requestType) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isFileStreamSuccess) {
            Toasty.info(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestType.equals("上传风险图片接口")) {
            Log.e("上传风险图片接口", result);
            try {
                JSONObject js = new JSONObject(result);
                if (js.getBoolean("success") == true) {
                    upLoadXuZhi();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestType.equals("上传须知图片接口")) {
            Log.e("上传须知图片接口", result);
            try {
                JSONObject js = new JSONObject(result);
                if (js.getBoolean("success") == true) {
                    startActivity(new Intent(OPenModifyAccountFourActivity.this, OPenModifyAccountFiveActivity.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selects which signature slot the next cropped image fills: 1 for risk, 2 for notice. It is 0
     * before any sign label is tapped, and getImageToView then saves the file but assigns it to
     * neither slot.
     */
    int type = 0;

    /**
     * 选择签字图片对话框
     */
    private void imageDialog() {
        // Position 0 opens the gallery and any other position the camera. On API 23+ the camera
        // waits for the runtime permission if it is not yet held (0 is PERMISSION_GRANTED). The
        // dialog is dismissed in every case.
        String[] items = {"相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActionPickCrop();  //选取照片截图
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permission = ContextCompat.checkSelfPermission(OPenModifyAccountFourActivity.this, "android.permission.CAMERA");
                        if (permission != 0) {
                            OPenModifyAccountFourActivity.this.requestPermissions(new String[]{"android.permission.CAMERA"}, PERMISSION_CAMERA);
                        } else {
                            startActionCamera();  //打开相机
                        }
                    } else {
                        startActionCamera();  //打开相机
                    }
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the camera only when this request's first result is granted. A denial or an empty
        // result does nothing, and the user must tap the label again.
        if ((requestCode == PERMISSION_CAMERA) && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            startActionCamera();  //打开相机
        }
    }

    //打开相册剪切图片
    private void startActionPickCrop() {
        // The result arrives in onActivityResult under code 0, with the chosen image URI in data.
        intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GARLLY_REQUEST_CODE);
    }

    //打开相机
    private void startActionCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File outputImage = null;
        FileUtils fileUtils = new FileUtils();
        try {
            // The camera writes the full photo to this temp file under the cachefiles folder. If
            // the file cannot be created, the method returns without launching.
            outputImage = File.createTempFile(Constant.TEMP_PICTURE, ".jpg", fileUtils.creatSDDir(Constant.FILE_DIR + File.separator + "cachefiles"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (outputImage == null) {
            return;
        }
        picPath = outputImage.getPath();
        if (Build.VERSION.SDK_INT >= 24) { // 如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri1 = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri1);
        } else { // 否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE); //请求值
    }

    // 裁剪图片
    public void startPhotoZoom(final Uri uri) {
        // Asks a crop activity for a square 300×300 result returned inline as the "data" extra,
        // because return-data is set. getImageToView reads that extra rather than a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 设置裁剪
        intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        try {
            // Resolves a filesystem path for the source URI into picPath according to the SDK
            // level. Any failure is printed, and cropping still starts.
            int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
            Log.d("sdkVersion:", String.valueOf(sdkVersion));
            Log.d("KITKAT:", String.valueOf(Build.VERSION_CODES.KITKAT));
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                picPath = uri.getPath();
                System.out.println("path:" + picPath);
                picPath = ImageUtils.getPath_above19(this, uri);
                System.out.println("path_above19:" + picPath);
            } else {
                picPath = ImageUtils.getFilePath_below19(uri, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, 2);// 设置裁剪参数显示图片至ImageView
    }

    // 保存裁剪之后的图片数据
    private void getImageToView(Intent data) {
        // If the crop returns no extras, nothing is saved and the slot stays unchanged.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            photo = ImageUtils.compressImage(photo);
            FileUtils fileUtils = new FileUtils();
            fileUtils.creatSDDir(Constant.FILE_DIR);
            File file = null;
            try {
                // The random UUID name means each crop creates a new file instead of replacing the
                // slot's previous one.
                file = fileUtils.createFileInSDCard(UUID.randomUUID().toString() + ".png", Constant.FILE_DIR);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file != null) {
                try {
                    FileOutputStream fOut = new FileOutputStream(file);
                    // The stream is flushed and closed only when compress reports success.
                    if (photo.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                        fOut.flush();
                        fOut.close();
                    }
                    Log.e("file.getAbsolutePath()", file.getAbsolutePath());
                    if (type == 1) {
                        file_path_fengxian = file.getAbsolutePath();
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // inSampleSize 2 decodes at half width and height, so a 300×300 file shows
                        // as 150×150, a quarter of the pixels.
                        opt.inSampleSize = 2;
                        Bitmap bm = BitmapFactory.decodeFile(file_path_fengxian, opt);
                        // The label is swapped for the image only when decoding succeeds.
                        if (bm != null) {
                            tv_qianzi.setVisibility(View.GONE);
                            iv_qianzi.setVisibility(View.VISIBLE);
                        }
                        iv_qianzi.setImageBitmap(bm);
                    } else if (type == 2) {
                        file_path_xuzhi = file.getAbsolutePath();
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inSampleSize = 2;
                        Bitmap bm = BitmapFactory.decodeFile(file_path_xuzhi, opt);
                        if (bm != null) {
                            tv_qianzi1.setVisibility(View.GONE);
                            iv_qianzi1.setVisibility(View.VISIBLE);
                        }
                        iv_qianzi1.setImageBitmap(bm);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
