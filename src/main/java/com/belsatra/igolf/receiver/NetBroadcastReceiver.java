/*
 * Handles system broadcasts, but only CONNECTIVITY_ACTION intents. For those, it reads the current
 * state code from NetUtil.getNetWorkState and passes it to whatever listener is held in the static
 * field BaseFragmentActivity.evevt.
 */
package com.belsatra.igolf.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belsatra.igolf.activity.BaseFragmentActivity;
import com.belsatra.igolf.util.NetUtil;

/**
 * Tells the current screen (BaseFragmentActivity.evevt) when the network changes.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * @see NetUtil#getNetWorkState for the values of netMobile
     */
    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If no listener is set when the broadcast arrives, the change is dropped rather than kept
        // for later.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && BaseFragmentActivity.evevt != null) {
            BaseFragmentActivity.evevt.onNetChange(NetUtil.getNetWorkState(context));
        }
    }
}
