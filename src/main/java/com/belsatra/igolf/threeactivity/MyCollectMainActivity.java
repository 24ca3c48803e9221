/*
 * Hosts a two-page pager of collection lists, relying on BaseHasViewPagerActivity for the layout
 * and tabs. The activity supplies the title, the tab titles and an adapter from
 * ViewPagerAdapterUtil. That adapter's getFragment maps page position 0 to a
 * DynamicCollectionFragment and position 1 to a StrategyCollectionFragment, each created on first
 * request and kept in a field afterwards.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.threefragment.BaseItemFragment;
import com.belsatra.igolf.threefragment.DynamicCollectionFragment;
import com.belsatra.igolf.threefragment.StrategyCollectionFragment;
import com.belsatra.igolf.util.ViewPagerAdapterUtil;

public class MyCollectMainActivity extends BaseHasViewPagerActivity {

    /**
     * Tab labels, passed both as the tab titles and to the pager adapter; their order must match
     * the positions handled in getFragment.
     */
    private final String[]  titles={"动态","攻略"};
    private   DynamicCollectionFragment dynamicCollectionFragment;
    private   StrategyCollectionFragment strategyCollectionFragment;


    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.my_collection);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected String[] getTitleName() {
        return titles;
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        return new ViewPagerAdapterUtil(){
            @Override
            protected Fragment getFragment(int position) {
                // Any position other than 0 or 1 leaves this null, and null is returned.
                BaseItemFragment mFragment=null;
                switch (position)
                {
                    case 0:
                        // Lazy creation: every later request for this position returns the same
                        // fragment instance.
                        if(dynamicCollectionFragment==null)
                        {
                            dynamicCollectionFragment=new DynamicCollectionFragment();
                        }
                        mFragment=dynamicCollectionFragment;
                        break;
                    case 1:
                        if(strategyCollectionFragment==null)
                        {
                            strategyCollectionFragment=new StrategyCollectionFragment();
                        }
                        mFragment=strategyCollectionFragment;
                        break;
                }
                return mFragment;
            }
        }.getViewPagerAdapter(getSupportFragmentManager(),titles);
    }

    @Override
    protected boolean getIsNoScroll() {
        return false;
    }
}
