// Stand-in for the Baidu location SDK (not served): the receiver of location results.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
