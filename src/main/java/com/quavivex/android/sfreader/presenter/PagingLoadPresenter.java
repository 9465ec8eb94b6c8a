/*
 * Keeps a window of pages, startPage through lastPage, for a paged list, loads the page before or
 * after it on demand, and can store the window and the rows gathered so far in DataCacheManage.
 * Each load entry point sets loadPage and passes a Runnable to the listener's onLoadData, which
 * decides how to run it; the default starts a new thread. That runnable calls the subclass's
 * getData and then posts a step through runInUI that updates the page bounds and rows and calls
 * the listener back. isLoading stops loads from overlapping, and only that posted step or
 * stopLoading clears it. The scroll callbacks start next and previous loads and report the current
 * page and bottom state.
 */
package com.quavivex.android.sfreader.presenter;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.quavivex.android.sfreader.cache.DataCacheManage;
import com.quavivex.android.sfreader.cache.ValidPeriodCache;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供分页的基类
 * 
 */
public abstract class PagingLoadPresenter<T> extends BasePresenter implements AbsListView.OnScrollListener {
	/** 总页数 **/
	private int pagesNum = -1;
	/** 最后加载页 **/
	private int lastPage;
	/** 欲加载页 **/
	private int loadPage;
	/**第一个加载页**/
	private int startPage;
	/** 总记录数 **/
	private int totalRecordNum = 0; 
	/** 每页记录数量 **/
	private int pageSize;
	/** 记录是否已完成过一次加载 **/
	private boolean isInit = false;
	/** 当前所展示第一个child位置 **/
	protected int firstShowItem = 0;
	/**第一页未满页条目偏差，用于修正滚动条**/
	private int firstPageOffNum = 0;

	/**
	 * May be null; every perform* method and the bottom notices check it before calling.
	 */
	protected IPagingLoadStateListener<T> mPagingLoadState;
	/**
	 * Filled only by loadCacheData or by a successful load while isDataCacheEnabled() is true;
	 * otherwise new rows reach the listener only, through onPostLoadData.
	 */
	private ArrayList<T> mDatas = new ArrayList<T>();
	protected boolean isLoading = false;
	private boolean hasDataCache = false;
	/**
	 * True after onOverScrollBottom(true) has been sent, so that onScroll sends the matching false
	 * only once.
	 */
	protected boolean isBottom = false;
	/**
	 * Recorded on the first state change that happens while no load is running and never reset
	 * after that; the bottom notice is held back while the last visible position still equals it.
	 */
	protected int mLastVisibleItem = -1;

	public PagingLoadPresenter( int pageSize, IPagingLoadStateListener<T> pagingLoadState ) {
		mPagingLoadState = pagingLoadState;
		this.pageSize = pageSize;
		isInit = false;
		init();
	}
	
	/**
	 * 设置第一页偏差
	 */
	public void setFirstPageOffNum(int firstOffNum){
		this.firstPageOffNum = firstOffNum;
	}

	/**
	 * Moves the window back to page 1 and clears isLoading, but leaves pagesNum, the rows and the
	 * cache as they are.
	 */
	public void init() {
		lastPage = 1;
		loadPage = lastPage;
		startPage = lastPage;
		isLoading = false;
	}

	
	/**
	 * Loads nothing while pagesNum is still -1, because lastPage is never below -1. Example:
	 * lastPage 2 and pagesNum 5 load page 3; with isClear true the rows are replaced and the
	 * window becomes 3..3.
	 */
	public boolean loadNextPage( boolean isClear ){
		boolean result = false;
		if( !isLoading ){
			if( lastPage < pagesNum ){
				loadPage = lastPage + 1;
				loadData( isClear, true);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Same as loadNextPage(false): the new page is appended after lastPage.
	 */
	public boolean loadNextPage() {
		boolean result = false;
		if (!isLoading) {
			if (lastPage < pagesNum) {
				loadPage = lastPage + 1;
				loadData(false, true);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Example: startPage 3 loads page 2 with isNext false, so its rows are put in front of the
	 * current ones.
	 */
	public boolean loadPrevPage() {
		boolean result = false;
		if (!isLoading) {
			if (startPage > 1) {
				loadPage = startPage - 1;
				loadData(false, false);
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		firstShowItem = view.getFirstVisiblePosition();
		if( !isLoading ){
			if( mLastVisibleItem==-1){
				mLastVisibleItem = view.getLastVisiblePosition();
			}
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int lastVisiblePosition = view.getLastVisiblePosition();
			if (startPage==1&&firstPageOffNum>0) {
				lastVisiblePosition-=firstPageOffNum;
			}
			// Maps the last visible row to a page number. Example: pageSize 10, startPage 3 and
			// last row 25 give 25/10+3 = 5. While startPage is 1, short first-page rows are
			// subtracted first: an offset of 4 gives (25-4)/10+1 = 3. The result is capped at
			// pagesNum.
			int page = lastVisiblePosition / pageSize + startPage;
			if (page >= pagesNum) {
				page = pagesNum;
			}
			// At the last row, a next-page load takes priority. Only when none starts is the
			// bottom reported, and only if the page count is known and the list has moved since
			// the first recorded position.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

				if (loadNextPage()) {
					return;
				}
				if (pagesNum >= 1 && mPagingLoadState != null
						&& view.getLastVisiblePosition() != mLastVisibleItem) {
					isBottom = true;
					mPagingLoadState.onOverScrollBottom(true);
				}
			}
			// When the first row is 0, loadPrevPage is tried only for its effect, because
			// firstVisiblePosition > 1 is then false. The page change is reported only when more
			// than two rows lie below the view and the first visible row is past 1.
			if (!(firstVisiblePosition == 0 && loadPrevPage())
					&& view.getLastVisiblePosition() < (view.getCount() - 2) && firstVisiblePosition > 1) {
				performCurPageChanged(page, pagesNum);
				if (mPagingLoadState != null) {
					mPagingLoadState.onOverScrollBottom(false);
				}
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Leaving the last row clears a reported bottom state once.
		if (view.getLastVisiblePosition() < (view.getCount() - 1)) {
			if (isBottom && mPagingLoadState != null) {
				isBottom = false;
				mPagingLoadState.onOverScrollBottom(false);
			}
		}

	}

	public boolean loadCacheData() {
		return loadCacheData(null);
	}

	/**
	 * 加载指定key的缓存数据
	 * @param key
	 */
	public boolean loadCacheData( String key ) {
		boolean success = false;
		// A null or empty key falls back to getKey(). The entry may be stored bare or inside a
		// ValidPeriodCache.
		if(TextUtils.isEmpty(key)){
			key = getKey();
		}
		Object dataTemp = DataCacheManage.getInstance().getData(getGroupKey(), key);
		if (dataTemp != null) {
			ViewDataCache<T> viewDataCache;
			if (dataTemp instanceof ValidPeriodCache) {
				viewDataCache = ((ValidPeriodCache<ViewDataCache<T>>) dataTemp)
						.getData();
			} else {
				viewDataCache = (ViewDataCache<T>) dataTemp;
			}
			// Restores every paging field and copies the rows. The method returns false, and
			// changes nothing, when there is no entry or when the wrapper holds no data.
			if (viewDataCache != null) {
				pagesNum = viewDataCache.pagesNum;
				lastPage = viewDataCache.lastPage;
				loadPage = viewDataCache.loadPage;
				startPage = viewDataCache.startPage;
				totalRecordNum = viewDataCache.totalRecordNum;
				pageSize = viewDataCache.pageSize;
				mDatas.clear();
				if (viewDataCache.mDatas != null) {
					mDatas.addAll(viewDataCache.mDatas);
				}
				performPostloadCacheData();
				hasDataCache = true;
				success = true;
			}
		}

		return success;
	}

	/**
	 * Reloads from page 1 and replaces the rows. While a load is running the call is ignored.
	 */
	public void loadData() {
		if (!isLoading) {
			loadPage = 1;
			loadData(true, true);
		}
	}
	
	public void loadData( ILoadPostRunnable loadPostRunnable ) {
		if (!isLoading) {
			loadPage = 1;
			loadData(true, true, loadPostRunnable);
		}
	}
	
	public void loadData( int loadPage ) {
		loadData(loadPage, true);
	}
	
	public void loadData( int loadPage ,ILoadPostRunnable loadPostRunnable ) {
		loadData(loadPage, true, loadPostRunnable);
	}
	
	public void loadData(int loadPage, boolean isCheck){
		loadData( loadPage, isCheck, null );
	}
	
	/**
	 * 加载指定的某一页数据
	 * @param loadPage 欲加载的页码数
	 */
	public void loadData( int loadPage, boolean isCheck, ILoadPostRunnable loadPostRunnable ) {
		// With isCheck, a page above pagesNum is rejected. Before the first load pagesNum is -1,
		// so loadData(3) on a new presenter returns without loading.
		if (!isLoading) {
			if( isCheck ){
				if(loadPage>pagesNum){
					return;
				}
			}
			
			this.loadPage = loadPage;
			// clearData is true on both branches, so both set startPage and lastPage to loadPage;
			// isNext only changes what the listener is told.
			if (loadPage > 1) {
				loadData(true, false, loadPostRunnable);
			} else {
				loadData(true, true, loadPostRunnable);
			}
		}
	}

	/**
	 * 加载欲加载页
	 * @param clearData 是否清空目前数据，用于加载新数据
	 * @param isNext 是否加载下一页，用于加载向前或向后的数据
	 */
	private void loadData(boolean clearData, boolean isNext) {
		loadData( clearData, isNext, null );
	}
	
	/**
	 * 根据总记录数计算总页数，返回值不大于0时按每页记录数量计算
	 */
	protected int calculatePageNum( int totalRecorderNum ){
		// A result of 0 or less makes loadData fall back to ceil(total / pageSize).
		return -1;
	}
	
	private void loadData( final boolean clearData, final boolean isNext, final ILoadPostRunnable loadPostRunnable) {
		if (!isLoading) {
			// Resetting to -1 makes the next response's total set the page count again.
			if (clearData) {
				pagesNum = -1;
			}
			Runnable mRunnable = new Runnable() {
				boolean isSuccess = false;
				String errStr = "";

				@Override
				public void run() {
					isLoading = true;
					runInUI(new Runnable() {
						@Override
						public void run() {
							performPreLoadData(clearData, isNext);
						}
					});
					final ArrayList<T> tempContentInfos = new ArrayList<T>();
					DataInfo<T> dataInfo = null;
					
					try {
						dataInfo = getData(loadPage, pageSize);
						isSuccess = true;
					} catch (ResultCodeException e) {
						// Result code "2222" counts as a successful empty page, and its total of 0
						// sets pagesNum to 0. Any other code only records the message and leaves
						// isSuccess false.
						if( !"2222".equals(e.getResultCode()) ){
							errStr = e.getMessage();
						}else{
							dataInfo = new DataInfo<T>(new ArrayList<T>(), 0);
							isSuccess = true;
						}
					} catch (ServerErrException e) {
						errStr = e.getMessage();
					}

					if (dataInfo != null) {
						// The page count is set only from the first response after it was reset.
						// Example: a total of 95 with pageSize 10 gives ceil(9.5) = 10 pages; a
						// total of 0 or less gives 0 pages.
						if (pagesNum == -1) {
							if (dataInfo.totalRecordCount > 0) {
								totalRecordNum = dataInfo.totalRecordCount;
								pagesNum = calculatePageNum(dataInfo.totalRecordCount);
								if( pagesNum<=0){
									pagesNum = (int) Math.ceil( (float)dataInfo.totalRecordCount/pageSize);
								}
							}else{
								totalRecordNum = 0;
								pagesNum = 0;
							}
						}

						if (dataInfo.data != null) {
							tempContentInfos.addAll(dataInfo.data);
						}
					}

					runInUI(new Runnable() {
						@Override
						public void run() {
							// If stopLoading ran before this step, the result is dropped: no
							// callbacks, and no change to the pages or rows.
							if (isLoading) {
								if( loadPostRunnable!=null ){
									loadPostRunnable.run( isSuccess );
								}
								if (isSuccess) {
									if( clearData ){
										startPage = lastPage = loadPage;
									}
									if (isNext) {
										lastPage = loadPage;
									} else {
										startPage = loadPage;
									}
									
									// The rows and the cache entry change only when caching is
									// enabled. Previous pages are inserted at index 0 so that the
									// order matches the list.
									if (isDataCacheEnabled()) {
										if (clearData) {
											mDatas.clear();
										}
										if (isNext) {
											mDatas.addAll(tempContentInfos);
										} else {
											mDatas.addAll(0, tempContentInfos);
										}
										saveDataCache( isValidDataCacheEnabled() );
									}

								}

								performPostLoadData(isSuccess, errStr, clearData, isNext,
										tempContentInfos);

								// Reports the bottom when the loaded page is the last one. A page
								// count of 0 never matches, because loadPage starts at 1.
								if( pagesNum==loadPage && mPagingLoadState!=null ){
									isBottom = true;
									mPagingLoadState.onOverScrollBottom(true);
								}
								
								// Cleared after the listener callbacks, so a load that a callback
								// starts here is ignored because isLoading is still true.
								isLoading = false;
								isInit = true;
							}
						}
					});
				}
			};
			// Set before the runnable is handed on, so a second request made before it runs is
			// rejected.
			isLoading = true;
			performLoadData(clearData, mRunnable);
		}
	}

	protected abstract String getGroupKey();

	protected abstract String getKey();

	protected abstract boolean isValidDataCacheEnabled();

	protected abstract boolean isDataCacheEnabled();

	/**
	 * Updates an existing cache object in place, unwrapping a ValidPeriodCache first. A new object
	 * is created and stored only when none exists; with isValidType it is wrapped with
	 * dataCacheTime(), or with the default period when that returns -1.
	 */
	private void saveDataCache(boolean isValidType) {
		Object dataTemp = DataCacheManage.getInstance().getData(getGroupKey(), getKey());
		ViewDataCache<T> viewDataCache = null;
		if (dataTemp instanceof ValidPeriodCache) {
			viewDataCache = ((ValidPeriodCache<ViewDataCache<T>>) dataTemp)
					.getData();
		}
		if (dataTemp instanceof ViewDataCache) {
			viewDataCache = (ViewDataCache<T>) dataTemp;
		}
		if (viewDataCache == null) {
			viewDataCache = new ViewDataCache<T>();
			if (isValidType) {
				long validTime = dataCacheTime();
				ValidPeriodCache<ViewDataCache<T>> validCache;
				if( validTime==-1 ){
					validCache = new ValidPeriodCache<ViewDataCache<T>>(viewDataCache);
				}else{
					validCache = new ValidPeriodCache<ViewDataCache<T>>(viewDataCache, validTime);
				}
				DataCacheManage.getInstance().setData(getGroupKey(), getKey(), validCache);
			} else {
				DataCacheManage.getInstance().setData(getGroupKey(), getKey(), viewDataCache);
			}
		}
		viewDataCache.pagesNum = pagesNum;
		viewDataCache.lastPage = lastPage;
		viewDataCache.loadPage = loadPage;
		viewDataCache.startPage = startPage;
		viewDataCache.totalRecordNum = totalRecordNum;
		viewDataCache.pageSize = pageSize;
		if (viewDataCache.mDatas == null) {
			viewDataCache.mDatas = new ArrayList<T>();
		}
		viewDataCache.mDatas.clear();
		viewDataCache.mDatas.addAll(mDatas);

	}
	
	/**
	 * 缓存失效时间，-1表示使用默认有效期
	 * @return
	 */
	protected long dataCacheTime(){
		// -1 selects the ValidPeriodCache constructor without a time.
		return -1;
	}
	
	/**
	 * 回调通知缓存数据已加载
	 */
	public void performPostloadCacheData() {
		if (mPagingLoadState != null) {
			mPagingLoadState.onPostloadCacheData();
		}
	}

	/**
	 * 回调通知当前页与总页数
	 * performCurPageChanged
	 */
	public void performCurPageChanged(int curPage, int pagesNum) {
		if (mPagingLoadState != null) {
			mPagingLoadState.onCurPageChanged(curPage, pagesNum);
		}
	}

	/***
	 * 准备开始加载，主要是一些参数准备
	 * 
	 * @param clearData 是否清空以前的数据
	 * @param isNext 是否是加载后面的数据
	 */
	
	public void performPreLoadData(boolean clearData, boolean isNext) {
		if (mPagingLoadState != null) {
			mPagingLoadState.onPreLoadData(clearData, isNext);
		}
	}

	/***
	 * 开始数据链接加载
	 * runnabledata
	 */
	public void performLoadData(boolean clearData, Runnable runnabledata) {
		if (mPagingLoadState != null) {
			mPagingLoadState.onLoadData(clearData, runnabledata);
		}
	}

	/***
	 * 
	 * @param isSuccess 数据加载是否成功
	 * @param errStr 加载错误提示语
	 * @param clearData 是否清空以前的数据
	 * @param isNext 是否是加载后面的数据
	 * @param arrayList
	 *            新加载的数据内容 performPostLoadData
	 */
	public void performPostLoadData(boolean isSuccess, String errStr, boolean clearData,
			boolean isNext, ArrayList<T> arrayList) {
		if (mPagingLoadState != null) {
			mPagingLoadState.onPostLoadData(isSuccess, errStr, clearData, isNext, arrayList);
		}
	}

	public void setPagingLoadState(IPagingLoadStateListener<T> pagingLoadState) {
		mPagingLoadState = pagingLoadState;
	}

	public int getPagesNum() {
		return pagesNum;
	}

	protected void setPagesNum(int pagesNum) {
		this.pagesNum = pagesNum;
	}

	public int getLastPage() {
		return lastPage;
	}

	protected void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public int getLoadPage() {
		return loadPage;
	}

	protected void setLoadPage(int loadPage) {
		this.loadPage = loadPage;
	}

	public int getStartPage() {
		return startPage;
	}

	protected void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	protected void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * Only clears the flag; the posted step of a load already running then skips itself.
	 */
	public void stopLoading() {
		isLoading = false;
	}

	/**
	 * loadData derives the page count from totalRecordCount.
	 */
	public static class DataInfo<T> {
		public List<T> data;
		public int totalRecordCount;

		public DataInfo(List<T> data, int totalRecordCount) {
			this.data = data;
			this.totalRecordCount = totalRecordCount;
		}
	}

	/**
	 * Runs on whatever thread onLoadData uses. A null return counts as success with no rows and
	 * leaves the page count unchanged.
	 */
	protected abstract DataInfo<T> getData(int curPage, int pageSize) throws ResultCodeException,
			ServerErrException;

	/**
	 * Snapshot of the paging fields and rows, stored under getGroupKey() and getKey().
	 */
	private static class ViewDataCache<Type> {

		private int pagesNum = -1;
		private int lastPage;
		private int loadPage;
		private int startPage;
		private int totalRecordNum = 0;
		private ArrayList<Type> mDatas = new ArrayList<Type>();
		private int pageSize;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<T> getDatas() {
		return mDatas;
	}

	public int getSize() {
		return mDatas.size();
	}

	public int getMaxSize() {
		return totalRecordNum;
	}

	public void setMaxSize(int size) {
		totalRecordNum = size;
	}

	public boolean isInit() {
		return isInit;
	}

	public boolean hasDataCache() {
		return hasDataCache;
	}

	public int getFirstShowItem() {
		return firstShowItem;
	}

	/**
	 * For each load, onLoadData is called first on the calling thread; the runnable then posts
	 * onPreLoadData and later onPostLoadData to the UI thread.
	 */
	public interface IPagingLoadStateListener<Data> {

		public void onPostloadCacheData();

		public void onCurPageChanged(int curPage, int pagesNum);

		public void onPreLoadData(boolean clearData, boolean isNext);

		public void onLoadData(boolean clearData, Runnable runnabledata);

		public void onPostLoadData(boolean isSuccess, String errStr, boolean clearData,
				boolean isNext, ArrayList<Data> tempContentInfos);
		
		public void onOverScrollBottom(boolean isOver);
	}

	public static abstract class PagingLoadStateListener<Data> implements
			IPagingLoadStateListener<Data> {
		@Override
		public void onPostloadCacheData() {

		}

		@Override
		public void onCurPageChanged(int curPage, int pagesNum) {

		}

		@Override
		public void onPreLoadData(boolean clearData, boolean isNext) {
		}

		@Override
		public void onLoadData(boolean clearData, Runnable runnabledata) {
			// The default runs each load on a new thread. An override that never runs runnabledata
			// leaves the load unstarted and isLoading true until stopLoading().
			if (runnabledata != null) {
				new Thread(runnabledata).start();
			}
		}

		@Override
		public void onPostLoadData(boolean isSuccess, String errStr, boolean clearData,
				boolean isNext, ArrayList<Data> tempContentInfos) {
			
		}

		@Override
		public void onOverScrollBottom(boolean isOver) {
			
		}

	}

}
