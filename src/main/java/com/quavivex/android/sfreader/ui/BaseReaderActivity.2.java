package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.PluginManager;
import com.pelrotra.sfreader.shelf.ShelfManager;
import java.io.File;
import java.lang.reflect.Method;
import logic.dao.external.DLBooks_Dao;
import logic.hzdracom.reader.bean.DownloadInfo;

/**
 * 阅读器基类
 */
@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity {
	protected Book mBook;

	/**
	 * result is 0 only when intent is set; otherwise intent stays null and result holds a failure
	 * code.
	 */
	protected static class OpenBookResult {
		int result;
		Intent intent;
	}

	public interface CheckContentTypeCallBack {
		void onPreRunUI();

		void onPostRunUI(String contentType);
	}

	/**
	 * 获取ContentType
	 *
	 * @param filePath
	 * @return
	 */
	private static String getCebContentType(String filePath) {
		String contentType = null;
		if(FileUtil.isFileExists(filePath)) {
			boolean isRepealable = PluginManager.isCEBFormatAtFilePath(filePath);
			if(isRepealable) {
				try {
					FormatPlugin plugin = PluginManager.instance().getPlugin(filePath);
					BookMetaInfo bookMetaInfo = plugin.getBookMetaInfo();
					// The check is on type, but the branches test bookType. Types map as 书籍 "1",
					// 漫画 "2", 杂志 流式 "6", 杂志 版式 "3". Any other combination returns null, as does
					// any parse exception.
					if(bookMetaInfo != null && !TextUtils.isEmpty(bookMetaInfo.type)) {
						if(bookMetaInfo.bookType.equals("书籍")) {
							contentType = "1";
						} else if(bookMetaInfo.bookType.equals("漫画")) {
							contentType = "2";
						} else if(bookMetaInfo.bookType.equals("杂志")) {
							if(bookMetaInfo.type.equals("流式")) {
								contentType = "6";
							} else if(bookMetaInfo.type.equals("版式")) {
								contentType = "3";
							}

						}
					}
					plugin.recyle();
				} catch(Exception e) {
				}
			}
		}
		return contentType;
	}

	/**
	 * 得到阅读器所需要的intent
	 *
	 * @param context
	 * @param contentID
	 * @param contentName
	 * @param contentType
	 * @return
	 */
	public static OpenBookResult getReaderIntent(Context context, String contentID, String contentName,
			String contentType, Bookmark bookmark) {
		Intent intent = new Intent();
		OpenBookResult result = new OpenBookResult();
		result.result = 0;
		// Each source is tried in turn, download record, then local file, then online, and the
		// first that returns 0 supplies the intent. Intent extras are only set on success, so
		// reusing one Intent is harmless.
		int downRet = getDownloadIntent(context, intent, contentID, contentType, bookmark);
		if(downRet == 0) {
			result.intent = intent;
		} else {
			int localresult = getLocalIntent(context, intent, contentID, contentName, contentType, bookmark);
			if(localresult == 0) {
				result.intent = intent;
			} else {
				int onlineret = getOnlineIntent(context, intent, contentID, contentName, contentType, bookmark);
				if(onlineret == 0) {
					result.intent = intent;
				} else if(downRet != 4) {
					result.result = downRet;
				} else if(localresult != 4) {
					result.result = localresult;
				} else {
					result.result = onlineret;
				}
			}
		}

		return result;
	}

	/**
	 * 得到下载的Intent
	 *
	 * @param context
	 * @param intent
	 * @param contentId
	 * @param contentType
	 * @return
	 */
	private static int getDownloadIntent(Context context, Intent intent, String contentId, String contentType,
			Bookmark bookmark) {
		int ret = 4;
		DownloadInfo unit = null;
		boolean contentTypeChecked = false;
		// With no type given, it is read from the downloaded file. contentTypeChecked stops the
		// file being parsed a second time further down.
		if(TextUtils.isEmpty(contentType)) {
			try {
				DLBooks_Dao dao = new DLBooks_Dao(context);
				unit = dao.getDownloadInfo(contentId);
				if(unit != null) {
					contentType = getCebContentType(unit.filePathLocation);
					contentTypeChecked = true;
				}
			} catch(Exception e) {
			}
			if(TextUtils.isEmpty(contentType)) {
				return ret;
			}
		}
		Book book = new Book();
		book.contentID = contentId;
		book.fromType = 3;
		//是连载,尝试播放网络
		if("4".equals(contentType)) {
			boolean canReadOnline = true;
			unit = null;
			contentTypeChecked = true;
			book.fromType = 2;
			if(bookmark == null) {
				bookmark = ShelfManager.getInstance().findBookmark(contentId);
			}
			if(bookmark != null && !TextUtils.isEmpty(bookmark.chapterID) && !"-1".equals(bookmark.chapterID)) {
			}

			if(canReadOnline) {
				boolean isNetConnect = ApnUtil.isNetAvailable(context);
				//是连载，没网，且有下载信息时，用下载记录的位置作为书签章节
				if(!isNetConnect) {
					DLBooks_Dao dao = new DLBooks_Dao(context);
					unit = dao.getDownloadInfo(contentId);
					if(unit != null) {
						if(bookmark == null) {
							bookmark = new Bookmark();
							bookmark.contentID = book.contentID;
						}
						// The saved download position becomes the bookmark chapter. Any chapter
						// the bookmark already had is overwritten.
						bookmark.chapterID = String.valueOf(unit.position);
					}
				}
			}
		} else {
			if(unit == null) {
				DLBooks_Dao dao = new DLBooks_Dao(context);
				unit = dao.getDownloadInfo(contentId);
			}
		}
		// With no download record, ret stays 4.
		if(unit != null) {
			File file = null;
			if(!TextUtils.isEmpty(unit.filePathLocation)) {
				// A stored path with no SD card gives 1. A path that is missing or not a regular
				// file gives 2.
				if(!FileUtil.isSDcardExist()) {
					return 1;
				}
				file = new File(unit.filePathLocation);
			}
			if(file != null && file.exists() && file.isFile()) {
				if(!contentTypeChecked) {
					String temp = getCebContentType(unit.filePathLocation);
					if(!TextUtils.isEmpty(temp)) {
						contentType = temp;
					}
				}
				book.author = unit.authorName;
				book.name = unit.contentName;
				book.type = contentType;
				book.logoUrl = unit.logoUrl;
				if("4".equals(contentType)) {
					// Type "4" still opens through the ".online" name, even when a download
					// exists.
					book.filePath = unit.contentID + ".online";
				} else {
					book.filePath = unit.filePathLocation;
				}
				if(bookmark != null) {
					book.seriesId = bookmark.seriesId;
					book.seriesName = bookmark.seriesName;
				}
				Class<?> cls = getReaderClass(contentType);
				if(cls != null) {
					intent.setClass(context, cls);
					if(bookmark != null) {
						intent.putExtra("extra_bookmark", bookmark);
					}
					intent.putExtra("extra_name_book", book);
					ret = 0;
				}
			} else {
				ret = 2;
			}
		}
		return ret;

	}

	/**
	 * 获得本地的intent，前提条件是阅读的是rcb文件,且contentType必须要有
	 *
	 * @param context
	 * @param intent
	 * @param filePath
	 * @param contentType
	 * @return
	 */
	private static int getLocalIntent(Context context, Intent intent, String filePath, String contentName, String contentType, Bookmark bookmark) {
		int ret = 4;
		// Only type "10" is handled; anything else returns 4. Here filePath also stands in as
		// contentID.
		if(String.valueOf(10).equals(contentType)) {
			if(!FileUtil.isSDcardExist()) {
				ret = 1;
			} else {
				FileUtil.FILE_STATUS status = FileUtil.getFileStatus(filePath);
				if(status == FileUtil.FILE_STATUS.NOT_EXSITS) {
					ret = 2;
				} else if(status == FileUtil.FILE_STATUS.EXISTS_BUT_EMPTY) {
					ret = 5;
				} else if(status == FileUtil.FILE_STATUS.EXISTS_BUT_SMALL) {
					ret = 6;
				} else {
					Book book = new Book();
					book.fromType = 4;
					book.filePath = filePath;
					book.contentID = filePath;
					book.type = contentType;
					book.name = contentName;
					book.isNeedBuy = false;
					boolean isRepealable = PluginManager.isCEBFormatAtFilePath(filePath);
					if(isRepealable) {
						try {
							FormatPlugin plugin = PluginManager.instance().getPlugin(filePath);
							BookMetaInfo bookMetaInfo = plugin.getBookMetaInfo();
							if(bookMetaInfo != null && !TextUtils.isEmpty(bookMetaInfo.type)) {
								String temp = contentType;
								if(bookMetaInfo.bookType.equals("书籍")) {
									temp = "1";
								} else if(bookMetaInfo.bookType.equals("漫画")) {
									temp = "2";
								} else if(bookMetaInfo.bookType.equals("杂志")) {
									if(bookMetaInfo.type.equals("流式")) {
										temp = "6";
									} else if(bookMetaInfo.type.equals("版式")) {
										temp = "3";
									}
								}
								// For CEB files, the ID, type and title from the metadata replace
								// the caller's values. Missing metadata or a parse error clears
								// book, so ret stays 4.
								book.contentID = bookMetaInfo.contentId;
								book.type = temp;
								book.name = bookMetaInfo.bookTitle;
								book.logoUrl = "temp://" + bookMetaInfo.contentId;
							} else {
								book = null;
							}
							plugin.recyle();
						} catch(Exception e) {
							book = null;
						}
					}

					if(book != null) {
						Class<?> cls = getReaderClass(book.type);
						if(cls != null) {
							intent.setClass(context, cls);
							if(bookmark != null) {
								intent.putExtra("extra_bookmark", bookmark);
							}
							intent.putExtra("extra_name_book", book);
							ret = 0;
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 获得在线阅读的intent,contentType不能为空，地址不能为空
	 *
	 * @param context
	 * @param intent
	 * @param contentID
	 * @param contentName
	 * @param contentType
	 * @param bookmark
	 * @return
	 */
	private static int getOnlineIntent(Context context, Intent intent, String contentID, String contentName,
			String contentType, Bookmark bookmark) {
		int ret = 4;
		Book book = new Book();
		book.name = contentName;
		book.contentID = contentID;
		book.type = contentType;

		book.fromType = 2;

		if(bookmark != null) {
			book.seriesId = bookmark.seriesId;
			book.seriesName = bookmark.seriesName;
		}

		// The network is checked before the type, so an offline call returns 3 even for a type
		// this method can't open.
		if(!ApnUtil.isNetAvailable(context)) {
			return 3;
		}
		if(!TextUtils.isEmpty(contentType)) {
			// Types "2" and "3" also need the SD card and return 1 without one. Any type not
			// listed leaves filePath null, so the result is 4.
			if(contentType.equals("2") || contentType.equals("3")) {
				// 判断SD卡状态
				if(!FileUtil.isSDcardExist()) {
					ret = 1;
					return ret;
				}
				book.filePath = contentID + ".online_smil";
			} else if(contentType.equals("6")) {
				book.filePath = contentID + ".online_stream_magazine";
			} else if(contentType.equals("1") || contentType.equals("4")) {
				book.filePath = contentID + ".online";
			}
			if(book.filePath != null) {
				Class<?> cls = getReaderClass(book.type);

				if(cls != null) {
					intent.setClass(context, cls);
					if(bookmark != null) {
						intent.putExtra("extra_bookmark", bookmark);
					}
					intent.putExtra("extra_name_book", book);
					ret = 0;
				}
			}

		}
		return ret;
	}

	/**
	 * 根据阅读类型，获取阅读器类
	 *
	 * @param contentType
	 * @return
	 */
	public static Class<?> getReaderClass(String contentType) {
		Class<?> cls = null;
		if("1".equals(contentType)||"4".equals(contentType)) {
			cls = BookReaderActivity.class;
		} else if("3".equals(contentType)) {
			cls = MagazineReaderActivity.class;
		} else if("2".equals(contentType)) {
			cls = CartoonReaderActivity.class;
		} else if("6".equals(contentType)) {
			cls = StreamMagazineReaderActivity.class;
		} else if(ContentInfo.CONTENT_TYPE_TEXT.equals(contentType)) {
			cls = TextReaderActivity.class;
		}
		return cls;
	}

	/**
	 * 检查contentType，为空或为版式时在后台线程中重新获取
	 *
	 * @param contentID
	 * @param contentType
	 * @param checkCallBack
	 */
	public static void checkContentType(final String contentID, final String contentType,
			final CheckContentTypeCallBack checkCallBack) {
		if(checkCallBack != null) {
			checkCallBack.onPreRunUI();
		}
		Thread task;
		// A "3" type is checked again. In that branch contentID is parsed as a file path, and
		// onPostRunUI runs on the worker thread, not the caller's thread. It may receive null.
		if(!TextUtils.isEmpty(contentType) && !"3".equals(contentType)) {//contentType 为版式的时候需要二次检查
			if(checkCallBack != null) {
				checkCallBack.onPostRunUI(contentType);
			}
		} else {
			task = new Thread() {
				@Override
				public void run() {
					// 解析本地CEB文件得到contentType
					String type = getCebContentType(contentID);
					if(checkCallBack != null) {
						checkCallBack.onPostRunUI(type);
					}
				}
			};
			task.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match the intent extras, so a restored activity reads its state the same way
		// as a fresh launch.
		outState.putSerializable("extra_name_book", mBook);
		if(mCurrentSystemBookmark != null){
			outState.putSerializable("extra_bookmark", mCurrentSystemBookmark);
		}
		super.onSaveInstanceState(outState);
		
	}
	/**
	 * 判断设备是否带有SmartBar
	 *
	 * @return
	 */
	private boolean hasSmartBar() {
		try {
			// 通过反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch(Exception e) {
		}
		if(Build.DEVICE.equals("mx2")) {
			return true;
		} else if(Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
			return false;
		}
		return false;
	}
	private Bookmark mCurrentSystemBookmark;
	
}
