/*
 * Shows a feedback form and sends its trimmed text to the server through a FeedBackAction.
 * createView inflates the layout only once, caches it in curMyView, and wires the title bar,
 * commit button and text field. enter focuses the field and opens the soft keyboard, and leave
 * hides it again. clickCommit checks the network, then the text, before it starts the request with
 * this page as its listener. The OK, ERROR and HTTPERROR callbacks post their toasts and
 * navigation onto the activity's UI handler, so all view work runs there.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.tina.core.task.infc.ITaskResult;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.FeedBackAction;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;
import logic.util.NetWorkUtil;
import logic.util.Utils;

public class FeedBackPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener, ActionListener {

    private TextView tvTitle;

    private ImageView btnBack;

    private TextView btnCommit;

    private EditText etFeedBack;

    /**
     * Fetched in createView and used by enter, leave and OK, so it stays null until the view has
     * been built.
     */
    private InputMethodManager inputMethodManager;

    public FeedBackPage(BaseBusinessActivity activity) {
        super(activity);
    }

    @Override
    public <E extends Activity> View createView(E activity, int initializers) {
        // A built view is returned as is, so the views are looked up and the listeners attached
        // only once per page instance.
        if (curMyView != null) {
            return curMyView;
        } else {
            curMyView = bActivity.getLayoutInflater().inflate(
                    R.layout.feed_back, null);
            // Must be set here, because enter calls showSoftInput on it straight after the page is
            // shown.
            inputMethodManager = (InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            initView();
            setListener();
            return curMyView;
        }

    }

    void initView() {
        tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
        tvTitle.setText("意见反馈");
        btnBack = (ImageView) curMyView
                .findViewById(R.id.common_title_back);
        btnBack.setVisibility(View.VISIBLE);
        btnCommit = (TextView) curMyView
                .findViewById(R.id.common_right_commit);
        btnCommit.setVisibility(View.VISIBLE);
        etFeedBack = (EditText) curMyView.findViewById(R.id.feedback_et);
    }

    void setListener() {
        btnBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public View updateView(int toStatus, ITaskResult data) {
        return null;
    }

    @Override
    public void notifyView(int cmd, Bundle bundle) {

    }

    @Override
    public int enter(IUIPage<?> prePage) {
        // Relies on createView having run first; before that, etFeedBack is null.
        etFeedBack.requestFocus();
        inputMethodManager.showSoftInput(etFeedBack, 0);
        return 0;
    }

    @Override
    public int leave(IUIPage<?> nextPage) {
        Utils.hideInputMethodManager(inputMethodManager, etFeedBack);
        return 0;
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                bActivity.onBackPressed();
                break;
            case R.id.common_right_commit:
                clickCommit();
                break;
        }
    }

    void clickCommit() {
        // Trimming makes input that is only spaces count as empty.
        String strFeed = etFeedBack.getText().toString().trim();
        // The network is checked first. When it is down, only the NetworkDialog is shown and none
        // of the text checks run.
        if (NetWorkUtil.isNetAvailable(bActivity)) {
            if (Util.isEmpty(strFeed)) {
                Utils.showToast(bActivity, "请输入宝贵意见");
            }
            else if (!Utils.isValid(strFeed)){
                Utils.showToast(bActivity, "包含非法字符");
            }
            else {
                // The length is counted in chars after trimming: 500 passes and 501 is rejected
                // with a toast.
                if (strFeed.length() > 500) {
                    Utils.showToast(bActivity, "意见反馈不能超过500字");

                } else {
                    // This page is passed as the ActionListener, so the result of the request
                    // arrives in its OK, ERROR and HTTPERROR methods.
                    FeedBackAction feedBackAction = new FeedBackAction(context,
                            ActionConstant.phone_number,
                            etFeedBack.getText().toString().trim(),
                            this);
                    feedBackAction.start();
                }
            }
        } else {
            new NetworkDialog(bActivity).show();
        }
    }

    /**
     * Copies message into a final local so that the anonymous Runnable can capture it, then shows
     * the toast on the UI handler.
     */
    void showResult(String message) {
        final String msg = message;
        bActivity.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(bActivity, msg);
            }
        });
    }

    @Override
    public void OK(Object obj) {
        bActivity.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(bActivity, "提交成功");
                // Hides the keyboard before onBackPressed navigates away from the page.
                Utils.hideInputMethodManager(inputMethodManager, etFeedBack);
                bActivity.onBackPressed();
            }
        });
    }

    @Override
    public void ERROR(int resultCode, String message) {
        bActivity.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(bActivity, "提交失败");
            }
        });
    }

    @Override
    public void HTTPERROR(int statusCode) {
        // Uses showResult to give the same failure toast as ERROR.
        showResult("提交失败");
    }

    /**
     * Second ActionListener with its own success toast: OK shows it and goes back, ERROR shows the
     * failure toast through showResult, and HTTPERROR does nothing.
     */
    class FeedListener implements ActionListener {
        @Override
        public void OK(Object obj) {
            bActivity.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    Utils.showToast(bActivity, "提交成功，感谢你的反馈");
                    bActivity.onBackPressed();
                }
            });
        }

        @Override
        public void ERROR(int resultCode, String message) {
            showResult("提交失败");
        }

        @Override
        public void HTTPERROR(int statusCode) {

        }

    }

}
