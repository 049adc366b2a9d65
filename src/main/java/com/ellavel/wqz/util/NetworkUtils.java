/*
 * Holds the external-storage folder for downloaded packages, which is created when the class first
 * loads, and maps a file's extension to a MIME type.
 */
package com.ellavel.wqz.util;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 下载更新包相关的工具
 */
public class NetworkUtils {

	/**
	 * 下载的安装包保存的目录（外部存储下的wqz目录）
	 */
	public static final String Apkpath = Environment.getExternalStorageDirectory().getPath() + "/wqz/";

	static {
		new File(Apkpath).mkdirs();
	}

	/**
	 * 根据文件扩展名得到MIME类型，安装包为application/vnd.android.package-archive
	 */
	public static String getMIMEType(File file) {
		String name = file.getName();
		// With no dot, lastIndexOf gives -1, so the whole name becomes the extension; "Update.APK"
		// yields "apk".
		String end = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		if ("apk".equals(end)) {
			return "application/vnd.android.package-archive";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
		return type == null ? "*/*" : type;
	}

	private NetworkUtils() {
	}
}
