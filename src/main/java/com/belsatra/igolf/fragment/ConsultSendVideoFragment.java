package com.belsatra.igolf.fragment;

// The "求教" page of SendVideoFragmentActivity: the same text page as the "趣秀" one.
public class ConsultSendVideoFragment extends CommunitySendVideoFragment {
}
