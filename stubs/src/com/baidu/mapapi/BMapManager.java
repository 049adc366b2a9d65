// Stand-in for the map SDK (not served by any registry): the map engine manager the app creates
// once and hands to MKSearch. There is no map server here, so the general listener never has a
// network or key-permission problem to report.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        return true;
    }

}
