// Stand-in for the map SDK (not served by any registry): the layer showing the device's position.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
    }

    public void enableCompass() {
    }

}
