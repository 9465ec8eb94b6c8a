/*
 * Parses a notice-list XML response with SAX into one NoticeRsp, which the caller reads through
 * getNoticeRsp once parsing ends. startElement opens a fresh text buffer for each known leaf
 * field, characters appends to it, and endElement converts the text, stores it, then drops the
 * buffer. A Notice element creates a Notice that is added to the response list at once, so later
 * leaf elements fill it in place. Names are matched by local name, ignoring case.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.Notice;
import com.quavivex.android.sfreader.data.NoticeRsp;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetNoticeHandler extends DefaultHandler {
	
	/** CMD_NAME GetNoticeRsp */
	private static final String TAG_GET_NOTICE_RSP = "GetNoticeRsp";
	/** 消息总数量  totalRecordCount*/
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_UNREAD_RECORD_COUNT = "unreadRecordCount";
	private static final String TAG_TIMESTAMP = "timestamp";
	/**  NoticeList 消息列表*/
	private static final String TAG_NOTICE_LIST = "NoticeList";
	/** Notice 消息内容 */
	private static final String TAG_NOTICE = "Notice";
	/** id 消息ID */
	private static final String TAG_ID = "id";
	/** title 消息标题*/
	private static final String TAG_TITLE = "title";
	/** content 消息摘要 */
	private static final String TAG_CONTENT = "content";
	/** showType 表示消息是显示在【更多】中还是【更新提醒】中和是否已读*/
	private static final String TAG_SHOW_TYPE = "showType";
	/** isRead 表示消息是否已读*/
	private static final String TAG_IS_READ = "isRead";
	/** type 表示消息是网站公告还是个人消息，0：公告，1：个人消息*/
	private static final String TAG_TYPE = "type";
	
	private static final String TAG_MARKETINGID="marketingId";
	
	private static final String TAG_TIME_STAMP = "timeStamp";
	
	/** 未赋值 */
	private static final byte STATE_NO = 0;
	/**赋值 */
	private static final byte STATE_CONTENT = 1;
	/**
	 * Holds every parsed result; it is created in the constructor, so the getter returns an object
	 * even for an empty document.
	 */
	private NoticeRsp mNoticeRsp;
	/**
	 * Notice currently open, or null outside any Notice element; endElement uses this to decide
	 * where a timestamp goes.
	 */
	private Notice mNotice;
	private StringBuilder sb;
	private byte state;
	
	public GetNoticeHandler() {
		mNoticeRsp = new NoticeRsp();
	}
	
	public NoticeRsp getNoticeRsp(){
		return mNoticeRsp;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is kept only while a tracked leaf element is open; SAX may split one value over
		// several calls, so the calls are appended.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch,start,length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			if (sb!=null) {
				try {
					// Integer.valueOf accepts only a plain signed integer: "12" gives 12, while "
					// 12" or an empty body throws and the count keeps its prior value.
					mNoticeRsp.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (NumberFormatException e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_UNREAD_RECORD_COUNT)) {
			if (sb!=null) {
				try {
					mNoticeRsp.unreadRecordCount = Integer.valueOf(sb.toString());
				} catch (NumberFormatException e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TIMESTAMP)) {
			// Since matching ignores case, both timestamp and timeStamp elements land here; inside
			// a Notice the value goes to that notice, outside one it goes to the response.
			if (sb!=null) {
				if (mNotice!=null) {
					mNotice.timestamp = sb.toString();
				}else{
					mNoticeRsp.timestamp = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_NOTICE)) {
			// Clearing the reference stops later top-level fields from being written into this
			// notice; the object stays in the list.
			mNotice = null;
		} else if (localName.equalsIgnoreCase(TAG_ID)) {
			if (sb != null && mNotice!=null) {
				mNotice.id = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			if (sb!=null && mNotice!=null) {
				mNotice.title = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			if (sb!=null && mNotice!=null) {
				mNotice.content = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SHOW_TYPE)) {
			if (sb!=null && mNotice!=null) {
				mNotice.showType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_READ)) {
			if (sb!=null && mNotice!=null) {
				try {
					// Boolean.valueOf gives true only for "true" in any case; "1" or "yes" give
					// false.
					mNotice.isRead = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			if (sb!=null && mNotice!=null) {
				mNotice.type = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_MARKETINGID)) {
			if (sb!=null && mNotice!=null) {
				mNotice.marketingId = sb.toString();
			}
		}
		// Every closing tag, tracked or not, drops the buffer, so whitespace between elements is
		// never collected.
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
			||localName.equalsIgnoreCase(TAG_UNREAD_RECORD_COUNT)
			||localName.equalsIgnoreCase(TAG_TIMESTAMP)
			||localName.equalsIgnoreCase(TAG_ID)
			||localName.equalsIgnoreCase(TAG_TITLE)
			||localName.equalsIgnoreCase(TAG_CONTENT)
			||localName.equalsIgnoreCase(TAG_SHOW_TYPE)
			||localName.equalsIgnoreCase(TAG_IS_READ)
			||localName.equalsIgnoreCase(TAG_TYPE)
			||localName.equalsIgnoreCase(TAG_MARKETINGID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_NOTICE_RSP)) {
		} else if (localName.equalsIgnoreCase(TAG_NOTICE)) {
			// Added before its fields are parsed, so a Notice with no children still appears in
			// the list with unset fields.
			mNotice = new Notice();
			mNoticeRsp.noticeList.add(mNotice);
		} 
	}
}
