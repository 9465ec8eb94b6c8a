/*
 * Shows a full-width sheet at the bottom of the screen with camera, local and cancel buttons, and
 * passes the first two choices to the OnUserinfoMenuClickListener given at construction. The
 * constructor inflates the layout and wires up the buttons before it sizes the window. Every
 * button tap closes the dialog before any callback runs.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.norsavik.android.sfreader10000492.R;

public class ZQUserInfoHeadDialog extends Dialog implements View.OnClickListener {

    private View btnCamera;
    private View btnLocal;
    private View btnCancel;

    private Context context;

    private OnUserinfoMenuClickListener menuClickListener;

    public ZQUserInfoHeadDialog(Context context, OnUserinfoMenuClickListener menuClickListener) {
        super(context, R.style.common_dialog);
        this.menuClickListener = menuClickListener;
        this.context = context;
        // Tapping outside the sheet cancels it without calling the listener.
        this.setCanceledOnTouchOutside(true);

        // findViews must run first because it creates the buttons that setListeners registers on.
        findViews();
        setListeners();

        Window window = getWindow();
        // MATCH_PARENT width with WRAP_CONTENT height lets the sheet span the screen while growing
        // only as tall as its buttons.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    private void findViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.account_userinfo_changeheader_dialog, null);
        btnCamera = v.findViewById(R.id.userinfo_dialog_camera);
        btnLocal = v.findViewById(R.id.userinfo_dialog_local);
        btnCancel = v.findViewById(R.id.userinfo_dialog_cancel);
        setContentView(v);
    }

    private void setListeners() {
        btnCamera.setOnClickListener(this);
        btnLocal.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog, but the event still goes on to the default handling
        // below.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
        case R.id.userinfo_dialog_camera:
            dismiss();
            menuClickListener.openCamera();
            break;
        case R.id.userinfo_dialog_local:
            dismiss();
            menuClickListener.openLocal();
            break;
        case R.id.userinfo_dialog_cancel:
            dismiss();
            break;

        default:
            break;
        }
    }

    /**
     * Receives the two picture-source choices; cancel has no callback.
     */
    public interface OnUserinfoMenuClickListener {
        void openCamera();

        void openLocal();
    }
}
