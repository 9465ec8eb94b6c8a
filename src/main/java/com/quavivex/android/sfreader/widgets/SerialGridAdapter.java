/*
 * Supplies a grid with cover images for no more than the first three entries of a list of serial
 * contents. Each cell is inflated once, and its image view is cached in a ViewHolder kept as the
 * view's tag so that recycled cells skip the lookup. getView passes the entry's logo URL, content
 * id, image view and cell view to an ImageLoader, along with a default drawable resource.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.SerialContent;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

public class SerialGridAdapter extends BaseAdapter {
	private ArrayList<SerialContent> books;

	private LayoutInflater inflater;

	private Activity mContext;

	public SerialGridAdapter(Activity context, ArrayList<SerialContent> books) {
		super();
		this.mContext = context;
		this.books = books;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 最多取3本书籍
	 */
	@Override
	public int getCount() {
		// The count is capped, so a list of 5 reports 3, a list of 2 reports 2 and a null list
		// reports 0. Because of this the grid never asks for positions past the third entry.
		return books != null ? (books.size() > 3 ? 3 : books.size()) : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions come from the grid within getCount, so they stay below both three and the list
		// size.
		return books.get(position);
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
			viewHolder = new ViewHolder();
			viewHolder.bookCoverImg = (ImageView) contentView
					.findViewById(R.id.book_logo);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		SerialContent item = books.get(position);

		// A new ImageLoader is built on every bind, and it gets the cell view as well as the image
		// view.
		ImageLoader imageLoader = new ImageLoader(mContext);
		imageLoader.setImageViewBitmap(item.logoUrl, item.contentID,
				viewHolder.bookCoverImg, contentView, R.drawable.book_default);

		return contentView;
	}

	private View newView() {
		return inflater.inflate(R.layout.book_logo_item, null);
	}

	private class ViewHolder {
		ImageView bookCoverImg;
	}

}
