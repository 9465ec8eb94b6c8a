/*
 * Fetches one chapter with a GET to "getChapterInfo" and stores it for offline reading. On
 * resultCode 0 it writes the chapter as "<chapterId>.html" under the content's folder, raw for
 * magazines and otherwise passed through Util.doBookChapterInfo with a title looked up in the
 * book's cached toc.ncx. It then records the chapter as downloaded for the current user before
 * calling OK. The listener may be null here, and both callbacks are then skipped.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpGet;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;
import java.util.List;

import logic.util.FileUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class GetChapterInfoAction extends AbstractHttpGet {
	private String catalogId;
	private String contentId;
	private String chapterId;
	private int Start;
	private int count;
	private boolean isMagazineBook;

	public GetChapterInfoAction(Context context, boolean isMagazineBook, String catalogId, String contentId, String chapterId, int Start, int count,ActionListener listener) {
		super(context, "getChapterInfo", listener);
		this.catalogId = catalogId;
		this.contentId = contentId;
		this.chapterId = chapterId;
		this.Start = Start;
		this.count = count;
		this.isMagazineBook = isMagazineBook;
		cancelShowSysNetErrorToast();
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		if (Util.isNotEmpty(catalogId)) {
            parameter_map.put("catalogId", catalogId);
        }
        parameter_map.put("contentId", contentId);
        parameter_map.put("chapterId", chapterId);
        // Start and count go out only when positive, so 0 leaves them out of the query.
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
		println("GetChapterInfoAction===chapterId===" + chapterId + "resultCode:" + resultCode + " xml:" + xml);
		if (resultCode == 0) {
            if (isMagazineBook) {
                writeOnlineXML(contentId, chapterId + ".html", xml);
            } else {
                writeOnlineXML(contentId, chapterId + ".html", Util.doBookChapterInfo(getTitle(chapterId), xml));
            }
            // The file is written before the chapter is marked downloaded; chapterId must be
            // numeric, or parseInt throws and no callback runs.
            SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setDownloadChapter(contentId, Integer.parseInt(chapterId));
			if (listener != null) {
				listener.OK(xml);
			}
		} else {
			if (listener != null) {
				listener.ERROR(resultCode, "");
			}
		}
	}

	@Override
	public void dispose() {

	}

	/**
	 * Returns the text of the first navPoint whose id attribute equals the chapter id, or "" when
	 * toc.ncx is absent or no entry matches.
	 */
	private String getTitle(String id) {
		String title = "";
		if (FileUtil.FileExist(context, contentId, "toc.ncx")) {
			List<String> mChapterArray = SimpleXmlHelper.getTagList(FileUtil.readOnlineXML(context, contentId, "toc.ncx"), "navPoint");
			for (String xml : mChapterArray) {
				String textId = SimpleXmlHelper.getPropValue(xml, "id");
				if (textId.equals(id)) {
					title = SimpleXmlHelper.getTagValue(xml, "text");
					break;
				}
			}
		}
		return title;
	}
}
