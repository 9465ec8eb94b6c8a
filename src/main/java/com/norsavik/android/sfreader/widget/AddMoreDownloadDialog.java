/*
 * Asks for a start and end number within a book of bookSize items and, once the range passes its
 * checks, hands both numbers to the registered listener. The constructor inflates the views, wires
 * the two buttons and sizes the window. show() also brings up the keyboard, and both buttons hide
 * it again. validate() stores the trimmed field text in leftNum and rightNum, which beginDownload
 * then parses, so validate() must run first.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import logic.util.Utils;

public class AddMoreDownloadDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView btnCancel;
	private TextView btnBeginDownload;
	private TextView tvBookSize;
	private EditText etAddMoreLeft;//左关联控件
	private EditText etAddMoreRight;//右关联控件
	
	/**
	 * Filled by validate() and parsed only after it has returned true.
	 */
	private String leftNum;
	private String rightNum;

	/**
	 * < 输入管理
	 */
	private InputMethodManager mInputMethodManager;
	/** 本书籍总集数 */
	private int bookSize;

	@Override
	public void show() {
		super.show();
		Utils.showInputMethodManager(mContext);
	}

	/**
	 * Optional: without a listener, a valid range still closes the dialog but is not reported to
	 * anyone.
	 */
	public void setAddMoreDownloadClick(AddMoreDownloadClickListener listener) {
		this.listener = listener;
	}

	AddMoreDownloadClickListener listener;

	public interface AddMoreDownloadClickListener {
		void AddMoreDownloadClick(int min, int max);
	}

	public AddMoreDownloadDialog(Context context, int bookSize) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		this.bookSize = bookSize;
		// findViews must run before setListeners and the setText below, since both use the fields
		// it assigns.
		findViews();
		setListeners();
		this.mInputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		tvBookSize.setText("本作品共" + bookSize + "集，请输入下载范围：");
		
		
		this.setCanceledOnTouchOutside(false);
		Window dialogWindow = this.getWindow();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog is 90% of the screen width, e.g. 1080 px gives 972.
		p.width = (int) (width * 0.9);
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
	}

	/**
	 * 初始化界面
	 */
	private void findViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.read_book_sound_download_add_more_dialog, null);
		btnBeginDownload = (TextView) view
				.findViewById(R.id.read_book_sound_download_add_more_dialog_begin_download);
		btnCancel = (TextView) view
				.findViewById(R.id.read_book_sound_download_add_more_dialog_cancel);
		etAddMoreLeft = (EditText) view.findViewById(R.id.read_book_sound_download_add_more_dialog_left_et);
		etAddMoreRight = (EditText) view.findViewById(R.id.read_book_sound_download_add_more_dialog_right_et);
		
		tvBookSize = (TextView) view.findViewById(R.id.read_book_sound_download_add_more_dialog_book_size_tv);
		setContentView(view);
	}

	/**
	 * 为控件注册监听
	 */
	private void setListeners() {
		btnBeginDownload.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		/**取消*/
		case R.id.read_book_sound_download_add_more_dialog_cancel:
			Utils.hideInputMethodManager(mInputMethodManager, etAddMoreLeft);
			dismiss();
			break;
		/**确定*/
		case R.id.read_book_sound_download_add_more_dialog_begin_download:
			beginDownload();
			break;

		default:
			break;
		}
	}

	private void beginDownload() {
		/**开始下载*/
		if (validate()) {
			Utils.hideInputMethodManager(mInputMethodManager, etAddMoreLeft);
			// The dialog is dismissed before the listener runs, so the callback sees it already
			// closed.
			dismiss();
			if (this.listener != null) {
				// These parses cannot throw, because validate() has already parsed both strings
				// successfully.
				listener.AddMoreDownloadClick(Integer.parseInt(leftNum),Integer.parseInt(rightNum));
			}
		}
		
	}

	/**
	 * The checks run in this order: empty, below 1, start after end, beyond bookSize, span. The
	 * empty check must come first because the later ones parse the text. Text that
	 * Integer.parseInt cannot read is rejected with a message.
	 */
	private boolean validate() {
		/**左侧*/
		leftNum = etAddMoreLeft.getText().toString().trim();
		/**右侧*/
		rightNum = etAddMoreRight.getText().toString().trim();
		
		/**数据输入判空*/
		if (TextUtils.isEmpty(leftNum) || TextUtils.isEmpty(rightNum)) {
			Utils.showToast(mContext, "请输入下载范围");
			return false;
		}
		
		/**数字小于1*/
		try {
			// Once both strings parse here, the later parseInt calls in this method on the same
			// strings cannot throw.
			if (Integer.parseInt(leftNum) < 1 || Integer.parseInt(rightNum) < 1) {
				Utils.showToast(mContext, "请确认下载范围");
				return false;
			}
		} catch (NumberFormatException e) {
			Utils.showToast(mContext, "请确认下载范围");
			return false;
		}
		
		/**起始集数大于结束集数*/
		if (Integer.parseInt(leftNum) > Integer.parseInt(rightNum)) {
			Utils.showToast(mContext, "请确认下载范围");
			return false;
		}
		/**数字大于本作品总集数*/
		if ((Integer.parseInt(leftNum) > bookSize) || (Integer.parseInt(rightNum) > bookSize)) {
			Utils.showToast(mContext, "请确认下载范围");
			return false;
		}
		
		/**设置单次最大下载数量*/
		if ((Integer.parseInt(rightNum) - Integer.parseInt(leftNum) >= 30)) {
			Utils.showToast(mContext, "建议一次添加不超过30章");
			return false;
		}
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			dismiss();
			break;
		}
		// The menu key dismisses the dialog, but the key still goes to the default handling, whose
		// result is returned.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Hides the keyboard the same way both buttons do, passing the left field to Utils.
	 */
	public void hideInputMothed(){
		Utils.hideInputMethodManager(mInputMethodManager, etAddMoreLeft);
	}
}
