// Stand-in for the location SDK (not served by any registry): receives LocationClient's fixes on
// the main thread.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);

}
