/*
 * Shows a list of mails as rows of the inbox_item layout in a RecyclerView, and lets the user open
 * or delete each one. onBindViewHolder fills a row from the Maildata at that position: recipient
 * avatars and nicknames, date, subject, message, attachment and reply icons, and a priority label.
 * A tap opens EmailsItemActivity with page 3 and the mail id. A long press asks for confirmation
 * and then calls delEmails, which sends an HTTP DELETE with type=delete. When the server reports
 * success, delEmails removes the entry from the list and rebinds every row.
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
import com.jallerio.bean.SendBoxBean;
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

public class DeleteEmailsAdapter extends RecyclerView.Adapter<DeleteEmailsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list itself, not a copy, so removals made by delEmails are seen by whoever
     * passed it in.
     */
    List<SendBoxBean.Maildata> mDataList;
    /**
     * Month-day only, in the device's default locale and time zone; used only from
     * onBindViewHolder on the UI thread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    /**
     * Built once in the constructor and reused for every delete; delEmails shows it and the
     * request callbacks dismiss it.
     */
    ProgressDialog mProgressDialog;
    /**
     * One field shared by all rows; each bind overwrites it with that row's joined recipient
     * names.
     */
    String name = "";


    /**
     * The progress dialog cannot be dismissed by back or an outside touch, so only the request
     * callbacks close it.
     */
    public DeleteEmailsAdapter(Context mContext, List<SendBoxBean.Maildata> data) {
        this.mContext = mContext;
        this.mDataList = data;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("正在删除……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public DeleteEmailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeleteEmailsAdapter.ViewHolder holder;
        View convertView;
        // Passing false leaves attaching the row to RecyclerView, while the parent still supplies
        // the layout params.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.inbox_item, parent, false);
        holder = new DeleteEmailsAdapter.ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String names = "";

        // With no recipients the body never runs, and name is set to an empty string further down.
        for (int i = 0; i < mDataList.get(position).getMail().getTo_uids().size(); i++) {
            // Each recipient's avatar is loaded into the same ImageView. Glide replaces an earlier
            // request on a view, so the last recipient's avatar is the one that stays.
            Glide.with(mContext).load(mDataList.get(position).getMail().getTo_uids().get(i).getAvatar_base_url() + "/" + mDataList.get(position).getMail().getTo_uids().get(i).getAvatar_path())
                    .placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new CropCircleTransformation(mContext)).crossFade(1000).into(holder.iv_inbox_head);
            names = names + ";" + mDataList.get(position).getMail().getTo_uids().get(i).getNickname();
            // Every pass adds a leading ";" before the nickname, and substring(1) drops it. For
            // nicknames A and B: ";A" gives "A", then ";A;B" gives "A;B". The label is rewritten
            // each pass and ends with all names.
            String str = names.substring(1, names.length());
            holder.tv_inbox_name.setText(str);
        }

        long times = mDataList.get(position).getMail().getCreated_at();
        // created_at is in seconds, and SimpleDateFormat takes milliseconds, so 86400 becomes
        // 86400000.
        long stamptime = Long.parseLong((String.valueOf(times))) * 1000;
        String date = sdf.format(stamptime);
        holder.tv_inbox_date.setText(date);

        // tv_Whether starts GONE in inbox_item and is never shown here. The reply icon is set both
        // ways, so a recycled holder does not carry it over from an earlier row.
        if(mDataList.get(position).getMail().getStatus() == 1){
            holder.tv_Whether.setVisibility(View.GONE);
        }
        if(mDataList.get(position).getMail().getStatus() == 2){
            holder.iv_Reply.setVisibility(View.VISIBLE);
        } else {
            holder.iv_Reply.setVisibility(View.GONE);
        }

        holder.tv_inbox_title.setText(mDataList.get(position).getMail().getSubject());

        holder.tv_inbox_content.setText(mDataList.get(position).getMail().getMessage());

        // Any value other than 0 or 1 leaves the icon's visibility as it was.
        if (mDataList.get(position).getMail().getIs_attach() == 0) {
            holder.iv_inbox_attachment.setVisibility(View.GONE);
        } else if (mDataList.get(position).getMail().getIs_attach() == 1) {
            holder.iv_inbox_attachment.setVisibility(View.VISIBLE);
        }
        // Any level outside 1 to 3 gets the same label as level 1.
        int level = mDataList.get(position).getMail().getLevel();   //优先级   1 一般   2 较重要   3 重要
        if (level == 1) {
            holder.tv_inbox_importance.setText("一般");
        } else if (level == 2) {
            holder.tv_inbox_importance.setText("较重要");
        } else if (level == 3) {
            holder.tv_inbox_importance.setText("重要");
        } else {
            holder.tv_inbox_importance.setText("一般");
        }

        // The position captured here stays correct after a delete only because
        // notifyDataSetChanged rebinds every row and installs new listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, EmailsItemActivity.class);
                intent.putExtra("page", 3);
                intent.putExtra("id", mDataList.get(position).getMail().getId());
                mContext.startActivity(intent);
            }
        });

        // Copies the joined names into the shared field. The long-press dialog reads that field
        // when it opens, not this row's local value.
        name = names;
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(name);
                builder.setMessage("删除该邮件");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the id at the captured position when the user confirms, so the
                        // request uses whatever entry is at that index then.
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
        // The list is read live on each call, so it must shrink only together with a notify call,
        // as delEmails does.
        return mDataList.size();
    }

    /**
     * Asynchronous: it returns at once, and the list changes only later in onSuccess on the UI
     * thread.
     */
    public void delEmails(int mail_id, final int position) {   //删除邮件
        mProgressDialog.show();
        // If no token is stored, an empty access-token is sent.
        String token = PrefUtils.getString("Token", "", mContext);
        // The mail id goes in the path, and type=delete and the token go in the query string.
        String url = Constant.SERVER_URL + "/v1/mail/" + mail_id + "?type=delete&access-token=" + token;
        RequestParams entity = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed here before parsing, so the dialog is already gone when the toast
                // appears. onFinished checks isShowing and does nothing in that case.
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                Log.e("result", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Throws JSONException if the key is missing or not a boolean. The catch below
                    // only prints it, so the user sees no toast.
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        // Removes by the position captured at bind time. notifyDataSetChanged then
                        // rebinds all rows, so later taps and long presses capture the new
                        // positions.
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
     * Looks up each child view once per inflated row, so that rebinding a recycled row skips
     * findViewById.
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
