/*
 * Binds a list of order records to rows that each show a round avatar, a nickname, a text line and
 * a state button. For each row the adapter maps the offset and direction codes to labels, looks up
 * an instrument name by symbol in the shared AddOptionalListBean list, and formats the creation
 * time. Full order details appear only for status 1; every other status shows a masked line. The
 * button's look and enablement depend on the stored "trader" preference and on the type passed to
 * the constructor. The fields direction, open, inst_name, inst_code and price are scratch state
 * rewritten on every bind, so binding has to run on one thread.
 */
package com.jallerio.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.OrdersBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GenDansTwoAdapter extends RecyclerView.Adapter<GenDansTwoAdapter.ViewHolder> {

    private Context mContext;
    ProgressDialog mProgressDialog;
    /**
     * Held by reference, so getItemCount and every bind read the caller's list directly.
     */
    List<OrdersBean> mDataList;
    List<String> mString;
    /**
     * Only the value 1 turns on the red, clickable button styles and the click dialogs.
     */
    int type;
    String direction = "";
    String open = "";
    /**
     * Reset on each bind: a row whose symbol matches no entry in the optional list shows no
     * instrument name.
     */
    String inst_name = "";
    String inst_code ;
    String price ;
    /**
     * One formatter is shared by all binds, and SimpleDateFormat keeps mutable state, so it must
     * only be called from the thread that binds rows; it formats in the device's default time
     * zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public GenDansTwoAdapter(Context mContext, List<OrdersBean> mDataList, int type) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.type = type;
        mString = new ArrayList<>();
        mProgressDialog = new ProgressDialog(mContext);
        //设置setMessage
        mProgressDialog.setMessage("正在加载……");
        //设置可否用back键关闭对话框
        mProgressDialog.setCancelable(true);
        //设置点击进度对话框外的区域对话框是否消失
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params from the XML apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gendan_two_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Base URL and path are joined with a slash; Glide shows the placeholder while loading and
        // the same drawable if the load fails.
        String head_url =mDataList.get(position).getAvatar_base_url()+"/"+mDataList.get(position).getAvatar_path();
        Glide.with(mContext)
                .load(head_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存
                .placeholder(R.mipmap.touxiang) //图片加载出来前，显示的图片
                .error(R.mipmap.touxiang)  //图片加载失败后，显示的图片
                .bitmapTransform( new CropCircleTransformation(mContext))//圆形
                .crossFade(1000)//过渡动画
                .into(holder.iv_head);
        holder.tv_nick.setText(mDataList.get(position).getNickname());

        // Only the exact string "open" selects the first label; any other offset, including an
        // empty one, selects the second, and a null offset throws because equals is called on it.
        if ((mDataList.get(position).getOffset()).equals("open")){
            open = "开";
        }else {
            open = "平";
        }

        if ((mDataList.get(position).getDirection()).equals("long")){
            direction = "买";
        }else {
            direction = "卖";
        }
        inst_name = "";
        // The scan never breaks, so if several entries share the symbol the last one's name wins;
        // each element is cast to AddOptionalBean, so the list must hold only that type.
        if (AddOptionalListBean.getInstance().getDataBeanList() != null) {
            for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
                if ((mDataList.get(position).getSymbol())
                        .equals(((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentID())) {

                    inst_name = ((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentName();

                }
            }
        }
        // When RegexMatches4 returns one of the five listed strings, the shown name becomes
        // inst_name minus its last four characters, so a 9-character name keeps its first 5;
        // otherwise the RegexMatches4 result itself is shown.
        String newStr02=CommonTools.RegexMatches4(inst_name);

        //解析数据
        if (newStr02.equals("黄大豆号") || newStr02.equals("中证股指") || newStr02.equals("沪深股指")
                || newStr02.equals("上证股指") || newStr02.equals("年国债")) {
            newStr02 = inst_name
                    .substring(0, (inst_name).length() - 4);

        }
        inst_code = mDataList.get(position).getSymbol();
        // Name and symbol are joined with no separator.
        String name_code = newStr02+inst_code;

        price = mDataList.get(position).getPrice();

        // created_at is in seconds; multiplying by the long 1000L keeps the product long even if
        // created_at is an int, so 3,000,000 gives 3,000,000,000 ms instead of wrapping past
        // Integer.MAX_VALUE.
        long stamptime = mDataList.get(position).getCreated_at()*1000L;
        //转换成自己的时间格式
        String date = sdf.format(stamptime);

        // Any stored "trader" value other than the literal "[]", including the empty default,
        // takes this branch, where the button is gray and disabled for every status.
        if (!( PrefUtils.getString("trader","",mContext).equals("[]"))){

            if (mDataList.get(position).getStatus() == 1){
                holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                holder.bt_gendan_state.setText("已跟");
                holder.bt_gendan_state.setEnabled(false);
                // Date, comma, quoted nickname, then price, direction label, offset label, volume
                // with its unit and name_code are joined with no spaces.
                holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以"+ price
                        +direction +open+
                        mDataList.get(position).getVolume()+"手"+
                        name_code);
            }else if (mDataList.get(position).getStatus() == 0){
                holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                holder.bt_gendan_state.setText("已委托");
                holder.bt_gendan_state.setEnabled(false);
                // Statuses other than 1 hide the trade details behind asterisks.
                holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****"
                );
            }else if (mDataList.get(position).getStatus() == 2){
                holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                holder.bt_gendan_state.setText("已撤单");
                holder.bt_gendan_state.setEnabled(false);
                holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****"
                );

            }else if (mDataList.get(position).getStatus() == 3){
                holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                holder.bt_gendan_state.setText("已过期");
                holder.bt_gendan_state.setEnabled(false);
                holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****");

            }else {
                holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                holder.bt_gendan_state.setText("未跟");
                holder.bt_gendan_state.setEnabled(false);
                holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****");

            }
        }else {
            // With "trader" equal to "[]", only type 1 styles the button: status 1 stays gray and
            // disabled, and every other status gets the red style and stays enabled so the click
            // dialog can open.
            if (type == 1) {
                if (mDataList.get(position).getStatus() == 1) {
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gray_gendan);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    holder.bt_gendan_state.setText("已跟");
                    holder.bt_gendan_state.setEnabled(false);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以"+ price+"" +
                            direction +open+
                            mDataList.get(position).getVolume()+"手"+name_code);

                } else if (mDataList.get(position).getStatus() == 0) {
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gendan_red_style);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.bt_gendan_state.setText("已委托");
                    holder.bt_gendan_state.setEnabled(true);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****"
                    );

                }else if (mDataList.get(position).getStatus() == 2){
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gendan_red_style);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.bt_gendan_state.setText("已撤单");
                    holder.bt_gendan_state.setEnabled(true);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****"
                    );

                }else if (mDataList.get(position).getStatus() == 3){
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gendan_red_style);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.bt_gendan_state.setText("已过期");
                    holder.bt_gendan_state.setEnabled(true);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****");

                }else {
                    holder.bt_gendan_state.setBackgroundResource(R.drawable.gendan_red_style);
                    holder.bt_gendan_state.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.bt_gendan_state.setText("未跟");
                    holder.bt_gendan_state.setEnabled(true);
                    holder.tv_context.setText(date+"，\"" + mDataList.get(position).getNickname() + "\"以****");

                }
            }
        }

        // Each bind replaces the previous listener and captures this bind's position. It acts only
        // for type 1; status 1 and statuses outside 0, -1, 2 and 3 open nothing, and a disabled
        // button never receives the click.
        holder.bt_gendan_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if(mDataList.get(position).getStatus()  == 0){
                        tiShiDialog("报单已委托");
                    }else if (mDataList.get(position).getStatus()  == -1){
                        tiShiDialog("");
                    }else if (mDataList.get(position).getStatus()  == 2){
                        tiShiDialog("报单已撤单");
                    }else if (mDataList.get(position).getStatus()  == 3){
                        tiShiDialog("报单已过期");
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Row count is the current size of the list passed to the constructor.
        return mDataList.size();
    }

    /**
     * Looks up the four row views once per inflated layout so later binds reuse them; the ids must
     * exist in gendan_two_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_head;
        private TextView tv_nick;
        private TextView tv_context;
        private Button bt_gendan_state;
        public ViewHolder(View convertView) {
            super(convertView);
            iv_head = convertView.findViewById(R.id.iv_head);
            tv_nick = convertView.findViewById(R.id.tv_nick);
            tv_context = convertView.findViewById(R.id.tv_context);
            bt_gendan_state = convertView.findViewById(R.id.bt_gendan_state);
        }
    }

    /**
     * Context.getColor(int) was added in API level 23, and the annotation only silences lint's
     * check on it; the single button just dismisses the dialog.
     */
    @SuppressLint("NewApi")
    private void openAccountDialog() {
        final  NormalDialog dialog = new NormalDialog(mContext);
        dialog.content("金额不足，跟单失败")
                .title("温馨提示")
                .style(1)
                .btnNum(1)
                .btnText("立即充值")
                .btnTextColor(mContext.getColor(R.color.red))
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Same single-button dialog shape as openAccountDialog, but it shows the caller's text; the
     * dialog is final so the anonymous listener can dismiss it.
     */
    @SuppressLint("NewApi")
    private void tiShiDialog(String content) {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.content(content)
                .title("温馨提示")
                .style(1)
                .btnNum(1)
                .btnText("确定")
                .btnTextColor(mContext.getColor(R.color.red))
                .show(R.style.myDialogAnim);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }


}
