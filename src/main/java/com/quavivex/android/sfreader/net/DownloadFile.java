/*
 * Downloads a URL with an HTTP GET into a ".temp" file beside the target and renames it to the
 * target only after the body is fully written. A failed request or a short body therefore never
 * replaces an existing file of the same name. downloadOnlineFile builds a path under
 * Constants.BOOKS_ONLINE, with an optional subfolder, and hands it to downloadFile. The HTTP
 * client's connection manager is shut down after every call.
 */
package com.quavivex.android.sfreader.net;

import android.text.TextUtils;

import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.util.FileUtil;
import com.quavivex.android.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 该类主要用于下载文件 ，文件存放原则为该文件名为下载后的名称，如果有重名文件，后址替换前的
 */
public class DownloadFile {

	private static final String TAG = DownloadFile.class.getSimpleName();
	private static final int BUFFER_SIZE = 4096;
	
	/**
	 * Returns false without any network request when FileUtil reports no SD card.
	 */
	public boolean downloadOnlineFile(String url, String fileFolder, String fileName) {
		if (!FileUtil.isSDcardExist()) {
			LogUtil.v(TAG, "sdcard is not exist!");
			return false;
		}
		long tempTime = System.currentTimeMillis();
		// The base folder is created before the subfolder; BOOKS_ONLINE is joined to the rest with
		// no separator added, while fileFolder gets a trailing "/".
		FileUtil.createFileDir(Constants.BOOKS_ONLINE);
		StringBuilder temp = new StringBuilder();
		temp.append(Constants.BOOKS_ONLINE);
		if (!TextUtils.isEmpty(fileFolder)) {
			temp.append(fileFolder).append("/");
			FileUtil.createFileDir(temp.toString());
		}
		temp.append(fileName);
		String fullFileName = temp.toString();
		LogUtil.v("download file","download online file " + (System.currentTimeMillis() - tempTime));
		return downloadFile(url, fullFileName);
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            下载地址
	 * @param fileName
	 *            文件路径名
	 */
	public boolean downloadFile(String url, String fileName) {
		boolean downloadSuccess = false;
		long tempTime = System.currentTimeMillis();
		DefaultHttpClient httpClient = AbsConnect.getHttpClient();
		long tempTime1 = System.currentTimeMillis();
		LogUtil.v("download file","download file " + (tempTime1 - tempTime));
		// The body goes to this temp name first, so the target file is touched only once a
		// download has passed the length check.
		String tempFileName = fileName + ".temp";
		File tempFile = new File(tempFileName);
		File file = new File(fileName);
		if(tempFile.getParentFile() != null){
			if (tempFile.getParentFile().exists() == false) {
				tempFile.getParentFile().mkdirs();
			}
		}
		try {
			long tempTime2 = System.currentTimeMillis();
			LogUtil.v("download file","download file 1 " + (tempTime2 - tempTime1));
			HttpGet httpGet = new HttpGet(url);
			long tempTime3 = System.currentTimeMillis();
			LogUtil.v("download file","download file 2 " + (tempTime3 - tempTime2));
			HttpResponse httpResponse = httpClient.execute(httpGet);
			StatusLine statusLine = httpResponse.getStatusLine();
			// A non-200 status returns false before any file is written; a null status line lets
			// the download proceed.
			if (statusLine != null && statusLine.getStatusCode() != HttpURLConnection.HTTP_OK){
				LogUtil.e("download file","download file error with status code " + statusLine.getStatusCode() + " :" + url);
				return downloadSuccess;
			}
			long tempTime4 = System.currentTimeMillis();
			LogUtil.v("download file","download file 3 " + (tempTime4 - tempTime3));
			HttpEntity httpEntiry = httpResponse.getEntity();
			// getContentLength reports -1 when the length is unknown, which turns off the length
			// check below.
			Long byteSize = httpEntiry.getContentLength();
			if (httpEntiry != null) {
				LogUtil.v(TAG, "http entity is not null " + (System.currentTimeMillis() - tempTime4) / 1000);
				// An old temp file is deleted and recreated because RandomAccessFile does not
				// truncate, and leftover bytes past the new data would otherwise remain.
				boolean isNewFile = !tempFile.exists();
				if(isNewFile){
					tempFile.createNewFile();
				}else{
					deleteFile(tempFile);
					tempFile.createNewFile();
				}
				RandomAccessFile oSavedFile = new RandomAccessFile(tempFile, "rw");
				InputStream inputStream = null;
				try {
					oSavedFile.seek(0);
					inputStream = httpEntiry.getContent();
					byte[] responseByteArray = new byte[BUFFER_SIZE];
					int bytes = 0;
					while ((bytes = inputStream.read(responseByteArray)) != -1) {
						oSavedFile.write(responseByteArray, 0, bytes);
					}
				} finally {
					// The nested finally closes the input stream even if closing the file throws.
					try {
						oSavedFile.close();
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
					}
				}
				downloadSuccess = true;
				// a known length that differs from what was written means an incomplete download
				if(byteSize > 0 && tempFile.length() != byteSize){
					deleteFile(tempFile);
					downloadSuccess = false;
				}else{
					// The old target is deleted before the rename so the new file can take its
					// name.
					if(file.exists()){
						deleteFile(file);
					}
					tempFile.renameTo(file);
				}
			} else {
				LogUtil.v(TAG, "http entity is null" );
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "downlad file Error!", e);
			// Any exception discards the partial temp file and leaves the result false.
			deleteFile(tempFile);
		} finally {
			if (httpClient != null) { 
				httpClient.getConnectionManager().shutdown(); 
			}
		}
		return downloadSuccess;
	}
	
	/**
	 * Accepts null and missing files, so callers need no checks of their own.
	 */
	private void deleteFile(File file){
		if(file != null && file.exists()){
			file.delete();
		}
	}
}
