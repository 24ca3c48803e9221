package com.belsatra.igolf.fragment;

// The "教球" page of SendVideoFragmentActivity: the same text page as the "趣秀" one.
public class TeachSendVideoFragment extends CommunitySendVideoFragment {
}
