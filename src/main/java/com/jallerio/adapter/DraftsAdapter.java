/*
 * Shows draft mails as rows of the same inbox_item layout and lets the user open or delete each
 * one. onBindViewHolder fills a row from the Maildata at that position: avatar, a recipient
 * nickname, date, subject, message, icons and a priority label. A tap opens EmailsItemActivity
 * with page 2 and the mail id. A long press confirms and then calls delEmails, which sends an HTTP
 * DELETE with type=draft. When the server reports success, the entry is dropped from the caller's
 * list and all rows are rebound. The delete dialog and the name field are shared by every row.
 */
package com.jallerio.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.EmailsItemActivity;
import com.jallerio.bean.ReceiveResultBean;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DraftsAdapter extends RecyclerView.Adapter<DraftsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The same list object the caller passed in; delEmails removes entries from it directly.
     */
    List<ReceiveResultBean.Maildata> mDataList;
    /**
     * Formats only month and day, using the device's default time zone; touched only on the UI
     * thread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    /**
     * One dialog for the whole adapter. It is shown at the start of each delete and dismissed by
     * onSuccess or onFinished.
     */
    ProgressDialog mProgressDialog;
    /**
     * Shared by all rows. Each bind overwrites it inside the recipient loop, and the long-press
     * dialog uses it as its title.
     */
    String name = "";

    /**
     * The dialog is not cancelable, so the request callbacks alone decide when it goes away.
     */
    public DraftsAdapter(Context mContext, List<ReceiveResultBean.Maildata> data) {
        this.mContext = mContext;
        this.mDataList = data;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("正在删除……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DraftsAdapter.ViewHolder holder;
        View convertView;
        // Inflating with attachToRoot false lets RecyclerView add the row itself while still
        // applying the parent's layout params.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.inbox_item, parent, false);
        holder = new DraftsAdapter.ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Loops over the recipients. Both the avatar and the label are overwritten on each pass,
        // so the last recipient wins: nicknames A then B leave "B". With no recipients, neither
        // the label nor name is touched.
        for (int i = 0; i < mDataList.get(position).getMail().getTo_uids().size(); i++) {
            // All avatars target one ImageView. Glide cancels the earlier load on that view,
            // leaving the last recipient's image.
            Glide.with(mContext).load(mDataList.get(position).getMail().getTo_uids().get(i).getAvatar_base_url() + "/" + mDataList.get(position).getMail().getTo_uids().get(i).getAvatar_path())
                    .placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new CropCircleTransformation(mContext)).crossFade(1000).into(holder.iv_inbox_head);
            name = mDataList.get(position).getMail().getTo_uids().get(i).getNickname();
            holder.tv_inbox_name.setText(name);
        }

        long times = mDataList.get(position).getMail().getCreated_at();
        // Seconds to milliseconds: a created_at of 60 becomes 60000 before formatting.
        long stamptime = Long.parseLong((String.valueOf(times))) * 1000;
        String date = sdf.format(stamptime);
        holder.tv_inbox_date.setText(date);

        // This reads the status of the outer Maildata entry, while the reply icon below reads the
        // status of the inner mail.
        if(mDataList.get(position).getStatus() == 1){
            holder.tv_Whether.setVisibility(View.GONE);
        }
        // Visibility is set both ways, so a reused holder does not keep a state left over from
        // another row.
        if (mDataList.get(position).getMail().getStatus() == 2) {
            holder.iv_Reply.setVisibility(View.VISIBLE);
        } else {
            holder.iv_Reply.setVisibility(View.GONE);
        }

        holder.tv_inbox_title.setText(mDataList.get(position).getMail().getSubject());

        holder.tv_inbox_content.setText(mDataList.get(position).getMail().getMessage());

        // A value that is neither 0 nor 1 leaves the icon as a recycled row last had it.
        if (mDataList.get(position).getMail().getIs_attach() == 0) {
            holder.iv_inbox_attachment.setVisibility(View.GONE);
        } else if (mDataList.get(position).getMail().getIs_attach() == 1) {
            holder.iv_inbox_attachment.setVisibility(View.VISIBLE);
        }
        int level = mDataList.get(position).getMail().getLevel();   //优先级   1 一般   2 较重要   3 重要
        // Levels 2 and 3 get their own labels; 1 and any other number share the first label.
        if (level == 1) {
            holder.tv_inbox_importance.setText("一般");
        } else if (level == 2) {
            holder.tv_inbox_importance.setText("较重要");
        } else if (level == 3) {
            holder.tv_inbox_importance.setText("重要");
        } else {
            holder.tv_inbox_importance.setText("一般");
        }

        // The position is final and captured per bind. It stays valid after a removal because
        // notifyDataSetChanged binds every row again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, EmailsItemActivity.class);
                intent.putExtra("page", 2);
                intent.putExtra("id", mDataList.get(position).getMail().getId());
                mContext.startActivity(intent);
            }
        });

        // The title shows name as it stands when the user long-presses, which is whatever the
        // latest bind stored.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(name);
                builder.setMessage("删除该邮件");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is looked up at the moment the user confirms, using the index
                        // captured when this row was bound.
                        delEmails(mDataList.get(position).getMail().getId(), position);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(true);
                builder.show();
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Must stay in step with the list; delEmails calls notifyDataSetChanged right after each
        // removal.
        return mDataList.size();
    }

    /**
     * Returns before the server answers. The list is only changed later, in onSuccess on the UI
     * thread.
     */
    public void delEmails(int mail_id, final int position) {   //删除邮件
        mProgressDialog.show();
        // Falls back to an empty token when none is stored in preferences.
        String token = PrefUtils.getString("Token", "", mContext);
        // Same endpoint shape as for sent mail, but with type=draft in the query string.
        String url = Constant.SERVER_URL + "/v1/mail/" + mail_id + "?type=draft&access-token=" + token;
        RequestParams entity = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Closes the dialog before the result is parsed. onFinished runs afterwards and
                // finds it already hidden.
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                Log.e("result", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing or non-boolean success key throws JSONException. It is only
                    // printed, and no toast is shown.
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        // Removes by the bind-time index. The full refresh that follows rebinds
                        // every row, so the listeners capture the shifted positions.
                        mDataList.remove(position);
                        notifyDataSetChanged();
                        Toasty.success(mContext,"删除成功",Toast.LENGTH_SHORT,true).show();
                    } else {
                        Toasty.error(mContext,"删除失败",Toast.LENGTH_SHORT,true).show();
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
                // the dialog is not cancelable, so close it on failure too
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Holds the row's child views, found once when the row is inflated, so a rebind reuses them
     * without searching again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_inbox_head;
        TextView tv_inbox_name;
        TextView tv_inbox_date;
        TextView tv_inbox_importance;
        TextView tv_inbox_title;
        TextView tv_inbox_content;
        TextView tv_Whether;
        ImageView iv_inbox_attachment;
        ImageView iv_inbox_jinggao;
        ImageView iv_Reply;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_inbox_head = (ImageView) convertView.findViewById(R.id.iv_inbox_head);
            tv_Whether = (TextView) convertView.findViewById(R.id.tv_Whether);
            tv_inbox_name = (TextView) convertView.findViewById(R.id.tv_inbox_name);
            tv_inbox_date = (TextView) convertView.findViewById(R.id.tv_inbox_date);
            tv_inbox_importance = (TextView) convertView.findViewById(R.id.tv_inbox_importance);
            tv_inbox_title = (TextView) convertView.findViewById(R.id.tv_inbox_title);
            tv_inbox_content = (TextView) convertView.findViewById(R.id.tv_inbox_content);
            iv_Reply = (ImageView) convertView.findViewById(R.id.iv_Reply);
            iv_inbox_attachment = (ImageView) convertView.findViewById(R.id.iv_inbox_attachment);
            iv_inbox_jinggao = (ImageView) convertView.findViewById(R.id.iv_inbox_jinggao);

        }
    }
}
