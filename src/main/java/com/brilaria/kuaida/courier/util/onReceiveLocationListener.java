/*
 * Abstract callback pair for a location request, receiving a BDLocation on success or an integer
 * error code on failure.
 */
package com.brilaria.kuaida.courier.util;

import com.baidu.location.BDLocation;

public abstract class onReceiveLocationListener {
    public abstract void onReceiveLocation(BDLocation bdLocation);
    public abstract void onReceiveError(int errorCode);
}
