package com.jallerio.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text that shows at most MAX_COLLAPSED lines with a "全文" toggle when it is longer. In a list,
 * setText(text, position) keeps each row's expanded state.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int MAX_COLLAPSED = 4;
    private final TextView mText;
    private final TextView mToggle;
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
    private boolean mCollapsed = true;
    private boolean mRelayout;
    private int mPosition = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(0xFF333333);
        mText.setLineSpacing(0, 1.2f);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggle.setTextColor(0xFF4A6FA5);
        mToggle.setPadding(0, (int) (4 * getResources().getDisplayMetrics().density), 0, 0);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                if (mPosition >= 0) mCollapsedStatus.put(mPosition, mCollapsed);
                mText.setMaxLines(mCollapsed ? MAX_COLLAPSED : Integer.MAX_VALUE);
                mToggle.setText(mCollapsed ? "全文" : "收起");
                requestLayout();
            }
        });
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        mText.setText(text);
        requestLayout();
    }

    public void setText(CharSequence text, int position) {
        mPosition = position;
        mCollapsed = mCollapsedStatus.get(position, true);
        setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        mToggle.setVisibility(GONE);
        mText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mText.getLineCount() <= MAX_COLLAPSED) return;
        if (mCollapsed) mText.setMaxLines(MAX_COLLAPSED);
        mToggle.setText(mCollapsed ? "全文" : "收起");
        mToggle.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
