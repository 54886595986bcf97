/*
 * Lists a user's shares in a ListView: each row shows the day and month the share was created,
 * then either its intro text or its message plus an image grid, and opens a detail screen when
 * tapped. Shares owned by the stored user open MyCommentDetailsActivity at once. Other shares go
 * through getCommentDetails, which fetches access state over HTTP and may show a price dialog that
 * leads to payment. getCommentDetails stores its parsed result in commentDetailsBean, and
 * payment's success path writes back into that bean, so payment relies on getCommentDetails having
 * run first.
 */
package com.jallerio.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.MyCommentDetailsActivity;
import com.jallerio.bean.CommentDetailsBean;
import com.jallerio.bean.MyZhuTieBean;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.MyGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyZhuTieAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference. getCount and getView read it directly, and click handlers
     * read it again at click time, using the position captured when the row was bound.
     */
    List<MyZhuTieBean.Data.Share> mDataList;
    Context mContext;
    /**
     * Share detail response most recently parsed in getCommentDetails. It is shared by all rows,
     * so it only ever reflects the last fetched share, and payment's success handler updates its
     * allow flag.
     */
    CommentDetailsBean commentDetailsBean;
    /**
     * Dialog built once per adapter; it cannot be cancelled or dismissed by an outside touch.
     * payment replaces its message text.
     */
    ProgressDialog mProgressDialog;
    /**
     * Access flag from the latest details response. 0 means the share is locked and may need
     * payment; any other value opens the details screen.
     */
    int allow;
    public MyZhuTieAdapter(Context context, List<MyZhuTieBean.Data.Share> dataList) {
        mDataList = dataList;
        mContext = context;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("删除中……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // View holder reuse: a recycled row already carries its ViewHolder as its tag, so the
        // findViewById lookups run only on first inflation.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myzhutie_item, null);
            viewHolder.zhutie_show_image = (MyGridView) convertView.findViewById(R.id.zhutie_show_image);
            viewHolder.tv_zhutie_day = (TextView) convertView.findViewById(R.id.tv_zhutie_day);
            viewHolder.tv_zhutie_month = (TextView) convertView.findViewById(R.id.tv_zhutie_month);
            viewHolder.tv_zhutie_content = (TextView) convertView.findViewById(R.id.tv_zhutie_content);
            viewHolder.cardview = (RelativeLayout) convertView.findViewById(R.id.cardview);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        SimpleDateFormat sdf1= new SimpleDateFormat("dd");

        // created_at is treated as seconds and scaled to milliseconds for Date, e.g. 60 becomes
        // 60000. It passes through String.valueOf and Long.parseLong, so a non-numeric value
        // throws NumberFormatException. Both longs come from the same field and are formatted
        // separately as day (dd) and month (MM) in the default time zone.
        long day_date = Long.parseLong(String.valueOf(mDataList.get(position).getShare().getCreated_at())) * 1000;
        long month_date = Long.parseLong(String.valueOf(mDataList.get(position).getShare().getCreated_at())) * 1000;
        String d1 = sdf1.format(new Date(day_date));
        String d2 = formatter.format(new Date(month_date));
        viewHolder.tv_zhutie_day.setText(d1);
        viewHolder.tv_zhutie_month.setText(d2+"月");
        // Current user's id from preferences, defaulting to 0 when absent. On click it is compared
        // with the share's owner to decide whether details open directly.
        final int user_id = PrefUtils.getInt("User_id",0,mContext);

        // An empty intro selects the message-with-images display, while a non-empty intro shows
        // only the intro text and hides the grid. Because isEmpty is called, a null intro throws.
        if(mDataList.get(position).getShare().getIntroduce().isEmpty()){
            viewHolder.tv_zhutie_content.setText(mDataList.get(position).getShare().getMessage());
            // Grid visibility is set on every branch because rows are recycled, and a previous row
            // may have left the grid visible or gone.
            if(mDataList.get(position).getImage_attachments().size()>0){
                viewHolder.zhutie_show_image.setVisibility(View.VISIBLE);
                ImageAdapter imageAdapter = new ImageAdapter(mContext,mDataList.get(position).getImage_attachments());
                viewHolder.zhutie_show_image.setAdapter(imageAdapter);
            }else{
                viewHolder.zhutie_show_image.setVisibility(View.GONE);
            }
        }else{
            viewHolder.tv_zhutie_content.setText(mDataList.get(position).getShare().getIntroduce());
            viewHolder.zhutie_show_image.setVisibility(View.GONE);
        }
        // Taps on the image grid and on the card follow the same routing, so tapping a picture
        // behaves like tapping the row.
        viewHolder.zhutie_show_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // Owner check: equal ids open details with share_id directly. Otherwise
                // getCommentDetails checks access and may ask for payment first.
                if(mDataList.get(position).getShare().getUser_id()==user_id){
                    Intent intent = new Intent(mContext, MyCommentDetailsActivity.class);
                    intent.putExtra("share_id",mDataList.get(position).getShare().getId());
                    mContext.startActivity(intent);
                }else{
                    getCommentDetails(mDataList.get(position).getShare().getId(),position);
                }
            }
        });
        viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDataList.get(position).getShare().getUser_id()==user_id){
                    Intent intent = new Intent(mContext, MyCommentDetailsActivity.class);
                    intent.putExtra("share_id",mDataList.get(position).getShare().getId());
                    mContext.startActivity(intent);
                }else{
                    getCommentDetails(mDataList.get(position).getShare().getId(),position);
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        MyGridView zhutie_show_image;
        TextView tv_zhutie_day,tv_zhutie_month,tv_zhutie_content;
        RelativeLayout cardview;
    }
    /**
     * Binds a share's image attachments into the row's grid. getView creates a new instance for
     * each bound row that has at least one attachment.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<MyZhuTieBean.Data.ImageAttachments> list_imageAttachments;
        public ImageAdapter(Context c,List<MyZhuTieBean.Data.ImageAttachments> imageAttachments) {
            mContext = c;
            list_imageAttachments = imageAttachments;
        }

        public int getCount() {
            return list_imageAttachments.size();
        }

        public Object getItem(int position) {
            return list_imageAttachments.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_images, null);
                vh = new ViewHolder();
                vh.show_icon_msg = (ImageView) convertView.findViewById(R.id.show_icon_msg);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            MyZhuTieBean.Data.ImageAttachments  imageAttachments = list_imageAttachments.get(position);
            // The URL joins base_url and path with a single slash. Glide first shows a thumbnail
            // at 10% size, caches on disk with DiskCacheStrategy.ALL, and falls back to the
            // placeholder and error drawables.
            Glide.with(mContext).load(imageAttachments.getBase_url() + "/"+imageAttachments.getPath()).
                    thumbnail(0.1f).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.mipmap.icon_load).
                    error(R.mipmap.icon_fail).
                    into(vh.show_icon_msg);
            return convertView;
        }
        class ViewHolder {
            ImageView show_icon_msg;
        }
    }
    /**
     * POSTs share_id and price as a JSON body, with the token in the query string. On success it
     * marks the cached commentDetailsBean as allowed, refreshes the list, opens the details screen
     * and broadcasts action "pinglun" with type 5 and the share id for any registered receiver. A
     * response without a boolean success field raises JSONException, which is only printed.
     */
    private void payment(final int share_id,int price , final int allow) {
        mProgressDialog.setMessage("正在支付……");
        String token = PrefUtils.getString("Token", "", mContext);
        String url;
        url = Constant.SERVER_URL + "/v1/share/payment?access-token=" + token;
        Log.e("url", Constant.SERVER_URL + "/v1/share/payment");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("share_id",""+share_id);
        Log.e("share_id",""+share_id);
        params.addBodyParameter("price",""+price);
        Log.e("price",""+price);
        params.setAsJsonContent(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result==", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean sc = jsonObject.getBoolean("success");
                    if(sc){
                        Toasty.success(mContext, "支付成功!", Toast.LENGTH_SHORT, true).show();
                        // commentDetailsBean is set by getCommentDetails, whose confirm button is
                        // the route by which payment is reached.
                        commentDetailsBean.getData().setAllow(1);
                        notifyDataSetChanged();
                        Intent intent = new Intent(mContext, MyCommentDetailsActivity.class);
                        intent.putExtra("share_id",share_id);
                        mContext.startActivity(intent);
                        Intent intents = new Intent();
                        intents.putExtra("type",5);
                        intents.putExtra("pinglun",share_id);
                        intents.setAction("pinglun");
                        mContext.sendBroadcast(intents);
                    }else{
                        Toasty.error(mContext, "支付失败!", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellation show an error toast, since the payment outcome is
            // unknown to the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("payment", "request failed", ex);
                Toasty.error(mContext, "网络异常，请稍后确认支付状态", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toasty.error(mContext, "支付已取消，请稍后确认支付状态", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onFinished() {
            }
        });

    }
    /**
     * GETs the share's details with the token as a query parameter and parses the JSON into
     * commentDetailsBean. When allow is 0 and the share's pay_type is 1, a dialog shows the price,
     * and its confirm button calls payment. When allow is 0 with any other pay_type, nothing
     * further happens. Any nonzero allow opens MyCommentDetailsActivity.
     */
    private void getCommentDetails(int id, final int position) {
        String token = PrefUtils.getString("Token", "", mContext);
        String url ;
        url = Constant.SERVER_URL + "/v1/share/" + id + "?access-token=" + token;
        Log.e("url", Constant.SERVER_URL + "/v1/share/" + id);
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result==", result);


                commentDetailsBean = (CommentDetailsBean) GsonUtil.convertJson2Object(result, CommentDetailsBean.class, 65537);
                boolean success = commentDetailsBean.isSuccess();
                if (success) {
                    allow = commentDetailsBean.getData().getAllow();
                    if(allow==0){
                        if(mDataList.get(position).getShare().getPay_type()==1){
                            String message = "您需要支付"+mDataList.get(position).getShare().getPrice()+"吉豆才能查看";
                            AlertDialog.Builder builder=new AlertDialog.Builder (mContext);
                            builder.setMessage (message);
                            builder.setPositiveButton ("确定",new DialogInterface.OnClickListener () {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Id and price are read from the list at the captured position
                                    // when the button is pressed, not when the dialog was built.
                                    payment(mDataList.get(position).getShare().getId(),mDataList.get(position).getShare().getPrice(),commentDetailsBean.getData().getAllow());
                                }
                            });
                            builder.setNegativeButton ("取消",new DialogInterface.OnClickListener () {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.setCancelable(true);
                            builder.show ();
                        }
                    }else{
                        Intent intent = new Intent(mContext, MyCommentDetailsActivity.class);
                        intent.putExtra("share_id",mDataList.get(position).getShare().getId());
                        mContext.startActivity(intent);
                    }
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
}
