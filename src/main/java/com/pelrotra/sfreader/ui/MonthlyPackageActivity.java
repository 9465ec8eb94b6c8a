/*
 * Shows a four-tab swipeable monthly-package screen, with one tab per channel category, and picks
 * the initial tab from a channel code intent extra. newContentView inflates the layout and fills
 * the shared tag list. It then calls updateUI, which builds the adapter, wires the tab-change and
 * page lifecycle listeners, selects the tab and sets the title. Tab switches are recorded through
 * PathRecordUtil under monthly_package_page, and onResume sets the same key through PathManager.
 */
package com.pelrotra.sfreader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.IPanelView;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.ui.BaseActivity;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.widget.BaseViewPagerTabHostAdapter;
import com.quavivex.android.widget.ViewPagerTabHost;

import java.util.ArrayList;

public class MonthlyPackageActivity extends BaseActivity {
	private static final String TAG = MonthlyPackageActivity.class.getSimpleName();
	
	private static final String TAB_YUANCHUANG = "yuanchuang";
	private static final String TAB_CHUBAN = "chuban";
	private static final String TAB_ZAZHI = "zazhi";
	private static final String TAB_MANHUA = "manhua";
	/**
	 * Key of the channel code extra; its value is compared directly against the tab id strings
	 * above.
	 */
	private static final String EXTRA_CHANNEL_CODE = "channelCode";

	private ArrayList<String> mTags = new ArrayList<String>();
	private ViewPagerTabHost tabHost;
	private ViewPagerAdapter mViewPagerAdapter;
	private String mChannelCode;
	
	/**
	 * Starts the screen. To open on a given tab, channelCode must be one of the tab id strings,
	 * such as "chuban".
	 */
	public static void openActivity(Context context, String channelCode) {
		Intent i = new Intent(context, MonthlyPackageActivity.class);
		i.putExtra(EXTRA_CHANNEL_CODE, channelCode);
		context.startActivity(i);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	PathManager.getInstance().setPageRecord("monthly_package_page");
    }
    
    @Override
    protected View newContentView(Bundle savedInstanceState) {
    	mChannelCode = getIntent().getStringExtra(EXTRA_CHANNEL_CODE);
        View view = LayoutInflater.from(this_).inflate(R.layout.viewpager_tab_view, null);
        tabHost = (ViewPagerTabHost) view.findViewById(android.R.id.tabhost);
        // Tags must be added before updateUI, because it sizes the offscreen limit and builds the
        // adapter from this list.
        mTags.add(TAB_YUANCHUANG);
        mTags.add(TAB_CHUBAN);
        mTags.add(TAB_ZAZHI);
        mTags.add(TAB_MANHUA);
        updateUI();
        
    	return view;
    }
    
	private void updateUI() {
		// With four tags the limit is 3, one less than the tab count.
		tabHost.setOffscreenPageLimit(mTags.size() - 1);
		mViewPagerAdapter = new ViewPagerAdapter(mTags);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String channel) {
				// Each tab switch starts a new path record and stores the chosen tab id as its
				// extra.
				PathRecordUtil.getInstance().createPath(
						"monthly_package_page").clearExtra().addExtra(channel);

			}
		});
		tabHost.setAdapter(mViewPagerAdapter);
		// Create and destroy reach only pages that implement IPanelView, and onCreate returns true
		// only when it notified one.
		mViewPagerAdapter.setItemLifeCycleListener(new BaseViewPagerTabHostAdapter.ItemLifeCycleListener() {

			@Override
			public void onDestroy(View view, int position) {
				if (view instanceof IPanelView) {
					((IPanelView) view).onDestroy();
				}
			}

			@Override
			public boolean onCreate(View view, int position) {
				if (view instanceof IPanelView) {
					((IPanelView) view).onCreate();
					return true;
				}
				return false;
			}
		});
		
		Drawable d = getResources().getDrawable(R.drawable.slider_bottom_bg);
		tabHost.slideTabWidgetinitialize(d);
		
		// The channel code must equal a tag exactly. For example, "zazhi" gives index 2, while
		// null or an unknown code gives -1 and the current tab stays unchanged.
		int tabIndex = mTags.indexOf(mChannelCode);
		if(tabIndex > -1) {
			tabHost.setCurrentTab(tabIndex);
		}
		PathRecordUtil.getInstance().createPath("monthly_package_page");
		setTitleContent(getString(R.string.title_monthly_zone));
	}
	

	/**
	 * Adapter over the shared tag list: the count and tab ids are read from it directly, and a
	 * null list becomes an empty one with zero tabs.
	 */
	private class ViewPagerAdapter extends BaseViewPagerTabHostAdapter {

		public ArrayList<String> mTags;

		public ViewPagerAdapter(ArrayList<String> tags) {
			this.mTags = tags;
	    	if(this.mTags == null){
	    		this.mTags = new ArrayList<String>();
	    	}
		}

		@Override
		public View getIndicator(int position) {
			return newIndicator(getTab(position));
		}

		@Override
		public View getItemView(ViewGroup container, int position) {
			View view = null;
			return view;
		}

		@Override
		public String getTab(int position) {
			return mTags.get(position);
		}

		@Override
		public int getCount() {
			return mTags.size();
		}
	}
	
	/**
	 * Chooses the label from the tab id, falling back to the free-reader string for "yuanchuang"
	 * and for any unrecognised id.
	 */
	private View newIndicator(String tagName) {
		int strRes = R.string.tab_item_free_reader;
		if(tagName.equals(TAB_CHUBAN)) {
            strRes = R.string.tab_item_free_public;
		} else if(tagName.equals(TAB_MANHUA)) {
            strRes = R.string.tab_item_free_cartoon;
		} else if(tagName.equals(TAB_ZAZHI)) {
            strRes = R.string.tab_item_free_magazine;
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.viewpager_tab_item_with_icon, null);
		TextView tv = (TextView) view.findViewById(R.id.tab_item_tv);
		tv.setId(android.R.id.title);
		tv.setText(strRes);
		return view;
	}
}
