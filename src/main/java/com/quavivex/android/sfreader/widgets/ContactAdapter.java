/*
 * Fills rows of a contact list with each contact's name and formatted number. It inflates the
 * caller-supplied layout resID, which must contain the contact_name and contact_phone views.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.Contact;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {
	private int resID;
	private ArrayList<Contact> list;
	private LayoutInflater inflater;
	private Context mContext;
	
	public ContactAdapter(Context context,int resID,ArrayList<Contact> list) {
		this.resID = resID;
		this.list = list;
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {

		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}

	/**
	 * Every position returns null, so callers read contacts from their own list.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// Views are looked up once per new row; recycled rows take the holder from their tag.
		if (view == null) {
			view = newView();
			viewHolder = new ViewHolder();
			viewHolder.nameTV = (TextView) view.findViewById(R.id.contact_name);
			viewHolder.numberTV = (TextView) view.findViewById(R.id.contact_phone);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Contact item = list.get(position);
		viewHolder.nameTV.setText(item.name);
		// The number is inserted into the contact_number string resource rather than shown raw.
		viewHolder.numberTV.setText(mContext.getString(R.string.contact_number,item.number));
		return view;
	}

	private View newView() {
		return inflater.inflate(resID, null);
	}

	private class ViewHolder {
		TextView nameTV, numberTV;

	}

}
