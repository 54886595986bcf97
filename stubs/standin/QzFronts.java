/*
 * Stand-in backend (not the app's code): com.qz.trader's ZMQ quote and trade servers (msgpack-core) on the ports
 * that the v2 replies give, in front of the simulated broker.
 * Quote server: a PUB that sends every instrument's tick ("eTick.<id>") about every second and its tick-by-tick
 * trade ("eDTick.<id>") when the volume moved, and a REP for "subscribeLocal" (the last ticks) and
 * "subscribeDetailLocal" (the recent tick-by-tick trades). Requests are [method, args, {}], replies [ok, payload].
 * Trade server: a REP for the client's requests and a PUB of its pushes, "<topic>.<subkey>" with the client's own
 * subkey (ePubLog, eLogin, eError, eAccount, eOrder, eSettlementInfo, eCFMMCToken, eBank*, eTransferSerial), and
 * "eTimer" every two seconds. Logging in: tdConnect's reply, then ePubLog 10000, eLogin, 10003, 10006 and 10009
 * (10010 with the settlement statement when the trading day's one is not confirmed yet); qryPosition then gives
 * 10007 and 10008. Orders, funds and passwords are the simulated broker's; its events are pushed to the sessions
 * of the account opened here.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class QzFronts {
    static final int QUOTE_PUB = 5601, QUOTE_REQ = 5602;
    /** The trade front of the simulated broker: its company id, name, broker id and PUB and REQ ports. */
    static final String FRONT_ID = "1", FRONT_NAME = "模拟交易", FRONT_BROKER = "9999";
    static final int TRADE_PUB = 5611, TRADE_REQ = 5612;
    /** Tick-by-tick trades kept per instrument for subscribeDetailLocal. */
    private static final int DETAIL_ROWS = 50;

    private QzFronts() {
    }

    /** The v2 routes that give the ZMQ addresses (quote servers, brokers). */
    static void register(StandIn s) {
        // QuoServerPresenter: {group: {server: {sub, req}}}; the first server with both addresses is used
        s.http.on("GET", "/v2/quote/zmq-server", req -> {
            JSONObject server = new JSONObject(true);
            server.put("sub", address(s, QUOTE_PUB));
            server.put("req", address(s, QUOTE_REQ));
            JSONObject group = new JSONObject(true);
            group.put("hq", server);
            JSONObject data = new JSONObject(true);
            data.put("normal", group);
            return Http.v2(true, "0", "", data);
        });
        // TradeCompanyPresenter: the futures companies with their trade addresses
        s.http.on("GET", "/v2/quote/broker", req -> {
            JSONObject company = new JSONObject(true);
            company.put("id", FRONT_ID);
            company.put("name", FRONT_NAME);
            company.put("brokerID", FRONT_BROKER);
            company.put("pubAddress", address(s, TRADE_PUB));
            company.put("reqAddress", address(s, TRADE_REQ));
            return Http.v2(true, "0", "", reply(company));
        });
    }

    static void start(StandIn s, Broker broker) {
        new QuoteServer(s).start();
        new TradeServer(s, broker).start();
    }

    static String address(StandIn s, int port) {
        return "tcp://" + s.host + ":" + port;
    }

    static JSONArray reply(Object... items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.add(o);
        return a;
    }

    /** The quote server: PUB of ticks and tick-by-tick trades, REP of the last ones. */
    private static final class QuoteServer {
        private final StandIn s;
        private final ZmqServer server;
        /** The last tick sent per instrument, and its recent tick-by-tick trades. */
        private final Map<String, JSONObject> last = new HashMap<>();
        private final Map<String, Deque<JSONObject>> details = new HashMap<>();
        private long next;

        QuoteServer(StandIn s) {
            this.s = s;
            server = new ZmqServer(s, "qz-quotes", address(s, QUOTE_REQ), address(s, QUOTE_PUB), ZmqServer.MSGPACK_CORE,
                    this::answer, this::idle);
        }

        void start() {
            server.start();
        }

        /** publish() about every second. */
        private void idle() {
            if (System.currentTimeMillis() < next) return;
            next = System.currentTimeMillis() + 1000;
            publish();
        }

        private Object answer(String method, JSONArray args) {
            if ("subscribeLocal".equals(method)) {
                // [true, {id: tick}] for each known instrument
                JSONObject ticks = new JSONObject(true);
                for (Object id : args) {
                    JSONObject tick = last.get(String.valueOf(id));
                    if (tick == null && s.store.instrument(String.valueOf(id)) != null) tick = tick(String.valueOf(id));
                    if (tick != null) ticks.put(String.valueOf(id), tick);
                }
                return reply(true, ticks);
            }
            if ("subscribeDetailLocal".equals(method)) {
                // [true, ["<json row>", ...]], oldest first
                JSONArray rows = new JSONArray();
                Deque<JSONObject> kept = details.get(args.getString(0));
                if (kept != null) for (JSONObject row : kept) rows.add(row.toJSONString());
                return reply(true, rows);
            }
            return reply(false, "unknown method " + method);
        }

        /** Sends every instrument's tick, and its tick-by-tick trade when volume was traded since the last one. */
        private void publish() {
            for (Object o : s.store.instruments()) {
                String id = ((JSONObject) o).getString("id");
                JSONObject tick = tick(id);
                JSONObject before = last.put(id, tick);
                server.publish("eTick." + id, tick, 0);
                JSONObject row = before == null ? null : detail(before, tick);
                if (row == null) continue;
                Deque<JSONObject> kept = details.computeIfAbsent(id, k -> new ArrayDeque<>());
                kept.addLast(row);
                while (kept.size() > DETAIL_ROWS) kept.removeFirst();
                server.publish("eDTick." + id, row, 0);
            }
        }

        /** The market's tick with what the quote screens read besides: average price, open interest before, date. */
        private JSONObject tick(String id) {
            JSONObject tick = s.market.tick(id);
            long volume = tick.getLongValue("volume");
            int unit = Math.max(1, s.store.instrument(id).getIntValue("unit_count"));
            tick.put("averagePrice", volume > 0 ? tick.getDoubleValue("turnover") / volume : tick.getDoubleValue("lastPrice") * unit);
            List<double[]> days = s.market.bars(id, 1440, 2);
            tick.put("preOpenInterest", (long) days.get(0)[6]);
            tick.put("date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            return tick;
        }

        /**
         * The tick-by-tick trade between two ticks: volume and open interest moved, and its kind (多开 空开 双开, 多平
         * 空平 双平, 多换 空换) from the open interest change and the side that traded (at the ask or up: buyers).
         */
        private static JSONObject detail(JSONObject before, JSONObject now) {
            long volume = now.getLongValue("volume") - before.getLongValue("volume");
            if (volume <= 0) return null;
            long oi = now.getLongValue("openInterest") - before.getLongValue("openInterest");
            double price = now.getDoubleValue("lastPrice");
            boolean buy = price >= before.getDoubleValue("askPrice1")
                    || (price > before.getDoubleValue("bidPrice1") && price >= before.getDoubleValue("lastPrice"));
            String type;
            if (oi > 0) type = oi >= volume ? "双开" : buy ? "多开" : "空开";
            else if (oi < 0) type = -oi >= volume ? "双平" : buy ? "空平" : "多平";
            else type = buy ? "多换" : "空换";
            JSONObject row = new JSONObject(true);
            row.put("time", now.getString("time"));
            row.put("tickType", type);
            row.put("price", price);
            row.put("tickColor", buy ? "Red" : "Green");
            row.put("volumeDelta", volume);
            row.put("openInsterestDelta", oi);
            return row;
        }
    }

    /** The trade server of the simulated broker's front. */
    private static final class TradeServer implements Broker.Listener {
        private static final int HEARTBEAT = 2000;
        /** The time between a request's reply and its pushes, and between the steps of the login's pushes. */
        private static final int STEP = 150;
        private final StandIn s;
        private final Broker broker;
        private final ZmqServer server;
        private long heartbeat;
        /** The sessions opened on this front, by authKey. */
        private final Map<String, Broker.Session> sessions = new ConcurrentHashMap<>();
        /** The logins refused until their password is changed (CTP 140), by the authKey their tdConnect gave. */
        private final Map<String, Broker.Session> refused = new ConcurrentHashMap<>();

        TradeServer(StandIn s, Broker broker) {
            this.s = s;
            this.broker = broker;
            server = new ZmqServer(s, "qz-trade", address(s, TRADE_REQ), address(s, TRADE_PUB), ZmqServer.MSGPACK_CORE,
                    this::answer, this::heartbeat);
        }

        /** Listens to the broker until the stand-in stops (before the server stops) and starts serving. */
        void start() {
            broker.listen(this);
            s.onStop(() -> broker.unlisten(this));
            server.start();
        }

        /** "eTimer" with the time, every HEARTBEAT ms. */
        private void heartbeat() {
            long now = System.currentTimeMillis();
            if (now < heartbeat) return;
            heartbeat = now + HEARTBEAT;
            server.publish("eTimer", Broker.time(), 0);
        }

        /** Queues a push to the session's subkey, after this many steps; the payload gets the subkey. */
        private void push(int steps, String topic, String subkey, JSONObject payload) {
            payload.put("subkey", subkey);
            payload.put("gatewayName", Broker.GATEWAY);
            server.publish(topic + "." + subkey, payload, (long) steps * STEP);
        }

        private void log(int steps, String subkey, int code, String content) {
            JSONObject log = new JSONObject(true);
            log.put("logCode", code);
            log.put("logContent", content);
            log.put("logLevel", "INFO");
            log.put("logTime", Broker.time());
            push(steps, "ePubLog", subkey, log);
        }

        private void error(int steps, String subkey, String authKey, int id, String message) {
            JSONObject error = new JSONObject(true);
            error.put("errorID", id);
            error.put("errorMsg", "CTP:" + message);
            error.put("additionalInfo", "");
            error.put("errorTime", Broker.time());
            error.put("authKey", authKey);
            push(steps, "eError", subkey, error);
        }

        /**
         * The broker's events of an account, to this front's sessions of it, a step later (the exchange's answer:
         * requests that follow at once, like a price change's new order after its cancel, are in by then).
         */
        @Override
        public void event(String type, String account, JSONObject data) {
            for (Broker.Session x : sessions.values()) {
                if (!x.account.equals(account)) continue;
                if ("order".equals(type)) push(1, "eOrder", x.subkey, order(data.clone()));
                else if ("account".equals(type)) push(1, "eAccount", x.subkey, data.clone());
                else if ("position".equals(type)) log(1, x.subkey, 10008, "持仓已更新");
            }
        }

        /** The order as this client reads it: a refused order is a cancelled one with the reason. */
        private static JSONObject order(JSONObject o) {
            if ("rejected".equals(o.getString("status"))) o.put("status", "cancelled");
            return o;
        }

        private Object answer(String method, JSONArray args) throws Exception {
            if ("tdConnect".equals(method)) return connect(args.getString(1), args.getString(2), args.getString(4));
            // every other request ends with the session's authKey
            String authKey = args.isEmpty() ? null : args.getString(args.size() - 1);
            Broker.Session x = broker.session(authKey);
            if ("tdExit".equals(method)) {
                broker.exit(authKey);
                if (authKey != null) sessions.remove(authKey);
                return reply(true);
            }
            if (x != null) sessions.putIfAbsent(authKey, x);
            // a login refused until its password is changed (140) may change that password
            else if ("updateUserPassword".equals(method)) x = refused.get(authKey);
            if (x == null) return reply(false, "未登录");
            switch (method) {
                case "qryPosition":
                    log(1, x.subkey, 10007, "持仓查询完成");
                    log(2, x.subkey, 10008, "持仓数据已更新");
                    return reply(true);
                case "settlementInfoConfirm":
                    broker.confirmSettlement(x.account);
                    log(1, x.subkey, 10009, "结算单已确认，正在查询持仓");
                    return reply(true);
                case "qryAccount":
                    push(1, "eAccount", x.subkey, broker.account(x.account));
                    return reply(true);
                case "qryAccountRegister":
                    push(1, "eBankAccount", x.subkey, bank(x.account));
                    return reply(true);
                case "getAllPositions":
                    return reply(true, broker.allPositions(x.account));
                case "getAllOrders":
                case "getAllWorkingOrders": {
                    JSONArray orders = new JSONArray();
                    for (JSONObject o : "getAllOrders".equals(method) ? broker.orders(x.account) : broker.workingOrders(x.account)) {
                        orders.add(order(o));
                    }
                    return reply(true, orders);
                }
                case "sendOrder": {
                    JSONObject o = args.getJSONObject(0);
                    JSONObject order = broker.sendOrder(x, o.getString("instrumentid"), o.getString("direction"),
                            o.getString("offset"), o.getDoubleValue("price"), o.getIntValue("volume"), null);
                    return reply(true, order.getString("vtOrderID"));
                }
                case "cancelOrder":
                    try {
                        broker.cancelOrder(x.account, args.getJSONObject(0).getString("orderid"));
                        return reply(true);
                    } catch (Broker.Refused e) {
                        error(1, x.subkey, authKey, e.code, e.getMessage());
                        return reply(false, e.getMessage());
                    }
                case "updateUserPassword":
                case "updateTradingAccountPassword":
                    try {
                        if ("updateUserPassword".equals(method)) {
                            broker.changePassword(x.account, args.getString(2), args.getString(1));
                            log(1, x.subkey, 10012, "用户口令修改成功");
                        } else {
                            broker.changeFundPassword(x.account, args.getString(2), args.getString(1));
                            log(1, x.subkey, 10013, "资金账户口令修改成功");
                        }
                    } catch (Broker.Refused e) {
                        error(1, x.subkey, authKey, e.code, e.getMessage());
                    }
                    return reply(true);
                case "qrySettlement": {
                    // the statement in chunks of lines, as the client appends them
                    String text = broker.settlement(x.account, args.getString(1));
                    int step = 1;
                    for (int from = 0; from < text.length(); step++) {
                        int to = text.indexOf('\n', Math.min(text.length() - 1, from + 400));
                        to = to < 0 ? text.length() : to + 1;
                        push(step, "eSettlementInfo", x.subkey, settlement(x.account, text.substring(from, to)));
                        from = to;
                    }
                    return reply(true);
                }
                case "qryCFMMCTradingAccountToken":
                    push(1, "eCFMMCToken", x.subkey, broker.cfmmcToken(x.account));
                    return reply(true);
                case "qryBankAccountMoney": {
                    JSONObject balance = bank(x.account);
                    if (!broker.checkFundPassword(x.account, args.getJSONObject(0).getString("Password"))) {
                        error(1, x.subkey, authKey, 131, "资金密码错误");
                        return reply(true);
                    }
                    balance.put("bankFetchAmount", balance.getDoubleValue("balance"));
                    balance.put("bankUseAmount", balance.getDoubleValue("balance"));
                    balance.put("tradeDate", Broker.today());
                    balance.put("tradeTime", Broker.time());
                    push(1, "eBankBalance", x.subkey, balance);
                    return reply(true);
                }
                case "bankToFuture":
                case "futureToBank": {
                    boolean toFutures = "bankToFuture".equals(method);
                    JSONObject t = args.getJSONObject(0);
                    double amount = t.getDoubleValue("TradeAmount");
                    JSONObject result;
                    try {
                        result = broker.transfer(x.account, t.getString("Password"), amount, toFutures);
                    } catch (Broker.Refused e) {
                        result = bank(x.account);
                        // errorID 0 is the client's success
                        result.put("errorID", e.code == 0 ? 1 : e.code);
                        result.put("errorMsg", e.getMessage());
                        result.put("tradeAmount", amount);
                        result.put("tradeTime", Broker.time());
                    }
                    push(1, toFutures ? "eBankToFuture" : "eFutureToBank", x.subkey, result);
                    return reply(true);
                }
                case "qryTransferSerial": {
                    String serial = args.getString(0);
                    for (JSONObject t : broker.transfers(x.account)) {
                        if (serial != null && !serial.isEmpty() && !serial.equals(t.getString("serial"))) continue;
                        t.put("serialCode", t.getLongValue("serial"));
                        t.put("tradeTime", t.getString("tradeDate") + " " + t.getString("tradeTime"));
                        push(1, "eTransferSerial", x.subkey, t);
                    }
                    return reply(true);
                }
                default:
                    return reply(false, "unknown method " + method);
            }
        }

        /**
         * tdConnect: a session on the account when the password is right, then the login pushes; a refused login gets
         * ePubLog 10000 (the front answered) and the error; one refused until its password is changed (140) may change it
         * with the authKey of the reply.
         */
        private Object connect(String account, String password, String subkey) {
            try {
                Broker.Session x = broker.connect(account, password, FRONT_BROKER, subkey);
                sessions.put(x.authKey, x);
                log(1, subkey, 10000, "交易服务器连接成功");
                JSONObject login = new JSONObject(true);
                login.put("tradingDay", Integer.parseInt(broker.account(account).getString("tradingDay")));
                login.put("userID", account);
                login.put("sessionID", String.valueOf(x.sessionID));
                login.put("frontID", String.valueOf(x.frontID));
                login.put("loginTime", x.loginTime);
                push(2, "eLogin", subkey, login);
                log(2, subkey, 10003, "交易账户登录成功");
                log(3, subkey, 10006, "结算信息查询完成");
                if (broker.settlementConfirmed(account)) {
                    log(4, subkey, 10009, "正在查询持仓");
                } else {
                    log(4, subkey, 10010, "请确认结算单");
                    push(4, "eSettlementInfo", subkey, settlement(account, broker.settlement(account, "")));
                }
                return reply(true, x.authKey);
            } catch (Broker.Refused e) {
                String none = Long.toHexString(System.nanoTime());
                if (e.code == 140) refused.put(none, new Broker.Session(none, account, subkey, 0, Broker.time()));
                log(1, subkey, 10000, "交易服务器连接成功");
                error(2, subkey, none, e.code, e.getMessage());
                return reply(true, none);
            }
        }

        private JSONObject bank(String account) {
            JSONObject bank = broker.bank(account);
            return bank == null ? new JSONObject(true) : bank;
        }

        private JSONObject settlement(String account, String content) {
            JSONObject info = new JSONObject(true);
            info.put("content", content);
            info.put("tradingDay", broker.account(account).getString("tradingDay"));
            info.put("investorID", account);
            info.put("brokerID", FRONT_BROKER);
            return info;
        }
    }
}
