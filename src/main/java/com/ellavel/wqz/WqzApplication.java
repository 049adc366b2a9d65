/*
 * Holds process-wide state: a static cache size in megabytes, a map engine reference that starts
 * null, and a listener that only logs the map engine's network and key authorization error codes.
 */
package com.ellavel.wqz;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用入口：保存缓存大小和地图引擎
 */
public class WqzApplication extends Application {

	/**
	 * Shared with the nested listener, which is static and so can reach only static members of
	 * this class.
	 */
	private static final String TAG = "WqzApplication";

	/**
	 * 缓存大小（M），由HomeActivity从"cachesize"读入并在退出时保存，设置页面显示和清除
	 */
	public static double cacheSize = 0;

	/**
	 * 地图引擎，RoutePlanActivity第一次打开时创建
	 */
	public BMapManager mBMapManager = null;

	/**
	 * 地图引擎的网络和授权状态回调
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Log.w(TAG, "地图网络错误：" + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.w(TAG, "地图key授权错误：" + iError);
		}
	}
}
