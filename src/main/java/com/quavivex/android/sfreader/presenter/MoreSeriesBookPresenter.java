/*
 * Paging presenter for the books of one series, identified by sId. It disables both data caches
 * and returns null for its cache keys. Loading goes through the base class's loadData after the
 * series id is set.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.entity.ProductInfo;
import com.quavivex.android.sfreader.entity.SeriesProductInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

/**
 * 系列书籍更多书籍
 *
 */
public class MoreSeriesBookPresenter extends PagingLoadPresenter<ProductInfo> {
	private IGetSeriesProductInfo getSeriesProductInfo;
	private String sId;

	public MoreSeriesBookPresenter(int mPageCount, String sId,
								   IPagingLoadStateListener<ProductInfo> pagingLoadState,
								   IGetSeriesProductInfo onGetSeriesProductInfo) {
		super(mPageCount, pagingLoadState);
		this.sId = sId;
		getSeriesProductInfo = onGetSeriesProductInfo;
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
	protected DataInfo<ProductInfo> getData(int loadPage, int pageSize)
			throws ResultCodeException, ServerErrException {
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


	/**
	 * channelID is not used; sId is replaced before the base load starts.
	 */
	public void loadData(String channelID, String sId) {
		this.sId = sId;
		super.loadData();
	}

	/**
	 * Callback interface for receiving a SeriesProductInfo; the instance passed in is kept in
	 * getSeriesProductInfo.
	 */
	public interface IGetSeriesProductInfo{
		public void getSeriesProductInfo(SeriesProductInfo data);
	}
}
