/*
 * Serves each view of the list as one pager page: instantiateItem attaches the view and returns it
 * as the page key, and destroyItem detaches it again, so the same views are reused.
 */
package com.norsavik.android.sfreader.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of views, one page each.
 */
public class BasePagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public BasePagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
