package com.jallerio.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jallerio.R;
import com.jallerio.fragment.MeiRiFragment;
import com.jallerio.fragment.XinShouFragment;
import com.jallerio.swipeback.SwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Points and tasks: the daily tasks (MeiRiFragment) and the newbie tasks (XinShouFragment).
 */
@ContentView(R.layout.activity_tab_pager)
public class MyIntegralAcvtivity extends SwipeBackActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tab_layout)
    private TabLayout tab_layout;
    @ViewInject(R.id.view_pager)
    private ViewPager view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.integral_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Fragment[] fragments = {new MeiRiFragment(), new XinShouFragment()};
        final int[] titles = {R.string.integral_daily, R.string.integral_newbie};
        view_pager.setOffscreenPageLimit(fragments.length);
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        tab_layout.setupWithViewPager(view_pager);
    }
}
