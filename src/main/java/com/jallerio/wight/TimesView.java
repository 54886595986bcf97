package com.jallerio.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jallerio.bean.TimesEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Intraday (minute) chart: the price line and the average-price line (the entries' turnover field)
 * over a fixed number of minute slots, centred on the previous settlement price, with per-minute
 * volume bars below.
 */
public class TimesView extends View {
    private static final int UP = 0xFFE83B3B;
    private static final int DOWN = 0xFF1EB24F;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<TimesEntity> times = new ArrayList<>();
    private int slots = 1;
    private double preClose;
    private int decimals = 2;

    public TimesView(Context context) {
        this(context, null);
    }

    public TimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);
    }

    public void setTimesList(List<TimesEntity> list, int slotCount, String preSettlementPrice, double priceTick) {
        times = list;
        slots = Math.max(1, slotCount);
        preClose = Double.parseDouble(preSettlementPrice);
        decimals = Math.max(0, BigDecimal.valueOf(priceTick).stripTrailingZeros().scale());
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float textSize = 10 * density;
        float upperBottom = h * 0.7f;
        float lowerTop = upperBottom + textSize;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFF444444);
        canvas.drawRect(1, 1, w - 1, upperBottom, paint);
        canvas.drawRect(1, lowerTop, w - 1, h - 1, paint);
        for (int i = 1; i < 4; i++) {
            float x = w * i / 4;
            canvas.drawLine(x, 1, x, upperBottom, paint);
            canvas.drawLine(x, lowerTop, x, h - 1, paint);
        }
        if (times.isEmpty() || preClose == 0) return;

        double range = 0;
        int maxVol = 1;
        for (TimesEntity t : times) {
            range = Math.max(range, Math.abs(t.getLastPrice() - preClose));
            if (t.getTurnover() > 0) range = Math.max(range, Math.abs(t.getTurnover() - preClose));
            maxVol = Math.max(maxVol, t.getVolume());
        }
        if (range == 0) range = preClose * 0.01;
        double max = preClose + range, min = preClose - range;
        float scale = (float) ((upperBottom - 2) / (max - min));
        float step = w / slots;

        paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
        paint.setColor(0xFF888888);
        float mid = upperBottom - (float) (preClose - min) * scale;
        canvas.drawLine(0, mid, w, mid, paint);
        paint.setPathEffect(null);

        paint.setStrokeWidth(density);
        int n = Math.min(times.size(), slots);
        for (int i = 1; i < n; i++) {
            TimesEntity a = times.get(i - 1), b = times.get(i);
            float x1 = step * (i - 1) + step / 2, x2 = step * i + step / 2;
            paint.setColor(Color.WHITE);
            canvas.drawLine(x1, upperBottom - (float) (a.getLastPrice() - min) * scale,
                    x2, upperBottom - (float) (b.getLastPrice() - min) * scale, paint);
            if (a.getTurnover() > 0 && b.getTurnover() > 0) {
                paint.setColor(0xFFFFC000);
                canvas.drawLine(x1, upperBottom - (float) (a.getTurnover() - min) * scale,
                        x2, upperBottom - (float) (b.getTurnover() - min) * scale, paint);
            }
        }
        paint.setStrokeWidth(Math.max(1, step * 0.6f));
        float volHeight = h - 1 - lowerTop;
        for (int i = 0; i < n; i++) {
            TimesEntity t = times.get(i);
            float x = step * i + step / 2;
            paint.setColor(t.getLastPrices() >= 0 ? UP : DOWN);
            canvas.drawLine(x, h - 1, x, h - 1 - volHeight * Math.max(0, t.getVolume()) / maxVol, paint);
        }
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        String fmt = "%." + decimals + "f";
        paint.setColor(UP);
        canvas.drawText(String.format(fmt, max), 4, textSize + 2, paint);
        String pct = String.format("%.2f%%", range / preClose * 100);
        canvas.drawText(pct, w - paint.measureText(pct) - 4, textSize + 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(String.format(fmt, preClose), 4, mid - 2, paint);
        paint.setColor(DOWN);
        canvas.drawText(String.format(fmt, min), 4, upperBottom - 4, paint);
        canvas.drawText("-" + pct, w - paint.measureText("-" + pct) - 4, upperBottom - 4, paint);
        paint.setColor(0xFF999999);
        canvas.drawText(String.valueOf(maxVol), 4, lowerTop + textSize, paint);
    }
}
