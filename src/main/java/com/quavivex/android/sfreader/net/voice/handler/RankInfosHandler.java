/*
 * Parses a SAX stream of ranking lists into the RankListInfo built by the constructor and read
 * with getRankListInfo after parsing. startElement opens the list on RecommendList, appends one
 * RankInfo per Recommend inside it, and starts a fresh text buffer for each listed field element.
 * characters fills that buffer, and endElement copies its text into the current RankInfo or into
 * one of that RankInfo's three preset RankContent slots. Fields are stored only while the
 * RecommendList flag is set, and nothing is reset in startDocument, so one instance serves one
 * parse.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.data.RankInfo;
import com.quavivex.android.sfreader.data.RankListInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 播客专家排行榜列表解析
 */
public class RankInfosHandler extends DefaultHandler {

	private static final String TAG_LIST = "RecommendList";
	private static final String TAG_RECOMMEND = "Recommend";
	private static final String TAG_ID = "ID";
	private static final String TAG_NAME = "Name";
	private static final String TAG_COVER = "ImageUrl";
	private static final String TAG_FIRST_BOOK = "FirstBook";
	private static final String TAG_SECOND_BOOK = "SecondBook";
	private static final String TAG_THIRD_BOOK = "ThirdBook";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	/**
	 * STATE_CONTENT holds only from the start of a listed field element to the next end tag, so
	 * characters skips whitespace between elements.
	 */
	private byte state;

	private StringBuilder sb;
	private RankInfo rankInfo;
	private RankListInfo rankListInfo;
	/**
	 * True from the opening to the closing RecommendList tag; Recommend elements and field values
	 * outside it are ignored.
	 */
	boolean tag_recommend_list = false;

	public RankListInfo getRankListInfo(){
		return rankListInfo;
	}
	
	public RankInfosHandler(){
		this.rankListInfo = new RankListInfo();
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase(TAG_LIST)) {
			if(rankListInfo != null){
				rankListInfo.rankInfoList = new ArrayList<RankInfo>();
			}
			// A missing or non-numeric total makes Integer.valueOf throw NumberFormatException,
			// which is swallowed and leaves the count unchanged; total="12" gives 12.
			String tmp = attributes.getValue("total");
			try{
				rankListInfo.totalRecordCount = Integer.valueOf(tmp);
			}catch (NumberFormatException e){}
			tag_recommend_list = true;
		} else if (localName.equalsIgnoreCase(TAG_RECOMMEND)) {
			if(tag_recommend_list){
				rankInfo = new RankInfo();
				rankInfo.rankContentList = new ArrayList<RankContent>();
				// Three slots are filled up front so that ImageUrl and FirstBook, SecondBook and
				// ThirdBook can write to indexes 0, 1 and 2 without growing the list.
				for(int i = 0; i < 3;  i++){
					rankInfo.rankContentList.add(new RankContent());
				}
				if(rankListInfo.rankInfoList != null){
					rankListInfo.rankInfoList.add(rankInfo);
				}
			}
		} else if(
				localName.equalsIgnoreCase(TAG_ID)
				|| localName.equalsIgnoreCase(TAG_NAME)
				|| localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_FIRST_BOOK)
				|| localName.equalsIgnoreCase(TAG_SECOND_BOOK)
				|| localName.equalsIgnoreCase(TAG_THIRD_BOOK)
				){
			this.state = STATE_CONTENT;
			// A new builder for each element keeps one field's text from running into the next.
			sb = new StringBuilder();
		}
	} 
	 
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(this.state == STATE_CONTENT && this.sb != null){ 
			// SAX may split one element's text over several calls, so the pieces are appended
			// rather than assigned.
			sb.append(ch,start, length);
		}
	}
 
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		// The flag is cleared before the check below, so the closing RecommendList tag itself only
		// resets the buffer.
		if(localName.equalsIgnoreCase(TAG_LIST)){
			tag_recommend_list = false;
		}
		if(tag_recommend_list){
			if (localName.equalsIgnoreCase(TAG_ID)){
				if(rankInfo != null && sb != null){
					rankInfo.rankId = sb.toString();
				}
			} else if (localName.equalsIgnoreCase(TAG_NAME)){
				if(rankInfo != null && sb != null){
					rankInfo.rankName = sb.toString();
				}
			} else if (localName.equalsIgnoreCase(TAG_COVER)){
				// The cover goes to the first slot only. For example, a Recommend with ImageUrl a
				// and FirstBook b leaves slot 0 with logo a and name b, while slots 1 and 2 get
				// only names.
				if(rankInfo != null && sb != null){
					// Any exception here is swallowed, and the slot keeps its previous value.
					try{
						if(rankInfo.rankContentList != null && rankInfo.rankContentList.get(0) != null){
							rankInfo.rankContentList.get(0).logoUrl = sb.toString();
						}
					}catch (Exception e) {}
				}
			}else if (localName.equalsIgnoreCase(TAG_FIRST_BOOK)){
				if(rankInfo != null && sb != null){
					try{
						if(rankInfo.rankContentList != null && rankInfo.rankContentList.get(0) != null){
							rankInfo.rankContentList.get(0).contentName = sb.toString();
						}
					}catch (Exception e) {}
				}
			}else if (localName.equalsIgnoreCase(TAG_SECOND_BOOK)){
				if(rankInfo != null && sb != null){
					try{
						if(rankInfo.rankContentList != null && rankInfo.rankContentList.get(1) != null){
							rankInfo.rankContentList.get(1).contentName = sb.toString();
						}
					}catch (Exception e) {}
				}
			}else if (localName.equalsIgnoreCase(TAG_THIRD_BOOK)){
				if(rankInfo != null && sb != null){
					try{
						if(rankInfo.rankContentList != null && rankInfo.rankContentList.get(2) != null){
							rankInfo.rankContentList.get(2).contentName = sb.toString();
						}
					}catch (Exception e) {}
				}
			}
		}else{
			// Outside the list the value is dropped, but the buffer and state are still reset.
			sb = null;
			this.state = STATE_NO;
			return;
		} 
		sb = null;
		this.state = STATE_NO;
	}
	
	

}
