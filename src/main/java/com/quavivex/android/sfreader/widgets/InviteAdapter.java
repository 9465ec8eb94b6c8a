/*
 * Shows InviterInfo entries as rows holding only the user name, and narrows them by a
 * case-insensitive name prefix through the Android Filter returned by getFilter. The filter copies
 * the full list on its first run and always matches against that copy on a worker thread. It then
 * swaps the matches into the list the rows are drawn from on the UI thread, and
 * notifyDataSetChanged redraws the rows.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.model.InviterInfo;

import java.util.ArrayList;

/**
 * 邀请好友  列表Adapter
 * 
 */
public class InviteAdapter extends BaseAdapter implements Filterable {
	
	private Context context ;
	private LayoutInflater inflater;
	/**
	 * Full copy of the entries, taken by the first filtering pass and used as the source for every
	 * later pass; null until a filter has run.
	 */
	private ArrayList<InviterInfo> mOriginalPeopleList;
	/**
	 * The list the rows are drawn from; it is the same object the caller passed in, so filtering
	 * clears and refills the caller's list as well.
	 */
	private ArrayList<InviterInfo> arrayPeopleList;
	
	public InviteAdapter(Context context ,ArrayList<InviterInfo> InviterInfos) {
		this.arrayPeopleList = InviterInfos;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayPeopleList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the InviterInfo; the entry itself has to be read from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView =  inflater.inflate(R.layout.invaite_friend_item, null);
			mViewHolder.userNameTV = (TextView) convertView.findViewById(R.id.checked_tip_tv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		InviterInfo inviterInfo = arrayPeopleList.get(position);
		// Only a non-empty name is written; otherwise the TextView keeps the text it already had.
		if(!TextUtils.isEmpty(inviterInfo.getUserName())){
			mViewHolder.userNameTV.setText(inviterInfo.getUserName());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView userNameTV;
	}
	
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Clearing and refilling keeps the list object shared with the caller; the results
				// are always a different list (the copy or a new match list), so clearing here
				// never empties them.
				arrayPeopleList.clear();
				arrayPeopleList.addAll((ArrayList<InviterInfo>) results.values); // has
																// the
																// filtered
																// values
				notifyDataSetChanged(); // notifies the data with new filtered values
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
				ArrayList<InviterInfo> FilteredArrList = new ArrayList<InviterInfo>();
				// Later passes reuse this copy, so it reflects the list as it was when the filter
				// first ran.
				if (mOriginalPeopleList == null) {
					mOriginalPeopleList = new ArrayList<InviterInfo>(arrayPeopleList); // saves the original data in mOriginalPeopleList
				}
	
				//constraint is the result text we are searching for.
				if (constraint == null || constraint.length() == 0) {
					//set the original result to return
					results.count = mOriginalPeopleList.size();
					// A null or empty constraint restores every entry from the copy.
					results.values = mOriginalPeopleList;
				} else {
					// Both sides are lowercased, so the match ignores case and counts only a
					// prefix: "Al" becomes "al", which matches "Alice" and "ALAN" but not "Sal".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < mOriginalPeopleList.size(); i++) {
						InviterInfo data = mOriginalPeopleList.get(i);
						//searches for string matches
						if (data.getUserName().toLowerCase().startsWith(constraint.toString())) { 
							//adds the filtered values to results
							FilteredArrList.add(data); 
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

}
