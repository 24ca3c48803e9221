/*
 * Base for pages with tabs. initView finds two pagers, a tab strip and a MagicIndicator in the
 * training_view layout. initEvent gives both pagers an adapter and shows only one of them.
 * Subclasses supply the adapter and the titles. They also choose the swipe-disabled pager with
 * getIsNoScroll and the indicator setup with getIsScroll. BaseIndexFragment calls initView and
 * then initEvent once, on first inflation, so the display metrics and views are ready when the
 * pagers are wired.
 */
package com.belsatra.igolf.threefragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.NoScrollViewPager;
import com.belsatra.igolf.view.PagerSlidingTabStrip;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 带ViewPager的页面
 */

public abstract class BaseHasViewPagerFragment extends BaseIndexFragment {
    private DisplayMetrics dm;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private NoScrollViewPager noScrollViewPager;
    private MagicIndicator magicIndicator;

    @Override
    protected void initView() {
        dm = getResources().getDisplayMetrics();
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) mView.findViewById(R.id.title_bar);
        mViewPager = (ViewPager) mView.findViewById(R.id.pager);
        noScrollViewPager = (NoScrollViewPager) mView.findViewById(R.id.no_scroll_viewpager);
        magicIndicator = (MagicIndicator) mView.findViewById(R.id.magicIndicator2);
        ViewUtil.setOverflowShowingAlways(getActivity());
    }

    @Override
    protected void initEvent() {
        // getViewPagerAdapter is called once for each pager, so each pager gets whatever instance
        // the subclass returns on that call.
        mViewPager.setAdapter(getViewPagerAdapter());
        noScrollViewPager.setAdapter(getViewPagerAdapter());
        // getIsNoScroll true selects the swipe-disabled pager with the match-style indicator.
        // Otherwise getIsScroll true gives the normal pager with the match-style indicator, and
        // false gives initMagicIndicator on the normal pager.
        if (getIsNoScroll()) {
            noScrollViewPager.setVisibility(View.VISIBLE);
            noScrollViewPager.setNoScroll(true);
            mViewPager.setVisibility(View.GONE);
            ViewUtil.initMatchMagicIndicator(getContext(),magicIndicator,getTitleName(),noScrollViewPager,
                    "#2a2b2c","#999999","#5ac0c7","#5ac0c7",16);
            // In both branches the tab strip follows the pager that is left visible.
            mPagerSlidingTabStrip.setViewPager(noScrollViewPager);
            ViewUtil.setTabsValue(mPagerSlidingTabStrip, dm, getContext());
        } else {
            noScrollViewPager.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            if (getIsScroll()) {
                ViewUtil.initMatchMagicIndicator(getContext(),magicIndicator,getTitleName(),mViewPager,
                        "#2a2b2c","#999999","#5ac0c7","#5ac0c7",16);
            } else {
                ViewUtil.initMagicIndicator(getContext(),magicIndicator,getTitleName(),mViewPager,
                        "#2a2b2c","#999999","#5ac0c7","#5ac0c7",16);
            }
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            ViewUtil.setTabsValue(mPagerSlidingTabStrip, dm, getContext());
        }
    }

    /*
    * 标签栏是否大字体
    * */
    protected abstract boolean isShowBigIndicator();

    /*
    * 获取adapter数据(PagerAdapter)
    * */
    protected abstract PagerAdapter getViewPagerAdapter();
    /*
    * 获取标题名
    * */
    protected abstract String[] getTitleName();

    protected abstract boolean getIsNoScroll();

    protected abstract boolean getIsScroll();

    @Override
    protected void getPagerData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.training_view;
    }


    @Override
    protected void onUserInvisible() {

    }
}
