/*
 * Wraps a horizontally scrolling ViewPager tab host: one tab per EntranceCatalogInfo, using the
 * catalog id as the tab tag and the catalog name as its label. The caller supplies a
 * TabHostListener, which creates each page's content and indicator views. The internal adapter
 * asks for these lazily through parallel tag and name lists, which setupTabHost fills. Typical use
 * is construction, then setup with the catalog array, then onCreate or switchToTab to select a
 * tab, and onDestroy to release resources. Switching tabs also saves the tag as the default
 * channel tab in preferences.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.IPanelView;
import com.quavivex.android.sfreader.data.EntranceCatalogInfo;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.widget.BaseViewPagerTabHostAdapter;
import com.quavivex.android.widget.ViewPagerTabHostHoriScrollTab;

import java.util.ArrayList;

/**
 * Keeps the tab host itself private; callers place it with attachToView or detachFromView, and add
 * overlays with addToContent.
 */
public class ChannelSlidableTabHost {
	private ViewPagerTabHostHoriScrollTab mTabHost;
	private EntranceCatalogInfo[] mTabIndicators;
	/**
	 * mTabTags and mTabName are parallel lists: index i holds the catalog id and the catalog name
	 * of the same tab, and the adapter reads both by position.
	 */
	private ArrayList<String> mTabTags = new ArrayList<String>();
	private ArrayList<String> mTabName = new ArrayList<String>();
	private ViewPagerAdapter mPageAdapter = new ViewPagerAdapter();
	private TabHostListener mListener;
	private ActionClickListener mActionListener;
	private Context mContext;
	public interface ActionClickListener {
		public void onActionClick(View viewClicked);
	}
	
	/**
	 * The adapter is attached here while both lists are still empty, so the pager shows no pages
	 * until setup fills them.
	 */
	public ChannelSlidableTabHost(Context context, TabHostListener l) {
		mContext = context;
		mListener = l;
		mTabHost = (ViewPagerTabHostHoriScrollTab) LayoutInflater.from(context).inflate(R.layout.slidable_tabhost, null);
		mTabHost.setOnTabChangedListener(mOnTabChangeListener);
		// onDestroy casts each page view to IPanelView, so every view returned by
		// onCreateTabContent must implement it, or destroying a page throws ClassCastException.
		mPageAdapter.setItemLifeCycleListener(new BaseViewPagerTabHostAdapter.ItemLifeCycleListener() {

			@Override
			public void onDestroy(View view, int position) {
				((IPanelView)view).onDestroy();
			}

			@Override
			public boolean onCreate(View view, int position) {
				return false;
			}
		});
		mTabHost.setAdapter(mPageAdapter);
		// Keeps up to two pages on each side of the current one alive, so their views are not
		// destroyed when they scroll off screen.
		mTabHost.setOffscreenPageLimit(2);
	}
	
	/**
	 * A null or empty array is ignored and any earlier tabs stay as they were.
	 */
	public void setup(EntranceCatalogInfo[] tabIndicator) {
		if (tabIndicator != null && tabIndicator.length > 0) {
			mTabIndicators = tabIndicator;
			setupTabHost();
		}
	}
	public void setActionClickListener(ActionClickListener l) {
		mActionListener = l;
	}
	
	public void onCreate(String tab) {
		switchToTab(tab);
	}
	
	public void onDestroy() {
		mTabHost.releaseRes();
	}
	
	private boolean mBlockSlide;
	public void blockSlide(boolean block) {
		mBlockSlide = block;
	}
	
	/**
	 * An empty or null tag is ignored; otherwise the tag is selected and stored as the default
	 * channel tab.
	 */
	public void switchToTab(String tab) {
		if(!TextUtils.isEmpty(tab)) {
			mTabHost.setCurrentTabByTag(tab);
			PreferencesUtil ppu=PreferencesUtil.getInstance(mContext);
			ppu.setDefaultChannelTab(tab);
		}
	}
	
	/**
	 * The tab must be non-null, since its catalogID is read with no check.
	 */
	public void switchToTab(EntranceCatalogInfo tab) {
		mTabHost.setCurrentTabByTag(tab.catalogID);
		PreferencesUtil ppu=PreferencesUtil.getInstance(mContext);
		ppu.setDefaultChannelTab(tab.catalogID);
	}
	
	private View.OnClickListener mActionClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mActionListener!=null) {
				mActionListener.onActionClick(v);
			}
		}
	};
	
	TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
		}
	};
	
	private class ViewPagerAdapter extends BaseViewPagerTabHostAdapter {

		@Override
		public int getCount() {
			return mTabTags.size();
		}

		@Override
		public String getTab(int position) {
			return mTabTags.get(position);
		}

		@Override
		public View getItemView(ViewGroup container, int position) {
			// Returns null when no listener is set, so the pager has no content for that position.
			View view = null;
			if (mListener != null) {
				String tab = getTab(position);
				view = mListener.onCreateTabContent(mTabHost.getTabContentView(), tab, position);
			}
			return view;
		}
		
		@Override
		public View getIndicator(int position) {
			View view = null;
			if (mListener != null) {
				String name = mTabName.get(position);
				view = mListener.onCreateTabIndicator(name);
			}
			return view;
		}
	}
	
	/**
	 * Nothing is rebuilt when the listener is null. The lists are refilled before
	 * notifyDataSetChanged so the adapter reports the new count and tags, and the tab widget is
	 * initialised only after that.
	 */
	private void setupTabHost() {
		if(mListener != null) {
			int length = mTabIndicators.length;
			EntranceCatalogInfo tabItem;
			mTabTags.clear();
			mTabName.clear();
			for(int i = 0;i < length;i++) {
				tabItem=mTabIndicators[i];
				mTabTags.add(tabItem.catalogID);
				mTabName.add(tabItem.catalogName);
			}
			mTabHost.setTabHostListener(mListener);
			mPageAdapter.notifyDataSetChanged();
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.slider_bottom_bg);
			mTabHost.slideTabWidgetinitialize(drawable);
		}
	}
	
	public void addToContent(final View child, FrameLayout.LayoutParams l) {
		FrameLayout.LayoutParams lp = l;
		// A null layout means the child fills the whole tab host.
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		mTabHost.addView(child, lp);
	}
	
	public void removeFromContent(final View child) {
		if (child != null) {
			mTabHost.removeView(child);
		}
	}
	
	public void setViewVisibility(int visibility){
		mTabHost.setVisibility(visibility);
	}
	
	/** 从视图中分离*/
	public void detachFromView(ViewGroup parent){
		parent.removeView(mTabHost);
	}
	
	/** 附加在视图中*/
	public void attachToView(ViewGroup parent,FrameLayout.LayoutParams lp){
		if(lp == null){
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		// If adding fails, for example because the tab host already has a parent, it is instead
		// made visible and brought to the front of its current parent.
		try {
			parent.addView(mTabHost,lp);
		} catch (Exception e) {
			mTabHost.setVisibility(View.VISIBLE);
			mTabHost.bringToFront();
		}
	}

	/**
	 * Supplies the page and indicator views the adapter requests. The tab host is also given this
	 * listener in setupTabHost.
	 */
	public interface TabHostListener {
		public View onCreateTabContent(ViewGroup container, String tag, int position);
		public View onCreateTabIndicator(String name);
		public void onTabChanged(TabHost tabHost, String tag);
		public boolean onDispatchTouchEvent(MotionEvent event);
	}
}
