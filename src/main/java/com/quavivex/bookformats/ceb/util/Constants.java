/*
 * Holds fixed names for laying out a CEB book package: the MIME type string and its file name, the
 * META-INF and OEBPS folder names, the names of its XML files, a datablock namespace URI,
 * sub-folder names and four channel labels.
 */
package com.quavivex.bookformats.ceb.util;

public class Constants {
	public static String MIMEINFO_FOLDER_NAME = "META-INF";
	public static String OEBPS_FOLER_NAME = "OEBPS";
	/**
	 * Content-type string itself, unlike MIMETYPE_FILE_NAME below, which names the file rather
	 * than giving its contents.
	 */
	public static String MIMETYPE = "application/ceb/v1.0";

	public static String MIMETYPE_FILE_NAME = "mimetype";
	public static String OPF_FILE_NAME = "book.opf";
	public static String NCX_FILE_NAME = "book.ncx";
	public static String CONTAINER_FILE_NAME = "container.xml";
	public static String RIGHT_FILE_NAME = "right.xml";
	public static String COVER_FILE_NAME = "cover.xml";
	public static String ADVERT_FILE_NAME = "advertisement.xml";
	public static String SURVEY_FILE_NAME = "survey.xml";
	public static String DATABLOCK_FILE_NAME = "datablock.xml";

	public static String DATABLOCK_NS = "http://www.myhostname.com/2009/datablock";

	public static String EXT_FOLDER_NAME = "ext";
	public static String CHAPTER_FOLDER_NAME = "CHAPTER";
	public static String PAGE_FOLDER_NAME = "PAGE";

	/**
	 * Like every field here these are static but not final, so any code can reassign them at run
	 * time.
	 */
	public static String WAP = "wap";
	public static String WWW = "www";
	public static String HANDSET = "handset";
	public static String CLIENT = "client";
}
