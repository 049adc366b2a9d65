// Stand-in for the map search SDK (not served by any registry): the parts of a geocoded address.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {

    public String province;

}
