/*
 * Forwards pop and push events, each with an event code, a payload and a delay, to the activity
 * behind the given context. This happens only when that context is a BaseBusinessActivity; for any
 * other context the call does nothing. BinderData carries the payload: one int, one long, one
 * string, one Uri and two objects, which start as zero or null until set.
 */
package com.norsavik.android.sfreader.main;

import android.content.Context;
import android.net.Uri;

import logic.external.base.BaseBusinessActivity;

public final class ZQBinder {

	public static final void dispatchPopEvent(Context context, int nEvent,
											  BinderData binderData, long nDelay) {
		if (context instanceof BaseBusinessActivity) {
			((BaseBusinessActivity) context).dispatchPopEvent(nEvent, binderData, nDelay);
		}
	}

	public static final void dispatchPushEvent(Context context, int nEvent,
											   BinderData binderData, long nDelay) {
		if (context instanceof BaseBusinessActivity) {
			((BaseBusinessActivity) context).dispatchPushEvent(nEvent, binderData, nDelay);
		}
	}

	public static final class BinderData {
		int		mInt = 0;
		long	mLong = 0;
		String	mStr = null;
		Uri		mUri = null;
		Object  mObject = null;
		Object mObject2 = null;
		
		/**
		 * Each setter returns this so several fields can be set in one expression, for example new
		 * BinderData().setInt(3).setString(s).
		 */
		public BinderData setInt(int nData) {
			mInt = nData;
			return this;
		}
		
		public BinderData setLong(long lData) {
			mLong = lData;
			return this;
		}
		
		public BinderData setString(String strData) {
			mStr = strData;
			return this;
		}
		
		public BinderData setUri(Uri uri) {
			mUri = uri;
			return this;
		}
		
		public BinderData setObject(Object obj) {
			mObject = obj;
			return this;
		}

		public BinderData setObject2(Object mObject2) {
			this.mObject2 = mObject2;
			return this;
		}

		public int getInt() {
			return mInt;
		}
		
		public long getLong() {
			return mLong;
		}
		
		public String getString() {
			return mStr;
		}
		
		public Uri getUri() {
			return mUri;
		}
		
		public Object getObject() {
			return mObject;
		}

		public Object getObject2() {
			return mObject2;
		}
	}
}
