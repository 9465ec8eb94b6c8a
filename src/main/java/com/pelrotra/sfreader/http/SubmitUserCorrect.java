/*
 * Builds a POST request that reports a user's correction to a book chapter. The constructor stores
 * four text fields, turns off parsing of the response body and switches the method from the
 * inherited GET to POST. fillInHeaders names the server operation in the Action header, and
 * fillInPostData places the XML body from getPostData into the post data. The success and error
 * hooks do nothing here.
 */
package com.pelrotra.sfreader.http;

import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpConst;
import com.pelrotra.sfreader.http.common.HttpRunnable;

import java.util.HashMap;

public class SubmitUserCorrect extends BasicInfo{	
	
	private String mBookName;
	private String mChapterName;
	
	private String mContentMsg;
	private String mComment;
	
	
	public SubmitUserCorrect(String bookName, String chapterName,
            String contentMsg, String comment) {
        super();
        setDoNotParseResponseBody(true);
        setMethod(HttpRunnable.HttpMethod.POST);
        mBookName = bookName;
        mChapterName = chapterName;
        mContentMsg = contentMsg;
        mComment = comment;
    }

    protected void onSuccess(BasicInfo basicInfo) {
	}
	
	protected void onError(BasicInfo basicInfo) {
	}
	
	@Override
	public void fillInPostData(HttpRunnable.PostData postData) {
		postData.data = getPostData();
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put(HttpConst.KEY_ACTION, HttpConst.VALUE_ACTION_SUBMITUSERCORRECT);
	}
	
	/**
	 * Each field is escaped and wrapped in its own element inside SubmitUserCorrectReq, then
	 * request adds the XML declaration and the Request root. For example, a book name of A&B
	 * becomes <bookName>A&amp;B</bookName>.
	 */
	public String getPostData() {
		StringBuilder sb = new StringBuilder();
		sb.append("<SubmitUserCorrectReq>");
		
		sb.append("<bookName>");
		sb.append(escapeXml(mBookName));
		sb.append("</bookName>");
		
		sb.append("<chapterName>");
		sb.append(escapeXml(mChapterName));
		sb.append("</chapterName>");
		
		sb.append("<contentMsg>");
		sb.append(escapeXml(mContentMsg));
		sb.append("</contentMsg>");
		
		sb.append("<comment>");
		sb.append(escapeXml(mComment));
		sb.append("</comment>");
		
		sb.append("</SubmitUserCorrectReq>");
		
		return request(sb);	
	}
	
	/** Escapes XML special characters; null is returned unchanged. */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// "&" must be replaced first. Otherwise the "&" inside a later "&lt;" would be escaped
		// again into "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
	
}
