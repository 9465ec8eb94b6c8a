/*
 * Fetches the user's guidance subscriptions and their content, then shows up to three items or a
 * "subscribe now" prompt in a host view. The constructor starts the network work at once. If no
 * subscription ids are cached in shared preferences, the subscription query runs first and then
 * the content query; otherwise the content query runs directly. Listener results are stored in
 * mSubscribeIds and mInfoList and then posted to mH. The rows are drawn only once updateViewHolder
 * has bound a view, so fetch and binding may finish in either order. Clicks open the subscribe,
 * more-items or detail activities.
 */
package logic.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.GuidanceContentDetailActivity;
import com.norsavik.android.sfreader.activity.GuidanceListMoreInfoActivity;
import com.norsavik.android.sfreader.activity.GuidanceSubscribeActivity;
import com.norsavik.android.sfreader.widget.MyListView;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.GuidanceListItemInfo;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.GuidanceQueryContentListAction;
import com.brarovan.httpsdk.http.face.norsavik.GuidanceQuerySubscribeAction;

import java.util.ArrayList;

import logic.external.base.BaseBusinessActivity;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class GuidanceHelp implements View.OnClickListener {
	/**
	 * Upper bound on rows the adapter reports; for example, 10 fetched items give 3 rows and 2
	 * fetched items give 2.
	 */
	private static final int DEFAULT_COUNT = 3;
	
	/**
	 * Host activity used as the context for preferences, network actions and row inflation, and to
	 * start the follow-up activities.
	 */
	private BaseBusinessActivity bActivity;
	
	// 订阅的id组
	private String mSubscribeIds = "";
	
	// 指南在读内容综合, for list view
	private ArrayList<GuidanceListItemInfo> mInfoList = new ArrayList<GuidanceListItemInfo>();
	
	/**
	 * Created without a Looper, so it posts to the looper of the thread that constructs this
	 * helper; it is only used through post, and handleMessage ignores messages.
	 */
	protected Handler mH = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	
	// 指南在读内容view holder，保持一个唯一例子
	private GuideReadViewHolder mTheHolder;
	
	public static class GuideReadViewHolder {
		TextView tvSubscribeAtOnce;
		TextView tvGuideReadMore;
		ListView lvGuideReadList;
	}
	
	/**
	 * Results from either action reach the listeners later, possibly before any view is bound,
	 * which is why they are kept in fields and not drawn here.
	 */
	public GuidanceHelp(BaseBusinessActivity pActivity)  {
		bActivity = pActivity;
		mSubscribeIds = SESharedPerferencesUtil.getInstance(bActivity, 0L).getGuidanceSubscribeIds();
		if (mSubscribeIds.isEmpty()) {
			new GuidanceQuerySubscribeAction(pActivity, new GuidanceQuerySubscribeActionListener()).start();
		} else {
			new GuidanceQueryContentListAction(bActivity, mSubscribeIds, 1, 10, new GuidanceQueryContentListActionListener()).start();
		}
	}
	
	/**
	 * Re-reads the ids from preferences, for example after the subscribe screen returns. On the
	 * empty path mTheHolder is used without a null check, so updateViewHolder must have run first.
	 * On the non-empty path the refetched list redraws through the content listener.
	 */
	public void invalidateSubscribeIds() {
		mSubscribeIds = SESharedPerferencesUtil.getInstance(bActivity, 0L).getGuidanceSubscribeIds();
		if (mSubscribeIds.isEmpty()) {
			mTheHolder.tvSubscribeAtOnce.setVisibility(View.VISIBLE);
			mTheHolder.lvGuideReadList.setVisibility(View.GONE);
			mTheHolder.tvGuideReadMore.setVisibility(View.GONE);
		} else {
			new GuidanceQueryContentListAction(bActivity, mSubscribeIds, 1, 10, new GuidanceQueryContentListActionListener()).start();
		}
	}

	/**
	 * The single holder is reused, but its fields are rebound on each call, so a freshly inflated
	 * view replaces the old references. It ends by drawing whatever state has already been
	 * fetched.
	 */
	public void updateViewHolder(View pInputView) {
		if (mTheHolder == null) {
			mTheHolder = new GuideReadViewHolder();
		}
		mTheHolder.tvSubscribeAtOnce = (TextView) pInputView.findViewById(R.id.guide_read_subscribe);
		mTheHolder.tvGuideReadMore = (TextView) pInputView.findViewById(R.id.guide_read_list_item_more);
		mTheHolder.lvGuideReadList = (ListView) pInputView.findViewById(R.id.guide_read_list_item_list);
		mTheHolder.tvGuideReadMore.setOnClickListener(this);
		mTheHolder.tvSubscribeAtOnce.setOnClickListener(this);
		updateGuideReadUI();
	}

	/**
	 * Three outcomes: no ids shows the prompt; ids plus data shows the list; ids with no data yet
	 * leaves the views unchanged until the content listener calls updateHolderListView.
	 */
	protected void updateGuideReadUI() {
		GuideReadViewHolder pTheHolder = mTheHolder;
		if (mSubscribeIds.isEmpty()) {
			// 暂无订阅，显示立即订阅提示
			if (pTheHolder != null) {
				pTheHolder.tvGuideReadMore.setVisibility(View.GONE);
				pTheHolder.tvSubscribeAtOnce.setVisibility(View.VISIBLE);
			}
		} else {
			if (!mInfoList.isEmpty()) {
				updateHolderListView();
			}
		}
	}

	/**
	 * The detail activity receives the item id under the "guidance_id" extra.
	 */
	void gotoGuideReadDetailActivity(String pGuidanceId) {
		Intent vGoDetail = new Intent(bActivity, GuidanceContentDetailActivity.class);
		vGoDetail.putExtra("guidance_id", pGuidanceId);
		bActivity.startActivity(vGoDetail);
	}

	/**
	 * Builds a new adapter over the current mInfoList, then calls
	 * MyListView.setListViewHeightBasedOnChildren after setAdapter so it sees the new rows.
	 */
	protected void updateHolderListView() {
		GuideReadViewHolder pTheHolder = mTheHolder;
		if (pTheHolder != null) {
			pTheHolder.tvSubscribeAtOnce.setVisibility(View.GONE);
			pTheHolder.lvGuideReadList.setVisibility(View.VISIBLE);
			pTheHolder.tvGuideReadMore.setVisibility(View.VISIBLE);
			pTheHolder.lvGuideReadList.setAdapter(new GuideReadListAdapter());
			MyListView.setListViewHeightBasedOnChildren(pTheHolder.lvGuideReadList);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The request codes are 1 for subscribe and 2 for more; any result goes to the host
		// activity's onActivityResult, not to this class.
		if (v.getId() == R.id.guide_read_subscribe) {
			Intent subscribeIntent = new Intent(bActivity, GuidanceSubscribeActivity.class);
			bActivity.startActivityForResult(subscribeIntent, 1);
		} else if (v.getId() == R.id.guide_read_list_item_more) {
			Intent vGotoMore = new Intent(bActivity, GuidanceListMoreInfoActivity.class);
			bActivity.startActivityForResult(vGotoMore, 2);
		}
	}
	
	public class GuideReadListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int vRetSize = mInfoList.size();
			// min(DEFAULT_COUNT, size).
			return DEFAULT_COUNT <= vRetSize ? DEFAULT_COUNT : vRetSize;
		}

		@Override
		public Object getItem(int position) {
			// Positions come from getCount, which never exceeds mInfoList.size(), so this index is
			// in range.
			return mInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// No holder is cached on the row, so the five child views are looked up again on
				// every bind.
				convertView = LayoutInflater.from(bActivity).inflate(R.layout.guidance_listview_item, null);
			}
			TextView titleTv = (TextView) convertView.findViewById(R.id.guidance_listview_item_title);
			TextView shortInfoTv = (TextView) convertView.findViewById(R.id.guidance_listview_item_shortinfo);
			TextView fromTv = (TextView) convertView.findViewById(R.id.guidance_listview_item_from);
			TextView timeTv = (TextView) convertView.findViewById(R.id.guidance_listview_item_time);
			ImageView iconIV = (ImageView) convertView.findViewById(R.id.guidance_listview_item_cover);
			final GuidanceListItemInfo info = (GuidanceListItemInfo) getItem(position);
			// The listener is reassigned on every bind so that a recycled row opens the item it
			// now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gotoGuideReadDetailActivity(info.guidanceId);
				}
			});
			titleTv.setText(info.title);
			fromTv.setText(info.fromSource);
			shortInfoTv.setText(info.shorInfo);
			
			// The placeholder is set before the asynchronous load so a recycled row does not keep
			// the previous item's cover while loading.
			iconIV.setImageResource(R.drawable.guidance_list_default_cover);
			// modifyTime is parsed to a Date, and its epoch milliseconds are passed to
			// Utils.getTimeByDuration for the displayed text.
			timeTv.setText(Utils.getTimeByDuration(Utils.getStringtoDate(info.modifyTime).getTime()));
			// All loading callbacks are empty; the image is placed into iconIV by
			// ImageUtil.loadWebUrl itself.
			ImageUtil.loadWebUrl(info.infoImgUrl, iconIV, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {					
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {					
				}});
			return convertView;
		}
	}

	/**
	 * Handles the subscription query; OK receives the id string.
	 */
	protected class GuidanceQuerySubscribeActionListener extends ActionListenerStub {

		@Override
		public void OK(Object listObj) {
			// Stored before posting so that the Runnable reads the new value.
			mSubscribeIds = (String) listObj;
			mH.post(new Runnable() {
				@Override
				public void run() {
					// Non-empty ids are saved to preferences and trigger the content fetch. Empty
					// ids are not saved, and updateGuideReadUI shows the prompt if a holder is
					// bound.
					if (!mSubscribeIds.isEmpty()) {
						SESharedPerferencesUtil.getInstance(bActivity, 0L).setGuidanceSubscribeIds(mSubscribeIds);
						new GuidanceQueryContentListAction(bActivity, mSubscribeIds, 1, 10, 
								new GuidanceQueryContentListActionListener()).start();
					} else {
						updateGuideReadUI();
					}
				}
			});
		}
	}

	protected class GuidanceQueryContentListActionListener extends ActionListenerStub {

		@Override
		@SuppressWarnings("unchecked")
		public void OK(Object listObj) {
			// Unchecked cast to the list type; the UI update is posted to mH so that views are
			// touched on the handler's thread.
			mInfoList = (ArrayList<GuidanceListItemInfo>) listObj;
			mH.post(new Runnable() {
				@Override
				public void run() {
					updateHolderListView();
				}
			});
		}
	}
}
