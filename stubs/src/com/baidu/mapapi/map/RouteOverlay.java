// Stand-in for the map SDK (not served by any registry): the layer of a driving or walking route;
// its span is the extent of the route from its start to its end point.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {

    private MKRoute mRoute;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        mRoute = route;
    }

    public int getLatSpanE6() {
        return Math.abs(mRoute.getEnd().getLatitudeE6() - mRoute.getStart().getLatitudeE6());
    }

    public int getLonSpanE6() {
        return Math.abs(mRoute.getEnd().getLongitudeE6() - mRoute.getStart().getLongitudeE6());
    }

}
