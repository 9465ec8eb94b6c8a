/*
 * Shows enterprise magazines as a list with cover, music badge, title, author and short intro,
 * plus a go-to-top button. Building the layout immediately dispatches one journal query. A
 * successful result is posted to mH, which replaces mClubMagazineData and refreshes the adapter.
 * mH also runs a five-second check loop that shows the go-to-top button once the list is scrolled
 * down. Attaching the view restarts that loop and detaching it stops it. Tapping a row, when the
 * network is up, dispatches pop event 44 with the tapped book.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQClubInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseJournalAction;

import java.util.ArrayList;

import logic.util.NetWorkUtil;
import logic.util.Utils;

public class ZQClubMagazineView extends FrameLayout {
	Context mContext;
	ZQClubMagazineListAdapter mListAdapter;
	ListView mListView;
	/**
	 * Starts as an empty list so the adapter can run before any response arrives. A successful
	 * query replaces the whole list rather than adding to it.
	 */
	ArrayList<ZQBookInfo> mClubMagazineData = new ArrayList<ZQBookInfo>();
	
	/**
	 * Message 1 checks the scroll position and then schedules itself again while the view is
	 * attached (what 0 is mH.post's runnables). It is first sent from buildLayoutTree.
	 */
	protected Handler mH = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (1 == what) {
				// gotop的显示;
				if (2 <= mListView.getFirstVisiblePosition()) {
					findViewById(R.id.zqListViewGoTop).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.zqListViewGoTop).setVisibility(View.GONE);
				}
				sendEmptyMessageDelayed(1, 5 * 1000);
			}
		};
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps exactly one loop running. The constructor has already queued
		// message 1, so attaching without this would start a second loop.
		mH.removeMessages(1);
		mH.sendEmptyMessageDelayed(1, 5 * 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this removal the loop would keep rescheduling itself, and keep this view
		// referenced, after the view leaves the window.
		mH.removeMessages(1);
		super.onDetachedFromWindow();
	}

	private ZQClubMagazineView(Context context) {
		super(context);
		mContext = context;
		buildLayoutTree(context);
	}

	public static ZQClubMagazineView newZQClubMagazineView(Context context) {
		return new ZQClubMagazineView(context);
	}

	protected void buildLayoutTree(Context context) {
		View v = View.inflate(context, R.layout.zq_club_magazine_list, null);
		addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mListView = (ListView) v.findViewById(R.id.zqClubMagazineList);
		mListAdapter = new ZQClubMagazineListAdapter();
		mListView.setAdapter(mListAdapter);
		v.findViewById(R.id.zqListViewGoTop).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.smoothScrollToPosition(0);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				handleZQMagazineClick(position);
			}});
		// The query starts at construction, not on an event, which is why handleEvent has no work
		// to do.
		dispatchQueryIfNeeded();
		mH.sendEmptyMessageDelayed(1, 5 * 1000);
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		
	}
	
	/**
	 * Dispatches a query on every call. Only OK is overridden, so on other outcomes this view
	 * changes nothing and keeps its current list.
	 */
	protected void dispatchQueryIfNeeded() {
		Context context = mContext;
		ZQThreadDispatcher.dispatch(new QryEnterpriseJournalAction(context, ActionConstant.phone_number, "1", "100", From_tag_enum.MAGAZINE, 
				new ActionListenerStub() {
						@Override
						public void OK(Object obj) {
							// The instanceof test also rejects null, and any other result type is
							// ignored, leaving the current list.
							if(null != obj && obj instanceof ZQClubInfo) {
								final ZQClubInfo info = (ZQClubInfo) obj;
								// The swap and refresh are posted to mH so both run on the
								// handler's thread.
								mH.post(new Runnable(){
									@Override
									public void run() {
										// The adapter reads mClubMagazineData on every call, so
										// switching the reference here and notifying is enough to
										// show the new rows.
										mClubMagazineData = info.bookinfos;
										mListAdapter.notifyDataSetChanged();
									}});
							}
						}}));
	}
	
	protected void handleZQMagazineClick(int position) {
		Context context = mContext;
		// When offline, a toast is shown and no event is sent.
		if(false == NetWorkUtil.isNetAvailable(context)) {
            Utils.showToast(context, "网络未连接，请检查网络设置！");    
			return;
		}
		ZQBookInfo info = mClubMagazineData.get(position);
        // A null or empty type is set to "3" on the list's own ZQBookInfo object, so later taps on
        // the same row see "3" already.
        if (info.type == null || info.type.isEmpty()) {
            info.type = "3";
        }
        // The receiver gets the book object and the MAGAZINE tag's string value.
        ZQBinder.dispatchPopEvent(context, 44, new ZQBinder.BinderData().setObject(info).setString(From_tag_enum.MAGAZINE.getValue()), 0);
	}
	
	private class ZQClubMagazineListAdapter extends BaseAdapter {
		public ZQClubMagazineListAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return mClubMagazineData.size();
		}

		@Override
		public Object getItem(int position) {
			return mClubMagazineData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder stores the five child views in the row's tag, so findViewById runs only
			// when a row is first inflated.
			ZQListViewHolder holder = null;
			if (null == convertView) {
				holder = new ZQListViewHolder();
				convertView = View.inflate(mContext, R.layout.zq_city_recommend_list_item_list_item, null);
				holder.ivType = (ImageView) convertView.findViewById(R.id.zqCityRecommendListItemType);
				holder.ivCover = (ImageView) convertView.findViewById(R.id.zqCityRecommendListItemCover);
				holder.tvTtitle = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemTitle);
				holder.tvAuthor = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemAuthor);
				holder.tvShortInfo = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemShortInfo);
				convertView.setTag(holder);
			} else {
				holder = (ZQListViewHolder) convertView.getTag();
			} 
			ZQBookInfo info = mClubMagazineData.get(position);
			// The cover is reset to the default before the async load, so a recycled row does not
			// show the previous book's image while the new one loads.
			holder.ivCover.setImageBitmap(ZQUtils.getDefaultBookCover());
			ZQUtils.displayImageAsync(info.logoUrl, holder.ivCover, false);
            // The concatenation turns bookType2 into text whatever its type, and a null value
            // prints as "null". Only a value that prints as 2 shows the music badge.
            if ("2".compareToIgnoreCase("" + info.bookType2) == 0) {
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setBackgroundResource(R.drawable.readshelf_music_type);
            } else {
                holder.ivType.setVisibility(View.GONE);
            }
            holder.tvTtitle.setText(info.name);
            holder.tvAuthor.setText("作者: " + info.author);
            holder.tvShortInfo.setText(info.shortIntro);
			return convertView;
		}
	}
	
	/**
	 * The holder is kept static so it holds no reference to the view, and it is shared only
	 * through each row's tag.
	 */
	private final static class ZQListViewHolder {
		ImageView ivType;
		ImageView ivCover;
		TextView tvTtitle;
		TextView tvAuthor;
		TextView tvShortInfo;
	}
}
