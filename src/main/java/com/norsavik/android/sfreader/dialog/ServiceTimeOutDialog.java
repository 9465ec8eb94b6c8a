/*
 * Shows a caller-supplied message with two buttons and closes after reporting which one was
 * pressed to an IDialogCommonClickListener. The message is read from the content field only while
 * the dialog is being created, so setContent must run before the first show. onCreate makes the
 * window full width and centres it vertically, then inflates the layout, then wires both buttons
 * to onClick. Both buttons call the listener first and then dismiss.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class ServiceTimeOutDialog extends Dialog implements View.OnClickListener {

    private Context     mContext;
    private Button      btnActivate ;
    private Button      btnCancel ;
    private TextView    tvContent ;
    private IDialogCommonClickListener listener;
    private String      content;

    /**
     * Has no visible effect once the dialog has been created, because the text view is filled only
     * in findViews.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public ServiceTimeOutDialog(Context context, IDialogCommonClickListener listener) {
        super(context, R.style.common_dialog);
        mContext = context ;
        this.listener = listener ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window size and gravity are set here so they apply before the content view is
        // attached in findViews.
        Window window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        findViews();
        setOnClick();
    }

    private void setOnClick() {
        btnCancel.setOnClickListener(this);
        btnActivate.setOnClickListener(this);
    }

    private void findViews() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.service_time_out_dialog, null);
        btnActivate = (Button) v.findViewById(R.id.service_time_out_dialog_activate_btn);
        btnCancel = (Button) v.findViewById(R.id.service_time_out_dialog_cancel_btn);
        tvContent = (TextView) v.findViewById(R.id.service_time_out_dialog_tv);
        // Copies the content once; a later setContent call leaves the text view unchanged.
        tvContent.setText(content);
        setContentView(v);
    }

    protected void clickCancel(View v) {
        listener.cancel();
        dismiss();
    }

    private void cliclckActivate(View v){
        listener.ok();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored and leave the dialog open.
        switch (v.getId()) {
            case R.id.service_time_out_dialog_cancel_btn:
                clickCancel(v);
                break;
            case R.id.service_time_out_dialog_activate_btn:
                cliclckActivate(v);
                break;
        }

    }

}
