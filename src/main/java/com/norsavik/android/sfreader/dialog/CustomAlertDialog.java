/*
 * Bottom sheet asking the user to confirm a book download, showing the book's name, size and
 * cover. Callers set the book data with one of the setMessage overloads before the dialog is first
 * shown, because onCreate copies these fields into the views once. The cover comes from a resource
 * id when no url is set, otherwise from the Cache image loader. Confirm and cancel taps go to the
 * listener set with setPageListener.
 */
package com.norsavik.android.sfreader.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cacche.Cache;
import com.norsavik.android.sfreader10000492.R;

@SuppressLint("HandlerLeak")
public class CustomAlertDialog extends Dialog {
	
	private LayoutInflater mInflater;
	private TextView tvBookName, tvBookSize;
	ImageView ivBookImg;
	private TextView tvCancle, tvConfirm;
	private CustomAlertDialogClickListener dialogListener;
	Context context;
	String name, size,url,contentId;
	int resId;

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}


	
	/**
	 * 设置书籍信息
	 */
	public void setMessage(String name, String size,int resId) {
		this.name = name;
		this.size = size;
		this.resId = resId;
	}

	/**
	 * 设置书籍信息
	 * @param name 书籍名
	 * @param size 大小
	 * @param url 图片链接
	 * @param contentId 书籍的id
	 */
	public void setMessage(String name, String size,String url,String contentId) {
		this.name = name;
		this.size = size;
		this.url = url;
		this.contentId = contentId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = mInflater.inflate(R.layout.read_book_store_detail_download, null);
		tvBookName = (TextView) v.findViewById(R.id.book_name);
		tvBookSize = (TextView) v.findViewById(R.id.book_size);
		ivBookImg = (ImageView) v.findViewById(R.id.book_img);
		tvCancle = (TextView) v.findViewById(R.id.cancle);
		tvConfirm = (TextView) v.findViewById(R.id.confirm);
		
		tvConfirm.setOnClickListener(okListener);
		tvCancle.setOnClickListener(cancelListener);
		
		tvBookName.setText(name);
		tvBookSize.setText("书籍大小："+size);
		// A null or empty url falls back to the local resource.
		if (url == null || url.equals("")) {
			ivBookImg.setImageResource(resId);
		}else {
			// The loader replies through this handler; a message with a null obj leaves the image
			// view unchanged.
			Cache.getInstance(context).getImage(contentId, url, new Handler(){
				public void handleMessage(Message msg) {
					if (msg.obj != null) {
						ivBookImg.setImageBitmap((Bitmap)msg.obj);
					}
				};
			});
		}
		setContentView(v);
		
		// Full width and wrapped height, pinned to the bottom with the input-method slide
		// animation.
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置  
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
	}
	
	public void setPageListener(CustomAlertDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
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
