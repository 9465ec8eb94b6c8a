package com.quavivex.android.sfreader.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** The app's file helpers; the plain ones come from com.quavivex.android.util.FileUtil. */
public class FileUtil extends com.quavivex.android.util.FileUtil {

	/** Files shorter than this many bytes cannot be a book. */
	private static final long MIN_FILE_SIZE = 8;

	public enum FILE_STATUS {
		NOT_EXSITS, EXISTS_BUT_EMPTY, EXISTS_BUT_SMALL, EXISTS
	}

	public static FILE_STATUS getFileStatus(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return FILE_STATUS.NOT_EXSITS;
		}
		long len = file.length();
		return len == 0 ? FILE_STATUS.EXISTS_BUT_EMPTY
				: len < MIN_FILE_SIZE ? FILE_STATUS.EXISTS_BUT_SMALL : FILE_STATUS.EXISTS;
	}

	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/** Free bytes on the external storage, 0 without one. */
	public static long getStorageSize() {
		if (!isSDcardExist()) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	/** Makes the folder that the file path lies in; true when it exists afterwards. */
	public static boolean checkPathDir(String filePath) {
		File parent = new File(filePath).getParentFile();
		return parent == null || parent.isDirectory() || parent.mkdirs();
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean delFiles(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delFiles(child.getPath());
			}
		}
		return file.delete();
	}

	public static File getExternalStorageDcimDirectory() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	}
}
