/*
 * Defines the content authority and the news table URI for the local database.
 */
package com.ellavel.wqz.provider;

import android.net.Uri;

/**
 * 本地数据库的内容地址
 */
public class WqzContract {

	public static final String CONTENT_AUTHORITY = "com.ellavel.wqz";

	public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	/**
	 * 文章及各类列表的缓存（news表）
	 */
	public static class News {
		/**
		 * Built by appending the news path to BASE_CONTENT_URI.
		 */
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("news").build();
	}

	/**
	 * Private: only the constants are read, never an instance.
	 */
	private WqzContract() {
	}
}
