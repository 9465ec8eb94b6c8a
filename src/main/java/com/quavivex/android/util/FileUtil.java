/*
 * Static file helpers that report failure as false instead of throwing. Only isFileExists,
 * DeleteFile and outPutToFile accept null input; the others throw on a null path.
 */
package com.quavivex.android.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean isSDcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Makes the directory and its parents; true when it exists afterwards. */
	public static boolean createFileDir(String path) {
		File dir = new File(path);
		// isDirectory is checked first because mkdirs returns false when the directory already
		// exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean DeleteFile(String path) {
		return path != null && new File(path).delete();
	}

	public static boolean RenameFileName(String oldPath, String newPath) {
		return new File(oldPath).renameTo(new File(newPath));
	}

	/** An intent that views the file with the app that handles its type. */
	public static Intent openFile(String path) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(path);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent start from a non-Activity context, as in UpdateManager.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		return intent;
	}

	public static boolean outPutToFile(byte[] data, String path) {
		if (data == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			// Parent folders are made first; if that fails, the write fails and the method returns
			// false.
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			LogUtil.e("outPutToFile", e);
			return false;
		}
	}
}
