/*
 * Backs a share popup with one cell per ShareItem, using the item's image resource as the cell
 * background and its name as the cell text. Clicks on a cell's LinearLayout are forwarded by
 * position to a PopupWindowItemClick set through setOnPopupWindowClick. The listener field is read
 * at click time, so it may be set after cells are bound, and clicks do nothing while it is null.
 * Cells are inflated once and their child views are cached in a ViewHolder tag.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.entity.ShareItem;

import java.util.ArrayList;

public class ShareGroupAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<ShareItem> shareList;

	private LayoutInflater inflater;

	private PopupWindowItemClick popupWindowItemClick;

	public ShareGroupAdapter(Activity context, ArrayList<ShareItem> shareList) {
		super();
		this.mContext = context;
		this.shareList = shareList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return shareList != null ? shareList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position at or beyond the size gives null instead of throwing; for
		// example, size 4 and position 4 returns null.
		return shareList != null && position < shareList.size() ? shareList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			contentView = newView();
			viewHolder = new ViewHolder();
			viewHolder.shareImg = (ImageView) contentView
					.findViewById(R.id.shareImg);
			viewHolder.shareTv = (TextView) contentView
					.findViewById(R.id.shareTv);
			viewHolder.shareLinearLayout = (LinearLayout) contentView
					.findViewById(R.id.shareLinearLayout);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// 背景
		viewHolder.shareImg.setBackgroundResource(shareList.get(position)
				.getShareImg());

		// 文字
		viewHolder.shareTv.setText(shareList.get(position).getShareName());

		// A new listener is attached on every bind, so a recycled cell reports its current
		// position rather than the one it was first bound with.
		viewHolder.shareLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(popupWindowItemClick != null){
					popupWindowItemClick.setOnItemClick(position);
				}
			}
		});
		return contentView;
	}

	private View newView() {
		return inflater.inflate(R.layout.dialog_page_share_item, null);
	}

	private class ViewHolder {
		private ImageView shareImg;
		private TextView shareTv;
		private LinearLayout shareLinearLayout;
	}

	public void setOnPopupWindowClick(PopupWindowItemClick popupWindowItemClick){
		this.popupWindowItemClick = popupWindowItemClick;
	}
	
	/**
	 * Callback that receives the adapter position of the tapped share cell.
	 */
	public interface PopupWindowItemClick{
		public void setOnItemClick(int position);
	}
}
