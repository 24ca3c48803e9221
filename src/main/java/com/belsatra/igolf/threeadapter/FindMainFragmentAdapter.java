/*
 * A base pager adapter whose subclasses supply the page titles and fragments; the page count is
 * the length of setTitlesList and getItem delegates to getFragments.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 命中注定--离你最新，离你最近，离你最强 适配器
 */
public abstract class FindMainFragmentAdapter extends FragmentPagerAdapter {
    private String[] titleList;


    public FindMainFragmentAdapter(FragmentManager fm) {
        super(fm);
        // This calls the subclass override from the superclass constructor, before the subclass's
        // own fields are initialised, so an override must not depend on its instance fields.
        setTitlesList();
    }

    @Override
    public Fragment getItem(int i) {//获取需要显示的Fragment，i碎片位置
        return getFragments(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Both the title and the count call setTitlesList each time, so it must return an array
        // whose length equals the number of pages getFragments can build.
        return setTitlesList()[i];//获取Title，setTitlesList碎片标题集合
    }

    @Override
    public int getCount() {//集合大小
        return setTitlesList().length;
    }

    protected abstract String[] setTitlesList();

    protected abstract Fragment getFragments(int position);//碎片布局

}
