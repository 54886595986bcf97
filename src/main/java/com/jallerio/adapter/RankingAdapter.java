/*
 * ListView adapter for a leaderboard. Each row shows a user's nickname, a medal background for
 * ranks 1 to 3, a title text chosen by level, and a circle-cropped avatar. Rows reuse a ViewHolder
 * kept in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.bean.RankingResultBean;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RankingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RankingResultBean.Top> data;
    public RankingAdapter(List<RankingResultBean.Top> data, Context context) {
        this.data=data;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        if (contentView == null) {
            holder = new ViewHolder();

            contentView=inflater.inflate(R.layout.fragment_item_paihang, null);
            holder.iv_head=(ImageView) contentView.findViewById(R.id.iv_head);
            holder.iv_ranking=(ImageView) contentView.findViewById(R.id.iv_ranking);
            holder.tv_nick=(TextView) contentView.findViewById(R.id.tv_nick);
            holder.tv_level=(TextView) contentView.findViewById(R.id.tv_level);
            holder.lin_item_ranking=(LinearLayout) contentView.findViewById(R.id.lin_item_ranking);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        RankingResultBean.Top product = data.get(position);
        // Nickname comes from the userprofile object, while ranking and level come from property.
        // If either object is null, binding throws.
        holder.tv_nick.setText(product.getUserprofile().getNickname());
        //设置排名背景
        if(product.getProperty().getRanking()==1){
            holder.iv_ranking.setBackgroundResource(R.mipmap.paihang_one);
        }else if(product.getProperty().getRanking()==2){
            holder.iv_ranking.setBackgroundResource(R.mipmap.paihang_two);
        }else if (product.getProperty().getRanking()==3){
            holder.iv_ranking.setBackgroundResource(R.mipmap.paihang_three);
        }else {
            // Resource 0 clears the background, so a recycled row that last showed a top-three
            // entry does not keep its medal.
            holder.iv_ranking.setBackgroundResource(0);
        }
        //设置等级
        int level_id = Integer.parseInt(product.getProperty().getLevel_id());
        // level_id arrives as a string and is parsed just before this chain, so a non-numeric
        // value throws NumberFormatException. Values 1 to 9 each map to one fixed title. Any other
        // value sets no text, so the view keeps whatever it last held.
        if (level_id==1){
            holder.tv_level.setText("初入江湖");
        }else if (level_id==2){
            holder.tv_level.setText("厚积薄发");
        }else if (level_id==3){
            holder.tv_level.setText("略有小成");
        }else if (level_id==4){
            holder.tv_level.setText("稳步前进");
        }else if (level_id==5){
            holder.tv_level.setText("勇攀高峰");
        }else if (level_id==6){
            holder.tv_level.setText("登临绝顶");
        }else if (level_id==7){
            holder.tv_level.setText("一鸣惊人");
        }else if (level_id==8){
            holder.tv_level.setText("笑傲江湖");
        }else if (level_id==9){
            holder.tv_level.setText("独孤求败");
        }

        // The avatar URL joins the base URL and path with one slash. Glide crops the image to a
        // circle, fades it in over 1000 ms, and uses the default avatar as both placeholder and
        // error image.
        String  head_url = product.getUserprofile().getAvatar_base_url() + "/"+product.getUserprofile().getAvatar_path();

        Glide.with(context).load(head_url).
                placeholder(R.mipmap.touxiang).
                error(R.mipmap.touxiang).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                bitmapTransform(new CropCircleTransformation(context)).
                crossFade(1000).
                into(holder.iv_head);
        return contentView;
    }
    class ViewHolder{
        ImageView iv_head,iv_ranking;
        TextView tv_nick,tv_level;
        LinearLayout lin_item_ranking;
    }
}
