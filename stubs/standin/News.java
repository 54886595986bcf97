/*
 * Stand-in backend (not the app's code): the news list (NEWS_URL, each type a list of its own) and the share link
 * page.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallerio.utlis.Constant;

import java.util.ArrayList;
import java.util.List;

final class News {
    /** The news service's success code. */
    static final int OK = 10000, NOT_FOUND = 10004;

    private News() {
    }

    static void register(final StandIn s) {
        final Store store = s.store;
        // the seed news as table "news": the first seeded item is the newest, an hour apart
        JSONArray seed = store.seed.getJSONArray("news");
        for (int i = seed.size() - 1; i >= 0; i--) {
            JSONObject n = ((JSONObject) seed.get(i)).clone();
            n.put("created_at", Store.now() - (i + 1) * 3600);
            n.put("headImg", store.filesUrl() + "/seed/news.png");
            store.insert("news", n);
        }

        // POST form: id (one item), or type, page and rows (a page of that type's list, newest first)
        s.http.on("POST", "/news", req -> {
            List<JSONObject> rows = new ArrayList<>();
            if (req.param("id") != null) {
                JSONObject n = store.find("news", "id", req.param("id").trim());
                if (n == null) return reply(NOT_FOUND, rows);
                rows.add(n);
            } else {
                List<JSONObject> list = store.where("news", "type", req.intParam("type", 1));
                rows = Store.page(list, req.intParam("page", 1), Math.max(1, req.intParam("rows", 10)), true);
            }
            return reply(OK, rows);
        });

        // the share link: a plain page with a title
        s.http.on("GET", "/share", req -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Jallerio</title></head>"
                + "<body><h1>Jallerio</h1><p>" + Constant.SHARE_CONTENT + "</p></body></html>");
    }

    private static JSONObject reply(int code, List<JSONObject> rows) {
        JSONArray data = new JSONArray();
        for (JSONObject n : rows) {
            JSONObject item = new JSONObject(true);
            item.put("id", n.getString("id"));
            item.put("title", n.getString("title"));
            item.put("preTitle", n.getString("preTitle"));
            item.put("detail", n.getString("detail"));
            item.put("headImg", n.getString("headImg"));
            item.put("newsTime", String.valueOf(n.getIntValue("created_at")));
            data.add(item);
        }
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("data", data);
        return o;
    }
}
