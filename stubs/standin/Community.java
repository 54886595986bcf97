/*
 * Stand-in backend (not the app's code): the community (v1): the circle feed, posts and their uploads, likes,
 * comments, pay to view, reports, follows and fans.
 * Tables: "shares" (a post with its images and attachments), "share_supports", "share_comments", "share_payments",
 * "share_reports", "uploads" (files uploaded for a post or a mail, until used or deleted) and "follows"
 * ({user_id: the follower, follow_uid: the one followed}). Seeded posts and follows come from seed.json.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class Community {
    static final int PAGE = 10;
    /** 吉豆 charged for a report, and reports a user may make a day. */
    static final int REPORT_FEE = 5, REPORTS_PER_DAY = 3;

    private Community() {
    }

    static void register(StandIn s) {
        final Store store = s.store;
        seed(store);

        // the circle feed, newest first (without the posts the reader reported)
        s.v1("GET", "/v1/shares", (req, user) -> {
            List<JSONObject> shares = new ArrayList<>();
            for (JSONObject share : store.table("shares")) {
                if (!reported(store, share, user)) shares.add(share);
            }
            JSONArray out = new JSONArray();
            for (JSONObject share : Store.page(shares, req.intParam("page", 1), PAGE, true)) out.add(item(store, share, user));
            JSONObject data = new JSONObject(true);
            data.put("share", out);
            return Http.ok(data);
        });

        // attachments uploaded for a post before it is sent
        s.v1("POST", "/v1/share/upload", (req, user) -> {
            JSONObject data = new JSONObject(true);
            data.put("id", 0);
            data.put("files", uploads(store, req, user, "share", "/v1/share/attach-delete"));
            return Http.ok(data);
        });

        s.v1("DELETE", "/v1/share/attach-delete", (req, user) -> {
            JSONObject upload = upload(store, user, "share", req.param("path"));
            if (upload == null) return Http.fail(404, 404, "Attachment not found.");
            store.table("uploads").remove(upload);
            return Http.ok(true);
        });

        // pay to view: the price moves from the reader to the author
        s.v1("POST", "/v1/share/payment", (req, user) -> {
            JSONObject share = store.find("shares", "id", req.param("share_id"));
            if (share == null) return Http.fail(404, 404, "Share not found.");
            if (allowed(store, share, user)) return Http.ok(true);
            int price = share.getIntValue("price");
            if (user.getLongValue("money") < price) return Http.fail(422, 422, "money is not enough.");
            JSONObject author = store.userById(share.get("user_id"));
            user.put("money", user.getLongValue("money") - price);
            Wallet.log(store, user, "money", "share_pay", "查看" + author.getString("nickname") + "的付费动态", -price);
            author.put("money", author.getLongValue("money") + price);
            Wallet.log(store, author, "money", "share_get", user.getString("nickname") + "查看了付费动态", price);
            JSONObject payment = new JSONObject(true);
            payment.put("share_id", share.getIntValue("id"));
            payment.put("user_id", user.getIntValue("id"));
            payment.put("price", price);
            store.insert("share_payments", payment);
            return Http.ok(true);
        });

        // a new post: text, the price if paid, attachments uploaded before, and images (image[])
        s.v1("POST", "/v1/share", (req, user) -> {
            String message = req.param("message", "").trim();
            if (message.isEmpty()) return Http.fail(422, 422, "Message cannot be blank.");
            int payType = 0, price = 0;
            if ("1".equals(req.param("is_pay"))) {
                payType = req.intParam("pay_type", 0);
                price = req.intParam("price", 0);
                if ((payType != 1 && payType != 2) || price <= 0) return Http.fail(422, 422, "Price is invalid.");
                if (payType == 1 && req.param("introduce", "").trim().isEmpty()) {
                    return Http.fail(422, 422, "Introduce cannot be blank.");
                }
            }
            JSONObject share = new JSONObject(true);
            share.put("user_id", user.getIntValue("id"));
            share.put("message", message);
            share.put("introduce", payType == 1 ? req.param("introduce", "").trim() : "");
            share.put("pay_type", payType);
            share.put("price", price);
            JSONArray images = new JSONArray();
            for (Req.Part part : req.files) {
                if (!part.field.startsWith("image")) continue;
                JSONObject image = new JSONObject(true);
                image.put("base_url", store.filesUrl());
                image.put("path", store.putFile("share", part.name(), part.data));
                image.put("name", part.name());
                images.add(image);
            }
            share.put("images", images);
            share.put("attachments", attachments(store, user, "share", req.rows("attachments"), null));
            store.insert("shares", share);
            return Http.ok(item(store, share, user));
        });

        s.v1("GET", "/v1/share/{id}", (req, user) -> {
            JSONObject share = store.find("shares", "id", req.var("id"));
            return share == null ? Http.fail(404, 404, "Share not found.") : Http.ok(item(store, share, user));
        });

        s.v1("DELETE", "/v1/share/{id}", (req, user) -> {
            JSONObject share = store.find("shares", "id", req.var("id"));
            if (share == null) return Http.fail(404, 404, "Share not found.");
            if (share.getIntValue("user_id") != user.getIntValue("id")) return Http.fail(403, 403, "This is not your share.");
            store.table("shares").remove(share);
            store.table("share_supports").removeAll(store.where("share_supports", "share_id", share.get("id")));
            return Http.ok(true);
        });

        s.v1("POST", "/v1/share/{id}/support", (req, user) -> {
            JSONObject share = store.find("shares", "id", req.var("id"));
            if (share == null) return Http.fail(404, 404, "Share not found.");
            if (support(store, share, user) == null) {
                JSONObject like = new JSONObject(true);
                like.put("share_id", share.getIntValue("id"));
                like.put("user_id", user.getIntValue("id"));
                store.insert("share_supports", like);
            }
            return Http.ok(true);
        });

        s.v1("DELETE", "/v1/share/{id}/support", (req, user) -> {
            JSONObject share = store.find("shares", "id", req.var("id"));
            JSONObject like = share == null ? null : support(store, share, user);
            if (like == null) return Http.fail(404, 404, "You have not liked this share.");
            store.table("share_supports").remove(like);
            return Http.ok(true);
        });

        s.v1("POST", "/v1/share/{id}/comment", (req, user) -> {
            JSONObject share = store.find("shares", "id", req.var("id"));
            if (share == null) return Http.fail(404, 404, "Share not found.");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) return Http.fail(422, 422, "Content cannot be blank.");
            JSONObject comment = new JSONObject(true);
            comment.put("share_id", share.getIntValue("id"));
            comment.put("user_id", user.getIntValue("id"));
            comment.put("content", content);
            store.insert("share_comments", comment);
            return Http.ok(comment);
        });

        // a report with its screenshot: it costs the reporter, a few a day; the author gets a notice mail
        s.v1("POST", "/v1/share/{id}/report", (req, user) -> {
            JSONObject share = store.find("shares", "id", req.var("id"));
            if (share == null) return Http.fail(404, 404, "Share not found.");
            if (share.getIntValue("user_id") == user.getIntValue("id")) return Http.fail(422, 422, "You cannot report your own share.");
            int today = 0;
            for (JSONObject r : store.where("share_reports", "user_id", user.getIntValue("id"))) {
                if (day(r.getIntValue("created_at")).equals(LocalDate.now())) today++;
            }
            if (today >= REPORTS_PER_DAY) return Http.fail(5009, 422, "You can report " + REPORTS_PER_DAY + " shares a day.");
            if (user.getLongValue("money") < REPORT_FEE) return Http.fail(422, 422, "money is not enough.");
            JSONObject report = new JSONObject(true);
            report.put("share_id", share.getIntValue("id"));
            report.put("user_id", user.getIntValue("id"));
            for (Req.Part part : req.files) {
                report.put("image_base_url", store.filesUrl());
                report.put("image_path", store.putFile("report", part.name(), part.data));
            }
            store.insert("share_reports", report);
            user.put("money", user.getLongValue("money") - REPORT_FEE);
            Wallet.log(store, user, "money", "report", "举报动态", -REPORT_FEE);
            Mail.notice(store, share.getIntValue("user_id"), "举报通知",
                    "您发表的动态“" + brief(share.getString("message")) + "”被用户举报，请遵守社区规范。");
            return Http.ok(true);
        });

        // my comments, newest first, each with the post it is on (an empty one when the post is deleted)
        s.v1("GET", "/v1/user/share-comment", (req, user) -> {
            JSONArray out = new JSONArray();
            for (JSONObject comment : Store.page(store.where("share_comments", "user_id", user.getIntValue("id")),
                    req.intParam("page", 1), PAGE, true)) {
                JSONObject share = store.find("shares", "id", comment.get("share_id"));
                JSONObject o = new JSONObject(true);
                o.put("comment", comment);
                o.put("share", share == null ? new JSONObject() : info(share));
                o.put("share_profile", share == null ? new JSONObject() : store.profile(store.userById(share.get("user_id"))));
                o.put("image_attachments", share == null ? new JSONArray() : share.getJSONArray("images"));
                out.add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("comment", out);
            return Http.ok(data);
        });

        // a user's posts, newest first
        s.v1("GET", "/v1/user/{uid}/share", (req, user) -> {
            JSONArray out = new JSONArray();
            for (JSONObject share : Store.page(store.where("shares", "user_id", req.var("uid")), req.intParam("page", 1), PAGE, true)) {
                JSONObject o = new JSONObject(true);
                o.put("share", info(share));
                o.put("image_attachments", share.getJSONArray("images"));
                out.add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("share", out);
            return Http.ok(data);
        });

        // whom a user follows (follows), and who follows him (fans); relation "1" when the reader follows that one too
        for (final String[] list : new String[][]{{"follows", "user_id", "follow_uid"}, {"fans", "follow_uid", "user_id"}}) {
            s.v1("GET", "/v1/user/{uid}/" + list[0], (req, user) -> {
                JSONArray out = new JSONArray();
                for (JSONObject f : Store.page(store.where("follows", list[1], req.var("uid")), req.intParam("page", 1),
                        Math.max(1, req.intParam("limit", PAGE)), true)) {
                    out.add(person(store, store.userById(f.get(list[2])), user));
                }
                JSONObject data = new JSONObject(true);
                data.put(list[0], out);
                return Http.ok(data);
            });
        }

        s.v1("POST", "/v1/user/follow", (req, user) -> {
            JSONObject other = store.userById(req.param("follow_uid"));
            if (other == null) return Http.fail(404, 404, "User not found.");
            if (other == user) return Http.fail(422, 422, "You cannot follow yourself.");
            if (follow(store, user, other) != null) return Http.fail(422, 422, "You have followed this user.");
            JSONObject f = new JSONObject(true);
            f.put("user_id", user.getIntValue("id"));
            f.put("follow_uid", other.getIntValue("id"));
            store.insert("follows", f);
            return Http.ok(true);
        });

        s.v1("DELETE", "/v1/user/follow/{uid}", (req, user) -> {
            JSONObject other = store.userById(req.var("uid"));
            JSONObject f = other == null ? null : follow(store, user, other);
            if (f == null) return Http.fail(404, 404, "You do not follow this user.");
            store.table("follows").remove(f);
            return Http.ok(true);
        });
    }

    /** The seeded posts and follows of seed.json. */
    private static void seed(Store store) {
        JSONArray follows = store.seed.getJSONArray("follows");
        if (follows != null) for (Object o : follows) store.insert("follows", ((JSONObject) o).clone());
        JSONArray shares = store.seed.getJSONArray("shares");
        if (shares == null) return;
        int n = shares.size();
        for (Object o : shares) {
            JSONObject share = ((JSONObject) o).clone();
            if (share.get("introduce") == null) share.put("introduce", "");
            if (share.get("pay_type") == null) share.put("pay_type", 0);
            if (share.get("price") == null) share.put("price", 0);
            share.put("images", new JSONArray());
            share.put("attachments", new JSONArray());
            share.put("created_at", Store.now() - 3600 * n--);
            store.insert("shares", share);
        }
    }

    /** A post as the feed and the detail screen read it, for the reader. */
    static JSONObject item(Store store, JSONObject share, JSONObject reader) {
        JSONObject o = new JSONObject(true);
        o.put("share", info(share));
        o.put("userprofile", store.profile(store.userById(share.get("user_id"))));
        o.put("image_attachments", share.getJSONArray("images"));
        o.put("attachments", share.getJSONArray("attachments"));
        JSONArray supports = new JSONArray();
        for (JSONObject like : store.where("share_supports", "share_id", share.get("id"))) {
            JSONObject u = store.userById(like.get("user_id"));
            JSONObject sup = new JSONObject(true);
            sup.put("user_id", u.getIntValue("id"));
            sup.put("nickname", u.getString("nickname"));
            supports.add(sup);
        }
        o.put("supports", supports);
        JSONArray comments = new JSONArray();
        for (JSONObject c : store.where("share_comments", "share_id", share.get("id"))) {
            JSONObject comment = new JSONObject(true);
            comment.put("user_id", c.getIntValue("user_id"));
            comment.put("nickname", store.userById(c.get("user_id")).getString("nickname"));
            comment.put("content", c.getString("content"));
            comment.put("created_at", c.getIntValue("created_at"));
            comments.add(comment);
        }
        o.put("comments", comments);
        o.put("allow", allowed(store, share, reader) ? 1 : 0);
        return o;
    }

    private static JSONObject info(JSONObject share) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "user_id", "message", "introduce", "created_at", "pay_type", "price"}) o.put(k, share.get(k));
        return o;
    }

    /** Whether the reader may see the whole post: a free one, their own, or one they paid for. */
    private static boolean allowed(Store store, JSONObject share, JSONObject reader) {
        if (share.getIntValue("pay_type") == 0 || share.getIntValue("user_id") == reader.getIntValue("id")) return true;
        for (JSONObject p : store.where("share_payments", "share_id", share.get("id"))) {
            if (p.getIntValue("user_id") == reader.getIntValue("id")) return true;
        }
        return false;
    }

    private static boolean reported(Store store, JSONObject share, JSONObject reader) {
        for (JSONObject r : store.where("share_reports", "share_id", share.get("id"))) {
            if (r.getIntValue("user_id") == reader.getIntValue("id")) return true;
        }
        return false;
    }

    private static JSONObject support(Store store, JSONObject share, JSONObject user) {
        for (JSONObject like : store.where("share_supports", "share_id", share.get("id"))) {
            if (like.getIntValue("user_id") == user.getIntValue("id")) return like;
        }
        return null;
    }

    private static JSONObject follow(Store store, JSONObject user, JSONObject other) {
        for (JSONObject f : store.where("follows", "user_id", user.getIntValue("id"))) {
            if (f.getIntValue("follow_uid") == other.getIntValue("id")) return f;
        }
        return null;
    }

    /** A row of the follow and fan lists: the person, their level and net value, and whether the reader follows them. */
    private static JSONObject person(Store store, JSONObject u, JSONObject reader) {
        JSONObject property = new JSONObject(true);
        property.put("level_id", Wallet.levelId(u));
        property.put("net_value", Wallet.netValue(u));
        JSONObject relation = new JSONObject(true);
        relation.put("relation", follow(store, reader, u) != null ? "1" : "0");
        JSONObject o = new JSONObject(true);
        o.put("profile", store.profile(u));
        o.put("property", property);
        o.put("share", relation);
        return o;
    }

    /** Keeps the uploaded files (multipart file parts) of a post or mail; returns them as the upload reply lists them. */
    static JSONArray uploads(Store store, Req req, JSONObject user, String kind, String deleteRoute) throws Exception {
        JSONArray files = new JSONArray();
        for (Req.Part part : req.files) {
            JSONObject upload = new JSONObject(true);
            upload.put("user_id", user.getIntValue("id"));
            upload.put("kind", kind);
            upload.put("name", part.name());
            upload.put("type", type(part.name()));
            upload.put("size", part.data.length);
            upload.put("base_url", store.filesUrl());
            upload.put("path", store.putFile(kind, part.name(), part.data));
            store.insert("uploads", upload);
            JSONObject file = new JSONObject(true);
            for (String k : new String[]{"name", "type", "size", "base_url", "path"}) file.put(k, upload.get(k));
            file.put("delete_url", deleteRoute + "?path=" + URLEncoder.encode(upload.getString("path"), "UTF-8"));
            files.add(file);
        }
        return files;
    }

    /** The user's upload of this kind at the path, or null. */
    static JSONObject upload(Store store, JSONObject user, String kind, String path) {
        for (JSONObject u : store.where("uploads", "user_id", user.getIntValue("id"))) {
            if (kind.equals(u.getString("kind")) && u.getString("path").equals(path)) return u;
        }
        return null;
    }

    /**
     * The attachments a client lists (rows of name, path, type, base_url, size) that are the user's uploads of this kind
     * or already among the kept ones; a path given as a whole URL of the files is taken apart.
     */
    static JSONArray attachments(Store store, JSONObject user, String kind, List<JSONObject> rows, JSONArray kept) {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            String path = row.getString("path");
            if (path == null) continue;
            if (path.startsWith(store.filesUrl() + "/")) path = path.substring(store.filesUrl().length() + 1);
            JSONObject known = upload(store, user, kind, path);
            if (known == null && kept != null) {
                for (Object o : kept) if (path.equals(((JSONObject) o).getString("path"))) known = (JSONObject) o;
            }
            if (known == null) continue;
            JSONObject a = new JSONObject(true);
            for (String k : new String[]{"name", "path", "type", "base_url", "size"}) a.put(k, known.get(k));
            out.add(a);
        }
        return out;
    }

    /** The file type the app shows: the name's extension. */
    static String type(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "file" : name.substring(dot + 1).toLowerCase();
    }

    private static LocalDate day(int epochSeconds) {
        return java.time.Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String brief(String text) {
        return text.length() > 20 ? text.substring(0, 20) + "…" : text;
    }
}
