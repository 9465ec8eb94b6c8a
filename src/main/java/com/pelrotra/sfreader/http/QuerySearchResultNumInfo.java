/*
 * Asks the server how many results a search has and turns the reply's result element into a list
 * of category labels. The request carries the search type, one of the TYPE_ constants, and the
 * search text in HTML-escaped form. Parsing buffers the text of each result element and splits it
 * on commas into mSearchCatagorys.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**查询搜索结果的返回数
 *
 */
public class QuerySearchResultNumInfo extends BasicInfo {
	
	private static final String TAG_RESULT = "result";

    public static final String TYPE_BOOK_NAME = "1";
    public static final String TYPE_BOOK_AUTHOR = "2";
    public static final String TYPE_BOOK_KEYWORD = "3";
    public static final String TYPE_BOOK_MIX = "6";
    
    /**
     * 搜索分类的集合，返回的每项形如 搜索字符串（返回数），只保留括号前的部分
     */
    public ArrayList<String> mSearchCatagorys;

    private String searchType;
    private String searchContent;
	
    public QuerySearchResultNumInfo(String searchType,String searchContent){
    	setMethod(HttpRunnable.HttpMethod.POST);
        this.searchType = searchType;
        this.searchContent = searchContent;
        // The list is created once and only appended to, so entries from several result elements
        // accumulate.
        mSearchCatagorys = new ArrayList<>();
    }
	
	@Override
    protected void onSuccess(BasicInfo history) {
    }

    @Override
    protected void onError(BasicInfo history) {
    }

	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "querySearchResultNum");
	}

	@Override
	public void fillInPostData(HttpRunnable.PostData postData) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n").append("<Request>")
				.append("<QuerySearchResultNumReq>").append("<searchType>")
				.append(this.searchType).append("</searchType>").append("<searchContent>")
				.append(TextUtils.htmlEncode(String.valueOf(this.searchContent))).append("</searchContent>").append("</QuerySearchResultNumReq>")
				.append("</Request>");
		postData.data = sb.toString();
	}

	@Override
	protected void onCharacters(char chars[], int start, int length) throws NumberFormatException {
		if (this.state == 1) {
			this.sb.append(chars, start, length);
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_RESULT)) {
			if (!TextUtils.isEmpty(this.sb)) {
				String searchCatagorys = this.sb.toString();
				if (!TextUtils.isEmpty(searchCatagorys)) {
					// For example, "abc(12), def (3)" splits into "abc(12)" and " def (3)", and
					// the loop keeps "abc" and "def".
					String[] catagoryesStrings = searchCatagorys.split(",");
					for (String catagory : catagoryesStrings) {
						int endIndex = catagory.indexOf("(");
						// A missing "(" gives -1 and a leading "(" gives 0, and both keep the
						// whole token. So "(5)" is added as "(5)" rather than as an empty string.
						if (endIndex <= 0) {
							endIndex = catagory.length();
						}
						catagory = catagory.substring(0, endIndex).trim();
						mSearchCatagorys.add(catagory);
					}
				}
			}
		}
		// Cleared on every end tag, so only text inside result is buffered.
		this.state = 0;
	}

	@Override
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_RESULT)) {
			this.state = 1;
			this.sb = new StringBuilder();
		}
	}

}
