/*
 * Drives one step of an account-opening flow. The user supplies three images (zheng, fan, mian)
 * from the gallery or the camera, and two videos recorded through GaoZhiActivity; each item is
 * uploaded as soon as it is chosen, and a final POST marks the account complete. Clicks set the
 * type field and launch a picker, and onActivityResult turns the result into a local path field
 * and starts the matching upload. Image uploads run as UploadFileTaskZ/F/M tasks, while
 * ImgResultReceiver, registered in onCreate and unregistered in onDestroy, updates the views from
 * JSON in "Img_Result" broadcasts. Video uploads use xUtils directly and refresh their thumbnails
 * in their own success callbacks.
 */
package com.jallerio.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.dialog.listener.OnOperItemClickL;
import com.jallerio.dialog.widget.ActionSheetDialog;
import com.jallerio.file.FileUtils;
import com.jallerio.file.ImageUtils;
import com.jallerio.file.UploadFileTaskF;
import com.jallerio.file.UploadFileTaskM;
import com.jallerio.file.UploadFileTaskZ;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 开户
 */
@ContentView(R.layout.activity_open_account_five)
public class OPenAccountFiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the camera runtime permission, used at startup in initClick and again from
     * the photo dialog; onRequestPermissionsResult matches it to launch the camera. The receiver
     * flag constant that follows is passed only on API 33 and later, through the three-argument
     * registerReceiver.
     */
    private static final int PERMISSION_CAMERA = 10086;
    // Context.RECEIVER_NOT_EXPORTED
    private static final int IMG_RESULT_RECEIVER_FLAGS = 0x4;
    /**
     * Root layout, used as the anchor for the network-error snackbar shown by every upload method
     * and by getComplete.
     */
    @ViewInject(R.id.lin_five_open)
    LinearLayout lin_five_open;
    /**
     * Registered for clicks, but its case in onClick does nothing.
     */
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;

    /**
     * Starts getComplete, but only once all five path fields are non-empty.
     */
    @ViewInject(R.id.bt_complete)
    Button bt_complete;

    /**
     * These show the first frame of each uploaded video. They are made clickable, but onClick has
     * no case for them, so a tap falls through to default and does nothing.
     */
    @ViewInject(R.id.iv_video_fengxian)
    ImageView iv_video_fengxian;
    @ViewInject(R.id.iv_video_gaozhi)
    ImageView iv_video_gaozhi;
    /**
     * Tapping one of the three image views opens BigImgActivity with the remote URL (card_a,
     * card_b or photo) and a type of 1, 2 or 3. That URL stays empty until ImgResultReceiver has
     * stored it.
     */
    @ViewInject(R.id.iv_image_zheng)
    ImageView iv_image_zheng;
    @ViewInject(R.id.iv_image_fan)
    ImageView iv_image_fan;
    @ViewInject(R.id.iv_image_mian)
    ImageView iv_image_mian;
    @ViewInject(R.id.iv_play_gaozhi)
    ImageView iv_play_gaozhi;
    @ViewInject(R.id.iv_play_fengxian)
    ImageView iv_play_fengxian;
    /**
     * Hint texts that are hidden once the matching video upload succeeds.
     */
    @ViewInject(R.id.tv_fenxian)
    TextView tv_fenxian;
    @ViewInject(R.id.tv_gaozhi)
    TextView tv_gaozhi;
    /**
     * Show the name returned by GaoZhiActivity, or a default title when that name is empty.
     */
    @ViewInject(R.id.tv_gaozhi_name)
    TextView tv_gaozhi_name;
    @ViewInject(R.id.tv_fenxian_name)
    TextView tv_fenxian_name;

    /**
     * First-time pick buttons. After a successful upload each is hidden and its iv_xg_ or bt_xg_
     * counterpart is shown; both run the same code in onClick.
     */
    @ViewInject(R.id.bt_image_zheng)
    Button bt_image_zheng;
    @ViewInject(R.id.bt_image_fan)
    Button bt_image_fan;
    @ViewInject(R.id.bt_image_mian)
    Button bt_image_mian;
    @ViewInject(R.id.bt_image_gaozhi)
    Button bt_image_gaozhi;
    @ViewInject(R.id.bt_image_fengxian)
    Button bt_image_fengxian;


    /**
     * Reused for every outgoing intent and overwritten on each click, so no earlier value is
     * relied on.
     */
    Intent intent;
    /**
     * Local paths of the two videos as returned by GaoZhiActivity. An empty value means not yet
     * recorded, which blocks bt_complete.
     */
    String file_gaozhi = "";
    String file_fengxian = "";
    /**
     * Local paths of the three images. They are set in onActivityResult before the upload starts,
     * so they become non-empty even if that upload later fails.
     */
    String file_path_zheng = "";
    String file_path_fan = "";
    String file_path_mian = "";
    /**
     * Path of the temp file handed to the camera. The camera writes into this file, and case 1 of
     * onActivityResult reads the path from here rather than from the returned intent.
     */
    String picPath;
    /**
     * Which image slot the next gallery or camera result belongs to: 1 for zheng, 2 for fan, 3 for
     * mian. With 0, a result matches no branch and starts no upload.
     */
    int type = 0;
    /**
     * These values are matched by the literal cases 1 and 0 in onActivityResult, so changing them
     * means changing those cases too.
     */
    private static int CAMERA_REQUEST_CODE = 1;
    private static int GARLLY_REQUEST_CODE = 0;
    /**
     * progressDialog is shared by both video uploads, so their progress shows in the same dialog.
     */
    ProgressDialog progressDialog;
    ProgressDialog progressDialog1;
    /**
     * Remote URLs of the uploaded images, built by ImgResultReceiver as base URL + "/" + path and
     * passed to BigImgActivity for the full-size view.
     */
    String card_a = "";
    String card_b = "";
    String photo = "";


    /**
     * Re-pick controls, shown in place of the bt_image_ buttons after a successful upload; they
     * set the same type and open the same dialog as the first pick.
     */
    @ViewInject(R.id.iv_xg_zheng)
    ImageView iv_xg_zheng;
    @ViewInject(R.id.iv_xg_fan)
    ImageView iv_xg_fan;
    @ViewInject(R.id.iv_xg_mian)
    ImageView iv_xg_mian;
    @ViewInject(R.id.bt_xg_gaozhi)
    Button bt_xg_gaozhi;
    @ViewInject(R.id.bt_xg_fengxian)
    Button bt_xg_fengxian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initClick();
        // The receiver registered here is released in onDestroy. Keep the pair balanced, because
        // unregisterReceiver throws for a receiver that is not registered.
        RegisterImgResultReceiver();
    }

    private void initClick() {

        // The dialogs are created here, before any upload can start, because the upload callbacks
        // use progressDialog without a null check.
        progressDialog = new ProgressDialog(this);
        progressDialog1 = new ProgressDialog(this);
        bt_complete.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        iv_video_fengxian.setOnClickListener(this);
        iv_video_gaozhi.setOnClickListener(this);
        iv_image_zheng.setOnClickListener(this);
        iv_image_fan.setOnClickListener(this);
        iv_image_mian.setOnClickListener(this);
        bt_image_zheng.setOnClickListener(this);
        bt_image_fan.setOnClickListener(this);
        bt_image_mian.setOnClickListener(this);
        bt_image_gaozhi.setOnClickListener(this);
        bt_image_fengxian.setOnClickListener(this);
        iv_xg_zheng.setOnClickListener(this);
        iv_xg_fan.setOnClickListener(this);
        iv_xg_mian.setOnClickListener(this);

        iv_play_gaozhi.setOnClickListener(this);
        iv_play_fengxian.setOnClickListener(this);

        bt_xg_gaozhi.setOnClickListener(this);
        bt_xg_fengxian.setOnClickListener(this);

        // Asks for camera permission at startup on API 23 and later, and only if it is not yet
        // granted; older versions grant it at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            }

        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("适当性评估");//设置主标题
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));//标题颜色改
        // The navigation icon finishes the activity without any confirmation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The image buttons and their iv_xg_ counterparts share behaviour by setting type before
        // imageDialog. The picker result comes back later in onActivityResult, and type is the
        // only link between the tap and that result.
        switch (v.getId()) {

            case R.id.tv_phone:

                break;
            case R.id.bt_complete:
                // Checks only the five local path fields. The server URLs in card_a, card_b and
                // photo are not consulted.
                if (file_gaozhi.equals("") || file_fengxian.equals("") || file_path_zheng.equals("") || file_path_fan.equals("") || file_path_mian.equals("")) {
                    Toasty.info(this, "请按要求上传完所有的内容", Toast.LENGTH_SHORT).show();
                } else {
                    getComplete();
                }

                break;
            case R.id.bt_image_zheng:
                type = 1;
                imageDialog();

                break;
            case R.id.iv_image_zheng:
                intent = new Intent(this, BigImgActivity.class);
                intent.putExtra("img", card_a);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.iv_xg_zheng:
                type = 1;
                imageDialog();
                break;
            case R.id.iv_image_fan:

                intent = new Intent(this, BigImgActivity.class);
                intent.putExtra("img", card_b);
                intent.putExtra("type", 2);
                startActivity(intent);


                break;
            case R.id.bt_image_fan:
                type = 2;

                imageDialog();
                break;
            case R.id.iv_xg_fan:
                type = 2;
                imageDialog();
                break;

            case R.id.bt_image_mian:
                type = 3;

                imageDialog();
                break;
            case R.id.iv_image_mian:
                intent = new Intent(this, BigImgActivity.class);
                intent.putExtra("img", photo);
                intent.putExtra("type", 3);
                startActivity(intent);

                break;
            case R.id.iv_xg_mian:
                type = 3;
                imageDialog();
                break;

            // Hands the recorded local path to an external player. The button is only visible
            // after that video's upload has succeeded.
            case R.id.iv_play_fengxian:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(file_fengxian), "video/*");
                startActivity(intent);
                break;
            case R.id.iv_play_gaozhi:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(file_gaozhi), "video/*");
                startActivity(intent);
                break;
            // Both the record and the re-record button open GaoZhiActivity with request code 1122
            // and the string extra "121212". onActivityResult then expects result code 121212 for
            // this video; the other video uses 1133 and 131313.
            case R.id.bt_image_gaozhi:
            case R.id.bt_xg_gaozhi:
                intent = new Intent(this, GaoZhiActivity.class);
                intent.putExtra("requestCode", "121212");
                startActivityForResult(intent, 1122);
                break;
            case R.id.bt_image_fengxian:
            case R.id.bt_xg_fengxian:
                intent = new Intent(this, GaoZhiActivity.class);
                intent.putExtra("requestCode", "131313");
                startActivityForResult(intent, 1133);
                break;

            default:
                break;
        }
    }

    /**
     * Posts the video as the multipart field "video_a", with the saved Token appended as the
     * access-token query parameter. The parameter shadows the field of the same name, and the only
     * caller passes that field.
     */
    private void upLoadVideoGaoZhi(String file_gaozhi) {
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(OPenAccountFiveActivity.this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        String Token = PrefUtils.getString("Token", "", OPenAccountFiveActivity.this);
        String url = Constant.SERVER_URL + "/v1/open/video-a?access-token=" + Token;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("video_a", new File(file_gaozhi));
        x.http().request(HttpMethod.POST, params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.dismiss();
                Toasty.success(OPenAccountFiveActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                Bitmap bitmap = getVideoThumbnail(file_gaozhi);
                iv_video_gaozhi.setImageBitmap(bitmap);
                iv_play_gaozhi.setVisibility(View.VISIBLE);
                bt_image_gaozhi.setVisibility(View.GONE);
                bt_xg_gaozhi.setVisibility(View.VISIBLE);
                tv_gaozhi.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Every start, end and failure callback dismisses the dialog, and onLoading shows
                // it again on each progress tick, so it is visible only while progress is being
                // reported.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {
                progressDialog.dismiss();
            }

            @Override
            public void onStarted() {
                progressDialog.dismiss();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                // l is divided by 100 first, giving a value from 0 to 100. With l = 5000 and l1 =
                // 2500 this is 2500 / (5000 / 100) = 2500 / 50 = 50. Integer division truncates,
                // so l = 5000 and l1 = 2525 gives 2525 / 50 = 50 as well.
                int pro = (int) (l1 / (l / 100));
                progressDialog.setMessage("亲，努力上传中……");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable, so the user cannot close it mid-upload; only the callbacks
                // dismiss it.
                progressDialog.setCancelable(false);
                progressDialog.setProgress(pro);
                progressDialog.show();
            }
        });


    }


    /**
     * Same flow as upLoadVideoGaoZhi, but it sends the field "video_b" to the video-b endpoint and
     * updates the fengxian views.
     */
    private void upLoadVideoFengXian(String file_fengxian) {
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(OPenAccountFiveActivity.this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        String Token = PrefUtils.getString("Token", "", OPenAccountFiveActivity.this);
        String url = Constant.SERVER_URL + "/v1/open/video-b?access-token=" + Token;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("video_b", new File(file_fengxian));
        x.http().request(HttpMethod.POST, params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.dismiss();
                // A duration of 0 is the value of Toast.LENGTH_SHORT.
                Toasty.success(OPenAccountFiveActivity.this, "上传成功", 0).show();
                Bitmap bitmap = getVideoThumbnail(file_fengxian);
                iv_video_fengxian.setImageBitmap(bitmap);
                iv_play_fengxian.setVisibility(View.VISIBLE);
                bt_image_fengxian.setVisibility(View.GONE);
                bt_xg_fengxian.setVisibility(View.VISIBLE);
                tv_fenxian.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.dismiss();

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();


            }

            @Override
            public void onWaiting() {
                progressDialog.dismiss();


            }

            @Override
            public void onStarted() {
                progressDialog.dismiss();

            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                // Same arithmetic as the other upload: with l = 200 and l1 = 150, 150 / (200 /
                // 100) = 150 / 2 = 75.
                int pro = (int) (l1 / (l / 100));
                progressDialog.setMessage("亲，努力上传中……");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setProgress(pro);
                progressDialog.show();
            }
        });


    }


    /**
     * Offers the gallery at position 0 and the camera at any other position. The choice applies to
     * the slot the caller has already stored in type.
     */
    private void imageDialog() {
        String[] items = {"相册", "拍照"};
        final ActionSheetDialog dialog1 = new ActionSheetDialog(OPenAccountFiveActivity.this, items, null);
        dialog1.isTitleShow(false).show();
        dialog1.itemTextColor(getResources().getColor(R.color.colorGreen));
        dialog1.cancelText(getResources().getColor(R.color.textColor));
        dialog1.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActionPickCrop();
                } else {
                    // On API 23 and later without the camera permission, the request is made and
                    // the camera opens from onRequestPermissionsResult if it is granted. type is
                    // unchanged in the meantime, so the photo still goes to the chosen slot.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(OPenAccountFiveActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
                        } else {
                            startActionCamera();
                        }
                    } else {
                        startActionCamera();
                    }
                }
                // Dismissed in every branch, after the pick or the permission request has been
                // started.
                dialog1.dismiss();
            }
        });
    }

    /**
     * Opens the camera when PERMISSION_CAMERA is granted; a denial does nothing, so the user has
     * to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA) {              // 获取摄像头权限
            // grantResults can be empty if the request was interrupted, hence the length check
            // before index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActionCamera();
            }
        }
    }

    /**
     * Gallery pick with request code 0. The chosen image's URI comes back in data.getData() and is
     * resolved to a file path in onActivityResult.
     */
    private void startActionPickCrop() {
        intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GARLLY_REQUEST_CODE);
    }

    private void startActionCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        FileUtils fileUtils = new FileUtils();
        File f = null;
        try {
            // Creates a uniquely named .jpg in the cachefiles directory under Constant.FILE_DIR.
            // If this fails, the camera is not launched and picPath keeps its earlier value.
            f = File.createTempFile(Constant.TEMP_PICTURE, ".jpg",
                    fileUtils.creatSDDir(Constant.FILE_DIR + File.separator + "cachefiles"));


        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Saved before the launch because the camera writes straight into this file, and the
        // result handler finds the file through this field.
        this.picPath =f.getPath();
        if (Build.VERSION.SDK_INT < 24) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        } else {
            // setFlags replaces any existing flags, and addFlags then adds write access, so the
            // intent carries both grants.
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority must match a FileProvider declared for the package name +
            // ".fileProvider", or getUriForFile throws IllegalArgumentException.
            Uri imageContentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", f);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageContentUri);
        }
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);

    }

    /**
     * Posts to the complete endpoint with only the access token. If "success" is true it shows the
     * completion dialog; otherwise it asks the user to record both videos again. A body that is
     * not JSON, or has no "success", is only logged.
     */
    private void getComplete() {

        String Token = PrefUtils.getString("Token", "", this);
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(OPenAccountFiveActivity.this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        // mProgressDialog is inherited and is separate from the upload dialog. Every callback
        // dismisses it, and xUtils calls onFinished after onSuccess or onError, so each path
        // dismisses it twice.
        mProgressDialog.show();
        final String url = Constant.SERVER_URL + "/v1/open/complete?access-token=" + Token;
        final RequestParams param = new RequestParams(url);
        x.http().request(HttpMethod.POST, param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("开户完成接口", result);
                mProgressDialog.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        openCompelteDialog();


                    } else {
                        Toasty.error(OPenAccountFiveActivity.this, "开户失败，请重新录制告知书和风险说明视频", Toast.LENGTH_SHORT).show();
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

            @Override
            public void onFinished() {
                mProgressDialog.dismiss();

            }

        });
    }

    /**
     * Runs two independent switches. The first handles only RESULT_OK for the gallery (0) and
     * camera (1) codes. The second handles the video codes 1122 and 1133 whatever the result code,
     * because GaoZhiActivity reports success with 121212 or 131313 rather than RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Uri originalUri = data.getData();
                    if (type == 1) {
                        try {
                            // Build.VERSION.SDK is the API level as a string; Integer.valueOf
                            // turns it into a number for the comparison with 19.
                            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 19) {

                                // The raw URI path is stored first. If getPath_above19 throws, the
                                // field keeps that value and the upload below is still attempted
                                // with it.
                                file_path_zheng = originalUri.getPath(); // 获取图片路径
                                file_path_zheng = ImageUtils.getPath_above19(OPenAccountFiveActivity.this, originalUri);
                            } else {
                                file_path_zheng = ImageUtils.getFilePath_below19(originalUri, OPenAccountFiveActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called even after an exception, with whatever path the field holds at
                        // that point.
                        getUpLoadCardZ(file_path_zheng);
                    } else if (type == 2) {
                        try {
                            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 19) {

                                file_path_fan = originalUri.getPath(); // 获取图片路径
                                file_path_fan = ImageUtils.getPath_above19(OPenAccountFiveActivity.this, originalUri);
                            } else {
                                file_path_fan = ImageUtils.getFilePath_below19(originalUri, OPenAccountFiveActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getUpLoadCardF(file_path_fan);

                    } else if (type == 3) {
                        try {
                            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 19) {

                                file_path_mian = originalUri.getPath(); // 获取图片路径
                                file_path_mian = ImageUtils.getPath_above19(OPenAccountFiveActivity.this, originalUri);
                            } else {
                                file_path_mian = ImageUtils.getFilePath_below19(originalUri, OPenAccountFiveActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getUpLoadCardM(file_path_mian);

                    }


                    Log.e("file_path_zheng", file_path_zheng);
                    Log.e("file_path_fan", file_path_fan);
                    Log.e("file_path_mian", file_path_mian);
                    break;
                // Camera result: the image is read from picPath, not from data, because the camera
                // was given its own output file through EXTRA_OUTPUT.
                case 1:
                    if (type == 1) {
                        file_path_zheng = picPath;
                        getUpLoadCardZ(file_path_zheng);
                    } else if (type == 2) {
                        file_path_fan = picPath;
                        getUpLoadCardF(file_path_fan);
                    } else if (type == 3) {

                        file_path_mian = picPath;
                        getUpLoadCardM(file_path_mian);
                    }
                    Log.e("file_path_zheng", file_path_zheng);
                    Log.e("file_path_fan", file_path_fan);
                    Log.e("file_path_mian", file_path_mian);
                    break;
            }
        }


        switch (requestCode) {

            case 1122:
                // 121212 is the value passed to GaoZhiActivity in the "requestCode" extra. Any
                // other result, such as a cancel, leaves file_gaozhi unchanged.
                if (resultCode == 121212) {
                    file_gaozhi = data.getStringExtra("file");
                    String video_name = data.getStringExtra("name");
                    // The "name" extra must be present: an empty string selects the default title,
                    // while a null would throw on isEmpty.
                    if (video_name.isEmpty()) {
                        tv_gaozhi_name.setText("投资告知书");
                    } else {
                        tv_gaozhi_name.setText(video_name);
                    }


                    // The upload starts at once; the views switch to the thumbnail only in that
                    // upload's onSuccess.
                    upLoadVideoGaoZhi(file_gaozhi);
                }
                break;
            case 1133:
                if (resultCode == 131313) {

                    file_fengxian = data.getStringExtra("file");
                    String video_name = data.getStringExtra("name");
                    if (video_name.isEmpty()) {
                        tv_fenxian_name.setText("期货风险说明");
                    } else {
                        tv_fenxian_name.setText(video_name);
                    }

                    upLoadVideoFengXian(file_fengxian);
                }
                break;
        }

    }

    /**
     * 通过MediaMetadataRetriever获取视频的一帧作为缩略图
     *
     * @param videoPath 视频的路径
     * @return 视频缩略图，获取失败时为null
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unreadable path makes setDataSource throw IllegalArgumentException, which is
            // caught below so the method returns null; setImageBitmap(null) then just clears the
            // view.
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // release runs in finally, so the native retriever is freed on every path,
                // including failures.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Starts an UploadFileTaskZ with the path and returns at once. Within this class, the zheng
     * views are updated only by ImgResultReceiver on a type 1 broadcast.
     */
    private void getUpLoadCardZ(String file_path_zheng) {

        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(OPenAccountFiveActivity.this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        UploadFileTaskZ task = new UploadFileTaskZ(this);
        task.execute(file_path_zheng);


    }

    /**
     * Same pattern for the fan image; its views change only on a type 2 broadcast.
     */
    private void getUpLoadCardF(String file_path_fan) {
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(OPenAccountFiveActivity.this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        UploadFileTaskF task = new UploadFileTaskF(this);
        task.execute(file_path_fan);

    }

    /**
     * Same pattern for the mian image; its views change only on a type 3 broadcast.
     */
    private void getUpLoadCardM(String file_path_mian) {
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(OPenAccountFiveActivity.this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        UploadFileTaskM task = new UploadFileTaskM(this);
        task.execute(file_path_mian);

    }

    /**
     * Shows a modal dialog that can be closed only by its three buttons. Each button dismisses the
     * dialog and finishes the activity, after optionally calling or saving the phone number.
     */
    private void openCompelteDialog() {
        final Dialog dialog3 = new Dialog(this, R.style.selectorDialog);
        View inflate = getLayoutInflater().inflate(R.layout.compelte_dialog, null);
        dialog3.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow1 = dialog3.getWindow();
        WindowManager.LayoutParams lp1 = dialogWindow1.getAttributes();
        dialogWindow1.setGravity(Gravity.CENTER);
        dialog3.onWindowAttributesChanged(lp1);
        dialog3.setCanceledOnTouchOutside(false);
        dialog3.setCancelable(false);
        dialog3.show();
        Button button_qd = (Button) inflate.findViewById(R.id.button_qd);
        Button button_call = (Button) inflate.findViewById(R.id.button_call);
        Button button_save = (Button) inflate.findViewById(R.id.button_save);
        // This tv_phone is the dialog's own view and shadows the field. The number is read once,
        // from the layout's text, when the dialog opens.
        final TextView tv_phone = (TextView) inflate.findViewById(R.id.tv_phone);

        final String phone = tv_phone.getText().toString();
        button_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                // The call is started before finish, so this activity closes behind the dialer.
                CommonTools.callFastPhone(OPenAccountFiveActivity.this, phone);
                finish();

            }
        });

        button_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                finish();
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                // The contacts screen is started before finish, so this activity closes behind it.
                saveExist(phone);

                finish();
            }
        });


    }

    //插入联系人  以及tel
    public void saveExist(String tel) {
        // Opens the contacts app's insert-or-edit screen with the number prefilled as a work
        // phone; the user then picks or creates the contact there.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);


        //设置插入的数据类型
        intent.setType("vnd.android.cursor.item/person");
        // Each setType replaces the previous one, so only the raw_contact item type is sent.
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");

        //将intent转到android通讯录的activity中  相当于用户点击插入号码
        intent.putExtra(
                ContactsContract.Intents.Insert.PHONE, tel);
        intent.putExtra(
                ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        relaseRegisterImgResultReceiver();
    }

    /**
     * Created together with the activity, so the same instance is registered and later
     * unregistered.
     */
    ImgResultReceiver imgResultReceiver = new ImgResultReceiver();

    private void RegisterImgResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Img_Result");
        // On API 33 and later the flag value is passed so the receiver is not exported and gets
        // only broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(imgResultReceiver, intentFilter, IMG_RESULT_RECEIVER_FLAGS);
        } else {
            registerReceiver(imgResultReceiver, intentFilter);
        }


    }

    private void relaseRegisterImgResultReceiver() {
        unregisterReceiver(imgResultReceiver);

    }

    /**
     * Applies upload results delivered as "Img_Result" broadcasts carrying an int "type" (1 to 5)
     * and a JSON string "json". If "success" is false, or the JSON fails to parse, the views stay
     * unchanged.
     */
    private class ImgResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local type shadows the activity's type field, which stays unchanged. A missing
            // extra reads as 0 and matches no branch.
            int type = intent.getIntExtra("type", 0);
            String json = intent.getStringExtra("json");


            if (type == 1) {
                try {
                    JSONObject j = new JSONObject(json);
                    boolean success = j.getBoolean("success");
                    if (success) {
                        String data = j.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String card_a_base_url = jsonObject.getString("card_a_base_url");
                        String card_a_path = jsonObject.getString("card_a_path");
                        // For example, card_a_base_url "base" and card_a_path "img/a.jpg" give
                        // "base/img/a.jpg", the URL later shown full size by BigImgActivity.
                        card_a = card_a_base_url + "/" + card_a_path;
                        // The placeholder and error images are the slot's default icon, so a
                        // failed load looks like an empty slot even though card_a is already set.
                        Glide.with(OPenAccountFiveActivity.this)
                                .load(card_a)
                                .placeholder(R.mipmap.icon_zheng)//图片加载出来前，显示的图片
                                .error(R.mipmap.icon_zheng)//图片加载失败后，显示的图片
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//硬盘缓存策略
                                .crossFade(1000) //动画显示时长
                                .into(iv_image_zheng);
                        // Swaps the first-pick button for the re-pick control, as the video
                        // success callbacks do for their buttons.
                        bt_image_zheng.setVisibility(View.GONE);
                        iv_xg_zheng.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 2) {
                try {
                    JSONObject j = new JSONObject(json);
                    boolean success = j.getBoolean("success");
                    if (success) {
                        String data = j.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        // The variable names are reused from type 1, but these lines read the
                        // card_b keys.
                        String card_a_base_url = jsonObject.getString("card_b_base_url");
                        String card_a_path = jsonObject.getString("card_b_path");
                        card_b = card_a_base_url + "/" + card_a_path;
                        Glide.with(OPenAccountFiveActivity.this)
                                .load(card_b)
                                .placeholder(R.mipmap.icon_fan)//图片加载出来前，显示的图片
                                .error(R.mipmap.icon_fan)//图片加载失败后，显示的图片
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//硬盘缓存策略
                                .crossFade(1000) //动画显示时长
                                .into(iv_image_fan);
                        bt_image_fan.setVisibility(View.GONE);
                        iv_xg_fan.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 3) {
                try {
                    JSONObject j = new JSONObject(json);
                    boolean success = j.getBoolean("success");
                    if (success) {
                        String data = j.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        // Reads the photo_base_url and photo_path keys and joins them the same way
                        // into photo.
                        String card_a_base_url = jsonObject.getString("photo_base_url");
                        String card_a_path = jsonObject.getString("photo_path");
                        photo = card_a_base_url + "/" + card_a_path;
                        Glide.with(OPenAccountFiveActivity.this)
                                .load(photo)
                                .placeholder(R.mipmap.icon_mian)//图片加载出来前，显示的图片
                                .error(R.mipmap.icon_mian)//图片加载失败后，显示的图片
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//硬盘缓存策略
                                .crossFade(1000) //动画显示时长
                                .into(iv_image_mian);
                        bt_image_mian.setVisibility(View.GONE);
                        iv_xg_mian.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 4) {
                // Types 4 and 5 repeat the video success views from the upload callbacks, taking
                // the thumbnails from the locally stored video paths.
                try {
                    JSONObject j = new JSONObject(json);
                    boolean success = j.getBoolean("success");
                    if (success) {
                        Bitmap bitmap = getVideoThumbnail(file_gaozhi);
                        iv_video_gaozhi.setImageBitmap(bitmap);
                        iv_play_gaozhi.setVisibility(View.VISIBLE);
                        bt_image_gaozhi.setVisibility(View.GONE);
                        bt_xg_gaozhi.setVisibility(View.VISIBLE);
                        tv_gaozhi.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 5) {
                try {
                    JSONObject j1 = new JSONObject(json);
                    boolean success1 = j1.getBoolean("success");
                    if (success1) {
                        Bitmap bitmap = getVideoThumbnail(file_fengxian);
                        iv_video_fengxian.setImageBitmap(bitmap);
                        iv_play_fengxian.setVisibility(View.VISIBLE);
                        bt_image_fengxian.setVisibility(View.GONE);
                        bt_xg_fengxian.setVisibility(View.VISIBLE);
                        tv_fenxian.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
