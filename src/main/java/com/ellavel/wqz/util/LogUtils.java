/*
 * Builds log tags with a fixed prefix, so makeLogTag("Main") gives "wqz_Main".
 */
package com.ellavel.wqz.util;

/**
 * 日志相关的工具
 */
public class LogUtils {
	private static final String LOG_PREFIX = "wqz_";

	/**
	 * 生成日志TAG：统一前缀加类名
	 */
	public static String makeLogTag(String str) {
		return LOG_PREFIX + str;
	}

	private LogUtils() {
	}
}
