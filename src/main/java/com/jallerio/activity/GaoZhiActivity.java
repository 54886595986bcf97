/*
 * Records a front-camera video in which the user reads a confirmation statement aloud, then
 * returns the recorded file path to the caller. The "requestCode" extra picks which statement and
 * title are shown, and the same code is later sent back as the result code. The surface callbacks
 * own the camera: surfaceCreated opens it and starts the preview, and surfaceDestroyed releases
 * both the camera and the recorder. One button toggles recording through recordPreview. Each start
 * picks a new file through getRecorderPath, which stores it in sdPathName for the completion and
 * play buttons to read.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.io.File;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gaozhi)
public class GaoZhiActivity extends BaseActivity implements SurfaceHolder.Callback{

    @ViewInject(R.id.record_button)
    Button bt_surfaceView;
    @ViewInject(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @ViewInject(R.id.bt_complete)
    Button bt_complete;
    @ViewInject(R.id.et_name)
    TextView et_name;
    @ViewInject(R.id.iv_play)
    ImageView iv_play;
    @ViewInject(R.id.tv_video)
    TextView tv_video;

    private SurfaceHolder mSurfaceHolder;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    /**
     * True while idle, so the next tap starts recording; false while recording, so the next tap
     * stops it. The record handler sets it to false only after start and back to true after stop.
     */
    private boolean recordPreview=true;
    /**
     * Value of the "requestCode" extra. It is compared against "121212" and "131313" to pick the
     * statement text, and it decides the result code passed to setResult.
     */
    private String resultCode;
    /**
     * Path of the most recent output file. getRecorderPath sets it on every start, and the
     * completion and play buttons read it.
     */
    String sdPathName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        resultCode = getIntent().getStringExtra("requestCode");
        //适当性告知书
        String name = PrefUtils.getString("names", "", GaoZhiActivity.this);
        String document_numbers = PrefUtils.getString("card_Id", "", GaoZhiActivity.this);
        String aptness = PrefUtils.getString("aptness", "", GaoZhiActivity.this);
        // Name, ID number and suitability label come from saved preferences and are spliced into
        // the statement. Any other request code leaves the layout's own text and title.
        if (resultCode.equals("121212")){
            tv_video.setText("本人"+name+",身份证"+document_numbers
                    +"，已经认真阅读投资者适当性匹配意见告知书√我是"+aptness
                    +"本人确认已知晓贵公司对本人的风险承受能力及适当性匹配意见的评估结果。"
            +"本人已审慎考察金融产品或服务的特征及风险，进行充分风险评估，自行做出投资决定并自主承担投资风险。"
            +"若本人提供的信息发生任何重大变化，本人都会及时书面通知贵公司。"
            +"以上内容系本人独立、自主、真实的意思表示，特此确认。");
            et_name.setText("投资告知书");


        }else if (resultCode.equals("131313")){
            //期货风险交易说明书
            tv_video.setText("本人"+name+",身份证"+document_numbers
                    +"，已经认真阅读《期货风险交易说明书》和《客户须知》的各项内容，"
                    +"本人已阅读并完全理解，愿意承担一切交易风险。");
            et_name.setText("期货风险说明");

        }
        // The camera is opened only once surfaceCreated fires, so mCamera stays null until the
        // surface exists.
        mSurfaceHolder=mSurfaceView.getHolder();// 取得holder
        mSurfaceHolder.addCallback(this); // holder加入回调接口
        // Push-buffer type is the setting camera preview needed on older Android releases; later
        // releases ignore it.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        bt_surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start branch: it refuses when no camera is open, then configures the recorder
                // fully each time. After stop a MediaRecorder returns to its initial state and
                // needs its sources, profile and output set again.
                if (recordPreview ) {
                    if (mCamera == null) {
                        Toast.makeText(GaoZhiActivity.this,"无前置摄像头",Toast.LENGTH_LONG).show();
                        return;
                    }
                    bt_surfaceView.setText("点击结束");
                    iv_play.setVisibility(View.GONE);
                    //初始化录制
                    if (mMediaRecorder == null) {
                        // One recorder is created and reused across takes; only surfaceDestroyed
                        // releases it.
                        mMediaRecorder = new MediaRecorder();// 创建mediarecorder对象
                    }
                    // The camera must be unlocked before setCamera, so that MediaRecorder can use
                    // it. mCamera is null if there is no front camera or the surface has not been
                    // created yet, which is checked above.
                    mCamera.unlock();
                    // 设置录制视频源为Camera(相机)
                    mMediaRecorder.setCamera(mCamera);
                    // Sources must be set before setProfile, which sets the output format and
                    // encoders and fails if called before them.
                    mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    // Tags the file so players rotate it 270 degrees; the live preview is rotated
                    // separately by setDisplayOrientation(90) in initCamera.
                    mMediaRecorder.setOrientationHint(270);

                    // Starts from the CIF quality profile for size, frame rate and bit rates, then
                    // overrides codecs and container, so the file is AAC audio with H.264 video in
                    // MP4.
                    CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
                    //设置录制时的音视频编码
                    camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
                    camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;

                    camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                    // setProfile must come before setOutputFile, which needs the output format
                    // already chosen.
                    mMediaRecorder.setProfile(camcorderProfile);

                    // 设置录制完成后视频的存放地址
                    mMediaRecorder.setOutputFile(getRecorderPath());
                    //获取预览视图
                    mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

                    try {
                        // 准备、开始
                        mMediaRecorder.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On prepare failure the recorder is reset for reuse and the camera is
                        // locked back to this activity. recordPreview stays true so the next tap
                        // retries, and the "点击录制" label keeps the completion button from returning
                        // a result.
                        mMediaRecorder.reset();
                        mCamera.lock();
                        bt_surfaceView.setText("点击录制");
                        return;
                    }

                    // prepare succeeded above, so start can be called.
                    mMediaRecorder.start();

                    recordPreview = false;


                } else {

                    // Stop branch: the camera is relocked and recording stopped. The next tap
                    // starts a new take into a new file, while sdPathName still points at the take
                    // just finished.
                    if (mCamera != null) {
                        // 锁住相机
                        mCamera.lock();
                    }
                    if (mMediaRecorder != null) {
                        // 停止录制
                        mMediaRecorder.stop();
                    }
                    // The play icon reappears only after a stop, so playback always targets a
                    // finished take.
                    iv_play.setVisibility(View.VISIBLE);
                    bt_surfaceView.setText("重新录制");
                    recordPreview = true;
                }
            }
        });

        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = et_name.getText().toString().trim();
                // The button label serves as the state check here. "点击结束" means a take is in
                // progress, and "点击录制" follows a failed prepare; a result is returned only for
                // other labels, such as "重新录制" after a stop.
                if (bt_surfaceView.getText().toString().equals("点击结束")){
                    Toasty.info(GaoZhiActivity.this,  "视频正在录制中，请结束后再返回", Toast.LENGTH_SHORT).show();
                }else if (!bt_surfaceView.getText().toString().equals("点击录制")){
                    // The code the caller passed comes back as the result code, with the file path
                    // and the shown title as extras. An unknown code finishes without setting a
                    // result.
                    if (resultCode.equals("121212")){
                        Intent intent = new Intent();
                        intent.putExtra("file", sdPathName);
                        intent.putExtra("name", s);
                        setResult(121212,intent);
                    }else if (resultCode.equals("131313")){
                        Intent intent = new Intent();
                        intent.putExtra("file",sdPathName);
                        intent.putExtra("name",s);
                        setResult(131313,intent);
                    }
                    finish();
                }

            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This is a plain file path, turned into a content Uri (a file Uri before 7.0)
                // here. It is null until a recording has been started.
                Uri uri;
                // From API 24 a FileProvider content Uri is built under the authority
                // "<package>.fileProvider", which must match the declared provider, and read
                // permission is granted to the player. Earlier versions pass the file Uri
                // directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(GaoZhiActivity.this, getPackageName() + ".fileProvider", new File(sdPathName));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(sdPathName));
                }
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            }
        });

    }
    /**
     * The navigation icon closes the screen without setting a result.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("录制视频");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens the front camera only if mCamera is still null, rotates its preview 90 degrees, binds
     * it to the current holder and starts the preview. It runs from surfaceCreated, so the surface
     * exists.
     */
    private void initCamera(){
        if (!checkFrontCamera()){
            Toast.makeText(this,"无前置摄像头",Toast.LENGTH_LONG).show();
            return;
        }
        if (mCamera==null){
            mCamera=Camera.open(Camera.CameraInfo. CAMERA_FACING_FRONT);
            mCamera.setDisplayOrientation(90);
        }
        if (mCamera!=null)
        {try {
            // If binding the preview surface fails, the error is only printed and startPreview
            // still runs.
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
            mCamera.startPreview();}
    }
    /**
     * 生成文件路径
     * @return
     */
    private String getRecorderPath(){
        // Files go under <external storage>/zhongcai/video; mkdirs also creates any missing parent
        // folders.
        File sdDir = Environment.getExternalStorageDirectory();// 获取根目录

        // 建立一个新的文件夹用于存放多媒体文件
        File fileall = new File(sdDir.getPath() + "/zhongcai/video");
        if (!fileall.exists()) { // 如果文件夹不存在
            fileall.mkdirs(); // 创建文件夹
        }
        // The millisecond clock makes each take a new file; a clock of 123456 gives
        // .../zhongcai/video/open_123456.mp4.
        sdPathName = fileall.getPath() + "/open_" + System.currentTimeMillis() + ".mp4";
        Log.e("test", "path=" + sdPathName);
        return  sdPathName;

    }

    /**
     * 检查是否有前置摄像机
     * @return
     */
    private boolean checkFrontCamera(){
        // Returns true at the first front-facing camera. With zero cameras the loop never runs and
        // false is returned.
        boolean support=false;
        int Camera_num=Camera.getNumberOfCameras();
        Camera.CameraInfo info=new Camera.CameraInfo();
        for (int i=0;i<Camera_num;i++){
            Camera.getCameraInfo(i,info);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT==info.facing){
                support= true;
                break;
            }
            support= false;
        }
        return support;
    }


    /**
     * Keeps the ready holder and opens the camera, which is what lets the record button proceed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder=holder;
        initCamera();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Only the holder is refreshed; preview size and orientation stay as initCamera set them.
        mSurfaceHolder = holder;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Both objects are nulled after release, so a later surfaceCreated reopens the camera and
        // the next start builds a new recorder.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder=null;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

    }

}
