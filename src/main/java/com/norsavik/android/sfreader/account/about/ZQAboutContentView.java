/*
 * Builds the about page from an inflated layout and drives its three actions. Clicks on back and
 * feedback become pop events 17 and 32 for the hosting activity. A click on check-update starts a
 * version query; its listener stores the result in versionInfo and signals mH, which then sets the
 * new-version badge, the stored update status and the upgrade dialog. A long press on the version
 * text opens a popup that lists the build details gathered in choiceItems.
 */
package com.norsavik.android.sfreader.account.about;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.VersionDialog;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryNewVersionAction;

import java.util.ArrayList;

import logic.hzdracom.reader.bean.VersionInfo;
import logic.util.AppConfig;
import logic.util.Utils;

public class ZQAboutContentView extends FrameLayout implements View.OnClickListener,View.OnLongClickListener{
	Context mContext;
	private ImageView btnBack;
	private TextView tvNewVersion, tvAboutVerson, tvAboutName, tvSolo;
	private RelativeLayout rlCheckUpdate, rlMessageBack;
	private TextView tvTitle;
	private ListView listView;
	/**
	 * Rows of the build-info popup, filled once in buildLayoutTree and reused by every long press.
	 */
	private ArrayList<String> choiceItems = new ArrayList<String>();
	private ListAdapter mAdapter;
	private VersionDialog versionDialog;
	/**
	 * Written by VersionListener.OK just before it sends message 4161, and read by mH when that
	 * message arrives; mH treats null as no update.
	 */
	private VersionInfo versionInfo;
	private PopupWindow choicePopupWindow;

	public static ZQAboutContentView newZQAboutContentView(Context c){
		return new ZQAboutContentView(c);
	}
	
	private ZQAboutContentView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
		addListener();
	}

	private void buildLayoutTree(Context c){
		View v = View.inflate(c, R.layout.zq_about_reader, null);
		this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		btnBack = (ImageView) findViewById(R.id.common_title_back);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
	 	tvTitle.setText("关于");
	 	tvNewVersion = (TextView) findViewById(R.id.version_update_icon);
		rlCheckUpdate = (RelativeLayout) findViewById(R.id.about_check_update_rl);
		rlMessageBack = (RelativeLayout) findViewById(R.id.about_message_back_rl);
		tvAboutVerson = (TextView) findViewById(R.id.about_verson_tv);
		tvAboutName = (TextView) findViewById(R.id.about_name_tv);
		tvAboutName.setText(AppConfig.getAppName());
		tvSolo = (TextView) findViewById(R.id.company_slogan);
		tvSolo.setText(AppConfig.getAboutAdv());
		choiceItems.add("内部版本号： " + AppConfig.getCurApkVersion());
		choiceItems.add("SVN版本号： " + AppConfig.getSvnVersion());
		choiceItems.add("版本标识：" + AppConfig.getEnterpriseId());
		choiceItems.add("服务器地址：" + AppConfig.getServerPath());
		// Prepared once in manual-update mode; mH fills in the version info and shows it only when
		// a newer build is found.
		versionDialog = new VersionDialog(c);
		versionDialog.setManualUpdate();
	}
	
	private void addListener(){
		btnBack.setOnClickListener(this);
		rlCheckUpdate.setOnClickListener(this);
		rlMessageBack.setOnClickListener(this);
		tvAboutVerson.setOnLongClickListener(this);
	}
	
	public void handleEvent(int nEvent, ZQBinder.BinderData data){
		if(13 == nEvent){
			handleInitData();
		}
	}
	
	protected void handleInitData(){
		// Restores the badge from the stored update status, which mH writes after each successful
		// check, so the badge matches the last result without a new query.
		if(ZQUtils.getUpdateStatus()){
			tvNewVersion.setVisibility(View.VISIBLE);
		}else{
			tvNewVersion.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
			ZQBinder.dispatchPopEvent(mContext, 17, null, 0L);
			break;
		case R.id.about_check_update_rl:
			startCheckVersion();
			break;
		case R.id.about_message_back_rl:
			ZQBinder.dispatchPopEvent(mContext, 32, null, 0L);
			break;
		}
	}

	//检查新版本
	void startCheckVersion() {
		// The current version code is sent as a string; the reply comes back through
		// VersionListener and is acted on in mH.
		ZQThreadDispatcher.dispatch(
			new QryNewVersionAction(
				mContext, 
				String.valueOf(AppConfig.getCurApkVersion()),
				new VersionListener())
		);
	}

	class VersionListener implements ActionListener {
		@Override
		public void OK(Object obj) {
			versionInfo = (VersionInfo) obj; 
			mH.sendEmptyMessage(4161);
		}

		@Override
		public void ERROR(int resultCode, String message) {
			// Both failure paths send 4162, which mH ignores, so the badge and the stored status
			// keep their previous values.
			mH.sendEmptyMessage(4162);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			mH.sendEmptyMessage(4162);
		}
	}
	
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this view; routing listener results through it keeps the toast, badge and dialog work on
     * that thread.
     */
    Handler mH = new Handler() {
        @Override
        public void handleMessage(Message m) {
        	int what = m.what;
        	Context c = mContext;
        	switch (what) {

        	case 4162: { 
        		break;
        	}
        	
        	case 4161:
        		if (null == versionInfo) {
        			Utils.showToast(c, "您使用的已是最新版本，谢谢使用");
        			ZQUtils.setUpdateStatus(false);
        			tvNewVersion.setVisibility(View.INVISIBLE);
        			return;
        		}
        		
        		// An update is offered only when versionCode2 is above the installed version and
        		// hasNewVersion is set: installed 12 against 14 with the flag set shows the
        		// dialog, while 14 against 14, or a cleared flag, shows the toast.
        		if (AppConfig.getCurApkVersion() >= versionInfo.versionCode2|| !versionInfo.hasNewVersion) {
        			Utils.showToast(c, "您使用的已是最新版本，谢谢使用");
                	ZQUtils.setUpdateStatus(false);
                	tvNewVersion.setVisibility(View.INVISIBLE);
                } else {
 					//有新版本，弹出升级提示
    				ZQUtils.setUpdateStatus(true);
    				tvNewVersion.setVisibility(View.VISIBLE);
                    versionDialog.setVersionInfo(versionInfo);
                    versionDialog.show();
                }
        		break;
        }
        }
    };
    
    /**
     * Builds a fresh list and popup from choiceItems on each call and shows it centred over this
     * view.
     */
    private void queryVersionCode(){
    	final Context c = mContext;
		listView = new ListView(c);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setSelector(android.R.drawable.list_selector_background);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(1);
		mAdapter = new ArrayAdapter<String>(c, R.layout.simple_list_item, choiceItems);
		listView.setAdapter(mAdapter);
		
		// The last argument makes the popup focusable, so it takes touches and key events while it
		// is open.
		choicePopupWindow = new PopupWindow(listView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		choicePopupWindow
				.setBackgroundDrawable(c.getResources().getDrawable(
						R.drawable.contact_change_popup_window_bg));
		// With outside touches allowed, a tap outside reaches the interceptor as ACTION_OUTSIDE
		// and closes the popup; other touches pass on to the list.
		choicePopupWindow.setOutsideTouchable(true);
		choicePopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					choicePopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		choicePopupWindow.showAtLocation(this, Gravity.CENTER,
				0, 0);
		
		// Choosing any row only closes the popup; the rows are for display.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				choicePopupWindow.dismiss();
			}
		});
    }
    
    @Override
    public boolean onLongClick(View v) {
    	switch (v.getId()) {
		case R.id.about_verson_tv:				
			queryVersionCode();
			break;
		}
		// Returning false leaves the long press unconsumed.
		return false;
    }
}
