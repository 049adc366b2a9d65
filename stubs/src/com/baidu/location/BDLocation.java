// Stand-in for the location SDK (not served by any registry): one position fix. The address text
// is the fix's coordinates; province, radius and direction are not known here (null / 0).
package com.baidu.location;

public class BDLocation {

    double mLatitude;
    double mLongitude;
    String mAddrStr;
    String mProvince;
    float mRadius;
    float mDirection;

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public String getProvince() {
        return mProvince;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getDerect() {
        return mDirection;
    }

}
