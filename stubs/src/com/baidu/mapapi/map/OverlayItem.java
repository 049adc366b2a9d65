// Stand-in for the map SDK (not served by any registry): one marked point of an ItemizedOverlay.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

    public OverlayItem(GeoPoint point, String title, String snippet) {
    }

}
