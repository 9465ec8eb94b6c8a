/*
 * Fetches the full detail record of one book from getBookDetailById.do and copies the returnObject
 * fields one by one into an AudiobookDetail. getParameter sends the id with the current screen
 * size from ZQUtils, and doResponseXml reports either the detail or the raw reply text to the
 * listener.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.norsavik.android.sfreader.main.ZQUtils;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.hzdracom.reader.bean.AudiobookDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* <p>Description:根据图书ID 获取图书详细信息 -- 主要用于有声书</p>
 */
 
public class QryAudioBookDetailByColumnIdAction extends AbstractHttpPostNorsavik{
	
	private String BookId;
	
	public QryAudioBookDetailByColumnIdAction(Context context, Integer bookId, ActionListener actionListener) {
		// String.valueOf turns a null Integer into the text "null", which is then sent as bookId
		// instead of failing here.
		this(context, String.valueOf(bookId), actionListener);
	}

	public QryAudioBookDetailByColumnIdAction(Context context , String _BookId,ActionListener actionListener){
		super(context,"getBookDetailById.do",actionListener);
		BookId = _BookId;
	}
	
	
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("bookId", BookId);
		parameter_map.put("bookType", "1");
		// Screen size is read from ZQUtils on each call, so it reflects the display at request
		// time and is always sent.
		parameter_map.put("screenWidth", ZQUtils.getScreenWidth()+"");
		parameter_map.put("screenHeight", ZQUtils.getScreenHeight()+"");
		parameter_map.put("", "");
		parameter_map.put("", "");
		// BookId + "" makes a null id the text "null" before it reaches cid.
		parameter_map.put("", cid(BookId + ""));
	}
	
	
	@Override
	public void doResponseXml(String xml) {
		int result = 0;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			// returnObject is read only inside this branch, so an error reply without it still
			// reports its own code and the raw text.
			if (result == 1000) {
				JSONObject JObj = jsonObject.getJSONObject("returnObject");
				AudiobookDetail info =new AudiobookDetail();
				// Every field uses a strict getter, so one absent key or a value of the wrong type
				// abandons the whole detail and goes to ERROR; startTime is read as an int while
				// endTime is read as a string.
				info.announcerID =JObj.getString("announcerID");
				info.announcerName =JObj.getString("announcerName");
				info.audience =JObj.getInt("audience");
				info.authorID =JObj.getString("authorID");
				info.authorName =JObj.getString("authorName");
				info.bookName =JObj.getString("bookName");
				info.bookTotalDuration =JObj.getInt("bookTotalDuration");
				info.brief =JObj.getString("brief");
				info.chapterCount =JObj.getInt("chapterCount");
				info.chapterPrice =JObj.getInt("chapterPrice");
				info.chapterReadPoints =JObj.getInt("chapterReadPoints");
				info.chargeType =JObj.getInt("chargeType");
				info.classID =JObj.getInt("classID");
				info.className =JObj.getString("className");
				info.classOrderMsg =JObj.getString("classOrderMsg");
				info.classOrderPrice =JObj.getInt("classOrderPrice");
				info.classPointsPrice =JObj.getInt("classPointsPrice");
				info.collection =JObj.getInt("collection");
				info.comments =JObj.getString("comments");
				info.cover =JObj.getString("cover");
				info.endTime =JObj.getString("endTime");
				info.free =JObj.getBoolean("free");
				info.freeChapterNumber =JObj.getInt("freeChapterNumber");
				info.hits =JObj.getInt("hits");
				info.lastUpdateTime =JObj.getString("lastUpdateTime");
				info.newClassID =JObj.getInt("newClassID");
				info.newClassName =JObj.getString("newClassName");
				info.orderMsg =JObj.getString("orderMsg");
				info.preferentialtype =JObj.getInt("preferentialtype");
				info.price =JObj.getInt("price");
				info.readPoints =JObj.getInt("readPoints");
				info.rebatePrice =JObj.getInt("rebatePrice");
				info.rebateReadPoints =JObj.getInt("rebateReadPoints");
				info.seriesID =JObj.getInt("seriesID");
				info.stars =JObj.getInt("stars");
				info.startTime =JObj.getInt("startTime");
				info.statusDescribe =JObj.getString("statusDescribe");
				info.subClassID =JObj.getInt("subClassID");
				info.subClassName =JObj.getString("subClassName");
				listener.OK(info);
			} else {
				listener.ERROR(result, xml);
			}
		} catch (JSONException e) {
			// Parse failures report the last code read, or 0 if none was read, together with the
			// raw reply.
			e.printStackTrace();
			listener.ERROR(result, xml);
		}
	}
	
	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
	}

	@Override
	public void dispose(){
		
	}
	
}
