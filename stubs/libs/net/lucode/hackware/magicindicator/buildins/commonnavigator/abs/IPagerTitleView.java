// Replacement for net.lucode.hackware.magicindicator's IPagerTitleView, written from this app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title of CommonNavigator (a View): told when its page becomes, or stops being, the selected one. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
