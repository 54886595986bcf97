package com.jallerio.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice bar whose text scrolls horizontally (marquee) when it is longer than the view.
 */
public class NoticeView extends TextView {

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }
}
