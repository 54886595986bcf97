/*
 * A GridView that draws grid lines around its cells and measures tall enough to show every row,
 * for use inside another scrolling container. After its children are drawn, dispatchDraw takes the
 * first child's size as the cell size. It then strokes one vertical line per column boundary and
 * one horizontal line per row boundary, 1px wide, in the select_exchange_line colour.
 */
package com.qz.trader.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.jallerio.R;

public class LineGridView extends GridView {
    private Paint mLinePaint = new Paint();
    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getContext().getResources().getColor(R.color.select_exchange_line));
    }

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //自定义GripView内部有滑动控件
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // An AT_MOST height of MAX_VALUE >> 2 fits the spec's 30-bit size field and is large
        // enough that the grid measures all its rows rather than scrolling them.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they lie on top of cell contents.
        super.dispatchDraw(canvas);

        final int columns = getNumColumns();
        View child;
        final int count = getChildCount();
        if (count > 0) {
            child = getChildAt(0);
            // colCount is the number of rows, count/columns rounded up: 7 children in 3 columns
            // gives 2 full rows plus 1 extra, so 3 rows and 4 horizontal lines.
            int colCount = count / columns;
            int colCountExtra = count % columns;
            if (colCountExtra == 0)
                colCount += 0;
            else
                colCount += 1;
            //画列竖线
            for (int i = 0; i <= columns; i++) {
                // Lines sit at multiples of the first child's width, so all cells are taken to be
                // that wide; columns + 1 lines cover both outer edges.
                int startX = child.getWidth() * i;
                if (i == columns) {
                    //为了绘制最后一条线能够看到，进行宽度减小
                    startX = startX - 1;
                }
                canvas.drawLine(startX, 0, startX, getHeight(), mLinePaint);
            }
            //画行横线
            for (int j = 0; j <= colCount; j++) {
                // Each horizontal line spans the full view width at a multiple of the first
                // child's height.
                canvas.drawLine(0, child.getHeight() * j, getWidth(), child.getHeight() * j, mLinePaint);
            }
        }
    }
}
