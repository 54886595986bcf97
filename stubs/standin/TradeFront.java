/*
 * Stand-in backend (not the app's code): com.jallerio's ZMQ trading fronts (simulated and live REQ/PUB pairs on
 * Constant's ports, msgpack 0.6) in front of the simulated broker. The simulated front (ports 2014/602) serves the
 * accounts of broker 9999, the live one (2015/603) those of broker 0155; the app's binding and copy-trade sockets
 * connect to the same endpoints. A session's subkey is its account id, so every push of an account goes out once as
 * "<topic>.<account>" (the order list screen subscribes "eOrder.<account>", the others "eOrder.<subkey>").
 * A refused login still gets an authkey, whose getStatus says connected but not logged in (the app then says
 * "登录失败"), and an eError with the broker's reason. Copy trading: a sendOrder's follow_id goes with the order to the
 * broker, which records the copy (and the traders' own orders) in the store for the copy-trading routes; the auth_key
 * those routes hand out is a broker session of the user's bound account, which this front accepts like any other.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallerio.utlis.Constant;

import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

final class TradeFront {
    /** Delay of the pushes that answer a query, so that a subscription made just before the request is in place. */
    private static final long QUERY_DELAY = 200;
    /**
     * Delay of the broker's order, fill, position and account events, as an exchange's answer comes after the front's
     * reply: the app notes a cancel it asked for only once the reply is in, and ignores an 已撤单 it has not noted.
     */
    private static final long EVENT_DELAY = 100;

    private final StandIn s;
    private final Broker broker;
    private final String brokerId;
    private final ZmqServer server;
    /** authKeys of refused logins, with their account. */
    private final Map<String, String> refused = new ConcurrentHashMap<>();
    /** authKeys of the logins made on this front, latest first. */
    private final Deque<String> logins = new ConcurrentLinkedDeque<>();

    static void start(StandIn s, Broker broker) {
        new TradeFront(s, broker, "9999", "td-sim", Constant.ZMQ_FZ_REQ, Constant.ZMQ_FZ_SUB);
        new TradeFront(s, broker, "0155", "td-live", Constant.ZMQ_SP_REQ, Constant.ZMQ_SP_SUB);
    }

    private TradeFront(StandIn s, Broker broker, String brokerId, String name, String req, String pub) {
        this.s = s;
        this.broker = broker;
        this.brokerId = brokerId;
        server = new ZmqServer(s, name, req, pub, ZmqServer.MSGPACK_06, this::answer, null);
        final Broker.Listener listener = this::event;
        broker.listen(listener);
        s.onStop(() -> broker.unlisten(listener));
        server.start();
    }

    /** A broker event of one of this front's accounts goes out as e<Type>.<account>, as read; a rejection with an eError. */
    private void event(String type, String account, JSONObject data) {
        if (!brokerId.equals(broker.brokerOf(account))) return;
        boolean rejected = "order".equals(type) && "rejected".equals(data.getString("status"));
        data.put("subkey", account);
        String topic = "e" + Character.toUpperCase(type.charAt(0)) + type.substring(1) + "." + account;
        server.publish(topic, asRead(topic, data), EVENT_DELAY);
        if (rejected) {
            error(account, 15, data.getString("statusMsg"), EVENT_DELAY);
        }
    }

    /**
     * A record as com.jallerio reads it: a position's price and openPrice multiplied by the contract's unit (its screens
     * divide them by it), and a refused order cancelled, its reason in statusMsg (its lists know pending, filled and
     * cancelled).
     */
    private JSONObject asRead(String topic, JSONObject data) {
        if (topic.startsWith("ePosition.")) {
            int unit = s.store.instrument(data.getString("symbol")).getIntValue("unit_count");
            data.put("price", Broker.round(data.getDoubleValue("price") * unit));
            data.put("openPrice", Broker.round(data.getDoubleValue("openPrice") * unit));
        } else if (topic.startsWith("eOrder.") && "rejected".equals(data.getString("status"))) {
            data.put("status", "cancelled");
        }
        return data;
    }

    private void error(String subkey, int id, String message, long delay) {
        JSONObject e = new JSONObject(true);
        e.put("errorID", id);
        e.put("errorMsg", message);
        e.put("additionalInfo", "");
        e.put("errorTime", Broker.time());
        e.put("gatewayName", Broker.GATEWAY);
        e.put("subkey", subkey);
        server.publish("eError." + subkey, e, delay);
    }

    private static Object ok(Object payload) {
        return Arrays.asList(true, payload);
    }

    private static Object fail(String message) {
        return Arrays.asList(false, "error: " + message);
    }

    private Object answer(String method, JSONArray args) {
        switch (method) {
            case "tdConnect":
                return connect(args);
            case "getStatus":
                return status(args.getString(1));
            case "tdExit":
                refused.remove(String.valueOf(args.getString(1)));
                broker.exit(args.getString(1));
                return Arrays.asList(true);
            case "qryAccount":
            case "qryPosition":
            case "qryOrder":
            case "qryTrade":
                return query(method, broker.session(args.getString(1)));
            case "sendOrder":
                return sendOrder(args.getJSONObject(0));
            case "cancelOrder":
                return cancelOrder(args.getJSONObject(0));
            case "updateUserPassword":
                return changePassword(args.getString(1), args.getString(2));
            default:
                return fail("unknown method " + method);
        }
    }

    /** ["CTP", account, password, brokerID, frontAddress, userHash, "ip|mac"] → {authkey, subkey}. */
    private Object connect(JSONArray args) {
        String account = args.getString(1), password = args.getString(2);
        JSONObject reply = new JSONObject(true);
        try {
            Broker.Session session = broker.connect(account, password, args.getString(3), account);
            logins.addFirst(session.authKey);
            reply.put("authkey", session.authKey);
        } catch (Broker.Refused e) {
            String key = "refused" + Long.toHexString(System.nanoTime());
            refused.put(key, account);
            reply.put("authkey", key);
            error(account, e.code, e.getMessage(), 300);
        }
        reply.put("subkey", account);
        return ok(reply);
    }

    /** ["CTP", authkey] → {loginStatus, connectionStatus, subkey, sessionID}. */
    private Object status(String authKey) {
        Broker.Session session = broker.session(authKey);
        JSONObject reply = new JSONObject(true);
        reply.put("loginStatus", session != null);
        reply.put("connectionStatus", true);
        reply.put("subkey", session != null ? session.subkey : refused.containsKey(authKey) ? refused.get(authKey) : "");
        reply.put("sessionID", session != null ? String.valueOf(session.sessionID) : "");
        return ok(reply);
    }

    /**
     * The query's records go out as pushes to the session's subkey (eAccount, one ePosition/eOrder/eTrade each), read
     * from the broker when they go out, a moment after the reply.
     */
    private Object query(String method, Broker.Session session) {
        if (session == null) return fail("未登录");
        server.later(() -> {
            String account = session.account;
            switch (method) {
                case "qryAccount":
                    push("eAccount", session, broker.account(account));
                    break;
                case "qryPosition":
                    for (JSONObject p : broker.positions(account)) push("ePosition", session, p);
                    break;
                case "qryOrder":
                    for (JSONObject o : broker.orders(account)) push("eOrder", session, o);
                    break;
                default:
                    for (JSONObject t : broker.trades(account)) push("eTrade", session, t);
                    break;
            }
        }, QUERY_DELAY);
        return ok("");
    }

    private void push(String topic, Broker.Session session, JSONObject data) {
        data.put("subkey", session.subkey);
        server.publish(topic + "." + session.subkey, asRead(topic + ".", data), 0);
    }

    /** [{authkey, instrumentid, exchangeid, pricetype, direction, price, offset, volume, [account], [follow_id]}]. */
    private Object sendOrder(JSONObject o) {
        Broker.Session session = broker.session(o.getString("authkey"));
        if (session == null) {
            if (o.getString("account") != null) error(o.getString("account"), 0, "未登录", 0);
            return fail("未登录");
        }
        JSONObject extra = new JSONObject(true);
        if (o.get("follow_id") != null) extra.put("follow_id", o.getIntValue("follow_id"));
        JSONObject order = broker.sendOrder(session, o.getString("instrumentid"), o.getString("direction"),
                o.getString("offset"), o.getDoubleValue("price"), o.getIntValue("volume"), extra);
        return ok(order.getString("vtOrderID"));
    }

    /** [{instrumentid, orderid, exchangeid, authkey, sessionid, frontid, ip, mac}]. */
    private Object cancelOrder(JSONObject c) {
        Broker.Session session = broker.session(c.getString("authkey"));
        if (session == null) return fail("未登录");
        try {
            broker.cancelOrder(session.account, c.getString("orderid"));
        } catch (Broker.Refused e) {
            error(session.subkey, e.code, e.getMessage(), 0);
        }
        return ok("");
    }

    /**
     * ["CTP", newPassword, oldPassword]: the request names no account, so it changes the password of the latest login
     * on this front whose account has that old password, and pushes eUpdate to it; else an eError to the latest login.
     */
    private Object changePassword(String newPassword, String oldPassword) {
        Broker.Session latest = null;
        for (Iterator<String> it = logins.iterator(); it.hasNext(); ) {
            Broker.Session session = broker.session(it.next());
            if (session == null) {
                it.remove();
                continue;
            }
            if (latest == null) latest = session;
            if (!broker.check(session.account, oldPassword)) continue;
            try {
                broker.changePassword(session.account, oldPassword, newPassword);
                JSONObject update = new JSONObject(true);
                update.put("errorID", 0);
                update.put("errorMsg", "密码修改成功");
                update.put("subkey", session.subkey);
                server.publish("eUpdate." + session.subkey, update, 0);
                return ok("");
            } catch (Broker.Refused e) {
                error(session.subkey, e.code, e.getMessage(), 0);
                return ok("");
            }
        }
        if (latest != null) error(latest.subkey, 131, "原口令不匹配", 0);
        return ok("");
    }
}
