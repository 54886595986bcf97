/*
 * Shows the documents and videos a user already submitted in this account-opening step and lets
 * each one be replaced before the flow is completed. On create it parses a cached JSON response
 * from preferences and joins each base_url and path pair into a full URL. It loads the three
 * images with Glide and grabs the first frame of each of the two remote videos on a background
 * thread, which a main-thread Handler then puts on screen. An image row sets the shared `type`
 * field and opens a gallery or camera chooser; onActivityResult turns the result into a file path
 * and starts an upload task, and ImgResultReceiver refreshes the views from the JSON in its
 * broadcasts. Videos come back from GaoZhiActivity and are posted directly as multipart uploads,
 * and the complete button posts the final request and shows a closing dialog.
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
import android.os.Handler;
import android.os.Message;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 开户流程步骤5
 */
@ContentView(R.layout.activity_open_account_five)
public class OPenModifyAccountFiveActivity extends BaseActivity implements View.OnClickListener {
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
    @ViewInject(R.id.bt_complete)
    Button bt_complete;
    @ViewInject(R.id.bt_xg_fengxian)
    Button bt_xg_fengxian;
    @ViewInject(R.id.bt_xg_gaozhi)
    Button bt_xg_gaozhi;
    @ViewInject(R.id.iv_image_zheng)
    ImageView iv_image_zheng;
    @ViewInject(R.id.iv_image_fan)
    ImageView iv_image_fan;
    @ViewInject(R.id.iv_image_mian)
    ImageView iv_image_mian;
    @ViewInject(R.id.iv_video_gaozhi)
    ImageView iv_video_gaozhi;
    @ViewInject(R.id.iv_video_fengxian)
    ImageView iv_video_fengxian;
    @ViewInject(R.id.iv_xg_zheng)
    ImageView iv_xg_zheng;         //重新上传身份证正面
    @ViewInject(R.id.iv_xg_fan)
    ImageView iv_xg_fan;           //重新上传反面
    @ViewInject(R.id.iv_xg_mian)
    ImageView iv_xg_mian;         //重新上传个人工作照
    @ViewInject(R.id.iv_play_gaozhi)
    ImageView iv_play_gaozhi;
    @ViewInject(R.id.iv_play_fengxian)
    ImageView iv_play_fengxian;
    /**
     * Shared by onClick and startActionPickCrop; every branch builds a fresh Intent into it before
     * use, so no state carries over between clicks.
     */
    Intent intent;
    /**
     * onActivityResult switches on the literals 0 and 1, not on these fields, so changing either
     * value means changing those case labels too.
     */
    private static int GARLLY_REQUEST_CODE = 0;
    private static int CAMERA_REQUEST_CODE = 1;
    /**
     * Used only by the two video uploads; their progress callbacks configure and show it, and
     * every other callback dismisses it.
     */
    ProgressDialog progressDialog;
    ProgressDialog progressDialog1;
    /**
     * Raw JSON cached under "json_result"; getImgAndVideo reads "data", then "info" inside it, and
     * re-parses each level from getString, so each level may be either a nested object or a
     * JSON-encoded string.
     */
    String result;
    /**
     * Written by the worker threads in getGaoZhi and getFengXian; the Handler reads the frame from
     * msg.obj, not from these fields.
     */
    Bitmap bitmap, bitmap1;         //视频的缩略图
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.lin_five_open)
    LinearLayout lin_five_open;
    @ViewInject(R.id.tv_gaozhi)
    TextView tv_gaozhi;
    @ViewInject(R.id.tv_fenxian)
    TextView tv_fenxian;
    @ViewInject(R.id.tv_gaozhi_name)
    TextView tv_gaozhi_name;
    @ViewInject(R.id.tv_fenxian_name)
    TextView tv_fenxian_name;

    /**
     * Set by startActionCamera just before the camera launches and read by onActivityResult for
     * request code 1, because the camera writes the photo to this file instead of returning it in
     * the Intent.
     */
    String picPath;
    /**
     * These start as the remote video URLs built from the cached JSON and are overwritten with a
     * local path once GaoZhiActivity returns a new file. Playback and the thumbnail code always
     * use whichever value is current.
     */
    String file_gaozhi = "";
    String file_fengxian = "";
    /**
     * Last local path chosen for each image; they start empty and are only set by
     * onActivityResult.
     */
    String file_path_zheng = "";
    String file_path_fan = "";
    String file_path_mian = "";
    /**
     * Selects which image a gallery or camera result belongs to: 1 front, 2 back, 3 photo. It is
     * set before imageDialog opens and stays until the next image click; while it is 0, picked
     * images are ignored.
     */
    int type = 0;
    /**
     * Message.what codes that tell the Handler which video row a frame belongs to.
     */
    public static final int SHOW_GAOZHI = 2;
    public static final int SHOW_FENGXIAN = 3;
    /**
     * Full image URLs passed to BigImgActivity; set at startup from the cached JSON and replaced
     * by ImgResultReceiver after a successful upload.
     */
    String card_a = "";
    String card_b = "";
    String photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs are built before anything can show them, since uploads can only start from
        // later user actions.
        progressDialog = new ProgressDialog(this);
        progressDialog1 = new ProgressDialog(this);
        Log.e("dd", "ddd");
        // Must be read before getImgAndVideo, which parses it; a missing key yields "" and the
        // parse fails inside getImgAndVideo's catch.
        result = PrefUtils.getString("json_result", "", OPenModifyAccountFiveActivity.this);
        initToolbar();
        getImgAndVideo();
        initClick();
        // Registered here and unregistered in onDestroy, so upload broadcasts are received for the
        // whole lifetime of the activity, including while it is in the background.
        RegisterImgResultReceiver();
        // Camera permission is asked for up front on API 23 and above; onRequestPermissionsResult
        // starts the camera when PERMISSION_CAMERA is granted, so granting here also opens the
        // camera at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        PERMISSION_CAMERA);
            }
        }

    }

    private void getImgAndVideo() {
        try {
            // Each URL is base_url + "/" + path; for example a base "B" and a path "p.jpg" give
            // "B/p.jpg".
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(data);
            String info = jsonObject1.getString("info");
            JSONObject jsonObject2 = new JSONObject(info);
            card_a = jsonObject2.getString("card_a_base_url");
            String card_a_path = jsonObject2.getString("card_a_path");
            card_a = card_a + "/" + card_a_path;
            // The placeholder and the error drawable are the same default icon, so a failed load
            // looks the same as an image that never arrived.
            Glide.with(this).load(card_a)
                    .placeholder(R.mipmap.icon_zheng)
                    .error(R.mipmap.icon_zheng)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000)
                    .into(iv_image_zheng);
            // The row switches to its "already uploaded" state: the upload button is hidden and
            // the re-upload icon appears.
            bt_image_zheng.setVisibility(View.GONE);
            iv_xg_zheng.setVisibility(View.VISIBLE);
            //反面
            card_b = jsonObject2.getString("card_b_base_url");
            String card_b_path = jsonObject2.getString("card_b_path");
            card_b = card_b + "/" + card_b_path;
            Glide.with(this).load(card_b)
                    .placeholder(R.mipmap.icon_fan)
                    .error(R.mipmap.icon_fan)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000)
                    .into(iv_image_fan);
            bt_image_fan.setVisibility(View.GONE);
            iv_xg_fan.setVisibility(View.VISIBLE);
            //个人工作照
            photo = jsonObject2.getString("photo_base_url");
            String photo_path = jsonObject2.getString("photo_path");
            photo = photo + "/" + photo_path;
            Glide.with(this).load(photo)
                    .placeholder(R.mipmap.icon_mian)
                    .error(R.mipmap.icon_mian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000)
                    .into(iv_image_mian);
            bt_image_mian.setVisibility(View.GONE);
            iv_xg_mian.setVisibility(View.VISIBLE);
            //高质
            file_gaozhi = jsonObject2.getString("video_a_base_url");
            String video_a_path = jsonObject2.getString("video_a_path");
            file_gaozhi = file_gaozhi + "/" + video_a_path;
            // Frame extraction reads the remote video, so it runs on a worker thread and the
            // result comes back through the Handler.
            getGaoZhi(file_gaozhi);
            //风险
            file_fengxian = jsonObject2.getString("video_b_base_url");
            String video_b_path = jsonObject2.getString("video_b_path");
            file_fengxian = file_fengxian + "/" + video_b_path;
            getFengXian(file_fengxian);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getGaoZhi(final String gaozhi_path) {
        // A new thread is started on each call; the frame is passed through the Handler so that
        // views are only touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = getBitmapFormUrl(gaozhi_path);
                Message message = new Message();
                message.what = SHOW_GAOZHI;
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void getFengXian(final String fengxian_path) {

        // Same pattern as getGaoZhi, for the fengxian video and SHOW_FENGXIAN.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap1 = getBitmapFormUrl(fengxian_path);
                Message message = new Message();
                message.what = SHOW_FENGXIAN;
                message.obj = bitmap1;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Built during field initialisation on the main thread, so the no-argument constructor binds
     * it to the main looper and handleMessage runs where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_GAOZHI:
                    // The bitmap is null when extraction failed, and setImageBitmap(null) then
                    // clears the thumbnail.
                    Bitmap bitGaoZhi = (Bitmap) msg.obj;
                    tv_gaozhi_name.setText("投资告知书");
                    iv_video_gaozhi.setImageBitmap(bitGaoZhi);
                    if (bitGaoZhi == null || !bitGaoZhi.equals("")) {
                        iv_play_gaozhi.setVisibility(View.VISIBLE);
                    }
                    // Same state change as after a successful gaozhi upload: the upload button and
                    // hint text are hidden and the re-upload button is shown.
                    bt_image_gaozhi.setVisibility(View.GONE);
                    bt_xg_gaozhi.setVisibility(View.VISIBLE);
                    tv_gaozhi.setVisibility(View.GONE);
                    break;
                case SHOW_FENGXIAN:
                    Bitmap bitFengXian = (Bitmap) msg.obj;
                    tv_fenxian_name.setText("期货风险说明");
                    // Mirrors the gaozhi case for the fengxian row.
                    iv_video_fengxian.setImageBitmap(bitFengXian);
                    if (bitFengXian == null || !bitFengXian.equals("")) {
                        iv_play_fengxian.setVisibility(View.VISIBLE);
                    }
                    bt_image_fengxian.setVisibility(View.GONE);
                    bt_xg_fengxian.setVisibility(View.VISIBLE);
                    tv_fenxian.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private Bitmap getBitmapFormUrl(String url) {

        // Returns a representative frame of the video at the URL, or null if the retriever throws
        // a RuntimeException.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            // The overload that takes a header map accepts network URLs from API 14; an empty map
            // sends no extra headers.
            if (Build.VERSION.SDK_INT >= 14)
                retriever.setDataSource(url, new HashMap());
            else
                retriever.setDataSource(url);
            return retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
        } finally {
            try {
                // Released in finally so the native retriever is freed on both the success path
                // and the failure path; a failure to release is ignored.
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return null;
    }

    private void initClick() {
        // Every view here shares one listener, and onClick branches on the view id; the toolbar
        // navigation has its own listener in initToolbar.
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
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("适当性评估");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // Back navigation only finishes the activity; uploads already started keep running and
        // their results are not awaited.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Image rows set `type` and open the chooser. Video rows start GaoZhiActivity with a
        // request code and a "requestCode" extra, and onActivityResult only accepts a result whose
        // resultCode equals that extra as a number.
        switch (v.getId()) {
            case R.id.bt_image_zheng:      //正面
                type = 1;
                imageDialog();
                break;
            case R.id.bt_image_fan:        //反面
                type = 2;
                imageDialog();
                break;
            case R.id.bt_image_mian:      //手持身份证
                type = 3;
                imageDialog();
                break;
            case R.id.bt_image_gaozhi:     //高质
                // The request code 1122 is paired with "121212"; onActivityResult checks both
                // values before reading the returned file.
                intent = new Intent(this, GaoZhiActivity.class);
                intent.putExtra("requestCode", "121212");
                startActivityForResult(intent, 1122);
                break;
            case R.id.bt_image_fengxian:     //风险
                // The request code 1133 is paired with "131313" for the fengxian video.
                intent = new Intent(this, GaoZhiActivity.class);
                intent.putExtra("requestCode", "131313");
                startActivityForResult(intent, 1133);
                break;
            case R.id.bt_complete:     //开户完成
                getComplete();
                break;
            case R.id.bt_xg_gaozhi:     //重新上传高质视频
                intent = new Intent(this, GaoZhiActivity.class);
                intent.putExtra("requestCode", "121212");
                startActivityForResult(intent, 1122);
                break;
            case R.id.bt_xg_fengxian:     //重新上传风险
                intent = new Intent(this, GaoZhiActivity.class);
                intent.putExtra("requestCode", "131313");
                startActivityForResult(intent, 1133);
                break;

            // Re-upload icons behave exactly like the first-time upload buttons for the same
            // image.
            case R.id.iv_xg_zheng://重新上传身份证正面
                type = 1;
                imageDialog();
                break;
            case R.id.iv_xg_fan://重新上传反面
                type = 2;
                imageDialog();
                break;
            case R.id.iv_xg_mian://重新上传个人工作照
                type = 3;
                imageDialog();
                break;

            case R.id.iv_play_gaozhi://播放高质视频
                intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(file_gaozhi);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
                break;
            case R.id.iv_play_fengxian://播放风险提示视频
                intent = new Intent(Intent.ACTION_VIEW);
                uri = Uri.parse(file_fengxian);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
                break;
            case R.id.iv_image_zheng://查看身份证正面大图
                // BigImgActivity receives the current URL and a type 1, 2 or 3 that matches the
                // codes used for uploads.
                intent = new Intent(this, BigImgActivity.class);
                intent.putExtra("img", card_a);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.iv_image_fan://查看身份证反面大图
                intent = new Intent(this, BigImgActivity.class);
                intent.putExtra("img", card_b);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.iv_image_mian://查看个人工作照大图
                intent = new Intent(this, BigImgActivity.class);
                intent.putExtra("img", photo);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void imageDialog() {
        // 显示列表底部对话框
        final String[] items = {"相册", "拍照"};
        // Item position 0 is the gallery and position 1 is the camera, in the order of `items`.
        final ActionSheetDialog dialog = new ActionSheetDialog(this,
                items, null);
        dialog.isTitleShow(false).show();
        dialog.itemTextColor(getResources().getColor(R.color.colorGreen));
        dialog.cancelText(getResources().getColor(R.color.textColor));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                if (position == 0) {
                    startActionPickCrop();
                } else {
                    // On API 23 and above without camera permission, the request is made here and
                    // onRequestPermissionsResult opens the camera once it is granted; otherwise
                    // the camera opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(OPenModifyAccountFiveActivity.this, android.Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISSION_CAMERA);
                        } else {
                            startActionCamera();
                        }
                    } else {
                        startActionCamera();
                    }
                }
                // Dismissed after either choice; cancelling the sheet leaves `type` set but starts
                // nothing.
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA: {
                // 请求被中断时结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActionCamera();
                }
            }
        }
    }

    /**
     * A static final constant, so it can be used in the case label and the calls above even though
     * it is declared here.
     */
    private final static int PERMISSION_CAMERA = 10086;

    private void startActionPickCrop() {
        // The picked image comes back to onActivityResult with request code 0 and its content Uri
        // in data.getData().
        intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GARLLY_REQUEST_CODE);
    }

    private void startActionCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = null;
        FileUtils fileUtils = new FileUtils();
        try {
            // The photo goes into a new temp file in the directory returned by creatSDDir; if
            // creating it fails, the method returns before launching the camera.
            file = File.createTempFile(Constant.TEMP_PICTURE, ".jpg", fileUtils.creatSDDir(Constant.FILE_DIR + File.separator + "cachefiles"));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        picPath = file.getPath();
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            //从文件中创建uri
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority is the package name plus ".fileProvider" and must match the provider
            // registration exactly, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() +
                    ".fileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        //调用摄像头
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }


    private void upLoadVideoGaoZhi(final String file_gaozhi) {
        // Without a connection a snackbar is shown on lin_five_open and no request is made.
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        String Token = PrefUtils.getString("Token", "", OPenModifyAccountFiveActivity.this);
        // The token read from preferences travels in the query string; the file is sent as the
        // multipart field "video_a".
        String urlVideo = Constant.SERVER_URL + "/v1/open/video-a?" + "access-token=" + Token;
        RequestParams params = new RequestParams(urlVideo);
        params.setMultipart(true);
        params.addBodyParameter("video_a", new File(file_gaozhi));
        x.http().request(HttpMethod.POST, params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // On success the row is updated straight from the local file, without waiting for
                // any broadcast; ImgResultReceiver type 4 performs the same view changes.
                progressDialog.dismiss();
                Toasty.success(OPenModifyAccountFiveActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                Bitmap videoThumbnail = getVideoThumbnail(file_gaozhi);
                iv_video_gaozhi.setImageBitmap(videoThumbnail);
                iv_play_gaozhi.setVisibility(View.VISIBLE);
                bt_image_gaozhi.setVisibility(View.GONE);
                bt_xg_gaozhi.setVisibility(View.VISIBLE);
                tv_gaozhi.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percent is current / (total / 100) in integer arithmetic; for example total
                // 5,000,000 and current 1,250,000 give 1,250,000 / 50,000 = 25.
                int current1 = (int) (current / (total / 100));
                progressDialog.setMessage("亲，努力上传中……");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The dialog is reconfigured and shown on every progress tick, and cannot be
                // cancelled while the upload is running.
                progressDialog.setCancelable(false);
                progressDialog.setProgress(current1);
                progressDialog.show();
            }
        });

    }

    private void upLoadVideoFengXian(final String file_fengxian) {
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        String Token = PrefUtils.getString("Token", "", OPenModifyAccountFiveActivity.this);
        // Same flow as upLoadVideoGaoZhi, using the video-b endpoint and the field "video_b", and
        // updating the fengxian row.
        String urlVideo = Constant.SERVER_URL + "/v1/open/video-b?" + "access-token=" + Token;
        RequestParams params = new RequestParams(urlVideo);
        params.setMultipart(true);
        params.addBodyParameter("video_b", new File(file_fengxian));
        x.http().request(HttpMethod.POST, params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                Toasty.success(OPenModifyAccountFiveActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                Bitmap videoThumbnail = getVideoThumbnail(file_fengxian);
                iv_video_fengxian.setImageBitmap(videoThumbnail);
                iv_play_fengxian.setVisibility(View.VISIBLE);
                bt_image_fengxian.setVisibility(View.GONE);

                bt_xg_fengxian.setVisibility(View.VISIBLE);
                tv_fenxian.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(CancelledException cex) {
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
            public void onLoading(long total, long current, boolean isDownloading) {
                // Same percent formula as the gaozhi upload.
                int current1 = (int) (current / (total / 100));
                progressDialog.setMessage("亲，努力上传中……");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setProgress(current1);
                progressDialog.show();
            }
        });

    }

    private void getComplete() {
        // The token is read before the connectivity check; mProgressDialog is inherited, not one
        // of the dialogs created in onCreate.
        String Token = PrefUtils.getString("Token", "", OPenModifyAccountFiveActivity.this);
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        mProgressDialog.show();
        String url = Constant.SERVER_URL + "/v1/open/complete?" + "access-token=" + Token;
        RequestParams params = new RequestParams(url);
        // An empty POST; the only identification sent is the access token in the URL.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("开户完成接口", result);
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "success": true opens the completion dialog; false or malformed JSON
                    // just leaves the progress dialog dismissed.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        openCompelteDialog();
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch handles only RESULT_OK results of the gallery (0) and camera (1). The video
        // results use custom result codes, so they are checked separately below whatever the
        // outcome here.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case 0: //相册回调
                    uri = data.getData();
                    if (type == 1) {//身份证证正面
                        try {
                            // Build.VERSION.SDK is the API level as a string; 19 is where
                            // document-style content Uris appear, so they need a different path
                            // lookup.
                            int version = Integer.valueOf(Build.VERSION.SDK);
                            if (version >= 19) {
                                file_path_zheng = uri.getPath();
                                file_path_zheng = ImageUtils.getPath_above19(this, uri);
                            } else {
                                file_path_zheng = ImageUtils.getFilePath_below19(uri, this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Starts the front-side upload; views only change later, when
                        // ImgResultReceiver gets a type 1 broadcast.
                        getUpLoadCardZ(file_path_zheng);
                    } else if (type == 2) {  //身份证反面
                        try {
                            int version = Integer.valueOf(Build.VERSION.SDK);
                            if (version >= 19) {
                                file_path_fan = uri.getPath();
                                file_path_fan = ImageUtils.getPath_above19(this, uri);
                            } else {
                                file_path_fan = ImageUtils.getFilePath_below19(uri, this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getUpLoadCardF(file_path_fan);
                    } else if (type == 3) { //手持身份证
                        try {
                            int version = Integer.valueOf(Build.VERSION.SDK);
                            if (version >= 19) {
                                file_path_mian = uri.getPath();
                                file_path_mian = ImageUtils.getPath_above19(this, uri);
                            } else {
                                file_path_mian = ImageUtils.getFilePath_below19(uri, this);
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

                // For the camera, data is not read: the image is already in the file at picPath
                // because EXTRA_OUTPUT was set.
                case 1: //拍照
                    if (type == 1) { //身份证证正面
                        file_path_zheng = picPath;
                        getUpLoadCardZ(file_path_zheng);
                    } else if (type == 2) { //身份证反面
                        file_path_fan = picPath;
                        getUpLoadCardF(file_path_fan);
                    } else if (type == 3) { //手持身份证
                        file_path_mian = picPath;
                        getUpLoadCardM(file_path_mian);
                    }
                    break;
                default:
                    break;
            }
        }
        if (requestCode == 1122) {
            if (resultCode == 121212) {
                // GaoZhiActivity returns the local video path in "file" and a label in "name"; an
                // empty name falls back to the default label.
                file_gaozhi = data.getStringExtra("file");
                String name = data.getStringExtra("name");
                if (name.isEmpty()) {
                    tv_gaozhi_name.setText("投资告知书");
                } else {
                    tv_gaozhi_name.setText(name);
                }
                // The upload starts as soon as a video is returned; there is no separate confirm
                // step.
                upLoadVideoGaoZhi(file_gaozhi);
            }
        } else if (requestCode == 1133) {
            if (resultCode == 131313) {
                // Same handling as above for the fengxian video and its default label.
                file_fengxian = data.getStringExtra("file");
                String name = data.getStringExtra("name");
                if (name.isEmpty()) {
                    tv_fenxian_name.setText("期货风险说明");
                } else {
                    tv_fenxian_name.setText(name);
                }
                upLoadVideoFengXian(file_fengxian);
            }
        }
    }

    //获取视频缩略图
    public Bitmap getVideoThumbnail(String videoPath) {
        // Reads a local video path on the caller's thread and returns its first representative
        // frame, or null if the retriever fails.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed on every path; errors from release
                // are only logged.
                retriever.release();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return bitmap;
    }

    private void getUpLoadCardZ(String path) {
        // Each getUpLoadCard* method checks the connection, then hands the path to its own task
        // type; Z, F and M are used for `type` 1, 2 and 3 respectively.
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        new UploadFileTaskZ(this).execute(path);
    }

    private void getUpLoadCardF(String path) {
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        new UploadFileTaskF(this).execute(path);
    }

    private void getUpLoadCardM(String path) {
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_five_open, "网络错误,请检查网络", "设置");
            return;
        }
        new UploadFileTaskM(this).execute(path);
    }

    private void openCompelteDialog() {
        // Not cancelable by back press or outside touch, so the user must pick one of the three
        // buttons, and each of them finishes the activity.
        final Dialog dialog = new Dialog(this, R.style.selectorDialog);  //加主题
        View view = getLayoutInflater().inflate(R.layout.compelte_dialog, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);      //对话框居中
        dialog.onWindowAttributesChanged(localLayoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Button button_qd = (Button) view.findViewById(R.id.button_qd);
        Button button_call = (Button) view.findViewById(R.id.button_call);
        Button button_save = (Button) view.findViewById(R.id.button_save);
        // This is the TextView inside the dialog layout, which hides the activity field of the
        // same name; the number is taken from the dialog's own text.
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        final String phone = tv_phone.getText().toString();
        button_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before finish() so that it does not outlive the activity
                // window.
                CommonTools.callFastPhone(OPenModifyAccountFiveActivity.this, phone);
                finish();
            }
        });
        button_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the contacts editor with the number, then finishes this activity without
                // waiting for the editor.
                saveExist(phone);
                finish();
            }
        });


    }

    public void saveExist(String s) {
        // ACTION_INSERT_OR_EDIT lets the user add the number to an existing contact or create a
        // new one.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");
        intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, s);
        // The number is saved with the work phone type.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivity(intent);
    }

    /*
* 接收回调数据的广播接收者
*
* */
    ImgResultReceiver imgResultReceiver = new ImgResultReceiver();

    /**
     * Handles "Img_Result" broadcasts that carry an int "type" and a "json" string. Types 1–3
     * rebuild an image URL from data's base_url and path exactly as at startup, and types 4–5 only
     * check success and then draw the thumbnail from the current local video path.
     */
    private class ImgResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local `type` hides the activity field; a missing extra gives 0, which matches
            // no branch and is ignored.
            int type = intent.getIntExtra("type", 0);
            String json = intent.getStringExtra("json");
            if (type == 1) {  //图片 - 身份证-a 正面
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        card_a = object.getString("card_a_base_url");
                        String card_a_path = object.getString("card_a_path");
                        card_a = card_a + "/" + card_a_path;
                        Glide.with(OPenModifyAccountFiveActivity.this).load(card_a)
                                .placeholder(R.mipmap.icon_zheng)
                                .error(R.mipmap.icon_zheng)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000)
                                .into(iv_image_zheng);
                        bt_image_zheng.setVisibility(View.GONE);
                        iv_xg_zheng.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        card_b = object.getString("card_b_base_url");
                        String card_b_path = object.getString("card_b_path");
                        card_b = card_b + "/" + card_b_path;
                        Glide.with(OPenModifyAccountFiveActivity.this).load(card_b)
                                .placeholder(R.mipmap.icon_fan)
                                .error(R.mipmap.icon_fan)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000)
                                .into(iv_image_fan);
                        bt_image_fan.setVisibility(View.GONE);
                        iv_xg_fan.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        photo = object.getString("photo_base_url");
                        String photo_path = object.getString("photo_path");
                        photo = photo + "/" + photo_path;
                        Glide.with(OPenModifyAccountFiveActivity.this).load(photo)
                                .placeholder(R.mipmap.icon_mian)
                                .error(R.mipmap.icon_mian)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000)
                                .into(iv_image_mian);
                        bt_image_mian.setVisibility(View.GONE);
                        iv_xg_mian.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 4) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {                        //视频a
                        // The thumbnail comes from file_gaozhi, so it shows whatever path that
                        // field holds when the broadcast arrives; the JSON body beyond "success"
                        // is not read.
                        Bitmap videoThumbnail = getVideoThumbnail(file_gaozhi);
                        iv_video_gaozhi.setImageBitmap(videoThumbnail);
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
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        //视频b
                        Bitmap videoThumbnail = getVideoThumbnail(file_fengxian);
                        iv_video_fengxian.setImageBitmap(videoThumbnail);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so these two calls must
        // stay matched.
        relaseRegisterImgResultReceiver();
    }

    /*
* 注册接收者
* */
    private void RegisterImgResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only the "Img_Result" action is delivered to the receiver.
        intentFilter.addAction("Img_Result");
        registerReceiver(imgResultReceiver, intentFilter);
    }

    /*
* 注销接收者
* */
    private void relaseRegisterImgResultReceiver() {
        unregisterReceiver(imgResultReceiver);
    }
}
