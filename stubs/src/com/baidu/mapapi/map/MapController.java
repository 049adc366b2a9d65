// Stand-in for the map SDK (not served by any registry): holds the map's center and zoom level;
// moves are immediate (nothing is animated or rendered).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    GeoPoint mCenter;
    float mZoom;

    public void setZoom(float zoomLevel) {
        mZoom = zoomLevel;
    }

    public void enableClick(boolean enabled) {
    }

    public void setCenter(GeoPoint point) {
        mCenter = point;
    }

    public void animateTo(GeoPoint point) {
        mCenter = point;
    }

    /** The level at which the span fills the map: each level halves the 360 degrees shown. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int span = Math.max(Math.max(latSpanE6, lonSpanE6), 1);
        mZoom = (float) (Math.log(360e6 / span) / Math.log(2));
    }

}
