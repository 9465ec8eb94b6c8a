package com.quavivex.android.sfreader.util;

import java.io.File;

/** Size and clearing of a cache folder. */
public class ClearCacheUtil {

	/** Deletes what the folder holds and keeps the folder; false when something stayed. */
	public static boolean clearCache(String dir) {
		boolean ok = true;
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				ok &= FileUtil.delFiles(file.getPath());
			}
		}
		return ok;
	}

	/** Bytes held in the folder and its subfolders. */
	public static long getFileSize(String dir) {
		File file = new File(dir);
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File child : files) {
			size += getFileSize(child.getPath());
		}
		return size;
	}
}
