/*
 * Paging presenter for ranking content, built from a rank id and type. getData returns null, so
 * each load succeeds with no rows and leaves the page count as it was, and caching is off, so rows
 * reach the listener only. The two setters let a caller put back a known last page and page count.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

/**
 * 获取榜单
 * 
 */
public class RankContentPagingLoadPresenter extends PagingLoadPresenter<RankContent>{
	private String mRankType;
	private String mRankId;

	public RankContentPagingLoadPresenter( int pageSize,
			IPagingLoadStateListener<RankContent> pagingLoadState, String rankId, String rankType ) {
		super(pageSize, pagingLoadState);
		mRankId = rankId;
		mRankType = rankType;
	}

	@Override
	protected DataInfo<RankContent> getData(int curPage, int pageSize)
			throws ResultCodeException, ServerErrException {
		return null;
	}

	@Override
	protected String getGroupKey() {
		return null;
	}

	@Override
	protected String getKey() {
		return null;
	}

	@Override
	protected boolean isValidDataCacheEnabled() {
		return false;
	}

	@Override
	protected boolean isDataCacheEnabled() {
		return false;
	}
	
	public void setLastCachePageNum( int page ){
		// A negative page is stored as 0. For example, -3 becomes 0, after which loadNextPage asks
		// for page 1 once the page count is above 0.
		setLastPage(Math.max(0, page));
	}
	
	public void setCachePageNum( int pagesNum ){
		// A known count lets loadNextPage and checked loads run, but any load that clears data
		// resets it to -1.
		setPagesNum(pagesNum);
	}

}
