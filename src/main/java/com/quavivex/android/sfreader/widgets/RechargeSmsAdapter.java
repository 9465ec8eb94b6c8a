/*
 * Adapts a list of RechargeInfo for a list view, where count and item lookup both treat a null
 * list as empty.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavivex.android.sfreader.entity.RechargeInfo;

import java.util.ArrayList;

public class RechargeSmsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<RechargeInfo> mRechargeSmsList;

	public RechargeSmsAdapter(Context context,ArrayList<RechargeInfo> msmsList){
		this.mContext = context;
		this.mRechargeSmsList = msmsList;
	}
	@Override
	public int getCount() {
		return mRechargeSmsList == null ? 0 :mRechargeSmsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or the position is at or past its end.
		if(mRechargeSmsList != null && position < mRechargeSmsList.size()){
			return mRechargeSmsList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

}
