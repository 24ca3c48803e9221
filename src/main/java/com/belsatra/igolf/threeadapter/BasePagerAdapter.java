/*
 * Supplies fragment pages and tab titles to a ViewPager through two subclass hooks: getFragments
 * builds the page for a position, and setTitlesList gives the titles, whose length is the page
 * count and whose entries are the page titles.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract  class BasePagerAdapter extends FragmentPagerAdapter {

    private String[] titleList;
    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
        setTitlesList();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragments(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return setTitlesList()[position];
    }

    @Override
    public int getCount() {
        return setTitlesList().length;
    }

    /** 获取对应adapter的fragment*/
    protected abstract Fragment getFragments(int position);

    /** 获取重写方法设置的List列表*/
    protected abstract String[] setTitlesList();
}
