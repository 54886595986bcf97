/*
 * Stand-in backend (not the app's code): the one price generator behind the stand-in's quotes, ticks, minute series
 * and K-lines. Each seeded instrument's (and index's) price follows a seeded random walk from its base price, a step
 * a minute (pulled gently back towards the base), with seeded moves inside each minute; every bar of every period is
 * built from those same minutes, so the charts agree with the ticks. The market runs round the clock; a trading day
 * is a calendar day of this machine's time zone.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public final class Market {
    /** Days of minute history kept behind the current minute. */
    private static final int HISTORY_DAYS = 100;
    private static final int BAR_T = 0, BAR_O = 1, BAR_H = 2, BAR_L = 3, BAR_C = 4, BAR_V = 5, BAR_OI = 6;

    private static final class Series {
        final String id;
        final double base, tick;
        final long seed, start;
        final Random random;
        double[] close = new double[0], high = new double[0], low = new double[0];
        int[] volume = new int[0], oi = new int[0];
        int size;

        Series(String id, double base, double tick, long seed, long start) {
            this.id = id;
            this.base = base;
            this.tick = tick;
            this.seed = seed;
            this.start = start;
            this.random = new Random(seed);
        }
    }

    private final Map<String, Series> series = new HashMap<>();
    private final Store store;

    public Market(Store store) {
        this.store = store;
        long start = System.currentTimeMillis() / 60000 - HISTORY_DAYS * 1440L;
        List<Object> all = new ArrayList<>(store.instruments());
        all.addAll(store.seed.getJSONArray("indices"));
        for (Object o : all) {
            JSONObject i = (JSONObject) o;
            series.put(i.getString("id"), new Series(i.getString("id"), i.getDoubleValue("base"),
                    i.getDoubleValue("price_tick"), i.getString("id").hashCode() * 7919L + 20261214L, start));
        }
    }

    /** The instrument's last price now. */
    public synchronized double last(String id) {
        return priceAt(get(id), System.currentTimeMillis());
    }

    public double priceTick(String id) {
        return get(id).tick;
    }

    /**
     * Bars of the period (minutes; 1440 = a trading day), oldest first, the last one the current bar up to now:
     * each {time (epoch seconds of its start), open, high, low, close, volume, openInterest}.
     */
    public synchronized List<double[]> bars(String id, int period, int count) {
        Series s = get(id);
        long now = System.currentTimeMillis();
        long nowMin = now / 60000;
        ensure(s, nowMin);
        long offset = zoneOffsetMinutes(now);
        long current = Math.floorDiv(nowMin + offset, period) * period - offset;
        long firstBar = current - (long) (count - 1) * period;
        if (firstBar < s.start + 1) firstBar = current - (current - s.start - 1) / period * period;
        List<double[]> out = new ArrayList<>();
        for (long b = firstBar; b <= nowMin; b += period) {
            double[] bar = null;
            for (long m = b; m < b + period && m <= nowMin; m++) {
                double[] one = minute(s, m, now);
                if (bar == null) {
                    bar = one.clone();
                    bar[BAR_T] = b * 60;
                } else {
                    bar[BAR_H] = Math.max(bar[BAR_H], one[BAR_H]);
                    bar[BAR_L] = Math.min(bar[BAR_L], one[BAR_L]);
                    bar[BAR_C] = one[BAR_C];
                    bar[BAR_V] += one[BAR_V];
                    bar[BAR_OI] = one[BAR_OI];
                }
            }
            if (bar != null) out.add(bar);
        }
        return out;
    }

    /** The minute bars of today's trading day (local midnight up to now). */
    public synchronized List<double[]> today(String id) {
        long now = System.currentTimeMillis();
        long nowMin = now / 60000;
        long offset = zoneOffsetMinutes(now);
        int since = (int) ((nowMin + offset) % 1440) + 1;
        return bars(id, 1, since);
    }

    /**
     * The current quote with the fields of the app's tick messages: lastPrice, bid/ask, today's open, high, low,
     * volume, turnover and open interest, yesterday's close and settlement, the price limits, and its time.
     */
    public synchronized JSONObject tick(String id) {
        JSONObject instrument = store.instrument(id);
        List<double[]> today = today(id);
        double[] day = today.get(0).clone();
        for (double[] m : today) {
            day[BAR_H] = Math.max(day[BAR_H], m[BAR_H]);
            day[BAR_L] = Math.min(day[BAR_L], m[BAR_L]);
            day[BAR_V] += m == today.get(0) ? 0 : m[BAR_V];
        }
        double[] lastBar = today.get(today.size() - 1);
        Series s = get(id);
        double last = lastBar[BAR_C];
        double preClose = day[BAR_O];
        double turnover = 0;
        for (double[] m : today) turnover += m[BAR_V] * (m[BAR_O] + m[BAR_C]) / 2;
        int unit = instrument == null ? 1 : Math.max(1, instrument.getIntValue("unit_count"));
        long now = System.currentTimeMillis();
        Random r = new Random(s.seed ^ (now / 1000));
        JSONObject t = new JSONObject(true);
        t.put("symbol", s.id);
        t.put("instrumentID", s.id);
        t.put("exchange", instrument == null ? "" : instrument.getString("exchange"));
        t.put("lastPrice", last);
        t.put("preSettlementPrice", preClose);
        t.put("settlementPrice", round(s, (day[BAR_H] + day[BAR_L] + last) / 3));
        t.put("preClosePrice", preClose);
        t.put("openPrice", day[BAR_O]);
        t.put("highPrice", day[BAR_H]);
        t.put("lowPrice", day[BAR_L]);
        t.put("bidPrice1", round(s, last - s.tick));
        t.put("askPrice1", round(s, last + s.tick));
        t.put("bidVolume1", 1 + r.nextInt(80));
        t.put("askVolume1", 1 + r.nextInt(80));
        t.put("volume", (int) day[BAR_V]);
        t.put("turnover", Math.round(turnover * unit));
        t.put("openInterest", (int) lastBar[BAR_OI]);
        t.put("upperLimit", round(s, preClose * 1.05));
        t.put("lowerLimit", round(s, preClose * 0.95));
        t.put("tradingDay", new SimpleDateFormat("yyyyMMdd").format(new Date(now)));
        t.put("time", new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(now)));
        return t;
    }

    private Series get(String id) {
        Series s = series.get(id);
        if (s == null) {
            for (Series each : series.values()) if (each.id.equalsIgnoreCase(id)) return each;
            throw new IllegalArgumentException("no instrument " + id);
        }
        return s;
    }

    /** The minute's bar [time, open, high, low, close, volume, openInterest]; the current minute up to now. */
    private double[] minute(Series s, long m, long now) {
        int i = (int) (m - s.start);
        double open = s.close[i - 1];
        if (m < now / 60000) {
            if (Double.isNaN(s.high[i])) highLow(s, i);
            return new double[]{m * 60, open, s.high[i], s.low[i], s.close[i], s.volume[i], s.oi[i]};
        }
        int seconds = (int) (now / 1000 % 60);
        double high = open, low = open, close = open;
        for (int sec = 0; sec <= seconds; sec++) {
            close = inside(s, i, sec);
            high = Math.max(high, close);
            low = Math.min(low, close);
        }
        return new double[]{m * 60, open, high, low, close, Math.round(s.volume[i] * (seconds + 1) / 60.0), s.oi[i]};
    }

    private double priceAt(Series s, long millis) {
        ensure(s, millis / 60000);
        return inside(s, (int) (millis / 60000 - s.start), (int) (millis / 1000 % 60));
    }

    /** The price at a second of minute i: from the last close towards this minute's close, with seeded moves. */
    private double inside(Series s, int i, int second) {
        double from = s.close[i - 1], to = s.close[i];
        double u = noise(s.seed, i, second);
        double swing = Math.sin(Math.PI * second / 60.0) * s.tick * 3 * u;
        return round(s, from + (to - from) * second / 60.0 + swing);
    }

    /** Extends the walk to the minute. */
    private void ensure(Series s, long minute) {
        int need = (int) (minute - s.start) + 1;
        if (need <= s.size) return;
        if (need > s.close.length) {
            int cap = Math.max(need + 1440, s.close.length * 2);
            s.close = java.util.Arrays.copyOf(s.close, cap);
            s.high = java.util.Arrays.copyOf(s.high, cap);
            s.low = java.util.Arrays.copyOf(s.low, cap);
            s.volume = java.util.Arrays.copyOf(s.volume, cap);
            s.oi = java.util.Arrays.copyOf(s.oi, cap);
        }
        for (int i = s.size; i < need; i++) {
            if (i == 0) {
                s.close[0] = round(s, s.base);
                s.oi[0] = 100000 + s.random.nextInt(50000);
                continue;
            }
            double prev = s.close[i - 1];
            double step = s.random.nextGaussian() * s.base * 0.0006 - (prev - s.base) * 0.002;
            s.close[i] = round(s, Math.max(s.tick, prev + step));
            s.volume[i] = 10 + s.random.nextInt(200);
            s.oi[i] = Math.max(1000, s.oi[i - 1] + s.random.nextInt(41) - 20);
            s.high[i] = Double.NaN;
        }
        s.size = need;
    }

    /**
     * Works out a past minute's high and low from its seconds when a bar first needs them, not while the walk is
     * extended: the first walk of a series covers HISTORY_DAYS of minutes and holds the market's lock (which the
     * trading fronts' orders wait for), so it must stay short.
     */
    private void highLow(Series s, int i) {
        double high = Math.max(s.close[i - 1], s.close[i]), low = Math.min(s.close[i - 1], s.close[i]);
        for (int sec = 0; sec < 60; sec++) {
            double p = inside(s, i, sec);
            high = Math.max(high, p);
            low = Math.min(low, p);
        }
        s.high[i] = high;
        s.low[i] = low;
    }

    /** A seeded value in [-1, 1) for (series, minute, second). */
    private static double noise(long seed, int minute, int second) {
        long z = seed + minute * 0x9E3779B97F4A7C15L + second * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z = z ^ (z >>> 31);
        return (z >>> 11) * 0x1.0p-53 * 2 - 1;
    }

    private static double round(Series s, double price) {
        double r = Math.round(price / s.tick) * s.tick;
        return Math.round(r * 10000) / 10000.0;
    }

    private static long zoneOffsetMinutes(long millis) {
        return TimeZone.getDefault().getOffset(millis) / 60000;
    }
}
