package com.quavivex.android.sfreader.path;

import android.content.Context;
import android.text.TextUtils;

import com.quavivex.android.util.LogUtil;

/**
 * The page the user is on, as "tag[_id[_subId]]"; requests send it as their path record, and
 * actions send it with their own name.
 */
public class PathManager {

	private static final PathManager instance = new PathManager();

	private String mPageRecord = "";

	public static PathManager getInstance() {
		return instance;
	}

	public void setPageRecord(String tag, String... ids) {
		StringBuilder sb = new StringBuilder(tag);
		for (String id : ids) {
			if (!TextUtils.isEmpty(id)) {
				sb.append('_').append(id);
			}
		}
		mPageRecord = sb.toString();
	}

	public String getPathRecord() {
		return mPageRecord;
	}

	public String getActionRecord(String action) {
		return mPageRecord + "|" + action;
	}

	public void uploadPageRecord(Context context) {
		LogUtil.i("PathManager", "page " + mPageRecord);
	}
}
