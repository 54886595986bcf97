package com.jallerio.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallerio.bean.Comment;

import java.util.List;

/**
 * Comments under a post, one line each as "nickname: content" with the nickname highlighted.
 */
public class CommentAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Comment> mList;

    public CommentAdapter(Context context, List<Comment> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            float d = mContext.getResources().getDisplayMetrics().density;
            tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(0xFF333333);
            tv.setPadding((int) (8 * d), (int) (3 * d), (int) (8 * d), (int) (3 * d));
        }
        Comment comment = mList.get(position);
        String name = comment.getNickname() == null ? "" : comment.getNickname();
        SpannableString text = new SpannableString(name + "：" + comment.getContent());
        text.setSpan(new ForegroundColorSpan(0xFF4A6FA5), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
        return tv;
    }
}
