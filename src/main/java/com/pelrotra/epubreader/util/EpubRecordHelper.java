/*
 * Removes a book's stored records: its bookmarks, its per-book preferences and, on request, the
 * EPUB file itself. It returns true only when deleting the preferences succeeded and any file
 * deletion that ran also succeeded; the bookmark deletion's outcome does not affect the result.
 */
package com.pelrotra.epubreader.util;

import android.content.Context;

import com.quavivex.android.sfreader.util.FileUtil;
import com.pelrotra.epub.reader.Configuration;
import com.pelrotra.epub.reader.bookmark.BookmarkDatabaseHelper;

/**
 * Epub相关数据处理类 
 */
public class EpubRecordHelper {
	/**
	 * 删除epub所有记录
	 * @param epubPath	epub路径
	 * @param deleteOrigionFile	是否删除epub源文件，如果不选择删除，则只会删除书签、字体选项、偏好选项等信息
	 */
	public static boolean deleteEpubRecord(Context context, String epubPath, boolean deleteOrigionFile) {
		boolean result = false;
		try {
			// 删除 当前Epub文件的书签记录
			BookmarkDatabaseHelper.createInstance(context).deleteBookmark(
					epubPath);
			// 删除 当前Epub文件的其他配置记录
			boolean delStatus = Configuration.createInstance(context).deletePrefsForBook(
					epubPath);
			// 删除 指定的Epub文件
			boolean delFile = true;
			// delFile starts true, so skipping deletion or finding no file at that path both count
			// as success.
			if(deleteOrigionFile){
				if(FileUtil.isFileExists(epubPath)){
					delFile = FileUtil.delFiles(epubPath);
				}
			}
			if (delFile && delStatus) {
				result = true;
			}
		} catch (Exception e) {
			// Any exception returns false, even when bookmarks or preferences were already
			// removed.
			e.printStackTrace();
		}
		return result;
	}
}
