/*
 * Binds one club news column (a NewEnterpriseInfo) into a block with a title, a nested list of at
 * most three entries and a "more" link. updateViewHolder first looks up the views into one shared
 * holder, then setViewHolder fills them, installs an EnterpriseNewsAdapter and resizes the list.
 * Tapping "more" reads the column back from the link's tag and dispatches pop event 40. Tapping an
 * entry stores that entry through ZQUtils and dispatches event 41 or 42, depending on its
 * bodyForms.
 */
package logic.util;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.widget.MyListView;
import com.norsavik.android.sfreader.widget.asyncimageview.SmartImageView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo.NewEnterpriseColumn;
import com.brarovan.httpsdk.util.Util;

import java.util.List;

/*
 * 俱乐部首页资讯
 */
public class ZQClubInformationHelp implements OnClickListener{

	/**
	 * Used both for dispatching pop events and for inflating row views in the adapter.
	 */
	Context mContext;
	/**
	 * A single holder shared by every call: each getViewHolder call overwrites its view fields, so
	 * it only refers to the most recently bound view.
	 */
	InformationViewHolder mTheHolder;

	public ZQClubInformationHelp(Context context){
		mContext = context;
		mTheHolder = new InformationViewHolder();
	}

	/**
	 * Fills the shared holder from contentView and registers this object as the click listener of
	 * the "more" view; enterpriseNewsView is never assigned here.
	 */
	public InformationViewHolder getViewHolder(View contentView) {
		
		InformationViewHolder tempHolder = mTheHolder;
		 tempHolder.tvColumnTitle = (TextView) contentView
				.findViewById(R.id.enterprise_news_list_item_column_title);
		 tempHolder.lvEnterpriseNewsList= (ListView) contentView
				.findViewById(R.id.enterprise_news_list_item_list);
		 tempHolder.tvFirstNewsMore = (TextView) contentView
				.findViewById(R.id.enterprise_news_list_item_more);
		
		tempHolder.tvFirstNewsMore.setOnClickListener(this);
		return tempHolder;
	}

	public void updateViewHolder(View convertView, NewEnterpriseInfo info) {
		// The lookup has to run before setViewHolder, because that method writes into the views
		// held by mTheHolder.
		getViewHolder(convertView);
		setViewHolder(mTheHolder, info);
	}

	

		/**
		 * The column is stored before dispatch so that it is set by the time the event is sent; a
		 * bodyForms of "0" sends 42, "1" sends 41, and any other value, including null, only
		 * stores the column.
		 */
		void gotoNewsDetailPage(NewEnterpriseColumn columnInfo) {
			
			/*企业动态栏目*/		
			ZQUtils.setClubEnterpriseColumnInfo(columnInfo);

			if ("0".equals(columnInfo.bodyForms)) {
				ZQBinder.dispatchPopEvent(mContext, 42, null, 0L);
				return; 
				
			}
			if ("1".equals(columnInfo.bodyForms)) {
				ZQBinder.dispatchPopEvent(mContext, 41, null, 0L);
			}	
		}
		
		public  void gotoEnterpriseNewsMorePage(NewEnterpriseInfo info) {
			
			ZQBinder.BinderData binderData = new ZQBinder.BinderData();
			// Packs the column id as a string, the column name as the object, and the int 1 into
			// the event data for event 40.
			binderData.setString(String.valueOf(info.columnId)).setObject(info.columnName).setInt(1);
			ZQBinder.dispatchPopEvent(mContext, 40, binderData, 0L);// 企业动态更多
		}
	 
	/**
	 * Upper limit on the rows the adapter reports, whatever the list's length.
	 */
	private static final int DEFAULT_COUNT = 3;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.enterprise_news_list_item_more) {
			// The tag is the NewEnterpriseInfo that setViewHolder attached to the "more" view.
			NewEnterpriseInfo info = (NewEnterpriseInfo) v.getTag();
			gotoEnterpriseNewsMorePage(info);
		}
	}
	
		/**
		 * Cached on each row view through setTag, so a recycled row skips its findViewById
		 * lookups.
		 */
		private static class ZQListViewHolder {
			SmartImageView ivImage;	
			TextView tvTitle;
			TextView tvSource;
			TextView tvTime;
			TextView tvIntroduce;
		}

		public static class InformationViewHolder {
			TextView tvColumnTitle;
			ListView lvEnterpriseNewsList;
			TextView tvFirstNewsMore;
			LinearLayout enterpriseNewsView;
		}

		public class EnterpriseNewsAdapter extends BaseAdapter {
			List<NewEnterpriseColumn> list;
			
			public EnterpriseNewsAdapter(List<NewEnterpriseColumn> newsList) {
				list = newsList;
			}
			
			@Override
			public int getCount() {
				// For example, 5 entries give a count of 3, 2 entries give 2, and a null or empty
				// list gives 0.
				return list == null || list.isEmpty() ? 0
						: (list.size() > DEFAULT_COUNT ? DEFAULT_COUNT : list.size());
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				ZQListViewHolder holder;

				if (convertView == null) {
					holder = new ZQListViewHolder();
					convertView = View.inflate(mContext, R.layout.information_layout, null);
					holder.ivImage = (SmartImageView) convertView
							.findViewById(R.id.information_layout_rlay_cover_iv);
					holder.tvTitle = (TextView) convertView
							.findViewById(R.id.information_layout_rlay_title_tv);
					holder.tvSource = (TextView) convertView
							.findViewById(R.id.information_layout_rlay_type_tv);
					holder.tvTime = (TextView) convertView
							.findViewById(R.id.information_layout_rlay_time_tv);
					holder.tvIntroduce = (TextView) convertView
							.findViewById(R.id.information_layout_rlay_introduce_tv);
					convertView.setTag(holder);
				} else {
					holder = (ZQListViewHolder) convertView.getTag();
				}

				final NewEnterpriseColumn columnInfo = (NewEnterpriseColumn) getItem(position);
				// A new listener is attached on every bind, so a recycled row opens the entry it
				// currently shows rather than the one it showed before.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gotoNewsDetailPage(columnInfo);
						
					}
				});
				
				holder.tvTitle.setText(columnInfo.title);
				// The default cover is set first so that a recycled row does not keep the previous
				// entry's image when this entry has no picture URL.
				holder.ivImage.setImageBitmap(ZQUtils.getDefaultBookCover());

				if (Utils.isEmpty(columnInfo.source)) {
					holder.tvSource.setVisibility(View.GONE);
				} else {
					holder.tvSource.setVisibility(View.VISIBLE);
					holder.tvSource.setText("来源: " + columnInfo.source);
				}

				// publicTime is parsed to a Date, and its milliseconds are passed to
				// getTimeByDuration for display.
				holder.tvTime.setText(Utils.getTimeByDuration(Utils
						.getStringtoDate(columnInfo.publicTime).getTime()));

				if (Utils.isEmpty(columnInfo.shortDesc)) {
					holder.tvIntroduce.setVisibility(View.GONE);
				} else {
					holder.tvIntroduce.setVisibility(View.VISIBLE);
					holder.tvIntroduce.setText(columnInfo.shortDesc);
				}
				if (Util.isNotEmpty(columnInfo.picUrl)) {
					holder.ivImage.setVisibility(View.VISIBLE);
					// 图片地址换成下载接口
					holder.ivImage.setImageUrl(columnInfo.picUrl.replace(
							"fileDown.do",
							"downFile.do"));
				}
				return convertView;
			}
		}

		/**
		 * Returns without touching the views when the holder, the info or its list is null or
		 * empty, so the views keep whatever they showed before.
		 */
		public  void setViewHolder(InformationViewHolder holder, NewEnterpriseInfo info) {
			if (holder == null || info == null
					|| info.list == null || info.list.isEmpty()){
				return;
			} 
			holder.tvFirstNewsMore
					.setVisibility(info.list.size() > 0 ? View.VISIBLE
							: View.GONE);
			// onClick reads this tag back to find out which column's "more" page to open.
			holder.tvFirstNewsMore.setTag(info);
			holder.tvColumnTitle.setText(info.columnName);
			holder.lvEnterpriseNewsList
					.setAdapter(new EnterpriseNewsAdapter(info.list));
			// Runs after setAdapter so that the list's height can be computed from the rows the
			// new adapter produces.
			MyListView.setListViewHeightBasedOnChildren(holder.lvEnterpriseNewsList);
		}

}
