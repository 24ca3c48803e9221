package com.belsatra.igolf.adapter;

/**
 * Adapter for a coach's labels. Its only user (TeacherDetailsActivity) declares a field of this
 * type and never creates or calls it, so it has no members.
 */
public class TabLaberAdapter {
}
