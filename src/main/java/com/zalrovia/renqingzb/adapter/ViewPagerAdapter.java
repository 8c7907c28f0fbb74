/*
 * Serves a fixed list of fragments to a ViewPager by index and takes the page count from its size.
 */
package com.zalrovia.renqingzb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmList;

    /**
     * Leaves mFragmList null, so getItem and getCount work only after the two-argument
     * constructor.
     */
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmList) {
        super(fm);
        this.mFragmList = fragmList;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmList.get(i);
    }

    @Override
    public int getCount() {
        return mFragmList.size();
    }

}
