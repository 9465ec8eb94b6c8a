/*
 * Parses a user's reward history from XML with SAX into UserRewardRecord items plus a total record
 * count, read through getResult and getTotalCount after parsing. startElement opens a text buffer
 * for each known leaf field and characters appends to it. endElement stores the text into the
 * current record or, for totalRecordCount, into the handler. A userRewardRecord element creates a
 * record, which is appended to the result when that element closes.
 */
package com.quavivex.android.sfreader.net.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetUserRewardRecordListHandler extends DefaultHandler {

	/** 赋值 */
	private static final byte STATE_CONTENT = 1;
	/** 未赋值 */
	private static final byte STATE_NO = 0;

	/**列表结点*/
	private static final String TAG_LIST_ITEM = "userRewardRecord";
	
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";//总记录数 int
	
	private static final String TAG_BOOK_ID = "bookId";//bookId 内容标识ID ID串  
	private static final String TAG_BOOK_TYPE = "bookType";//bookType 内容类型 字符串  .238.1238：竖版书   .238.1252：横版书   .250.1238：竖版期刊   .250.1252：横版期刊
	private static final String TAG_BOOK_NAME = "bookName";//bookName 书名 字符串
	private static final String TAG_BOOK_COVER_IMAGE = "coverImage";//coverImage 内容封面图片URL 字符串 
	private static final String TAG_AUTHOR_ID = "authorId";//authorId 作者ID 字符串
	private static final String TAG_AUTHOR_NAME = "authorName";//authorName 作者名字 字符串 
	private static final String TAG_REWARD_AMOUNT = "rewardAmount";//rewardAmount 打赏金额 字符串 
	private static final String TAG_REWARD_TIME = "rewardTime";//rewardTime 打赏时间 字符串
	private static final String TAG_REWARD_COMMENT = "rewardComment";//rewardComment 打赏后评论 字符串 
	
	/**
	 * Initialized at declaration, so a response without records yields an empty list rather than
	 * null.
	 */
	private List<UserRewardRecord> result = new ArrayList<UserRewardRecord>();
	private UserRewardRecord userRewardRecordItem;
	private StringBuilder sb;
	private byte state;
	/**
	 * Taken from the response itself, not from the size of the list; it stays 0 when the element
	 * is missing, empty or not an integer.
	 */
	private int totalRecordCount;
	
	public List<UserRewardRecord> getResult(){
		return result;
	}
	
	public int getTotalCount(){
		return totalRecordCount;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			// One value can be delivered in several chunks, so chunks are appended until the
			// element closes.
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		if(localName.equalsIgnoreCase(TAG_BOOK_ID)){
			// Zero-length text is ignored, leaving the field null.
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				userRewardRecordItem.bookId = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_BOOK_TYPE)){
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				// The type code is stored exactly as received, without being checked against any
				// known values.
				userRewardRecordItem.bookType = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_BOOK_NAME)){
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				userRewardRecordItem.bookName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_BOOK_COVER_IMAGE)){
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				userRewardRecordItem.coverImage = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR_ID)){
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				userRewardRecordItem.authorId = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR_NAME)){
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				userRewardRecordItem.authorName = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)) {
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				try {
					// Plain integers only: "100" gives 100, while "1,000" throws, the trace is
					// printed, and the amount stays 0.
					userRewardRecordItem.rewardAmount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_REWARD_TIME)) {
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				userRewardRecordItem.rewardTime = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_REWARD_COMMENT)) {
			if (sb != null && sb.length() > 0 && userRewardRecordItem != null) {
				userRewardRecordItem.rewardComment = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_LIST_ITEM)) {
			if (result != null) {
				// Added at close, after all of its fields have been filled.
				result.add(userRewardRecordItem);
			}
		}else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// Stored on the handler rather than on a record, so it is read whether
			// totalRecordCount appears before, between or after the records.
			if (sb != null && sb.length() > 0) {
				try {
					totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		state = STATE_NO;
		sb = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if(localName.equalsIgnoreCase(TAG_BOOK_ID)
				||localName.equalsIgnoreCase(TAG_BOOK_TYPE)
				||localName.equalsIgnoreCase(TAG_BOOK_NAME)
				||localName.equalsIgnoreCase(TAG_BOOK_COVER_IMAGE)
				||localName.equalsIgnoreCase(TAG_AUTHOR_ID)
				||localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				||localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)
				||localName.equalsIgnoreCase(TAG_REWARD_TIME)
				||localName.equalsIgnoreCase(TAG_REWARD_COMMENT)
				||localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_LIST_ITEM)){
			userRewardRecordItem = new UserRewardRecord();
			// Clearing the buffer keeps whitespace inside the record element, between its fields,
			// from being collected.
			state = STATE_NO;
			sb = null;
		} 
	}

	public static class UserRewardRecord{
		public String bookId;
		public String bookType;
		public String bookName;
		public String coverImage;
		public String authorId;
		public String authorName;
		public int rewardAmount;
		public String rewardTime;
		public String rewardComment;
	}
	
}
