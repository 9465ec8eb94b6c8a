/*
 * Finds .ceb book files in the download directory and imports those not yet recorded, driving one
 * dialog through detecting, result, importing and done states. Detection lists readable .ceb
 * files, keeps those of at least 1024 bytes in fileArr, and asks DownloadPresenter which IDs or
 * paths already exist, storing the answer in findCEBResult. Importing then parses each kept file
 * whose base name is not among the existing IDs and adds it as a downloaded book. fileArr and
 * findCEBResult are shared between the background tasks and the UI methods, so an import must
 * follow a completed detection. Each state swaps the button listeners and the dialog's cancel
 * listener.
 */
package com.quavivex.android.sfreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.PluginManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Hashtable;

public final class ImportCEBUtil {
	private static final String TAG = ImportCEBUtil.class.getSimpleName();
	
	/**
	 * AUTO_START shows the checkbox whose state is saved to the need-show preference on cancel.
	 * MANUAL_START builds the dialog without detecting or showing it. Any other value, such as the
	 * -1 from the short constructor, detects and shows the dialog without the checkbox.
	 */
	public static final int AUTO_START = 10;
	public static final int MANUAL_START = 11;
	private int mStartType;
	
	/**
	 * Set when an auto-started detection finds nothing to import, so cancelling turns the prompt
	 * off regardless of the checkbox.
	 */
	private boolean hasNoBook = false;
	
	private Activity mContext;
	private LayoutInflater inflater;
	private Dialog mDialog;
	private TextView contentTV;
	private Button sureBtn;
	private Button cancelBtn;
	private CheckBox checkBox;
	
	/** 存放ceb文件 */
	private ArrayList<File> fileArr = new ArrayList<File>();
	
	private ExeAsyncTask exeAsyncTask;
	private DetectCEBAsyncTask detectCEBAsyncTask;
	private FindCEBResult findCEBResult;
	
	private Runnable importDoneRunnable;
	
	
	public ImportCEBUtil(Activity context, int startType, Runnable importDoneRunnable){
		mStartType = startType;
		this.mContext = context;
		this.importDoneRunnable = importDoneRunnable;
		
		inflater = LayoutInflater.from(context);
		
		mDialog = CommonUtil.getCommonDialog(context);
		((TextView)mDialog.findViewById(R.id.dialog_title)).setText(R.string.import_ceb_dialog_title);
		FrameLayout frameLayout = (FrameLayout) mDialog.findViewById(R.id.dialog_content_layout);
		View view = inflater.inflate(R.layout.dialog_import_ceb_frame, null);
		frameLayout.addView(view);
		
		contentTV = (TextView) view.findViewById(R.id.content_tv);
		sureBtn = (Button) view.findViewById(R.id.sure_btn);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		checkBox = (CheckBox) view.findViewById(R.id.need_show_cb);
		
		if(mStartType == AUTO_START){
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(false);
		}
		
		// Only non-manual starts detect at once, and the dialog is not shown if the activity is
		// already finishing.
		if(mStartType != MANUAL_START){
			detectView();
			if(!context.isFinishing()){
				mDialog.show();
			}
		}
	}
	
	public ImportCEBUtil(Activity context, Runnable importDoneRunnable){
		this(context, -1, importDoneRunnable);
	}
	
	/**
	 * 检测view
	 */
	private void detectView(){
		detectCEBAsyncTask = new DetectCEBAsyncTask();
		detectCEBAsyncTask.execute(Constants.BOOKS_DOWNLOAD);
		
		contentTV.setText(R.string.import_ceb_dialog_content_detecting);
		sureBtn.setVisibility(View.GONE);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detectCEBAsyncTask != null){
					detectCEBAsyncTask.cancelTask();
				}
				if (mDialog != null) {
					mDialog.cancel();
				}
			}
		});
		// For an auto start, cancelling during detection saves the inverse of the checkbox, so a
		// checked box stores false for the need-show setting.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mStartType == AUTO_START){
					PreferencesUtil.getInstance(mContext).setNeedShowImportCEB(!checkBox.isChecked());
				}
				if(detectCEBAsyncTask != null){
					detectCEBAsyncTask.cancelTask();
				}
			}
		});
	}
	
	/**
	 * 检测完成view
	 */
	private void detectResultView(FindCEBResult findCEBResult){
		int canImportCount = 0;
		if(findCEBResult != null){
			// The importable count is the kept files minus those already recorded; for example, 4
			// kept files with 1 found gives 3. A null result from a failed detection leaves the
			// count at 0.
			canImportCount = (fileArr.size() - findCEBResult.count);
		}
		
		if(mStartType == AUTO_START && canImportCount <= 0){
			hasNoBook = true;
			checkBox.setVisibility(View.GONE);
		}
		
		View.OnClickListener cancelBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null) {
					mDialog.cancel();
				}
			}
		};
		
		if(canImportCount > 0){
			contentTV.setText(mContext.getString(R.string.import_ceb_dialog_content_detect_result_have, canImportCount));
			sureBtn.setVisibility(View.VISIBLE);
			View.OnClickListener sureBtnListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					importView();
				}
			};
			DialogUtil.dealDialogBtnWithPrimarySecondary(sureBtn, R.string.btn_text_check_in, sureBtnListener, cancelBtn, R.string.btn_text_cancel, cancelBtnListener);
		}else{
			contentTV.setText(R.string.import_ceb_dialog_content_detect_result_none);
			sureBtn.setVisibility(View.GONE);
			cancelBtn.setText(R.string.btn_text_confirm);
			cancelBtn.setOnClickListener(cancelBtnListener);
		}
		
		// This cancel listener replaces the detecting one, so the detection task is no longer
		// cancelled here; it only saves the preference for auto starts.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mStartType == AUTO_START){
					if(hasNoBook){
						PreferencesUtil.getInstance(mContext).setNeedShowImportCEB(false);
					}else{
						PreferencesUtil.getInstance(mContext).setNeedShowImportCEB(!checkBox.isChecked());
					}
				}
			}
		});
	}
	
	public void showImportView(){
		// Needs a prior detection, for example through detectCEBSize, because importView reads
		// findCEBResult.count.
		if(findCEBResult == null || fileArr.size() == 0){
			return;
		}
		
		importView();
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	private void importView(){
		// Starting an import turns off the prompt preference, whatever the start type.
		PreferencesUtil.getInstance(mContext).setNeedShowImportCEB(false);
		exeAsyncTask = new ExeAsyncTask();
		exeAsyncTask.execute(Constants.BOOKS_DOWNLOAD);
		
		// Shows progress as 0 of the importable count before the first update arrives.
		contentTV.setText(mContext.getString(R.string.import_ceb_dialog_content_importing, 0, (fileArr.size() - findCEBResult.count)));
		sureBtn.setVisibility(View.GONE);
		cancelBtn.setText(R.string.btn_text_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(exeAsyncTask != null){
					exeAsyncTask.cancelTask();
				}
				if (mDialog != null) {
					// Dismiss, unlike cancel, does not fire the cancel listener, so the task is
					// cancelled here directly.
					mDialog.dismiss();
				}
			}
		});
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(exeAsyncTask != null){
					exeAsyncTask.cancelTask();
				}
			}
		});
	}
	
	private void importDoneView(int count){
		contentTV.setText(mContext.getString(R.string.import_ceb_dialog_content_import_done, count));
		sureBtn.setVisibility(View.GONE);
		cancelBtn.setText(R.string.btn_text_confirm);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				// The done callback runs whether the dialog is confirmed or cancelled.
				if(importDoneRunnable != null){
					importDoneRunnable.run();
				}
			}
		});
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(importDoneRunnable != null){
					importDoneRunnable.run();
				}
			}
		});
	}
	
	private void importInterruption(int count){
		// After a cancelled import, the toast and the done callback happen only if at least one
		// book was added.
		if(mContext != null && count > 0){
			ToastUtil.showToast(mContext, mContext.getString(R.string.import_ceb_dialog_content_import_interruption, count));
			if(importDoneRunnable != null){
				importDoneRunnable.run();
			}
		}
	}
	
	/**
	 * 判断ceb文件是否可用
	 * @param file
	 * @return ture可用， false不可用
	 */
	private boolean isCEBFile(File file){
		// Files shorter than 1024 bytes are not kept for import, though their names and paths
		// still go into the existence query.
		if(file != null && file.length() >= 1024){
			return true;
		}
		return false;
	}
	
	/**
	 * 解析CEB对象
	 * @param filePath
	 * @return 解析出的书籍信息, 失败时为null
	 */
	private DownloadInfo paserCEB(String filePath){
		// A path that the plugin manager does not recognise as CEB gives null without loading a
		// plugin.
		if(!PluginManager.isCEBFormatAtFilePath(filePath)){
			return null;
		}
		DownloadInfo mDownloadInfo = null;
		FormatPlugin mFormatPlugin = null;
		try {
			mFormatPlugin = PluginManager.instance().getPlugin(filePath);
			if(mFormatPlugin == null){
				return null;
			}
			BookMetaInfo mBookMetaInfo = mFormatPlugin.getBookMetaInfo();
			
			// Books that lack metadata or a layout type are skipped by returning null.
			if(mBookMetaInfo != null && !TextUtils.isEmpty(mBookMetaInfo.type)){
				mDownloadInfo = new DownloadInfo();
				mDownloadInfo.authorName = mBookMetaInfo.author;
				mDownloadInfo.contentName = mBookMetaInfo.bookTitle;
				mDownloadInfo.contentID = mBookMetaInfo.contentId;
				mDownloadInfo.dataPath = filePath;
				mDownloadInfo.logoUrl = ImageLoader.TEMP_URL_PRE + mBookMetaInfo.contentId;
				
				// The book types book, comic and magazine map to codes 1, 2 and a layout-dependent
				// code: reflowable magazines get 6 and fixed-layout ones get 3. Any other value
				// leaves contentType null.
				String contentType = null;
				if("书籍".equals(mBookMetaInfo.bookType)){
					contentType = "1";
				}else if("漫画".equals(mBookMetaInfo.bookType)){
					contentType = "2";
				}else if("杂志".equals(mBookMetaInfo.bookType)){
					if(mBookMetaInfo.type.equals("流式")){
						contentType = "6";	
					}else if(mBookMetaInfo.type.equals("版式")){
						contentType = "3";
					}
				}
				
				mDownloadInfo.contentType = contentType;
				mDownloadInfo.size = FileUtil.getFileSize(filePath);
			}
		} catch (Exception e) {
			LogUtil.e("paser ceb err:", e);
		} finally {
			// The plugin is released on success and on exception alike.
			if(mFormatPlugin != null){
				mFormatPlugin.recyle();
			}
		}
		return mDownloadInfo;
	}
	
	/**
	 * 检测文件下载目录的CEB文件,并记录其中可用的文件
	 * @return 未导入书籍数量
	 */
	public int detectCEBSize(){
		// Runs the same scan as the detection task, but synchronously on the calling thread and
		// without a result view, storing findCEBResult for showImportView.
		String filePath = Constants.BOOKS_DOWNLOAD;
		LogUtil.i(TAG, "file dir path: " + filePath);
		if (TextUtils.isEmpty(filePath)) {
			LogUtil.i(TAG, "file dir path is null");
			return 0;
		}
		if (!FileUtil.isSDcardExist()) {
			LogUtil.i(TAG, "sdcard is unexist");
			return 0;
		}
		File file = new File(filePath);
		if(file == null || !file.isDirectory()){
			LogUtil.i(TAG, "file dir path is not a dir");
			return 0;
		}
		
		File[] sonFiles = file.listFiles(new CEBFileFilter());
		if (sonFiles == null ) {
			return 0;
		}
		
		//开始解析
		String fileName = null;
		int index;
		final String EXT_SUFFIX = ".ceb";
		StringBuilder contentIDs = new StringBuilder();
		StringBuilder filePaths = new StringBuilder();
		int sonFileNum = sonFiles.length;
		
		// fileArr is rebuilt on every scan, so repeated detection does not duplicate files.
		fileArr.clear();
		
		for(int i=0; i<sonFileNum; i++){
			file = sonFiles[i];
			fileName = file.getName();
			
			if(isCEBFile(file)){
				fileArr.add(file);
			}
			
			
			// The base name runs up to the first case-sensitive .ceb, so book.ceb gives book while
			// book.CEB keeps its full name.
			index = fileName.indexOf(EXT_SUFFIX);
			if(index > -1){
				fileName = fileName.substring(0, index);
			}
			
			// Each name and path is SQL-quoted, so the lists read like 'a','b' and can be placed
			// in a query; no comma follows the last entry.
			contentIDs.append(DatabaseUtils.sqlEscapeString(fileName));
			
			filePaths.append(DatabaseUtils.sqlEscapeString(file.getAbsolutePath()));
			
			if(i<sonFileNum-1){
				contentIDs.append(",");
				filePaths.append(",");
			}
		}
		
		findCEBResult = DownloadPresenter.queryExistNum(contentIDs.toString(), filePaths.toString());
		return findCEBResult == null ? 0 : (fileArr.size() - findCEBResult.count);
	}
	
	 /**
	  * ceb文件过滤器
	  *
	  */
	 private class CEBFileFilter implements FilenameFilter{

		@Override
		public boolean accept(File dir, String filename) {
			// Only readable regular files ending in .ceb, in any letter case, pass the filter.
			File mFile = new File(dir, filename);
			if(mFile.canRead()){
				filename = filename.toLowerCase();
				if (mFile.isFile() && filename.endsWith(".ceb")) {
					return true;
				}
			}
			return false;
		}
	 }
	
	/**
	 * 检测CEB文件
	 *
	 */
	private class DetectCEBAsyncTask extends AsyncTask<String, Integer, FindCEBResult> {
		private boolean isRunning = true;
		
		@Override
		protected FindCEBResult doInBackground(String... params) {
			if(params == null){
				return null;
			}
			String filePath = params[0];
			LogUtil.i(TAG, "file dir path: " + filePath);
			if (TextUtils.isEmpty(filePath)) {
				LogUtil.i(TAG, "file dir path is null");
				return null;
			}
			if (!FileUtil.isSDcardExist()) {
				LogUtil.i(TAG, "sdcard is unexist");
				return null;
			}
			File file = new File(filePath);
			if(file == null || !file.isDirectory()){
				LogUtil.i(TAG, "file dir path is not a dir");
				return null;
			}
			
			File[] sonFiles = file.listFiles(new CEBFileFilter());
			if (sonFiles == null ) {
				return null;
			}
			
			//开始解析
			String fileName = null;
			int index;
			final String EXT_SUFFIX = ".ceb";
			StringBuilder contentIDs = new StringBuilder();
			StringBuilder filePaths = new StringBuilder();
			int sonFileNum = sonFiles.length;
			
			fileArr.clear();
			
			for(int i=0; i<sonFileNum; i++){
				// cancelTask clears isRunning so the loop stops between files. The query still
				// runs on the partial lists, but because of cancel(true), onPostExecute is not
				// called.
				if(!isRunning){
					break;
				}
				
				file = sonFiles[i];
				fileName = file.getName();
				
				if(isCEBFile(file)){
					fileArr.add(file);
				}
				
				
				index = fileName.indexOf(EXT_SUFFIX);
				if(index > -1){
					fileName = fileName.substring(0, index);
				}
				
				contentIDs.append(DatabaseUtils.sqlEscapeString(fileName));
				
				filePaths.append(DatabaseUtils.sqlEscapeString(file.getAbsolutePath()));
				
				if(i<sonFileNum-1){
					contentIDs.append(",");
					filePaths.append(",");
				}
				publishProgress(sonFileNum, (i+1));
			}
			
			return DownloadPresenter.queryExistNum(contentIDs.toString(), filePaths.toString());
		}
		
		@Override
		protected void onPostExecute(FindCEBResult result) {
			// Stores the result for importView and ExeAsyncTask before switching the dialog to the
			// result view.
			findCEBResult = result;
			detectResultView(findCEBResult);
		}
		
		public void cancelTask(){
			isRunning = false;// 中断循环
			cancel(true);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * 导入CEB文件
	 *
	 */
	private class ExeAsyncTask extends AsyncTask<String, Integer, Integer> {
		private boolean isRunning = true;
		private int current = 0;
		
		private volatile boolean isEnd = false;
		private volatile boolean isStarted = false;
		
		@Override
		protected Integer doInBackground(String... params) {
			isStarted = true;
			// total matches the count shown before the import. current grows only for files that
			// parse successfully, so it can end below total.
			int total = (fileArr.size() - findCEBResult.count);
			int doneNum = 0;
			
			//开始解析
			DownloadInfo downloadInfo = null;
			String fileName;
			int index;
			final String EXT_SUFFIX = ".ceb";
			
			for (File file : fileArr) {
				if(!isRunning){
					break;
				}
				
				fileName = file.getName();
				
				index = fileName.indexOf(EXT_SUFFIX);
				if(index > -1){
					fileName = fileName.substring(0, index);
				}
				
				// Files whose base name is already recorded as a content ID are skipped.
				if(findCEBResult.hadContentID(fileName)){
					continue;
				}
				
				downloadInfo = paserCEB(file.getAbsolutePath());
				if(downloadInfo != null){
					DownloadPresenter.addBookHadDownloaded(downloadInfo);
					current++;
					publishProgress(total, current);
				}
			}
			// isEnd tells waitEnd that the loop has finished and current is final.
			isEnd = true;
			doneNum = current;
			return doneNum;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int total = values[0];
			int current = values[1];
			contentTV.setText(mContext.getString(R.string.import_ceb_dialog_content_importing, current, total));
			LogUtil.i(TAG, "total: " + total + ", current: " + current);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			importDoneView(result);
		}
		
		public void cancelTask(){
			isRunning = false;// 中断循环
			cancel(true);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// After a cancel, the UI thread polls every 50 ms until the background loop ends, if
			// it ever started, so the interruption toast reports the final count of added books.
			waitEnd();
			importInterruption(current);
		}
		
		// 等待后台导入循环结束
		private void waitEnd(){
			while(isStarted && !isEnd){
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Answer of the existence query: the recorded content IDs and how many scanned files were
	 * found already present.
	 */
	public static class FindCEBResult{
		/** 存放已存在的ceb文件的ID */
		public Hashtable<String,Boolean> existCEBID = new Hashtable<String, Boolean>();
		/** 已存在的ceb文件数量 */
		public int count;
		
		public boolean hadContentID(String contentID){
			return existCEBID.containsKey(contentID);
		}
	}

}
