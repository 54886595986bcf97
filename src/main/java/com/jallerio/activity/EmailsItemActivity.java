/*
 * Shows one mail, taken from the mailbox that the launching intent's page extra selects, and
 * offers actions on it. onCreate reads page, id and user_id, builds the toolbar and views, then
 * asks the server for the mail through NewXutils. onCompleted parses the reply into the header
 * fields, an image preview, a voice clip path and the attachment list shown by the inner adapter.
 * Taps go through onClick, which plays the voice clip, opens the large image, starts a reply or an
 * edit in SendDraftsEmailsActivity, or deletes the mail with an HTTP DELETE whose type follows
 * page. Tapping an attachment row queues it with the system DownloadManager.
 */
package com.jallerio.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.bean.AttachmentBean;
import com.jallerio.bean.DetailsBoxBean;
import com.jallerio.file.FileUtils;
import com.jallerio.network.NewXutils;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.IsFileUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PlayAudio;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EmailsItemActivity extends SwipeBackActivity implements View.OnClickListener {

    Toolbar toolbar;//封装后的toolbar对象
    /**
     * Mailbox the mail came from: 1 sent, 2 drafts, 3 deleted, 4 inbox. It sets the title and
     * visible button row in initView and picks the delete type in delBox.
     */
    private int page;
    private String token;
    /**
     * Formats created_at to day precision in the device's default time zone; the time of day is
     * dropped.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private TextView inbox_date, inbox_title, inbox_context, inbox_people, addressee_people;
    private Intent intent;
    private RecyclerView rv_attachment;
    /**
     * The adapter holds this same list instance, so onCompleted only adds to it and then notifies
     * the adapter.
     */
    private List<AttachmentBean> mList;
    private DetailsAttachmentAdapter mAdapter;
    /**
     * id is the mail to load. user_id is the intent extra that decides whether the reply row
     * shows. onCompleted declares its own local user_id from the response, which hides this field
     * there.
     */
    private int id,user_id, reply_id;
    private RelativeLayout layout_details;
    /**
     * Filled from the response's mail id and passed to delBox; it stays 0 until the details reply
     * arrives.
     */
    private int mail_id;
    private ImageView iv_edit, iv_del, iv_comment_task, iv_invalid, iv_inbox_vioce, iv_inbox_jinggao, send_image;
    private LinearLayout lin_emialss, lin_delbox, lin_huifu, lin_Drafts;
    /**
     * Both stay empty until onCompleted finds image or audio attachments; onClick passes whatever
     * they hold at tap time.
     */
    private String audio_path = "", context_img = "";
    /**
     * Parsed from the whole details reply and handed on unchanged when editing a draft; it is null
     * before the reply arrives.
     */
    DetailsBoxBean detailsBoxBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_detalis);
        intent = getIntent();
        page = intent.getIntExtra("page", 0);
        id = intent.getIntExtra("id", 0);
        user_id = intent.getIntExtra("user_id", 0);
        initToolbar();
        initView();
        getBoxDetails(id);
        // Uses the intent's user_id, not the sender id in the response, so the reply row is
        // settled before any data loads.
        if(user_id == 0){
            lin_huifu.setVisibility(View.GONE);
        }else{
            lin_huifu.setVisibility(View.VISIBLE);
        }

    }
    //加载toolbar

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blank at first; initView then sets the per-mailbox title from page.
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //收件箱详情
    private void getBoxDetails(int id) {
        // The token is sent as the access-token query parameter, so an empty stored token yields a
        // request with an empty value.
        String url = Constant.SERVER_URL + "/v1/mail/" + id + "?access-token=" + token;
        boolean flag = NetworkUtils.isConnected(this);
        // When offline, no request is made and the screen keeps its layout defaults; the snackbar
        // offers a shortcut to settings.
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(this, layout_details, "网络错误,请检查网络", "设置");
        } else {
            RequestParams params = new RequestParams(url);
            NewXutils newXutils = new NewXutils();
            // The last argument tags the request. onCompleted compares its api argument against
            // this exact string, so the two must stay identical.
            newXutils.sendGetToServer(params, this, "邮件详情接口");
        }
    }

    //删除邮件
    private void delBox(int mail_id, int page) {
        Log.e("mail_id", "" + mail_id);
        Log.e("page", "" + page);
        String url = "";
        // Maps page to the server's type value: 4 receive, 1 send, 2 draft, 3 delete. Any other
        // page leaves the URL empty.
        if (page == 4) {
            url = Constant.SERVER_URL + "/v1/mail/" + mail_id + "?type=receive&access-token=" + token;
        } else if (page == 1) {
            url = Constant.SERVER_URL + "/v1/mail/" + mail_id + "?type=send&access-token=" + token;
        } else if (page == 2) {
            url = Constant.SERVER_URL + "/v1/mail/" + mail_id + "?type=draft&access-token=" + token;
        } else if (page == 3) {
            url = Constant.SERVER_URL + "/v1/mail/" + mail_id + "?type=delete&access-token=" + token;
        }
        // Shown before the request goes out. Each result path dismisses it first, so a failure
        // does not leave it on screen.
        mProgressDialog.show();
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
                Log.e("result", result);
                try {
                    JSONObject json = new JSONObject(result);
                    boolean rsult = json.getBoolean("success");
                    // On success it goes back to the management screen and finishes this one, so
                    // the deleted mail's details cannot be revisited with Back.
                    if (rsult) {
                        mProgressDialog.dismiss();
                        intent = new Intent(EmailsItemActivity.this, EmalisManagementActivity.class);
                        startActivity(intent);
                        finish();
                        Toasty.success(EmailsItemActivity.this, "删除成功!", Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.error(EmailsItemActivity.this, "删除失败!", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toasty.error(EmailsItemActivity.this, "删除失败!", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Receives the result of requests sent through NewXutils from this screen. The progress dialog
     * is closed before anything else, and a failed call only shows a toast.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!isSuccess) {
            Toasty.info(this, "无法连接服务器", Toast.LENGTH_SHORT, true).show();
        } else {
            if (api.equals("邮件详情接口")) {
                Log.e("result", result);
                // Kept whole for the edit action, separately from the field-by-field JSON reading
                // below.
                detailsBoxBean = (DetailsBoxBean) GsonUtil.convertJson2Object(result, DetailsBoxBean.class, 65537);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean re = jsonObject.getBoolean("success");
                    // When success is false, nothing below runs and the views keep their layout
                    // defaults.
                    if (re) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String mail = jsonObject1.getString("mail");
                        JSONObject jsonObject2 = new JSONObject(mail);
                        String subject = jsonObject2.getString("subject");
                        // mail_id (used for deletion) and reply_id (sent with a reply) both come
                        // from the same mail id.
                        mail_id = jsonObject2.getInt("id");
                        reply_id = jsonObject2.getInt("id");
                        String message = jsonObject2.getString("message");
                        // created_at is in seconds and Date needs milliseconds. For example, 86400
                        // becomes 86400000 ms, one day after the epoch, before sdf formats it.
                        long stamptime = Long.parseLong(String.valueOf(jsonObject2.getInt("created_at"))) * 1000;
                        String date = sdf.format(new Date(stamptime));
                        inbox_date.setText(date);
                        // A sender id of 0 marks a system notice: the warning icon shows, fixed
                        // title and sender labels are used, and the current user's stored nickname
                        // is shown as the recipient.
                        int user_id = jsonObject2.getInt("user_id");
                        String nick = PrefUtils.getString("Nickname", "", this);
                        if (user_id == 0) {
                            iv_inbox_jinggao.setVisibility(View.VISIBLE);
                            inbox_title.setText("举报通知");
                            inbox_people.setText("示例助手");
                            addressee_people.setText(nick);
                        } else {
                            inbox_title.setText(subject);
                            iv_inbox_jinggao.setVisibility(View.GONE);
                            String to_uids = jsonObject2.getString("to_uids");
                            JSONArray jsonArray1 = new JSONArray(to_uids);
                            String uid = "";
                            // Builds a ';'-joined list of nicknames and strips the leading
                            // separator each round. For recipients Ann and Bo, uid goes ";Ann" to
                            // ";Ann;Bo", and the label reads "Ann;Bo". An empty array leaves the
                            // label unchanged.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                String nickname = jsonArray1.getJSONObject(i).getString("nickname");
                                uid = uid + ";" + nickname;
                                String str = uid.substring(1, uid.length());
                                addressee_people.setText(str);
                            }
                            String userProfile = jsonObject1.getString("userProfile");
                            // The isNull check skips a JSON null profile, so the sender label then
                            // keeps its layout text.
                            if (!userProfile.isEmpty() && !jsonObject1.isNull("userProfile")) {
                                JSONObject jsonObject3 = new JSONObject(userProfile);
                                String nickname = jsonObject3.getString("nickname");
                                inbox_people.setText(nickname);
                            }

                        }
                        inbox_context.setText(message);
                        String image_attachments = jsonObject1.getString("image_attachments");
                        JSONArray jsonArray = new JSONArray(image_attachments);
                        // All images load into the single send_image view, so the last entry is
                        // the one shown and the one the large-image tap opens.
                        if (jsonArray.length() > 0) {
                            send_image.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String base_url = jsonArray.getJSONObject(i).getString("base_url");
                                String path = jsonArray.getJSONObject(i).getString("path");
                                context_img = base_url + "/" + path;
                                Glide.with(this).load(context_img)
                                        .thumbnail(0.1f)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.mipmap.icon_load)
                                        .error(R.mipmap.icon_fail)
                                        .into(send_image);
                            }
                        }

                        String audio_attachments = jsonObject1.getString("audio_attachments");
                        JSONArray jsonArray2 = new JSONArray(audio_attachments);
                        // Only the last audio entry's URL is kept, so a mail with several clips
                        // plays just that one.
                        if (jsonArray2.length() > 0) {
                            iv_inbox_vioce.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                String base_url = jsonArray2.getJSONObject(i).getString("base_url");
                                String path = jsonArray2.getJSONObject(i).getString("path");
                                audio_path = base_url + "/" + path;
                            }
                        }
                        String attachments = jsonObject1.getString("attachments");
                        JSONArray jsonArray3 = new JSONArray(attachments);
                        // Size is stored as a string in the bean, and onBindViewHolder parses it
                        // back to an int for display. The adapter is notified after each added
                        // row.
                        if (jsonArray3.length() > 0) {
                            for (int i = 0; i < jsonArray3.length(); i++) {
                                String base_url = jsonArray3.getJSONObject(i).getString("base_url");
                                String path = jsonArray3.getJSONObject(i).getString("path");
                                int size = jsonArray3.getJSONObject(i).getInt("size");
                                String name = jsonArray3.getJSONObject(i).getString("name");
                                AttachmentBean attach = new AttachmentBean();
                                attach.setFile_path(base_url + "/" + path);
                                attach.setName(name);
                                attach.setSize(String.valueOf(size));
                                mList.add(attach);
                                mAdapter.notifyDataSetChanged();
                            }
                        }


                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the stored token and binds the views and click listeners. The page branch at the end
     * then picks which action row shows; a page outside 1 to 4 leaves all three rows as the layout
     * defines them.
     */
    private void initView() {
        token = PrefUtils.getString("Token", "", this);
        lin_Drafts = (LinearLayout) findViewById(R.id.lin_Drafts);
        lin_emialss = (LinearLayout) findViewById(R.id.lin_emialss);
        lin_delbox = (LinearLayout) findViewById(R.id.lin_delbox);
        lin_huifu = (LinearLayout) findViewById(R.id.lin_huifu);
        lin_delbox.setOnClickListener(this);

        inbox_title = (TextView) findViewById(R.id.inbox_title);

        iv_inbox_vioce = (ImageView) findViewById(R.id.iv_inbox_vioce);
        iv_inbox_vioce.setOnClickListener(this);
        iv_inbox_jinggao = (ImageView) findViewById(R.id.iv_inbox_jinggao);

        send_image = (ImageView) findViewById(R.id.send_image);
        send_image.setOnClickListener(this);

        inbox_people = (TextView) findViewById(R.id.inbox_people);
        addressee_people = (TextView) findViewById(R.id.addressee_people);

        inbox_date = (TextView) findViewById(R.id.inbox_date);
        inbox_context = (TextView) findViewById(R.id.inbox_context);

        iv_del = (ImageView) findViewById(R.id.iv_del);
        iv_del.setOnClickListener(this);

        iv_comment_task = (ImageView) findViewById(R.id.iv_comment_task);
        iv_comment_task.setOnClickListener(this);

        iv_invalid = (ImageView) findViewById(R.id.iv_invalid);
        iv_invalid.setOnClickListener(this);

        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);

        layout_details = (RelativeLayout) findViewById(R.id.layout_details);

        rv_attachment = (RecyclerView) findViewById(R.id.rv_attachment);
        mList = new ArrayList<>();
        mAdapter = new DetailsAttachmentAdapter(this, mList);
        rv_attachment.setAdapter(mAdapter);

        if (page == 1) {
            toolbar.setTitle("已发送");
            lin_emialss.setVisibility(View.VISIBLE);
            lin_Drafts.setVisibility(View.GONE);
            lin_delbox.setVisibility(View.GONE);
        } else if (page == 2) {
            toolbar.setTitle("草稿箱");
            lin_emialss.setVisibility(View.GONE);
            lin_Drafts.setVisibility(View.VISIBLE);
            lin_delbox.setVisibility(View.GONE);
        } else if (page == 3) {
            toolbar.setTitle("已删除");
            lin_emialss.setVisibility(View.GONE);
            lin_Drafts.setVisibility(View.GONE);
            lin_delbox.setVisibility(View.VISIBLE);
        } else if (page == 4) {
            lin_emialss.setVisibility(View.VISIBLE);
            lin_Drafts.setVisibility(View.GONE);
            lin_delbox.setVisibility(View.GONE);
            toolbar.setTitle("收件箱");
        }
    }

    /**
     * Lists the mail's file attachments with a type icon, the file name and a formatted size. Each
     * row starts a download when tapped.
     */
    public class DetailsAttachmentAdapter extends RecyclerView.Adapter<DetailsAttachmentAdapter.ProductViewHolder> {
        private Context context;
        private List<AttachmentBean> attachmentBeen;

        public DetailsAttachmentAdapter(Context context, List<AttachmentBean> attachmentBeen) {
            this.context = context;
            this.attachmentBeen = attachmentBeen;
        }

        @Override
        public EmailsItemActivity.DetailsAttachmentAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmailsItemActivity.DetailsAttachmentAdapter.ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.detalis_attachments_item, parent, false));

        }

        @Override
        public void onBindViewHolder(EmailsItemActivity.DetailsAttachmentAdapter.ProductViewHolder holder, int position) {
            final AttachmentBean attachmentBean = attachmentBeen.get(position);
            holder.tv_detalis_name.setText(attachmentBean.getName());
            // Reverses the String.valueOf done in onCompleted; FileUtils.FormetFileSize turns the
            // byte count into the text shown.
            int sizes = Integer.parseInt(attachmentBean.getSize());
            String size = FileUtils.FormetFileSize(sizes);
            Log.e("ddddd==", attachmentBean.getFile_path());
            holder.tv_detalis_size.setText(size);
            // Checks run in this order and the first matching suffix picks the icon, so a suffix
            // listed in two groups gets the earlier one.
            if (isWORDFile(attachmentBean.getName())) {
                holder.iv_image.setImageResource(R.mipmap.words);
            } else if (isEXCELFile(attachmentBean.getName())) {
                holder.iv_image.setImageResource(R.mipmap.excels);
            } else if (isPDFFile(attachmentBean.getName())) {
                holder.iv_image.setImageResource(R.mipmap.pdf);

            } else if (isPPTFile(attachmentBean.getName())) {
                holder.iv_image.setImageResource(R.mipmap.ppts);
            } else if (isTXTFile(attachmentBean.getName())) {
                holder.iv_image.setImageResource(R.mipmap.txt);
            } else if (isViOCEFile(attachmentBean.getName())) {
                holder.iv_image.setImageResource(R.mipmap.vioce);
            } else if (isRARFile(attachmentBean.getName())) {
                holder.iv_image.setImageResource(R.mipmap.rar);
            } else if (isIMGFile(attachmentBean.getName())) {
                holder.iv_image.setImageResource(R.mipmap.moren);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures this row's bean in the listener, so a tap downloads the file bound
                    // at that moment.
                    doDownload(attachmentBean.getFile_path(), attachmentBean.getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return attachmentBeen.size();
        }


        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image;
            TextView tv_detalis_name, tv_detalis_size;

            public ProductViewHolder(View itemView) {
                super(itemView);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                tv_detalis_name = (TextView) itemView.findViewById(R.id.tv_detalis_name);
                tv_detalis_size = (TextView) itemView.findViewById(R.id.tv_detalis_size);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Three ids (iv_invalid, iv_del and lin_delbox) all lead to delBox with the current page.
        // Which of them can be pressed depends on the rows initView made visible.
        switch (v.getId()) {
            case R.id.iv_inbox_vioce:///播放语音
                PlayAudio.playSounds(this, audio_path);
                break;
            case R.id.send_image:///大图
                intent = new Intent(this, BigImgActivity.class);
                intent.putExtra("img", context_img);
                Log.e("img", context_img);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.iv_comment_task://回复邮件
                intent = new Intent(this, SendDraftsEmailsActivity.class);
                // isReply 1 with reply_id tells SendDraftsEmailsActivity that this is a reply to the
                // mail shown here.
                intent.putExtra("isReply", 1);
                intent.putExtra("reply_id", reply_id);///被回复的邮件id
                startActivity(intent);
                break;
            case R.id.iv_invalid://作废
                delBox(mail_id, page);
                break;
            case R.id.iv_edit://编辑
                Intent mIntent = new Intent(this, SendDraftsEmailsActivity.class);
                Bundle mBundle = new Bundle();
                // The parsed bean travels as a Serializable extra, and drafts_send=1 tells the
                // receiving screen to open in draft-editing mode.
                mBundle.putSerializable("detailsBoxBean", detailsBoxBean);
                mIntent.putExtras(mBundle);
                mIntent.putExtra("drafts_send", 1);
                startActivity(mIntent);
                break;
            case R.id.iv_del://删除
                delBox(mail_id, page);
                break;
            case R.id.lin_delbox:///已删除邮件
                delBox(mail_id, page);
                break;
        }
    }


    /**
     * Takes the text from the last dot on, dot included (for example "report.docx" gives ".docx"),
     * and tests it against the WORD_SUFFIX list. A name with no dot returns false. The other
     * is*File methods follow the same steps with their own suffix lists.
     */
    public boolean isWORDFile(String type) {
        boolean isWordFile = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileEnd = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.WORD_SUFFIX.contains(fileEnd)) {
                isWordFile = true;
            }

        }
        return isWordFile;
    }


    public boolean isEXCELFile(String type) {
        boolean isEXCELFile = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileEnd = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.EXCEL_SUFFIX.contains(fileEnd)) {
                isEXCELFile = true;
            }

        }
        return isEXCELFile;
    }

    public boolean isPPTFile(String type) {
        boolean isPPTFile = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileEnd = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.PPT_SUFFIX.contains(fileEnd)) {
                isPPTFile = true;
            }

        }
        return isPPTFile;
    }

    public boolean isPDFFile(String type) {
        boolean isPDFFile = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileEnd = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.PDF_SUFFIX.contains(fileEnd)) {
                isPDFFile = true;
            }

        }
        return isPDFFile;
    }

    public boolean isRARFile(String type) {
        boolean isRARFile = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileEnd = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.RAR_SUFFIX.contains(fileEnd)) {
                isRARFile = true;
            }

        }
        return isRARFile;
    }

    public boolean isTXTFile(String type) {
        boolean isTXTFile = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileEnd = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.TXT_SUFFIX.contains(fileEnd)) {
                isTXTFile = true;
            }

        }
        return isTXTFile;
    }

    /**
     * Same suffix test against VOICE_SUFFIX; a match gives the voice icon.
     */
    public boolean isViOCEFile(String type) {
        boolean isTXTFile = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileEnd = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.VOICE_SUFFIX.contains(fileEnd)) {
                isTXTFile = true;
            }

        }
        return isTXTFile;
    }

    public boolean isIMGFile(String type) {
        boolean isIMGFile = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileEnd = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.IMG_SUFFIX.contains(fileEnd)) {
                isIMGFile = true;
            }

        }
        return isIMGFile;
    }

    /**
     * Hands the download to the system DownloadManager, which saves it under Download/gala/ in
     * public external storage. The Snackbar appears as soon as the request is queued, not when the
     * file has finished downloading.
     */
    public void doDownload(String file_url, String name) {
        String mFilePath = Environment.getExternalStorageDirectory() + "/gala/download/";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file_url));
        // Only the cleaned last path segment of the attachment name is appended under gala/, so a
        // name carrying directories cannot move the file elsewhere in Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "gala/" + attachmentFileName(name));
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        // A duration of 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(layout_details, "文件下载成功，请在文件管理器的gala文件夹里查看", 0).show();
    }

    /**
     * Turns backslashes into slashes so File.getName keeps only the last segment. For example,
     * "a\\b\\c.pdf" gives "c.pdf" and "../x.txt" gives "x.txt". A bare "." or ".." becomes "_" or
     * "__", so it never names the current or parent folder.
     */
    private static String attachmentFileName(String name) {
        String fileName = new File(name.replace('\\', '/')).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }


}
