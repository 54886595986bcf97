/*
 * Binds a list of FirmBindBean.Data records to list rows, each showing the record's account id on
 * a card coloured by its is_main flag. Clicking a card whose flag is not 1 shows a short info
 * toast. Row views are recycled: their child views are looked up once and kept in a ViewHolder
 * stored in the view's tag.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.bean.FirmBindBean;
import com.jallerio.utlis.Toasty;

import java.util.List;

public class FirmBindAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the count and rows always reflect the list's contents at
     * the moment the view asks; the list must be non-null.
     */
    List<FirmBindBean.Data> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;

    public FirmBindAdapter(Context context, List<FirmBindBean.Data> mData) {
        mContext = context;
        mDataList = mData;
        mInflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so an id follows the slot rather than the record if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its children
        // cached in a new holder; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.firmbind_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_head_iamge = (ImageView) convertView.findViewById(R.id.iv_head_iamge);
            viewHolder.tv_broken_id = (TextView) convertView.findViewById(R.id.tv_broken_id);
            viewHolder.tv_account_id = (TextView) convertView.findViewById(R.id.tv_account_id);
            viewHolder.cardview = (CardView) convertView.findViewById(R.id.cardview);
            viewHolder.tv_ismian = (View) convertView.findViewById(R.id.tv_ismian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_account_id.setText(mDataList.get(position).getAccount_id());
        // Only an is_main value of exactly 1 gets the reds colour; 0, 2 or any other value gets
        // bules. Both branches set a colour, so a recycled card never keeps the previous row's
        // colour.
        if (mDataList.get(position).getIs_main() == 1) {
            viewHolder.cardview.setCardBackgroundColor(mContext.getResources().getColor(R.color.reds));
        } else {
            viewHolder.cardview.setCardBackgroundColor(mContext.getResources().getColor(R.color.bules));
        }
        // A new listener is set on every bind, so the captured position matches the row now shown
        // rather than the row a recycled view last displayed; the flag is reread from the list at
        // click time.
        viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).getIs_main() == 1) {
                } else {
                    Toasty.info(mContext, "不是主账号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }


    public final class ViewHolder {
        ImageView iv_head_iamge;
        TextView tv_broken_id;
        TextView tv_account_id;
        CardView cardview;
        View tv_ismian;
    }

}
