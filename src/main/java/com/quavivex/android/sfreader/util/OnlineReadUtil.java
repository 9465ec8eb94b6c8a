/*
 * Maps an online book's content id and a chapter or image key to cache paths under
 * Constants.BOOKS_ONLINE, and reads, writes and prepares those files. A path is the root, then the
 * content id and a slash, then the key; the content folder is dropped when the id is empty.
 */
package com.quavivex.android.sfreader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class OnlineReadUtil {
	
	public static String getCacheReadTextPath(String contentID , String chaptersID){
		// For content "12" and chapter "3" this gives BOOKS_ONLINE + "12/3.online".
		return getCacheReadFilePath(contentID, chaptersID) + ".online";
	}
	
	public static String getCacheReadFilePath(String contentID , String chaptersID ){
		StringBuilder sb = new StringBuilder();
		sb.append(Constants.BOOKS_ONLINE);
		// When contentID is null or empty, no folder is added and the file sits directly under the
		// root.
		if(!TextUtils.isEmpty(contentID)){
			sb.append(contentID).append("/");
		}
		sb.append(chaptersID);
		return sb.toString();
	}
	
	public static String getCacheReadImagePath(String contentID , String pictureURL){
		return getCacheReadFilePath(contentID, pictureURL);
	}
	
	
	public static boolean isCacheReadImageExists(String contentID , String pictureURL){
		String imagePath = getCacheReadImagePath(contentID, pictureURL);
		return com.quavivex.android.util.FileUtil.isFileExists(imagePath);
	}
	
	public static Bitmap getCacheReadImage(String contentID , String pictureURL){
		Bitmap bitmap = null;
		// The file is named by the URL's hashCode as a decimal string, not by the URL text.
		String imageBookID = String.valueOf(pictureURL.hashCode());
		String imagePath = getCacheReadImagePath(contentID, imageBookID);
		if(com.quavivex.android.util.FileUtil.isFileExists(imagePath)){
			bitmap = BitmapFactory.decodeFile(imagePath);
			// A file that cannot be decoded is deleted, so a later existence check no longer finds
			// it.
			if(bitmap == null){ // 图片可能已经损坏
				com.quavivex.android.util.FileUtil.DeleteFile(imagePath);
			}
		}
		return bitmap;
	}
	
	public static void createCacheReadFileDir(String contentID){
		StringBuilder sb = new StringBuilder();
		sb.append(Constants.BOOKS_ONLINE);
		if(!TextUtils.isEmpty(contentID)){
			// No trailing slash is added, which gives the folder that getCacheReadFilePath writes
			// into.
			sb.append(contentID);
		}
		String filePath = sb.toString();
		if(!com.quavivex.android.util.FileUtil.isFileExists(filePath)){
			com.quavivex.android.util.FileUtil.createFileDir(filePath);
		}
	}

	public static void saveCacheReadFile(String path , String text){
		BufferedWriter bw = null;
		try {
			// FileWriter replaces any existing file. An exception while opening or writing is
			// caught and dropped, so the caller gets no sign that the text was not saved.
			bw = new BufferedWriter(new FileWriter(path));
			bw.write(text);
			bw.flush();
		} catch (Exception e) {

		} finally {
			if (bw != null)
				try {
					bw.close();
				} catch (IOException e) {

				}
		}
	}
}
