package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.Block;
import com.quavivex.android.sfreader.data.BlockContent;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.Comment;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.Copyright;
import com.quavivex.android.sfreader.data.PackProductInfo;
import com.quavivex.android.sfreader.data.SerialContent;
import com.quavivex.android.sfreader.data.VolumnInfo;
import com.quavivex.android.util.PriceUtil;
import com.pelrotra.sfreader.utils.PropertyChange;
import com.pelrotra.sfreader.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * All parse progress lives in instance fields, and none of them is cleared when a document starts,
 * so flags, the last-chapter object and the buffer carry over if one instance parses twice.
 */
public class ContentInfoHandler extends DefaultHandler{

	/**
	 * End tags for these four names write only into serialContent, which is the most recently
	 * started SerialContent entry.
	 */
	private static final String TAG_AUTHOR_ID_TEMP = "authorIdTemp";
	private static final String TAG_AUTHOR_NAME_TEMP = "authorNameTemp";
	private static final String TAG_CHANNEL_NAME_TEMP = "channelNameTemp";
	private static final String TAG_DESC_TEMP = "descTemp";

	/**
	 * Starting this tag replaces contentInfo with a new object, so if several appear,
	 * getContentInfo returns the one begun last.
	 */
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_CATALOG_ID = "catalogID";
	private static final String TAG_CATALOG_NAME = "catalogName";
	private static final String TAG_AUTHOR_ID = "authorID";
	private static final String TAG_CANBOOK_UPDATE = "canBookUpdate";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_CONTENT_NUM = "contentNum";
	private static final String TAG_LEFT_FREE_TIME = "leftFreeTime";
	private static final String TAG_SERIAL_ID = "serialID";
	private static final String TAG_SERIAL_NAME = "serialName";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_COUNT = "count";
	private static final String TAG_CONTENT_TYPE = "contentType";
	private static final String TAG_MARK = "mark";
	private static final String TAG_CLICK_VALUE = "clickValue";
	private static final String TAG_COMMENT_VALUE = "commentValue";
	private static final String TAG_RECOMMENDED_VALUE = "recommendedValue";
	private static final String TAG_FLOWER_VALUE = "flowerValue";
	private static final String TAG_EGG_VALUE = "eggValue";
	private static final String TAG_FAVORITE_VALUE = "favoriteValue";
	private static final String TAG_FREE_CHAPTER_NUM = "freeChapterNum";
	private static final String TAG_CAN_DOWNLOAD = "canDownload";
	private static final String TAG_IS_SERIAL = "isSerial";
	private static final String TAG_IS_FINISH = "isFinish";
	private static final String TAG_PRICE = "price";
	/**
	 * Matching uses equalsIgnoreCase, so the mixed capitals here and in Offersprice and
	 * VIPDiscount need not agree with the case used in the XML.
	 */
	private static final String TAG_POINTS_PRICE = "Pointsprice";
	private static final String TAG_OFFERS_PRICE = "Offersprice";
	private static final String TAG_OFFERS_PRICE_TYPE = "offerspriceType";
	private static final String TAG_VIP_DISCOUNT = "VIPDiscount";
	private static final String TAG_FILE_SIZE = "filesize";
	private static final String TAG_ONLINE_DATE = "onlineDate";
	private static final String TAG_TOTAL_CHAPTER_COUNT = "totalChapterCount";
	private static final String TAG_CHARGE_DESC = "chargeDesc";
	private static final String TAG_CHARGE_MODE = "chargeMode";

	/**
	 * A VolumnInfoList start creates contentInfo.volumnInfoList and a ChapterInfoList start
	 * creates volumnInfo.chapterInfoList. Volume and chapter objects are added to them only when
	 * their own end tags arrive.
	 */
	private static final String TAG_VOLUMN_INFO_LIST = "VolumnInfoList";
	private static final String TAG_VOLUMN_INFO = "VolumnInfo";
	private static final String TAG_VOLUMN_NAME = "volumnName";
	private static final String TAG_VOLUMN_ID = "volumnID";
	private static final String TAG_CHAPTER_INFO_LIST = "ChapterInfoList";
	private static final String TAG_CHAPTER_INFO = "ChapterInfo";
	private static final String TAG_LAST_CHAPTER = "LastChapter";
	private static final String TAG_CHAPTER_ID = "chapterID";
	private static final String TAG_CHAPTER_NAME = "chapterName";
	/**
	 * type means a chapter or volume type while isVolumnInfo is set, and the root's magazineType
	 * otherwise; see the type branch in endElement.
	 */
	private static final String TAG_TYPE = "type";

	private static final String TAG_COMMENT_LIST = "CommentList";
	private static final String TAG_COMMENT = "Comment";
	private static final String TAG_COMMENT_ID = "commentID";
	private static final String TAG_COMMENT_TIME = "time";
	private static final String TAG_COMMENT_FROMUSER = "fromUser";
	private static final String TAG_FROM_USER_ID = "fromUserId";
	private static final String TAG_FLOOR = "floor";
	private static final String TAG_COMMENT_CONTENT = "content";
	/**
	 * These use the same strings as TAG_FLOWER_VALUE and TAG_EGG_VALUE. endElement tells them
	 * apart only through isComment, which is tested in the content-level branches that come first.
	 */
	private static final String TAG_COMMENT_FLOWER_VALUE = "flowerValue";
	private static final String TAG_COMMENT_EGG_VALUE = "eggValue";
	private static final String TAG_COMMENT_SUPPORT_VALUE = "supportValue";

	private static final String TAG_IS_AUTHOR_COMMENT = "isAuthorComment";
	private static final String TAG_IS_REWARD_COMMENT = "isRewardComment";
	private static final String TAG_REWARD_AMOUNT = "rewardAmount";
	private static final String TAG_IS_ESSENCE = "isEssence";
	private static final String TAG_IS_DELETE = "isDeleted";

	/**
	 * Inside a Block, contentID and contentName go to the current BlockContent instead of
	 * contentInfo, because isTagBlock is checked first in those branches.
	 */
	private static final String TAG_BLOCK_LIST = "BlockList";
	private static final String TAG_BLOCK = "Block";
	private static final String TAG_BLOCK_NAME = "blockName";
	private static final String TAG_BLOCK_CONTENT_LIST = "BlockContentList";
	private static final String TAG_BLOCK_CONTENT = "BlockContent";

	private static final String TAG_COPYRIGHT = "Copyright";
	private static final String TAG_COPYRIGHT_PUBLISHER = "publisher";
	private static final String TAG_COPYRIGHT_ISBN = "isbn";
	private static final String TAG_COPYRIGHT_VALIDITY = "validity";
	private static final String TAG_COPYRIGHT_INFOMATION = "infomation";

	/**
	 * In startElement this is matched with a case-sensitive endsWith, so any local name ending in
	 * SerialContentList creates the list.
	 */
	private static final String TAG_SERIAL_CONTENT_LIST = "SerialContentList";	
	private static final String TAG_SERIAL_CONTENT = "SerialContent";	
	private static final String TAG_SERIAL_CONTENT_COUNT = "serialContentCount";//连载内容的期数
	private static final String TAG_SMALL_LOGO = "smallLogo";//小图URL
	private static final String TAG_SERIAL_CONTENT_CONTENT_IS_LASTEST = "isLastest";//最新更新

	private static final String TAG_IS_ORDERED = "isOrdered";//是否已经与用户建立关系.
	private static final String TAG_IS_FAVORITE = "isFavorite";//是否已经被收藏.

	/**
	 * PeriodContent entries are ContentInfo objects of their own. They are added to
	 * contentInfo.periodContentList as soon as they start, so later leaf tags fill an object
	 * already in the list.
	 */
	private static final String TAG_PERIOD_CONTENT_LIST = "periodContentList";//期刊
	private static final String TAG_PERIOD_CONTENT = "PeriodContent";
	private static final String TAG_PERIOD_CONTENT_COUNT = "periodContentCount";

	private static final String TAG_READ_POINT_PRICE="readPointPrice";//阅点价格

	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";

	private static final String TAG_BOOK_NUM = "bookNum";//bookNum 期刊期数

	/**
	 * Inside MonthProductInfo, the price tag feeds packProductInfo instead of contentInfo, through
	 * isMonthProduct.
	 */
	private static final String TAG_MONTH_PRODUCT_INFO = "MonthProductInfo";
	private static final String TAG_MONTH_PRODUCT_ID = "productId";
	private static final String TAG_MONTH_PRODUCT_NAME = "productName";
	private static final String TAG_MONTH_PRODUCT_CURRENT_STATE = "currentState";

	private static final String TAG_FREE_DEAD_TIME = "freeDeadTime";
	private static final String TAG_CHANNEL_FREE_DEAD_TIME = "channelFreeDeadTime";
	
	private static final String TAG_HIGH_TYPE = "highType";

	

	/**
	 * state is STATE_CONTENT only between the start and end of a recognised leaf tag. characters
	 * ignores text in STATE_NO, so whitespace and the text of container elements never reach sb.
	 */
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;	
	private byte state;

	/**
	 * One buffer is shared by all leaf tags. It is created on the first leaf start and emptied at
	 * each later one, so it holds the text of the most recent leaf and stays readable after that
	 * leaf ends until the next leaf begins.
	 */
	private StringBuilder sb;

	/**
	 * Each of these four is set when its container starts and cleared when it ends. endElement
	 * reads them to decide which object a shared tag name such as contentID, type, flowerValue or
	 * price is written to.
	 */
	private boolean isVolumnInfo;
	private boolean isComment;
	private boolean isTagBlock;
	private boolean isMonthProduct;

	/**
	 * Root of the result, created at the ContentInfo start tag. List start tags such as
	 * VolumnInfoList, CommentList and BlockList write into it, so they belong inside a ContentInfo
	 * element.
	 */
	private ContentInfo contentInfo;
	/**
	 * volumnInfo, chapterInfo, comment, block and blockContent each hold the item currently being
	 * filled. Only chapterInfo is set back to null when its element ends.
	 */
	private VolumnInfo volumnInfo;
	private ChapterInfo chapterInfo;
	private Comment comment;
	private Block block;
	private BlockContent blockContent;
	/**
	 * Shared by every LastChapter element of a parse; see the LastChapter start branch.
	 */
	private ChapterInfo lastChapterInfo;
	private PackProductInfo packProductInfo;

	/**
	 * Set from SerialContent start to end; it routes contentID, contentName and smallLogo to
	 * serialContent.
	 */
	private boolean isTagSerial;//连载
	/**
	 * Set from PeriodContent start to end; it routes contentID, contentName, description and
	 * smallLogo to periodCoontent.
	 */
	private boolean isPeriodContent;//期刊

	private SerialContent serialContent;
	/**
	 * The period issue being filled. It already sits in contentInfo.periodContentList when that
	 * list exists, so no end-tag step adds it.
	 */
	private ContentInfo periodCoontent;


	/**
	 * True only between LastChapter start and end; while it is set, chapterID and chapterName go
	 * to lastChapterInfo instead of chapterInfo.
	 */
	private boolean isLastChapterInfo = false;
	/**
	 * 改变监听类
	 */
	private PropertyChangeHandler mPropertyChangeHandler;

	/**
	 * 设置需要返回属性变化信息
	 */
	public void setNeedReturnPropertyChange(){
		// Must run before parsing starts. The three SAX callbacks forward events only while this
		// field is non-null, so a later call misses every earlier event.
		mPropertyChangeHandler = new PropertyChangeHandler();
	}

	/**
	 * Returns the parsed root, or null when no ContentInfo tag was seen. For contentType "4" with
	 * isFinished false, every call, not just the first, also passes the content ID to
	 * SharedPreferencesUtil before returning. Example: isFinish text "TRUE" gives true through
	 * Boolean.valueOf and skips that call.
	 */
	public ContentInfo getContentInfo() {
		if (contentInfo != null && "4".equals(contentInfo.contentType)
				&& !contentInfo.isFinished){
			//未完结的此类内容，删除全本已下载的记录
			SharedPreferencesUtil.removeDownloadedAllAndFinishedSerielizeBook(contentInfo.contentID);
		}
		return contentInfo;
	}

	/**
	 * SAX may deliver one element's text in several calls, so text is appended rather than
	 * assigned, and it is read only when the element ends.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The null check covers text before the first leaf start. state starts at STATE_NO (zero),
		// which already blocks appending there.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
		// Forwarding ignores state, so the change handler also sees whitespace and the text of
		// container elements.
		if(mPropertyChangeHandler != null){
			mPropertyChangeHandler.characters(ch, start, length);
		}
	}	

	/**
	 * Branches are tested in order and only the first match runs. This matters where names repeat:
	 * flowerValue and eggValue reach the comment branches only when isComment is set, because the
	 * content branches above are skipped by their !isComment test. Leaf branches read sb, which
	 * holds the text collected since that leaf started.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			//此处不需要设置isTagSerial标记不需清理统一处理

		} else if (localName.equalsIgnoreCase(TAG_LAST_CHAPTER)) {
			// Clearing the flag first sends later chapterID and chapterName tags back to
			// chapterInfo.
			isLastChapterInfo = false;
			if (lastChapterInfo != null) {
				// lastChapterInfo is attached only here, at the end of LastChapter, and it is the
				// same object across repeated LastChapter elements.
				contentInfo.mLastChapterInfo = lastChapterInfo;
			}

		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			// contentID is routed by context in a fixed order: block, then serial entry, then
			// period issue, then root. Only the routed object is written, and if it is null the
			// value is dropped.
			if (sb != null) {
				if (isTagBlock){
					if (blockContent != null) {
						blockContent.contentID = sb.toString();
					}
				}else if (isTagSerial){		
					if (serialContent != null) {
						serialContent.contentID = sb.toString();
					}		
				}else if (isPeriodContent){
					if (periodCoontent != null) {
						periodCoontent.contentID = sb.toString();
					}		
				}else{
					if (contentInfo != null) {
						contentInfo.contentID = sb.toString();
					}			
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			// contentName uses the same routing as contentID, so both fields of an item come from
			// the same context.
			if (sb != null){
				if(isTagBlock){
					if (blockContent != null) {
						blockContent.contentName = sb.toString();
					}

				}else if (isTagSerial){		
					if (serialContent != null) {
						serialContent.contentName = sb.toString();
					}

				}else if (isPeriodContent){
					if (periodCoontent != null) {
						periodCoontent.contentName = sb.toString();
					}	
				}else{
					if (contentInfo != null) {
						contentInfo.contentName = sb.toString();
					}	
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.catalogName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			if (sb != null && contentInfo != null) {
				contentInfo.catalogID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)) {
			if (sb != null && contentInfo != null) {
				contentInfo.authorID = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CANBOOK_UPDATE)) {
			// Boolean.valueOf gives true only for "true" in any letter case; "1", "yes" or empty
			// text give false.
			if (sb != null && contentInfo != null) {
				try{
					contentInfo.canBookUpdate = Boolean.valueOf(sb.toString());
				} catch (NumberFormatException e){							
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NUM)) {
			if (sb != null && contentInfo != null) {
				contentInfo.contentNum = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_LEFT_FREE_TIME)){
			if(sb != null && contentInfo != null){
				contentInfo.leftFreeTime = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_SERIAL_ID)) {
			// A literal "null" text, in any case, becomes a Java null, so later code can test
			// serialID for null without comparing strings.
			if (sb != null && contentInfo != null) {
				contentInfo.serialID = sb.toString();
				if("null".equalsIgnoreCase(contentInfo.serialID)){
					contentInfo.serialID = null;
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIAL_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.serialName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			// description has no block or serial routing, so inside a SerialContent or Block it is
			// written to the root.
			if (sb != null){
				if(isPeriodContent){
					if(periodCoontent != null){
						periodCoontent.description = sb.toString();
					}
				}else{
					if (contentInfo != null) {
						contentInfo.description = sb.toString();
					}
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_COUNT)) {
			if (sb != null && contentInfo != null) {
				contentInfo.count = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_TYPE)) {
			if (sb != null && contentInfo != null) {
				contentInfo.contentType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MARK)) {
			// Float.valueOf accepts forms such as "4.5" or " 4.5 ". Non-numeric or empty text
			// throws, the exception is swallowed, and mark keeps its previous value.
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.mark = Float.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_AUTHOR_COMMENT)) {
			// Comment fields go to comment, which is not cleared when a Comment ends, so these
			// tags write to the latest comment started.
			if (sb != null && comment != null) {
				try {
					comment.isAuthorComment = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_REWARD_COMMENT)) {
			if (sb != null && comment != null) {
				try {
					comment.isRewardComment = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)) {
			// Integer.valueOf rejects surrounding spaces and decimals, so text like "10.0" or "
			// 10" leaves rewardAmount unchanged.
			if (sb != null && comment != null) {
				try {
					comment.rewardAmount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_ESSENCE)) {
			if (sb != null && comment != null) {
				try {
					comment.isEssence = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_DELETE)) {
			if (sb != null && comment != null) {
				try {
					comment.isDeleted = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CLICK_VALUE)) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.clickValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_VALUE)) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.commentValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_RECOMMENDED_VALUE)) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.recommendedValue = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_FAVORITE_VALUE)) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.favoriteValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_FLOWER_VALUE) && !isComment) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.flowerValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_EGG_VALUE) && !isComment) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.eggValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CAN_DOWNLOAD)) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.canDownload = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_SERIAL)) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.isSerial = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_FINISH)) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.isFinished = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_PRICE)) {
			// When isMonthProduct is set and a pack product exists, the raw text is kept as
			// readPointPrice and PriceUtil's formatted form as price. Otherwise only
			// contentInfo.price is set, from the same buffer.
			if (sb != null){
				if(isMonthProduct && packProductInfo != null){
					packProductInfo.readPointPrice = sb.toString();
					packProductInfo.price = PriceUtil.formatPrice(sb);
				}else{
					if (contentInfo != null) {
						contentInfo.price = PriceUtil.formatPrice(sb);
					}
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_POINTS_PRICE)) {
			if (sb != null && contentInfo != null) {
				contentInfo.pointsPrice = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_OFFERS_PRICE)) {
			if (sb != null && contentInfo != null) {
				contentInfo.offersPrice = PriceUtil.formatPrice(sb);
			}
		} else if (localName.equalsIgnoreCase(TAG_OFFERS_PRICE_TYPE)) {
			if (sb != null && contentInfo != null) {
				contentInfo.offerspriceType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_VIP_DISCOUNT)) {
			if (sb != null && contentInfo != null) {
				contentInfo.vipDiscount = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FILE_SIZE)) {
			// Long.valueOf lets sizes beyond the int range parse; bad text leaves fileSize
			// unchanged.
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.fileSize = Long.valueOf(sb.toString());
				} catch (Exception e) {
					
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_ONLINE_DATE)) {
			if (sb != null && contentInfo != null) {
				// Keeps the text before the first space, so "abc def" becomes "abc". A leading
				// space gives index 0, which fails index>0, so " abc" is stored whole. Empty text
				// is stored as empty.
				String str = sb.toString();
				if(!TextUtils.isEmpty(str)){
					int index = str.indexOf(" ");
					if(index>0){
						str = str.substring(0,index);
					}
				}
				contentInfo.onlineDate = str;
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_CHAPTER_COUNT)) {
			if (sb != null && contentInfo != null) {
				contentInfo.totalChapterCount = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHARGE_DESC)) {
			if (sb != null && contentInfo != null) {
				contentInfo.chargeDesc = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_NAME)) {
			if (sb != null && volumnInfo != null) {
				volumnInfo.volumnName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_ID)) {
			if (sb != null && volumnInfo != null) {
				volumnInfo.volumnID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_INFO)) {
			// Adding at the end lists the chapter with all its fields filled. Clearing chapterInfo
			// afterwards marks that no chapter is open.
			if (volumnInfo != null && chapterInfo != null) {
				volumnInfo.chapterInfoList.add(chapterInfo);
			}
			chapterInfo = null;
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_ID)) {
			// Inside LastChapter, chapterID and chapterName go to lastChapterInfo; elsewhere they
			// need an open chapterInfo or are dropped.
			if (isLastChapterInfo) {
				if (sb != null && lastChapterInfo != null) {
					lastChapterInfo.chapterID = sb.toString();
				}
			} else {
				if (sb != null && chapterInfo != null) {
					chapterInfo.chapterID = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_NAME)) {
			if (isLastChapterInfo) {
				if (sb != null && lastChapterInfo != null) {
					lastChapterInfo.chapterName = sb.toString();
				}
			} else {
				if (sb != null && chapterInfo != null) {
					chapterInfo.chapterName = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			if (sb != null) {
				try {
					// Integer.valueOf runs before the free-chapter count, so non-numeric text
					// throws into the catch and is neither stored nor counted.
					String type = sb.toString();
					if (isVolumnInfo) {
						if (chapterInfo != null){
							chapterInfo.type = Integer.valueOf(type);
						}else{
							// chapterInfo is cleared when a ChapterInfo closes, so a type outside
							// any chapter goes to the volume.
							volumnInfo.type = Integer.valueOf(type);
						}
						//类型为"0"时免费章节数加一
						if(!TextUtils.isEmpty(type) && type.equals("0") && contentInfo != null){
							// Worked case: three chapters typed "0", "1" and "0" raise
							// freeChapterCount by two, and a volume-level type of "0" counts too.
							// A freeChapterNum tag assigns the count outright, so it replaces
							// these increments when it comes later and is added to when it comes
							// earlier.
							contentInfo.freeChapterCount++;
						}
					} else {
						if (contentInfo != null) {
							// Outside volumes, type becomes the root's magazineType.
							contentInfo.magazineType = Integer.valueOf(sb.toString());
						}
					}
				} catch (Exception e) {
				}				
			}
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_INFO)) {
			// The volume joins the list at its end, after its chapters, and volumnInfo keeps
			// pointing at it afterwards.
			isVolumnInfo = false;
			if (contentInfo != null && volumnInfo != null) {
				contentInfo.volumnInfoList.add(volumnInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT)) {
			// The comment is added at its end with its fields filled. Clearing isComment
			// afterwards sends later flowerValue and eggValue tags back to the root.
			if (contentInfo != null && comment != null) {
				contentInfo.commentlList.add(comment);
			}
			isComment = false;
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_ID)) {
			if (sb != null && comment != null) {
				comment.commentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_TIME)) {
			if (sb != null && comment != null) {
				comment.time = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_FROMUSER)) {
			if (sb != null && comment != null) {
				comment.fromUser = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FROM_USER_ID)) {
			if (sb != null && comment != null) {
				comment.fromUserId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FLOOR)) {
			if (sb != null && comment != null) {
				try {
					comment.floor = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_CONTENT)) {
			if (sb != null && comment != null) {
				comment.content = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_FLOWER_VALUE)) {
			if (sb != null && comment != null) {
				try {
					comment.flowerValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_EGG_VALUE)) {
			if (sb != null && comment != null) {
				try {
					comment.eggValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_SUPPORT_VALUE)) {
			if (sb != null && comment != null) {
				try {
					comment.supportValue = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK)) {
			// Clearing isTagBlock hands later contentID and contentName tags back to serial,
			// period or root routing.
			isTagBlock = false;
			if (contentInfo != null && block != null) {
				contentInfo.blockList.add(block);
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_NAME)) {
			if (sb != null && block != null) {
				block.blockName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_CONTENT)) {
			// block.blockContentList exists only if a BlockContentList start was seen while a
			// block was open.
			if (blockContent != null && block != null) {
				block.blockContentList.add(blockContent);
			}
		}	else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_PUBLISHER)) {
			if (sb != null && contentInfo != null
					&& contentInfo.copyright != null) {
				contentInfo.copyright.publisher = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_ISBN)) {
			if (sb != null && contentInfo != null
					&& contentInfo.copyright != null) {
				contentInfo.copyright.isbn = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_VALIDITY)) {
			if (sb != null && contentInfo != null
					&& contentInfo.copyright != null) {
				contentInfo.copyright.validity = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_INFOMATION)) {
			if (sb != null && contentInfo != null
					&& contentInfo.copyright != null) {
				contentInfo.copyright.infomation = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIAL_CONTENT)) {
			// isTagSerial is cleared before the size check, so routing resets even when the entry
			// is dropped. With four entries, the fourth sees size 3, fails the test and is
			// discarded, while serialContentCount still carries the total from its own tag.
			isTagSerial = false;
			if (serialContent != null && contentInfo != null && contentInfo.serialContentList != null) {
				//只取3章，如果多余3章，抛弃。
				if(contentInfo.serialContentList.size() < 3){
					contentInfo.serialContentList.add(serialContent);
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIAL_CONTENT_COUNT)) {
			if (sb != null && contentInfo != null) {
				try {
					contentInfo.serialContentCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIAL_CONTENT_CONTENT_IS_LASTEST)) {
			if (sb != null && serialContent != null) {
				try {
					serialContent.isLastest = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			// smallLogo routing checks the serial entry first, then the period issue, then the
			// root.
			if(sb != null){
				if(isTagSerial){
					if (serialContent != null){
						serialContent.logoUrl = sb.toString();
					}
				}else if(isPeriodContent){
					// A period issue gets its logo only when the root's contentType is set and is
					// not "2"; otherwise the text is dropped, not moved to the root. The check
					// reads contentType as parsed so far, so a contentType tag that comes after
					// the period list does not count.
					if(periodCoontent != null && contentInfo != null 
							&& contentInfo.contentType != null && !contentInfo.contentType.equals("2")){
						periodCoontent.logoUrl = sb.toString(); 
					}
				}else{
					if(contentInfo != null){
						contentInfo.logoUrl = sb.toString(); 
					}
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_ORDERED)) {
			// TextUtils.isEmpty treats empty text as missing, so an empty isOrdered or isFavorite
			// tag leaves the field as it was instead of setting false.
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				try {//需要抓取异常，避免闪退.
					contentInfo.isOrdered = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if(localName.equalsIgnoreCase(TAG_IS_FAVORITE)){
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				try {
					contentInfo.isFavorite = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if(localName.equalsIgnoreCase(TAG_CHARGE_MODE)){
			if(sb != null && contentInfo != null){
				contentInfo.chargeMode = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PERIOD_CONTENT_COUNT)) {
			// Empty text is skipped, and other non-numeric text throws a NumberFormatException
			// that is caught here.
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				try {
					contentInfo.periodContentCount = Integer.valueOf(sb.toString());
				}catch (NumberFormatException e){
					
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_PERIOD_CONTENT)) {
			// Only the flag is cleared, because the issue was already added to the list at its
			// start.
			isPeriodContent = false;
		} else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) 
		{//将阅点价格抽取出来
			if (sb != null && contentInfo != null) {
				contentInfo.readPointPrice = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) 
		{
			if(sb != null && contentInfo != null)
				contentInfo.copyrightMark = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_BOOK_NUM))
		{//期刊期数
			// bookNum belongs to the most recently started period issue and is set only for
			// non-empty text.
			if(!TextUtils.isEmpty(sb))
			{
				periodCoontent.bookNum = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_INFO)){
			// The finished pack product is attached to the root here, at its end, after its id,
			// name, state and price have been read.
			isMonthProduct = false;
			contentInfo.packProductInfo = packProductInfo;
		}else if(localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_ID)){
			if(sb != null && packProductInfo != null){
				packProductInfo.catalogID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_NAME)){
			if(sb != null && packProductInfo != null){
				packProductInfo.catalogName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_CURRENT_STATE)){
			if(sb != null && packProductInfo != null){
				packProductInfo.currentState = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_AUTHOR_ID_TEMP)){
			if(sb != null && serialContent != null){
				serialContent.authorId = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_AUTHOR_NAME_TEMP)){
			if(sb != null && serialContent != null){
				serialContent.authorName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_CHANNEL_NAME_TEMP)){
			if(sb != null && serialContent != null){
				serialContent.channelName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_DESC_TEMP)){
			if(sb != null && serialContent != null){
				serialContent.desc = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_FREE_CHAPTER_NUM)){
			if(sb != null && contentInfo != null){
				try {
					// Assigns the count outright; see the type branch for how chapter types add to
					// it.
					contentInfo.freeChapterCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if(localName.equalsIgnoreCase(TAG_FREE_DEAD_TIME)){
			if(sb != null && contentInfo != null){
				contentInfo.freeDeadTime = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_CHANNEL_FREE_DEAD_TIME)){
			if(sb != null && contentInfo != null){
				contentInfo.channelFreeDeadTime = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_HIGH_TYPE)){
			if(sb != null && contentInfo != null){
				contentInfo.highType = sb.toString();
			}
		} 
		// State is reset on every end tag, recognised or not, so text after any closing tag is
		// ignored until the next leaf starts.
		state = STATE_NO;
		if(mPropertyChangeHandler != null){
			mPropertyChangeHandler.endElement(uri, localName, qName);
		}
	}

	/**
	 * Creates objects, sets context flags and prepares the buffer; no field values are written
	 * here, though period issues join their list at once. Unlisted tags are ignored apart from
	 * forwarding.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			contentInfo = new ContentInfo();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_CATALOG_ID)
				|| localName.equalsIgnoreCase(TAG_CATALOG_NAME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_ID)
				|| localName.equalsIgnoreCase(TAG_CANBOOK_UPDATE)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NUM)
				|| localName.equalsIgnoreCase(TAG_LEFT_FREE_TIME)
				|| localName.equalsIgnoreCase(TAG_SERIAL_ID)
				|| localName.equalsIgnoreCase(TAG_SERIAL_NAME)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_COUNT)
				|| localName.equalsIgnoreCase(TAG_CONTENT_TYPE)
				|| localName.equalsIgnoreCase(TAG_MARK)
				|| localName.equalsIgnoreCase(TAG_CLICK_VALUE)
				|| localName.equalsIgnoreCase(TAG_COMMENT_VALUE)
				|| localName.equalsIgnoreCase(TAG_RECOMMENDED_VALUE)
				|| localName.equalsIgnoreCase(TAG_FLOWER_VALUE)
				|| localName.equalsIgnoreCase(TAG_EGG_VALUE)
				|| localName.equalsIgnoreCase(TAG_FAVORITE_VALUE)
				|| localName.equalsIgnoreCase(TAG_FREE_CHAPTER_NUM)
				|| localName.equalsIgnoreCase(TAG_CAN_DOWNLOAD)
				|| localName.equalsIgnoreCase(TAG_IS_SERIAL)
				|| localName.equalsIgnoreCase(TAG_IS_FINISH)
				|| localName.equalsIgnoreCase(TAG_PRICE)
				|| localName.equalsIgnoreCase(TAG_FILE_SIZE)
				|| localName.equalsIgnoreCase(TAG_POINTS_PRICE)
				|| localName.equalsIgnoreCase(TAG_OFFERS_PRICE)
				|| localName.equalsIgnoreCase(TAG_OFFERS_PRICE_TYPE)
				|| localName.equalsIgnoreCase(TAG_VIP_DISCOUNT)
				|| localName.equalsIgnoreCase(TAG_ONLINE_DATE)
				|| localName.equalsIgnoreCase(TAG_TOTAL_CHAPTER_COUNT)
				|| localName.equalsIgnoreCase(TAG_CHARGE_DESC)
				|| localName.equalsIgnoreCase(TAG_VOLUMN_NAME)
				|| localName.equalsIgnoreCase(TAG_VOLUMN_ID)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_ID)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_NAME)
				|| localName.equalsIgnoreCase(TAG_TYPE)
				|| localName.equalsIgnoreCase(TAG_COMMENT_ID)
				|| localName.equalsIgnoreCase(TAG_COMMENT_FROMUSER)
				|| localName.equalsIgnoreCase(TAG_FROM_USER_ID)
				|| localName.equalsIgnoreCase(TAG_FLOOR)
				|| localName.equalsIgnoreCase(TAG_COMMENT_TIME)
				|| localName.equalsIgnoreCase(TAG_COMMENT_CONTENT)
				|| localName.equalsIgnoreCase(TAG_COMMENT_FLOWER_VALUE)
				|| localName.equalsIgnoreCase(TAG_COMMENT_EGG_VALUE)
				|| localName.equalsIgnoreCase(TAG_COMMENT_SUPPORT_VALUE)
				|| localName.equalsIgnoreCase(TAG_BLOCK_NAME)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_PUBLISHER)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_ISBN)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_VALIDITY)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_INFOMATION)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_SERIAL_CONTENT_CONTENT_IS_LASTEST)
				|| localName.equalsIgnoreCase(TAG_SERIAL_CONTENT_COUNT)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_ID_TEMP)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME_TEMP)
				|| localName.equalsIgnoreCase(TAG_CHANNEL_NAME_TEMP)
				|| localName.equalsIgnoreCase(TAG_DESC_TEMP)
				|| localName.equalsIgnoreCase(TAG_CHARGE_MODE)
				|| localName.equalsIgnoreCase(TAG_IS_ORDERED)
				|| localName.equalsIgnoreCase(TAG_IS_FAVORITE)
				|| localName.equalsIgnoreCase(TAG_PERIOD_CONTENT_COUNT)
				|| localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)
				|| localName.equalsIgnoreCase(TAG_BOOK_NUM)
				|| localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_ID)
				|| localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_NAME)
				|| localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_CURRENT_STATE)
				|| localName.equalsIgnoreCase(TAG_FREE_DEAD_TIME)
				|| localName.equalsIgnoreCase(TAG_CHANNEL_FREE_DEAD_TIME)
				|| localName.equalsIgnoreCase(TAG_HIGH_TYPE)
				|| localName.equalsIgnoreCase(TAG_IS_AUTHOR_COMMENT)
				|| localName.equalsIgnoreCase(TAG_IS_REWARD_COMMENT)
				|| localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)
				|| localName.equalsIgnoreCase(TAG_IS_ESSENCE)
				|| localName.equalsIgnoreCase(TAG_IS_DELETE)) {
			// One builder is reused: the first leaf allocates it and later leaves clear it with
			// delete, so text from the previous leaf never runs into the next one.
			state = STATE_CONTENT;
			if (sb == null) {
				sb = new StringBuilder();
			} else {
				sb.delete(0, sb.length());
			}
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_INFO)) {
			// A fresh VolumnInfo for each volume; isVolumnInfo makes type tags refer to its
			// chapters or to this volume.
			isVolumnInfo = true;
			volumnInfo = new VolumnInfo();
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_INFO_LIST)) {
			// The list is created on volumnInfo, the volume most recently started.
			volumnInfo.chapterInfoList = new ArrayList<ChapterInfo>();
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_INFO)) {
			chapterInfo = new ChapterInfo();
		} else if (localName.equalsIgnoreCase(TAG_LAST_CHAPTER)) {
			// The object is created only once, so repeated LastChapter elements fill the same
			// object.
			if (lastChapterInfo == null) {
				lastChapterInfo = new ChapterInfo();
			}
			isLastChapterInfo = true;
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_INFO_LIST)) {
			// Each list start creates a new empty list, so a repeated list tag discards items
			// gathered under the earlier one.
			contentInfo.volumnInfoList = new ArrayList<VolumnInfo>();
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_LIST)) {
			contentInfo.commentlList = new ArrayList<Comment>();
		} else if (localName.equalsIgnoreCase(TAG_COMMENT)) {
			// comment is not cleared at its end, so creating a new object here is what keeps
			// comments apart.
			comment = new Comment();
			isComment = true;
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_LIST)) {
			contentInfo.blockList = new ArrayList<Block>();
		} else if (localName.equalsIgnoreCase(TAG_BLOCK)) {
			// A new Block; its blockContentList exists only after a BlockContentList start.
			isTagBlock = true;
			block = new Block();
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_CONTENT_LIST)) {
			if (block != null) {
				block.blockContentList = new ArrayList<BlockContent>();
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_CONTENT)) {
			// A new item for each BlockContent; it joins the block's list at its end.
			blockContent = new BlockContent();
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT)) {
			contentInfo.copyright = new Copyright();
		} else if(localName.endsWith(TAG_SERIAL_CONTENT_LIST)) {
			//连载章节集合
			contentInfo.serialContentList = new ArrayList<SerialContent>();
		} else if (localName.equalsIgnoreCase(TAG_SERIAL_CONTENT)) {
			// A new entry for each SerialContent; it may still be dropped at its end if three
			// entries are already kept.
			isTagSerial = true;
			serialContent = new SerialContent();
		} else if(localName.equalsIgnoreCase(TAG_PERIOD_CONTENT_LIST)) {
			//期刊集合
			if (contentInfo != null) {
				contentInfo.periodContentList = new ArrayList<ContentInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_PERIOD_CONTENT)) {
			// The issue is added to the list here, at its start. If no periodContentList start
			// came first, the issue is built but not listed.
			periodCoontent = new ContentInfo();
			isPeriodContent = true;
			if(contentInfo != null && contentInfo.periodContentList != null){
				contentInfo.periodContentList.add(periodCoontent);
			}
		} else if (localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_INFO)) {
			// packProductInfo is replaced for each MonthProductInfo, and until then price tags go
			// to the root.
			isMonthProduct = true;
			packProductInfo = new PackProductInfo();
		} 
		// Every start tag is forwarded, recognised or not.
		if(mPropertyChangeHandler != null){
			mPropertyChangeHandler.startElement(uri, localName, qName, attributes);
		}
	}

	/**
	 * 获取当前变化信息，未设置时返回null
	 */
	public PropertyChange getPropertyChange() {
		// Returns null when setNeedReturnPropertyChange was never called; otherwise returns
		// whatever the change handler built from the forwarded events.
		return mPropertyChangeHandler != null ? mPropertyChangeHandler
				.getProptertyChange() : null;
	}
	
}
