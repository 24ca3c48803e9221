package com.belsatra.igolf.activity;

import com.belsatra.igolf.threeactivity.QRScanActivity;

// The older name of the QR scan screen (secondfragment.CommunityMainFragment, adapter.MineAdapter
// open it); the current scan screen does the same job, so this one is that screen.
public class QrScanActivity extends QRScanActivity {
}
