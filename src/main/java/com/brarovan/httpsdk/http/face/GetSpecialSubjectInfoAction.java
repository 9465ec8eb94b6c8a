/*
 * Fetches a special subject's book list with a GET to "getSpecialSubjectInfo". On resultCode 0
 * each ContentInfo element in the XML becomes a ZQBookInfo and the list goes to OK; otherwise
 * ERROR gets the raw reply.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpGet;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.SimpleXmlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetSpecialSubjectInfoAction extends AbstractHttpGet {
	
	private String specialSubjectId;
	private String catalogBlockId;
	private int start;
	private int count;

	public GetSpecialSubjectInfoAction(Context context, String specialSubjectId, String catalogBlockId, int start, int count, ActionListener listener) {
		super(context, "getSpecialSubjectInfo", listener);
		this.specialSubjectId = specialSubjectId;
		this.catalogBlockId = catalogBlockId;
		this.start = start;
		this.count = count;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		// Both ids are always put, even when null or empty.
		parameter_map.put("specialSubjectId", specialSubjectId);
		parameter_map.put("catalogBlockId", catalogBlockId);
		// This request uses lowercase "start", unlike the "Start" key of the chapter requests;
		// values of 0 or less are omitted.
		if(start>0){
			parameter_map.put("start", String.valueOf(start));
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
		println("resultCode:" + resultCode + " xml:" + xml);
		if (resultCode == 0) {
			List<ZQBookInfo> mBookInfoList = new ArrayList<ZQBookInfo>();
			List<String> mContentInfoArray = SimpleXmlHelper.getTagList(xml, "ContentInfo");
			// Fields map by tag: logoUrl to logoUrl, contentName to name, authorName to author,
			// description to recommend, contentID to bookId; a reply with three ContentInfo
			// elements yields three books in the same order.
			for (String mContentInfo : mContentInfoArray) {
				ZQBookInfo book = new ZQBookInfo();
				book.logoUrl = SimpleXmlHelper.getTagValue(mContentInfo, "logoUrl");
				book.name = SimpleXmlHelper.getTagValue(mContentInfo, "contentName");
				book.author = SimpleXmlHelper.getTagValue(mContentInfo, "authorName");
				book.recommend = SimpleXmlHelper.getTagValue(mContentInfo, "description");
				book.bookId = SimpleXmlHelper.getTagValue(mContentInfo, "contentID");
				mBookInfoList.add(book);
			}
			listener.OK(mBookInfoList);
		} else {
			listener.ERROR(resultCode, xml);
		}
	}

	@Override
	public void dispose() {

	}

}
