// Stand-in for the map search SDK (not served by any registry): address and route searches. There
// is no map server here; each search answers asynchronously on the main thread through the
// MKSearchListener with a result computed from its input:
// - geocode keeps the address text and derives a fixed point for it from the text (inside
//   China's latitude/longitude range), without address parts;
// - reverseGeocode keeps the point and gives its coordinates as the address text;
// - transit, driving and walking searches give one plan running straight from the start node's
//   point to the end node's point.
// A search without an address, point or node point answers with ERROR_NOT_FOUND and no result.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class MKSearch {

    public static final int ERROR_NOT_FOUND = 100;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener mListener;

    public boolean init(BMapManager bMapManager, MKSearchListener listener) {
        mListener = listener;
        return true;
    }

    public void geocode(final String strAddr, String city) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(strAddr)) {
                    mListener.onGetAddrResult(null, ERROR_NOT_FOUND);
                    return;
                }
                // Unlike the real SDK, which asks its map server, the point comes from a hash of
                // the text, so the same address always gives the same point, between 18 and 54
                // degrees north and 73 and 135 degrees east.
                UUID id = UUID.nameUUIDFromBytes(strAddr.getBytes(StandardCharsets.UTF_8));
                MKAddrInfo res = new MKAddrInfo();
                res.strAddr = strAddr;
                res.geoPt = new GeoPoint(
                        18000000 + (int) ((id.getMostSignificantBits() >>> 1) % 36000000L),
                        73000000 + (int) ((id.getLeastSignificantBits() >>> 1) % 62000000L));
                mListener.onGetAddrResult(res, 0);
            }
        });
    }

    public void reverseGeocode(final GeoPoint point) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (point == null) {
                    mListener.onGetAddrResult(null, ERROR_NOT_FOUND);
                    return;
                }
                MKAddrInfo res = new MKAddrInfo();
                res.geoPt = point;
                res.strAddr = String.format(Locale.US, "%.6f,%.6f",
                        point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
                mListener.onGetAddrResult(res, 0);
            }
        });
    }

    public void setDrivingPolicy(int policy) {
    }

    public void transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPoints(start, end)) {
                    mListener.onGetTransitRouteResult(null, ERROR_NOT_FOUND);
                    return;
                }
                MKTransitRouteResult res = new MKTransitRouteResult();
                res.mStart = start;
                res.mEnd = end;
                res.mPlans.add(new MKTransitRoutePlan(start.pt, end.pt));
                mListener.onGetTransitRouteResult(res, 0);
            }
        });
    }

    public void drivingSearch(String startCity, final MKPlanNode start, String endCity,
            final MKPlanNode end) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPoints(start, end)) {
                    mListener.onGetDrivingRouteResult(null, ERROR_NOT_FOUND);
                    return;
                }
                MKDrivingRouteResult res = new MKDrivingRouteResult();
                res.mStart = start;
                res.mEnd = end;
                res.mPlans.add(newPlan(start, end));
                mListener.onGetDrivingRouteResult(res, 0);
            }
        });
    }

    public void walkingSearch(String startCity, final MKPlanNode start, String endCity,
            final MKPlanNode end) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPoints(start, end)) {
                    mListener.onGetWalkingRouteResult(null, ERROR_NOT_FOUND);
                    return;
                }
                MKWalkingRouteResult res = new MKWalkingRouteResult();
                res.mStart = start;
                res.mEnd = end;
                res.mPlans.add(newPlan(start, end));
                mListener.onGetWalkingRouteResult(res, 0);
            }
        });
    }

    /** Drops the answers not yet delivered; the listener hears nothing more. */
    public void destory() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static boolean hasPoints(MKPlanNode start, MKPlanNode end) {
        return start != null && start.pt != null && end != null && end.pt != null;
    }

    private static MKRoutePlan newPlan(MKPlanNode start, MKPlanNode end) {
        MKRoutePlan plan = new MKRoutePlan();
        plan.mRoutes.add(new MKRoute(start.pt, end.pt));
        return plan;
    }

}
