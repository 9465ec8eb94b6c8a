/*
 * Fills a grid with similar books, giving each cell a small cover and a title, and reuses inflated
 * cells through a ViewHolder tag. The count follows the list size, or 0 for a null list. The cover
 * is requested from ImageLoader only when both the cover URL and the book id are non-empty, and
 * the title is set only when it is non-empty. A skipped field leaves the view as it is, so a
 * recycled cell keeps whatever it last showed there.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.entity.BookInfo;
import com.quavivex.android.sfreader.util.ImageLoader;

import java.util.ArrayList;

public class SimilarBookItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<BookInfo> mBooklist;

	private Activity context;

	public SimilarBookItemAdapter(Activity context,
			ArrayList<BookInfo> bookList) {
		super();
		this.mBooklist = bookList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return mBooklist != null ? mBooklist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through getItem; getView reads the list directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.common_item_in_grid, null);
			holder = new ViewHolder();
			holder.bookLogoIV = (ImageView) view.findViewById(R.id.common_logo);
			holder.bookNameTV = (TextView) view.findViewById(R.id.common_frist_line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		BookInfo bookInfo = mBooklist.get(position);
		// TextUtils.isEmpty is true for both null and "", so either value skips the image load.
		if (!TextUtils.isEmpty(bookInfo.getSmallCover())
				&& !TextUtils.isEmpty(bookInfo.getID())) {
			ImageLoader imageLoader = new ImageLoader(context);
			imageLoader.setImageViewBitmap(bookInfo.getSmallCover(),
					bookInfo.getID(), holder.bookLogoIV,
					R.drawable.book_default);

		}
		if(!TextUtils.isEmpty(bookInfo.getTitle())){
			holder.bookNameTV.setText(bookInfo.getTitle());
		}
		return view;
	}

	class ViewHolder {
		private ImageView bookLogoIV;
		private TextView bookNameTV;
	}
}
