/*
 * Shows the other books of a series as a catalog-style list. openBookOtherSetActivity passes the
 * ContentInfo list and the series id and name as extras. onCreate turns each ContentInfo into a
 * TOCItem, with its name as label and its id as id, for CartoonCatalogAdapter. While open, it
 * registers a chapter-buy broadcast receiver and an EventBus subscriber, both released in
 * onDestroy, and refreshes the list when a download-change event names a content id in the list.
 */
package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.widgets.CartoonCatalogAdapter;
import com.quavivex.bookformats.TOCItem;
import com.pelrotra.sfreader.utils.UIEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BookOtherSetActivity extends  BaseActivity
		implements CartoonCatalogAdapter.CartoonCatalogEvent {


	public static final String EXTRA_NAME_CONTENT_INFOS = "content_infos";
	public static final String EXTRA_SERIES_ID = "seriesId";
	public static final String EXTRA_SERIES_NAME = "seriesName";

	/**
	 * Does nothing when result is null, so this method only starts the screen with a list to show.
	 */
	public static void openBookOtherSetActivity(Activity mContext, ArrayList<ContentInfo> result, String seriesId,String seriesName) {
		if (result != null) {
			Intent intent = new Intent(mContext, BookOtherSetActivity.class);
			// The ArrayList goes in as a Serializable extra and is read back with
			// getSerializableExtra in onCreate.
			intent.putExtra(EXTRA_NAME_CONTENT_INFOS, result);
			intent.putExtra(EXTRA_SERIES_ID, seriesId);
			intent.putExtra(EXTRA_SERIES_NAME, seriesName);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Alias for this, used for EventBus registration and as the adapter's context.
	 */
	private BookOtherSetActivity activity = this;

	private ContentInfo mLastDownloadContentInfo;
	private Dialog mWaitingDialog;
	private CartoonCatalogAdapter mAdapter;
	private ArrayList<ContentInfo> mContentInfos;
	private String mSeriesId, mSeriesName;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		super.onCreate(savedInstanceState);
		mContentInfos = (ArrayList<ContentInfo>) intent.getSerializableExtra(EXTRA_NAME_CONTENT_INFOS);
		if(mContentInfos==null)
            finish();

		mSeriesId = intent.getStringExtra(EXTRA_SERIES_ID);
        mSeriesName = intent.getStringExtra(EXTRA_SERIES_NAME);
		// Registered here and unregistered in onDestroy; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the two calls must
		// stay paired.
		registChatperBuySuccessReceiver();
		EventBus.getDefault().register(activity);
		ListView listView = (ListView) findViewById(R.id.more_boos_listview);
		ArrayList<TOCItem> chapters = new ArrayList<>();
		// Keeps list order, so adapter position n corresponds to mContentInfos entry n.
		for (ContentInfo c:mContentInfos){
			TOCItem tocItem = new TOCItem();
			tocItem.setNavLabel(c.contentName);
			tocItem.setId(c.contentID);
			chapters.add(tocItem);
		}
		// This activity is passed as the CartoonCatalogEvent listener, so the adapter's
		// download(position) calls come back to this class.
		mAdapter = new CartoonCatalogAdapter(activity, chapters, -1,false,this);
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(activity);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private void registChatperBuySuccessReceiver() {
		IntentFilter mFilter = new IntentFilter("ACTION_CHAPTER_BUY_SUCCESS_MESSAGE");
		registerReceiver(broadcastReceiver, mFilter);
	}


	// 下载信息变化时，若该内容在列表中则刷新列表
	public void onEventMainThread(UIEvent evt) {
		// EventBus delivers onEventMainThread on the UI thread, so the adapter can be refreshed
		// here directly; the event payload is expected to be a content id String.
		if (evt != null && evt.getEvent().equals("EVT_DOWNLOAD_INFO_CHANGE")) {
			Object obj = evt.getObject();
			if (obj != null && obj instanceof String) {
				String contentId = (String) obj;
				boolean isInList = false;
				for (ContentInfo c:mContentInfos){
					if(contentId.equals(c.contentID)){
						isInList=true;
						break;
					}
				}
				// A linear scan of the list; the list is refreshed only when the changed id
				// belongs to one of its books.
				if(isInList && mAdapter!=null)
					mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.more_books_list_layout, null);
	}

    @Override
    public void download(int position) {

    }
}
