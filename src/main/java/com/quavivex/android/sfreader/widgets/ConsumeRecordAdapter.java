/*
 * Fills list rows of consumption records with the content name, fee, score and time of each
 * ConsumeRecordItem. Inflated rows are reused through a ViewHolder stored as the view's tag.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.ConsumeRecordItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConsumeRecordAdapter extends BaseAdapter {
	private ArrayList<ConsumeRecordItem> list;
	private LayoutInflater inflater;
	private Resources res;
	/**
	 * Prints at most two decimals and drops trailing zeros, so 12.50 shows as 12.5 and 3.0 as 3.
	 */
	DecimalFormat formatter = new DecimalFormat("###.##"); 

	public ConsumeRecordAdapter(Context context, ArrayList<ConsumeRecordItem> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		res = context.getResources();
	}

	public int getCount() {

		// A null list shows as empty instead of throwing.
		return list != null ? list.size() : 0;
	}

	/**
	 * Items are not exposed through the adapter; every position returns null.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its four text views looked up once; recycled rows take them
		// back from the tag.
		if (view == null) {
			view = newView();
			viewHolder = new ViewHolder();
			viewHolder.nameTV = (TextView) view.findViewById(R.id.bookname);
			viewHolder.priceTV = (TextView) view.findViewById(R.id.bookprice);
			viewHolder.scoreTV = (TextView) view.findViewById(R.id.bookscore);
			viewHolder.timeTV = (TextView) view.findViewById(R.id.consume_time_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ConsumeRecordItem item = list.get(position);
		viewHolder.nameTV.setText(res.getString(R.string.book_title, item.contentName));
		viewHolder.priceTV.setText(res.getString(R.string.menu_consume_fee,formatter.format(item.fee)));
		viewHolder.scoreTV.setText(res.getString(R.string.menu_consume_score, item.score));
		viewHolder.timeTV.setText(item.time);
		return view;
	}

	private View newView() {
		return inflater.inflate(R.layout.consume_item, null);
	}

	private class ViewHolder {
		TextView nameTV, priceTV, scoreTV, timeTV;

	}

}
