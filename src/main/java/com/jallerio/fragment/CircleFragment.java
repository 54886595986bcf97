/*
 * Shows a paged feed of shared posts in a list, under a header with shortcuts for posting a text
 * or an image moment, and lets the user like, comment on, delete, report, pay for, forward and
 * open each post. getCircleShare fetches one page from the server and appends its items to
 * circleList, which the inner FriendAdapter holds by reference, so any change to that list
 * followed by notifyDataSetChanged redraws the feed. Pulling the header resets to page one,
 * pulling the footer advances the page, and network changes and "pinglun" broadcasts handled by
 * CommentReceiver also edit or reload the same list. The receiver and the network listener are
 * registered in onCreateView and removed in onDestroy, so the two calls must stay paired.
 */
package com.jallerio.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.CircleDetailsActivity;
import com.jallerio.activity.ImagePagerActivity;
import com.jallerio.activity.MomentAddActivity;
import com.jallerio.activity.MyZhuTieActivity;
import com.jallerio.adapter.CommentAdapter;
import com.jallerio.adapter.ImageAdapter;
import com.jallerio.bean.CircleBean;
import com.jallerio.bean.Comment;
import com.jallerio.bean.Supports;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.file.FileUtils;
import com.jallerio.network.NetBroadcastReceiver;
import com.jallerio.network.NetUtil;
import com.jallerio.pullrefresh.layout.BaseFooterView;
import com.jallerio.pullrefresh.layout.BaseHeaderView;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.ContainsEmojiEditText;
import com.jallerio.wight.ExpandableTextView;
import com.jallerio.wight.MyGridView;
import com.jallerio.wight.MyListView;
import com.jallerio.wight.SuccessToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CircleFragment extends Fragment implements View.OnClickListener, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener, NetBroadcastReceiver.netEventHandler {

    /**
     * Avatar inside the list header view; initView loads the stored head image address into it as
     * a circle.
     */
    ImageView iv_head;

    /**
     * Root view inflated in onCreateView; initView finds every widget through it, so it must be
     * assigned before initView runs.
     */
    View convertView;
    private ListView listview;
    BaseHeaderView headerView;
    BaseFooterView footerView;
    /**
     * Shared loading dialog: shown in initView and by publishComment, and dismissed by every
     * callback of the feed, comment and like requests, so more than one request may close it.
     */
    ProgressDialog mProgressDialog;

    /**
     * Adapter over circleList; the receiver, the request callbacks and the refresh handler all
     * call notifyDataSetChanged on it after editing the list.
     */
    private FriendAdapter adapter;
    /**
     * Replaced on every getView call by the comment adapter of the row being bound.
     */
    CommentAdapter pingLunAdapter;
    private LinearLayout include_scree_shot_view;
    /**
     * Reused by onClick for both post-creation shortcuts.
     */
    Intent intent;
    /**
     * Comment popup most recently opened by commentDialog; publishComment dismisses whichever
     * popup this field holds when the server reports success.
     */
    private PopupWindow editWindow;
    /**
     * Read from preferences in initView; both fall back to an empty string when nothing is stored.
     */
    private String head, token;
    /**
     * Current page number, starting at 1; onLoad increments it, onRefresh sets it back to 1.
     */
    int page = 1;
    /**
     * Backing list of the feed, passed by reference into FriendAdapter, so items added or removed
     * here are the adapter's items too.
     */
    private List<CircleBean.Data.Share> circleList = new ArrayList<>();
    /**
     * Created with the fragment so the same instance can be registered in onCreateView and
     * unregistered in onDestroy.
     */
    CommentReceiver commentReceiver = new CommentReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        convertView = inflater.inflate(R.layout.circle_fragment, container, false);
        // Runs before the receiver is registered, so the adapter exists by the time a broadcast
        // can call notifyDataSetChanged.
        initView();
        registerCommentBoradcastReceiver();
        return convertView;
    }

    protected void initView() {
        // The dialog is shown before the first request is sent, so the request's callbacks always
        // have an open dialog to dismiss; it also adds this fragment to NetBroadcastReceiver's
        // listener list at the end, which onDestroy undoes.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // Empty strings are the defaults; an empty head address makes Glide show the error image
        // set below.
        head = PrefUtils.getString("HeadImage", "", getActivity());
        token = PrefUtils.getString("Token", "", getActivity());
        listview = (ListView) convertView.findViewById(R.id.listview);
        headerView = (BaseHeaderView) convertView.findViewById(R.id.header);
        footerView = (BaseFooterView) convertView.findViewById(R.id.footer);
        include_scree_shot_view = (LinearLayout) convertView.findViewById(R.id.include_scree_shot_view);
        // The header row is added before setAdapter, because ListView on older platform versions
        // accepts header views only before an adapter is set.
        View vHead = View.inflate(getActivity(), R.layout.circle_friend_heads, null);
        listview.addHeaderView(vHead);
        iv_head = (ImageView) vHead.findViewById(R.id.iv_user_head);
        TextView tv_plain_text = (TextView) vHead.findViewById(R.id.tv_plain_text);
        tv_plain_text.setOnClickListener(this);
        ImageView iv_text_iamge = (ImageView) vHead.findViewById(R.id.iv_text_iamge);
        iv_text_iamge.setOnClickListener(this);

        // The adapter is bound before getCircleShare sends its request, so items appended by the
        // callback land in an adapter that is already attached.
        adapter = new FriendAdapter(getActivity(), circleList, include_scree_shot_view);
        listview.setAdapter(adapter);

        // Loads the first page; page is 1 at this point.
        getCircleShare(page);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);

        // Loads the avatar, cached on disk, with the same drawable as placeholder and error image,
        // cropped to a circle and faded in over 1000 ms.
        Glide.with(this).load(head).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang).bitmapTransform(new CropCircleTransformation(getActivity()))
                .crossFade(1000).into(iv_head);
        //注册广播
        NetBroadcastReceiver.mListeners.add(this);
    }

    @Override
    public void onClick(View v) {
        // Both shortcuts open MomentAddActivity and differ only in the "types" extra: 1 for the
        // text entry, 2 for the image entry.
        switch (v.getId()) {
            case R.id.tv_plain_text:
                intent = new Intent(getActivity(), MomentAddActivity.class);
                intent.putExtra("types", 1);
                startActivity(intent);
                break;

            case R.id.iv_text_iamge:
                intent = new Intent(getActivity(), MomentAddActivity.class);
                intent.putExtra("types", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // Advances the page before fetching, so the new page's items are appended after those
        // already in circleList.
        page++;
        getCircleShare(page);
        // The request is asynchronous, so the footer stops its loading state as soon as the
        // request is sent, not when its data arrives.
        footerView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // Resets to page 1 and empties the list first, so the reloaded first page replaces the
        // feed instead of being appended after the old items.
        page = 1;
        circleList.clear();
        getCircleShare(page);
        headerView.stopRefresh();
        // Redraws right away so the emptied list is shown until the new page arrives.
        adapter.notifyDataSetChanged();
    }

    //获取分享的文章
    private void getCircleShare(int page) {
        // The token and page number travel as query parameters, for example page 2 gives
        // ".../v1/shares?access-token=<token>&page=2".
        String url = Constant.SERVER_URL + "/v1/shares?access-token=" + token + "&page=" + page;
        // Logs only the part of the URL before the token parameter, so the token itself never
        // reaches the log.
        Log.e("url", url.substring(0, url.indexOf("access-token=")));
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success closes the loading dialog at once; onFinished dismisses it again, which
                // covers the error and cancel paths as well.
                mProgressDialog.dismiss();
                Log.e("result==", result);
                CircleBean circleBean = (CircleBean) GsonUtil.convertJson2Object(result, CircleBean.class, 65537);
                // Only a response flagged as successful adds items; otherwise circleList stays as
                // it was.
                if (circleBean.isSuccess()) {
                    // Each share of the page is appended in server order and the adapter is
                    // notified after every addition.
                    for (int i = 0; i < circleBean.getData().getShare().size(); i++) {
                        circleList.add(circleBean.getData().getShare().get(i));
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Opens a bottom popup holding an emoji-capable input and a send button, anchored to the given
     * row layout's window; a blank entry shows an info toast, anything else goes to publishComment
     * with the same share id and share object.
     */
    private void commentDialog(final int share_id, final CircleBean.Data.Share share, LinearLayout lin_friend) {
        View editView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_input, null);
        Button commentButton = (Button) editView.findViewById(R.id.commentButton);
        final ContainsEmojiEditText commentEdit = (ContainsEmojiEditText) editView.findViewById(R.id.commentEdit);
        commentEdit.setFocusable(true);
        commentEdit.requestFocus();
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes input made only of spaces count as empty.
                if (commentEdit.getText().toString().trim().equals(""))
                    Toasty.info(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
                else
                    publishComment(share_id, share, commentEdit);
            }
        });
        // Full screen width, height wrapped to the input row.
        editWindow = new PopupWindow(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the edit text receives key input and taps outside close the popup.
        editWindow.setOutsideTouchable(true);
        editWindow.setFocusable(true);
        // 编辑框设置背景颜色
        editWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 在底部显示
        editWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Resize mode lets the window shrink when the keyboard opens, so the popup stays above it.
        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The row view only supplies the window token; the popup is placed at the bottom of that
        // window with no offset.
        editWindow.showAtLocation(lin_friend, Gravity.BOTTOM, 0, 0);
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard open as the popup appears; the dismiss listener below toggles it
        // again to close it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 隐藏评论输入键盘
                if (imm.isActive()) {
                    // Only toggles when the input method is active, so dismissing without a
                    // keyboard on screen does not open one.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });

    }

    //发表评论
    private void publishComment(int share_id, CircleBean.Data.Share share, ContainsEmojiEditText commentEdit) {
        // Shows the shared loading dialog for the duration of the request; each callback below
        // dismisses it.
        mProgressDialog.show();
        // Token and nickname are read from preferences on every call rather than from the fragment
        // fields.
        String token = PrefUtils.getString("Token", "", getActivity());
        String nickname = PrefUtils.getString("Nickname", "", getActivity());
        String content = commentEdit.getText().toString().trim();
        Log.e("content", content);
        Comment comments = new Comment();
        comments.setNickname(nickname);
        comments.setContent(content);
        // The comment is appended to the share's own list before the request goes out; the row's
        // CommentAdapter holds that same list, so it shows the comment at the next redraw.
        share.getComments().add(comments);
        // Posts to the comment endpoint of this share, for example share 42 gives
        // ".../v1/share/42/comment?access-token=<token>".
        String url = Constant.SERVER_URL + "/v1/share/" + share_id + "/comment?access-token=" + token;
        Log.e("url", url.substring(0, url.indexOf("access-token=")));
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("content", content);
        // Sends the body parameters as a JSON object, here a single "content" field.
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mProgressDialog.dismiss();
                Log.e("result==", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a "success" field throws JSONException, which the catch
                    // below only prints.
                    if (jsonObject.getBoolean("success")) {
                        // Closes the input popup only when the server accepts the comment; on
                        // failure it stays open with its text.
                        editWindow.dismiss();

                        //评论广播
                        Intent intent = new Intent();
                        // The fragment's own CommentReceiver receives this "pinglun" action; this
                        // intent sets no "type" extra, so the receiver reads type 0 and takes none
                        // of its branches.
                        intent.putExtra("pinglun", "1");
                        intent.setAction("pinglun");
                        getActivity().sendBroadcast(intent);
                        // Redraws the feed so the comment added before the request appears in its
                        // row.
                        adapter.notifyDataSetChanged();
                        Toasty.success(getActivity(), "评论成功!", Toast.LENGTH_SHORT, true).show();
                    } else
                        Toasty.error(getActivity(), "评论失败!", Toast.LENGTH_SHORT, true).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // Opens the image pager with the full list of image addresses and the index to start at.
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; the feed is not reloaded on resume.
        Log.e("onResume=circle", "onResume");
    }

    /**
     * 网络状态结果异步返回结果
     */
    @Override
    public void onNetChange() {
        // State 0 only shows the disconnected toast; states 2 and 1 show the mobile or Wi-Fi
        // toast, empty the list and reload.
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            SuccessToast.showToast(getActivity(), "网络断开");
        } else if (NetUtil.getNetworkState(getActivity()) == 2) {
            SuccessToast.showToast(getActivity(), "手机网络连接");
            // Reloads the current page value, not page 1: after two footer loads page is 3, so the
            // list then holds only the third page.
            circleList.clear();
            getCircleShare(page);
        } else if (NetUtil.getNetworkState(getActivity()) == 1) {
            SuccessToast.showToast(getActivity(), "WIFI网络连接");
            circleList.clear();
            getCircleShare(page);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made while the view was created: the network listener added in
        // initView and the receiver registered in onCreateView.
        super.onDestroy();
        NetBroadcastReceiver.mListeners.remove(this);
        relaseRegisterCommentReceiver();
    }

    /**
     * Binds each share to an item_circle row and runs the per-row server actions (delete, like,
     * unlike, pay, report), each of which edits the share object or the shared list and then
     * redraws.
     */
    public class FriendAdapter extends BaseAdapter {

        /**
         * Activity passed in by the fragment; used for Glide, dialogs, preference reads and
         * starting screens.
         */
        private Context context;
        /**
         * Same list object as the fragment's circleList, so removing from either removes from
         * both.
         */
        private List<CircleBean.Data.Share> shares;
        /**
         * Forwarding dialog; shareDialog replaces it with a new one on every call.
         */
        Dialog dialog;
        /**
         * Set in getView to the layout of the row bound last; the comment listeners read it at
         * click time and only need it for its window.
         */
        LinearLayout lin_friend;
        ContainsEmojiEditText commentEdit;
        /**
         * Non-cancelable dialog used only while a delete request runs.
         */
        ProgressDialog progressDialog;
        View include_scree_shot_view;
        /**
         * Set to the id of the post whenever a detail screen is opened from a row click.
         */
        int click_id = 0;

        /**
         * The delete dialog is configured once here and only shown and dismissed by delDynamic.
         */
        public FriendAdapter(Context context, List<CircleBean.Data.Share> shares, View include_scree_shot_view) {
            this.context = context;
            this.shares = shares;
            this.include_scree_shot_view = include_scree_shot_view;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("删除中……");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public int getCount() {
            // Row count follows the shared list, so every edit of circleList needs a notify call
            // to keep the list view in step.
            return shares.size();
        }

        @Override
        public Object getItem(int position) {
            return shares.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids shift when an earlier post is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view and holder are built only when no old view is handed
            // in; otherwise the holder stored in the view's tag is reused, so every visibility
            // below has to be set on every path.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with no parent, so the root layout's size parameters are ignored and
                // the list view supplies its own.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_circle, null);
                holder.show_icon = (ImageView) convertView.findViewById(R.id.show_icon);
                holder.show_name = (TextView) convertView.findViewById(R.id.show_name);
                holder.show_content = (ExpandableTextView) convertView.findViewById(R.id.show_content);
                holder.show_dates = (TextView) convertView.findViewById(R.id.show_dates);
                holder.lin_show_fujian = (LinearLayout) convertView.findViewById(R.id.lin_show_fujian);
                holder.tv_fujian_num = (TextView) convertView.findViewById(R.id.tv_fujian_num);
                holder.tv_fujian_size = (TextView) convertView.findViewById(R.id.tv_fujian_size);
                holder.show_delete = (ImageView) convertView.findViewById(R.id.show_delete);
                holder.show_dianzan = (ImageView) convertView.findViewById(R.id.show_dianzan);
                holder.show_pinglun = (ImageView) convertView.findViewById(R.id.show_pinglun);
                holder.show_zhuanfa = (ImageView) convertView.findViewById(R.id.show_zhuanfa);
                holder.show_jubao = (ImageView) convertView.findViewById(R.id.show_jubao);
                holder.show_dainzan_buju = (LinearLayout) convertView.findViewById(R.id.show_dainzan_buju);
                holder.iv_share_heart = (ImageView) convertView.findViewById(R.id.iv_share_heart);
                holder.show_dianzan_msg = (TextView) convertView.findViewById(R.id.show_dianzan_msg);
                holder.replyList = (MyListView) convertView.findViewById(R.id.replyList);
                holder.show_zan = (MyGridView) convertView.findViewById(R.id.show_zan);
                holder.show_image = (MyGridView) convertView.findViewById(R.id.show_image);
                holder.one_image = (ImageView) convertView.findViewById(R.id.one_image);
                holder.lin_friend = (LinearLayout) convertView.findViewById(R.id.lin_friendes);
                holder.lin_comment = (LinearLayout) convertView.findViewById(R.id.lin_comment);
                // Storing the holder as the tag lets later binds skip the view lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CircleBean.Data.Share share = shares.get(position);
            // The avatar address is the base URL and path joined with a slash, cropped to a
            // circle, with the same placeholder as the header avatar.
            Glide.with(context).load(share.getUserprofile().getAvatar_base_url() + "/" + share.getUserprofile().getAvatar_path())
                    .placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(holder.show_icon);
            // Opens the author's page, passing user id, nickname and full avatar and background
            // addresses.
            holder.show_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyZhuTieActivity.class);
                    intent.putExtra("user_id", share.getUserprofile().getUser_id());
                    intent.putExtra("nick_name", share.getUserprofile().getNickname());
                    intent.putExtra("head", share.getUserprofile().getAvatar_base_url() + "/" + share.getUserprofile().getAvatar_path());
                    intent.putExtra("background", share.getUserprofile().getBackground_base_url() + "/" + share.getUserprofile().getBackground_path());
                    context.startActivity(intent);
                }
            });
            holder.show_name.setText(share.getUserprofile().getNickname());

            // Passing the timestamp through String.valueOf and parseLong turns it into a long
            // whatever numeric type the getter returns; DateUtils formats it for display.
            String date = DateUtils.convertTimeToFormat(Long.parseLong(String.valueOf(share.getShare().getCreated_at())));
            holder.show_dates.setText(date);
            // Logged-in user id, 0 when none is stored; it decides below whether this row shows
            // delete or report, and what a row click does.
            final int user_id = PrefUtils.getInt("User_id", 0, context);
            // Delete asks for confirmation first; only the positive button calls delDynamic, with
            // the share id and the row position captured when this row was bound.
            holder.show_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("删除该条动态");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delDynamic(share.getShare().getId(), position);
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
            });
            // An empty message hides the text view; the author and pay checks further down still
            // set its text.
            if (share.getShare().getMessage().equals(""))
                holder.show_content.setVisibility(View.GONE);
            else
                holder.show_content.setVisibility(View.VISIBLE);

            // Image layout by count: none hides both views, one uses the single image view, two or
            // more use the grid with a fresh ImageAdapter for this share.
            if (share.getImage_attachments().size() == 0) {
                holder.show_image.setVisibility(View.GONE);
                holder.one_image.setVisibility(View.GONE);
            } else if (share.getImage_attachments().size() == 1) {
                holder.show_image.setVisibility(View.GONE);
                holder.one_image.setVisibility(View.VISIBLE);
                // The 0.1 thumbnail first shows a copy at a tenth of the size while the full image
                // loads.
                Glide.with(context).load(share.getImage_attachments().get(0).getBase_url() + "/" +
                        share.getImage_attachments().get(0).getPath()).thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_load_big)
                        .error(R.mipmap.icon_fail_big).into(holder.one_image);
            } else {
                holder.show_image.setVisibility(View.VISIBLE);
                holder.one_image.setVisibility(View.GONE);
                ImageAdapter imageAdapter = new ImageAdapter(context, share.getImage_attachments());
                holder.show_image.setAdapter(imageAdapter);
            }

            // Full addresses of all image attachments, in attachment order, so a grid position is
            // also an index into this list.
            final ArrayList<String> stringList = new ArrayList<String>();
            for (int i = 0; i < share.getImage_attachments().size(); i++) {
                stringList.add(share.getImage_attachments().get(i).getBase_url() + "/" + share.getImage_attachments().get(i).getPath());
            }
            holder.one_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(position, stringList);
                }
            });

            // Attachments other than images are summarised as a count and a total size; for
            // example sizes 1024 and 2048 add up to 3072, which FileUtils.FormetFileSize turns
            // into display text.
            if (share.getAttachments().size() > 0) {
                holder.lin_show_fujian.setVisibility(View.VISIBLE);
                holder.tv_fujian_num.setText("包含：" + share.getAttachments().size() + "个附件");
                int size = 0;
                for (int i = 0; i < share.getAttachments().size(); i++) {
                    size += share.getAttachments().get(i).getSize();
                }
                String sizes = FileUtils.FormetFileSize(size);
                holder.tv_fujian_size.setText("附件大小:" + sizes);
            } else {
                holder.lin_show_fujian.setVisibility(View.GONE);
            }

            // A tap on a grid cell opens the pager at that cell's index.
            holder.show_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, stringList);
                }
            });
            // Final copy of the holder so the anonymous listeners below can use it.
            final ViewHolder finalHolder = holder;
            // Updates the adapter-wide field that the comment listeners read when clicked.
            lin_friend = holder.lin_friend;

            // The likes area is shown by default and hidden further down when the share has no
            // likes.
            holder.show_dainzan_buju.setVisibility(View.VISIBLE);
            String nickname = "";
            // User ids of everyone who liked this share at bind time; the like button uses it to
            // choose between liking and cancelling.
            final List<Integer> ids = new ArrayList<>();
            ids.clear();
            for (int i = 0; i < share.getSupports().size(); i++) {
                // Each liker adds a comma and a nickname, and substring(1) drops the leading
                // comma: likers A and B give ",A" then ",A,B", so the text ends as "A,B".
                nickname = nickname + "," + share.getSupports().get(i).getNickname();
                String nicks = nickname.substring(1, nickname.length());
                finalHolder.show_dianzan_msg.setText(nicks);
                ids.add(share.getSupports().get(i).getUser_id());

            }
            // The filled icon shows when the logged-in user's id is among the likers.
            if (ids.contains(PrefUtils.getInt("User_id", 0, context)))
                finalHolder.show_dianzan.setImageResource(R.mipmap.icon_dianzan_y);
            else
                finalHolder.show_dianzan.setImageResource(R.mipmap.icon_dianzan_n);

            if (share.getSupports().size() == 0) {
                holder.show_dainzan_buju.setVisibility(View.GONE);
            }

            // The user id is read again at click time; after addZan or cancelZan the adapter
            // redraws, and the rebind rebuilds ids for the next click.
            finalHolder.show_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int User_id = PrefUtils.getInt("User_id", 0, context);
                    if (ids.contains(User_id)) {
                        cancelZan(share.getShare().getId(), finalHolder.show_dianzan,
                                finalHolder.show_dainzan_buju, share);
                    } else {
                        addZan(share.getShare().getId(), finalHolder.show_dianzan, finalHolder.show_dainzan_buju, share);
                    }
                }
            });
            // The whole row view, used by the report flow to capture a screenshot of this post.
            final View finalItemView = convertView;
            holder.show_zhuanfa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog(finalItemView);
                }
            });
            holder.show_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    juBaoDialog(share.getShare().getId(), finalItemView, position);
                }
            });

            // Each bind builds a CommentAdapter over the share's own comment list, so comments
            // added to that list appear after a redraw.
            pingLunAdapter = new CommentAdapter(context, share.getComments());
            holder.replyList.setAdapter(pingLunAdapter);
            // The comment icon and the comment area open the same input popup for this share.
            holder.show_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDialog(share.getShare().getId(), share, lin_friend);
                }
            });
            holder.lin_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDialog(share.getShare().getId(), share, lin_friend);
                }
            });
            // For another user's post: delete is hidden and report shown; a locked post (allow 0)
            // with pay type 1 hides all images and shows the introduction instead of the message.
            if (share.getUserprofile().getUser_id() != user_id) {
                holder.show_delete.setVisibility(View.GONE);
                holder.show_jubao.setVisibility(View.VISIBLE);
                if (share.getAllow() == 0) {
                    if (share.getShare().getPay_type() == 1) {
                        holder.one_image.setVisibility(View.GONE);
                        holder.show_image.setVisibility(View.GONE);
                        holder.show_content.setText(share.getShare().getIntroduce(), position);
                    } else
                        holder.show_content.setText(share.getShare().getMessage(), position);
                } else {
                    // An unlocked post gets the same image views as chosen from the image count
                    // above.
                    if (share.getImage_attachments().size() == 1) {
                        holder.one_image.setVisibility(View.VISIBLE);
                        holder.show_image.setVisibility(View.GONE);
                    } else if (share.getImage_attachments().size() > 1) {
                        holder.one_image.setVisibility(View.GONE);
                        holder.show_image.setVisibility(View.VISIBLE);
                    }
                    holder.show_content.setText(share.getShare().getMessage(), position);
                }
            } else {
                // The user's own post always shows its message and images and offers delete
                // instead of report.
                if (share.getImage_attachments().size() == 1) {
                    holder.one_image.setVisibility(View.VISIBLE);
                    holder.show_image.setVisibility(View.GONE);
                } else if (share.getImage_attachments().size() > 1) {
                    holder.one_image.setVisibility(View.GONE);
                    holder.show_image.setVisibility(View.VISIBLE);
                }
                holder.show_delete.setVisibility(View.VISIBLE);
                holder.show_jubao.setVisibility(View.GONE);
                holder.show_content.setText(share.getShare().getMessage(), position);
            }
            // Same object as share, captured separately for the payment call.
            final CircleBean.Data.Share data_share = shares.get(position);
            // Row clicks: a locked post of pay type 1 asks for payment, a locked post of pay type
            // 2 opens the detail screen, any other pay type on a locked post does nothing;
            // unlocked and own posts open the detail screen and also send a "pinglun" broadcast.
            holder.lin_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (share.getUserprofile().getUser_id() != user_id) {
                        if (share.getAllow() == 0) {
                            if (share.getShare().getPay_type() == 1) {
                                // The price shown is the post's price, which payment also sends
                                // and later subtracts from the stored balance.
                                String message = "您需要支付" + share.getShare().getPrice() + "吉豆才能查看";
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(message);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        payment(share.getShare().getId(), share.getShare().getPrice(), data_share);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                builder.setCancelable(true);
                                builder.show();
                            } else if (share.getShare().getPay_type() == 2) {
                                click_id = share.getShare().getId();
                                Intent intent = new Intent(context, CircleDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                // The share object is handed to CircleDetailsActivity in the
                                // bundle as a Serializable.
                                bundle.putSerializable("share", share);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            }
                        } else {
                            click_id = share.getShare().getId();
                            Intent intent = new Intent(context, CircleDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("share", share);
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                            // Carries the same extras as the broadcast in publishComment, with no
                            // "type" extra.
                            Intent intents = new Intent();
                            intents.putExtra("pinglun", "1");
                            intents.setAction("pinglun");
                            context.sendBroadcast(intents);
                        }
                    } else {
                        click_id = share.getShare().getId();
                        Intent intent = new Intent(context, CircleDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("share", share);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                        Intent intents = new Intent();
                        intents.putExtra("pinglun", "1");
                        intents.setAction("pinglun");
                        context.sendBroadcast(intents);
                    }
                }
            });

            return convertView;
        }

        //付费
        private void payment(int share_id, final int price, CircleBean.Data.Share data_share) {
            // Changes the text of the shared loading dialog; this method does not show it.
            mProgressDialog.setMessage("正在支付……");
            String token = PrefUtils.getString("Token", "", context);
            // The share id and price go in a JSON body rather than in the URL.
            String url = Constant.SERVER_URL + "/v1/share/payment?access-token=" + token;
            Log.e("url", url.substring(0, url.indexOf("access-token=")));
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("share_id", "" + share_id);
            Log.e("share_id", "" + share_id);
            params.addBodyParameter("price", "" + price);
            Log.e("price", "" + price);
            params.setAsJsonContent(true);
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("result==", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On success the feed is emptied and page 1 reloaded; the page field keeps
                        // its current value, so a later footer load continues from that value.
                        if (jsonObject.getBoolean("success")) {
                            Toasty.success(context, "支付成功!", Toast.LENGTH_SHORT, true).show();
                            circleList.clear();
                            getCircleShare(1);
                            // The stored balance is kept as a string; for example "20" with price
                            // 5 is saved back as "15".
                            String money = PrefUtils.getString("Money", "", getActivity());
                            int jd = Integer.parseInt(money);
                            int jd_num = jd - price;
                            PrefUtils.putString("Money", "" + jd_num, getActivity());
                        } else
                            Toasty.error(context, "支付失败!", Toast.LENGTH_SHORT, true).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Errors and cancellations of the payment request are ignored, so no message is
                // shown for them.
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

        //分享
        private void shareDialog(View finalItemView) {
            // Forwarding sheet sliding in at the bottom of the screen; every target button closes
            // it and logs its name.
            dialog = new Dialog(context, R.style.dialog);
            View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
            dialog.setContentView(layoutView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            /*** 获取window的LayoutParams */
            Window window = dialog.getWindow();
            // The style supplies the enter and exit animations of the sheet.
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 设置重力
            wl.gravity = Gravity.BOTTOM;

            // Applies the edited width, height and gravity to the dialog's window.
            dialog.onWindowAttributesChanged(wl);
            // 设置点击外围解散
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            LinearLayout ll_qq = (LinearLayout) layoutView.findViewById(R.id.ll_qq);
            ll_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    Log.e("type", "QQ");
                }
            });
            LinearLayout ll_wechat = (LinearLayout) layoutView.findViewById(R.id.ll_wechat);
            ll_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Log.e("type", "微信");
                    // Two targets store share_type 2 in preferences before closing; the others
                    // only log.
                    PrefUtils.putInt("share_type", 2, getActivity());
                }
            });

            LinearLayout ll_wechat_friend = (LinearLayout) layoutView.findViewById(R.id.ll_wechat_friend);
            ll_wechat_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Log.e("type", "朋友圈");
                    PrefUtils.putInt("share_type", 2, getActivity());
                }
            });

            LinearLayout ll_qzone = (LinearLayout) layoutView.findViewById(R.id.ll_qzone);
            ll_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Log.e("type", "QQ空间");
                }
            });
            LinearLayout lin_two = (LinearLayout) layoutView.findViewById(R.id.lin_two);
            // The second row of targets is hidden in the layout and made visible here.
            lin_two.setVisibility(View.VISIBLE);
            LinearLayout ll_sina = (LinearLayout) layoutView.findViewById(R.id.ll_sina);
            ll_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Log.e("type", "新浪微博");
                }
            });

            Button bt_cancel = (Button) layoutView.findViewById(R.id.bt_cancel);
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button dismisses, while the target buttons cancel the dialog.
                    dialog.dismiss();
                }
            });
        }

        //举报
        public void juBaoDialog(final int id, final View finalItemView, final int position) {
            // Report confirmation, centered on screen; confirming needs a stored balance of at
            // least 5.
            final Dialog dialog = new Dialog(getActivity(), R.style.selectorDialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.jubao_dialog, null);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.onWindowAttributesChanged(lp);
            // 设置点击外围解散
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            final Button button_qd = (Button) view.findViewById(R.id.button_qd);
            Button button_qx = (Button) view.findViewById(R.id.button_qx);

            // The balance is parsed once when the dialog opens; for example "4" leads to the
            // prompt dialog and "5" to the report request.
            String money = PrefUtils.getString("Money", "", getActivity());
            final int m = Integer.parseInt(money);
            button_qd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m < 5) {
                        promptDialog();
                    } else {
                        getReport(id, finalItemView, position);
                    }
                    // The report dialog closes whichever branch ran.
                    dialog.dismiss();
                }
            });
            button_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        //提示Dialog
        private void promptDialog() {
            // One-button notice that the balance is too low; its button only closes it.
            final NormalDialog dialog = new NormalDialog(getActivity());
            dialog.content("您的吉豆不够，暂时无法举报")
                    .title("提示").style(1).btnNum(1).btnText("确认").show(R.style.myDialogAnim);
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }
            );
        }

        //保存截图
        private void getReport(int id, View finalItemView, final int position) {
            try {
                // Enables the drawing cache so the row's current look can be read as a bitmap.
                finalItemView.setDrawingCacheEnabled(true);
                // Uses one fixed file name on external storage, so each report overwrites the
                // previous capture.
                File captureFile = new File(android.os.Environment.getExternalStorageDirectory(), "ScreenItemImage.jpg");
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(captureFile));
                // Compresses at JPEG quality 80 straight into the buffered file stream.
                finalItemView.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                // Disables the cache after writing, which releases the captured bitmap.
                finalItemView.setDrawingCacheEnabled(false);
                String token = PrefUtils.getString("Token", "", getActivity());
                String url = Constant.SERVER_URL + "/v1/share/" + id + "/report?access-token=" + token;
                Log.e("url", url.substring(0, url.indexOf("access-token=")));
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("举报截图", "xUtils");
                // Multipart mode is needed so the file below is sent as a file part.
                params.setMultipart(true);

                // Adds the capture as the "image" part, with "image" as its content type.
                params.addBodyParameter("image", new File(captureFile.toString()), "image");

                x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("举报==", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The response must carry a "data" field even on success; without it
                            // getString throws and the catch below ends the handler with no toast.
                            String data = jsonObject.getString("data");
                            if (jsonObject.getBoolean("success")) {
                                Toasty.success(getActivity(), "举报成功!", Toast.LENGTH_SHORT, true).show();
                                //每举报一次扣5个吉豆
                                circleList.remove(position);
                                adapter.notifyDataSetChanged();

                                // Subtracts 5 from the stored balance string; for example "12"
                                // becomes "7".
                                String money = PrefUtils.getString("Money", "", getActivity());
                                int jd = Integer.parseInt(money);
                                int jd_num = jd - 5;
                                PrefUtils.putString("Money", "" + jd_num, getActivity());
                            } else if ((new JSONObject(data).getInt("code")) == 5009) {
                                Toasty.info(getActivity(), "今日举报已达上限", Toast.LENGTH_SHORT, true).show();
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
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //删除动态
        private void delDynamic(int share_id, final int position) {
            // The non-cancelable dialog keeps the user from acting on the list until the delete
            // request finishes.
            progressDialog.show();
            String token = PrefUtils.getString("Token", "", context);
            String url = Constant.SERVER_URL + "/v1/share/" + share_id + "?&access-token=" + token;
            RequestParams params = new RequestParams(url);
            // Sends a DELETE for this share id.
            x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    progressDialog.dismiss();
                    Log.e("result==", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            // Removes by the position captured at bind time from the list shared
                            // with the fragment.
                            shares.remove(position);
                            notifyDataSetChanged();
                            Toasty.success(context, "删除成功!", Toast.LENGTH_SHORT, true).show();
                        } else
                            Toasty.error(context, "删除失败!", Toast.LENGTH_SHORT, true).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    progressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    progressDialog.dismiss();
                }
            });
        }


        //取消点赞
        private void cancelZan(int share_id, final ImageView show_dianzan, final LinearLayout show_dainzan_buju, final CircleBean.Data.Share share) {
            // Sends a DELETE to this share's support endpoint to withdraw the user's like.
            String token = PrefUtils.getString("Token", "", context);
            String url = Constant.SERVER_URL + "/v1/share/" + share_id + "/support?access-token=" + token;
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Dismisses the fragment's shared loading dialog; this method does not show
                    // it.
                    mProgressDialog.dismiss();
                    Log.e("result==", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            String nick = PrefUtils.getString("Nickname", "", context);
                            // Likes are matched by the stored nickname, not by user id, and every
                            // entry whose nickname matches is removed.
                            for (int i = 0; i < share.getSupports().size(); i++) {
                                if (nick.equals(share.getSupports().get(i).getNickname())) {
                                    share.getSupports().remove(i);
                                    // The likes area is hidden at once; the redraw from
                                    // notifyDataSetChanged shows it again if other likers remain.
                                    show_dainzan_buju.setVisibility(View.GONE);
                                }
                            }
                            notifyDataSetChanged();
                            // Sets the empty icon directly so the row updates before the redraw
                            // reaches it.
                            show_dianzan.setImageResource(R.mipmap.icon_dianzan_n);
                            Toasty.success(context, "取消点赞成功!", Toast.LENGTH_SHORT, true).show();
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
                public void onCancelled(Callback.CancelledException cex) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }
            });
        }

        //点赞
        private void addZan(int share_id, final ImageView show_dianzan, final LinearLayout show_dainzan_buju, final CircleBean.Data.Share share) {
            // Sends a POST to this share's support endpoint to add the user's like.
            String token = PrefUtils.getString("Token", "", context);
            String url = Constant.SERVER_URL + "/v1/share/" + share_id + "/support?&access-token=" + token;
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mProgressDialog.dismiss();
                    Log.e("result==", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            // Shows the likes area at once, since it was hidden if this is the
                            // share's first like.
                            show_dainzan_buju.setVisibility(View.VISIBLE);
                            String nicknames = PrefUtils.getString("Nickname", "", context);
                            int User_id = PrefUtils.getInt("User_id", 0, context);
                            // Appends the user as a liker to the share's own list, so the rebind
                            // after notifyDataSetChanged rebuilds both the name text and the ids
                            // list that the like button reads.
                            List<Supports> supportsList = share.getSupports();
                            Supports supports = new Supports();
                            supports.setNickname(nicknames);
                            supports.setUser_id(User_id);
                            supportsList.add(supports);
                            show_dianzan.setImageResource(R.mipmap.icon_dianzan_y);
                            notifyDataSetChanged();
                            Toasty.success(context, "点赞成功!", Toast.LENGTH_SHORT, true).show();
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
                public void onCancelled(Callback.CancelledException cex) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }
            });
        }

        /**
         * Caches the child views of one inflated row; one instance lives in each row view's tag.
         */
        public class ViewHolder {
            public ImageView show_icon;
            public TextView show_name;
            public ExpandableTextView show_content;
            public MyListView replyList;
            public TextView show_dates;
            public ImageView show_delete;
            public ImageView one_image;
            public ImageView show_dianzan;
            public ImageView show_pinglun;
            public ImageView show_zhuanfa;
            public ImageView show_jubao;
            public LinearLayout show_dainzan_buju;
            public TextView show_dianzan_msg;
            public MyGridView show_image;
            public MyGridView show_zan;
            public LinearLayout lin_friend;
            public LinearLayout lin_show_fujian;
            public ImageView iv_share_heart;
            public TextView tv_fujian_num;
            public TextView tv_fujian_size;
            public LinearLayout lin_comment;

        }
    }


    /**
     * Listens for the "pinglun" action on the activity's context; both this fragment and other
     * screens send it.
     */
    private void registerCommentBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pinglun");
        getActivity().registerReceiver(commentReceiver, intentFilter);
    }

    /**
     * Must run once for each registration, because unregistering a receiver that is not registered
     * throws.
     */
    private void relaseRegisterCommentReceiver() {
        getActivity().unregisterReceiver(commentReceiver);
    }

    /**
     * Applies changes made elsewhere to the local feed without a reload: it reads the share id
     * from the int extra "pinglun" and picks an action from the int extra "type".
     */
    private class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String nick_name = PrefUtils.getString("Nickname", "", getActivity());
            // An int extra read with default 0, so a missing or non-int value gives share id 0.
            int share_id = intent.getIntExtra("pinglun", 0);
            String content = intent.getStringExtra("content");
            //获取签到信息
            int integrals = intent.getIntExtra("integrals", 0);
            int day_integral = intent.getIntExtra("day_integral", 0);
            int total_integrals = intent.getIntExtra("total_integrals", 0);
            String total_integral = intent.getStringExtra("total_integral");
            Log.e("share_id", share_id + "");
            // Type 0, when the extra is missing, and type 6 leave the feed unchanged.
            int type = intent.getIntExtra("type", 0);
            Log.e("type", type + "");
            if (type == 1) {//删除文章
                // Type 1 removes the post whose id matches and redraws.
                for (int i = 0; i < circleList.size(); i++) {
                    if (circleList.get(i).getShare().getId() == share_id) {
                        circleList.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (type == 2) {//评论文章
                // Type 2 appends a comment with the broadcast's content and the stored nickname to
                // the matching post.
                for (int i = 0; i < circleList.size(); i++) {
                    if (circleList.get(i).getShare().getId() == share_id) {
                        Comment comments = new Comment();
                        comments.setNickname(nick_name);
                        comments.setContent(content);
                        circleList.get(i).getComments().add(comments);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (type == 3) {//点赞
                // Type 3 adds the logged-in user as a liker of the matching post, as addZan does
                // after a successful request.
                for (int i = 0; i < circleList.size(); i++) {
                    if (circleList.get(i).getShare().getId() == share_id) {
                        String nicknames = PrefUtils.getString("Nickname", "", getActivity());
                        int User_id = PrefUtils.getInt("User_id", 0, getActivity());
                        List<Supports> supportsList = circleList.get(i).getSupports();
                        Supports supports = new Supports();
                        supports.setNickname(nicknames);
                        supports.setUser_id(User_id);
                        supportsList.add(supports);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (type == 4) {//取消点赞
                // Type 4 removes likes whose nickname equals the stored nickname, the same
                // nickname match that cancelZan uses.
                for (int i = 0; i < circleList.size(); i++) {
                    if (circleList.get(i).getShare().getId() == share_id) {
                        String nick = PrefUtils.getString("Nickname", "", getActivity());
                        List<Supports> supportsList = circleList.get(i).getSupports();
                        Log.e("supportsList", supportsList.size() + "");
                        for (int j = 0; j < supportsList.size(); j++) {
                            Log.e("getNickname", supportsList.get(j).getNickname());
                            if (nick.equals(supportsList.get(j).getNickname())) {
                                supportsList.remove(j);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (type == 5) {//支付文章
                for (int i = 0; i < circleList.size(); i++) {
                    if (circleList.get(i).getShare().getId() == share_id) {
                        // Type 5 marks the post as allowed, so the next bind shows its message and
                        // images and a row click opens the detail screen instead of asking for
                        // payment.
                        circleList.get(i).setAllow(1);
                        adapter.notifyDataSetChanged();
                    }
                }

            } else if (type == 6) {

            } else if (type == 7) {
                // Type 7 empties the feed and reloads page 1 without changing the page field.
                circleList.clear();
                getCircleShare(1);
            }
        }
    }
}
