/*
 * Paging presenter for Audio items of one product, built on PagingLoadPresenter. The short
 * constructor delegates with a page count of -1, and the full one stores the product ID and passes
 * the count to setPagesNum. Both cache switches return false.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.entity.Audio;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

/**
 * <li>类型：</li>class
 * <li>说明：章节列表预加载接口</li>
 */
public class VoiceAudioLoadPresenter extends PagingLoadPresenter<Audio> {
	/** 产品ID * */
	private String mProductID;
	public VoiceAudioLoadPresenter(int pageSize, String productID, IPagingLoadStateListener<Audio> pagingLoadState) {
		this(pageSize, productID, -1, pagingLoadState);
	}
	public VoiceAudioLoadPresenter(int pageSize, String productID, int pagesNum, IPagingLoadStateListener<Audio> pagingLoadState) {
		super(pageSize, pagingLoadState);
		mProductID = productID;
		// Runs after super so the base class has its page size and listener before the page count
		// is applied.
		setPagesNum(pagesNum);
	}
	/**
	 * 是否打开数据缓存
	 */
	@Override
	protected boolean isDataCacheEnabled() {
		return false;
	}

	@Override
	protected boolean isValidDataCacheEnabled() {
		return false;
	}
	@Override
	protected String getKey() {
		return null;
	}
	
	@Override
	protected String getGroupKey() {
		return null;
	}
	
	@Override
	protected DataInfo<Audio> getData(int loadPage, int pageSize)
			throws ResultCodeException, ServerErrException {
		return null;
	}
}
