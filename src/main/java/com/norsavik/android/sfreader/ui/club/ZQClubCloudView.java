/*
 * Lists the newest cloud-read columns, one prebuilt row per column. Construction immediately
 * dispatches QryNewestCloudReadAction, and on success the listener posts to mH to inflate a row
 * and create a ZQClubCloudHelp for each column. The adapter returns those stored views directly.
 * mH also removes a row when handed its view, and events 12310 and 12312 ask every helper to
 * refresh.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsavik.android.sfreader.main.ZQBinder.BinderData;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryNewestCloudReadAction;

import java.util.ArrayList;

import logic.util.ZQClubCloudHelp;

public class ZQClubCloudView extends FrameLayout
{
	Context mContext;
	ZQClubCloudListAdapter mListAdapter;
	/**
	 * Filled in parallel with mCloudHelpList, one entry per column. mH removes entries only from
	 * this list and leaves the helpers in place.
	 */
	ArrayList<View> mTheViewsList = new ArrayList<View>();

	ArrayList<ZQClubCloudHelp> mCloudHelpList = new ArrayList<ZQClubCloudHelp>();

	public static ZQClubCloudView newZQClubCloudView(Context context)
	{
		return new ZQClubCloudView(context);
	}

	private ZQClubCloudView(Context context)
	{
		super(context);
		mContext = context;
		buildLayoutTree(context);
	}

	protected void buildLayoutTree(Context context)
	{
		// 加载<include>显示标签
		View theRootView = View.inflate(context, R.layout.zq_club_information_list, null);
		addView(theRootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mListAdapter = new ZQClubCloudListAdapter();
		ListView informationList = (ListView) theRootView.findViewById(R.id.zqClubInformationList);
		informationList.setAdapter(mListAdapter);
		// 开始请求
		ZQThreadDispatcher.dispatch(new QryNewestCloudReadAction(context, new QryNewestCloudActionListener()));
	}

	public void handleEvent(int nEvent, BinderData data)
	{
		if (12310 == nEvent)
		{
			notifyDataSetChanged();
		}
		else if (12312 == nEvent)
		{

			notifyDataSetChanged();
		}
	}

	protected void notifyDataSetChanged()
	{
		for (ZQClubCloudHelp theHelp : mCloudHelpList)
		{
			theHelp.notifyDataSetChanged();
		}
	}

	/**
	 * 请求最新云阅读的监听
	 */
	protected class QryNewestCloudActionListener extends ActionListenerStub
	{

		@Override
		public void OK(Object obj)
		{
			if (obj != null)
			{
				// The result is assumed to be a list of CloudReadColumn. Building is posted to mH
				// so inflation and list changes happen on the handler's thread.
				final ArrayList<CloudReadColumn> columns = (ArrayList<CloudReadColumn>) obj;
				mH.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Clearing both lists first makes a repeated response replace the rows
						// instead of adding to them.
						mTheViewsList.clear();
						mCloudHelpList.clear();
						Context context = mContext;
						int nCount = columns.size();
						for (int i = 0; i < nCount; i++)
						{
							// 加载<include>显示标签
							View theRootView = View.inflate(context, R.layout.zq_club_cloud_list, null);
							mTheViewsList.add(theRootView);
							// 获取帮助类填充数据
							ZQClubCloudHelp oTemp = new ZQClubCloudHelp(context);
							CloudReadColumn oCloudReadColumn = columns.get(i);
							// The helper receives mH; a message whose obj is a row view removes
							// that row.
							oTemp.updateViewHolder(theRootView, oCloudReadColumn, mH);
							mCloudHelpList.add(oTemp);
						}
						mListAdapter.notifyDataSetChanged();
					}
				});
			}

		}
	}

	protected class ZQClubCloudListAdapter extends BaseAdapter
	{

		public ZQClubCloudListAdapter()
		{
		}

		public int getCount()
		{
			return mTheViewsList.size();
		}

		public Object getItem(int position)
		{
			// Rows carry no item objects; the views themselves are the data.
			return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * convertView is ignored and the prebuilt view is returned, so each column keeps its own
		 * view.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return mTheViewsList.get(position);
		}

	}

	/**
	 * msg.obj must be a row view; msg.what is not checked, so every message is treated as a
	 * removal.
	 */
	protected Handler mH = new Handler()
	{
		public void handleMessage(Message msg)
		{
			View removeView = (View) msg.obj;
			mTheViewsList.remove(removeView);
			mListAdapter.notifyDataSetChanged();
		};
	};
}
