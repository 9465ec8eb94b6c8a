/*
 * Runs a screen through which a computer on the same Wi-Fi network uploads book files to a
 * WebServiceModule, and mirrors each upload or deletion onto the bookshelf. onCreate checks Wi-Fi,
 * shows a dialog for each failed check, and starts the module only when both checks pass. The
 * module's callbacks switch a three-state panel through onHttpStatusChange and update the progress
 * bar and counters, sharing recordProgress, recordAddFileName and isTransfering between them.
 * onDestroy stops the module and nulls the field, and the callbacks' null checks then skip their
 * UI updates.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.ui.BaseActivity;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.transfer.WebServiceModule;
import com.quavivex.android.transfer.util.Constants;
import com.quavivex.android.transfer.util.SaverUtil;

import java.io.File;
import java.io.IOException;

import logic.action.AddOneBookShelfBooksAction;
import logic.action.RemoveBookAction;
import logic.external.base.BaseBusinessActivity;

public class ZQWifiTransferActivity extends BaseActivity {
	
	/**
	 * Computed when the class loads. onCreate appends "sync/" and stores the result in the static
	 * Constants.UPLOAD_DIR, which isInUploadDir and the add and delete callbacks all read.
	 */
	private static final String UPLOAD_DIR = Environment.getExternalStorageDirectory() + "/zqsw/upload/";
	
	private View mConnectContainerView;//连接状态容器
	private TextView mIpView;//提示连接状态

	private View mTransferContainerView;//传输状态容器
	
	private View mReadyContainerView;//准备传输容器
	
	private View mUploadingContainerView;//传输中容器
	
	private TextView mTxtWifiSsid;//当前链接WIFI的名称  --
	private ProgressBar mPercentView;//进度
	private TextView mTransferDesView;//用来显示传输结果
	private TextView mTransferResultView;//传输中成功和失败次数
	
	
	private WebServiceModule mWebServiceModule;


	private WifiManager mWifi;
  
	

	
	/**
	 * Panel states for onHttpStatusChange. currentStatus starts at -1, so the first INVALID call
	 * in onCreate always applies.
	 */
	private final int INVALID = 1;//无效的
	private final int CONNECTED = 2;//连接成功了
	private final int UPLOADING = 3;//传输中的
	/**
	 * Reset only on a change to INVALID. They are shown as total attempts and failures, so 3
	 * successes and 1 failure display 4 and 1.
	 */
	private int mSuccessCount = 0;
	private int mFailCount = 0;
	private int currentStatus = -1;

	/**
	 * Starts at -1 so that a first progress of 0 passes the "greater than" check. It is reset to
	 * -1 after every finished or failed file.
	 */
	private int recordProgress = -1;
	/**
	 * Set on the first progress event and cleared only in onServiceStopped. While it is true,
	 * onComputerConnected does not switch back to the ready panel in the middle of a transfer.
	 */
	private boolean isTransfering = false;
	/**
	 * Name of the last completed file. Later progress events for that name are dropped, so they
	 * cannot overwrite the "finished" text. It is cleared on a delete or an error.
	 */
	private  String recordAddFileName = null;
	
	/**
	 * Does nothing when the status is unchanged, so frequent progress callbacks do not re-apply
	 * visibility. Only a change to INVALID resets the counters.
	 */
	private void onHttpStatusChange(int status) {
		if (currentStatus != status) {
			switch (status) {
			case INVALID:
				mSuccessCount = 0;
				mFailCount = 0;
				mConnectContainerView.setVisibility(View.VISIBLE);
				mTransferContainerView.setVisibility(View.GONE);
				break;
			case CONNECTED://链接—>准备好接收传输的文件了
				mConnectContainerView.setVisibility(View.GONE);
				mTransferContainerView.setVisibility(View.VISIBLE);
				mReadyContainerView.setVisibility(View.VISIBLE);
				mUploadingContainerView.setVisibility(View.GONE);
				break;
			case UPLOADING:
				mConnectContainerView.setVisibility(View.GONE);
				mTransferContainerView.setVisibility(View.VISIBLE);
				mReadyContainerView.setVisibility(View.GONE);
				mUploadingContainerView.setVisibility(View.VISIBLE);
				break;
			}
			currentStatus = status;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		
		setTitleContent(getString(R.string.import_from_computer));
		setLeftButtonEnabled(true);
		setRightButtonEnabled(false);
		
		// Must be set before the module starts and before any upload-dir check runs.
		Constants.UPLOAD_DIR = UPLOAD_DIR+"sync/";
		
		SaverUtil.getSingleton(this_).setExtraKey("");


		mConnectContainerView = findViewById(R.id.tranfer_bottom_connect);
		mTransferContainerView = findViewById(R.id.tranfer_bottom_ready);
		mReadyContainerView = findViewById(R.id.tranfer_bottom_ready_pre);
		mUploadingContainerView = findViewById(R.id.tranfer_bottom_ready_run);
		
		mTxtWifiSsid = (TextView) findViewById(R.id.wifi_tv_a_wifi);
		mPercentView = (ProgressBar) findViewById(R.id.transfer_progress);
		mIpView = (TextView) findViewById(R.id.transfer_ipport);
		
		String coning = getString(R.string.import_connecting);
		mIpView.setText("       "+coning+"       ");
		mTransferDesView = (TextView) findViewById(R.id.transfer_desc);
		mTransferResultView = (TextView) findViewById(R.id.transfer_res);
		// Starts with only the connect panel visible, and the connecting text stays until
		// onServiceStarted shows the address.
		onHttpStatusChange(INVALID);

		
		mWebServiceModule = new WebServiceModule(this) {

			@Override
			protected void onComputerConnected() {
				if(!isTransfering&&mWebServiceModule!=null)
					onHttpStatusChange(CONNECTED);
			}

			@Override
			protected void onServiceStarted(String ipport) {
				if(mWebServiceModule!=null){
					onHttpStatusChange(INVALID);
					mIpView.setText(ipport);
				}
				
			}

			@Override
			protected void onServiceStopped() {
				if(mWebServiceModule!=null){
					onHttpStatusChange(INVALID);
					
					String coning = getString(R.string.import_connecting);
					mIpView.setText("       "+coning+"       ");
					
					isTransfering = false;
				}
			}

			@Override
			protected void onFileUpload(String fileName, int percent) {
				isTransfering = true;
				
				
				if(mWebServiceModule!=null){
					onHttpStatusChange(UPLOADING);
					
					
					// Progress is shown only for a non-empty name, a non-negative percent above
					// the last shown value, and a file other than the one just completed. After
					// 40, a 35 is dropped. After "a.txt" finishes, its late events stay hidden
					// while "b.txt" at 0 shows.
					if (!TextUtils.isEmpty(fileName) && percent >= 0
							&& percent > recordProgress
							&& (recordAddFileName == null || !recordAddFileName.equals(fileName))) {
						recordProgress = percent;
						mTransferDesView.setText(getResources().getString(R.string.transfer_ing, fileName));
						mPercentView.setProgress(percent);

					}
				}
				
			}

			@Override
			public void onFileAdded(String fileName) {
				recordAddFileName = fileName;
				recordProgress = -1;
				
				if(mWebServiceModule!=null){

					mSuccessCount++;
					
					mPercentView.setProgress(100);
					mTransferDesView.setText(getResources().getString(R.string.transfer_end, fileName));
					
					mTransferResultView.setText(getResources().getString(R.string.transfer_res, mSuccessCount+mFailCount, mFailCount));
					
					
				
				}

				// The name comes from the upload, so the file is added only if its canonical path
				// stays inside the upload dir; "../a.txt" resolves outside it and is skipped.
				File file = new File(Constants.UPLOAD_DIR+fileName);
				if (isInUploadDir(file)) {
					addBookShelfBooksAction.start(file, ZQWifiTransferActivity.this);
				}
			}

			@Override
			public void onFileDeleted(String fileName) {
				// Clearing this lets progress show again if a file with the same name is uploaded
				// anew.
				recordAddFileName = null;
				Toast.makeText(getApplicationContext(), "删除文件 "+fileName, Toast.LENGTH_LONG).show();
				if (!isInUploadDir(new File(Constants.UPLOAD_DIR+fileName))) {
					return;
				}
				Bundle bundle = new Bundle();
				// The book is identified by its full path under the upload dir, the same path that
				// onFileAdded passed to the add action.
				bundle.putString("bookid", Constants.UPLOAD_DIR+fileName);
				removeBookAction.start(bundle);
			}

			@Override
			protected void onFileUploadError(String fileName, String errorMsg) {
				
				recordProgress = -1;
				recordAddFileName = null;
				
				if(mWebServiceModule!=null){
					
					mFailCount++;
					
					mPercentView.setProgress(0);
					mTransferDesView.setText(getResources().getString(R.string.transfer_error, fileName));
					
					mTransferResultView.setText(getResources().getString(R.string.transfer_res, mSuccessCount+mFailCount, mFailCount));

				}
			}
		};
		
		

		// Wifi 检测
		mWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		// Each failed check shows its own dialog, so with Wi-Fi off both dialogs can appear and
		// the module is never started.
		boolean isCanEstablishWifiServer = true;
		
		
		if(!mWifi.isWifiEnabled()){
			isCanEstablishWifiServer = false;
			
			DialogUtil.showAlertDialog(
					this_,
					getString(R.string.alert_dialog_common_title),
					getString(R.string.import_no_wifi_tip), 
					R.string.wifi_settings,
					new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							openWifiSettings();
						}
						
					}, 
					R.string.btn_text_i_see, 
					new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							this_.finish();
						}
						
					});
		}
		
		WifiInfo wifiInfo = mWifi.getConnectionInfo();
		
		// A null connection info, an empty SSID or no assigned IP address counts as not connected.
		if(wifiInfo==null||TextUtils.isEmpty(wifiInfo.getSSID())||wifiInfo.getIpAddress()==0){
			isCanEstablishWifiServer = false;
			DialogUtil.showAlertDialog(
					this_,
					getString(R.string.alert_dialog_common_title),
					getString(R.string.import_no_wifi_connection_tip), 
					R.string.wifi_settings,
					new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							openWifiSettings();
						}
						
					}, 
					R.string.btn_text_i_see, 
					new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							this_.finish();
						}
						
					});
		}
		
	
		
		
		// The module is started only when Wi-Fi is on and has an SSID and a non-zero IP address.
		if(isCanEstablishWifiServer){
			
			mWebServiceModule.onCreate(savedInstanceState);
			mTxtWifiSsid.setText("WIFI:"+wifiInfo.getSSID());

		}
		
		
		addBookShelfBooksAction = new AddOneBookShelfBooksAction<BaseActivity>(
				this);
		removeBookAction = new RemoveBookAction<BaseBusinessActivity>(ZQUtils.getMainActivity(),mH);
	}
	
	
	/**
	 * Canonical paths resolve "." and "..", and the prefix must include the separator, so the dir
	 * itself or a sibling such as ".../syncX" does not match. Any IOException from resolving a
	 * path counts as outside.
	 */
	private static boolean isInUploadDir(File file) {
		try {
			String base = new File(Constants.UPLOAD_DIR).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * SDK levels above 10 open the general settings screen and older ones open wireless settings.
	 * This screen closes in both cases.
	 */
	private void openWifiSettings(){
		if (android.os.Build.VERSION.SDK_INT > 10) {  
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {  
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));  
		}  
		
		this_.finish();
	}
	
	private AddOneBookShelfBooksAction<BaseActivity> addBookShelfBooksAction;
	private RemoveBookAction<BaseBusinessActivity> removeBookAction;
	@Override
	protected void onDestroy() {
		// The field is nulled after stopping, which the callbacks test before touching views.
		mWebServiceModule.onDestroy();
		mWebServiceModule = null;
		super.onDestroy();
	}
	
	
	

	
	/**
	 * Supplies the layout that holds every view id looked up in onCreate.
	 */
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.wifi_transfer,null);
	}

}
