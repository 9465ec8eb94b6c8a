/*
 * Supplies rows for a ranking list backed by a list of RankContent, each row showing a click count
 * and a numbered "position, title, author" line. A row is inflated once and then recycled: its two
 * TextViews are cached in a ViewHolder kept as the view's tag, so later binds only reset text and
 * paint flags. A null list counts as empty.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.theme.Theme;
import com.quavivex.android.sfreader.theme.ThemeController;

import java.util.ArrayList;

public class RankingCatalogItemAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<RankContent> list;
	private LayoutInflater inflater;
	private Resources res;
	private Theme theme;
	
	
	public RankingCatalogItemAdapter(Context context, ArrayList<RankContent> list){
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		res = context.getResources();
		// The theme is fetched only once, here, and its content color is applied to rows as they
		// are first inflated.
		theme = ThemeController.getInstance().getTheme();
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids are not stable across list changes.
		return position;
	}

	private int getColor(int colorId){
		return res.getColor(colorId);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.clickValueTV = (TextView)convertView.findViewById(R.id.click_value);
			viewHolder.rankingBookTV = (TextView)convertView.findViewById(R.id.ranking_book);
			// Colors are set only on a fresh row, because a recycled row keeps the colors it was
			// given when inflated.
			viewHolder.clickValueTV.setTextColor(getColor(theme.textColorContent()));
			viewHolder.rankingBookTV.setTextColor(getColor(theme.textColorContent()));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The framework asks only for positions below getCount, so the list is non-null when this
		// runs.
		RankContent mRankContent = list.get(position);
		viewHolder.clickValueTV.setText(mContext.getString(R.string.rank_book_click_value,mRankContent.clickCount));
		// setPaintFlags replaces all flags, so each bind leaves exactly underline plus anti-alias,
		// whatever the recycled row had.
		viewHolder.rankingBookTV.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		// The shown rank is position + 1, so the row at position 0 reads as rank 1.
		viewHolder.rankingBookTV.setText(mContext.getString(R.string.rank_book_show,position + 1,mRankContent.contentName,mRankContent.authorName));
	
		return convertView;
	}
	
	private View newView(){
		return inflater.inflate(R.layout.ranking_catalog_item,null);
	}
	
	/**
	 * Holds the row's views so findViewById runs once per inflated row rather than on every bind.
	 */
	private class ViewHolder{
		/**
		 * 点击值
		 */
		TextView clickValueTV;
		
		/**
		 * 点击排行中的书籍
		 */
		TextView rankingBookTV;
	}	
}
