// Stand-in for the map SDK (not served by any registry): the position data MyLocationOverlay shows.
package com.baidu.mapapi.map;

public class LocationData {

    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;

}
