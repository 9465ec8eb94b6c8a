package com.quavivex.android.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The tabs of a ViewPagerTabHost: a tag and an indicator for each, and its page view. */
public abstract class BaseViewPagerTabHostAdapter extends PagerAdapter {

	/** Told when a page view is made and when it is dropped. */
	public interface ItemLifeCycleListener {
		boolean onCreate(View view, int position);

		void onDestroy(View view, int position);
	}

	private ItemLifeCycleListener mListener;
	private ViewPagerTabHost mTabHost;

	public abstract View getIndicator(int position);

	public abstract String getTab(int position);

	public abstract View getItemView(ViewGroup container, int position);

	public void setItemLifeCycleListener(ItemLifeCycleListener listener) {
		mListener = listener;
	}

	void setTabHost(ViewPagerTabHost tabHost) {
		mTabHost = tabHost;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getItemView(container, position);
		container.addView(view);
		if (mListener != null) {
			mListener.onCreate(view, position);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		if (mListener != null) {
			mListener.onDestroy(view, position);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Also rebuilds the tabs of the host. */
	@Override
	public void notifyDataSetChanged() {
		if (mTabHost != null) {
			mTabHost.setupTabs();
		}
		super.notifyDataSetChanged();
	}
}
