package com.jallerio.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jallerio.R;
import com.jallerio.fragment.ZiXunFragment;
import com.jallerio.fragment.RiBaoFragment;
import com.jallerio.fragment.ZhouBaoFragment;
import com.jallerio.swipeback.SwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * More news: the news list (ZiXunFragment), daily (RiBaoFragment) and weekly (ZhouBaoFragment) reports.
 */
@ContentView(R.layout.activity_tab_pager)
public class NewsActivity extends SwipeBackActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tab_layout)
    private TabLayout tab_layout;
    @ViewInject(R.id.view_pager)
    private ViewPager view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.news_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Fragment[] fragments = {new ZiXunFragment(), new RiBaoFragment(), new ZhouBaoFragment()};
        final int[] titles = {R.string.news_zixun, R.string.news_ribao, R.string.news_zhoubao};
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
