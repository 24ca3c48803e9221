/*
 * Supplies three tab fragments and their titles to a ViewPager, with the count taken from the
 * titles array. getItem creates the fragment for positions 0, 1 and 2 lazily on first request and
 * keeps it in a field, so later calls for the same position return the same instance. The title
 * order and the switch cases must match position for position.
 */
package com.belsatra.igolf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belsatra.igolf.fragment.CommunityContentFragment;
import com.belsatra.igolf.fragment.ConsultContentFragment;
import com.belsatra.igolf.fragment.TeachContentFragment;

public class MyPagerAdapter extends FragmentPagerAdapter {
	private CommunityContentFragment communityContentFragment;
	private TeachContentFragment teachContentFragment;
	private ConsultContentFragment consultContentFragment;
    /**
     * Index 0, 1 and 2 line up with the switch cases below; adding a title without a matching case
     * leaves getItem returning null for it.
     */
    final private String titles[] = {"趣秀","教球","求教"};
    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
   
    @Override
    public int getCount() {
        return titles.length;
    }
   
    @Override
    public Fragment getItem(int position) {    
        // Stays null for any position the switch does not handle.
        Fragment fragment = null;
        switch (position) {
            case 0:
            	if(communityContentFragment==null){
            		communityContentFragment = new CommunityContentFragment();
            	}
                fragment = communityContentFragment;
                break;
            case 1:
            	if(teachContentFragment==null){
            		teachContentFragment = new TeachContentFragment();
            	}
                fragment = teachContentFragment;
                break;
            case 2:
            	if(consultContentFragment==null){
            		consultContentFragment = new ConsultContentFragment();
            	}
                fragment = consultContentFragment;
                break;
        }
        return fragment;
    }
}
