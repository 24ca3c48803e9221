// Replacement for net.lucode.hackware.magicindicator's IPagerIndicator, written from this app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles of CommonNavigator (a View laid over the titles, same coordinates):
 * given where the titles are and how far the pager has scrolled.
 */
public interface IPagerIndicator {

    void setTitleBounds(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
