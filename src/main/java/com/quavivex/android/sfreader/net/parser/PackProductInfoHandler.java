/*
 * Builds a MyPackProduct object tree from a GetPackProductInfoRsp XML stream parsed with SAX, and
 * getMyPackProduct returns it once parsing ends. startElement creates container objects as their
 * opening tags arrive, and for the leaf tags it lists it opens a fresh text buffer. characters
 * fills that buffer, and endElement copies it into the most recently opened ProductInfo or
 * ContentInfo and then clears it. Each ProductInfo is routed by whether it sits inside a
 * MyPackProduct element: inside, it joins productList; outside, it is wrapped in a new
 * RecommendPackProduct, and a following ContentList is attached to that wrapper.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.MyPackProduct;
import com.quavivex.android.sfreader.data.PackProductInfo;
import com.quavivex.android.sfreader.data.RecommendPackProduct;
import com.quavivex.android.util.PriceUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PackProductInfoHandler extends DefaultHandler
{
    private static final String TAG_GET_PACK_PRODUCT_INFO_RSP = "GetPackProductInfoRsp";
    private static final String TAG_MY_PACK_PRODUCT = "MyPackProduct";
    private static final String TAG_PRODUCT_LIST = "ProductList";
    private static final String TAG_PRODUCT_INFO = "ProductInfo";
    private static final String TAG_RECOMMEND_PACK_PRODUCTI_LIST = "RecommendPackProductList";
    private static final String TAG_CATALOG_ID = "catalogID";
    private static final String TAG_CATALOG_NAME = "catalogName";
    private static final String TAG_CURRENT_STATE = "currentState";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_PRICE = "price";
    private static final String TAG_CONTENT_LIST = "ContentList";
    private static final String TAG_CONTENT_INFO = "ContentInfo";
    private static final String TAG_CONTENT_ID = "contentID";
    private static final String TAG_CONTENT_NAME = "contentName";
    private static final String TAG_SMALL_LOGO = "smallLogo";
    private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
    private static final String TAG_READ_POINT_PRICE = "readPointPrice";
    private static final String TAG_UPDATE_TIME = "updateTime";
    private static final String TAG_CHARGE_CHANNEL = "chargeChannel";
    
    /**
     * Root result, created only when the GetPackProductInfoRsp start tag is seen; it stays null if
     * the document lacks that tag.
     */
    private MyPackProduct myPackProduct;
    /**
     * Most recently opened ProductInfo, which receives leaf fields such as catalogID, description
     * and price; it is never cleared, so it stays the target until the next ProductInfo opens.
     */
    private PackProductInfo productInfo;
    /**
     * Wrapper created for the latest ProductInfo found outside MyPackProduct; a closing
     * ContentList attaches its list to this one.
     */
    private RecommendPackProduct recommendPackProduct;
    private ContentInfo contentInfo;
    private ArrayList<ContentInfo> contentInfoList;
    /**
     * True between MyPackProduct's start and end tags; it decides whether a ProductInfo goes to
     * productList or becomes a recommendation.
     */
    private boolean isMyPackProduct = false;
    /**
     * Text buffer for the current leaf element; it is non-null only from a listed leaf's start tag
     * to the next end tag of any element.
     */
    private StringBuilder sb;
    /**
     * STATE_CONTENT while a listed leaf element is open and STATE_NO otherwise, so characters
     * ignores text outside leaves, such as whitespace between tags.
     */
    private byte state;
    private static final byte STATE_NO = 0;
    private static final byte STATE_CONTENT = 1;

    public MyPackProduct getMyPackProduct()
    {
        return myPackProduct;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SAX may deliver one element's text over several calls, so chunks are appended rather
        // than assigned.
        String temp = new String(ch, start, length);
        if (state == STATE_CONTENT)
        {
            if (sb != null) sb.append(temp);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (localName.equalsIgnoreCase(TAG_CATALOG_ID))
        {
            // TextUtils.isEmpty covers both a null buffer and an empty element, so an empty or
            // unopened tag leaves the previous value in place.
            if (!TextUtils.isEmpty(sb) && productInfo != null) productInfo.catalogID = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME))
        {
            if (!TextUtils.isEmpty(sb) && productInfo != null) productInfo.catalogName = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CURRENT_STATE))
        {
            if (!TextUtils.isEmpty(sb) && productInfo != null) productInfo.currentState = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_DESCRIPTION))
        {
            if (!TextUtils.isEmpty(sb) && productInfo != null) productInfo.description = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_PRICE))
        {
            // The raw text goes through PriceUtil.formatPrice, and its result is stored in place
            // of the string itself.
            if (!TextUtils.isEmpty(sb) && productInfo != null) productInfo.price = PriceUtil.formatPrice(sb);
        }
        else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE))
        {
            if (!TextUtils.isEmpty(sb) && productInfo != null) productInfo.readPointPrice = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CHARGE_CHANNEL))
        {
            if (!TextUtils.isEmpty(sb) && productInfo != null)
            {
                try
                {
                    // Text that is not a plain integer, for example "2a", throws and is swallowed,
                    // leaving chargeChannel at its prior value; "2" becomes 2.
                    productInfo.chargeChannel = Integer.valueOf(sb.toString());
                }
                catch (Exception e)
                {
                }
            }
        }
        else if (localName.equalsIgnoreCase(TAG_UPDATE_TIME))
        {
            if (!TextUtils.isEmpty(sb) && productInfo != null) productInfo.updateTime= sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO))
        {
            if (!TextUtils.isEmpty(sb) && productInfo != null) productInfo.logoUrl = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST))
        {
            // The list is attached only when it closes and only to the latest recommendation
            // wrapper; a ContentList closing before any such wrapper exists is dropped.
            if (recommendPackProduct != null && contentInfoList != null)
            {
                recommendPackProduct.contentInfoList = contentInfoList;
            }
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO))
        {
            // Items join the list at their end tag, after their child fields have been filled.
            if (contentInfo != null && contentInfoList != null)
            {
                contentInfoList.add(contentInfo);
            }
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_ID))
        {
            if (!TextUtils.isEmpty(sb) && contentInfo != null) contentInfo.contentID = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME))
        {
            if (!TextUtils.isEmpty(sb) && contentInfo != null) contentInfo.contentName = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK))
        {
            if (!TextUtils.isEmpty(sb) && contentInfo != null) contentInfo.copyrightMark = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_MY_PACK_PRODUCT))
        {
            // Once MyPackProduct closes, later ProductInfo elements are treated as
            // recommendations.
            isMyPackProduct = false;
        }
        
        // The buffer is cleared on every end tag, so text that follows a closed child while still
        // inside a parent is not collected.
        sb = null;
        state = STATE_NO;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Only these names open a text buffer; matching is case-insensitive, so catalogid matches
        // catalogID.
        if (localName.equalsIgnoreCase(TAG_CATALOG_ID)
                || localName.equalsIgnoreCase(TAG_CATALOG_NAME)
                || localName.equalsIgnoreCase(TAG_DESCRIPTION)
                || localName.equalsIgnoreCase(TAG_PRICE)
                || localName.equalsIgnoreCase(TAG_CONTENT_ID)
                || localName.equalsIgnoreCase(TAG_CONTENT_NAME)
                || localName.equalsIgnoreCase(TAG_SMALL_LOGO)
                || localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)
                || localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)
                || localName.equalsIgnoreCase(TAG_CHARGE_CHANNEL)
                || localName.equalsIgnoreCase(TAG_UPDATE_TIME)
                || localName.equalsIgnoreCase(TAG_CURRENT_STATE))
        {
            state = STATE_CONTENT;
            sb = new StringBuilder();
        }
        else if (localName.equalsIgnoreCase(TAG_GET_PACK_PRODUCT_INFO_RSP))
        {
            // A second root start tag would replace the object built so far.
            myPackProduct = new MyPackProduct();
        }
        else if (localName.equalsIgnoreCase(TAG_MY_PACK_PRODUCT))
        {
            isMyPackProduct = true;
        }
        else if (localName.equalsIgnoreCase(TAG_PRODUCT_LIST))
        {
            // Without a prior ProductList start, productList stays null, and ProductInfo elements
            // inside MyPackProduct are built but not stored.
            if (myPackProduct != null) myPackProduct.productList = new ArrayList<PackProductInfo>();
        }
        else if (localName.equalsIgnoreCase(TAG_PRODUCT_INFO))
        {
            // The object is created before routing, so its leaf fields have a target even when
            // myPackProduct is null and nothing stores it.
            productInfo = new PackProductInfo();
            if (myPackProduct != null)
            {
                if (isMyPackProduct)
                {
                    if (myPackProduct.productList != null) myPackProduct.productList.add(productInfo);
                }
                else
                {
                    recommendPackProduct = new RecommendPackProduct();
                    recommendPackProduct.productInfo = productInfo;
                    // recommendPackProductList is created by the RecommendPackProductList start
                    // tag, which has to come before any ProductInfo outside MyPackProduct.
                    myPackProduct.recommendPackProductList.add(recommendPackProduct);
                }
            }
        }
        else if (localName.equalsIgnoreCase(TAG_RECOMMEND_PACK_PRODUCTI_LIST))
        {
            if (myPackProduct != null) myPackProduct.recommendPackProductList = new ArrayList<RecommendPackProduct>();
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST))
        {
            // Each ContentList starts a new list, so items from an earlier list are not carried
            // over.
            contentInfoList = new ArrayList<ContentInfo>();
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO))
        {
            contentInfo = new ContentInfo();
        }
    }
}
