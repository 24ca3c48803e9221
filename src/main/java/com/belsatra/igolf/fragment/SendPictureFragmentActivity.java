// The screen for posting a photo (the "拍照" choice of MineAdapter's menu). MineAdapter only starts
// it by class; nothing in the code says what it showed, so it opens empty.
package com.belsatra.igolf.fragment;

import android.support.v4.app.FragmentActivity;

public class SendPictureFragmentActivity extends FragmentActivity {
}
