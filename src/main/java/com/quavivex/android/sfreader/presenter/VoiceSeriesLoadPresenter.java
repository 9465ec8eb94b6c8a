/*
 * Paging presenter for ProductInfo entries of a voice series, extending PagingLoadPresenter with a
 * page size and page count fixed at construction. Both cache switches return false.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.entity.ProductInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

/**
 * <li>类型：</li>class
 * <li>说明：语音系列列表预加载</li>
 */
public class VoiceSeriesLoadPresenter extends PagingLoadPresenter<ProductInfo> {

	public VoiceSeriesLoadPresenter(String seriesID, int pageSize, int pagesNum, IPagingLoadStateListener<ProductInfo> pagingLoadState) {
		super(pageSize, pagingLoadState);
		// Applied after the base constructor has taken pageSize and the listener.
		setPagesNum(pagesNum);
	}
	
	@Override
	protected DataInfo<ProductInfo> getData(int loadPage, int pageSize) throws ResultCodeException, ServerErrException {
		return null;
	}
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
}
