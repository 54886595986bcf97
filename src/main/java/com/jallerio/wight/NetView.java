package com.jallerio.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart: one axis per added value, in the order added, starting at the top and going
 * clockwise. Values are scores from 0 to 1 (anything larger widens the scale).
 */
public class NetView extends View {
    private static final int LEVELS = 5;
    private final List<String> titles = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public NetView(Context context) {
        this(context, null);
    }

    public NetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(1.5f);
        areaPaint.setColor(0x80FF7E00);
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void addData(String title, float value) {
        titles.add(title);
        values.add(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = values.size();
        if (n < 3) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.75f;
        float max = 1f;
        for (float v : values) max = Math.max(max, v);
        double step = 2 * Math.PI / n;
        for (int level = 1; level <= LEVELS; level++) {
            float r = radius * level / LEVELS;
            path.reset();
            for (int i = 0; i < n; i++) {
                float x = (float) (cx + r * Math.sin(step * i));
                float y = (float) (cy - r * Math.cos(step * i));
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < n; i++) {
            float x = (float) (cx + radius * Math.sin(step * i));
            float y = (float) (cy - radius * Math.cos(step * i));
            canvas.drawLine(cx, cy, x, y, linePaint);
            String title = titles.get(i);
            if (title != null && title.length() > 0) {
                float tx = (float) (cx + (radius + textPaint.getTextSize()) * Math.sin(step * i));
                float ty = (float) (cy - (radius + textPaint.getTextSize()) * Math.cos(step * i)) + textPaint.getTextSize() / 2;
                canvas.drawText(title, tx, ty, textPaint);
            }
        }
        path.reset();
        for (int i = 0; i < n; i++) {
            float r = radius * Math.max(0f, values.get(i)) / max;
            float x = (float) (cx + r * Math.sin(step * i));
            float y = (float) (cy - r * Math.cos(step * i));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        canvas.drawPath(path, areaPaint);
    }
}
