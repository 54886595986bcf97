/*
 * Stand-in backend (not the app's code): mail (v1): the boxes, a mail, delete and restore, writing, drafts, replies
 * and attachments.
 * Tables: "mails" (a mail or draft: sender user_id (0 = the system), subject, message, level, status 0 draft / 1 sent,
 * to_uids and its images, voice and file attachments) and "mailboxes" (where a mail lies for a user: box receive,
 * send or draft; status 0 unread, 1 read, 2 replied; deleted = in the deleted box). Files come through "uploads".
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mail {
    static final int PAGE = 10;

    private Mail() {
    }

    static void register(StandIn s) {
        final Store store = s.store;

        s.v1("GET", "/v1/mail/receivebox", (req, user) -> box(store, req, user, "receive", false));
        s.v1("GET", "/v1/mail/sendbox", (req, user) -> box(store, req, user, "send", false));
        s.v1("GET", "/v1/mail/draftbox", (req, user) -> box(store, req, user, "draft", false));
        s.v1("GET", "/v1/mail/delbox", (req, user) -> box(store, req, user, null, true));

        // files for a mail being written (attachments, voice); id names the draft they are for, if any
        s.v1("POST", "/v1/mail/upload", (req, user) -> {
            JSONObject draft = draft(store, user, req.param("id"));
            JSONObject data = new JSONObject(true);
            data.put("id", draft == null ? 0 : draft.getIntValue("id"));
            data.put("files", Community.uploads(store, req, user, "mail", "/v1/mail/attach-delete"));
            return Http.ok(data);
        });

        // an uploaded file removed, from the uploads and from the user's drafts
        s.v1("DELETE", "/v1/mail/attach-delete", (req, user) -> {
            String path = req.param("path", "");
            boolean found = false;
            JSONObject upload = Community.upload(store, user, "mail", path);
            if (upload != null) found = store.table("uploads").remove(upload);
            for (JSONObject mail : store.where("mails", "user_id", user.getIntValue("id"))) {
                if (mail.getIntValue("status") != 0) continue;
                for (String list : new String[]{"attachments", "audio_attachments", "image_attachments"}) {
                    JSONArray files = mail.getJSONArray(list);
                    for (int i = files.size() - 1; i >= 0; i--) {
                        if (path.equals(files.getJSONObject(i).getString("path"))) {
                            files.remove(i);
                            found = true;
                        }
                    }
                }
                mail.put("is_attach", attached(mail));
            }
            return found ? Http.ok(true) : Http.fail(404, 404, "Attachment not found.");
        });

        // write, reply, save a draft or send one: status "1" sends, "0" keeps it in the drafts
        s.v1("POST", "/v1/mail", (req, user) -> {
            boolean send = !"0".equals(req.param("status", "1"));
            String subject = req.param("subject", "").trim(), message = req.param("message", "").trim();
            Map<Integer, JSONObject> to = new LinkedHashMap<>();
            for (JSONObject row : req.rows("to_uids")) {
                JSONObject u = store.userById(row.getString("id"));
                if (u != null) to.put(u.getIntValue("id"), u);
            }
            if (send && to.isEmpty()) return Http.fail(422, 422, "Recipients cannot be blank.");
            if (send && subject.isEmpty()) return Http.fail(422, 422, "Subject cannot be blank.");
            JSONObject mail = draft(store, user, req.param("id"));
            boolean created = mail == null;
            if (created) {
                mail = new JSONObject(true);
                mail.put("user_id", user.getIntValue("id"));
                mail.put("image_attachments", new JSONArray());
                mail.put("audio_attachments", new JSONArray());
                mail.put("attachments", new JSONArray());
            }
            mail.put("subject", subject);
            mail.put("message", message);
            int level = req.intParam("level", 1);
            mail.put("level", level >= 1 && level <= 3 ? level : 1);
            JSONArray toUids = new JSONArray();
            for (JSONObject u : to.values()) toUids.add(recipient(u));
            mail.put("to_uids", toUids);
            JSONArray images = new JSONArray();
            for (Req.Part part : req.files) {
                JSONObject image = new JSONObject(true);
                image.put("base_url", store.filesUrl());
                image.put("path", store.putFile("mail", part.name(), part.data));
                image.put("name", part.name());
                images.add(image);
            }
            if (!images.isEmpty()) mail.put("image_attachments", images);
            mail.put("attachments", Community.attachments(store, user, "mail", req.rows("attachments"), mail.getJSONArray("attachments")));
            mail.put("audio_attachments",
                    Community.attachments(store, user, "mail", req.rows("audio_attachments"), mail.getJSONArray("audio_attachments")));
            mail.put("is_attach", attached(mail));
            if (req.param("reply_id") != null) mail.put("reply_id", req.intParam("reply_id", 0));
            mail.put("status", send ? 1 : 0);
            if (created) {
                store.insert("mails", mail);
            } else {
                mail.put("created_at", Store.now());
            }
            int me = user.getIntValue("id");
            if (send) {
                store.table("mailboxes").removeAll(entries(store, me, mail, "draft"));
                place(store, me, mail, "send", 1);
                for (Integer id : to.keySet()) place(store, id, mail, "receive", 0);
                for (JSONObject replied : entries(store, me, store.find("mails", "id", mail.get("reply_id")), "receive")) {
                    replied.put("status", 2);
                }
            } else {
                boolean inDrafts = false;
                for (JSONObject e : entries(store, me, mail, "draft")) inDrafts |= !e.getBooleanValue("deleted");
                if (!inDrafts) place(store, me, mail, "draft", 0);
            }
            return Http.ok(info(mail));
        });

        // a mail of the user's boxes; reading a received one marks it read
        s.v1("GET", "/v1/mail/{id}", (req, user) -> {
            JSONObject mail = store.find("mails", "id", req.var("id"));
            List<JSONObject> entries = entries(store, user.getIntValue("id"), mail, null);
            if (entries.isEmpty()) return Http.fail(404, 404, "Mail not found.");
            for (JSONObject e : entries) {
                if ("receive".equals(e.getString("box")) && e.getIntValue("status") == 0) e.put("status", 1);
            }
            JSONObject data = new JSONObject(true);
            data.put("mail", info(mail));
            data.put("userProfile", sender(store, mail));
            for (String list : new String[]{"image_attachments", "audio_attachments", "attachments"}) data.put(list, mail.get(list));
            return Http.ok(data);
        });

        // type receive, send or draft moves the mail to the deleted box; type delete removes it from there for good
        s.v1("DELETE", "/v1/mail/{id}", (req, user) -> {
            String type = req.param("type", "");
            JSONObject mail = store.find("mails", "id", req.var("id"));
            List<JSONObject> hit = new ArrayList<>();
            for (JSONObject e : entries(store, user.getIntValue("id"), mail, null)) {
                boolean deleted = e.getBooleanValue("deleted");
                if ("delete".equals(type) ? deleted : !deleted && type.equals(e.getString("box"))) hit.add(e);
            }
            if (hit.isEmpty()) return Http.fail(404, 404, "Mail not found.");
            if ("delete".equals(type)) {
                store.table("mailboxes").removeAll(hit);
            } else {
                for (JSONObject e : hit) e.put("deleted", true);
            }
            return Http.ok(true);
        });
    }

    /** A notice from the system (user_id 0) put in the user's inbox. */
    static void notice(Store store, int userId, String subject, String message) {
        JSONObject user = store.userById(userId);
        if (user == null) return;
        JSONObject mail = new JSONObject(true);
        mail.put("user_id", 0);
        mail.put("subject", subject);
        mail.put("message", message);
        mail.put("level", 3);
        mail.put("status", 1);
        mail.put("is_attach", 0);
        JSONArray to = new JSONArray();
        to.add(recipient(user));
        mail.put("to_uids", to);
        mail.put("image_attachments", new JSONArray());
        mail.put("audio_attachments", new JSONArray());
        mail.put("attachments", new JSONArray());
        store.insert("mails", mail);
        place(store, userId, mail, "receive", 0);
    }

    /** One page of a box (or of the deleted box), newest first. */
    private static JSONObject box(Store store, Req req, JSONObject user, String box, boolean deleted) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : store.where("mailboxes", "user_id", user.getIntValue("id"))) {
            if (e.getBooleanValue("deleted") == deleted && (box == null || box.equals(e.getString("box")))) rows.add(e);
        }
        JSONArray out = new JSONArray();
        for (JSONObject e : Store.page(rows, req.intParam("page", 1), PAGE, true)) {
            JSONObject mail = store.find("mails", "id", e.get("mail_id"));
            JSONObject o = new JSONObject(true);
            o.put("status", e.getIntValue("status"));
            o.put("mail", info(mail));
            o.put("userProfile", sender(store, mail));
            out.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("maildata", out);
        return Http.ok(data);
    }

    /** The user's own draft with this id, or null. */
    private static JSONObject draft(Store store, JSONObject user, String id) {
        JSONObject mail = id == null || id.trim().isEmpty() ? null : store.find("mails", "id", id.trim());
        return mail != null && mail.getIntValue("user_id") == user.getIntValue("id") && mail.getIntValue("status") == 0 ? mail : null;
    }

    /** The user's box entries of the mail (of one box, or all when box is null). */
    private static List<JSONObject> entries(Store store, int userId, JSONObject mail, String box) {
        List<JSONObject> out = new ArrayList<>();
        if (mail == null) return out;
        for (JSONObject e : store.where("mailboxes", "mail_id", mail.get("id"))) {
            if (e.getIntValue("user_id") == userId && (box == null || box.equals(e.getString("box")))) out.add(e);
        }
        return out;
    }

    private static void place(Store store, int userId, JSONObject mail, String box, int status) {
        JSONObject e = new JSONObject(true);
        e.put("mail_id", mail.getIntValue("id"));
        e.put("user_id", userId);
        e.put("box", box);
        e.put("status", status);
        e.put("deleted", false);
        store.insert("mailboxes", e);
    }

    private static JSONObject info(JSONObject mail) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "user_id", "subject", "message", "level", "status", "is_attach", "created_at", "to_uids"}) {
            o.put(k, mail.get(k));
        }
        return o;
    }

    /** The sender's profile, or "" for the system's notices. */
    private static Object sender(Store store, JSONObject mail) {
        JSONObject u = mail.getIntValue("user_id") == 0 ? null : store.userById(mail.get("user_id"));
        return u == null ? "" : store.profile(u);
    }

    private static JSONObject recipient(JSONObject u) {
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(u.getIntValue("id")));
        r.put("nickname", u.getString("nickname"));
        r.put("avatar_base_url", u.getString("avatar_base_url") == null ? "" : u.getString("avatar_base_url"));
        r.put("avatar_path", u.getString("avatar_path") == null ? "" : u.getString("avatar_path"));
        return r;
    }

    private static int attached(JSONObject mail) {
        return mail.getJSONArray("image_attachments").isEmpty() && mail.getJSONArray("audio_attachments").isEmpty()
                && mail.getJSONArray("attachments").isEmpty() ? 0 : 1;
    }
}
