/*
 * Stand-in backend (not the app's code): the simulated broker behind every trading front of both modules. It keeps
 * the trading accounts (from the seed data and from the bind-account routes), each with its password.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Broker {
    private final StandIn s;
    /** Trading accounts by account id: {account, password, broker, user_id, balance}. */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();

    Broker(StandIn s) {
        this.s = s;
        for (Object o : s.store.seed.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            addAccount(a.getString("account"), a.getString("password"), a.getString("broker"), a.getIntValue("user_id"));
        }
    }

    /** Adds a trading account, or gives an existing one this password. */
    synchronized void addAccount(String account, String password, String brokerId, int userId) {
        JSONObject a = accounts.get(account);
        if (a == null) {
            a = new JSONObject(true);
            a.put("account", account);
            a.put("broker", brokerId);
            a.put("user_id", userId);
            a.put("balance", 1000000);
            accounts.put(account, a);
        }
        a.put("password", password);
    }

    /** Whether the account exists and has this password. */
    synchronized boolean check(String account, String password) {
        JSONObject a = accounts.get(account);
        return a != null && a.getString("password").equals(password);
    }
}
