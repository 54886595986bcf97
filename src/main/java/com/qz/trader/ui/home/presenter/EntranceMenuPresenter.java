/*
 * Builds the fixed, ordered list of twelve home entrance menu entries. Each entry pairs an icon
 * and a title resource with an intent to open. Most entries open WebActivity with a url extra. Two
 * switch MainActivity to a tab by index, and two open a dedicated screen with no extras. Five urls
 * have the current user token appended, read from UserInfoManager at the moment getMenus runs.
 */
package com.qz.trader.ui.home.presenter;

import android.content.Context;
import android.content.Intent;

import com.qz.trader.common.UrlConstant;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.home.MainActivity;
import com.qz.trader.ui.home.WebActivity;
import com.qz.trader.ui.home.ZhikaActivity;
import com.qz.trader.ui.home.model.EntranceMenuItem;
import com.qz.trader.ui.user.AllOpenAccountListActivity;
import com.jallerio.R;

import java.util.ArrayList;
import java.util.List;

public class EntranceMenuPresenter {
    /**
     * Builds a new list on every call, so token-bearing urls reflect the token at call time. Call
     * it again after the token changes. List order follows the order of the blocks below. A null
     * token is appended as the text "null" by string concatenation.
     */
    public List<EntranceMenuItem> getMenus(Context context) {
        List<EntranceMenuItem> menuItems = new ArrayList<>();

        EntranceMenuItem menuItem = new EntranceMenuItem(R.drawable.he_menu_gedan, R.string.he_menu_genda);
        // menuItem and intent are reused variables, but each block creates new objects before
        // adding them, so no two entries share an item or an intent.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", UrlConstant.URL_STRATEGY);
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_hangqing, R.string.he_menu_hangqing);
        intent = new Intent(context, MainActivity.class);
        // The tab extra is an int index: 2 here and 4 for the later MainActivity entry.
        intent.putExtra("tab", 2);
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_peixun, R.string.he_menu_peixun);
        intent = new Intent(context, WebActivity.class);
        // The token is appended raw to the url base, with no encoding or separator added here.
        // Whatever URL_PEIXUN2 ends with decides how the token sits in the url.
        intent.putExtra("url", UrlConstant.URL_PEIXUN2 + UserInfoManager.getInstance().getToken());
        menuItem.intent = intent;
        menuItems.add(menuItem);

        // This intent carries no extras, only the target component. wxAppId stays null on every
        // entry built here.
        menuItem = new EntranceMenuItem(R.drawable.he_menu_zhika, R.string.he_menu_zhika);
        intent = new Intent(context, ZhikaActivity.class);
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_huodong, R.string.he_menu_match);
        intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", UrlConstant.URL_ACTIVITY + UserInfoManager.getInstance().getToken());
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_qiquan, R.string.he_menu_qiquan);
        intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", 4);
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_kaihu, R.string.he_menu_kaihu2);
        intent = new Intent(context, AllOpenAccountListActivity.class);
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_cishan, R.string.he_menu_charitable);
        intent = new Intent(context, WebActivity.class);
        intent.putExtra("url",
            UrlConstant.URL_CISHA + com.qz.trader.manager.UserInfoManager.getInstance().getToken());
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_zhichang, R.string.he_menu_workplace);
        intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", UrlConstant.URL_JOB + UserInfoManager.getInstance().getToken());
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_shop, R.string.he_menu_shop);
        intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", UrlConstant.URL_SHOP);
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_liuxue, R.string.he_menu_liuxue);
        intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", UrlConstant.URL_LIUXUE);
        menuItem.intent = intent;
        menuItems.add(menuItem);

        menuItem = new EntranceMenuItem(R.drawable.he_menu_yanbao, R.string.he_menu_report);
        intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", UrlConstant.URL_REPORT + UserInfoManager.getInstance().getToken());
        menuItem.intent = intent;
        menuItems.add(menuItem);

        return menuItems;
    }
}
