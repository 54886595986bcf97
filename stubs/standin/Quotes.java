/*
 * Stand-in backend (not the app's code): com.jallerio quotes (v1 and the quote feeds): varieties, instruments, main
 * contracts, the watchlist (portfolio), trading times, the last day's tick, the minute series, K-lines of every
 * period and the index line.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class Quotes {
    /** The exchanges whose main contracts MainActivity reads (each key must be there). */
    static final String[] EXCHANGES = {"SHFE", "DCE", "CZCE", "CFFEX"};
    /** Bars of each K-line reply: the feed's window (daily bars reach back as far as the price history). */
    static final int KLINE_BARS = 600;
    /** The K-line feed's periods: the service name's ending and its minutes. */
    static final String[][] KLINE_PERIODS = {{"MiniKLine5m", "5"}, {"MiniKLine15m", "15"}, {"MiniKLine30m", "30"},
            {"MiniKLine60m", "60"}, {"DailyKLine", "1440"}};
    /**
     * The trading sessions of every variety: the stand-in's market runs round the clock, as a night session
     * (21:00 to 09:00) and a day session (09:00 to 21:00).
     */
    static final String[][] SESSIONS = {{"21:00", "09:00"}, {"09:00", "21:00"}};

    private Quotes() {
    }

    static void register(final StandIn s) {
        final Store store = s.store;
        registerFeeds(s);

        // the varieties (trading units) of the seeded instruments
        s.http.on("GET", "/v1/quote/exchange-variety", req -> Http.ok(varieties(store)));

        // every instrument, keyed by its id
        s.v1("GET", "/v1/quote/instrument", (req, user) -> {
            JSONObject all = new JSONObject(true);
            for (Object o : store.instruments()) {
                JSONObject i = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("InstrumentID", i.getString("id"));
                row.put("ExchangeID", i.getString("exchange"));
                row.put("PriceTick", i.getDoubleValue("price_tick"));
                row.put("VolumeMultiple", i.getIntValue("unit_count"));
                row.put("ExpireDate", i.getString("expire"));
                all.put(i.getString("id"), row);
            }
            return Http.ok(all);
        });

        // the main contracts of each exchange, keyed by variety
        s.v1("GET", "/v1/quote/main-instrument", (req, user) -> {
            JSONObject byExchange = new JSONObject(true);
            for (String e : EXCHANGES) byExchange.put(e, new JSONObject(true));
            for (Object o : store.instruments()) {
                JSONObject i = (JSONObject) o;
                if (!i.getBooleanValue("main") || !byExchange.containsKey(i.getString("exchange"))) continue;
                JSONObject row = new JSONObject(true);
                row.put("instrument_id", i.getString("id"));
                byExchange.getJSONObject(i.getString("exchange")).put(i.getString("variety"), row);
            }
            return Http.ok(byExchange);
        });

        // the watchlist: rows {id, user_id, instrument_id, exchange_id, expire_date}
        s.v1("GET", "/v1/property/portfolio", (req, user) -> {
            JSONArray rows = new JSONArray();
            for (JSONObject p : store.where("portfolio", "user_id", user.getIntValue("id"))) rows.add(portfolioRow(p));
            return Http.ok(rows);
        });
        s.v1("POST", "/v1/property/portfolio", (req, user) -> {
            JSONObject instrument = store.instrument(req.param("instrument_id", ""));
            if (instrument == null) return Http.fail(422, 422, "Instrument is invalid.");
            for (JSONObject p : store.where("portfolio", "user_id", user.getIntValue("id"))) {
                if (p.getString("instrument_id").equals(instrument.getString("id"))) {
                    return Http.fail(422, 422, "Instrument has already been added.");
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("user_id", user.getIntValue("id"));
            row.put("instrument_id", instrument.getString("id"));
            row.put("exchange_id", instrument.getString("exchange"));
            row.put("expire_date", req.param("expire_date", instrument.getString("expire")));
            return Http.ok(store.insert("portfolio", row).getIntValue("id"));
        });
        s.v1("DELETE", "/v1/property/portfolio/{id}", (req, user) -> {
            int removed = 0;
            for (Iterator<JSONObject> it = store.table("portfolio").iterator(); it.hasNext(); ) {
                JSONObject p = it.next();
                if (p.getString("id").equals(req.var("id")) && p.getIntValue("user_id") == user.getIntValue("id")) {
                    it.remove();
                    removed++;
                }
            }
            return removed == 0 ? Http.fail(404, 404, "Object not found: " + req.var("id")) : Http.ok(removed);
        });
    }

    /** The quote feeds: the index line, the minute series, the K-lines, the last day's tick, the trading times. */
    static void registerFeeds(final StandIn s) {
        final Store store = s.store;
        final Market market = s.market;

        // the index line, in the form of the public quote feed: var hq_str_<id>="name,price,change,change%,volume,amount";
        s.http.on("GET", "/list=*", req -> {
            StringBuilder out = new StringBuilder();
            for (String id : req.path.substring("/list=".length()).split(",")) {
                JSONObject index = null;
                for (Object o : store.seed.getJSONArray("indices")) {
                    if (((JSONObject) o).getString("id").equals(id)) index = (JSONObject) o;
                }
                out.append("var hq_str_").append(id).append("=\"");
                if (index != null) {
                    JSONObject t = market.tick(id);
                    double last = t.getDoubleValue("lastPrice"), pre = t.getDoubleValue("preClosePrice");
                    out.append(index.getString("name")).append(',')
                            .append(String.format(Locale.US, "%.2f,%.2f,%.2f,%d,%d", last, last - pre, (last - pre) / pre * 100,
                                    t.getLongValue("volume"), t.getLongValue("turnover") / 10000));
                }
                out.append("\";\n");
            }
            return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                    .setBody(out.toString());
        });

        // the minute series of the instrument's current trading day, or else its latest one, in its sessions:
        // {_id: yyyyMMddHHmm, lastPrice, and volume, turnover and open interest so far}
        s.v1("GET", "/v1/quote/minute/{exchange}/{instrument}", (req, user) -> {
            JSONArray rows = new JSONArray();
            JSONObject instrument = store.instrument(req.var("instrument"));
            if (instrument == null || !instrument.getString("exchange").equals(req.var("exchange"))) return Http.ok(rows);
            // CZCE's feed gives turnover without the contract multiplier
            int unit = "CZCE".equals(instrument.getString("exchange")) ? 1 : instrument.getIntValue("unit_count");
            SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
            List<long[]> sessions = tradingDay(instrument, System.currentTimeMillis());
            long volume = 0;
            double turnover = 0;
            for (double[] bar : market.bars(instrument.getString("id"), 1,
                    (int) (System.currentTimeMillis() / 60000 - sessions.get(0)[0] + 1))) {
                boolean in = false;
                for (long[] session : sessions) in |= bar[0] / 60 >= session[0] && bar[0] / 60 < session[1];
                if (!in) continue;
                volume += (long) bar[5];
                turnover += bar[5] * (bar[1] + bar[4]) / 2 * unit;
                JSONObject row = new JSONObject(true);
                row.put("_id", minute.format(new Date((long) bar[0] * 1000)));
                row.put("lastPrice", bar[4]);
                row.put("volume", volume);
                row.put("turnover", Math.round(turnover));
                row.put("openInterest", (long) bar[6]);
                rows.add(row);
            }
            return Http.ok(rows);
        });

        // K-lines, in the form of the public futures feed: [[date, open, high, low, close, volume], ...], the
        // intraday periods newest first and the daily oldest first
        s.http.on("GET", "/futures/api/json.php/{service}", req -> {
            String service = req.var("service");
            boolean cffex = service.startsWith("CffexFuturesService.getCffexFutures");
            String kind = cffex ? service.substring("CffexFuturesService.getCffexFutures".length())
                    : service.startsWith("IndexService.getInnerFutures") ? service.substring("IndexService.getInnerFutures".length()) : "";
            int period = 0;
            for (String[] p : KLINE_PERIODS) if (p[0].equals(kind)) period = Integer.parseInt(p[1]);
            if (period == 0) return new MockResponse().setResponseCode(404).setBody("null");
            JSONArray rows = new JSONArray();
            JSONObject instrument = feedInstrument(store, req.param("symbol", ""));
            if (instrument == null || cffex != "CFFEX".equals(instrument.getString("exchange"))) return rows;
            SimpleDateFormat date = new SimpleDateFormat(period == 1440 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
            for (double[] bar : market.bars(instrument.getString("id"), period, KLINE_BARS)) {
                JSONArray row = new JSONArray();
                row.add(date.format(new Date((long) bar[0] * 1000)));
                for (int i = 1; i <= 4; i++) row.add(price(bar[i]));
                row.add(String.valueOf((long) bar[5]));
                rows.add(period == 1440 ? rows.size() : 0, row);
            }
            return rows;
        });

        // the previous trading day's volume and open interest
        s.http.on("GET", "/v1/quote/last-day-tick/{id}", req -> {
            JSONObject instrument = store.instrument(req.var("id"));
            if (instrument == null) return Http.fail(404, 404, "Object not found: " + req.var("id"));
            List<double[]> days = market.bars(instrument.getString("id"), 1440, 2);
            double[] day = days.get(0);
            JSONObject data = new JSONObject(true);
            data.put("openInterest", (long) day[6]);
            data.put("volume", (long) day[5]);
            return Http.ok(data);
        });

        // trading times: each variety names its session group; a group is [name, [[from, to], ...]]
        s.http.on("GET", "/v1/quote/tick-time", req -> {
            JSONObject data = new JSONObject(true);
            for (Object o : store.instruments()) data.put(((JSONObject) o).getString("variety"), "all_day");
            JSONArray sessions = new JSONArray();
            for (String[] session : SESSIONS) sessions.add(new JSONArray(Arrays.asList((Object[]) session)));
            JSONArray group = new JSONArray();
            group.add("全天");
            group.add(sessions);
            data.put("all_day", group);
            return Http.ok(data);
        });
    }

    /**
     * The [from, to) epoch minutes of the instrument's sessions ("HH:mm-HH:mm ...", night first) on its current
     * trading day, or else its latest one: a trading day is a weekday, and a session from 18:00 on (the night
     * session) opens on the evening of the weekday before it.
     */
    private static List<long[]> tradingDay(JSONObject instrument, long now) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.add(Calendar.DATE, 3);
        while (true) {
            List<long[]> sessions = new ArrayList<>();
            for (String session : instrument.getString("sessions").split(" ")) {
                String[] t = session.split("[-:]");
                int from = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]), to = Integer.parseInt(t[2]) * 60 + Integer.parseInt(t[3]);
                Calendar open = (Calendar) day.clone();
                if (from >= 18 * 60) {
                    do open.add(Calendar.DATE, -1);
                    while (open.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || open.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
                }
                open.set(Calendar.HOUR_OF_DAY, from / 60);
                open.set(Calendar.MINUTE, from % 60);
                open.set(Calendar.SECOND, 0);
                open.set(Calendar.MILLISECOND, 0);
                long start = open.getTimeInMillis() / 60000;
                sessions.add(new long[]{start, start + (to - from + 1440) % 1440});
            }
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY && sessions.get(0)[0] <= now / 60000) return sessions;
            day.add(Calendar.DATE, -1);
        }
    }

    /** The instrument of a feed symbol; CZCE contracts arrive with a four-digit year-month (SR2705 for SR705 expiring in 2027). */
    private static JSONObject feedInstrument(Store store, String symbol) {
        JSONObject instrument = store.instrument(symbol);
        if (instrument != null) return instrument;
        for (Object o : store.instruments()) {
            JSONObject i = (JSONObject) o;
            String id = i.getString("id");
            int letters = 0;
            while (letters < id.length() && Character.isLetter(id.charAt(letters))) letters++;
            if ("CZCE".equals(i.getString("exchange")) && id.length() - letters == 3
                    && (id.substring(0, letters) + i.getString("expire").charAt(2) + id.substring(letters)).equalsIgnoreCase(symbol)) {
                return i;
            }
        }
        return null;
    }

    /** A price as the feed writes it: a string with the tick's decimals and no trailing zeros. */
    /** The varieties (trading units) of the seeded instruments: variety, alias, unit, unit_count. */
    static JSONArray varieties(Store store) {
        Map<String, JSONObject> varieties = new LinkedHashMap<>();
        for (Object o : store.instruments()) {
            JSONObject i = (JSONObject) o;
            if (varieties.containsKey(i.getString("variety"))) continue;
            JSONObject v = new JSONObject(true);
            v.put("variety", i.getString("variety"));
            v.put("alias", i.getString("alias"));
            v.put("unit", i.getString("unit"));
            v.put("unit_count", i.getIntValue("unit_count"));
            varieties.put(i.getString("variety"), v);
        }
        return new JSONArray(new ArrayList<Object>(varieties.values()));
    }

    private static String price(double p) {
        return BigDecimal.valueOf(p).stripTrailingZeros().toPlainString();
    }

    private static JSONObject portfolioRow(JSONObject p) {
        JSONObject row = new JSONObject(true);
        row.put("id", p.getIntValue("id"));
        row.put("instrument_id", p.getString("instrument_id"));
        row.put("exchange_id", p.getString("exchange_id"));
        row.put("expire_date", p.getString("expire_date"));
        return row;
    }
}
