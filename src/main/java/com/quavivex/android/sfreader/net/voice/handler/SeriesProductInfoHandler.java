/*
 * Parses a series-book query response into one SeriesProductInfo. Its paging numbers come from
 * attributes of the SeriesProductInfo element, and its book list comes from nested Product
 * elements. The top element creates the result and a fresh list. Each Product start creates a
 * ProductInfo, its leaf fields are buffered and applied on their end tags, and the Product end tag
 * appends it to the list. The list is attached to the result only when the top element closes, so
 * before that the result has paging data but no book list.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.entity.ProductInfo;
import com.quavivex.android.sfreader.entity.SeriesProductInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 查询系列书返回的xml解析
 */
public class SeriesProductInfoHandler extends DefaultHandler{
	private static final String TAG_SERIES_PRODUCT_INFO = "SeriesProductInfo";
	private static final String ATTRIBUTE_NAME_SERIES_NAME = "SeriesName";//系列书的名称
	private static final String ATTRIBUTE_NAME_COUNT = "Count";//返回的系列书的总数
	private static final String ATTRIBUTE_NAME_PAGE_INDEX = "PageIndex";//页码
	private static final String ATTRIBUTE_NAME_PAGE_SIZE = "PageSize";//每页的个数
	private static final String ATTRIBUTE_NAME_TOTAL = "Total";//系列书的总数
	private static final String ATTRIBUTE_NAME_SUM_PAGE = "SumPage";//系列书的总页数
	private static final String TAG_PRODUCT = "Product";			//组标签
	private static final String TAG_ID = "ID";						//图书id
	private static final String TAG_TITLE = "Title";				//图书title
	private static final String TAG_AUTHOR = "author";				//图书作者名
	private static final String TAG_ANNOUNCER = "announcer";		//图书播音员名
	private static final String TAG_SMALL_COVER = "SmallCover";		//图书小图封面
	private static final String TAG_BIG_COVER = "BigCover";			//图书大图封面
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	/**
	 * Stays null until a SeriesProductInfo start tag is parsed, so the getter returns null for a
	 * response without one.
	 */
	private SeriesProductInfo mSeriesProductInfo;
	private ArrayList<ProductInfo> mProductInfos;
	private byte state;
	private StringBuilder sb;
	private ProductInfo mProductInfo;
	
	
	public SeriesProductInfo getmSeriesProductInfo() {
		return mSeriesProductInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase(TAG_SERIES_PRODUCT_INFO)){
			// A second SeriesProductInfo element would start a new result and a new list, and the
			// earlier ones would no longer be referenced.
			mProductInfos = new ArrayList<ProductInfo>();
			mSeriesProductInfo = new SeriesProductInfo();
			mSeriesProductInfo.setSeriesName(attributes.getValue(ATTRIBUTE_NAME_SERIES_NAME));
			// TextUtils.isEmpty covers both a missing attribute (null) and "", and isDigitsOnly
			// returns true for "", so the first check keeps an empty value away from parseInt.
			// Values such as "-1" or "10a" fail isDigitsOnly, so the setter is skipped and the
			// field keeps its default.
			if(!TextUtils.isEmpty(attributes.getValue(ATTRIBUTE_NAME_COUNT)) && TextUtils.isDigitsOnly(attributes.getValue(ATTRIBUTE_NAME_COUNT))){
				mSeriesProductInfo.setCount(Integer.parseInt(attributes.getValue(ATTRIBUTE_NAME_COUNT)));
			}
			
			// Page index, page size, total and sum page use the same guard, so each one is set
			// only when its attribute is a non-empty run of digits.
			if(!TextUtils.isEmpty(attributes.getValue(ATTRIBUTE_NAME_PAGE_INDEX)) && TextUtils.isDigitsOnly(attributes.getValue(ATTRIBUTE_NAME_PAGE_INDEX))){
				mSeriesProductInfo.setPageIndex(Integer.parseInt(attributes.getValue(ATTRIBUTE_NAME_PAGE_INDEX)));
			}
			
			if(!TextUtils.isEmpty(attributes.getValue(ATTRIBUTE_NAME_PAGE_SIZE)) && TextUtils.isDigitsOnly(attributes.getValue(ATTRIBUTE_NAME_PAGE_SIZE))){
				mSeriesProductInfo.setPageSize(Integer.parseInt(attributes.getValue(ATTRIBUTE_NAME_PAGE_SIZE)));
			}
			
			if(!TextUtils.isEmpty(attributes.getValue(ATTRIBUTE_NAME_TOTAL)) && TextUtils.isDigitsOnly(attributes.getValue(ATTRIBUTE_NAME_TOTAL))){
				mSeriesProductInfo.setTotal(Integer.parseInt(attributes.getValue(ATTRIBUTE_NAME_TOTAL)));
			}
			
			if(!TextUtils.isEmpty(attributes.getValue(ATTRIBUTE_NAME_SUM_PAGE)) && TextUtils.isDigitsOnly(attributes.getValue(ATTRIBUTE_NAME_SUM_PAGE))){
				mSeriesProductInfo.setSumPage(Integer.parseInt(attributes.getValue(ATTRIBUTE_NAME_SUM_PAGE)));
			}
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT)){
			// The book object is created here but enters the list only when its Product end tag
			// arrives.
			mProductInfo = new ProductInfo();
		}else if(localName.equalsIgnoreCase(TAG_ID) 			//图书id
				 || localName.equalsIgnoreCase(TAG_TITLE)		//图书title
				 || localName.equalsIgnoreCase(TAG_AUTHOR)		//图书作者名
				 || localName.equalsIgnoreCase(TAG_ANNOUNCER)//图书播音员名
				 || localName.equalsIgnoreCase(TAG_SMALL_COVER)//图书小图封面
				 || localName.equalsIgnoreCase(TAG_BIG_COVER)//图书大图封面
				){
			// Only these six leaf names turn on text collection. Text in other elements, including
			// text inside Product itself, is ignored.
			state = STATE_CONTENT;
			sb  = new StringBuilder();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(TAG_ID)) 	{//图书id
			if(mProductInfo != null && sb != null){
				mProductInfo.setId(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_TITLE)){//图书title
			if(mProductInfo != null && sb != null){
				mProductInfo.setTitle(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR)){//图书作者名
			if(mProductInfo != null && sb != null){
				mProductInfo.setAuthor(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_ANNOUNCER)){//图书播音员名
			if(mProductInfo != null && sb != null){
				mProductInfo.setAnnouncer(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_SMALL_COVER)){//图书小图封面
			if(mProductInfo != null && sb != null){
				// The small cover is the value stored as the product's cover.
				mProductInfo.setCover(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_BIG_COVER)){//图书大图封面
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT)){//组标签
			if(mProductInfos != null && mProductInfo != null){
				// A ProductInfo whose Product end tag is never reached is not added to the list.
				mProductInfos.add(mProductInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_SERIES_PRODUCT_INFO)){//顶级标签
			if(mSeriesProductInfo != null && mProductInfos != null){
				// The list is attached here, so products parsed before this end tag become visible
				// on the result only from this point.
				mSeriesProductInfo.setProductInfoList(mProductInfos);
			}
		}
		// Every end tag resets the buffer, so characters drops text that follows a closed leaf.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(state == STATE_CONTENT && sb != null){
			sb.append(ch, start, length);
		}
	}

}
