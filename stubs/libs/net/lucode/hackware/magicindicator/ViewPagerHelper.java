// Replacement for net.lucode.hackware.magicindicator's ViewPagerHelper, written from this app's callers.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    /** Makes the indicator follow the pager's scrolling and selection, starting from its current page. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        int current = viewPager.getCurrentItem();
        magicIndicator.onPageSelected(current);
        magicIndicator.onPageScrolled(current, 0, 0);
    }
}
