package com.qz.trader.ui.home;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.databinding.ActivityMainBinding;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.QuoServerManager;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.home.fragment.HomeFragment;
import com.qz.trader.ui.home.fragment.QiQuanFragment;
import com.qz.trader.ui.home.fragment.RiBaoFragment;
import com.qz.trader.ui.home.fragment.UserCenterFragment;
import com.qz.trader.ui.home.fragment.ZiXunFragment;
import com.qz.trader.ui.quotation.HangqingFragment;

/**
 * Main screen of the trading module: five tabs (home, news, quotes, daily report, options) chosen by
 * the bottom bar or the "tab" extra, and the user centre in the left drawer.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TAB_NAMES = {"首页", "资讯", "行情", "日报", "期权"};

    private ActivityMainBinding mBinding;
    private View[] mTabLayouts;
    private TextView[] mTabTexts;
    private final Fragment[] mFragments = new Fragment[TAB_NAMES.length];
    private int mCurTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        mTabLayouts = new View[]{mBinding.homeLayout, mBinding.traderLayout, mBinding.followLayout, mBinding.circleLayout, mBinding.myLayout};
        mTabTexts = new TextView[]{mBinding.homeText, mBinding.traderText, mBinding.followText, mBinding.circleText, mBinding.myText};
        for (int i = 0; i < mTabLayouts.length; i++) {
            mTabTexts[i].setText(TAB_NAMES[i]);
            mTabLayouts[i].setOnClickListener(this);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_view, new UserCenterFragment()).commit();
        InstrumentManager.getInstance().init();
        QuoServerManager.getInstance().init();
        if (savedInstanceState != null) {
            FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (mFragments[i] != null) {
                    restore.hide(mFragments[i]);
                }
            }
            restore.commit();
        }
        selectTab(getIntent().getIntExtra("tab", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("tab")) {
            selectTab(intent.getIntExtra("tab", 0));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabLayouts.length; i++) {
            if (v == mTabLayouts[i]) {
                selectTab(i);
            }
        }
    }

    /** Opens the left drawer with the user centre (at once, without the slide animation). */
    public void showLeftPage() {
        mBinding.drawerLayout.openDrawer(GravityCompat.START, false);
    }

    @Override
    public void onBackPressed() {
        if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void selectTab(int tab) {
        if (tab < 0 || tab >= TAB_NAMES.length || tab == mCurTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurTab >= 0 && mFragments[mCurTab] != null) {
            transaction.hide(mFragments[mCurTab]);
        }
        if (mFragments[tab] == null) {
            mFragments[tab] = createFragment(tab);
            transaction.add(R.id.content, mFragments[tab], "tab" + tab);
        } else {
            transaction.show(mFragments[tab]);
        }
        transaction.commit();
        for (int i = 0; i < mTabTexts.length; i++) {
            mTabTexts[i].setTextColor(i == tab ? 0xFFE84F4F : 0xFF666666);
        }
        mCurTab = tab;
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case 1:
                return new ZiXunFragment();
            case 2:
                return new HangqingFragment();
            case 3:
                Fragment riBao = new RiBaoFragment();
                Bundle args = new Bundle();
                args.putInt("type", 0);
                riBao.setArguments(args);
                return riBao;
            case 4:
                return new QiQuanFragment();
            default:
                return new HomeFragment();
        }
    }
}
