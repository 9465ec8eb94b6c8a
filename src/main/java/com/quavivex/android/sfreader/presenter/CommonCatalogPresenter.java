/*
 * Pages through a catalog's books by giving the paging base one page at a time. Only the common
 * fee type calls getCatalogContent with the channel and catalog IDs. Every other fee type, null
 * included, calls getFreeContent with a content type taken from the fee type, and the IDs go
 * unused. Caching is switched off and no cache keys are given.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.ui.CommonCatalogView;

/**
 * Pages of a catalog's books; the free fee types page through the free content of their content
 * type instead.
 */
public class CommonCatalogPresenter extends PagingLoadPresenter<ContentInfo> {

	/**
	 * Passed to the base as the page size; each request asks for up to 18 books.
	 */
	private static final int PAGE_SIZE = 18;

	private final String mChannelID;
	private final String mCatalogID;
	private final String mCatalogFeeType;

	public CommonCatalogPresenter(String channelID, String catalogID, String catalogFeeType,
			IPagingLoadStateListener<ContentInfo> listener) {
		super(PAGE_SIZE, listener);
		mChannelID = channelID;
		mCatalogID = catalogID;
		mCatalogFeeType = catalogFeeType;
	}

	/** The content type of the free list: 1 book, 2 cartoon, 3 magazine, 4 serial, 5 voice. */
	private int getFreeContentType() {
		// Fee types are compared with the constant first, so a null fee type is safe here; the
		// free magazine type gives 3, and any unmatched type falls back to 1.
		if (CommonCatalogView.CATALOG_FEE_TYPE_FREE_CARTOON.equals(mCatalogFeeType)) {
			return 2;
		} else if (CommonCatalogView.CATALOG_FEE_TYPE_FREE_MAGAZINE.equals(mCatalogFeeType)) {
			return 3;
		} else if (CommonCatalogView.CATALOG_FEE_TYPE_FREE_ORIGINAL.equals(mCatalogFeeType)) {
			return 4;
		} else if (CommonCatalogView.CATALOG_FEE_TYPE_FREE_VOICE.equals(mCatalogFeeType)) {
			return 5;
		}
		return 1;
	}

	@Override
	protected DataInfo<ContentInfo> getData(int curPage, int pageSize) throws ResultCodeException, ServerErrException {
		DataSaxParser parser = DataSaxParser.getInstance(getContext());
		// The fee type alone picks the source: the common type uses the catalog, and anything else
		// uses the free list.
		CatalogContent content = CommonCatalogView.CATALOG_FEE_TYPE_COMMON.equals(mCatalogFeeType)
				? parser.getCatalogContent(mChannelID, mCatalogID, curPage, pageSize)
				: parser.getFreeContent(getFreeContentType(), curPage, pageSize);
		// A null response gives a null page; otherwise the page's list goes with the catalog's
		// total record count.
		return content == null ? null : new DataInfo<ContentInfo>(content.contentInfoList, content.totalRecordCount);
	}

	/**
	 * Both cache switches below return false and no keys are given, so nothing is cached for this
	 * presenter.
	 */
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
}
