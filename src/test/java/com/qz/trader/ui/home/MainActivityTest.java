package com.qz.trader.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.activity.Routes;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.ui.home.fragment.HomeFragment;
import com.qz.trader.ui.home.fragment.QiQuanFragment;
import com.qz.trader.ui.home.fragment.UserCenterFragment;
import com.qz.trader.ui.quotation.HangqingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trading module's main screen: home tab (banners, entrance grid, news), drawer with the user centre, options tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainActivityTest {
    private static final String PAGE2 = ok("{\"page\":2,\"focus\":[{\"title\":\"第二页新闻\",\"time\":\"\",\"detail_url\":\"\"}]}");
    private final Routes routes = new Routes() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            MockResponse reply = super.dispatch(request);
            return request.getPath().contains("futures_focus") && request.getPath().endsWith("page=2") ? reply.setBody(PAGE2) : reply;
        }
    };

    /** A v2 success envelope around data. */
    public static String ok(String data) {
        return "{\"success\":true,\"code\":\"0\",\"message\":\"\",\"data\":" + data + "}";
    }

    public static String fail(String code, String message) {
        return "{\"success\":false,\"code\":\"" + code + "\",\"message\":\"" + message + "\",\"data\":null}";
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        return null;
    }

    static View image(View v) {
        if (v instanceof android.widget.ImageView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = image(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        Routes.login(RuntimeEnvironment.getApplication());
        routes.on("GET /v2/user/info", ok("{\"profile\":{\"user_id\":\"7\",\"nickname\":\"老王\",\"avatarUrl\":\"\"}}"))
                .on("GET /v2/user/app_focus", ok("[{\"thumb_url\":\"\",\"url\":\"" + UrlConstant.SERVER_URL + "/ad/1\"}]"))
                .on("GET /v2/user/futures_focus", ok("{\"page\":1,\"focus\":[{\"title\":\" 铜价走强 \",\"time\":\"09-01 10:00\","
                        + "\"detail_url\":\"" + UrlConstant.SERVER_URL + "/news/1\",\"thumbnail_url\":\"\"}]}"))
                .start();
    }

    @After
    public void tearDown() throws Exception {
        routes.server.shutdown();
    }

    @Test
    public void homeTabShowsNewsAndDrawerOpensUserCentre() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        HomeFragment home = fragment(a, HomeFragment.class);
        assertTrue(home.isVisible());
        TextView news = Routes.shown(root, "铜价走强");
        assertTrue(routes.request("GET /v2/user/futures_focus?") .contains("page=1"));
        assertTrue(routes.request("GET /v2/user/futures_focus?").contains("access-token=tok"));
        Routes.row(news).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConstant.SERVER_URL + "/news/1", web.getStringExtra("url"));
        // a banner opens its page
        View banner = ((android.view.ViewGroup) home.getView().findViewById(R.id.list)).getChildAt(0);
        com.jallerio.TestSupport.until(() -> image(banner) != null);
        image(banner).performClick();
        assertEquals(UrlConstant.SERVER_URL + "/ad/1", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // the toolbar's menu button opens the drawer holding the user centre with the fetched profile
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        home.getView().findViewById(R.id.iv_title_bar_back).performClick();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        UserCenterFragment uc = fragment(a, UserCenterFragment.class);
        assertNotNull(uc);
        Routes.shown(a.findViewById(R.id.nav_view), "老王");
        a.onBackPressed(); // closes the drawer, not the screen
        assertFalse(a.isFinishing());
    }

    @Test
    public void newsLoadsTheNextPageUntilAShortOneAndMoreOpensTheNewsPage() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) page.append(i > 1 ? "," : "").append("{\"title\":\"新闻").append(i).append("\",\"time\":\"\",\"detail_url\":\"\"}");
        routes.on("GET /v2/user/futures_focus", ok("{\"page\":1,\"focus\":[" + page + "]}"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Routes.shown(root, "新闻1");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) fragment(a, HomeFragment.class).getView().findViewById(R.id.list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Routes.shown(root, "第二页新闻");
        Routes.settle();
        long pages = routes.seen.stream().filter(r -> r.startsWith("GET /v2/user/futures_focus")).count();
        assertEquals(2, pages);
        list.scrollToPosition(0);
        Routes.settle();
        Routes.shown(root, "更多 >").performClick();
        assertEquals(UrlConstant.URL_NEWS, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void entranceGridOpensItsTargets() throws Exception {
        routes.on("GET /v2/user/zc_setting", ok("[{\"name\":\"质卡一号\",\"url\":\"" + UrlConstant.SERVER_URL + "/zc/1\"}]"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        View root = a.getWindow().getDecorView();
        View peixun = Routes.row(Routes.shown(root, "培训"));
        View grid = (View) peixun.getParent();
        Routes.row(Routes.texts(grid, "行情").get(0)).performClick();
        Intent quotes = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quotes.getComponent().getClassName());
        c.newIntent(quotes);
        Routes.settle();
        assertTrue(fragment(a, HangqingFragment.class).isVisible());
        assertFalse(fragment(a, HomeFragment.class).isVisible());
        // the bottom bar's news and daily-report tabs, then back home
        a.findViewById(R.id.trader_layout).performClick();
        Routes.settle();
        assertTrue(fragment(a, com.qz.trader.ui.home.fragment.ZiXunFragment.class).isVisible());
        a.findViewById(R.id.circle_layout).performClick();
        Routes.settle();
        assertTrue(fragment(a, com.qz.trader.ui.home.fragment.RiBaoFragment.class).isVisible());
        a.findViewById(R.id.home_layout).performClick();
        Routes.settle();
        assertTrue(fragment(a, HomeFragment.class).isVisible());
        peixun.performClick();
        Intent training = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlConstant.URL_PEIXUN2 + "tok", training.getStringExtra("url"));
        // the options entrance asks for location and phone-state permissions, then opens tab 4
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        Routes.row(Routes.texts(grid, "期权").get(0)).performClick();
        Routes.settle();
        assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("tab", 0));
        Routes.row(Routes.texts(grid, "质卡").get(0)).performClick();
        Intent zhika = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhikaActivity.class.getName(), zhika.getComponent().getClassName());
        // the zhika screen lists the server's entries; one opens its page in the titled web screen
        Activity z = Robolectric.buildActivity(ZhikaActivity.class, zhika).setup().get();
        Routes.row(Routes.shown(z.getWindow().getDecorView(), "质卡一号")).performClick();
        Intent page = shadowOf(z).getNextStartedActivity();
        Activity w = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("质卡一号", ((TextView) w.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(UrlConstant.SERVER_URL + "/zc/1", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void optionsTabLoadsPageWhoseBridgeAuthorizes() throws Exception {
        routes.on("POST /oauth2/authorize", "{\"Location\":\"" + UrlConstant.SERVER_URL + "/cb?code=abc\"}");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 4)).setup().get();
        QiQuanFragment options = fragment(a, QiQuanFragment.class);
        assertTrue(options.isVisible());
        WebView web = (WebView) options.getView().findViewById(R.id.webview);
        assertEquals(UrlConstant.URL_ALGOSTARS, shadowOf(web).getLastLoadedUrl());
        // the page asks the app for an authorization code through the JS bridge
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        String ret = (String) call.invoke(bridge, "actionFromJsWithLogin", "{\"data\":{\"client_id\":\"algo\",\"response_type\":\"code\","
                + "\"state\":\"s\",\"redirect_uri\":\"http://x/cb\",\"scope\":\"all\"},\"_dscbstub\":\"cb1\"}");
        assertTrue(ret, ret.contains("\"code\":0"));
        routes.until("POST /oauth2/authorize");
        String sent = routes.request("POST /oauth2/authorize");
        assertTrue(sent, sent.contains("client_id=algo") && sent.contains("access-token=tok"));
        com.jallerio.TestSupport.until(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = java.net.URLDecoder.decode(shadowOf(web).getLastEvaluatedJavascript(), "UTF-8");
        assertTrue(js, js.startsWith("try{cb1(") && js.contains("/cb?code=abc"));
    }
}
