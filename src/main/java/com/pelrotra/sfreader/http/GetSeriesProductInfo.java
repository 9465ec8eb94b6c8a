/*
 * Requests the price options of one series and parses the XML reply into a list of SeriesPriceInfo
 * entries. The constructor stores the series id and type. fillInParams sends them, and
 * fillInHeaders sets the Action header. During parsing, the root GetSeriesProductInfoRsp element
 * creates the list and each SeriesProductInfo element starts a new entry. The three leaf tags
 * collect their text into sb, which onEndElement turns into productId, days and price.
 * getSeriesProducts stays null if the root element never appeared.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.SeriesPriceInfo;
import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;

public class GetSeriesProductInfo extends BasicInfo {
    private String KEY_SERIES_ID = "seriesId";
    private String KEY_TYPE = "type";
    private String TAG_GETSERIESPRODUCTINFORSP = "GetSeriesProductInfoRsp";
    private String TAG_SERIESPRODUCTLIST = "SeriesProductList";
    private String TAG_SERIESPRODUCTINFO = "SeriesProductInfo";
    private String TAG_SERIESPRODUCTID = "seriesProductId";
    private String TAG_DAYS = "days";
    private String TAG_PRICE = "price";
    
    private String mSeriesId;
    private int mType;
    
    private List<SeriesPriceInfo> seriesProducts;
    /**
     * The entry being filled. After it is added to the list, it is replaced at once by a fresh
     * object.
     */
    SeriesPriceInfo priceInfo;
    public GetSeriesProductInfo(String oseriesId, int otype) {
        super();
        //不缓存
        setValidTime(0);
        
        mSeriesId = oseriesId;
        mType = otype;
    }

    public List<SeriesPriceInfo> getSeriesProducts() {
    	return seriesProducts;
	}
	@Override
	protected void onSuccess(BasicInfo basicInfo) {
		
	}

	@Override
	protected void onError(BasicInfo basicInfo) {

	}
	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "getSeriesProductInfo");
	}

	@Override
	public void fillInParams(HashMap<String, String> params) {
		//系列id
		params.put(KEY_SERIES_ID, mSeriesId);	
		// The type is sent as its decimal string, so 3 becomes "3".
		params.put(KEY_TYPE, String.valueOf(mType));
	}
	@Override
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
		super.onStartElement(uri, localName, name, attributes);
		if(localName.equalsIgnoreCase(TAG_GETSERIESPRODUCTINFORSP)){
			seriesProducts = new ArrayList<SeriesPriceInfo>();
		}else if(localName.equalsIgnoreCase(TAG_SERIESPRODUCTLIST)){
			
		}else if(localName.equalsIgnoreCase(TAG_SERIESPRODUCTINFO)){
			priceInfo = new SeriesPriceInfo();
		}else if(localName.equalsIgnoreCase(TAG_SERIESPRODUCTID)
				|| localName.equalsIgnoreCase(TAG_DAYS)
				|| localName.equalsIgnoreCase(TAG_PRICE)){
			// Setting state to 1 and creating a fresh sb means only the text of the current leaf
			// element is gathered. onCharacters appends to sb whenever sb is non-null.
			state = 1;
			sb = new StringBuilder();
		}
	}
	
	@Override
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
		super.onEndElement(uri, localName, name);
		
		// Without the root element there is no list, so end tags only reset state.
		if(seriesProducts == null){
			state = 0;
			return;
		}
		
		if(localName.equalsIgnoreCase(TAG_SERIESPRODUCTINFO)){
			seriesProducts.add(priceInfo);
			priceInfo = new SeriesPriceInfo();
		}else if(localName.equalsIgnoreCase(TAG_SERIESPRODUCTID)){
			if(!TextUtils.isEmpty(sb) && priceInfo != null){
				priceInfo.productId = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_PRICE)){
			if(!TextUtils.isEmpty(sb) && priceInfo != null){
				// Integer.parseInt throws NumberFormatException on text such as "12.5", and this
				// method declares that exception rather than catching it.
				priceInfo.price = Integer.parseInt(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_DAYS)){
			if(!TextUtils.isEmpty(sb) && priceInfo != null){
				priceInfo.days = Integer.parseInt(sb.toString());
			}
		}
		
		state = 0;
	}
	
	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		super.onCharacters(ch, start, length);
		if(sb != null){
			sb.append(ch, start, length);
		}
	}
}
