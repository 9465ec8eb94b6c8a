/*
 * Fetches a content's chapter list with a GET to "getChapterList", passing the raw XML to OK on
 * resultCode 0.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpGet;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

public class GetChapterListAction extends AbstractHttpGet {
	private String contentId;
	private int Start;
	private int count;

	public GetChapterListAction(Context context, String contentId, int Start, int count, ActionListener listener) {
		super(context, "getChapterList", listener);
		this.contentId = contentId;
		this.Start = Start;
		this.count = count;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("contentId", contentId);
        // Paging values of 0 or less are omitted from the query.
        if(Start>0){
        	 parameter_map.put("Start", String.valueOf(Start));  
        }
     
        if(count>0){
        	parameter_map.put("count", String.valueOf(count));  
        }
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void doResponseXml(int resultCode, String TimeStamp, String xml) {
		if (resultCode == 0) { // 成功
			listener.OK(xml);
		} else { // 返回码不正确
			// On failure the raw reply body serves as the error message.
			listener.ERROR(resultCode, xml);
		}
	}

	@Override
	public void dispose() {

	}

}
