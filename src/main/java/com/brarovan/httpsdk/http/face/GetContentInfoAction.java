/*
 * Fetches a content's details with a GET to "getContentInfo". On resultCode 0 it saves the XML as
 * the "info" file under the content's folder, prints that file back and passes the XML to OK;
 * otherwise ERROR gets the raw reply.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpGet;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;

import logic.util.FileUtil;

public class GetContentInfoAction extends AbstractHttpGet {
	private String catalogId;
	private String contentId;
	private int comment;
	private int mode;

	public GetContentInfoAction(Context context, String catalogId, String contentId, int comment, int mode, ActionListener listener) {
		super(context, "getContentInfo", listener);
		this.catalogId = catalogId;
		this.contentId = contentId;
		this.comment = comment;
		this.mode = mode;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		if (Util.isNotEmpty(catalogId)) {
            parameter_map.put("catalogId", catalogId);
        }
        parameter_map.put("contentId", contentId);
        // comment is sent when 0 or more, so 0 is included and only a negative value omits it,
        // while mode must be above 0 to be sent.
        if(comment>=0){
        	parameter_map.put("comment", String.valueOf(comment));
        }
        if(mode>0){
        	parameter_map.put("mode", String.valueOf(mode));
        }
        
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void doResponseXml(int resultCode, String TimeStamp, String xml) {
		if (resultCode == 0) { // 成功
			writeOnlineXML(contentId, "info", xml);
			// Reads back the file just written, so the printed text reflects what was stored.
			println(FileUtil.readOnlineXML(context, contentId, "info"));
			listener.OK(xml);
		} else { // 返回码不正确
			listener.ERROR(resultCode, xml);
		}
	}

	@Override
	public void dispose() {

	}

}
