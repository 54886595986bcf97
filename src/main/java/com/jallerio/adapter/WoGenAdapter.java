/*
 * Supplies the pages of a fragment pager. Position 0 gets a new GenDanTwoFragment, position 1 gets
 * a new GeniusFansTwoFragment, and the page count is the value given to the constructor.
 */
package com.jallerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jallerio.fragment.GenDanTwoFragment;
import com.jallerio.fragment.GeniusFansTwoFragment;

/**
 * Adapter的用法，添加不同的Fragment
 */
public class WoGenAdapter extends FragmentStatePagerAdapter {
    // Count number of tabs
    int nNumOfTabs;

    //自定义构造方法，加入了tab的数量
    public WoGenAdapter(FragmentManager fm, int nNumOfTabs) {
        super(fm);
        this.nNumOfTabs = nNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, and FragmentStatePagerAdapter saves and restores its
        // state. Positions past 1 return null, so the tab count passed in must not exceed 2.
        switch (position) {
            case 0:
                GenDanTwoFragment tab1 = new GenDanTwoFragment();
                return tab1;
            case 1:
                GeniusFansTwoFragment tab2 = new GeniusFansTwoFragment();
                return tab2;

            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return nNumOfTabs;
    }
}
