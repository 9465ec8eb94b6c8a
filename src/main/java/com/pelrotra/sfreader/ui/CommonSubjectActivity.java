/*
 * Shows a swipeable tab screen for a subject listing with five fixed tabs (all, plus four channel
 * categories). openActivity passes a subject type and a channel code as intent extras.
 * newContentView reads them, fills the shared tag list, builds the pager adapter over that list
 * and preselects the tab that matches the channel. Tab switches and resumes are recorded through
 * PathRecordUtil and PathManager under the page key common_subject_page, and pages that implement
 * IPanelView get create and destroy calls from the adapter's lifecycle listener.
 */
package com.pelrotra.sfreader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelrotra.sfreader.utils.EmbeddedWapConfigure;

import java.util.ArrayList;

public class CommonSubjectActivity extends BaseActivity {
	private final static String TAG = CommonSubjectActivity.class.getSimpleName();
	public static final String EXTRA_SUBJECT_TYPE = "EXTRA_SUBJECT_TYPE";
	public static final String EXTRA_CHANNEL_CODE = "EXTRA_CHANNEL_CODE";
	
    private static final String TAB_ID_ALL = "TAB_ID_ALL";
    private static final String TAB_ID_YUANCHUANG = "TAB_ID_YUANCHUANG";
    private static final String TAB_ID_CHUBAN = "TAB_ID_CHUBAN";
    private static final String TAB_ID_ZAZHI = "TAB_ID_ZAZHI";
    private static final String TAB_ID_MANHUA = "TAB_ID_MANHUA";

    /**
     * Tab ids in display order. The adapter keeps this same list object rather than a copy, so the
     * list must be filled before the adapter is built.
     */
    private ArrayList<String> mTags = new ArrayList<String>();
    private ViewPagerTabHost tabHost;
    private int mSubjectType;
    private String mInitChannelCode;
    private ViewPagerAdapter mViewPagerAdapter;
	
	/**
	 * Starts the screen. subjectType picks the header title, and channelCode picks the initial
	 * tab; channelCode must be non-empty for any content to be built.
	 */
	public static void openActivity(Context context, int subjectType, String channelCode) {
		Intent intent = new Intent(context, CommonSubjectActivity.class);
		intent.putExtra(EXTRA_SUBJECT_TYPE, subjectType);
		intent.putExtra(EXTRA_CHANNEL_CODE, channelCode);
		context.startActivity(intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Marks this page as the current page record on every resume, including a return from
    	// another screen.
    	PathManager.getInstance().setPageRecord("common_subject_page");
    }
    
    @Override
    protected View newContentView(Bundle savedInstanceState) {
    	View view = null;
    	// Falls back to subject type 1 when the extra is absent.
    	mSubjectType = getIntent().getIntExtra(EXTRA_SUBJECT_TYPE, 1);
		mInitChannelCode = getIntent().getStringExtra(EXTRA_CHANNEL_CODE);
		// With a missing or empty channel code nothing is inflated and the method returns null as
		// the content view.
		if(!TextUtils.isEmpty(mInitChannelCode)) {
			EmbeddedWapConfigure.ChannelType currChannel = EmbeddedWapConfigure.getChannelType(mInitChannelCode);
			view = LayoutInflater.from(this_).inflate(R.layout.viewpager_tab_view, null);
			setShowTab(TAB_ID_ALL, TAB_ID_YUANCHUANG, TAB_ID_CHUBAN, TAB_ID_ZAZHI, TAB_ID_MANHUA);
			tabHost = (ViewPagerTabHost) view.findViewById(android.R.id.tabhost);
			tabHost.setOffscreenPageLimit(3);
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String channel) {
					// Each tab switch starts a new path record for this page and replaces its
					// extra with the chosen tab id, for example TAB_ID_CHUBAN.
					PathRecordUtil.getInstance().createPath(
							"common_subject_page").clearExtra().addExtra(channel);
				}
			});
			mViewPagerAdapter = new ViewPagerAdapter(mTags);
			tabHost.setAdapter(mViewPagerAdapter);
			// Forwards page create and destroy only to views that implement IPanelView. onCreate
			// reports true only when it notified such a view.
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
			// The title depends on the subject type, not on the channel.
			setTitleContent(getTitle(mSubjectType));
			// Maps the channel to a tab index that follows the order given to setShowTab:
			// Yuanchuang 1, Chuban 2, Zazhi 3, Manhua 4. Any other channel type leaves the tab
			// host's current tab unchanged.
			if (currChannel == EmbeddedWapConfigure.ChannelType.Yuanchuang) {
				tabHost.setCurrentTab(1);
			} else if (currChannel == EmbeddedWapConfigure.ChannelType.Chuban) {
				tabHost.setCurrentTab(2);
			} else if (currChannel == EmbeddedWapConfigure.ChannelType.Zazhi) {
				tabHost.setCurrentTab(3);
			} else if (currChannel == EmbeddedWapConfigure.ChannelType.Manhua) {
				tabHost.setCurrentTab(4);
			}
			PathRecordUtil.getInstance().createPath("common_subject_page");
		}
    	return view;
    }
    
	/**
	 * 获取头部标题
	 */
	private String getTitle(int type) {
		// Types 1, 2 and 3 map to fixed titles, and any other value, such as 0, yields an empty
		// title.
		String title = "";
		switch (type) {
		case 1:
			title = "精品专题";
			break;
		case 2:
			title = "名家专栏";
			break;
		case 3:
			title = "场景阅读";
			break;
		default:
			title = "";
		}
		return title;
	}
	
    /**
     * Appends each given id to mTags in order, and null or no arguments leave the list unchanged.
     * Nothing is cleared first, so a second call would add the same ids again.
     */
    private void setShowTab(String... params) {
		if (params == null || params.length == 0) {
			return;
		}
		for (String tab : params) {
			mTags.add(tab);
		}
	}
    
	/**
	 * Count and tab ids come straight from the list passed in, so later changes to mTags show up
	 * here. A null list becomes an empty one, giving zero tabs.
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
			View indicatorView = null;
			String tag = getTab(position);
			if (tag.equals(TAB_ID_ALL)) {
				indicatorView = newIndicator(R.string.tab_item_catalog_total);
			} else if (tag.equals(TAB_ID_YUANCHUANG)) {
				indicatorView = newIndicator(R.string.tab_item_free_reader);
			} else if (tag.equals(TAB_ID_CHUBAN)) {
				indicatorView = newIndicator(R.string.tab_item_free_public);
			} else if (tag.equals(TAB_ID_ZAZHI)) {
				indicatorView = newIndicator(R.string.tab_item_free_magazine);
			} else if (tag.equals(TAB_ID_MANHUA)) {
				indicatorView = newIndicator(R.string.tab_item_free_cartoon);
			}
			return indicatorView;
		}

		@Override
		public View getItemView(ViewGroup container, int position) {
			return null;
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
     * Maps a tab id back to its channel type, returning All for TAB_ID_ALL and for any
     * unrecognised id.
     */
    private EmbeddedWapConfigure.ChannelType getChannelType(String tag) {
    	EmbeddedWapConfigure.ChannelType type = EmbeddedWapConfigure.ChannelType.All;
    	if(tag.equals(TAB_ID_ALL)) {
    		type = EmbeddedWapConfigure.ChannelType.All;
    	} else if(tag.equals(TAB_ID_YUANCHUANG)) {
    		type = EmbeddedWapConfigure.ChannelType.Yuanchuang;
    	} else if(tag.equals(TAB_ID_CHUBAN)) {
    		type = EmbeddedWapConfigure.ChannelType.Chuban;
    	} else if(tag.equals(TAB_ID_ZAZHI)) {
    		type = EmbeddedWapConfigure.ChannelType.Zazhi;
    	} else if(tag.equals(TAB_ID_MANHUA)) {
    		type = EmbeddedWapConfigure.ChannelType.Manhua;
    	}
    	return type;
    }
    
	/**
	 * Inflates one tab item and sets its label from the string resource. The label view is
	 * re-assigned the android.R.id.title id before the text is set.
	 */
	private View newIndicator(int strResID) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.viewpager_tab_item_with_icon, null);
		TextView tv = (TextView) view.findViewById(R.id.tab_item_tv);
		tv.setId(android.R.id.title);
		tv.setText(strResID);
		return view;
	}
}
