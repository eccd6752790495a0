package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener: what LocationClient reports to.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
