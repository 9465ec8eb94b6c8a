/*
 * Shows a small centered popup that offers to save a page bitmap as a JPEG in the DCIM directory,
 * with the share option hidden. The constructor inflates the layout, wires both labels to onClick
 * and sets up touch handling. show places the popup at the center of the activity window. A save
 * click dismisses the popup and calls saveImg, which writes the file, asks the media scanner to
 * index it and reports the outcome by toast.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.DateCompareUtil;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.sfreader.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SaveShareDialog extends PopupWindow implements OnClickListener{
	
	private TextView saveTextView;
	private TextView shareTextView;
	
	private Activity mActivity;
	private Bitmap bitmap;

	public SaveShareDialog( Activity activity,Bitmap bitmap,String bookId,String bookName,int curPageNum,int pageNums) {
		super(activity.getLayoutInflater().inflate(R.layout.dialog_save_share_img, null), 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mActivity = activity;
		this.bitmap = bitmap;
		
		//保存按钮
		saveTextView = (TextView)getContentView().findViewById(R.id.dialog_save);
		saveTextView.setOnClickListener(this);
		
		//分享按钮
		shareTextView = (TextView)getContentView().findViewById(R.id.dialog_share);
		shareTextView.setOnClickListener(this);
		
		//分享功能暂不实现
		shareTextView.setVisibility(View.GONE);
		
		// A fully transparent background drawable, together with setOutsideTouchable, lets a tap
		// outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
	}


	@Override
	public void onClick(View v) {
		// Dismisses before acting, so every click closes the popup, including one on the hidden
		// share label.
		dismiss();
		if(v.equals(saveTextView)){
			// A null bitmap is reported as a failed save without touching storage.
			if(bitmap != null){
				saveImg(bitmap);
			}else{
				ToastUtil.showToastWithStatus(mActivity, R.string.fail_save,false);
			}
			
		}else if(v.equals(shareTextView)){
			//分享
		}
	}
	
	
	/**
	 * 保存图片至DCIM目录下
	 * @param bitmap 需要保存的图片
	 * @return 成功返回true
	 */
	public boolean saveImg(Bitmap bitmap){
		boolean result = false;
		// Without external storage, this shows a toast and returns false before any file work.
		if(!FileUtil.isSDcardExist()){//检查SD卡是否存在
		    ToastUtil.showToast(mActivity, R.string.sdcard_no_exist_save_photo);
			return result;
		}
		File sdDir = FileUtil.getExternalStorageDcimDirectory();
		if (!sdDir.exists()) {
			// If the directory still does not exist after this call, opening the stream below
			// throws and takes the failure path.
			sdDir.mkdir();// 新建文件夹
		}
		// The file name is the current-date string plus .jpg, so two saves that produce the same
		// string write to the same file.
		String imgName = DateCompareUtil.getCurrentDate();
		File imageFile = new File(sdDir, imgName + ".jpg");//定义文件名，时间
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(imageFile));
			// Encodes as JPEG at quality 80 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
			String filePath = "file://" + imageFile.getAbsolutePath();
			Log.d("TYYD", "Save:" + filePath);
			ZQReaderApp.getInstance().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(filePath)));//通知媒体库扫描该文件
		} catch (Exception e) {
			// Any exception from opening, compressing, flushing, closing or broadcasting ends
			// here: the stream is closed quietly, a failure toast is shown and false is returned.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception ignored) {
				}
			}
			ToastUtil.showToast(mActivity, R.string.fail_save);
			return result;
		}
		ToastUtil.showToast(mActivity, R.string.success_save);
		result = true;
		return result;
	}
	
	/**
	 * 显示创建的对话框
	 */
	public void show(){
		// Anchored on the decor view, so Gravity.CENTER with zero offsets centers the popup in the
		// whole window.
		View parent = mActivity.getWindow().getDecorView();;
		//将对话框显示到界面的中心点
		showAtLocation(parent, Gravity.CENTER,0,0);
	}
	
}
