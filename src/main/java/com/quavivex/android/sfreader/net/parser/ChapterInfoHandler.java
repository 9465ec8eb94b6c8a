/*
 * Parses a chapter response with SAX into one ChapterInfo. startElement opens a fresh text buffer
 * for each leaf tag it knows, characters fills that buffer, and endElement converts the text and
 * stores it on the ChapterInfo created at the ChapterInfo tag. A PrevChapter or NextChapter
 * element clears isCurChapter, so the ID, name, type, bespoken and enough values of the
 * neighbouring chapter are skipped. The result is read through getChapterInfo after parsing ends.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.ChapterInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChapterInfoHandler extends DefaultHandler {
	private final static String TAG_CHAPTER_INFO = "ChapterInfo";
	private final static String TAG_CHAPTER_ID = "chapterID";
	private final static String TAG_CHAPTER_NAME = "chapterName";
	private final static String TAG_TYPE = "type";
	private final static String TAG_CONTENT = "content";
	private final static String TAG_PREV_CHAPTER = "PrevChapter";
	private final static String TAG_NEXT_CHAPTER = "NextChapter";
	private final static String TAG_IS_BESPOKEN = "isBespoken";
	private final static String TAG_IS_ENOUGH="isEnough";

	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private StringBuilder sb;
	private ChapterInfo chapterInfo;
	private byte state;
	/**
	 * False only between the start and end of a PrevChapter or NextChapter element. There is no
	 * depth count, so the first neighbour end tag sets it back to true.
	 */
	private boolean isCurChapter = true;
	
	/**
	 * Kept apart from chapterInfo because isEnough is read before the null check in endElement, so
	 * it is captured even before a ChapterInfo exists. It is copied onto the object at every later
	 * end tag.
	 */
	private boolean mIsEnough;

	/**
	 * @return the chapterInfo
	 */
	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("isEnough")){
			if (sb != null && isCurChapter){
				try{
					// Boolean.valueOf gives true only for the text "true" in any letter case, so
					// "yes" or an empty element stores false.
					mIsEnough=Boolean.valueOf(sb.toString());
				}catch(Exception e){
					
				}
			}
		}
		// Tags that close before any ChapterInfo has opened change nothing except clearing the
		// buffer and state.
		if (chapterInfo == null) {
			sb = null;
			state = STATE_NO;
			return;
		}
		if (localName.equalsIgnoreCase(TAG_CHAPTER_ID)) {
			if (sb != null && isCurChapter) {
				chapterInfo.chapterID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_NAME)) {
			if (sb != null && isCurChapter) {
				chapterInfo.chapterName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			if (sb != null && isCurChapter) {
				try {
					// Integer.valueOf rejects empty or non-numeric text such as "2a", which leaves
					// type at its previous value.
					chapterInfo.type = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			// Content is stored without checking isCurChapter, so it is taken from any content
			// element present.
			if (sb != null) {
				chapterInfo.content = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PREV_CHAPTER)) {
			isCurChapter = true;
		} else if (localName.equalsIgnoreCase(TAG_NEXT_CHAPTER)) {
			isCurChapter = true;
		} else if (localName.equalsIgnoreCase(TAG_IS_BESPOKEN)) {
			if (sb != null && isCurChapter) {
				try {
					chapterInfo.isBespoken = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}
		// Runs on every end tag once chapterInfo exists, so the latest isEnough value is on the
		// object whatever order the tags come in.
		chapterInfo.isEnough=mIsEnough;
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_ID)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_NAME)
				|| localName.equalsIgnoreCase(TAG_TYPE)
				|| localName.equalsIgnoreCase(TAG_IS_BESPOKEN)
				|| localName.equalsIgnoreCase(TAG_IS_ENOUGH)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_INFO)) {
			// Each ChapterInfo start replaces the object, so getChapterInfo returns the last one
			// opened.
			chapterInfo = new ChapterInfo();
		} else if (localName.equalsIgnoreCase(TAG_PREV_CHAPTER)) {
			isCurChapter = false;
		} else if (localName.equalsIgnoreCase(TAG_NEXT_CHAPTER)) {
			isCurChapter = false;
		}
	}
}
