/*
 * Lists read-point records that are about to expire. newContentView inflates the layout and finds
 * the list view, and onCreate binds an adapter over a list owned by this activity and starts the
 * load. The presenter callbacks show a waiting dialog and then replace the list contents with the
 * result. The adapter and the callback share the same list instance, so refilling it in place and
 * notifying the adapter is enough to refresh the screen.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ReadPointRecord;
import com.quavivex.android.sfreader.presenter.BasePresenter;
import com.quavivex.android.sfreader.presenter.OverReadPointPresenter;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.widgets.OverReadPointAdapter;

import java.util.ArrayList;

/**
 * 即将过期的阅读点典典值列表UI
 */
public class OverReadPointActivity extends BaseActivity{
	
	private ListView overListView;
	private View view;
	
	private ArrayList<ReadPointRecord> overReadPointList = new ArrayList<ReadPointRecord>();
	private OverReadPointAdapter overReadPointAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overReadPointAdapter = new OverReadPointAdapter(this_,overReadPointList);
		// overListView must already be set by newContentView at this point.
		overListView.setAdapter(overReadPointAdapter);
		
		/** 加载即将过期的阅读点典典值*/
		loadDate();
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = LayoutInflater.from(this_).inflate(R.layout.page_over_read_point, null);
		
		overListView = (ListView) view.findViewById(R.id.overReadPointList);
		
		return view;
	}
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.over_read_point_time_value);
	}
	
	public void loadDate(){
		OverReadPointPresenter.OverReadPoint(new BasePresenter.ILoadDataUIRunnadle() {
			private Dialog wDialog ;
			@Override
			public boolean onPreRun() {
				wDialog = CommonUtil.getWaittingDialog(this_);
                wDialog.show();
                return true;
			}
			@Override
			public void onPostRun(Object... obj) {
				// The dialog is dismissed only while the activity is not finishing, and the data
				// below is applied in either case.
				if (wDialog != null && !this_.isFinishing()) {
                    wDialog.dismiss();
                }
				// Only a non-empty result whose first element is an ArrayList replaces the data.
				// Clearing first stops the list from piling up duplicates across loads, and any
				// other result leaves the old rows showing.
				if (obj != null && obj.length > 0 && obj[0] instanceof ArrayList) {
					overReadPointList.clear();
					overReadPointList.addAll((ArrayList<ReadPointRecord>) obj[0]);
					overReadPointAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailUI(Object... obj) {
				return;
			}
		});
	}
}
