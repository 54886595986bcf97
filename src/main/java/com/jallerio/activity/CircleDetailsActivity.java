/*
 * Shows the details of one circle post, which arrives as the serializable "share" intent extra:
 * author avatar, name and time, text, images, downloadable attachments, the list of likers and the
 * comments. The screen also lets the post's owner delete it, lets any user like or unlike it and
 * comment on it, and lets users pay for and download attachments. Each network call goes through
 * xUtils x.http(), with the token from preferences added as the access-token query parameter. Each
 * successful delete, comment, like or unlike sends a "pinglun" broadcast carrying the share id and
 * a type code (1, 2, 3 or 4), so another screen can mirror the change. The share object is the
 * state these parts share: new comments and likes are written into its lists, so the comment
 * adapter and later like toggles read the updated data.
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
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.adapter.CommentAdapter;
import com.jallerio.adapter.ImageAdapter;
import com.jallerio.bean.AttachmentBean;
import com.jallerio.bean.CircleBean;
import com.jallerio.bean.Comment;
import com.jallerio.bean.Supports;
import com.jallerio.file.FileUtils;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.IsFileUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PressedTextView;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.ContainsEmojiEditText;
import com.jallerio.wight.MyGridView;
import com.jallerio.wight.MyListView;

import java.math.BigDecimal;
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
 * 圈子页内容详情
 **/

@ContentView(R.layout.activity_circle_detalis)
public class CircleDetailsActivity extends SwipeBackActivity {
    @ViewInject(R.id.show_icon)
    ImageView show_icon;
    @ViewInject(R.id.show_name)
    TextView show_name;
    @ViewInject(R.id.show_dates)
    TextView show_dates;
    @ViewInject(R.id.show_pinglun)
    ImageView show_pinglun;
    @ViewInject(R.id.show_dianzan)
    ImageView show_dianzan;

    /**
     * Grid used when the post has zero or several images; one_image below takes its place when
     * there is exactly one.
     */
    @ViewInject(R.id.show_image)
    MyGridView show_image;

    @ViewInject(R.id.one_image)
    ImageView one_image;

    @ViewInject(R.id.show_content)
    TextView show_content;

    @ViewInject(R.id.lin_item)
    LinearLayout lin_item;

    @ViewInject(R.id.show_dianzan_msg)
    TextView show_dianzan_msg;

    @ViewInject(R.id.replyList)
    MyListView replyList;
    @ViewInject(R.id.commentButton)
    Button commentButton;
    /**
     * Container of the liker names; it is shown when at least one like exists and hidden again
     * when the last like is cancelled.
     */
    @ViewInject(R.id.show_dainzan_buju)
    LinearLayout show_dainzan_buju;
    /**
     * The post from the intent extra; publishComment, addZan and cancelZan change its comment and
     * support lists in place.
     */
    private CircleBean.Data.Share share;
    /**
     * Whether this screen currently treats the user as a liker of the post; each tap flips it
     * before the request is sent, so it decides whether the next tap adds or cancels.
     */
    private boolean isClick = false;
    CommentAdapter pingLunAdapter;
    /**
     * Looked up with findViewById in onCreate rather than injected; EditChange reads it to enable
     * or disable commentButton.
     */
    ContainsEmojiEditText commentEdit;
    /**
     * Read once in onCreate and used by publishComment, addZan, cancelZan and payment; getComment
     * and delDynamic read the token from preferences again themselves.
     */
    String token;
    String message;
    @ViewInject(R.id.lin_show_fujian)
    LinearLayout lin_show_fujian;
    @ViewInject(R.id.rv_attachment)
    RecyclerView rv_attachment;
    /**
     * Backing list shared with mAdapter, so the AttachmentBeans added to it in onCreate are the
     * rows the attachment list shows.
     */
    private List<AttachmentBean> mList;
    private AttachmentAdapter mAdapter;
    /**
     * Builds the whole screen from the "share" extra in one pass and wires every click handler;
     * the activity must be started with that extra, because its fields are read at once.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Sets the title and back navigation before the toolbar's extra text view is taken over as
        // a delete button.
        initToolbar();
        // The toolbar's tv_register view is reused as the "删除" button; the ownership check further
        // down decides whether it stays visible.
        final PressedTextView tv_del = (PressedTextView) findViewById(R.id.tv_register);
        tv_del.setVisibility(View.VISIBLE);
        tv_del.setText("删除");
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Deletion needs confirmation: only the positive button calls delDynamic, and both
                // cancelling and the negative button leave the post alone.
                AlertDialog.Builder builder = new AlertDialog.Builder(CircleDetailsActivity.this);
                builder.setMessage("删除该条动态");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        //详情内容删除,完成后关闭页面
                        delDynamic(share.getShare().getId());
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(true);
                builder.show();

            }
        });

        commentEdit = (ContainsEmojiEditText) findViewById(R.id.comment_Edit);
        EditChange ec = new EditChange();
        commentEdit.addTextChangedListener(ec);
        // Starts disabled because the box is empty; EditChange turns it on as soon as any text is
        // typed.
        commentButton.setEnabled(false);

        // An empty string comes back when no token is stored, and the requests below then carry an
        // empty access-token.
        token = PrefUtils.getString("Token", "", this);
        share = (CircleBean.Data.Share) getIntent().getSerializableExtra("share");
        show_content.setText(share.getShare().getMessage());

        // The avatar URL is the base URL and the path joined with "/", cropped to a circle; the
        // touxiang image is shown while loading and on error.
        Glide.with(this).load(share.getUserprofile().getAvatar_base_url() + "/" + share.getUserprofile().getAvatar_path())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(this)).into(show_icon);
        show_name.setText(share.getUserprofile().getNickname());
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        // created_at is in seconds and SimpleDateFormat needs milliseconds, so for example
        // 1500000000 becomes 1500000000000 before it is formatted as month-day hour:minute.
        String date = formatter.format(Long.valueOf(Long.parseLong(String.valueOf(share.getShare().getCreated_at())) * 1000L));
        show_dates.setText(date);
        //获取用户ID
        int user_id = PrefUtils.getInt("User_id", 0, this);
        if (share.getUserprofile().getUser_id() == user_id) {
            tv_del.setVisibility(View.VISIBLE);
        } else {
            tv_del.setVisibility(View.GONE);
        }

        // Exactly one image is shown large in one_image. Zero or several images go to the grid
        // through ImageAdapter, and with zero the grid is simply empty.
        if (share.getImage_attachments().size() == 1) {
            show_image.setVisibility(View.GONE);
            one_image.setVisibility(View.VISIBLE);
            Glide.with(this).load(share.getImage_attachments().get(0).getBase_url() + "/" + share.getImage_attachments().get(0).getPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.moren)
                    .error(R.mipmap.moren)
                    .into(one_image);
        } else {
            one_image.setVisibility(View.GONE);
            show_image.setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = new ImageAdapter(this, share.getImage_attachments());
            show_image.setAdapter(imageAdapter);
        }

        //显示图片
        final ArrayList<String> stringList = new ArrayList<String>();
        // URLs are added in attachment order, so a grid position or the single image's index 0
        // points to the matching URL in the pager.
        for (int i = 0; i < share.getImage_attachments().size(); i++) {
            stringList.add(share.getImage_attachments().get(i).getBase_url() + "/" + share.getImage_attachments().get(i).getPath());
        }

        one_image.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                imageBrower(0, stringList);
            }
        });

        show_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrower(position, stringList);
            }
        });

        rv_attachment = (RecyclerView) findViewById(R.id.rv_attachment);
        mList = new ArrayList<>();
        // The adapter is created on the empty mList first; the loop below fills that same list, so
        // no second adapter is needed.
        mAdapter = new AttachmentAdapter(this,mList);
        rv_attachment.setAdapter(mAdapter);
        //显示附件
        if (share.getAttachments().size() > 0) {
            lin_show_fujian.setVisibility(View.VISIBLE);
            for (int i = 0; i < share.getAttachments().size(); i++) {
                AttachmentBean bean = new AttachmentBean();
                bean.setFile_path(share.getAttachments().get(i).getBase_url() +"/"+ share.getAttachments().get(i).getPath());
                // The size is stored as a string and parsed back to an int in onBindViewHolder, so
                // it must be a whole number of bytes.
                bean.setSize(share.getAttachments().get(i).getSize()+"");
                bean.setName(share.getAttachments().get(i).getName());
                mList.add(bean);
            }


        }
        //发布评论
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The button is enabled by any non-empty text, including spaces only, so
                // whitespace-only input is caught here after trim and never sent.
                if (commentEdit.getText().toString().trim().equals("")) {
                    Snackbar.make(lin_item, "评论不能为空", Snackbar.LENGTH_SHORT).show();
                } else {
                    publishComment();
                }
            }
        });

        //点击评论按钮
        show_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //显示可以发送表情的自定义评论框
                commentEdit.setFocusable(true);
                // Focus plus toggleSoftInput opens the keyboard on the comment box; the same
                // toggle call is used again to close it after posting.
                commentEdit.requestFocus();
                //自动弹出键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        //点赞图标变化，name
        if (share.getSupports().size() > 0) {
            show_dainzan_buju.setVisibility(View.VISIBLE);
            // Builds a comma-separated liker list: each pass prepends "," and the substring drops
            // the first character. For supports A then B the text goes from "A" to "A,B".
            String nickname = "";
            for (int i = 0; i < share.getSupports().size(); i++) {
                nickname += "," + share.getSupports().get(i).getNickname();
                String nicks = nickname.substring(1, nickname.length());
                show_dianzan_msg.setText(nicks);
                // Each liker is compared with the stored user id. A match marks the post as liked,
                // sets the filled icon and sets isClick to true.
                int User_id = PrefUtils.getInt("User_id", 0, this);
                if (share.getSupports().get(i).getUser_id() == User_id) {
                    show_dianzan.setImageResource(R.mipmap.icon_dianzan_y);
                    isClick = true;
                    show_dianzan.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {

                            // isClick starts true only when the user is among the likes, so the
                            // first tap cancels a like the user gave and otherwise adds one,
                            // alternating after that. The same toggle is set in all three branches.
                            if (isClick == true) {
                                isClick = false;
                                cancelZan(share.getShare().getId(), show_dianzan, show_dainzan_buju);

                            } else {
                                isClick = true;
                                addZan(share.getShare().getId(), show_dianzan, show_dainzan_buju);
                            }
                        }
                    });
                } else {
                    // The isClick guard keeps the filled icon once an earlier liker matched the
                    // user, so a later non-matching liker cannot reset it. Each pass installs the
                    // same toggle listener, and the last one installed is the one that stays.
                    if (!isClick) show_dianzan.setImageResource(R.mipmap.icon_dianzan_n);
                    show_dianzan.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (isClick == true) {
                                isClick = false;
                                cancelZan(share.getShare().getId(), show_dianzan, show_dainzan_buju);
                            } else {
                                isClick = true;
                                addZan(share.getShare().getId(), show_dianzan, show_dainzan_buju);
                            }
                        }
                    });
                }
            }
        } else {
            // With no likes, isClick stays false, so the first tap calls addZan.
            show_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (isClick == true) {
                        isClick = false;
                        cancelZan(share.getShare().getId(), show_dianzan, show_dainzan_buju);
                    } else {
                        isClick = true;
                        addZan(share.getShare().getId(), show_dianzan, show_dainzan_buju);
                    }
                }
            });
        }

        //显示评论内容
        pingLunAdapter = new CommentAdapter(this, share.getComments());
        replyList.setAdapter(pingLunAdapter);
    }

    /**
     * 发布评论
     */
    private void publishComment() {
        // Shown before the request; onError, onCancelled and onFinished all dismiss it, and so
        // does onSuccess.
        mProgressDialog.show();
        final int share_id = share.getShare().getId();
        // The local Comment carries only the stored nickname and the content, and it is what the
        // comment list shows until the post is reloaded.
        String nickname = PrefUtils.getString("Nickname", "", this);

        final String content = commentEdit.getText().toString().trim();
        Log.e("content", content);

        final Comment comments = new Comment();
        comments.setNickname(nickname);
        comments.setContent(content);
        // The new comment is added to the same list the comment adapter reads once the server
        // accepts it, so notifyDataSetChanged after success shows it.

        String url = Constant.SERVER_URL + "/v1/share/" + share_id + "/comment?access-token=" + token;
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("content", content);
        // Sends the content as a JSON body rather than form fields.
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("result==", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws JSONException when "success" is missing or not a boolean;
                    // that case is only logged, with no toast and no change to the list.
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // 隐藏键盘
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // Clearing the box also disables commentButton through EditChange, because
                        // the text length drops to 0.
                        commentEdit.setText("");
                        commentEdit.setFocusable(true);
                        commentEdit.setFocusableInTouchMode(true);
                        commentEdit.clearFocus();
                        share.getComments().add(comments);
                        pingLunAdapter.notifyDataSetChanged();
                        //发送广播,让列表页面也更新
                        Intent intent = new Intent();
                        // Type 2 marks a new comment; the share id and the text go with it so the
                        // receiver can update the matching item.
                        intent.putExtra("type", 2);
                        intent.putExtra("pinglun", share_id);
                        intent.putExtra("content", content);
                        intent.setAction("pinglun");
                        sendBroadcast(intent);

                        Toasty.success(CircleDetailsActivity.this, "评论成功!", Toast.LENGTH_SHORT, true).show();
                        //调动获取回帖积分接口
                        getComment();

                    } else {
                        Toasty.error(CircleDetailsActivity.this, "评论失败", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                mProgressDialog.dismiss();
            }

            @Override public void onCancelled(CancelledException cex) {
                mProgressDialog.dismiss();

            }

            @Override public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to grant the stored comment points and, on success, adds comment_integral to
     * both the daily and the total integral stored in preferences.
     */
    private void getComment() {
        // The id in the URL is read from preferences, with 0 when it is unset.
        int comment_id = PrefUtils.getInt("comment_id", 0, this);
        String token = PrefUtils.getString("Token", "", this);
        String url = Constant.SERVER_URL + "/v1/user/integral/" + comment_id + "?access-token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                Log.e("回帖积分接口", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        //已经获取过积分,请不要重复获取
                        PrefUtils.putInt("comment_status", 2, CircleDetailsActivity.this);
                        //改变当天积分
                        int day_integral = PrefUtils.getInt("day_integral", 0, CircleDetailsActivity.this);
                        int comment_integral = PrefUtils.getInt("comment_integral", 0, CircleDetailsActivity.this);
                        // For example, day_integral 10 plus comment_integral 5 stores 15.
                        int integrals = day_integral + comment_integral;
                        Log.e("integrals", integrals + "");
                        PrefUtils.putInt("day_integral", integrals, CircleDetailsActivity.this);
                        //改变总积分
                        String total_integral = PrefUtils.getString("Integral", "", CircleDetailsActivity.this);
                        // "Integral" must already hold an integer string; for example "100" with
                        // comment_integral 5 is written back as "105".
                        int total_integrals = Integer.parseInt(total_integral) + comment_integral;
                        PrefUtils.putString("Integral", total_integrals + "", CircleDetailsActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures and cancellation are ignored here, so the stored points stay unchanged.
            @Override public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override public void onCancelled(CancelledException cex) {

            }

            @Override public void onFinished() {

            }
        });
    }


    /**
     * Sets the white "详情" title; the navigation icon closes the screen.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("详情");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens ImagePagerActivity with all image URLs and the index to show first.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * 判断文件是否为WORD文件
     * @param type
     * @return 是否WORD文件
     */
    public boolean isWORDFile(String type) {
        String fileSuffix ;
        boolean signWORD = false;
        if (type.lastIndexOf(".") >= 0) {
            fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.WORD_SUFFIX.contains(fileSuffix)) signWORD = true;
        }
        return signWORD;
    }

    /**
     * 判断文件是否为Excel文件
     * @param type
     * @return 是否ExCel文件
     */
    public boolean isEXCELFile(String type) {
        String fileSuffix ;
        boolean signEXCEL = false;
        if (type.lastIndexOf(".") >= 0) {
            fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.EXCEL_SUFFIX.contains(fileSuffix)) signEXCEL = true;
        }
        return signEXCEL;

    }
    /**
     * 判断文件是否为PPT文件
     * @param type
     * @return 是否PPT
     */
    public boolean isPPTFile(String type) {
        String fileSuffix ;
        boolean signPPT = false;
        if (type.lastIndexOf(".") >= 0) {
            fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.PPT_SUFFIX.contains(fileSuffix)) signPPT = true;
        }
        return signPPT;

    }
    /**
     * 判断文件是否为PDF文件
     * @param type
     * @return 是否PDF
     */
    public boolean isPDFFile(String type) {
        String fileSuffix ;
        boolean signPDF = false;
        if (type.lastIndexOf(".") >= 0) {
            fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.PDF_SUFFIX.contains(fileSuffix)) signPDF = true;
        }
        return signPDF;

    }
    /**
     * 判断文件是否为RAR文件
     * @param type
     * @return 是否RAR文件
     */
    public boolean isRARFile(String type) {
        String fileSuffix ;
        boolean signRAR = false;
        if (type.lastIndexOf(".") >= 0) {
            fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.RAR_SUFFIX.contains(fileSuffix)) signRAR = true;
        }
        return signRAR;

    }
    /**
     * 判断文件是否为TXT文件
     * @param type
     * @return 是否TXT文件
     */
    public boolean isTXTFile(String type) {
        String fileSuffix ;
        boolean signTXT = false;
        if (type.lastIndexOf(".") >= 0) {
            fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.TXT_SUFFIX.contains(fileSuffix)) signTXT = true;
        }
        return signTXT;

    }
    /**
     * 判断文件是否为VOICE文件
     * @param type
     * @return 是否VOICE文件
     */
    public boolean isViOCEFile(String type) {
        String fileSuffix ;
        boolean signVOICE = false;
        if (type.lastIndexOf(".") >= 0) {
            fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.VOICE_SUFFIX.contains(fileSuffix)) signVOICE = true;
        }
        return signVOICE;
    }
    /**
     * 判断文件是否为IMG文件
     * @param type
     * @return 是否IMG文件
     */
    public boolean isIMGFile(String type) {
        String fileSuffix ;
        boolean signIMG = false;
        if (type.lastIndexOf(".") >= 0) {
            fileSuffix = type.substring(type.lastIndexOf("."));
            if (IsFileUtils.IMG_SUFFIX.contains(fileSuffix)) signIMG = true;
        }
        return signIMG;
    }

    /**
     * Queues the file with the system DownloadManager and shows the snackbar right away. The
     * download itself goes on in the background after this returns, so the message appears as soon
     * as the request is queued.
     */
    public void doDownload(String file_url, String name){
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(file_url));

        // Files go under Download/gala/ in the public external storage, the gala folder the
        // snackbar below tells the user to check.
        r.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "gala/" + downloadFileName(file_url, name));

        // Start download
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(r);
        Snackbar.make(lin_item,"文件下载成功，请在文件管理器的gala文件夹里查看",Snackbar.LENGTH_LONG).show();
    }

    private String downloadFileName(String file_url, String name) {
        // Keeps only the part after the last '/' or '\'. When neither is present, max(-1, -1) + 1
        // is 0 and the whole name is kept, so "docs\\a.pdf" gives "a.pdf" and "a.pdf" stays
        // "a.pdf".
        String fileName = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            // A null, empty, "." or ".." name falls back to a name guessed from the URL, so the
            // download never goes to the folder itself or its parent.
            fileName = URLUtil.guessFileName(file_url, null, null);
        }
        return fileName;
    }


/**
 * 删除该条动态
 */
private void delDynamic(final int share_id) {
    // The message is set before show so the dialog opens with the deleting text.
    mProgressDialog.setMessage("删除中……");
    mProgressDialog.show();
    String token = PrefUtils.getString("Token", "", this);
    String url = Constant.SERVER_URL + "/v1/share/" + share_id + "?" + "&access-token=" + token;
    RequestParams params = new RequestParams(url);
    x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
        @Override public void onSuccess(String result) {
            mProgressDialog.dismiss();
            Log.e("result==", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                Boolean success = jsonObject.getBoolean("success");
                if (success) {
                    //发送广播,让列表页面也更新
                    Intent intent = new Intent();
                    // Type 1 marks a deletion, so the receiver can drop the item with this share
                    // id.
                    intent.putExtra("type", 1);
                    intent.putExtra("pinglun", share_id);
                    intent.setAction("pinglun");
                    sendBroadcast(intent);
                    // The toast after finish still shows, since it is built from the activity
                    // context while that context is still valid.
                    finish();
                    Toasty.success(CircleDetailsActivity.this, "删除成功!", Toast.LENGTH_SHORT, true).show();
                } else {
                    Toasty.error(CircleDetailsActivity.this, "删除失败!", Toast.LENGTH_SHORT, true).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override public void onError(Throwable ex, boolean isOnCallback) {

            mProgressDialog.dismiss();
        }

        @Override public void onCancelled(CancelledException cex) {
            mProgressDialog.dismiss();

        }

        @Override public void onFinished() {
            mProgressDialog.dismiss();
        }
    });

}

/**
 * 取消点赞
 */

private void cancelZan(final int share_id, final ImageView show_dianzan, final LinearLayout show_dainzan_buju) {

    String url = Constant.SERVER_URL + "/v1/share/" + share_id + "/support?" + "&access-token=" + token;
    RequestParams params = new RequestParams(url);
    x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
        @Override public void onSuccess(String result) {
            mProgressDialog.dismiss();
            Log.e("result==", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                Boolean success = jsonObject.getBoolean("success");
                if (success) {
                    //发送广播,让列表页面也更新
                    Intent intent = new Intent();
                    // Type 4 marks a cancelled like.
                    intent.putExtra("type", 4);
                    intent.putExtra("pinglun", share_id);
                    intent.setAction("pinglun");
                    sendBroadcast(intent);
                    //能取消点赞的就是自己,那就去掉自己的昵称
                    String nicknames = PrefUtils.getString("Nickname", "", CircleDetailsActivity.this);
                    String nickname = show_dianzan_msg.getText().toString();
                    // Only the user can cancel their own like, so a text equal to their nickname
                    // means they were the only liker; the container is then hidden and cleared.
                    if (nickname.equals(nicknames)) {
                        //正好是唯一一个人
                        show_dainzan_buju.setVisibility(View.GONE);
                        show_dianzan_msg.setText("");
                    } else {

                        // Otherwise ",nickname" is removed from the text, for example "A,B,Me"
                        // becomes "A,B".
                        String n1 = "," + nicknames;
                        boolean retval1 = nickname.contains(n1);
                        //n里面包含有n1
                        if (retval1) {
                            String nick_name = nickname.replace(n1, "");
                            show_dianzan_msg.setText(nick_name);
                        }
                    }
                    //修改总的点赞
                    String nick = PrefUtils.getString("Nickname", "", CircleDetailsActivity.this);
                    // Entries are matched by nickname, the same key used for the displayed text.
                    for (int i = 0; i < share.getSupports().size(); i++) {
                        if (nick.equals(share.getSupports().get(i).getNickname())) {
                            share.getSupports().remove(i);
                        }
                    }

                    // The empty icon is set only after the server confirms. isClick was already
                    // flipped on tap, so it does not change here.
                    show_dianzan.setImageResource(R.mipmap.icon_dianzan_n);
                    Toasty.success(CircleDetailsActivity.this, "取消点赞成功!", Toast.LENGTH_SHORT, true).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override public void onError(Throwable ex, boolean isOnCallback) {
            mProgressDialog.dismiss();
        }

        @Override public void onCancelled(CancelledException cex) {
            mProgressDialog.dismiss();

        }

        @Override public void onFinished() {
            mProgressDialog.dismiss();
        }
    });
}

/**
 * 点赞
 * @param share_id
 * @param show_dianzan
 * @param show_dainzan_buju
 */
private void addZan(final int share_id, final ImageView show_dianzan, final LinearLayout show_dainzan_buju) {

    String url = Constant.SERVER_URL + "/v1/share/" + share_id + "/support?" + "&access-token=" + token;
    RequestParams params = new RequestParams(url);

    x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
        @Override public void onSuccess(String result) {
            mProgressDialog.dismiss();
            Log.e("result==", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                Boolean success = jsonObject.getBoolean("success");
                if (success) {
                    //发送广播,让列表页面也更新
                    Intent intent = new Intent();
                    // Type 3 marks a new like.
                    intent.putExtra("type", 3);
                    intent.putExtra("pinglun", share_id);
                    intent.setAction("pinglun");
                    sendBroadcast(intent);
                    show_dainzan_buju.setVisibility(View.VISIBLE);
                    String nicknames = PrefUtils.getString("Nickname", "", CircleDetailsActivity.this);
                    int User_id = PrefUtils.getInt("User_id", 0, CircleDetailsActivity.this);
                    // An empty text gets the bare nickname, and otherwise ",nickname" is appended,
                    // so "A" becomes "A,Me".
                    if (show_dianzan_msg.getText().toString().equals("")) {
                        show_dianzan_msg.setText(nicknames);
                    } else {
                        String nick_name = show_dianzan_msg.getText().toString() + "," + nicknames;
                        show_dianzan_msg.setText(nick_name);
                    }
                    // Adds a Supports entry with both nickname and user id, so the support list
                    // matches what the screen now shows.
                    List<Supports> supportsList = share.getSupports();
                    Supports supports = new Supports();
                    supports.setNickname(nicknames);
                    supports.setUser_id(User_id);
                    supportsList.add(supports);
                    show_dianzan.setImageResource(R.mipmap.icon_dianzan_y);
                    Toasty.success(CircleDetailsActivity.this, "点赞成功!", Toast.LENGTH_SHORT, true).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override public void onError(Throwable ex, boolean isOnCallback) {
            mProgressDialog.dismiss();
        }

        @Override public void onCancelled(CancelledException cex) {
            mProgressDialog.dismiss();

        }

        @Override public void onFinished() {
            mProgressDialog.dismiss();
        }
    });
}

/**
 * 如果是收费的，支付
 */
private void payment(final int share_id, final int price, final String file_path, final String name) {
    // Only the message is set; this method does not call show.
    mProgressDialog.setMessage("正在支付……");
    String url = Constant.SERVER_URL + "/v1/share/payment?access-token=" + token;
    RequestParams params = new RequestParams(url);
    params.addBodyParameter("share_id", "" + share_id);
    Log.e("share_id", "" + share_id);
    params.addBodyParameter("price", price + "");
    Log.e("price", price + "");
    params.setAsJsonContent(true);

    x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
        @Override public void onSuccess(String result) {


            Log.e("result==", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                Boolean success = jsonObject.getBoolean("success");
                if (success) {
                    Toasty.success(CircleDetailsActivity.this, "支付成功!", Toast.LENGTH_SHORT, true).show();
                    //下载
                    doDownload(file_path, name);
                    //消费后圈币需要减少
                    String money = PrefUtils.getString("Money", "", CircleDetailsActivity.this);
                    // The balance is kept in prefs as a string that may hold a fraction, so it is
                    // parsed as a decimal, reduced by price, and written back. For example, "50"
                    // with price 20 is stored as "30".
                    BigDecimal jd_num = new BigDecimal(money).subtract(BigDecimal.valueOf(price));
                    PrefUtils.putString("Money", jd_num.toPlainString(), CircleDetailsActivity.this);
                } else {
                    Toasty.error(CircleDetailsActivity.this, "支付失败!", Toast.LENGTH_SHORT, true).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Errors and cancellation are ignored, so the user sees no message and the balance is
        // unchanged.
        @Override public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override public void onCancelled(CancelledException cex) {


        }

        @Override public void onFinished() {

        }
    });
}






/**
 * 内容编辑文本的监听类
 */
class EditChange implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // s 变化前的内容
        // start 目前操作的第一个字符的索引
        // count 要被新字符串替换的字符数量，如果是0，则表示没有字符被替换，是纯粹的插入操作
        // after　新字符的数量
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // s 变化后的内容
        // start 目前操作的第一个字符的索引
        // before 要被新字符串替换的字符数量，如果是0，则表示没有字符被替换，是纯粹的插入操作
        // count 新字符的数量
    }

    @Override
    public void afterTextChanged(Editable s) {
        //只要编辑框内容有变化就会调用该方法，s为编辑框变化后的内容
        boolean sign;//判断内容编辑是否为空的标志

        // Any character counts, spaces included; the click handler's trim check then rejects blank
        // comments.
        if (commentEdit.getText().length() > 0) sign = true;
        else sign = false;

        if (sign) {
            commentButton.setEnabled(true);
        } else {
            commentButton.setEnabled(false);
        }

    }
}


    /**
     * 附件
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
            // Inflated with parent but not attached, so RecyclerView can add the row itself.
            return new AttachmentAdapter.ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.detalis_attachments_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AttachmentAdapter.ProductViewHolder holder, final int position) {
            final AttachmentBean attachmentBean = attachmentBeen.get(position);
            holder.tv_detalis_name.setText(attachmentBean.getName());
            // The size string must parse as an int number of bytes, or parseInt throws;
            // FileUtils.FormetFileSize turns it into readable text.
            int sizes = Integer.parseInt(attachmentBean.getSize());
            String size = FileUtils.FormetFileSize(sizes);
            Log.e("ddddd==", attachmentBean.getFile_path());
            holder.tv_detalis_size.setText(size);
            // The first matching suffix picks the icon, tested in the order Word, Excel, PDF, PPT,
            // TXT, voice, RAR, image. A name that matches none leaves iv_image as it was.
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
                    // With getAllow() of 0 and pay type 2, a tap asks the user to pay the price.
                    // With allow 0 and any other pay type, the tap does nothing. With any non-zero
                    // allow, the file downloads at once.
                    if (share.getAllow() == 0) {
                        if (share.getShare().getPay_type() == 2) {
                            // The prompt shows the share's price in 吉豆, the same amount later sent
                            // to payment.
                            String message = "您需要支付" + share.getShare().getPrice() + "吉豆才能查看";
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    //调起支付接口,成功后开始下载
                                    payment(share.getShare().getId(), share.getShare().getPrice(), attachmentBean.getFile_path(), attachmentBean.getName());
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.setCancelable(true);
                            builder.show();
                        }
                    } else {
                        //已有权限,直接下载
                        doDownload(attachmentBean.getFile_path(), attachmentBean.getName());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the list filled in onCreate.
            return attachmentBeen.size();
        }

        /**
         * Caches the icon, name and size views so onBindViewHolder does not look them up again.
         */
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
}
