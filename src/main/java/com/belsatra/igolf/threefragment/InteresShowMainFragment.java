/*
 * Hosts a two-tab pager. The adapter comes from ViewPagerAdapterUtil over the child fragment
 * manager. Each tab's fragment is created on its first request and kept in a field for reuse. Both
 * flags and the indicator setting return false here.
 */
package com.belsatra.igolf.threefragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.belsatra.igolf.util.ViewPagerAdapterUtil;

/**
 * 推荐\关注
 */

public class InteresShowMainFragment extends BaseHasViewPagerFragment {
    /**
     * Index order matches the cases in getFragment: position 0 gives the recommended fragment and
     * position 1 gives the attention fragment.
     */
    private String[] titleNames = {"推荐", "关注"};

    private RecommendedMainFragment recommendedMainFragment;
    private AttentionMainFragment attentionMainFragment;

    @Override
    protected boolean getIsScroll() {
        return false;
    }

    @Override
    protected boolean getIsNoScroll() {
        return false;
    }

    @Override
    protected String[] getTitleName() {
        return titleNames;
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        ViewPagerAdapterUtil pagerAdapterUtil = new ViewPagerAdapterUtil() {
            @Override
            protected Fragment getFragment(int position) {
                // Any position other than 0 or 1 matches no case and returns null.
                BaseDynamicFragment fragment = null;
                switch (position) {
                    case 0:
                        if (recommendedMainFragment == null) {
                            recommendedMainFragment = new RecommendedMainFragment();
                        }
                        fragment = recommendedMainFragment;
                        break;
                    case 1:
                        if (attentionMainFragment == null) {
                            attentionMainFragment = new AttentionMainFragment();
                        }
                        fragment = attentionMainFragment;
                        break;
                }
                return fragment;
            }
        };
        // The same titles array goes to both the adapter and the tab host, so their labels stay in
        // step.
        return pagerAdapterUtil.getViewPagerAdapter(getChildFragmentManager(), titleNames);
    }

    @Override
    protected boolean isShowBigIndicator() {
        return false;
    }
}
