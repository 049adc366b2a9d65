/*
 * Reports whether external storage can be used: either it is mounted, or it is built in (not
 * removable). Before Gingerbread, storage always counts as removable, so only the mounted state
 * decides.
 */
package com.ellavel.wqz.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;

/**
 * SDCard相关的工具
 * 
 * 
 */
public class SDCardUtils {
    /**
     * 外部存储是否可用
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable();
    }

    /**
     * 外部存储是否可移除，Gingerbread 之前默认为可移除
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        if (UIUtils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
    
    private SDCardUtils(){}
}
