/*
 * Stand-in backend (not the app's code): the one in-memory store behind every server of the stand-in. It loads
 * the seed data (seed.json beside this file), keeps tables of JSON rows (users, posts, mails, ...), the login
 * tokens, the SMS codes it "sends" (printed on the console) and the uploaded files. Callers lock the store
 * (synchronized (store)) around what they read and write; the HTTP server does that for its handlers.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Store {
    /** The seed data as it is in seed.json. */
    public final JSONObject seed;
    /** Where the server answers, e.g. http://127.0.0.1:8080; upload and file URLs are built on it. */
    public final String baseUrl;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Random random = new Random(7);

    public Store(String baseUrl) throws Exception {
        this.baseUrl = baseUrl;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(read(in), "UTF-8").replace("{files}", filesUrl()), JSONObject.class,
                    Feature.OrderedField);
        }
        for (Object u : seed.getJSONArray("users")) {
            startWatchlist(insert("users", ((JSONObject) u).clone()));
        }
    }

    /** Gives a user the seed's starting watchlist: rows {user_id, instrument_id, exchange_id, expire_date}. */
    public synchronized void startWatchlist(JSONObject user) {
        for (Object id : seed.getJSONArray("watchlist")) {
            JSONObject instrument = instrument((String) id), row = new JSONObject(true);
            row.put("user_id", user.getIntValue("id"));
            row.put("instrument_id", instrument.getString("id"));
            row.put("exchange_id", instrument.getString("exchange"));
            row.put("expire_date", instrument.getString("expire"));
            insert("portfolio", row);
        }
    }

    /** Seconds since the epoch, as the app's created_at fields. */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The live rows of a table (created empty on first use). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    /** Adds a row, giving it the table's next "id" when it has none and "created_at" when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (row.get("id") == null) {
            row.put("id", nextId(table));
        } else if (row.get("id") instanceof Integer) {
            Integer last = ids.get(table);
            ids.put(table, Math.max(last == null ? 0 : last, row.getIntValue("id")));
        }
        if (row.get("created_at") == null) row.put("created_at", now());
        table(table).add(row);
        return row;
    }

    public synchronized int nextId(String table) {
        Integer id = ids.get(table);
        id = id == null ? 1 : id + 1;
        ids.put(table, id);
        return id;
    }

    /** The first row whose key equals value (compared as text), or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /** The rows whose key equals value (compared as text), in insertion order. */
    public synchronized List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) out.add(row);
        }
        return out;
    }

    /** One page (1-based) of rows, newest first when the list is in insertion order. */
    public static <T> List<T> page(List<T> rows, int page, int size, boolean newestFirst) {
        List<T> list = new ArrayList<>(rows);
        if (newestFirst) java.util.Collections.reverse(list);
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // --- users and tokens ---

    public synchronized JSONObject userById(Object id) {
        return find("users", "id", id);
    }

    public synchronized JSONObject userByName(String username) {
        return username == null ? null : find("users", "username", username.trim());
    }

    /** Issues a new token to the user; the earlier ones stop working (a login elsewhere). */
    public synchronized String login(JSONObject user) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        user.put("token", token);
        return token;
    }

    /** The user whose latest token this is, or null (no token, an unknown one, or one replaced by a later login). */
    public synchronized JSONObject user(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    /** The user of the request's access-token, or null. */
    public JSONObject user(Req req) {
        return user(req.token());
    }

    /** The profile object the app reads for a user (user_id, nickname, avatar, background and the profile fields). */
    public synchronized JSONObject profile(JSONObject user) {
        JSONObject p = new JSONObject(true);
        p.put("user_id", user.getIntValue("id"));
        p.put("nickname", user.getString("nickname"));
        for (String k : new String[]{"birthday", "address", "company", "sign", "avatar_base_url", "avatar_path",
                "background_base_url", "background_path"}) {
            p.put(k, user.getString(k) == null ? "" : user.getString(k));
        }
        p.put("sex", user.getIntValue("sex"));
        return p;
    }

    // --- SMS codes ---

    /** Makes a code for the phone number, keeps it and prints it (the stand-in's SMS). */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    // --- files ---

    /** Keeps an upload under dir and returns its path (served at baseUrl + "/files/" + path). */
    public synchronized String putFile(String dir, String name, byte[] data) {
        String path = dir + "/" + nextId("files") + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return path;
    }

    /** The base_url that goes with a path from putFile. */
    public String filesUrl() {
        return baseUrl + "/files";
    }

    public synchronized byte[] file(String path) {
        byte[] data = files.get(path);
        if (data == null && path.startsWith("seed/")) {
            try (InputStream in = Store.class.getResourceAsStream(path.substring("seed/".length()))) {
                if (in != null) data = read(in);
            } catch (Exception e) {
                data = null;
            }
        }
        return data;
    }

    // --- seed data ---

    /** The seeded instruments. */
    public JSONArray instruments() {
        return seed.getJSONArray("instruments");
    }

    public JSONObject instrument(String id) {
        for (Object o : instruments()) {
            if (((JSONObject) o).getString("id").equalsIgnoreCase(id)) return (JSONObject) o;
        }
        return null;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
