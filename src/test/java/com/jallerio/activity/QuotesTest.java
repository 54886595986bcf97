package com.jallerio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeStandIn;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.DataBean;
import com.jallerio.bean.SearchBean;
import com.jallerio.bean.ShangHai;
import com.jallerio.bean.ShangHaiBean;
import com.jallerio.bean.ShangQiBean;
import com.jallerio.bean.TradingUnitBean;
import com.jallerio.bean.ZhongShangBean;
import com.jallerio.bean.ZuiJinBean;
import com.jallerio.utlis.OutputUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contract lists loaded after login, the quote list with its ZMQ feed, watchlist editing, the trading contract picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class QuotesTest {
    static final String SINA = "var hq_str_s_sh000300=\"沪深300,3912.35,12.5,0.32,100,200\";\n"
            + "var hq_str_s_sh000016=\"上证50,2890.10,-3.2,-0.11,100,200\";\n"
            + "var hq_str_s_sh000905=\"中证500,5100.00,0,0,100,200\";\n";
    private final Routes routes = new Routes();
    private TradeStandIn md;
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Routes.login(app);
        app.getSharedPreferences("config", 0).edit().putString("USER_NAME", "13800000000").putString("Integral", "50").commit();
        TradingUnitBean.Data rb = new TradingUnitBean.Data();
        rb.setVariety("RB");
        rb.setAlias("螺纹");
        rb.setUnit("吨");
        TradingUnitBean.getInstance().setData(new ArrayList<>(Arrays.asList(rb)));
        SearchBean.getInstance().setDataBeanList(new ArrayList<>(Arrays.asList(bean("rb1910", "螺纹1910", "SHFE", 3))));
        ShangQiBean.getInstance().setDataBeanList(new ArrayList<>(Arrays.asList(bean("cu1910", "沪铜1910", "SHFE", 0))));
        routes.on("GET /list=", SINA).start();
        md = new TradeStandIn("s1");
    }

    @After
    public void tearDown() throws Exception {
        routes.server.shutdown();
        md.close();
    }

    static DataBean bean(String id, String name, String exchange, int rowId) {
        DataBean b = new DataBean();
        b.setInstrumentID(id);
        b.setInstrumentName(name);
        b.setExchangeID(exchange);
        b.set_id(rowId);
        return b;
    }

    static AddOptionalBean contract(String id, String name, String exchange, int isAdd) {
        AddOptionalBean b = new AddOptionalBean();
        b.setInstrumentID(id);
        b.setInstrumentName(name);
        b.setExchangeID(exchange);
        b.setExpireDate("20191015");
        b.setPriceTick(1);
        b.setVolumeMultiple(10);
        b.setIsAdd(isAdd);
        return b;
    }

    static Map<String, Object> tick(double last) {
        return TradeStandIn.map("lastPrice", last, "preSettlementPrice", 3000.0, "settlementPrice", 0.0, "openInterest", 12000.0,
                "volume", 800, "bidVolume1", 5, "askVolume1", 6, "openPrice", 3010.0, "bidPrice1", last - 1, "askPrice1", last + 1,
                "highPrice", 3060.0, "lowPrice", 2990.0, "preClosePrice", 3005.0, "lowerLimit", 2800.0, "upperLimit", 3200.0, "turnover", 1.0);
    }

    /** Publishes ticks until a visible TextView shows the text. */
    static TextView feed(TradeStandIn md, View root, String topic, double last, String text) throws Exception {
        TestSupport.until(() -> {
            md.publish(TradeStandIn.MD, topic, tick(last));
            return !Routes.texts(root, text).isEmpty();
        });
        return Routes.texts(root, text).get(0);
    }

    private void subscribed(String id) throws Exception {
        TestSupport.until(() -> md.requests("subscribeLocal").stream().anyMatch(r -> id.equals(r.args.getString(0))));
    }

    private void listen(String action) {
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    @Test
    public void mainLoadsWatchlistAllAndMainContracts() throws Exception {
        SearchBean.getInstance().setDataBeanList(null);
        ShangHaiBean.getInstance().setDataBeanList(null);
        ZhongShangBean.getInstance().setDataBeanList(null);
        routes.on("GET /v1/property/portfolio", "{\"success\":true,\"data\":[{\"id\":3,\"instrument_id\":\"rb1910\",\"exchange_id\":\"SHFE\","
                + "\"expire_date\":\"20191015\"},{\"id\":4,\"instrument_id\":\"cu1910\",\"exchange_id\":\"SHFE\",\"expire_date\":\"20191015\"}]}")
                .on("GET /v1/quote/instrument", "{\"success\":true,\"data\":{"
                        + "\"rb1910\":{\"InstrumentID\":\"rb1910\",\"ExchangeID\":\"SHFE\",\"PriceTick\":1,\"VolumeMultiple\":10,\"ExpireDate\":\"20191015\"},"
                        + "\"rb2001\":{\"InstrumentID\":\"rb2001\",\"ExchangeID\":\"SHFE\",\"PriceTick\":1,\"VolumeMultiple\":10,\"ExpireDate\":\"20200115\"},"
                        + "\"IF1909\":{\"InstrumentID\":\"IF1909\",\"ExchangeID\":\"CFFEX\",\"PriceTick\":0.2,\"VolumeMultiple\":300,\"ExpireDate\":\"20190920\"}}}")
                .on("GET /v1/quote/main-instrument", "{\"success\":true,\"data\":{\"SHFE\":{\"a\":{\"instrument_id\":\"rb2001\"},"
                        + "\"b\":{\"instrument_id\":\"rb1910\"}},\"DCE\":{},\"CZCE\":{},\"CFFEX\":{\"a\":{\"instrument_id\":\"IF1909\"},"
                        + "\"b\":{\"instrument_id\":\"IF1912\"}}}}");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.until(() -> SearchBean.getInstance().getDataBeanList() != null && ShangHaiBean.getInstance().getDataBeanList() != null
                && ZhongShangBean.getInstance().getDataBeanList() != null);
        assertTrue(routes.request("GET /v1/property/portfolio?access-token=tok") != null);
        List<DataBean> watch = SearchBean.getInstance().getDataBeanList();
        assertEquals("cu1910", watch.get(0).getInstrumentID());
        assertEquals("螺纹1910", watch.get(1).getInstrumentName());
        assertEquals(3, watch.get(1).get_id());
        List<ShangHai> shfe = ShangHaiBean.getInstance().getDataBeanList();
        assertEquals(Arrays.asList("rb1910", "rb2001"), Arrays.asList(shfe.get(0).getInstrumentID(), shfe.get(1).getInstrumentID()));
        assertEquals("螺纹2001", shfe.get(1).getInstrumentName());
        assertEquals(3, AddOptionalListBean.getInstance().getDataBeanList().size());
        assertEquals("20200115", AddOptionalListBean.getInstance().getDataBeanList().get(1).getExpireDate());
        assertEquals("IF1909", ZhongShangBean.getInstance().getDataBeanList().get(0).getInstrumentID());
        assertEquals("CFFEX", ZhongShangBean.getInstance().getDataBeanList().get(0).getExchangeID());
        assertTrue(main.getSharedPreferences("config", 0).getString("jsonStrToMap", "").contains("IF1909"));
        // a watchlist change elsewhere refetches it, replacing the old rows
        routes.on("GET /v1/property/portfolio", "{\"success\":true,\"data\":[{\"id\":5,\"instrument_id\":\"rb2001\","
                + "\"exchange_id\":\"SHFE\",\"expire_date\":\"20200115\"}]}");
        main.sendBroadcast(new Intent("update").putExtra("zixuan", 1));
        TestSupport.until(() -> SearchBean.getInstance().getDataBeanList().size() == 1);
        assertEquals("rb2001", SearchBean.getInstance().getDataBeanList().get(0).getInstrumentID());
    }

    @Test
    public void quoteListSubscribesAndShowsTicksPerTab() throws Exception {
        ActivityController<QuotationsActivitys> controller = Robolectric.buildActivity(QuotationsActivitys.class).setup();
        Activity a = controller.get();
        View root = a.getWindow().getDecorView();
        subscribed("rb1910");
        TextView price = feed(md, root, "eTick.rb1910", 3050.0, "3050.0");
        TextView change = (TextView) Routes.row(price).findViewById(R.id.tv_ups_downs);
        assertEquals("50.00", change.getText().toString());
        assertEquals("12000", ((TextView) Routes.row(price).findViewById(R.id.tv_rise_fall)).getText().toString());
        a.findViewById(R.id.lin_qiehuan_one).performClick();
        a.findViewById(R.id.lin_qiehuan_two).performClick();
        TestSupport.until(() -> "1.67%".equals(((TextView) Routes.row(Routes.texts(root, "3050.0").get(0)).findViewById(R.id.tv_ups_downs)).getText().toString()));
        assertTrue(!Routes.texts(root, "800").isEmpty());
        // the index row from the quote text feed
        TestSupport.until(() -> "3912.35".equals(((TextView) a.findViewById(R.id.tv_hu_price)).getText().toString()));
        assertEquals("-0.11%", ((TextView) a.findViewById(R.id.tv_shang_rise_fall)).getText().toString());
        // a contract added on the search screen appears when the list comes back
        SearchBean.getInstance().getDataBeanList().add(bean("rb2001", "螺纹2001", "SHFE", 5));
        a.sendBroadcast(new Intent("update").putExtra("zixuan", 1));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        Routes.shown(root, "螺纹2001");
        subscribed("rb2001");
        // SHFE main contracts tab, fed on the ".local" topic
        a.findViewById(R.id.rb_shanghai).performClick();
        subscribed("cu1910");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_data).getVisibility());
        TextView cu = feed(md, root, "eTick.cu1910.local", 2990.0, "2990.0");
        Routes.row(cu).findViewById(R.id.lin_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotationsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cu1910", next.getStringExtra("InstrumentID"));
        assertEquals(3000f, next.getFloatExtra("PreSettlementPrice", 0), 0);
    }

    @Test
    public void watchlistSearchAddAndRemove() throws Exception {
        listen("update");
        AddOptionalListBean.getInstance().setDataBeanList(new ArrayList<>(Arrays.asList(
                contract("rb1910", "螺纹1910", "SHFE", 1), contract("cu1910", "沪铜1910", "SHFE", 1))));
        routes.on("POST /v1/property/portfolio", "{\"success\":true,\"data\":8}")
                .on("POST /v1/user/integral/", "{\"success\":true,\"data\":true}")
                .on("DELETE /v1/property/portfolio/3", "{\"success\":true,\"data\":0}");
        Activity a = Robolectric.buildActivity(AddOptionaslActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertEquals(0, AddOptionalListBean.getInstance().getDataBeanList().get(0).getIsAdd());
        ((EditText) a.findViewById(R.id.filter_edit)).setText("hu");
        TestSupport.until(() -> Routes.texts(root, "rb1910").isEmpty());
        TextView cu = Routes.shown(root, "cu1910");
        Routes.row(cu).findViewById(R.id.bt_add_optional).performClick();
        routes.until("POST /v1/property/portfolio");
        String post = routes.request("POST /v1/property/portfolio?access-token=tok");
        assertTrue(post, post.contains("\"instrument_id\":\"cu1910\"") && post.contains("\"expire_date\":\"20191015\""));
        TestSupport.until(() -> AddOptionalListBean.getInstance().getDataBeanList().get(1).getId() == 8);
        assertEquals(0, AddOptionalListBean.getInstance().getDataBeanList().get(1).getIsAdd());
        TestSupport.until(() -> !broadcasts.isEmpty());
        assertEquals(1, broadcasts.get(0).getIntExtra("zixuan", 0));
        // remove the watchlist chip of rb1910
        View chip = Routes.texts(root, "螺纹1910").get(0);
        ((View) chip.getParent()).findViewById(R.id.delete_icon).performClick();
        routes.until("DELETE /v1/property/portfolio/3");
        TestSupport.until(() -> AddOptionalListBean.getInstance().getDataBeanList().get(0).getIsAdd() == 1);
        assertTrue(SearchBean.getInstance().getDataBeanList().isEmpty());
    }

    @Test
    public void deletedSearchHistoryChipStaysGone() throws Exception {
        AddOptionalListBean.getInstance().setDataBeanList(new ArrayList<>());
        List<ZuiJinBean> saved = new ArrayList<>();
        for (String s : new String[]{"hu", "rb"}) {
            ZuiJinBean b = new ZuiJinBean();
            b.setConditions(s);
            saved.add(b);
        }
        new OutputUtil().writeObjectIntoLocal(RuntimeEnvironment.getApplication(), "zuixin.out", saved);
        View root = Robolectric.buildActivity(AddOptionaslActivity.class).setup().get().getWindow().getDecorView();
        TextView chip = Routes.shown(root, "hu");
        chip.performLongClick();
        ((View) chip.getParent()).findViewById(R.id.delete_icon).performClick();
        assertTrue(Routes.texts(root, "hu").isEmpty());
        View again = Robolectric.buildActivity(AddOptionaslActivity.class).setup().get().getWindow().getDecorView();
        Routes.shown(again, "rb");
        assertTrue(Routes.texts(again, "hu").isEmpty());
    }

    @Test
    public void emptyWatchlistOffersTheAddButton() throws Exception {
        SearchBean.getInstance().setDataBeanList(null);
        Activity a = Robolectric.buildActivity(QuotationsActivitys.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_add_zixuan).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_zixuan).getVisibility());
        a.findViewById(R.id.iv_add_zixuan).performClick();
        assertEquals(AddOptionaslActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectedAddShowsFailureOrSendsToLogin() throws Exception {
        AddOptionalListBean.getInstance().setDataBeanList(new ArrayList<>(Arrays.asList(contract("cu1910", "沪铜1910", "SHFE", 1))));
        routes.on("POST /v1/property/portfolio", "{\"success\":false,\"data\":{\"status\":422,\"message\":\"bad\"}}");
        Activity a = Robolectric.buildActivity(AddOptionaslActivity.class).setup().get();
        View add = Routes.row(Routes.shown(a.getWindow().getDecorView(), "cu1910")).findViewById(R.id.bt_add_optional);
        add.performClick();
        TestSupport.until(() -> "添加自选合约失败!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, AddOptionalListBean.getInstance().getDataBeanList().get(0).getIsAdd());
        routes.on("POST /v1/property/portfolio", "{\"success\":false,\"data\":{\"status\":401,\"message\":\"login\"}}");
        add.performClick();
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null
                && !Routes.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该账号已在其他设备上登录").isEmpty());
        Routes.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").get(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void contractPickerSendsChosenContractToTrading() throws Exception {
        listen("FastTrading");
        ShangHai rb = new ShangHai();
        rb.setInstrumentID("rb1910");
        rb.setInstrumentName("螺纹1910 ");
        rb.setExchangeId("SHFE");
        ShangHaiBean.getInstance().setDataBeanList(new ArrayList<>(Arrays.asList(rb)));
        com.jallerio.bean.DaLianBean.getInstance().setDataBeanList(new ArrayList<>());
        com.jallerio.bean.ZhengZhouBean.getInstance().setDataBeanList(new ArrayList<>());
        com.jallerio.bean.ZhongJinBean.getInstance().setDataBeanList(new ArrayList<>());
        AddOptionalListBean.getInstance().setDataBeanList(new ArrayList<>(Arrays.asList(contract("cu1910", "沪铜1910", "SHFE", 1),
                contract("ag1912", "白银1912", "SHFE", 1))));
        Activity a = Robolectric.buildActivity(OptionContractAcvtivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Routes.row(Routes.shown(root, "rb1910")).performClick();
        TestSupport.until(() -> !broadcasts.isEmpty());
        assertEquals("rb1910", broadcasts.get(0).getStringExtra("inst_code"));
        assertEquals("螺纹1910", broadcasts.get(0).getStringExtra("inst_name"));
        assertEquals("SHFE", broadcasts.get(0).getStringExtra("exchange_id"));
        assertTrue(a.isFinishing());
        // or by searching all contracts
        Activity b = Robolectric.buildActivity(OptionContractAcvtivity.class).setup().get();
        ((EditText) b.findViewById(R.id.filter_edit)).setText("cu");
        TestSupport.until(() -> Routes.texts(b.getWindow().getDecorView(), "ag1912").isEmpty());
        Routes.row(Routes.shown(b.getWindow().getDecorView(), "cu1910")).performClick();
        TestSupport.until(() -> broadcasts.size() == 2);
        assertEquals("cu1910", broadcasts.get(1).getStringExtra("inst_code"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void olderQuoteScreensShowTheFeed() throws Exception {
        for (Class<? extends Activity> c : Arrays.asList(HangQingActivity.class, QuotationsActivity.class)) {
            md.requests.clear();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(c).setup();
            View root = screen.get().getWindow().getDecorView();
            TestSupport.until(() -> !md.requests("subscribeLocal").isEmpty());
            assertNotNull(feed(md, root, "eTick.rb1910", 3050.0, "3050.0"));
            // leaving the screen ends its receive thread, with no more ticks coming
            Thread receive = ReflectionHelpers.getField(screen.get(), "mdThread");
            screen.pause().stop().destroy();
            receive.join(5000);
            assertFalse(receive.isAlive());
        }
    }
}
