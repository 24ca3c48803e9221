package com.belsatra.igolf.threefragment;

import android.support.v4.app.Fragment;

/**
 * 积分卡 球洞 tab of IntegralCardMainActivity. Its one caller only creates it and adds it to the
 * page; nothing in the code says what the tab shows, so it has no view of its own.
 */
public class BallHoleFragment extends Fragment {
}
