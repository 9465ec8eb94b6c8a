/*
 * Shows the user's task list in a load-more list view. Event 13 dispatches ZQGetUserTaskListAction
 * on ZQThreadDispatcher, and the OK callback posts the JSON to the handler mH. There, loadJsonData
 * appends rows to mUserTaskData, updates the page counters and notifies the adapter. When the list
 * calls onLoadMore, another request is sent only while pages remain. The list view's own handler
 * gets message 6 after a load, 7 when nothing more is fetched and 8 on failure. Tapping a row's
 * action text sends pop event 50 with that task's id and name.
 */
package com.norsavik.android.sfreader.account.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.ZQBaseLoadMoreListView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.ZQUserTaskInfo;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.ZQGetUserTaskListAction;

import java.util.ArrayList;

import logic.util.NetWorkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZQUserTaskContentView extends FrameLayout {
	Context mContext;
	ZQBaseLoadMoreListView mListView;
	/**
	 * The page and totalPage values last reported by the server. Both start at 1, so onLoadMore
	 * makes no request until a response raises the total.
	 */
	int mTotalUserTaskPage = 1;
	int mCurrentUserTaskPage = 1;
	/**
	 * Backing list for the adapter. In this class rows are only ever appended, and every append
	 * runs in a Runnable posted to mH.
	 */
	ArrayList<ZQUserTaskInfo> mUserTaskData = new ArrayList<ZQUserTaskInfo>();
	/**
	 * handleMessage does nothing. The handler only carries posted Runnables onto the thread that
	 * built the view, so parsing and list updates run there rather than on the callback's thread.
	 */
	protected Handler mH = new Handler() {
		@Override
		public void handleMessage(final Message m) {
		}
	};
	ZQUserTaskListAdapter mUserTaskListAdapter;

	public static ZQUserTaskContentView newZQUserTaskContentView(final Context c) {
		return new ZQUserTaskContentView(c);
	}

	private ZQUserTaskContentView(final Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}

	private void buildLayoutTree(final Context c) {
		final View v = View.inflate(c, R.layout.zq_user_task_layout, null);
		addView(v, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		v.findViewById(R.id.common_title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						ZQBinder.dispatchPopEvent(c,
								17, null,
								0);
					}
				});

		final TextView tvTitle = (TextView) v
				.findViewById(R.id.common_title_tv);
		tvTitle.setText(R.string.zq_user_task_title);

		mUserTaskListAdapter = new ZQUserTaskListAdapter();
		mListView = (ZQBaseLoadMoreListView) v
				.findViewById(R.id.zqUserTaskListView);

		mListView.setAdapter(mUserTaskListAdapter);
		mListView
				.setListViewCallback(new ZQBaseLoadMoreListView.ZQBaseLoadMoreListViewCallback() {
					@Override
					public void onLoadMore() {
						// A further request goes out only while the reported total exceeds the
						// current page and the network is available. For example, page 1 of 3
						// fetches more, while page 3 of 3 sends message 7 instead.
						if ((mTotalUserTaskPage > mCurrentUserTaskPage)
								&& NetWorkUtil.isNetAvailable(c)) {
							// The counter is raised before the request. onLoadMoreFailed lowers it
							// again on ERROR or HTTPERROR, so the next onLoadMore check sees the
							// same value as before.
							mCurrentUserTaskPage++;
							ZQThreadDispatcher.dispatch(new ZQGetUserTaskListAction(
									c, mUserTaskData.size(), 10, new ActionListenerStub() {
										public void OK(Object obj) {
											final JSONObject bean = (JSONObject) obj;
											// A null result is dropped without any message to the
											// list view.
											if (bean != null) {
												mH.post(new Runnable() {
													public void run() {
														loadJsonData(bean);
													}
												});
											}
										}

										public void ERROR(final int resultCode, final String message) {
											onLoadMoreFailed();
										}

										public void HTTPERROR(final int statusCode) {
											onLoadMoreFailed();
										}
									}));
						} else {
							mListView.getHandler().sendEmptyMessage(7);
						}
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Posted to mH so the counter change and message 8 happen on the view's thread, in that order.
	 */
	private void onLoadMoreFailed() {
		mH.post(new Runnable() {
			public void run() {
				mCurrentUserTaskPage--;
				mListView.getHandler().sendEmptyMessage(8);
			}
		});
	}

	/**
	 * Only event 13 starts a query; other event numbers are ignored.
	 */
	public void handleEvent(final int nEvent, final ZQBinder.BinderData data) {
		switch (nEvent) {
		case 13:
			dispatchQueryIfNeeded();
			break;
		}
	}

	protected void dispatchQueryIfNeeded() {
		final Context c = mContext;
		// Failures are reported as message 8 to the list view's handler. The load-more request
		// also steps its page counter back.
		ZQThreadDispatcher.dispatch(new ZQGetUserTaskListAction(c, 1, 1000, new ActionListenerStub() {
			public void OK(Object obj) {
				final JSONObject bean = (JSONObject) obj;
				if (bean != null) {
					mH.post(new Runnable() {
						public void run() {
							loadJsonData(bean);
						}
					});
				}
			}
			
			public void ERROR(final int resultCode, final String message) {
				mListView.getHandler().sendEmptyMessage(8);
			}
			
			public void HTTPERROR(final int statusCode) {
				mListView.getHandler().sendEmptyMessage(8);
			}
		}));
	}

	protected void loadJsonData(JSONObject bean) {
		// Any missing key aborts parsing. Rows added before the failure stay and the counters may
		// already be updated; the list is still refreshed and message 6 is sent.
		try {
			JSONObject page = bean.getJSONObject("page");
			// These values replace the counters, so the next onLoadMore check follows the server.
			// For example, page 2 of 2 stops further requests.
			mCurrentUserTaskPage = page.getInt("page");
			mTotalUserTaskPage = page.getInt("totalPage");
			JSONArray list = bean.getJSONArray("list");
			for (int i = 0, count = list.length(); i < count; i++) {
				JSONObject o = list.getJSONObject(i);
				ZQUserTaskInfo info = new ZQUserTaskInfo();
				info.id = o.getString("id");
				info.name = o.getString("name");
				// The server's beginTime key is stored as startTime; each element must also carry
				// id, name and endTime.
				info.startTime = o.getString("beginTime");
				info.endTime = o.getString("endTime");

				mUserTaskData.add(info);
			}
			// The adapter is not notified when the list is still empty, but message 6 is sent in
			// either case.
			if (!mUserTaskData.isEmpty()) {
				mUserTaskListAdapter.notifyDataSetChanged();
			}
			mListView.getHandler().sendEmptyMessage(6);
		} catch (JSONException ex) {
			mUserTaskListAdapter.notifyDataSetChanged();
			mListView.getHandler().sendEmptyMessage(6);
		}
	}

	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	private static final class ZQListViewHolder {
		TextView tvAction;
		TextView tvName;
		TextView tvStartTime;
		TextView tvEndTime;
	}

	/**
	 * Adapter over mUserTaskData; each item's id is simply its position.
	 */
	protected class ZQUserTaskListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ZQUserTaskContentView.this.mUserTaskData.size();
		}

		@Override
		public Object getItem(int position) {
			return ZQUserTaskContentView.this.mUserTaskData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context c = mContext;
			final ZQListViewHolder holder;
			// A null convertView means a fresh row, which is inflated and has its views cached;
			// otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ZQListViewHolder();
				convertView = View.inflate(c, R.layout.zq_user_task_list_item,
						null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.zqUserTaskName);
				holder.tvStartTime = (TextView) convertView
						.findViewById(R.id.zqUserTaskStartTime);
				holder.tvEndTime = (TextView) convertView
						.findViewById(R.id.zqUserTaskEndTime);
				holder.tvAction = (TextView) convertView
						.findViewById(R.id.zqUserTaskAction);
				convertView.setTag(holder);
			} else {
				holder = (ZQListViewHolder) convertView.getTag();
			}

			final ZQUserTaskInfo info = mUserTaskData.get(position);

			holder.tvName.setText(info.name);

			// A start time that is null, empty or the text "null" in any letter case is made
			// INVISIBLE, which keeps its space in the row. Otherwise it is shown after its label.
			if ((info.startTime == null || info.startTime.isEmpty())
					|| (info.startTime.compareToIgnoreCase("null") == 0)) {
				holder.tvStartTime.setVisibility(View.INVISIBLE);
			} else {
				holder.tvStartTime.setVisibility(View.VISIBLE);
				holder.tvStartTime.setText("开始时间: " + info.startTime);
			}

			if ((info.endTime == null || info.endTime.isEmpty())
					|| (info.endTime.compareToIgnoreCase("null") == 0)) {
				holder.tvEndTime.setVisibility(View.INVISIBLE);
			} else {
				holder.tvEndTime.setVisibility(View.VISIBLE);
				holder.tvEndTime.setText("结束时间: " + info.endTime);
			}
			
			// A new listener is set on each bind, so a recycled row sends the id and name of the
			// task it now shows, not the task it was first built for.
			holder.tvAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZQBinder.dispatchPopEvent(c, 
							50, 
							new ZQBinder.BinderData().setString(info.id).setObject(info.name)
							, 0);
				}
			});

			return convertView;
		}
	}
}
