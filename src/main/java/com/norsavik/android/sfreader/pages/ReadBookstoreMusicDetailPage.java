/*
 * Shows the detail screen for one bookstore audiobook, fills it from a server query, and starts
 * playback from it. The caller must set tempBook with setBookInfo and build the views with
 * createView before enter runs, because enter reads both. When the book id differs from the one
 * last shown, enter starts a detail query and a chapter-count query, and their listeners post view
 * updates back to a UI handler. The free-listen button reports a recommendation click, saves an
 * online-read bookmark and opens PlayerActivity. The download progress callbacks update a
 * notification and the stored download size through mHandler.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.tina.core.task.infc.ITaskProgress;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.play.ui.PlayerActivity;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.ui.AbstractHttpUiUtil;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.IoTaskProgress;
import com.brarovan.httpsdk.http.face.AddClickAction;
import com.brarovan.httpsdk.http.face.norsavik.QryAudioBookByColumnIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryAudioBookDetailByColumnIdAction;
import com.brarovan.httpsdk.http.face.norsavik.QryRecommendBookListAction;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.action.SaveOnlineReadAction;
import logic.bean.RecommendBook;
import logic.dao.external.BookMarks_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.AudioBookInfo;
import logic.hzdracom.reader.bean.AudiobookDetail;
import logic.hzdracom.reader.data.OnlineBookMark;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class ReadBookstoreMusicDetailPage extends AbstractUIPage<BaseBusinessActivity> implements IoTaskProgress {

	/**
	 * Holds the page made by the latest getInstance call; pageDestroy clears it.
	 */
	private static ReadBookstoreMusicDetailPage instance = null;

	public ReadBookstoreMusicDetailPage(BaseBusinessActivity activity) {
		super(activity);
	}

	/**
	 * Builds a new page on every call and replaces the stored instance, so views and state from an
	 * earlier page are not reused.
	 */
	public static ReadBookstoreMusicDetailPage getInstance(BaseBusinessActivity activity) {
		instance = new ReadBookstoreMusicDetailPage(activity);
		return instance;
	}

	public static void pageDestroy() {
		instance = null;
	}

	interface Tag {
		String bigLogo = "bigLogo";
		String smallLogo = "smallLogo";
		String contentName = "contentName";
		String authorName = "authorName";
		String description = "description";
		String contentType = "contentType";
		String clickValue = "clickValue";
		String isFinish = "isFinish";
		String totalChapterCount = "totalChapterCount";
		String canDownLoad = "canDownLoad";
		String catalogName = "catalogName";
		String mark = "mark";
	}

	/**
	 * Id of the book whose detail was last requested; enter compares it with tempBook.bookId to
	 * skip a reload when the same book is shown again. It starts empty, so the first enter with a
	 * non-empty id always loads.
	 */
	private String tempContentId = "";

	public BookInfo tempBook;

	public void setBookInfo(BookInfo book){
		this.tempBook=book;
	}
	/**
	 * Null until the detail query succeeds, and reset to null whenever enter switches to another
	 * book; clickTry returns early while it is null.
	 */
	private AudiobookDetail audioBookinfo;

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Activity> View createView(T activity, int layoutType) {
		// Builds the view only once and returns the cached view afterwards. findViews must run
		// before setListeners because the listeners attach to the views it finds, and initConst
		// creates the save action that clickTry and finishProgress use.
		if (curMyView == null) {
			findViews();
			setListeners();
			initConst();
		} else {
			return curMyView;
		}
		return curMyView;
	}

	void initConst() {
		saveOnlineReadAction = new SaveOnlineReadAction<BaseBusinessActivity>(bActivity);
	}

	@Override
	public void notifyView(int event, Bundle data) {
		// Event 1000 fills the page through init, so audioBookinfo must already be set. Event 152
		// shows a toast for the bundled statusCode, and events 153, 154, 155 and 160 only hide the
		// spinner.
		switch (event) {
			case 1000: {
				init();
			}
			break;
			case 153: {
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 154: {
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 155: {
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 160: {
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 152: {
				int statusCode = data.getInt("statusCode");
				AbstractHttpUiUtil.showToast(bActivity, statusCode);
				vProgress.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Applied both in enter and in init, so set it before the page is entered for it to take
	 * effect on the first display.
	 */
	private boolean isHiddenPlayButton = false;
	public void setHiddenPlayButton(boolean isHidden){

		isHiddenPlayButton = isHidden;
	}

	/**
	 * Copies the loaded detail into the views; it dereferences tempBook and audioBookinfo, so it
	 * may only run after a successful detail query.
	 */
	private void init() {
		vProgress.setVisibility(View.GONE);

		Utils.loadImg(bActivity, tempBook.bookId, audioBookinfo.cover,ivCover);

		tvTilteName.setText("书籍详情");
		tvName.setText(audioBookinfo.bookName);
		tvAuthor.setText("作者: " + audioBookinfo.authorName);
		tvType.setText("分类: " + audioBookinfo.subClassName);
		tvScore.setText("(" + audioBookinfo.stars + ".0分)");
		tvState.setText("状态: " + audioBookinfo.statusDescribe);
		tvCount.setText(audioBookinfo.audience + "人在读");
		tvIntroduce.setText(audioBookinfo.brief);
		vTry.setText("免费收听");
		vTry.setVisibility(isHiddenPlayButton?View.GONE:View.VISIBLE);
		vBtn.setVisibility(isHiddenPlayButton?View.GONE:View.VISIBLE);
		// The rating goes through a string so that stars can be any type; it is then halved for
		// the bar. For example, stars 8 gives 4.0 on the bar and "(8.0分)" in the score text.
		rbRat.setRating((Float.parseFloat("" + audioBookinfo.stars)) / 2);

		// 隐藏目录
		vDirectory.setVisibility(View.GONE);


	}

	/**
	 * Only the download button is affected; finishProgress calls this with true when a download
	 * ends.
	 */
	public void setViewEnable(boolean b) {
		this.vBuy.setEnabled(b);
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		vTry.setVisibility(isHiddenPlayButton ? View.GONE : View.VISIBLE);
		vBtn.setVisibility(isHiddenPlayButton ? View.GONE : View.VISIBLE);
		tvTilteName.setText("书籍详情");
		// A reload clears the error flag and the old detail first, so clicks and init never see
		// the previous book's data while the new query runs.
		if (!tempBook.bookId.equals(tempContentId)) {
			Obtain_BookInfo_Error = false;
			audioBookinfo = null;
			vProgress.setVisibility(View.VISIBLE);
			// Integer.valueOf throws NumberFormatException if the book id is not numeric, and in
			// that case no query is started.
			GetContentInfoAction = new QryAudioBookDetailByColumnIdAction(bActivity, Integer.valueOf(tempBook.bookId),
					new MyActionListener());
			//设置书籍详情界面埋点
			GetContentInfoAction.BuriedPoint(tempBook.firstSortId,tempBook.secondSortId,tempBook.columnId);
			//设置书籍详情手机端Banner 外链页面埋点
			GetContentInfoAction.BuriedPoint_Banner(fromPage);
			GetContentInfoAction.start();

			Log.i("yhx","BookID  " + tempBook.bookId);
			// Its listener only writes the chapter count into tvDirectoryCount.
			QryAudioBookByColumnIdAction action = new QryAudioBookByColumnIdAction(bActivity,tempBook.bookId,"1",new QryAudioBookListAction());

			action.start();
		}
		// Updated even when no request was made, so the next enter with this id skips loading.
		tempContentId = tempBook.bookId;
		// Resetting the list makes isRecomment find no match until a recommendation response
		// replaces it.
		recBook = new ArrayList<RecommendBook>();
		rlRecommend.setVisibility(View.GONE);
		// A non-empty stored download size for this book under the current user is what marks it
		// as downloaded; the buy click handler applies the same test.
		if (!Util.isEmpty(SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getDownLoadSize(tempBook.bookId))) {
			vBuy.setText("已下载");
		} else {
			vBuy.setText("下载");
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	private ImageView ivTitleBack;
	private TextView tvTilteName;
	private ImageView ivCover;
	private TextView tvName;
	private TextView tvAuthor;
	private TextView tvType;
	RatingBar rbRat;
	private TextView tvScore;
	private TextView tvState;
	private TextView tvCount;
	private Button vTry;
	private Button vBuy;
	private RelativeLayout rlRecommend;
	private TextView tvIntroduce;
	private View vDirectory;
	private View vProgress;
	private TextView tvDirectoryCount;
	private View vBtn;

	private void findViews() {
		LayoutInflater inflater = bActivity.getLayoutInflater();
		// Inflated with a null parent, so the caller decides where this root view is attached.
		curMyView = inflater.inflate(R.layout.read_bookstore_detail, null);
		ivTitleBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		tvTilteName = (TextView) curMyView.findViewById(R.id.common_title_tv);
		vProgress = curMyView.findViewById(R.id.read_bookstore_detail_progress);
		ivCover = (ImageView) curMyView.findViewById(R.id.read_bookstore_detail_cover);
		tvName = (TextView) curMyView.findViewById(R.id.read_bookstore_detail_name);
		tvAuthor = (TextView) curMyView.findViewById(R.id.read_bookstore_detail_author);
		tvType = (TextView) curMyView.findViewById(R.id.read_bookstore_detail_type);
		rbRat = (RatingBar) curMyView.findViewById(R.id.read_bookstore_detail_rate);
		tvScore = (TextView) curMyView.findViewById(R.id.read_bookstore_detail_score);
		tvState = (TextView) curMyView.findViewById(R.id.read_bookstore_detail_state);
		tvCount = (TextView) curMyView.findViewById(R.id.read_bookstore_detail_count);
		vTry = (Button) curMyView.findViewById(R.id.read_bookstore_detail_try);
		vBuy = (Button) curMyView.findViewById(R.id.read_bookstore_detail_buy);

		rlRecommend = (RelativeLayout) curMyView.findViewById(R.id.editor_recommend_rl);
		tvIntroduce = (TextView) curMyView.findViewById(R.id.read_bookstore_detail_introduce);
		vDirectory = curMyView.findViewById(R.id.read_bookstore_detail_directory);
		vBtn = curMyView.findViewById(R.id.bookstore_detail_try); // 获取试看的父控件

		// 下载按钮隐藏
		vBuy.setVisibility(View.GONE);
		tvDirectoryCount = (TextView) curMyView.findViewById(R.id.read_bookstore_detail_directory_count);
	}

	private void setListeners() {
		ClickListener l = new ClickListener();
		ivTitleBack.setOnClickListener(l);
		vTry.setOnClickListener(l);
		vBuy.setOnClickListener(l);
		vDirectory.setOnClickListener(l);
	}

	private class ClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The back arrow closes the page. Each action button first checks
			// Obtain_BookInfo_Error, so a failed detail query only produces a toast.
			switch (v.getId()) {
			case R.id.common_title_back:
			case R.id.common_title_tv:
				bActivity.onBackPressed();
				break;
			case R.id.read_bookstore_detail_try:
				if (Obtain_BookInfo_Error) {
					Utils.showToast(bActivity, "获取书籍信息异常");
					return;
				}
				clickTry();
				break;
			case R.id.read_bookstore_detail_buy:
				if (Obtain_BookInfo_Error) {
					Utils.showToast(bActivity, "获取书籍信息异常");
					return;
				}
				// Stops a second download of a book that already has a stored size.
				if (!Util.isEmpty(SESharedPerferencesUtil
						.getInstance(bActivity, ActionConstant.user_id).getDownLoadSize(tempBook.bookId))) {
					Utils.showToast(bActivity, "该书已经下载，请在企业书架查看");
					return;
				}
				clickBuy();
				break;
			// The directory entry does nothing beyond the error toast; its view is hidden in init
			// anyway.
			case R.id.read_bookstore_detail_directory:
				if (Obtain_BookInfo_Error) {
					Utils.showToast(bActivity, "获取书籍信息异常");
				}
				break;
			}
		}
	}

	/** TRY */
	void clickTry() {
		// The detail must have loaded, because the bookmark and the player both take their name,
		// author and cover from it.
		if (audioBookinfo == null) {
			return;
		}
		// RecommendAction handles the reply; it updates per-book click counters and may report the
		// click to the server.
		RecommendAction ra = new RecommendAction();
		QryRecommendBookListAction qrbla = new QryRecommendBookListAction(bActivity, ActionConstant.phone_number, 0, 0,
				0, ra);
		//设置埋点类
		qrbla.BuriedPoint_Banner(fromPage);
		qrbla.start();

		// This bookmark is kept in a field, and finishProgress later changes its type to 3 and
		// saves it again, so a download finish depends on this method having run first.
		bookMark = BookMarks_Dao.NewNetSystemBookmark("" + tempBook.bookId, 1, "2", audioBookinfo.bookName,
				audioBookinfo.authorName, audioBookinfo.cover, "");
		saveOnlineReadAction.start(bookMark);
		// 启动听书界面
		PlayerActivity.start(bActivity, tempBook.bookId, audioBookinfo, 0);
	}

	/** BUY */
	void clickBuy() {
	}

	void clickDirectory() {
	}

	/**
	 * Created on the thread that builds the page, so posted progress runnables run on that
	 * thread's Looper.
	 */
	Handler mHandler = new Handler();
	private Notification notif;

	private SaveOnlineReadAction<BaseBusinessActivity> saveOnlineReadAction;

	private NotificationManager manager;
	/**
	 * Written on the callback thread and read later in the posted runnable, which therefore shows
	 * the most recent values rather than those of the call that posted it.
	 */
	long progressIncress = 0;
	long progressMax = 0;
	@Override
	public void createProgress(IoTaskProgress.HttpType type, ITaskProgress.TaskProgressType typeName,
							   long progressMax) {

	}

	@Override
	public void updateProgress(String bookId, IoTaskProgress.HttpType type,
			ITaskProgress.TaskProgressType typeName, long increase,
			long max) {

		this.progressIncress = increase;
		this.progressMax = max;
		// notify changing progress.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Utils.getPercent turns increase and max into a whole percent string, which is
				// shown as text and parsed again for the 0 to 100 progress bar.
				notif.contentView.setTextViewText(R.id.content_view_text1, Utils.getPercent(
						progressIncress, progressMax, 0)
						+ "%");
				notif.contentView.setProgressBar(R.id.content_view_progress, 100,
						Integer.valueOf(Utils.getPercent(
								progressIncress, progressMax, 0)),
						false);
				// notify changing progress.
				manager.notify(0, notif);
			}
		});
	}

	ITaskProgress.TaskProgressType taskType;
	@Override
	public void finishProgress(final String bookId, IoTaskProgress.HttpType type, final ITaskProgress.TaskProgressType typeName) {
		this.taskType = typeName;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				setViewEnable(true);
				// The outcome is chosen by the enum constant's name: "complete" marks success,
				// "cancle" or "error" marks failure, and any other type only re-enables the
				// button. Every branch uses notification id 0, so each new update replaces the
				// previous one.
				if (taskType.name().equals("complete")) {
					LogUtil.d("hss", "下载书籍完成了");
					// Only a download for the book now on screen changes its label and stored
					// size, so a download of another book finishing while this page shows a
					// different one leaves the page alone.
					if (tempBook.bookId.equals(bookId)) {
						vBuy.setText("已下载");
					}
					bookMark.bookmarkType = 3;
					saveOnlineReadAction.start(bookMark);
					if (tempBook.bookId.equals(bookId)) {
						SESharedPerferencesUtil
								.getInstance(bActivity, ActionConstant.user_id).setDownLoadSize(tempBook.bookId, fileSize);
					}
					notif.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
					notif.contentView.setTextViewText(R.id.content_view_text1, "下载完成");
					notif.flags |= Notification.FLAG_AUTO_CANCEL;
					// 注意下标
					manager.notify(0, notif);
				} else if (taskType.name().equals("cancle") || taskType.name().equals("error")) {
					notif.contentView.setTextViewText(R.id.content_view_text1, "下载失败");
					manager.notify(0, notif);
				}
			}
		});
	}

	private QryAudioBookDetailByColumnIdAction GetContentInfoAction;

	private OnlineBookMark bookMark = null;

	private String fileSize;

	/**
	 * Set by both failure callbacks and cleared by a successful query or by entering a new book;
	 * the click handler reads it to block every action after a failed load.
	 */
	private boolean Obtain_BookInfo_Error;


	public String fromPage;
	/** 获取详情 */
	private class MyActionListener implements ActionListener {
		@Override
		public void OK(Object obj) {
			Obtain_BookInfo_Error = false;

				// The cast throws ClassCastException if the action delivers any other type. The
				// view work is posted to updateUIHandler so that init runs on that handler's
				// thread.
				audioBookinfo = (AudiobookDetail) obj;
				bActivity.updateUIHandler.post(new Runnable() {

					@Override
					public void run() {
						init();
					}
				});
		}

		@Override
		public void ERROR(final int resultCode, final String des) {
			// Only the spinner is hidden; the fields keep whatever they showed before, and the
			// flag makes later clicks show an error toast.
			Obtain_BookInfo_Error = true;
			bActivity.updateUIHandler.post(new Runnable() {
				@Override
				public void run() {
					vProgress.setVisibility(View.GONE);
				}
			});
		}

		@Override
		public void HTTPERROR(final int statusCode) {
			Obtain_BookInfo_Error = true;
			bActivity.updateUIHandler.post(new Runnable() {
				@Override
				public void run() {
					vProgress.setVisibility(View.GONE);
				}
			});
		}
	};

	class QryAudioBookListAction implements ActionListener{
		private AudioBookInfo audioBookInfo;

		@Override
		public void OK(Object obj) {
			// Results of any other type are ignored. The text is posted through the view itself,
			// so with a count of 12 it shows "(共12章)".
			if (obj instanceof AudioBookInfo){
				this.audioBookInfo=(AudioBookInfo) obj;
				tvDirectoryCount.post(new Runnable() {
					@Override
					public void run() {
						tvDirectoryCount.setText("(共" + audioBookInfo.count + "章)");
					}
				});
			}
		}

		@Override
		public void ERROR(int resultCode, String message) {
			Log.i("yhx","获取书籍列表异常");
		}

		@Override
		public void HTTPERROR(int statusCode) {
			Log.i("yhx","获取书籍列表异常");
		}
	}

	/** 下载 */
	public class DLActionListener implements ActionListener {
		@Override
		public void OK(Object obj) {
		}

		@Override
		public void ERROR(final int state, final String des) {
		}

		@Override
		public void HTTPERROR(final int statusCode) {

		}
	}


	class AddClick implements ActionListener {

		@Override
		public void OK(Object obj) {

		}

		@Override
		public void ERROR(int state, String des) {

		}

		@Override
		public void HTTPERROR(int state) {
		}
	}

	private List<RecommendBook> recBook;

	class RecommendAction implements ActionListener {

		@Override
		public void OK(Object obj) {
			// A null result leaves recBook empty. Otherwise, on the UI handler, a book found in
			// the list sends an AddClickAction when the network is up and increments the local
			// click count when it is not. A book not in the list always increments the local
			// count, and every path stores the current time for the book name.
			if (obj != null) {
				List<RecommendBook> data = (List<RecommendBook>) obj;
				recBook = data;
				bActivity.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						String bookname = tempBook.name;
						int clicknum = SESharedPerferencesUtil.getInstance(bActivity,
								ActionConstant.user_id).getClickNum(bookname);
						SESharedPerferencesUtil.getInstance(bActivity,
								ActionConstant.user_id).getTime(bookname);
						long nowTime = 0;

						if (isRecomment(tempBook.name)) {

							if (!NetWorkUtil.isNetAvailable(bActivity)) {
								nowTime = System.currentTimeMillis();
								SESharedPerferencesUtil.getInstance(bActivity,
										ActionConstant.user_id).setTime(bookname, nowTime);
								SESharedPerferencesUtil.getInstance(bActivity,
										ActionConstant.user_id).setClickNum(bookname, clicknum + 1);
							} else {
								nowTime = System.currentTimeMillis();
								SESharedPerferencesUtil.getInstance(bActivity,
										ActionConstant.user_id).setTime(bookname, nowTime);

								AddClickAction addClickAction = new AddClickAction(context, tempBook.bookId, "1", 2, new AddClick());
								addClickAction.start();
							}

						}else {
							nowTime = System.currentTimeMillis();
							SESharedPerferencesUtil.getInstance(bActivity,
									ActionConstant.user_id).setTime(bookname, nowTime);
							SESharedPerferencesUtil.getInstance(bActivity,
									ActionConstant.user_id).setClickNum(bookname, clicknum + 1);
						}
					}
				});
			}
		}

		@Override
		public void ERROR(int resultCode, String message) {
		}

		@Override
		public void HTTPERROR(int statusCode) {

		}

	}

	/**
	 * Records the index of the last match that isRecomment found; when no name matches, the
	 * previous index stays.
	 */
	class Holld {
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
	Holld holld = new Holld();
	/**
	 * Scans recBook linearly for an entry with the same name, returning false for an empty list. A
	 * list entry whose name is null throws NullPointerException when it is reached.
	 */
	public boolean isRecomment( String name) {
		boolean falg = false;

		for (int i = 0; i < recBook.size(); i++) {
			if (recBook.get(i).name.equals(name)) {
				falg = true;
				holld.setId(i);
				break;
			} else {
				falg = false;
			}
		}
		return falg;
	}
}
