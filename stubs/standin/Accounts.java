/*
 * Stand-in backend (not the app's code): com.jallerio accounts (v1): login, fingerprint login, register, SMS codes,
 * forgotten and changed passwords, the update check, the notice counters, and the notification WebSocket.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallerio.utlis.Constant;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class Accounts {
    /** The newest app release the stand-in offers: the app's own version, so no update is due. */
    static final String LATEST_VERSION = "1.0";
    /** The notice types of the account-opening review, that the notification socket watches. */
    static final String[] OPEN_NOTICES = {"open_back", "open_pass"};
    /** The 吉豆 a user gets on signing up in com.jallerio (the money log's "signup" event). */
    static final int SIGNUP_BEANS = 100;

    /** The open notification sockets of each stand-in, by user id. */
    private static final Map<StandIn, Map<Integer, List<WebSocket>>> SOCKETS = new HashMap<>();

    private Accounts() {
    }

    static void register(final StandIn s) {
        final Store store = s.store;
        synchronized (SOCKETS) {
            SOCKETS.put(s, new HashMap<>());
        }
        s.onStop(() -> {
            synchronized (SOCKETS) {
                SOCKETS.remove(s);
            }
        });

        s.http.on("GET", "/v1/user/mobilecode", req -> {
            String phone = req.param("mobile", "").trim();
            if (!phone.matches("1\\d{10}")) return Http.fail(422, 422, "Mobile is invalid.");
            store.sendCode(phone);
            return Http.ok(true);
        });

        s.http.on("POST", "/v1/user/signup", req -> {
            if (!signed(req, false)) return badSignature();
            String username = req.param("username", "").trim();
            String password = req.param("password", "").trim();
            if (store.userByName(username) != null) {
                JSONObject taken = new JSONObject(true);
                taken.put("username", new JSONArray(Arrays.asList((Object) "This username has already been taken.")));
                return Http.ok(taken);
            }
            if (!username.matches("1\\d{10}")) return Http.fail(422, 422, "Username is invalid.");
            if (password.length() < 6) return Http.fail(422, 422, "Password should contain at least 6 characters.");
            if (!store.checkCode(username, req.param("code"))) return Http.fail(422, 422, "Code is invalid.");
            JSONObject user = newUser(store, username, password);
            user.put("money", SIGNUP_BEANS);
            Wallet.log(store, user, "money", "signup", "注册赠送吉豆", SIGNUP_BEANS);
            JSONObject data = new JSONObject(true);
            data.put("username", username);
            data.put("id", user.getIntValue("id"));
            return Http.ok(data);
        });

        s.http.on("POST", "/v1/user/authorizations", req -> {
            if (!signed(req, false)) return badSignature();
            JSONObject user = store.userByName(req.param("username"));
            if (user == null || !user.getString("password").equals(req.param("password", "").trim())) {
                return Http.fail(2001, 422, "Incorrect username or password.");
            }
            return Http.ok(loginData(store, user, store.login(user)));
        });

        s.http.on("POST", "/v1/user/lostpassword", req -> {
            if (!signed(req, true)) return badSignature();
            String username = req.param("username", "").trim();
            String password = req.param("password", "").trim();
            JSONObject user = store.userByName(username);
            if (user == null) return Http.fail(404, 404, "User does not exist.");
            if (password.length() < 6) return Http.fail(422, 422, "Password should contain at least 6 characters.");
            if (!store.checkCode(username, req.param("code"))) return Http.fail(422, 422, "Code is invalid.");
            user.put("password", password);
            return Http.ok(true);
        });

        s.v1("POST", "/v1/user/resetpassword", (req, user) -> {
            String password = req.param("password", "").trim();
            if (!user.getString("password").equals(req.param("oldpassword", "").trim())) {
                return Http.fail(422, 422, "Old password is incorrect.");
            }
            if (password.length() < 6) return Http.fail(422, 422, "Password should contain at least 6 characters.");
            user.put("password", password);
            return Http.ok(true);
        });

        // the message centre read the account-opening notices
        s.v1("POST", "/v1/user/sign/open", (req, user) -> {
            for (JSONObject notice : openNotices(store, user.getIntValue("id"))) notice.put("read", true);
            notifyOpen(s, user.getIntValue("id"));
            return Http.ok(true);
        });

        // the notification socket: the client sends {"token": ...}; the reply is {"open": 1 while an opening notice is
        // unread, else 0}
        s.http.socket("/ws", req -> new WebSocketListener() {
            Integer userId;

            @Override
            public void onMessage(WebSocket socket, String text) {
                int id;
                synchronized (store) {
                    JSONObject user;
                    try {
                        user = store.user(JSON.parseObject(text).getString("token"));
                    } catch (Exception e) {
                        user = null;
                    }
                    if (user == null) {
                        socket.close(1008, "invalid token");
                        return;
                    }
                    id = user.getIntValue("id");
                }
                synchronized (SOCKETS) {
                    Map<Integer, List<WebSocket>> open = SOCKETS.get(s);
                    if (open == null) return;
                    if (userId != null && open.get(userId) != null) open.get(userId).remove(socket);
                    userId = id;
                    open.computeIfAbsent(id, k -> new ArrayList<>()).add(socket);
                }
                synchronized (store) {
                    socket.send(openCount(store, id));
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                forget(socket);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                forget(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                forget(socket);
            }

            private void forget(WebSocket socket) {
                synchronized (SOCKETS) {
                    Map<Integer, List<WebSocket>> open = SOCKETS.get(s);
                    if (open != null && userId != null && open.get(userId) != null) open.get(userId).remove(socket);
                }
            }
        });
    }

    /** Sends the user's current {"open": 1 or 0} to each of the user's open notification sockets. */
    static void notifyOpen(StandIn s, int userId) {
        String message;
        synchronized (s.store) {
            message = openCount(s.store, userId);
        }
        List<WebSocket> sockets;
        synchronized (SOCKETS) {
            Map<Integer, List<WebSocket>> open = SOCKETS.get(s);
            sockets = open == null || open.get(userId) == null ? new ArrayList<>() : new ArrayList<>(open.get(userId));
        }
        for (WebSocket socket : sockets) socket.send(message);
    }

    /** The user's account-opening notices (table "notices": user_id, type, content, created_at, read). */
    private static List<JSONObject> openNotices(Store store, int userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : store.where("notices", "user_id", userId)) {
            if (Arrays.asList(OPEN_NOTICES).contains(n.getString("type"))) out.add(n);
        }
        return out;
    }

    private static String openCount(Store store, int userId) {
        int unread = 0;
        for (JSONObject n : openNotices(store, userId)) if (!n.getBooleanValue("read")) unread = 1;
        JSONObject o = new JSONObject(true);
        o.put("open", unread);
        return o.toJSONString();
    }

    /** A user who signed up (either module): no money or points yet, the seed's avatar and starting watchlist. */
    static JSONObject newUser(Store store, String username, String password) {
        JSONObject user = new JSONObject(true);
        user.put("username", username);
        user.put("password", password);
        user.put("nickname", "用户" + username.substring(username.length() - 4));
        user.put("money", 0);
        user.put("gala_money", 0);
        user.put("integral", 0);
        user.put("risk", 0);
        user.put("follow_type", 0);
        user.put("sex", 0);
        user.put("avatar_base_url", store.filesUrl());
        user.put("avatar_path", "seed/avatar.png");
        store.startWatchlist(store.insert("users", user));
        return user;
    }

    /** The login data that LoginActivity, FingerActivity and RegisterActivity read, from the store. */
    static JSONObject loginData(Store store, JSONObject user, String token) {
        int id = user.getIntValue("id");
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        JSONObject share = new JSONObject(true);
        // follows: rows {user_id (the follower), follow_uid (the one followed)}
        share.put("fans_count", store.where("follows", "follow_uid", id).size());
        share.put("follows_count", store.where("follows", "user_id", id).size());
        data.put("share", share);
        JSONObject setting = new JSONObject(true);
        setting.put("a_version", LATEST_VERSION);
        setting.put("a_download", store.filesUrl() + "/app/jallerio-" + LATEST_VERSION + ".apk");
        data.put("setting", setting);
        JSONObject trader = user.getJSONObject("trader");
        if (trader == null) {
            data.put("trader", new JSONArray());
        } else {
            JSONObject t = (JSONObject) trader.clone();
            if (t.get("id") == null) t.put("id", id);
            data.put("trader", t);
        }
        // trader applications: rows {id, user_id, status}; the latest one counts
        List<JSONObject> applies = store.where("trader_applies", "user_id", id);
        data.put("trader_apply", applies.isEmpty() ? new JSONArray() : applies.get(applies.size() - 1));
        // the user's follows of traders: rows of "trader_follows" {user_id, trader_id, follow_type, risk, ...}
        JSONArray follow = new JSONArray();
        for (JSONObject f : store.where("trader_follows", "user_id", id)) {
            JSONObject row = new JSONObject(true);
            row.put("trader_id", f.getIntValue("trader_id"));
            row.put("follow_type", f.getIntValue("follow_type"));
            row.put("risk", f.getIntValue("risk"));
            follow.add(row);
        }
        data.put("trader_follow", follow);
        data.put("profile", store.profile(user));
        JSONObject u = new JSONObject(true);
        u.put("username", user.getString("username"));
        u.put("risk", user.getIntValue("risk"));
        u.put("follow_type", user.getIntValue("follow_type"));
        u.put("money", String.valueOf(user.getLongValue("money")));
        u.put("gala_money", String.valueOf(user.getLongValue("gala_money")));
        u.put("integral", String.valueOf(user.getLongValue("integral")));
        data.put("user", u);
        return data;
    }

    /**
     * Checks the request's timestamp/nonce/signature: sha1 of the key, timestamp and nonce sorted and joined (login,
     * signup), or of timestamp + key + nonce unsorted (lost password).
     */
    private static boolean signed(Req req, boolean lostPassword) {
        String ts = req.query.get("timestamp"), nonce = req.query.get("nonce"), signature = req.query.get("signature");
        if (ts == null || nonce == null || signature == null) return false;
        String plain;
        if (lostPassword) {
            plain = ts + Constant.HASH_ENCRYPT_KEY + nonce;
        } else {
            String[] parts = {Constant.HASH_ENCRYPT_KEY, ts, nonce};
            Arrays.sort(parts);
            plain = parts[0] + parts[1] + parts[2];
        }
        return sha1(plain).equalsIgnoreCase(signature);
    }

    private static JSONObject badSignature() {
        return Http.fail(401, 401, "Signature verification failed.");
    }

    private static String sha1(String s) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
