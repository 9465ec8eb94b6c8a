/*
 * Paging presenter for search-channel hot-word entries of type ContentInfo, built on
 * PagingLoadPresenter with a page size and a load-state listener. Both cache switches are
 * overridden to return false. The three public constants hold the hot-word counts 7, 3 and 10, and
 * IGetHotKey is a callback type that receives a list of HotSearchItem.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.HotSearchItem;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

import java.util.ArrayList;

/**
 * @描述 搜索频道热词预加载
 */
public class SearchRankLoadPresenter extends PagingLoadPresenter<ContentInfo> {
    /** 没有语音时, 阅读最小热词数 * */
    public static final int MIN_READ_HOT_KEY_NUM = 7;
    /** 没有阅读时, 语音热词最小数 * */
    public static final int MIN_VOICE_HOT_KEY_NUM = 3;
    /** 最多热词数 * */
    public static final int MAX_HOT_KEY_SHOW_NUM = 10;
    /**
     * Hands pageSize and the state listener to the paging base class.
     */
    public SearchRankLoadPresenter(int pageSize, IPagingLoadStateListener<ContentInfo> pagingLoadState, IGetHotKey getHotKey) {
        super(pageSize, pagingLoadState);
    }
    
    /** 是否打开数据缓存 * */
    @Override
    protected boolean isDataCacheEnabled() {
    	return false;
    }
    
    /** 是否打开过期数据缓存 * */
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
    protected DataInfo<ContentInfo> getData(int loadPage, int pageSize) throws ResultCodeException, ServerErrException {
        return null;
    }
    
    /**
     * Callback through which a caller receives a list of hot-search items.
     */
    public interface IGetHotKey{
    	void getHotKey(ArrayList<HotSearchItem> list);
    }
}
