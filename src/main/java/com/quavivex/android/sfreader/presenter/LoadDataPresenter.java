/*
 * Abstract base for presenters that load screen data. It holds another LoadDataPresenter and a
 * loading flag, and leaves to subclasses the first load (getData) and the load-more fetch
 * (postData), each returning a PagingLoadPresenter.DataInfo page.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

/**
 * 加载界面数据的基类
 */
public abstract class LoadDataPresenter<T> extends BasePresenter {
	protected LoadDataPresenter<T> mLoadDataState;
	//防止多次加载数据
	protected boolean isLoading = false;

	public LoadDataPresenter(int mPageCont, LoadDataPresenter<T> loadDataState) {
		this.mLoadDataState = loadDataState;
		// Starts with isLoading false.
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		isLoading = false;
	}
	
	/**
	 * 初次加载时显示进度条时具体的操作
	 */
	protected abstract PagingLoadPresenter.DataInfo<T> getData() throws ResultCodeException, ServerErrException;
	
	/**
	 * 下拉更多时回去数据具体操作
	 */
	protected abstract PagingLoadPresenter.DataInfo<T> postData() throws ResultCodeException, ServerErrException;
}
