/*
 * Fetches the detail of one reading-guidance entry by its id and builds a GuidanceDetailItemInfo
 * holding its text fields and the books listed with it. getParameter sends the id with its cid,
 * doRequestHeader adds nothing, and doResponseXml parses the reply and reports through the
 * listener. Only resultCode 1000 produces an item for OK; other codes and parse failures go to
 * ERROR with the raw reply.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.GuidanceDetailItemInfo;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅读导航详情
 */
public class GuidanceQueryContentListDetailAction extends AbstractHttpPostNorsavik {

	private String mGuidanceId;
	
	public GuidanceQueryContentListDetailAction(Context c, String guidanceId, ActionListener listener) {
		super(c, "/readingGuidance/info.do", listener);
		mGuidanceId = guidanceId;
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		parameterMaps.put("guidanceId", mGuidanceId);
		// The cid here is derived from the guidance id alone.
		parameterMaps.put("cid", cid(mGuidanceId));
	}

	@Override
	public void doResponseXml(String xwt) {
		int code = -1;
		
		try {
			JSONObject j = new JSONObject(xwt);
			
			code = j.getInt("resultCode");
			
			// returnObject is required even when resultCode is not 1000: if it is absent, the
			// catch reports ERROR with the code already read instead of the else branch doing so.
			JSONObject returnObj = j.getJSONObject("returnObject");
			
			if (code == 1000) {
				GuidanceDetailItemInfo item = new GuidanceDetailItemInfo();
				
				// bookList starts as an empty list, so an empty bookInfos array yields a detail
				// with zero books rather than a null list.
				item.bookList = new ArrayList<ZQBookInfo>();
				
				item.fromSource = returnObj.getString("fromSource");
				item.infoContent = returnObj.getString("infoContent");
				item.modifyTime = returnObj.getString("modifyTime");
				item.shortInfo = returnObj.getString("shortInfo");
				item.title = returnObj.getString("title");
				
				JSONArray array = returnObj.getJSONArray("bookInfos");
		        
		        int y = array.length();
		        ZQBookInfo book;
		        JSONObject sub;
		        for (int k=0; k<y; k++) {
		        	
		        	book = new ZQBookInfo();
		        	
		        	sub = array.getJSONObject(k);
		        	
		        	book.name = sub.getString("name");
		        	book.author = sub.getString("author");
		        	book.bookId = sub.getString("bookId");
					// bookType2 is read with getInt, so a missing or non-numeric value throws and
					// the whole reply becomes an error; every other book field is mandatory in the
					// same way through getString.
					book.bookType2 = sub.getInt("bookType2");
					book.logoUrl = sub.getString("logoUrl");
					book.shortIntro = sub.getString("shortIntro");
					book.longIntro = sub.getString("longIntro");
					book.firstSortName = sub.getString("firstSortName");
					
					item.bookList.add(book);
		        }
		        
				listener.OK(item);
			} else {
				listener.ERROR(code, xwt);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(code, xwt);
		}
	}

	@Override
	public void dispose() {
		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> headerMaps) {
	}

}
