// Stand-in for the map SDK (not served by any registry): the listener BMapManager.init takes for
// the map service's network and key-permission reports.
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);

}
