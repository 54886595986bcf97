/*
 * Stand-in backend (not the app's code): online account opening (v1): the step machine, steps 1 to 5 with their
 * uploads, the review and its notices.
 *
 * Each user has at most one application, a row of table "openings": {user_id, step, profile (null until step 1 is
 * posted), info, risk_read, notice_read}. The step is the next thing to do: 0 profile, 1 questionnaire, 2
 * suitability, 3 risk statement and notice, 4 card and face photos and the two videos, 6 submitted (info.check_type
 * 0 waiting, 3 passed; a rejection sends the application back to the step of the missing item with check_type 2 and
 * the reason). A completed application is reviewed REVIEW_DELAY_SECONDS later: the first missing item of REQUIRED
 * rejects it, else it passes; each review adds an unread row to table "notices" {user_id, type ("open_back" /
 * "open_pass"), content, created_at, read} and the notification socket reports that one is unread.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Opening {
    /** Seconds between the completion of an application and its review. */
    static final int REVIEW_DELAY_SECONDS = 2;
    /** What the review requires: {where, key, name of the item, step where it is given}; the first one missing rejects. */
    private static final String[][] REQUIRED = {
            {"profile", "name", "姓名", "0"}, {"profile", "card_id", "证件号码", "0"}, {"profile", "tel", "联系电话", "0"},
            {"profile", "address", "联系地址", "0"}, {"profile", "mail", "电子邮箱", "0"}, {"profile", "sign_path", "签名", "0"},
            {"info", "aptness", "风险测评", "1"}, {"info", "card_a_path", "身份证正面照", "4"},
            {"info", "card_b_path", "身份证反面照", "4"}, {"info", "photo_path", "本人照片", "4"},
            {"info", "video_a_path", "投资告知书视频", "4"}, {"info", "video_b_path", "风险说明视频", "4"}};
    /** The uploads of the last step: route name → the field and info key prefix. */
    private static final String[] UPLOADS = {"card-a", "card-b", "photo", "video-a", "video-b"};
    private static final String[] INFO_KEYS = {"card_id", "sign_base_url", "sign_path", "aptness", "reasons",
            "card_a_base_url", "card_a_path", "card_b_base_url", "card_b_path", "photo_base_url", "photo_path",
            "video_a_base_url", "video_a_path", "video_b_base_url", "video_b_path"};
    static final String PASSED = "您的实盘开户申请已通过审核";

    private Opening() {
    }

    static void register(final StandIn s) {
        final Store store = s.store;
        final ScheduledExecutorService reviews = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in opening review");
            t.setDaemon(true);
            return t;
        });
        s.onStop(reviews::shutdownNow);

        s.v1("GET", "/v1/open/step", (req, user) -> {
            JSONObject app = store.find("openings", "user_id", user.getIntValue("id"));
            JSONObject data = new JSONObject(true);
            data.put("step", app == null ? 0 : app.getIntValue("step"));
            data.put("profile", app == null || app.get("profile") == null ? new JSONArray() : app.getJSONObject("profile"));
            data.put("info", app == null ? new JSONArray() : app.getJSONObject("info"));
            return Http.ok(data);
        });

        // step 1: the profile with its signature (a new file, or the stored one by reference)
        s.v1("POST", "/v1/open/profile", (req, user) -> {
            JSONObject app = application(store, user);
            if (app.getIntValue("step") == 6) return underReview();
            JSONObject profile = new JSONObject(true);
            for (Map.Entry<String, String> e : req.body.entrySet()) {
                if (!e.getKey().startsWith("sign[")) profile.put(e.getKey(), e.getValue());
            }
            if (profile.getString("name") == null || profile.getString("name").trim().isEmpty()
                    || profile.getString("card_id") == null || profile.getString("card_id").trim().isEmpty()) {
                return Http.fail(422, 422, "Name and card id cannot be blank.");
            }
            String[] sign = sign(store, req);
            if (sign == null) return Http.fail(422, 422, "Sign cannot be blank.");
            profile.put("sign_base_url", sign[0]);
            profile.put("sign_path", sign[1]);
            app.put("profile", profile);
            app.put("step", 1);
            return Http.ok(new JSONArray());
        });

        // step 2: the questionnaire; aptness from the score
        s.v1("POST", "/v1/open/qa", (req, user) -> {
            JSONObject app = store.find("openings", "user_id", user.getIntValue("id"));
            if (app == null || app.getIntValue("step") < 1) return stepFirst(0);
            if (app.getIntValue("step") == 6) return underReview();
            List<JSONObject> answers = req.rows("qa");
            if (answers.size() != 15) return Http.fail(422, 422, "All 15 questions must be answered.");
            String[] sign = sign(store, req);
            if (sign == null) return Http.fail(422, 422, "Sign cannot be blank.");
            JSONArray qa = new JSONArray();
            for (JSONObject a : answers) qa.add(a);
            JSONObject info = app.getJSONObject("info");
            info.put("card_id", req.param("card_id", ""));
            info.put("sign_base_url", sign[0]);
            info.put("sign_path", sign[1]);
            info.put("qa_mark", req.intParam("qa_mark", 0));
            info.put("aptness", aptness(req.intParam("qa_mark", 0)));
            info.put("qa", qa);
            app.put("step", 2);
            JSONObject data = new JSONObject(true);
            data.put("sign_base_url", sign[0]);
            data.put("sign_path", sign[1]);
            data.put("aptness", info.getString("aptness"));
            return Http.ok(data);
        });

        // step 3: the suitability notice was read
        s.v1("POST", "/v1/open/ap", (req, user) -> {
            JSONObject app = store.find("openings", "user_id", user.getIntValue("id"));
            if (app == null || app.getIntValue("step") < 2) return stepFirst(1);
            if (app.getIntValue("step") == 6) return underReview();
            app.put("step", 3);
            return Http.ok(new JSONArray());
        });

        // step 4: the risk statement and the notice, each read; both move the step on
        for (final String what : new String[]{"risk", "notice"}) {
            s.v1("POST", "/v1/open/" + what, (req, user) -> {
                JSONObject app = store.find("openings", "user_id", user.getIntValue("id"));
                if (app == null || app.getIntValue("step") < 3) return stepFirst(2);
                if (app.getIntValue("step") == 6) return underReview();
                app.put(what + "_read", true);
                if (app.getBooleanValue("risk_read") && app.getBooleanValue("notice_read")) app.put("step", Math.max(4, app.getIntValue("step")));
                return Http.ok(new JSONArray());
            });
        }

        // step 5: the ID card's two sides, the face photo and the two videos (file field card_a, card_b, photo, video_a, video_b)
        for (final String upload : UPLOADS) {
            final String field = upload.replace('-', '_');
            s.v1("POST", "/v1/open/" + upload, (req, user) -> {
                JSONObject app = store.find("openings", "user_id", user.getIntValue("id"));
                if (app == null || app.getIntValue("step") < 4) return stepFirst(3);
                if (app.getIntValue("step") == 6) return underReview();
                Req.Part file = null;
                for (Req.Part p : req.files) if (file == null || field.equals(p.field)) file = p;
                if (file == null) return Http.fail(422, 422, "The file cannot be blank.");
                JSONObject info = app.getJSONObject("info");
                info.put(field + "_base_url", store.filesUrl());
                info.put(field + "_path", store.putFile("open", file.name(), file.data));
                JSONObject data = new JSONObject(true);
                data.put(field + "_base_url", info.getString(field + "_base_url"));
                data.put(field + "_path", info.getString(field + "_path"));
                return Http.ok(data);
            });
        }

        // the application is submitted once every upload is there; the review follows
        s.v1("POST", "/v1/open/complete", (req, user) -> {
            final int userId = user.getIntValue("id");
            JSONObject app = store.find("openings", "user_id", userId);
            if (app == null || app.getIntValue("step") < 4) return stepFirst(3);
            if (app.getIntValue("step") == 6) return underReview();
            JSONObject info = app.getJSONObject("info");
            for (String upload : UPLOADS) {
                if (info.getString(upload.replace('-', '_') + "_path").isEmpty()) {
                    return Http.fail(422, 422, upload + " has not been uploaded.");
                }
            }
            app.put("step", 6);
            info.put("check_type", 0);
            info.put("reasons", "");
            final int submission = store.nextId("opening_submissions");
            app.put("submission", submission);
            reviews.schedule(() -> review(s, userId, submission), REVIEW_DELAY_SECONDS, TimeUnit.SECONDS);
            return Http.ok(new JSONArray());
        });

        // the review results, for the message screens
        s.v1("GET", "/v1/user/notice", (req, user) -> {
            JSONArray out = new JSONArray();
            for (JSONObject n : store.where("notices", "user_id", user.getIntValue("id"))) {
                if (!"open_back".equals(n.getString("type")) && !"open_pass".equals(n.getString("type"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("created_at", n.getIntValue("created_at"));
                o.put("content", n.getString("content"));
                o.put("type", n.getString("type"));
                out.add(0, o);
            }
            return Http.ok(out);
        });
    }

    /** The user's application, made on the first post. */
    private static JSONObject application(Store store, JSONObject user) {
        JSONObject app = store.find("openings", "user_id", user.getIntValue("id"));
        if (app != null) return app;
        app = new JSONObject(true);
        app.put("user_id", user.getIntValue("id"));
        app.put("step", 0);
        JSONObject info = new JSONObject(true);
        for (String k : INFO_KEYS) info.put(k, "");
        info.put("check_type", 0);
        info.put("qa", new JSONArray());
        app.put("info", info);
        return store.insert("openings", app);
    }

    /** The signature of a step: a new file part "sign", or the stored one given as sign[base_url], sign[path]. */
    private static String[] sign(Store store, Req req) {
        for (Req.Part p : req.files) {
            if ("sign".equals(p.field)) return new String[]{store.filesUrl(), store.putFile("open", p.name(), p.data)};
        }
        String base = req.param("sign[base_url]"), path = req.param("sign[path]");
        return base == null || path == null || path.isEmpty() ? null : new String[]{base, path};
    }

    /** The risk profile of a questionnaire score (21 to 100): the stand-in's plain bands. */
    static String aptness(int mark) {
        if (mark <= 40) return "保守型";
        if (mark <= 60) return "稳健型";
        if (mark <= 80) return "积极型";
        return "激进型";
    }

    /** Reviews the submission if it is still the one waiting: the first missing item rejects, else it passes. */
    private static void review(StandIn s, int userId, int submission) {
        synchronized (s.store) {
            JSONObject app = s.store.find("openings", "user_id", userId);
            if (app == null || app.getIntValue("step") != 6 || app.getIntValue("submission") != submission) return;
            JSONObject info = app.getJSONObject("info");
            String[] missing = null;
            for (String[] item : REQUIRED) {
                JSONObject where = "profile".equals(item[0]) ? app.getJSONObject("profile") : info;
                String v = where == null ? null : where.getString(item[1]);
                if (v == null || v.trim().isEmpty()) {
                    missing = item;
                    break;
                }
            }
            JSONObject notice = new JSONObject(true);
            notice.put("user_id", userId);
            if (missing == null) {
                info.put("check_type", 3);
                notice.put("type", "open_pass");
                notice.put("content", PASSED);
            } else {
                int step = Integer.parseInt(missing[3]);
                info.put("check_type", 2);
                info.put("reasons", "未填写" + missing[2] + "，请补充后重新提交");
                app.put("step", step);
                if (step <= 3) {
                    app.put("risk_read", false);
                    app.put("notice_read", false);
                }
                notice.put("type", "open_back");
                notice.put("content", info.getString("reasons"));
            }
            notice.put("read", false);
            s.store.insert("notices", notice);
        }
        Accounts.notifyOpen(s, userId);
    }

    private static JSONObject stepFirst(int step) {
        return Http.fail(422, 422, "Step " + step + " is not done.");
    }

    private static JSONObject underReview() {
        return Http.fail(422, 422, "The application has been submitted.");
    }
}
