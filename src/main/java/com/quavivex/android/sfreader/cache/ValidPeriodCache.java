package com.quavivex.android.sfreader.cache;

/** Data that is valid for a time from its creation; after that getData() gives null. */
public class ValidPeriodCache<T> {

	/** 30 minutes. */
	public static final long DEFAULT_VALID_TIME = 30 * 60 * 1000L;

	private final T mData;
	private final long mExpireTime;

	public ValidPeriodCache(T data) {
		this(data, DEFAULT_VALID_TIME);
	}

	public ValidPeriodCache(T data, long validTime) {
		mData = data;
		mExpireTime = System.currentTimeMillis() + validTime;
	}

	public T getData() {
		return System.currentTimeMillis() < mExpireTime ? mData : null;
	}
}
