/*
 * List adapter for activity entries. Each row shows the entry's title, message and remote icon,
 * plus a hot flag taken by position from a boolean array. The last row gets the long line and
 * other rows the short one, and the selected position gets a highlighted background. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class fragmentHuodongAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Never null after construction or setData, because a null list is replaced by an empty one so
	 * getCount returns 0.
	 */
	private List<SlideTextObject.TextEntry> mData;
	/**
	 * Hot flags matched to rows by position. The array may be null or shorter than the data, and
	 * rows past its end are not hot.
	 */
	private boolean[] mHots;

	public fragmentHuodongAdapter(Context context,List<SlideTextObject.TextEntry> data){
		mInflater = LayoutInflater.from(context);
		mData = data;
		if (mData == null) {
			mData = new ArrayList<>();
		}
	}
	public void setData(List<SlideTextObject.TextEntry> data) {
		mData = data;
		if (mData == null) {
			mData = new ArrayList<>();
		}
	}

	public void setHot(boolean[] hots) {
		mHots = hots;
	}

	/**
	 * Counts the true flags, e.g. {true, false, true} gives 2; returns 0 when no array is set.
	 */
	public int getHotCount() {
		int count = 0;
		if (mHots != null) {
			for (boolean hot : mHots) {
				if (hot) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position){
		return mData.get(position);
	}
	
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int selectItem = -1;
	public void setSelectItem(int selectItem){
		this.selectItem = selectItem;
	}
	
	public int getSelectItem(){
		return selectItem;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the row position rather than the entry.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate fragment_item and cache their child views in the tag; recycled rows
		// reuse the cached holder.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_item, null);
			holder.img = (ImageView)convertView.findViewById(R.id.item_img);
			holder.title = (TextView)convertView.findViewById(R.id.item_title);
			holder.msg = (TextView)convertView.findViewById(R.id.item_msg);
			holder.shortLine = convertView.findViewById(R.id.item_line_short);
			holder.longLine = convertView.findViewById(R.id.item_line_long);
			holder.flagBtn = (ImageView) convertView.findViewById(R.id.flagitem);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// A null entry skips binding, but the line and background below are still set for that
		// row.
		if(mData.get(position)!=null){
			String title = mData.get(position).data.adTitle;
			String msg = mData.get(position).data.recContent;
			String pic = mData.get(position).data.iconFile;

			if(title!=null){
				holder.title.setText(title);
			}
			if(msg!=null){
				holder.msg.setText(msg);
			}
			if(pic!=null){
				// The default image shows while loading, for an empty URI and on failure.
				// resetViewBeforeLoading clears a recycled row's previous image, and results are
				// cached in memory and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.default_huodong)
						.showImageOnFail(R.drawable.default_huodong)
						.showImageOnLoading(R.drawable.default_huodong).cacheInMemory(true)
						.cacheOnDisk(true).resetViewBeforeLoading(true)
						.build();
				ImageLoader.getInstance().displayImage(pic, holder.img,options);
			}
			// Visibility is set on every bound row, so a recycled row does not keep the flag state
			// of its previous position.
			boolean isHot = mHots != null && position < mHots.length && mHots[position];
			if (isHot) {
				holder.flagBtn.setVisibility(View.VISIBLE);
			} else {
				holder.flagBtn.setVisibility(View.GONE);
			}
		}
		// Only the final position gets the long line, e.g. position 4 when there are 5 rows.
		if(position == mData.size()-1){
			holder.longLine.setVisibility(View.VISIBLE);
			holder.shortLine.setVisibility(View.GONE);
		}else{
			holder.longLine.setVisibility(View.GONE);
			holder.shortLine.setVisibility(View.VISIBLE);
		}
		if(position==selectItem){
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.fragment_discover_bg_color));
		}else{
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.fragment_left_bg_color));
		}
		return convertView;
	}

	public final class ViewHolder{
		public ImageView img;
		public TextView title;
		public TextView msg;
		public View shortLine;
		public View longLine;
		public ImageView flagBtn;
	}
}
