/*
 * A confirmation dialog with a message and two buttons, styled with common_dialog and centred at
 * nine tenths of the screen width. The constructor inflates the layout, then makes the dialog
 * itself the click handler for both buttons. A click on the confirm button closes the dialog and
 * then calls the registered DeleteRemindClickListener. A click on cancel only closes it. The
 * public setters change the message, the button labels or the cancel colour after construction.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class DeleteRemindDialog extends Dialog implements android.view.View.OnClickListener{
	private TextView btnDelete;																//删除
	private TextView btnCancel;																//取消
	private TextView mi_tvMessage;
	private Context context;
	public DeleteRemindDialog(Context context) {
		super(context, R.style.common_dialog);
		this.context = context;
		setCanceledOnTouchOutside(false);													//状态栏以及点击边界不消失
		// findViews must run before setListeners, because the button fields stay null until the
		// layout is inflated.
		findViews();
		setListeners();
		Window dialogWindow = getWindow();
		// This is the display width in pixels. For example, 1080 gives (int)(1080 * 0.9) = 972,
		// and the cast drops any fraction.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams p = dialogWindow.getAttributes();						//位置信息用于配置WindowManager
		p.width = (int) (screenWidth * 0.9);												//设置dialog的宽度为当前屏幕的0.9
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
	}
	
	private void setListeners() {
		btnDelete.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	private void findViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.delete_remind_dialog, null);
		mi_tvMessage = (TextView) view.findViewById(R.id.tv_message);
		btnDelete = (TextView) view.findViewById(R.id.delete_remind_delete);
		// The confirm label is fixed at construction, and setOkBtnText or setDeleteText can
		// replace it later.
		btnDelete.setText("确定");
		btnCancel = (TextView) view.findViewById(R.id.delete_remind_cancel);
		setContentView(view);
	}
	
	/*
	 * 设置提示留言
	 * 
	 */
	public void setHintMessage(String Text) {
		mi_tvMessage.setText(Text);
	}
	
	public void setOkBtnText(String text) {
		btnDelete.setText(text);
	}

	
	@Override
	public void onClick(View v) {
		// The dialog closes before the switch, so each handled click ends with it dismissed
		// whichever button was pressed.
		dismiss();
		switch (v.getId()) {
		case R.id.delete_remind_cancel:														//取消
			dismiss();
			break;
		case R.id.delete_remind_delete:														//删除
			dismiss();
			// The listener is called without a null check, so setDeleteRemindClick has to be
			// called before the user can press confirm.
			listener.DeleteRemindClick();
			break;
		}
	}
	
	DeleteRemindClickListener listener;
	public void setDeleteRemindClick(DeleteRemindClickListener listener) {
		this.listener = listener;
	}
	
	public interface DeleteRemindClickListener {
		public void DeleteRemindClick();
	}

    /**
     * This writes to the same view as setOkBtnText.
     */
    public void setDeleteText(String string){
	    btnDelete.setText(string);
    }

    public void setCancelText(String string){
        btnCancel.setText(string);
    }

    /**
     * This writes to the same message view as setHintMessage.
     */
    public void setShowText(String string){
        mi_tvMessage.setText(string);
    }

    public void setCancelBtnColor(){
	    // The colour is resolved through the Context stored at construction.
	    btnCancel.setTextColor(context.getResources().getColor(R.color.common_title_4cc78f));
    }
}
