/*
 * Requests the limit-free promotion for one id and reads the XML reply into a LimitFree record
 * plus a separate enable flag. The constructor fixes POST and stores the id, and fillInHeaders and
 * fillInPostData build the request. Three element callbacks fill the result. A start tag for a
 * known leaf sets the inherited state to 1 and creates a fresh buffer, onCharacters collects text
 * while state is 1, and the end tag stores the buffer and resets state. Callers read the outcome
 * through getmLimitFree and ismIsEnable once parsing has finished.
 */
package com.pelrotra.sfreader.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpRunnable;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class LimitFreeInfo extends BasicInfo {

	// XML数据中各个节点的名称
	private static final String TAG_LIMITFREE = "limitFree";
	private static final String TAG_ISENABLE = "isEnable";
	private static final String TAG_ONLINETIME = "onlineTime";
	private static final String TAG_OFFLINETIME = "offlineTime";
	private static final String TAG_RULE = "rule";
	private static final String TAG_WELCOME = "welcome";
	private static final String TAG_DETAIL = "detail";

    public static final String REWARD_LIMIT_FREE_ID = "rewardPrompt";

	/**
	 * Null until a limitFree element starts, and leaf values that arrive while it is null are
	 * dropped.
	 */
	private LimitFree mLimitFree;
	/**
	 * Set from the isEnable element whether or not a limitFree element was seen, and stays false
	 * if that element is absent or empty.
	 */
	private boolean mIsEnable;

	private String mLimitFreeId;

	public boolean ismIsEnable() {
		return mIsEnable;
	}

	public LimitFree getmLimitFree() {
		return mLimitFree;
	}

	public LimitFreeInfo(String limitFreeId) {
		setMethod(HttpRunnable.HttpMethod.POST);
		this.mLimitFreeId = limitFreeId;
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "limitFree");
	}

	@Override
	public void fillInPostData(HttpRunnable.PostData postData) {
		// Produces a single LimitFreeReq element carrying the id. For example, id "7" gives
		// <Request><LimitFreeReq><limitFreeId>7</limitFreeId></LimitFreeReq></Request> after the
		// XML declaration.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n").append("<Request>")
				.append("<LimitFreeReq>").append("<limitFreeId>")
				.append(mLimitFreeId).append("</limitFreeId>").append("</LimitFreeReq>")
				.append("</Request>");
		postData.data = sb.toString();
	}

	@Override
	protected void onSuccess(BasicInfo history) {
	}

	@Override
	protected void onError(BasicInfo history) {
	}

	@Override
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_LIMITFREE)) {
			// A second limitFree element replaces the first record, so only the last one survives.
			this.mLimitFree = new LimitFree();
		} else if (localName.equalsIgnoreCase(TAG_ISENABLE)
				|| localName.equalsIgnoreCase(TAG_ONLINETIME)
				|| localName.equalsIgnoreCase(TAG_OFFLINETIME)
				|| localName.equalsIgnoreCase(TAG_RULE)
				|| localName.equalsIgnoreCase(TAG_WELCOME)
				|| localName.equalsIgnoreCase(TAG_DETAIL)) {
			// A new buffer is started for each leaf, so text from the previous element never
			// carries over.
			this.state = 1;
			this.sb = new StringBuilder();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_ISENABLE)) {
			if (!TextUtils.isEmpty(this.sb)) {
				try {
					// Boolean.valueOf yields true only for "true" in any letter case, so "1" or
					// "yes" give false.
					this.mIsEnable = Boolean.valueOf(this.sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_ONLINETIME)) {
			// Empty text leaves the field at its previous value, which is normally null.
			if (!TextUtils.isEmpty(this.sb) && this.mLimitFree != null) {
				this.mLimitFree.onlineTime = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_OFFLINETIME)) {
			if (!TextUtils.isEmpty(this.sb) && this.mLimitFree != null) {
				this.mLimitFree.offlineTime = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RULE)) {
			if (!TextUtils.isEmpty(this.sb) && this.mLimitFree != null) {
				this.mLimitFree.rule = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_WELCOME)) {
			if (!TextUtils.isEmpty(this.sb) && this.mLimitFree != null) {
				this.mLimitFree.welcome = this.sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DETAIL)) {
			if (!TextUtils.isEmpty(this.sb) && this.mLimitFree != null) {
				this.mLimitFree.detail = this.sb.toString();
			}
		}
		// Runs for every end tag, including limitFree and unknown tags, so text outside the six
		// leaves is never buffered.
		this.state = 0;
	}

	@Override
	protected void onCharacters(char chars[], int start, int length) throws NumberFormatException {
		if (this.state == 1) {
			// The text of one element can arrive in several chunks, so it is appended rather than
			// assigned.
			this.sb.append(chars, start, length);
		}
	}
	
	public static class LimitFree implements Parcelable {
		
		public String onlineTime;// 上线时间
		public String offlineTime;// 下线时间
		public String rule;// 期间规则
		public String welcome;
		public String detail;// 详细介绍

		public static final Parcelable.Creator<LimitFree> CREATOR = new Parcelable.Creator<LimitFree>() {
			@Override
			public LimitFree createFromParcel(Parcel in) {
				return new LimitFree(in);
			}

			@Override
			public LimitFree[] newArray(int size) {
				return new LimitFree[size];
			}
		};

		/**
		 * Reads the five strings in the same order writeToParcel writes them. Changing one order
		 * without the other shifts every field.
		 */
		public LimitFree(Parcel in) {
			onlineTime = in.readString();
			offlineTime = in.readString();
			rule = in.readString();
			welcome = in.readString();
			detail = in.readString();
		}

		public LimitFree() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(onlineTime);
			dest.writeString(offlineTime);
			dest.writeString(rule);
			dest.writeString(welcome);
			dest.writeString(detail);
		}
	}
}
