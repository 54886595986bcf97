package com.jallerio.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallerio.bean.OHLCEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Candlestick chart. The data list is newest first (index 0 is drawn at the right edge). The upper
 * area shows candles with MA5/MA10, the lower area the indicator of the selected tab (MACD, KDJ or
 * RSI, by title); tapping the lower area selects the next tab.
 */
public class KChartsView extends View {
    private static final int UP = 0xFFE83B3B;
    private static final int DOWN = 0xFF1EB24F;
    private static final int[] LINE_COLORS = {0xFFFFA200, 0xFF2D9CF7, 0xFFB446E0};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<OHLCEntity> mOHLCData = new ArrayList<>();
    private String[] mTabTitles = new String[0];
    private int mSelectedTab;

    public KChartsView(Context context) {
        this(context, null);
    }

    public KChartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);
    }

    public void setOHLCData(List<OHLCEntity> data) {
        mOHLCData = data;
        postInvalidate();
    }

    public void setLowerChartTabTitles(String[] titles) {
        mTabTitles = titles;
        mSelectedTab = 0;
        postInvalidate();
    }

    private float lowerTop() {
        return getHeight() * 2f / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > lowerTop() && mTabTitles.length > 0) {
            mSelectedTab = (mSelectedTab + 1) % mTabTitles.length;
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float textSize = 10 * density;
        float upperTop = textSize * 1.5f;
        float upperBottom = lowerTop() - textSize * 0.5f;
        float tabBottom = lowerTop() + textSize * 1.8f;
        float lowerBottom = getHeight() - textSize * 0.5f;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF444444);
        canvas.drawRect(1, upperTop, w - 1, upperBottom, paint);
        canvas.drawRect(1, tabBottom, w - 1, lowerBottom, paint);
        for (int i = 1; i < 4; i++) {
            float y = upperTop + (upperBottom - upperTop) * i / 4;
            canvas.drawLine(1, y, w - 1, y, paint);
        }
        float itemWidth = 8 * density;
        int count = Math.min(mOHLCData.size(), (int) (w / itemWidth));
        if (count == 0) return;

        // chronological closes over all data, so indicators use the full history
        int total = mOHLCData.size();
        double[] closes = new double[total];
        double[] highs = new double[total];
        double[] lows = new double[total];
        for (int i = 0; i < total; i++) {
            OHLCEntity e = mOHLCData.get(total - 1 - i);
            closes[i] = e.getClose();
            highs[i] = e.getHigh();
            lows[i] = e.getLow();
        }
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, mOHLCData.get(i).getHigh());
            min = Math.min(min, mOHLCData.get(i).getLow());
        }
        if (max == min) { max += 1; min -= 1; }
        float scale = (float) ((upperBottom - upperTop) / (max - min));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            OHLCEntity e = mOHLCData.get(i);
            float right = w - i * itemWidth;
            float cx = right - itemWidth / 2;
            boolean up = e.getClose() >= e.getOpen();
            paint.setColor(up ? UP : DOWN);
            float yHigh = upperBottom - (float) (e.getHigh() - min) * scale;
            float yLow = upperBottom - (float) (e.getLow() - min) * scale;
            float yOpen = upperBottom - (float) (e.getOpen() - min) * scale;
            float yClose = upperBottom - (float) (e.getClose() - min) * scale;
            canvas.drawLine(cx, yHigh, cx, yLow, paint);
            canvas.drawRect(right - itemWidth + density, Math.min(yOpen, yClose), right - density,
                    Math.max(Math.max(yOpen, yClose), Math.min(yOpen, yClose) + 1), paint);
        }
        drawLine(canvas, ma(closes, 5), count, itemWidth, min, scale, upperBottom, LINE_COLORS[0]);
        drawLine(canvas, ma(closes, 10), count, itemWidth, min, scale, upperBottom, LINE_COLORS[1]);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(String.format("%.2f", max), 4, upperTop + textSize, paint);
        canvas.drawText(String.format("%.2f", min), 4, upperBottom - 4, paint);
        OHLCEntity last = mOHLCData.get(0);
        canvas.drawText(last.getDate() + "  MA5 / MA10", 4, textSize, paint);

        float x = 4;
        for (int i = 0; i < mTabTitles.length; i++) {
            paint.setColor(i == mSelectedTab ? 0xFFFFA200 : 0xFF999999);
            canvas.drawText(mTabTitles[i], x, lowerTop() + textSize * 1.3f, paint);
            x += paint.measureText(mTabTitles[i]) + textSize * 1.5f;
        }
        if (mTabTitles.length == 0) return;
        String tab = mTabTitles[mSelectedTab];
        List<double[]> lines = new ArrayList<>();
        double[] bars = null;
        if ("MACD".equals(tab)) {
            double[] dif = new double[total];
            double[] e12 = ema(closes, 12), e26 = ema(closes, 26);
            for (int i = 0; i < total; i++) dif[i] = e12[i] - e26[i];
            double[] dea = ema(dif, 9);
            bars = new double[total];
            for (int i = 0; i < total; i++) bars[i] = 2 * (dif[i] - dea[i]);
            lines.add(dif);
            lines.add(dea);
        } else if ("KDJ".equals(tab)) {
            double[] k = new double[total], d = new double[total], j = new double[total];
            double pk = 50, pd = 50;
            for (int i = 0; i < total; i++) {
                double hh = -Double.MAX_VALUE, ll = Double.MAX_VALUE;
                for (int n = Math.max(0, i - 8); n <= i; n++) {
                    hh = Math.max(hh, highs[n]);
                    ll = Math.min(ll, lows[n]);
                }
                double rsv = hh == ll ? 50 : (closes[i] - ll) / (hh - ll) * 100;
                pk = pk * 2 / 3 + rsv / 3;
                pd = pd * 2 / 3 + pk / 3;
                k[i] = pk;
                d[i] = pd;
                j[i] = 3 * pk - 2 * pd;
            }
            lines.add(k);
            lines.add(d);
            lines.add(j);
        } else {
            lines.add(rsi(closes, 6));
            lines.add(rsi(closes, 12));
            lines.add(rsi(closes, 24));
        }
        double lmax = -Double.MAX_VALUE, lmin = Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            int idx = total - 1 - i;
            for (double[] l : lines) {
                lmax = Math.max(lmax, l[idx]);
                lmin = Math.min(lmin, l[idx]);
            }
            if (bars != null) {
                lmax = Math.max(lmax, bars[idx]);
                lmin = Math.min(lmin, bars[idx]);
            }
        }
        if (lmax == lmin) { lmax += 1; lmin -= 1; }
        float lscale = (float) ((lowerBottom - tabBottom) / (lmax - lmin));
        if (bars != null) {
            float zero = lowerBottom - (float) (0 - lmin) * lscale;
            for (int i = 0; i < count; i++) {
                double v = bars[total - 1 - i];
                float cx = w - i * itemWidth - itemWidth / 2;
                paint.setColor(v >= 0 ? UP : DOWN);
                canvas.drawLine(cx, zero, cx, lowerBottom - (float) (v - lmin) * lscale, paint);
            }
        }
        for (int n = 0; n < lines.size(); n++) {
            drawLine(canvas, lines.get(n), count, itemWidth, lmin, lscale, lowerBottom, LINE_COLORS[n]);
        }
    }

    private void drawLine(Canvas canvas, double[] values, int count, float itemWidth, double min, float scale, float bottom, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(density);
        int total = values.length;
        for (int i = 0; i + 1 < count; i++) {
            double a = values[total - 1 - i], b = values[total - 2 - i];
            if (Double.isNaN(a) || Double.isNaN(b)) continue;
            float x1 = getWidth() - i * itemWidth - itemWidth / 2;
            canvas.drawLine(x1, bottom - (float) (a - min) * scale, x1 - itemWidth, bottom - (float) (b - min) * scale, paint);
        }
        paint.setStrokeWidth(1);
    }

    private static double[] ma(double[] v, int n) {
        double[] out = new double[v.length];
        double sum = 0;
        for (int i = 0; i < v.length; i++) {
            sum += v[i];
            if (i >= n) sum -= v[i - n];
            out[i] = i >= n - 1 ? sum / n : Double.NaN;
        }
        return out;
    }

    private static double[] ema(double[] v, int n) {
        double[] out = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            out[i] = i == 0 ? v[0] : (2 * v[i] + (n - 1) * out[i - 1]) / (n + 1);
        }
        return out;
    }

    private static double[] rsi(double[] closes, int n) {
        double[] out = new double[closes.length];
        double up = 0, down = 0;
        for (int i = 0; i < closes.length; i++) {
            double diff = i == 0 ? 0 : closes[i] - closes[i - 1];
            up = (up * (n - 1) + Math.max(diff, 0)) / n;
            down = (down * (n - 1) + Math.max(-diff, 0)) / n;
            out[i] = up + down == 0 ? 50 : up / (up + down) * 100;
        }
        return out;
    }
}
