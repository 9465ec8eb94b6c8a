/*
 * Holds constants: a cache group key string and six view IDs numbered 0 to 5.
 */
package com.quavivex.android.sfreader.ui;

public class BookCityView{
	public static final String VIEW_DATA_CACHE_GROUP_KEY = "BookCityView_VIEW_DATA_CACHE_GROUP_KEY";
	
	public static final int VIEW_ID_RECOMMEDED = 0;
	public static final int VIEW_ID_BOOKS = 1;
	public static final int VIEW_ID_AUDIOS = 2;
	public static final int VIEW_ID_MAGAZINE = 3;
	public static final int VIEW_ID_CARTOON = 4;
	public static final int VIEW_ID_NEWS = 5;

}
