package com.belsatra.igolf.view;

/**
 * A slide-open contact row of the older contact list. The list's adapter only declares a field
 * of this type and never uses it, so it has no members.
 */
public class SlideView {
}
