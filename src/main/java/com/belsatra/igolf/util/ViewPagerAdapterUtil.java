/*
 * Builds a pager adapter whose page titles are the given array and whose page fragments come from
 * the subclass's getFragment. getFragment is called with each requested position, and the rest of
 * the paging is left to BasePagerAdapter.
 */
package com.belsatra.igolf.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.belsatra.igolf.threeadapter.BasePagerAdapter;

public abstract class ViewPagerAdapterUtil {
    public  PagerAdapter  getViewPagerAdapter(FragmentManager fm, final String [] titleNames){
        PagerAdapter coachAdapter = new BasePagerAdapter(fm) {
            @Override
            protected String[] setTitlesList() {
                return titleNames;
            }

            @Override
            protected Fragment getFragments(int currItem) {
                return getFragment(currItem);
            }
        };
        return coachAdapter;
    }

    protected abstract Fragment getFragment(int currItem);
}
