/*
 * Supplies a ViewPager with up to four tab fragments chosen by position, creating a new fragment
 * each time the pager asks for a page. FragmentStatePagerAdapter keeps only saved state for pages
 * it removes, so a page that comes back is a fresh instance.
 */
package com.jallerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jallerio.fragment.BaseFragment;
import com.jallerio.fragment.GenDanLiangFragment;
import com.jallerio.fragment.ShengLvFragment;
import com.jallerio.fragment.YingLiLvFragment;
import com.jallerio.fragment.ZiJinLiangFragment;

public class GenDanAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count reported to the pager, fixed when the adapter is constructed.
     */
    int nNumOfTabs;

    public GenDanAdapter(FragmentManager fm, int n) {
        super(fm);
        nNumOfTabs = n;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment nFragment = null;
        // Positions 0 to 3 map in order to ShengLvFragment, YingLiLvFragment, GenDanLiangFragment
        // and ZiJinLiangFragment; any other position leaves nFragment null.
        switch (position) {
            case 0:
                ShengLvFragment tab1 = new ShengLvFragment();
                nFragment = tab1;
                break;
            case 1:
                YingLiLvFragment tab2 = new YingLiLvFragment();
                nFragment = tab2;
                break;
            case 2:
                GenDanLiangFragment tab3 = new GenDanLiangFragment();
                nFragment = tab3;
                break;
            case 3:
                ZiJinLiangFragment tab4 = new ZiJinLiangFragment();
                nFragment = tab4;
                break;
        }
        return nFragment;
    }

    @Override
    public int getCount() {
        return nNumOfTabs;
    }

}
