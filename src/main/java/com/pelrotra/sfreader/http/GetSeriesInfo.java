/*
 * Builds a getSeriesInfo request from either a series id or a content id, plus type, start and
 * count, and turns the reply into a SeriesInfo with its BookInSeries entries. The GetSeriesInfoRsp
 * start tag creates the SeriesInfo, and the BookList tags toggle a flag that routes a name to the
 * book instead of the series. Each Book start creates a fresh entry, and recognised leaf tags open
 * a new sb buffer whose text is stored when the tag closes.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.BookInSeries;
import com.quavivex.android.sfreader.data.SeriesInfo;
import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;

import org.xml.sax.Attributes;

public abstract class GetSeriesInfo extends BasicInfo {

	private String KEY_SERIES_ID = "seriesId";
	private String KEY_CONTENT_ID = "contentId";
	private String KEY_TYPE = "type";
	private String KEY_START = "start";
	private String KEY_COUNT = "count";

	/**
	 * Stays null until the GetSeriesInfoRsp start tag arrives, so getSeriesInfo returns null if
	 * the reply never contains it.
	 */
	private SeriesInfo seriesInfo;
	/**
	 * Holds the entry being filled. It is null until the first Book start tag, then replaced by a
	 * new object after each Book is added, so later fields cannot change an entry already in the
	 * list.
	 */
	private BookInSeries book;
	private boolean isInBookList = false;

	private String TAG_GETSERIESINFORSP = "GetSeriesInfoRsp";
	private String TAG_NAME = "name";
	private String TAG_DESCRIPTION = "description";
	private String TAG_COLUMN = "column";
	private String TAG_LOGO = "logo";
	private String TAG_TOTALRECORDCOUNT = "totalRecordCount";
	private String TAG_BOOKLIST = "BookList";
	private String TAG_BOOK = "Book";
	private String TAG_ID = "id";
	private String TAG_AUTHORNAME = "authorName";
	private String TAG_INDEX = "index";
	private String TAG_UPDATETIME = "updateTime";
	private String TAG_BIGLOGO = "bigLogo";
	private String TAG_SMALLLOGO = "smallLogo";

	private String TAG_FIRSTCONTENT = "FirstContent";
	private String TAG_FIRSTCONTENTID = "firstContentId";
	private String TAG_FIRSTCONTENTNAME = "firstContentName";
	private String TAG_FIRSTCONTENTLOGURL = "firstContentLogUrl";
	private String TAG_FIRSTCONTENTAUTHOR = "firstContentAuthor";
	private String TAG_FIRSTCONTENTTYPE = "firstContentType";

	private String mSeriesId;
	private String mContentId;
	private int mStart;
	private int mCount;
	private int mType;

	public GetSeriesInfo(String seriesId, String contentId, int type, int start, int count) {
		setValidTime(86400000L);
		this.mSeriesId = seriesId;
		this.mStart = start;
		this.mCount = count;
		this.mType = type;
		this.mContentId = contentId;
	}

	public SeriesInfo getSeriesInfo() {
		return seriesInfo;
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Action", "getSeriesInfo");
	}

	@Override
	public void fillInParams(HashMap<String, String> paramMap) {
		// Only one id is sent: a null or empty series id sends contentId instead. For example,
		// seriesId "" and contentId "c1" give contentId=c1 and no seriesId key.
		if (TextUtils.isEmpty(mSeriesId)) {
			paramMap.put(KEY_CONTENT_ID, mContentId);
		} else {
			paramMap.put(KEY_SERIES_ID, mSeriesId);
		}
		// Numbers go as decimal strings; for example, start 0, count 20 and type 1 become "0",
		// "20" and "1".
		paramMap.put(KEY_START, String.valueOf(mStart));
		paramMap.put(KEY_COUNT, String.valueOf(mCount));
		paramMap.put(KEY_TYPE, String.valueOf(mType));
	}

	@Override
	protected void onStartElement(String uri, String localName, String qName, Attributes attributes) throws NumberFormatException {
		super.onStartElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase(TAG_GETSERIESINFORSP)) {
			seriesInfo = new SeriesInfo();
		} else if (localName.equalsIgnoreCase(TAG_BOOKLIST)) {
			isInBookList = true;
		} else if (localName.equalsIgnoreCase(TAG_BOOK)) {
			book = new BookInSeries();
		} else {
			// FirstContent itself opens no buffer; only its child tags, such as firstContentId,
			// capture text.
			if (localName.equalsIgnoreCase(TAG_FIRSTCONTENT)) {
			} else if (localName.equalsIgnoreCase(TAG_NAME) || localName.equalsIgnoreCase(TAG_DESCRIPTION)
					|| localName.equalsIgnoreCase(TAG_COLUMN) || localName.equalsIgnoreCase(TAG_TOTALRECORDCOUNT)
					|| localName.equalsIgnoreCase(TAG_ID) || localName.equalsIgnoreCase(TAG_AUTHORNAME)
					|| localName.equalsIgnoreCase(TAG_INDEX) || localName.equalsIgnoreCase(TAG_UPDATETIME)
					|| localName.equalsIgnoreCase(TAG_BIGLOGO) || localName.equalsIgnoreCase(TAG_SMALLLOGO)
					|| localName.equalsIgnoreCase(TAG_FIRSTCONTENTID) || localName.equalsIgnoreCase(TAG_FIRSTCONTENTNAME)
					|| localName.equalsIgnoreCase(TAG_FIRSTCONTENTLOGURL)
					|| localName.equalsIgnoreCase(TAG_FIRSTCONTENTAUTHOR)
					|| localName.equalsIgnoreCase(TAG_FIRSTCONTENTTYPE) || localName.equalsIgnoreCase(TAG_AUTHORNAME)
					|| localName.equalsIgnoreCase(TAG_LOGO)) {
				// state is set here, but onCharacters in this class appends whenever sb is
				// non-null and does not check it.
				state = 1;
				sb = new StringBuilder();
			}
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String qName) throws NumberFormatException {
		super.onEndElement(uri, localName, qName);
		// An end tag seen before the root element only clears state; nothing is stored.
		if (seriesInfo == null) {
			state = 0;
			return;
		}

		if (localName.equalsIgnoreCase(TAG_NAME)) {
			// Inside BookList a name goes to the current book, and outside it to the series. A
			// name S before BookList and a name B inside a Book set the series name to S and the
			// book name to B.
			if (isInBookList) {
				if (book != null && !TextUtils.isEmpty(sb)) {
					book.setName(sb.toString());
				}
			} else {
				if (!TextUtils.isEmpty(sb) && seriesInfo != null) {
					seriesInfo.setName(sb.toString());
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (!TextUtils.isEmpty(sb) && seriesInfo != null) {
				seriesInfo.setDescription(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_COLUMN)) {
			if (!TextUtils.isEmpty(sb) && seriesInfo != null) {
				seriesInfo.setColumn(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_LOGO)) {
			if (!TextUtils.isEmpty(sb) && seriesInfo != null) {
				seriesInfo.setLogo(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTALRECORDCOUNT)) {
			if (!TextUtils.isEmpty(sb) && seriesInfo != null) {
				// Non-numeric totalRecordCount text throws NumberFormatException out of this
				// method, as its signature declares; index below is parsed with Long.parseLong the
				// same way.
				seriesInfo.setTotalRecordCount(Integer.parseInt(sb.toString()));
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOKLIST)) {
			isInBookList = false;
		} else if (localName.equalsIgnoreCase(TAG_BOOK)) {
			// The book is added only if SeriesInfo provides a non-null list, even when none of its
			// fields were filled. A new object then takes its place.
			if (seriesInfo != null && seriesInfo.getBookList() != null) {
				seriesInfo.getBookList().add(book);
				book = new BookInSeries();
			}
		} else if (localName.equalsIgnoreCase(TAG_ID)) {
			// id, authorName, index, updateTime and the logos go to the current book whether or
			// not isInBookList is set. Before the first Book start, book is null and they are
			// dropped.
			if (!TextUtils.isEmpty(sb) && book != null) {
				book.setId(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHORNAME)) {
			if (!TextUtils.isEmpty(sb) && book != null) {
				book.setAuthorName(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_INDEX)) {
			if (!TextUtils.isEmpty(sb) && book != null) {
				book.setIndex(Long.parseLong(sb.toString()));
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATETIME)) {
			if (!TextUtils.isEmpty(sb) && book != null) {
				book.setUpdateTime(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BIGLOGO)) {
			if (!TextUtils.isEmpty(sb) && book != null) {
				book.setBigLogo(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALLLOGO)) {
			if (!TextUtils.isEmpty(sb) && book != null) {
				book.setSmallLogo(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_FIRSTCONTENTID)) {
			// First-content fields are stored only if SeriesInfo already holds a first-content
			// object, since this parser never creates one.
			if (!TextUtils.isEmpty(sb) && seriesInfo != null && seriesInfo.getFirstContent() != null) {
				seriesInfo.getFirstContent().setId(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_FIRSTCONTENTNAME)) {
			if (!TextUtils.isEmpty(sb) && seriesInfo != null && seriesInfo.getFirstContent() != null) {
				seriesInfo.getFirstContent().setName(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_FIRSTCONTENTLOGURL)) {
			if (!TextUtils.isEmpty(sb) && seriesInfo != null && seriesInfo.getFirstContent() != null) {
				// The single URL fills both the small and the big logo.
				seriesInfo.getFirstContent().setSmallLogo(sb.toString());
				seriesInfo.getFirstContent().setBigLogo(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_FIRSTCONTENTAUTHOR)) {
			if (!TextUtils.isEmpty(sb) && seriesInfo != null && seriesInfo.getFirstContent() != null) {
				seriesInfo.getFirstContent().setAuthorName(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_FIRSTCONTENTTYPE)) {
			if (!TextUtils.isEmpty(sb) && seriesInfo != null && seriesInfo.getFirstContent() != null) {
				seriesInfo.getFirstContent().setType(sb.toString());
			}
		}

		state = 0;
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		super.onCharacters(ch, start, length);
		// Text goes into the most recent buffer. Whitespace after a closed tag is also appended
		// until the next recognised start tag replaces sb, and a null sb skips the text.
		if (sb != null) {
			sb.append(ch, start, length);
		}
	}
}
