/*
 * Stand-in backend (not the app's code): copy trading (v1): rankings, traders, following, applying, follow settings
 * and risk, trader orders and fans, and the broker-account binding.
 *
 * Traders are the users with a "trader" object (its id is the user's id). Store tables:
 * - "trader_follows" {id, user_id (the follower), trader_id, account_ship_id, follow_type (1 auto, 2 manual), risk,
 *   fee, created_at}: a follow costs the follower FEE_PER_LEVEL x the trader's level of money (吉豆).
 * - "trader_applies" {id, user_id, status (0 pending)}: applications to become a trader (Accounts' login reads them).
 * - "ships" {id, user_id, account_id, broken_id, password, ip, mac, active, is_main, created_at}: bound broker
 *   accounts; a binding is active once account-check has verified it with the broker.
 * - "trader_orders" and "follow_orders" are written by the broker (Broker.recordCopyTrading) for the orders of the
 *   traders' accounts and for the copies (orders with follow_id); this class reads them, and places the copies of
 *   the automatic follows (every second it copies the traders' new orders into the followers' bound accounts).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class CopyTrading {
    /** The fee of following a trader: this many 吉豆 (the user's money) per level of the trader. */
    static final int FEE_PER_LEVEL = 30;
    /** The follow risk options: 1 the trader's volume, 2 what 30% of the available funds can margin, 3 half the volume. */
    static final String[] RISKS = {"1:1跟单", "30%资金量", "50%仓位量"};
    static final int PAGE_SIZE = 10;

    private CopyTrading() {
    }

    static void register(final StandIn s) {
        final Store store = s.store;

        // the rankings: every trader, sorted by the order asked for (follow_trade_count: the number of followers)
        s.v1("GET", "/v1/trader", (req, user) -> {
            String order = req.param("order", "");
            final String key = "follow_trade_count".equals(order) ? "follow_count" : order;
            List<JSONObject> traders = new ArrayList<>();
            for (JSONObject u : store.table("users")) if (u.get("trader") != null) traders.add(u);
            Collections.sort(traders, Comparator.comparingDouble((JSONObject u) -> -u.getJSONObject("trader").getDoubleValue(key)));
            JSONArray list = new JSONArray();
            for (JSONObject u : traders) {
                JSONObject t = traderOf(u);
                t.put("ranking", list.size() + 1);
                JSONObject row = new JSONObject(true);
                row.put("trader", t);
                row.put("profile", store.profile(u));
                row.put("followed", follow(store, user.getIntValue("id"), t.getIntValue("id")) != null ? "1" : "0");
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("traders", list);
            return Http.ok(data);
        });

        s.v1("POST", "/v1/trader/trader-apply", (req, user) -> {
            int id = user.getIntValue("id");
            if (user.get("trader") != null) return Http.fail(422, 422, "You are a trader already.");
            for (JSONObject a : store.where("trader_applies", "user_id", id)) {
                if (a.getIntValue("status") == 0) return Http.fail(422, 422, "You have applied already.");
            }
            JSONObject apply = new JSONObject(true);
            apply.put("user_id", id);
            apply.put("status", 0);
            store.insert("trader_applies", apply);
            return Http.ok(apply);
        });

        s.v1("GET", "/v1/trader/risk", (req, user) -> {
            JSONArray risks = new JSONArray();
            for (int i = 0; i < RISKS.length; i++) {
                JSONObject r = new JSONObject(true);
                r.put("id", i + 1);
                r.put("name", RISKS[i]);
                risks.add(r);
            }
            return Http.ok(risks);
        });

        // the follow settings: the user's risk and mode, for the follows made and to come
        s.v1("POST", "/v1/trader/risk", (req, user) -> {
            int risk = req.intParam("id", 0);
            if (risk < 1 || risk > RISKS.length) return Http.fail(422, 422, "Risk is invalid.");
            user.put("risk", risk);
            for (JSONObject f : store.where("trader_follows", "user_id", user.getIntValue("id"))) f.put("risk", risk);
            return Http.ok(true);
        });

        s.v1("POST", "/v1/trader/follow-setting", (req, user) -> {
            int type = req.intParam("follow_type", 0);
            if (type != 1 && type != 2) return Http.fail(422, 422, "Follow type is invalid.");
            user.put("follow_type", type);
            for (JSONObject f : store.where("trader_follows", "user_id", user.getIntValue("id"))) f.put("follow_type", type);
            return Http.ok(true);
        });

        // following a trader with a bound account: the fee comes from the user's money
        s.v1("POST", "/v1/trader/follow/{id}", (req, user) -> {
            int id = user.getIntValue("id");
            JSONObject traderUser = store.userById(req.var("id"));
            if (traderUser == null || traderUser.get("trader") == null) return Http.fail(404, 404, "Trader does not exist.");
            int traderId = traderUser.getIntValue("id");
            if (traderId == id || user.get("trader") != null) return Http.fail(422, 422, "A trader cannot follow.");
            if (follow(store, id, traderId) != null) return Http.fail(422, 422, "You have followed this trader.");
            JSONObject ship = store.find("ships", "id", req.param("account_ship_id", ""));
            if (ship == null || ship.getIntValue("user_id") != id || ship.getIntValue("active") != 1) {
                return Http.fail(422, 422, "The account is not bound.");
            }
            int fee = FEE_PER_LEVEL * Math.max(1, traderUser.getJSONObject("trader").getIntValue("level"));
            if (user.getLongValue("money") < fee) return Http.fail(422, 422, "money is not enough.");
            int type = req.intParam("follow_type", 0) == 2 ? 2 : 1;
            int risk = req.intParam("risk", 0);
            if (risk < 1 || risk > RISKS.length) risk = Math.max(1, Math.min(RISKS.length, user.getIntValue("risk")));
            user.put("money", user.getLongValue("money") - fee);
            user.put("follow_type", type);
            user.put("risk", risk);
            JSONObject f = new JSONObject(true);
            f.put("user_id", id);
            f.put("trader_id", traderId);
            f.put("account_ship_id", ship.getIntValue("id"));
            f.put("follow_type", type);
            f.put("risk", risk);
            f.put("fee", fee);
            store.insert("trader_follows", f);
            JSONObject t = traderUser.getJSONObject("trader");
            t.put("follow_count", t.getIntValue("follow_count") + 1);
            return Http.ok(true);
        });

        // a trader's fans
        s.v1("GET", "/v1/trader/follow", (req, user) -> {
            JSONArray orders = new JSONArray();
            for (JSONObject f : page(store.where("trader_follows", "trader_id", user.getIntValue("id")), req)) {
                JSONObject follow = new JSONObject(true);
                follow.put("created_at", f.getIntValue("created_at"));
                JSONObject row = new JSONObject(true);
                row.put("follow", follow);
                row.put("profile", store.profile(store.userById(f.get("user_id"))));
                orders.add(row);
            }
            return orders(orders);
        });

        // a trader's own orders, each with the number of its copies
        s.v1("GET", "/v1/trader/my-trader", (req, user) -> {
            JSONArray orders = new JSONArray();
            for (JSONObject o : page(store.where("trader_orders", "user_id", user.getIntValue("id")), req)) {
                JSONObject order = new JSONObject(true);
                for (String k : new String[]{"id", "symbol", "price", "volume", "direction", "offset", "created_at"}) order.put(k, o.get(k));
                JSONObject row = new JSONObject(true);
                row.put("order", order);
                row.put("follow_count", String.valueOf(store.where("follow_orders", "parent_id", o.getIntValue("id")).size()));
                orders.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("trader_profile", store.profile(user));
            data.put("orders", orders);
            return Http.ok(data);
        });

        // the copies of one of the trader's orders, with their followers
        s.v1("GET", "/v1/trader/order/{id}", (req, user) -> {
            JSONObject parent = store.find("trader_orders", "id", req.var("id"));
            if (parent == null || parent.getIntValue("user_id") != user.getIntValue("id")) return Http.fail(404, 404, "Order does not exist.");
            JSONArray orders = new JSONArray();
            for (JSONObject c : page(store.where("follow_orders", "parent_id", parent.getIntValue("id")), req)) {
                JSONObject o = s.broker.order(c.getString("account"), c.getString("order_id"));
                if (o == null) continue;
                JSONObject order = new JSONObject(true);
                order.put("created_at", c.getIntValue("created_at"));
                order.put("direction", o.getString("direction"));
                order.put("offset", o.getString("offset"));
                order.put("price", o.getString("price"));
                order.put("symbol", o.getString("symbol"));
                order.put("volume", o.getIntValue("totalVolume"));
                JSONObject row = new JSONObject(true);
                row.put("order", order);
                row.put("profile", store.profile(store.userById(c.get("user_id"))));
                orders.add(row);
            }
            return orders(orders);
        });

        // the copies the stand-in placed for the user's automatic follows
        s.v1("GET", "/v1/trader/auto_order", (req, user) -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject c : store.where("follow_orders", "user_id", user.getIntValue("id"))) if (c.getBooleanValue("auto")) mine.add(c);
            JSONArray orders = new JSONArray();
            for (JSONObject c : page(mine, req)) {
                JSONObject parent = store.find("trader_orders", "id", c.getIntValue("parent_id"));
                if (parent == null) continue;
                JSONObject order = new JSONObject(true);
                order.put("status", s.broker.followState(c.getString("account"), c.getString("order_id")));
                order.put("symbol", parent.getString("symbol"));
                JSONObject row = new JSONObject(true);
                row.put("order", order);
                row.put("trader_order", traderOrder(s, parent));
                row.put("trader_profile", store.profile(store.userById(parent.get("user_id"))));
                orders.add(row);
            }
            return orders(orders);
        });

        // the orders of the traders the user follows by hand, each with the state of the user's copy; auth_key is a
        // session of the user's main account for placing the copies
        s.v1("GET", "/v1/trader/order", (req, user) -> {
            int id = user.getIntValue("id");
            JSONObject main = mainShip(store, id);
            Broker.Session session = main == null ? null : s.broker.serverSession(main.getString("account_id"));
            String authKey = session == null ? "" : session.authKey;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : store.table("trader_orders")) {
                JSONObject f = follow(store, id, o.getIntValue("user_id"));
                if (f != null && f.getIntValue("follow_type") == 2 && o.getIntValue("created_at") >= f.getIntValue("created_at")) list.add(o);
            }
            JSONArray orders = new JSONArray();
            for (JSONObject o : page(list, req)) {
                int state = -1;
                for (JSONObject c : store.where("follow_orders", "parent_id", o.getIntValue("id"))) {
                    if (c.getIntValue("user_id") == id) state = s.broker.followState(c.getString("account"), c.getString("order_id"));
                }
                JSONObject order = new JSONObject(true);
                order.put("status", state);
                order.put("parent_id", o.getIntValue("id"));
                order.put("authKey", authKey);
                JSONObject row = new JSONObject(true);
                row.put("order", order);
                row.put("trader_order", traderOrder(s, o));
                row.put("trader_profile", store.profile(store.userById(o.get("user_id"))));
                orders.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("auth_key", authKey);
            data.put("orders", orders);
            return Http.ok(data);
        });

        // the bound broker accounts
        s.v1("GET", "/v1/trader/ship", (req, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject ship : store.where("ships", "user_id", user.getIntValue("id"))) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "account_id", "active", "is_main"}) o.put(k, ship.get(k));
                list.add(o);
            }
            return Http.ok(list);
        });

        s.v1("POST", "/v1/trader/ship", (req, user) -> {
            int id = user.getIntValue("id");
            String account = req.param("account_id", "").trim(), password = req.param("password", "");
            String brokerId = req.param("broken_id", "").trim();
            if (account.isEmpty() || password.isEmpty() || brokerId.isEmpty()) {
                return Http.fail(422, 422, "Account, password and broker cannot be blank.");
            }
            if (store.find("ships", "account_id", account) != null) return Http.fail(422, 422, "This account is exist.");
            boolean first = store.where("ships", "user_id", id).isEmpty();
            boolean main = first || "1".equals(req.param("is_main"));
            if (main) for (JSONObject other : store.where("ships", "user_id", id)) other.put("is_main", 0);
            JSONObject ship = new JSONObject(true);
            ship.put("user_id", id);
            ship.put("account_id", account);
            ship.put("broken_id", brokerId);
            ship.put("password", password);
            ship.put("ip", req.param("ip", ""));
            ship.put("mac", req.param("mac", ""));
            ship.put("active", 0);
            ship.put("is_main", main ? 1 : 0);
            store.insert("ships", ship);
            if (!s.broker.exists(account)) s.broker.addAccount(account, password, brokerId, id);
            JSONObject data = new JSONObject(true);
            for (String k : new String[]{"id", "account_id", "active", "is_main"}) data.put(k, ship.get(k));
            return Http.ok(data);
        });

        // the binding is verified with the broker: it becomes active, or is dropped
        s.v1("POST", "/v1/trader/account-check/{account}", (req, user) -> {
            JSONObject ship = null;
            for (JSONObject x : store.where("ships", "user_id", user.getIntValue("id"))) {
                if (x.getString("account_id").equals(req.var("account"))) ship = x;
            }
            if (ship == null) return Http.fail(404, 404, "The account is not bound.");
            if (!s.broker.check(ship.getString("account_id"), ship.getString("password"))) {
                store.table("ships").remove(ship);
                return Http.fail(422, 422, "Account or password is incorrect.");
            }
            ship.put("active", 1);
            return Http.ok(true);
        });

        s.v1("POST", "/v1/trader/main-setting/{id}", (req, user) -> {
            JSONObject ship = store.find("ships", "id", req.var("id"));
            if (ship == null || ship.getIntValue("user_id") != user.getIntValue("id")) return Http.fail(404, 404, "The account is not bound.");
            for (JSONObject other : store.where("ships", "user_id", user.getIntValue("id"))) other.put("is_main", 0);
            ship.put("is_main", 1);
            return Http.ok(true);
        });

        // the user's binding of the account number given
        s.v1("DELETE", "/v1/trader/ship/{account}", (req, user) -> {
            JSONObject ship = null;
            for (JSONObject x : store.where("ships", "user_id", user.getIntValue("id"))) {
                if (x.getString("account_id").equals(req.var("account"))) ship = x;
            }
            if (ship == null) return Http.fail(404, 404, "The account is not bound.");
            store.table("ships").remove(ship);
            for (JSONObject f : new ArrayList<>(store.where("trader_follows", "account_ship_id", ship.getIntValue("id")))) {
                store.table("trader_follows").remove(f);
            }
            return Http.ok(true);
        });

        // the automatic follows: each new order of a trader is copied into the bound accounts of the followers
        final Set<Integer> copied = new HashSet<>();
        final ScheduledExecutorService copier = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in copy trading");
            t.setDaemon(true);
            return t;
        });
        s.onStop(copier::shutdownNow);
        copier.scheduleWithFixedDelay(() -> {
            try {
                synchronized (store) {
                    for (JSONObject o : new ArrayList<>(store.table("trader_orders"))) {
                        if (copied.add(o.getIntValue("id"))) copy(s, o);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /** Copies a trader's order into the account of each automatic follower (store locked). */
    private static void copy(StandIn s, JSONObject o) {
        for (JSONObject f : s.store.where("trader_follows", "trader_id", o.getIntValue("user_id"))) {
            if (f.getIntValue("follow_type") != 1 || f.getIntValue("created_at") > o.getIntValue("created_at")) continue;
            JSONObject ship = s.store.find("ships", "id", f.getIntValue("account_ship_id"));
            if (ship == null || ship.getIntValue("active") != 1) continue;
            String account = ship.getString("account_id");
            int volume = volume(s, account, o, f.getIntValue("risk"));
            if (volume <= 0) continue;
            Broker.Session session = s.broker.serverSession(account);
            if (session == null) continue;
            JSONObject extra = new JSONObject(true);
            extra.put("follow_id", o.getIntValue("id"));
            JSONObject placed = s.broker.sendOrder(session, o.getString("symbol"), o.getString("direction"), o.getString("offset"),
                    o.getDoubleValue("price"), volume, extra);
            for (JSONObject c : s.store.where("follow_orders", "order_id", placed.getString("orderID"))) {
                if (account.equals(c.getString("account"))) c.put("auto", true);
            }
        }
    }

    /** The copy's volume under the follower's risk option. */
    private static int volume(StandIn s, String account, JSONObject o, int risk) {
        int volume = o.getIntValue("volume");
        if (risk == 3) return Math.max(1, volume / 2);
        if (risk == 2 && "open".equals(o.getString("offset"))) {
            JSONObject funds = s.broker.account(account);
            JSONObject instrument = s.store.instrument(o.getString("symbol"));
            if (funds == null || instrument == null) return 0;
            double margin = o.getDoubleValue("price") * instrument.getIntValue("unit_count") * Broker.MARGIN_RATE;
            return margin <= 0 ? 0 : Math.min(volume, (int) (funds.getDoubleValue("available") * 0.3 / margin));
        }
        return volume;
    }

    /** The trader object the lists show: the seeded figures, with the trader's id. */
    private static JSONObject traderOf(JSONObject u) {
        JSONObject t = (JSONObject) u.getJSONObject("trader").clone();
        if (t.get("id") == null) t.put("id", u.getIntValue("id"));
        t.put("total_close_profit", String.valueOf(t.get("total_close_profit")));
        return t;
    }

    /** The user's follow of the trader, or null. */
    private static JSONObject follow(Store store, int userId, int traderId) {
        for (JSONObject f : store.where("trader_follows", "user_id", userId)) if (f.getIntValue("trader_id") == traderId) return f;
        return null;
    }

    /** The user's active main binding, or null. */
    private static JSONObject mainShip(Store store, int userId) {
        for (JSONObject x : store.where("ships", "user_id", userId)) if (x.getIntValue("active") == 1 && x.getIntValue("is_main") == 1) return x;
        return null;
    }

    /** A trader's order as the follower lists show it, with its state at the broker. */
    private static JSONObject traderOrder(StandIn s, JSONObject o) {
        JSONObject t = new JSONObject(true);
        t.put("status", s.broker.followState(o.getString("accountID"), o.getString("order_id")));
        t.put("id", o.getIntValue("id"));
        for (String k : new String[]{"accountID", "symbol", "exchange", "price", "volume", "direction", "offset", "created_at"}) t.put(k, o.get(k));
        t.put("price", o.getString("price"));
        return t;
    }

    private static List<JSONObject> page(List<JSONObject> rows, Req req) {
        return Store.page(rows, req.intParam("page", 1), PAGE_SIZE, true);
    }

    private static JSONObject orders(JSONArray orders) {
        JSONObject data = new JSONObject(true);
        data.put("orders", orders);
        return Http.ok(data);
    }
}
