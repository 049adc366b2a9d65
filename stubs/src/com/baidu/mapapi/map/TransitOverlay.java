// Stand-in for the map SDK (not served by any registry): the layer of a public transport plan;
// its span is the extent of the plan from its start to its end point.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

    private MKTransitRoutePlan mPlan;

    public TransitOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKTransitRoutePlan plan) {
        mPlan = plan;
    }

    public int getLatSpanE6() {
        return Math.abs(mPlan.getEnd().getLatitudeE6() - mPlan.getStart().getLatitudeE6());
    }

    public int getLonSpanE6() {
        return Math.abs(mPlan.getEnd().getLongitudeE6() - mPlan.getStart().getLongitudeE6());
    }

}
