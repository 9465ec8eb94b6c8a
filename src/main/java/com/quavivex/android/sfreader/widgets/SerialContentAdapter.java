/*
 * Adapts a list of SerialContent items to rows showing name, author, description and cover,
 * reusing row views through a ViewHolder kept in each row's tag.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.SerialContent;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

public class SerialContentAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private Activity mContext;
	private Resources res;
	private ArrayList<SerialContent> books;

	public SerialContentAdapter(Activity context, ArrayList<SerialContent> books, boolean isAuthorOther) {
		this.mContext = context;
		this.books = books;
		inflater = LayoutInflater.from(mContext);
		res = mContext.getResources();
	}

	public int getCount() {
		// A null list is shown as an empty list.
		return books != null ? books.size() : 0;
	}

	public Object getItem(int position) {
		return books.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private int getColor(int colorID) {
		return res.getColor(colorID);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their child views looked up only once; the name colour is set
		// at creation, so recycled rows keep it.
		if (convertView == null) {
			convertView = newView();
			holder = new ViewHolder();
			holder.bookNameTV = (TextView) convertView.findViewById(R.id.book_name);
			holder.bookCoverImg = (ImageView) convertView.findViewById(R.id.book_logo);
			holder.authorNameTV = (TextView) convertView.findViewById(R.id.book_author);
			holder.channelNameTV = (TextView) convertView.findViewById(R.id.book_des);
			holder.bookNameTV.setTextColor(getColor(R.color.book_item_name));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SerialContent item = books.get(position);
		holder.bookNameTV.setText(item.contentName);
		holder.authorNameTV.setText(item.authorName);
		holder.channelNameTV.setText(item.desc);
		ImageLoader loader = new ImageLoader(mContext);
		// A cover load starts only when the position equals the parent's current child count:
		// position 3 while the list holds 3 children loads, but position 20 while it holds 8 does
		// not, and that row's cover is left as it was.
		if (parent.getChildCount() == position) {
			loader.setImageViewBitmap(item.logoUrl, item.contentID, holder.bookCoverImg, convertView, R.drawable.book_default);
		}
		return convertView;
	}

	private View newView() {
		return inflater.inflate(R.layout.book_info_view_book_item, null);
	}

	/**
	 * Child views of one row, cached with setTag so getView skips findViewById on reuse.
	 */
	private class ViewHolder {
		TextView bookNameTV;
		ImageView bookCoverImg;
		TextView authorNameTV;
		TextView channelNameTV;
	}
}
