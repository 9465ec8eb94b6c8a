/*
 * Parses one XML response that can hold a Keys section (keywords plus Book ID and Title) and a
 * Products section (books with ID, Cover, Title, Info and Status), and fills two result holders
 * created in startDocument. Flags set on the Keys, Hot and Products start tags decide which
 * element names are buffered and how end tags are applied. Because the flags are cleared only at a
 * "root" end tag, both sections can be active at the same time. Finished books go into
 * bookInfoList, which is handed to the matching holder when "root" closes.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.BookInfo;
import com.quavivex.android.sfreader.entity.HaveSearchParameter;
import com.quavivex.android.sfreader.entity.NoParameterSearch;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchParameterHandler extends DefaultHandler{
	private static final String TAG_KEYS = "Keys";
    private static final String TAG_KEY = "Key";
    private static final String TAG_PRODUCTS = "Products";

	private static final String TAG_INFO = "Info";
    private static final String TAG_BOOK = "Book";
	private static final String TAG_ID = "ID";
	private static final String TAG_COVER = "Cover";
	private static final String TAG_TITLE = "Title";
	private static final String TAG_HOT = "Hot";
	private static final String TAG_STATUS = "Status";

	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private byte state;
	private StringBuilder sb;

	NoParameterSearch mNoParameterSearch;
	HaveSearchParameter mHaveSearchParameter;
	BookInfo mBookInfo;
	/**
	 * Both lists are created at their section's start tag, so they stay null when the response has
	 * no such section.
	 */
	List<String> keyList;
	List<BookInfo> bookInfoList;
	/**
	 * Each flag stays set from its start tag until a "root" end tag; the Keys, Hot and Products
	 * end tags do not clear them.
	 */
	private boolean tag_Keys = false;
	boolean tag_Hot = false;
	boolean tag_Products = false;

	/**
	 * Returns the holder for the Keys section; the Products-section holder is reached only through
	 * the package-private mHaveSearchParameter field.
	 */
	public NoParameterSearch getmNoParameterSearch() {
		return mNoParameterSearch;
	}
	
	public SearchParameterHandler(){
	}

	/**
	 * Both holders are created when the document starts, so each parse begins with fresh results.
	 */
	@Override
	public void startDocument() throws SAXException {
		//无参数
		mNoParameterSearch = new NoParameterSearch();
		//有参数
		mHaveSearchParameter = new HaveSearchParameter();
	}

	/**
	 * Keys 部分：Key 名称及 Book（ID、Title）
	 * Products 部分：图书的 ID、Cover、Title、Info、Status
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Section tags are checked first, so the flag checks below already see a flag raised by
		// this same element.
		if(localName.equalsIgnoreCase(TAG_KEYS)){
			tag_Keys = true;
			keyList = new ArrayList<String>();
		}else if(localName.equalsIgnoreCase(TAG_HOT)){
			tag_Hot = true;
			// A Hot or Products start replaces bookInfoList, so books gathered before that point
			// are no longer in the list.
			bookInfoList = new ArrayList<BookInfo>();
		}else if(localName.equalsIgnoreCase(TAG_PRODUCTS)){
			tag_Products = true;
			bookInfoList = new ArrayList<BookInfo>();
		}

		if(tag_Keys){
			if(localName.equalsIgnoreCase(TAG_BOOK)){
				// A Book start only creates the object; the Book end tag adds it to bookInfoList.
				mBookInfo = new BookInfo();
			}else if(localName.equalsIgnoreCase(TAG_KEY)
					|| localName.equalsIgnoreCase(TAG_ID)
					|| localName.equalsIgnoreCase(TAG_TITLE)){
				state = STATE_CONTENT;
				sb = new StringBuilder();
			}
		}
		if(tag_Products){
			if(localName.equalsIgnoreCase(TAG_BOOK)){
				mBookInfo = new BookInfo();
			}else if(localName.equalsIgnoreCase(TAG_ID)
					|| localName.equalsIgnoreCase(TAG_COVER)
					|| localName.equalsIgnoreCase(TAG_TITLE)
					|| localName.equalsIgnoreCase(TAG_INFO)
					|| localName.equalsIgnoreCase(TAG_STATUS)
					){
				state = STATE_CONTENT;
				sb = new StringBuilder();
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(state == STATE_CONTENT && sb != null){
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// When both flags are set, an ID or Title end tag is applied by this block and by the
		// Products block below, because sb is cleared only after both blocks have run.
		if(tag_Keys){
			if(localName.equalsIgnoreCase(TAG_KEY)){
				if(keyList != null && sb != null){
					keyList.add(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_ID)){
				if(mBookInfo != null && sb != null){
					mBookInfo.setID(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_TITLE)){
				if(mBookInfo != null && sb != null){
					mBookInfo.setTitle(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_BOOK)){
				if(bookInfoList != null && mBookInfo != null){
					bookInfoList.add(mBookInfo);
				}
			}else if(localName.equalsIgnoreCase("root")){
				// Both lists must exist. Without a Hot or Products section bookInfoList stays
				// null, and the Keys result is never assigned.
				if(
						mNoParameterSearch != null
						&& bookInfoList != null
						&& keyList != null
						){
					mNoParameterSearch.bookList = bookInfoList;
					mNoParameterSearch.keyList = keyList;
				}
				// Closing "root" ends the Keys section, so later elements are not treated as part
				// of it.
				tag_Keys = false;
				tag_Hot = false;
			}
		}
		if(tag_Products){
			if(localName.equalsIgnoreCase(TAG_ID)){
				if(mBookInfo != null && sb != null){
					mBookInfo.setID(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_COVER)){
				if(mBookInfo != null && sb != null){
					mBookInfo.setCover(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_TITLE)){
				if(mBookInfo != null && sb != null){
					mBookInfo.setTitle(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_INFO)){
				if(mBookInfo != null && sb != null){
					mBookInfo.setInfo(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_STATUS)){
				if(mBookInfo != null && sb != null){
					mBookInfo.setStatus(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_BOOK)){
				// In this section, the current book is added when its Book tag closes.
				if(mBookInfo != null && bookInfoList != null){
					bookInfoList.add(mBookInfo);
				}
			}else if(localName.equalsIgnoreCase("root")){
				// The Products result takes bookInfoList as it stands when "root" closes,
				// including any books added while the Keys flag was also set.
				if(
						bookInfoList != null
						&& mHaveSearchParameter != null
						){
					mHaveSearchParameter.bookInfoList = bookInfoList;
				}
				tag_Products = false;
			}
		}
		// Every end tag clears the buffer and the state, so text is collected only while a
		// buffered leaf is open.
		sb = null;
		state = STATE_NO;
	}

}
