// Stand-in for the map SDK (not served by any registry): the map view a layout holds. It keeps
// its controller (center, zoom) and its overlays; rendering is not rebuilt, it draws a plain
// background.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the controller's center and zoom across activity recreation under its own bundle keys,
 * restoring the current zoom when none was saved; destroy only clears the overlay list.
 */
public class MapView extends View {

    private MapController mController = new MapController();
    private List<Overlay> mOverlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public void refresh() {
        invalidate();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        mOverlays.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat("mapview:zoom", mController.mZoom);
        if (mController.mCenter != null) {
            outState.putIntArray("mapview:center", new int[] {
                    mController.mCenter.getLatitudeE6(), mController.mCenter.getLongitudeE6() });
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mController.mZoom = savedInstanceState.getFloat("mapview:zoom", mController.mZoom);
        int[] center = savedInstanceState.getIntArray("mapview:center");
        if (center != null) {
            mController.mCenter = new GeoPoint(center[0], center[1]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xe8, 0xe6, 0xe0));
    }

}
