// Stand-in for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener
// (no registry here serves the SDK): the callback LocationClient reports each fix to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
