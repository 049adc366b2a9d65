// Stand-in for the map SDK (not served by any registry): a layer of marked points sharing one
// marker drawable; nothing is drawn, so the points are not kept.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class ItemizedOverlay extends Overlay {

    public ItemizedOverlay(Drawable marker, MapView mapView) {
    }

    public void addItem(OverlayItem item) {
    }

}
