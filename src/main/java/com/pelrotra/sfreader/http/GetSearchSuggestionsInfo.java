/*
 * Posts the user's search text as an XML request body and collects every non-empty result element
 * of the reply into the public suggests list, in document order. Capture uses the inherited state
 * flag and sb buffer. A result start tag opens a new buffer, characters append only while state is
 * 1, and any end tag resets state.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class GetSearchSuggestionsInfo extends BasicInfo {

	private static final String TAG_RESULT = "result";
	private String content;
	/**
	 * Nothing clears this list, so it keeps growing with every result parsed by this instance, and
	 * duplicates are kept.
	 */
	public ArrayList<String> suggests = new ArrayList<String>();

	public GetSearchSuggestionsInfo(String content) {
		super();
		setMethod(HttpRunnable.HttpMethod.POST);
		this.content = content;
	}
	
	@Override
	public void fillInPostData(HttpRunnable.PostData data) {
		// escape the user's text so it cannot break the request XML
		String escaped = content == null ? null : TextUtils.htmlEncode(content);
		// A null content becomes the literal text null inside the content element, since string
		// concatenation renders null that way.
		data.data = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
       			"<Request><GetSearchSuggestionsReq><content>"+escaped+"</content>"+
       			"</GetSearchSuggestionsReq></Request>";
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Action", "getSearchSuggestions");
	}

	@Override
	protected void onSuccess(BasicInfo info) {
	}
	
	@Override
	protected void onError(BasicInfo info) {
	}

	@Override
	protected void onStartElement(String uri, String localName, String qName, Attributes attributes) throws NumberFormatException {
		if(localName.equalsIgnoreCase(TAG_RESULT)){
			state = 1;
			sb = new StringBuilder();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String qName) throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_RESULT)) {
			if(!TextUtils.isEmpty(sb)) {
				suggests.add(sb.toString());
			}
		} 
		state = 0;
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		if (state == 1) {
			sb.append(ch, start, length);
		}
	}
}
