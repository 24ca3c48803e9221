/*
 * Base activity that locks the screen to portrait and registers itself as the static
 * network-change listener. It keeps the latest network state code in netMobile. The code is read
 * through NetUtil at creation and replaced whenever onNetChange is called.
 */
package com.belsatra.igolf.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.belsatra.igolf.receiver.NetBroadcastReceiver;
import com.belsatra.igolf.util.NetUtil;

public class BaseFragmentActivity extends AppCompatActivity implements
        NetBroadcastReceiver.NetEvevt {
    /**
     * Network state code: 1 and 0 count as connected, while -1 or any other value counts as
     * disconnected.
     */
    private int netMobile;
    /**
     * Static, so it points to the most recent instance whose onCreate ran, until that instance is destroyed.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        evevt = this;
        inspectNet();
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still points to this instance. Destroying an older
        // activity then does not remove a newer activity's registration.
        if (evevt == this) {
            evevt = null;
        }
        super.onDestroy();
    }

    public boolean inspectNet() {
        this.netMobile = NetUtil.getNetWorkState(this);
        return isNetConnect();
    }

    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        isNetConnect();
    }

    public boolean isNetConnect() {
        // For example, netMobile 0 returns true, and 2 or -1 returns false.
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else if (netMobile == -1) {
            return false;
        }
        return false;
    }
}
