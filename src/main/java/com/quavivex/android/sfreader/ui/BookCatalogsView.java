/*
 * A panel with four tabs. Each tab shows a CommonCatalogView built from the same catalog info and
 * channel ID, with a type string from "1" to "4". The constructor inflates the tab-host layout
 * into this view and then wires the tab host to an inner adapter. For each position from 0 to 3,
 * the adapter supplies the indicator label, the tab tag string and the content view. onCreate
 * selects the first tab, and onDestroy releases the tab host and clears the children.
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

public class BookCatalogsView extends BasePanelView {
	private static final String VIEW_TAG_ALL = "All";
	private static final String VIEW_TAG_BOOK = "Book";
	private static final String VIEW_TAG_SERIAL = "Serial";
	private static final String VIEW_TAG_FREE = "Free";
	
	private static final int VIEW_ID_ALL = 0;
	private static final int VIEW_ID_BOOK = 1;
	private static final int VIEW_ID_SERIAL = 2;
	private static final int VIEW_ID_FREE = 3;
	
	private ViewPagerAdapter mViewPagerAdapter;
	private LayoutInflater inflater;
	private Activity mContext;
	private ViewPagerTabHost mTabHost;
	private CatalogInfo catalogInfo;
	private String channelID;
	public BookCatalogsView(Activity context,CatalogInfo catalogInfo,String channelID) {
		super(context);
		inflater = LayoutInflater.from(context);		 
		// Passing true attaches the layout's children to this view, which initTabHost relies on
		// when it looks up android.R.id.tabhost.
		inflater.inflate(R.layout.viewpager_tab_view, this,true);
		this.mContext = context;
		this.catalogInfo = catalogInfo;
		this.channelID = channelID;
		// Must run after the inflate above, since it searches the inflated children.
		initTabHost();
	}
	
	public void initTabHost(){
		mTabHost = (ViewPagerTabHost)findViewById(android.R.id.tabhost);
		mViewPagerAdapter = new ViewPagerAdapter();
		mTabHost.setAdapter(mViewPagerAdapter);
		
		Drawable drawable = this.getResources().getDrawable(R.drawable.slider_bottom_bg);
		// The drawable is handed to the tab host for its slide widget.
		mTabHost.slideTabWidgetinitialize(drawable);
	}
	
	private View newIndicator(int strId){
		View view = View.inflate(mContext, R.layout.viewpager_tab_item_with_icon, null);
		TextView tv = ((TextView)view.findViewById(R.id.tab_item_tv));
		tv.setId(android.R.id.title);
		tv.setText(strId);
		
		return view;
	}
		
	/**
	 * Maps a position to a new CommonCatalogView; position 2, for example, yields type "3" and tag
	 * 2. Any position outside 0 to 3 returns null.
	 */
	private View newTabView(int id){
		View contentView = null;
		switch(id){
		case VIEW_ID_ALL:
			contentView = new CommonCatalogView(mContext,catalogInfo, channelID,"1");
			contentView.setTag(Integer.valueOf(0));
			break;
		case VIEW_ID_BOOK:
			contentView = new CommonCatalogView(mContext,catalogInfo, channelID,"2");
			contentView.setTag(Integer.valueOf(1));
			break;
		case VIEW_ID_SERIAL:
			contentView = new CommonCatalogView(mContext,catalogInfo, channelID,"3");
			contentView.setTag(Integer.valueOf(2));
			break;
		case VIEW_ID_FREE:
			contentView = new CommonCatalogView(mContext,catalogInfo, channelID,"4");
			contentView.setTag(Integer.valueOf(3));
			break;
		}
		return contentView;
	}

	
	class ViewPagerAdapter extends BaseViewPagerTabHostAdapter{

		@Override
		public View getIndicator(int position) {
			View indicatorView = null;
			if(position==0){
				indicatorView = newIndicator(R.string.tab_item_catalog_all);
			}else if(position==1){
				indicatorView = newIndicator(R.string.tab_item_catalog_book);
			}else if(position==2){
				indicatorView = newIndicator(R.string.tab_item_catalog_serail);
			}else if(position==3){
				indicatorView = newIndicator(R.string.tab_item_catalog_free);
			}
			return indicatorView;
		}

		@Override
		public String getTab(int position) {
			String tab = null;
			if(position==0){
				tab = VIEW_TAG_ALL;
			}else if(position==1){
				tab = VIEW_TAG_BOOK;
			}else if(position==2){
				tab = VIEW_TAG_SERIAL;
			}else if(position==3){
				tab = VIEW_TAG_FREE;
			}
			return tab;
		}

		@Override
		public int getCount() {
			// Must match the four cases handled in getIndicator, getTab and newTabView.
			return 4;
		}

		@Override
		public View getItemView(ViewGroup container, int position) {
			return newTabView(position);
		}
	}
		

	
	@Override
	public void onCreate() {
		mTabHost.setCurrentTab(0);		
	}
	
	@Override
	public void onDestroy() {		
		// Resources are released before the children are removed, while the tab host is still
		// attached.
		mTabHost.releaseRes();	
		this.removeAllViews(); 
	}

}
