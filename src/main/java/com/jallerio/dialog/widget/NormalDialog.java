package com.jallerio.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.dialog.listener.OnBtnClickL;

/**
 * Alert dialog built in code: optional title, content and one to three buttons. btnText and
 * setOnBtnClickL take one value for the middle button and two for left and right.
 */
public class NormalDialog extends Dialog {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    protected Context mContext;
    protected boolean mMaterial;
    private String mTitle = "温馨提示";
    private String mContent = "";
    private boolean mTitleShow = true;
    private float mTitleTextSize = 22f;
    private float mContentTextSize = 17f;
    private int mContentGravity = Gravity.CENTER_VERTICAL;
    private int mStyle = STYLE_ONE;
    private int mBtnNum = 2;
    private String mBtnLeftText = "取消";
    private String mBtnRightText = "确定";
    private String mBtnMiddleText = "继续";
    private int mBtnLeftColor = 0xFF8A8A8A;
    private int mBtnRightColor = 0xFF8A8A8A;
    private int mBtnMiddleColor = 0xFF8A8A8A;
    private OnBtnClickL mOnBtnLeftClickL;
    private OnBtnClickL mOnBtnRightClickL;
    private OnBtnClickL mOnBtnMiddleClickL;

    public NormalDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog titleTextSize(float size) {
        mTitleTextSize = size;
        return this;
    }

    public NormalDialog isTitleShow(boolean show) {
        mTitleShow = show;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog contentTextSize(float size) {
        mContentTextSize = size;
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    public NormalDialog style(int style) {
        mStyle = style;
        return this;
    }

    public NormalDialog btnNum(int num) {
        mBtnNum = num;
        return this;
    }

    public NormalDialog btnText(String... texts) {
        if (texts.length == 1) {
            mBtnMiddleText = texts[0];
        } else if (texts.length >= 2) {
            mBtnLeftText = texts[0];
            mBtnRightText = texts[1];
            if (texts.length == 3) mBtnMiddleText = texts[2];
        }
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        if (colors.length == 1) {
            mBtnMiddleColor = colors[0];
        } else if (colors.length >= 2) {
            mBtnLeftColor = colors[0];
            mBtnRightColor = colors[1];
            if (colors.length == 3) mBtnMiddleColor = colors[2];
        }
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        if (listeners.length == 1) {
            mOnBtnMiddleClickL = listeners[0];
        } else if (listeners.length >= 2) {
            mOnBtnLeftClickL = listeners[0];
            mOnBtnRightClickL = listeners[1];
            if (listeners.length == 3) mOnBtnMiddleClickL = listeners[2];
        }
    }

    /** Shows the dialog with the given window animation style. */
    public void show(int animStyle) {
        getWindow().setWindowAnimations(animStyle);
        show();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mContext.getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(mMaterial ? dp(2) : dp(5));
        root.setBackgroundDrawable(bg);

        if (mTitleShow) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
            title.setTextColor(mMaterial ? Color.BLACK : 0xFF61AEDC);
            boolean center = !mMaterial && mStyle == STYLE_TWO;
            title.setGravity(center ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            title.setPadding(dp(20), dp(15), dp(20), mMaterial ? 0 : dp(10));
            root.addView(title, new LinearLayout.LayoutParams(-1, -2));
            if (!mMaterial && mStyle == STYLE_ONE) {
                View line = new View(mContext);
                line.setBackgroundColor(0xFF61AEDC);
                root.addView(line, new LinearLayout.LayoutParams(-1, dp(1)));
            }
        }

        TextView content = new TextView(mContext);
        content.setText(mContent);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        content.setTextColor(0xFF383838);
        content.setGravity(mMaterial ? Gravity.CENTER_VERTICAL : (mStyle == STYLE_TWO && mContentGravity == Gravity.CENTER_VERTICAL ? Gravity.CENTER : mContentGravity));
        content.setMinHeight(dp(mMaterial ? 0 : 68));
        content.setPadding(dp(20), dp(mMaterial ? 20 : 10), dp(20), dp(mMaterial ? 10 : 10));
        root.addView(content, new LinearLayout.LayoutParams(-1, -2));

        if (!mMaterial) {
            View line = new View(mContext);
            line.setBackgroundColor(0xFFDCDCDC);
            root.addView(line, new LinearLayout.LayoutParams(-1, 1));
        }
        LinearLayout btns = new LinearLayout(mContext);
        btns.setOrientation(LinearLayout.HORIZONTAL);
        btns.setGravity(Gravity.RIGHT);
        if (mBtnNum != 1) {
            addButton(btns, mBtnLeftText, mBtnLeftColor, 0);
        }
        if (mBtnNum != 2) {
            addButton(btns, mBtnMiddleText, mBtnMiddleColor, 1);
        }
        if (mBtnNum != 1) {
            addButton(btns, mBtnRightText, mBtnRightColor, 2);
        }
        root.addView(btns, new LinearLayout.LayoutParams(-1, dp(45)));

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.88f);
        window.setAttributes(lp);
    }

    private void addButton(LinearLayout btns, String text, int color, final int which) {
        if (!mMaterial && btns.getChildCount() > 0) {
            View line = new View(mContext);
            line.setBackgroundColor(0xFFDCDCDC);
            btns.addView(line, new LinearLayout.LayoutParams(1, -1));
        }
        TextView btn = new TextView(mContext);
        btn.setText(text);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        btn.setTextColor(mMaterial ? 0xFF468ED0 : color);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(dp(15), 0, dp(15), 0);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClickL l = which == 0 ? mOnBtnLeftClickL : which == 1 ? mOnBtnMiddleClickL : mOnBtnRightClickL;
                if (l != null) {
                    l.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        btns.addView(btn, mMaterial ? new LinearLayout.LayoutParams(-2, -1)
                : new LinearLayout.LayoutParams(0, -1, 1f));
    }
}
