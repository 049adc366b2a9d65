// Stand-in for the map search SDK (not served by any registry): a public transport plan from its
// start point to its end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKTransitRoutePlan {

    private GeoPoint mStart;
    private GeoPoint mEnd;

    MKTransitRoutePlan(GeoPoint start, GeoPoint end) {
        mStart = start;
        mEnd = end;
    }

    public GeoPoint getStart() {
        return mStart;
    }

    public GeoPoint getEnd() {
        return mEnd;
    }

}
