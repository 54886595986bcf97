package com.jallerio.activity;

import android.support.v4.app.Fragment;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.bean.ShangHaiBean;
import com.jallerio.bean.ShangQiBean;
import com.jallerio.fragment.CircleFragment;
import com.jallerio.fragment.FollowFragment;
import com.jallerio.fragment.HomeFragment;
import com.jallerio.fragment.MyFragment;
import com.jallerio.fragment.TradingFragments;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity opens on Home, loads the contract lists and switches to the tabs its onClick handles. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    Routes server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.server.shutdown();
    }

    static String contract(String id, String exchange) {
        return "\"" + id + "\":{\"InstrumentID\":\"" + id + "\",\"ExchangeID\":\"" + exchange
                + "\",\"PriceTick\":1,\"VolumeMultiple\":10,\"ExpireDate\":\"20190115\"}";
    }

    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && !f.isHidden() && f.getView() != null) return f;
        }
        return null;
    }

    static void tapAllTabs(MainActivity main) throws Exception {
        assertTrue(shown(main) instanceof HomeFragment);
        int[] tabs = {R.id.trader_layout, R.id.follow_layout, R.id.circle_layout, R.id.my_layout, R.id.home_layout, R.id.trader_layout};
        Class<?>[] expected = {TradingFragments.class, FollowFragment.class, CircleFragment.class, MyFragment.class, HomeFragment.class, TradingFragments.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Routes.settle();
            assertEquals(expected[i], shown(main).getClass());
        }
        int tabsMade = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.content) tabsMade++;
        assertEquals(5, tabsMade);
    }

    @Test
    public void mainLoadsContractsOpensHomeAndSwitchesTabs() throws Exception {
        Routes.login(org.robolectric.RuntimeEnvironment.getApplication());
        server = new Routes()
                .on("GET /v1/quote/instrument", "{\"success\":true,\"data\":{" + contract("cu1902", "SHFE") + "," + contract("cu1901", "SHFE") + ","
                        + contract("m1901", "DCE") + "}}")
                .on("GET /v1/quote/main-instrument", "{\"success\":true,\"data\":{\"SHFE\":{\"cu\":{\"instrument_id\":\"cu1902\"},"
                        + "\"al\":{\"instrument_id\":\"al1902\"}},"
                        + "\"DCE\":{},\"CZCE\":{},\"CFFEX\":{}}}")
                .on("GET /v1/property/portfolio", "{\"success\":true,\"data\":[]}")
                .on("GET /v1/shares", "{\"success\":true,\"data\":{\"share\":[]}}")
                .on("GET /v1/trader/ship", "{\"success\":true,\"data\":[]}")
                .start();
        ShangQiBean.getInstance().setDataBeanList(null);
        ShangHaiBean.getInstance().setDataBeanList(null);
        MainActivity main = StartAndLoginTest.start(MainActivity.class);
        TestSupport.until(() -> ShangQiBean.getInstance().getDataBeanList() != null
                && ShangHaiBean.getInstance().getDataBeanList() != null);
        assertEquals("al1902", ShangQiBean.getInstance().getDataBeanList().get(0).getInstrumentID());
        assertEquals("cu1901", ShangHaiBean.getInstance().getDataBeanList().get(0).getInstrumentID());
        tapAllTabs(main);
    }

    @Test
    public void mainAndItsTabsOpenWhenTheServerIsDown() throws Exception {
        Routes.login(org.robolectric.RuntimeEnvironment.getApplication());
        tapAllTabs(StartAndLoginTest.start(MainActivity.class));
    }
}
