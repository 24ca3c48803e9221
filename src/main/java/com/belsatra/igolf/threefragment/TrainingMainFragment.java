/*
 * Supplies the two tabs of the training screen to the ViewPager base fragment. The shared titles
 * array names the tabs, and the adapter built in getViewPagerAdapter maps position 0 to a science
 * fragment and position 1 to a personal-training fragment. Each tab fragment is created on its
 * first request and kept in a field, so later requests for the same position get back that same
 * instance.
 */
package com.belsatra.igolf.threefragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.belsatra.igolf.threeadapter.BasePagerAdapter;
import com.belsatra.igolf.util.LogUtil;

/**
 *  训练
 */
public class TrainingMainFragment extends BaseHasViewPagerFragment {
    /**
     * Serves both as the base fragment's tab names and as the adapter's titles, so its order must
     * match the positions handled in getFragments.
     */
    private final String[] titles = {"科学训练", "私教优选"};
    private ScienceFragment mScientificTrainFragment;//科学训练
    private PersonalTrainingFragment mPersonalTrainingFragment;//私教优选

    @Override
    protected String[] getTitleName() {
        return titles;
    }

    @Override
    protected boolean getIsScroll() {
        return false;
    }
    @Override
    protected boolean getIsNoScroll() {
        return false;
    }
    @Override
    protected boolean isShowBigIndicator() {
        return false;
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        PagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager()) {//得到子类的 内容
            @Override
            protected String[] setTitlesList() {
                return titles;
            }


            @Override
            protected Fragment getFragments(int pos) {
                LogUtil.i("findmain", "train position: " + pos);
                // Any position other than 0 or 1 falls through to return null.
                switch (pos) {
                    case 0://科学训练
                        if (mScientificTrainFragment == null) {
                            mScientificTrainFragment = new ScienceFragment();
                        }
                        return mScientificTrainFragment;
                    case 1:////私教优选
                        if (mPersonalTrainingFragment == null) {
                            mPersonalTrainingFragment = new PersonalTrainingFragment();
                        }
                        return mPersonalTrainingFragment;
                }
                return null;
            }
        };
        return adapter;
    }

}
