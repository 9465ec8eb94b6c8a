/*
 * Requests the tags of one content item and parses them into TagsInfo entries. The content id goes
 * in the ContentId parameter, and replies are cached for four hours. TagList creates the list, and
 * each Tag element starts a TagsInfo. The text of tagId and tagName is gathered in sb while state
 * is 1, and the end of each Tag adds the entry to the list. getTagsInfoList returns null if no
 * TagList arrived.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class GetTagsByContentId extends BasicInfo{

	private static final String CONTENT_ID = "ContentId";
	
	private static final String TAG_TAG_LIST = "TagList";
	
	private static final String TAG_TAG = "Tag";
	
	private static final String TAG_ID = "tagId";
	private static final String TAG_NAME = "tagName";
	private ArrayList<TagsInfo> mTagsInfoList;
	
	private TagsInfo mTagsInfo;
	
	private String mContentId;
	
	public GetTagsByContentId(String contentId) {
		super();
		// 4小时缓存
		setValidTime(14400000L);
		mContentId = contentId;
	}

	@Override
	protected void onSuccess(BasicInfo basicInfo) {
	}

	@Override
	protected void onError(BasicInfo basicInfo) {
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "getTagsByContentId");
	}
	
	@Override
	public void fillInParams(HashMap<String, String> params) {
		params.put(CONTENT_ID, mContentId);
	}
	
	@Override
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
		if(localName.equalsIgnoreCase(TAG_TAG_LIST)){
			mTagsInfoList = new ArrayList<TagsInfo>();
		}else if(localName.equalsIgnoreCase(TAG_TAG)){
			mTagsInfo = new TagsInfo();
		}else if(localName.equalsIgnoreCase(TAG_ID)
				|| localName.equalsIgnoreCase(TAG_NAME)){
			state = 1;
			sb = new StringBuilder();
		}
	}
	
	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		// Only text inside tagId or tagName is kept. state is set to 1 at their start and cleared
		// at every end tag.
		if(state != 1){
			return;
		}
		sb.append(ch, start, length);
	}
	
	@Override
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
		// End tags seen before TagList exists only reset state.
		if(mTagsInfoList == null){
			state = 0;
			return;
		}
		
		if(localName.equalsIgnoreCase(TAG_TAG)){
			if(mTagsInfo != null && mTagsInfoList != null){
				mTagsInfoList.add(mTagsInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_ID)){
			// Empty text leaves tagId, and tagName below, as null.
			if(!TextUtils.isEmpty(sb) && mTagsInfo != null){
				mTagsInfo.tagId = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_NAME)){
			if(!TextUtils.isEmpty(sb) && mTagsInfo != null){
				mTagsInfo.tagName = sb.toString();
			}
		}
		state = 0;
	}
	
	public ArrayList<TagsInfo> getTagsInfoList() {
		return mTagsInfoList;
	}
	
	public static class TagsInfo{
		public String tagId;
		public String tagName;
		
		@Override
		public String toString() {
			// The output is the default Object form followed directly by tagId, "&" and tagName.
			return super.toString() + tagId + "&" + tagName;
		}
	}
}
