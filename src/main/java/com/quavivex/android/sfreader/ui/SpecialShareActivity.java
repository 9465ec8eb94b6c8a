/*
 * Holds the screen for editing and confirming shared text, with a picture handed in through a
 * static field. startSharePicConfirmActivity stores the bitmap before the screen opens, and
 * onDestroy drops it. newContentView inflates the layout, loads the stored Weibo, QQ and Renren
 * credentials through initParams and fills the edit box. After that, the confirm button follows
 * the text through editTextWatcher. A waiting dialog is shown and dismissed in pairs, with
 * waittingDialog tracking whether one is open.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.WeiboTokenManagement;

import java.util.HashMap;
import java.util.List;

public class SpecialShareActivity extends BaseActivity {
	private Activity mActivity;
	private View specialShareView;
	private String mShareContent;
	private int mShareContentType;
	private int mShareAppType;
	private EditText shareET;
	private Button shareBT;
	private Dialog waittingDialog;
	private WeiboTokenManagement mPreferencesUtil;
    private String sinaToken = null;
    private String qqToken = null;
    private String qqTokenSecret = null;
    private String renrenSessionKey = null;
    private String renrenSessionSecret = null;
    private String mShareTitle;
    private String mShareContentId;
	/**
	 * Static, so it outlives any one instance; it stays set until onDestroy clears it.
	 */
	private static Bitmap mStaticBitmap;
    // 微博列表
    List<HashMap<String, Object>> weiboInfoList = null;
	
	/**
	 * Only stores the bitmap; it does not start any activity.
	 */
	public static void startSharePicConfirmActivity(Bitmap bitmap) {
		mStaticBitmap = bitmap;
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		mActivity = this;
		specialShareView = View.inflate(mActivity,
				R.layout.special_share_activity_lay, null);
		mPreferencesUtil = WeiboTokenManagement.getInstance();
		initParams();
		shareBT = (Button) specialShareView.findViewById(R.id.share_confirm_btn);
		shareET = (EditText) specialShareView.findViewById(R.id.share_confirm_edit);
		// The watcher is attached only on a focus change, so the initial setText below does not
		// update the button state.
		shareET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Removing before adding keeps the watcher registered once, even though focus can
                // change many times.
                shareET.removeTextChangedListener(editTextWatcher);
                shareET.addTextChangedListener(editTextWatcher);
                
            }
        });
		shareET.setText(mShareContent);
		int textLen = shareET.getText().length();
		// Places the cursor after the last character of the prefilled text.
		shareET.setSelection(textLen);
		shareET.clearFocus();
		return specialShareView;
	}
	
	/**
	 * Must run after mPreferencesUtil is set in newContentView.
	 */
	private void initParams() {
        sinaToken = mPreferencesUtil.getSinaWeiboToken();
        qqToken = mPreferencesUtil.getQQWeiboToken();
        qqTokenSecret = mPreferencesUtil.getQQWeiboTokenSecret();
        renrenSessionKey = mPreferencesUtil.getRenrenSessionKey();
        renrenSessionSecret = mPreferencesUtil.getRenrenSessionSecre();
    }
	
	@Override
    protected String getContentTitle() {
        return mShareTitle;
    }
	
	private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setConfirmEnable();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * The button is enabled only for non-empty text, so deleting every character disables it
     * again.
     */
    private void setConfirmEnable() {
        String content = shareET.getText().toString();
        if (TextUtils.isEmpty(content)) {
            shareBT.setEnabled(false);
        } else {
            shareBT.setEnabled(true);
        }
    }
    
    private void shareWeibo(int serviceCode) {
    }
    
    private void dismissWaittingDialog() {
        // Does nothing while the activity is finishing. Nulling the field lets showWaittingDialog
        // create a fresh dialog next time.
        if (waittingDialog != null && !mActivity.isFinishing()) {
            waittingDialog.dismiss();
            waittingDialog = null;
        }
    }
    
    private void closeDialogMessage(List<HashMap<String, Object>> weiboList) {
    }
    
    private void showWaittingDialog() {
        // The null check stops a second dialog from stacking on one already shown.
        if (waittingDialog == null && !mActivity.isFinishing()) {
            waittingDialog = CommonUtil.getWaittingDialog(mActivity);
            waittingDialog.show();
        }
    }
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mStaticBitmap = null;
    }
}
