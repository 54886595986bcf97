package com.jallerio.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags for FlowTagLayout. The label given to the constructor is the one shown checked at first;
 * checked tags (setSelected) are drawn filled.
 */
public class TagAdapter<T> extends BaseAdapter {
    private static final int COLOR_CHECKED = 0xFFFF7E00;
    private static final int COLOR_NORMAL = 0xFF666666;
    private final Context mContext;
    private final String mSelected;
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context, String selected) {
        this.mContext = context;
        this.mSelected = selected;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        float d = mContext.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(mContext);
        tv.setText(mDataList.get(position).toString());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (12 * d), (int) (6 * d), (int) (12 * d), (int) (6 * d));
        tv.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFFFFFFFF, COLOR_NORMAL}));
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, shape(COLOR_CHECKED, COLOR_CHECKED, d));
        bg.addState(new int[]{}, shape(0xFFFFFFFF, 0xFFCCCCCC, d));
        tv.setBackgroundDrawable(bg);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (5 * d), (int) (5 * d), (int) (5 * d), (int) (5 * d));
        tv.setLayoutParams(lp);
        return tv;
    }

    private static GradientDrawable shape(int fill, int stroke, float d) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(fill);
        g.setStroke((int) Math.max(1, d), stroke);
        g.setCornerRadius(14 * d);
        return g;
    }

    /** Replaces the tags with these and redraws. */
    public void onlyAddAll(List<T> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public boolean isSelectedPosition(int position) {
        return mSelected != null && mDataList.get(position).toString().equals(mSelected);
    }
}
