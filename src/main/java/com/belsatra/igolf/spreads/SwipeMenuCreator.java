package com.belsatra.igolf.spreads;

/**
 * Creates the content of a {@link SwipeMenu}.
 */
public interface SwipeMenuCreator {

    /**
     * Called with the menu to fill; implementations add the menu's items here.
     */
    public void create(SwipeMenu menu);
    
}
