/*
 * Shows reading-background choices from a caller-supplied ArrayList, drawing each item's icon and
 * showing or hiding a selection mark from the item's selected flag. setSeleted rewrites the flag
 * on every item so that at most one stays selected, then redraws the attached views. The list is
 * held, not copied, so outside changes to it show up on the next redraw.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.model.ReadStyleItem;

import java.util.ArrayList;

/**
 * 阅读背景样式的选择列表，选中项带选中标记
 */
public class ReadStytleItemAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ReadStyleItem> mItems;

	public ReadStytleItemAdapter(Context context, ArrayList<ReadStyleItem> items) {
		mContext = context;
		mItems = items;
	}

	/** 选中第 position 项 */
	public void setSeleted(int position) {
		// A position outside 0..size-1 clears every flag and leaves nothing selected.
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).selected = i == position;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ReadStyleItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated layout, but both the icon and the mark are reset
		// below, so state from a previous item does not leak.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.read_style_item, parent, false);
		}
		ReadStyleItem item = mItems.get(position);
		((ImageView) convertView.findViewById(R.id.read_style_icon)).setImageResource(item.iconResId);
		convertView.findViewById(R.id.read_style_selected).setVisibility(item.selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
