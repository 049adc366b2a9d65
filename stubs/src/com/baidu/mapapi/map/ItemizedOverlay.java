// Stand-in for the map SDK (not served by any registry): a layer of marked points sharing one
// marker drawable.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {

    private Drawable mMarker;
    private List<OverlayItem> mItems = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable marker, MapView mapView) {
        mMarker = marker;
    }

    public void addItem(OverlayItem item) {
        mItems.add(item);
    }

}
