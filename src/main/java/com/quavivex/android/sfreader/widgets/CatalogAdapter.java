/*
 * Builds the rows of a reader's table of contents, showing each chapter label, an optional free
 * tag, and a colour that marks the current chapter. The current chapter is stored as a row index,
 * and when the list is shown reversed that index is mirrored rather than the list being reordered.
 * Text colour follows one of three schemes: night, day, or a fixed black scheme with extra
 * padding, which only the first constructor can turn on.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.quavivex.bookformats.TOCItem;

import java.util.ArrayList;

public class CatalogAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<TOCItem> mCatalogList;
	/**当前正在看的章节*/
	private int mCurrentCatalogPosition;
	private boolean isOnlineRead;
	private boolean isNight ;
	private boolean isTextColorDefault;
	private int left;
	private int top;
	private int bottom;
	/**
	 * When true, positions are counted from the other end of the list, and the current index is
	 * kept in that mirrored form.
	 */
	private boolean mReversed;
	public void setNightMode(boolean isNight){
		this.isNight = isNight;
	}
	
	/**
	 * Swaps the list without recomputing mCurrentCatalogPosition, so a stored mirrored index keeps
	 * referring to the old list's size.
	 */
	public void setDataList(ArrayList<TOCItem> list){
		this.mCatalogList = list;
	}
	
	public CatalogAdapter(Context context,
			ArrayList<TOCItem> mCatalogList,
			boolean isTextColorDefault) {
		mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.mCatalogList = mCatalogList;
		this.isTextColorDefault = isTextColorDefault;
		// The padding values are computed only in this constructor, and they are used only by the
		// default-colour branch that this constructor enables.
		left = DimensionsUtil.PXToDIP(35f);
		top = DimensionsUtil.PXToDIP(25f);
		bottom = DimensionsUtil.PXToDIP(25f);
	}
	
	public CatalogAdapter(Context context,
			ArrayList<TOCItem> mCatalogList, int mCurrentCatalogPosition,
			boolean isOnlineRead) {
		mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.mCatalogList = mCatalogList;
		// Goes through the setter, but mReversed is still false at this point, so the value is
		// stored as given.
		this.setCurrentCatalogPosition(mCurrentCatalogPosition);
		this.isOnlineRead = isOnlineRead;
	}

	/**
	 * 设置当前正在看章节
	 * @param currentCatalogPosition
	 */
	public void setCurrentCatalogPosition(int currentCatalogPosition){
		// Turns a reading-order index into a row index: with 10 items, chapter 2 becomes row 7. If
		// the list is null, the old value is kept.
		if(mReversed){
			if(mCatalogList!=null)
				mCurrentCatalogPosition = mCatalogList.size()-1- currentCatalogPosition;
		}else{
			mCurrentCatalogPosition = currentCatalogPosition;
		}
	}
	
	@Override
	public int getCount() {
		return mCatalogList != null ? mCatalogList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? mCatalogList.get(position) : null;
	}
	
	/**
	 * Only a real change flips the index, so passing the same value twice does not mirror it back.
	 * The list itself is never reordered here.
	 */
	public void setReversed(boolean reversed) {
		if (mReversed != reversed) {
			mReversed = reversed;
			mCurrentCatalogPosition = mCatalogList.size()-1-mCurrentCatalogPosition;
		}
	}
	
	public int getCurrentPosition(){
		return mCurrentCatalogPosition;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.catalogTV = (CheckedTextView) convertView.findViewById(R.id.catalog_item_tv);
			viewHolder.freeTV = (TextView) convertView.findViewById(R.id.free_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TOCItem tocItem = mCatalogList.get(position);
		viewHolder.catalogTV.setText(tocItem.getNavLabel());
		// The free tag appears only in online reading, for items of type 0 or 2.
		if(isOnlineRead && (tocItem.getType() == 0 || 2 == tocItem.getType())){
			viewHolder.freeTV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.freeTV.setVisibility(View.GONE);
		}
		// Night colours come from colour resources and day colours are fixed RGB values; in both,
		// the current row gets its own colour.
		if(!isTextColorDefault){
			if (isNight) {
				if (position == mCurrentCatalogPosition) {
					viewHolder.catalogTV.setTextColor(mContext.getResources().getColor(R.color.catalog_current));
				} else {
					viewHolder.catalogTV.setTextColor(mContext.getResources().getColor(R.color.color_E6E6E6));
				}
			}else {
				if (position == mCurrentCatalogPosition) {
					viewHolder.catalogTV.setTextColor(Color.rgb(38, 131, 255));
				} else {
					viewHolder.catalogTV.setTextColor(Color.rgb(117, 117, 117));
				}
			}
		}else{
			// The default scheme ignores the current position and night mode and always applies
			// the padding computed in the first constructor.
			viewHolder.catalogTV.setTextColor(Color.BLACK);
			viewHolder.catalogTV.setPadding(left, top, 0, bottom);
		}
		return convertView;
	}

	private View newView() {
		return inflater.inflate(R.layout.reader_catalog_item, null);
	}

	private class ViewHolder {
		private CheckedTextView catalogTV;
		private TextView freeTV;
	}
}
