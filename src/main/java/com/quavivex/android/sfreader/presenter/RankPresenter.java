/*
 * Paging presenter for ranking lists whose cache entries are grouped under one fixed key and told
 * apart by rank type, time and catalog. Pages are kept in memory and cached as a plain
 * ViewDataCache with no expiry wrapper, because caching is enabled but the valid-period type is
 * not. getData returns null, so each load succeeds with no rows.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

/**
 * 获取榜单
 * 
 */
public class RankPresenter extends PagingLoadPresenter<RankContent>{
	/**
	 * 用于分类界面的缓存数据key
	 */
	public static final String VIEW_DATA_CACHE_GROUP_KEY = "RankCatalogView_VIEW_DATA_CACHE_GROUP_KEY";
	
	/** 分类Id **/
	private String catalogId;

	
	/**用于读取录音的类型**/
	public static final String RANK_TYPE_VOICES = "rank_type_voices";
	
	private String rankTimeId;
	private String rankType;

	public RankPresenter( int pageSize,
			IPagingLoadStateListener<RankContent> pagingLoadState ) {
		super(pageSize, pagingLoadState);
	}
	
	/**
	 * 加载数据
	 */
	public void loadData( String rankType, String rankTimeId, String catalogId) {
		// The fields are set before super.loadData checks isLoading, so a call made during a load
		// changes the cache key without starting a new load. The key is read again when the result
		// is saved.
		this.rankTimeId = rankTimeId;
		this.catalogId = catalogId;
		this.rankType = rankType;
		super.loadData();
	}


	@Override
	protected DataInfo<RankContent> getData(int curPage, int pageSize)
			throws ResultCodeException, ServerErrException {
		return null;
	}

	@Override
	protected String getGroupKey() {
		return VIEW_DATA_CACHE_GROUP_KEY;
	}

	@Override
	protected String getKey() {
		// The key combines rank type, time and catalog, so each ranking has its own cache entry in
		// this group.
		return rankType + "_" + rankTimeId + "_" + catalogId;
	}

	@Override
	protected boolean isValidDataCacheEnabled() {
		return false;
	}

	@Override
	protected boolean isDataCacheEnabled() {
		return true;
	}

}
