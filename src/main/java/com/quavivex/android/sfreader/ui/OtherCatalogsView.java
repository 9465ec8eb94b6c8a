/*
 * Shows a book's catalog in a two-tab pager. Tab 0 carries the total-catalog label and tab 1 the
 * free label, and both are CommonCatalogView pages built from the same catalogInfo and channelID,
 * differing only in their final string argument. The constructor inflates the pager layout into
 * this view and then wires the adapter, which supplies indicators, tags and page views on demand.
 * onCreate selects the first tab, and onDestroy removes the children and releases the tab host.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.widget.BaseViewPagerTabHostAdapter;
import com.quavivex.android.widget.ViewPagerTabHost;

/**
 * 本书目录(全部，免费)
 */
public class OtherCatalogsView extends BasePanelView {

	private static final String VIEW_TAG_ALL = "All";
	private static final String VIEW_TAG_FREE = "free";
	
	private static final int VIEW_ID_ALL = 0;
	private static final int VIEW_ID_FREE = 1;
	
	private Activity mContext;
	private LayoutInflater inflater;
	private ViewPagerTabHost mTabHost;
	private ViewPagerAdapter mViewPagerAdapter;

	private CatalogInfo catalogInfo;
	private String channelID;
	
	public OtherCatalogsView(Activity context, CatalogInfo catalogInfo,String channelID) {
		super(context);
		inflater = LayoutInflater.from(context);
		// Inflated with attachToRoot true, so the layout's views become children of this view and
		// findViewById can reach the tab host. initTabHost must therefore run after this line.
		inflater.inflate(R.layout.viewpager_tab_view, this,true);
		mContext = context;
		this.catalogInfo = catalogInfo;
		this.channelID = channelID;
		initTabHost();
	}
	
	
	public void initTabHost(){
		mTabHost = (ViewPagerTabHost)findViewById(android.R.id.tabhost);
        
		mViewPagerAdapter = new ViewPagerAdapter();
		mTabHost.setAdapter(mViewPagerAdapter);
		Drawable drawable = getResources().getDrawable(R.drawable.slider_bottom_bg);
		mTabHost.slideTabWidgetinitialize(drawable);
	}
	
	private View newIndicator(int strId) {
    	View view = View.inflate(mContext, R.layout.viewpager_tab_item_with_icon, null);
    	TextView tv = (TextView)view.findViewById(R.id.tab_item_tv);
    	// Replaces the label's layout id with the platform title id, so a lookup by tab_item_tv on
    	// this indicator no longer finds it.
    	tv.setId(android.R.id.title);
    	tv.setText(strId);
        return view;

    }
    
	private View newTabView(int id) {
		View contentView = null;
		switch (id) {
		case VIEW_ID_ALL:
			// The tag records which tab this page belongs to. The fourth argument, 1 or 4, is
			// passed through as given.
			contentView = new CommonCatalogView(mContext, catalogInfo, channelID, "1");
			contentView.setTag(VIEW_ID_ALL);
			break;
		case VIEW_ID_FREE:
			contentView = new CommonCatalogView(mContext, catalogInfo, channelID, "4");
			contentView.setTag(VIEW_ID_FREE);
			break;
		default:
			// Ids other than 0 and 1 return null, and getCount keeps positions within those two.
			break;
		}
    	return contentView;
    }
    
    
	@Override
	public void onCreate() {
		mTabHost.setCurrentTab(0);
		
	}

	@Override
	public void onDestroy() {
		removeAllViews();
		mTabHost.releaseRes();
		
	}

	/**
     * viewpager adapter
     */
	class ViewPagerAdapter extends BaseViewPagerTabHostAdapter{

		@Override
		public View getIndicator(int position) {
			// Position 0 gets the total label and any other position gets the free label. getTab
			// follows the same split.
			View indicatorView;
			if(position == 0){
				indicatorView = newIndicator(R.string.tab_item_catalog_total);
			}else{
				indicatorView = newIndicator(R.string.tab_item_catalog_free);
			}
			return indicatorView;
		}

		@Override
		public String getTab(int position) {
			String tab;
			if(position == 0){
				tab = VIEW_TAG_ALL;
			}else{
				tab = VIEW_TAG_FREE;
			}
			return tab;
		}

		@Override
		public int getCount() {
			// 1 + 1 = 2 pages. Adding a tab means raising this count and extending the position
			// checks in getIndicator, getTab and newTabView.
			return VIEW_ID_FREE + 1;
		}

		@Override
		public View getItemView(ViewGroup container, int position) {
			return newTabView(position);
		}
    }
}
