/*
 * Adapts a list of bookmarks to rows that show the chapter name, the bookmark text and the time it
 * was added, reusing recycled row views.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.Bookmark;

import java.util.List;

/**
 * 书签列表：章节名、书签文字和添加时间
 */
public class BookMarkInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bookmark> mList;

	public BookMarkInfoAdapter(Context context, List<Bookmark> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Bookmark getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent for its layout params but not attached, since the list
			// adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bookmark_info_item, parent, false);
		}
		// Every text is set on each call so a recycled row never keeps the previous bookmark's
		// values.
		Bookmark b = mList.get(position);
		((TextView) convertView.findViewById(R.id.bookmark_chapter_name)).setText(b.chapterName);
		((TextView) convertView.findViewById(R.id.bookmark_name)).setText(b.bookmarkName);
		((TextView) convertView.findViewById(R.id.bookmark_time)).setText(b.addBookmarkTime);
		return convertView;
	}
}
