/*
 * Bottom-anchored confirmation dialog for deleting a book from the shelf, built in the constructor
 * so its text and extra hint can be changed before it is shown. Confirm and cancel clicks are
 * passed on to the CustomAlertDialogClickListener given to setPageListener, which has to be set
 * before either is tapped.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

/**
 *书架中长按书后删除弹出框
 */
public class BookShelfDeleteDialog extends Dialog {
	private LayoutInflater mInflater;
	private Context mContext;
	private TextView tvCancle, tvConfirm,tvContent;
	private CustomAlertDialogClickListener dialogListener;
	private TextView tv_anotherhint;
	String content;
	
	public BookShelfDeleteDialog(Context context ,String content) {
		super(context, R.style.common_dialog);
		
		this.mContext = context;
		this.content = content;
		mInflater = LayoutInflater.from(mContext);
		
		
		findViews();
		
		// Stretches the window to the screen width in pixels, pins it to the bottom and uses the
		// input-method slide animation.
		Window dialogWindow = getWindow();
		int width = mContext.getResources().getDisplayMetrics().widthPixels ;
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = width ;		
		dialogWindow.setAttributes(p);
		
		dialogWindow.setGravity(Gravity.BOTTOM);  
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	private void findViews() {
		// Inflated here rather than in onCreate so the TextView fields exist as soon as the
		// constructor returns; the content text starts as a fixed delete prompt.
		View v = mInflater.inflate(R.layout.bookshele_detail_long_click_delete, null);
		
		
		tvContent = (TextView) v.findViewById(R.id.delete_content_tv);
		tvContent.setText("确认删除该书籍？");
		tv_anotherhint=(TextView) v.findViewById(R.id.tv_anotherhint);
		tvCancle = (TextView) v.findViewById(R.id.book_shelf_cancle_tv);
		tvConfirm = (TextView) v.findViewById(R.id.book_shelf_confirm_tv);
		
		tvConfirm.setOnClickListener(okListener);
		tvCancle.setOnClickListener(cancelListener);
		
		setContentView(v);
	}
	
	public void setPageListener(CustomAlertDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	} 
	
	/**
	 * Replaces the default prompt set in findViews.
	 */
	public void setContentText(String text){
		this.tvContent.setText(text);
	}
	
	/**
	 * Switches the extra hint between VISIBLE and GONE, so a hidden hint takes no layout space.
	 */
	public void showAnotherHint(boolean isShow){
		if (isShow) {
			tv_anotherhint.setVisibility(View.VISIBLE);
		}else {
			tv_anotherhint.setVisibility(View.GONE);
		}
	}
	
	private  android.view.View.OnClickListener okListener = new  android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogListener.okListener(v);
		}
	};
	
	private  android.view.View.OnClickListener cancelListener = new  android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogListener.cancelListener(v);
		}
	};
}
