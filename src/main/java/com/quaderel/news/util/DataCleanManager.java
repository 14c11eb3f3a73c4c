/*
 * Deletes the contents of the app's cache directories and of its folder on external storage by
 * walking each tree and deleting children before their parent. The target directories themselves
 * are kept; only what they contain is removed. clearAll runs clearCache and then
 * cleanExternalData.
 */
package com.quaderel.news.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 缓存清理工具类
 * 
 */
public class DataCleanManager {

	/**
	 * 清除本应用内部缓存和外部缓存
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void clearCache(Context context) {
		deleteFileTree(context.getCacheDir());
		deleteFileTree(context.getExternalCacheDir());
	}

	/**
	 * 清除sdcard上该应用的数据
	 */
	public static void cleanExternalData(Context context) {
		// 清除sdcard上应用存储数据
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String cacheDirPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
			deleteFileTree(new File(cacheDirPath));
			
			// 清除外部cache
			deleteFileTree(context.getExternalCacheDir());
			
			AppLogger.logError("DataCleanManager", "getDataDirectory  =" + (cacheDirPath));
			AppLogger.logError("DataCleanManager", "cache  =" + (context.getExternalCacheDir()));
		}
	}

	private static void deleteFileTree(final File file) {
		deleteRecursive(file);
	}

	/**
	 * 删除当前目录下的所有文件包括目录
	 */
	public static void deleteRecursive(final File dir) {
		// A null directory, such as an unavailable external cache, or a missing path is a no-op;
		// an existing path that cannot be listed, such as a plain file, throws
		// IllegalArgumentException.
		if (dir == null || !dir.exists()) {
			return ;
		}
		final File[] files = dir.listFiles();
		if (files == null) {
			throw new IllegalArgumentException("not a directory: " + dir);
		}
		try {
			for (final File file : files) {
				// Subdirectories are emptied first because File.delete fails on a non-empty
				// directory; a failed delete is logged and the walk continues, while any exception
				// ends the walk silently.
				if (file.isDirectory()) {
					deleteRecursive(file);
				}
				if (file.delete()) {
					Log.i("DataCleanManager", file.getAbsolutePath());
				} else {
					Log.e("DataCleanManager",
							"delete file failed:" + file.getAbsolutePath());
				}
			}
		} catch (Exception e) {
		}
	}

	
	
	/**
	 * 清除全部临时数据
	 * @param cleanPackage 未使用
	 */
	public static void clearAll(Context context, boolean cleanPackage) {
		clearCache(context);
		cleanExternalData(context);
	}
}
