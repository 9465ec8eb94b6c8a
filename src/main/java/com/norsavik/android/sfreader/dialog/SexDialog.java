/*
 * Bottom sheet that lets the user pick one of two sex options. A pick saves a code in per-user
 * preferences, sends message 4114 to the caller's handler, and closes the dialog. The whole view
 * is built in the constructor, so setCurrentSex can be called before show. Cancel, touching
 * outside, or the Menu key close the dialog without saving anything.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class SexDialog extends Dialog {
    
    /**
     * The handler is called on either pick, so it must not be null.
     */
    public SexDialog(Context context,final Handler handler) {
        super(context, R.style.common_dialog);
        setCanceledOnTouchOutside(true);
        View v = View.inflate(context, R.layout.sex__dialog, null);
        setContentView(v);
        
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        
        // The preferences instance is keyed by the user id as it stands when the dialog is
        // constructed; a later id change is not picked up.
        final SESharedPerferencesUtil prefs = SESharedPerferencesUtil
                .getInstance(context, ActionConstant.user_id);
        findViewById(R.id.cancel_comment_cancel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        findViewById(R.id.user_sex_boy).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Code "1" is stored for the boy option and "2" for the girl option; both picks
                // post the same message, so the receiver must read the stored code.
                prefs.setUserSex("1");
                handler.sendEmptyMessage(4114);
                dismiss();
            }
        });
        
        findViewById(R.id.user_sex_girl).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                prefs.setUserSex("2");
                handler.sendEmptyMessage(4114);
                dismiss();
            }
        });
    }
    
    /**
     * Only the exact string compared below checks the boy option; any other non-null value checks
     * the girl option, and a null sex throws NullPointerException.
     */
    public void setCurrentSex(String sex){
        if (sex.equals("男")) {
            RadioButton button = (RadioButton) findViewById(R.id.user_sex_boy);
            button.setChecked(true);
        }else{
            RadioButton button = (RadioButton) findViewById(R.id.user_sex_girl);
            button.setChecked(true);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu closes the dialog, but the event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
