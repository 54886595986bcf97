/*
 * Shows the user's sent mails in a RecyclerView, one inbox_item row per SendBoxBean.Maildata
 * entry, and deletes a mail from the server on request. onBindViewHolder fills each row: recipient
 * nicknames joined by ';', an avatar, a month-day date, read, attachment and importance markers. A
 * tap opens EmailsItemActivity for that mail. A long press asks for confirmation and then calls
 * delEmails. delEmails shows the shared ProgressDialog, sends an HTTP DELETE with the stored
 * token, and on a success reply removes the row from mDataList and redraws the list.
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

public class HasSendEmailsAdapter extends RecyclerView.Adapter<HasSendEmailsAdapter.ViewHolder>{
	private Context mContext;
	/**
	 * Formats only month and day, with no year or time; one instance is reused by every bind.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
	List<SendBoxBean.Maildata> mDataList;

	/**
	 * Overwritten on every bind with that row's recipient string, so it holds the most recently
	 * bound row's value, not that of any row in particular.
	 */
	String name = "";

	ProgressDialog mProgressDialog;

	public HasSendEmailsAdapter(Context context, List<SendBoxBean.Maildata> mDataList) {
		mContext = context;
		this.mDataList = mDataList;
		// One dialog is built per adapter and shared by every delete; it needs a context that can
		// host a dialog window, such as an Activity.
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
		String names = "";
		String str = "";
		// Every pass loads into the same avatar view, so each Glide request replaces the one
		// before and the last recipient's avatar is what stays; the nickname string grows by one
		// entry per pass.
		for (int i = 0; i < mDataList.get(position).getMail().getTo_uids().size(); i++) {
			//加载用户头像
			Glide.with(mContext).load(((SendBoxBean.ToUids) mDataList.get(position).getMail().getTo_uids().get(i)).getAvatar_base_url()+"/"+((SendBoxBean.ToUids) mDataList.get(position).getMail().getTo_uids().get(i)).getAvatar_path())
					.placeholder(R.mipmap.touxiang)
					.error(R.mipmap.touxiang)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.bitmapTransform(new CropCircleTransformation(mContext))
					.crossFade(1000)
					.into(holder.iv_inbox_head);
			//收件人姓名
			names = names+";"+ ((SendBoxBean.ToUids) mDataList.get(position).getMail().getTo_uids().get(i)).getNickname();
			// Drops the leading ';' that every append adds: for recipients Ann and Bo, names goes
			// ";Ann" then ";Ann;Bo", and str becomes "Ann" then "Ann;Bo"; with no recipients the
			// loop never runs and str stays empty.
			str = names.substring(1,names.length());
			holder.tv_inbox_name.setText(str);
			Log.e("name==",name);
		}

		//时间(10位时间戳，转换成毫秒，要*1000)
		Long stamptime = Long.parseLong(String.valueOf(mDataList.get(position).getMail().getCreated_at())) * 1000;
		// DateFormat.format accepts a Number and reads it as milliseconds, so a created_at of 1500
		// seconds becomes 1500000 ms before formatting.
		String date = sdf.format(stamptime);
		//邮件日期
		holder.tv_inbox_date.setText(date);
		// tv_Whether starts GONE in inbox_item and is never shown here. The reply icon is set on
		// every bind, so a recycled holder does not keep an earlier row's state.
		if (mDataList.get(position).getMail().getStatus() == 1) {
			//是否完整发送，status:1:完全发送
			holder.tv_Whether.setVisibility(View.GONE);
		}
		// Any status other than 2 hides the read icon, so every bind sets it one way or the other.
		if (mDataList.get(position).getMail().getStatus() == 2) {
			//是否已阅读，status:2:阅读
			holder.iv_Reply.setVisibility(View.VISIBLE);
		} else {
			holder.iv_Reply.setVisibility(View.GONE);
		}
			//邮件标题
			holder.tv_inbox_title.setText(mDataList.get(position).getMail().getSubject());
			//邮件内容
			holder.tv_inbox_content.setText(mDataList.get(position).getMail().getMessage());

			//是否有附件，is_attach:1:有附件
			if (mDataList.get(position).getMail().getIs_attach() == 0) {
				// Only 0 and 1 are handled; any other is_attach value leaves the icon as the
				// holder already had it.
				holder.iv_inbox_attachment.setVisibility(View.GONE);
			}else if (mDataList.get(position).getMail().getIs_attach() == 1) {
				holder.iv_inbox_attachment.setVisibility(View.VISIBLE);
			}

			//重要级
			int level = mDataList.get(position).getMail().getLevel();
			// Levels 1, 2 and 3 get their own labels, and any other value, such as 0, falls back
			// to the level 1 label.
			if (level == 1) {
				holder.tv_inbox_importance.setText("一般");
			} else if (level == 2) {
				holder.tv_inbox_importance.setText("较重要");
			} else if (level == 3) {
				holder.tv_inbox_importance.setText("重要");
			} else holder.tv_inbox_importance.setText("一般");

		// The listener is replaced on each bind and captures this bind's position, which it uses
		// to look up the mail when tapped.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EmailsItemActivity.class);
				// Sends page 1 with the mail id and owner id; InboxAdapter opens the same activity
				// with page 4.
				intent.putExtra("page",1);
				intent.putExtra("id",mDataList.get(position).getMail().getId());
				intent.putExtra("user_id",mDataList.get(position).getMail().getUser_id());
				mContext.startActivity(intent);
			}
		});

		name = str;
		//本条邮件的收件人，用作删除对话框标题
		final String title = str;
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(title);
				builder.setMessage("删除该邮件");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Passes both the mail id and the position captured at bind time, which
						// delEmails uses later to drop the row.
						delEmails(mDataList.get(position).getMail().getId(),position);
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
		ImageView iv_inbox_head;  
		TextView tv_Whether;      
		TextView tv_inbox_name;    
		TextView tv_inbox_date;   
		TextView tv_inbox_importance; 
		TextView tv_inbox_title; 
		TextView tv_inbox_content;
		ImageView iv_Reply;       
		ImageView iv_inbox_attachment;
		ImageView iv_inbox_jinggao;	  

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
	public void delEmails (int mail_id ,int position) {
		// The dialog cannot be cancelled by the user, so it stays up until one of the callbacks
		// below dismisses it.
		mProgressDialog.show();
		String token = PrefUtils.getString("Token", "", mContext);
		// The token comes from preferences with an empty default, and type=send picks the sent
		// copy of the mail id.
		String url = Constant.SERVER_URL + "/v1/mail/"+ mail_id + "?type=send&access-token="+token;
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
					// the catch below only prints it, and the list is left as it was.
					boolean success = jsonObject.getBoolean("success");
					if (success == true) {
						// notifyDataSetChanged rebinds every row, so the listeners capture the
						// shifted positions of the rows after the removed one.
						mDataList.remove(position);
						notifyDataSetChanged();
						Toasty.success(mContext, "删除成功!", Toast.LENGTH_SHORT, true).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network or HTTP failure only closes the dialog; the row stays and no message
				// is shown.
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
