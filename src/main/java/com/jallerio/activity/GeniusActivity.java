package com.jallerio.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jallerio.R;
import com.jallerio.adapter.WoGenAdapter;
import com.jallerio.adapter.WoShiAdapter;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.PrefUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Trader-follow messages: a trader (login "trader" is not "[]") sees his orders and his fans
 * (WoShiAdapter); any other user sees his automatic and manual follow orders (WoGenAdapter).
 */
@ContentView(R.layout.activity_tab_pager)
public class GeniusActivity extends SwipeBackActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tab_layout)
    private TabLayout tab_layout;
    @ViewInject(R.id.view_pager)
    private ViewPager view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.genius_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String trader = PrefUtils.getString("trader", "[]", this);
        boolean isTrader = !trader.equals("[]") && !trader.equals("");
        if (isTrader) {
            tab_layout.addTab(tab_layout.newTab().setText(R.string.genius_my_orders));
            tab_layout.addTab(tab_layout.newTab().setText(R.string.genius_my_fans));
            view_pager.setAdapter(new WoShiAdapter(getSupportFragmentManager(), tab_layout.getTabCount()));
        } else {
            tab_layout.addTab(tab_layout.newTab().setText(R.string.genius_auto_orders));
            tab_layout.addTab(tab_layout.newTab().setText(R.string.genius_manual_orders));
            view_pager.setAdapter(new WoGenAdapter(getSupportFragmentManager(), tab_layout.getTabCount()));
        }
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        view_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
