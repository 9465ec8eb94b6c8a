/*
 * Holds one page of books, with its totals and paging numbers as public ints.
 */
package com.quavivex.android.sfreader.entity;

import java.util.ArrayList;

public class TypeClassSortByNew {
	public int Total;
	public int SumPage;
	public int NowPage;
	public int count;
	
	public ArrayList<BookInfo> list;
	/**
	 * Inside this class, this nested type hides the package's BookInfo, so list holds these nested
	 * objects.
	 */
	public static class BookInfo {
		public String ID;
		public String Cover;
		public String title;
		public String Brief;
		public String Author;
		public String Announcer;
		public String type;
	}
}
