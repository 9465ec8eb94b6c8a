/*
 * Buffers analytics records in memory and uploads them in batches as gzip-compressed JSON. Page
 * changes, interface calls and user-defined events each become an OfflineRecordItem. Each item
 * goes into the list of one shared static OfflineRecord. A page entry also closes the previous
 * page by adding its exit record with the time spent there. When the list reaches fifty items, or
 * on going home or exiting the app with items pending, uploadIfNeeded serializes the batch, starts
 * a thread that gzips and sends it, and swaps in an empty batch. The public recording methods are
 * static synchronized and do nothing unless the needUploadLogs preference is set.
 */
package com.pelrotra.sfreader.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.IProguardFilter;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.pelrotra.sfreader.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线统计对象
 */
public class OfflineRecord implements IProguardFilter {
	/**
	 * Preference file and key under which the session ID is kept, so it survives app restarts.
	 */
	private static final String SHARED_PREFERENCE_OFFLINE_RECORD = "offline_record_pref";
	private static final String SHARED_PREFERENCE_OFFLINE_RECORD_SID = "sid";

	/**
	 * One recorded event. The time and uid fields are set by their initializers when the item is
	 * created, before the constructor body runs.
	 */
	public static class OfflineRecordItem implements IProguardFilter {
		//时间
		public String time = Utils.getNowFormattedTimeString();
		//which do this operation
		public String uid = DataCache.getInstance().getUserID();
		//网络
		public int net;
		//类型,has 3 types of value now:"if":represents interface data collection, "pg":represents activity data collection, "ude"
		public String type;
		//interface name or activity name or user defined event name
		public String name;
		//parameters
		//in if:parameters of interface
		//in pg:always null
		//in user defined event:keys of parameters, split by comma ',', which be defined by developer
		public String param;
		//action
		//in if:the status of interface
		//in pg:"in"->the beginning of the activity, "out"->the ending of the activity
		//in user defined event:values of parameters, split by comma ',', which be defined by developer
		public String action;
		//duration
		//in if/in user defined event:duration
		//in pg:active time
		public long duration;

		private OfflineRecordItem(String type, String name, String param, String action, long duration){
			Context context = ZQReaderApp.getInstance();
			Utils.NETWORK_STATE state = Utils.getNetworkState(context);
			// Network code: -2 when offline, -1 on Wi-Fi, otherwise the TelephonyManager network
			// type, or 0 when that service is unavailable.
			if(state == Utils.NETWORK_STATE.OFFLINE){
				net = -2;
			}else if(state == Utils.NETWORK_STATE.WIFI){
				net = -1;
			}else{
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if(null != tm){
					net = tm.getNetworkType();
				}else{
					net = 0;
				}
			}
			this.type = type;
			this.name = name;
			this.param = param;
			this.action = action;
			this.duration = duration;
		}
	}

	/**
	 * Batch size that triggers an unforced upload. The check is size >= 50, so the fiftieth item
	 * recorded sends the batch.
	 */
	private static final int NEED_UPLOAD_COUNT = 50;

	public List<OfflineRecordItem> list = new ArrayList<OfflineRecordItem>();
	/**
	 * Read once when each batch is created. getSessionId returns the same cached value for every
	 * later batch in the process.
	 */
	public String sid = getSessionId();
	public String ver = ClientInfoUtil.CLIENT_VERSION;
	public String sysVer = String.valueOf(Build.VERSION.SDK_INT);
	public String model = Build.MODEL;

	public static final String RECORD_TYPE_INTERFACE = "if";
	public static final String RECORD_TYPE_PAGE = "pg";
	public static final String RECORD_TYPE_USER_DEFINED_EVENT = "ude";
	public static final String RECORD_ACTION_ENTER = "in";
	public static final String RECORD_ACTION_EXIT = "out";

	/**
	 * Most recent page-entry item. The next page entry uses its name, param and time to build the
	 * matching exit record.
	 */
	private static OfflineRecordItem sLastItem;

	/**
	 * Current batch. It is created lazily and replaced with a new one after each upload attempt.
	 */
	private static OfflineRecord sRecord;
	private static String sSessionId = null;



	private OfflineRecord(){

	}

	//一个页签之中可能会发生多个页面跳转
	public static synchronized void onEnter(String pageName, String subPageName){
		final boolean needUploadLogs = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).needUploadLogs();
		if(needUploadLogs){
			onEnterImpl(pageName, subPageName);
			// Not forced, so this uploads only once fifty items have accumulated.
			uploadIfNeeded(false);
		}
	}

	public static synchronized void onEnterHome(){
		final boolean needUploadLogs = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).needUploadLogs();
		if(needUploadLogs){
			onEnterImpl("HOME", null);
			// Forced, so any pending items are sent at once, including the exit record just made
			// for the previous page.
			uploadIfNeeded(true);
		}
	}

	public static synchronized void onExitApp(){
		final boolean needUploadLogs = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).needUploadLogs();
		if(needUploadLogs){
			// Recorded as an entry to a page named BACK, which also closes the current page with
			// its exit record.
			onEnterImpl("BACK", null);
			uploadIfNeeded(true);
		}
	}

	private static void onEnterImpl(String pageName, String subPageName){
		if(sRecord == null){
			sRecord = new OfflineRecord();
		}
		OfflineRecordItem ori = null;
		// Example: a page entered at time T and left at T + 5000 ms gets an out record with
		// duration 5000. The first entry in the process has no previous item, so no out record is
		// made.
		if(sLastItem != null){
			long lastTime = Utils.getTimeFromFormattedTimeString(sLastItem.time);
			long nowTime = System.currentTimeMillis();
			long duration = nowTime - lastTime;
			ori = new OfflineRecordItem(RECORD_TYPE_PAGE, sLastItem.name, sLastItem.param, RECORD_ACTION_EXIT, duration);
			addToList(ori);
		}

		// The sub-page name is stored in param, so the later exit record for this page carries it
		// too.
		ori = new OfflineRecordItem(RECORD_TYPE_PAGE, pageName, subPageName, RECORD_ACTION_ENTER, 0);
		addToList(ori);
		sLastItem = ori;
	}
	public static synchronized void onInterface(String action, String param, String result, long duration){
		final boolean needUploadLogs = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).needUploadLogs();
		if(needUploadLogs){
			if(sRecord == null){
				sRecord = new OfflineRecord();
			}
			//排除recordClientHead和getNotice
			if("recordClientHead".equals(action) || "getNotice".equals(action)
					//屏蔽已赠送/获赠记录的上传
					|| "getBeGiftBookByUserPhoneno".equals(action) || "getGiftBookByUserPhoneno".equals(action)
					|| "getAdvertisingList".equals(action) || "uploadLogsNew".equals(action)){
				// Calls named in the list above are neither recorded nor followed by an upload
				// check. The list includes uploadLogsNew, the DataSaxParser method that sends
				// these batches.
				return;
			}
			OfflineRecordItem ori = new OfflineRecordItem(RECORD_TYPE_INTERFACE, action, param, result, duration);
			addToList(ori);
			uploadIfNeeded(false);
		}
	}

	public static synchronized void onEvent(String name, String param, String action, long duration){
		final boolean needUploadLogs = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).needUploadLogs();
		if(needUploadLogs){
			if(sRecord == null){
				sRecord = new OfflineRecord();
			}
			OfflineRecordItem ori = new OfflineRecordItem(RECORD_TYPE_USER_DEFINED_EVENT, name, param, action, duration);
			// Events are only appended here. They go out with the next batch triggered by a page
			// change, an interface call or a forced upload.
			addToList(ori);
		}
	}

	private static void addToList(OfflineRecordItem ori){
		// Called only from the synchronized methods above, and only after sRecord has been
		// created.
		sRecord.list.add(ori);
	}

	public static synchronized void uploadIfNeeded(boolean forceUpload){
		final boolean needUploadLogs = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).needUploadLogs();
		if(needUploadLogs){
			if(sRecord == null){
				sRecord = new OfflineRecord();
			}
			// A forced upload with nothing pending is downgraded, so an empty batch is neither
			// sent nor replaced.
			if(forceUpload && sRecord.list.size() <= 0){
				//强制上传时,没有数据不上传
				forceUpload = false;
			}
			if(sRecord.list.size() >= NEED_UPLOAD_COUNT || forceUpload){
				// Payload: batch-level sid, ver, sysVer and model, then a list array with one
				// object per item in insertion order. net is written as a string, while duration
				// stays a number.
				JSONObject record = new JSONObject();
				try {
					record.put("sid", sRecord.sid);
					record.put("ver", sRecord.ver);
					record.put("sysVer", sRecord.sysVer);
					record.put("model", sRecord.model);
					JSONArray ja = new JSONArray();
					for(OfflineRecordItem ori: sRecord.list){
						JSONObject js = new JSONObject();
						js.put("time", ori.time);
						js.put("uid", ori.uid);
						js.put("type", ori.type);
						js.put("name", ori.name);
						js.put("param", ori.param);
						js.put("action", ori.action);
						js.put("duration", ori.duration);
						js.put("net", String.valueOf(ori.net));
						ja.put(js);
					}
					record.put("list", ja);

					final String json = record.toString();
					if(!TextUtils.isEmpty(json)){
						// The JSON text is captured before sRecord is replaced. The worker thread
						// therefore compresses a fixed snapshot while new records go into the
						// fresh batch.
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								byte[] ba = json.getBytes();
								ByteArrayInputStream bais = new ByteArrayInputStream(ba);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// compress writes the gzip trailer and closes the streams before
								// returning, so the bytes read next form a complete gzip stream.
								compress(bais, baos);

								byte[] data = baos.toByteArray();

								DataSaxParser.getInstance(ZQReaderApp.getInstance()).uploadLogsNew(data);
							}
						});
						t.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs whether or not serialization threw, so the old items are discarded in
					// both cases and a new batch starts.
					sRecord = new OfflineRecord();
				}

			}
		}
	}

	/**
	 * 返回会话ID,没有时生成并保存
	 */
	private static String getSessionId(){
		String sid = null;
		// Checks the in-memory cache first, then preferences. Only when both are empty is a new
		// UUID made, with its dashes removed, leaving 32 hex characters.
		if(!TextUtils.isEmpty(sSessionId)){
			sid = sSessionId;
		}else{
			SharedPreferences sp = ZQReaderApp.getInstance().getSharedPreferences(SHARED_PREFERENCE_OFFLINE_RECORD, Context.MODE_PRIVATE);
			sid = sp.getString(SHARED_PREFERENCE_OFFLINE_RECORD_SID, "");
			if(TextUtils.isEmpty(sid)){
				sid = UUID.randomUUID().toString();
				sid = sid.replaceAll("-", "");
				// apply writes asynchronously. sSessionId is set right after, so later calls in
				// this process do not depend on the write having finished.
				sp.edit().putString(SHARED_PREFERENCE_OFFLINE_RECORD_SID, sid).apply();
			}
			sSessionId = sid;
		}
		return sid;
	}

	private static final int BUFFER = 4096;//read 4k bytes at a time
	/**
	 * Copies the whole input into a gzip stream over os in 4096-byte chunks. Exceptions are
	 * printed, not thrown, and the gzip stream (closing os with it) and is are both closed.
	 */
	public static void compress(InputStream is,OutputStream os){
		GZIPOutputStream gos = null;
		try {
			gos = new GZIPOutputStream(os);
			int count;
			byte data[] = new byte[BUFFER];
			while ((count = is.read(data)) != -1) {
				gos.write(data, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(gos != null){
					// finish emits the remaining deflated data and the gzip trailer. close then
					// also closes os.
					gos.finish();
					gos.flush();
					gos.close();
				}
				if(is != null){
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
