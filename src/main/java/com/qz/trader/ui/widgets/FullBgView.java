/*
 * A blank View that keeps the height it got from its first layout, so later layout passes can
 * neither shrink nor grow it.
 */
package com.qz.trader.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class FullBgView extends View {

    private int mHeight = 0;

    public FullBgView(Context context) {
        this(context, null);
    }

    public FullBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the first layout pass; until then mHeight stays 0 and the parent's spec is
        // used unchanged.
        post(() -> mHeight = getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. first laid out at 800px, every later measure is forced to exactly 800px whatever
        // the parent offers.
        if (mHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
