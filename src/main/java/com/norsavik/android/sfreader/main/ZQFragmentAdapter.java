/*
 * Supplies pager pages from a list of tab type codes. Each position gets a new ZQFragment whose
 * arguments hold the code at that position, and the page count is the list's length.
 */
package com.norsavik.android.sfreader.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norsavik.android.sfreader.ZQReaderApp;

import java.util.ArrayList;
import java.util.List;

public class ZQFragmentAdapter extends FragmentStatePagerAdapter{

	Context mContext;
	private List<Integer> mTypes = new ArrayList<>();
	private ZQFragmentAdapter(Context context, FragmentManager fm,
					ArrayList<Integer> types) {
		super(fm);
		this.mContext = context;
		// The caller's list is kept by reference, so later changes to it are seen by getItem and
		// getCount.
		mTypes = types;
	}

	public static ZQFragmentAdapter newZQFragmentAdapter(Context context,FragmentManager fm,ArrayList<Integer> types){
		return new ZQFragmentAdapter(context, fm, types);
	}
	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		// Position must lie from 0 to size minus 1, or get throws IndexOutOfBoundsException.
		bundle.putInt("type",mTypes.get(position));
		return Fragment.instantiate(ZQReaderApp.getInstance(),
				ZQFragment.class.getName(),bundle);
	}

	@Override
	public int getCount() {
		return mTypes.size();
	}
}
