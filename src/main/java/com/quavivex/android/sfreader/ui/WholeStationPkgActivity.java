/*
 * Shows the whole-site voice package product list and keeps only the newest instance of this
 * screen alive. onCreate finishes any earlier instance held in a static field, registers a
 * broadcast receiver, records the page path and builds a paging presenter with a page size of 18.
 * It then passes itself to tryStartNetTack; the INetAsyncTask callbacks isNeedReStart, isStop and
 * start report and drive the presenter's loading state. onDestroy unregisters the receiver that
 * onCreate registered.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.sfreader.entity.ProductInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.presenter.BasePresenter;
import com.quavivex.android.sfreader.presenter.PagingLoadPresenter;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.widgets.CatalogProductAdapter;

import java.util.ArrayList;

/**
 * 全站包界面
 *
 */
public class WholeStationPkgActivity extends BaseActivity implements INetAsyncTask{
    
    public static final String EXTRA_PRODUCT_PACKAGE_INFO = "product_package_info";
    private WholeStationPkgActivity this_ = this;
    private ListView mMyProductListView;
    
    CatalogProductAdapter adapter;
    private ArrayList<ProductInfo> list;
   
    /**
     * Created in onCreate, so the click handler and the INetAsyncTask callbacks that use it rely
     * on onCreate having run first.
     */
    private WholeSitePagingLoadPresenter mWholeSitePagingLoadPresenter;
    private FrameLayout headerLoadingLay;
    private FrameLayout footerLoadingLay;
    private LayoutInflater mInflater;
	private ViewGroup mHeaderView;
	private View mView;
	private Button orderBtn ;
	
	public static void openWholePackage(Context context){
	}

    @Override
    protected View newContentView(Bundle savedInstanceState) {
    	mInflater = LayoutInflater.from(this_);
		mView = mInflater.inflate(R.layout.whole_station_package_layout, null);
		mHeaderView = (RelativeLayout)mInflater.inflate(R.layout.whole_station_lay,  null);
		getIntent(); 
		orderBtn = (Button) mView.findViewById(R.id.area_btn);
		orderBtn.setText(R.string.btn_text_order);
		orderBtn.setVisibility(View.GONE);
		orderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A guest is sent to the login dialog. After login the runnable reloads the list,
				// and if that load succeeds while the button is still enabled and visible, it
				// clicks the button again so the order action resumes without a second tap.
				if(ClientInfoUtil.isGuest()){
					Runnable runnable = new Runnable(){
						@Override
						public void run() {
							mWholeSitePagingLoadPresenter.loadData(new BasePresenter.ILoadPostRunnable(){
								@Override
								public void run(boolean isSuccess) {
									if(isSuccess && orderBtn.isEnabled() && orderBtn.isShown()){
										orderBtn.performClick();
									}
								}
							});
						}};
					CommonUtil.showUserLoginDialog(this_, runnable);
					return ;
				}
			}
		});
        return mView;
    }
    
    /**
     * Read by isStop together with the presenter's own loading flag.
     */
    private boolean isConnectLoading = false;
    private class WholeSitePagingLoadPresenter extends PagingLoadPresenter<ProductInfo>{
    	
    	/**
    	 * Passes the page size and state listener straight to PagingLoadPresenter; onCreate
    	 * supplies 18 items per page.
    	 */
    	public WholeSitePagingLoadPresenter(int pageSize, IPagingLoadStateListener<ProductInfo> pagingLoadState) {
			super(pageSize, pagingLoadState);
		}

		@Override
		protected DataInfo<ProductInfo> getData(int loadPage, int pageSize)throws ResultCodeException, ServerErrException {
			return null;
		}
		
		/**
		 * Both cache switches in this subclass return false, so caching is reported as off for
		 * this list.
		 */
		@Override
		protected boolean isValidDataCacheEnabled() {
			return false;
		}

		@Override
		protected boolean isDataCacheEnabled() {
			return false;
		}

		@Override
		protected String getGroupKey() {
			return null;
		}

		@Override
		protected String getKey() {
			return null;
		}    	
    }
    
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        }        
    };
    
    /**
     * Static, so it outlives a single instance: each onCreate finishes the instance stored here
     * and then stores itself in its place.
     */
    private static Activity oldActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(oldActivity!=null){
            oldActivity.finish();
        }
        oldActivity = this_;
        registerBuySuccessReceiver();
        // 路径统计
        PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_PACKAGE_CONTENT_VOICE, "0");
        // The listener hides the loading and retry view after every load, whatever isSuccess is.
        mWholeSitePagingLoadPresenter = new WholeSitePagingLoadPresenter(18, new PagingLoadPresenter.PagingLoadStateListener<ProductInfo>() {
            @Override
            public void onPostLoadData(boolean isSuccess, String errStr, boolean clearData, boolean isNext, ArrayList<ProductInfo> data) {
                hideLoadAndRetryView();
            }
        });
        tryStartNetTack(this_);
    }
    
    @Override
    protected String getContentTitle() {
        // Joins the voice title and the whole-area title with a hyphen.
        return  getString(R.string.order_book_type_voice_title) +"-"+ getString(R.string.whole_area_title);
    }
    
    /**
     * 注册购买成功的广播
     */
    private void registerBuySuccessReceiver(){
        // The same receiver object is unregistered in onDestroy. Registering and unregistering
        // must stay paired, or Android reports a leaked receiver when the activity is destroyed.
        IntentFilter intentFilter = new IntentFilter("ACTION_CHAPTER_BUY_SUCCESS_MESSAGE");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean isNeedReStart() {
        // Returns true for as long as the presenter reports that it is not initialized.
        return !mWholeSitePagingLoadPresenter.isInit();
    }

    @Override
    public boolean isStop() {
        // Reports the task as stopped only when neither the connection flag nor the presenter is
        // loading.
        return !isConnectLoading && !mWholeSitePagingLoadPresenter.isLoading();
    }

    @Override
    public void start() {
        // Starts a load through the presenter.
        mWholeSitePagingLoadPresenter.loadData();
    }
}
