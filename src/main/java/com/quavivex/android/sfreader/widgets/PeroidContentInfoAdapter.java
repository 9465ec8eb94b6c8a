/*
 * Backs a plain list of books. Each ContentInfo row shows the title, the author, a three-line
 * description and a cover loaded through Universal Image Loader. Rows are inflated once, given a
 * selector background, and reused through a ViewHolder.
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
import com.quavivex.android.sfreader.data.ContentInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图书列表
 */
public class PeroidContentInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Shows a default cover while loading, on failure and for empty URLs. Covers are cached in
	 * memory and on disk, and a reused ImageView is reset before loading so it does not briefly
	 * show the previous cover.
	 */
	DisplayImageOptions defaultOptions;
	private ArrayList<ContentInfo> books;
	private Context mContext;

	public PeroidContentInfoAdapter(Context context, ArrayList<ContentInfo> books) {
		super();
		this.mContext = context;
		this.books = books;
		inflater = LayoutInflater.from(context);
        defaultOptions = new DisplayImageOptions.Builder()
	        .showImageForEmptyUri(R.drawable.book_default)
	        .showImageOnFail(R.drawable.book_default)
	        .showImageOnLoading(R.drawable.book_default)
	        .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
	        .build();
	}

	@Override
	public int getCount() {
		return null != books ? books.size() : 0;
	}

	@Override
	public ContentInfo getItem(int position) {
		// Null when there is no list or the position is at or past the end.
		return (books == null || position >= getCount()) ? null : books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			contentView = newView();
			// Set only on inflation, since a reused view keeps its background.
			contentView.setBackgroundResource(R.drawable.list_selector_background);
			viewHolder = new ViewHolder();
			viewHolder.bookNameTV = (TextView) contentView.findViewById(R.id.book_name);
			viewHolder.authorNameTV = (TextView) contentView.findViewById(R.id.book_author);
			viewHolder.desTV = (TextView) contentView.findViewById(R.id.book_des);
			viewHolder.bookCoverImg = (ImageView) contentView.findViewById(R.id.book_logo);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Reads the list directly, unlike getItem, so the position must be valid.
		ContentInfo contentInfo = books.get(position);
		viewHolder.bookNameTV.setText(contentInfo.contentName);
		viewHolder.authorNameTV.setText(contentInfo.authorName);
		viewHolder.desTV.setText(mContext.getString(
				R.string.book_content_description, contentInfo.description));
		// Set to three lines on every bind, whatever the layout declares.
		viewHolder.desTV.setLines(3);
		ImageLoader.getInstance().displayImage(contentInfo.logoUrl, viewHolder.bookCoverImg, defaultOptions);

		return contentView;
	}

	private View newView() {
		// Inflated without a parent, so layout params on the root of book_info_item are not
		// applied.
		return inflater.inflate(R.layout.book_info_item, null);
	}

	private class ViewHolder {
		TextView bookNameTV;
		TextView authorNameTV;
		TextView desTV;
		ImageView bookCoverImg;
	}
}
