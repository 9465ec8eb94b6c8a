/*
 * Binds a list of bookmarks to list rows and tracks which rows are checked while in edit mode.
 * Selection is keyed by list position. It is cleared whenever edit mode is switched and toggled by
 * selectBookmark, and both refresh the list. getView shows or hides the checkbox from that state
 * and picks text colours from the night-mode flag.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.Bookmark;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmakrItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<Bookmark> bookmarks;

	/**
	 * Selected bookmarks keyed by their row position; the same position is used to show the
	 * checkbox as checked.
	 */
	private HashMap<Integer, Bookmark> selectBookmarks;

	private Context mContext;
	
	private boolean isEdit,isNight;
	public BookmakrItemAdapter(Context context , ArrayList<Bookmark> bookmarks) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.bookmarks = bookmarks;
		selectBookmarks = new HashMap<Integer, Bookmark>();
	}
	public void setNightMode(boolean isNight){
		this.isNight = isNight;
	}
	@Override
	public int getCount() {
		return bookmarks!=null?bookmarks.size():0;
	}

	@Override
	public Bookmark getItem(int position) {
		// Returns null for positions at or past the end instead of throwing.
		return position<getCount()?bookmarks.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void setEditMode(boolean value){
		isEdit = value;
		selectBookmarks.clear();
		notifyDataSetChanged();
	}
	
	public boolean isEdit(){
		return isEdit;
	}
	
	public ArrayList<Bookmark> getSelectBookmarks(){
		// Returns null rather than an empty list when nothing is selected. Order follows the
		// HashMap, not the list.
		ArrayList<Bookmark> bookmarks = null;
		if(!selectBookmarks.isEmpty()){
			bookmarks  =  new ArrayList<Bookmark>();
			bookmarks.addAll(selectBookmarks.values());
		}
		return bookmarks;
	}
	
	public void selectBookmark(int position){
		// A second call on the same position removes it, so each call toggles the selection.
		if(!selectBookmarks.containsKey(position)){
			Bookmark bookmark = getItem(position);
			selectBookmarks.put(position, bookmark);
		}else{
			selectBookmarks.remove(position);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
		// row is first inflated.
		if(convertView == null){
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.bookmark_cb);
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.bookmark_name_tv);
			viewHolder.timeTV = (TextView) convertView.findViewById(R.id.bookmark_time_tv);
			viewHolder.TitleTV = (TextView) convertView.findViewById(R.id.bookmark_title_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Bookmark bookmark = getItem(position);
		if(bookmark!=null && viewHolder!=null){
			
			if(isEdit){
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				if(selectBookmarks.containsKey(position)){
					viewHolder.checkBox.setChecked(true);
				}else{
					viewHolder.checkBox.setChecked(false);
				}
			}else{
				viewHolder.checkBox.setVisibility(View.GONE);
			}
			
			// All whitespace is removed from the bookmark name and "..." is appended; a null name
			// shows empty.
			viewHolder.nameTV.setText(bookmark.bookmarkName==null ? "" : bookmark.bookmarkName.replaceAll("\\s", "")+"...");
			
			viewHolder.TitleTV.setLines(1);
			
			viewHolder.timeTV.setText(bookmark.showTime);
			viewHolder.TitleTV.setText(bookmark.chapterName);
			if(isNight){
				viewHolder.nameTV.setTextColor(mContext.getResources().getColor(R.color.color_E6E6E6));
				viewHolder.TitleTV.setTextColor(mContext.getResources().getColor(R.color.color_E6E6E6));
			}else{
				int color = Color.rgb(117, 117, 117);
				viewHolder.nameTV.setTextColor(color);
				viewHolder.TitleTV.setTextColor(color);
			}
		}
		return convertView;
	}

	private View newView(){
		return inflater.inflate(R.layout.reader_bookmark_item,null);
	}
	
	private class ViewHolder{
		public TextView nameTV, timeTV,TitleTV;
		public CheckBox checkBox;
	}

}
