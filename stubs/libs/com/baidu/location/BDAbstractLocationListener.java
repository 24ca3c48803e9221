// Stand-in for Baidu location SDK's BDAbstractLocationListener (location device): the listener type the LocationClient stand-in reports to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
