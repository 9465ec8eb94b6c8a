/*
 * A grid adapter for recently read magazine or cartoon issues that shows at most nine entries,
 * which can be taken from the end of the list in reverse. Each cell shows the issue number; if
 * none is stored, it shows the end of the content name from its last "第".
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

/**
 * 阅读历史杂志Adapter
 */
public class HistoryMagazineAdapter extends BaseAdapter {

	private boolean mIsSort = false;
	private boolean mIsCartoon = false;
	private ArrayList<ContentInfo> contentInfos;
	private LayoutInflater inflater;
	public static final int MAX_SIZE_MAGEZINE = 9;
	public static final int MAX_SIZE_CARTOON = 9;

	/**
	 * @param context
	 * @param books
	 * @param isCartoon
	 * @param isSort
	 *            从大到小的方式循环
	 */
	public HistoryMagazineAdapter(Context context, ArrayList<ContentInfo> books, boolean isCartoon,
			boolean isSort) {
		contentInfos = books;
		mIsSort = isSort;
		mIsCartoon = isCartoon;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the count at 9 for both cartoons and magazines; a null list gives 0.
		int size = 0;
		if (contentInfos != null) {
			if (mIsCartoon) {
				size = contentInfos.size() <= MAX_SIZE_CARTOON ? contentInfos.size() : MAX_SIZE_CARTOON;
			} else {
				size = contentInfos.size() <= MAX_SIZE_MAGEZINE ? contentInfos.size() : MAX_SIZE_MAGEZINE;
			}
		}
		return size;
	}

	@Override
	public ContentInfo getItem(int position) {
		return contentInfos != null ? contentInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = MyView();
			holder = new ViewHolder();
			holder.historyMagazineLay = (LinearLayout) convertView.findViewById(R.id.history_magazine_lay);
			holder.booknameTV = (TextView) convertView.findViewById(R.id.history_magazine_tv);
			holder.booknameTV.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContentInfo item = null;
		// Reverse order reads from the end: with 12 items, positions 0 to 8 map to indices 11 down
		// to 3, so the first three are never shown.
		if (mIsSort) {
			item = getItem(contentInfos.size() - 1 - position);
		} else {
			item = getItem(position);
		}
		if (item != null) {
			if(!TextUtils.isEmpty(item.bookNum)){
				holder.booknameTV.setText(item.bookNum);
			}else{
				// Cleared first so that a recycled cell does not keep an old number when the name
				// has no "第"; a name ending in "第12期" shows "第12期".
				holder.booknameTV.setText("");
				if (!TextUtils.isEmpty(item.contentName)){
					int index =item.contentName.lastIndexOf("第");
					if(index >=0){
						String bookNum =item.contentName.substring(index);
						holder.booknameTV.setText(bookNum);
					}
				}
			}
		}

		return convertView;
	}

	public class ViewHolder {
		LinearLayout historyMagazineLay;
		TextView booknameTV;
	}

	private View MyView() {
		return inflater.inflate(R.layout.history_magazine_gridview_item, null);
	}

}
