/*
 * Downloads the chapters of one audio book, one at a time, resuming each from the byte offset
 * stored in its DownLoadList_Dao row. Callers send the intents built by the static get*Action
 * helpers, and onStartCommand handles each on the main thread. Each handler rewrites row states (1
 * done, 2 downloading, 3 waiting, 4 paused), reloads the cached list for bookid and pings the
 * registered msgHandler. startDownlaodAudio marks one row as downloading and runs downLoadAudio on
 * a new thread, which posts downloadNext back to the main thread when it finishes. The main thread
 * and the worker share currentDlBean and the volatile flags isDownLoading and isCaneledDownload.
 */
package com.norsavik.android.sfreader.play;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.norsavik.android.sfreader.play.ui.ReadSoundBookDownloadList;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import logic.bean.DlListBean;
import logic.dao.external.DownLoadList_Dao;
import logic.util.FileUtil;
import logic.util.Utils;

/**
 * 有声书下载Service
 */
public class AudioBookDownLoadService extends Service {

	public final static String TAG = "AudioBookDownLoadService";
	/**
	 * Prefix of the private action strings that getAction puts on explicit intents to this
	 * service; onStartCommand matches them with equals.
	 */
	private final static String PACKAGE = "com.norsavik.android.sfreader.play.downloadService.";
	private final static String ACTION_START = PACKAGE + "start";
	private final static String ACTION_REFRESHBOOK = PACKAGE + "refreshbook";
	private final static String ACTION_PAUSE = PACKAGE + "pause";
	private final static String ACTION_PAUSE_All = PACKAGE + "pause_all";
	private final static String ACTION_CANCEL = PACKAGE + "cancel";
	private final static String ACTION_WAITE = PACKAGE + "waite";

	/**
	 * Action of the broadcast sent from NotifBar(File) when a download loop ends; it carries
	 * AUDIO_DOWNLOAD_FILE only when the path is non-empty.
	 */
	public static final String AUDIO_DOWNLOAD = "android.intent.action.audio_download";
	public static final String AUDIO_DOWNLOAD_FILE = "audiodownloadfile";
	public static final String AUDIO_DOWNLOAD_BOOKID = "audiodownloadbookid";
	public static final String AUDIO_DOWNLOAD_ID = "audiodownloadid";
	public static final String AUDIO_DOWNLOAD_IDS = "audiodownloadids";
	/** 拼接音频地址的公共使用 */
	public static final String AUDIO_PATH = "audioes";
	public static final String DOWNLOADURL = "downlaod_url";
	private static String filePath;
	/** 当前下载列表所属的书籍id */
	private String bookid;
	/**
	 * Codes sent to msgHandler: MSG_REFRESHUI as an empty message, MSG_UPDATE_PROGRESS with the
	 * percentage in arg1.
	 */
	public static final int MSG_REFRESHUI = 5018;
	public static final int MSG_UPDATE_PROGRESS = 5019;

	private DownLoadList_Dao dlDao;
	private List<DlListBean> downloadList;
	/** 当前下载的列表信息 */
	private DlListBean currentDlBean;

	/**
	 * Last percentage the worker thread computed, readable from anywhere.
	 */
	public static int currentNum;
	/**
	 * Used only by the static NotifDownMMBar and RemoveNotifMMBar, under id 1, apart from this
	 * service's own notification under id 1018.
	 */
	private static NotificationManager MMnotifiManager = null;
	private static Notification MMnotif = null;
	static int MMUpdateNotifId = 1;

	private NotificationManager notifiManager;
	private Notification notif;
	private int downloadNotifId = 1018;
	private long startTime = 0;
	private long currTime = 0;
	/**
	 * Created by the field initializer on the thread that builds the service, so
	 * downloadNextOnMainThread runs its work there.
	 */
	private Handler myHandler = new Handler();
	/**
	 * Set by the main thread and read by the worker after each chunk; volatile so the worker sees
	 * the change.
	 */
	private volatile boolean isCaneledDownload = false;
	/** 是否有任务正在下载 */
	private volatile boolean isDownLoading;
	private int sleepTimes;

	/**
	 * Path segment used in place of the phone number when none is set.
	 */
	public final static String default_userID = "11811811818";
	/**
	 * Static and set by the UI; while it is null, notifyUI sends nothing.
	 */
	private static Handler msgHandler;

	private static Intent getAction(Context context, String act) {
		Intent i = new Intent(act);
		i.setClass(context, AudioBookDownLoadService.class);
		return i;
	}

	public static Intent getStartAction(Context context, int dl_id) {
		Intent i = getAction(context, ACTION_START);
		i.putExtra(AUDIO_DOWNLOAD_ID, dl_id);
		return i;
	}

	public static Intent getPauseAction(Context context, int dl_id) {
		Intent i = getAction(context, ACTION_PAUSE);
		i.putExtra(AUDIO_DOWNLOAD_ID, dl_id);
		return i;
	}

	public static Intent getPauseAllAction(Context context) {
		return getAction(context, ACTION_PAUSE_All);
	}

	/**
	 * dl_ids is a comma-separated list of decimal ids, such as "12,15", which cancelDownloads
	 * parses.
	 */
	public static Intent getCancelAction(Context context, String dl_ids) {
		Intent i = getAction(context, ACTION_CANCEL);
		i.putExtra(AUDIO_DOWNLOAD_IDS, dl_ids);
		return i;
	}

	public static Intent getWaiteAction(Context context, int dl_id) {
		Intent i = getAction(context, ACTION_WAITE);
		i.putExtra(AUDIO_DOWNLOAD_ID, dl_id);
		return i;
	}

	public static Intent getRefreshBookAction(Context context, String bookid) {
		Intent i = getAction(context, ACTION_REFRESHBOOK);
		i.putExtra(AUDIO_DOWNLOAD_BOOKID, bookid);
		return i;
	}

	public static void setMsgHandler(Handler MsgHandler) {
		msgHandler = MsgHandler;
	}

	/**
	 * 停止所有下载任务
	 * @param context 上下文context
	 */
	public static void pauseAllDownLoad(Context context) {
		Intent i = AudioBookDownLoadService.getPauseAllAction(context);
		context.startService(i);
	}

	/**
	 * Builds DownloadPath + "audioes/<user>/<book>/<chapter>.mp3", or returns "" when the base
	 * path is empty; the base is joined without adding a separator.
	 */
	public static String getAudioFilePath(Context context, String bookId, String chapterId) {
		String path = FileUtil.DownloadPath(context);
		if (Utils.isEmpty(path)) {
			path = "";
		} else {
			String userId;
			if (Utils.isEmpty(ActionConstant.phone_number)) {
				userId = default_userID;
			} else {
				userId = ActionConstant.phone_number;
			}
			// 将路径拼接好
			path += AUDIO_PATH + File.separator + userId + File.separator + bookId + File.separator + chapterId
					+ ".mp3";
		}
		return path;
	}

	/**
	 * The same per-user book directory without the chapter file; isDownloadFiles and
	 * deleteDwonloadedAudioFiles rely on it.
	 */
	public static String getAudioBookPath(Context context, String bookId) {
		String path = FileUtil.DownloadPath(context);
		if (Utils.isEmpty(path)) {
			path = "";
		} else {
			String userId;
			if (Utils.isEmpty(ActionConstant.phone_number)) {
				userId = default_userID;
			} else {
				userId = ActionConstant.phone_number;
			}
			// 将路径拼接好
			path += AUDIO_PATH + File.separator + userId + File.separator + bookId;
		}
		return path;
	}

	/**
	 * True only if the book directory exists and lists at least one entry, whatever that entry's
	 * size.
	 */
	public static boolean isDownloadFiles(Context context, String bookId) {
		boolean isDownload = false;
		String path = getAudioBookPath(context, bookId);
		if (Utils.isEmpty(path)) {
			isDownload = false;
		} else {
			File file = new File(path);
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null && files.length > 0) {
					isDownload = true;
				}
			}
		}
		return isDownload;
	}

	/**
	 * Deletes the whole book directory; any exception is printed and swallowed.
	 */
	public static void deleteDwonloadedAudioFiles(Context context, String bookId) {
		try {
			String path = getAudioBookPath(context, bookId);
			// 路径校验
			if (!Utils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					FileUtil.deleteFolderFile(path, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dlDao = new DownLoadList_Dao(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; all control goes through startService intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart by the system can deliver a null intent; nothing is dispatched then.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String act = intent.getAction();
		if (ACTION_REFRESHBOOK.equals(act)) {
			// bookid scopes every later refreshDownloadList, so this action must come before the
			// others.
			bookid = intent.getStringExtra(AUDIO_DOWNLOAD_BOOKID);
			refreshDownloadList();
			// 处理一些异常的状况
			handSomeUnexpectedStatus();
			// 如果没有任务在下载
			if (!isDownLoading) {
				// 下载列表中的下一首
				downloadNext();
			}
		} else if (ACTION_START.equals(act)) {
			// 当前如果正在下载
			if (isDownLoading) {
				// 将当前下载项取消下载
				waiteDownload(currentDlBean.dl_id);
			}
			// 将一些异常状况全部初始化为等待下载
			updateToWaite();
			// 获取当前任务
			int dl_id = intent.getIntExtra(AUDIO_DOWNLOAD_ID, 0);
			// 下载当前任务
			startDownlaodAudio(dl_id);
		} else if (ACTION_PAUSE.equals(act)) {
			// Snapshot of the running item taken before pausing. If it was the paused one, its
			// worker is stopped and the next waiting item starts; if nothing was running, the next
			// waiting item starts as well.
			int dl_id = intent.getIntExtra(AUDIO_DOWNLOAD_ID, 0);
			DlListBean running = currentDlBean;
			boolean isCurrent = running != null && running.dl_id == dl_id;
			// 停止下载当前任务
			pauseDownload(dl_id);
			// 下载下一首
			if (isCurrent || !isDownLoading) {
				downloadNext();
			}
		} else if (ACTION_PAUSE_All.equals(act)) {
			// 暂停全部下载任务
			pauseAllDownload();
		} else if (ACTION_CANCEL.equals(act)) {
			// The ids are split and parsed in cancelDownloads; a non-numeric entry makes
			// Integer.parseInt throw.
			String ids = intent.getStringExtra(AUDIO_DOWNLOAD_IDS);
			// 取消下载
			cancelDownloads(ids);
		} else if (ACTION_WAITE.equals(act)) {
			int dl_id = intent.getIntExtra(AUDIO_DOWNLOAD_ID, 0);
			waiteDownload(dl_id);
			// 下载下一首
			if (!isDownLoading) {
				downloadNext();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 处理一些异常的状况
	 */
	private void handSomeUnexpectedStatus() {
		// Acts only when this instance runs nothing. Rows still in state 2 then have no worker, so
		// they go back to 3 for downloadNext to pick up.
		if (downloadList == null || downloadList.size() == 0 || isDownLoading || currentDlBean != null) {
			return;
		}
		boolean hasUpdated = false;
		for (DlListBean dlBean : downloadList) {
			// 2: 下载中 -> 3: 等待下载
			if (dlBean.state == 2) {
				dlDao.updateDownloadStatus(dlBean.dl_id, 3);
				hasUpdated = true;
			}
		}
		// 通知UI刷新
		if (hasUpdated) {
			refreshDownloadList();
			notifyUI(1, 0);
		}
	}

	/**
	 * action 1 asks for a list refresh and action 2 sends the percentage num; any other value is
	 * ignored. The worker thread also calls this, and the Handler delivers on its own looper.
	 */
	private void notifyUI(int action, int num) {
		if (msgHandler == null) {
			return;
		}
		// 刷新界面
		if (action == 1) {
			msgHandler.sendEmptyMessage(MSG_REFRESHUI);
		} else if (action == 2) {
			msgHandler.obtainMessage(MSG_UPDATE_PROGRESS, num, 0, null).sendToTarget();
		}
	}

	private void refreshDownloadList() {
		downloadList = dlDao.getDownLoadList(bookid, false);
	}

	private void downloadNextOnMainThread() {
		// The worker still has isDownLoading set when it asks for the next item, so calling
		// startDownlaodAudio directly would spin on the worker waiting for itself. On the main
		// thread, the wait ends once the worker clears the flag at its end.
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				downloadNext();
			}
		});
	}

	/**
	 * 下载列表中的下一首
	 */
	private void downloadNext() {
		// Starts the first row in list order that is in state 3; it does nothing when none is
		// waiting.
		refreshDownloadList();
		for (int i = 0; i < downloadList.size(); i++) {
			DlListBean bean = downloadList.get(i);
			// 3: 等待下载
			if (bean.state == 3) {
				startDownlaodAudio(bean.dl_id);
				break;
			}
		}
	}

	/**
	 * 根据下载的id暂停下载
	 * @param dl_id
	 */
	private void pauseDownload(int dl_id) {
		// 停止线程
		if (currentDlBean != null && currentDlBean.dl_id == dl_id) {
			// Only the running item has a thread to stop; for any other id only the stored state
			// changes.
			stopDownLoadThread();
		}
		// 4: 暂停
		dlDao.updateDownloadStatus(dl_id, 4);
		refreshDownloadList();
		notifyUI(1, 0);
	}

	/**
	 * 暂停全部下载
	 */
	private void pauseAllDownload() {
		// Works from the cached downloadList as last loaded, and neither reloads it nor notifies
		// the UI afterwards.
		stopDownLoadThread();
		if (downloadList != null) {
			for (DlListBean bean : downloadList) {
				// 暂停全部正在下载和等待下载的任务
				if (bean.state == 2 || bean.state == 3) {
					dlDao.updateDownloadStatus(bean.dl_id, 4);
				}
			}
		}
	}

	/**
	 * 下载等待
	 * @param dl_id
	 */
	private void waiteDownload(int dl_id) {
		// 停止线程
		if (currentDlBean != null && currentDlBean.dl_id == dl_id) {
			stopDownLoadThread();
		}
		// Waiting items are the ones downloadNext may start later.
		dlDao.updateDownloadStatus(dl_id, 3);
		refreshDownloadList();
		notifyUI(1, 0);
	}

	/**
	 * 将异常的问题全部都设置为下载等待
	 */
	private void updateToWaite() {
		// Requires downloadList to be loaded, as it is after ACTION_REFRESHBOOK.
		for (DlListBean bean : downloadList) {
			if (bean.state == 2) {
				dlDao.updateDownloadStatus(bean.dl_id, 3);
			}
		}
		refreshDownloadList();
		notifyUI(1, 0);
	}

	/**
	 * Leaves currentDlBean unchanged when no row has dl_id; loads the list first if it was never
	 * loaded.
	 */
	private void getCurrentDlBean(int dl_id) {
		if (downloadList == null) {
			refreshDownloadList();
		}
		for (int i = 0; i < downloadList.size(); i++) {
			DlListBean bean = downloadList.get(i);
			int tempId = bean.dl_id;
			if (tempId == dl_id) {
				currentDlBean = bean;
				break;
			}
		}
	}

	private void cancelDownloads(String ids) {
		if (downloadList == null) {
			return;
		}
		// For "12,15", rows 12 and 15 are deleted, but only if they are in the cached list.
		String[] idArray = ids.split(",");
		boolean isPauseDownload = false;
		for (int j = 0; j < idArray.length; j++) {
			int id = Integer.parseInt(idArray[j]);
			for (int i = 0; i < downloadList.size(); i++) {
				DlListBean bean = downloadList.get(i);
				int tempId = bean.dl_id;
				if (tempId == id) {
					dlDao.deleteDownload(id);
					// Marks that the deleted row is the one the worker is downloading now.
					if (currentDlBean != null && currentDlBean.dl_id == id && isDownLoading) {
						isPauseDownload = true;
					}
				}
			}
		}
		refreshDownloadList();
		// Stops the worker and then starts the next waiting row; downloadNext waits in
		// startDownlaodAudio until the worker exits.
		if (isPauseDownload && currentDlBean != null) {
			pauseDownload(currentDlBean.dl_id);
			downloadNext();
		}
		notifyUI(1, 0);
	}

	private void startDownlaodAudio(int dl_id) {
		// 如果有下载线程正在下载，每隔100毫秒检查一次，等待线程结束
		sleepTimes = 0;
		while (isDownLoading) {
			try {
				Thread.sleep(100);
				sleepTimes++;
			} catch (Exception e) {
			}
		}
		Log.w(TAG, "等待次数:" + sleepTimes);
		// 开始下载这个章节
		isCaneledDownload = false;
		getCurrentDlBean(dl_id);
		if (currentDlBean != null) {
			// Set before the thread starts, so intents handled meanwhile see a download in
			// progress.
			isDownLoading = true;
			dlDao.updateDownloadStatus(currentDlBean.dl_id, 2);
			refreshDownloadList();
			notifyUI(1, 0);
			new Thread() {
				@Override
				public void run() {
					// The worker reads the currentDlBean field when it runs, not when the thread
					// is created.
					downLoadAudio(AudioBookDownLoadService.this, currentDlBean);
				}
			}.start();
		}
	}

	private void stopDownLoadThread() {
		isCaneledDownload = true;
	}

	/**
	 * 下载音频文件，支持断点续传
	 * @param context
	 * @param dlbean 下载项信息
	 */
	private void downLoadAudio(Context context, DlListBean dlbean) {
		boolean isFailed = false;
		HttpURLConnection conn = null;
		InputStream is = null;
		RandomAccessFile fos = null;
		try {
			// Sizes come from the stored row; current_size is the resume offset.
			int total = dlbean.total_size;
			int curr = dlbean.current_size;
			// 下载完成了_不用执行断点续传
			if (curr >= total) {
				// 1: 下载完成
				dlDao.updateDownloadStatus(dlbean.dl_id, 1);
				refreshDownloadList();
				notifyUI(1, 0);
				currentDlBean = null;
				isDownLoading = false;
				downloadNextOnMainThread();
				return;
			}

			String rawUrl = dlbean.dl_url;
			String url = PlayService.encodeUrl(rawUrl);

			// 打开连接
			URL myURL = new URL(url);
			conn = (HttpURLConnection) myURL.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setAllowUserInteraction(true);
			// For curr 512000 and total 2048000 this asks for "bytes=512000-2048000"; whatever
			// body arrives is written from offset curr.
			conn.setRequestProperty("Range", "bytes=" + curr + "-" + total);
			conn.connect();
			is = conn.getInputStream();

			File myTempFile = createAudioFile(dlbean.file_path);
			// http的方式连接不上
			if (is == null || myTempFile == null) {
				dlDao.updateDownloadStatus(dlbean.dl_id, 4);
				refreshDownloadList();
				notifyUI(1, 0);
				currentDlBean = null;
				isDownLoading = false;
				return;
			}
			fos = new RandomAccessFile(myTempFile, "rw");
			// 将指针指向当前的下载进度
			fos.seek(curr);

			Log.d("update", "download total" + total);
			startTime = System.currentTimeMillis();
			// 100 KB read buffer.
			byte[] buf = new byte[1024 * 100];
			int num = 0;
			int numread = -1;
			// 每次读取的大小 由is.read()来设定
			do {
				currTime = System.currentTimeMillis();
				numread = is.read(buf);
				curr += numread;
				// 更新notifaction
				num = (int) ((long) curr * 100 / total);
				currentNum = num;
				// Limits notification updates to about one per second.
				if (currTime - startTime > 1000) {
					startTime = currTime;
					NotifBar(num, dlbean.chapter_name);
				}
				// read returns -1 at end of stream, which ends the loop.
				if (numread <= 0) {
					break;
				} else {
					fos.write(buf, 0, numread);
					// Persisting the size after each chunk lets a later run resume from here.
					dlDao.updateDownloadSize(dlbean.dl_id, curr);
					notifyUI(2, num);
				}
				// 处理用户暂停或者取消下载的操作
			} while (!isCaneledDownload);
			// 下载结束，取消状态栏
			NotifBar(myTempFile);
		} catch (Exception e) {
			// 发生异常 置为暂停状态
			dlDao.updateDownloadStatus(dlbean.dl_id, 4);
			refreshDownloadList();
			notifyUI(1, 0);
			isFailed = true;
			e.printStackTrace();
			NotifBar(dlbean.chapter_name);
			Log.d("update", "update error");
			isDownLoading = false;
		} finally {
			// Closes the file, then the stream, then the connection, whatever the outcome.
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}

		// A cancelled loop skips completion, so the state the main thread wrote stays in place.
		if (!isFailed && !isCaneledDownload) {
			// 状态已经完成
			dlDao.updateDownloadStatus(dlbean.dl_id, 1);
			refreshDownloadList();
			notifyUI(1, 0);
			// 开始下载下一个任务
			downloadNextOnMainThread();
		}

		// Cleared last, so a startDownlaodAudio spinning on the main thread only proceeds once
		// this worker is done with the shared state.
		currentDlBean = null;
		isDownLoading = false;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An existing file is returned as is. Otherwise the parent directories and an empty file are
	 * created, and any failure returns null.
	 */
	private File createAudioFile(String path) {
		File audioFile = new File(path);
		// 检查sd卡上是否存在这个文件
		if (!audioFile.exists()) {
			String s = path.substring(0, path.lastIndexOf("/"));
			File dir = new File(s);
			boolean issuccessfull = true;
			try {
				// 文件不存在创建
				if (!dir.exists()) {
					issuccessfull = dir.mkdirs();
				}
				if (issuccessfull) {
					boolean isOk = audioFile.createNewFile();
					if (!isOk) {
						audioFile = null;
					}
				} else {
					audioFile = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				audioFile = null;
			}
		}
		return audioFile;
	}

	/**
	 * 更新状态栏的下载进度
	 * @param num
	 */
	@SuppressWarnings("deprecation")
	private void NotifBar(int num, String chapterName) {
		// One notification is built lazily and reused for every progress update; the other
		// overloads reset notif so that the next download builds a fresh one.
		if (notifiManager == null) {
			notifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		// 如果通知尚未创建，就新建
		if (notif == null) {
			notif = new Notification(R.drawable.ic_noti_reader, getString(R.string.str_downloading),
					System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.audiodl_notice_dialog);
			notif.contentView = contentView;
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
			notif.contentIntent = pendingIntent;
		}

		// 得到更新后的下载进度
		notif.contentView.setProgressBar(R.id.content_view_progress, 100, num, false);
		notif.contentView.setTextViewText(R.id.mobile_kan_dian, chapterName);
		notif.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.str_downloading) + num + "%");
		notifiManager.notify(downloadNotifId, notif);
	}

	/**
	 * 下载完成后取消状态栏
	 */
	@SuppressWarnings("deprecation")
	private void NotifBar(File myTempFile) {
		if (notifiManager == null) {
			notifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}

		// Removes the progress notification when a download loop ends, then broadcasts
		// AUDIO_DOWNLOAD.
		notifiManager.cancel(downloadNotifId);

		if (notif != null) {
			notif = null;
		}
		notifiManager.cancel(downloadNotifId);
		// 发一个广播给需要监听的(更新）
		sendBroadcast(filePath);
	}

	@TargetApi(11)
	@SuppressWarnings("deprecation")
	private void NotifBar(String chapterName) {
		if (notifiManager == null) {
			notifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		// Replaces the progress notification under the same id with a failure notice that opens
		// ReadSoundBookDownloadList.
		notifiManager.cancel(downloadNotifId);
		// 发送下载失败的Notification
		if (notif != null) {
			notif = null;
		}

		Intent intent = new Intent();
		intent.setClass(this, ReadSoundBookDownloadList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentIntent(pendingIntent) // 该通知要启动的Intent
				.setSmallIcon(R.drawable.ic_noti_reader) // 设置顶部状态栏的小图标
				.setWhen(System.currentTimeMillis()) // 设置时间发生时间
				.setTicker(getString(R.string.downloadfail))// 设置在status
															// bar上显示的提示文字
				.setAutoCancel(true) // 点击后自动取消
				.setContentTitle(getString(R.string.downloadfail)) // 设置显示的标题
				.setContentText(getString(R.string.tryAgain)); // 消息的详细内容

		notif = builder.getNotification();

		// The custom layout replaces the builder's view and shows an indeterminate progress bar
		// with the chapter name.
		notif.contentView = new RemoteViews(getPackageName(), R.layout.audiodl_notice_dialog);
		notif.contentView.setProgressBar(R.id.content_view_progress, 100, 0, true);
		notif.contentView.setTextViewText(R.id.mobile_kan_dian, chapterName);

		notif.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
		notifiManager.notify(downloadNotifId, notif);
	}

	/**
	 * 发送广播
	 * @param filePath
	 */
	private void sendBroadcast(String filePath) {
		Intent intentUpdateBroadcast = new Intent();
		intentUpdateBroadcast.setAction(AUDIO_DOWNLOAD);
		/** 如果路径不为空，传输过去 */
		if (!Utils.isEmpty(filePath)) {
			intentUpdateBroadcast.putExtra(AUDIO_DOWNLOAD_FILE, filePath);
		}
		sendBroadcast(intentUpdateBroadcast);
		Log.d("updateAPK", "have send broadcast!");
	}

	/**
	 * Static progress notification under MMUpdateNotifId, built once and then updated with num and
	 * chapterName on each call.
	 */
	@SuppressWarnings("deprecation")
	public static void NotifDownMMBar(Context context, int num, String chapterName) {

		if (MMnotifiManager == null) {
			MMnotifiManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		}

		if (MMnotif == null) {
			MMnotif = new Notification(R.drawable.ic_noti_reader, context.getString(R.string.str_downloading),
					System.currentTimeMillis());

			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.audiodl_notice_dialog);
			contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
			contentView.setTextViewText(R.id.content_view_text1, context.getString(R.string.str_downloading) + 0 + "%");

			MMnotif.contentView = contentView;
			MMnotif.flags = Notification.FLAG_ONLY_ALERT_ONCE;
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			MMnotif.contentIntent = pendingIntent;
		}

		MMnotif.contentView.setProgressBar(R.id.content_view_progress, 100, num, false);
		MMnotif.contentView.setTextViewText(R.id.mobile_kan_dian, chapterName);
		MMnotif.contentView.setTextViewText(R.id.content_view_text1, context.getString(R.string.str_downloading) + num
				+ "%");
		MMnotifiManager.notify(MMUpdateNotifId, MMnotif);
	}

	public static void RemoveNotifMMBar() {
		// Only cancels if NotifDownMMBar has created the manager.
		if (MMnotifiManager != null) {
			MMnotifiManager.cancel(MMUpdateNotifId);
		}
	}
}
