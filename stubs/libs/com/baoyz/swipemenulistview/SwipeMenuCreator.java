// Replacement for com.baoyz.swipemenulistview's SwipeMenuCreator, written from this app's callers.
package com.baoyz.swipemenulistview;

/** Fills the menu of one list row; SwipeMenuListView calls it once for each row view it builds. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
