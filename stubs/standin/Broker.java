/*
 * Stand-in backend (not the app's code): the simulated broker behind every trading front of both modules. It keeps
 * the trading accounts (from the seed data and from the bind-account routes), each with its password, and for each
 * account its funds, positions, orders and fills, a plain bank account with its transfer records, the settlement
 * text and a CFMMC token. Orders are checked, then pending; a pending order fills when the market's last price
 * reaches its limit (a marketable one at once). Margin and commission rates are plain figures of the stand-in.
 *
 * For the fronts (com.jallerio's TradeFront, com.qz.trader's QzFronts):
 * - Sessions: connect(account, password, brokerId, subkey) gives a Session with its authKey; session(authKey); exit.
 * - State (copies, with vn.py field names both modules read): account(acct), positions(acct), orders(acct),
 *   workingOrders(acct), trades(acct), order(acct, orderID).
 * - Orders: sendOrder(session, symbol, direction, offset, price, volume, extra) and cancelOrder(account, orderID).
 * - Passwords, bank transfers, settlement text and CFMMC token: see their methods.
 * - Events: listen(listener) hears every order, trade, position and account change of every account; the front
 *   publishes them to the sessions of that account. A price move alone sends no event: the profit, margin and
 *   funds follow the price whenever they are read (a timer checks the pending orders against the price every second).
 * - Copy trading: orders of traders' accounts and orders with follow_id are written to the store tables
 *   "trader_orders" and "follow_orders" (see recordCopyTrading); serverSession(account) and followState(...) serve
 *   the copy-trading routes.
 * Locking: every method locks the broker. The lock order is store, then broker: an HTTP handler (which holds the
 * store's lock) may call the broker, but nothing here touches the store while holding the broker's lock. Listeners
 * are called while the broker is locked, so they must only queue what they send (a front's socket thread sends it)
 * and must not call the store.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

final class Broker {
    /** Margin: this share of a position's or an order's contract value (price x multiplier x lots). */
    static final double MARGIN_RATE = 0.10;
    /** Commission: this share of the traded contract value, charged on every fill. */
    static final double COMMISSION_RATE = 0.0001;
    /** The bank balance each account's bank account starts with. */
    static final double BANK_START = 500000;
    static final String GATEWAY = "CTP";

    /** Hears the broker's events. Called while the broker is locked: queue, don't block, don't touch the store. */
    interface Listener {
        /**
         * @param type    "order", "trade", "position" or "account"
         * @param account the trading account the event belongs to
         * @param data    a copy of the record (the same fields as orders(), trades(), positions(), account())
         */
        void event(String type, String account, JSONObject data);
    }

    /** A refusal, with the text the clients show and a CTP-like error id. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A logged-in trading session. */
    static final class Session {
        final String authKey, account, subkey, loginTime;
        final int frontID = 1, sessionID;

        Session(String authKey, String account, String subkey, int sessionID, String loginTime) {
            this.authKey = authKey;
            this.account = account;
            this.subkey = subkey;
            this.sessionID = sessionID;
            this.loginTime = loginTime;
        }
    }

    private static final class Position {
        final String symbol, direction;
        int yd, td, ydFrozen, tdFrozen;
        /** Average open price of the lots held. */
        double openPrice, closeProfit, commission;

        Position(String symbol, String direction) {
            this.symbol = symbol;
            this.direction = direction;
        }
    }

    private static final class Account {
        final String id, broker;
        final int userId;
        String password, fundPassword;
        /** The login is refused (CTP 140) until the login password is changed. */
        boolean changePassword;
        double preBalance, deposit, withdraw, closeProfit, commission, bank = BANK_START;
        String tradingDay, confirmedDay = "";
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<JSONObject> orders = new ArrayList<>(), trades = new ArrayList<>(), transfers = new ArrayList<>();

        Account(String id, String broker, int userId, double balance, String tradingDay) {
            this.id = id;
            this.broker = broker;
            this.userId = userId;
            this.preBalance = balance;
            this.tradingDay = tradingDay;
        }
    }

    private final StandIn s;
    /** Trading accounts by account id. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    /** The CFMMC token last given to each account (the margin monitoring centre's login checks it). */
    private final Map<String, JSONObject> cfmmcTokens = new LinkedHashMap<>();
    private int nextOrder, nextTrade, nextSession, nextSerial;
    private volatile boolean running = true;

    Broker(StandIn s) {
        this.s = s;
        for (Object o : s.store.seed.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            addAccount(a.getString("account"), a.getString("password"), a.getString("broker"), a.getIntValue("user_id"));
            accounts.get(a.getString("account")).preBalance = a.getDoubleValue("balance");
            accounts.get(a.getString("account")).changePassword = a.getBooleanValue("change_password");
        }
        final Thread timer = new Thread(() -> {
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                if (running) check();
            }
        }, "broker-timer");
        timer.setDaemon(true);
        timer.start();
        s.onStop(() -> {
            running = false;
            timer.interrupt();
            timer.join(2000);
        });
    }

    // --- accounts and sessions ---

    /** Adds a trading account (1,000,000 of funds), or gives an existing one this password. */
    synchronized void addAccount(String account, String password, String brokerId, int userId) {
        Account a = accounts.get(account);
        if (a == null) accounts.put(account, a = new Account(account, brokerId, userId, 1000000, today()));
        a.password = password;
        if (a.fundPassword == null) a.fundPassword = password;
    }

    /** Whether the account exists and has this password. */
    synchronized boolean check(String account, String password) {
        Account a = accounts.get(account);
        return a != null && a.password.equals(password);
    }

    /** Whether the account exists and this is its trading-account (funds) password. */
    synchronized boolean checkFundPassword(String account, String password) {
        Account a = accounts.get(account);
        return a != null && a.fundPassword.equals(password);
    }

    /** Whether the account exists. */
    synchronized boolean exists(String account) {
        return accounts.containsKey(account);
    }

    /** The broker id of the account ("9999" simulated, "0155" live), or null. */
    synchronized String brokerOf(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.broker;
    }

    /** The user (users table id) the account belongs to, or 0. */
    synchronized int userOf(String account) {
        Account a = accounts.get(account);
        return a == null ? 0 : a.userId;
    }

    /**
     * Logs in: checks the account and password (and the broker id, when given) and opens a session.
     *
     * @param subkey the session's topic key; null gives the account id
     * @throws Refused (3, "不合法的登录") for an unknown account, a wrong password or another broker's front;
     *                 (140, "首次登录必须修改密码") for an account whose login password must be changed first
     */
    synchronized Session connect(String account, String password, String brokerId, String subkey) throws Refused {
        Account a = accounts.get(account);
        if (a == null || !a.password.equals(password) || (brokerId != null && !brokerId.equals(a.broker))) {
            throw new Refused(3, "不合法的登录");
        }
        if (a.changePassword) throw new Refused(140, "首次登录必须修改密码");
        return open(a, subkey);
    }

    /**
     * A session on the account opened by the server itself (no password): the copy-trading routes hand its authKey
     * to the app. The account's existing one is reused.
     */
    synchronized Session serverSession(String account) {
        for (Session x : sessions.values()) if (x.account.equals(account) && x.subkey.equals(account)) return x;
        Account a = accounts.get(account);
        return a == null ? null : open(a, null);
    }

    private Session open(Account a, String subkey) {
        String key = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        Session x = new Session(key, a.id, subkey == null ? a.id : subkey, ++nextSession, time());
        sessions.put(key, x);
        return x;
    }

    /** The session of this authKey, or null (never given, or ended). */
    synchronized Session session(String authKey) {
        return authKey == null ? null : sessions.get(authKey);
    }

    /** The open sessions of the account. */
    synchronized List<Session> sessions(String account) {
        List<Session> out = new ArrayList<>();
        for (Session x : sessions.values()) if (x.account.equals(account)) out.add(x);
        return out;
    }

    /** Ends the session; false when there was none. */
    synchronized boolean exit(String authKey) {
        return authKey != null && sessions.remove(authKey) != null;
    }

    /** Adds a listener of every account's order, trade, position and account events. */
    void listen(Listener listener) {
        listeners.add(listener);
    }

    void unlisten(Listener listener) {
        listeners.remove(listener);
    }

    // --- state ---

    /**
     * The account's funds: accountID, vtAccountID, brokerID, gatewayName, currencyID, tradingDay, preBalance, balance,
     * available, margin, commission, closeProfit, positionProfit, frozenMargin, frozenCommission, deposit, withdraw,
     * withdrawQuota, and the zero fields CTP also reports (preCredit, preMortgage, mortgage, cashIn, marketValue).
     * balance = preBalance + deposit - withdraw + closeProfit + positionProfit - commission;
     * available = balance - margin - frozenMargin - frozenCommission. Null for an unknown account.
     */
    synchronized JSONObject account(String account) {
        Account a = accounts.get(account);
        return a == null ? null : funds(a);
    }

    /** The account's open positions (see position fields in the class comment of positions()). */
    synchronized List<JSONObject> positions(String account) {
        List<JSONObject> out = new ArrayList<>();
        Account a = accounts.get(account);
        if (a != null) for (Position p : a.positions.values()) if (p.yd + p.td > 0) out.add(position(a, p));
        return out;
    }

    /** Every position record of the account, those closed out (position 0, with today's closeProfit and commission) too. */
    synchronized List<JSONObject> allPositions(String account) {
        List<JSONObject> out = new ArrayList<>();
        Account a = accounts.get(account);
        if (a != null) for (Position p : a.positions.values()) out.add(position(a, p));
        return out;
    }

    /** Every order of the account, oldest first (fields: see sendOrder). */
    synchronized List<JSONObject> orders(String account) {
        List<JSONObject> out = new ArrayList<>();
        Account a = accounts.get(account);
        if (a != null) for (JSONObject o : a.orders) out.add(o.clone());
        return out;
    }

    /** The account's pending orders, oldest first. */
    synchronized List<JSONObject> workingOrders(String account) {
        List<JSONObject> out = new ArrayList<>();
        Account a = accounts.get(account);
        if (a != null) for (JSONObject o : a.orders) if ("pending".equals(o.getString("status"))) out.add(o.clone());
        return out;
    }

    /** One order of the account by its orderID, or null. */
    synchronized JSONObject order(String account, String orderID) {
        Account a = accounts.get(account);
        if (a != null) for (JSONObject o : a.orders) if (o.getString("orderID").equals(orderID)) return o.clone();
        return null;
    }

    /**
     * The account's fills, oldest first: tradeID, vtTradeID, orderID, vtOrderID, accountID, symbol, vtSymbol, exchange,
     * direction, offset, price, volume, tradeTime ("HH:mm:ss"), tradingDay, commission, gatewayName.
     */
    synchronized List<JSONObject> trades(String account) {
        List<JSONObject> out = new ArrayList<>();
        Account a = accounts.get(account);
        if (a != null) for (JSONObject t : a.trades) out.add(t.clone());
        return out;
    }

    // --- orders ---

    /**
     * Places a limit order for the session's account and returns it. The order: orderID, vtOrderID ("CTP."+id),
     * localID, accountID, symbol, vtSymbol, exchange, direction ("long"/"short"), offset ("open", "close",
     * "close today", "close yesterday"), price (the limit), totalVolume, volume, tradedVolume, status ("pending",
     * "filled", "cancelled", "rejected"), statusMsg ("未成交", "全部成交", "已撤单" or the reason of a rejection),
     * orderTime, cancelTime, tradeTime ("HH:mm:ss" of this machine's clock, "" when not yet), tradingDay,
     * created_at (epoch seconds), frontID, sessionID, frozenMargin, frozenCommission, gatewayName, and the extra
     * fields given (e.g. follow_id). An open needs available funds for its margin and commission; a close needs
     * that many lots of the opposite position not already frozen ("close today"/"close yesterday" only from that
     * day's lots; "close" takes yesterday's first). A refused order is kept as "rejected". A marketable order fills
     * at once at the last price (its one order event is the filled one); the others are pending (an order event) and
     * fill at their limit when the last price reaches it.
     */
    JSONObject sendOrder(Session session, String symbol, String direction, String offset, double price, int volume,
                         JSONObject extra) {
        JSONObject order;
        synchronized (this) {
            order = place(session, symbol, direction, offset, price, volume, extra);
        }
        recordCopyTrading(order);
        return order;
    }

    /**
     * Copy trading (outside the broker's lock; the store is locked here): an order of a trader's account (a user row
     * with "trader") becomes a row of the store table "trader_orders" {id, user_id, accountID, order_id, symbol,
     * exchange, price, volume, direction, offset, created_at}; an order that carries follow_id (the trader_orders id it
     * copies) becomes a row of "follow_orders" {id, user_id, parent_id, account, order_id, created_at}. The rows'
     * state follows the broker's order: followState(account, order_id).
     */
    private void recordCopyTrading(JSONObject order) {
        if ("rejected".equals(order.getString("status"))) return;
        String account = order.getString("accountID");
        int userId = userOf(account);
        synchronized (s.store) {
            JSONObject user = s.store.userById(userId);
            if (user != null && user.get("trader") != null) {
                JSONObject row = new JSONObject(true);
                row.put("user_id", userId);
                row.put("accountID", account);
                row.put("order_id", order.getString("orderID"));
                for (String k : new String[]{"symbol", "exchange", "price", "volume", "direction", "offset"}) {
                    row.put(k, order.get(k));
                }
                s.store.insert("trader_orders", row);
            }
            if (order.get("follow_id") != null) {
                JSONObject row = new JSONObject(true);
                row.put("user_id", userId);
                row.put("parent_id", order.getIntValue("follow_id"));
                row.put("account", account);
                row.put("order_id", order.getString("orderID"));
                s.store.insert("follow_orders", row);
            }
        }
    }

    /**
     * The copy-trading state of an order as the copy-trading lists show it: 0 pending (已委托), 1 filled (已跟),
     * 2 cancelled (已撤单), 3 rejected or lapsed (已过期); -1 for no such order.
     */
    synchronized int followState(String account, String orderID) {
        JSONObject o = order(account, orderID);
        if (o == null) return -1;
        switch (o.getString("status")) {
            case "pending":
                return 0;
            case "filled":
                return 1;
            case "cancelled":
                return 2;
            default:
                return 3;
        }
    }

    private JSONObject place(Session session, String symbol, String direction, String offset, double price,
                             int volume, JSONObject extra) {
        Account a = accounts.get(session.account);
        JSONObject instrument = s.store.instrument(symbol == null ? "" : symbol);
        JSONObject o = new JSONObject(true);
        String id = String.valueOf(++nextOrder);
        o.put("orderID", id);
        o.put("vtOrderID", GATEWAY + "." + id);
        o.put("localID", id);
        o.put("accountID", a.id);
        o.put("symbol", instrument == null ? symbol : instrument.getString("id"));
        o.put("vtSymbol", o.getString("symbol"));
        o.put("exchange", instrument == null ? "" : instrument.getString("exchange"));
        o.put("direction", direction);
        o.put("offset", offset);
        o.put("price", price);
        o.put("totalVolume", volume);
        o.put("volume", volume);
        o.put("tradedVolume", 0);
        o.put("orderTime", time());
        o.put("cancelTime", "");
        o.put("tradeTime", "");
        o.put("tradingDay", a.tradingDay);
        o.put("created_at", Store.now());
        o.put("frontID", session.frontID);
        o.put("sessionID", session.sessionID);
        o.put("frozenMargin", 0.0);
        o.put("frozenCommission", 0.0);
        o.put("gatewayName", GATEWAY);
        if (extra != null) for (Map.Entry<String, Object> e : extra.entrySet()) o.putIfAbsent(e.getKey(), e.getValue());
        a.orders.add(o);
        String refused = refusal(a, instrument, direction, offset, price, volume);
        if (refused != null) {
            o.put("status", "rejected");
            o.put("statusMsg", refused);
            emit("order", a, o);
            return o.clone();
        }
        int mult = instrument.getIntValue("unit_count");
        o.put("status", "pending");
        o.put("statusMsg", "未成交");
        if ("open".equals(offset)) {
            o.put("frozenMargin", round(price * mult * volume * MARGIN_RATE));
            o.put("frozenCommission", round(price * mult * volume * COMMISSION_RATE));
        } else {
            Position p = a.positions.get(key(o.getString("symbol"), opposite(direction)));
            int yd = "close today".equals(offset) ? 0 : Math.min(volume, p.yd - p.ydFrozen);
            p.ydFrozen += yd;
            p.tdFrozen += volume - yd;
            o.put("closeYd", yd);
        }
        double last = s.market.last(o.getString("symbol"));
        if (reached(o, last)) {
            fill(a, o, last);
        } else {
            emit("order", a, o);
            emit("account", a, funds(a));
            if (!"open".equals(offset)) emit("position", a, position(a, a.positions.get(key(o.getString("symbol"), opposite(direction)))));
        }
        return o.clone();
    }

    /** Why the order is refused, or null. */
    private String refusal(Account a, JSONObject instrument, String direction, String offset, double price, int volume) {
        if (instrument == null) return "合约不存在";
        if (volume <= 0) return "报单数量不正确";
        if (!"long".equals(direction) && !"short".equals(direction)) return "买卖方向不正确";
        JSONObject tick = s.market.tick(instrument.getString("id"));
        if (price > tick.getDoubleValue("upperLimit") || price < tick.getDoubleValue("lowerLimit")) {
            return "报单价格超出涨跌停板限制";
        }
        int mult = instrument.getIntValue("unit_count");
        if ("open".equals(offset)) {
            double need = price * mult * volume * (MARGIN_RATE + COMMISSION_RATE);
            return need > funds(a).getDoubleValue("available") ? "可用资金不足" : null;
        }
        if (!"close".equals(offset) && !"close today".equals(offset) && !"close yesterday".equals(offset)) {
            return "开平标志不正确";
        }
        Position p = a.positions.get(key(instrument.getString("id"), opposite(direction)));
        int free = p == null ? 0 : "close today".equals(offset) ? p.td - p.tdFrozen
                : "close yesterday".equals(offset) ? p.yd - p.ydFrozen : p.yd + p.td - p.ydFrozen - p.tdFrozen;
        return volume > free ? "可平仓位不足" : null;
    }

    /**
     * Cancels the account's pending order and returns it (now "cancelled", "已撤单").
     *
     * @throws Refused (26, "报单已全部成交或已撤销，不能再撤") for an order that is no longer pending, (25, "撤单找不到相应报单")
     *                 for no such order
     */
    synchronized JSONObject cancelOrder(String account, String orderID) throws Refused {
        Account a = accounts.get(account);
        JSONObject o = null;
        if (a != null) for (JSONObject x : a.orders) if (x.getString("orderID").equals(orderID)) o = x;
        if (o == null) throw new Refused(25, "撤单找不到相应报单");
        if (!"pending".equals(o.getString("status"))) throw new Refused(26, "报单已全部成交或已撤销，不能再撤");
        o.put("status", "cancelled");
        o.put("statusMsg", "已撤单");
        o.put("cancelTime", time());
        Position p = unfreeze(a, o);
        emit("order", a, o);
        if (p != null) emit("position", a, position(a, p));
        emit("account", a, funds(a));
        return o.clone();
    }

    // --- passwords ---

    /**
     * Changes the login password (tdConnect's).
     *
     * @throws Refused (131, "原口令不匹配") when the old one is wrong; (0, "新口令不能为空") for an empty new one
     */
    synchronized void changePassword(String account, String oldPassword, String newPassword) throws Refused {
        Account a = existing(account);
        if (!a.password.equals(oldPassword)) throw new Refused(131, "原口令不匹配");
        if (newPassword == null || newPassword.isEmpty()) throw new Refused(0, "新口令不能为空");
        a.password = newPassword;
        a.changePassword = false;
    }

    /** Changes the trading-account (funds) password, the one the bank transfers check. Refusals as changePassword. */
    synchronized void changeFundPassword(String account, String oldPassword, String newPassword) throws Refused {
        Account a = existing(account);
        if (!a.fundPassword.equals(oldPassword)) throw new Refused(131, "原口令不匹配");
        if (newPassword == null || newPassword.isEmpty()) throw new Refused(0, "新口令不能为空");
        a.fundPassword = newPassword;
    }

    // --- bank ---

    /**
     * The account's bank account: bankID ("1"), bankName, bankAccount, bankBranchID, brokerBranchID, brokerID,
     * accountID, currencyID ("CNY"), customerName, balance (bank side).
     */
    synchronized JSONObject bank(String account) {
        Account a = accounts.get(account);
        return a == null ? null : bankOf(a);
    }

    /**
     * Moves money between the bank account and the futures account, and returns the transfer record: serial (int),
     * tradeDate ("yyyyMMdd"), tradeTime ("HH:mm:ss"), tradeAmount, toFutures, tradeCode ("202001" bank to futures,
     * "202002" futures to bank), tradeTitle ("银行转期货"/"期货转银行"), the bank fields of bank(), errorID 0, errorMsg.
     *
     * @throws Refused (131, "资金密码错误") for a wrong trading-account password; (0, "转账金额必须大于零");
     *                 (0, "银行可用余额不足") / (0, "可取资金不足") when the side paying lacks the money
     */
    synchronized JSONObject transfer(String account, String fundPassword, double amount, boolean toFutures)
            throws Refused {
        Account a = existing(account);
        if (!a.fundPassword.equals(fundPassword)) throw new Refused(131, "资金密码错误");
        if (amount <= 0) throw new Refused(0, "转账金额必须大于零");
        if (toFutures && amount > a.bank) throw new Refused(0, "银行可用余额不足");
        if (!toFutures && amount > funds(a).getDoubleValue("withdrawQuota")) throw new Refused(0, "可取资金不足");
        if (toFutures) {
            a.bank -= amount;
            a.deposit += amount;
        } else {
            a.bank += amount;
            a.withdraw += amount;
        }
        JSONObject t = bankOf(a);
        t.remove("balance");
        t.put("serial", ++nextSerial);
        t.put("tradeDate", today());
        t.put("tradeTime", time());
        t.put("tradeAmount", amount);
        t.put("toFutures", toFutures);
        t.put("tradeCode", toFutures ? "202001" : "202002");
        t.put("tradeTitle", toFutures ? "银行转期货" : "期货转银行");
        t.put("errorID", 0);
        t.put("errorMsg", "正确");
        a.transfers.add(t);
        emit("account", a, funds(a));
        return t.clone();
    }

    /** The account's transfer records, oldest first. */
    synchronized List<JSONObject> transfers(String account) {
        List<JSONObject> out = new ArrayList<>();
        Account a = accounts.get(account);
        if (a != null) for (JSONObject t : a.transfers) out.add(t.clone());
        return out;
    }

    // --- settlement and CFMMC ---

    /**
     * The settlement statement of the trading day ("yyyyMMdd"; null or "" = the current one) as plain text: the
     * funds, that day's fills and the positions held.
     */
    synchronized String settlement(String account, String day) {
        Account a = existing0(account);
        if (a == null) return "";
        String d = day == null || day.isEmpty() ? a.tradingDay : day;
        JSONObject f = funds(a);
        StringBuilder sb = new StringBuilder();
        sb.append("模拟期货经纪公司\n交易结算单(盯市)\n");
        sb.append("客户号 Client ID: ").append(a.id).append("    日期 Date: ").append(d).append("\n\n");
        sb.append("资金状况  币种：人民币\n");
        line(sb, "上日结存", f.getDoubleValue("preBalance"));
        line(sb, "出 入 金", f.getDoubleValue("deposit") - f.getDoubleValue("withdraw"));
        line(sb, "平仓盈亏", f.getDoubleValue("closeProfit"));
        line(sb, "持仓盯市盈亏", f.getDoubleValue("positionProfit"));
        line(sb, "手 续 费", f.getDoubleValue("commission"));
        line(sb, "客户权益", f.getDoubleValue("balance"));
        line(sb, "保证金占用", f.getDoubleValue("margin"));
        line(sb, "可用资金", f.getDoubleValue("available"));
        sb.append("\n成交记录\n成交日期 | 合约 | 买/卖 | 开/平 | 成交价 | 手数 | 手续费\n");
        for (JSONObject t : a.trades) {
            if (!d.equals(t.getString("tradingDay"))) continue;
            sb.append(d).append(" | ").append(t.getString("symbol")).append(" | ")
                    .append("long".equals(t.getString("direction")) ? "买" : "卖").append(" | ")
                    .append("open".equals(t.getString("offset")) ? "开" : "平").append(" | ")
                    .append(t.getDoubleValue("price")).append(" | ").append(t.getIntValue("volume")).append(" | ")
                    .append(String.format("%.2f", t.getDoubleValue("commission"))).append("\n");
        }
        sb.append("\n持仓汇总\n合约 | 买/卖 | 持仓 | 开仓均价 | 持仓盈亏\n");
        for (Position p : a.positions.values()) {
            if (p.yd + p.td == 0) continue;
            JSONObject x = position(a, p);
            sb.append(p.symbol).append(" | ").append("long".equals(p.direction) ? "买" : "卖").append(" | ")
                    .append(p.yd + p.td).append(" | ").append(String.format("%.2f", p.openPrice)).append(" | ")
                    .append(String.format("%.2f", x.getDoubleValue("positionProfit"))).append("\n");
        }
        return sb.toString();
    }

    /** Confirms the current trading day's settlement. */
    synchronized void confirmSettlement(String account) {
        Account a = existing0(account);
        if (a != null) a.confirmedDay = a.tradingDay;
    }

    /** Whether the current trading day's settlement is confirmed. */
    synchronized boolean settlementConfirmed(String account) {
        Account a = existing0(account);
        return a != null && a.tradingDay.equals(a.confirmedDay);
    }

    /** A fresh CFMMC (margin monitoring centre) login token: companyID (the broker id), userid, keyid, password. */
    synchronized JSONObject cfmmcToken(String account) {
        Account a = existing0(account);
        JSONObject t = new JSONObject(true);
        t.put("companyID", a == null ? "" : a.broker);
        t.put("userid", account);
        t.put("keyid", 1 + random.nextInt(99999));
        t.put("password", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        cfmmcTokens.put(account, (JSONObject) t.clone());
        return t;
    }

    /** Whether this is the CFMMC token last given to the account. */
    synchronized boolean cfmmcValid(String companyID, String account, String keyid, String password) {
        JSONObject t = cfmmcTokens.get(account);
        return t != null && t.getString("companyID").equals(companyID) && t.getString("keyid").equals(keyid)
                && t.getString("password").equals(password);
    }

    // --- the timer: fills and the trading day ---

    /** Fills the pending orders the price has reached; starts a new trading day at midnight. */
    private synchronized void check() {
        String day = today();
        for (Account a : accounts.values()) {
            if (!day.equals(a.tradingDay)) newDay(a, day);
            for (JSONObject o : new ArrayList<>(a.orders)) {
                if (!"pending".equals(o.getString("status"))) continue;
                double last = s.market.last(o.getString("symbol"));
                if (reached(o, last)) fill(a, o, o.getDoubleValue("price"));
            }
        }
    }

    /** Settles the day: the balance carries over, today's lots become yesterday's, pending orders lapse. */
    private void newDay(Account a, String day) {
        for (JSONObject o : a.orders) {
            if (!"pending".equals(o.getString("status"))) continue;
            o.put("status", "cancelled");
            o.put("statusMsg", "已撤单");
            o.put("cancelTime", time());
            unfreeze(a, o);
            emit("order", a, o);
        }
        a.preBalance = funds(a).getDoubleValue("balance");
        a.deposit = a.withdraw = a.closeProfit = a.commission = 0;
        for (Position p : a.positions.values()) {
            p.openPrice = s.market.last(p.symbol);
            p.yd += p.td;
            p.td = p.ydFrozen = p.tdFrozen = 0;
            p.closeProfit = p.commission = 0;
        }
        a.tradingDay = day;
    }

    private static boolean reached(JSONObject o, double last) {
        double price = o.getDoubleValue("price");
        return "long".equals(o.getString("direction")) ? last <= price : last >= price;
    }

    private void fill(Account a, JSONObject o, double price) {
        String symbol = o.getString("symbol");
        String direction = o.getString("direction");
        int volume = o.getIntValue("totalVolume");
        int mult = s.store.instrument(symbol).getIntValue("unit_count");
        double commission = round(price * mult * volume * COMMISSION_RATE);
        String t = time();
        o.put("status", "filled");
        o.put("statusMsg", "全部成交");
        o.put("tradedVolume", volume);
        o.put("tradeTime", t);
        o.put("frozenMargin", 0.0);
        o.put("frozenCommission", 0.0);
        a.commission += commission;
        Position p;
        if ("open".equals(o.getString("offset"))) {
            String k = key(symbol, direction);
            p = a.positions.get(k);
            if (p == null) a.positions.put(k, p = new Position(symbol, direction));
            int held = p.yd + p.td;
            p.openPrice = (p.openPrice * held + price * volume) / (held + volume);
            p.td += volume;
        } else {
            p = a.positions.get(key(symbol, opposite(direction)));
            int yd = o.getIntValue("closeYd");
            p.ydFrozen -= yd;
            p.tdFrozen -= volume - yd;
            p.yd -= yd;
            p.td -= volume - yd;
            double profit = round((price - p.openPrice) * volume * mult * ("long".equals(p.direction) ? 1 : -1));
            p.closeProfit += profit;
            a.closeProfit += profit;
        }
        p.commission += commission;
        JSONObject trade = new JSONObject(true);
        String id = String.valueOf(++nextTrade);
        trade.put("tradeID", id);
        trade.put("vtTradeID", GATEWAY + "." + id);
        trade.put("orderID", o.getString("orderID"));
        trade.put("vtOrderID", o.getString("vtOrderID"));
        trade.put("accountID", a.id);
        trade.put("symbol", symbol);
        trade.put("vtSymbol", symbol);
        trade.put("exchange", o.getString("exchange"));
        trade.put("direction", direction);
        trade.put("offset", o.getString("offset"));
        trade.put("price", price);
        trade.put("volume", volume);
        trade.put("tradeTime", t);
        trade.put("tradingDay", a.tradingDay);
        trade.put("commission", commission);
        trade.put("gatewayName", GATEWAY);
        a.trades.add(trade);
        emit("order", a, o);
        emit("trade", a, trade);
        emit("position", a, position(a, p));
        emit("account", a, funds(a));
    }

    private Position unfreeze(Account a, JSONObject o) {
        o.put("frozenMargin", 0.0);
        o.put("frozenCommission", 0.0);
        if ("open".equals(o.getString("offset"))) return null;
        Position p = a.positions.get(key(o.getString("symbol"), opposite(o.getString("direction"))));
        if (p == null) return null;
        int yd = o.getIntValue("closeYd");
        p.ydFrozen -= yd;
        p.tdFrozen -= o.getIntValue("totalVolume") - yd;
        return p;
    }

    // --- records ---

    private JSONObject funds(Account a) {
        double margin = 0, profit = 0, frozenMargin = 0, frozenCommission = 0;
        for (Position p : a.positions.values()) {
            if (p.yd + p.td == 0) continue;
            JSONObject x = position(a, p);
            margin += x.getDoubleValue("margin");
            profit += x.getDoubleValue("positionProfit");
        }
        for (JSONObject o : a.orders) {
            if (!"pending".equals(o.getString("status"))) continue;
            frozenMargin += o.getDoubleValue("frozenMargin");
            frozenCommission += o.getDoubleValue("frozenCommission");
        }
        double balance = a.preBalance + a.deposit - a.withdraw + a.closeProfit + profit - a.commission;
        double available = balance - margin - frozenMargin - frozenCommission;
        JSONObject f = new JSONObject(true);
        f.put("accountID", a.id);
        f.put("vtAccountID", GATEWAY + "." + a.id);
        f.put("brokerID", a.broker);
        f.put("gatewayName", GATEWAY);
        f.put("currencyID", "CNY");
        f.put("tradingDay", a.tradingDay);
        f.put("preBalance", round(a.preBalance));
        f.put("balance", round(balance));
        f.put("available", round(available));
        f.put("margin", round(margin));
        f.put("commission", round(a.commission));
        f.put("closeProfit", round(a.closeProfit));
        f.put("positionProfit", round(profit));
        f.put("frozenMargin", round(frozenMargin));
        f.put("frozenCommission", round(frozenCommission));
        f.put("deposit", round(a.deposit));
        f.put("withdraw", round(a.withdraw));
        f.put("withdrawQuota", round(Math.max(0, Math.min(available, balance - Math.max(0, profit)))));
        for (String zero : new String[]{"preCredit", "preMortgage", "mortgage", "cashIn", "marketValue"}) f.put(zero, 0.0);
        f.put("marketBalance", round(balance));
        return f;
    }

    /**
     * A position record: accountID, symbol, vtSymbol, exchange, direction ("long"/"short"), position (lots held),
     * ydPosition, tdPosition, frozen, ydFrozen, tdFrozen (lots held by pending closes), price and openPrice (the
     * average open price; today's open price for lots carried from an earlier day), lastPrice, positionProfit
     * (follows the last price), closeProfit and commission (today's, of this position), margin (of the last price),
     * preSettlementPrice, settlementPrice, vtPositionName, gatewayName.
     */
    private JSONObject position(Account a, Position p) {
        JSONObject instrument = s.store.instrument(p.symbol);
        int mult = instrument.getIntValue("unit_count");
        int lots = p.yd + p.td;
        JSONObject tick = s.market.tick(p.symbol);
        double last = tick.getDoubleValue("lastPrice");
        JSONObject x = new JSONObject(true);
        x.put("accountID", a.id);
        x.put("symbol", p.symbol);
        x.put("vtSymbol", p.symbol);
        x.put("exchange", instrument.getString("exchange"));
        x.put("direction", p.direction);
        x.put("position", lots);
        x.put("ydPosition", p.yd);
        x.put("tdPosition", p.td);
        x.put("frozen", p.ydFrozen + p.tdFrozen);
        x.put("ydFrozen", p.ydFrozen);
        x.put("tdFrozen", p.tdFrozen);
        x.put("price", round(p.openPrice));
        x.put("openPrice", round(p.openPrice));
        x.put("lastPrice", last);
        x.put("positionProfit", round((last - p.openPrice) * lots * mult * ("long".equals(p.direction) ? 1 : -1)));
        x.put("closeProfit", round(p.closeProfit));
        x.put("commission", round(p.commission));
        x.put("margin", round(last * lots * mult * MARGIN_RATE));
        x.put("preSettlementPrice", tick.getDoubleValue("preSettlementPrice"));
        x.put("settlementPrice", tick.getDoubleValue("settlementPrice"));
        x.put("vtPositionName", p.symbol + "." + p.direction);
        x.put("gatewayName", GATEWAY);
        return x;
    }

    private JSONObject bankOf(Account a) {
        JSONObject b = new JSONObject(true);
        b.put("bankID", "1");
        b.put("bankName", "中国工商银行");
        b.put("bankAccount", "6222020200" + String.format("%09d", Math.abs((long) a.id.hashCode()) % 1000000000L));
        b.put("bankBranchID", "0000");
        b.put("brokerBranchID", "0000");
        b.put("brokerID", a.broker);
        b.put("accountID", a.id);
        b.put("currencyID", "CNY");
        b.put("customerName", a.id);
        b.put("balance", round(a.bank));
        return b;
    }

    private void emit(String type, Account a, JSONObject data) {
        for (Listener l : listeners) {
            try {
                l.event(type, a.id, data.clone());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private Account existing(String account) throws Refused {
        Account a = accounts.get(account);
        if (a == null) throw new Refused(3, "不合法的登录");
        return a;
    }

    private Account existing0(String account) {
        return account == null ? null : accounts.get(account);
    }

    private static void line(StringBuilder sb, String name, double value) {
        sb.append(String.format("%-10s %15.2f%n", name, value));
    }

    private static String key(String symbol, String direction) {
        return symbol + "." + direction;
    }

    static String opposite(String direction) {
        return "long".equals(direction) ? "short" : "long";
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** This machine's time of day, "HH:mm:ss" (the clients compare order times with their clocks). */
    static String time() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /** Today's trading day, "yyyyMMdd" (a calendar day of this machine's time zone). */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
