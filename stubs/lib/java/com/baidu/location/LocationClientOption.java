// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (no registry here
// serves the SDK): the options LocationClient reads.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps = true;
    String coorType;
    int scanSpan;

    // false leaves the GPS provider out (network only).
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // Kept as given: the stand-in reports Android's own (WGS84) coordinates without conversion.
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    // Below 1000 ms one fix is reported; from 1000 ms on, a fix every scanSpan ms until stop().
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
