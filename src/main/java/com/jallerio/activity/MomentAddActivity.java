/*
 * Builds and publishes a post made of text, optional paid settings, picked images and uploaded
 * document attachments. Choosing an attachment opens FileChooserActivity; onActivityResult wraps
 * every file picked so far and starts UploadMultipleAttachTask. Three receivers, registered in
 * onCreate and unregistered in onDestroy, take the JSON carried by the "attachment", "files" and
 * "send_moment" broadcasts. The "attachment" reply fills datas, which the adapter shows, while
 * "files" refills imageList. sendIdea turns the text, pay fields, datas and imageList into a form
 * map plus files for UploadMomentFileTask. The suffix checks all read the shared attach_filePath,
 * so it must be set by a file pick before they run.
 */
package com.jallerio.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.bean.AttachmentBean;
import com.jallerio.bean.AttachmentResult;
import com.jallerio.bean.FormFile;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.MaterialDialog;
import com.jallerio.file.FileUtils;
import com.jallerio.file.OPenFileUtils;
import com.jallerio.file.UploadMomentFileTask;
import com.jallerio.file.UploadMultipleAttachTask;
import com.jallerio.photopicker.widget.MultiPickResultView;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.IsFileUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.ContainsEmojiEditText;
import com.jallerio.wight.SwitchView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布动态activity
 */
public class MomentAddActivity extends BaseActivity {
    /**
     * Request code for FileChooserActivity; onActivityResult matches it to know the result carries
     * a chosen attachment path.
     */
    private final static int AttachmentCode = 0X1f5;
    // Context.RECEIVER_NOT_EXPORTED
    private static final int FILES_RECEIVER_FLAGS = 0x4;

    /**
     * Image picker view; it is hidden when the launching intent has types == 1, and it also gets
     * every non-cancelled activity result.
     */
    private MultiPickResultView recyclerView;
    private SwitchView funSwitch;
    private LinearLayout lin_add_enclosure, lin_enclosure;
    private EditText et_enclosure_content;
    private RadioButton rb_annex_charges, rb_full_charges;
    private EditText ed_annex_charges, ed_full_charges;
    public static final String EXTRA_FILE_CHOOSER = "file_chooser";
    private Intent fileChooserIntent;
    private ContainsEmojiEditText et_moment_add_content;
    private RecyclerView rv_attachment;
    private AttachmentAdapter mAdapter;
    /**
     * Beans for uploaded attachments, shared with mAdapter by reference. An entry's position is
     * expected to match the entry at the same index in fileList, because item clicks and deletes
     * index both lists with the same position.
     */
    private List<AttachmentBean> datas;
    /**
     * Path of the most recently chosen attachment; every is*File suffix check reads it, including
     * those run while binding rows and while handling upload replies.
     */
    private String token, attach_filePath;
    private RadioGroup rg_charges;
    private static ArrayList<Uri> fileuri = new ArrayList<>();
    /**
     * isPay is 1 when the pay switch is on and 2 when off; pay_type is 1 for full-text charging, 2
     * for per-attachment charging, and stays 0 until a radio choice is made; types comes from the
     * "types" intent extra.
     */
    private int isPay = 2, pay_type = 0, types;

    /**
     * Local files chosen as attachments, in pick order; each new pick sends the whole list to the
     * upload task again.
     */
    private List<File> fileList = new ArrayList<>();
    private List<File> imageList = new ArrayList<>();// 图片集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView but used only after initView, where the image picker it hides
        // has been found.
        types = getIntent().getIntExtra("types", 0);

        setContentView(R.layout.activity_moment_add);

        initView();// 初始化控件
        initToolbar();// 初始化toolbar
        // The three receivers are registered here and released in onDestroy; they must be
        // registered before any upload is started, or their replies are missed.
        registerBoradcastReceiver();
        registerBoradcastFilesReceiver();
        registerEmalisBoradcastReceiver();

        TextView tv_send = (TextView) findViewById(R.id.tv_register);
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText("发送");
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendIdea();// 发送

            }
        });

        // Saved login token, appended to the attachment delete request as access-token; an empty
        // string if none was stored.
        token = PrefUtils.getString("Token", "", this);

        rv_attachment = (RecyclerView) findViewById(R.id.rv_attachment);
        datas = new ArrayList<AttachmentBean>();
        mAdapter = new AttachmentAdapter(MomentAddActivity.this, datas);
        rv_attachment.setAdapter(mAdapter);
        Log.e("type", types + "");
        // With types == 1 the image picker is hidden, so the post can only carry text and
        // attachments.
        if (types == 1) {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Validates the form and starts the upload. Empty text only shows a toast. When isPay is 1,
     * pay_type 1 needs both an introduction and a full-text price, while any other pay_type needs
     * the attachment price. A missing value shows a toast and returns before any upload. Example:
     * text "hi", switch on, attachment price "5" gives message=hi, pay_type=2, is_pay=1, price=5.
     * When isPay is 2 no pay keys are sent at all.
     */
    private void sendIdea() {
        Map<String, String> map = new HashMap<String, String>();
        String enclosure_content = et_enclosure_content.getText().toString().trim();// 内容简介
        String full_charges = ed_full_charges.getText().toString().trim();// 全文收费
        String annex_charges = ed_annex_charges.getText().toString().trim();// 附件收费

        String content = et_moment_add_content.getText().toString().trim();

        if (content.isEmpty()) {
            Toasty.info(this, "内容不能为空", Toast.LENGTH_SHORT, true).show();

        } else {
            map.put("message", content);
            Log.e("message", content);
            if (isPay == 1) {
                map.put("pay_type", pay_type + "");
                Log.e("pay_type", pay_type + "");
                map.put("is_pay", "1");
                Log.e("is_pay", "1");
                // pay_type 0, meaning switch on but no radio checked, falls to the else branch and
                // so demands the attachment price.
                if (pay_type == 1) {
                    if (enclosure_content.isEmpty()) {
                        Toasty.info(this, "内容简介不能为空", Toast.LENGTH_SHORT, true).show();
                        return;
                    } else if (full_charges.isEmpty()) {
                        Toasty.info(this, "付费的价格不能为空", Toast.LENGTH_SHORT, true).show();
                        return;
                    } else {
                        map.put("price", full_charges);// 全文收费价格
                        map.put("introduce", enclosure_content);// 内容简介
                        Log.e("introduce", enclosure_content);
                        Log.e("price", full_charges);
                    }

                } else {
                    if (annex_charges.isEmpty()) {
                        Toasty.info(this, "付费的价格不能为空", Toast.LENGTH_SHORT, true).show();
                        return;
                    } else {
                        map.put("price", annex_charges);// 附件收费
                        Log.e("price", annex_charges);
                    }

                }
            }

            // 附件
            if (datas.size() > 0) {
                // Each attachment becomes five indexed keys, for example attachments[0][name],
                // attachments[0][path], attachments[0][type], attachments[0][base_url] and
                // attachments[0][size], built from the server reply stored in datas.
                for (int i = 0; i < datas.size(); i++) {
                    map.put("attachments[" + i + "][" + "name" + "]", datas.get(i).getName());// 附件名称
                    map.put("attachments[" + i + "][" + "path" + "]", datas.get(i).getFile_path());// 相对路径
                    map.put("attachments[" + i + "][" + "type" + "]", datas.get(i).getType());// 文件类型
                    map.put("attachments[" + i + "][" + "base_url" + "]", datas.get(i).getBase_url());// URL
                    map.put("attachments[" + i + "][" + "size" + "]", datas.get(i).getSize());// 文件大小
                }
            }

            List<FormFile> formFiles = new ArrayList<FormFile>();


            Log.e("imageList", "" + imageList.size());
            // Images come from the last "files" broadcast; if none arrived the list is empty and
            // only the map is sent.
            for (int i = 0; i < imageList.size(); i++) {
                formFiles.add(new FormFile(imageList.get(i)));
            }

            UploadMomentFileTask uploadMomentFileTask = new UploadMomentFileTask(this, formFiles, map);
            uploadMomentFileTask.execute("upload_moment");

        }
    }

    private void initView() {
        et_moment_add_content = (ContainsEmojiEditText) findViewById(R.id.et_moment_add_content);// 内容
        funSwitch = (SwitchView) findViewById(R.id.funSwitch);// 动态是否收费开关
        rg_charges = (RadioGroup) findViewById(R.id.rg_charges);// 动态收费形式分组
        rb_annex_charges = (RadioButton) findViewById(R.id.rb_annex_charges);// 按附件收费按钮
        rb_full_charges = (RadioButton) findViewById(R.id.rb_full_charges);// 按全文收费按钮
        // Charging radios start disabled to match the switch being off below; only the switch
        // listener enables them.
        rb_annex_charges.setEnabled(false);
        rb_full_charges.setEnabled(false);
        ed_annex_charges = (EditText) findViewById(R.id.ed_annex_charges);// 按附件收费输入框
        ed_full_charges = (EditText) findViewById(R.id.ed_full_charges);// 按全文收费输入框
        et_enclosure_content = (EditText) findViewById(R.id.et_enclosure_content);

        funSwitch.setOn(false);// 默认是免费的动态

        funSwitch.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Turning charging on clears any earlier radio choice and hides both price inputs,
                // so a radio must be picked again before a price can be typed.
                if (isOn) {
                    rb_annex_charges.setEnabled(true);
                    rb_full_charges.setEnabled(true);
                    rb_annex_charges.setChecked(false);
                    rb_full_charges.setChecked(false);
                    ed_annex_charges.setVisibility(View.GONE);
                    ed_full_charges.setVisibility(View.GONE);
                    rb_annex_charges.setTextColor(getResources().getColor(R.color.black));
                    rb_full_charges.setTextColor(getResources().getColor(R.color.black));
                    isPay = 1;

                } else {
                    // Turning off also hides the introduction input; isPay 2 makes sendIdea skip
                    // every pay field, whatever pay_type holds.
                    rb_annex_charges.setEnabled(false);
                    rb_full_charges.setEnabled(false);
                    rb_annex_charges.setChecked(false);
                    rb_full_charges.setChecked(false);
                    ed_annex_charges.setVisibility(View.GONE);
                    ed_full_charges.setVisibility(View.GONE);
                    et_enclosure_content.setVisibility(View.GONE);
                    rb_annex_charges.setTextColor(getResources().getColor(R.color.textColor));
                    rb_full_charges.setTextColor(getResources().getColor(R.color.textColor));
                    isPay = 2;
                }

            }
        });

        rg_charges.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only one price input is shown at a time, and the hidden one is emptied so a
                // stale price from the other mode cannot carry over. The introduction is shown
                // only for full-text charging, which is the mode where sendIdea requires it.
                if (checkedId == rb_annex_charges.getId()) {
                    ed_annex_charges.setVisibility(View.VISIBLE);
                    ed_full_charges.setVisibility(View.INVISIBLE);
                    et_enclosure_content.setVisibility(View.GONE);
                    ed_full_charges.setText("");
                    pay_type = 2;

                } else {
                    ed_annex_charges.setVisibility(View.INVISIBLE);
                    ed_full_charges.setVisibility(View.VISIBLE);
                    et_enclosure_content.setVisibility(View.VISIBLE);
                    pay_type = 1;
                    ed_annex_charges.setText("");
                }
            }
        });

        lin_enclosure = (LinearLayout) findViewById(R.id.lin_enclosure);
        lin_add_enclosure = (LinearLayout) findViewById(R.id.lin_add_enclosure);
        lin_add_enclosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser is opened only while external storage is mounted; otherwise a
                // snackbar anchored to the attachment area asks for a memory card.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    fileChooserIntent = new Intent(MomentAddActivity.this, FileChooserActivity.class);
                    startActivityForResult(fileChooserIntent, AttachmentCode);
                } else {
                    Snackbar.make(lin_enclosure, "请插入内存卡", Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }
        });

        /**
         * 展示图片类型选择
         */
        recyclerView = (MultiPickResultView) findViewById(R.id.recycler_view);
        recyclerView.init(this, 1, null);

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("发表动态");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with empty text closes at once; any text asks for confirmation first
                // through exitEditorDialog.
                String content = et_moment_add_content.getText().toString().trim();

                if (content.isEmpty()) {
                    finish();

                } else {
                    exitEditorDialog();

                }
            }
        });

    }

    /**
     * Confirmation dialog: the first button only closes the dialog, the second closes both the
     * dialog and the activity.
     */
    private void exitEditorDialog() {
        final MaterialDialog dialog = new MaterialDialog(MomentAddActivity.this);
        dialog.isTitleShow(false).content("退出此次编辑?").contentTextSize(18)
                .btnText("取消", "确定").show(R.style.myDialogAnim);

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                finish();
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any non-cancelled result, not only the attachment request, is passed on to the image
        // picker at the end.
        if (resultCode != RESULT_CANCELED) {

            if (resultCode == RESULT_OK && requestCode == AttachmentCode) {
                attach_filePath = intent.getStringExtra(EXTRA_FILE_CHOOSER);
                // A null path means the chooser returned no file, so nothing is added or uploaded.
                if (attach_filePath != null) {
                    File files = new File(attach_filePath);// 获取所选择的文档
                    fileList.add(files);
                    Log.e("选择文件为=", attach_filePath);
                    // Also recorded in the static fileuri list, which persists across instances of
                    // this activity.
                    fileuri.add(Uri.parse(attach_filePath));
                    List<FormFile> formFiles = new ArrayList<FormFile>();
                    // All files picked so far, not just the new one, are wrapped as FormFile and
                    // passed to the task under "attachment".
                    for (int i = 0; i < fileList.size(); i++) {
                        formFiles.add(new FormFile(fileList.get(i)));
                    }

                    UploadMultipleAttachTask multipleFileTask = new UploadMultipleAttachTask(this, formFiles,
                        "attachment");
                    multipleFileTask.execute("upMultipleFile");

                }

            }

            recyclerView.onActivityResult(requestCode, resultCode, intent, this);

        }
    }

    /**
     * 判断文件的后缀是否属于Word类型
     *
     * @return Boolean
     */
    public boolean isWORDFile() {
        boolean isWORD = false;
        // The suffix runs from the last dot and keeps the dot, so "/docs/report.docx" yields
        // ".docx", which is then checked with contains against IsFileUtils.WORD_SUFFIX. A path
        // with no dot returns false, and a null attach_filePath throws here.
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.WORD_SUFFIX.contains(fileSuffix)) {
                isWORD = true;
            }

        }
        return isWORD;
    }

    /**
     * 判断文件的后缀是否属于Excel类型
     *
     * @return Boolean
     */
    public boolean isEXCELFile() {
        boolean isEXCEL = false;
        // Same last-dot suffix rule as isWORDFile, checked against EXCEL_SUFFIX.
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.EXCEL_SUFFIX.contains(fileSuffix)) {
                isEXCEL = true;
            }

        }
        return isEXCEL;
    }

    /**
     * 判断文件的后缀是否属于PPT类型
     *
     * @return Boolean
     */
    public boolean isPPTFile() {
        boolean isPPT = false;
        // Same last-dot suffix rule, checked against PPT_SUFFIX.
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.PPT_SUFFIX.contains(fileSuffix)) {
                isPPT = true;
            }

        }
        return isPPT;
    }

    /**
     * 判断文件的后缀是否属于PDF类型
     *
     * @return Boolean
     */
    public boolean isPDFFile() {
        boolean isPDF = false;
        // Same last-dot suffix rule, checked against PDF_SUFFIX.
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.PDF_SUFFIX.contains(fileSuffix)) {
                isPDF = true;
            }

        }
        return isPDF;
    }

    /**
     * 判断文件的后缀是否属于压缩包类型
     *
     * @return Boolean
     */
    public boolean isRARFile() {
        boolean isRar = false;
        // Same last-dot suffix rule, checked against RAR_SUFFIX.
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.RAR_SUFFIX.contains(fileSuffix)) {
                isRar = true;
            }

        }
        return isRar;
    }

    /**
     * 判断文件的后缀是否属于文本类型
     *
     * @return Boolean
     */
    public boolean isTXTFile() {
        boolean isTXT = false;
        // Same last-dot suffix rule, checked against TXT_SUFFIX.
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.TXT_SUFFIX.contains(fileSuffix)) {
                isTXT = true;
            }

        }
        return isTXT;
    }

    /**
     * 判断文件的后缀是否属于音频类型
     *
     * @return Boolean
     */
    public boolean isViOCEFile() {
        boolean isViOCE = false;
        // Same last-dot suffix rule, checked against VOICE_SUFFIX.
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.VOICE_SUFFIX.contains(fileSuffix)) {
                isViOCE = true;
            }

        }
        return isViOCE;
    }

    /**
     * 判断文件的后缀是否属于图片类型
     *
     * @return Boolean
     */
    public boolean isIMGFile() {
        boolean isIMG = false;
        // Same last-dot suffix rule, checked against IMG_SUFFIX.
        if (attach_filePath.lastIndexOf(".") >= 0) {
            String fileSuffix = attach_filePath.substring(attach_filePath.lastIndexOf("."));
            if (IsFileUtils.IMG_SUFFIX.contains(fileSuffix)) {
                isIMG = true;
            }

        }
        return isIMG;
    }

    /**
     * Sends an HTTP DELETE to the server URL joined with the bean's delete path, with the token
     * appended as access-token. The logged URL leaves the token out.
     */
    private void deleteAttachment(final String del_url) {
        String url = Constant.SERVER_URL + del_url + "&access-token=" + token;
        RequestParams params = new RequestParams(url);
        Log.e("url", Constant.SERVER_URL + del_url);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // mProgressDialog belongs to the base activity; it is closed only on a successful
                // HTTP reply.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Log.e("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The JSON "success" flag picks the success or failure toast; a reply that is
                    // not valid JSON only prints a stack trace and shows no toast.
                    boolean flag = object.getBoolean("success");
                    if (flag) {
                        Toasty.success(MomentAddActivity.this, "附件删除成功", Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.error(MomentAddActivity.this, "附件删除失败", Toast.LENGTH_SHORT, true).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network errors and cancellation have empty handlers, so the user sees no message for
            // them.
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

    /**
     * Shows the uploaded attachments held in datas, one row each with an icon, name, readable size
     * and a delete button.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ProductViewHolder> {
        private List<AttachmentBean> attachmentBeen;
        private Context context;

        public AttachmentAdapter(Context context, List<AttachmentBean> attachmentBeen) {
            this.context = context;
            this.attachmentBeen = attachmentBeen;
        }

        @Override
        public AttachmentAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AttachmentAdapter.ProductViewHolder(
                LayoutInflater.from(context).inflate(R.layout.attachment_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {
            final AttachmentBean attachmentBean = attachmentBeen.get(position);
            holder.name.setText(attachmentBean.getName());
            // Size was stored as the text of an int in ActivityReceiver, so it parses back;
            // FileUtils.FormetFileSize turns the byte count into display text.
            int sizes = Integer.parseInt(attachmentBean.getSize());
            String size = FileUtils.FormetFileSize(sizes);
            holder.size.setText(size);
            // Every branch sets the same stored bitmap. The net effect is that the icon is set
            // only when attach_filePath, the last chosen path rather than this row's name, matches
            // one of the eight suffix lists.
            if (isWORDFile()) {
                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
            } else {
                if (isEXCELFile()) {
                    holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
                } else {
                    if (isPDFFile()) {
                        holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
                    } else {
                        if (isPPTFile()) {
                            holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
                        } else {
                            if (isTXTFile()) {
                                holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
                            } else {
                                if (isViOCEFile()) {
                                    holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
                                } else {
                                    if (isRARFile()) {
                                        holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
                                    } else {
                                        if (isIMGFile()) {
                                            holder.iv_pictures.setImageBitmap(attachmentBean.getBitmap());
                                        }
                                    }
                                }

                            }

                        }

                    }

                }

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the local file at the same index in fileList, relying on fileList and
                    // datas keeping the same order.
                    OPenFileUtils.openFile(MomentAddActivity.this, fileList.get(position));

                }
            });

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's current place, which can differ from the
                    // bound position after earlier deletes.
                    int pos = holder.getLayoutPosition();
                    // Removes the row from both lists, then asks the server to delete it with the
                    // URL captured when this row was bound, and redraws every row.
                    attachmentBeen.remove(pos);
                    fileList.remove(fileList.get(pos));
                    deleteAttachment(attachmentBean.getDel_url());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return attachmentBeen.size();

        }

        /**
         * Holds the four views of one attachment row, found once when the row layout is inflated.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_pictures, iv_delete;
            TextView name, size;

            public ProductViewHolder(View itemView) {
                super(itemView);
                iv_pictures = (ImageView) itemView.findViewById(R.id.iv_pictures);
                name = (TextView) itemView.findViewById(R.id.name);
                size = (TextView) itemView.findViewById(R.id.size);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);

            }

        }

    }

    private Uri getDrawableURI(int resourcesid) {
        Resources r = getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(resourcesid)
            + "/" + r.getResourceTypeName(resourcesid) + "/" + r.getResourceEntryName(resourcesid));
        return uri;

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the three receivers registered in onCreate; each must be registered once before
        // its matching unregister.
        relaseRegisterActivityReceiver();
        relaseRegisterFilesReceiver();

        relaseRegisterEmalisReceiver();

    }

    ActivityReceiver activityReceiver = new ActivityReceiver();

    /**
     * Listens for "attachment" broadcasts, whose extra holds the JSON upload reply.
     */
    private void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("attachment");
        registerReceiver(activityReceiver, intentFilter);
    }

    private void relaseRegisterActivityReceiver() {
        unregisterReceiver(activityReceiver);
    }

    FilesReceiver filesReceiver = new FilesReceiver();

    /**
     * Listens for "files" broadcasts carrying picked image paths; on API 33 and later the flags
     * overload is used.
     */
    private void registerBoradcastFilesReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("files");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(filesReceiver, intentFilter, FILES_RECEIVER_FLAGS);
        } else {
            registerReceiver(filesReceiver, intentFilter);
        }
    }

    private void relaseRegisterFilesReceiver() {
        unregisterReceiver(filesReceiver);
    }

    EmalisReceiver emalisReceiver = new EmalisReceiver();

    /**
     * Listens for "send_moment" broadcasts carrying the JSON result of publishing.
     */
    private void registerEmalisBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("send_moment");
        registerReceiver(emalisReceiver, intentFilter);
    }

    private void relaseRegisterEmalisReceiver() {
        unregisterReceiver(emalisReceiver);
    }

    /**
     * Handles the publish result. When the JSON "success" flag is true it shows a toast,
     * broadcasts action "pinglun" with type 7 and closes the screen. When it is false it shows a
     * failure toast, and invalid JSON only prints a stack trace.
     */
    private class EmalisReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mDatas = intent.getStringExtra("send_moment");
            Log.e("mDatas=====", mDatas);

            try {
                JSONObject msgjson = new JSONObject(mDatas);
                boolean flag = msgjson.getBoolean("success");
                if (flag) {
                    Toasty.success(MomentAddActivity.this, "动态发表成功", Toast.LENGTH_SHORT, true).show();
                    Intent intent1 = new Intent();
                    intent1.putExtra("type", 7);
                    intent1.setAction("pinglun");
                    sendBroadcast(intent1);
                    finish();// 发送后关闭页面
                } else {
                    Toasty.error(MomentAddActivity.this, "动态发表失败", Toast.LENGTH_SHORT, true).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Replaces imageList with the paths in the "files" extra, so each broadcast fully overrides
     * the earlier image set instead of adding to it.
     */
    private class FilesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            imageList.clear();
            List<String> mList = intent.getStringArrayListExtra("files");

            for (int i = 0; i < mList.size(); i++) {
                File file = new File(mList.get(i));
                imageList.add(file);
            }
            Log.e(" imageList.size()===", "" + imageList.size());

        }

    }

    /**
     * Turns the JSON upload reply into AttachmentBean rows. For each returned file it copies the
     * delete URL, size, name, type, path and base URL, picks an icon, appends the bean to datas
     * and finally refreshes the adapter once. A reply with success false only shows a toast.
     */
    private class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mDatas = intent.getStringExtra("attachment");
            Log.e("mDatas=====", mDatas);
            AttachmentResult attachmentResult = (AttachmentResult)GsonUtil
                .convertJson2Object(mDatas, AttachmentResult.class, 65537);
            AttachmentBean ab = null;
            if (attachmentResult.isSuccess()) {
                for (int i = 0; i < attachmentResult.getData().getFiles().size(); i++) {
                    String del_url = attachmentResult.getData().getFiles().get(i).getDelete_url();// 删除附件的url
                    int size = attachmentResult.getData().getFiles().get(i).getSize();
                    String name = attachmentResult.getData().getFiles().get(i).getName();// 附件的名称
                    String type = attachmentResult.getData().getFiles().get(i).getType();// 附件的类型
                    Log.e("name", name);
                    String path = attachmentResult.getData().getFiles().get(i).getPath();// 附件的相对路径
                    Log.e("path", path);
                    String base_url = attachmentResult.getData().getFiles().get(i).getBase_url();// 附件的访问URL
                    Log.e("base_url", base_url);

                    // Stored as text because the bean keeps size as a String; onBindViewHolder
                    // parses it back to an int.
                    String sizes = String.valueOf(size);
                    Log.e("sizes", sizes);
                    ab = new AttachmentBean();
                    ab.setDel_url(del_url);
                    ab.setSize(sizes);
                    ab.setName(name);
                    ab.setType(type);
                    ab.setFile_path(path);
                    ab.setBase_url(base_url);

                    // The icon is chosen from the suffix of attach_filePath, the last chosen local
                    // file, so every file in one reply gets the same icon. The checks are separate
                    // ifs, so if a suffix were in several lists the last matching one, image
                    // checked last, would win.
                    if (isWORDFile()) {
                        try {
                            Uri uri = getDrawableURI(R.mipmap.words);// 资源图片的id
                            // Decodes the bundled icon through the content resolver; if opening
                            // fails, the stack trace is printed and the bean keeps no bitmap.
                            Bitmap bitmap =
                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isEXCELFile()) {
                        try {
                            Uri uri = getDrawableURI(R.mipmap.excels);// 资源图片的id
                            Bitmap bitmap =
                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isPPTFile()) {
                        try {
                            Uri uri = getDrawableURI(R.mipmap.ppts);// 资源图片的id
                            Bitmap bitmap =
                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isPDFFile()) {
                        try {
                            Uri uri = getDrawableURI(R.mipmap.pdf);// 资源图片的id
                            Bitmap bitmap =
                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isRARFile()) {
                        try {
                            Uri uri = getDrawableURI(R.mipmap.rar);// 资源图片的id
                            Bitmap bitmap =
                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isTXTFile()) {
                        try {
                            Uri uri = getDrawableURI(R.mipmap.txt);// 资源图片的id
                            Bitmap bitmap =
                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isViOCEFile()) {
                        try {
                            Uri uri = getDrawableURI(R.mipmap.vioce);// 资源图片的id
                            Bitmap bitmap =
                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (isIMGFile()) {
                        try {
                            Uri uri = getDrawableURI(R.mipmap.moren);// 资源图片的id
                            Bitmap bitmap =
                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ab.setBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    // Added even when no suffix matched; such a bean has no bitmap, and its row
                    // shows no icon.
                    datas.add(ab);
                }

                // Refreshed once after the loop, so all files from one reply appear together.
                mAdapter.notifyDataSetChanged();

            } else {
                Toasty.info(MomentAddActivity.this, "无法连接服务器", Toast.LENGTH_SHORT, true).show();

            }
        }

    }

}
