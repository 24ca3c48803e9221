package com.belsatra.igolf.view;

/**
 * A menu of the older community page. The page only declares fields of this type and never
 * uses them, so it has no members.
 */
public class UserMenu {
}
