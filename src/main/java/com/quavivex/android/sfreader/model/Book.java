/*
 * Holds the data a reader needs for one book: ids, names, file path, prices as strings, order and
 * purchase flags and file size.
 */
package com.quavivex.android.sfreader.model;

import java.io.Serializable;

/** The book a reader shows. fromType: 2 online, 3 downloaded, 4 a local file. */
public class Book implements Serializable {

	/**
	 * A fixed value, so books serialized before a compatible change to the class can still be read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	public String contentID;
	public String name;
	public String author;
	public String type;
	public int fromType;
	public String filePath;
	public String logoUrl;
	public String seriesId;
	public String seriesName;
	public String bookSeries;
	public String price;
	public String offersPrice;
	public String readPointPrice;
	public boolean isOrdered;
	public boolean isNeedBuy;
	public boolean isFinished;
	public long file_size;
}
