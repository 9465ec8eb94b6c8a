/*
 * Drives a two-step phone registration form. Step one requests a check code for the entered number
 * and then validates it; step two checks a password pair and registers the account. Each network
 * action runs on ZQThreadDispatcher's pool and reports to a listener that posts its UI work back
 * through mH. Field registerStep picks what the shared register button does, and swithcUI flips
 * it. Success or the back button sends pop event 17 to the hosting activity.
 */
package com.norsavik.android.sfreader.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.UserGetCheckCodeAction;
import com.brarovan.httpsdk.http.face.norsavik.UserRegisterAction;
import com.brarovan.httpsdk.http.face.norsavik.UserValidateCheckCodeAction;

import logic.util.NetWorkUtil;
import logic.util.Utils;

@SuppressLint("InflateParams")
public class ZQRegisterContentView extends FrameLayout {
    /**
     * Seconds the get-code button stays locked after a code has been sent.
     */
    private static final int DEFAULT_MAX_PERIOD = 60;
    /**
     * Remaining countdown seconds. setGetCodeButton sets it, TimeRunningThread's loop reads it,
     * and mH decrements it on each tick message.
     */
    private int currentRunTime;

    private LinearLayout ll_progress;
    private LinearLayout ll_getcheckcode;
    private LinearLayout ll_sendedthecheckcode;
    private LinearLayout ll_setpassword;
    private EditText et_account;
    private EditText et_checkcode;
    private EditText et_password;
    private EditText et_confirmpwd;
    private TextView tv_getcheckcode;
    private TextView tv_errorhint;

    Context mContext;
    private TextView tv_title;

    // 1:注册,2:设置密码
    private int registerStep = 1;
    InputMethodManager mInputMethodManager;
    /**
     * Number captured when a code is requested or validated. Registration sends this value, not
     * the field's current text.
     */
    private String mAccount;
    private String mCheckCode;
    private String mPassword;
    private String mConfirmPassword;

    public static ZQRegisterContentView newZQRegisterContentView(Context c) {
        return new ZQRegisterContentView(c);
    }

    private ZQRegisterContentView(Context c) {
        super(c);
        mContext = c;
        buildLayoutTree(c);
    }

    /**
     * Inflates the layout, resets to step one, looks up the views and wires three click handlers.
     * The register button reads registerStep at click time, so the same button validates the code
     * in step one and submits the password in step two.
     */
    private void buildLayoutTree(final Context c) {
        final View v = View.inflate(c, R.layout.register_layout, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        registerStep = 1;
        mInputMethodManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);

        tv_title = (TextView) findViewById(R.id.common_title_tv);
        tv_title.setText("新用户注册");
        findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back hides the keyboard and sends pop event 17 with null data, which the
                // activity treats as a cancel.
                Utils.hideInputMethodManager(mInputMethodManager, et_account);
                ZQBinder.dispatchPopEvent(c, 17, null, 0);
            }
        });
        et_account = (EditText) findViewById(R.id.et_account);
        et_checkcode = (EditText) findViewById(R.id.et_checkcode);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
        tv_getcheckcode = (TextView) findViewById(R.id.tv_getcheckcode);
        tv_errorhint = (TextView) findViewById(R.id.tv_errorhint);
        findViewById(R.id.btn_register).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerStep == 1) {
                    submitCheckCode();
                } else if (registerStep == 2) {
                    setPassWord();
                }
            }
        });
        ll_getcheckcode = (LinearLayout) findViewById(R.id.ll_getcheckcode);
        ll_sendedthecheckcode = (LinearLayout) findViewById(R.id.ll_sendedthecheckcode);
        ll_setpassword = (LinearLayout) findViewById(R.id.ll_setpassword);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        tv_getcheckcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });
    }

    /**
     * Only event 13, the launch data, is handled; other events are ignored.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        if (13 == nEvent) {
            handleInitData(data);
        }
    }

    protected void handleInitData(ZQBinder.BinderData data) {
        // Expects the data object to be the launching Intent. An empty or missing user code leaves
        // the account field blank.
        String stringExtra = ((Intent) data.getObject()).getStringExtra("zq_usercode");
        if (Utils.isEmpty(stringExtra))
            stringExtra = "";
        et_account.setText(stringExtra);
        et_account.requestFocus();
    }

    protected void showLoading() {
        ll_progress.setVisibility(View.VISIBLE);
    }

    protected void closeLoading() {
        ll_progress.setVisibility(View.GONE);
    }

    /**
     * Runs on the thread that built the view, so messages and posted runnables can touch views.
     * Message 1 shows the remaining count and then decrements it, so 60 is shown as 60s and leaves
     * 59. Message 2 restores the get-code button.
     */
    protected Handler mH = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_getcheckcode.setText("重新获取 " + currentRunTime-- + "s");
                    break;
                case 2:
                    resetGetCodeButton();
                    break;
            }
        }
    };

    /**
     * Checks the phone field in order: empty, then not a mobile number, then no network. Only when
     * all checks pass does it start the request and lock the button and account field, so a second
     * tap cannot start another request while one runs. mAccount is updated even when a check
     * fails.
     */
    private void getCheckCode() {
        final Context c = mContext;
        mAccount = et_account.getText().toString().trim();
        if (Utils.isEmpty(mAccount)) {
            Utils.showToast(c, "请输入手机号");
        } else if (!Utils.isMobile(mAccount)) {
            Utils.showToast(c, "请输入正确的手机号");
        } else if (NetWorkUtil.isNetAvailable(mContext)) {
            ZQThreadDispatcher.dispatch(new UserGetCheckCodeAction(c, mAccount, new GetCheckCodeActionListener()));
            changeGetButtonGray();
        } else {
            // Without a network the keyboard is hidden before the dialog is shown.
            Utils.hideInputMethodManager(mInputMethodManager, et_account);
            new NetworkDialog(c).show();
        }
    }

    /**
     * Locks input while the request is in flight; restoreGetButton undoes exactly these changes
     * after a failure.
     */
    private void changeGetButtonGray() {
        showLoading();
        tv_getcheckcode.setClickable(false);
        et_account.setEnabled(false);
        tv_getcheckcode.setBackgroundResource(R.drawable.bg_regetcheckcode);
        tv_getcheckcode.setTextColor(Color.WHITE);
    }

    /**
     * Unlike resetGetCodeButton, this also hides the progress view and leaves the button text as
     * it was.
     */
    private void restoreGetButton() {
        closeLoading();
        tv_getcheckcode.setClickable(true);
        et_account.setEnabled(true);
        tv_getcheckcode.setBackgroundResource(R.drawable.bg_getcheckcode);
        tv_getcheckcode.setTextColor(Color.rgb(0x33, 0xb5, 0xe6));
    }

    /**
     * Reuses mAccount when the field still matches it, skipping the phone checks; otherwise it
     * re-reads and rechecks the number. For example, if a code was requested for one number and
     * the field was then edited, the new text replaces mAccount and is checked before validation.
     */
    private void submitCheckCode() {
        final Context c = mContext;
        String tempAccount = et_account.getText().toString().trim();
        if (!Utils.isEmpty(mAccount) && mAccount.equals(tempAccount)) {
            // 电话未曾改动
        } else {
            mAccount = tempAccount;
            if (Utils.isEmpty(mAccount)) {
                Utils.showToast(c, "请输入手机号");
                return;
            } else {
                if (!Utils.isMobile(mAccount)) {
                    Utils.showToast(c, "请输入正确的手机号");
                    return;
                }
            }
        }
        // The code only has to be non-empty here; whether it is correct is left to the validate
        // action.
        mCheckCode = et_checkcode.getText().toString().trim();
        if (Utils.isEmpty(mCheckCode)) {
            Utils.showToast(c, "请输入验证码");
        } else if (NetWorkUtil.isNetAvailable(mContext)) {
            ZQThreadDispatcher.dispatch(new UserValidateCheckCodeAction(c, mAccount, mCheckCode, new ValidateCheckCodeActionListener()));
            showLoading();
        } else {
            Utils.showToast(c, "没有网络");
        }
    }

    /**
     * Passwords are trimmed, then their length must be 6 to 16 inclusive, and the confirmation
     * must match. Each failure shows both a toast and the inline hint. A 5-character password
     * fails on 5 < 6, and a 17-character one on 17 > 16.
     */
    private void setPassWord() {
        final Context c = mContext;
        mPassword = et_password.getText().toString().trim();
        if (Utils.isEmpty(mPassword)) {
            Utils.showToast(c, "密码不能为空");
            tv_errorhint.setText("密码不能为空");
            return;
        } else {
            int len = mPassword.length();
            if (len < 6 || len > 16) {
                Utils.showToast(c, "密码为6-16位哦");
                tv_errorhint.setText("密码为6-16位哦");
                return;
            }
        }
        mConfirmPassword = et_confirmpwd.getText().toString().trim();
        if (Utils.isEmpty(mConfirmPassword)) {
            Utils.showToast(c, "确认密码不能为空");
            tv_errorhint.setText("确认密码不能为空");
        } else if (!mPassword.equals(mConfirmPassword)) {
            Utils.showToast(c, "两次输入的密码不一致");
            tv_errorhint.setText("两次输入的密码不一致");
        } else if (NetWorkUtil.isNetAvailable(mContext)) {
            // Registers the number held in mAccount from step one, together with the entered
            // password.
            ZQThreadDispatcher.dispatch(new UserRegisterAction(c, mAccount, mPassword, new RegisterActionListener()));
            showLoading();
        } else {
            Utils.showToast(c, "没有网络");
        }
    }

    /**
     * Toggles between the two steps, updating registerStep, the title, the visible section and the
     * focused field, then shows the keyboard.
     */
    private void swithcUI() {
        if (registerStep == 1) {
            registerStep = 2;
            tv_title.setText("设置密码");
            ll_getcheckcode.setVisibility(View.GONE);
            ll_setpassword.setVisibility(View.VISIBLE);
            et_password.requestFocus();
            Utils.showInputMethodManager(mContext);
        } else if (registerStep == 2) {
            registerStep = 1;
            tv_title.setText("新用户注册");
            ll_getcheckcode.setVisibility(View.VISIBLE);
            ll_setpassword.setVisibility(View.GONE);
            et_account.requestFocus();
            Utils.showInputMethodManager(mContext);
        }
    }

    private void gotoLoginView() {
        final Context c = mContext;
        Utils.showToast(c, "注册成功");
        // The account travels as the string and the password as the object; the activity copies
        // both into its result intent and finishes.
        ZQBinder.dispatchPopEvent(c, 17, new ZQBinder.BinderData().setString(mAccount).setObject(mPassword), 0);
    }

    /**
     * Each callback posts its UI work to mH, so views are changed on the handler's thread whatever
     * thread the action reports from.
     */
    class GetCheckCodeActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    // Success swaps the loading lock for the timed lock: the progress view hides,
                    // the countdown starts and the sent-code notice appears.
                    closeLoading();
                    setGetCodeButton();
                    ll_sendedthecheckcode.setVisibility(View.VISIBLE);
                    et_checkcode.requestFocus();
                }
            });
        }

        @Override
        public void ERROR(final int result, String resultMessage) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    String hintStr;
                    Context c = mContext;
                    // The button is unlocked before any message is shown, so the user can retry at
                    // once.
                    restoreGetButton();
                    // Codes 1108, 2104 and 1002 get fixed messages, and 1108 also selects the
                    // account text for editing. Any other code uses ResultCode's text, or a
                    // generic failure message when that text is empty.
                    if (result == 1108) {
                        Utils.showToast(c, "该号码已注册，您可以用手机号直接登录");
                        et_account.setSelectAllOnFocus(true);
                        et_account.requestFocus();
                    } else if (result == 2104) {
                        Utils.showToast(c, "校验码请求太频繁");
                    } else if (result == 1002) {
                        Utils.showToast(c, "请输入正确的手机号");
                    } else {
                        hintStr = ResultCode.getResultText(result);
                        if (Utils.isEmpty(hintStr)) {
                            hintStr = "获取验证码失败";
                        }
                        Utils.showToast(c, hintStr);
                    }
                }
            });
        }

        @Override
        public void HTTPERROR(int resultCode) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToast(mContext, "网络连接超时，请稍后再试!");
                    // Unlocks the button and field after a network failure so that a new request
                    // can be made.
                    restoreGetButton();
                }
            });
        }

    }

    /**
     * Sets currentRunTime before starting the thread so that its loop sees the full period. The
     * button and account field stay locked until message 2 arrives.
     */
    private void setGetCodeButton() {
        currentRunTime = DEFAULT_MAX_PERIOD;
        tv_getcheckcode.setClickable(false);
        new TimeRunningThread().start();
        et_account.setEnabled(false);
        tv_getcheckcode.setBackgroundResource(R.drawable.bg_regetcheckcode);
        tv_getcheckcode.setTextColor(Color.WHITE);
    }

    /**
     * Ends the countdown lock. It does not touch the progress view, which the success callback
     * already hid.
     */
    private void resetGetCodeButton() {
        tv_getcheckcode.setClickable(true);
        tv_getcheckcode.setText("重新获取");
        et_account.setEnabled(true);
        tv_getcheckcode.setBackgroundResource(R.drawable.bg_getcheckcode);
        tv_getcheckcode.setTextColor(Color.rgb(0x33, 0xb5, 0xe6));
    }

    /**
     * Sends message 1 about once per second while currentRunTime is above zero, then sends message
     * 2 once. The decrement happens in mH, not here, so the loop ends only as the handler works
     * through the ticks. An interrupted sleep is logged and that tick is still sent.
     */
    protected class TimeRunningThread extends Thread {

        @Override
        public void run() {
            while (currentRunTime > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mH.sendEmptyMessage(1);
            }
            mH.sendEmptyMessage(2);
        }
    }

    class ValidateCheckCodeActionListener implements ActionListener {
        @Override
        public void OK(Object obj) {
            // Success hides the progress view and moves the form to step two.
            mH.post(new Runnable() {
                @Override
                public void run() {
                    closeLoading();
                    swithcUI();
                }
            });
        }

        @Override
        public void ERROR(final int result, String resultMsg) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    String hintInfo;
                    closeLoading();
                    // Codes 2102, 2103, 1002 and 9999 show a fixed message and select the check
                    // code for retyping. Other codes show ResultCode's text or a generic retry
                    // message, then return early, leaving focus where it is.
                    if (result == 2102) {
                        hintInfo = "验证码已失效，请重新获取";
                    } else if (result == 2103) {
                        hintInfo = "验证码错误";
                    } else if (result == 1002) {
                        hintInfo = "请输入正确的手机号";
                    } else if (result == 9999) {
                        hintInfo = "注册人数已满";
                    } else {
                        String hintStr = ResultCode.getResultText(result);
                        if (Utils.isEmpty(hintStr)) {
                            hintStr = "检验验证码失败, 请重试";
                        }
                        Utils.showToast(mContext, hintStr);
                        return;
                    }
                    Utils.showToast(mContext, hintInfo);
                    et_checkcode.setSelectAllOnFocus(true);
                    et_checkcode.requestFocus();
                }
            });
        }

        @Override
        public void HTTPERROR(int resultCode) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToast(mContext, "网络连接超时，请稍后再试!");
                    // Only the progress view is cleared; the form stays on step one with its input
                    // intact.
                    closeLoading();
                }
            });
        }
    }

    class RegisterActionListener implements ActionListener {
        @Override
        public void OK(Object obj) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    // The progress view stays up while the keyboard hides and the result goes to
                    // the activity, which then finishes.
                    Utils.hideInputMethodManager(mInputMethodManager, et_password);
                    gotoLoginView();
                }
            });
        }

        @Override
        public void ERROR(final int result, String errMsg) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    closeLoading();
                    // Code 1108 gets a fixed message; other codes fall back to ResultCode's text
                    // or a generic retry message. Either way the form stays on step two for
                    // another attempt.
                    if (result == 1108) {
                        Utils.showToast(mContext, "此账号已存在，请退出并重新注册");
                    } else {
                        String hintStr = ResultCode.getResultText(result);
                        if (Utils.isEmpty(hintStr)) {
                            hintStr = "注册失败, 请重试";
                        }
                        Utils.showToast(mContext, hintStr);
                    }
                }
            });
        }

        @Override
        public void HTTPERROR(int resultCode) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    // Clears loading so the user can submit again once the network is back.
                    closeLoading();
                    Utils.showToast(mContext, "网络连接超时，请稍后再试!");
                }
            });
        }
    }
}
