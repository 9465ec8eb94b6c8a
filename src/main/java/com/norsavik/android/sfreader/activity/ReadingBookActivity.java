/*
 * Runs the reading screen: it opens a book through the shared FBReaderApp, chooses the starting
 * chapter, moves between chapters, and records reading time and progress. onCreate reads the
 * intent, registers the named actions and selection popups on FBReaderApp, then binds the book
 * collection and opens the book on a worker thread; the collection is reached through
 * myFBReaderApp.Collection via getCollection. Chapter changes go through openChapterReally, which
 * either opens a cached chapter or downloads it and finishes on myHandler, where all network
 * callbacks come back to the UI thread. Each chapter switch first closes the current
 * ReadRecordBean with syncRecord and then starts a new one. Static fields such as contentId,
 * chapterId and bookname hold the current book's identity for the whole class and any code that
 * reads them.
 */
package com.norsavik.android.sfreader.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.tina.core.log.LogPrinter;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.dialog.ReadOverDialog;
import com.norsavik.android.sfreader.widget.BookmarkPopup;
import com.norsavik.android.sfreader.widget.PopWindowBg;
import com.norsavik.android.sfreader.widget.PopWindowBright;
import com.norsavik.android.sfreader.widget.PopWindowFontSize;
import com.norsavik.android.sfreader.widget.PopWindowJump;
import com.norsavik.android.sfreader.widget.PopWindowSelection;
import com.norsavik.android.sfreader.widget.PopWindowSet;
import com.norsavik.android.sfreader.widget.ReaderMenuItem;
import com.norsavik.android.sfreader.widget.ReadingPopWindow;
import com.norsavik.android.sfreader.widget.SelectCursorPopup;
import com.norsavik.android.sfreader.widget.ShowBookNotePOPUP;
import com.norsavik.android.sfreader.widget.TextSearchPopup;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.GetChapterInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.AddBookNoteDetailAction;
import com.brarovan.httpsdk.http.face.norsavik.DelBookNoteDetailByDetailIdAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.task.ATaskService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logic.action.AddReadTimeAction;
import logic.bean.ReadBook;
import logic.beanenum.BookStatus_Enum;
import logic.dao.external.BookMarks_Dao;
import logic.dao.external.ReadTime_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.Offline_Tag_enmu;
import logic.hzdracom.reader.bean.ReadRecordBean;
import logic.hzdracom.reader.bean.TOCItem;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.xml.parser.NCXHandler;

import org.geometerplus.android.fbreader.BookmarkClearAction;
import org.geometerplus.android.fbreader.BookmarkClopboardAction;
import org.geometerplus.android.fbreader.BookmarkRemarkAction;
import org.geometerplus.android.fbreader.ChangeDirectoryAction;
import org.geometerplus.android.fbreader.ClosePopWindowSettingAction;
import org.geometerplus.android.fbreader.GotoBookmarkAction;
import org.geometerplus.android.fbreader.OpenOnlineBookAction;
import org.geometerplus.android.fbreader.OrientationUtil;
import org.geometerplus.android.fbreader.PopupPanel;
import org.geometerplus.android.fbreader.PopupWindowSettingAction;
import org.geometerplus.android.fbreader.SearchAction;
import org.geometerplus.android.fbreader.SelectionCopyAction;
import org.geometerplus.android.fbreader.SelectionHighLightAction;
import org.geometerplus.android.fbreader.SelectionRemarkAction;
import org.geometerplus.android.fbreader.SelectionShowPanelAction;
import org.geometerplus.android.fbreader.SelectionShowPopupAction;
import org.geometerplus.android.fbreader.SetScreenOrientationAction;
import org.geometerplus.android.fbreader.SetSwitchBackGrounAction;
import org.geometerplus.android.fbreader.ShowBookNotePOPUPAction;
import org.geometerplus.android.fbreader.api.ApiServerImplementation;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.ScreenUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.book.SerializerUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.fbreader.SetLineSpaceAction;
import org.geometerplus.fbreader.fbreader.SwitchProfileAction;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLView.PageIndex;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.application.ZLAndroidApplicationWindow;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.view.AndroidFontUtil;
import org.geometerplus.zlibrary.ui.android.view.LQReadingView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;
import org.xml.sax.SAXException;

/**
 * Hosts the reader view, the top and bottom menus and the selection popups; FBReaderApp actions
 * call back into its public methods such as changeDirectory, gotoBookMark, doBookHighLight and
 * clearSelectionBookmark.
 */
public class ReadingBookActivity extends BaseBusinessActivity {

	/**
	 * Popup id for SelectCursorPopup used on an existing bookmark (copy, note, delete);
	 * showPopWindowValid shows it.
	 */
	static final byte select_popup_Adjust = 60;

	/**
	 * Popup id for a fresh text selection (add note, highlight, copy); showSelectionPanel and
	 * showPopWindow show it.
	 */
	static final byte select_popup_New = 61;

	/**
	 * Request code for the catalog screen started from the bottom menu; onActivityResult reopens
	 * the current chapter only when this code returns RESULT_OK.
	 */
	public static final int ANNOTATION_REQUEST_CODE = 118;

	public static final String BOOK_KEY = "fbreader.book";

	public static final String BOOKMARK_KEY = "fbreader.bookmark";

	public static final String BOOKSTATUS = "bookstatus";

	public static final int ACTION_BAR_COLOR = Color.DKGRAY;

	public static final String TAG = "ReadingBook";

	public static final String SHOW_CATALOG = "showCatelog";

	public static final String ACTION_OPEN_BOOK = "android.fbreader.action.VIEW";

	/**
	 * Message code on myHandler, sent by ChapterInfoListener once a chapter download succeeds; it
	 * shares the value 118 with ANNOTATION_REQUEST_CODE, but the two travel through different
	 * channels (handler messages versus activity results).
	 */
	private static final int GET_CHAPTERINFO_OK = 118;

	/**
	 * Message code on myHandler for a failed chapter download; its handler closes loading, shows
	 * the bundled message and finishes the activity.
	 */
	private static final int GET_CHAPTERINFO_ERROR = 119;

	/**
	 * Chapter id used by openBook when neither the saved position nor the book's catalog yields
	 * one.
	 */
	public static String DEFAULT_CHAPTERID = "518";

	/**
	 * Filled from the default display in getWidthAndHeight during onCreate, so it reflects the
	 * orientation at creation time.
	 */
	public static int screenWidth;

	public static int screenHeight;

	/**
	 * Written by myBatteryInfoReceiver on every battery broadcast; stays 0 until the first
	 * broadcast arrives.
	 */
	public static int BatteryLevel;

	/**
	 * Static, set from the "bookName" intent extra in initConst, and shared by every method that
	 * labels records or prefs with the book name.
	 */
	public static String bookname;

	public static String contentId;
	/**
	 * 当前章节ID
	 */
	public static String chapterId;

	/**
	 * Origin tag passed to every GetChapterInfoAction and to addReadTimeAction.frompage; it
	 * defaults to the bookshelf value and is static, so a new value set elsewhere applies to later
	 * requests.
	 */
	public static String fromPage = From_tag_enum.BOOKREADSHELF.getValue();

	/**
	 * Book status from the BOOKSTATUS extra, 2 when absent; the class branches on it: 3 and 4 open
	 * chapters without downloading, 4 skips book details, and updateChapter saves progress
	 * differently for 2/3 and 4.
	 */
	private int bookstatus = 2;
	private Context mContext;

	private LayoutInflater inflater;
	private BookCollectionShadow myCollection;
	/**
	 * 目录列表
	 */
	private List<TOCItem> catalogList;

	private FrameLayout reading_pop_fl;

	private RelativeLayout myRootView;
	private LQReadingView myMainView;

	/**
	 * Top and bottom halves of the pop-up menu inside reading_pop_fl; isMenuShowing and onKeyDown
	 * judge whether the menu is open by the top view alone.
	 */
	private View topUtilView, bottomUtilView;
	/**
	 * Eight bottom-menu entries filled in initBottomMenu; their index order must match the string
	 * array and icon array there, and the click handler tells them apart by index.
	 */
	ReaderMenuItem[] menuItems;

	private PowerManager.WakeLock myWakeLock;
	/**
	 * Guards createWakeLock so the wake lock is created and acquired at most once while the flag
	 * is set.
	 */
	private boolean myWakeLockToCreate;
	/**
	 * Full-screen flag chosen in onCreate from ShowStatusBarOption; onStart recomputes it and
	 * restarts the activity if it differs.
	 */
	private int myFullScreenFlag;

	/**
	 * Volatile because openBook writes it on the worker thread started by startOpenBook while
	 * UI-thread code such as the handler and the menus reads it.
	 */
	private volatile Book myBook;
	/**
	 * When set, the next createWakeLock call starts the FBReaderApp timer once and clears the
	 * flag.
	 */
	private boolean myStartTimer;
	/**
	 * 表示从哪个章节点击开始读
	 */
	private int chapterIndex = -1;

	/**
	 * Reset in onCreate and onStart; updateChapter stores it as the session start of the saved
	 * progress record.
	 */
	private long startTime;
	private long endTime;

	PopWindowSelection popWindowSelection;
	private PopWindowSet popWindowSet;

	public FBReaderApp myFBReaderApp;

	SESharedPerferencesUtil xmlUtil;

	//收藏书签
	private ImageView mIVBookMark;
	/**
	 * Bookmark the current popup or dialog acts on; set by showBookmarkPanel, showBookNotePOPUP
	 * and showPopWindowValid and read by the copy, delete and remark methods.
	 */
	Bookmark mBookmark;

	/**
	 * Reading-time record for the chapter now open; openBook and each chapter switch create it,
	 * and syncRecord stamps its duration, saves it and clears it.
	 */
	private ReadRecordBean recordBean = null;
	/**
	 * File path of a book opened from a URI with LOCAL status; updateChapter uses it to update the
	 * last-read time for status 4.
	 */
	private String localBookPath = "";

	/**
	 * Exposes the reading view's paint context so code outside the activity can measure text with
	 * the same settings.
	 */
	public ZLAndroidPaintContext getInitPaintContext() {
		return myMainView.getInitPaintContext();
	}

	//弹出菜单
	public boolean isMenuShowing() {
		// Uses the top panel's visibility as the menu state, since _showMenu and _hideMenu always
		// change both panels together.
		return topUtilView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Keeps BatteryLevel current; EXTRA_LEVEL defaults to 100 when the broadcast lacks it.
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver myBatteryInfoReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
			BatteryLevel = level;
		}
	};

	/**
	 * Runs network callbacks and deferred chapter opens on the UI thread; message codes are 107
	 * (highlight saved on server), 106 (repaint), GET_CHAPTERINFO_OK/ERROR and 1 (hide the
	 * bookmark icon).
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 107:
					// Sent by doBookHighLight after the server accepts a highlight; msg.obj is the
					// local bookmark and the "obj" bundle string holds the server ids.
					final Bookmark bookmark = (Bookmark) msg.obj;
					String ids = bundle.getString("obj");
					// The id string is comma separated, first the note id and then the detail id;
					// for example "12,34" sets serverID "12" and serverDetailID "34".
					String[] idArr = ids.split(",");
					bookmark.setServerID(idArr == null ? "" : idArr[0]);
					bookmark.setServerDetailID(idArr == null ? "" : idArr[1]);
					final HighlightingStyle highStyle;
					// Style with id 2 whose id is stamped on the saved bookmark so the view draws
					// it as a highlight.
					highStyle = new HighlightingStyle(2, "", new ZLColor(0xF57900));
					// Saving needs the bound collection service, so the user id, style and save
					// run inside the bind callback rather than right away.
					myCollection.bindToService(mContext, new Runnable() {
						public void run() {
							bookmark.setUserId(String.valueOf(ActionConstant.user_id));
							bookmark.setStyleId(highStyle.Id);
							myCollection.saveBookmark(bookmark);
						}
					});

					break;
				case 106:
					// Redraws the current page; the message carries no data.
					myFBReaderApp.getViewWidget().repaint();
					break;

				case GET_CHAPTERINFO_OK:
					// openChapterReally put the chapter id on myBook and the style in myOpenStyle
					// before starting the download, and they are read back here, so both must be
					// set before any download begins.
					chapterId = myBook.getChapterId();
					myFBReaderApp.openChapter(chapterId, myOpenStyle);
					break;
				case GET_CHAPTERINFO_ERROR:
					// Clears the keep-loading flag before closeLoading so the overlay can really
					// close, then shows the error text and leaves the reader.
					myFBReaderApp.setNotCloseLoading(false);
					closeLoading();
					Utils.showToast(mContext, bundle.getString("message"));
					finish();
					break;
				case 1:
					// Hides the page bookmark icon shown by showBookmarkIcon.
					mIVBookMark.setVisibility(View.GONE);
					break;
			}
		};

	};

	@Override
	public Handler getUIHandler() {
		return myHandler;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reading__reading_view);
		inflater = LayoutInflater.from(this);

		// The battery receiver is paired with the unregister in onDestroy, which tolerates it
		// already being gone.
		registerReceiver(myBatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		myRootView = (RelativeLayout) findViewById(R.id.reading_reading_view_root);
		myMainView = (LQReadingView) findViewById(R.id.main_view);

		mIVBookMark = (ImageView) findViewById(R.id.reading__reading_view__bookmark);

		// Created before initConst so the catalog always starts as an empty list; initTOC replaces
		// it only when an online toc.ncx parses.
		catalogList = new ArrayList<TOCItem>();

		myCollection = BookCollectionShadow.getCollectionInstance();

		mContext = this;
		// Full screen is set at once and later overwritten by myFullScreenFlag once the library
		// options are available.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before the reader is set up, since it fills contentId, bookstatus, chapterIndex
		// and the catalog that the following steps read.
		initConst();
		getWidthAndHeight();

		getZLibrary().setActivity(this);

		// The FBReaderApp is a process-wide instance reused across activities; a new one is made
		// only when none exists yet.
		myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();

		if (myFBReaderApp == null) {
			myFBReaderApp = new FBReaderApp(myCollection);

		}

		myFBReaderApp.setReaderActivity(this);
		xmlUtil = SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id);

		startTime = System.currentTimeMillis();

		// Resets per-book state on the shared app; chapterId "-1" with an empty name tells
		// updateChapter that no chapter has opened yet.
		myFBReaderApp.contentId = contentId;
		myFBReaderApp.chapterId = "-1";
		myFBReaderApp.chapterName = "";
		myBook = null;

		// Reapplies the stored wallpaper; setBackGroud also clears the font cache and notifies the
		// app of a book update.
		setBackGroud(myFBReaderApp.getColorProfile().WallpaperOption.getValue());

		initPopMenu();

		final ZLAndroidApplication androidApplication = (ZLAndroidApplication) getApplication();
		// The application window is created once per process; initWindow runs only with that first
		// creation.
		if (androidApplication.myMainWindow == null) {
			androidApplication.myMainWindow = new ZLAndroidApplicationWindow(myFBReaderApp);
			myFBReaderApp.initWindow();
		}
		final ZLAndroidLibrary zlibrary = (ZLAndroidLibrary) ZLibrary.Instance();
		final boolean showStatusBarOption = zlibrary.ShowStatusBarOption.getValue();
		// Status bar shown means flag 0 (not full screen); hidden means FLAG_FULLSCREEN. onStart
		// compares against this stored value.
		myFullScreenFlag = showStatusBarOption ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, myFullScreenFlag);
		// Popups register themselves with the shared app, so each is created only if the app has
		// not one by that id already, to avoid duplicates when the activity is recreated.
		if (null == myFBReaderApp.getPopupById("BookmarkPopup")) {
			new BookmarkPopup(myFBReaderApp);
		}

		// Popup for an existing bookmark: Copy passes mBookmark to the copy action before hiding,
		// while Note and Delete hide first and then run their action.
		SelectCursorPopup.AddPopup(select_popup_Adjust, inflater.inflate(R.layout.selectcursor, null), new View.OnClickListener() {
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.select_Copy:
						myFBReaderApp.runAction("selectionCopyToClipboard", mBookmark);
						SelectCursorPopup.Hide();
						break;
					case R.id.select_Note:
						SelectCursorPopup.Hide();
						myFBReaderApp.runAction("bookmarkBookRemark");
						break;
					case R.id.select_Delete:
						SelectCursorPopup.Hide();
						myFBReaderApp.runAction("bookmarkClear");
						break;
				}
			}
		}, false);

		// Popup for a new selection: add a note, add a highlight, or copy the selection.
		SelectCursorPopup.AddPopup(select_popup_New, inflater.inflate(R.layout.new_selectcursor, null, true), new View.OnClickListener() {
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.select_AddNote:
						SelectCursorPopup.Hide();
						myFBReaderApp.runAction("selectionBookRemark");
						break;
					case R.id.select_AddHighlight:
						SelectCursorPopup.Hide();
						myFBReaderApp.runAction("selectionHighLight");
						break;
					case R.id.select_AddCopy:
						myFBReaderApp.runAction("selectionCopyToClipboard", mBookmark);
						SelectCursorPopup.Hide();
						break;
				}
			}
		}, true);

		// Registers the named actions that menus, popups and the view trigger by name through
		// runAction; each holds this activity and calls its public methods.
		myFBReaderApp.addAction("popupWindowSetting", new PopupWindowSettingAction(this, myFBReaderApp));
		myFBReaderApp.addAction("closePopupWindowSetting", new ClosePopWindowSettingAction(this, myFBReaderApp));
		myFBReaderApp.addAction("screenOrientationSystem", new SetScreenOrientationAction(this, myFBReaderApp, "system"));
		myFBReaderApp.addAction("screenOrientationSensor", new SetScreenOrientationAction(this, myFBReaderApp, "sensor"));
		myFBReaderApp.addAction("screenOrientationPortrait", new SetScreenOrientationAction(this, myFBReaderApp, "portrait"));
		myFBReaderApp.addAction("screenOrientationLandscape", new SetScreenOrientationAction(this, myFBReaderApp, "landscape"));
		myFBReaderApp.addAction("selectionCopyToClipboard", new SelectionCopyAction(this, myFBReaderApp));
		myFBReaderApp.addAction("selectionHighLight", new SelectionHighLightAction(this, myFBReaderApp));
		myFBReaderApp.addAction("selectionBookRemark", new SelectionRemarkAction(this, myFBReaderApp));
		myFBReaderApp.addAction("selectionShowPanel", new SelectionShowPanelAction(this, myFBReaderApp));
		myFBReaderApp.addAction("setLineSpace", new SetLineSpaceAction(myFBReaderApp));

		myFBReaderApp.addAction("bookmarkClear", new BookmarkClearAction(this, myFBReaderApp));
		myFBReaderApp.addAction("bookmarkclipboard", new BookmarkClopboardAction(this, myFBReaderApp));
		myFBReaderApp.addAction("bookmarkBookRemark", new BookmarkRemarkAction(this, myFBReaderApp));

		myFBReaderApp.addAction("showBookNotePopup", new ShowBookNotePOPUPAction(this, myFBReaderApp));
		myFBReaderApp.addAction("openonlinebookchapter", new OpenOnlineBookAction(this, myFBReaderApp));
		myFBReaderApp.addAction("changebookdirectory", new ChangeDirectoryAction(this, myFBReaderApp));
		myFBReaderApp.addAction("gotobookmark", new GotoBookmarkAction(this, myFBReaderApp));

		myFBReaderApp.addAction("selection_show_popup", new SelectionShowPopupAction(this, myFBReaderApp));

		myFBReaderApp.addAction("switch", new SetSwitchBackGrounAction(this, myFBReaderApp));

		// Reverse orientations are registered only when the library reports support for all
		// orientations.
		if (ZLibrary.Instance().supportsAllOrientations()) {
			myFBReaderApp.addAction("screenOrientationReversePortrait", new SetScreenOrientationAction(this, myFBReaderApp, "reversePortrait"));
			myFBReaderApp.addAction("screenOrientationReverseLandscape", new SetScreenOrientationAction(this, myFBReaderApp, "reverseLandscape"));
		}

		myFBReaderApp.addAction("search", new SearchAction(this, myFBReaderApp));

		if (null == myFBReaderApp.getPopupById("TextSearchPopup")) {
			new TextSearchPopup(myFBReaderApp);
		}

		// Applies the stored brightness to the window before the book is shown.
		setWindowBright();

		// Task service started here and stopped in onDestroy after super.onDestroy.
		mAService = new ATaskService();
		mAService.startAService(this);

		// Loading stays up through the asynchronous open; setNotCloseLoading(true) keeps it up
		// until an error path clears the flag and calls closeLoading.
		showLoading();
		myFBReaderApp.setNotCloseLoading(true);

		// The book opens only after the collection service binds, on a worker thread, so onCreate
		// returns before the book is ready.
		startOpenBook();
		// The guide dialog shows on first reading; the flag is cleared only when its button is
		// pressed, so dismissing the dialog any other way shows it again next time.
		if (xmlUtil.isFirstReading()) {
			final Dialog readingFirstInDialog = new Dialog(this, R.style.ReadingBookFirstInGuidDialog);
			final View readingFirstInDialogView = getLayoutInflater().inflate(R.layout.reading_book_firstin, null);
			readingFirstInDialog.setContentView(readingFirstInDialogView);
			Button closeBtn = (Button) readingFirstInDialogView.findViewById(R.id.reading_book_firstin_btn);
			closeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					readingFirstInDialog.dismiss();
					xmlUtil.setFirstReading(false);
				}
			});
			readingFirstInDialog.show();
		}
	}

	/**
	 * Opens the menu unless the selection popup exists and is showing; either way the app's menu
	 * flag follows the panels.
	 */
	public void openOptionsMenu() {
		if (popWindowSelection != null) {
			if (!popWindowSelection.isShow()) {
				_showMenu();
				myFBReaderApp.setMenuShowing(true);
			}
		} else {
			_showMenu();
			myFBReaderApp.setMenuShowing(true);
		}
	}

	/**
	 * Hides the panels and clears the app's menu flag together so the two stay in step.
	 */
	public void closeOptionsMenu() {
		_hideMenu();
		myFBReaderApp.setMenuShowing(false);
	}

	/**
	 * Shows loading at once, then defers the chapter switch to the handler so the overlay can
	 * appear before openChapter runs.
	 */
	public void openChapterByAsync(final Object... params) {
		showLoading();
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				openChapter(params);
			}
		});
	}

	/**
	 * Open style saved by openChapterReally for a chapter that must download first; the
	 * GET_CHAPTERINFO_OK handler passes it to openChapter.
	 */
	int myOpenStyle = 0;

	/**
	 * Closes the current reading-time record: stores its elapsed time in the local database,
	 * clears the field, and when a network is available starts the upload action.
	 */
	void syncRecord() {
		if (recordBean != null) {
			// Duration is now minus the record's start; a record started at 1,000,000 ms and
			// closed at 1,060,000 ms gets 60,000.
			recordBean.setTimeLength(System.currentTimeMillis() - recordBean.getStartTime());
			//先从本地记录一次
			new ReadTime_Dao(this).addReadRecord(recordBean);
			recordBean = null;

			if (NetWorkUtil.isNetAvailable(this)) {
				addReadTimeAction.start(recordBean);
			}
		}
	}

	/**
	 * 按翻页方向切换到相邻章节
	 * @param params 第一个参数为翻页方向
	 */
	private void openChapter(final Object... params) {
		// params[0] is the paging direction; next and previous pick the neighbouring catalog
		// entry.
		PageIndex pageindex = (PageIndex) params[0];
		LogPrinter.d("openOnlineBook", "pageindex" + pageindex);
		// Position in catalogList of the chapter now open; every branch below computes neighbours
		// from it.
		chapterIndex = myFBReaderApp.getCurrentChapterIndex();
		if (myBook != null) {
			//本地
			if (bookstatus == 4) {
				// For status 4 no chapter switch happens: paging forward past the end shows the
				// read-over dialog and paging backward just closes loading.
				if (pageindex == PageIndex.next) {
					showReadOverDialog();
				}
				closeLoading();
			} else if (bookstatus == 3) {//本地ceb文件
				if (pageindex == PageIndex.next) {
					// With 10 catalog entries and chapterIndex 9, index + 1 equals the size, so
					// this is the last chapter and the read-over dialog shows instead.
					if ((chapterIndex + 1) == catalogList.size()) {
						showReadOverDialog();
						closeLoading();
					} else {
						// The new index is saved before the chapter opens so the position survives
						// even if opening fails later.
						xmlUtil.setChapterIndex(contentId, chapterIndex + 1);
						chapterId = catalogList.get(chapterIndex + 1).getId();
						myFBReaderApp.openChapter(chapterId, 1);
						// The previous chapter's record is closed before the new one is built;
						// reversing this order would save the new chapter's record with a
						// near-zero duration and lose the old one.
						syncRecord();
						int intChapterid = castChapterId(chapterId);
						recordBean = new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()), ActionConstant.phone_number, Long.parseLong(contentId), myBook.getTitle(), intChapterid, myFBReaderApp.chapterName, System.currentTimeMillis(), 0, getStatusValue());

					}
				} else {
					// At index 0 or before the first chapter there is nothing earlier, so only the
					// loading overlay is closed.
					if (chapterIndex <= 0) {
						closeLoading();
					} else {
						xmlUtil.setChapterIndex(contentId, chapterIndex - 1);
						chapterId = catalogList.get(chapterIndex - 1).getId();
						myFBReaderApp.openChapter(chapterId, 2);

						syncRecord();
						int intChapterid = castChapterId(chapterId);
						recordBean = new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()), ActionConstant.phone_number, Long.parseLong(contentId), myBook.getTitle(), intChapterid, myFBReaderApp.chapterName, System.currentTimeMillis(), 0, getStatusValue());

					}
				}
			} else {//在线
				//有网络连接
				if (NetUtil.isNetworkConnected(mContext)) {
					// Online books need a connection even when the chapter is cached, since the
					// branch checks the network before anything else.
					if (pageindex == PageIndex.next) {
						// Same end test as the local case written as size - 1; with 10 entries
						// index 9 is the last chapter.
						if (chapterIndex == catalogList.size() - 1) {
							showReadOverDialog();
							closeLoading();
						} else {
							xmlUtil.setChapterIndex(contentId, chapterIndex + 1);
							chapterId = catalogList.get(chapterIndex + 1).getId();

							openChapterReally(chapterId, 1);
							syncRecord();
							int intChapterid = castChapterId(chapterId);
							recordBean = new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()), ActionConstant.phone_number, Long.parseLong(contentId), myBook.getTitle(), intChapterid, myFBReaderApp.chapterName, System.currentTimeMillis(), 0, getStatusValue());
							// Prefetches the chapter after the one being opened when its html is
							// not cached; with 10 entries, at index 3 it opens 4 and fetches 5,
							// and at index 8 it opens 9 and fetches nothing.
							if (chapterIndex < catalogList.size() - 2) {
								final String next = catalogList.get(chapterIndex + 2).getId();
								if (!FileUtil.FileExist(this, contentId, next + ".html")) {
									GetChapterInfoAction action = new GetChapterInfoAction(this, false, "", contentId, next, -1, -1, null);
									action.BuriedPoint_Banner(fromPage);
									action.start();
								}
							}
						}
					} else if (pageindex == PageIndex.previous) {
						// Before the first chapter the call only closes loading.
						if (chapterIndex - 1 < 0) {
							closeLoading();
						} else {
							xmlUtil.setChapterIndex(contentId, chapterIndex - 1);
							chapterId = catalogList.get(chapterIndex - 1).getId();
							openChapterReally(chapterId, 2);
							syncRecord();
							int intChapterid = castChapterId(chapterId);
							recordBean = new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()), ActionConstant.phone_number, Long.parseLong(contentId), myBook.getTitle(), intChapterid, myFBReaderApp.chapterName, System.currentTimeMillis(), 0, getStatusValue());
							// Prefetches the chapter before the one being opened; at index 2 it
							// opens 1 and fetches 0, at index 1 it opens 0 and fetches nothing.
							if (chapterIndex > 1) {
								final String preview = catalogList.get(chapterIndex - 2).getId();
								if (!FileUtil.FileExist(this, contentId, preview + ".html")) {
									GetChapterInfoAction action = new GetChapterInfoAction(this, false, "", contentId, preview, -1, -1, null);
									action.BuriedPoint_Banner(fromPage);
									action.start();
								}
							}
						}
					}
				} else {
					// Without a network the dialog explains it and the current chapter stays open.
					new NetworkDialog(mContext).show();
					closeLoading();
				}
			}
		}
	}

	/**
	 * 进行章节切换
	 * @param chapterId
	 * @param openStyle
	 */
	private void openChapterReally(String chapterId, int openStyle) {
		// Statuses 3 and 4 and any chapter whose html already sits in the book's folder open at
		// once; anything else is downloaded and opened later by the handler.
		if (bookstatus == 3 || bookstatus == 4 || FileUtil.FileExist(this, contentId, chapterId + ".html")) {
			myFBReaderApp.openChapter(chapterId, openStyle);
		} else {
			// Both values must be stored before downloadChapterInfo starts, because
			// GET_CHAPTERINFO_OK reads them from myBook and myOpenStyle.
			myBook.setChapterId(chapterId);
			myOpenStyle = openStyle;
			downloadChapterInfo(chapterId);
		}
	}

	private String getStatusValue() {
		// Only the ONLINE status maps to the online tag; every other status, local or downloaded,
		// reports the offline tag in reading records.
		if (bookstatus == BookStatus_Enum.ONLINE.getValue()) {
			return Offline_Tag_enmu.ONLINE.getValue();
		}
		return Offline_Tag_enmu.DOWNLINE.getValue();
	}

	public List<TOCItem> getCatalogList() {
		return this.catalogList;
	}

	/**
	 * Replaces the list the chapter navigation indexes into; the indices saved through xmlUtil
	 * refer to this list.
	 */
	public void setCatalogList(List<TOCItem> catalogs) {
		this.catalogList = catalogs;
	}

	public void changeDirectory(Object... params) {
		// params[1] is the target chapter id; params[0] is not read here.
		chapterId = (String) params[1];
		showLoading();

		// The record for the old chapter is closed and a new one started before the switch,
		// mirroring openChapter.
		syncRecord();
		int intChapterid = castChapterId(chapterId);
		recordBean = new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()), ActionConstant.phone_number, Long.parseLong(contentId), myBook.getTitle(), intChapterid, myFBReaderApp.chapterName, System.currentTimeMillis(), 0, getStatusValue());
		// Posting lets the loading overlay show before the chapter opens with style 1.
		myHandler.post(new Runnable() {

			@Override
			public void run() {
				openChapterReally(chapterId, 1);
			}
		});
	}

	public void gotoBookMark(Object... params) {
		// params are chapter id, paragraph, word and character index, in that order; the last
		// three must be Integers or the casts throw.
		chapterId = (String) params[0];
		int paraIndex = (Integer) params[1];
		int wordIndex = (Integer) params[2];
		int charIndex = (Integer) params[3];
		// The target position is set on the app first, so the chapter opened with style 4 can jump
		// to it.
		myFBReaderApp.setGotoPosition(paraIndex, wordIndex, charIndex);
		showLoading();
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				openChapterReally(chapterId, 4);
			}
		});
		// Runs right after the post, before the chapter actually reopens on the handler.
		myFBReaderApp.refreshChapterBookmarks();
	}

	public void reopenCurrentChapter() {
		myHandler.post(new Runnable() {

			@Override
			public void run() {
				// Reads the chapter id from myBook when the post runs, not when it is queued, and
				// reopens it with style 3.
				chapterId = myBook.getChapterId();
				myFBReaderApp.openChapter(chapterId, 3);
			}
		});
	}

	/**
	 * 初始化窗口亮度
	 */
	private void setWindowBright() {
		// Maps the stored option to a window brightness fraction: (bright * 2 + 55) / 255, so 0
		// gives about 0.22, 50 gives about 0.61 and 100 gives 1.0.
		int bright = myFBReaderApp.brightOption.getValue();

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.screenBrightness = (bright * 2 + 55) / 255f;
		this.getWindow().setAttributes(lp);
	}

	private void _showMenu() {
		// The outer frame must be visible for either panel to show, and its own click handler
		// hides the menu again.
		reading_pop_fl.setVisibility(View.VISIBLE);
		topUtilView.setVisibility(View.VISIBLE);
		bottomUtilView.setVisibility(View.VISIBLE);

		Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.common_top_in);
		topUtilView.setAnimation(animationTop);
		animationTop.start();
		Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.common_bottom_in);
		bottomUtilView.setAnimation(animationBottom);
		animationBottom.start();
	}

	public void _hideMenu() {
		// Exit animations are set, but the panels are hidden at once after them, so the menu state
		// changes without waiting for the animation.
		Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.common_top_out);
		topUtilView.setAnimation(animationTop);
		animationTop.start();
		Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.common_bottom_out);
		bottomUtilView.setAnimation(animationBottom);
		animationBottom.start();

		topUtilView.setVisibility(View.GONE);
		bottomUtilView.setVisibility(View.GONE);
		reading_pop_fl.setVisibility(View.GONE);
	}

	public void showSelectionPanel() {
		ZLTextView view = myFBReaderApp.getTextView();
		// Places the new-selection popup from the selection's top and bottom Y on screen, so the
		// popup sits near the selected text.
		SelectCursorPopup.Show(select_popup_New, 0.8f, ScreenUtil.dip2px(40), myRootView, false, true, view.getSelectionStartY(), view.getSelectionEndY());
	}

	public void showBookmarkPanel(Bookmark bookmark) {
		// Stores the bookmark for the popup's copy, note and delete buttons, then moves the
		// bookmark popup next to the selection before showing it.
		mBookmark = bookmark;
		ZLTextView view = myFBReaderApp.getTextView();
		((BookmarkPopup) myFBReaderApp.getPopupById("BookmarkPopup")).move(view.getSelectionStartY(), view.getSelectionEndY());
		myFBReaderApp.showPopup("BookmarkPopup");
	}

	public void clearSelectionBookmark() {
		// A bookmark with neither server id was never uploaded, so it is removed locally at once;
		// otherwise the server delete must succeed first.
		if (Utils.isEmpty(mBookmark.getServerDetailID()) && Utils.isEmpty(mBookmark.getServerID())) {
			myFBReaderApp.deleteRemarkIcon(mBookmark);
			getCollection().deleteBookmark(mBookmark);
			myFBReaderApp.getViewWidget().reset();
			myFBReaderApp.getViewWidget().repaint();
			myFBReaderApp.refreshChapterBookmarks();
		} else {
			// The local removal happens only in OK, posted to the UI thread; on HTTP or result
			// errors nothing is removed and the bookmark stays.
			new DelBookNoteDetailByDetailIdAction(this, ActionConstant.phone_number, AppConfig.getEnterpriseId(), mBookmark.getServerDetailID(), mBookmark.getServerID(), new ActionListener() {

				@Override
				public void OK(Object obj) {
					myHandler.post(new Runnable() {
						public void run() {
							myFBReaderApp.deleteRemarkIcon(mBookmark);
							getCollection().deleteBookmark(mBookmark);
							myFBReaderApp.getViewWidget().reset();
							myFBReaderApp.getViewWidget().repaint();
							myFBReaderApp.refreshChapterBookmarks();
						}
					});

				}

				@Override
				public void HTTPERROR(int statusCode) {

				}

				@Override
				public void ERROR(int resultCode, String message) {

				}
			}).start();
		}
	}

	/**
	 * 标注复制
	 */
	@SuppressLint("NewApi")
	public void copyBookmarkClipboard() {
		// Newer platforms use the content ClipboardManager and older ones the text variant; the
		// toast shows the clipboard text read back after setting it.
		String text = mBookmark.getText();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager c = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			c.setText(text);
			Utils.showToast(this, "" + c.getText());
		} else {
			android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			c.setText(text);
			Utils.showToast(this, "" + c.getText());
		}
	}

	public void showBookNotePOPUP(final Object... params) {
		// params are the bookmark and the screen Point where the note popup is anchored.
		final Bookmark bookmark = (Bookmark) params[0];
		Point point = (Point) params[1];
		mBookmark = bookmark;
		// Shows the note popup for this bookmark at the given point on the root view.
		final ShowBookNotePOPUP notePOPUP = ShowBookNotePOPUP.getInstance(this, bookmark);

		notePOPUP.show2(myRootView, point.x, point.y);
	}

	public void showPopWindow(Object... params) {
		ZLTextView view = myFBReaderApp.getTextView();
		// Shows the same new-selection popup as showSelectionPanel; the parameters are not read.
		SelectCursorPopup.Show(select_popup_New, 0.8f, ScreenUtil.dip2px(40), myRootView, false, true, view.getSelectionStartY(), view.getSelectionEndY());
	}

	public void showPopWindowValid(int x, int y, Bookmark bookmark) {
		mBookmark = bookmark;
		// Anchors the existing-bookmark popup at the given y; x is not passed to the popup.
		SelectCursorPopup.Show(select_popup_Adjust, 0.8f, y, ScreenUtil.dip2px(40), myRootView, false, true);
	}

	public void changeBooKRemark(Bookmark bookmark) {
		// The bookmark reaches RemarkActivity through a static field rather than the intent, so it
		// must be set before the activity starts; this overload passes mBookmark, not its
		// argument.
		Intent intent = new Intent(this, RemarkActivity.class);
		RemarkActivity.myBookmark = mBookmark;
		intent.putExtra("existing.bookmark", true);
		intent.putExtra("chapterName", myFBReaderApp.chapterName);
		OrientationUtil.startActivity(this, intent);
	}

	public void changeBooKRemark() {
		Intent intent = new Intent(this, RemarkActivity.class);
		RemarkActivity.myBookmark = mBookmark;
		intent.putExtra("existing.bookmark", true);
		intent.putExtra("chapterName", myFBReaderApp.chapterName);
		OrientationUtil.startActivity(this, intent);
	}

	public void setSwitchBackground() {
		// Sets the day/night entry to the label and icon it shows when the light profile is
		// active.
		menuItems[2].changeTextRes(R.string.menu_night);
		menuItems[2].changeImageRes(R.drawable.menu_icon_night_bg);
	}

	// 将该页面弹出菜单初始化
	private void initPopMenu() {
		// The three views looked up here must exist before the menu builders run, since both
		// builders and the show and hide methods use them.
		reading_pop_fl = (FrameLayout) findViewById(R.id.reading_pop_fl);
		topUtilView = findViewById(R.id.reading_pop_top);
		bottomUtilView = findViewById(R.id.reading_pop_bottom);

		// Tapping outside the panels, on the frame, closes the menu.
		reading_pop_fl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				_hideMenu();
			}
		});
		initTopMenu();
		initBottomMenu();

	}

	private void initTopMenu() {
		// One listener serves all top buttons, telling them apart by view id.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.reader_pop_top_btn_return: { // 返回
					// Progress is saved before leaving, as onKeyDown does for the back key.
					if (Utils.isNotEmpty(chapterId)) {
						updateChapter(Long.valueOf(chapterId), bookstatus);
					}
					onBackPressed0();
				}
					break;
				case R.id.reader_pop_top_btn_search: { // 搜索
					_hideMenu();
					myFBReaderApp.runAction("search");
				}
					break;
				case R.id.reader_pop_top_btn_bookmark: { // 添加书签
					// The candidate bookmark for this page is built first so its text can be
					// compared against stored ones.
					final Bookmark bookmark = myFBReaderApp.createBookmark(100, true, contentId);
					// 判断当前书页是否已经添加过书签
					boolean isAdded = false;
					// Pages through the book's bookmarks 100 at a time until a query returns an
					// empty page; a stored bookmark with the same text counts as already added.
					for (BookmarkQuery query = new BookmarkQuery(myBook, 100); ; query = query.next()) {
						List<Bookmark> bookmarks = getCollection().bookmarks(query);
						if (bookmarks.isEmpty()) {
							break;
						}
						for (Bookmark bm : bookmarks) {
							if (bm.getText().equals(bookmark.getText())) {
								isAdded = true;
								break;
							}
						}
						if (isAdded) {
							break;
						}
					}
					// A duplicate by text is not saved again, yet the icon and success toast still
					// appear either way.
					if (!isAdded) {
						bookmark.setUserId(String.valueOf(ActionConstant.user_id));
						getCollection().saveBookmark(bookmark);
					}
					// 收起下拉菜单
					_hideMenu();
					// 显示书签图标
					showBookmarkIcon(true);
					myFBReaderApp.refreshChapterBookmarks();
					Utils.showToast(ReadingBookActivity.this, "添加书签成功");
				}
					break;
				case R.id.reader_pop_top_btn_detail: { // 书详情
					// Book details need a network and a non-local book; status 4 gets a toast
					// instead of opening the details screen.
					if (NetWorkUtil.isNetAvailable(getApplicationContext())) {
						if (bookstatus == 4) {
							Utils.showToast(mContext, "本地导入书籍，无法跳转到书籍详情");
						} else {
							Intent intent = new Intent();
							intent.setClass(ReadingBookActivity.this, ReadBookstoreDetailActivity.class);
							intent.putExtra("bookContentId", contentId);
							intent.putExtra("bookName", bookname);
							intent.putExtra("isBookStore", true);
							intent.putExtra("showButtono", false);
							startActivity(intent);
						}
					} else {
						Utils.showToast(getApplicationContext(), "网络未连接，请检查网络设置！");
					}
				}
					break;
				}
			}
		};
		Button btnBack = (Button) findViewById(R.id.reader_pop_top_btn_return);
		Button btnSearch = (Button) findViewById(R.id.reader_pop_top_btn_search);
		Button btnAddBookMark = (Button) findViewById(R.id.reader_pop_top_btn_bookmark);
		Button btnEnterBookDetail = (Button) findViewById(R.id.reader_pop_top_btn_detail);
		btnBack.setOnClickListener(clickListener);
		btnSearch.setOnClickListener(clickListener);
		btnAddBookMark.setOnClickListener(clickListener);
		btnEnterBookDetail.setOnClickListener(clickListener);
	}

	/**
	 * Gathers every bookmark of the book whose chapter id matches, reading the collection in pages
	 * of 100 until a page is empty; the argument must not be null because equals is called on it.
	 */
	public List<Bookmark> getOneBookmarks(String chapterId) {
		List<Bookmark> allBookmarks = new ArrayList<Bookmark>();
		for (BookmarkQuery query = new BookmarkQuery(myBook, 100); ; query = query.next()) {
			List<Bookmark> bookmarks = getCollection().bookmarks(query);
			if (bookmarks.isEmpty()) {
				break;
			}
			for (Bookmark bm : bookmarks) {
				if (chapterId.equals(bm.getChapterID())) {
					allBookmarks.add(bm);
				}
			}
		}
		return allBookmarks;
	}

	// 显示或隐藏书签图标
	public void showBookmarkIcon(boolean showIcon) {
		// Changes the icon only when its visibility actually differs from the requested state.
		if (showIcon) {
			if (mIVBookMark.getVisibility() != View.VISIBLE) {
				mIVBookMark.setVisibility(View.VISIBLE);
			}
		} else {
			if (mIVBookMark.getVisibility() == View.VISIBLE) {
				mIVBookMark.setVisibility(View.GONE);
			}
		}
	}

	private int getScreenOffTime() {
		// Reads the system screen-off timeout in milliseconds; any failure leaves 0, which
		// PopWindowSet then receives.
		int time = 0;
		try {
			time = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
		} catch (Exception e) {
		}
		return time;
	}

	private void initBottomMenu() {
		// The string array R.array.menu_bottom_tx_array must have at least eight entries, since
		// the loop below indexes it in step with menuItems.
		menuItems = new ReaderMenuItem[8];
		menuItems[0] = (ReaderMenuItem) findViewById(R.id.menu_catelog_ll);
		menuItems[1] = (ReaderMenuItem) findViewById(R.id.menu_landscape_ll);
		// The tag tracks the current orientation; starting at portrait makes the first tap switch
		// to landscape.
		menuItems[1].setTag("screenOrientationPortrait");
		menuItems[2] = (ReaderMenuItem) findViewById(R.id.menu_daynight_ll);
		menuItems[3] = (ReaderMenuItem) findViewById(R.id.menu_bright_ll);
		menuItems[4] = (ReaderMenuItem) findViewById(R.id.menu_jump_ll);
		menuItems[5] = (ReaderMenuItem) findViewById(R.id.menu_bg_ll);
		menuItems[6] = (ReaderMenuItem) findViewById(R.id.menu_font_ll);
		menuItems[7] = (ReaderMenuItem) findViewById(R.id.menu_setting_ll);

		String[] texArray = getResources().getStringArray(R.array.menu_bottom_tx_array);
		int[] ivArray = { R.drawable.menu_icon_catalog_bg, R.drawable.menu_icon_landscape_bg, R.drawable.menu_icon_night_press,
				R.drawable.menu_icon_brightness_bg, R.drawable.menu_icon_jump_bg, R.drawable.menu_icon_bg_bg, R.drawable.menu_icon_font_bg,
				R.drawable.menu_icon_setting_bg };

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every bottom item closes the menu first, then acts; the extra GONE calls repeat
				// what _hideMenu already set.
				_hideMenu();
				topUtilView.setVisibility(View.GONE);
				bottomUtilView.setVisibility(View.GONE);

				// The catalog screen gets the book through a static field and the ids through
				// extras, and returns via onActivityResult.
				if (v == menuItems[0]) {// 目录
					if (catalogList == null) {
					}
					Intent intent = new Intent();
					intent.setClass(mContext, AnnotationsActivity.class);
					intent.putExtra("bookContentId", contentId);
					intent.putExtra("bookChapterId", chapterId);
					intent.putExtra("book_name", bookname);
					intent.putExtra("bookstatus", bookstatus);
					AnnotationsActivity.myBook = myBook;
					startActivityForResult(intent, ANNOTATION_REQUEST_CODE);
				} else if (v == menuItems[1]) { // 横屏/竖屏设置
					// The reading position is stored before the orientation changes so it can be
					// restored after the layout changes.
					myFBReaderApp.storePosition();
					// The tag flips between the two orientation action names, and the label
					// changes to offer the opposite orientation.
					if (v.getTag().equals("screenOrientationLandscape")) {
						myFBReaderApp.runAction("screenOrientationPortrait", null);
						v.setTag("screenOrientationPortrait");
						menuItems[1].changeTextRes(R.string.menu_landscape_h);
					} else {
						myFBReaderApp.runAction("screenOrientationLandscape", null);
						v.setTag("screenOrientationLandscape");
						menuItems[1].changeTextRes(R.string.menu_landscape_v);
					}
				} else if (v == menuItems[2]) { // 日夜间模式
					// The profile name decides the toggle: defaultDark switches to defaultLight
					// and anything else switches to defaultDark, with the label and icon updated
					// to match.
					if (myFBReaderApp.getColorProfileName().equals("defaultDark")) {
						myFBReaderApp.runAction("day", new SwitchProfileAction(myFBReaderApp, "defaultLight"));
						menuItems[2].changeTextRes(R.string.menu_night);
						menuItems[2].changeImageRes(R.drawable.menu_icon_night_bg);
					} else {
						myFBReaderApp.runAction("night", new SwitchProfileAction(myFBReaderApp, "defaultDark"));
						menuItems[2].changeTextRes(R.string.menu_daynight);
						menuItems[2].changeImageRes(R.drawable.menu_icon_daynight_bg);
					}
				} else if (v == menuItems[3]) { // 亮度
					// Brightness and background popups come from getInstance, while the jump popup
					// is built anew on each tap.
					ReadingPopWindow popWindowBright = PopWindowBright.getInstance(ReadingBookActivity.this);
					popWindowBright.showBottom(myRootView);
				} else if (v == menuItems[4]) { // 跳转
					ReadingPopWindow popWindowJump = new PopWindowJump(ReadingBookActivity.this);
					popWindowJump.showBottom(myRootView);
				} else if (v == menuItems[5]) { // 背景
					ReadingPopWindow popWindowBg = PopWindowBg.getInstance(ReadingBookActivity.this);
					popWindowBg.showBottom(myRootView);

				} else if (v == menuItems[6]) { // 字体
					// Position is stored before font changes, as before orientation changes, since
					// reflowed text moves page boundaries.
					myFBReaderApp.storePosition();
					ReadingPopWindow popWindowFontSize = PopWindowFontSize.getInstance(ReadingBookActivity.this);
					popWindowFontSize.showBottom(myRootView);
				} else if (v == menuItems[7]) { // 设置
					// The previous settings popup releases its light hold before a new one
					// replaces it.
					if (popWindowSet != null) {
						popWindowSet.releaseLight();
					}
					popWindowSet = new PopWindowSet(ReadingBookActivity.this, getScreenOffTime());
					popWindowSet.showBottom(myRootView);
				}
			}
		};

		// Entry i gets text texArray[i] and icon ivArray[i], so reordering either array or
		// menuItems mislabels the entries.
		for (int i = 0; i < menuItems.length; i++) {
			menuItems[i].init(texArray[i], ivArray[i]);
			menuItems[i].setOnClickListener(clickListener);
		}
		// The day/night entry starts matching the active profile: the light profile shows the
		// night option, any other shows the day option.
		if (myFBReaderApp.getColorProfileName().equals("defaultLight")) {
			menuItems[2].changeTextRes(R.string.menu_night);
			menuItems[2].changeImageRes(R.drawable.menu_icon_night_bg);
		} else {
			menuItems[2].changeTextRes(R.string.menu_daynight);
			menuItems[2].changeImageRes(R.drawable.menu_icon_daynight_bg);
		}
	}

	private void getWidthAndHeight() {
		// Uses the display size at creation time; the values are stored statically and not
		// refreshed here on rotation.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}

	private void initConst() {
		Intent intent = getIntent();
		// The book identity comes from the intent extras "bookName" and "bookContentId", and is
		// static so other code can read it.
		bookname = intent.getStringExtra("bookName");
		contentId = intent.getStringExtra("bookContentId");
		boolean isFromCatalog = intent.getBooleanExtra("IsFromCatalogActivity", false);
		if (isFromCatalog) {
			// Only a launch from the catalog sets a starting index; otherwise it stays -1 and
			// openBook uses the saved chapter id.
			chapterIndex = intent.getIntExtra("chapterIdIndex_i", 0);
		}
		// The upload action for reading time is created here with the origin tag, before
		// syncRecord can ever run.
		addReadTimeAction = new AddReadTimeAction<BaseBusinessActivity>(this);
		addReadTimeAction.frompage = fromPage;
		bookstatus = intent.getIntExtra(BOOKSTATUS, 2);

		// Downloaded books check that their .ceb file is still on disk; a missing file shows a
		// toast and finishes.
		if (intent.hasExtra("download_book_tag")) {
			checkFile(contentId);
		}
		// The catalog is loaded here from the status just read, so bookstatus must be set first.
		initTOC(bookstatus);
	}

	private void checkFile(String bookId) {
		final String path = FileUtil.DownloadPath(this);
		// Expects the book file at the download folder plus the content id plus ".ceb", so the
		// download path must end with a separator.
		final File file = new File(path + bookId + ".ceb");
		if (!file.exists()) {
			Utils.showToast(this, "书籍文件已删除");
			finish();
		}
	}

	// 在线阅读的时候获取目录信息
	private void initTOC(int bookstatus) {
		// LOCAL status loads no catalog here, and other non-online statuses fall through too; only
		// ONLINE parses a toc file.
		if (bookstatus == BookStatus_Enum.LOCAL.getValue()) {

		} else if (bookstatus == BookStatus_Enum.ONLINE.getValue()) {
			// The online catalog file is toc.ncx inside the book's online folder.
			final String dirctory = FileUtil.OnlinePath(contentId) + "toc.ncx";
			// 使⽤SAX解析流程：⾸先获得解析器⼯⼚、然后从解析器⼯⼚获取解析器、再根据需要设置XML解析器属性、然后分析XML文件
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// 从解析⼯⼚获取解析器
				SAXParser parser = factory.newSAXParser();
				// A missing or unreadable file throws IOException, which is caught below and
				// leaves catalogList unchanged.
				InputStream is = new FileInputStream(new File(dirctory));
				NCXHandler handle = new NCXHandler();
				// 把分析xml⽂件内容的任务委托给了handler
				try {
					parser.parse(is, handle);
				} finally {
					// The stream is closed in finally, so it closes even when parsing throws.
					is.close();
				}
				// Replaces the list only after a full parse; a failed parse keeps the empty list
				// made in onCreate.
				catalogList = handle.getNavPointList();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		final ZLAndroidLibrary zlibrary = (ZLAndroidLibrary) ZLibrary.Instance();
		// If the status-bar option changed while the activity was stopped, the activity restarts
		// itself so the new window flags apply.
		final int newFlag = zlibrary.ShowStatusBarOption.getValue() ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (newFlag != myFullScreenFlag) {
			finish();
			startActivity(new Intent(this, this.getClass()));
		}
		// Reset so the progress record made later in updateChapter covers only this visible
		// session.
		startTime = System.currentTimeMillis();

		// 清除选择区域
		selectcursor = new CleanSelectCursor();
		// The receiver clears the text selection on the "HideSelect" broadcast; registered here
		// and unregistered in onStop, and the two must stay paired.
		IntentFilter intentFilter = new IntentFilter("HideSelect");
		registerReceiver(selectcursor, intentFilter);
	}

	@Override
	protected void onStop() {

		endTime = System.currentTimeMillis();

		// Closing the record here saves the time spent on the chapter whenever the reader leaves
		// the screen.
		syncRecord();
		ApiServerImplementation.sendEvent(this, "stopReading");
		// Popup windows are removed on stop so none stays attached to a stopped activity.
		PopupPanel.removeAllWindows(myFBReaderApp, this);
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// depends on onStart having registered it.
		unregisterReceiver(selectcursor);
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Progress is saved on every pause, so it is kept even if the process is later killed.
		if (Utils.isNotEmpty(chapterId)) {
			updateChapter(Long.valueOf(chapterId), bookstatus);
		}
		// The settings popup's light hold is released on pause and resumed in onResume.
		if (popWindowSet != null) {
			popWindowSet.releaseLight();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unbinds the collection service bound in startOpenBook.
		getCollection().unbind();
		try {
			// The exception is caught because unregistering an unregistered receiver throws
			// IllegalArgumentException.
			unregisterReceiver(myBatteryInfoReceiver);
		} catch (IllegalArgumentException e) {
			// 接收器未注册时忽略
		}
		super.onDestroy();
		// The task service started in onCreate is stopped after the base class finishes its
		// destroy.
		if (mAService != null) {
			mAService.stopAService();
		}
	}

	@Override
	public void onLowMemory() {
		// Lets the reader app run its window-closing handling when memory is low.
		myFBReaderApp.onWindowClosing();
		super.onLowMemory();
	}

	public LQReadingView getMainView() {
		return myMainView;
	}

	private static ZLAndroidLibrary getZLibrary() {
		return (ZLAndroidLibrary) ZLAndroidLibrary.Instance();
	}

	public final void createWakeLock() {
		// Checked once without the lock and again inside it, so concurrent callers do not create
		// two wake locks; the flag is cleared before acquiring.
		if (myWakeLockToCreate) {
			synchronized (this) {
				if (myWakeLockToCreate) {
					myWakeLockToCreate = false;
					// Screen-bright wake lock keeps the display fully on while held.
					myWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "FBReader");
					myWakeLock.acquire();
				}
			}
		}
		// The timer starts only on the first call after the flag is set.
		if (myStartTimer) {
			myFBReaderApp.startTimer();
			myStartTimer = false;
		}
	}

	/**
	 * Synchronized because the first open runs on a worker thread while onNewIntent calls it on
	 * the UI thread. With force false and a book already open it only closes loading.
	 */
	private synchronized void openBook(Intent intent, final Runnable action, boolean force, int openStyle) {
		if (!force && myBook != null) {
			myFBReaderApp.setNotCloseLoading(false);
			closeLoading();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("bookContentId", contentId);

			final String bookKey = BOOK_KEY;
			// The book is first taken from the serialized BOOK_KEY extra; the bookmark extra is
			// decoded but not used later here.
			myBook = SerializerUtil.deserializeBook(intent.getStringExtra(bookKey));
			Bookmark bookmark = SerializerUtil.deserializeBookmark(intent.getStringExtra(BOOKMARK_KEY));
			// Without a serialized book, each status falls back to looking up a book in the
			// collection by the intent's data URI path.
			if (myBook == null) {
				if (bookstatus == BookStatus_Enum.LOCAL.getValue()) {
					final Uri data = intent.getData();
					if (data != null) {
						// For LOCAL status the path is kept for later last-read updates, and the
						// chapter name is set to the book name.
						localBookPath = data.getPath();
						myBook = createBookForFile(ZLFile.createFileByPath(data.getPath()));

						myFBReaderApp.chapterName = bookname;
					}
				} else if (bookstatus == BookStatus_Enum.DOWNLOAD.getValue()) {
					final Uri data = intent.getData();

					if (data != null) {
						final String path = data.getPath();
						myBook = createBookForFile(ZLFile.createFileByPath(path));
					}
				} else {
					final Uri data = intent.getData();
					if (data != null) {
						final String path = data.getPath();
						myBook = createBookForFile(ZLFile.createFileByPath(path));
					}
				}
			}
			// Status and content id go on the book before openBook so the app sees them when it
			// opens it.
			if (myBook != null) {
				myBook.setBookStatus(bookstatus);
				myBook.setContentId(contentId);

				myFBReaderApp.openBook(myBook);

				String myChapterId = "";
				// A catalog launch sets chapterIndex; then the chapter comes from the book's own
				// catalog at that index and the open style is forced to 1.
				if (chapterIndex != -1) {
					catalogList = myBook.getCatalogList();
					if (catalogList != null && catalogList.size() > 0) {
						myChapterId = catalogList.get(chapterIndex).getId();
					}
					openStyle = 1;
				}else{
					// Without a catalog index the reader resumes from the chapter id saved for
					// this book.
					myChapterId = xmlUtil.getCurrentChapterId(contentId);
				}
				// An empty id or "0" means no usable position: the first catalog entry is used, or
				// DEFAULT_CHAPTERID when the book has no catalog.
				if (Utils.isStringEmpty(myChapterId)||myChapterId.equalsIgnoreCase("0")) {
					// 从目录中获取第一章
					List<TOCItem> catalog = myBook.getCatalogList();
					if (catalog != null && catalog.size() > 0) {
						myChapterId = catalog.get(0).getId();
					} else {
						//默认第一章，以防万一
						myChapterId = DEFAULT_CHAPTERID;
					}
				}
				// The static chapterId is set before the record and the open so later methods see
				// the chapter actually chosen.
				chapterId = myChapterId;

				int intChapterid = castChapterId(chapterId);
				// Starts the reading-time record for the first chapter; castChapterId turns a
				// non-numeric id into 0.
				recordBean = new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()), ActionConstant.phone_number, Long.parseLong(contentId), myBook.getTitle(), intChapterid, myFBReaderApp.chapterName, System.currentTimeMillis(), 0, getStatusValue());

				openChapterReally(myChapterId, openStyle);

				// The repaint is posted because this method may run on the worker thread and
				// drawing must happen on the UI thread.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						myFBReaderApp.getViewWidget().repaint();

					}
				});

			} else {
				// No book could be found, so loading is released and closed and nothing opens.
				myFBReaderApp.setNotCloseLoading(false);
				closeLoading();
			}
		}
	}

	private int castChapterId(String chapterid) {
		// Returns 0 for any id that does not parse; "518" gives 518, "abc" gives 0 with the stack
		// trace printed.
		int intChapterId = 0;
		try {
			intChapterId = Integer.parseInt(chapterid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intChapterId;
	}

	private Book createBookForFile(ZLFile file) {
		if (file == null) {
			return null;
		}
		// Only books already known to the collection are returned; a file it does not know yields
		// null and openBook closes loading.
		final Book book = myFBReaderApp.Collection.getBookByFile(file);
		if (book != null) {
			return book;
		}
		return null;
	}

	/**
	 * 设置屏幕亮度，1-100
	 * @param level
	 */
	public void setScreenBrightness(int level) {

		// Clamps to 1..100, so 0 becomes 1 (0.01 of full brightness) and 150 becomes 100 (full
		// brightness).
		if (level < 1) {
			level = 1;

		}
		if (level > 100) {
			level = 100;

		}
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.screenBrightness = level / (float) 100;
		getWindow().setAttributes(attrs);
		// The clamped level is also stored in the library option so it persists beyond this
		// window.
		getZLibrary().ScreenBrightnessLevelOption.setValue(level);

	}

	/**
	 * 返回窗口亮度百分比，未设置时返回50
	 */
	public int getScreenBrightness() {
		// The window value is a fraction from 0 to 1, or negative when no override is set; 0.61
		// gives 61.
		float level = getWindow().getAttributes().screenBrightness;
		int ivalue = (int) (level * 100);
		// Android reports -1 when the window has no brightness override, which would give -100, so
		// 50 is returned instead.
		if (ivalue < 0)
			ivalue = 50;
		return ivalue;
	}

	private BookCollectionShadow getCollection() {
		return (BookCollectionShadow) myFBReaderApp.Collection;

	}

	// 换肤相关
	public void setBackGroud(String value) {
		// Stores the wallpaper, then clears the font cache and signals a book update so the view
		// redraws with the new background.
		myFBReaderApp.getColorProfile().WallpaperOption.setValue(value);
		AndroidFontUtil.clearFontCache();
		myFBReaderApp.onBookUpdated(myBook);
	}

	public void doBookHighLight(Object... params) {
		Bookmark noteBookmark = null;
		// A passed bookmark is used as is; otherwise one is built from the current selection with
		// the current chapter id and name.
		if (params.length != 0) {
			noteBookmark = (Bookmark) params[0];
		} else {
			final FBView fbView = myFBReaderApp.getTextView();
			final String text = fbView.getSelectedText();
			noteBookmark = new Bookmark(myFBReaderApp.Model.Book, fbView.getModel().getId(), fbView.getSelectionStartPosition(),
					fbView.getSelectionEndPosition(), text, true, contentId, chapterId, myFBReaderApp.chapterName, "", "");
			fbView.clearSelection();
		}
		// The selection is cleared even when a bookmark was passed in, so the highlight popup
		// leaves no selection behind.
		myFBReaderApp.getTextView().clearSelection();
		final Bookmark bookmark = noteBookmark;
		// The highlight is sent to the server first; it is saved locally only after OK through
		// message 107, and on errors nothing is saved.
		new AddBookNoteDetailAction(mContext, ActionConstant.phone_number, AppConfig.getEnterpriseId(), contentId, bookmark.getText(), "", bookmark.getChapterID(), "", "", new ActionListener() {

			@Override
			public void OK(Object obj) {
				// The server's comma-separated id string and the bookmark travel together in one
				// message so the handler can attach the ids before saving.
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("obj", (String) obj);
				msg.obj = bookmark;
				msg.setData(bundle);
				msg.what = 107;
				myHandler.sendMessage(msg);
			}

			@Override
			public void HTTPERROR(int statusCode) {

			}

			@Override
			public void ERROR(int resultCode, String message) {

			}
		}).start();
	}

	@Override
	public boolean onSearchRequested() {
		// The search key opens SearchActivity, and returning true marks the request as handled.
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back first closes the menu, then a showing selection popup; only when neither is up does
		// it save progress and leave through onBackPressed0.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (topUtilView.isShown()) {
				_hideMenu();
				return true;
			}
			// A hidden selection popup behaves like a missing one: progress is saved and the
			// reader is left.
			if (popWindowSelection != null) {
				if (popWindowSelection.isShow()) {
					popWindowSelection.hidePop(true);
					myFBReaderApp.getTextView().clearSelection();
				} else {
					if (Utils.isNotEmpty(chapterId)) {
						updateChapter(Long.valueOf(chapterId), bookstatus);
					}
					onBackPressed0();
				}
			} else {
				if (Utils.isNotEmpty(chapterId)) {
					updateChapter(Long.valueOf(chapterId), bookstatus);
				}
				onBackPressed0();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key toggles the panels without touching the app's menu flag, unlike
			// openOptionsMenu and closeOptionsMenu.
			if (topUtilView.isShown()) {
				_hideMenu();
			} else {
				_showMenu();
			}
		} else {
			// Other keys return false so the default key handling still runs.
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the catalog reopens the chapter, since it may have changed
		// the position.
		if (requestCode == ANNOTATION_REQUEST_CODE && resultCode == RESULT_OK) {
			reopenCurrentChapter();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The 100 ms delay lets the new configuration settle before the chapter is laid out again;
		// reopenCurrentChapter then posts the open once more.
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				reopenCurrentChapter();
			}
		}, 100);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the light setting that onPause released.
		if (popWindowSet != null) {
			popWindowSet.resumeLight();
		}
	}

	@Override
	public void finish() {
		if (myFBReaderApp != null) {
			// The position is stored before finishing so reopening the book resumes here; the null
			// check covers finishes that happen before the app is set up.
			myFBReaderApp.storePosition();
		}
		// The last-read time is updated on every finish, including the error finish after a failed
		// chapter download.
		new BookMarks_Dao(mContext).updateLastReadTime(contentId);
		super.finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After a restart the cached pages are reset and redrawn, since settings may have changed
		// while stopped.
		myFBReaderApp.getViewWidget().reset();
		myFBReaderApp.getViewWidget().repaint();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		final String action = intent.getAction();
		// Only the SHOW_CATALOG action reopens a book in this instance; other intents go to the
		// base class.
		if (SHOW_CATALOG.equals(action)) {

			if (intent.hasExtra("download_book_tag")) {
				checkFile(contentId);
			}

			// force true makes openBook replace the current book even though one is open, using
			// open style 1.
			openBook(intent, null, true, 1);

		} else {
			super.onNewIntent(intent);
		}
	}

	private void showReadOverDialog() {
		ReadOverDialog dialog = new ReadOverDialog(this);
		// The read-over dialog closes only through its own controls, not by a tap outside.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 清除当前选择
	 */
	public void HidePopupAndSelectCursor() {
		// Clears the selection and hides whichever selection popup is up.
		myFBReaderApp.getTextView().clearSelection();
		SelectCursorPopup.Hide();
	}

	/**
	 * 启动线程打开书
	 */
	private void startOpenBook() {
		// Opening needs the collection service, so binding comes first and the open then runs on a
		// new thread to keep file work off the UI thread.
		getCollection().bindToService(this, new Runnable() {
			public void run() {
				Thread runner = new Thread() {
					public void run() {
						openBook(getIntent(), null, false, 3);
					}
				};
				runner.start();
			}
		});
	}

	/**
	 * Receiver for the "HideSelect" broadcast, created in each onStart and unregistered in onStop.
	 */
	private CleanSelectCursor selectcursor;

	/**
	 * Inner class so it can reach the activity's reader app and clear the current text selection.
	 */
	class CleanSelectCursor extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			ReadingBookActivity.this.myFBReaderApp.getTextView().clearSelection();
		}
	}

	void downloadChapterInfo(final String chapterId) {
		// Downloads one chapter with ChapterInfoListener, whose result reaches myHandler as
		// GET_CHAPTERINFO_OK or GET_CHAPTERINFO_ERROR.
		GetChapterInfoAction action = new GetChapterInfoAction(this, false, "", contentId, chapterId, -1, -1, new ChapterInfoListener());
		action.BuriedPoint_Banner(fromPage);
		action.start();
	}

	/**
	 * Upload action for reading-time records, created in initConst and started by syncRecord.
	 */
	private AddReadTimeAction<BaseBusinessActivity> addReadTimeAction;

	// 记录用户阅读进度
	private void updateChapter(long chapterId, int status) {
		// Progress is saved only for a logged-in user with a positive id.
		if (ActionConstant.user_id > 0) {
			// Chapter id "-1" with an empty name is the state onCreate leaves before any chapter
			// opens, so nothing is saved then.
			if (myFBReaderApp.chapterId.equals("-1") && Util.isEmpty(myFBReaderApp.chapterName)) {
				return;
			}
			// Statuses 2 and 3 store a progress record with the book, chapter and session times;
			// status 4 only updates the local file's last-read time.
			if (status == 2 || status == 3) {
				final ReadBook book = new ReadBook();
				book.createTime = System.currentTimeMillis();
				book.bookId = contentId;
				book.account = ActionConstant.phone_number;
				book.chapterId = chapterId;
				book.status = status;
				book.startTime = startTime;
				book.endTime = System.currentTimeMillis();

				// Newlines are stripped from the chapter name, and an empty result is stored as
				// "--".
				String chapterName = myFBReaderApp.chapterName.replaceAll("\n", "");

				if (Util.isEmpty(chapterName)) {
					chapterName = "--";
				}
				book.chapterName = chapterName;
				new BookMarks_Dao(mContext).syncByLocalUpdate(ActionConstant.user_id, book);
				// After the record is synced, the reading progress is also written under the book
				// name.
				setReadLocalSch();
			} else if (status == 4) {
				if (myBook != null) {
					new BookMarks_Dao(mContext).updateLocalBookLastReadTime(localBookPath);
				}
				// For status 4 the page progress is written only when the stored local chapter
				// value for this book is 1.
				if (xmlUtil.getLocalCurrenrChapter(contentId) == 1) {
					setReadSch();
				}
			}
		}
	}

	public void setReadSch(){
		// Stores the current page and page count of the view's page-position counters under the
		// book name.
		int currpage = ZLTextView.PagePositionPercent.CurrPage;
		int countpage = ZLTextView.PagePositionPercent.CountPage;
		xmlUtil.setReadsch(bookname,currpage,countpage);
	}

	public void setReadLocalSch(){
		// Uses the saved chapter id, parsed as an int, as the current-page value, with the view's
		// page count as the total.
		int currpage = Integer.parseInt(xmlUtil.getCurrentChapterId(contentId));
		int countpage = ZLTextView.PagePositionPercent.CountPage;
		xmlUtil.setReadsch(bookname,currpage,countpage);
	}

	/**
	 * Turns the chapter download result into handler messages so the outcome is handled on the UI
	 * thread.
	 */
	class ChapterInfoListener implements ActionListener {
		public void OK(Object obj) {
			myHandler.sendEmptyMessage(GET_CHAPTERINFO_OK);
		}

		public void HTTPERROR(int statusCode) {
			final Message msg = Message.obtain();
			msg.what = GET_CHAPTERINFO_ERROR;
			Bundle bundle = new Bundle();
			bundle.putInt("result", statusCode);
			// HTTP failures carry a synthetic message; status 404 becomes "errorCode:404" in the
			// toast.
			bundle.putString("message", "errorCode:" + statusCode);
			msg.setData(bundle);
			myHandler.sendMessage(msg);
		}

		@Override
		public void ERROR(int resultCode, String message) {
			final Message msg = Message.obtain();
			msg.what = GET_CHAPTERINFO_ERROR;
			Bundle bundle = new Bundle();
			bundle.putInt("result", resultCode);
			// An empty server message falls back to "errorCode:" plus the result code, so the
			// toast always has text.
			bundle.putString("message", TextUtils.isEmpty(message) ? "errorCode:" + resultCode : message);
			msg.setData(bundle);
			myHandler.sendMessage(msg);
		}
	}
}
