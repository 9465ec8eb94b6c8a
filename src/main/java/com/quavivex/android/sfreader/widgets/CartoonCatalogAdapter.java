/*
 * Builds the rows of a comic chapter list: each row shows the chapter label, an optional free tag,
 * a highlight for the chapter being read, and either a download status or a download button.
 * getView looks up the chapter's download record through ShelfManager on every bind and maps its
 * state to what the row shows. Taps on the download button are not handled here; they are passed
 * to the CartoonCatalogEvent listener with the row position.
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
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.bookformats.TOCItem;
import com.pelrotra.sfreader.shelf.ShelfManager;

import java.text.NumberFormat;
import java.util.ArrayList;

public class CartoonCatalogAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<TOCItem> mCatalogList;
	/**当前正在看的章节*/
	private int mCurrentCatalogPosition = -1;
	private boolean isOnlineRead;
	private CartoonCatalogEvent eventListener = null;
	/**
	 * Set up in the constructor to print whole percentages, so a downloadRatio of 0.456 is shown
	 * as "46%".
	 */
	private NumberFormat percentFormat;
	
	/**
	 * Called with the tapped row's position; the adapter itself never starts a download.
	 */
	public interface CartoonCatalogEvent{
		public void download(int position);
	}
	
	public CartoonCatalogAdapter(Context context,
			ArrayList<TOCItem> mCatalogList, int mCurrentCatalogPosition,
			boolean isOnlineRead, CartoonCatalogEvent eventListener) {
		mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.mCatalogList = mCatalogList;
		this.mCurrentCatalogPosition = mCurrentCatalogPosition;
		this.isOnlineRead = isOnlineRead;
		this.eventListener = eventListener;
		percentFormat = NumberFormat.getPercentInstance();
		// No decimals and one to three integer digits, so values run from "0%" to "100%".
		percentFormat.setMaximumFractionDigits(0);
		percentFormat.setMaximumIntegerDigits(3);
		percentFormat.setMinimumFractionDigits(0);
		percentFormat.setMinimumIntegerDigits(1);
	}
	
	public void setEventListener(CartoonCatalogEvent eventListener){
		this.eventListener = eventListener;
	}

	/**
	 * 设置当前正在看章节
	 * @param mCurrentCatalogPosition
	 */
	public void setmCurrentCatalogPosition(int mCurrentCatalogPosition){
		this.mCurrentCatalogPosition = mCurrentCatalogPosition;
	}
	
	@Override
	public int getCount() {
		return mCatalogList != null ? mCatalogList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return position < getCount() ? mCatalogList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled: a new row caches its child views in a ViewHolder tag, and a reused
		// row reads them back.
		if (convertView == null) {
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.catalogTV = (CheckedTextView) convertView.findViewById(R.id.catalog_item_tv);
			viewHolder.freeTV = (TextView) convertView.findViewById(R.id.free_tv);
			viewHolder.downloadStatusTV = (TextView) convertView.findViewById(R.id.download_status_tv);
			viewHolder.downloadTV = (TextView) convertView.findViewById(R.id.download_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TOCItem tocItem = mCatalogList.get(position);
		viewHolder.catalogTV.setText(tocItem.getNavLabel());
		// The free tag appears only in online reading and only for items of type 0.
		if(isOnlineRead && tocItem.getType() == 0){
			viewHolder.freeTV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.freeTV.setVisibility(View.GONE);
		}
		if(position == mCurrentCatalogPosition){
			viewHolder.catalogTV.setTextColor(Color.rgb(38, 131, 255));
		}else{
			viewHolder.catalogTV.setTextColor(Color.rgb(117, 117, 117));
		}
		// The listener is set again on every bind so that a recycled row reports its current
		// position, not the one it was first created for.
		viewHolder.downloadTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(eventListener != null){
					eventListener.download(position);
				}
			}
		});
		// The download record is looked up by the TOC item's id; with no record the row falls
		// through to showing the download button.
		DownloadInfo downloadInfo = ShelfManager.getInstance().findDownloadInfoByContentId(tocItem.getId());
		boolean showDownloadFlag = false;
		if(downloadInfo != null){
			String statusStr = "下载中";
			int state = downloadInfo.state;
			// If either shelf check matches this item, its state is forced to -1, which shows the
			// download button whatever the stored state is.
			if (ShelfManager.isBookInNewUserFreeZoneAndIsNotDownloaded(
					mContext, tocItem.getId(), "2")) {
				state = -1;
			}
			//判断是否属于渠道折扣
			if(ShelfManager.isBookChannelDiscountAndIsNotDownloaded(mContext, tocItem.getId(), "2")){
				state = -1;
			}
			// States 4 and -1 ask for the download button; states not listed keep the default
			// in-progress label.
			switch(state){
			case 0:
				statusStr = "下载中";
				break;
			case 3:
				statusStr = "已下载";
				break;
			case 4:
				showDownloadFlag = true;
				break;
			case 2:
				statusStr = "暂停中";
				break;
			case 1:
				// State 1 shows progress in place of a label, for example 0.5 becomes "50%".
				statusStr = percentFormat.format(downloadInfo.downloadRatio);
				break;
			case 5:
				statusStr = "内存空间不足";
				break;
			case -1:
				showDownloadFlag = true;
				break;
			}
			// The status is shown and the button hidden first; when showDownloadFlag is set, the
			// block below undoes this.
			viewHolder.downloadTV.setVisibility(View.GONE);
			viewHolder.downloadTV.setEnabled(false);
			viewHolder.downloadStatusTV.setVisibility(View.VISIBLE);
			viewHolder.downloadStatusTV.setText(statusStr);
		}else{
			showDownloadFlag = true;
		}
		// Both views get an explicit visibility on every path, so a recycled row never keeps the
		// previous chapter's button or status.
		if(showDownloadFlag){
			viewHolder.downloadTV.setVisibility(View.VISIBLE);
			viewHolder.downloadTV.setEnabled(true);
			viewHolder.downloadStatusTV.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View newView() {
		return inflater.inflate(R.layout.cartoon_catalog_item, null);
	}

	private class ViewHolder {
		private CheckedTextView catalogTV;
		private TextView freeTV;
		private TextView downloadStatusTV;
		private TextView downloadTV;
	}
}
