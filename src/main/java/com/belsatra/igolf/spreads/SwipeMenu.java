package com.belsatra.igolf.spreads;

/**
 * The menu a SwipeMenuCreator is handed to fill. Nothing in the app calls anything on it (the
 * screens use com.baoyz.swipemenulistview's SwipeMenu), so it has no members.
 */
public class SwipeMenu {
}
