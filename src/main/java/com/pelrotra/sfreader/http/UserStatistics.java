/*
 * Fetches one user's read, order and comment counts and fills a UserStatisticsInfo from the SAX
 * callbacks of the XML reply. fillInParams adds the user id as a parameter, and fillInHeaders sets
 * the Action header. The root element creates a fresh info object. Each count element then
 * switches the inherited state to STATE_CONTENT with a new sb buffer, onCharacters appends text
 * only in that state, and onEndElement copies the buffer into the matching field.
 * UserStatisticsInfo is Parcelable and writes and reads its three strings in one fixed order.
 */
package com.pelrotra.sfreader.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpConst;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * <p>
 * 用户统计信息接口(阅读数，订购数，评论数)<br>
 * <p>
 * 
 */
public class UserStatistics extends BasicInfo {

	private static final String TAG_USERSTATISTICSRSP = "userstatisticsrsp";

	private static final String TAG_READCOUNT = "readCount";

	private static final String TAG_ORDERCOUNT = "orderCount";

	private static final String TAG_COMMNETCOUNT = "commentCount";

	private String mUserId;

	public UserStatistics(String userId) {
		mUserId = userId;
	}

	public UserStatisticsInfo mUserStatistics;

	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put(HttpConst.KEY_ACTION, HttpConst.VALUE_ACTION_USERSTATISTICS);
	}

	@Override
	public void fillInParams(HashMap<String, String> paramMap) {
		super.fillInParams(paramMap);
		setValidTime(0);
		paramMap.put(HttpConst.KEY_USER_ID, mUserId);
	}

	protected void onSuccess(BasicInfo basicInfo) {
	}

	protected void onError(BasicInfo basicInfo) {
	}

	@Override
	protected void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws NumberFormatException {
		// Tags are matched by local name without regard to case, so both userstatisticsrsp and
		// UserStatisticsRsp start a new result object.
		if (localName.equalsIgnoreCase(TAG_USERSTATISTICSRSP)) {
			mUserStatistics = new UserStatisticsInfo();
		} else if (localName.equalsIgnoreCase(TAG_READCOUNT)
				|| localName.equalsIgnoreCase(TAG_ORDERCOUNT)
				|| localName.equalsIgnoreCase(TAG_COMMNETCOUNT)) {
			// A new buffer for each count element keeps text from one count out of the next. The
			// text may arrive in several onCharacters calls.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String qName)
			throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_READCOUNT)) {
			// A count is stored only if some text was collected and the root element has created
			// the info object. TextUtils.isEmpty also treats a null sb as empty, and an empty
			// element leaves the field null.
			if (!TextUtils.isEmpty(sb) && mUserStatistics != null) {
				mUserStatistics.readCount = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ORDERCOUNT)) {
			if (!TextUtils.isEmpty(sb) && mUserStatistics != null) {
				mUserStatistics.orderCount = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMNETCOUNT)) {
			if (!TextUtils.isEmpty(sb) && mUserStatistics != null) {
				mUserStatistics.commentCount = sb.toString();
			}
		}
		// The state is reset on every closing tag, so text that follows a count element is not
		// appended to the buffer.
		state = STATE_NO;
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws NumberFormatException {
		if (state == STATE_CONTENT) {
			sb.append(ch, start, length);
		}
	}

	/**
	 * The counts are kept as the raw strings from the reply. BasicInfo.getIntIgnoreException turns
	 * such a string into an int.
	 */
	public static class UserStatisticsInfo implements Parcelable {
		public String readCount;

		public String orderCount;

		public String commentCount;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(readCount);
			dest.writeString(orderCount);
			dest.writeString(commentCount);
		}

		public static final Creator<UserStatisticsInfo> CREATOR = new Creator<UserStatisticsInfo>() {

			@Override
			public UserStatisticsInfo createFromParcel(Parcel source) {
				return new UserStatisticsInfo(source);
			}

			@Override
			public UserStatisticsInfo[] newArray(int size) {
				return new UserStatisticsInfo[size];
			}
		};

		public UserStatisticsInfo() {
		}

		public UserStatisticsInfo(Parcel parcel) {
			readCount = parcel.readString();
			orderCount = parcel.readString();
			commentCount = parcel.readString();
		}
	}
}
