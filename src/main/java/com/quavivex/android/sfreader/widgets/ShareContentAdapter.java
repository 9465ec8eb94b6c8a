/*
 * Declares a grid adapter for share targets whose getView inflates a cell and caches its app icon
 * and name views in a ViewHolder tag. As written it reports zero items and returns null for every
 * item. It also holds the per-page cell count and fields for the share type and the default SMS
 * and MMS texts.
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

/**
 * 分享的gridView的适配器
 */
public class ShareContentAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private LayoutInflater inflater;
	
	/** 每页展示的APP 个数 */
	public static final int APP_PAGE_SIZE = 8;
	
	/** 分享页面的显示类型 */
	private int mShareType;
	
	/** 短信的默认内容 */
	private String sms_share;
	
	/** 彩信的默认内容 */
	private String mms_share; 
	

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
	    return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A cell is inflated only when the grid offers no recycled view; otherwise its holder
		// comes back from the tag.
		if(convertView == null){
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.appIcon = (ImageView)convertView.findViewById(R.id.share_app_icon);
			viewHolder.appName = (TextView)convertView.findViewById(R.id.share_app_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		return convertView;
	}
	
	private View newView(){
		// With a null root, the layout's own root layout parameters are not resolved against the
		// grid.
		return inflater.inflate(R.layout.share_app_item, null);
	}
	
	
	private class ViewHolder{
		/** 分享的app 图标 */
		ImageView appIcon;
		
		/** 分享的app的名称 */
		TextView appName;
	}
}
