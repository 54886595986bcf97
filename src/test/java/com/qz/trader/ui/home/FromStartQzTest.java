package com.qz.trader.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.zaldavex.kchartlib.chart.KChartView;
import com.github.zaldavex.kchartlib.minute.MinuteChartView2;
import com.jallerio.Launch;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeUi;
import com.jallerio.activity.OPenAccountActivity;
import com.jallerio.activity.Routes;
import com.jallerio.zxinglib.CaptureActivity;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.home.fragment.HomeFragment;
import com.qz.trader.ui.home.fragment.QiQuanFragment;
import com.qz.trader.ui.quotation.HangqingFragment;
import com.qz.trader.ui.quotation.InstrumentDetailActivity;
import com.qz.trader.ui.quotation.KlineFragment;
import com.qz.trader.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandIn;

import static com.qz.trader.ui.home.MainActivityTest.fragment;
import static com.qz.trader.ui.quotation.InstrumentDetailTest.tab;
import static com.qz.trader.ui.quotation.InstrumentDetailTest.tapAt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** com.qz.trader from its main screen against the stand-in backend: accounts, user centre, home, web pages, quotes and charts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FromStartQzTest {
    private static final String QZ_MAIN = "com.qz.trader.ui.home.MainActivity";
    private final Random random = new Random();
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream stdout;
    private StandIn backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.newEventBus();
        stdout = System.out;
        // the stand-in "sends" SMS codes to its console; the test reads them there
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (console) {
                    console.write(b);
                }
                stdout.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                synchronized (console) {
                    console.write(b, off, len);
                }
                stdout.write(b, off, len);
            }
        }, true));
        QuoServerManager.getInstance().destroy();
        backend = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        System.setOut(stdout);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void toasted(String text) throws Exception {
        TestSupport.until(() -> TradeUi.toasted(text));
    }

    private int consoleMark() {
        synchronized (console) {
            return console.size();
        }
    }

    /** The SMS code the stand-in sent to the phone after the console mark. */
    private String smsCode(String phone, int mark) throws Exception {
        Pattern p = Pattern.compile("SMS code for " + phone + ": (\\d+)");
        String[] code = new String[1];
        TestSupport.until(() -> {
            synchronized (console) {
                Matcher m = p.matcher(new String(console.toByteArray(), mark, console.size() - mark, "UTF-8"));
                while (m.find()) code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** What the WebView would do with its page: fetch it and report its title to the page's chrome client. */
    private static String load(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        if (m.find() && chrome != null) chrome.onReceivedTitle(web, m.group(1));
        Routes.settle();
        return html;
    }

    /** Opens the page the activity started in the web screen; returns the web screen once its title shows. */
    private static Activity page(Activity from, String title) throws Exception {
        Activity web = TestSupport.next(from);
        assertEquals(WebActivity.class, web.getClass());
        load((WebView) web.findViewById(R.id.webview));
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.tv_toolbar_title));
        return web;
    }

    private static void openDrawer(MainActivity main) throws Exception {
        View home = fragment(main, HomeFragment.class).getView();
        TestSupport.until(() -> home.findViewById(R.id.iv_title_bar_back).isShown());
        tapAt(home.findViewById(R.id.iv_title_bar_back));
    }

    /** From the module's main screen: the user centre's logout opens the login screen. */
    private static LoginActivity toLogin(MainActivity main) throws Exception {
        openDrawer(main);
        main.findViewById(R.id.loginout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (LoginActivity) TestSupport.next(main);
    }

    private static MainActivity login(LoginActivity login, String user, String password) throws Exception {
        type(login, R.id.user_phone, user);
        type(login, R.id.user_password, password);
        login.findViewById(R.id.btn_user_login).performClick();
        return (MainActivity) TestSupport.next(login);
    }

    /** Launches the module's main screen and signs in with the seeded user. */
    private static MainActivity signedIn() throws Exception {
        MainActivity main = login(toLogin((MainActivity) Launch.launch(QZ_MAIN)), TestSupport.USER, TestSupport.PASSWORD);
        openDrawer(main);
        Routes.shown(main.findViewById(R.id.nav_view), "小明");
        return main;
    }

    /**
     * Registers (with the invitation scanned, when given) or resets the password (the register screen's two modes) with
     * the SMS code; the login screen then signs in.
     */
    private MainActivity registerScreen(LoginActivity login, int button, String invitation, String phone, String password) throws Exception {
        login.findViewById(button).performClick();
        Intent open = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity reg = TestSupport.next(login);
        if (invitation != null) {
            reg.findViewById(R.id.btn_toolbar_right).performClick();
            Intent scan = shadowOf(reg).getNextStartedActivity();
            shadowOf(reg).receiveResult(scan, CaptureActivity.RESULT_SCAN, new Intent().putExtra("ScanResult", invitation));
        }
        type(reg, R.id.phone, phone);
        int mark = consoleMark();
        reg.findViewById(R.id.btn_smscode).performClick();
        toasted("验证码已发送");
        type(reg, R.id.sms_code, smsCode(phone, mark));
        type(reg, R.id.password1, password);
        type(reg, R.id.password2, password);
        reg.findViewById(R.id.btn_register).performClick();
        TestSupport.until(reg::isFinishing);
        shadowOf(login).receiveResult(open, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        return (MainActivity) TestSupport.next(login);
    }

    @Test
    public void signInMessagesRegistrationAndPasswordReset() throws Exception {
        LoginActivity login = toLogin((MainActivity) Launch.launch(QZ_MAIN));
        login.findViewById(R.id.btn_user_login).performClick();
        toasted("请输入手机号和密码");
        type(login, R.id.user_phone, TestSupport.USER);
        type(login, R.id.user_password, "wrong" + random.nextInt(1000));
        login.findViewById(R.id.btn_user_login).performClick();
        toasted("用户名或密码错误");
        TestSupport.until(() -> login.findViewById(R.id.btn_user_login).isEnabled());

        // a new user registers with the seeded user's (id 1) invitation scanned and is signed in with what was registered
        String phone = "137" + String.format("%08d", random.nextInt(100000000));
        String nickname = "用户" + phone.substring(7);
        MainActivity main = registerScreen(login, R.id.btn_to_register, UrlConstant.SERVER_URL + "/invite/1", phone, "pw" + (1000 + random.nextInt(9000)) + "x");
        openDrawer(main);
        Routes.shown(main.findViewById(R.id.nav_view), nickname);

        // the forgotten password is reset with a new SMS code; the login screen signs in with the new one
        String reset = "np" + (1000 + random.nextInt(9000)) + "y";
        LoginActivity again = toLogin(main);
        main = registerScreen(again, R.id.btn_forget, null, phone, reset);
        toasted("密码修改成功");
        openDrawer(main);
        Routes.shown(main.findViewById(R.id.nav_view), nickname);

        // the new user is in the inviter's share record
        main = login(toLogin(main), TestSupport.USER, TestSupport.PASSWORD);
        openDrawer(main);
        main.findViewById(R.id.share_record).performClick();
        assertTrue(load((WebView) page(main, "分享记录").findViewById(R.id.webview)).contains(nickname));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar preview decodes the picked picture
    public void userCentreProfileAvatarFeedbackPasswordAndMore() throws Throwable {
        MainActivity main = signedIn();
        View centre = main.findViewById(R.id.nav_view);
        // profile: a new nickname shows in the user centre
        String nickname = "交易员" + random.nextInt(1000);
        centre.findViewById(R.id.nickname).performClick();
        Activity edit = TestSupport.next(main);
        type(edit, R.id.nickname, nickname);
        type(edit, R.id.city, "杭州");
        edit.findViewById(R.id.btn_toolbar_right).performClick();
        toasted("保存成功");
        Routes.shown(centre, nickname);
        // avatar: a picked picture is uploaded and served back as the user's avatar
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        centre.findViewById(R.id.nickname).performClick();
        edit = TestSupport.next(main);
        edit.findViewById(R.id.layout_avatar).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(random.nextInt(8), random.nextInt(8), random.nextInt());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        Uri picked = Uri.parse("content://media/external/images/media/" + random.nextInt(1000));
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        toasted("头像更新成功");
        TestSupport.until(() -> UserInfoManager.getInstance().getUserInfoBean().getProfile().getAvatarUrl().contains("/avatar/"));
        String avatar = UserInfoManager.getInstance().getUserInfoBean().getProfile().getAvatarUrl();
        assertArrayEquals(png.toByteArray(), new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute().body().bytes());
        // feedback
        centre.findViewById(R.id.feedback).performClick();
        Activity feedback = TestSupport.next(main);
        type(feedback, R.id.fb_title, "行情");
        type(feedback, R.id.fb_description, "分时图" + random.nextInt(100) + "号问题");
        feedback.findViewById(R.id.commit).performClick();
        toasted("提交成功");
        // password: a wrong old one is refused; the new one signs in
        centre.findViewById(R.id.modify_password).performClick();
        Activity password = TestSupport.next(main);
        type(password, R.id.org_password, "bad" + random.nextInt(100));
        type(password, R.id.new_password1, "654321");
        type(password, R.id.new_password2, "654321");
        password.findViewById(R.id.modify).performClick();
        toasted("原密码错误");
        type(password, R.id.org_password, TestSupport.PASSWORD);
        password.findViewById(R.id.modify).performClick();
        toasted("密码修改成功");
        TestSupport.until(password::isFinishing);
        // the version check, the share (WeChat is not installed here) and the share record page
        centre.findViewById(R.id.app_update).performClick();
        toasted("已是最新版本");
        centre.findViewById(R.id.share_app).performClick();
        toasted("未安装微信");
        centre.findViewById(R.id.share_record).performClick();
        assertTrue(load((WebView) page(main, "分享记录").findViewById(R.id.webview)).contains("已邀请 0 人"));
        // the account-opening companies and the account opening's step
        centre.findViewById(R.id.actual_open_account).performClick();
        Activity companies = TestSupport.next(main);
        Routes.row(Routes.shown(companies.getWindow().getDecorView(), "中财期货")).performClick();
        page(companies, "中财期货");
        centre.findViewById(R.id.open_account).performClick();
        assertEquals(OPenAccountActivity.class, TestSupport.next(main).getClass());
        main = login(toLogin(main), TestSupport.USER, "654321");
        openDrawer(main);
        Routes.shown(main.findViewById(R.id.nav_view), nickname);
    }

    @Test
    public void homeBannersNewsEntrancesAndTheOptionsPage() throws Exception {
        MainActivity main = signedIn();
        main.onBackPressed(); // closes the drawer
        View home = fragment(main, HomeFragment.class).getView();
        RecyclerView list = home.findViewById(R.id.list);
        Routes.shown(home, "交易所调整部分合约保证金");
        // the second page of focus news comes at the end of the list
        TestSupport.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return !Routes.texts(home, "期货周报：有色金属回顾").isEmpty();
        });
        list.scrollToPosition(0);
        Routes.settle();
        Routes.row(Routes.shown(home, "交易所调整部分合约保证金")).performClick();
        page(main, "交易所调整部分合约保证金");
        // a banner and two entrances open their pages
        View banner = list.getChildAt(0);
        TestSupport.until(() -> MainActivityTest.image(banner) != null);
        MainActivityTest.image(banner).performClick();
        page(main, "培训");
        Routes.row(Routes.shown(home, "跟单")).performClick();
        page(main, "跟单");
        Routes.row(Routes.shown(home, "质卡")).performClick();
        Activity zhika = TestSupport.next(main);
        Routes.row(Routes.shown(zhika.getWindow().getDecorView(), "申请质卡")).performClick();
        page(zhika, "申请质卡");
        // the options tab's page, whose JS bridge gets an authorization code for the user
        main.findViewById(R.id.my_layout).performClick();
        Routes.settle();
        QiQuanFragment options = fragment(main, QiQuanFragment.class);
        WebView web = options.getView().findViewById(R.id.webview);
        load(web);
        Routes.shown(options.getView(), "期权");
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.invoke(bridge, "actionFromJsWithLogin", "{\"data\":{\"client_id\":\"algostars\",\"response_type\":\"code\","
                + "\"state\":\"s" + random.nextInt(100) + "\",\"redirect_uri\":\"http://algostars.example/cb\",\"scope\":\"trade\"},\"_dscbstub\":\"cb1\"}");
        TestSupport.until(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = java.net.URLDecoder.decode(shadowOf(web).getLastEvaluatedJavascript(), "UTF-8");
        assertTrue(js, js.replace("\\/", "/").matches("(?s).*http://algostars.example/cb\\?code=\\w+&state=s\\d+.*"));
    }

    @Test
    public void quotesByCategorySelfListMinuteChartAndKLines() throws Exception {
        MainActivity main = signedIn();
        main.onBackPressed();
        // search an instrument from home and add it to the self-selected list
        fragment(main, HomeFragment.class).getView().findViewById(R.id.ibtn_toolbar_right).performClick();
        Activity search = TestSupport.next(main);
        type(search, R.id.search, "螺纹");
        View found = Routes.row(Routes.shown(search.getWindow().getDecorView(), "螺纹钢2705"));
        found.findViewById(R.id.collect).performClick();
        toasted("添加自选成功");
        // its detail: live quotes, its minute chart from the minute socket growing as time goes on, its K-lines and
        // its tick-by-tick trades
        Routes.tapRow(found);
        InstrumentDetailActivity detail = (InstrumentDetailActivity) TestSupport.next(search);
        View minute = detail.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        TestSupport.until(() -> text(minute, R.id.cur_price).matches("\\d+"));
        MinuteChartView2 chart = minute.findViewById(R.id.chartview);
        TestSupport.until(() -> chart.getPoints().size() > 0);
        long volume = chart.getLastItem().getVolume();
        TestSupport.until(() -> chart.getLastItem().getVolume() > volume);
        Fragment kline = tab(detail, 1);
        assertTrue(kline instanceof KlineFragment);
        KChartView bars = kline.getView().findViewById(R.id.chartview);
        TestSupport.until(() -> bars.getAdapter().getCount() > 1);
        View pankou = tab(detail, 2).getView();
        pankou.findViewById(R.id.btn_detailtrade).performClick();
        Routes.settle();
        RecyclerView ticks = pankou.findViewById(R.id.list);
        TestSupport.until(() -> ticks.getAdapter() != null && ticks.getAdapter().getItemCount() > 0);
        detail.finish();
        search.finish();
        // the quote tab shows the self-selected list, then a category's instruments
        main.findViewById(R.id.follow_layout).performClick();
        Routes.settle();
        HangqingFragment quotes = fragment(main, HangqingFragment.class);
        View root = quotes.getView();
        Routes.shown(root, "螺纹钢2705");
        assertEquals("自选", text(root, R.id.tv_toolbar_title));
        // the category menu over the list
        Routes.shown(root, "上期所").performClick();
        Routes.shown(root, "沪金2706");
        assertEquals("上期所", text(root, R.id.tv_toolbar_title));
        Routes.shown(root, "自选").performClick();
        TestSupport.until(() -> Routes.texts(root, "沪金2706").isEmpty());
        // a long press offers to delete it from the self-selected list
        View row = Routes.row(Routes.shown(root, "螺纹钢2705"));
        row.performLongClick();
        Routes.settle();
        Routes.row(Routes.shown(root, "删自选")).findViewById(R.id.btn_add).performClick();
        toasted("删除自选成功");
        TestSupport.until(() -> Routes.texts(root, "螺纹钢2705").isEmpty());
    }
}
