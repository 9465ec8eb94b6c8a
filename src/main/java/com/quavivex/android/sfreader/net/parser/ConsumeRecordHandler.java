/*
 * Turns a SAX stream of consumption-history XML into a ConsumeHistory, which getConsumeHistory
 * returns after parsing. startElement creates the history at the response root, its record list,
 * and one ConsumeRecordItem per record, and opens a text buffer for each known leaf field.
 * characters collects the text, and endElement stores it on the current item or, for the three
 * totals, on the history itself. Buffer and state are reset after every end tag, so text is
 * captured only inside one leaf at a time.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ConsumeHistory;
import com.quavivex.android.sfreader.data.ConsumeRecordItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConsumeRecordHandler extends DefaultHandler {

	/**
	 * The current record; it stays referenced after its end tag and is replaced only when the next
	 * ConsumeRecord starts.
	 */
	private ConsumeHistory consumeHistory;
	private ConsumeRecordItem item;
	private StringBuilder sb;
	private byte state;
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_GET_CONSUME_HISTORY_LIST_RSP = "GetConsumeHistoryListRsp";
	private static final String TAG_CONSUMERCORDLIST = "ConsumeRecordList";
	private static final String TAG_CONSUMERCORD = "ConsumeRecord";
	private static final String TAG_CHAREMODE = "chargemode";// 计费方式
	private static final String TAG_CATALOGID = "catalogID";// 体裁编码
	private static final String TAG_CONTENT_ID = "contentID";// 内容Id
	private static final String TAG_CONTENT_NAME = "contentName";// 内容名称
	private static final String TAG_CHARGE_CHANNEL = "chargeChannel";// 计费渠道
	private static final String TAG_FEE = "fee";// 实际支付费用
	private static final String TAG_SCORE = "score";// 实际支付书币
	private static final String TAG_READ_POINT = "readPoint";// 扣除阅点券数量
	private static final String TAG_TIME = "time";// 时间
	private static final String TAG_SERIESID = "seriesId";// 期刊id
	private static final String TAG_SERIESNAME = "seriesName";// 期刊名称
	private static final String TAG_SERIESTYPE = "seriesType";// 期数
	private static final String TAG_EXPIRYDATE = "expiryDate";// 包期期限
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_TOTAL_PRICE = "totalPrice";// 开销金额
	private static final String TAG_TOTAL_READ_POINT = "totalReadPoint";// 总阅点券数

	public ConsumeHistory getConsumeHistory() {
		return consumeHistory;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONSUMERCORD)) {
			item = new ConsumeRecordItem();
		} else if (localName.equalsIgnoreCase(TAG_CHAREMODE)
				|| localName.equalsIgnoreCase(TAG_CATALOGID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_CHARGE_CHANNEL)
				|| localName.equalsIgnoreCase(TAG_FEE)
				|| localName.equalsIgnoreCase(TAG_SCORE)
				|| localName.equalsIgnoreCase(TAG_READ_POINT)
				|| localName.equalsIgnoreCase(TAG_TIME)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_TOTAL_PRICE)
				|| localName.equalsIgnoreCase(TAG_TOTAL_READ_POINT)
				|| localName.equalsIgnoreCase(TAG_SERIESID)
				|| localName.equalsIgnoreCase(TAG_SERIESNAME)
				|| localName.equalsIgnoreCase(TAG_EXPIRYDATE)
				|| localName.equalsIgnoreCase(TAG_SERIESTYPE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_CONSUME_HISTORY_LIST_RSP)) {
			consumeHistory = new ConsumeHistory();
		} else if (localName.equalsIgnoreCase(TAG_CONSUMERCORDLIST)) {
			// The list hangs off consumeHistory, so the response root must open before the record
			// list does.
			consumeHistory.consumeRecordList = new ArrayList<ConsumeRecordItem>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// One element's text may arrive in several chunks, hence appending; text outside a leaf
		// field is ignored.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The item is appended when its element closes, by which point its leaf fields have been
		// filled.
		if (localName.equalsIgnoreCase(TAG_CONSUMERCORD)) {
			if (item != null) {
				consumeHistory.consumeRecordList.add(item);
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOGID)) {
			// String fields are set only for non-empty text, so an empty element leaves the field
			// at its previous value; catalogID, chargemode, contentID, contentName, fee, score and
			// readPoint are stored untrimmed.
			if (sb != null && sb.length() > 0 && item != null) {
				item.catalogID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAREMODE)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.chargemode = sb.toString();// 计费途径
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHARGE_CHANNEL)) {
			if (sb != null && sb.length() > 0 && item != null) {
				try {
					// The channel is trimmed before parsing, so " 3 " becomes 3; non-numeric text
					// is swallowed and the field keeps its value.
					item.chargeChannel = Integer.parseInt(sb.toString().trim());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_FEE)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.fee = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SCORE)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.score = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_READ_POINT)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.readPoint = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TIME)) {
			if (sb != null && sb.length() > 0 && item != null) {
				// Time, the series fields and expiryDate are trimmed before storing.
				item.time = sb.toString().trim();
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIESID)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.seriesId = sb.toString().trim();
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIESNAME)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.seriesName = sb.toString().trim();
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIESTYPE)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.seriesType = sb.toString().trim();
			}
		} else if (localName.equalsIgnoreCase(TAG_EXPIRYDATE)) {
			if (sb != null && sb.length() > 0 && item != null) {
				item.expiryDate = sb.toString().trim();
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// Totals go on consumeHistory, not the item, and are parsed without trimming: "120"
			// gives 120, but "12.50" throws and is ignored, keeping the earlier value.
			if (!TextUtils.isEmpty(sb) && consumeHistory != null) {
				try {
					consumeHistory.totalRecordCount = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_PRICE)) {
			if (!TextUtils.isEmpty(sb) && consumeHistory != null) {
				try {
					consumeHistory.totalPrice = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_READ_POINT)) {
			if (!TextUtils.isEmpty(sb) && consumeHistory != null) {
				try {
					consumeHistory.totalReadPoint = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		}
		// Clearing after every end tag means container tags such as ConsumeRecord never leave a
		// stale buffer for the next field.
		sb = null;
		state = STATE_NO;
	}
}
