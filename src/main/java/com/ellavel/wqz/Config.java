/*
 * Supplies app-wide settings: a one-day cache lifetime in milliseconds and the two service base
 * addresses, each read from a system property with a local default.
 */
package com.ellavel.wqz;

/**
 * 应用配置
 */
public class Config {

	/**
	 * 本地缓存的有效时间（毫秒），一天
	 */
	public static final long CACHE_TIME_L = 24 * 60 * 60 * 1000L;

	/**
	 * 应用服务器地址，可由系统属性 wqz.server.url 指定
	 */
	public static String getServerUrl() {
		// Read on every call, so a later change to the property takes effect on the next call.
		return System.getProperty("wqz.server.url", "http://127.0.0.1:18080");
	}

	/**
	 * 微博服务地址，可由系统属性 wqz.weibo.url 指定
	 */
	public static String getWeiboUrl() {
		return System.getProperty("wqz.weibo.url", "http://127.0.0.1:18080/weibo");
	}
}
