/*
 * Builds a tabbed news screen. onCreate fills two parallel lists: tab titles, and NewsFragment
 * pages with one page for each entry of type. Both lists go to a FragmentAdapter that backs the
 * ViewPager, and the TabLayout is then linked to that pager. Titles and types are matched by
 * index, so the first title labels the page built with type 1.
 */
package com.jallerio.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.jallerio.R;
import com.jallerio.adapter.FragmentAdapter;
import com.jallerio.fragment.NewsFragment;
import com.jallerio.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全球财经
 */
public class GlobalFinanceActivity extends SwipeBackActivity {

    private ViewPager news_pager;
    private TabLayout news_tab;
    List<Fragment> fragments = new ArrayList<>();
    List<String> mList = new ArrayList<>();
    /**
     * title and type must keep the same length and order, because entry i of each pairs up as a
     * tab label and a page argument.
     */
    private String[] title = {"最新", "推荐", "美国", "中国", "欧洲", "日本", "市场", "经济"};
    private int[] type = {1, 2, 3, 4, 5, 6, 7, 8};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_finance);
        initView();
        initToolbar();
        for (int i = 0; i < title.length; i++) {
            mList.add(title[i]);
        }

        for (int j = 0; j < type.length; j++) {
            fragments.add(createListFragments(type[j]));
        }

        FragmentAdapter mFragmentAdapteradapter = new FragmentAdapter(getSupportFragmentManager(), fragments, mList);
        news_tab.setTabGravity(TabLayout.GRAVITY_FILL);
        news_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        news_pager.setAdapter(mFragmentAdapteradapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page swiping in step. It needs the views that initView found earlier in
        // onCreate.
        news_tab.setupWithViewPager(news_pager);
        news_tab.setTabsFromPagerAdapter(mFragmentAdapteradapter);

    }

    private void initView() {
        news_tab = (TabLayout) findViewById(R.id.news_tab);
        news_pager = (ViewPager) findViewById(R.id.news_pager);
    }

    /**
     * 设置ToolBar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("全球财经");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //添加fragment
    private NewsFragment createListFragments(int type) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        // The type goes into the arguments as a string under the key "type", so 3 becomes "3", and
        // the fragment reads it back from there.
        bundle.putString("type", type + "");
        Log.e("s==id", type + "");
        fragment.setArguments(bundle);
        return fragment;
    }

}
