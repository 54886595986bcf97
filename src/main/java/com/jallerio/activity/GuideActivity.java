package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallerio.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * First-run guide: a few pages the user swipes through; the start button on the last page records
 * my_pref/guide_activity = "false" (read by WelcomeActivity) and goes on to LoginActivity.
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {
    private static final String SHAREDPREFERENCES_NAME = "my_pref";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    private static final int[] PAGES = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};

    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;
    @ViewInject(R.id.tv_guide_index)
    private TextView tv_guide_index;
    @ViewInject(R.id.bt_guide_start)
    private Button bt_guide_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vp_guide.setAdapter(new GuideAdapter());
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(0);
        bt_guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                        .putString(KEY_GUIDE_ACTIVITY, "false").commit();
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void showPage(int position) {
        tv_guide_index.setText((position + 1) + "/" + PAGES.length);
        bt_guide_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(22);
            page.setTextColor(Color.parseColor("#1E6FD9"));
            page.setPadding(40, 0, 40, 0);
            page.setText(PAGES[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
