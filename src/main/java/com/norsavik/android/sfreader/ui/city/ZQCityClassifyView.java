/*
 * Shows the classify-channel list. Construction inflates the list layout, attaches the adapter and
 * dispatches a QrySecondColumnsListAction through ZQThreadDispatcher. When that request succeeds,
 * its listener posts to mH so that the list swap and notifyDataSetChanged happen on the handler's
 * thread. The adapter binds each ZQClassifyInfo to a name, a book count and an image. A tap on a
 * row dispatches pop event 34 carrying the info object and its name.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.ZQClassifyInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QrySecondColumnsListAction;

import java.util.ArrayList;

/**
 * 书城-分类频道内容
 *
 */
public class ZQCityClassifyView extends FrameLayout {

	/**
	 * Kept so the adapter can inflate rows and dispatch events with the view's context.
	 */
	Context mContext;
	ZQCityClassifyListAdapter mClassifyAdapter;
	/**
	 * Empty until the request returns, so the list shows no rows at first; OK replaces the whole
	 * list rather than appending to it.
	 */
	ArrayList<ZQClassifyInfo> mClassifyInfoList = new ArrayList<ZQClassifyInfo>();
	

	/**
	 * Handles no messages at all; it is used only through post, so its runnables run on the thread
	 * that built this view.
	 */
	protected Handler mH = new Handler() {
		@Override
		public void handleMessage(Message m) {
		}
	};

	private ZQCityClassifyView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}

	/**
	 * The constructor is private, so instances are created only through this factory.
	 */
	public static ZQCityClassifyView newZQCityClassifyView(Context c) {
		return new ZQCityClassifyView(c);
	}

	protected void buildLayoutTree(Context c) {

		View v = View.inflate(c, R.layout.zq_city_classify_list, null);
		// -1 is MATCH_PARENT, so the inflated layout fills this frame in both directions.
		addView(v, new LinearLayout.LayoutParams(-1, -1));
		
	    ListView list = (ListView)v.findViewById(R.id.zqCityClassifyList);
		
		mClassifyAdapter = new ZQCityClassifyListAdapter();
		list.setAdapter(mClassifyAdapter);
		
		//二级分类频道请求
		ZQThreadDispatcher.dispatch(new QrySecondColumnsListAction(c, ActionConstant.phone_number, new ZQCityClassifyQueryColumnsListener()));
	}

	/**
	 * Ignores every event, so binder events sent to this view have no effect.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
	}

	protected class ZQCityClassifyQueryColumnsListener extends ActionListenerStub {
		@Override
		public void OK(Object obj) {
			
			// The result must be an ArrayList of ZQClassifyInfo; any other type fails the cast
			// here.
			final ArrayList<ZQClassifyInfo> _obj = (ArrayList<ZQClassifyInfo>) obj;
			mH.post(new Runnable() {
				@Override
				public void run() {
					// The field is swapped inside the posted runnable, so the adapter sees the new
					// list and the notify call on the same thread.
					mClassifyInfoList = _obj;
					mClassifyAdapter.notifyDataSetChanged();
				}
			});
		}
	};

	/**分类频道列表*/
	protected class ZQCityClassifyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mClassifyInfoList.size();
		}

		@Override
		public Object getItem(int nPosition) {
			return mClassifyInfoList.get(nPosition);
		}

		@Override
		public long getItemId(int nPosition) {
			// The row position serves as the item id.
			return nPosition;
		}

		@Override
		public View getView(int nPosition, View convertView, ViewGroup viewGroup) {
			
			final Context c = mContext;

			ZQListViewHolder holder;

			// A new row inflates its layout once and caches the three child lookups in a holder
			// stored as the tag; recycled rows reuse that holder.
			if (null == convertView) {
				holder = new ZQListViewHolder();
				
				convertView = View.inflate(c, R.layout.zq_city_classify_list_item, null);

				holder.tvName = (TextView)convertView.findViewById(R.id.zqCityClassifyListItemName);
				holder.ivImage = (ImageView)convertView.findViewById(R.id.zqCityClassifyListItemImage);
				holder.tvNumber = (TextView)convertView.findViewById(R.id.zqCityClassifyListItemNumber);
				
				convertView.setTag(holder);
			}else {
				holder = (ZQListViewHolder)convertView.getTag();
			}

			final ZQClassifyInfo info = mClassifyInfoList.get(nPosition);
			
			holder.tvName.setText(info.name);
			holder.tvNumber.setText(info.bookNum + "本");
			
			ZQUtils.displayImageAsync(info.imageUrl, holder.ivImage, false);
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new listener is set on every bind, so a recycled row always sends the info
					// for its current position.
					ZQBinder.dispatchPopEvent(c, 34, new ZQBinder.BinderData().setObject(info).setString(info.name), 0);
				}
			});

			//为偶项设置内容在前
			View Void = convertView.findViewById(R.id.zqCityClassifyListItemVoid);
			// Both parts are found before removeAllViews and then added back, and this runs on
			// every bind because a recycled row may have been built for a position of the other
			// parity.
			View Vivid = convertView.findViewById(R.id.zqCityClassifyListItemVivid);
			((ViewGroup)convertView).removeAllViews();
			
			// For example, rows 0 and 2 get Vivid before Void, while rows 1 and 3 get Void before
			// Vivid.
			if(0 == nPosition%2){
				((ViewGroup)convertView).addView(Vivid, Vivid.getLayoutParams());
				((ViewGroup)convertView).addView(Void, Void.getLayoutParams());
			}else{
				((ViewGroup)convertView).addView(Void, Void.getLayoutParams());
				((ViewGroup)convertView).addView(Vivid, Vivid.getLayoutParams());
			}
			
			return convertView;
		}
	}

	private static final class ZQListViewHolder {
		TextView tvName;
		ImageView ivImage;
		TextView tvNumber;
	}
}
