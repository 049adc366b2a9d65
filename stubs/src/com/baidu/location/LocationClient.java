// Stand-in for the location SDK (not served by any registry): locates the device. The device here
// is the JVM: its position comes from the system properties "stub.location.lat" and
// "stub.location.lng" (degrees; default 29.563010, 106.551557), read at each fix. Fixes reach
// the registered listeners on the main thread: one after start(), one after each
// requestLocation(), and one every scan span (LocationClientOption) while started; stop() ends them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private Runnable mScan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mScan);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void requestLocation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        if (!mStarted) {
            return;
        }
        BDLocation location = new BDLocation();
        // The real SDK locates by GPS or network; this stub reads system properties at each fix,
        // and a value that is not a number throws.
        location.mLatitude = Double.parseDouble(System.getProperty("stub.location.lat", "29.563010"));
        location.mLongitude = Double.parseDouble(System.getProperty("stub.location.lng", "106.551557"));
        location.mAddrStr = String.format(Locale.US, "%.6f,%.6f", location.mLatitude, location.mLongitude);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

}
