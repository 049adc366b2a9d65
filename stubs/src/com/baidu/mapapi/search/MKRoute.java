// Stand-in for the map search SDK (not served by any registry): one route of a driving or walking
// plan, running from its start point to its end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

    private GeoPoint mStart;
    private GeoPoint mEnd;

    MKRoute(GeoPoint start, GeoPoint end) {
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
