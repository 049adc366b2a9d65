// Stand-in for the map SDK (not served by any registry): base of the layers a MapView holds
// (MapView.getOverlays()). Layers are not drawn, so they keep nothing of what they are given.
package com.baidu.mapapi.map;

public class Overlay {

}
