/*
 * Base for screens that show paged content under a tab indicator. The layout carries two pagers, a
 * swipeable ViewPager and a NoScrollViewPager, plus a MagicIndicator and a PagerSlidingTabStrip.
 * getIsNoScroll decides which pager is shown and which one both indicators are bound to, while the
 * other pager is hidden. Subclasses supply the tab titles, the pager adapter and the data loading.
 * initView only resolves views and makes the back area finish the activity.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.NoScrollViewPager;
import com.belsatra.igolf.view.PagerSlidingTabStrip;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 带有指示器和viewpager的界面
 */

public abstract class BaseHasViewPagerActivity extends BaseActivity {

    private PagerSlidingTabStrip mPagerSlidingTabStrip; // 旧版viewpager的头部条
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator; // 新版的viewpager滑动条
    /**
     * Read once in initView and passed to setTabsValue in either branch.
     */
    private DisplayMetrics dm; // 获取屏幕尺寸
    private NoScrollViewPager noScrollViewPager; // 没有滑动效果的viewpager

    @Override
    protected abstract void setTitleName(TextView titleName);

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.big_magicindicator_view;
    }

    @Override
    protected void initView() {
        dm = getResources().getDisplayMetrics();
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.title_bar);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        noScrollViewPager = (NoScrollViewPager) findViewById(R.id.no_scroll_viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator2);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewUtil.setOverflowShowingAlways(this);
    }

    @Override
    protected void initEvent() {
        // getViewPagerAdapter is called once per pager, so both pagers get an adapter even though
        // only one is visible; a subclass that returns one shared instance attaches it to both.
        mViewPager.setAdapter(getViewPagerAdapter());
        noScrollViewPager.setAdapter(getViewPagerAdapter());

        // The two branches differ only in which pager is shown and bound; the titles, colour
        // strings and text size 16 are the same.
        if (getIsNoScroll()) {

            noScrollViewPager.setVisibility(View.VISIBLE);
            noScrollViewPager.setNoScroll(true);
            mViewPager.setVisibility(View.GONE);
            // The no-scroll branch uses initMagicIndicator2 and the swipe branch uses
            // initMagicIndicator; both take their titles from getTitleName.
            ViewUtil.initMagicIndicator2(BaseHasViewPagerActivity.this,
                    magicIndicator, getTitleName(), noScrollViewPager,
                    "#2a2b2c", "#999999", "#5ac0c7", "#5ac0c7", 16);
            // The tab strip is bound to the same visible pager as the MagicIndicator.
            mPagerSlidingTabStrip.setViewPager(noScrollViewPager);
            ViewUtil.setTabsValue(mPagerSlidingTabStrip, dm, BaseHasViewPagerActivity.this);
        } else {

            noScrollViewPager.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            ViewUtil.initMagicIndicator(BaseHasViewPagerActivity.this,
                    magicIndicator, getTitleName(), mViewPager,
                    "#2a2b2c", "#999999", "#5ac0c7", "#5ac0c7", 16);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            ViewUtil.setTabsValue(mPagerSlidingTabStrip, dm, BaseHasViewPagerActivity.this);
        }

    }

    @Override
    protected abstract void onIntentDate(Intent intent);

    @Override
    protected abstract void initData();

    // 给viewpager加载中的标题赋值
    protected abstract String[] getTitleName();

    // 给viewpager数据设置适配器
    protected abstract PagerAdapter getViewPagerAdapter();

    // 是否使用禁止滑动的viewpager
    protected abstract boolean getIsNoScroll();
}
