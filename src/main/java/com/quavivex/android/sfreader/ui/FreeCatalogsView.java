/*
 * Builds a five-tab pager for free books, with a CommonCatalogView for one catalog kind in each
 * tab. The constructor inflates the tab layout into this view and then wires a ViewPagerTabHost to
 * the inner adapter. The adapter maps each position from 0 to 4 to a title indicator, a string tag
 * and a content view, so positions, VIEW_ID values, tags and titles must stay in the same order.
 * onCreate opens the first tab and starts the TAG_FREEBOOK path record, and onDestroy releases the
 * host, removes the children and ends that record.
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
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.widget.BaseViewPagerTabHostAdapter;
import com.quavivex.android.widget.ViewPagerTabHost;

/**
 * 免费书籍主界面，tab包括公版、原创、有声、期刊、卡通
 */
public class FreeCatalogsView extends BasePanelView{
	private ViewPagerTabHost mTabHost;
	private ViewPagerAdapter mViewPagerAdapter;
	private LayoutInflater inflater;
	private Activity mContext;
	private CatalogInfo catalogInfo;
	private String channelID;
	/**
	 * 公版
	 */
	private static final int VIEW_ID_PUBLIC = 0;//公版
	/**
	 * 原创
	 */
	private static final int VIEW_ID_ORIGINAL = 1;//原创
	/**
	 * 有声
	 */
	private static final int VIEW_ID_VOICE = 2;//有声
	/**
	 * 期刊
	 */
	private static final int VIEW_ID_MAGAZINE = 3;//期刊
	/**
	 * 卡通
	 */
	private static final int VIEW_ID_CARTOON = 4;//卡通
	private static final String VIEW_TAG_PUBLIC = "Public";
	private static final String VIEW_TAG_ORIGINAL = "Original";
	private static final String VIEW_TAG_VOICE = "Voice";
	private static final String VIEW_TAG_MAGAZINE = "Magazine";
	private static final String VIEW_TAG_CARTOON = "Cartoon";

	public FreeCatalogsView(Activity context, CatalogInfo catalogInfo,
			String channelID) {
		super(context);
		inflater = LayoutInflater.from(context);
		// The layout is attached to this view before initTabHost runs, because initTabHost finds
		// the tab host among the inflated children.
		inflater.inflate(R.layout.viewpager_tab_view, this, true);
		this.mContext = context;
		this.catalogInfo = catalogInfo;
		this.channelID = channelID;
		initTabHost();
	}
	
	/**
	 * 初始化tabhost
	 */
	public void initTabHost(){
		mTabHost = (ViewPagerTabHost) findViewById(android.R.id.tabhost);
		mViewPagerAdapter = new ViewPagerAdapter();
		mTabHost.setAdapter(mViewPagerAdapter);
		Drawable drawable = getResources().getDrawable(R.drawable.slider_bottom_bg);
		mTabHost.slideTabWidgetinitialize(drawable);
	}

	private View newIndicator(int strId) {
		View view = View.inflate(mContext, R.layout.viewpager_tab_item_with_icon, null);
		TextView tv = (TextView) view.findViewById(R.id.tab_item_tv);
		// The title view takes android.R.id.title in place of its layout id, so later lookups on
		// the indicator must use that id.
		tv.setId(android.R.id.title);
		tv.setText(strId);
		return view;
	}
	
	/**
	 * 根据tab位置创建内容视图
	 * 
	 * @param id
	 * @return
	 */
	private View newTabView(int id) {
		// A position with no case returns null, and getCount keeps positions within 0 to 4.
		View contentView = null;
		// Every tab passes "2" and its own fee-type key; only the magazine tab passes "3" in place
		// of channelID.
		switch (id) {
		case VIEW_ID_PUBLIC:
			contentView = new CommonCatalogView(mContext, catalogInfo, channelID, "2", "catalog_fee_type_free_public");
		    contentView.setTag(VIEW_ID_PUBLIC);
			break;
		case VIEW_ID_ORIGINAL:
			contentView = new CommonCatalogView(mContext, catalogInfo, channelID, "2", "catalog_fee_type_free_original");
		    contentView.setTag(VIEW_ID_ORIGINAL);
			break;
		case VIEW_ID_VOICE:
			contentView = new CommonCatalogView(mContext, catalogInfo, channelID, "2", "catalog_fee_type_free_voice");
		    contentView.setTag(VIEW_ID_VOICE);
			break;
		case VIEW_ID_MAGAZINE:
			contentView = new CommonCatalogView(mContext, catalogInfo, "3", "2", "catalog_fee_type_free_magazine");
		    contentView.setTag(VIEW_ID_MAGAZINE);
			break;
		case VIEW_ID_CARTOON:
			contentView = new CommonCatalogView(mContext, catalogInfo, channelID, "2", "catalog_fee_type_free_cartoon");
		    contentView.setTag(VIEW_ID_CARTOON);
			break;
		}
		return contentView;
	}
	
	/**
	 * getIndicator, getTab and getItemView each branch on the same position, so a new tab needs a
	 * case in all three and a higher getCount.
	 */
	class ViewPagerAdapter extends BaseViewPagerTabHostAdapter {

		@Override
		public View getIndicator(int position) {
			View indicatorView = null;
			if(position == 0){
				indicatorView = newIndicator(R.string.tab_item_free_public);
			}else if(position == 1){
				indicatorView = newIndicator(R.string.tab_item_free_reader);
			}else if(position == 2){
				indicatorView = newIndicator(R.string.tab_item_free_audios);
			}else if(position == 3){
				indicatorView = newIndicator(R.string.tab_item_free_magazine);
			}else if(position == 4){
				indicatorView = newIndicator(R.string.tab_item_free_cartoon);
			}
			return indicatorView;
		}

		@Override
		public String getTab(int position) {
			String tab = null;
			if(position == 0){
				tab = VIEW_TAG_PUBLIC;
			}else if(position == 1){
				tab = VIEW_TAG_ORIGINAL;
			}else if(position == 2){
				tab = VIEW_TAG_VOICE;
			}else if(position == 3){
				tab = VIEW_TAG_MAGAZINE;
			}else if(position == 4){
				tab = VIEW_TAG_CARTOON;
			}
			return tab;
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public View getItemView(ViewGroup container, int position) {
			return newTabView(position);
		}
	}

	@Override
	public void onCreate() {
		mTabHost.setCurrentTab(0);
		PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_FREEBOOK);
	}

	@Override
	public void onDestroy() {
		mTabHost.releaseRes();
		removeAllViews();
		PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_FREEBOOK);
	}

}
