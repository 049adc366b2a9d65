// Stand-in for the map search SDK (not served by any registry): the answer of a public transport
// route search, its start and end nodes and its plans.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {

    MKPlanNode mStart;
    MKPlanNode mEnd;
    List<MKTransitRoutePlan> mPlans = new ArrayList<MKTransitRoutePlan>();

    public MKPlanNode getStart() {
        return mStart;
    }

    public MKTransitRoutePlan getPlan(int index) {
        return mPlans.get(index);
    }

}
