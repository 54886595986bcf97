/*
 * Shows one shared post fetched by its id, with the author's avatar and name, the text, images,
 * posting time, file attachments, comments and a comma-joined list of the nicknames that liked it.
 * It also lets the user delete their own post, like or unlike it, add a comment, and download
 * attachments, with a payment step first when the post requires it. onCreate reads the stored
 * token and the share id, then starts the detail request. onCompleted parses the reply into
 * commentDetailsBean, which later actions read for the share id, price and allow flag; the like
 * and comment handlers also edit its supports and comments lists in place. Attachments render
 * through AttachmentAdapter, whose tap either downloads at once or asks for a payment and
 * downloads once the payment succeeds.
 */
package com.jallerio.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.adapter.CommentAdapter;
import com.jallerio.bean.AttachmentBean;
import com.jallerio.bean.CommentDetailsBean;
import com.jallerio.bean.Comment;
import com.jallerio.bean.Supports;
import com.jallerio.file.FileUtils;
import com.jallerio.network.NewXutils;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.IsFileUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PressedTextView;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.MyGridView;
import com.jallerio.wight.MyListView;

import java.io.File;
import java.text.SimpleDateFormat;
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

/**
 * Activity whose layout comes from the ContentView annotation, with each ViewInject field bound to
 * the view of that id in the layout. It is its own click listener for the comment icon and the
 * send button, and it keeps the detail response, the like toggle and the attachment list as shared
 * state for the network callbacks and the nested adapters.
 */
@ContentView(R.layout.activity_circle_detalis)
public class MyCommentDetailsActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Not injected. onCreate looks it up under the id tv_register and relabels it as the delete
     * action. Once the details load, it is shown only when the post's author id equals the stored
     * user id.
     */
    PressedTextView tv_del;
    /**
     * Used only when the post has exactly one image. Otherwise the show_image grid displays the
     * images and this view is hidden.
     */
    @ViewInject(R.id.one_image)
    ImageView one_image;
    @ViewInject(R.id.show_image)
    MyGridView show_image;
    @ViewInject(R.id.show_content)
    TextView show_content;
    @ViewInject(R.id.show_dates)
    TextView show_dates;
    @ViewInject(R.id.show_name)
    TextView show_name;
    @ViewInject(R.id.show_pinglun)
    ImageView show_pinglun;
    @ViewInject(R.id.show_dianzan)
    ImageView show_dianzan;
    /**
     * Shows the post's comments through pingLunAdapter, which wraps the bean's own comments list.
     */
    @ViewInject(R.id.replyList)
    MyListView replyList;
    @ViewInject(R.id.lin_item)
    LinearLayout lin_item;
    @ViewInject(R.id.show_dainzan_buju)
    LinearLayout show_dainzan_buju;
    @ViewInject(R.id.show_dianzan_msg)
    TextView show_dianzan_msg;
    /**
     * The attachment panel. It is made visible only when the response lists at least one
     * attachment.
     */
    @ViewInject(R.id.lin_show_fujian)
    LinearLayout lin_show_fujian;
    @ViewInject(R.id.show_icon)
    ImageView show_icon;
    @ViewInject(R.id.rv_attachment)
    RecyclerView rv_attachment;
    @ViewInject(R.id.commentButton)
    Button commentButton;
    /**
     * Stays null until a detail response parses successfully. publishComment returns at once while
     * it is null, so a tap on send before the details load sends nothing.
     */
    CommentAdapter pingLunAdapter;
    EditText commentEdit;
    /**
     * Read once in onCreate and used by the like, unlike, payment and comment URLs.
     * getCommentDetails and delDynamic read the preference again into a local of the same name.
     */
    String token;
    /**
     * The id of the post to load, taken from the launching intent. It is 0 when the extra is
     * absent.
     */
    int share_id;
    /**
     * The parsed detail response, assigned in onCompleted. The delete dialog, like handlers,
     * attachment taps and publishComment all read it, and the like and comment paths add to or
     * remove from its lists so they match what is on screen.
     */
    CommentDetailsBean commentDetailsBean;
    /**
     * Wires the delete action, comment input and click listeners, then starts the detail request.
     * The request is sent before the progress dialog is shown; onCompleted dismisses the dialog
     * only if it is showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        tv_del = (PressedTextView) findViewById(R.id.tv_register);
        tv_del.setText("删除");
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyCommentDetailsActivity.this);
                builder.setMessage("删除该条动态");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the id held in the loaded response, not by the share_id
                        // extra, so this needs commentDetailsBean to have been set.
                        delDynamic(commentDetailsBean.getData().getShare().getId());
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // The negative button has an empty handler, so the dialog just closes. Being
                // cancelable also lets a back press or an outside tap close it.
                builder.setCancelable(true);
                builder.show();
            }
        });
        commentEdit = (EditText) findViewById(R.id.comment_Edit);
        EditChange ec = new EditChange();
        commentEdit.addTextChangedListener(ec);
        // The send button starts disabled. EditChange enables it only while the input has at least
        // one character.
        commentButton.setEnabled(false);
        commentButton.setOnClickListener(this);
        show_pinglun.setOnClickListener(this);
        token = PrefUtils.getString("Token", "", this);
        // Must be read before getCommentDetails, which builds the request URL from this field.
        share_id = getIntent().getIntExtra("share_id", 0);
        getCommentDetails();
        mProgressDialog.show();



    }
    /**
     * Sets the title and its white colour and makes the navigation icon close the screen.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("详情");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * When offline, a snackbar with a settings action is anchored to lin_item and no request is
     * sent. When online, it sends a GET for the post's details.
     */
    private void getCommentDetails() {
            boolean flag = NetworkUtils.isConnected(this);
            if (!flag) {
                NetworkUtils.showNetworkErrorSnackBar(this, lin_item, "网络错误,请检查网络", "设置");
            } else {
                String token = PrefUtils.getString("Token", "", this);
                // For example, share_id 42 gives SERVER_URL + "/v1/share/42?access-token=" + the
                // token.
                String url = Constant.SERVER_URL + "/v1/share/" + share_id + "?access-token=" + token;
                RequestParams params = new RequestParams(url);
                // The label passed here is the exact string onCompleted compares api against, so
                // both must change together.
                new NewXutils().sendGetToServer(params, this, "我的评论详情接口");
            }
        }

    /**
     * Handles the two views registered with this listener in onCreate, telling them apart by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_pinglun:
                // Focuses the input and then toggles the soft keyboard. Because toggleSoftInput
                // flips the current state, a second tap while the keyboard is up hides it.
                commentEdit.setFocusable(true);
                commentEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.commentButton:
                // Trimming means input of only spaces is rejected here, even though EditChange
                // enabled the button because the length was non-zero.
                if (commentEdit.getText().toString().trim().equals("")) {
                    Snackbar.make(lin_item, "评论不能为空", Snackbar.LENGTH_SHORT).show();
                } else {
                    publishComment();
                }
                break;
        }
    }

    /**
     * Receives a finished request as raw text, a success flag and the label it was sent with. It
     * always clears the progress dialog first. A failed request only shows a snackbar, and a label
     * other than the detail label is ignored.
     */
    public void onCompleted(String result, boolean isSuccess, String api) {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        if (!isSuccess) {
            Snackbar.make(lin_item, "无法连接服务器", Snackbar.LENGTH_SHORT).show();
        } else {
            if (api.equals("我的评论详情接口")) {
                Log.e("result", result);
                // Converts the JSON into CommentDetailsBean through GsonUtil and stores it in the
                // field that every later action reads. The rest of the view filling runs only when
                // the bean reports success.
                commentDetailsBean = (CommentDetailsBean) GsonUtil.convertJson2Object(result, CommentDetailsBean.class, 0x00010001);
                if (commentDetailsBean.isSuccess()) {
                    // The avatar URL is the base URL, a slash and the path. It is cropped to a
                    // circle, and the same default drawable is used while loading and on error.
                    Glide.with(this)
                            .load(commentDetailsBean.getData().getUserprofile().getAvatar_base_url() + "/" + commentDetailsBean.getData().getUserprofile().getAvatar_path())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.touxiang)
                            .error(R.mipmap.touxiang)
                            .bitmapTransform(new CropCircleTransformation(MyCommentDetailsActivity.this))
                            .crossFade(1000)
                            .into(show_icon);
                    show_name.setText(commentDetailsBean.getData().getUserprofile().getNickname());
                    show_content.setText(commentDetailsBean.getData().getShare().getMessage());
//显示图片

                    if (commentDetailsBean.getData().getImage_attachments().size() == 1) {
                        // Exactly one image: the grid is hidden and the image is loaded into the
                        // large single view, with the large loading and failure drawables.
                        show_image.setVisibility(View.GONE);
                        one_image.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(commentDetailsBean.getData().getImage_attachments().get(0).getBase_url() + "/" + commentDetailsBean.getData().getImage_attachments().get(0).getPath())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_load_big)
                                .error(R.mipmap.icon_fail_big)
                                .into(one_image);
                    } else {
                        // Zero or several images go to the grid. With zero, the grid is visible
                        // but its adapter has no items.
                        one_image.setVisibility(View.GONE);
                        show_image.setVisibility(View.VISIBLE);
                        ImageAdapter imageAdapter = new ImageAdapter(this, commentDetailsBean.getData().getImage_attachments());
                        show_image.setAdapter(imageAdapter);

                    }
//显示发布时间
                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
                    // created_at is in seconds, so it is multiplied by 1000 to get milliseconds.
                    // For example, 1500000000 becomes 1500000000000, which is then formatted as
                    // month-day hour:minute in the device time zone.
                    long creat_date = Long.parseLong(String.valueOf(commentDetailsBean.getData().getShare().getCreated_at())) * 1000;
                    String date = formatter.format(creat_date);
                    show_dates.setText(date);
                    // User id 0 is the default when no id is stored. The delete action is shown
                    // only for the post's own author.
                    int user_id = PrefUtils.getInt("User_id", 0, this);
                    if(commentDetailsBean.getData().getUserprofile().getUser_id() == user_id){
                        tv_del.setVisibility(View.VISIBLE);
                    }else{
                        tv_del.setVisibility(View.GONE);
                    }
                    // The full image URLs are built in attachment order, so a grid position and an
                    // index into this list name the same image. The single-image view opens index
                    // 0.
                    ArrayList<String> stringList = new ArrayList<>();
                    for (int i = 0; i < commentDetailsBean.getData().getImage_attachments().size(); i++) {
                        stringList.add(commentDetailsBean.getData().getImage_attachments().get(i).getBase_url() + "/" + commentDetailsBean.getData().getImage_attachments().get(i).getPath());
                    }
                    one_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the pager at the tapped image. stringList is effectively
                            // final, which lets the anonymous listener capture it.
                            MyCommentDetailsActivity.this.imageBrower(0, stringList);
                        }
                    });
                    show_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            MyCommentDetailsActivity.this.imageBrower(position, stringList);
                        }
                    });
                    // Each detail response builds a fresh list and adapter. The adapter receives
                    // the same list object that the loop below fills.
                    rv_attachment = (RecyclerView) findViewById(R.id.rv_attachment);
                    mList =  new ArrayList<>();
                    mAdapter = new AttachmentAdapter(this, mList);
                    rv_attachment.setAdapter(mAdapter);
//显示附件详情
                    if (commentDetailsBean.getData().getAttachments().size() > 0) {
                        // The panel stays at its layout visibility when there are no attachments.
                        // In that case mList remains empty and the adapter has no rows.
                        lin_show_fujian.setVisibility(View.VISIBLE);

                        for(int i = 0;i < commentDetailsBean.getData().getAttachments().size();i++){
                            AttachmentBean  bean = new AttachmentBean();
                            // Each attachment becomes an AttachmentBean with the joined URL as
                            // file path. The size is stored as text via +"" and parsed back to an
                            // int in onBindViewHolder.
                            bean.setFile_path(commentDetailsBean.getData().getAttachments().get(i).getBase_url() + "/" + commentDetailsBean.getData().getAttachments().get(i).getPath());
                            bean.setSize(commentDetailsBean.getData().getAttachments().get(i).getSize()+"");
                            bean.setName(commentDetailsBean.getData().getAttachments().get(i).getName());
                            mList.add(bean);
                        }
                    }
//显示评论列表
                    pingLunAdapter = new CommentAdapter(this, commentDetailsBean.getData().getComments());
                    // The adapter is given the bean's comments list itself. That is why
                    // publishComment can add to that list and then call notifyDataSetChanged to
                    // show the new row.
                    replyList.setAdapter(pingLunAdapter);
//显示点赞列表
                    Log.e("support", commentDetailsBean.getData().getSupports().size() + "");
                    // When likes exist, the like panel is shown and the nickname text and like
                    // icon are set from the list. Otherwise only the tap handler is installed.
                    if (commentDetailsBean.getData().getSupports().size() > 0) {
                        show_dainzan_buju.setVisibility(View.VISIBLE);

                        String nickname = "";
                        for (int i = 0; i < commentDetailsBean.getData().getSupports().size(); i++) {
                            // Every name gets a leading comma, and substring(1) drops the first
                            // one. With likers A and B, the text goes from ",A" to ",A,B", and the
                            // displayed text goes from "A" to "A,B". Setting the text on every
                            // pass leaves the full list after the last pass.
                            nickname = nickname + "," + commentDetailsBean.getData().getSupports().get(i).getNickname();
                            String nicks = nickname.substring(1, nickname.length());
                            show_dianzan_msg.setText(nicks);
                            Log.e("nicks", commentDetailsBean.getData().getSupports().get(i).getNickname());
                            // Defaults to 0 when no user id is stored. Each liker's user id is
                            // compared with this value to find the current user.
                            int User_id = PrefUtils.getInt("User_id", 0, this);
                            // The icon and listener are reset on every pass, but once the user has
                            // been found the icon keeps showing as liked. The listeners are
                            // the same in both branches.
                            if (commentDetailsBean.getData().getSupports().get(i).getUser_id() == User_id) {
                                // Marks the post as liked by the current user, so the first tap on
                                // the icon cancels the like.
                                show_dianzan.setImageResource(R.mipmap.icon_dianzan_y);
                                isClick = true;
                                show_dianzan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // isClick starts true only when the user is among the
                                        // likes, so the first tap cancels the user's like and
                                        // otherwise adds one. Each tap then alternates between
                                        // cancel and add without waiting for the server.
                                        if (isClick) {
                                            isClick = false;
                                            cancelZan(commentDetailsBean.getData().getShare().getId(), show_dianzan, show_dainzan_buju);
                                        } else {
                                            isClick = true;
                                            addZan(commentDetailsBean.getData().getShare().getId(), show_dianzan, show_dainzan_buju);
                                        }
                                    }
                                });
                            } else {
                                // A liker who is not the user keeps the liked icon if an earlier
                                // pass already found the user. Otherwise the icon shows as not
                                // liked.
                                show_dianzan.setImageResource(isClick ? R.mipmap.icon_dianzan_y : R.mipmap.icon_dianzan_n);
                                show_dianzan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isClick) {
                                            isClick = false;
                                            cancelZan(commentDetailsBean.getData().getShare().getId(), show_dianzan, show_dainzan_buju);
                                        } else {
                                            isClick = true;
                                            addZan(commentDetailsBean.getData().getShare().getId(), show_dianzan, show_dainzan_buju);
                                        }
                                    }
                                });
                            }
                        }
                    } else {

                        // With no likes, the icon keeps its layout image and isClick keeps its
                        // current value, which is false on the first load, so the first tap adds a
                        // like.
                        show_dianzan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isClick) {
                                    isClick = false;
                                    cancelZan(commentDetailsBean.getData().getShare().getId(), show_dianzan, show_dainzan_buju);
                                } else {
                                    isClick = true;
                                    addZan(commentDetailsBean.getData().getShare().getId(), show_dianzan, show_dainzan_buju);
                                }
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Starts ImagePagerActivity with the URL list under image_urls and the starting position under
     * image_index.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Takes the suffix from the last dot, including the dot, and checks it against WORD_SUFFIX.
     * For example, "report.v2.docx" yields ".docx". A name with no dot returns false, and so does
     * the same check in the methods below.
     */
    public boolean isWORDFile(String type) {
        boolean result = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.WORD_SUFFIX.contains(fileSuffix)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same suffix test as isWORDFile, against EXCEL_SUFFIX.
     */
    public boolean isEXCELFile(String type) {
        boolean result = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.EXCEL_SUFFIX.contains(fileSuffix)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same suffix test, against PPT_SUFFIX.
     */
    public boolean isPPTFile(String type) {
        boolean result = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.PPT_SUFFIX.contains(fileSuffix)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same suffix test, against PDF_SUFFIX.
     */
    public boolean isPDFFile(String type) {
        boolean result = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.PDF_SUFFIX.contains(fileSuffix)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same suffix test, against RAR_SUFFIX.
     */
    public boolean isRARFile(String type) {
        boolean result = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.RAR_SUFFIX.contains(fileSuffix)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same suffix test, against TXT_SUFFIX.
     */
    public boolean isTXTFile(String type) {
        boolean result = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.TXT_SUFFIX.contains(fileSuffix)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same suffix test, against VOICE_SUFFIX.
     */
    public boolean isViOCEFile(String type) {
        boolean result = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.VOICE_SUFFIX.contains(fileSuffix)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same suffix test, against IMG_SUFFIX.
     */
    public boolean isIMGFile(String type) {
        boolean result = false;
        if (type.lastIndexOf(".") >= 0) {
            String fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.IMG_SUFFIX.contains(fileSuffix)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Hands the URL to the system DownloadManager, with the destination under the public Downloads
     * directory in a gala folder. enqueue returns once the request is queued, so the snackbar
     * appears while the system service is still downloading.
     */
    public void doDownload(String file_url, String name) {
        //defining the download task with url of file and destination directory
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file_url));
        // The name is reduced by attachmentFileName, so the destination is a single file name
        // directly under gala/.
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "gala/" + attachmentFileName(name));

        //getting system's download service and enqueuing the file
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);

        Snackbar.make(lin_item,"文件下载成功，请在文件管理器的gala文件夹里查看",Snackbar.LENGTH_LONG).show();
    }

    /**
     * File.getName keeps only the last path segment: "a/b/report.pdf" becomes "report.pdf". The
     * bare names "." and ".." become "_" and "__", so neither can stand for a directory.
     */
    private static String attachmentFileName(String name) {
        String fileName = new File(name).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }
    /**
     * Sends a DELETE for the post. On success it broadcasts the deletion and closes the screen. A
     * reply whose success flag is false shows an error toast and keeps the screen open.
     */
    private void delDynamic(int share_id){
        mProgressDialog.setMessage("删除中……");
        mProgressDialog.show();
        String token = PrefUtils.getString("Token", "", this);
        // For example, share id 42 gives SERVER_URL + "/v1/share/42?&access-token=" + the token.
        final String url = Constant.SERVER_URL + "/v1/share/"+share_id+"?&access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("result==", result);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(result);
                    // getBoolean throws JSONException when the key is missing. That exception is
                    // caught below, so no toast is shown in that case.
                    if (jsonObject1.getBoolean("success")) {
                        Intent intent = new Intent();
                        // The broadcast uses action pinglun and carries type 1 plus the deleted id
                        // under the key pinglun, so a receiver registered for that action can
                        // identify the post.
                        intent.putExtra("type" , 1);
                        intent.putExtra("pinglun", share_id);
                        intent.setAction("pinglun");
                        sendBroadcast(intent);
                        finish();
                        Toasty.success(MyCommentDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.error(MyCommentDetailsActivity.this, "删除失败", Toast.LENGTH_SHORT, true).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A failed or cancelled request only closes the progress dialog, leaving the screen as
            // it is.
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
     * Sends a DELETE to the post's support endpoint. On success it removes the user's nickname
     * from the displayed list and from the bean's supports, then shows the not-liked icon. isClick
     * is not changed here, because the tap has already flipped it.
     */
    private void cancelZan(int share_id, ImageView show_dianzan, LinearLayout show_dainzan_buju) {
        String url = Constant.SERVER_URL + "/v1/share/" + share_id + "/support?&access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("result==", result);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(result);
                    if (jsonObject1.getBoolean("success")) {
                        String nicknames = PrefUtils.getString("Nickname", "", MyCommentDetailsActivity.this);
                        String nickname = show_dianzan_msg.getText().toString();
                        // When the text is exactly the user's nickname, the user was the only
                        // liker, so the panel is hidden and the text cleared. For example, with
                        // nickname "Me", the text "A,B,Me" contains ",Me" and becomes "A,B".
                        if (nickname.equals(nicknames)) {
                            show_dainzan_buju.setVisibility(View.GONE);
                            show_dianzan_msg.setText("");
                        } else {
                            String n1 = "," + nicknames;
                            boolean retval1 = nickname.contains(n1);
                            if (retval1) {
                                String nick_name = nickname.replace(n1, "");
                                show_dianzan_msg.setText(nick_name);
                            }
                        }
                        String nick = PrefUtils.getString("Nickname", "", MyCommentDetailsActivity.this);
                        // Removes supports entries whose nickname matches the stored nickname, so
                        // the bean's list follows the displayed text.
                        for (int i = 0; i < commentDetailsBean.getData().getSupports().size(); i++) {
                            if (nick.equals(commentDetailsBean.getData().getSupports().get(i).getNickname())) {
                                commentDetailsBean.getData().getSupports().remove(i);
                            }
                        }
                        show_dianzan.setImageResource(R.mipmap.icon_dianzan_n);
                        Toasty.success(MyCommentDetailsActivity.this, "取消点赞成功", Toast.LENGTH_SHORT, true).show();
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
     * Sends a POST to the post's support endpoint. On success it shows the like panel, appends the
     * user's nickname to the displayed list and adds a matching Supports entry to the bean. For
     * example, the text "A" becomes "A,Me", and an empty text becomes "Me".
     */
    private void addZan(int share_id, ImageView show_dianzan, LinearLayout show_dainzan_buju) {
        String url = Constant.SERVER_URL + "/v1/share/" + share_id + "/support?&access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("result==", result);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(result);
                    if (jsonObject1.getBoolean("success")) {
                        show_dainzan_buju.setVisibility(View.VISIBLE);
                        String nicknames = PrefUtils.getString("Nickname", "", MyCommentDetailsActivity.this);
                        int User_id = PrefUtils.getInt("User_id", 0, MyCommentDetailsActivity.this);
                        if (show_dianzan_msg.getText().toString().equals("")) {

                            show_dianzan_msg.setText(nicknames);
                        } else {
                            String nick_name = show_dianzan_msg.getText().toString() + "," + nicknames;
                            show_dianzan_msg.setText(nick_name);
                        }

                        // The new entry holds only the nickname and user id. Later cancelZan calls
                        // match it by nickname.
                        List<Supports> supportsList = commentDetailsBean.getData().getSupports();
                        Supports supports = new Supports();
                        supports.setNickname(nicknames);
                        supports.setUser_id(User_id);
                        supportsList.add(supports);

                        show_dianzan.setImageResource(R.mipmap.icon_dianzan_y);
                        Toasty.success(MyCommentDetailsActivity.this, "点赞成功", Toast.LENGTH_SHORT, true).show();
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
     * Sends the post id and price as a JSON body. If the reply reports success, it starts
     * downloading the chosen attachment. The error, cancel and finish callbacks do nothing, so a
     * failed request shows nothing to the user.
     */
    private void payment(int share_id, int price, final  String file_path, final String name) {
        mProgressDialog.setMessage("正在支付……");
        final String url = Constant.SERVER_URL + "/v1/share/payment?access-token=" + token;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("share_id", "" + share_id);
        Log.e("share_id", "" + share_id);
        params.addBodyParameter("price", "" + price);
        Log.e("price", "" + price);
        // The body parameters added above are sent as JSON content instead of a form body.
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result==", result);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(result);
                    if (jsonObject1.getBoolean("success")) {
                        Toasty.success(MyCommentDetailsActivity.this, "支付成功", Toast.LENGTH_SHORT, true).show();
                        // The download starts only after the server confirms the payment, using
                        // the attachment's path and name captured when the tap happened.
                        doDownload(file_path, name);

                    } else {
                        Toasty.error(MyCommentDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT, true).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the trimmed input as a new comment. The local Comment, holding only the stored
     * nickname and the content, is added to the bean's comments list before the request. The
     * adapter is notified only when the server reports success.
     */
    private void publishComment() {
        if (pingLunAdapter == null) {
            return;
        }
        mProgressDialog.show();
        // The id comes from the loaded response. The pingLunAdapter check above guarantees that a
        // detail response has parsed successfully.
        int share_id = commentDetailsBean.getData().getShare().getId();
        String nickname = PrefUtils.getString("Nickname","",this);
        final String content = commentEdit.getText().toString().trim();
        Log.e("content",content);
        Comment comments = new Comment();
        comments.setNickname(nickname);
        comments.setContent(content);
        commentDetailsBean.getData().getComments().add(comments);
        String url = Constant.SERVER_URL+"/v1/share/"+share_id+"/comment"+"?access-token="+token;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("content",content);
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("result==", result);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(result);
                    if (jsonObject1.getBoolean("success")) {
                        // Toggles the keyboard, which hides it when it is showing, and then clears
                        // the input. The clear fires EditChange, which disables the send button
                        // again.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        commentEdit.setText("");
                        commentEdit.setFocusable(true);
                        commentEdit.setFocusableInTouchMode(true);
                        commentEdit.clearFocus();
                        // The adapter wraps the bean's comments list, so this shows the entry
                        // added before the request.
                        pingLunAdapter.notifyDataSetChanged();
                        Toasty.success(MyCommentDetailsActivity.this,"评论成功", Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.error(MyCommentDetailsActivity.this,"评论失败", Toast.LENGTH_SHORT, true).show();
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
     * Grid adapter over the image attachments. Each cell is inflated once and its ImageView kept
     * in a ViewHolder tag for reuse, and item ids are simply positions.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<CommentDetailsBean.Data.ImageAttachments> list_imageAttachments;
        private Context mContext;

        public ImageAdapter(Context context, List<CommentDetailsBean.Data.ImageAttachments> ImageAttachments) {
            this.mContext = context;
            this.list_imageAttachments = ImageAttachments;
        }

        @Override
        public int getCount() {
            return list_imageAttachments.size();
        }

        @Override
        public Object getItem(int position) {
            return list_imageAttachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // Inflates without a parent, so layout parameters from the item's root are not
                // applied against the grid.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
                vh = new ViewHolder();
                vh.show_icon_msg = (ImageView) convertView.findViewById(R.id.show_icon_msg);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();

            }
            CommentDetailsBean.Data.ImageAttachments imageAttachments = list_imageAttachments.get(position);
            // Loads base URL, slash and path, with the small loading and failure drawables and a
            // one-second cross-fade.
            Glide.with(mContext)
                    .load(imageAttachments.getBase_url() + "/" + imageAttachments.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.icon_load)
                    .error(R.mipmap.icon_fail)
                    .crossFade(1000)
                    .into(vh.show_icon_msg);
            return convertView;
        }

        class ViewHolder {
            ImageView show_icon_msg;
        }
    }
    /**
     * Created fresh on each successful detail response, together with mList, the list it displays.
     */
    private AttachmentAdapter mAdapter;
    private List<AttachmentBean> mList;
    /**
     * Inner, not static, so its rows can call the outer suffix tests, payment and doDownload and
     * can read commentDetailsBean when tapped.
     */
    public  class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ProductViewHolder> {
        private Context context;
        private List<AttachmentBean> attachmentBeen;

        public AttachmentAdapter(Context context, List<AttachmentBean> attachmentBeen) {
            this.context = context;
            this.attachmentBeen = attachmentBeen;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.detalis_attachments_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            final AttachmentBean attachmentBean = attachmentBeen.get(position);
            holder.tv_detalis_name.setText(attachmentBean.getName());
            // The size was stored as text in onCompleted and is parsed back to an int here.
            // FileUtils.FormetFileSize then turns it into the display string.
            int sizes = Integer.parseInt(attachmentBean.getSize());
            String size = FileUtils.FormetFileSize(sizes);
            Log.e("ddddd==", attachmentBean.getFile_path());
            holder.tv_detalis_size.setText(size);
            // The first matching type wins, in the order word, excel, pdf, ppt, txt, voice, rar,
            // image. When no suffix matches, this method sets no icon.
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
                    // An allow flag other than 0 downloads at once. With allow 0, a pay type of 2
                    // opens the payment prompt, and any other pay type makes the tap do nothing.
                    if(commentDetailsBean.getData().getAllow() == 0){
                        if(commentDetailsBean.getData().getShare().getPay_type() == 2){
                            String message="您需要支付"+commentDetailsBean.getData().getShare().getPrice()+"吉利币才能查看";
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes the post's id and price together with this row's file
                                    // path and name, which the payment callback uses to start the
                                    // download.
                                    payment(commentDetailsBean.getData().getShare().getId(), commentDetailsBean.getData().getShare().getPrice(),attachmentBean.getFile_path(), attachmentBean.getName());
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.setCancelable(true);
                            builder.show();
                        }
                    }else{
                        doDownload(attachmentBean.getFile_path(), attachmentBean.getName());
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return attachmentBeen.size();
        }

        /**
         * Looks up the icon, name and size views once, when the holder is created, so each bind
         * only sets their content.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image;
            TextView tv_detalis_name;
            TextView tv_detalis_size;

            public ProductViewHolder(View itemView) {
                super(itemView);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                tv_detalis_name = (TextView) itemView.findViewById(R.id.tv_detalis_name);
                tv_detalis_size = (TextView) itemView.findViewById(R.id.tv_detalis_size);

            }
        }
    }
    /**
     * Tracks the like toggle: true once the loaded likes include the user, then flipped by each tap.
     */
    private boolean isClick = false;
    /**
     * Only afterTextChanged acts. It enables the send button exactly while the input is non-empty,
     * including input made only of spaces.
     */
    class EditChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the length from commentEdit rather than from s; both refer to the same text
            // here.
            boolean sign1 = commentEdit.getText().length() > 0;
            if (sign1) {
                commentButton.setEnabled(true);
            } else {
                commentButton.setEnabled(false);
            }


        }
    }

}
