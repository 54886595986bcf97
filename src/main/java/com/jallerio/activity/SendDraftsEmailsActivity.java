/*
 * Edits an existing mail draft, or a reply, and either sends it or saves it back as a draft.
 * onCreate reads a DetailsBoxBean from the launching intent, and invitView fills the recipient,
 * subject, body, priority and attachment rows from it; it also queues DownloadManager downloads of
 * the draft's images into Downloads/gala. Receivers for the "attachment", "voice" and
 * "send_emalis" broadcast actions take in the JSON results of uploads and of the send, and they
 * fill datas, vList and ids. sendEmail gathers all of this into one form map and passes it to
 * UploadEmalisFileTask; the status field tells sending ("1") from saving ("0"). The receivers
 * registered in onCreate are unregistered in onDestroy, so each pair must stay matched.
 */
package com.jallerio.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jallerio.R;
import com.jallerio.bean.AttachmentBean;
import com.jallerio.bean.AttachmentResult;
import com.jallerio.bean.DetailsBoxBean;
import com.jallerio.bean.FormFile;
import com.jallerio.bean.FormVoice;
import com.jallerio.bean.UserBean;
import com.jallerio.bean.VoiceBean;
import com.jallerio.dialog.listener.OnOperItemClickL;
import com.jallerio.dialog.widget.ActionSheetDialog;
import com.jallerio.file.FileUtils;
import com.jallerio.file.OPenFileUtils;
import com.jallerio.file.UploadEmalisFileTask;
import com.jallerio.file.UploadMultipleFileTask;
import com.jallerio.file.UploadVoiceFileTask;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.AudioRecoderUtils;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.IsFileUtils;
import com.jallerio.utlis.PlayAudio;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.TimeUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.PopupWindowFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SendDraftsEmailsActivity extends SwipeBackActivity implements View.OnClickListener {

    private Intent intent;
    private LinearLayout layout_write;
    private TextView tv_Addressee;
    private String addressee;
    private String theme;
    private String send_context;
    private ImageView iv_select_Addressee;
    private ImageView iv_emails_pictrue;
    private ImageView iv_emails_voice;
    private ImageView iv_emails_attachment;
    private RecyclerView rv_attachment;
    public static final String EXTRA_FILE_CHOOSER = "file_chooser";
    private EditText tv_email_theme;
    private EditText tv_email_context;
    private LinearLayout sound_file;
    private EditText editImage;
    private ImageView iv_drafts_img;
    private MediaPlayer player;
    /**
     * When this is 1, sendEmail adds reply_id to the request; any other value leaves it out.
     */
    private int isReply;
    private AudioRecoderUtils mAudioRecoderUtils;
    private PopupWindowFactory mPop;
    private TextView mTextView;
    private ImageView mImageView;
    /**
     * Request code for the gallery pick started by startActionPickCrop and matched in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE_BY_SDCARD = 2050;
    /**
     * Set at the touch-down that starts a recording, and read in onStop to measure how long the
     * button was held.
     */
    private long mStartTime;
    /**
     * Recordings held for less than this many milliseconds are deleted and never uploaded.
     */
    private int MIN_INTERVAL_TIME = 3000;
    /**
     * Local files for uploading. An attachment pick appends to it and uploads the whole list; a
     * finished recording clears it first, so attachments picked before a recording drop out of it.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Id taken from the latest successful attachment or voice upload result, and passed to the
     * next upload task.
     */
    private String ids = "";
    DetailsBoxBean detailsBoxBean;
    /**
     * Static, so it is shared by all instances and by the static photo_imageGetter; entries are
     * only ever appended.
     */
    private static ArrayList<Uri> fileuri = new ArrayList<Uri>();
    /**
     * Set in invitView so that the static photo_imageGetter can open image streams without an
     * Activity reference.
     */
    static ContentResolver contentresolver;
    /**
     * The name the isXxxFile checks read. It is set per attachment in invitView and to the picked
     * path in onActivityResult, so the checks always describe the most recent of these.
     */
    private String attach_filePath;
    private RadioButton rb_A, rb_B, rb_C;
    private RadioGroup rg_E;
    /**
     * Files sent as the mail's images. Until the user picks an image, index i here matches index i
     * in downloadIds.
     */
    private List<File> imageList = new ArrayList<>();
    // the downloads of the draft's images, in the order of their files in imageList
    private List<Long> downloadIds = new ArrayList<>();
    /**
     * Screen size in pixels, stored statically in invitView for the static photo_getimage.
     */
    private static int screeWidth, screeHeight;
    /**
     * Intent extra; when it is 1, deleting an attachment row leaves fileList untouched.
     */
    private int drafts_send;
    private Intent fileChooserIntent;
    private String token;
    private String reply_id;
    /**
     * Attachment rows, shared with mAdapter as its backing list and sent in order as
     * attachments[i] by sendEmail.
     */
    private List<AttachmentBean> datas;
    private AttachmentItemAdapter mAdapter;
    /**
     * Holds at most one voice upload, because VoiceReceiver clears it before adding; sendEmail
     * sends only index 0.
     */
    private List<VoiceBean> vList = new ArrayList<>();
    /**
     * Request code for FileChooserActivity, matched in onActivityResult.
     */
    private static final int AttachmentCode = 501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_write_emails);
        initToolbar();
        // All three receivers are registered before any upload can start, so no result broadcast
        // arrives while its receiver is missing.
        registerBoradcastReceiver();
        registerVoiceBoradcastReceiver();
        registerEmalisBoradcastReceiver();
        TextView register = (TextView) findViewById(R.id.tv_register);
        register.setVisibility(View.VISIBLE);
        register.setText("发送");
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" marks a real send; the save-draft choice in cancelEmailsDialog uses "0".
                status = "1";
                sendEmail(status);
            }
        });
        intent = getIntent();
        isReply = intent.getIntExtra("isReply", 0);
        int r_id = intent.getIntExtra("reply_id", 0);
        detailsBoxBean = (DetailsBoxBean) intent.getSerializableExtra("detailsBoxBean");
        // An intent without the bean gets an empty DetailsBoxBean, so the later getData() chains
        // act on that object instead of on null.
        if (detailsBoxBean == null) detailsBoxBean = new DetailsBoxBean();
        // A missing extra defaults to 0, so reply_id is then the string "0".
        reply_id = String.valueOf(r_id);
        Log.e("reply_id", reply_id);
        drafts_send = intent.getIntExtra("drafts_send", 0);
        // invitView sets layout_write, token, datas and mAdapter, which the click, recording and
        // receiver handlers read later.
        invitView();
        initRadioGroup();
        initAudio();


    }

    /**
     * Builds the recorder and its popup. onUpdate drives the popup's level icon and timer while
     * recording, and onStop validates the length of the finished recording and uploads it.
     */
    private void initAudio() {
        mAudioRecoderUtils = new AudioRecoderUtils();
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, view);
        //录音显示View
        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);
        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            public void onStop(String filePath) {
                mTextView.setText(TimeUtils.long2String(0));
                // The duration comes from the touch-down time, not from the recorder, so it
                // includes any delay before recording began.
                long intervalTime = System.currentTimeMillis() - mStartTime;
                File file = new File(filePath);
                // Example: a press released after 2500 ms gives 2500 < 3000, so the file is
                // deleted, a snackbar is shown and nothing is uploaded.
                if (intervalTime < MIN_INTERVAL_TIME) {
                    Snackbar.make(layout_write, "录音时间太短", Snackbar.LENGTH_SHORT).show();
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                }
                //播放本地录音声音
                soundUse(filePath);
                //上传录音文件
                fileList.clear();
                fileList.add(file);
                List<FormVoice> formFiles = new ArrayList<>();
                for (int i = 0; i < fileList.size(); i++) {
                    formFiles.add(new FormVoice(fileList.get(i)));
                }
                // Passes the id from the last upload. The result is expected back through the
                // "voice" action that VoiceReceiver handles.
                UploadVoiceFileTask uploadVioceTask = new UploadVoiceFileTask(SendDraftsEmailsActivity.this, formFiles, "voice", ids);
                uploadVioceTask.execute("voice");
            }

            @Override
            public void onUpdate(double db, long time) {
                // Maps the volume onto drawable levels 3000..9000: db 0 gives 3000, db 50 gives
                // 6000, db 100 gives 9000.
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                mTextView.setText(TimeUtils.long2String(time));
            }

        });
    }

    /**
     * Binds the views and copies the draft into them. Each image attachment is queued for
     * download, and each file attachment becomes an AttachmentBean row with an icon and a delete
     * URL.
     */
    private void invitView() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screeWidth = dm.widthPixels;
        screeHeight = dm.heightPixels;
        contentresolver = getContentResolver();
        // The token is later appended to every attachment delete URL.
        token = PrefUtils.getString("Token", "", this);
        iv_emails_attachment = (ImageView) findViewById(R.id.iv_emails_attachment);
        iv_emails_attachment.setOnClickListener(this);
        iv_select_Addressee = (ImageView) findViewById(R.id.iv_select_Addressee);
        iv_select_Addressee.setOnClickListener(this);
        tv_Addressee = (TextView) findViewById(R.id.tv_Addressee);
        // setText runs once per recipient, so only the last recipient's nickname stays shown; for
        // recipients A then B the field shows B.
        for (int i = 0; i < detailsBoxBean.getData().getMail().getTo_uids().size(); i++) {
            tv_Addressee.setText(detailsBoxBean.getData().getMail().getTo_uids().get(i).getNickname());
        }
        tv_email_theme = (EditText) findViewById(R.id.tv_email_theme);
        tv_email_theme.setText(detailsBoxBean.getData().getMail().getSubject());
        tv_email_context = (EditText) findViewById(R.id.editContent);
        tv_email_context.setText(detailsBoxBean.getData().getMail().getMessage());
        layout_write = (LinearLayout) findViewById(R.id.layout_write);
        iv_emails_voice = (ImageView) findViewById(R.id.iv_emails_voice);
        iv_emails_voice.setOnClickListener(this);
        iv_drafts_img = (ImageView) findViewById(R.id.iv_drafts_img);
        editImage = (EditText) findViewById(R.id.editImage);
        // All images load into the one iv_drafts_img, so the last one is displayed, while every
        // image is downloaded and queued for sending.
        for (int i = 0; i < detailsBoxBean.getData().getImage_attachments().size(); i++) {
            String url_img = detailsBoxBean.getData().getImage_attachments().get(i).getBase_url() + "/" +
                    detailsBoxBean.getData().getImage_attachments().get(i).getPath();
            // Wrapping the name in File and calling getName drops any directory part, so the
            // download lands directly in Downloads/gala.
            String name = new File(detailsBoxBean.getData().getImage_attachments().get(i).getName()).getName();
            Glide.with(this).load(url_img).into(iv_drafts_img);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url_img));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "gala/" + name);
            Log.e("name==", name);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The download id is added at the same index as the file added to imageList below;
            // sendEmail relies on this pairing.
            downloadIds.add(downloadManager.enqueue(request));
            // This is only the expected location; sendEmail replaces it with the path the finished
            // download reports.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "gala/" + name);
            imageList.add(file);
        }
        iv_emails_pictrue = (ImageView) findViewById(R.id.iv_emails_pictrue);
        iv_emails_pictrue.setOnClickListener(this);
        sound_file = (LinearLayout) findViewById(R.id.sound_file);
        sound_file.setOnClickListener(this);
        // Returning true on ACTION_DOWN is what makes the view deliver the matching ACTION_UP,
        // which stops the recording.
        iv_emails_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //开始录音
                        mStartTime = System.currentTimeMillis();
                        mPop.showAtLocation(layout_write, Gravity.CENTER, 0, 0);
                        // If the recorder cannot start, the popup is closed at once and ACTION_UP
                        // later just calls stopRecord and dismisses it again.
                        if (!mAudioRecoderUtils.startRecord()) {
                            mPop.dismiss();
                            Snackbar.make(layout_write, "录音失败", Snackbar.LENGTH_SHORT).show();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //结束录音
                        mAudioRecoderUtils.stopRecord();
                        mPop.dismiss();
                        break;
                }
                return true;
            }
        });
        rv_attachment = (RecyclerView) findViewById(R.id.rv_attachment);
        datas = new ArrayList<>();
        mAdapter = new AttachmentItemAdapter(SendDraftsEmailsActivity.this, datas);
        rv_attachment.setAdapter(mAdapter);
        // The play area is shown only when the draft carries at least one audio attachment.
        if (detailsBoxBean.getData().getAudio_attachments().size() > 0) {
            sound_file.setVisibility(View.VISIBLE);
        }
        // Only the last audio attachment's URL is kept, and the sound_file click plays it.
        for (int j = 0; j < detailsBoxBean.getData().getAudio_attachments().size(); j++) {
            voice_path = detailsBoxBean.getData().getAudio_attachments().get(j).getBase_url() + "/" +
                    detailsBoxBean.getData().getAudio_attachments().get(j).getPath();
        }

        // Each server attachment becomes a row whose file_path is base_url + "/" + path.
        // attach_filePath is set to its name so that the isXxxFile checks below classify this
        // attachment.
        for (int i = 0; i < detailsBoxBean.getData().getAttachments().size(); i++) {
            AttachmentBean attachmentBean = new AttachmentBean();
            attachmentBean.setSize(String.valueOf(detailsBoxBean.getData().getAttachments().get(i).getSize()));
            attachmentBean.setName(detailsBoxBean.getData().getAttachments().get(i).getName());
            attachmentBean.setFile_path(detailsBoxBean.getData().getAttachments().get(i).getBase_url() + "/" + detailsBoxBean.getData().getAttachments().get(i).getPath());
            attachmentBean.setBase_url(detailsBoxBean.getData().getAttachments().get(i).getBase_url());
            attach_filePath = detailsBoxBean.getData().getAttachments().get(i).getName();
            String path = "";
            try {
                // Encodes the path for the query string; for example "a b/c.doc" becomes
                // "a+b%2Fc.doc". If encoding fails, path stays "" and the delete URL carries an
                // empty path.
                path = URLEncoder.encode(detailsBoxBean.getData().getAttachments().get(i).getPath(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("path==", path);
            // A relative URL; deleteAttachment adds the server base and the access token.
            attachmentBean.setDel_url("/v1/mail/attach-delete?" + "path=" + path);
            // The checks are separate ifs, not else-ifs, so when a suffix is in several lists the
            // later icon overwrites the earlier one. A name matching none of them leaves the row
            // without a bitmap.
            if (isWORDFile()) {
                Uri uri;
                try {
                    // The icon resource is opened as an android.resource URI and decoded through
                    // the content resolver like any other stream.
                    uri = getDrawableURI(R.mipmap.words);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    attachmentBean.setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (isEXCELFile()) {
                Uri uri;
                try {
                    uri = getDrawableURI(R.mipmap.excels);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    attachmentBean.setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (isPPTFile()) {
                Uri uri;
                try {
                    uri = getDrawableURI(R.mipmap.ppts);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    attachmentBean.setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (isPDFFile()) {
                Uri uri;
                try {
                    uri = getDrawableURI(R.mipmap.pdf);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    attachmentBean.setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (isRARFile()) {
                Uri uri;
                try {
                    uri = getDrawableURI(R.mipmap.rar);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    attachmentBean.setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (isTXTFile()) {
                Uri uri;
                try {
                    uri = getDrawableURI(R.mipmap.txt);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    attachmentBean.setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (isViOCEFile()) {
                Uri uri;
                try {
                    uri = getDrawableURI(R.mipmap.vioce);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    attachmentBean.setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (isIMGFile()) {
                Uri uri;
                try {
                    uri = getDrawableURI(R.mipmap.moren);
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    attachmentBean.setBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            datas.add(attachmentBean);
        }
    }

    /**
     * Selects the radio button for the draft's priority (3 → A, 2 → B, 1 → C) and keeps level in
     * step with later changes. Any other value checks nothing and leaves level as read.
     */
    private void initRadioGroup() {
        rg_E = (RadioGroup) findViewById(R.id.rg_E);
        rb_A = (RadioButton) findViewById(R.id.rb_A);
        rb_B = (RadioButton) findViewById(R.id.rb_B);
        rb_C = (RadioButton) findViewById(R.id.rb_C);
        // level is set and the button checked before the listener is attached, so the initial
        // check does not run the listener.
        level = String.valueOf(detailsBoxBean.getData().getMail().getLevel());
        if (level.equals("3")) {
            rb_A.setChecked(true);
        } else if (level.equals("2")) {
            rb_B.setChecked(true);
        } else if (level.equals("1")) {
            rb_C.setChecked(true);
        }
        rg_E.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_A.getId()) {
                    level = "3";
                } else if (checkedId == rb_B.getId()) {
                    level = "2";
                } else if (checkedId == rb_C.getId()) {
                    level = "1";
                }
            }
        });
    }

    /**
     * Sets the title and handles the navigation arrow: it asks whether to save when anything has
     * been entered or attached, and otherwise just finishes.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("写邮件");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressee = tv_Addressee.getText().toString().trim();
                theme = tv_email_theme.getText().toString().trim();
                send_context = tv_email_context.getText().toString().trim();
                // Attachments and a voice recording count as unsaved work here, in addition to the
                // three text fields.
                if (datas.size() > 0) {
                    cancelEmailsDialog();
                } else if (vList.size() > 0) {
                    cancelEmailsDialog();
                } else if (!addressee.equals("")) {
                    cancelEmailsDialog();
                } else if (!theme.equals("")) {
                    cancelEmailsDialog();
                } else if (!send_context.equals("")) {
                    cancelEmailsDialog();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_Addressee:
                // Overwrites the intent field that onCreate read the extras from; the extras have
                // already been consumed by then.
                intent = new Intent(this, AddresseeActivity.class);
                // onActivityResult accepts the recipient only for request code 1122 together with
                // result code 121212.
                intent.putExtra("requestCode", "121212");
                startActivityForResult(intent, 1122);
                break;
            case R.id.iv_emails_pictrue:
                startActionPickCrop();
                break;
            case R.id.iv_emails_voice:
                Snackbar.make(layout_write, "请触摸录音按钮", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.iv_emails_attachment:
                getSoruce();
                break;
            case R.id.sound_file:
                // Plays the draft's last audio URL, or "" when it had none. After a local
                // recording, soundUse's touch listener consumes the touches, so this branch stops
                // running.
                PlayAudio.playSounds(this, voice_path);
                break;
            default:
                break;

        }
    }

    /**
     * The file chooser opens only when external storage is mounted; otherwise a toast asks for a
     * memory card.
     */
    private void getSoruce() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            fileChooserIntent = new Intent(this, FileChooserActivity.class);
            startActivityForResult(fileChooserIntent, AttachmentCode);
        } else {
            Toast.makeText(this, "请插入内存卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system picker for images from external media; the result comes back under
     * REQUEST_IMAGE_BY_SDCARD.
     */
    private void startActionPickCrop() {
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, REQUEST_IMAGE_BY_SDCARD);

    }

    /**
     * Item 0 discards the mail and finishes. Item 1 saves it as a draft with status "0", and
     * sendEmail's empty-field checks can still stop that save after the dialog closes.
     */
    private void cancelEmailsDialog() {
        String[] stringItems = {"不保存草稿箱", "保存草稿箱",};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    finish();
                    dialog.dismiss();
                } else {
                    status = "0";
                    sendEmail(status);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Only for an existing file, replaces sound_file's touch handling with playback of that local
     * recording. Each touch-down creates a new MediaPlayer held in player, and the previous one is
     * not stopped.
     */
    private void soundUse(String filePath) {
        final String path = filePath;
        File file = new File(path);
        if (file.exists()) {
            sound_file.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {
                        player = new MediaPlayer();
                        try {
                            player.setDataSource(path);
                            player.prepare();
                            player.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (motionEvent.getAction() == motionEvent.ACTION_UP) {
                        sound_file.setBackgroundResource(R.drawable.record_microphone_bj_h);
                    }
                    // Consuming every touch means sound_file's click listener no longer fires once
                    // a local recording exists.
                    return true;
                }
            });
        }
    }

    /**
     * On Back, finishes when recipient, subject and body are all empty, releasing the player first
     * if one was created; otherwise it asks whether to save. Unlike the toolbar arrow, attachments
     * and recordings are not counted here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            addressee = tv_Addressee.getText().toString().trim();
            theme = tv_email_theme.getText().toString().trim();
            send_context = tv_email_context.getText().toString().trim();
            if (addressee.equals("") && theme.equals("") && send_context.equals("")) {
                finish();
                if (player != null) {
                    player.stop();
                    player.release();
                }
            } else {
                cancelEmailsDialog();
            }
        }

        // Returns false for every key, Back included.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Adds the contact picked in AddresseeActivity: the nickname is put in front of the shown
        // text, so "B" becomes "A;B", and a UserBean is queued for sendEmail.
        if (requestCode == 1122 && resultCode == 121212) {
            String nickname = intent.getStringExtra("nickname");
            int u_id = intent.getIntExtra("u_id", 0);
            String avatar_base_url = intent.getStringExtra("avatar_base_url");
            String avatar_path = intent.getStringExtra("avatar_path");
            String address = tv_Addressee.getText().toString().trim();
            tv_Addressee.setText(nickname + ";" + address);
            UserBean userBean = new UserBean();
            userBean.setId(u_id + "");
            Log.e("u_id", u_id + "");
            userBean.setNikename(nickname);
            Log.e("nickname", nickname + "");
            userBean.setAvatar_base_url(avatar_base_url);
            Log.e("avatar_base_url", avatar_base_url + "");
            userBean.setAvatar_path(avatar_path);
            Log.e("avatar_path", avatar_path + "");
            userBeanList.add(userBean);
        }

        // A cancelled result is ignored for both the attachment pick and the image pick.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK && requestCode == AttachmentCode) {
                attach_filePath = intent.getStringExtra(EXTRA_FILE_CHOOSER);
                File files = new File(attach_filePath);
                // The whole fileList is uploaded again on every pick, so files added earlier are
                // sent again together with the new one.
                fileList.add(files);
                if (attach_filePath != null) {
                    fileuri.add(Uri.parse(attach_filePath));
                    List<FormFile> formFiles = new ArrayList<>();
                    for (int i = 0; i < fileList.size(); i++) {
                        formFiles.add(new FormFile(fileList.get(i)));
                    }
                    UploadMultipleFileTask multipleFileTask = new UploadMultipleFileTask(SendDraftsEmailsActivity.this, formFiles, "attachment", ids);
                    multipleFileTask.execute("upMultipleFile");
                }
            }
            // Resolves the picked image's content URI to a filesystem path through the MediaStore
            // DATA column and makes that image the only one sent.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_BY_SDCARD) {
                Uri img_uri = intent.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = managedQuery(img_uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                String img_path = actualimagecursor.getString(actual_image_column_index);
                File insertimg_file = new File(img_path);
                Uri newUri = Uri.fromFile(insertimg_file);
                //替换图片
                imageList.clear();
                downloadIds.clear();
                if (img_uri != null) {
                    fileuri.add(img_uri);
                }
                imageList.add(insertimg_file);
                editImage.setVisibility(View.VISIBLE);
                Editable eb = editImage.getEditableText();
                int startPosition = editImage.getSelectionStart(); //获取光标所在位置
                // The src takes the form "1:<content uri>"; photo_imageGetter reads the "1" prefix
                // and decodes the rest into the drawable shown inside editImage.
                eb.insert(startPosition, Html.fromHtml("<br/><igame><img width='200' height='200' src='1:" + img_uri.toString() + "'/><igame><br/>", photo_imageGetter, new MTagHandler(this)));
                iv_drafts_img.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels at
     * half size in each direction, so a 4000x3000 image becomes 2000x1500. Any failure prints a
     * message and returns null.
     */
    private static Bitmap photo_getimage(ContentResolver cr, Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(cr.openInputStream(uri), null, newOpts);
            newOpts.inJustDecodeBounds = false;
            int imgWidth = newOpts.outWidth;
            int imgHeight = newOpts.outHeight;
            int ratioWidth = 0;
            if (imgWidth > imgHeight && imgWidth > screeWidth)
                ratioWidth = imgWidth / screeWidth;
            else if (imgHeight > imgWidth && imgHeight > screeHeight)
                ratioWidth = imgHeight / screeHeight;
            newOpts.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, newOpts);
        } catch (Exception e) {
            System.out.println("文件不存在");
        }
        return bitmap;
    }

    private static Drawable getMyDrawable(Bitmap bitmap) {
        // Bounds equal to the intrinsic size are required for Html to lay the image out at that
        // size.
        Drawable drawable = new BitmapDrawable(bitmap);
        int imgHeight = drawable.getIntrinsicHeight();
        int imgWidth = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, imgWidth, imgHeight);
        return drawable;
    }

    public static Html.ImageGetter photo_imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            String type = source.substring(0, 1);
            String url = source.substring(2);
            if (type.equals("1")) {
                try {
                    Uri uri;
                    uri = Uri.parse(url);
                    // Every rendered image URI is also appended to the shared static fileuri list.
                    fileuri.add(uri);
                    Bitmap bitmap = photo_getimage(contentresolver, uri);
                    drawable = getMyDrawable(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return drawable;
        }

    };
    /**
     * Priority sent with the mail as "3", "2" or "1". initRadioGroup replaces the "0" default with
     * the draft's value.
     */
    String level = "0";
    /**
     * Set by the caller just before sendEmail: "1" to send, "0" to save as a draft.
     */
    String status = "";

    /**
     * Checks recipient, subject and body in that order and stops at the first empty one with a
     * toast. Otherwise it builds the form map and starts UploadEmalisFileTask with the image
     * files; the reply comes through the "send_emalis" action.
     */
    private void sendEmail(String status) {
        addressee = tv_Addressee.getText().toString().trim();
        theme = tv_email_theme.getText().toString().trim();
        send_context = tv_email_context.getText().toString().trim();
        // Only the displayed text is checked here; the recipients sent come from the draft bean
        // and userBeanList.
        if (addressee.equals("")) {
            Toast.makeText(this, "收件人不能为空", Toast.LENGTH_SHORT).show();
        } else if (theme.equals("")) {
            Toast.makeText(this, "主题不能为空", Toast.LENGTH_SHORT).show();
        } else if (send_context.equals("")) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // A draft's image goes out from the file its finished download reports, which may have
            // been renamed; until every download has finished nothing is sent.
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            for (int i = 0; i < downloadIds.size(); i++) {
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadIds.get(i)));
                // A missing row or any status other than successful (pending, running, paused or
                // failed) aborts the whole send.
                if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                    cursor.close();
                    Toast.makeText(this, "图片正在下载，请稍后再发送", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local URI is a file: URI, so getPath gives the filesystem path that FormFile
                // uploads.
                imageList.set(i, new File(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()));
                cursor.close();
            }
            Map<String, String> map = new HashMap<>();
            // Keys use bracket notation per recipient, for example to_uids[0][id] and
            // to_uids[0][nickname].
            for (int i = 0; i < detailsBoxBean.getData().getMail().getTo_uids().size(); i++) {
                map.put("to_uids" + "[" + i + "]" + "[avatar_path]", detailsBoxBean.getData().getMail().getTo_uids().get(i).getAvatar_path());
                map.put("to_uids" + "[" + i + "]" + "[id]", detailsBoxBean.getData().getMail().getTo_uids().get(i).getId());
                map.put("to_uids" + "[" + i + "]" + "[avatar_base_url]", detailsBoxBean.getData().getMail().getTo_uids().get(i).getAvatar_base_url());
                map.put("to_uids" + "[" + i + "]" + "[nickname]", detailsBoxBean.getData().getMail().getTo_uids().get(i).getNickname());
            }
            // Added recipients are numbered after the draft's own: with two draft recipients, the
            // first added one becomes to_uids[2][...].
            for (int i = 0, n = detailsBoxBean.getData().getMail().getTo_uids().size(); i < userBeanList.size(); i++) {
                map.put("to_uids[" + (n + i) + "][id]", userBeanList.get(i).getId());
                map.put("to_uids[" + (n + i) + "][nickname]", userBeanList.get(i).getNikename());
                map.put("to_uids[" + (n + i) + "][avatar_base_url]", userBeanList.get(i).getAvatar_base_url());
                map.put("to_uids[" + (n + i) + "][avatar_path]", userBeanList.get(i).getAvatar_path());
            }
            if (isReply == 1) {
                map.put("reply_id", reply_id);
            }
            map.put("subject", theme);
            map.put("message", send_context);
            map.put("status", status);
            Log.e("status", status);
            // Carries the draft's own id, so the server can match this request to the existing
            // draft.
            map.put("id", detailsBoxBean.getData().getMail().getId() + "");
            Log.e("id", detailsBoxBean.getData().getMail().getId() + "");
            map.put("level", level);
            // Attachment indices follow the order of datas, so rows deleted in the list are not
            // sent.
            if (datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    map.put("attachments" + "[" + i + "][name]", datas.get(i).getName());
                    map.put("attachments" + "[" + i + "][path]", datas.get(i).getFile_path());
                    map.put("attachments" + "[" + i + "][type]", datas.get(i).getType());
                    map.put("attachments" + "[" + i + "][base_url]", datas.get(i).getBase_url());
                    Toast.makeText(this, datas.get(i).getFile_path(), Toast.LENGTH_SHORT).show();
                    map.put("attachments" + "[" + i + "][size]", datas.get(i).getSize());
                    Toast.makeText(this, datas.get(i).getBase_url(), Toast.LENGTH_SHORT).show();
                }
            }
            // Only the first voice entry is sent, matching vList's at most one element.
            if (vList.size() > 0) {
                map.put("audio_attachments" + "[" + 0 + "][path]", vList.get(0).getPath());
                map.put("audio_attachments" + "[" + 0 + "][type]", vList.get(0).getType());
                map.put("audio_attachments" + "[" + 0 + "][base_url]", vList.get(0).getBase_url());
                map.put("audio_attachments" + "[" + 0 + "][size]", vList.get(0).getSize());
                map.put("audio_attachments" + "[" + 0 + "][name]", vList.get(0).getName());
                Toast.makeText(this, vList.get(0).getName(), Toast.LENGTH_SHORT).show();
            }
            List<FormFile> formFiles = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                formFiles.add(new FormFile(imageList.get(i)));
                Toast.makeText(this, formFiles.get(i).getUploadFile().getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
            // Receives both the image files and the form map; success or failure is reported by
            // EmalisReceiver.
            UploadEmalisFileTask uploadEmalisFileTask = new UploadEmalisFileTask(SendDraftsEmailsActivity.this, formFiles, map);
            uploadEmalisFileTask.execute("upload_emalis");
        }

    }

    /**
     * Recipients added through AddresseeActivity, in pick order, appended after the draft's
     * recipients by sendEmail.
     */
    List<UserBean> userBeanList = new ArrayList<>();

    /**
     * Takes the suffix from the last dot of attach_filePath, including the dot, so "report.docx"
     * gives ".docx", and checks it against WORD_SUFFIX. A name without a dot is never a match.
     */
    public boolean isWORDFile() {
        boolean isWORDFile = false;
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.WORD_SUFFIX.contains(fileSuffix)) {
                isWORDFile = true;
            }
        }
        return isWORDFile;
    }

    /**
     * Same suffix test as isWORDFile, against EXCEL_SUFFIX.
     */
    public boolean isEXCELFile() {
        boolean isEXCELFile = false;
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.EXCEL_SUFFIX.contains(fileSuffix)) {
                isEXCELFile = true;
            }
        }
        return isEXCELFile;
    }

    /**
     * Same suffix test as isWORDFile, against PPT_SUFFIX.
     */
    public boolean isPPTFile() {
        boolean isPPTFile = false;
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.PPT_SUFFIX.contains(fileSuffix)) {
                isPPTFile = true;
            }
        }
        return isPPTFile;
    }

    /**
     * Same suffix test as isWORDFile, against PDF_SUFFIX.
     */
    public boolean isPDFFile() {
        boolean isPDFFile = false;
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.PDF_SUFFIX.contains(fileSuffix)) {
                isPDFFile = true;
            }
        }
        return isPDFFile;
    }

    /**
     * Same suffix test as isWORDFile, against RAR_SUFFIX.
     */
    public boolean isRARFile() {
        boolean isRARFile = false;
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.RAR_SUFFIX.contains(fileSuffix)) {
                isRARFile = true;
            }
        }
        return isRARFile;
    }

    /**
     * Same suffix test as isWORDFile, against TXT_SUFFIX.
     */
    public boolean isTXTFile() {
        boolean isTXTFile = false;
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.TXT_SUFFIX.contains(fileSuffix)) {
                isTXTFile = true;
            }
        }
        return isTXTFile;

    }

    /**
     * Same suffix test as isWORDFile, against VOICE_SUFFIX.
     */
    public boolean isViOCEFile() {
        boolean isViOCEFile = false;
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.VOICE_SUFFIX.contains(fileSuffix)) {
                isViOCEFile = true;
            }
        }
        return isViOCEFile;

    }

    /**
     * Same suffix test as isWORDFile, against IMG_SUFFIX.
     */
    public boolean isIMGFile() {
        boolean isIMGFile = false;
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.IMG_SUFFIX.contains(fileSuffix)) {
                isIMGFile = true;
            }
        }
        return isIMGFile;
    }

    /**
     * Html tag handler that records the output length at the opening and the closing of a tag
     * named "game", case-insensitively; all other tags are ignored.
     */
    public class MTagHandler implements Html.TagHandler {
        private Context mContext;
        private int sIndex = 0;
        private int eIndex = 0;

        public MTagHandler(Context context) {
            mContext = context;
        }

        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.toLowerCase().equals("game")) {
                if (opening) {
                    sIndex = output.length();
                } else {
                    eIndex = output.length();
                }
            }
        }
    }

    /**
     * URL of the draft's last audio attachment, played by the sound_file click; it stays "" when
     * the draft has none.
     */
    private String voice_path = "";

    private Uri getDrawableURI(int resourcesid) {
        Resources r = getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(resourcesid) + "/"
                + r.getResourceTypeName(resourcesid) + "/"
                + r.getResourceEntryName(resourcesid));
        return uri;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three receivers are unregistered here, matching the three registrations in onCreate;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        relaseRegisterActivityReceiver();
        relaseRegisterVoiceReceiver();
        relaseRegisterEmalisReceiver();
    }

    /**
     * Handles the "attachment" action carrying the JSON result of an attachment upload.
     */
    ActivityReceiver activityReceiver = new ActivityReceiver();

    //注册广播接收器
    private void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("attachment");
        registerReceiver(activityReceiver, intentFilter);
    }

    //解绑广播
    private void relaseRegisterActivityReceiver() {
        unregisterReceiver(activityReceiver);
    }


    /**
     * Handles the "voice" action carrying the JSON result of a voice upload.
     */
    VoiceReceiver voiceReceiver = new VoiceReceiver();

    //注册广播接收器
    private void registerVoiceBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voice");
        registerReceiver(voiceReceiver, intentFilter);
    }

    //解绑广播
    private void relaseRegisterVoiceReceiver() {
        unregisterReceiver(voiceReceiver);
    }

    /**
     * Handles the "send_emalis" action carrying the JSON result of sending or saving the mail.
     */
    EmalisReceiver emalisReceiver = new EmalisReceiver();

    //注册广播接收器
    private void registerEmalisBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("send_emalis");
        registerReceiver(emalisReceiver, intentFilter);
    }

    //解绑广播
    private void relaseRegisterEmalisReceiver() {
        unregisterReceiver(emalisReceiver);
    }

    /**
     * Parses the upload result, stores its id in ids for the next upload, and appends one row per
     * returned file to datas before refreshing the list. An unsuccessful result only shows a
     * snackbar.
     */
    private class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String mDatas = intent.getStringExtra("attachment");
            Log.e("mDatas=====", mDatas);
            // The JSON string is handed to GsonUtil together with the target class
            // AttachmentResult.
            AttachmentResult attachmentResult = (AttachmentResult) GsonUtil.convertJson2Object(mDatas, AttachmentResult.class, 65537);
            AttachmentBean ab = null;
            if (attachmentResult.isSuccess()) {
                ids = String.valueOf(attachmentResult.getData().getId());
                for (int i = 0; i < attachmentResult.getData().getFiles().size(); i++) {
                    String del_url = attachmentResult.getData().getFiles().get(i).getDelete_url();
                    int size = attachmentResult.getData().getFiles().get(i).getSize();
                    String name = attachmentResult.getData().getFiles().get(i).getName();
                    String type = attachmentResult.getData().getFiles().get(i).getType();
                    Log.e("name", name);
                    String path = attachmentResult.getData().getFiles().get(i).getPath();
                    Log.e("path", path);
                    String base_url = attachmentResult.getData().getFiles().get(i).getBase_url();
                    Log.e("base_url", base_url);
                    String sizes = String.valueOf(size);
                    Log.e("sizes", sizes);
                    ab = new AttachmentBean();
                    ab.setDel_url(del_url);
                    ab.setSize(sizes);
                    ab.setName(name);
                    ab.setType(type);
                    // Here file_path is the server's path alone, not base_url + "/" + path as for
                    // the draft's own attachments.
                    ab.setFile_path(path);
                    ab.setBase_url(base_url);
                    // The icon checks read attach_filePath, which holds the last picked file, so
                    // every file in one result gets the icon matching that latest pick.
                    if (isWORDFile()) {
                        Uri uri;
                        try {
                            uri = getDrawableURI(R.mipmap.words);
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isEXCELFile()) {
                        Uri uri;
                        try {
                            uri = getDrawableURI(R.mipmap.excels);
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isPPTFile()) {
                        Uri uri;
                        try {
                            uri = getDrawableURI(R.mipmap.ppts);
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isPDFFile()) {
                        Uri uri;
                        try {
                            uri = getDrawableURI(R.mipmap.pdf);
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isRARFile()) {
                        Uri uri;
                        try {
                            uri = getDrawableURI(R.mipmap.rar);
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isTXTFile()) {
                        Uri uri;
                        try {
                            uri = getDrawableURI(R.mipmap.txt);
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    if (isViOCEFile()) {
                        Uri uri;
                        try {
                            uri = getDrawableURI(R.mipmap.vioce);
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isIMGFile()) {
                        Uri uri;
                        try {
                            uri = getDrawableURI(R.mipmap.moren);
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                    datas.add(ab);
                }
                // A single refresh after all rows are added redraws the whole list.
                mAdapter.notifyDataSetChanged();
            } else {
                Snackbar.make(layout_write, "无法连接服务器", Snackbar.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Shows the rows of datas, which it shares as attachmentBeen, and handles opening a row's
     * local file and deleting a row both locally and on the server.
     */
    public class AttachmentItemAdapter extends RecyclerView.Adapter<AttachmentItemAdapter.ProductViewHolder> {

        private Context context;
        private List<AttachmentBean> attachmentBeen;

        public AttachmentItemAdapter(Context context, List<AttachmentBean> attachmentBeen) {
            this.context = context;
            this.attachmentBeen = attachmentBeen;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(context).inflate(R.layout.attachment_item_layout, parent, false);

            ProductViewHolder viewHolder = new ProductViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {

            final AttachmentBean attachmentBean = attachmentBeen.get(position);
            holder.name.setText(attachmentBean.getName());
            // The size is stored as a string, so a non-numeric value throws NumberFormatException
            // here.
            int sizes = Integer.parseInt(attachmentBean.getSize());
            String size = FileUtils.FormetFileSize(sizes);
            holder.size.setText(size);
            // The branches depend on attach_filePath, not on this row's name. When one matches,
            // the row's own bitmap is shown; when none matches, the holder keeps whatever image it
            // showed before.
            if (isWORDFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            } else if (isEXCELFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            } else if (isPDFFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            } else if (isPPTFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            } else if (isTXTFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            } else if (isViOCEFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            } else if (isRARFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            } else if (isIMGFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            }

            // Opens the row only when fileList holds a file of the same name; rows without such a
            // local file do nothing on click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = localFile(attachmentBean);
                    if (file != null) {
                        OPenFileUtils.openFile(SendDraftsEmailsActivity.this, file);
                    }
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time, because earlier removals shift the rows
                    // after the listener was bound.
                    int pos = holder.getLayoutPosition();
                    attachmentBeen.remove(pos);
                    // With drafts_send equal to 1, fileList is left as it is, so the local file
                    // still goes along with the next attachment upload.
                    if (drafts_send != 1) {
                        fileList.remove(localFile(attachmentBean));
                    }
                    // The row leaves the list before the server replies, and it stays removed even
                    // if the delete fails.
                    deleteAttachment(attachmentBean.getDel_url());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {

            return attachmentBeen.size();
        }

        // 行的本地文件: fileList 中与附件同名的那个(服务器以文件自己的名字回复上传), 没有则为 null
        private File localFile(AttachmentBean attachmentBean) {
            for (File file : fileList) {
                if (file.getName().equals(attachmentBean.getName())) {
                    return file;
                }
            }
            return null;
        }

        // 创建ViewHolder
        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_pictures;
            TextView name;
            TextView size;
            ImageView iv_delete;

            public ProductViewHolder(View itemView) {
                super(itemView);
                iv_pictures = (ImageView) itemView.findViewById(R.id.iv_pictures);
                name = (TextView) itemView.findViewById(R.id.name);
                size = (TextView) itemView.findViewById(R.id.size);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);

            }
        }
    }

    /**
     * On success shows the play area, stores the result id in ids and builds one VoiceBean per
     * returned file. Only the last bean is kept, replacing any earlier recording in vList; a
     * result with no files leaves vList as it was.
     */
    private class VoiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String mDatas = intent.getStringExtra("voice");
            Log.e("mDatas=====", mDatas);
            AttachmentResult attachmentResult = (AttachmentResult) GsonUtil.convertJson2Object(mDatas, AttachmentResult.class, 65537);
            VoiceBean voiceBean = null;
            if (attachmentResult.isSuccess()) {
                sound_file.setVisibility(View.VISIBLE);
                ids = String.valueOf(attachmentResult.getData().getId());
                for (int i = 0; i < attachmentResult.getData().getFiles().size(); i++) {
                    voiceBean = new VoiceBean();
                    String del_url = attachmentResult.getData().getFiles().get(i).getDelete_url();
                    voiceBean.setDel_url(del_url);
                    int size = attachmentResult.getData().getFiles().get(i).getSize();
                    String sizes = String.valueOf(size);
                    Log.e("ddd==", sizes);
                    voiceBean.setSize(sizes);
                    String name = attachmentResult.getData().getFiles().get(i).getName();
                    Log.e("ddd==", name);
                    voiceBean.setName(name);
                    String path = attachmentResult.getData().getFiles().get(i).getPath();
                    voiceBean.setPath(path);
                    Log.e("ddd==", path);
                    String base_url = attachmentResult.getData().getFiles().get(i).getBase_url();
                    voiceBean.setBase_url(base_url);
                    Log.e("ddd==", base_url);
                    String type = attachmentResult.getData().getFiles().get(i).getType();
                    voiceBean.setType(type);
                    Log.e("ddd==", type);
                }
                if (voiceBean != null) {
                    vList.clear();
                    vList.add(voiceBean);
                }
            }
        }
    }

    /**
     * On success opens EmalisManagementActivity, finishes this screen and shows a success toast;
     * otherwise shows a failure toast. A missing "success" key or malformed JSON throws
     * JSONException, which is only printed.
     */
    private class EmalisReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String mDatas = intent.getStringExtra("send_emalis");
            Log.e("mDatas=====", mDatas);
            try {
                JSONObject object = new JSONObject(mDatas);
                if (object.getBoolean("success")) {
                    Intent intent1 = new Intent(SendDraftsEmailsActivity.this, EmalisManagementActivity.class);
                    startActivity(intent1);
                    finish();
                    Toasty.success(SendDraftsEmailsActivity.this, "邮件发送成功!", Toast.LENGTH_SHORT, true).show();
                } else {
                    Toasty.error(SendDraftsEmailsActivity.this, "邮件发送失败!", Toast.LENGTH_SHORT, true).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 删除附件
    private void deleteAttachment(String del_url) {
        // del_url must already contain "?" because the token is appended with "&". For a draft row
        // this gives SERVER_URL + "/v1/mail/attach-delete?path=..." + "&access-token=" + token.
        String url = Constant.SERVER_URL + del_url + "&access-token=" + token;
        RequestParams params = new RequestParams(url);
        Log.e("url", Constant.SERVER_URL + del_url);
        // Sent as an HTTP DELETE through xUtils; the callbacks run after the request finishes,
        // never before it.
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Closes a progress dialog if one is showing, before the JSON result is read.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Log.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        Toasty.success(SendDraftsEmailsActivity.this, "附件删除成功!", Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.error(SendDraftsEmailsActivity.this, "附件删除失败!", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
