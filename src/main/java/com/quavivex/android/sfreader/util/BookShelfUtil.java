/*
 * Adds local book files to the bookshelf and removes them, through ShelfManager. Import picks a
 * path by format. CEB and EPUB files are opened with a format plugin to read metadata such as
 * content id, title and author. Any other file is treated as text and titled from its file name,
 * and UMD files take their embedded title when present. On the normal paths each plugin is
 * recycled before the method adds the book or returns. Removal looks up the shelf entry by file
 * path, or by the embedded content id for CEB files.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.PluginManager;
import com.quavivex.bookformats.umd.UMDPlugin;
import com.pelrotra.sfreader.http.GetSystemBookmarkNew;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.utils.Utils;

/**
 * 书架工具类
 *
 */
public class BookShelfUtil {

	/**
	 * 从书架移除一个条目
	 * 
	 * @param context
	 * @param downloadFilePath
	 * @return true表示移除成功，false表示移除失败
	 */
	public static boolean removeBookshelf(Context context,
			String downloadFilePath) {
		// The path itself is the key unless the file is CEB.
		String contentId = downloadFilePath;
		if (PluginManager.isCEBFormatAtFilePath(downloadFilePath)) {
			contentId = getCEBContenId(downloadFilePath);
		} 
		return ShelfManager.getInstance().removeFromShelf(contentId, 0, true);
	}

	private static String getCEBContenId(String downloadFilePath) {
		try {
			FormatPlugin fb = PluginManager.instance().getPlugin(
					downloadFilePath);
			// Stays "" when there is no plugin or no metadata; "" is also returned when reading
			// throws.
			String contentId = "";
			if (fb != null) {
				BookMetaInfo bookMetaInfo = fb.getBookMetaInfo();
				if (bookMetaInfo != null) {
					contentId = bookMetaInfo.contentId;
				}
				fb.recyle();
			}
			return contentId;
		} catch (Exception e) {
			LogUtil.e("paser ceb err:", e);
		}
		return "";
	}

	/**
	 * 把书籍添加到书架中
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static boolean importBookShelf(Context context, String fileName) {
		if (PluginManager.isCEBFormatAtFilePath(fileName)) {
			return importCEB(context, fileName);
		}

		if (PluginManager.isEPUBFormatAtFilePath(fileName)) {
			return importEpubFile(context, fileName);
		}

		return importTextFile(context, fileName);
	}

	private static boolean importCEB(Context context, String fileName) {
		try {
			FormatPlugin fb = PluginManager.instance().getPlugin(fileName);
			if (fb != null) {
				BookMetaInfo bookMetaInfo = fb.getBookMetaInfo();
				// Only files with metadata and a non-empty layout type are added; otherwise the
				// method returns false.
				if (bookMetaInfo != null
						&& !TextUtils.isEmpty(bookMetaInfo.type)) {
					String bookType = null;
					// Maps the embedded category to a content type: "书籍" (book) to "1", "漫画"
					// (comic) to "2", and "杂志" (magazine) to "6" when laid out as "流式" (flowing)
					// or "3" when "版式" (fixed). Any other combination leaves the type null.
					if (bookMetaInfo.bookType.equals("书籍")) {
						bookType = "1";
					} else if (bookMetaInfo.bookType.equals("漫画")) {
						bookType = "2";
					} else if (bookMetaInfo.bookType.equals("杂志")) {
						if (bookMetaInfo.type.equals("流式")) {
							bookType = "6";
						} else if (bookMetaInfo.type.equals("版式")) {
							bookType = "3";
						}
					}
					GetSystemBookmarkNew.ContentInfo book = new GetSystemBookmarkNew.ContentInfo();
					book.contentID = bookMetaInfo.contentId;
					book.logoUrl = "temp://" + book.contentID;
					book.contentName = bookMetaInfo.bookTitle;
					book.authorName = bookMetaInfo.author;
					book.contentType = bookType;
					book.addBookmarkTime = Utils.getNowFormattedDateString();
					// The plugin is recycled before the shelf call, since every field needed has
					// already been copied into book.
					fb.recyle();
					return addToBookshelf(book);
				}
				fb.recyle();
			}
		} catch (Exception e) {
			LogUtil.e("paser ceb err:", e);
		}
		return false;
	}

	private static boolean importTextFile(Context context, String fileName) {
		String strTitle = fileName;
		// Keeps the text after the last backslash, then after the last slash if there is one, so
		// "/sdcard/b/Tale.txt" gives "Tale.txt".
		int lastIndex = fileName.lastIndexOf("\\");
		boolean isUMD = false;
		if (lastIndex >= 0) {
			strTitle = fileName.substring(lastIndex + 1);
		}
		lastIndex = fileName.lastIndexOf("/");
		if (lastIndex >= 0) {
			strTitle = fileName.substring(lastIndex + 1);
		}

		if (!TextUtils.isEmpty(strTitle)) {
			int index = -1;
			// The extension test on the full name is case-sensitive while the search inside the
			// title is not. So "Tale.txt" becomes "Tale", but "Tale.TXT" keeps its extension and
			// is not read as UMD either.
			if (fileName.endsWith("txt")) {
				index = strTitle.toLowerCase().lastIndexOf(".txt");
			} else if (fileName.endsWith("umd")) {
				index = strTitle.toLowerCase().lastIndexOf(".umd");
				isUMD = true;
			}
			if (index > -1) {
				strTitle = strTitle.substring(0, index);
			}
		}

		if (isUMD) {
			try {
				// Any failure while reading the UMD, a failed cast included, only prints the stack
				// trace and keeps the file-name title.
				UMDPlugin umd = (UMDPlugin) PluginManager.instance()
						.getPlugin(fileName);
				umd.init();
				if (umd.getBookMetaInfo() != null
						&& !TextUtils.isEmpty(umd.getBookMetaInfo()
								.getBookTitle())) {
					strTitle = umd.getBookMetaInfo().getBookTitle();
				}
				umd.recyle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		GetSystemBookmarkNew.ContentInfo book = new GetSystemBookmarkNew.ContentInfo();
		// The full path is the content id, matching what removeBookshelf passes for non-CEB files.
		book.contentID = fileName;
		book.contentName = strTitle;
		book.authorName = "";
		book.contentType = ContentInfo.CONTENT_TYPE_TEXT;
		book.logoUrl = "";
		book.addBookmarkTime = Utils.getNowFormattedDateString();
		return addToBookshelf(book);
	}

	private static boolean importEpubFile(Context context, String fileName) {
		try {
			FormatPlugin fb = PluginManager.instance().getPlugin(fileName);
			if (fb != null) {
				BookMetaInfo bookMetaInfo = fb.getBookMetaInfo();
				if (bookMetaInfo != null) {
					GetSystemBookmarkNew.ContentInfo book = new GetSystemBookmarkNew.ContentInfo();
					book.contentID = bookMetaInfo.contentId;
					// Unlike the CEB path, the EPUB logo is the cover URL taken from the metadata.
					book.logoUrl = bookMetaInfo.getCoverUrl();
					book.contentName = bookMetaInfo.bookTitle;
					book.authorName = bookMetaInfo.author;
					book.contentType = ContentInfo.CONTENT_TYPE_EPUB;
					book.addBookmarkTime = Utils.getNowFormattedDateString();
					fb.recyle();
					return addToBookshelf(book);
				}
				fb.recyle();
			}
		} catch (Exception e) {
			LogUtil.e("paser ceb err:", e);
		}
		return false;
	}

	private static boolean addToBookshelf(GetSystemBookmarkNew.ContentInfo Info) {
		return ShelfManager.getInstance().addToShelf(Info);
	}

}
