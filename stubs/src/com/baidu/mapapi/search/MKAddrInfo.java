// Stand-in for the map search SDK (not served by any registry): the answer of a geocode or reverse
// geocode, an address text with its point. addressComponents is null when the parts of the
// address are not known (there are no map data here to split an address into).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

    public String strAddr;
    public GeoPoint geoPt;
    public MKGeocoderAddressComponent addressComponents;

}
