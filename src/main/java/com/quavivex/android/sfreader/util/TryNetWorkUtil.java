/*
 * Runs a caller's action once the network is reachable, asking the user to turn it on first when
 * it is not. The constructor runs the action at once if ApnUtil reports a network; otherwise it
 * shows a confirm dialog whose OK button opens the system settings. While that dialog shows, a
 * connectivity receiver is registered; a broadcast that finds the network available dismisses the
 * dialog, which unregisters the receiver, and runs the action. createSpecialConfirmDialog can also
 * be used on its own.
 */
package com.quavivex.android.sfreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.util.ApnUtil;

/**
 * 提示用户开启网络工具类
 * 弹框提示 
 *
 */
public class TryNetWorkUtil {
	
	/**
	 * 网络是否可用回调函数
	 *
	 */
	public interface INetWorkAvaliableListener{
		/**
		 * 网络状态可用，执行操作
		 */
		public void execute();
	}

	
	/**
	 * 网络状态监听
	 *
	 */
	private class NetWorkListener extends BroadcastReceiver{
		

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks through the stored activity, not the broadcast's context; broadcasts that
			// arrive while still offline are ignored and the dialog stays up.
			if (mNetWorkAvaliableListener!=null&& ApnUtil.isNetAvailable(mContext)) {
				if(mNetSettingDialog!=null&&mNetSettingDialog.isShowing()){
					mNetSettingDialog.dismiss();
				}
				mNetWorkAvaliableListener.execute();
			}
		}
		
	}
	
	/**
	 * 网络设置提示框
	 */
	private Dialog mNetSettingDialog;
	private Activity mContext;
	private INetWorkAvaliableListener mNetWorkAvaliableListener;
	private NetWorkListener mNetWorkListener;
	
	/**
	 * 构造函数
	 * @param context 
	 * @param listener 网络可用时执行的操作
	 */
	public TryNetWorkUtil(final Activity context,INetWorkAvaliableListener listener) {
		// With a null activity or listener nothing happens: no check, no dialog, no action.
		if (listener!=null&&context!=null) {
			mContext = context;
			mNetWorkAvaliableListener = listener;
			if(ApnUtil.isNetAvailable(context)){
				listener.execute();
			}else{
				initDialog(context);
			}
		}
	}

	/**
	 * 初始化弹框
	 * @param context
	 */
	private void initDialog(final Activity context) {
		
		// Opens the system settings; the click wrapper built in createSpecialConfirmDialog does
		// not dismiss the dialog for this button.
		CommonUtil.ConfirmListener sureListener = new CommonUtil.ConfirmListener() {
			@Override
			public void onClick(View v) {
				//去手机设置页面设置网络
				ClientInfoUtil.gotoSettingActivity(context);
			}
		};
		CommonUtil.CancelListener cancelListener = new CommonUtil.CancelListener() {
			@Override
			public void onClick(View v) {
				//点击取消什么都不做
			}
		};

		mNetSettingDialog = createSpecialConfirmDialog(context,context.getString(R.string.conection_unavailable),sureListener,
				cancelListener,R.string.btn_text_now_setting,R.string.btn_text_next_setting);
		mNetSettingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				//注册网络监听
				if (mNetWorkListener==null) {
					// The null check stops a second show from registering a second receiver.
					mNetWorkListener = new NetWorkListener();
					context.registerReceiver(mNetWorkListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				}
			}
		});
		mNetSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Covers every way the dialog closes: cancel button, back key or a broadcast.
				unregisterReceiver();
			}
		});
		mNetSettingDialog.show();
	}
	
	/**
	 * 销毁网络监听
	 */
	private void unregisterReceiver(){
		// Nulling the field lets a later call skip unregistering and lets a new show register
		// again.
		if(mNetWorkListener!=null){
			mContext.unregisterReceiver(mNetWorkListener);
			mNetWorkListener = null;
		}
	}
	
	/**
	 * 创建特殊的确定dialog
	 * @param context
	 * @param msg:显示的文本    内容
	 * @param confirmListener：确定点击事件监听者
	 * @param cancelListener：取消点击事件监听者
	 * @param sureResId：确定点击事件名称string    资源id           
	 * @param cancelResId：取消点击事件名称string  资源id
	 */
	public static Dialog createSpecialConfirmDialog(final Activity context,String msg,final CommonUtil.ConfirmListener confirmListener,
			final CommonUtil.CancelListener cancelListener,int sureResId ,int cancelResId) {
		final Dialog dialog = CommonUtil.customDialog(context);
		dialog.setContentView(R.layout.dialog_common_confirm);
		//文本内容
		TextView contentTV = (TextView) dialog.findViewById(R.id.dialog_content);
		contentTV.setText(msg);
		//确定按钮
		Button okBtn = (Button) dialog.findViewById(R.id.dialog_ok);
		// -1 keeps the layout's own button text.
		if (sureResId!=-1) {
			okBtn.setText(sureResId);
		}
		View.OnClickListener confirmOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener!=null){
					confirmListener.onClick(v);
				}
			}
		};
		//取消按钮
		Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
		if (cancelResId!=-1) {
			cancelBtn.setText(cancelResId);
		}
		View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The cancel button always dismisses before calling the listener, which may be
					// null.
					dialog.dismiss();
				if(cancelListener!=null){
					cancelListener.onClick(v);
				}
			}
		};
		DialogUtil.dealDialogBtnWithPrimarySecondary(
				okBtn, sureResId, confirmOnClickListener, cancelBtn,
				cancelResId, cancelOnClickListener);
		//dialog拦截返回键和搜索键
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isEat = false;
				switch (keyCode) {
				// 返回键事件
				case KeyEvent.KEYCODE_BACK:
					// Back is consumed: it closes the dialog and calls the cancel listener with a
					// null view, or exits the app through CommonUtil when no cancel listener was
					// given.
					isEat = true;
					dialog.dismiss();
					//如果有实现取消按钮的监听就执行他 否则退出应用
					if (cancelListener!=null) {
						cancelListener.onClick(null);
					}else{
						CommonUtil.exitApplication(context);
					}
					break;
				// Search is consumed and does nothing.
				case KeyEvent.KEYCODE_SEARCH:
					isEat = true;
					break;
				default:
					break;
				}
				return isEat;
			}
		});
		return dialog;
	}
	
}
