/*
 * Supplies pager pages from a fixed pair: a new GenDanFragment at position 0 and a new
 * GeniusFansFragment at position 1, with the count taken from the constructor argument.
 */
package com.jallerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jallerio.fragment.GenDanFragment;
import com.jallerio.fragment.GeniusFansFragment;

public class WoShiAdapter extends FragmentStatePagerAdapter {
    // Count number of tabs
    int nNumOfTabs;

    //自定义构造方法，加入了tab的数量
    public WoShiAdapter(FragmentManager fm, int nNumOfTabs) {
        super(fm);
        this.nNumOfTabs = nNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is made on every request. Any position other than 0 or 1 yields null,
        // so nNumOfTabs has to stay at 2 or below.
        switch (position) {
            case 0:
                GenDanFragment tab1 = new GenDanFragment();
                return tab1;
            case 1:
                GeniusFansFragment tab2 = new GeniusFansFragment();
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
