/*
 * Adapts gifted read point records to rows showing each record's value and its expiry date, both
 * filled through formatted string resources.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ReadPointRecord;

import java.util.List;

/**
 * 赠送阅点列表：阅点值和有效期
 */
public class OverReadPointAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReadPointRecord> mList;

	public OverReadPointAdapter(Context context, List<ReadPointRecord> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return mList.size();
	}

	@Override
	public ReadPointRecord getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without attaching so the list can add the row; recycled rows are reused and
			// fully refilled below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.over_read_point_item, parent, false);
		}
		// The split keeps the text before the first underscore; a deadline with no underscore is
		// shown whole and a null one as empty.
		ReadPointRecord r = mList.get(position);
		((TextView) convertView.findViewById(R.id.read_point_value)).setText(
				mContext.getString(R.string.read_point_value, r.readPointValue));
		// 有效期格式 yyyy-MM-dd_HH-mm-ss，只显示日期
		String deadline = r.deadline == null ? "" : r.deadline.split("_")[0];
		((TextView) convertView.findViewById(R.id.read_point_deadline)).setText(
				mContext.getString(R.string.read_point_deadline, deadline));
		return convertView;
	}
}
