/*
 * A TextView that always draws its text with a synthetic bold stroke, whatever typeface its layout
 * or style gives it.
 */
package com.qz.trader.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView extends TextView {

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fake bold thickens strokes on the paint itself, so it works even for fonts without a
        // bold face.
        getPaint().setFakeBoldText(true);
    }
}
