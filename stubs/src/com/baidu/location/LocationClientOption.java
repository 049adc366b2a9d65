// Stand-in for the location SDK (not served by any registry): how LocationClient locates. A scan
// span of 1000 ms or more repeats the fix every span while the client runs; less gives one fix.
package com.baidu.location;

public class LocationClientOption {

    int mScanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

}
