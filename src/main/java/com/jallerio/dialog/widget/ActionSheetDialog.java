package com.jallerio.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerio.dialog.listener.OnOperItemClickL;

/**
 * Bottom action sheet built in code: an optional title, one row per item and a cancel button.
 * Colours can be changed after show().
 */
public class ActionSheetDialog extends Dialog {
    private final Context mContext;
    private final String[] mItems;
    private final TextView mTitle;
    private final TextView mCancel;
    private final BaseAdapter mAdapter;
    private int mItemTextColor = 0xFF44A2FF;
    private OnOperItemClickL mOnOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mContext = context;
        mItems = items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(10), dp(10), dp(10), dp(10));

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundDrawable(round(0xFFFFFFFF));
        mTitle = new TextView(context);
        mTitle.setText("提示");
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
        mTitle.setTextColor(0xFF8F8F8F);
        mTitle.setGravity(Gravity.CENTER);
        sheet.addView(mTitle, new LinearLayout.LayoutParams(-1, dp(48)));

        ListView list = new ListView(context);
        list.setDivider(new ColorDrawable(0xFFD7D7D9));
        list.setDividerHeight(1);
        list.setVerticalScrollBarEnabled(false);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.length;
            }

            @Override
            public Object getItem(int position) {
                return mItems[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                tv.setText(mItems[position]);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
                tv.setTextColor(mItemTextColor);
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight(dp(48));
                return tv;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        sheet.addView(list, new LinearLayout.LayoutParams(-1, -2));
        root.addView(sheet, new LinearLayout.LayoutParams(-1, -2));

        mCancel = new TextView(context);
        mCancel.setText("取消");
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
        mCancel.setTextColor(0xFF44A2FF);
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setBackgroundDrawable(round(0xFFFFFFFF));
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, dp(48));
        lp.topMargin = dp(7);
        root.addView(mCancel, lp);
        setContentView(root);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mContext.getResources().getDisplayMetrics());
    }

    private GradientDrawable round(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(5));
        return d;
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        mTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public void itemTextColor(int color) {
        mItemTextColor = color;
        mAdapter.notifyDataSetChanged();
    }

    /** Colour of the cancel button's text. */
    public void cancelText(int color) {
        mCancel.setTextColor(color);
    }

    public void setOnOperItemClickL(OnOperItemClickL l) {
        mOnOperItemClickL = l;
    }
}
