/*
 * Lets the user request a new password by phone number. A tap on the back icon or the title pops
 * event 17; a tap on the get-password text validates the number, checks the network and dispatches
 * a ForgetAccountPwdAction on ZQThreadDispatcher with this view as its listener. OK stores the
 * requested number and posts 0x1004 to mH, whose handler hides the keyboard, shows a toast and
 * pops 17; ERROR and HTTPERROR only show a message. mRequestedPhone carries the number from the
 * click to the OK callback.
 */
package com.norsavik.android.sfreader.findpassword;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ForgetAccountPwdAction;

import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UIUtil;

/**
 * 找回密码view
 */
public class ZQFindPasswordContentView extends FrameLayout implements View.OnClickListener, ActionListener
{
	Context					mContext;
	
	EditText	            etPhone;
	TextView	            tvGetPassword;
	TextView	            tvTitle;
	ImageView	            btnBack;
    InputMethodManager      mInputMethodManager;
    /**
     * Volatile because it is written on the thread that handles the click and read in OK, which
     * may run on whichever thread the action reports from.
     */
    private volatile String mRequestedPhone;
    

	public static ZQFindPasswordContentView newZQFindPasswordContentView(Context lpContext)
	{
		return new ZQFindPasswordContentView(lpContext);
	}

	private ZQFindPasswordContentView(Context lpContext)
	{
		super(lpContext);
		mContext = lpContext;
		buildLayoutTree(lpContext);
	}

	/**
	 * 采用编码的方式建立UI的树形层次结构
	 * @param lpContext - Context实例
	 */
	private void buildLayoutTree(Context lpContext)
	{
		View layout = View.inflate(lpContext, R.layout.find_password_view, null);
		// -1 is MATCH_PARENT in both directions, so the inflated layout fills this frame.
		addView(layout, new LayoutParams(-1, -1));

		etPhone = (EditText)findViewById(R.id.input_phone_number_et);
		tvGetPassword = (TextView)findViewById(R.id.get_password_tv);
		tvTitle = (TextView)findViewById(R.id.common_title_tv);
		btnBack = (ImageView)findViewById(R.id.common_title_back);

        tvTitle.setText("忘记密码");
		tvGetPassword.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        btnBack.setOnClickListener(this);

		mInputMethodManager  = (InputMethodManager) lpContext.getSystemService(Context.INPUT_METHOD_SERVICE);		
	}

	/**
	 * 事件响应具体处理
	 * 
	 * @param nEvent - 消息id
	 * @param lpData - 数据总线
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData lpData)
	{
		switch (nEvent)
		{
		// 13: 初始化数据
		case 13:
		{
			handleInitData();
			break;
		}
		}
	}

	/**
	 * Runs on push event 13. Focus is requested first so that showSoftInput has a focused target;
	 * without it the keyboard may not appear.
	 */
	protected void handleInitData()
	{
        if (!etPhone.hasFocus())
        {
            etPhone.requestFocus();
        }
        mInputMethodManager.showSoftInput(etPhone,0);        
	}	
	
    @Override
    public void onClick(View v)
    {
        Context lpContext = mContext;
        switch (v.getId())
        {
        // The back icon and the title share one case, and both pop event 17, the id on which
        // ZQFindPasswordActivity finishes.
        case R.id.common_title_back:
        case R.id.common_title_tv:
        {
            ZQBinder.dispatchPopEvent(lpContext, 17, null, 0L);
            break;
        }
        case R.id.get_password_tv:
        {
            String phoneNum = etPhone.getText().toString();
            // Checks run in order: empty text gets the first toast; otherwise the text must pass
            // Utils.isNumeric and be exactly 11 characters long, so "1380013800" (10 digits) gets
            // the second toast and no request is sent.
            if (Utils.isEmpty(phoneNum))
            {
                Utils.showToast(lpContext, "请输入手机号");
                return;
            }
            else if (!(Utils.isNumeric(phoneNum) && phoneNum.length() == 11))
            {
                Utils.showToast(lpContext, "请输入正确的手机号");
                return;
            }
            
            if(NetWorkUtil.isNetAvailable(lpContext))
            { 
                // Recorded before the action is dispatched so that OK, which saves it, sees the
                // number this request carries.
                mRequestedPhone = phoneNum;
                ForgetAccountPwdAction action = new ForgetAccountPwdAction(lpContext, phoneNum, this);
                ZQThreadDispatcher.dispatch(action);
            }
            else
            {
                // With no network only NetworkDialog is shown, and mRequestedPhone keeps whatever
                // value it had before.
                new NetworkDialog(lpContext).show();
            }
                        
            break;
        }
        
        }
    }
    @Override
    public void OK(Object obj)
    {
        // The number saved is the one the request was sent with.
        SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id).setPhoneNumber(mRequestedPhone);
        // View work is posted to mH instead of being done here, because mH handles messages on the
        // thread that created this view.
        mH.sendEmptyMessage(0x1004);
    }
    @Override
    public void ERROR(int arg0, String arg1)
    {
        String str = "";
        // Result code 1103 replaces the server text with a fixed message; any other code shows
        // arg1 as given.
        if(arg0 == 1103)
        {
            str = "账号暂未开通";
        }
        else
        {
            str = arg1;
        }
        UIUtil.showMessageText(mContext, mH,str);
    }
    @Override
    public void HTTPERROR(int arg0)
    {
        UIUtil.showMessageText(mContext, mH, "网络异常");
    }
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the view, the
     * activity's onCreate thread. Only what 0x1004 does anything.
     */
    Handler mH = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            int what = msg.what;
            final Context context = mContext;
            switch (what)
            {
                case 0x1004:
                {
                    // The keyboard is hidden before the pop so that it does not stay up after the
                    // screen closes.
                    Utils.hideInputMethodManager(mInputMethodManager, etPhone);
                    Utils.showToast(context, "新密码已发送到您的手机上");
                    ZQBinder.dispatchPopEvent(context, 17, null, 0L);
                    break;
                }
                default:
                    break;
            }
        };
    };    
}
