/*
 * Builds every app path from one root folder, "zqsw/", on the external storage. Each folder
 * constant ends in "/", so names can be appended directly. The catalog files share a private
 * catalog folder inside the root.
 */
package com.quavivex.android.sfreader.util;

import android.os.Environment;

/** Folders (ending in "/") and files of the app on the external storage. */
public class Constants {

	/**
	 * Read once when the class loads, so every derived path keeps the storage root seen at that
	 * moment.
	 */
	public static final String bookStoredDiretory = Environment.getExternalStorageDirectory() + "/zqsw/";

	public static final String BOOKS_ONLINE = bookStoredDiretory + "online/";
	public static final String BOOKS_DOWNLOAD = bookStoredDiretory + "download/";
	public static final String BOOKS_TEMP = bookStoredDiretory + "temp/";
	public static final String BOOKS_TEMP_IMAGE = BOOKS_TEMP + "image/";
	public static final String BOOKS_TEMP_SELF = BOOKS_TEMP + "self/";
	public static final String BOOKS_FONTS = bookStoredDiretory + "fonts/";

	private static final String CATALOG = bookStoredDiretory + "catalog/";
	public static final String FILE_CATALOG_BOOK = CATALOG + "book";
	public static final String FILE_CATALOG_FIGURE_BOOK = CATALOG + "figure_book";
	public static final String FILE_CATALOG_SERIAL = CATALOG + "serial";
	public static final String FILE_CATALOG_MAGAZINE = CATALOG + "magazine";
	public static final String FILE_CATALOG_CARTOON = CATALOG + "cartoon";
	public static final String FILE_CATALOG_AREA = CATALOG + "area";
	public static final String FILE_CATALOG_AUDIO = CATALOG + "audio";
}
