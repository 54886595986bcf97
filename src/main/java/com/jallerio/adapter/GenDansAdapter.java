/*
 * Binds one trader's order list into RecyclerView rows. Every row shows the avatar and nickname of
 * the first NiuRenBean entry. It also shows a sentence built from the order's price, direction,
 * offset and volume, plus a name found for its symbol in the shared AddOptionalListBean list, and
 * the follow count. Tapping a row's lin_more opens the details screen with that order's fields.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.activity.GenDansDetailsActivity;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.MyCattleBean;
import com.jallerio.bean.NiuRenBean;
import com.jallerio.utlis.CommonTools;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GenDansAdapter extends RecyclerView.Adapter<GenDansAdapter.ViewHolder> {
    private Context mContext;
    /**
     * One entry per row; getItemCount uses its size.
     */
    List<MyCattleBean> mDataList;
    /**
     * Only index 0 is read, so it must hold at least one entry whenever mDataList is non-empty.
     */
    List<NiuRenBean> mDataLists;
    /**
     * Row text buffers kept as fields. inst_name is reset to "" for each row and overwritten only
     * when a symbol matches, so an unmatched row shows no name.
     */
    String type = "",inst_name = "",open="";

    public GenDansAdapter(Context mContext, List<MyCattleBean> mDataList, List<NiuRenBean> mDataLists) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mDataLists = mDataLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gendan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row uses the same profile, entry 0, for both avatar and nickname.
        final String head_url = mDataLists.get(0).getAvatar_base_url() + "/" +mDataLists.get(0).getAvatar_path();
        Glide.with(mContext).load(head_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))// 显示为圆形
                .crossFade(1000)
                .into(holder.iv_head);
        holder.tv_nick.setText(mDataLists.get(0).getNickname());

        // Any offset other than "open" takes the second label, and any direction other than "long"
        // below does the same.
        if (mDataList.get(position).getOrder_offset().equals("open")){
            open = "开";
        }else {
            open = "平";
        }

        if (mDataList.get(position).getOrder_direction().equals("long")) {
            type = "买";
        } else {
            type = "卖";

        }

        Log.e("Order_symbol", mDataList.get(position).getOrder_symbol());
        // Reset before the search. The loop keeps the last match, so with duplicate instrument IDs
        // the later entry wins.
        inst_name = "";
        for (int i = 0; i < AddOptionalListBean.getInstance().getDataBeanList().size(); i++) {
            if (mDataList.get(position).getOrder_symbol().equals(((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentID())) {
                inst_name = ((AddOptionalBean) AddOptionalListBean.getInstance().getDataBeanList().get(i)).getInstrumentName();
            }
        }
        Log.e("inst_name", inst_name);

        // The found name is passed through CommonTools.RegexMatches4. For the five results listed
        // below, the display name instead becomes inst_name without its last four characters.
        String regexName = CommonTools.RegexMatches4(inst_name);

        if (regexName.equals("黄大豆号") || regexName.equals("中证股指") || regexName.equals("沪深股指") || regexName.equals("上证股指") || regexName.equals("年国债")) {
            regexName = inst_name.substring(0, inst_name.length() - 4);
        }
        // Display name and symbol are joined with no separator.
        final String name_code = regexName + mDataList.get(position).getOrder_symbol();

        // E.g. price 3500, direction long, offset open and volume 2 give "以3500买开2手" followed by
        // name_code.
        holder.tv_context.setText("以"+mDataList.get(position).getOrder_price()+type+open+mDataList.get(position).getOrder_volume()+"手"+name_code);

        holder.tv_people.setText(mDataList.get(position).getFollow_count()+"人");
        // Copied into a final local so the click listener can read it.
        final int position1 = position;
        holder.lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GenDansDetailsActivity.class);
                intent.putExtra("Head_url",head_url);
                intent.putExtra("Nick",mDataLists.get(0).getNickname());
                intent.putExtra("Date",mDataList.get(position1).getOrder_created_at());
                intent.putExtra("Type",mDataList.get(position1).getOrder_direction());
                intent.putExtra("Offset",mDataList.get(position1).getOrder_offset());
                intent.putExtra("Inst_name",mDataList.get(position1).getOrder_symbol());
                intent.putExtra("Price",mDataList.get(position1).getOrder_price());
                intent.putExtra("Volume",mDataList.get(position1).getOrder_volume());
                intent.putExtra("People",mDataList.get(position1).getFollow_count());
                intent.putExtra("Order_Id",mDataList.get(position1).getOrder_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up each row's views once per inflated item for reuse during binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private TextView tv_nick, tv_people,tv_context;
        private LinearLayout lin_more;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            tv_context = (TextView) convertView.findViewById(R.id.tv_context);
            tv_people = (TextView) convertView.findViewById(R.id.tv_people);
            lin_more = (LinearLayout) convertView.findViewById(R.id.lin_more);
        }

    }
}
