/*
 * Supplies a paging tab host with four titles and a pager adapter that hands out one child
 * fragment per tab. The adapter runs over the child fragment manager. It creates each tab's
 * fragment on its first request and keeps it in a field, so later requests for the same position
 * reuse that instance. Every request for a position also records a custom analytics event for that
 * tab before the fragment is returned.
 */
package com.belsatra.igolf.threefragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.belsatra.igolf.secondfragment.FindContentFragment;
import com.belsatra.igolf.secondfragment.NearContentFragment;
import com.belsatra.igolf.threeadapter.BasePagerAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.tencent.stat.StatService;

import java.util.Properties;

public class FindMainFragment extends BaseHasViewPagerFragment {
    private SquareFragment squareMainFragment;
    private MainLocalFragment localMainFragment;
    private StrategyMainFragment strategyMainFragment;
    private MeetUpSectionFragment meetUpSectionFragment;
    private NearContentFragment mNearContentFragment;
    private FindContentFragment mFindContentFragment;

    /**
     * Tab order here must match the position cases in getFragments: position 0 gets the first
     * title and position 3 gets the last, so reordering one without the other mislabels tabs.
     */
    private final String[] titles = {"广场", "约球", "攻略", "同城"};

    @Override
    protected boolean getIsScroll() {
        return true;
    }

    @Override
    protected boolean getIsNoScroll() {
        return false;
    }


    @Override
    protected String[] getTitleName() {
        return titles;
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        LogUtil.i("findmain", "basePagerAdapter: ");
        // A new adapter is built on each call, but the fragment fields belong to this outer
        // fragment, so a fresh adapter still reuses fragments already created.
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getChildFragmentManager()) {

            @Override
            protected String[] setTitlesList() {
                LogUtil.i("findmain", "basePagerAdapter: ");
                return titles;
            }

            @Override
            protected Fragment getFragments(int position) {
                // Any position outside 0 to 3 matches no case and returns null.
                LogUtil.i("findmain", "position: " + position);
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        // The event is sent every time the adapter asks for this position, not
                        // only when the fragment is first built. The Properties object is empty,
                        // so only the event id is recorded.
                        Properties prop1 = new Properties();
                        StatService.trackCustomKVEvent(getActivity(), "d_square", prop1);
                        // Lazy creation: the fragment is built once and the field keeps it for
                        // every later request at this position.
                        if (squareMainFragment == null) {
                            squareMainFragment = new SquareFragment();
                        }
                        fragment = squareMainFragment;
                        break;
                    case 1:
                        Properties prop2 = new Properties();
                        StatService.trackCustomKVEvent(getActivity(), "d_together", prop2);
                        if (meetUpSectionFragment == null) {
                            meetUpSectionFragment = new MeetUpSectionFragment();
                        }
                        fragment = meetUpSectionFragment;
                        break;
                    case 2:
                        Properties prop3 = new Properties();
                        StatService.trackCustomKVEvent(getActivity(), "d_strategy", prop3);
                        if (strategyMainFragment == null) {
                            strategyMainFragment = new StrategyMainFragment();
                        }
                        fragment = strategyMainFragment;
                        break;
                    case 3:
                        Properties prop4 = new Properties();
                        StatService.trackCustomKVEvent(getActivity(), "d_sameCity", prop4);
                        if (localMainFragment == null) {
                            localMainFragment = new MainLocalFragment();
                        }
                        fragment = localMainFragment;
                        break;

                }
                return fragment;
            }
        };

        return basePagerAdapter;
    }

    @Override
    protected boolean isShowBigIndicator() {
        return true;
    }

}
