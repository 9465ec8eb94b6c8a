package com.quavivex.android.sfreader.cache;

/** Whether the cached user info must be fetched again. */
public class UserInfoCacheManage {

	private static final UserInfoCacheManage instance = new UserInfoCacheManage();

	private boolean isNeedRefresh = false;

	public static UserInfoCacheManage getInstance() {
		return instance;
	}

	/** Set when the user's properties changed, so the next read reloads them. */
	public void setCacheState(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}
}
