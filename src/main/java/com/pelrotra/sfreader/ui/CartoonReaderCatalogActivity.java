/*
 * Shows the periods of one cartoon series in a grid and returns the one the user taps to the
 * caller. The caller launches it with openActivityForResult, which passes a series id and the
 * current content id. onCreate rejects missing ids, then wires the grid and the sort button, and
 * initData loads the series info on a background thread before posting the outcome back to the UI
 * thread. The activity field doubles as a liveness flag: onDestroy clears it, and the posted
 * callback checks it before touching views. A tap puts the chosen period's id, name and logo into
 * the result with RESULT_OK and finishes.
 */
package com.pelrotra.sfreader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.util.ApnUtil;
import com.pelrotra.sfreader.ui.adapter.CartoonReaderCatalogAdapter;

import java.util.ArrayList;

public class CartoonReaderCatalogActivity extends Activity {

	private static final String KEY_SERIES_ID = "KEY_SERIES_ID";
	private static final String KEY_CURRENT_CONTENT_ID = "KEY_CURRENT_CONTENT_ID";
	public static final String KEY_SELECT_CONTENT_ID = "KEY_SELECT_CONTENT_ID";
	public static final String KEY_SELECT_CONTENT_NAME = "KEY_SELECT_CONTENT_NAME";
	public static final String KEY_SELECT_CONTENT_LOGO = "KEY_SELECT_CONTENT_LOGO";

	/**
	 * Set to this in onCreate and cleared in onDestroy; the UI callback from the background load
	 * reads null as "already destroyed".
	 */
	private CartoonReaderCatalogActivity activity;

	private String mCurrentContentId = null;
	private String mSeriesId = null;

	/**
	 * Shown before the load starts, hidden by the UI callback, and dismissed and cleared in
	 * onDestroy.
	 */
	private Dialog mWaittingDialog = null;

	private GridView gridView;
	private CartoonReaderCatalogAdapter adapter;
	/**
	 * The same list object as mContentInfo.periodContentList, so sortCatalogs reorders it in
	 * place; it stays null until a non-empty list has loaded.
	 */
	private ArrayList<ContentInfo> catalogList;
	private ContentInfo mContentInfo;
	private ImageView imgSort;
	
	/**
	 * Both ids must be non-empty or onCreate finishes at once; on a pick the caller gets RESULT_OK
	 * with the item under the KEY_SELECT_* keys.
	 */
	public static void openActivityForResult(Activity context, String seriesId,String currentContentId,int requestCode){
		Intent intent = new Intent(context, CartoonReaderCatalogActivity.class);
		intent.putExtra(KEY_SERIES_ID, seriesId);
		intent.putExtra(KEY_CURRENT_CONTENT_ID, currentContentId);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartoon_reader_catalog);
		activity = this;
		mSeriesId = getIntent().getStringExtra(KEY_SERIES_ID);
		mCurrentContentId = getIntent().getStringExtra(KEY_CURRENT_CONTENT_ID);
		// finish() does not return, so onCreate returns explicitly after it.
		if (TextUtils.isEmpty(mSeriesId) || TextUtils.isEmpty(mCurrentContentId)) {
			ToastUtil.showToastWithStatus(activity, "参数错误", false);
			finish();
			return;
		}
		gridView = (GridView) findViewById(R.id.gridview_cartoon_catalog);
		gridView.setOnItemClickListener(itemClickListener);
		imgSort= (ImageView)findViewById(R.id.image_chapter_sort);
		imgSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortCatalogs();
			}
		});
		mWaittingDialog = DialogUtil.getWaittingDialog(activity, "目录加载中...");
		initData();
	}

	private void initData() {
		mWaittingDialog.show();
		Thread getContentInfoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; loadAndSaveManhuaSeriesInfos is tried only when this
				// call returns null and the network is available.
				mContentInfo = DownloadPresenter.loadManhuaSeriesInfos(mSeriesId);
				if (mContentInfo == null) {
					if (ApnUtil.isNetAvailable(activity)) {
						mContentInfo = DownloadPresenter.loadAndSaveManhuaSeriesInfos(mSeriesId, mCurrentContentId, true);
					}
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 页面已销毁时不再更新界面
						if (activity == null) {
							return;
						}
						// There are three outcomes: a non-empty period list fills the grid; an
						// empty or null list shows a toast and finishes, with the message
						// depending on the case.
						if (mContentInfo != null) {
							if (mContentInfo.periodContentList != null && mContentInfo.periodContentList.size() > 0) {
								catalogList = mContentInfo.periodContentList;
								adapter = new CartoonReaderCatalogAdapter(activity, catalogList, mCurrentContentId);
								gridView.setAdapter(adapter);

							} else {
								// An empty list with the network up shows the catalog error, while
								// with no network it shows the err_tip_server_buy message instead.
								if (ApnUtil.isNetAvailable(activity)) {
									ToastUtil.showToastWithStatus(activity, R.string.err_tip_get_cartoon_catalog, false);
									if(!activity.isFinishing()){
										activity.finish();
									}
								} else {
									ToastUtil.showToastWithStatus(activity, R.string.err_tip_server_buy, false);
									if(!activity.isFinishing()){
										activity.finish();
									}
								}
							}
						} else {
							ToastUtil.showToastWithStatus(activity, R.string.err_tip_get_cartoon_catalog, false);
							if(!activity.isFinishing()){
								activity.finish();
							}
						}
						// Reached in all three branches; if the page was destroyed first,
						// onDestroy has already dismissed the dialog.
						mWaittingDialog.hide();
					}
				});
			}
		});
		getContentInfoThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes any still-running load's UI callback return before it touches views.
		activity = null;
		if (mWaittingDialog != null) {
			mWaittingDialog.dismiss();
			mWaittingDialog = null;
		}
		if (adapter != null) {
			adapter = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Clicks made before the list loads are ignored because catalogList is still null; the result
	 * reuses the launching intent with the chosen item's extras added.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (catalogList != null && position >= 0 && position < catalogList.size() && !activity.isFinishing()) {
				Bundle bundle = new Bundle();
				bundle.putString(KEY_SELECT_CONTENT_ID, catalogList.get(position).contentID);
				bundle.putString(KEY_SELECT_CONTENT_NAME, catalogList.get(position).contentName);
				bundle.putString(KEY_SELECT_CONTENT_LOGO, catalogList.get(position).logoUrl);
				setResult(RESULT_OK,activity.getIntent().putExtras(bundle));
				activity.finish();
			}
		}
	};
	/**
	 * Reverses the order by swapping mirrored pairs. For 5 items, size/2 = 2 passes swap 0 with 4
	 * and 1 with 3, leaving 2 in place, so repeated taps toggle between the two orders. Lists of 0
	 * or 1 items skip the notify.
	 */
	private synchronized void sortCatalogs(){
		//集合中已有的元素不调用remove方法，通过互换位置来调序目录
		if(adapter == null){
			return;
		}
		if(catalogList.size() > 1){
			for(int i = 0 ; i < catalogList.size()/2 ; i ++){
				ContentInfo temp = catalogList.get(i);
				catalogList.set(i, catalogList.get(catalogList.size()-1-i));
				catalogList.set(catalogList.size()-1-i, temp);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
