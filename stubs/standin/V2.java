/*
 * Stand-in backend (not the app's code): com.qz.trader's REST server (v2): accounts (the same users as v1's), home
 * (banners, focus news, the account-opening companies, the zhika entries), quotes (categories, varieties,
 * instruments, main contracts, trading times, the self-selected list) and the K-line chart's CTA strategies.
 * Replies are {success, code, message, data}; the app only takes HTTP 200.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class V2 {
    /** The exchanges' short names (the quote categories after the self-selected list and the main contracts). */
    static final Map<String, String> EXCHANGE_NAMES = new LinkedHashMap<>();
    /**
     * The trading-time group of every instrument: the market runs round the clock, so one session covers the whole
     * day. The minute chart counts one point before a session's start, so the session starting at 00:01 puts the
     * 00:00 minute at the chart's first point and 23:59 at its last.
     */
    static final String TICK_TYPE = "whole_day";
    static final String[] DAY_SESSION = {"00:01", "24:00"};
    /** The CTA strategies of the K-line chart: a 5/20 moving-average cross on 5-minute bars, long-only or short-only. */
    static final String[][] STRATEGIES = {{"ma_cross_long", "双均线做多"}, {"ma_cross_short", "双均线做空"}};
    static final int CTA_BARS = 300, FAST_MA = 5, SLOW_MA = 20;
    static final int NEWS_PAGE_SIZE = 10;

    static {
        EXCHANGE_NAMES.put("SHFE", "上期所");
        EXCHANGE_NAMES.put("DCE", "大商所");
        EXCHANGE_NAMES.put("CZCE", "郑商所");
        EXCHANGE_NAMES.put("CFFEX", "中金所");
    }

    /** A v2 request of a signed-in user. */
    interface UserHandler {
        Object handle(Req req, JSONObject user) throws Exception;
    }

    private V2() {
    }

    static Object ok(Object data) {
        return Http.v2(true, "0", "", data);
    }

    static Object fail(String code, String message) {
        return Http.v2(false, code, message, null);
    }

    /** Routes a v2 request that needs the user's latest token. */
    static void user(StandIn s, String method, String path, UserHandler handler) {
        s.http.on(method, path, req -> {
            JSONObject user = s.store.user(req);
            return user == null ? fail("401", "请先登录") : handler.handle(req, user);
        });
    }

    static void register(StandIn s) {
        final Store store = s.store;
        seedTables(store);

        // --- account ---
        s.http.on("GET", "/v2/user/mobilecode", req -> {
            String phone = req.param("mobile", "").trim();
            if (!phone.matches("1\\d{10}")) return fail("422", "手机号格式不正确");
            store.sendCode(phone);
            return ok(null);
        });
        s.http.on("POST", "/v2/user/signup", req -> {
            String username = req.param("username", "").trim();
            String password = req.param("password", "").trim();
            if (!username.matches("1\\d{10}")) return fail("422", "手机号格式不正确");
            if (store.userByName(username) != null) return fail("422", "该手机号已注册");
            if (password.length() < 6) return fail("422", "密码至少6位");
            if (!store.checkCode(username, req.param("code"))) return fail("422", "验证码错误");
            Accounts.newUser(store, username, password).put("channelid", req.param("channelid", "").trim());
            return ok(null);
        });
        s.http.on("POST", "/v2/user/lostpassword", req -> {
            String password = req.param("password", "").trim();
            JSONObject user = store.userByName(req.param("username"));
            if (user == null) return fail("404", "该手机号未注册");
            if (password.length() < 6) return fail("422", "密码至少6位");
            if (!store.checkCode(user.getString("username"), req.param("code"))) return fail("422", "验证码错误");
            user.put("password", password);
            return ok(null);
        });
        s.http.on("POST", "/v2/user/authorizations", req -> {
            JSONObject user = store.userByName(req.param("username"));
            if (user == null || !user.getString("password").equals(req.param("password", "").trim())) {
                return fail("2001", "用户名或密码错误");
            }
            return ok(token(store.login(user)));
        });
        // a saved token signs in again as long as it is the user's latest
        user(s, "GET", "/v2/user/auth_by_token", (req, user) -> ok(token(user.getString("token"))));
        user(s, "GET", "/v2/user/info", (req, user) -> {
            JSONObject profile = store.profile(user);
            profile.put("user_id", user.getString("id"));
            profile.put("avatarUrl", user.getString("avatar_base_url") + "/" + user.getString("avatar_path"));
            JSONObject data = new JSONObject(true);
            data.put("profile", profile);
            return ok(data);
        });
        // a new password gives a new token (the reply's data); the earlier ones stop working
        user(s, "POST", "/v2/user/resetpassword", (req, user) -> {
            String password = req.param("password", "").trim();
            if (!user.getString("password").equals(req.param("oldpassword", "").trim())) return fail("422", "原密码错误");
            if (password.length() < 6) return fail("422", "密码至少6位");
            user.put("password", password);
            return ok(store.login(user));
        });
        user(s, "POST", "/v2/user/profile", (req, user) -> {
            String nickname = req.param("nickname", "").trim();
            if (nickname.isEmpty()) return fail("422", "昵称不能为空");
            user.put("nickname", nickname);
            for (String k : new String[]{"birthday", "address", "company", "sign"}) {
                if (req.param(k) != null) user.put(k, req.param(k).trim());
            }
            if (req.param("sex") != null) user.put("sex", req.intParam("sex", user.getIntValue("sex")));
            return ok(null);
        });
        user(s, "POST", "/v2/user/avatar", (req, user) -> {
            Req.Part file = null;
            for (Req.Part p : req.files) if ("avatar".equals(p.field)) file = p;
            if (file == null || file.data.length == 0) return fail("422", "请选择头像");
            user.put("avatar_base_url", store.filesUrl());
            user.put("avatar_path", store.putFile("avatar", file.name(), file.data));
            return ok(null);
        });
        user(s, "POST", "/v2/user/feedback", (req, user) -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) return fail("422", "请描述您的问题");
            JSONObject row = new JSONObject(true);
            row.put("user_id", user.getIntValue("id"));
            row.put("title", req.param("title", "").trim());
            row.put("name", req.param("name", "").trim());
            row.put("content", content);
            row.put("mobile", req.param("mobile", user.getString("username")));
            store.insert("feedback", row);
            return ok(null);
        });
        // the newest release is the app's own version, so no update is due
        s.http.on("GET", "/v2/user/version", req -> {
            JSONObject data = new JSONObject(true);
            data.put("update_flag", 0);
            data.put("version", Accounts.LATEST_VERSION);
            return ok(data);
        });

        // --- home ---
        s.http.on("GET", "/v2/user/app_focus", req -> {
            JSONArray list = new JSONArray();
            for (Object o : store.seed.getJSONArray("banners")) {
                JSONObject b = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("url", Pages.url(s, b.getString("page")));
                row.put("thumb_url", store.filesUrl() + "/seed/banner.png");
                list.add(row);
            }
            return ok(list);
        });
        // focus news, newest first: {page (echoed), focus: [{title, time, thumbnail_url, detail_url}]}
        s.http.on("GET", "/v2/user/futures_focus", req -> {
            int page = Math.max(1, req.intParam("page", 1));
            int limit = Math.max(1, req.intParam("limit", NEWS_PAGE_SIZE));
            SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm");
            JSONArray focus = new JSONArray();
            for (JSONObject n : Store.page(store.table("focus_news"), page, limit, true)) {
                JSONObject row = new JSONObject(true);
                row.put("title", n.getString("title"));
                row.put("time", time.format(new Date(n.getLongValue("created_at") * 1000)));
                row.put("thumbnail_url", store.filesUrl() + "/seed/news.png");
                row.put("detail_url", Pages.url(s, "news") + "?id=" + n.getIntValue("id"));
                focus.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("page", page);
            data.put("focus", focus);
            return ok(data);
        });
        s.http.on("GET", "/v2/open/setting", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : store.table("open_companies")) {
                JSONObject row = new JSONObject(true);
                row.put("name", c.getString("name"));
                row.put("icon", store.filesUrl() + "/seed/banner.png");
                row.put("url", Pages.url(s, "open") + "?company=" + c.getIntValue("id"));
                list.add(row);
            }
            return ok(list);
        });
        s.http.on("GET", "/v2/user/zc_setting", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject z : store.table("zhika")) {
                JSONObject row = new JSONObject(true);
                row.put("name", z.getString("name"));
                row.put("url", Pages.url(s, "zhika") + "?id=" + z.getIntValue("id"));
                list.add(row);
            }
            return ok(list);
        });

        // --- quotes ---
        s.http.on("GET", "/v2/quote/exchange", req -> {
            JSONArray list = new JSONArray();
            list.add(category("self_selection", "自选"));
            list.add(category("zlhy", "主力合约"));
            for (String exchange : exchanges(store)) list.add(category(exchange, EXCHANGE_NAMES.get(exchange)));
            return ok(list);
        });
        s.http.on("GET", "/v2/quote/exchange-variety", req -> ok(Quotes.varieties(store)));
        // every instrument by exchange (the category ids)
        s.http.on("GET", "/v2/quote/instrument", req -> {
            JSONObject all = new JSONObject(true);
            for (String exchange : exchanges(store)) all.put(exchange, new JSONArray());
            for (Object o : store.instruments()) {
                JSONObject i = (JSONObject) o;
                all.getJSONArray(i.getString("exchange")).add(instrument(i));
            }
            return ok(all);
        });
        s.http.on("GET", "/v2/quote/main-instrument", req -> {
            JSONArray list = new JSONArray();
            for (Object o : store.instruments()) {
                if (((JSONObject) o).getBooleanValue("main")) list.add(instrument((JSONObject) o));
            }
            return ok(list);
        });
        // the trading times of each group: [[[group name]], [[start, end], ...]] (the chart reads element 1)
        s.http.on("GET", "/v2/quote/tick-time", req -> {
            JSONArray sessions = new JSONArray();
            JSONArray day = new JSONArray();
            for (String t : DAY_SESSION) day.add(t);
            sessions.add(day);
            JSONArray name = new JSONArray();
            name.add(TICK_TYPE);
            JSONArray names = new JSONArray();
            names.add(name);
            JSONArray group = new JSONArray();
            group.add(names);
            group.add(sessions);
            JSONObject data = new JSONObject(true);
            data.put(TICK_TYPE, group);
            return ok(data);
        });
        // the self-selected list: the same watchlist as v1's (table "portfolio"), newest first
        user(s, "GET", "/v2/property/portfolio", (req, user) -> {
            List<JSONObject> rows = store.where("portfolio", "user_id", user.getIntValue("id"));
            JSONArray list = new JSONArray();
            for (int k = rows.size() - 1; k >= 0; k--) {
                JSONObject i = store.instrument(rows.get(k).getString("instrument_id"));
                if (i == null) continue;
                JSONObject row = instrument(i);
                row.put("id", rows.get(k).getString("id"));
                list.add(row);
            }
            return ok(list);
        });
        user(s, "POST", "/v2/property/portfolio", (req, user) -> {
            JSONObject instrument = store.instrument(req.param("instrument_id", ""));
            if (instrument == null) return fail("422", "合约不存在");
            for (JSONObject p : store.where("portfolio", "user_id", user.getIntValue("id"))) {
                if (p.getString("instrument_id").equals(instrument.getString("id"))) return ok(p.getString("id"));
            }
            JSONObject row = new JSONObject(true);
            row.put("user_id", user.getIntValue("id"));
            row.put("instrument_id", instrument.getString("id"));
            row.put("exchange_id", instrument.getString("exchange"));
            row.put("expire_date", instrument.getString("expire"));
            return ok(store.insert("portfolio", row).getString("id"));
        });
        user(s, "POST", "/v2/property/portfolio-delete", (req, user) -> {
            for (Iterator<JSONObject> it = store.table("portfolio").iterator(); it.hasNext(); ) {
                JSONObject p = it.next();
                if (p.getString("id").equals(req.param("id")) && p.getIntValue("user_id") == user.getIntValue("id")) {
                    it.remove();
                    return ok(null);
                }
            }
            return fail("404", "自选不存在");
        });

        // --- the K-line chart's CTA strategies and their signals on 5-minute bars ---
        s.http.on("GET", "/v2/quote/cta-strategy", req -> {
            JSONArray list = new JSONArray();
            for (String[] st : STRATEGIES) {
                JSONObject row = new JSONObject(true);
                row.put("strategy_name", st[0]);
                row.put("name", st[1]);
                list.add(row);
            }
            return ok(list);
        });
        s.http.on("GET", "/v2/quote/cta-signal", req -> {
            JSONObject instrument = store.instrument(req.param("instrument_id", ""));
            String strategy = req.param("strategy_name", "");
            if (instrument == null) return fail("422", "合约不存在");
            if (!strategy.equals(STRATEGIES[0][0]) && !strategy.equals(STRATEGIES[1][0])) return fail("422", "策略不存在");
            return ok(signals(s.market.bars(instrument.getString("id"), 5, CTA_BARS), strategy.equals(STRATEGIES[0][0])));
        });
    }

    /** The rows the home and account-opening screens list: focus news (seeded focus, then the news), companies, zhika. */
    private static void seedTables(Store store) {
        List<JSONObject> items = new ArrayList<>();
        for (Object o : store.seed.getJSONArray("focus")) items.add((JSONObject) o);
        for (Object o : store.seed.getJSONArray("news")) items.add((JSONObject) o);
        int now = Store.now();
        // inserted oldest first, half an hour apart, the first seeded item the newest
        for (int k = items.size() - 1; k >= 0; k--) {
            JSONObject row = new JSONObject(true);
            row.put("title", items.get(k).getString("title"));
            row.put("detail", items.get(k).getString(items.get(k).containsKey("detail") ? "detail" : "title"));
            row.put("created_at", now - k * 1800);
            store.insert("focus_news", row);
        }
        for (String name : new String[]{"中财期货", "模拟期货经纪"}) {
            JSONObject row = new JSONObject(true);
            row.put("name", name);
            store.insert("open_companies", row);
        }
        for (String[] z : new String[][]{{"质卡介绍", "质卡是交易者的资质卡片，记录交易经历与培训成绩。"}, {"申请质卡", "完成培训课程并通过考核后即可申请质卡。"}}) {
            JSONObject row = new JSONObject(true);
            row.put("name", z[0]);
            row.put("content", z[1]);
            store.insert("zhika", row);
        }
    }

    private static JSONObject token(String token) {
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        return data;
    }

    private static JSONObject category(String id, String name) {
        JSONObject c = new JSONObject(true);
        c.put("id", id);
        c.put("name", name);
        return c;
    }

    /** The exchanges of the seeded instruments, in seed order. */
    private static List<String> exchanges(Store store) {
        List<String> out = new ArrayList<>();
        for (Object o : store.instruments()) {
            String e = ((JSONObject) o).getString("exchange");
            if (!out.contains(e)) out.add(e);
        }
        return out;
    }

    /** An instrument as the qz screens read it (InstrumentBean). */
    static JSONObject instrument(JSONObject i) {
        String id = i.getString("id");
        JSONObject b = new JSONObject(true);
        b.put("instrumentID", id);
        b.put("exchangeID", i.getString("exchange"));
        b.put("exchangeName", EXCHANGE_NAMES.get(i.getString("exchange")));
        b.put("displayName", i.getString("alias") + id.replaceAll("^[A-Za-z]+", ""));
        b.put("py", "");
        b.put("pinyin", "");
        b.put("priceTick", BigDecimal.valueOf(i.getDoubleValue("price_tick")).stripTrailingZeros().toPlainString());
        b.put("tickType", TICK_TYPE);
        b.put("unitCount", i.getIntValue("unit_count"));
        return b;
    }

    /**
     * The signals of a moving-average cross on the bars: long-only opens when the fast average crosses above the slow
     * one and closes when it crosses below; short-only the other way. Each {time (bar start, epoch seconds),
     * direction, offset, price (the bar's close)}.
     */
    private static JSONArray signals(List<double[]> bars, boolean longOnly) {
        JSONArray out = new JSONArray();
        boolean holding = false;
        Boolean above = null;
        for (int k = SLOW_MA - 1; k < bars.size(); k++) {
            boolean now = average(bars, k, FAST_MA) > average(bars, k, SLOW_MA);
            if (above != null && now != above) {
                boolean open = longOnly == now;
                if (open != holding) {
                    JSONObject sig = new JSONObject(true);
                    sig.put("time", (long) bars.get(k)[0]);
                    sig.put("direction", longOnly == open ? "long" : "short");
                    sig.put("offset", open ? "open" : "close");
                    sig.put("price", bars.get(k)[4]);
                    out.add(sig);
                    holding = open;
                }
            }
            above = now;
        }
        return out;
    }

    private static double average(List<double[]> bars, int last, int n) {
        double sum = 0;
        for (int k = last - n + 1; k <= last; k++) sum += bars.get(k)[4];
        return sum / n;
    }
}
