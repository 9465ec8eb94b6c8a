/*
 * Lets the user enter a phone number and request a password reset for it. createView inflates the
 * layout and wires clicks once; enter then re-seats the input field, focuses it and opens the
 * keyboard, and leave hides the keyboard. A click on the request text checks the number and
 * network, then dispatches ForgetAccountPwdAction with this page as listener. On success the sent
 * number is saved to preferences and a handler message is posted; failures show a message.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.tina.core.task.infc.ITaskResult;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ForgetAccountPwdAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UIUtil;

/* --------------------------------
 * 重置密码输入手机号
 * ---------------------------------*/
public class QYFindPasswordPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener, ActionListener {
    EditText etPhone;

    TextView tvGetCaptcha;

    TextView tvTitle;

    ImageView btnBack;

    InputMethodManager mInputMethodManager;

    /**
     * Number captured at dispatch time, filled only once a request has actually been sent.
     */
    String sentPhoneNumber;

    public QYFindPasswordPage(BaseBusinessActivity activity) {
        super(activity);
    }

    @Override
    public <E extends Activity> View createView(E activity, int viewId) {
        // Views, listeners and the input manager are set up only here, so enter and leave depend
        // on createView having run first.
        if (curMyView == null) {
            mInputMethodManager = (InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            initView();
            addListeners();
        }
        return curMyView;
    }

    @Override
    public int enter(IUIPage<?> prePage) {
        // Runs each time the page is shown, so the field is detached and re-added before it gets
        // focus.
        getFocus();
        if (!etPhone.hasFocus()) {
            etPhone.requestFocus();
        }
        mInputMethodManager.showSoftInput(etPhone, 0);
        return 0;
    }

    private void getFocus() {
        LinearLayout layout = (LinearLayout) curMyView.findViewById(R.id.qy_find_password_input_phone_ll);
        ViewGroup vg = (ViewGroup) etPhone.getParent();
        // Detaching is needed because addView throws IllegalStateException for a view that already
        // has a parent; this clears every child of that parent, not just the field.
        vg.removeAllViews();
        layout.removeAllViews();
        layout.addView(etPhone);
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        // Hides the keyboard so it does not stay open over the next page.
        Utils.hideInputMethodManager(mInputMethodManager, etPhone);
        return 0;
    }

    @Override
    public void notifyView(int viewId, Bundle data) {

    }

    @Override
    public void setStatus(int viewId) {

    }

    @Override
    public View updateView(int viewId, ITaskResult data) {
        return null;
    }

    private void initView() {
        curMyView = bActivity.getLayoutInflater().inflate(R.layout.qy_find_password_input_phone, null);
        etPhone = (EditText) curMyView.findViewById(R.id.qy_find_password_input_phone_et);
        tvGetCaptcha = (TextView) curMyView.findViewById(R.id.qy_find_password_input_phone_tv);
        tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
        btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
        tvTitle.setText("获取密码");
    }

    private void addListeners() {
        tvGetCaptcha.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qy_find_password_input_phone_tv:
                String phoneNumber = etPhone.getText().toString();
                // Example: an empty field gives the first toast, "12345" fails the 11-digit check
                // and gives the second, and only 11 digits reach the network check.
                if (Utils.isEmpty(phoneNumber)) {
                    Utils.showToast(bActivity, "请输入手机号");
                } else if (Utils.isNumeric(phoneNumber) && phoneNumber.length() == 11) {
                    if (NetWorkUtil.isNetAvailable(bActivity)) {
                        sentPhoneNumber = phoneNumber;
                        // The reply comes back to this page's OK, ERROR or HTTPERROR.
                        ForgetAccountPwdAction action = new ForgetAccountPwdAction(context, phoneNumber, this);
                        ZQThreadDispatcher.dispatch(action);
                    } else {
                        // Without a network no request is sent and sentPhoneNumber keeps its old
                        // value.
                        NetworkDialog dialog = new NetworkDialog(bActivity);
                        dialog.show();
                    }
                } else {
                    Utils.showToast(bActivity, "请输入正确的手机号");
                }
                break;
            // Back arrow and title text fall through to the same back navigation.
            case R.id.common_title_back:
            case R.id.common_title_tv:
                bActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void OK(Object object) {
        LogUtil.d("hss", "QYFindPasswordPage    OK");
        // Saves the number that the request was sent with, even if the field was edited meanwhile.
        SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setPhoneNumber(sentPhoneNumber);
        // Posted only after the number is saved, so the handler can rely on the stored value.
        bActivity.updateUIHandler.sendEmptyMessage(4108);

    }

    @Override
    public void ERROR(int resultCode, String errorMsg) {
        String errorStr = errorMsg;
        // Only code 1103 is replaced with fixed text; any other code shows the server's message
        // unchanged.
        if (resultCode == 1103) {
            errorStr = "账号暂未开通";
        }
        UIUtil.showMessageText(bActivity, bActivity.getUIHandler(), errorStr);
    }

    @Override
    public void HTTPERROR(int resultCode) {
        // Fixed network-failure text whatever the result code.
        UIUtil.showMessageText(bActivity, bActivity.getUIHandler(), "网络异常");
    }

}
