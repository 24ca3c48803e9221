/*
 * Screen with two tabs, the meet-ups the user joined and those the user started, built by giving
 * the base pager activity its titles and a fragment adapter; the other hooks do nothing.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.widget.TextView;

import com.belsatra.igolf.threefragment.AttendBallFragment;
import com.belsatra.igolf.threefragment.BaseMeetUpListFragment;
import com.belsatra.igolf.threefragment.InitiateBallFragment;
import com.belsatra.igolf.util.ViewPagerAdapterUtil;

/**
 * 我参与的/我发起的约球列表界面
 */

public class MeetUpListMainActivity extends BaseHasViewPagerActivity {
    /**
     * The order must match the positions in getFragment: index 0 is the joined list and index 1
     * the started list.
     */
    private final String[] titles = {"我参与的约球", "我发起的约球"};
    private AttendBallFragment attendBallFragment;
    private InitiateBallFragment initiateBallFragment;

    @Override
    protected void setTitleName(TextView titleName) {

    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String[] getTitleName() {
        return titles;
    }

    @Override
    protected boolean getIsNoScroll() {
        return false;
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        // Each tab fragment is created on its first request and kept in a field, so later requests
        // for the same position return that same instance. A position other than 0 or 1 returns
        // null.
        PagerAdapter pagerAdapter = new ViewPagerAdapterUtil() {
            @Override
            protected Fragment getFragment(int position) {
                BaseMeetUpListFragment fragment=null;
                switch (position) {
                    case 0:
                        if (attendBallFragment == null) {
                            attendBallFragment = new AttendBallFragment();
                        }
                        fragment=attendBallFragment;
                        break;
                    case 1:
                        if (initiateBallFragment == null) {
                            initiateBallFragment = new InitiateBallFragment();
                        }
                        fragment=initiateBallFragment;
                        break;
                }
                return fragment;
            }
        }.getViewPagerAdapter(getSupportFragmentManager(), titles);

        return pagerAdapter;
    }


}
