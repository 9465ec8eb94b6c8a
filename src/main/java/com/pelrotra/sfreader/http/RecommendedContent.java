/*
 * Fetches a list of recommended books for a numeric recommend type and parses each bookInfo
 * element of the XML reply into a BookInfo. The constructor sets POST, stores the type as text,
 * sets a cache validity time and creates the result list. The request body wraps that type in a
 * RecommendedContentReq element. While parsing, each bookInfo start adds a fresh BookInfo to
 * mBookInfos and makes it current, and leaf start tags open a text buffer through the inherited
 * state flag. Each leaf end tag then copies the buffer into the matching field of the current
 * book.
 */
package com.pelrotra.sfreader.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class RecommendedContent extends BasicInfo {

	private static final String TAG_BOOKINFO = "bookInfo";
	private static final String TAG_SERIESID = "seriesId";
	private static final String TAG_SERIESNAME = "seriesName";
	private static final String TAG_BOOKID = "bookId";
	private static final String TAG_BOOKNAME = "bookName";
	private static final String TAG_COVERURL = "coverUrl";
	private static final String TAG_BOOKTYPE = "bookType";
	private static final String TAG_AUTHORNAME = "authorName";
	private static final String TAG_BOOKDESC = "bookDesc";

	private String mRecommendType;

	/**
	 * Filled in document order. A book is added at its start tag, so a bookInfo with no leaf
	 * values still appears, with all fields null.
	 */
	public ArrayList<BookInfo> mBookInfos;
	/**
	 * The book that leaf values are written to. Leaves that come before any bookInfo are dropped
	 * because this is still null.
	 */
	private BookInfo mBookInfo;

	public RecommendedContent(int recommendType) {
		setMethod(HttpRunnable.HttpMethod.POST);
		// For example, type 2 becomes "2" inside <recommendType>.
		this.mRecommendType = String.valueOf(recommendType);
		// 缓存有效期 4 小时
		setValidTime(14400000L);
		mBookInfos = new ArrayList<>();
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "recommendedContent");
	}

	@Override
	public void fillInPostData(HttpRunnable.PostData postData) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n").append("<Request>")
				.append("<RecommendedContentReq>")
				.append("<recommendType>").append(mRecommendType)
				.append("</recommendType>").append("</RecommendedContentReq>")
				.append("</Request>");
		postData.data = sb.toString();
	}

	@Override
	protected void onSuccess(BasicInfo history) {

	}

	@Override
	protected void onError(BasicInfo history) {

	}

	@Override
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_BOOKINFO)) {
			mBookInfo = new BookInfo();
			// The book is added before its fields are parsed, and later leaf values reach it
			// through mBookInfo, which refers to the same object.
			mBookInfos.add(mBookInfo);
		} else if (localName.equalsIgnoreCase(TAG_SERIESID)
				|| localName.equalsIgnoreCase(TAG_SERIESNAME)
				|| localName.equalsIgnoreCase(TAG_BOOKID)
				|| localName.equalsIgnoreCase(TAG_BOOKNAME)
				|| localName.equalsIgnoreCase(TAG_COVERURL)
				|| localName.equalsIgnoreCase(TAG_BOOKTYPE)
				|| localName.equalsIgnoreCase(TAG_AUTHORNAME)
				|| localName.equalsIgnoreCase(TAG_BOOKDESC)) {
			this.state = 1;
			// Each leaf gets its own buffer, so the text of the previous leaf is not carried into
			// this one.
			this.sb = new StringBuilder();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_SERIESID)) {
			// Empty text leaves the field null, and a repeated leaf within one book overwrites the
			// earlier value.
			if (!TextUtils.isEmpty(this.sb) && mBookInfo != null) {
				mBookInfo.seriesId = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIESNAME)) {
			if (!TextUtils.isEmpty(this.sb) && mBookInfo != null) {
				mBookInfo.seriesName = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOKID)) {
			if (!TextUtils.isEmpty(this.sb) && mBookInfo != null) {
				mBookInfo.bookId = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOKNAME)) {
			if (!TextUtils.isEmpty(this.sb) && mBookInfo != null) {
				mBookInfo.bookName = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COVERURL)) {
			if (!TextUtils.isEmpty(this.sb) && mBookInfo != null) {
				mBookInfo.coverUrl = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOKTYPE)) {
			if (!TextUtils.isEmpty(this.sb) && mBookInfo != null) {
				mBookInfo.bookType = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHORNAME)) {
			if (!TextUtils.isEmpty(this.sb) && mBookInfo != null) {
				mBookInfo.authorName = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOKDESC)) {
			if (!TextUtils.isEmpty(this.sb) && mBookInfo != null) {
				mBookInfo.bookDesc = this.sb.toString();
			}
		}
		// Reset on every end tag, including bookInfo, so whitespace between elements is not
		// collected.
		this.state = 0;
	}

	@Override
	protected void onCharacters(char chars[], int start, int length) throws NumberFormatException {
		if (this.state == 1) {
			// Character data for one element may come in several calls, so the chunks are
			// appended.
			this.sb.append(chars, start, length);
		}
	}

	public static class BookInfo implements Parcelable {
		public String seriesId;
		public String seriesName;
		public String bookId;
		public String bookName;
		public String coverUrl;
		public String bookType;
		public String authorName;
		public String bookDesc;

		public static final Parcelable.Creator<BookInfo> CREATOR = new Parcelable.Creator<BookInfo>() {
			@Override
			public BookInfo createFromParcel(Parcel in) {
				return new BookInfo(in);
			}

			@Override
			public BookInfo[] newArray(int size) {
				return new BookInfo[size];
			}
		};

		/**
		 * Reads eight strings in exactly the order writeToParcel writes them, so the two must be
		 * changed together.
		 */
		public BookInfo(Parcel in) {
			this.seriesId = in.readString();
			this.seriesName = in.readString();
			this.bookId = in.readString();
			this.bookName = in.readString();
			this.coverUrl = in.readString();
			this.bookType = in.readString();
			this.authorName = in.readString();
			this.bookDesc = in.readString();
		}

		public BookInfo() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(seriesId);
			dest.writeString(seriesName);
			dest.writeString(bookId);
			dest.writeString(bookName);
			dest.writeString(coverUrl);
			dest.writeString(bookType);
			dest.writeString(authorName);
			dest.writeString(bookDesc);
		}
	}
}
