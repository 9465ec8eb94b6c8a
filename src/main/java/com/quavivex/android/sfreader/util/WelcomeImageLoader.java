/*
 * Picks the splash image to show and keeps the cached splash files in step with the server.
 * getWelcomeImage reads the saved WelcomeImageInfoPage and decodes the current image if now lies
 * in its time window, else the next one. checkWelcomeImage runs at most one check at a time on a
 * low-priority thread. It fetches the server page, matches its current and next entries against
 * the saved ones by id, and queues downloads and deletions. Files that are kept under a new path
 * are renamed. It then downloads until one image succeeds and sweeps the image directory.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.sfreader.entity.WelcomeImageInfoPage;
import com.quavivex.android.sfreader.entity.WelcomeImageInfoPage.ImageInfo;
import com.quavivex.android.sfreader.net.AbsConnect;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.HttpConnect;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.android.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 启动画面图片加载
 */
public class WelcomeImageLoader {
	private static final String TAG = "WelcomeImageLoader";

	/**
	 * While downloading, the image path's extension is replaced by this suffix, e.g. "/d/a.jpg"
	 * becomes "/d/a" + suffix. Every directory sweep deletes such files.
	 */
	private static final String DOWNLOAD_TEMP_PATH_POST = ".tmpeWelcomeImage";

	private static final int BUFFER_SIZE = 1024 * 4;

	/**
	 * Told true when a cached server image was decoded and false when the default will be used.
	 */
	public static interface IgetRemoteWelcomeImageListener {
		public void loadState(boolean isRemoteImage);
	}

	/**
	 * 获取欢迎图片
	 */
	public static Drawable getWelcomeImage(int defaultRid,
			IgetRemoteWelcomeImageListener getRemoteWelcomeImageListener) {

		// The listener is called before the fallback, and the resource drawable is used whenever
		// no cached image decodes.
		Drawable drawable = getWelcomeImage();
		if (getRemoteWelcomeImageListener != null) {
			if (drawable != null) {
				getRemoteWelcomeImageListener.loadState(true);
			} else {
				getRemoteWelcomeImageListener.loadState(false);
			}
		}

		if (drawable == null) {
			drawable = getResources().getDrawable(defaultRid);
		}
		return drawable;
	}

	/**
	 * 获取欢迎图片
	 */
	public static Drawable getWelcomeImage() {

		Drawable drawable = null;
		try {
			// 本地读取歡迎图片信息
			WelcomeImageInfoPage wip = WelcomeImageInfoPage
					.loadWelcomeImageInfoInLocal();

			if (wip != null) {
				// 获取本地当前时间
				long time = System.currentTimeMillis();

				// 第一次拆分出欢迎图片信息
				WelcomeImageInfoPage.ImageInfo ii = wip.getCurrentImageInfo();
				// 判断当前是否存在有效期内的图片
				if (ii != null && ii.getStartTime() <= time
						&& time <= ii.getEndTime()) {
					// 如果图片存在且其有效期在当前时间内，那么加载此图片
					drawable = Drawable.createFromPath(ii.getImgFilePath());
				}

				// 如果当前图片不存在，那么开始加载下一张图片
				if (drawable == null) {
					// Drawable.createFromPath returns null for a missing or undecodable file, so a
					// current entry whose file never downloaded also falls through to the next
					// entry.
					ii = wip.getNextImageInfo();
					// 判断下一张图片是否存在有效期内，如果存在，那么加载下一张图片
					if (ii != null && ii.getStartTime() <= time
							&& time <= ii.getEndTime()) {
						drawable = Drawable.createFromPath(ii.getImgFilePath());
					}
				}
			}
		} catch (Exception e) {
			// Any failure reading the saved page yields null, and the caller uses the default
			// image.
			LogUtil.e(TAG, e);
		}

		// 没有可用图片时返回null
		return drawable;

	}

	/**
	 * Set before the thread starts and cleared at the end of run, even after a caught exception,
	 * so overlapping calls return at once.
	 */
	private static boolean isLoading = false;

	/**
	 * 检测启动画面图片是否需要更新
	 */
	public static void checkWelcomeImage() {

		// With no network nothing is checked and the flag stays false.
		if (!isLoading && ApnUtil.isNetAvailable(getContext())) {
			isLoading = true;
			Thread t = new Thread() {

				// Only paths that also contain ".1-welcomeImage" are actually removed in the sweep
				// below.
				ArrayList<String> deletePaths = new ArrayList<String>();
				ArrayList<ImageInfo> downloadImgs = new ArrayList<ImageInfo>();

				@Override
				public void run() {

					try {
						// 通过网络获取新的欢迎图片信息数据对象
						WelcomeImageInfoPage newWip = getNewWelcomeImageInfo();
						// 通过本地获取老的欢迎图片信息数据对象
						WelcomeImageInfoPage oldWip = WelcomeImageInfoPage
								.loadWelcomeImageInfoInLocal();

						if (newWip != null) {

							// The current slot counts as changed when there is no saved page or
							// the ids differ, including a null entry on either side. Example:
							// saved id A, new id B queues B's download and A's file for deletion.
							if (oldWip == null
									|| !isEqual(
											newWip.getCurrentImageInfo(),
											oldWip.getCurrentImageInfo())) {

								if (isNeedDownload(newWip.getCurrentImageInfo())) {
									downloadImgs
											.add(newWip.getCurrentImageInfo());
								}

								if (oldWip != null
										&& oldWip.getCurrentImageInfo() != null) {
									deletePaths.add(oldWip
											.getCurrentImageInfo()
											.getImgFilePath());
									oldWip.setCurrentImageInfo(null);
								}

							} else {

								// Same id, so the file already on disk is kept and renamed if the
								// server gives it a new path; isEqual has already ensured both
								// entries are non-null.
								if (isOffline(newWip.getCurrentImageInfo()
										.getState())) {
									deletePaths.add(oldWip
											.getCurrentImageInfo()
											.getImgFilePath());
								} else {

									String op = oldWip.getCurrentImageInfo()
											.getImgFilePath();
									String np = newWip.getCurrentImageInfo()
											.getImgFilePath();
									if (!op.equals(np)) {
										new File(op).renameTo(new File(np));
									}

								}

								oldWip.setCurrentImageInfo(null);
							}

							// The next slot is matched the same way. A null oldWip goes to the
							// else branch, which is why its own null check is needed.
							if (oldWip != null
									&& isEqual(
											newWip.getNextImageInfo(),
											oldWip.getNextImageInfo())) {

								if (isOffline(newWip.getNextImageInfo()
										.getState())) {
									deletePaths.add(oldWip.getNextImageInfo()
											.getImgFilePath());
								} else {

									String op = oldWip.getNextImageInfo()
											.getImgFilePath();
									String np = newWip.getNextImageInfo()
											.getImgFilePath();
									if (!op.equals(np)) {

										new File(op).renameTo(new File(np));
									}

								}

								oldWip.setNextImageInfo(null);

							} else {

								if (isNeedDownload(newWip.getNextImageInfo())) {
									downloadImgs
											.add(newWip.getNextImageInfo());
								}

								if (oldWip != null
										&& oldWip.getNextImageInfo() != null) {
									deletePaths.add(oldWip.getNextImageInfo()
											.getImgFilePath());
									oldWip.setNextImageInfo(null);
								}

							}
						}

						// Current is queued before next, and the loop stops at the first success.
						// Example: if both are queued and current downloads, next waits for a
						// later check.
						for (ImageInfo info : downloadImgs) {
							boolean iSucceed = loadWelcomeImageInNetWork(info);
							if (iSucceed) {
								break;
							}
						}

						// 图片处理
						File[] files = new File(
								WelcomeImageInfoPage.getImgFileDir())
								.listFiles();
						if (files != null) {
							for (File file : files) {

								if (contains(file.getPath(), ".1-welcomeImage")
										&& deletePaths.contains(file.getPath())) {
									file.delete();
								}

								// Temp download files are removed on every sweep, whether or not
								// their download finished.
								if (contains(file.getPath(),
										DOWNLOAD_TEMP_PATH_POST)) {
									file.delete();
								}

								if (containsBatch(file.getPath(),
										WelcomeImageInfoPage.OLD_PATH_POSTS)) {
									file.delete();
								}

							}
						}

					} catch (Exception e) {
						LogUtil.e(TAG, e);
					}

					isLoading = false;
				}

			};
			// 降低线程优先级
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();

		}

	}

	/**
	 * 是否已下线
	 * 
	 * @param state
	 */
	private static boolean isOffline(String state) {
		return !isOnline(state);
	}
	
	/**
	 * 是否可使用
	 * @param state
	 */
	private static boolean isOnline(String state){
		return true;
	}
	
	/**
	 * 是否需要下载
	 * 
	 * @param newImageInfo
	 */
	private static boolean isNeedDownload(ImageInfo newImageInfo) {
		// Needs an entry, an online state and a non-empty URL; otherwise the slot is compared or
		// cleared but nothing is fetched.
		return newImageInfo != null && isOnline(newImageInfo.getState())
				&& !TextUtils.isEmpty(newImageInfo.getImgUrl());
	}

	/**
	 * 图片是否已存在
	 * 
	 * @param newImageInfo
	 * @param oldImageInfo
	 */
	private static boolean isEqual(ImageInfo newImageInfo,
			ImageInfo oldImageInfo) {
		// A null on either side counts as different. The old id is the receiver of equals, so it
		// must be non-null.
		return newImageInfo != null
				&& oldImageInfo != null
				&& oldImageInfo.getId()
						.equals(newImageInfo.getId());
	}

	private static boolean containsBatch(String path, String[] keys) {
		if (TextUtils.isEmpty(path) || keys == null) {
			return false;
		}

		for (String key : keys) {
			if (contains(path, key)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * lastIndexOf != -1 only tests that key occurs anywhere in path, not that path ends with it.
	 */
	private static boolean contains(String path, String key) {
		return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(key)
				&& path.lastIndexOf(key) != -1;
	}

	private static Context getContext() {
		return ZQReaderApp.getInstance();
	}

	private static Resources getResources() {
		return getContext().getResources();
	}

	/**
	 * 从服务器上获取新的欢迎图片信息
	 */
	private static WelcomeImageInfoPage getNewWelcomeImageInfo() {
		WelcomeImageInfoPage wip = null;
		try {
			DataSaxParser saxParser = DataSaxParser.getInstance(getContext());
			wip = saxParser.getWelcomeImageInfo();
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
		return wip;
	}

	/**
	 * 从网络下载欢迎图片
	 * 
	 * @param ii
	 */
	private static boolean loadWelcomeImageInNetWork(ImageInfo ii) {

		if (ii != null && !TextUtils.isEmpty(ii.getImgUrl())) {
			return downloadImg(ii.getImgUrl(), ii.getImgFilePath());
		} else {
			return false;
		}

	}

	/**
	 * 图片下载
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param filePath
	 *            下载图片路径
	 */
	private static boolean downloadImg(String urlStr, String filePath) {

		if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(filePath)) {
			return false;
		}

		DefaultHttpClient client = AbsConnect.getDefaultHttpClient(getContext());
		try {

			// filePath must contain a '.', or lastIndexOf gives -1 and subSequence throws. That
			// exception is caught below and returns false.
			File file = new File(filePath.subSequence(0, filePath
					.lastIndexOf(".")) + DOWNLOAD_TEMP_PATH_POST);
			HttpGet httpGet = HttpConnect.getHttpGet(urlStr);
			HttpResponse response = client.execute(httpGet);
			// A non-200 reply returns false; the outer finally still shuts down the client.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}
			HttpEntity httpEntiry = response.getEntity();
			FileOutputStream outputStream = new FileOutputStream(file, true);
			InputStream is = null;

			try {
				if (httpEntiry != null) {
					is = httpEntiry.getContent();
					byte[] b = new byte[BUFFER_SIZE];
					int j = 0;
					while ((j = is.read(b)) != -1) {
						outputStream.write(b, 0, j);
					}
					outputStream.close();
					is.close();

					// The finished file is moved to filePath, where getWelcomeImage later decodes
					// it.
					file.renameTo(new File(filePath));

					return true;
				} else {
					// A reply with no body counts as success though nothing is written, so
					// checkWelcomeImage stops trying further images.
					return true;
				}
			} finally {
				// Runs on every path. Closing a FileOutputStream that is already closed has no
				// effect.
				outputStream.close();
				if (is != null) {
					is.close();
				}
			}

		} catch (Exception e) {
			LogUtil.e(TAG, "Bitmap Error!", e);
			return false;
		} finally {
			// Each call builds its own client, and its connection manager is shut down on every
			// exit.
			if (client != null) {
				ClientConnectionManager ccm = client.getConnectionManager();
				ccm.shutdown();
			}
		}

	}

}
