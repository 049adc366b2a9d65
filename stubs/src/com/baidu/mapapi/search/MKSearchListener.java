// Stand-in for the map search SDK (not served by any registry): the callbacks through which
// MKSearch answers, on the main thread; an error of 0 means success.
package com.baidu.mapapi.search;

public interface MKSearchListener {

    void onGetAddrResult(MKAddrInfo res, int error);

    void onGetPoiResult(MKPoiResult res, int type, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

    void onGetTransitRouteResult(MKTransitRouteResult res, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

    void onGetBusDetailResult(MKBusLineResult result, int iError);

    void onGetSuggestionResult(MKSuggestionResult res, int type);

    void onGetPoiDetailSearchResult(int type, int iError);

    void onGetShareUrlResult(MKShareUrlResult result, int type, int error);

}
