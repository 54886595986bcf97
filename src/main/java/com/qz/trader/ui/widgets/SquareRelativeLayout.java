package com.qz.trader.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Square unless setFactor changes the height-to-width ratio.
 */
public class SquareRelativeLayout extends RelativeLayout {

    /**
     * Height as a fraction of width: 1 keeps the layout square.
     */
    private float mFactor = 1.f;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFactor(float factor) {
        mFactor = factor;
        // requestLayout makes the new ratio apply on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is resolved from the parent's spec first, then the height is forced to width ×
        // factor, truncated; e.g. width 400 with factor 0.5 gives an exact 200px height for
        // measuring children.
        int measureWidth = getDefaultSize(0, widthMeasureSpec);
        int measureHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);

        int width = getMeasuredWidth();
        int height = (int) (width * mFactor);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
