/*
 * Shows a book's detail page and drives reading and downloading it. After `handleEvent` delivers
 * event 13 with an Intent, `handleInitData` fetches the content-info reply and flattens its tags
 * into `mXmlData`. It then derives `mStrContentType` and fills the header, tags, description and
 * comments. The chapter list is read from a cached toc.ncx or fetched and written first; message
 * 4115 on `mH` then parses it on the main thread, which reveals the layout and builds
 * `mOnlineBookMark`. Download runs click, then download-info fetch, then confirm dialog, then
 * notification plus DRM ticket plus file transfer, whose `IoTaskProgress` callbacks update the
 * button and notification through `mH`. The click handlers rely on fields that `handleInitData`
 * sets, so event 13 must arrive first.
 */
package com.norsavik.android.sfreader.info;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import base.tina.core.task.infc.ITaskProgress;

import com.norsavik.android.sfreader.activity.MainActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.ui.city.ZQCityClassifyInfoTagViewGroup;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.ui.BaseReaderActivity;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.callback.IoTaskProgress;
import com.brarovan.httpsdk.http.face.DownloadContentAction;
import com.brarovan.httpsdk.http.face.GetChapterListAction;
import com.brarovan.httpsdk.http.face.QryCommentListAction;
import com.brarovan.httpsdk.http.face.QryCommentListCountAction;
import com.brarovan.httpsdk.http.face.ZQGetContentInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBooksForFuzzyAction2;
import com.brarovan.httpsdk.http.face.drm.DrmTicketAction;
import com.brarovan.httpsdk.http.face.self.DownloadForProgressAction;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.brarovan.httpsdk.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logic.action.DownloadBookAction;
import logic.action.SaveDrmTicketAction;
import logic.action.SaveOnlineReadAction;
import logic.bean.SearchBookResultColumninfos;
import logic.bean.ZQCommentBean;
import logic.dao.external.BookMarks_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.DownloadInfo;
import logic.hzdracom.reader.bean.TOCItem;
import logic.hzdracom.reader.data.OnlineBookMark;
import logic.util.DateUtil;
import logic.util.FileUtil;
import logic.util.ImageUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.xml.parser.NCXHandler;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * 书籍详情界面
 */
public class ZQBookInfoContentView extends FrameLayout implements IoTaskProgress {
	/**
	 * Cast to `BaseBusinessActivity` in `handleInitData` and to `Activity` in
	 * `showDownloadConfirmDialog`, so the hosting context must be both.
	 */
	Context mContext;
	/**
	 * Read from the Intent extra "zq_bookinfo"; its `type` is later overwritten by
	 * `confirmContentType`.
	 */
	ZQBookInfo mBookInfo;
	/**
	 * Built the first time download info arrives, then reshown by `handleDownloadIt` once
	 * `mHasGetDownloadInfo` is true.
	 */
	Dialog mConfirmDialog;
	/**
	 * Built by `DLContentActionListener`; handed to `mDownloadBookAction` only when a download
	 * finishes with "complete".
	 */
	DownloadInfo mDownloadInfo;
	/**
	 * Origin page taken from the Intent extra "zq_frompage"; used only for the banner tracking
	 * call.
	 */
	String mStrFromPage;
	/**
	 * Holds "1", "3", "4" or "5" as set by `confirmContentType`; reader type and notification
	 * extras are chosen from it.
	 */
	String mStrContentType;
	Element mJsoupBody;
	/**
	 * Created in `updateCatalogUI` only when the catalog has at least one entry; saved by
	 * `handleOpenIt` and by `finishProgress`.
	 */
	OnlineBookMark mOnlineBookMark;
	// 通知栏
	Notification mNotification;
	/**
	 * Created together with `mNotification` in `tryDownloadThisBook`; every call posts with id 0,
	 * so each update replaces the same notification.
	 */
	NotificationManager mNotificationManager;
	
	/**
	 * Doubles as the download progress display, since its text is overwritten with the percentage.
	 */
	TextView mViewActionDownload;
	/**
	 * Built empty in `buildLayoutTree` and only attached to the tag frame when keywords are found.
	 */
	ZQCityClassifyInfoTagViewGroup mClassifyInfoTagGroup;
	
	// 书籍网络数据
	List<ZQCommentBean> mCommentBeanList;
	/**
	 * Replaced by the NCX parse; while it is empty, opening and downloading both refuse with the
	 * "该书已下架" toast.
	 */
	ArrayList<TOCItem> mCatalogList = new ArrayList<TOCItem>();
	/**
	 * Chapter labels from the NCX; at most the first three are shown in the preview.
	 */
	ArrayList<String> mDirectoryList = new ArrayList<String>();
	/**
	 * Keys are lower-cased child tag names from the content-info reply and values are their first
	 * text node. "dlurl" is added later by `DLContentActionListener`.
	 */
	HashMap<String, String> mXmlData = new HashMap<String, String>();
	
	/**
	 * Only used in `finishProgress` to read the stored status of the finished book.
	 */
	BookMarks_Dao mBookMarksDb;
	/**
	 * Per-user preferences; a non-empty stored download size for a book id is treated as "already
	 * downloaded".
	 */
	SESharedPerferencesUtil mPrefs = null;
	
	//判断是否已经获取到下载信息
	boolean mHasGetDownloadInfo = false;
	
	/**
	 * All three actions are created in `handleInitData` with `mH`, so the download and open paths
	 * need event 13 to have run.
	 */
	DownloadBookAction<BaseBusinessActivity> mDownloadBookAction;
	SaveOnlineReadAction<BaseBusinessActivity> mSaveOnlineReadAction;
	SaveDrmTicketAction<BaseBusinessActivity> mDrmTicketAction;
	
	@Override
	public void createProgress(IoTaskProgress.HttpType httpType, ITaskProgress.TaskProgressType progressType, long total) {
		
	}

	/**
	 * Called from the download task's thread, so all view and notification work is posted to `mH`.
	 * The same `Utils.getPercent` result is shown as text and parsed with `Integer.valueOf` as the
	 * bar position out of 100.
	 */
	@Override
	public void updateProgress(final String contentId, IoTaskProgress.HttpType httpType, final ITaskProgress.TaskProgressType progressType,
			final long progress, final long total) {
		mH.post(new Runnable() {
			@Override
			public void run() {
				// The button only changes when the progress belongs to the book on screen, while
				// the notification is updated for any id.
				if (mBookInfo.bookId.equals(contentId)) {
					mViewActionDownload.setText("已下载" + Utils.getPercent(progress, total, 0) + "%");
				}
				mNotification.contentView.setTextViewText(R.id.content_view_text1, Utils.getPercent(progress, total, 0) + "%");
				mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, Integer.valueOf(Utils.getPercent(progress, total, 0)), false);
				mNotificationManager.notify(0, mNotification);
			}
		});
	}

	/**
	 * Posted to `mH` like the progress updates; the outcome is chosen by the enum constant's name.
	 */
	@Override
	public void finishProgress(final String contentId, IoTaskProgress.HttpType httpType, 
			final ITaskProgress.TaskProgressType progressType) {

		mH.post(new Runnable() {
			@Override
			public void run() {

				// Re-enabled for every outcome, undoing the disable done in `tryDownloadThisBook`.
				mViewActionDownload.setEnabled(true);
				if (progressType.name().equals("complete")) {
					updateOfAlreadyDownloaded();
					// Unless the stored status for this id equals 5, the bookmark is marked type 3
					// and saved online. This dereferences `mOnlineBookMark`, which exists only if
					// the catalog had entries.
					if (5 != mBookMarksDb.getBookStatus(contentId)) {
						mOnlineBookMark.bookmarkType = 3;
						mSaveOnlineReadAction.start(mOnlineBookMark);
					}
					mDownloadBookAction.start(mDownloadInfo);
					// Storing the file size here is what later makes `handleInitData` show "已下载"
					// and makes `handleDownloadIt` ignore clicks.
					mPrefs.setDownLoadSize(contentId, mXmlData.get("filesize"));

					mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
					mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载完成");
					// Auto-cancel makes tapping the finished notification remove it.
					mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

					mNotificationManager.notify(0, mNotification);
				} else if (progressType.name().equals("cancel") || progressType.name().equals("error")) {
					mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载失败");
					mNotificationManager.notify(0, mNotification);
				}
			}

		});
		
	}
	
	/**
	 * Bound to the looper of the constructing thread; it runs catalog updates and the posted UI
	 * work from network callbacks, and is passed to the actions and tag views.
	 */
	protected Handler mH = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// 更新书籍目录
			if (4115 == what) {
				updateCatalogUI();
			}
		}	
	};

	// ***************************************引用方式加载****************************************
	public static ZQBookInfoContentView newZQBookInfoContentView(
			Context context) {
		// Only way to create the view; the layout is ready but shows no book until event 13
		// arrives.
		return new ZQBookInfoContentView(context);
	}

	private ZQBookInfoContentView(Context context) {
		super(context);

		this.mContext = context;
		buildLayoutTree(context);
	}

	// ************************************构建布局*********************************************

	private void buildLayoutTree(final Context context) {

		// Inflated without a parent so the params given to `addView` decide its size.
		final View _logic = View.inflate(context, R.layout.zq_book_info_layout,
				null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(_logic, params);

		/*
		 * 设置返回响应
		 */
		_logic.findViewById(R.id.common_title_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Event 17 is sent to leave this page.
						ZQBinder.dispatchPopEvent(context, 17,
								null, 0);
					}
				});
		/*
		 * 阅读
		 */
		_logic.findViewById(R.id.zqBookInfoActionOpen).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						handleOpenIt();
					}
				});
		/*
		 * 下载
		 */
		mViewActionDownload = (TextView) _logic
				.findViewById(R.id.zqBookInfoActionDownload);
		mViewActionDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleDownloadIt();
			}
		});
		/*
		 * 标签栏，相当布局
		 */
		mClassifyInfoTagGroup = new ZQCityClassifyInfoTagViewGroup(context);
	}

	// ***************************************逻辑*************************************************

	/**
	 * 响应事件接口
	 */
	public void handleEvent(int event, ZQBinder.BinderData data) {
		// Event 13 loads the whole page, while 4116 only reloads the comment count and list.
		if (13 == event) {
			handleInitData(data);
		} else if (4116 == event) {
			loadCommentData();
		} 
	}

	/**
	 * 处理数据初始化
	 */
	protected void handleInitData(ZQBinder.BinderData data) {
		final Context context = this.mContext;
		// Expects the binder object to be an Intent carrying "zq_frompage" and "zq_bookinfo"
		// extras.
		Intent intent = (Intent) data.getObject();
		mStrFromPage = intent.getExtras().getString("zq_frompage");
		mBookInfo = (ZQBookInfo) intent.getExtras().getSerializable("zq_bookinfo");
		final ZQBookInfo info = mBookInfo;
		
		// The spinner stays up and the content hidden until `updateCatalogUI` runs.
		findViewById(R.id.zqBookInfoProgress).setVisibility(View.VISIBLE);
		findViewById(R.id.zqBookInfoLayout).setVisibility(View.GONE);
		
		// 设置标题栏
		((TextView) findViewById(R.id.common_title_tv)).setText(R.string.catalog_book_info);

		mBookMarksDb = new BookMarks_Dao(context);
		mPrefs = SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id);
		// Marks the button downloaded immediately from preferences, before any network reply.
		if (!Util.isEmpty(mPrefs.getDownLoadSize(info.bookId))) {
			updateOfAlreadyDownloaded();
		}
		
		/*
		 * 获取书籍信息
		 */
		ZQGetContentInfoAction myDV = new ZQGetContentInfoAction(context, null, info.bookId, 0, 1, new ActionListenerStub(){
			@Override
			public void OK(final Object target) {
				mH.post(new Runnable() {
					public void run() {
						Document doc = Jsoup.parse((String)target, "utf-8");
						mJsoupBody = doc.body();
						String[] needCheck = new String[] {
							"contentInfo",
							"Copyright"
						};
						for (int i = 0, length = needCheck.length; i < length; i++) {
							Elements eles = mJsoupBody.select(needCheck[i]);
							for (Element ele : eles) {
								List<Node> nodeList = ele.childNodes();
								for (Node node : nodeList) {
									String key = node.nodeName().toLowerCase();
									// Only children whose first child is a text node are stored;
									// nested elements or empty tags add no key.
									if (node.childNodeSize() > 0) {
										Node firstChild = node.childNode(0);
										if (firstChild instanceof TextNode) {
											mXmlData.put(key, ((TextNode) firstChild).text());
										}
									}
								}
							}
						}
						// Must run before `updateBookInfoUI`, which reads `mStrContentType`.
						confirmContentType();
						updateBookInfoUI();
					}
				});
			}
		});
		// Tracking calls are made on the action before it is dispatched.
		myDV.BuriedPoint_Banner(mStrFromPage);
		myDV.BuriedPoint(info.firstSortId, info.secondSortId, info.columnId);
		ZQThreadDispatcher.dispatch(myDV);
		
		// Created after dispatching the info request; they are used only later, from user clicks
		// and callbacks.
		mDrmTicketAction = new SaveDrmTicketAction<BaseBusinessActivity>((BaseBusinessActivity)context, mH);
		mDownloadBookAction = new DownloadBookAction<BaseBusinessActivity>((BaseBusinessActivity)context, mH);
		mSaveOnlineReadAction = new SaveOnlineReadAction<BaseBusinessActivity>((BaseBusinessActivity)context, mH);
	}
	
	/**
	 * Changes only text, colour and background; repeated clicks are stopped by the preferences
	 * check in `handleDownloadIt`, not by disabling the view.
	 */
	protected void updateOfAlreadyDownloaded() {
		mViewActionDownload.setText("已下载");
		mViewActionDownload.setTextColor(0xFF999999);
		mViewActionDownload.setBackgroundResource(R.drawable.zq_book_info_download_disable);
	}
	
	/**
	 * Maps the reply's numbers to a local type: contenttype 2 gives "5". Contenttype 3 gives "3"
	 * when type is 1, otherwise "4", and any other contenttype gives "1". For example, contenttype
	 * "3" with type "2" gives "4". A missing "contenttype" makes `parseInt` throw.
	 */
	protected void confirmContentType() {
		String contentType = "1";
		HashMap<String, String> xml = mXmlData;
		if (2 == Integer.parseInt(xml.get("contenttype"))) {
			contentType = "5";
		} else if (3 == Integer.parseInt(xml.get("contenttype"))) {
			if (1 == Integer.parseInt(xml.get("type"))) {
				contentType = "3";
			} else {
				contentType = "4";
			}
		}
		// Also written into the book info, which `ChapterListActionListener` passes to
		// `Util.tocNcx`.
		mBookInfo.type = contentType;
		mStrContentType = contentType;
	}

	/**
	 * 更新书籍信息转态
	 */
	protected void updateBookInfoUI() {
		
		final Context context = this.mContext;
		final ZQBookInfo info = this.mBookInfo;
		final String contentType = mStrContentType;
		final HashMap<String, String> xml = mXmlData;
		
		// 封面
		ImageView logo = (ImageView) findViewById(R.id.zqBookInfoBookCover);
		// The default cover is set first so the view is never blank while the async load runs.
		logo.setImageBitmap(ZQUtils.getDefaultBookCover());
		ZQUtils.displayImageAsync(xml.get("biglogo"), logo, false);

		// 名字
		((TextView) findViewById(R.id.zqBookInfoBookName)).setText(xml.get("contentname"));

		// 评分
		RatingBar rate = (RatingBar) findViewById(R.id.zqBookInfoBookRate);
		// Example: mark "8.6" gives a rating of 4.3 and the text "(8.6分)". A missing mark is skipped.
		if (null != xml.get("mark")) {
			rate.setRating(Float.parseFloat(xml.get("mark")) / 2);
			((TextView) findViewById(R.id.zqBookInfoBookRateScore))
					.setText("(" + Float.parseFloat(xml.get("mark")) + "分)");
		}

		// 作者
		String authorname = xml.get("authorname");
		// Falls back from author to publisher, then to "未名" when both are empty.
		if (null == authorname || authorname.isEmpty()) {
			authorname = xml.get("publisher");
		}
		if (null != authorname && !authorname.isEmpty()) {
			((TextView) findViewById(R.id.zqBookInfoBookAuthor))
					.setText("作者:  " + authorname);
		} else {
			((TextView) findViewById(R.id.zqBookInfoBookAuthor))
					.setText("作者:  " + "未名");
		}

		// 字数
		TextView wordcount = (TextView) findViewById(R.id.zqBookInfoBookWordCount);
		// Types "3" and "4" show a period count instead of a word count.
		if (3 == Integer.parseInt(contentType)
				|| 4 == Integer.parseInt(contentType)) {
			wordcount.setText("期数:  "
					+ xml.get("periodcontentcount"));
		} else {
			wordcount.setText("字数:  "
					+ ZQUtils.getFinalWordCount(xml.get("count")));
		}

		// 分类
		String catalogname = xml.get("catalogname");
		if (catalogname != null && !catalogname.isEmpty()) {
			((TextView) findViewById(R.id.zqBookInfoBookClassify))
					.setText("分类:  " + catalogname);
		} else {
			((TextView) findViewById(R.id.zqBookInfoBookClassify))
					.setText("分类:  " + "书籍");
		}

		// 状态
		TextView content_status = (TextView) findViewById(R.id.zqBookInfoBookStatus);
		String isfinish = xml.get("isfinish");
		if (isfinish.compareTo("true") == 0) {
			content_status.setText("状态:  " + "已完结");
		} else {
			content_status.setText("状态:  " + "未完结");
		}

		// 大小
		((TextView) findViewById(R.id.zqBookInfoBookSize))
				.setText("大小:  "
						+ ZQUtils.getFinalFileSize(xml.get("filesize")));

		// 人气
		((TextView) findViewById(R.id.zqBookInfoBookPopularity))
				.setText(ZQUtils.getFinalPopularity(xml
						.get("popularitycount")) + "阅读");

		// 标签
		findViewById(R.id.zqBookInfoTagLayout).setVisibility(View.GONE);
		// Keyword sources in order: the reply, then the Intent's book info, and finally a search
		// by book name.
		String keywords = xml.get("keywords");
		if (keywords == null || keywords.isEmpty()) {
			keywords = info.keyWords;
		}
		if (null != keywords && !keywords.isEmpty()) {
			updateBookTagFrame(keywords);
		} else {
			trySearchKeywordsOfThisBook(xml.get("contentname"));
		}

		// 推荐理由
		View recommendLayout = findViewById(R.id.zqBookInfoRecommmendLayout);
		// The recommendation comes from the Intent's book info, not from the reply.
		if (info.editorRecommend == null || info.editorRecommend.isEmpty()) {
			recommendLayout.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.zqBookInfoRecommmend))
					.setText(info.editorRecommend);
		}

		// 图书简介
		String description = xml.get("description");
		final TextView content = (TextView) findViewById(R.id.zqBookInfoContent);
		final View expandAll = findViewById(R.id.zqBookInfoContentExpandAll);
		TextPaint paint = content.getPaint();

		// If the description's one-line pixel width reaches the screen width minus 20, it is
		// collapsed to one ellipsized line and the expand control stays visible. For example, on a
		// 1080 px screen a 1500 px text collapses. Tapping expand restores multi-line text and
		// hides the control.
		int width = (int) paint.measureText(description);
		if (width >= ZQUtils.getScreenWidth() - 20) {
			content.setSingleLine();
			content.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			expandAll.setVisibility(View.GONE);
		}
		content.setText(description);
		expandAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				content.setSingleLine(false);
				expandAll.setVisibility(View.GONE);
			}
		});

		/*
		 * 获取章节目录
		 */
		if (null == FileUtil.readOnlineXML(context, info.bookId,
				"toc.ncx")) {
			String total = xml.get("totalchaptercount");
			GetChapterListAction action = new GetChapterListAction(
					context, info.bookId, 0,
					Integer.parseInt(total), new ChapterListActionListener());
			ZQThreadDispatcher.dispatch(action);
		} else {
			mH.sendEmptyMessage(4115);
		}

		// 书籍评论
		loadCommentData();
	}

	/**
	 * Runs two independent requests; each result is applied on the main thread through `mH`.
	 */
	protected void loadCommentData() {
		final Context context = this.mContext;
		/*
		 * 获取书籍评论总数
		 */
		QryCommentListCountAction myDV = new QryCommentListCountAction(context, "1", mBookInfo.bookId, 0, 10, new ActionListenerStub(){
			@Override
			public void OK(final Object target) {
				// The count callback's result must be an `Integer`.
				final int count = (Integer) target;
				mH.post(new Runnable() {
					public void run() {
						((TextView)findViewById(R.id.zqBookInfoCommentCount)).setText("评论  (" + count + ")");
					}
				});
			}
		});
		ZQThreadDispatcher.dispatch(myDV);

		/*
		 * 获取书籍评论
		 */
		QryCommentListAction myDV2 = new QryCommentListAction(context, "1", mBookInfo.bookId, 0, 3, new ActionListenerStub(){
			@Override
			public void OK(final Object target) {
				mH.post(new Runnable() {
					public void run() {
						// Assigned on the main thread before the adapter is built, since the
						// adapter reads this list directly.
						mCommentBeanList = (List<ZQCommentBean>) target;
						updateCommentUI();
					}
				});
			}
		});
		ZQThreadDispatcher.dispatch(myDV2);
	}
	
	/**
	 * 更新书籍目录状态
	 */
	protected void updateCatalogUI() {
		// Runs on the main thread via message 4115 and reads the NCX file synchronously. Any
		// failure is only printed, leaving the previous lists in place, which start empty.
		final Context context = this.mContext;
		try {
			String path = FileUtil.OnlinePath(context,
					mBookInfo.bookId) + "toc.ncx";
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			File file = new File(path);
			InputStream is = new FileInputStream(file);
			NCXHandler handler = new NCXHandler();
			try {
				parser.parse(is, handler);
			} finally {
				// Closed in `finally` so a parse error does not leave the file open.
				is.close();
			}
			
			mDirectoryList = handler.getNavLabels();
			mCatalogList = handler.getNavPointList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The page becomes visible here, so it appears only after the catalog step, even when
		// parsing failed.
		findViewById(R.id.zqBookInfoProgress).setVisibility(View.GONE);
		findViewById(R.id.zqBookInfoLayout).setVisibility(View.VISIBLE);
		if (!mDirectoryList.isEmpty()) {
			TextView [] tvList = new TextView[] {
				(TextView) findViewById(R.id.zqBookInfoCatalog1),		
				(TextView) findViewById(R.id.zqBookInfoCatalog2),
				(TextView) findViewById(R.id.zqBookInfoCatalog3)
			};
			// Shows up to three labels; with two chapters only the first two views are made
			// visible.
			int size = Math.min(tvList.length, mDirectoryList.size());
			for (int i = 0; i < size; i++) {
				// Strips surrounding whitespace and any line breaks so each label fits one line.
				String name = mDirectoryList.get(i).trim().replace("\r", "").replace("\n", "");
				tvList[i].setVisibility(View.VISIBLE);
				tvList[i].setText(name);
			}
			findViewById(R.id.zqBookInfoCatalogMore).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Event 45 opens the full catalog for this book.
					ZQBinder.dispatchPopEvent(mContext, 45, new ZQBinder.BinderData().setObject(mBookInfo), 0);
				}
			});
		} else {
			findViewById(R.id.zqBookInfoCatalogLayout).setVisibility(View.GONE);
		}
		
		// The bookmark points at the first chapter, saved as its id plus ".html" in the book's
		// online folder.
		if (mCatalogList.size() > 0) {
			String dir = FileUtil.OnlinePath(context, mBookInfo.bookId);
			String savePath = dir + mCatalogList.get(0).getId() + ".html";
					
			mOnlineBookMark = BookMarks_Dao.newLocalSystemBookmark(
					mBookInfo.bookId,
					mCatalogList.get(0).getId(),
					mCatalogList.get(0).getContentSrc(),
					0,
					mStrContentType,
					mXmlData.get("contentname"),
					mXmlData.get("authorname"),
					mXmlData.get("biglogo"),
					savePath);
		}
	}

	/**
	 * 更新书籍标签表
	 * 
	 * @param tags 以分号分隔的标签
	 */
	protected void updateBookTagFrame(String tags) {
		
		Context context = this.mContext;
		
		// Tags are split on ";", so "a;b" yields two tag views added to the shared group.
		String[] tagarray = tags.split(";");
		FrameLayout fl = (FrameLayout) findViewById(R.id.zqBookInfoTagFrame);
		fl.addView(mClassifyInfoTagGroup);
		for (int index = 0; index < tagarray.length; index++) {
			ZQBookInfoTagView tag = new ZQBookInfoTagView(context);
			tag.setData(tagarray[index], mH);
			mClassifyInfoTagGroup.addView(tag);
		}
		// The tag row was hidden in `updateBookInfoUI` and is shown again only here.
		findViewById(R.id.zqBookInfoTagLayout).setVisibility(View.VISIBLE);
	}

	/**
	 * 更新评论状态
	 */
	protected void updateCommentUI() {
		final Context context = this.mContext;
		TextView all = (TextView) findViewById(R.id.zqBookInfoCommentAll);
		ListView list = (ListView) findViewById(R.id.zqBookInfoCommentList);
		findViewById(R.id.zqBookInfoCommentLayout).setVisibility(View.VISIBLE);
		
		// 评论	
		if (mCommentBeanList.isEmpty()) {
			list.setVisibility(View.GONE);
			findViewById(R.id.zqBookInfoCommentEmpty).setVisibility(View.VISIBLE);
			all.setText("我要评论");
		} else {
			list.setVisibility(View.VISIBLE);
			findViewById(R.id.zqBookInfoCommentEmpty).setVisibility(View.GONE);
			list.setAdapter(new ZQBookCommentListAdapter());
			// Sizes the list to its rows, so the whole comment list is laid out at once.
			ZQUtils.setListViewHeightBasedOnChildren(list);
			all.setText("查看全部评论");
		}
		all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Event 11 is sent for a pseudo user and event 46 for others, both carrying the
				// book.
				if (ZQUtils.isPseudoUser()) {
					ZQBinder.dispatchPopEvent(context, 11, new ZQBinder.BinderData().setObject(mBookInfo), 0);
				} else {
					ZQBinder.dispatchPopEvent(context, 46, new ZQBinder.BinderData().setObject(mBookInfo), 0);
				}
			}
		});
	}
	
	/**
	 * 处理开启事件
	 */
	protected void handleOpenIt() {
		// Needs the network and a non-empty catalog; only real users get the cloud and local read
		// records.
		final Context context = this.mContext;
		final ZQBookInfo info = this.mBookInfo;
		
		if (!NetWorkUtil.isNetAvailable(context)) {
			Utils.showToast(context, "网络未连接，请检查网络设置！");
			return;
		}
		if (mCatalogList.size() <= 0) {
			Utils.showToast(context, "该书已下架");
			return;
		}

		if (!ZQUtils.isPseudoUser()) {
			// 存储云端
			mSaveOnlineReadAction.start(mOnlineBookMark);
			// 存储本地
			ZQUtils.confirmClickOfReadingThisBook(context, mH, info.bookId);
		}

		// 阅读文章
		String contentType = mStrContentType;
		// The cover view is registered for the open animation before the reader starts.
		OpenBookAnimManagement.getInstance().setOpenBookAnimVIew((ImageView) findViewById(R.id.zqBookInfoBookCover));
		// Maps the local type to the reader type: "5" gives "2", "3" gives "3", "4" gives "6", and
		// anything else gives "1". `tryDownloadThisBook` uses the same mapping.
		if (5 == Integer.parseInt(contentType)) {
			BaseReaderActivity
			.openReader(context, info.bookId,
					info.name, "2", "", true, info);
		} else if (3 == Integer.parseInt(contentType)) {
			BaseReaderActivity
			.openReader(context, info.bookId,
					info.name, "3", "", true, info);
		} else if (4 == Integer.parseInt(contentType)) {
			BaseReaderActivity
			.openReader(context, info.bookId,
					info.name, "6", "", true, info);
		} else {
			BaseReaderActivity
			.openReader(context, info.bookId,
					info.name, "1", "", true, info);
		}
	}
	
	/**
	 * 处理下载事件
	 */
	protected void handleDownloadIt() {
		// A pseudo user gets event 11, and a book with a stored download size ignores the click.
		// Otherwise the first click fetches download info and later clicks reuse the confirm
		// dialog.
		final Context context = this.mContext;
		final ZQBookInfo info = this.mBookInfo;
		if (ZQUtils.isPseudoUser()){
			ZQBinder.dispatchPopEvent(context, 11, null, 0);
		} else 	if (Util.isEmpty(mPrefs.getDownLoadSize(info.bookId))) {
			// 判断是否当前有网络连接
			if (!NetWorkUtil.isNetAvailable(context)) {
				Utils.showToast(context, "网络未连接，请检查网络设置！");
			} else if (mCatalogList.size() <= 0) {
				Utils.showToast(context, "该书已下架");
			} else {
				if (mHasGetDownloadInfo) {
					// 确认下载
					mConfirmDialog.show();
				} else {
					// 获取书籍下载信息
					DownloadContentAction dca = new DownloadContentAction(
							context, null, info.bookId,
							new DLContentActionListener());
					ZQThreadDispatcher.dispatch(dca);
				}
			}
		}
	}
	
	/**
	 * Creates the dialog and stores it; confirming dismisses it before starting the download.
	 */
	protected void showDownloadConfirmDialog() {
		this.mConfirmDialog = CommonUtil.createSpecialConfirmDialog2(((Activity)mContext),
				R.string.zq_book_detail_downloadconfirm,
				new CommonUtil.ConfirmListener() {
					@Override
					public void onClick(View v) {
						mConfirmDialog.dismiss();
						tryDownloadThisBook();
					}
				}, new CommonUtil.CancelListener() {
					@Override
					public void onClick(View v) {
						mConfirmDialog.dismiss();
					}
				}, R.string.sure, R.string.cancel);
		this.mConfirmDialog.show();
	}

	/**
	 * 进行下载引擎
	 */
	protected void tryDownloadThisBook() {
		// Builds the notification that reopens `MainActivity` with the book's ids, type and saved
		// chapter, then starts the DRM ticket and the file download.
		final Context context = this.mContext;
		final ZQBookInfo info = this.mBookInfo;
		final String contentType = mStrContentType;
		//发送一个Intent，点击通知栏，跳转到阅读器
		String bookName = info.name;
		String bookContentId = info.bookId;
		Intent notifyIntent = new Intent(context, MainActivity.class);
		if (5 == Integer.parseInt(contentType)) {
			notifyIntent.putExtra("bookContentType", "2");
		} else if (3 == Integer.parseInt(contentType)) {
			notifyIntent.putExtra("bookContentType", "3");
		} else if (4 == Integer.parseInt(contentType)) {
			notifyIntent.putExtra("bookContentType", "6");
		} else {
			notifyIntent.putExtra("bookContentType", "1");
		}
		notifyIntent.putExtra("zq_from_noti_d", true);
		notifyIntent.putExtra("bookName", bookName);
		notifyIntent.putExtra("bookContentId", bookContentId);
		notifyIntent.putExtra("bookChapterId", mPrefs.getCurrentChapterId(bookContentId));
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |   
                Intent.FLAG_ACTIVITY_CLEAR_TOP);                  
		// Request code 0 with `FLAG_UPDATE_CURRENT` means any earlier pending intent with the same
		// code gets these new extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,  notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
		mNotification = new Notification();
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification.icon = R.drawable.ic_launcher;
        // Only-alert-once keeps the repeated progress updates from alerting each time.
        mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        mNotification.tickerText = "下载";
        mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.notice_dialog_xml);
        mNotification.contentView.setTextViewText(R.id.mobile_kan_dian, mBookInfo.name);
        mNotification.contentIntent = contentIntent;
        // 设置不可点击
		mViewActionDownload.setEnabled(false);
        mNotificationManager.notify(0, mNotification);
        //获取DRM，Download
        DrmTicketAction myDV = new DrmTicketAction(context,
        		"http://203.0.113.1:80/ReadPlatform_Drm/ticket", 2,
        		Utils.getNonce(), "", info.bookId, new ActionListenerStub(){
					@Override
					public void OK(Object target) {
						Bundle dataBundle = new Bundle();
						dataBundle.putString("bookContentId", info.bookId);
						dataBundle.putByteArray("drm_tickets_data", ((byte[])target));
						mDrmTicketAction.start(dataBundle);
					}
        });
		ZQThreadDispatcher.dispatch(myDV);
		
		//下载
		DownloadForProgressAction dfpa = new DownloadForProgressAction(context,
				info.bookId, mXmlData.get("dlurl"), FileUtil
						.DownloadPath(context)
						+ info.bookId + ".ceb", this);
		ZQThreadDispatcher.dispatch(dfpa);
	}

	/**
	 * 搜索书名获得书籍标签
	 */
	protected void trySearchKeywordsOfThisBook(final String bookName) {
		final Context context = this.mContext;
		QryBooksForFuzzyAction2 rbs = new QryBooksForFuzzyAction2(context,
				bookName, 1, 10, new ActionListenerStub(){
					@Override
					public void OK(Object target) {
						final SearchBookResultColumninfos result = (SearchBookResultColumninfos) target;
						mH.post(new Runnable() {
							public void run() {
								if (null == result) {
									return;
								}
		    					if (null == result.getBookList()) {
		    						return;
		    					}
		    					if (result.getBookList().isEmpty()) {
		    						return;
		    					}

		    					ZQBookInfo info = result.getBookList().get(0);
		    					String keywords = info.keyWords;
					    		if (null != keywords && !keywords.isEmpty()) {
					    			updateBookTagFrame(keywords);
					    		}
							}
						});
					}
				});
		ZQThreadDispatcher.dispatch(rbs);
	}

	/**
	 * Reads `mCommentBeanList` live, so the list must not be replaced while this adapter is
	 * attached.
	 */
	protected class ZQBookCommentListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCommentBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommentBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are not used, so each row returns 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = ZQBookInfoContentView.this.mContext;
			// Recycles row views but looks up the children again on every call.
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.zq_book_comment_list_item, null);
			}

			ZQCommentBean bean = mCommentBeanList.get(position);

			ImageView avatar = (ImageView) convertView.findViewById(R.id.zqBookCommentListItemAvatar);
			TextView time = (TextView) convertView.findViewById(R.id.zqBookCommentListItemTime);
			TextView name = (TextView) convertView.findViewById(R.id.zqBookCommentListItemName);
			TextView content = (TextView) convertView.findViewById(R.id.zqBookCommentListItemContent);
			
			// A remote avatar is rounded once loaded; without a URL, the default drawable is
			// decoded and rounded instead.
			if (null != bean.commentUserHeadImage
					&& !bean.commentUserHeadImage.isEmpty()) {
				ImageUtil.loadWebUrl(bean.commentUserHeadImage, avatar, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadedImage = Utils.getRoundBitmap(loadedImage);
						((ImageView) view).setImageBitmap(loadedImage);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				Bitmap b = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.zq_nim_avatar_default);
				b = Utils.getRoundBitmap(b);
				avatar.setImageBitmap(b);
			}
			content.setText(bean.commentContent);
			time.setText(DateUtil.getRegionTime(bean.timestamp));
			name.setText(ZQUtils.getCommentPublisherName(bean));
			return convertView;
		}
	}

	/**
	 * Runs off the main thread and reads the "url" and "tickerURL" tags from the reply. "filesize"
	 * is used for both size fields of the download record.
	 */
	protected class DLContentActionListener extends ActionListenerStub {
		@Override
		public void OK(Object target) {
			final String xml = (String) target;
			// Set once the dialog is built, so a later click shows the dialog instead of fetching
			// again. A missing "filesize" throws NumberFormatException on parseLong.
			String btn_DownLoad_url = SimpleXmlHelper.getTagValue(xml, "url");
			String dlUrl = btn_DownLoad_url;
			String ticketUrl = SimpleXmlHelper.getTagValue(xml, "tickerURL");
			String localPath = FileUtil.DownloadPath(mContext)
					+ mBookInfo.bookId + ".ceb";
			mDownloadInfo = new DownloadInfo(3, mXmlData
					.get("biglogo"), Long
					.parseLong(mXmlData.get("filesize")), Long
					.parseLong(mXmlData.get("filesize")),
					mBookInfo.name,
					mBookInfo.bookId,
					localPath,
					mXmlData.get("authorname"),
					dlUrl, ticketUrl);
			// Stored before posting, so `tryDownloadThisBook` finds the URL once the user
			// confirms.
			mXmlData.put("dlurl", dlUrl);
			mH.post(new Runnable() {
				public void run() {
					showDownloadConfirmDialog();
					mHasGetDownloadInfo = true;
				}
			});
		}
	}

	/**
	 * Turns the chapter-list reply into a toc.ncx via `Util.tocNcx` and caches it. It then sends
	 * 4115 so `updateCatalogUI` parses the file just written on the main thread.
	 */
	protected class ChapterListActionListener extends ActionListenerStub {
		@Override
		public void OK(Object target) {
			String msg = (String) target;
			//根据章节列表生成toc.ncx文件
			String tocncx = Util.tocNcx(mBookInfo.name, mBookInfo.author,
					mBookInfo.bookId, mBookInfo.type, msg);
			FileUtil.writeOnlineXML(
					mContext, mBookInfo.bookId,
					"toc.ncx", tocncx);
			mH.sendEmptyMessage(4115);
		}
	}
	
}
