/*
 * Shows a category (catalog) listing chosen by catalog info, channel ID and fee type. The static
 * openers pack these three values into an Intent, and initVar copies them back into fields.
 * newContentView picks a view class from the fee type first and the channel second. For channels
 * 1, 2 and 3, onCreate registers a navigation path keyed by the catalog ID and finish removes it.
 * onDestroy forwards teardown to the content view and releases every ViewController child of the
 * content frame.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.IPanelView;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.widgets.ViewController;

public class CommonCatalogActivity extends BaseActivity{
	/** 启动CommonCatalogActivity的extra参数。当前选择的分类信息*/
	public static final String EXTRA_NAME_CATALOG_INFO = "catalog_info";
	/** 启动CommonCatalogActivity的extra参数。当前选择的频道ID*/
	public static final String EXTRA_NAME_CHANNEL_ID = "channel_id";
	/** 启动CommonCatalogActivity的extra参数。收费类型*/
	public static final String EXTRA_NAME_CATALOG_FEE_TYPE = "catalog_fee_type";
	private CatalogInfo catalogInfo;
	private String channelID;
	/** 收费类型*/
	private String catalogFeeType;
	
	private View mContentView;
	
	public static void openCommonCatalogActivity(Activity context, CatalogInfo catalogInfo,String channelID){
		// Callers that give no fee type get "catalog_fee_type_common".
		openCommonCatalogActivity(context, catalogInfo, channelID, "catalog_fee_type_common");
	}
	
	public static void openCommonCatalogActivityForResult(Activity context, CatalogInfo catalogInfo,String channelID ){
		Intent intent = new Intent(context, CommonCatalogActivity.class);
		intent.putExtra(EXTRA_NAME_CATALOG_INFO, catalogInfo);
		intent.putExtra(EXTRA_NAME_CHANNEL_ID, channelID);
		intent.putExtra(EXTRA_NAME_CATALOG_FEE_TYPE, "catalog_fee_type_common");
		// Started for a result with BookInfoView.REQUEST_CODE_FINISH, so the caller can match the
		// reply by that code.
		context.startActivityForResult(intent, BookInfoView.REQUEST_CODE_FINISH);
}
	/**
	 * @param channelID 当前所属频道
	 * @param context 上下文
	 * @param catalogInfo 当前选择的分类信息
	 * */
	public static void openVoiceCommonCatalogActivityForResult(Activity context, CatalogInfo catalogInfo,String channelID){
		Intent intent = new Intent(context, CommonCatalogActivity.class);
		intent.putExtra(EXTRA_NAME_CATALOG_INFO, catalogInfo);
		intent.putExtra(EXTRA_NAME_CHANNEL_ID, channelID);
		intent.putExtra(EXTRA_NAME_CATALOG_FEE_TYPE, "catalog_fee_type_common");
	}
	
	/**
	 * @param channelID 当前所属频道
	 * @param context 上下文，用于启动Activity
	 * @param catalogInfo 当前选择的分类信息
	 * @param catalogFeeType 收费类型，如免费目录或者收费目录
	 * */
	public static void openCommonCatalogActivity(Activity context, CatalogInfo catalogInfo,String channelID ,String catalogFeeType){
	    Intent intent = new Intent(context, CommonCatalogActivity.class);
	    intent.putExtra(EXTRA_NAME_CATALOG_INFO, catalogInfo);
	    intent.putExtra(EXTRA_NAME_CHANNEL_ID, channelID);
        intent.putExtra(EXTRA_NAME_CATALOG_FEE_TYPE, catalogFeeType);
	    context.startActivity(intent);
    }
	
	@Override
	protected void initVar() {
		Intent intent =getIntent();
		// Extras are copied into fields before super.initVar() runs, so they are already set when
		// it does.
		catalogInfo = (CatalogInfo)intent.getSerializableExtra(EXTRA_NAME_CATALOG_INFO);
		channelID = intent.getStringExtra(EXTRA_NAME_CHANNEL_ID);
		catalogFeeType = intent.getStringExtra(EXTRA_NAME_CATALOG_FEE_TYPE);
		super.initVar();
	}

	@Override
	protected View newContentView(Bundle itemData) {
	    // The free fee type is checked first, so a free listing in channel "1" still gets
	    // FreeCatalogsView. Channels "1" and "4" get BookCatalogsView, and any other channel
	    // except "6" gets OtherCatalogsView.
	    if("catalog_fee_type_free".equals(catalogFeeType)){
	        mContentView = new FreeCatalogsView(this, catalogInfo,channelID);
	    }else if("1".equals(channelID) || "4".equals(channelID)){
            mContentView = new BookCatalogsView(this, catalogInfo, channelID);
	    }else if("6".equals(channelID)){
	    }else{
	    	mContentView = new OtherCatalogsView(this, catalogInfo,channelID);
	    }
		return mContentView;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instanceof is false for null, so a missing content view is skipped safely here and in
        // onDestroy.
        if(mContentView instanceof IPanelView){
        	((IPanelView)mContentView).onCreate();
        }
        // The path key is TAG_CATALOG joined by "=" to the catalog ID. The condition matches the
        // one in finish, so each created path is destroyed with the same key. catalogInfo must be
        // non-null for these channels.
        if("1".equals(channelID) || "3".equals(channelID) || "2".equals(channelID)){
            PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_CATALOG + "=" + catalogInfo.catalogID);
        }
    }
	
	@Override
	protected String getContentTitle() {
	    // Free listings use the fixed free-area title, and all others use the catalog's name.
	    if("catalog_fee_type_free".equals(catalogFeeType)){
	        return getString(R.string.free_area_title);
	    }else{
	        return getCatalogTitle(catalogInfo.catalogName);
	    }
	}
	
	private String getCatalogTitle(String catalogName){
		return catalogName;
	}
	
	private String getChannelTitle(){
	    // Maps channel "1", "3", "2" and "6" to tab title resources, using -1 as the no-match
	    // marker. An empty or unknown channel returns null.
	    String channelTitle = null;
	    if(!TextUtils.isEmpty(channelID)){
	    	int cTitle = -1;
	    	
	        if(channelID.equals("1")){
	        	cTitle = R.string.tab_item_books;
	        }else if(channelID.equals("3")){
	        	cTitle = R.string.tab_item_magazine;
	        }else if(channelID.equals("2")){
	        	cTitle = R.string.tab_item_cartoon;
	        }else if(channelID.equals("6")){
	        	cTitle =R.string.tab_item_audios;
	        }
	        if(cTitle != -1){
	        	channelTitle = getString(cTitle);
	        }
	    }
	    return channelTitle;
	}
	
	@Override
    public void finish() {
        // Removes the path created in onCreate, under the same channel condition and key, before
        // the activity finishes.
        if("1".equals(channelID) || "3".equals(channelID) || "2".equals(channelID)){
            PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_CATALOG + "=" + catalogInfo.catalogID);
        }
        super.finish();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mContentView instanceof IPanelView){
			((IPanelView)mContentView).onDestroy();
        }
		// Each direct child of contentFrameLayout that is a ViewController gets releaseRes().
		// Deeper descendants are not visited.
		int mViewSize = contentFrameLayout.getChildCount();
		for(int i=0;i<mViewSize;i++){
			if( contentFrameLayout.getChildAt(i) instanceof ViewController ){
				((ViewController)contentFrameLayout.getChildAt(i)).releaseRes();
			}
		}
	}
	
}
