/*
 * Shows the user's received mails in a RecyclerView, one inbox_item row per MailData entry, and
 * deletes a mail from the server on request. onBindViewHolder splits rows into system mail, where
 * user_id is 0 and a fixed logo and label replace the sender, and normal mail with the sender's
 * avatar and nickname. Both kinds then get a month-day date, an unread flag, a read icon, an
 * attachment icon and an importance label. A tap opens EmailsItemActivity, and a long press
 * confirms and then calls delEmails. delEmails issues an HTTP DELETE, removes the row on success
 * and shows a toast either way the server answers.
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
import com.jallerio.bean.MailData;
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

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Formats only month and day; one instance is reused by every bind.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    List<MailData> mDataList;

    ProgressDialog mProgressDialog;

    public InboxAdapter(Context context, List<MailData> data) {
        mContext = context;
        this.mDataList = data;
        // One non-cancellable dialog is shared by every delete; it needs a context that can host a
        // dialog window, such as an Activity.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("正在删除……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.inbox_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

    	// A user_id of 0 marks a system mail: no avatar request is made, and the warning icon
    	// replaces the importance label.
    	if (mDataList.get(position).getUser_id() == 0) {
            holder.iv_inbox_head.setImageResource(R.mipmap.icon_logo);
            holder.tv_inbox_name.setText("系统邮件");
    		holder.iv_inbox_jinggao.setVisibility(View.VISIBLE);
    		holder.tv_inbox_importance.setVisibility(View.GONE);
    	} else {
            //从网络加载用户头像
            Glide.with(mContext)
                    .load(mDataList.get(position).getAvatar_base_url()+"/"+mDataList.get(position).getAvatar_path())
                    .placeholder(R.mipmap.touxiang)
                    .error(R.mipmap.touxiang)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade(1000)
                    .into(holder.iv_inbox_head);
            //发件人姓名
            holder.tv_inbox_name.setText(mDataList.get(position).getNickname());
            // Both branches set the warning icon and importance label explicitly, so a recycled
            // holder never keeps the other kind's layout.
            holder.iv_inbox_jinggao.setVisibility(View.GONE);
            holder.tv_inbox_importance.setVisibility(View.VISIBLE);
        }

        //时间(10位时间戳，转换成毫秒，要*1000)
        Long stamptime = Long.parseLong(String.valueOf(mDataList.get(position).getCreated_at())) * 1000;
        String date = sdf.format(stamptime);
        //邮件日期
        holder.tv_inbox_date.setText(date);
        // Only status 0 shows the flag; 1, 2 or any other value hides it.
        int isWhether = mDataList.get(position).getStatus();
        // The flag and the reply icon are turned on or off for every row, so a recycled holder
        // does not keep them from another row.
        if (isWhether == 0) {
            //status为0时显示标记
            holder.tv_Whether.setVisibility(View.VISIBLE);
        } else {
            holder.tv_Whether.setVisibility(View.GONE);
        }
        // Status 2 is the only value that shows the read icon, so status 0 rows show the flag and
        // no icon, and status 2 rows show the reverse.
        if (mDataList.get(position).getStatus() == 2) {
            //是否已阅读，status:2:阅读
            holder.iv_Reply.setVisibility(View.VISIBLE);
        } else {
            holder.iv_Reply.setVisibility(View.GONE);
        }
        //邮件标题
        holder.tv_inbox_title.setText(mDataList.get(position).getSubject());
        //邮件内容
        holder.tv_inbox_content.setText(mDataList.get(position).getMessage()
        );

        //是否有附件，is_attach:1:有附件
        if (mDataList.get(position).getIs_attach() == 0) {
            // Only 0 and 1 are handled; any other is_attach value leaves the icon as the holder
            // already had it.
            holder.iv_inbox_attachment.setVisibility(View.GONE);
        }else if (mDataList.get(position).getIs_attach() == 1) {
            holder.iv_inbox_attachment.setVisibility(View.VISIBLE);
        }

        //重要级
        int level = mDataList.get(position).getLevel();
        // The label is set for system mail too, even though it is hidden there; levels other than
        // 1, 2 or 3 fall back to the level 1 label.
        if (level == 1) {
            holder.tv_inbox_importance.setText("一般");
        } else if (level == 2) {
            holder.tv_inbox_importance.setText("较重要");
        } else if (level == 3) {
            holder.tv_inbox_importance.setText("重要");
        } else holder.tv_inbox_importance.setText("一般");

        // Replaced on each bind; it captures this bind's position and sends page 4 with the mail
        // id and sender id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EmailsItemActivity.class);
                intent.putExtra("page",4);
                intent.putExtra("id",mDataList.get(position).getId());
                intent.putExtra("user_id",mDataList.get(position).getUser_id());
                mContext.startActivity(intent);
            }
        });

        // The dialog is titled with the sender's nickname, read again from the list when the press
        // happens.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mDataList.get(position).getNickname());
                builder.setMessage("删除该邮件");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the position captured at bind time both to read the mail id now and
                        // to remove the row after the server replies.
                        delEmails(mDataList.get(position).getId(),position);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(true);
                builder.show();
                // Returning true consumes the long press, so the tap listener does not also run.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the same references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
    	ImageView iv_inbox_head;			//发件人头像
        TextView tv_Whether;				//是否完整发送
        TextView tv_inbox_name;				//发件人名称
        TextView tv_inbox_date;				//发件日期
        TextView tv_inbox_importance;		//邮件重要性
        TextView tv_inbox_title;			//邮件标题
        TextView tv_inbox_content;			//邮件内容
        ImageView iv_Reply;					//是否已阅读
        ImageView iv_inbox_attachment;		//邮件是否有附件
        ImageView iv_inbox_jinggao;			//系统邮件

        public ViewHolder(View convertView) {
            super(convertView);
            iv_inbox_head = convertView.findViewById(R.id.iv_inbox_head);
            tv_Whether = convertView.findViewById(R.id.tv_Whether);
            tv_inbox_name = convertView.findViewById(R.id.tv_inbox_name);
            tv_inbox_date = convertView.findViewById(R.id.tv_inbox_date);
            tv_inbox_importance = convertView.findViewById(R.id.tv_inbox_importance);
            tv_inbox_title = convertView.findViewById(R.id.tv_inbox_title);
            tv_inbox_content = convertView.findViewById(R.id.tv_inbox_content);
            iv_Reply = convertView.findViewById(R.id.iv_Reply);
            iv_inbox_attachment = convertView.findViewById(R.id.iv_inbox_attachment);
            iv_inbox_jinggao = convertView.findViewById(R.id.iv_inbox_jinggao);
        }
    }

    //删除邮件
    public void delEmails (int mail_id , final int position) {
        // Shown before the request starts and closed only in onSuccess or onError.
        mProgressDialog.show();
        String token = PrefUtils.getString("Token", "", mContext);
        // The token comes from preferences with an empty default, and type=receive picks the
        // received copy of the mail id.
        String url = Constant.SERVER_URL + "/v1/mail/"+ mail_id + "?type=receive&access-token="+token;
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Log.e("result",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws JSONException when "success" is missing or not a boolean;
                    // the catch only prints it, so no toast appears and the row stays.
                    boolean success = jsonObject.getBoolean("success");
                    if (success == true) {
                        // notifyDataSetChanged rebinds every row, so the listeners capture the
                        // shifted positions of the rows after the removed one.
                        mDataList.remove(position);
                        notifyDataSetChanged();
                        Toasty.success(mContext, "删除成功", Toast.LENGTH_SHORT, true).show();
                    }else {
                    	  // A well-formed reply with success false keeps the row and tells the
                    	  // user the delete failed.
                    	  Toasty.error(mContext, "删除失败", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or HTTP failure only closes the dialog, with no toast and no change to
                // the list.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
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
