package com.belsatra.igolf.adapter;

/**
 * Contact list adapter. Its only user (FriendsActivity) declares a field of this type and never
 * creates or calls it, so it has no members.
 */
public class ConstactAdapter {
}
