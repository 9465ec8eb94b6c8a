/*
 * A list adapter that shows, for each download, its chapter title and a status line with a
 * matching icon. getView sets each row view's id to its position and remembers the parent. This
 * lets updateChildById redraw one visible row's status in place instead of rebinding the whole
 * list. Creating rows is left to the protected hook newConvertView, and getView reads each row's
 * ViewHolder from the row's tag.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.DownloadInfo;

import java.util.ArrayList;

public class GroupDownLoadListAdapter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<DownloadInfo> mDatas;
	
	private LayoutInflater mInflater;

	public GroupDownLoadListAdapter(ArrayList<DownloadInfo> downloadInfo) {
		this.mDatas = downloadInfo;
		// Uses the application context for inflating and for string lookups, so the adapter holds
		// no Activity.
		mContext = ZQReaderApp.getInstance();
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ViewGroup mParent;

	protected View newConvertView(int position, ViewGroup parent) {
		return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Saves the parent for updateChildById. Setting the row's id to its position lets that
		// method map visible children back to their data items.
		mParent = parent;
		if (null == convertView) {
			convertView = newConvertView(position, parent);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		DownloadInfo downloadInfo = (DownloadInfo) getItem(position);
		convertView.setId(position);
		setContent(holder, downloadInfo);
		updateDownloadState(holder, downloadInfo);
		return convertView;
	}

	private void setContent(ViewHolder holder, final DownloadInfo downloadInfo) {
		holder.titleTextView.setText(downloadInfo.chapterTitle);
		holder.titleTextView.setTextColor(Color.parseColor("#808080"));
	}

	private void updateDownloadState(ViewHolder holder, final DownloadInfo downloadInfo) {
		String downloadStr = "";
		// The states are: 0 ready, 1 downloading (downloaded and total sizes formatted by
		// Formatter), 2 paused, 3 complete (total size), and 4 and 5 failed (same text and icon).
		// Any other value leaves the text empty and the icon unchanged.
		switch (downloadInfo.state) {
		case 0:
			//准备
			downloadStr += mContext.getString(R.string.download_status_grid_ready);
			holder.downloadStateIV.setBackgroundResource(R.drawable.download_state_loading);
			holder.stateTextView.setTextColor(Color.parseColor("#808080"));
			break;
		case 1:
			holder.downloadStateIV.setBackgroundResource(R.drawable.download_state_loading);
			downloadStr += Formatter.formatFileSize(mContext, downloadInfo.current_size)
					+ "/" + Formatter.formatFileSize(mContext, downloadInfo.size);
			holder.stateTextView.setTextColor(Color.parseColor("#808080"));
			break;
		case 2:
			//暂停
			downloadStr += mContext.getString(R.string.download_status_grid_pause);
			holder.downloadStateIV.setBackgroundResource(R.drawable.download_state_pause);
			holder.stateTextView.setTextColor(Color.parseColor("#808080"));
			break;
		case 3:
			holder.downloadStateIV.setBackgroundResource(R.drawable.download_state_complete);
			downloadStr += Formatter.formatFileSize(mContext, downloadInfo.size);
			holder.stateTextView.setTextColor(Color.parseColor("#808080"));
			break;
		case 4:
			//失败
			downloadStr += mContext.getString(R.string.download_status_grid_fault);
			holder.downloadStateIV.setBackgroundResource(R.drawable.download_state_faild);
			holder.stateTextView.setTextColor(Color.parseColor("#808080"));
			break;
		case 5:
			//失败
			downloadStr += mContext.getString(R.string.download_status_grid_fault);
			holder.downloadStateIV.setBackgroundResource(R.drawable.download_state_faild);
			holder.stateTextView.setTextColor(Color.parseColor("#808080"));
			break;
		}
		holder.stateTextView.setText(downloadStr);
	}
	
	/**
	 * Goes over the attached children only. An id outside 0..count-1, such as -1 on a view that
	 * was never numbered, is skipped. Every row whose item id equals fileId has its state redrawn,
	 * without notifyDataSetChanged.
	 */
	public void updateChildById(long fileId){
		if(mParent !=null){
			for (int i = 0; i < mParent.getChildCount(); i++) {
				int index =mParent.getChildAt(i).getId();
				if(index < getCount() && index >=0){
					DownloadInfo donwloadUnit = (DownloadInfo) getItem(index);
					ViewHolder holder = (ViewHolder) mParent.getChildAt(i).getTag();
					if (donwloadUnit.id == fileId) {
						updateDownloadState(holder, donwloadUnit);
					}
				}
			}
		}
	}

	private final class ViewHolder {
		public TextView titleTextView;
		public TextView stateTextView;
		public ImageView downloadStateIV;
	}
}
