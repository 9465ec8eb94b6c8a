/*
 * Supplies the download framework with input streams for queued downloads, looked up by download
 * id in the DownloadAPI content provider. getDownloadFileStream reads the row through
 * getDownloadInfoById and picks a path by its DOWNLOAD_TYPE value. Serialised chapters are fetched
 * through DataSaxParser, encrypted and served from memory. Other types go through downloadBook,
 * which may refresh the URL and size, stores the URL back in the provider, requests the content
 * ticket and opens an HTTP stream with onDwnload. Each path returns null on failure, and HTTP
 * streams resume at the given byte offset while reporting the whole file's size.
 */
package com.quavivex.android.sfreader.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.download.DownloadAPI;
import com.quavivex.android.download.HttpHandler;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.util.VoiceStreamRecorder;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.ceb.util.SimpleCrypto;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 自定义下载引擎
 */
public class DownloadHttpEngine extends HttpHandler {
	public static final String TAG = "DownloadHttpEngine";
	//网络图书类型
	public static final String VALUE_DOWNLOAD_TYPE_BOOK = "VALUE_DOWNLOAD_TYPE_BOOK";
	//手机铃声
	public static final String VALUE_DOWNLOAD_TYPE_VOICE = "VALUE_DOWNLOAD_TYPE_VOICE";
	//普通文本文件
	public static final String VALUE_DOWNLOAD_TYPE_TEXT_FILE = "VALUE_DOWNLOAD_TYPE_TEXT_FILE";
	//小说连载
	public static final String VALUE_DOWNLOAD_TYPE_SERIALISE = "VALUE_DOWNLOAD_TYPE_SERIALISE";
	//缓存图册
	public static final String VALUE_CACHE_TYPE_MANHUA_SERIES = "VALUE_CACHE_TYPE_MANHUA_SERIES";
	
	/**
	 * Column keys of a download row in the provider; getDownloadInfoById reads them and
	 * downloadBook writes URL back.
	 */
	public static final String URL = "data1";
	public static final String CONTENT_ID = "data0";
	public static final String CONTENT_NAME = "data2";
	public static final String AUTHOR_NAME = "data3";
	public static final String CONTENT_TYPE = "data4";
	public static final String TICKET_URL = "data5";
	public static final String DOWNLOAD_TYPE = "data7";//下载内容的类型
	public static final String VOICE_NEXT_TITLE = "data8";//下一个铃声的标题
	public static final String VOICE_AUDIO_NAME = "data9";//铃声音频地址
	public static final String VOICE_LENGTH = "data10";//铃声音频时长
	public static final String VOICE_POSITiON = "data11";//铃声在卡中的位置
	/**
	 * Same column key as VOICE_POSITiON; getDownloadInfoById reads it into the position field.
	 */
	public static final String SERIALISE_POSITiON = "data11";//小说连载当前的章节ID
	public static final String ICON_URL = "data6";//页面图片地址
	
	/**
	 * Same column key as VOICE_AUDIO_NAME.
	 */
	public static final String SERIALISE_CHAPTER_TITLE = "data9";//小说连载章节的标题
	
	/**
	 * Application context taken from the ZQReaderApp singleton, used for provider access and the
	 * parser singletons.
	 */
	private Context mContext;
	
	public DownloadHttpEngine(){
		// Makes sure the book download directory exists before any stream is opened.
		CommonUtil.createFileDir(Constants.BOOKS_DOWNLOAD);
		mContext = ZQReaderApp.getInstance();
	}
	
	@Override
	public DownloadInputStream getDownloadFileStream(String url, long beginPos, long dowloadId) {
		// A missing or unreadable row yields null here, which the caller receives as no stream.
		DownloadInfo downInfo = getDownloadInfoById(dowloadId);
		
		DownloadInputStream downInputStream = null;
		if(downInfo == null){
			return downInputStream;
		}
		
		// mimeType holds the DOWNLOAD_TYPE column, not a MIME type; any value other than voice or
		// serialise, including null, is handled as a book.
		if(VALUE_DOWNLOAD_TYPE_VOICE.equals(downInfo.mimeType)){
			downInputStream = downloadVoice(url, beginPos, downInfo);
		}else if(VALUE_DOWNLOAD_TYPE_SERIALISE.equals(downInfo.mimeType)){
			downInputStream = downloadSerialise(url, beginPos, downInfo);
		}else{
			downInputStream = downloadBook(url, beginPos, downInfo);
		}
		
		return downInputStream;
	}
	
	private DownloadInputStream downloadSerialise(String url, long beginPos, DownloadInfo downInfo){
		//保存认证信息
		DownloadPresenter.saveSerialiseAuthenticateInfos(downInfo.contentID, downInfo.position + "", ClientInfoUtil.getUserID());
		try {
			// Fetches the chapter at the row's stored position; a null result or empty content
			// falls through to the final return null.
			ChapterInfo chapterInfo = DataSaxParser.getInstance(mContext).getChapterInfo("", downInfo.contentID, downInfo.position + "", true);
			if(chapterInfo != null && !TextUtils.isEmpty(chapterInfo.content)){
				// Content is encrypted before it is handed out, so the saved file holds the
				// encrypted text rather than the plain chapter.
				String content = SimpleCrypto.encrypt("SERIALISE_CRYPTO_KEY", chapterInfo.content);
				ByteArrayInputStream bai = new ByteArrayInputStream(content.getBytes());
				// Resume skips the already-saved prefix and reports remaining bytes plus the
				// offset as the total, e.g. 300 encrypted bytes with beginPos 100 leave 200
				// available and report 300; skip stops at the end, so a larger offset reports 0
				// plus beginPos.
				bai.skip(beginPos);
				return new DownloadInputStream(bai, bai.available() + beginPos, true);
			}
		} catch (ResultCodeException e1) {
			LogUtil.e(TAG, "downloadSerialise", e1);
		} catch (ServerErrException e1) {
			LogUtil.e(TAG, "downloadSerialise", e1);
		}catch (Exception e) {
			LogUtil.e(TAG, "downloadSerialise", e);
		}
		return null;
	}
	
	private DownloadInputStream downloadVoice(String url, long beginPos, DownloadInfo downInfo){
		return null;
	}
	
	private DownloadInputStream downloadBook(String url,
			long currentByteSize, DownloadInfo downInfo){
		DownloadInputStream downInputStream = null;
		// Rows without a URL or with zero size are refreshed by asking
		// DataSaxParser.downloadContent for the content's download details, which replace
		// downInfo.
		if(downInfo == null || TextUtils.isEmpty(downInfo.url) || downInfo.size == 0){
			downInfo = DataSaxParser.getInstance(mContext).downloadContent("1", downInfo.contentID,
					downInfo.contentName, downInfo.authorName);
		}
		if(downInfo != null && !TextUtils.isEmpty(downInfo.url)){
			ContentValues values = new ContentValues();
			values.put(URL, downInfo.url);
			// Writes the URL back to every row whose content id matches, so a later resume reads
			// the address actually used.
			mContext.getContentResolver().update(DownloadAPI.CONTENT_URI_NOT_NOTICE, values, CONTENT_ID + " ='" + downInfo.contentID + "'", null);
			
			try {
				// Ticket lookup failures are only logged and do not stop the download.
				DRMSaxParser drmSaxParser = DRMSaxParser.getInstance(mContext);
				drmSaxParser.findContentTicket(downInfo.contentID);
			} catch (Exception e) {
				LogUtil.e(TAG, "downloadBook", e);
			}
			// size, from the row or the refresh, is the total used when the response gives no
			// usable length.
			downInputStream = onDwnload(downInfo.url, currentByteSize, downInfo.size, true);
		}
		return downInputStream;
	}
	
	/**
	 * Variant of onDwnload over HttpURLConnection that goes through the system default proxy when
	 * one is set.
	 */
	private DownloadInputStream onDwnloadAgency(String urlStr,
			long currentByteSize, long totalByteSize, boolean isBook) {
		InputStream is = null;
		HttpURLConnection hcn;
		boolean isConnectSucceed = false;
		long tempTotalByte = -1;
		try {
			if (android.net.Proxy.getDefaultHost() != null) {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy
								.getDefaultHost(), android.net.Proxy
								.getDefaultPort()));
				// 创建一个URL对象
				URL url = new URL(urlStr); // 初始化URL对象
				hcn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				// 创建一个URL对象
				URL url = new URL(urlStr); // 初始化URL对象
				hcn = (HttpURLConnection) url.openConnection();
			}
			// Range is always sent here, even bytes=0- for a fresh start.
			hcn.setRequestProperty("Range", "bytes=" + currentByteSize + "-");
			hcn.setReadTimeout(5000);
			hcn.connect();
			int code = hcn.getResponseCode();
			isConnectSucceed = code == 200
					|| code == 206;
			String lengthStr = hcn.getHeaderField("Content-Length");
			// Only an all-digit Content-Length is taken; a value above Integer.MAX_VALUE makes
			// Integer.valueOf throw and the method returns null.
			if (lengthStr != null && TextUtils.isDigitsOnly(lengthStr)) {
				int cacheLength = Integer.valueOf(lengthStr);
				tempTotalByte = cacheLength;
			}
			// Content-Length counts only the bytes after the offset, so on success total = length
			// + offset, e.g. offset 1000 with length 4000 gives 5000; a missing or zero length, or
			// a failed status, falls back to totalByteSize.
			tempTotalByte = tempTotalByte == -1 ? totalByteSize
					: tempTotalByte == 0 ? totalByteSize : isConnectSucceed ? tempTotalByte
							+ currentByteSize
							: totalByteSize;
			if (isConnectSucceed) {
				is = hcn.getInputStream();
				// The raw response stream is wrapped in a ByteStreamRecorder before being handed
				// out as the download stream.
				VoiceStreamRecorder.ByteStreamRecorder recorder = new VoiceStreamRecorder.ByteStreamRecorder(mContext, is, "download_stream_data1");
				return new DownloadInputStream(recorder, tempTotalByte, isBook);
			}
		} catch (Exception e) {
			LogUtil.e("DownloadThread", "download err ", e);
			return null;
		}
		return null;
	}
	
	private DownloadInputStream onDwnload(String urlStr,
			long currentByteSize, long totalByteSize, boolean isBook) {
		
		DefaultHttpClient hClient = null;

		InputStream stream = null;
		boolean isConnectSucceed = false;
		long tempTotalByte = -1;

		try {
			// The client is not shut down in this method, since the returned stream still reads
			// from its connection.
			hClient = AbsConnect.getDefaultHttpClient(mContext);
			HttpGet hRequest = HttpConnect.getHttpGet(urlStr);
			hRequest.setHeader("x-referred", "10.118.156.56");
			// Range is omitted when the offset is 0, so a fresh download asks for the whole file.
			if (currentByteSize != 0) {
				hRequest.setHeader("Range", "bytes=" + currentByteSize + "-");
			}

			Header[] hs = hRequest.getAllHeaders();
			for (Header temp : hs) {
				LogUtil.v(TAG,
						"reuest header: " + temp.getName() + " value: "
								+ temp.getValue());
			}

			HttpResponse rp = hClient.execute(hRequest);

			hs = rp.getAllHeaders();
			for (Header temp : hs) {
				LogUtil.v(TAG,
						"respone header: " + temp.getName() + " value: "
								+ temp.getValue());
			}

			final int code = rp.getStatusLine().getStatusCode();
			LogUtil.v(TAG, "status code " + code);
			Header h = rp.getFirstHeader("Content-Length");

			isConnectSucceed = code == HttpStatus.SC_OK
					|| code == HttpStatus.SC_PARTIAL_CONTENT;
			// A missing, non-numeric or zero Content-Length becomes -1, so the fallback below
			// takes the saved size; status 200 and 206 both count as success.
			tempTotalByte = h == null || h.getValue() == null
					|| !TextUtils.isDigitsOnly(h.getValue())
					|| Integer.valueOf(h.getValue()) == 0 ? -1 : Integer
					.valueOf(h.getValue());

			// 没有有效的返回长度时沿用已保存的总长度
			tempTotalByte = tempTotalByte == -1 ? totalByteSize
					: tempTotalByte == 0 ? totalByteSize : isConnectSucceed ? tempTotalByte
							+ currentByteSize
							: totalByteSize;

			LogUtil.v(TAG, "total bytes " + tempTotalByte);

			// Any other status returns null without reading the body.
			if (isConnectSucceed) {
				stream = rp.getEntity().getContent();
				VoiceStreamRecorder.ByteStreamRecorder recorder = new VoiceStreamRecorder.ByteStreamRecorder(mContext, stream, "download_stream_data1");
				return new DownloadInputStream(recorder, tempTotalByte, isBook);
			}

		} catch (Exception e) {
			LogUtil.e("DownloadThread", "download err ", e);
		}
		return null;
	}
	
	/**
	 * Loads one download row by its numeric id; returns null when the query yields no row or a
	 * column is missing, and closes the cursor in every case.
	 */
	private DownloadInfo getDownloadInfoById(long id){
		DownloadInfo info = null;
		Cursor cursor = null;
		try {
			cursor = ZQReaderApp.getInstance().getContentResolver().query(DownloadAPI.CONTENT_URI, null, "id=" + id, null, null);
			if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
				return info;
			}
			info = new DownloadInfo();
			info.contentID = cursor.getString(cursor.getColumnIndexOrThrow(CONTENT_ID));
			info.url = cursor.getString(cursor.getColumnIndexOrThrow(URL));
			info.contentName = cursor.getString(cursor.getColumnIndexOrThrow(CONTENT_NAME));
			info.authorName = cursor.getString(cursor.getColumnIndexOrThrow(AUTHOR_NAME));
			info.contentType = cursor.getString(cursor.getColumnIndexOrThrow(CONTENT_TYPE));
			info.ticketURL = cursor.getString(cursor.getColumnIndexOrThrow(TICKET_URL));
			info.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_TYPE));
			// file_byte_size may be 0, which downloadBook treats as needing a refresh.
			info.size = cursor.getLong(cursor.getColumnIndexOrThrow("file_byte_size"));
			// Read as int from the data11 column shared with VOICE_POSITiON.
			info.position = cursor.getInt(cursor.getColumnIndexOrThrow(SERIALISE_POSITiON));
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return null;
	}

}
