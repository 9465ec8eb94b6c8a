/*
 * Fetches a page of a user's system bookmarks and turns each ContentInfo element of the XML reply
 * into a ContentInfo object in mResponse.list. The start and count values go as parameters, and
 * the user id goes as a header. Parsing keeps one record in progress. onStartElement creates it
 * when the current tag is ContentInfo. onCharacters fills a field from the text of the current
 * tag. onEndElement keeps the record only if isValid passes; it stamps the user id and falls back
 * to the big logo when no small logo came. A kept ContentInfo can then be converted into a
 * Bookmark or into the data-layer ContentInfo.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.util.ChangeLanguageUtil;
import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;

public abstract class GetSystemBookmarkNew extends BasicInfo {
	
	/**
	 * Marker values that every new ContentInfo starts with; validateFields also restores them for
	 * empty fields.
	 */
	public static final String INVALID_BOOKMARK_ID = "-1";
	public static final String DEFAULT_CHAPTER_ID = "-1";
	
	private static final String START = "start";	// 开始行
	private static final String COUNT = "count";	// 条数
	
	private static final String TAG_BIG_LOGO = "bigLogo";// 大图片，小图片为空时使用
	private static final String TAG_SMALL_LOGO = "smallLogo";// 小图片
	
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CHAPTER_ID = "chapterID";
	private static final String TAG_BOOKMARK_ID = "bookmarkID";
	private static final String TAG_CONTENT_TYPE = "contentType";
	private static final String TAG_ADD_BOOKMARK_TIME = "addBookmarkTime";
	private static final String TAG_POSITION = "position";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_CHAPTER_NAME = "chapterName";
	private static final String TAG_AUTHOR_NAME = "authorName";
	
	private static final String TAG_UPDATE_TIME = "updateTime";
	private static final String TAG_SERIES_ID = "seriesId";
	private static final String TAG_SERIES_NAME = "seriesName";
	
	private static final String TAG_CURRENT_READ_CHAPTER = "whichap";
	
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	
	private int mStart;
	private int mCount;
	public String mUserId;
	/**
	 * Big-logo text for the current record. It is reset at each ContentInfo start and is used only
	 * when smallLogo left logoUrl empty.
	 */
	private String mBigLogo;
	
	/**
	 * Collects records across the whole parse; callers read list once parsing is done.
	 */
	public GetSystemBookmarkNewRsp mResponse = new GetSystemBookmarkNewRsp();
	
	//临时变量
	private ContentInfo mCurrentContent;
	
	public GetSystemBookmarkNew(int start, int count, String uid) {
		super();
		this.mStart = start;
		this.mCount = count;
		this.mUserId = uid;
	}

	public static class GetSystemBookmarkNewRsp {
		public List<ContentInfo> list = new ArrayList<ContentInfo>();
	}
	
	public static class ContentInfo {
		public String contentID;
		/**
		 * bookmarkID and chapterID start as "-1", so a record that lacks those tags still passes
		 * isValid. contentID and contentType have no default, so their tags must appear.
		 */
		public String bookmarkID = INVALID_BOOKMARK_ID;
		public String contentType;
		public String chapterID = DEFAULT_CHAPTER_ID;
		public String addBookmarkTime;
		public int position;
		public String contentName;
		public String chapterName;
		public String authorName;
		public String logoUrl;
		public String userId;
		public String currentChapter = DEFAULT_CHAPTER_ID;
		public String updateTime;
		public String seriesId;
		public String seriesName;
		
		/**
		 * @return 如果有无效数据，返回false
		 */
		public boolean isValid() {
			// Only these four identity fields are checked; names, logo and times may be empty.
			return !TextUtils.isEmpty(bookmarkID)
					&& !TextUtils.isEmpty(chapterID)
					&& !TextUtils.isEmpty(contentID)
					&& !TextUtils.isEmpty(contentType);
		}
		
		/**
		 * 验证各字段有效性
		 */
		public void validateFields() {
			if (TextUtils.isEmpty(chapterID)) {
				chapterID = DEFAULT_CHAPTER_ID;
			}
			if (TextUtils.isEmpty(bookmarkID)) {
				bookmarkID = INVALID_BOOKMARK_ID;
			}
			if (TextUtils.isEmpty(addBookmarkTime)) {
				// A missing bookmark time becomes the current formatted date.
				addBookmarkTime = Utils.getNowFormattedDateString();
			}
		}
		
		/**
		 * 更新时间在72小时之内，最后阅读时间小于更新时间，则为最新，否者为非最新
		 */
		public boolean isNew() {
			// An empty updateTime returns false before compareDate is ever called. Otherwise both
			// date checks must hold.
			if (TextUtils.isEmpty(updateTime)) {
				return false;
			}
			String nowTime = Utils.getNowFormattedDateString();
			boolean wellUpdated = Utils.compareDate(nowTime, updateTime, 72);
			boolean unread = Utils.compareDate(addBookmarkTime, updateTime, 0);
			return wellUpdated && unread;
		}
		
		public Bookmark createBookmark() {
			Bookmark bm = new Bookmark();
			bm.addBookmarkTime = addBookmarkTime;
			bm.author = authorName;
			bm.bookmarkID = bookmarkID;
			// bookmarkName stays null. currentChapter, updateTime and userId are not carried over
			// into the Bookmark.
			bm.bookmarkName = null;
			bm.bookmarkType = 2;
			bm.chapterID = chapterID;
			bm.chapterName = chapterName;
			bm.contentID = contentID;
			bm.contentName = contentName	;
			bm.contentType = contentType;
			bm.logoUrl = logoUrl;
			bm.operationType = "2";
			bm.position = position;
			// showTime is the moment of conversion, not the time the bookmark was added.
			bm.showTime = Utils.getNowFormattedDateString();
			bm.status = 1;
			bm.seriesId = seriesId;
			bm.seriesName = seriesName;
			return bm;
		}
		
		public com.quavivex.android.sfreader.data.ContentInfo createOldContentInfo() {
			com.quavivex.android.sfreader.data.ContentInfo ret = new com.quavivex.android.sfreader.data.ContentInfo();
			// Only the author and content names pass through ChangeLanguageUtil.changeLocalString.
			// The other fields are copied as they are, and type is a fixed string.
			ret.authorName = ChangeLanguageUtil.changeLocalString(authorName);// 作者名称
			ret.contentName = ChangeLanguageUtil.changeLocalString(contentName);// 内容名称
			ret.contentID = contentID;// 内容ID
			ret.bookmarkID = bookmarkID;// 书签ID
			ret.contentType = contentType;// 内容类型
			ret.chapterID = chapterID;// 章节ID
			ret.position = position;// 具体定位点
			ret.logoUrl = logoUrl;// 书图片url
			ret.serialID = seriesId;
			ret.serialName = seriesName;
			ret.type = "VALUE_DOWNLOAD_TYPE_BOOK";
			return ret;
		}
		
		@Override
		public ContentInfo clone() {
			// The copy is made through assignWith, so a new field must be added there as well or
			// clones will lose it.
			ContentInfo clone = new ContentInfo();
			clone.assignWith(this);
			return clone;
		}
		
		/**
		 * Copies all fifteen fields of ContentInfo by assignment.
		 */
		public void assignWith(ContentInfo other) {
			contentID = other.contentID;
			bookmarkID = other.bookmarkID;
			chapterID = other.chapterID;
			contentType = other.contentType;
			userId = other.userId;
			position = other.position;
			addBookmarkTime = other.addBookmarkTime;
			contentName = other.contentName;
			logoUrl = other.logoUrl;
			chapterName = other.chapterName;
			authorName = other.authorName;
			currentChapter = other.currentChapter;
			updateTime = other.updateTime;
			seriesId = other.seriesId;
			seriesName = other.seriesName;
		}
		
		@Override
		public boolean equals(Object o) {
			// The same instance matches at once. Otherwise six fields decide equality: contentID,
			// bookmarkID, chapterID, contentType, userId and position. Names, logo, times and
			// series are ignored. TextUtils.equals treats two nulls as equal.
			boolean sup = super.equals(o);
			if (sup) {
				return true;
			} else {
				if (!(o instanceof ContentInfo)) {
					return false;
				}
				ContentInfo other = (ContentInfo) o;
				return TextUtils.equals(contentID, other.contentID)
						&& TextUtils.equals(bookmarkID, other.bookmarkID)
						&& TextUtils.equals(chapterID, other.chapterID)
						&& TextUtils.equals(contentType, other.contentType)
						&& TextUtils.equals(userId, other.userId)
						&& position == other.position;
			}
		}
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "getSystemBookmarkNew");
		// The user id travels in a header rather than as a parameter.
		headers.put("user-id", mUserId);
	}

	@Override
	public void fillInParams(HashMap<String, String> params) {
		params.put(START, String.valueOf(mStart));
		params.put(COUNT, String.valueOf(mCount));
	}
	
	@Override
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
		super.onStartElement(uri, localName, name, attributes);
		// The check uses mCurrentTag, not localName. Each ContentInfo start discards any
		// unfinished record and the previous record's big logo.
		if(TAG_CONTENT_INFO.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent = new ContentInfo();
			mBigLogo = null;
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
		super.onEndElement(uri, localName, name);
		// A record that fails isValid is dropped without notice.
		if(TAG_CONTENT_INFO.equalsIgnoreCase(localName)
				&& null != mCurrentContent
				&& mCurrentContent.isValid()) {
			mCurrentContent.userId = mUserId;
			if (TextUtils.isEmpty(mCurrentContent.logoUrl)) {
				// Example: smallLogo absent and bigLogo "b.jpg" gives a logoUrl of "b.jpg".
				mCurrentContent.logoUrl = mBigLogo;
			}
			mResponse.list.add(mCurrentContent);
		}
	}
	
	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		super.onCharacters(ch, start, length);
		// Text that arrives before the first ContentInfo start is ignored.
		if(null == mCurrentContent) {
			return;
		}
		String value = String.copyValueOf(ch, start, length);
		if(TAG_ADD_BOOKMARK_TIME.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.addBookmarkTime = value;
			if(TextUtils.isEmpty(mCurrentContent.addBookmarkTime)) {
				mCurrentContent.addBookmarkTime = Utils.getNowFormattedDateString();
			}
		} else if(TAG_AUTHOR_NAME.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.authorName = value;
		} else if(TAG_BIG_LOGO.equalsIgnoreCase(mCurrentTag)) {
			// Logo text is appended rather than replaced, so a URL delivered in several character
			// chunks is joined back together.
			if (!TextUtils.isEmpty(mBigLogo)) {
				mBigLogo += value;
			} else {
				mBigLogo = value;
			}
		} else if(TAG_BOOKMARK_ID.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.bookmarkID = value;
		} else if(TAG_CHAPTER_ID.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.chapterID = value;
		} else if(TAG_CHAPTER_NAME.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.chapterName = value;
		} else if(TAG_CONTENT_ID.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.contentID = value;
		} else if(TAG_CONTENT_NAME.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.contentName = value;
		} else if(TAG_CONTENT_TYPE.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.contentType = value;
		} else if(TAG_POSITION.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.position = getIntIgnoreException(value);
		} else if(TAG_SMALL_LOGO.equalsIgnoreCase(mCurrentTag)) {
			if (!TextUtils.isEmpty(mCurrentContent.logoUrl)) {
				mCurrentContent.logoUrl += value;
			} else {
				mCurrentContent.logoUrl = value;
			}
		} else if(TAG_CURRENT_READ_CHAPTER.equalsIgnoreCase(mCurrentTag)) {
			try {
				// The server index is turned into a one-based chapter: "0" becomes "1" and "4"
				// becomes "5". Negative or non-numeric text gives "-1".
				int id = Integer.valueOf(value);
				if (id < 0) {
					mCurrentContent.currentChapter = DEFAULT_CHAPTER_ID;
				} else {
					mCurrentContent.currentChapter = String.valueOf(id + 1);// 转为从1开始的章节序号
				}
			} catch (NumberFormatException e) {
				mCurrentContent.currentChapter = DEFAULT_CHAPTER_ID;
			}
		} else if(TAG_UPDATE_TIME.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.updateTime = value;
		} else if(TAG_SERIES_ID.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.seriesId = value;
			// The literal text "null", in any letter case, becomes a real null, so callers can
			// test seriesId against null.
			if("null".equalsIgnoreCase(mCurrentContent.seriesId)){
				mCurrentContent.seriesId = null;
			}
		} else if(TAG_SERIES_NAME.equalsIgnoreCase(mCurrentTag)) {
			mCurrentContent.seriesName = value;
		}
	}
}
