/*
 * Shows an author's description and up to 20 works, loading them on a TerminableThreadPool thread
 * and posting the result to the UI thread. start() sets isLoading, fetches page 1, then clears the
 * flag on the UI thread and shows the result unless it was cancelled. A null result, from failure
 * or from any exception, shows the retry view and leaves isNeedReStart true, so a later start can
 * run again. Clicking a row opens that work's book page through the matching entry in mWorks.
 */
package com.quavivex.android.sfreader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.AuthorInfoRsp;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;

import java.util.ArrayList;

/** An author (extras "author_id", "author_name"): the description and the works, each opening its book page. */
public class AuthorInfoActivity extends BaseActivity implements INetAsyncTask {

	private static final int WORKS_COUNT = 20;

	private String mAuthorID;
	private String mAuthorName;
	private AuthorInfoRsp mAuthorInfoRsp;
	private boolean isLoading = false;
	private TextView mDescriptionTV;
	/**
	 * Kept in the same order as the adapter's names, so a row position indexes it directly.
	 */
	private final ArrayList<ContentInfo> mWorks = new ArrayList<ContentInfo>();
	private ArrayAdapter<String> mAdapter;
	private TerminableThreadPool mThread;

	@Override
	protected void initVar() {
		super.initVar();
		mAuthorID = getIntent().getStringExtra("author_id");
		mAuthorName = getIntent().getStringExtra("author_name");
	}

	@Override
	protected String getContentTitle() {
		return mAuthorName;
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.author_info_lay, null);
		mDescriptionTV = (TextView) view.findViewById(R.id.author_info_des);
		ListView listView = (ListView) view.findViewById(R.id.author_info_list);
		// The adapter holds only names; the ContentInfo for each row stays in mWorks.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Position 3 maps to mWorks.get(3), the fourth work added with the fourth name.
				ContentInfo info = mWorks.get(position);
				BookInfoActivity.openBookInfoActivity(this_, info.contentID, info.contentName);
			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this activity as the net task; its start, isStop and isNeedReStart methods below
		// describe the load.
		tryStartNetTack(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running load so its result is not shown after the screen is gone.
		if (mThread != null) {
			mThread.cancel();
		}
	}

	@Override
	public boolean isNeedReStart() {
		// True until a non-null response has been stored.
		return mAuthorInfoRsp == null;
	}

	@Override
	public boolean isStop() {
		// Reads true whenever no load is running, including before the first one.
		return !isLoading;
	}

	@Override
	public void start() {
		isLoading = true;
		mThread = new TerminableThreadPool() {
			@Override
			public void run() {
				AuthorInfoRsp rsp = null;
				// Every exception ends as a null result, which the UI handles as a failure with a
				// retry.
				try {
					rsp = DataSaxParser.getInstance(this_).getAuthorInfo(mAuthorID, 1, WORKS_COUNT);
				} catch (Exception e) {
				}
				// Copied into a final local so the UI Runnable can capture it.
				final AuthorInfoRsp result = rsp;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cleared before the cancel check, so even a cancelled load counts as
						// stopped.
						isLoading = false;
						if (!isCancel()) {
							show(result);
						}
					}
				});
			}
		};
		mThread.start();
	}

	private void show(AuthorInfoRsp rsp) {
		// Stored even when null, so a failed load keeps isNeedReStart true.
		mAuthorInfoRsp = rsp;
		if (rsp == null) {
			showRetryView();
			return;
		}
		hideLoadAndRetryView();
		if (rsp.authorInfo != null) {
			mDescriptionTV.setText(rsp.authorInfo.authorDes);
		}
		if (rsp.contentInfoList != null) {
			for (ContentInfo info : rsp.contentInfoList) {
				// Work and name are appended together, keeping mWorks and the adapter rows in
				// step.
				mWorks.add(info);
				mAdapter.add(info.contentName);
			}
		}
	}
}
