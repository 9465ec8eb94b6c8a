/*
 * Builds a swipeable tab screen for one catalog of a channel from the intent extras set by
 * openActivity. newContentView reads the extras and gives up on any missing one. It fills mTags
 * with the tab ids for the channel before creating the adapter over that same list, so this order
 * of calls matters. Tab changes and the initial tab are recorded through PathRecordUtil under
 * "category_page", and onResume records the page with PathManager. Pages that implement IPanelView
 * receive onCreate and onDestroy from the adapter's item life cycle listener.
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

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.IPanelView;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.ui.BaseActivity;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.widget.BaseViewPagerTabHostAdapter;
import com.quavivex.android.widget.ViewPagerTabHost;
import com.pelrotra.sfreader.utils.EmbeddedWapConfigure;

import java.util.ArrayList;

/**
 * 通用界面，用来链接到某个栏目页 切换标签选项卡，例如杂志，漫画
 * 
 */
public class CommonCategoryWebActivity extends BaseActivity{
	private static final String TAG = CommonCategoryWebActivity.class.getSimpleName();

	private ViewPagerTabHost tabHost;
	private ViewPagerAdapter mViewPagerAdapter;

	/**
	 * Tab ids in display order; setShowTab fills it, and the same list object is handed to the
	 * adapter.
	 */
	private ArrayList<String> mTags = new ArrayList<String>();

	public final static String EXTRA_CHANNEL_CODE = "EXTRA_CHANNEL_CODE";
	public final static String EXTRA_CATALOG_ID = "EXTRA_CATALOG_ID";
	public final static String EXTRA_TITLE_NAME = "EXTRA_TITLE_NAME";

	private static final String ZAZHI_CHANNEL_CODE = "zazhi";
	private static final String MANHUA_CHANNEL_CODE = "manhua";

	private String mChannelCode;
	private String mCatalogId;
	private String mTitleName;
	private static final String TAB_ID_RECOMMEDED = "category_recommend";
	private static final String TAB_ID_HOTPAY = "category_hotpay";
	private static final String TAB_ID_LATEST = "category_latest";
	private static final String TAB_ID_FREE = "category_free";
	/**
	 * A copy of the title extra, used by onResume's page record and by the path extras written on
	 * tab changes.
	 */
	private String mCatalogName;

	/**
	 * 
	 * @param context 当前上下文
	 * @param channelCode 频道编码
	 * @param catalogId 栏目ID
	 * @param catalogName 栏目名称
	 */
	public static void openActivity(Context context,String channelCode,String catalogId,String catalogName){
		Intent intent = new Intent(context, CommonCategoryWebActivity.class);
		intent.putExtra(EXTRA_CHANNEL_CODE, channelCode);
		intent.putExtra(EXTRA_CATALOG_ID, catalogId);
		intent.putExtra(EXTRA_TITLE_NAME, catalogName);
		context.startActivity(intent);
	}
	
	/**
	 * 
	 * @param context 当前上下文
	 * @param channel 频道类型
	 * @param catalogId 栏目ID
	 * @param catalogName 栏目名称
	 */
	public static void openActivity(Context context,EmbeddedWapConfigure.ChannelType channel,String catalogId,String catalogName){
		Intent intent = new Intent(context, CommonCategoryWebActivity.class);
		intent.putExtra(EXTRA_CHANNEL_CODE, EmbeddedWapConfigure.getChannelCode(channel));
		intent.putExtra(EXTRA_CATALOG_ID, catalogId);
		intent.putExtra(EXTRA_TITLE_NAME, catalogName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skips the record when the title extra was missing or empty, since isEmpty treats null as
		// empty.
		if (!TextUtils.isEmpty(mCatalogName)) {
			PathManager.getInstance().setPageRecord("category_page", mCatalogName);
		}
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {

		mChannelCode = getIntent().getStringExtra(EXTRA_CHANNEL_CODE);
		mCatalogId = getIntent().getStringExtra(EXTRA_CATALOG_ID);
		mTitleName = getIntent().getStringExtra(EXTRA_TITLE_NAME);
		mCatalogName = mTitleName;

		// All three extras must be non-empty; otherwise no view is built and null is returned as
		// the content.
		if (TextUtils.isEmpty(mChannelCode) || TextUtils.isEmpty(mCatalogId) || TextUtils.isEmpty(mCatalogName)) {
			return null;
		}

		View v = LayoutInflater.from(this_).inflate(R.layout.viewpager_tab_view, null);
		// For example, channel code "manhua" gives three tabs (recommend, latest, free), while any
		// other code gives four, with hotpay second; the comparison is case-sensitive.
		if (mChannelCode.equals(MANHUA_CHANNEL_CODE) || mChannelCode.equals(ZAZHI_CHANNEL_CODE)) {
			setShowTab(TAB_ID_RECOMMEDED, TAB_ID_LATEST, TAB_ID_FREE);
		} else {
			setShowTab(TAB_ID_RECOMMEDED, TAB_ID_HOTPAY, TAB_ID_LATEST, TAB_ID_FREE);
		}

		tabHost = (ViewPagerTabHost) v.findViewById(android.R.id.tabhost);
		tabHost.setOffscreenPageLimit(0);
		
		// mTags must be complete here, because the adapter counts and names its tabs from this
		// same list.
		mViewPagerAdapter = new ViewPagerAdapter(mTags);
		tabHost.setAdapter(mViewPagerAdapter);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Each change replaces the path extras with the catalog name followed by the new
				// tab id.
				PathRecordUtil.getInstance().createPath("category_page").clearExtra().addExtra(mCatalogName).addExtra(tabId);
			}
		});
		
		// Only views that implement IPanelView get the callbacks, and onCreate reports whether it
		// handled the view.
		mViewPagerAdapter.setItemLifeCycleListener(new BaseViewPagerTabHostAdapter.ItemLifeCycleListener(){

			@Override
			public void onDestroy(View view, int position) {
				if(view instanceof IPanelView){
					((IPanelView)view).onDestroy();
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
		
		Drawable drawable = getResources().getDrawable(R.drawable.slider_bottom_bg);
		tabHost.slideTabWidgetinitialize(drawable);
		setTitleContent(mTitleName);
		
		// Records the first tab before any change event; unlike onTabChanged, it does not add the
		// catalog name.
		PathRecordUtil.getInstance().createPath("category_page").clearExtra().addExtra(TAB_ID_RECOMMEDED);
		
		return v;
	}

	/**
	 * 添加tab，需要在setAdapter之前调用，否则无效
	 */
	private void setShowTab(String... tabs) {
		if (tabs == null || tabs.length == 0) {
			return;
		}

		// Appends the ids in argument order and keeps duplicates; a null or empty array adds
		// nothing.
		for (String str : tabs) {
			mTags.add(str);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * getTab and getCount read the tag list; a null list is replaced by an empty one, which gives
	 * zero tabs.
	 */
	private class ViewPagerAdapter extends BaseViewPagerTabHostAdapter {
		public ArrayList<String> mTags;
		
		public ViewPagerAdapter(ArrayList<String> tags){
			mTags = tags;
			if(mTags == null){
				mTags = new ArrayList<String>();
			}
		}

		@Override
		public View getIndicator(int position) {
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

		@Override
		public View getItemView(ViewGroup container, int position) {
			return null;
		}
	}
}
