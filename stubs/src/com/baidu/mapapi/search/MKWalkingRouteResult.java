// Stand-in for the map search SDK (not served by any registry): the answer of a walking route search,
// its start and end nodes and its plans.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKWalkingRouteResult {

    MKPlanNode mStart;
    MKPlanNode mEnd;
    List<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

    public MKPlanNode getStart() {
        return mStart;
    }

    public MKRoutePlan getPlan(int index) {
        return mPlans.get(index);
    }

}
