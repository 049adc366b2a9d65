/*
 * Keeps a push-binding flag in the app's default shared preferences and reads string meta-data
 * from the application's manifest entry. setBind writes the flag that hasBind reads; until it is
 * first set, hasBind returns false.
 */
package com.ellavel.wqz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 推送相关的工具
 */
public class PushUtils {

	private static final String KEY_BIND_FLAG = "bind_flag";

	/**
	 * 是否已绑定推送服务
	 */
	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(KEY_BIND_FLAG, false);
	}

	public static void setBind(Context context, boolean flag) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes the value at once and blocks until it is stored.
		sp.edit().putBoolean(KEY_BIND_FLAG, flag).commit();
	}

	/**
	 * 读取AndroidManifest中application的meta-data，例如api_key
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				value = metaData.getString(metaKey);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null is returned when the package lookup fails, when the manifest has no meta-data, or
		// when the key is absent or its value is not a string.
		return value;
	}

	private PushUtils() {
	}
}
