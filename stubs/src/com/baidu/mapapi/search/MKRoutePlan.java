// Stand-in for the map search SDK (not served by any registry): a driving or walking plan, made
// of routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {

    List<MKRoute> mRoutes = new ArrayList<MKRoute>();

    public MKRoute getRoute(int index) {
        return mRoutes.get(index);
    }

}
