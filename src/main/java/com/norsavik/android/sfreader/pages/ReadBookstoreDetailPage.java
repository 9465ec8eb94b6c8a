/*
 * Shows one store book's detail screen and lets the user read it, open its chapter list or
 * download it. enter asks the server for the book's content info through GetContentInfoAction;
 * MActionListener parses that XML into the page's string fields and catalogList, then fills the
 * views through the activity's update handler. When no toc.ncx is cached for the book, the chapter
 * list is also fetched and saved as that file. A download runs DownloadContentAction, then a
 * confirm dialog, then DownloadForProgressAction, whose IoTaskProgress callbacks update a
 * notification and the button text. setBookInfo must run before enter, and createView (which
 * builds catalogList and the views) must also run before enter.
 */
package com.norsavik.android.sfreader.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import base.tina.core.task.infc.ITaskProgress;

import com.norsavik.android.sfreader.activity.BookDirectoryActivity;
import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader.dialog.CustomAlertDialog;
import com.norsavik.android.sfreader.dialog.CustomAlertDialogClickListener;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.page.MagazinePage;
import com.norsavik.android.sfreader.page.QYLoginPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.ui.AbstractHttpUiUtil;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.IoTaskProgress;
import com.brarovan.httpsdk.http.face.AddClickAction;
import com.brarovan.httpsdk.http.face.DownloadContentAction;
import com.brarovan.httpsdk.http.face.GetChapterInfoAction;
import com.brarovan.httpsdk.http.face.GetChapterListAction;
import com.brarovan.httpsdk.http.face.GetContentInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.QryRecommendBookListAction;
import com.brarovan.httpsdk.http.face.drm.DrmTicketAction;
import com.brarovan.httpsdk.http.face.self.DownloadForProgressAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.brarovan.httpsdk.util.Util;
import com.brarovan.httpsdk.util.XmlHelper;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.action.DownloadBookAction;
import logic.action.SaveDrmTicketAction;
import logic.action.SaveOnlineReadAction;
import logic.bean.RecommendBook;
import logic.dao.external.BookMarks_Dao;
import logic.dao.external.DLBooks_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.DownloadInfo;
import logic.hzdracom.reader.bean.TOCItem;
import logic.hzdracom.reader.data.OnlineBookMark;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.FileUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.ScreenUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

/***
 * 书籍详情
 */
public class ReadBookstoreDetailPage extends AbstractUIPage<BaseBusinessActivity> implements IoTaskProgress
{
	/**
	 * Set by setBookInfo and read by enter, every click path and every callback, so it must be
	 * non-null before enter; MActionListener later overwrites its name with the server's
	 * contentName.
	 */
	public BookInfo tempBook; // 传递进来的参数
	/**
	 * Static, so every instance shares it; enter skips the content-info request when the book id
	 * equals it, and getInstance, pageDestroy, the comic case and both fetch-error callbacks reset
	 * it so the next enter fetches again.
	 */
	private static String tempContentId = ""; // 记录上次显示的书的id
	/**
	 * Built in DLContentActionListener.OK from the download response, with the size string used
	 * for both of its length values, and passed to downloadBookAction.
	 */
	private DownloadInfo info; // 下载
	/**
	 * Static; set in finishProgress when a completed download's book status is not 5, and checked
	 * by notifyView command 114, which opens the online reader only for this book id.
	 */
	private static String proBookId;
	/**
	 * Stays null until content info yields at least one catalog entry, or until a different book's
	 * download completes; clickTry, clickDirectory, notifyView and finishProgress all read it.
	 */
	private OnlineBookMark bookMark = null;
	/**
	 * When true, the content-info result hides the download button, the try-reading view and the
	 * directory views.
	 */
	public boolean isbookread = false;
	/**
	 * Together with magazineType "1", switches the result layout to the journal form that shows
	 * the issue number and hides ratings.
	 */
	public boolean isFromJournal = false;
 
	/**
	 * Clearing the shared id makes the new page request content info on its first enter, even when
	 * it shows the same book as the last page.
	 */
	public static ReadBookstoreDetailPage getInstance(BaseBusinessActivity activity)
	{
		tempContentId = "";
		return new ReadBookstoreDetailPage(activity);
	}

	/***
	 * 页面销毁的时候
	 */
	public static void pageDestroy()
	{
		// With the shared id empty, no book id can match it, so the next enter always refetches.
		tempContentId = "";
	}

	/**
	 * Must be called before enter, because enter dereferences tempBook.bookId at once.
	 */
	public void setBookInfo(BookInfo tempBook)
	{
		this.tempBook = tempBook;
	}
 
 
	public void setJournal(boolean isJournal)
	{
		this.isFromJournal = isJournal;
	}

	public void setBookread(boolean isbookread)
	{
		this.isbookread = isbookread;
	}

	private ImageView ivTitleBack;
	private TextView tvTilteName;
	private View vProgress;
	private ImageView ivCover;
	private TextView tvName;
	private TextView tvAuthor;
	private TextView tvType;
	RatingBar rbRat;
	private TextView tvScore;
	private TextView tvState;
	private TextView tvCount;
	private View vTry;
	private Button vBuy;
	private RelativeLayout rlRecommend;
	private TextView tvRecommend;
	private TextView tvIntroduce;
	private View vDirectory;
	private TextView tvDirectoryCount;
	/**
	 * Replaced by an empty list on each enter and by the server's list in RecommendAction.OK;
	 * isRecomment scans it by book name.
	 */
	private List<RecommendBook> recBook;

	public ReadBookstoreDetailPage(BaseBusinessActivity activity)
	{
		super(activity);
	}

	/**
	 * Inflates a fresh layout into curMyView and caches every child view; createView calls it only
	 * while curMyView is null, so the lookup happens once per page.
	 */
	private void findViews()
	{
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_detail, null);
		ivTitleBack = ((ImageView) curMyView.findViewById(R.id.common_title_back));
		tvTilteName = ((TextView) curMyView.findViewById(R.id.common_title_tv));
		vProgress = curMyView.findViewById(R.id.read_bookstore_detail_progress);
		ivCover = ((ImageView) curMyView.findViewById(R.id.read_bookstore_detail_cover));
		tvName = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_name));
		tvAuthor = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_author));
		tvType = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_type));
		rbRat = ((RatingBar) curMyView.findViewById(R.id.read_bookstore_detail_rate));
		tvScore = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_score));
		tvState = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_state));
		tvCount = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_count));
		vTry = curMyView.findViewById(R.id.read_bookstore_detail_try);
		vBuy = ((Button) curMyView.findViewById(R.id.read_bookstore_detail_buy));
		rlRecommend = ((RelativeLayout) curMyView.findViewById(R.id.editor_recommend_rl));
		tvRecommend = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_recommend));
		tvIntroduce = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_introduce));
		vDirectory = curMyView.findViewById(R.id.read_bookstore_detail_directory);
		tvDirectoryCount = ((TextView) curMyView.findViewById(R.id.read_bookstore_detail_directory_count));
	}

	/**
	 * One ClickListener instance serves all four clickable views and dispatches on the view id.
	 */
	private void setListeners()
	{
		ClickListener l = new ClickListener();
		tvTilteName.setOnClickListener(l);
		ivTitleBack.setOnClickListener(l);
		vTry.setOnClickListener(l);
		// The download button always gets its listener; the click handler refuses to start a
		// download while SharedStatic.isLoading is non-zero.
		vBuy.setOnClickListener(l);
		if (SharedStatic.isLoading != 0)
		{
             Utils.ToastShow(bActivity, "正在下载");
		}
		vDirectory.setOnClickListener(l);
	}

	/**
	 * Back and title both go back; the buy case runs three guards (double tap, a running download,
	 * an earlier finished download) before clickBuy.
	 */
	private class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.common_title_back:
				case R.id.common_title_tv:
					bActivity.onBackPressed();
					break;
				case R.id.read_bookstore_detail_try:
					clickTry();
					break;
				case R.id.read_bookstore_detail_buy:
					// A fast second tap returns here, so two download requests cannot start from
					// one double tap.
					if (Utils.isFastDoubleClick())
					{
						return;
					}
					if (SharedStatic.isLoading != 0)
					{
						Utils.ToastShow(bActivity, "正在下载");
						return;
					}
					// finishProgress stores a download size for a book when its download
					// completes, so a non-empty value means this book is already downloaded and
					// the request is refused.
					if (!Util.isEmpty(SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getDownLoadSize(tempBook.bookId)))
					{
						Utils.showToast(bActivity, "该书已下载，您可以直接阅读");
						return;
					}
					clickBuy();
					break;
				case R.id.read_bookstore_detail_directory:
					clickDirectory();
					break;
			}
		}
	}

	/**
	 * Chooses a reading path in order: a downloaded local file (status 3), then a saved online
	 * chapter index, then a cached first-chapter file, and otherwise a fresh fetch. Every branch
	 * past the guards either reads catalogList.get(0) or needs the book's content info, so the
	 * empty-list check must come first.
	 */
	void clickTry()
	{
		if (!NetWorkUtil.isNetAvailable(bActivity))
		{
			Utils.showToast(bActivity, "网络未连接，请检查网络设置！");
			return;
		}
      // An empty catalogList means content info gave no chapters, or has not arrived yet; both
      // cases are reported as a delisted book.
      if (catalogList.size() <= 0)
		{
			Utils.showToast(bActivity, "该书已下架");
			return;
		}
		BookMarks_Dao dao = new BookMarks_Dao(bActivity);
		// Status 3 from BookMarks_Dao selects the downloaded copy, whose file path comes from the
		// DLBooks_Dao row for the book.
		if (dao.getBookStatus(tempBook.bookId) == 3)
		{ 
			int currentChapter = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getLocalCurrenrChapter(tempBook.bookId);
			DLBooks_Dao dlBook = new DLBooks_Dao(bActivity);
			String urlpath = dlBook.getBookById(tempBook.bookId).filePathLocation;
			// The stored local chapter is 1-based and gotoReadingBook subtracts one for status 3,
			// so a stored 0 becomes chapter 1, index 0, and never index -1.
			if (currentChapter < 1)
			{
				currentChapter = 1;
			}
			gotoReadingBook(urlpath, currentChapter, 3);
		}
		else
		{
			int chapterIndex = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getChapterIndex(tempBook.bookId);
			// gotoReadingBook saves this index for status-2 reads, so a value above zero is a
			// resume point; 0 means reading starts from the beginning.
			if (chapterIndex > 0)
			{
				// magazineType is "1" only for a journal whose content info carried a volume list;
				// such books open in MagazinePage instead of ReadingBookActivity.
				if (Utils.isNotEmpty(magazineType) && "1".equals(magazineType))
				{
					MagazinePage page = new MagazinePage(bActivity);
					page.setBookId(tempBook.bookId);
					page.setBookName(contentName);
					page.setCurrentPage(chapterIndex);
					page.frompage = fromPage; 
					bActivity.changePage(page, 0);
					SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setChapterIndex(tempBook.bookId, chapterIndex);
				}
				else
				{
					String path = FileUtil.OnlinePath(bActivity, tempBook.bookId) + "toc.ncx";
					gotoReadingBook(path, chapterIndex, 2);
				}
			}
			else if (FileUtil.FileExist(context, tempBook.bookId, "" + catalogList.get(0).getId() + ".html"))
			{
				// The first catalog entry's html file being in the book's online folder means the
				// opening chapter is already cached, so the reader can open without a request.
				if (Utils.isNotEmpty(magazineType) && "1".equals(magazineType))
				{
					MagazinePage page = new MagazinePage(bActivity);
					page.setBookId(tempBook.bookId);
					page.setBookName(contentName);
					page.frompage = fromPage;
					bActivity.changePage(page, 0);
					// Records an online-reading bookmark for the book built from the first catalog
					// entry; bookMark is non-null here because catalogList is non-empty.
					saveOnlineReadAction.start(bookMark);
				}
				else
				{
					String path = FileUtil.OnlinePath(bActivity, tempBook.bookId) + "toc.ncx";
					gotoReadingBook(path, 0, 2);
					saveOnlineReadAction.start(bookMark);
				}
			}
			else
			{
				// The missing network only triggers a toast; the code below still runs.
				if (!NetUtil.isNetworkConnected(bActivity))
				{
					Utils.showToast(bActivity, "网络未连接，请检查网络设置");
				}
				if (Utils.isNotEmpty(magazineType) && "1".equals(magazineType))
				{
					// Requests the first volume; GetChapterInfoActionListener saves the bookmark
					// on success and forwards an HTTP failure as command 152.
					getChapterInfoAction = new GetChapterInfoAction(bActivity, true, catalogId, tempBook.bookId, catalogList.get(0).getId(), -1, -1,
							new GetChapterInfoActionListener());
					// Attaches the sort and column ids and the source page to the request.
					getChapterInfoAction.BuriedPoint(tempBook.firstSortId, tempBook.secondSortId, tempBook.columnId);
					getChapterInfoAction.BuriedPoint_Banner(fromPage);
					getChapterInfoAction.start();
				}
				else
				{
					String path = FileUtil.OnlinePath(bActivity, tempBook.bookId) + "toc.ncx";
					gotoReadingBook(path, 0, 2);
					saveOnlineReadAction.start(bookMark);
				}
			}
		}
	}

	/**
	 * Starts a recommended-list query, whose result goes to RecommendAction, and then opens
	 * ReadingBookActivity on filePath. Status 3 is a local file: chapterIndex 4 sends
	 * bookChapterId "4" and bookChapterIndex 3. Status 2 is online reading: chapterIndex 4 sends
	 * bookChapterIndex 4 and also saves 4 as the resume index.
	 */
	void gotoReadingBook(String filePath, int chapterIndex, int status)
	{
		QryRecommendBookListAction recABook = new QryRecommendBookListAction(bActivity, ActionConstant.phone_number, 0, 0, 0L, new RecommendAction());
		recABook.BuriedPoint_Banner(fromPage);
		recABook.start();
		Intent intent = new Intent();
		intent.setClass(bActivity, ReadingBookActivity.class);
		intent.putExtra("bookstatus", status); 
		// NEW_TASK lets the page start the activity from its activity reference, and CLEAR_TOP
		// reuses an existing reader instance already in the stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Uri bookurl = Uri.parse(filePath);
		intent.setData(bookurl);
		intent.putExtra("bookName", tempBook.name);
		intent.putExtra("bookContentId", tempBook.bookId);
		if (status == 3)
		{
			intent.putExtra("bookChapterId", String.valueOf(chapterIndex));
			intent.putExtra("bookChapterIndex", chapterIndex - 1);
		}
		else
		{
			intent.putExtra("bookChapterIndex", chapterIndex);
		}
		if (!TextUtils.isEmpty(fromPage))
		{
			// Passed through a static field of the reader, not an extra; an empty fromPage leaves
			// the previous value in place.
			ReadingBookActivity.fromPage = fromPage;
		}
		if (status == 2)
		{
			// Only online reads save the index; clickTry reads it back as the resume point.
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setChapterIndex(tempBook.bookId, chapterIndex);
		}
		bActivity.startActivity(intent);
	}

	/**
	 * Stores the recommended list and posts work to the UI handler that updates per-book click
	 * records. A recommended book with network sends an AddClickAction and saves only the time;
	 * otherwise the time is saved and the local click count grows by one. A null result changes
	 * nothing.
	 */
	class RecommendAction implements ActionListener
	{

		@Override
		public void OK(Object obj)
		{
			if (obj != null)
			{
				List<RecommendBook> data = (List<RecommendBook>) obj;
				recBook = data;

				bActivity.getUIHandler().post(new Runnable()
				{

					@Override
					public void run()
					{
						String bookname = tempBook.name;

						int clicknum = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getClickNum(bookname);
						SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getTime(bookname);
						long nowTime;
						if (isRecomment(tempBook.name))
						{
							if (!NetWorkUtil.isNetAvailable(bActivity))
							{
								nowTime = System.currentTimeMillis();
								SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setTime(bookname, nowTime);
								SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setClickNum(bookname, clicknum + 1);
							}
							else
							{
								nowTime = System.currentTimeMillis();
								SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setTime(bookname, nowTime);
								new AddClickAction(context, tempBook.bookId, "1", 2, new AddClick()).start();
							}
						}
						else
						{
							nowTime = System.currentTimeMillis();
							SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setTime(bookname, nowTime);
							SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setClickNum(bookname, clicknum + 1);
						}

					}
				});
			}
		}

		@Override
		public void ERROR(int errorCode, String errorMsg)
		{

		}

		@Override
		public void HTTPERROR(int statusCode)
		{

		}

	}

	/**
	 * Linear scan by exact name; the first match stores its list index in holld and returns true,
	 * and an empty list returns false. recBook must be non-null, which enter guarantees.
	 */
	public boolean isRecomment(String name)
	{
		boolean falg = false;
		for (int i = 0; i < recBook.size(); i++)
		{
			if (recBook.get(i).name.equals(name))
			{
				falg = true;
				holld.setId(i);
				break;
			}
			else
			{
				falg = false;
			}
		}
		return falg;

	}

	/**
	 * Holds the index of the recommended book that isRecomment matched last.
	 */
	class Holld
	{
		private int id;

		public int getId()
		{
			return id;
		}

		public void setId(int id)
		{
			this.id = id;
		}
	}

	Holld holld = new Holld();

	/**
	 * Responses to the click report are ignored.
	 */
	class AddClick implements ActionListener
	{

		@Override
		public void OK(Object obj)
		{
		}

		@Override
		public void ERROR(int errorCode, String errorMsg)
		{
		}

		@Override
		public void HTTPERROR(int statusCode)
		{
		}
	}

	/**
	 * A user_id of 0 is treated as logged out and opens the login page; otherwise the
	 * download-content request runs, and its listener shows the confirm dialog.
	 */
	void clickBuy()
	{ 
		if (ActionConstant.user_id != 0)
		{
			downloadContentAction = new DownloadContentAction(context, null, tempBook.bookId, new DLContentActionListener());
			downloadContentAction.start();
		}
		else
		{
			bActivity.changePage(new QYLoginPage(bActivity), 0);
		}
	}

	/**
	 * Posts notification 0, whose tap intent opens the downloaded file in the reader at the saved
	 * local chapter with action "showCatelog". It then starts DownloadForProgressAction into
	 * DownloadPath plus bookId plus ".ceb", reporting to this page. The DLBooks_Dao row for the
	 * book is dereferenced, so it must exist before this runs.
	 */
	void download(String bookId, String url)
	{
		Intent intent = new Intent();
		intent.setClass(bActivity, ReadingBookActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int currentChapter = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getLocalCurrenrChapter(tempBook.bookId); 
		LogUtil.d("hss", "tempBook.bookId===" + tempBook.bookId);
		DLBooks_Dao dlBook = new DLBooks_Dao(bActivity);
		String path = dlBook.getBookById(tempBook.bookId).filePathLocation;
		Uri bookurl = Uri.parse(path);
		intent.setData(bookurl);
		intent.putExtra("download_book_tag", true);
		intent.putExtra("bookstatus", 3);
		intent.putExtra("bookContentId", tempBook.bookId);
		intent.putExtra("bookChapterId", String.valueOf(currentChapter));
		if (!TextUtils.isEmpty(fromPage))
		{
			ReadingBookActivity.fromPage = fromPage;
		}
		intent.setAction("showCatelog");
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setLocalCurrenrChapter(tempBook.bookId, currentChapter);
		// Request code 0 and flags 0, so a later call for another book reuses the same
		// PendingIntent slot.
		PendingIntent pIntent = PendingIntent.getActivity(bActivity, 0, intent, 0); 
		manager = (NotificationManager) bActivity.getSystemService(bActivity.NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		notif.tickerText = "下载";
		notif.contentView = new RemoteViews(bActivity.getPackageName(), R.layout.notice_dialog_xml);
		notif.contentView.setTextViewText(R.id.mobile_kan_dian, tempBook.name);
		notif.contentIntent = pIntent;
		// Progress and finish updates post under the same id 0, so they replace this notification
		// instead of adding new ones.
		manager.notify(0, notif);
		downloadAction = new DownloadForProgressAction(bActivity, tempBook.bookId, url, FileUtil.DownloadPath(bActivity) + tempBook.bookId + ".ceb",
				ReadBookstoreDetailPage.this);
		downloadAction.start();
	}

	/**
	 * Created in download; updateProgress and finishProgress dereference both, so progress
	 * callbacks are only valid after download has run.
	 */
	private NotificationManager manager;
	private Notification notif;

	/**
	 * Opens the directory activity with the book's metadata, its current bookmark status and
	 * bookMark; contentType must be an integer string, because it is parsed here.
	 */
	void clickDirectory()
	{
		if(catalogList.size() <= 0){
			Utils.showToast(bActivity, "该书已下架");
		}else{
			Intent bookDictory = new Intent(bActivity, BookDirectoryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("contentId", tempBook.bookId);
			bundle.putString("contentName", contentName);
			bundle.putInt("contentType", Integer.parseInt(contentType));
			bundle.putInt("firstSortId", tempBook.firstSortId);
			bundle.putInt("secondSortId", tempBook.secondSortId);
			bundle.putInt("columnId", tempBook.columnId);
			bundle.putString("totalCount", totoalCount);
			bundle.putString("fromPage", fromPage);
			bundle.putInt("bookStatus", new BookMarks_Dao(bActivity).getBookStatus(tempBook.bookId));
			bundle.putSerializable("bookMark", bookMark);
			bookDictory.putExtras(bundle);
			bActivity.startActivity(bookDictory);
		}
		
	}

	/**
	 * Handles numbered commands: 152 toasts an HTTP status; 153, 154, 155 and 160 only hide the
	 * progress view; 190 logs; 114 opens a reader; 115 shows the download dialog.
	 */
	@Override
	public void notifyView(int command, Bundle data)
	{
		switch (command)
		{
			case 152:
			{
				int statusCode = data.getInt("statusCode");
				AbstractHttpUiUtil.showToast(bActivity, statusCode);
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 153:
			{
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 154:
			{
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 155:
			{
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 160:
			{
				vProgress.setVisibility(View.GONE);
			}
			break;
			case 190:
			{
				LogUtil.d("drm", "解密已成功");
			}
				break;
			case 114:// 直接跳转阅读 启动阅读页面
			{
				// 图书的保存
				if (bookMark.path != null)
				{
					if (Utils.isNotEmpty(magazineType) && "1".equals(magazineType))
					{
						MagazinePage page = new MagazinePage(bActivity);
						page.setBookId(tempBook.bookId);
						page.setBookName(contentName);
						page.setCurrentPage(0);
						page.frompage = fromPage;
						bActivity.changePage(page, 0);
					}
					else
					{
						// Non-journal books open only when this book's download was the last one
						// to complete.
						if (tempBook.bookId.equals(proBookId))
						{
							String path = FileUtil.OnlinePath(bActivity, tempBook.bookId) + "toc.ncx";
							gotoReadingBook(path, 0, 2);
						}
					}
				}
			}
			break;
			case 115:// 显示下载对话
			{
				String size = data.getString("size");
				final String tickerURL = data.getString("url");
				showDialog(size, tickerURL);
			}
			break;
			default:
			{
			}
			break;
		}
	}

	/**
	 * Disabled when the user confirms a download and enabled again in finishProgress, so one page
	 * runs only one download from the button at a time.
	 */
	public void setViewEnable(boolean enable)
	{
		vBuy.setEnabled(enable);
	}

	/**
	 * Later calls return the cached view, so catalogList, the listeners and the helper actions are
	 * created only once per page.
	 */
	@Override
	public <T extends Activity> View createView(T activity, int type)
	{
		if (curMyView != null) { return curMyView; }
		catalogList = new ArrayList<TOCItem>();
		findViews();
		setListeners();
		initConst();
		return curMyView;
	}

	/**
	 * These three helpers are used by clickTry, finishProgress, DLContentActionListener and
	 * DrmTicketListener, so createView must run before any of those.
	 */
	void initConst()
	{
		saveOnlineReadAction = new SaveOnlineReadAction<BaseBusinessActivity>(bActivity);
		downloadBookAction = new DownloadBookAction<BaseBusinessActivity>(bActivity);
		drmTicketAction = new SaveDrmTicketAction<BaseBusinessActivity>(bActivity);
	}

	/**
	 * totoalCount is set only by content info, so the chapter-list request here runs only on a
	 * repeat enter of the same instance. A book id different from the shared id resets the state
	 * and requests content info. The rest sets the title, the editor recommendation and the button
	 * label.
	 */
	@Override
	public int enter(IUIPage<?> prePage)
	{
		// 获取目录
		if (Utils.isNotEmpty(tempBook.bookId) && Utils.isNotEmpty(totoalCount))
		{
			String xml = FileUtil.readOnlineXML(bActivity, tempBook.bookId, "toc.ncx");
			if (xml == null)
			{
				getChapterListAction = new GetChapterListAction(bActivity, tempBook.bookId, 0, Integer.parseInt(totoalCount), new ChapterListActionListener());
				getChapterListAction.start();
			}
		}
		if (!tempBook.bookId.equals(tempContentId))
		{
			// Clearing before the request keeps the previous book's chapters and journal type from
			// mixing into the new result.
			magazineType = "";
			catalogList.clear();
			vProgress.setVisibility(View.VISIBLE);
			getContentInfoAction = new GetContentInfoAction(bActivity, null, tempBook.bookId, 0, 1, new MActionListener());
			getContentInfoAction.BuriedPoint(tempBook.firstSortId, tempBook.secondSortId, tempBook.columnId);
			if (!TextUtils.isEmpty(fromPage))
			{
				getContentInfoAction.BuriedPoint_Banner(fromPage);
			}
			getContentInfoAction.start();
		}
		// Recorded at once, before the response, so a quick re-enter does not send a second
		// request; the error callbacks clear it again.
		tempContentId = tempBook.bookId;
		recBook = new ArrayList<RecommendBook>();

		tvTilteName.setText("书籍详情");
		if (!TextUtils.isEmpty(fromPage)&&From_tag_enum.MAGAZINE.getValue().equals(fromPage))
		{
			tvTilteName.setText("内刊详情");
		}
		if (TextUtils.isEmpty(tempBook.editorRecommend))
		{
			rlRecommend.setVisibility(View.GONE);
		}
		else
		{
			rlRecommend.setVisibility(View.VISIBLE);
			tvRecommend.setText(tempBook.editorRecommend);
		}
		// A saved download size marks the book as downloaded, so the button label shows that.
		if (!Util.isEmpty(SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getDownLoadSize(tempBook.bookId)))
		{
			vBuy.setText("已下载");
		}
		else
		{
			vBuy.setText("下载");
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> avoid)
	{
		return 0;
	}

	/**
	 * All three callbacks ignore their result.
	 */
	public class DLActionListener implements ActionListener
	{
		@Override
		public void OK(Object obj)
		{
		}

		@Override
		public void ERROR(int errorCode, String errorMsg)
		{
		}

		@Override
		public void HTTPERROR(int statusCode)
		{
		}
	}

	private CustomAlertDialog downLoadDialog;// 下载对话框

	/**
	 * Converts the byte size to kilobytes by integer division, for example "204800" becomes
	 * "200k"; a null or non-numeric size throws. An empty url shows the default cover drawable.
	 * Confirming disables the button, starts the download from the urlPath field and requests a
	 * DRM ticket for the book.
	 */
	private void showDialog(String size, final String url)
	{
		final String size1 = String.valueOf(Integer.valueOf(size) / 1024);
		downLoadDialog = new CustomAlertDialog(bActivity, R.style.no_title_dialog);
		if (Utils.isEmpty(url))
		{
			downLoadDialog.setMessage(tempBook.name, size1 + "k", R.drawable.bookcover_default);
		}
		else
		{
			downLoadDialog.setMessage(tempBook.name, size1 + "k", url, tempBook.bookId);
		}
		downLoadDialog.setPageListener(new CustomAlertDialogClickListener()
		{
			@Override
			public void okListener(View v)
			{
				downLoadDialog.dismiss();
				setViewEnable(false);
				download(tempBook.bookId, urlPath);
				DrmTicketAction action = new DrmTicketAction(bActivity, "http://203.0.113.10:80/ReadPlatform_Drm/ticket",
						2, Utils.getNonce(), "", tempBook.bookId, new DrmTicketListener());
				action.start();
			}

			@Override
			public void cancelListener(View v)
			{
				downLoadDialog.dismiss();
			}
		});
		downLoadDialog.show();
	}

	/**
	 * Passes the ticket bytes and the book id to SaveDrmTicketAction; OK's result must be a byte
	 * array, because of the cast.
	 */
	private class DrmTicketListener implements ActionListener
	{
		@Override
		public void OK(Object obj)
		{
			Bundle bundle = new Bundle();
			bundle.putString("bookContentId", tempBook.bookId);
			bundle.putByteArray("drm_tickets_data", (byte[]) obj);
			drmTicketAction.start(bundle);
		}

		@Override
		public void ERROR(int errorCode, String errorMsg)
		{}

		@Override
		public void HTTPERROR(int statusCode)
		{}

	}

	/**
	 * Bound to the looper of the thread that builds the page; the progress callbacks post their
	 * view work to it.
	 */
	Handler mHandler = new Handler();
	long progressIncress = 0, progressMax = 0;

	@Override
	public void createProgress(IoTaskProgress.HttpType httpType, ITaskProgress.TaskProgressType taskType, long maxProgress)
	{}

	/**
	 * Saves the latest values to fields before posting, and the runnable reads the fields, so
	 * queued runnables all show the newest percent. The button text changes only when the download
	 * is for the book on screen; the notification always changes.
	 */
	@Override
	public void updateProgress(final String bookId, IoTaskProgress.HttpType httpType, final ITaskProgress.TaskProgressType taskType, final long progressIncress, final long maxProgress)
	{
		this.progressIncress = progressIncress;
		this.progressMax = maxProgress;
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (tempBook.bookId.equals(bookId))
				{
					vBuy.setText("已下载" + Utils.getPercent(ReadBookstoreDetailPage.this.progressIncress, ReadBookstoreDetailPage.this.progressMax, 0) + "%");
				}
				notif.contentView.setTextViewText(R.id.content_view_text1,
						Utils.getPercent(ReadBookstoreDetailPage.this.progressIncress, ReadBookstoreDetailPage.this.progressMax, 0) + "%");
				// The percent string is computed with 0 decimals and parsed with Integer.valueOf,
				// so it must be a plain integer string.
				notif.contentView.setProgressBar(R.id.content_view_progress, 100,
						Integer.valueOf(Utils.getPercent(ReadBookstoreDetailPage.this.progressIncress, ReadBookstoreDetailPage.this.progressMax, 0)),
						false);
				manager.notify(0, notif);
			}
		});
	}

	private DownloadForProgressAction downloadAction;

	private DownloadContentAction downloadContentAction;
	private DownloadBookAction<BaseBusinessActivity> downloadBookAction;
	private SaveDrmTicketAction<BaseBusinessActivity> drmTicketAction;
	ITaskProgress.TaskProgressType taskType;

	/**
	 * Filled by MActionListener.OK from the content-info XML; a field whose element is missing or
	 * empty is null.
	 */
	private String authorName, contentName, contentType, description, coverLogo, catalogId, magazineType = "";
	/**
	 * Chapter count as text; both places that request the chapter list parse it with
	 * Integer.parseInt.
	 */
	private String totoalCount;
	private ArrayList<TOCItem> catalogList;
	/**
	 * The download response's size string, saved as the book's download marker when the download
	 * completes.
	 */
	private String fileSize;
	private String filePath;
	private GetContentInfoAction getContentInfoAction;
	private GetChapterInfoAction getChapterInfoAction;
	private SaveOnlineReadAction<BaseBusinessActivity> saveOnlineReadAction;
	private GetChapterListAction getChapterListAction;
	private String urlPath = "";
	private boolean canDownload;
	/**
	 * Source page tag set by the caller; it is sent with requests and passed to the reader and the
	 * directory.
	 */
	public String fromPage;

	/**
	 * Saves the task type, then posts to mHandler, which re-enables the button. On completion it
	 * saves a type-3 bookmark, unless status is 5, stores the size marker and sets the
	 * notification to 100 percent. A cancel or error only marks the notification as failed.
	 */
	@Override
	public void finishProgress(final String bookId, IoTaskProgress.HttpType httpType, ITaskProgress.TaskProgressType taskType)
	{
		this.taskType = taskType;
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				setViewEnable(true);
				// Matched by enum constant name, so "complete", "cancle" and "error" must match
				// the TaskProgressType names exactly.
				if (ReadBookstoreDetailPage.this.taskType.name().equals("complete"))
				{
					LogUtil.d("hss", "下载书籍完成了");
					if (tempBook.bookId.equals(bookId))
					{
						BookMarks_Dao dao = new BookMarks_Dao(bActivity);
						if (dao.getBookStatus(tempBook.bookId) != 5)
						{
							ReadBookstoreDetailPage.proBookId = tempBook.bookId;
							vBuy.setText("已下载");
							// bookMark is dereferenced; it is non-null only if this book's content
							// info gave chapters.
							bookMark.bookmarkType = 3;
							saveOnlineReadAction.start(bookMark);
						}
						else
						{
							vBuy.setText("已下载");
						}
					}
					else
					{
						// The finished download is a different book from the one on screen, so the
						// button goes back to the plain download label.
						vBuy.setText("下载");
						if (catalogList.size() > 0)
						{
							BookMarks_Dao dao = new BookMarks_Dao(bActivity);
							if (dao.getBookStatus(tempBook.bookId) != 5)
							{
								ReadBookstoreDetailPage.proBookId = bookId;
								filePath = FileUtil.OnlinePath(bActivity, bookId);
								// Combines the finished book's id with this page's first catalog
								// entry and metadata, so the bookmark's chapter and title come
								// from the book on screen.
								bookMark = BookMarks_Dao.newLocalSystemBookmark(bookId, catalogList.get(0).getId(), catalogList.get(0).getContentSrc(), 0,
										contentType, contentName, authorName, coverLogo, filePath + catalogList.get(0).getId() + ".html");
								bookMark.bookmarkType = 3;
								saveOnlineReadAction.start(bookMark);
							}
						}
					}
					// The first branch runs only when the two ids match, so both branches store
					// the size under the finished book's id.
					if (tempBook.bookId.equals(bookId))
					{
						SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setDownLoadSize(tempBook.bookId, fileSize);
					}
					else
					{
						SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setDownLoadSize(bookId, fileSize);
					}
					notif.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
					notif.contentView.setTextViewText(R.id.content_view_text1, "下载完成");
					// Lets a tap on the finished notification dismiss it.
					notif.flags |= Notification.FLAG_AUTO_CANCEL;
					Bundle bundle = new Bundle();
					bundle.putString("bookContentId", tempBook.bookId);
					manager.notify(0, notif);
				}
				else if (ReadBookstoreDetailPage.this.taskType.name().equals("cancle")||ReadBookstoreDetailPage.this.taskType.name().equals("error"))
				{
					notif.contentView.setTextViewText(R.id.content_view_text1, "下载失败");
					manager.notify(0, notif);
				}
			}
		});
	}
 
	/**
	 * Element names that MActionListener copies from the content-info XML into its map; any other
	 * child element is ignored.
	 */
	interface Tag
	{
		String contentName = "contentName";
		String contentType = "contentType";
		String authorName = "authorName";
		String clickValue = "clickValue";
		String canDownLoad = "canDownLoad";
		String description = "description";
		String bigLogo = "bigLogo";
		String smallLogo = "smallLogo";
		String catalogName = "catalogName";
		String mark = "mark";
		String isFinish = "isFinish";
		String totalChapterCount = "totalChapterCount";
	}

	/**
	 * Handles the content-info response on the callback thread and sends view work to
	 * updateUIHandler. The response must contain contentType, mark and totalChapterCount as
	 * numbers, because each is parsed without a null check.
	 */
	@SuppressLint("HandlerLeak")
	private class MActionListener implements ActionListener
	{
		@Override
		public void OK(Object obj)
		{
			String xml = (String)obj;
			Element element = XmlHelper.getElement(xml);
			Node node = element;
			// Goes down two element levels: at each level it takes the first child and skips one
			// non-element node. For example root, then response, then body, and the map is read
			// from body's children.
			for (int i = 0; i < 2; i++)
			{
				node = node.getFirstChild();
				if (Node.ELEMENT_NODE != node.getNodeType())
				{
					node = node.getNextSibling();
				}
			}

			Map<String, String> map = new HashMap<String, String>();
			NodeList list = node.getChildNodes();
			for (int i = 0; i < list.getLength(); i++)
			{
				Node child = list.item(i);
				if (child.getNodeName().equals(Tag.contentName) || child.getNodeName().equals(Tag.contentType) || child.getNodeName().equals(Tag.authorName)
						|| child.getNodeName().equals(Tag.clickValue) || child.getNodeName().equals(Tag.canDownLoad) || child.getNodeName().equals(Tag.description)
						|| child.getNodeName().equals(Tag.bigLogo) || child.getNodeName().equals(Tag.smallLogo) || child.getNodeName().equals(Tag.catalogName)
						|| child.getNodeName().equals(Tag.mark) || child.getNodeName().equals(Tag.isFinish) || child.getNodeName().equals(Tag.totalChapterCount))
				{
					Log.d("MyLog", "item.getNodeName: " + child.getNodeName());
					// An empty element has no child text, so it is left out of the map and its
					// field becomes null.
					if (null != child.getFirstChild())
					{
						Log.d("MyLog", "item.getFirstChild().getNodeValue(): " + child.getFirstChild().getNodeValue());
						map.put(child.getNodeName(), child.getFirstChild().getNodeValue());
					}
				}
			}
			contentName = map.get(Tag.contentName);
			contentType = map.get(Tag.contentType);
			authorName = map.get(Tag.authorName);
			final String clickValue = map.get(Tag.clickValue);
			canDownload = "true".equals(map.get(Tag.canDownLoad));
			description = map.get(Tag.description);
			// Chooses the large or small cover URL by screen size.
			if(ScreenUtil.isBigScreen()){
				coverLogo = map.get(Tag.bigLogo);
			} else {
				coverLogo = map.get(Tag.smallLogo);
			} 
			final String catalogName = map.get(Tag.catalogName);
			final String mark = map.get(Tag.mark);
			final String isFinish = map.get(Tag.isFinish);
			totoalCount = map.get(Tag.totalChapterCount);
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setTotalChapterCount(tempBook.bookId, totoalCount); 

			// Comic content (type 2) shows a toast and goes back with the shared id cleared; the
			// parsing below still continues.
			if (Integer.parseInt(contentType) == 2)
			{
				bActivity.updateUIHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						Utils.showToast(bActivity, "漫画正在开发中，敬请期待...");
						tempContentId = "";
						bActivity.onBackPressed();
					}
				});

			} else if(Integer.parseInt(contentType) == 3){
				//期刊
				List<String> magazineTypeList = SimpleXmlHelper.getTagList(xml, "type");
				magazineType = SimpleXmlHelper.getTagValue(magazineTypeList.get(0), "type");
				
				if ("1".equals(magazineType))
				{
					String volumnInfoList = SimpleXmlHelper.getTagValue(xml, "VolumnInfoList");
					List<String> volumnInfos = SimpleXmlHelper.getTagList(volumnInfoList, "VolumnInfo");
					for (String volumnInfo : volumnInfos) 
					{
						TOCItem chapter = new TOCItem();
						chapter.setId(SimpleXmlHelper.getTagValue(volumnInfo, "volumnID"));
						chapter.setContentSrc(SimpleXmlHelper.getTagValue(volumnInfo, "volumnName"));
						chapter.setType(Integer.valueOf(SimpleXmlHelper.getTagValue(volumnInfo, "type")));
						chapter.setPlayOrder(SimpleXmlHelper.getTagValue(volumnInfo, "order"));
						catalogList.add(chapter);
					}
				} else {
					xmlHelperBook(xml);
					contentType = "6";
				}
			}else {
				xmlHelperBook(xml);
			}

			// The bookmark path, online folder plus first id plus ".html", is the same file that
			// clickTry checks to see whether the first chapter is cached.
			if (catalogList.size() > 0)
			{
				filePath = FileUtil.OnlinePath(bActivity, tempBook.bookId);
				bookMark = BookMarks_Dao.newLocalSystemBookmark(tempBook.bookId, catalogList.get(0).getId(), catalogList.get(0).getContentSrc(), 0,
						contentType, contentName, authorName, coverLogo, filePath + catalogList.get(0).getId() + ".html");
			}

			bActivity.updateUIHandler.post(new Runnable()
			{
				@Override
				@SuppressLint("NewApi")
				public void run()
				{
					vProgress.setVisibility(View.GONE);

					String author = tempBook.author;
					// The author passed in by the caller comes first; the server's authorName is
					// only a fallback.
					if (author == null || author.isEmpty())
					{
						author = authorName;
					}
					if ("1".equals(magazineType) && isFromJournal)
					{
						vBuy.setVisibility(View.GONE);
						rbRat.setVisibility(View.GONE);
						tvScore.setVisibility(View.GONE);
						tvState.setVisibility(View.GONE);
						tvCount.setVisibility(View.GONE);

						tvAuthor.setText("作者：" + author);
						tvType.setText("期数：" + tempBook.period);
					}
					else
					{
						// The download button shows only when the server allows download and the
						// page is not in read mode.
						if (canDownload && !isbookread)
						{
							vBuy.setVisibility(View.VISIBLE);
						}
						else
						{
							vBuy.setVisibility(View.GONE);
						}
						rbRat.setVisibility(View.VISIBLE);
						tvScore.setVisibility(View.VISIBLE);
						tvState.setVisibility(View.VISIBLE);
						tvCount.setVisibility(View.VISIBLE);

						tvAuthor.setText("作者：" + author);
						if (Utils.isNotEmpty(tempBook.firstSortName))
						{
							tvType.setText("分类：" + tempBook.firstSortName);
						}
						else
						{
							tvType.setText("分类：" + catalogName);
						}
						// The mark is halved for the rating bar, so "8" shows as 4 stars; a
						// missing mark throws here.
						rbRat.setRating(Float.parseFloat(mark) / 2);
						tvScore.setText("(" + mark + "分)");
						if ("true".equals(isFinish))
						{
							tvState.setText("状态:已完结");
						}
						else
						{
							tvState.setText("状态:未完结");
						}
						tvCount.setText(clickValue + "人在读");
					}

					// Replaces the caller's name with the server's, which the dialog, the
					// notification and the toc then use.
					tempBook.name = contentName;
					tvName.setText(contentName);
					tvIntroduce.setText(description);
					tvDirectoryCount.setText("(共" + totoalCount + "章)");
					if (isbookread)
					{
						vTry.setVisibility(View.GONE);
						vDirectory.setVisibility(View.GONE);
						tvDirectoryCount.setVisibility(View.GONE);
					}
					Utils.loadImg(bActivity, tempBook.bookId, coverLogo, ivCover);
				}
			});
			
			
			// Fetches the chapter list only when no toc.ncx is cached; totoalCount must be a
			// number.
			if (FileUtil.readOnlineXML(bActivity, tempBook.bookId, "toc.ncx") == null)
			{
				getChapterListAction = new GetChapterListAction(bActivity, tempBook.bookId, 0, Integer.parseInt(totoalCount), new ChapterListActionListener());
				getChapterListAction.start();
			}
		}
		/**
		 * Clearing the shared id lets the next enter retry the request.
		 */
		@Override
		public void ERROR(int errorCode, String errorMsg)
		{
			bActivity.updateUIHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					tempContentId = "";
					vProgress.setVisibility(View.GONE);
				}
			});
		}
		@Override
		public void HTTPERROR(int statusCode)
		{
			final int code = statusCode;
			bActivity.updateUIHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					tempContentId = "";
					AbstractHttpUiUtil.showToast(bActivity, code);
					vProgress.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Turns the chapter-list XML into a toc.ncx text using the book's metadata and writes it to
	 * the book's online folder; later enters and clickTry rely on that file.
	 */
	private class ChapterListActionListener implements ActionListener
	{
		@Override
		public void OK(Object obj)
		{
			String xml = (String)obj;
			String toc = Util.tocNcx(tempBook.name, authorName, tempBook.bookId, contentType, xml);
			FileUtil.writeOnlineXML(bActivity, tempBook.bookId, "toc.ncx", toc);
			System.out.println(FileUtil.readOnlineXML(context, tempBook.bookId, "toc.ncx"));
		}

		@Override
		public void ERROR(int errorCode, String errorMsg)
		{}

		@Override
		public void HTTPERROR(int statusCode)
		{}
	}

	/**
	 * Reads url, tickerURL and size from the response, posts the confirm dialog, keeps size as
	 * fileSize and starts the download-record action. size must be numeric for Long.parseLong.
	 */
	public class DLContentActionListener implements ActionListener
	{
		@Override
		public void OK(Object obj)
		{
			String xml = (String)obj;
			urlPath = SimpleXmlHelper.getTagValue(xml, "url");
			String tickerURL = SimpleXmlHelper.getTagValue(xml, "tickerURL");
			final String size = SimpleXmlHelper.getTagValue(xml, "size");
			bActivity.getUIHandler().post(new Runnable()
			{
				@Override
				public void run()
				{
					showDialog(size, urlPath);
				}
			});
			fileSize = size;
			String localPath = FileUtil.DownloadPath(bActivity) + tempBook.bookId + ".ceb";
			info = new DownloadInfo(3, coverLogo, Long.parseLong(size), Long.parseLong(size), tempBook.name, tempBook.bookId, localPath, authorName, urlPath,
					tickerURL);
			if (bookMark != null)
			{
				// A null path makes notifyView command 114 skip opening the reader for this
				// bookmark.
				bookMark.path = null;
			}
			downloadBookAction.start(info);
		}

		@Override
		public void ERROR(int errorCode, String errorMsg)
		{
		}

		@Override
		public void HTTPERROR(int statusCode)
		{
		}
	}

	/**
	 * On success saves the current bookmark; an HTTP failure is sent as command 152 with its
	 * status code, which notifyView shows as a toast.
	 */
	private class GetChapterInfoActionListener implements ActionListener
	{
		@Override
		public void OK(Object obj)
		{
			saveOnlineReadAction.start(bookMark);
		}

		@Override
		public void ERROR(int errorCode, String errorMsg)
		{}

		@Override
		public void HTTPERROR(int statusCode)
		{
			Message msg = Message.obtain();
			msg.what = 152;
			Bundle bundle = new Bundle();
			bundle.putInt("statusCode", statusCode);
			msg.setData(bundle);
			bActivity.updateUIHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Appends one TOCItem to catalogList for each ChapterInfo, in document order; a pull-parser
	 * failure is caught and only printed.
	 */
	private void xmlHelperBook(String xml)
	{
		XmlPullParser parser = Xml.newPullParser();// 创建xml解析器
		ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
		try
		{
			parser.setInput(is, "UTF-8");// 设置parser要处理的输入对象和其字符编码
			int evtType = parser.getEventType();// 事件类型
			while (evtType != XmlPullParser.END_DOCUMENT)
			{// 对文档结束进行处理
				switch (evtType)
				{
					case XmlPullParser.START_TAG:// 开始标签事件的处理
						break;
					case XmlPullParser.TEXT:// 文本内容
						break;
					case XmlPullParser.END_TAG:// 结束标签事件的处理
						break;
					default:
						break;
				}
				evtType = parser.next(); // 获得下一个解析事件
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Each chapter's type is parsed with Integer.parseInt, so a missing or non-numeric type
		// throws out of the loop.
		List<String> catalogXML = SimpleXmlHelper.getTagList(SimpleXmlHelper.getTagValue(xml, "ChapterInfoList"), "ChapterInfo"); 
		for (String catalog : catalogXML)
		{
			TOCItem chapter = new TOCItem();
			chapter.setId(SimpleXmlHelper.getTagValue(catalog, "chapterID"));
			chapter.setType(Integer.parseInt(SimpleXmlHelper.getTagValue(catalog, "type")));
			chapter.setContentSrc(SimpleXmlHelper.getTagValue(catalog, "chapterName"));
			chapter.setPlayOrder(SimpleXmlHelper.getTagValue(catalog, "order"));
			catalogList.add(chapter);
		}
	}
}
