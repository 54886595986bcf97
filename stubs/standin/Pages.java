/*
 * Stand-in backend (not the app's code): the web pages com.qz.trader opens (the UrlConstant pages under /h5, the
 * options page, the banners', focus news', account-opening companies' and zhika entries' pages), the margin
 * monitoring centre (its login page and loginByKey.do, which the trade screen posts the account's CFMMC token to),
 * and the OAuth2 authorization that the pages' JS bridge asks for (actionFromJsWithLogin). Each page is a plain HTML
 * page with its title.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

final class Pages {
    /** The pages under /h5 and their titles. */
    static final Map<String, String> TITLES = new LinkedHashMap<>();

    static {
        TITLES.put("algostars", "期权");
        TITLES.put("strategy", "跟单");
        TITLES.put("peixun", "培训");
        TITLES.put("activity", "比赛");
        TITLES.put("cisha", "公益");
        TITLES.put("job", "职场");
        TITLES.put("shop", "商城");
        TITLES.put("liuxue", "留学");
        TITLES.put("report", "研报");
        TITLES.put("news", "资讯");
        TITLES.put("register-agreement", "用户注册协议");
        TITLES.put("aboutus", "关于我们");
        TITLES.put("share", "邀请好友");
        TITLES.put("share-record", "分享记录");
        TITLES.put("open", "开户");
        TITLES.put("zhika", "质卡");
    }

    private Pages() {
    }

    /** The address of a page under /h5. */
    static String url(StandIn s, String page) {
        return s.store.baseUrl + "/h5/" + page;
    }

    static void register(StandIn s) {
        final Store store = s.store;

        // a focus news item (?id=), or the list of them
        s.http.on("GET", "/h5/news", req -> {
            JSONObject item = store.find("focus_news", "id", req.param("id", ""));
            if (item != null) return page(item.getString("title"), "<p>" + esc(item.getString("detail")) + "</p>");
            StringBuilder list = new StringBuilder("<ul>");
            List<JSONObject> all = Store.page(store.table("focus_news"), 1, Integer.MAX_VALUE, true);
            for (JSONObject n : all) {
                list.append("<li><a href=\"news?id=").append(n.getIntValue("id")).append("\">").append(esc(n.getString("title")))
                        .append("</a></li>");
            }
            return page(TITLES.get("news"), list.append("</ul>").toString());
        });
        s.http.on("GET", "/h5/aboutus", req ->
                page(TITLES.get("aboutus"), "<p>当前版本 " + esc(req.param("version", "")) + "，最新版本 " + Accounts.LATEST_VERSION + "</p>"));
        // the share link: who invites
        s.http.on("GET", "/h5/share", req -> {
            JSONObject inviter = store.userById(req.param("uid", ""));
            return page(TITLES.get("share"), inviter == null ? "<p>注册即可开始交易</p>"
                    : "<p>" + esc(inviter.getString("nickname")) + " 邀请您注册，注册时填写邀请码 " + inviter.getIntValue("id") + "</p>");
        });
        // the users who signed up with this user's code
        s.http.on("GET", "/h5/share-record", req -> {
            JSONObject user = store.user(req);
            if (user == null) return page(TITLES.get("share-record"), "<p>请先登录</p>");
            StringBuilder list = new StringBuilder("<p>已邀请 ");
            List<JSONObject> invited = store.where("users", "channelid", user.getString("id"));
            list.append(invited.size()).append(" 人</p><ul>");
            for (JSONObject u : invited) list.append("<li>").append(esc(u.getString("nickname"))).append("</li>");
            return page(TITLES.get("share-record"), list.append("</ul>").toString());
        });
        // an account-opening company's page (?company=)
        s.http.on("GET", "/h5/open", req -> {
            JSONObject company = store.find("open_companies", "id", req.param("company", ""));
            if (company == null) return new MockResponse().setResponseCode(404).setBody("not found");
            return page(company.getString("name") + TITLES.get("open"), "<p>在线开立 " + esc(company.getString("name")) + " 期货账户</p>");
        });
        s.http.on("GET", "/h5/zhika", req -> {
            JSONObject z = store.find("zhika", "id", req.param("id", ""));
            if (z == null) return new MockResponse().setResponseCode(404).setBody("not found");
            return page(z.getString("name"), "<p>" + esc(z.getString("content")) + "</p>");
        });
        // the other pages; those opened with the token greet the user
        s.http.on("GET", "/h5/{page}", req -> {
            String title = TITLES.get(req.var("page"));
            if (title == null) return new MockResponse().setResponseCode(404).setBody("not found");
            JSONObject user = store.user(req);
            return page(title, user == null ? "" : "<p>" + esc(user.getString("nickname")) + "，欢迎您</p>");
        });

        // the margin monitoring centre: its login page, and the login with an account's CFMMC token
        s.http.on("GET", "/", req -> page("保证金监控中心", "<p>请使用期货公司提供的查询密码登录</p>"));
        s.http.on("POST", "/loginByKey.do", req -> {
            String account = req.param("userid", "");
            if (!s.broker.cfmmcValid(req.param("companyID", ""), account, req.param("keyid", ""), req.param("passwd", ""))) {
                return page("保证金监控中心", "<p>登录失败：令牌无效</p>");
            }
            return page("保证金监控中心", "<p>投资者 " + esc(account) + "</p><pre>" + esc(s.broker.settlement(account, "")) + "</pre>");
        });

        // OAuth2 authorization for the pages (raw reply): {"Location": redirect_uri with code and state}
        s.http.on("POST", "/oauth2/authorize", req -> {
            JSONObject user = store.user(req);
            JSONObject reply = new JSONObject(true);
            HttpUrl redirect = HttpUrl.parse(req.param("redirect_uri", ""));
            if (user == null) {
                reply.put("error", "login_required");
            } else if (redirect == null || !"code".equals(req.param("response_type")) || req.param("client_id", "").isEmpty()) {
                reply.put("error", "invalid_request");
            } else {
                JSONObject grant = new JSONObject(true);
                grant.put("code", UUID.randomUUID().toString().replace("-", ""));
                grant.put("client_id", req.param("client_id"));
                grant.put("user_id", user.getIntValue("id"));
                grant.put("redirect_uri", redirect.toString());
                grant.put("scope", req.param("scope", ""));
                store.insert("oauth_codes", grant);
                HttpUrl.Builder to = redirect.newBuilder().addQueryParameter("code", grant.getString("code"));
                if (req.param("state") != null) to.addQueryParameter("state", req.param("state"));
                reply.put("Location", to.build().toString());
            }
            return reply;
        });
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
