package com.lanvetra.jcbclient.uiutils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** 应用缓存（内部和外部 cache 目录）的大小与清理 */
public class DataCleanManager {
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		String[] units = {"B", "KB", "MB", "GB"};
		double s = size;
		int i = 0;
		while (s >= 1024 && i < units.length - 1) {
			s /= 1024;
			i++;
		}
		return i == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", s, units[i]);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		for (File f : file.listFiles()) {
			size += getFolderSize(f);
		}
		return size;
	}

	/** 删除目录下的所有内容，保留目录本身 */
	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File f : dir.listFiles()) {
			deleteContents(f);
			f.delete();
		}
	}
}
