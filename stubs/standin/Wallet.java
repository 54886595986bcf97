/*
 * Stand-in backend (not the app's code): points, levels, beans and coins (v1): check-in and tasks, the level table,
 * exchanges, the money log and the ranking.
 * Also the profile the Me screens save. Users keep their points in "integral", their beans (吉豆) in "money" and 喜豆 in
 * "gala_money"; the coins (吉利币) an exchange gives are added to "gala_money", the one coin total that login reports
 * and the exchange answers as "available_property"; every change of money is a row of "money_logs".
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class Wallet {
    /** The point tasks: id, action, points, note, and whether it can be done once a day (else once ever). */
    private static final Object[][] TASKS = {
            {1, "checkin", 25, "每天签到", true},
            {2, "profile", 20, "完善个人资料", false},
            {3, "portfolio", 10, "添加一个自选合约", false},
            {4, "devote", 10, "邀请好友", true},
            {5, "mail", 5, "每天发一封邮件", true},
            {6, "share", 10, "分享给好友", true},
            {7, "dynamic-create", 10, "每天发一条动态", true},
            {8, "comment", 5, "每天回复一条动态", true},
    };
    /** The levels: name and the points they start at (level n is the n-th, 1-based). */
    private static final Object[][] LEVELS = {
            {"初入江湖", 0}, {"厚积薄发", 100}, {"略有小成", 300}, {"稳步前进", 600}, {"勇攀高峰", 1000},
            {"登临绝顶", 1500}, {"一鸣惊人", 2100}, {"笑傲江湖", 2800}, {"独孤求败", 3600},
    };
    /** 吉利币 given for one 吉豆. */
    static final int COINS_PER_BEAN = 10000;
    static final int PAGE = 10;

    private Wallet() {
    }

    static void register(StandIn s) {
        final Store store = s.store;

        // the day's tasks and whether each can still be done
        s.v1("GET", "/v1/user/integral", (req, user) -> {
            JSONArray tasks = new JSONArray();
            for (Object[] t : TASKS) {
                JSONObject task = new JSONObject(true);
                task.put("id", t[0]);
                task.put("action", t[1]);
                task.put("integral", t[2]);
                task.put("note", t[3]);
                JSONObject item = new JSONObject(true);
                item.put("integral", task);
                item.put("state", !done(store, user, t));
                tasks.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("day_integral", dayPoints(store, user));
            data.put("integral", tasks);
            return Http.ok(data);
        });

        // a task done: its points, once a day (the newbie tasks once ever)
        s.v1("POST", "/v1/user/integral/{id}", (req, user) -> {
            Object[] task = null;
            for (Object[] t : TASKS) if (String.valueOf(t[0]).equals(req.var("id"))) task = t;
            if (task == null) return Http.fail(404, 404, "Task not found.");
            if (done(store, user, task)) return Http.fail(422, 422, "The task is done.");
            JSONObject claim = new JSONObject(true);
            claim.put("user_id", user.getIntValue("id"));
            claim.put("task_id", task[0]);
            claim.put("integral", task[2]);
            claim.put("day", today());
            store.insert("integral_claims", claim);
            user.put("integral", user.getIntValue("integral") + (Integer) task[2]);
            JSONObject data = new JSONObject(true);
            data.put("integral", task[2]);
            data.put("day_integral", dayPoints(store, user));
            data.put("total_integral", user.getIntValue("integral"));
            return Http.ok(data);
        });

        // the level table, lowest first
        s.v1("GET", "/v1/user/exp", (req, user) -> {
            JSONArray levels = new JSONArray();
            for (int i = 0; i < LEVELS.length; i++) {
                JSONObject level = new JSONObject(true);
                level.put("id", i + 1);
                level.put("name", LEVELS[i][0]);
                level.put("condition_integral", LEVELS[i][1]);
                levels.add(level);
            }
            return Http.ok(levels);
        });

        // 吉豆 exchanged for 吉利币
        s.v1("POST", "/v1/property/add-property", (req, user) -> {
            int beans = req.intParam("money", 0);
            if (beans <= 0) return Http.fail(422, 422, "Money must be a positive whole number.");
            if (user.getLongValue("money") < beans) return Http.fail(422, 422, "money is not enough.");
            user.put("money", user.getLongValue("money") - beans);
            user.put("gala_money", user.getLongValue("gala_money") + (long) beans * COINS_PER_BEAN);
            log(store, user, "money", "add-property", "吉豆兑换吉利币" + (long) beans * COINS_PER_BEAN, -beans);
            JSONObject data = new JSONObject(true);
            data.put("money", user.getLongValue("money"));
            data.put("available_property", user.getLongValue("gala_money"));
            return Http.ok(data);
        });

        // the user's money changes, newest first
        s.v1("GET", "/v1/user/all_money_logs", (req, user) -> {
            JSONArray out = new JSONArray();
            for (JSONObject row : Store.page(store.where("money_logs", "user_id", user.getIntValue("id")),
                    req.intParam("page", 1), PAGE, true)) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"_id", "type", "event", "note", "created_at", "amount"}) o.put(k, row.get(k));
                out.add(o);
            }
            return Http.ok(out);
        });

        // the ranking: the users with the most points
        s.v1("GET", "/v1/property/top", (req, user) -> {
            List<JSONObject> users = new ArrayList<>(store.table("users"));
            users.sort((a, b) -> a.getIntValue("integral") != b.getIntValue("integral")
                    ? Integer.compare(b.getIntValue("integral"), a.getIntValue("integral"))
                    : Integer.compare(a.getIntValue("id"), b.getIntValue("id")));
            int size = Math.max(1, req.intParam("limit", PAGE)), page = req.intParam("page", 1);
            JSONArray top = new JSONArray();
            int rank = (Math.max(1, page) - 1) * size;
            for (JSONObject u : Store.page(users, page, size, false)) {
                JSONObject property = new JSONObject(true);
                property.put("level_id", String.valueOf(levelId(u)));
                property.put("integral", u.getIntValue("integral"));
                property.put("ranking", ++rank);
                JSONObject o = new JSONObject(true);
                o.put("userprofile", store.profile(u));
                o.put("property", property);
                top.add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("top", top);
            return Http.ok(data);
        });

        // the profile the user edits
        s.v1("POST", "/v1/user/profile", (req, user) -> {
            String nickname = req.param("nickname", "").trim();
            if (nickname.isEmpty()) return Http.fail(422, 422, "Nickname cannot be blank.");
            user.put("nickname", nickname);
            int sex = req.intParam("sex", user.getIntValue("sex"));
            user.put("sex", sex >= 0 && sex <= 2 ? sex : 0);
            for (String k : new String[]{"birthday", "address", "company", "sign"}) {
                if (req.param(k) != null) user.put(k, req.param(k).trim());
            }
            return Http.ok(store.profile(user));
        });
    }

    /** Records a change of one of the user's moneys ("money" = 吉豆, "gala_money" = 喜豆) in the money log. */
    static JSONObject log(Store store, JSONObject user, String type, String event, String note, long amount) {
        JSONObject row = new JSONObject(true);
        row.put("user_id", user.getIntValue("id"));
        row.put("type", type);
        row.put("event", event);
        row.put("note", note);
        row.put("amount", amount);
        store.insert("money_logs", row);
        JSONObject id = new JSONObject(true);
        id.put("$id", String.format("%08x%016x", row.getIntValue("created_at"), row.getIntValue("id")));
        row.put("_id", id);
        return row;
    }

    /** The user's level, 1 to 9, from their points. */
    static int levelId(JSONObject user) {
        int level = 0;
        for (Object[] l : LEVELS) if (user.getIntValue("integral") >= (Integer) l[1]) level++;
        return Math.max(1, level);
    }

    /** The net value of the user's trading (1 = break-even) as the follow lists show it. */
    static String netValue(JSONObject user) {
        return user.getString("net_value") != null ? user.getString("net_value") : "1.0000";
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** Whether the user has done the task today (once-ever tasks: at all). */
    private static boolean done(Store store, JSONObject user, Object[] task) {
        for (JSONObject c : store.where("integral_claims", "user_id", user.getIntValue("id"))) {
            if (c.getIntValue("task_id") == (Integer) task[0] && (!(Boolean) task[4] || today().equals(c.getString("day")))) return true;
        }
        return false;
    }

    private static int dayPoints(Store store, JSONObject user) {
        int sum = 0;
        for (JSONObject c : store.where("integral_claims", "user_id", user.getIntValue("id"))) {
            if (today().equals(c.getString("day"))) sum += c.getIntValue("integral");
        }
        return sum;
    }
}
