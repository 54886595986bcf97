package com.qz.trader.ui.quotation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.activity.Routes;
import com.jallerio.utlis.Constant;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.ui.home.MainActivity;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.trade.TradeLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.zeromq.ZMQ;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.qz.trader.ui.home.MainActivityTest.fragment;
import static com.qz.trader.ui.home.MainActivityTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quote list (MainActivity tab 2): the self-selected instruments, fed by the quote server's ZMQ SUB and REQ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HangqingTest {
    private static final String SUB = "tcp://" + Constant.HOST + ":5561", REQ = "tcp://" + Constant.HOST + ":5562";
    private final Routes routes = new Routes();
    private final ZMQ.Context zmq = ZMQ.context(1);
    private ZMQ.Socket pub, rep;
    private Thread repThread;
    private volatile boolean running = true;
    private final List<String> localRequests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        QuoServerManager.getInstance().destroy();
        Routes.login(org.robolectric.RuntimeEnvironment.getApplication());
        routes.on("GET /v2/quote/zmq-server", ok("{\"free\":{\"s1\":{\"sub\":\"" + SUB + "\",\"req\":\"" + REQ + "\"}}}"))
                .on("GET /v2/quote/exchange-variety", ok("[]"))
                .on("GET /v2/property/portfolio", ok("[{\"id\":\"11\",\"instrumentID\":\"rb1910\",\"exchangeID\":\"SHFE\",\"displayName\":\"螺纹1910\","
                        + "\"priceTick\":\"1\"},{\"id\":\"12\",\"instrumentID\":\"IF1909\",\"exchangeID\":\"CFFEX\",\"displayName\":\"沪深1909\",\"priceTick\":\"0.2\"}]"))
                .on("POST /v2/property/portfolio-delete", ok("null"))
                .start();
        pub = zmq.socket(ZMQ.PUB);
        pub.setLinger(0);
        pub.bind(SUB);
        rep = zmq.socket(ZMQ.REP);
        rep.setLinger(0);
        rep.setReceiveTimeOut(100);
        rep.bind(REQ);
        repThread = new Thread(this::serveLocal);
        repThread.start();
    }

    @After
    public void tearDown() throws Exception {
        QuoServerManager.getInstance().destroy();
        running = false;
        repThread.join();
        pub.close();
        rep.close();
        zmq.term();
        routes.server.shutdown();
    }

    /** REQ server: answers ["subscribeLocal", [ids], {}] with the last tick of rb1910. */
    private void serveLocal() {
        while (running) {
            byte[] req = rep.recv();
            if (req == null) continue;
            try {
                MessageUnpacker u = MessagePack.newDefaultUnpacker(req);
                u.unpackArrayHeader();
                String method = u.unpackString();
                int n = u.unpackArrayHeader();
                StringBuilder ids = new StringBuilder(method);
                for (int i = 0; i < n; i++) ids.append(' ').append(u.unpackString());
                localRequests.add(ids.toString());
                MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
                p.packArrayHeader(2).packBoolean(true).packMapHeader(1).packString("rb1910");
                tick(p, 3050.0, 3000.0, 800, 12000);
                rep.send(p.toByteArray());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void tick(MessageBufferPacker p, double last, double preSettle, long volume, long openInterest) throws Exception {
        p.packMapHeader(5).packString("lastPrice").packDouble(last).packString("preSettlementPrice").packDouble(preSettle)
                .packString("volume").packLong(volume).packString("openInterest").packLong(openInterest)
                .packString("preOpenInterest").packLong(openInterest - 100);
    }

    private void publish(String topic, double last, double preSettle) throws Exception {
        MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
        tick(p, last, preSettle, 500, 9000);
        pub.sendMore(topic);
        pub.send(p.toByteArray());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void selfSelectedListShowsLocalAndPushedQuotes() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 2)).setup().get();
        View root = fragment(a, HangqingFragment.class).getView();
        View rb = Routes.row(Routes.shown(root, "螺纹1910"));
        View cffex = Routes.row(Routes.shown(root, "沪深1909"));
        assertEquals("自选", text(root, R.id.tv_toolbar_title));
        // the cached last quotes asked over REQ for the visible rows
        TestSupport.until(() -> "3050".equals(text(rb, R.id.price)));
        assertEquals("subscribeLocal rb1910 IF1909", localRequests.get(0));
        assertEquals("50", text(rb, R.id.increase));
        assertEquals("800", text(rb, R.id.quantity));
        // live ticks pushed on the SUB topic of a visible row
        TestSupport.until(() -> {
            publish("eTick.IF1909", 3890.4, 3900.0);
            return "3890.4".equals(text(cffex, R.id.price));
        });
        assertEquals("-9.6", text(cffex, R.id.increase));
        root.findViewById(R.id.layout_increase).performClick();
        root.findViewById(R.id.layout_quantity).performClick();
        Routes.settle();
        assertEquals("涨跌幅", text(root, R.id.increase));
        assertEquals("持仓量", text(root, R.id.quantity));
        View rbRow = Routes.row(Routes.shown(root, "螺纹1910"));
        assertEquals("1.67", text(rbRow, R.id.increase));
        assertEquals("12000", text(rbRow, R.id.quantity));
    }

    @Test
    public void rowOpensDetailOrTradeLoginAndLongPressRemovesFromSelfList() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 2)).setup().get();
        View root = fragment(a, HangqingFragment.class).getView();
        View rb = Routes.row(Routes.shown(root, "螺纹1910"));
        rb.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(InstrumentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("rb1910", ((InstrumentBean) detail.getSerializableExtra("instrument")).getInstrumentID());
        rb.performLongClick();
        Routes.settle();
        rb = Routes.row(Routes.shown(root, "删自选"));
        rb.findViewById(R.id.btn_makeorder).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(TradeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("rb1910", ((InstrumentBean) login.getSerializableExtra("instrument")).getInstrumentID());
        rb.findViewById(R.id.btn_add).performClick();
        TestSupport.until(() -> Routes.texts(root, "螺纹1910").isEmpty());
        assertTrue(routes.request("POST /v2/property/portfolio-delete").endsWith("id=11"));
        assertEquals(1, Routes.texts(root, "沪深1909").size());
    }

    @Test
    public void quoteServerAddressIsAskedAgainAfterAFailedRequest() throws Exception {
        routes.on("GET /v2/quote/zmq-server", "{\"success\":false,\"code\":\"500\",\"message\":\"busy\",\"data\":null}");
        Intent quotes = new Intent().putExtra("tab", 2);
        org.robolectric.android.controller.ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, quotes).setup();
        View rb = Routes.row(Routes.shown(fragment(first.get(), HangqingFragment.class).getView(), "螺纹1910"));
        routes.until("GET /v2/quote/zmq-server");
        Routes.settle();
        assertEquals("--", text(rb, R.id.price));
        first.pause().stop().destroy();
        // the quote list opened again asks for the addresses again and gets its quotes
        routes.on("GET /v2/quote/zmq-server", ok("{\"free\":{\"s1\":{\"sub\":\"" + SUB + "\",\"req\":\"" + REQ + "\"}}}"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class, quotes).setup().get();
        View row = Routes.row(Routes.shown(fragment(a, HangqingFragment.class).getView(), "螺纹1910"));
        TestSupport.until(() -> "3050".equals(text(row, R.id.price)));
    }
}
