/*
 * Builds a SpecialSubjectInfoRsp from a SAX event stream. The response holds a list of catalog
 * blocks, and each block holds a list of ContentInfo and a list of PackProductInfo. startElement
 * creates these container objects and attaches each one to its parent's list. For leaf text
 * elements it opens a fresh StringBuilder, which characters fills and endElement copies into
 * whichever object is currently open. The open response, block, content and product live in fields
 * shared by the three callbacks, so a parent element has to start before its children for them to
 * be linked.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogBlockInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.PackProductInfo;
import com.quavivex.android.sfreader.data.SpecialSubjectInfoRsp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fields are not reset between documents; only a new GetSpecialSubjectInfoRsp start replaces the
 * response object.
 */
public class SpecialSubjectInfoHandler extends DefaultHandler{

    /**
     * STATE_CONTENT is set only while inside one of the leaf elements listed in startElement, and
     * characters ignores text in any other state.
     */
    private static final byte STATE_NO = 0;// 未赋值之前
    private static final byte STATE_CONTENT = 1;// 节点开始
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_GET_SPECIAL_SUBJECT_INFO_RSP = "GetSpecialSubjectInfoRsp";
    private static final String TAG_NAME = "name";
    private static final String TAG_TYPE = "type";
    private static final String TAG_CATALOG_BLOCK_ID = "catalogBlockId";
    private static final String TAG_CATALOG_BLOCK_INFO = "CatalogBlockInfo";
    private static final String TAG_CATALOG_BLOCK_LIST = "CatalogBlockList";
    private static final String TAG_CATALOG_BLOCK_NAME = "catalogBlockName";
    private static final String TAG_AUTHOR_NAME = "authorName";
    private static final String TAG_CONTENT_ID = "contentID";
    private static final String TAG_CONTENT_INFO = "ContentInfo";
    private static final String TAG_CONTENT_LIST = "ContentList";
    private static final String TAG_CONTENT_NAME = "contentName";
    private static final String TAG_SMALL_LOGO = "smallLogo";
    private static final String TAG_BIGLOGO = "bigLogo";
    private static final String TAG_CATALOGID = "catalogID";
    private static final String TAG_CATALOGNAME = "catalogName";
    private static final String TAG_PRICE = "price";
    private static final String TAG_READPOINTPRICE = "readPointPrice";
    private static final String TAG_PRODUCTINFO = "ProductInfo";
    private static final String TAG_PRODUCTLIST = "ProductList";
    
    /******************************** Content标签************************************/
    private ContentInfo contentInfo;
    /******************************** ProductInfo标签************************************/
    private PackProductInfo packProductInfo ;
    /******************************** CatalogBlockInfo标签************************************/
    private CatalogBlockInfo catalogBlockInfo;
    /******************************** GetSpecialSubjectInfoRsp标签************************************/
    private SpecialSubjectInfoRsp specialSubjectInfoRsp;
    
    /**
     * Holds the text of the leaf element being read; it is null outside leaf elements, which every
     * endElement call restores.
     */
    private StringBuilder sb;
    /**
     * Receives a type value only when no response object exists yet; otherwise type goes to the
     * response.
     */
    private int type;
    /**
     * isContentInfo and isProductInfo are set as a pair when a ContentInfo or ProductInfo starts,
     * and they are not cleared when it ends, so they record which of the two started most
     * recently; before either appears both are false.
     */
    private boolean isContentInfo = false;//判断是否在ContentInfo
    private boolean isProductInfo = false;//判断是否在ProductInfo
    private byte state;

    /**
     * Returns null when no GetSpecialSubjectInfoRsp element was seen.
     */
    public SpecialSubjectInfoRsp getSpecialSubjectInfoRsp() {
        return specialSubjectInfoRsp;
    }
    
    /**
     * A parser may split one element's text across several calls, so chunks are appended rather
     * than assigned; text arriving outside a leaf element is dropped because sb is then null.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (state == STATE_CONTENT && null != sb) {
            sb.append(ch, start, length);
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // A name element at any depth, including inside a block or content item, sets the
        // response's name.
        if (localName.equalsIgnoreCase(TAG_NAME)) {
            if (!TextUtils.isEmpty(sb)&&specialSubjectInfoRsp!=null) {
                specialSubjectInfoRsp.name = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_DESCRIPTION) ) {
            // TextUtils.isEmpty is true for a null or zero-length sequence, so an empty
            // description leaves the earlier value in place.
            if (!TextUtils.isEmpty(sb)) {
                // The flags decide the owner: before any ContentInfo or ProductInfo has started,
                // the text goes to the response; afterwards it goes to whichever of the two
                // started last.
                if (isContentInfo) {
                    if (contentInfo!=null) {
                        contentInfo.description=sb.toString();
                    }
                }else if (isProductInfo) {
                    if (packProductInfo!=null) {
                        packProductInfo.description = sb.toString();
                    }
                }else{
                    if (specialSubjectInfoRsp!=null) {
                        specialSubjectInfoRsp.description = sb.toString();
                    }
                }
               
            }
        }else if (localName.equalsIgnoreCase(TAG_TYPE)) {
            if (!TextUtils.isEmpty(sb)&&specialSubjectInfoRsp!=null) {
                
                // A non-numeric or padded value such as " 3" throws NumberFormatException, which
                // is swallowed, so the type keeps its previous value.
                try {
                    specialSubjectInfoRsp.type = Integer.valueOf(sb.toString());
                } catch (NumberFormatException e) {
                }
            }else if (!TextUtils.isEmpty(sb)) {
                try {
                    type=Integer.valueOf(sb.toString());
                } catch (NumberFormatException e) {
                }
            }
        }else if (localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_ID)) {
            if (!TextUtils.isEmpty(sb)&&catalogBlockInfo!=null) {
                catalogBlockInfo.catalogBlockID= sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_NAME)) {
            if (!TextUtils.isEmpty(sb)&&catalogBlockInfo!=null) {
                catalogBlockInfo.catalogBlockName = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.authorName = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.contentID = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.contentName = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
            // Only a null check is made here, so an empty smallLogo stores an empty string.
            // smallLogo and bigLogo share logoUrl, so the one that closes later wins: smallLogo
            // s.png followed by bigLogo b.png leaves logoUrl as b.png.
            if (sb!=null) {
                if (contentInfo!=null&&isContentInfo) {
                    contentInfo.logoUrl = sb.toString();
                } else if (packProductInfo!=null&&isProductInfo) {
                    packProductInfo.logoUrl=sb.toString();
                }
            }
        }else if (localName.equalsIgnoreCase(TAG_BIGLOGO)) {
            if (sb!=null) {
                if (contentInfo!=null&&isContentInfo) {
                    contentInfo.logoUrl = sb.toString();
                }else if (packProductInfo!=null&&isProductInfo) {
                    packProductInfo.logoUrl=sb.toString();
                }
            }
        }else if (localName.equalsIgnoreCase(TAG_CATALOGID)) {
            // catalogID, catalogName, price and readPointPrice go to the most recently started
            // ProductInfo without checking the flags, and an empty element stores an empty string.
            if (sb!=null&&packProductInfo!=null) {
                packProductInfo.catalogID=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_CATALOGNAME)) {
            if (sb!=null&&packProductInfo!=null) {
                packProductInfo.catalogName=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_PRICE)) {
            if (sb!=null&&packProductInfo!=null) {
                packProductInfo.price=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_READPOINTPRICE)) {
            if (sb!=null&&packProductInfo!=null) {
                packProductInfo.readPointPrice=sb.toString();
            }
        }
        // Runs after every end tag, containers included, so whitespace between elements is not
        // collected into the next field.
        sb = null;
        state = STATE_NO;
    }
    /**
     * Container elements create objects and link them to their parents; leaf elements only open a
     * text buffer for endElement to consume.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equalsIgnoreCase(TAG_NAME)||localName.equalsIgnoreCase(TAG_DESCRIPTION)
                ||localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_ID)
                ||localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_NAME)
                ||localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
                ||localName.equalsIgnoreCase(TAG_CONTENT_ID)
                ||localName.equalsIgnoreCase(TAG_CONTENT_NAME)
                ||localName.equalsIgnoreCase(TAG_SMALL_LOGO)
                ||localName.equalsIgnoreCase(TAG_BIGLOGO)
                ||localName.equalsIgnoreCase(TAG_CATALOGID)
                ||localName.equalsIgnoreCase(TAG_CATALOGNAME)
                ||localName.equalsIgnoreCase(TAG_PRICE)
                ||localName.equalsIgnoreCase(TAG_READPOINTPRICE)
                ||localName.equalsIgnoreCase(TAG_TYPE)) {
            state = STATE_CONTENT;
            sb = new StringBuilder();
        } else if(localName.equalsIgnoreCase(TAG_GET_SPECIAL_SUBJECT_INFO_RSP)){
            // A second response element replaces the first, dropping everything parsed under it.
            specialSubjectInfoRsp = new SpecialSubjectInfoRsp();
        }else if (localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_LIST)) {
            if (specialSubjectInfoRsp!=null) {
                // The list exists only if the response started first; blocks then attach to it in
                // document order.
                specialSubjectInfoRsp.catalogBlockInfoList = new ArrayList<CatalogBlockInfo>();
            }
        }else if (localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_INFO)) {
            // The block is created even when it cannot be attached, and it stays the target for
            // block-level fields and lists until the next CatalogBlockInfo starts.
            catalogBlockInfo= new CatalogBlockInfo();
            if (specialSubjectInfoRsp!=null&&specialSubjectInfoRsp.catalogBlockInfoList!=null) {
                specialSubjectInfoRsp.catalogBlockInfoList.add(catalogBlockInfo);
            }
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
            // Each ContentList start replaces the block's list, so a second ContentList in one
            // block discards the items added under the first.
            if (catalogBlockInfo!=null) {
                catalogBlockInfo.contentInfoList = new ArrayList<ContentInfo>();
            }
        }else if (localName.equalsIgnoreCase(TAG_PRODUCTLIST)) {
            if (catalogBlockInfo!=null) {
                catalogBlockInfo.packProductInfoList = new ArrayList<PackProductInfo>();
            }
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
            contentInfo = new ContentInfo();
            isContentInfo=true;
            isProductInfo=false;
            // The item is added on start, so fields filled in later still reach the object in the
            // list; without an open ContentList on the current block, the item is filled but never
            // reachable from the response.
            if (catalogBlockInfo!=null&&catalogBlockInfo.contentInfoList!=null) {
                catalogBlockInfo.contentInfoList.add(contentInfo);
            }
        }else if (localName.equalsIgnoreCase(TAG_PRODUCTINFO)) {
            packProductInfo=new PackProductInfo();
            isProductInfo=true;
            isContentInfo=false;
            // Follows the same linking rule as ContentInfo, using the block's product list.
            if (catalogBlockInfo!=null&&catalogBlockInfo.packProductInfoList!=null) {
                catalogBlockInfo.packProductInfoList.add(packProductInfo);
            }
        }
    }
}
