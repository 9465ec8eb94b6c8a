/*
 * Shows a magazine-style book's detail page as a FrameLayout and drives reading and downloading
 * from it. An init event runs handleInitData, which requests the content info; its reply is
 * flattened into mXmlData, and updateBookInfoUI fills the views from it. updateBookInfoUI then
 * loads comments and gets the chapter list, either from a cached toc.ncx or by fetching and
 * writing one. Message 4115 then makes updateCatalogUI parse that file into mCatalogList and build
 * mOnlineBookMark, and both opening and downloading need those. Network callbacks post their UI
 * work through mH, and download progress comes back through the IoTaskProgress methods.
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

public class ZQBookInfoMagazineStreamContentView extends FrameLayout implements IoTaskProgress {

	/**
	 * Set once in the constructor; every request and helper below uses it, and casts of it to
	 * BaseBusinessActivity and Activity assume the host is one.
	 */
	Context mContext;
	ZQBookInfo mBookInfo;

	/**
	 * Source-page tag read from the intent extra "zq_frompage"; it is only passed to the banner
	 * tracking call.
	 */
	String mStrFromPage;

	/**
	 * Created empty in buildLayoutTree but attached to the screen only when updateBookTagFrame has
	 * keywords to show.
	 */
	ZQCityClassifyInfoTagViewGroup mClassifyInfoTagGroup;

	/**
	 * Body of the last content-info reply, kept after its fields are copied into mXmlData.
	 */
	Element mJsoupBody;
	/**
	 * NCX nav points; stays empty until updateCatalogUI parses a toc.ncx, and while empty both
	 * open and download show the off-shelf toast.
	 */
	ArrayList<TOCItem> mCatalogList;
	/**
	 * Becomes true on the UI thread once download info arrives; after that a download tap reopens
	 * mConfirmDialog instead of asking again.
	 */
	boolean mHasGetDownloadInfo;
	/**
	 * Chapter titles from the NCX; only the first three are shown.
	 */
	ArrayList<String> mDirectoryList;
	/**
	 * Book fields keyed by lowercased XML tag name, such as "contentname", "mark" or "filesize",
	 * plus "dlurl" added when download info arrives.
	 */
	HashMap<String, String> mXmlData;
	List<ZQCommentBean> mCommentBeanList;

	SaveDrmTicketAction<BaseBusinessActivity> mDrmTicketAction;
	DownloadBookAction<BaseBusinessActivity> mDownloadBookAction;
	Notification mNotification;
	NotificationManager mNotificationManager;
	OnlineBookMark mOnlineBookMark;
	Dialog mConfirmDialog;
	BookMarks_Dao mBookMarksDao;
	View mProgressView;
	TextView mViewActionDownload;
	SaveOnlineReadAction<BaseBusinessActivity> mSaveOnlineReadAction;
	SESharedPerferencesUtil mPreferencesUtil;

	/**
	 * A Handler made without a Looper binds to the thread that builds the view, so posts and
	 * messages here run on the UI thread; of the messages sent to it, only 4115 is handled.
	 */
	protected Handler mH = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (4115 == what) {
				updateCatalogUI();
			}
		}
	};

	/**
	 * Static factory, the only way to build the view because the constructor is private.
	 */
	public static ZQBookInfoMagazineStreamContentView newZQBookInfoMagazineStreamContentView(Context context) {
		return new ZQBookInfoMagazineStreamContentView(context);
	}

	private ZQBookInfoMagazineStreamContentView(Context context) {
		super(context);

		// Catalog, directory and XML maps start empty rather than null, so the size and isEmpty
		// checks below work before any reply arrives.
		mContext = context;
		mClassifyInfoTagGroup = null;
		mCommentBeanList = null;
		mCatalogList = new ArrayList<TOCItem>();
		mHasGetDownloadInfo = false;
		mDirectoryList = new ArrayList<String>();
		mXmlData = new HashMap<String, String>();

		buildLayoutTree(context);
	}

	/**
	 * Inflates the page layout to fill this frame and wires back, open and download; views are
	 * looked up by id later, so this must run before any update method.
	 */
	private void buildLayoutTree(final Context context) {
		View v = View.inflate(context, R.layout.zq_book_info_magazine_stream_layout, null);
		addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		//返回按钮
		v.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pop event 17 goes to the binder; what it does is decided outside this view.
				ZQBinder.dispatchPopEvent(context, 17, null, 0);
			}
		});
		v.findViewById(R.id.zqBookInfoActionOpen).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleOpenIt();
			}
		});
		mViewActionDownload = (TextView)v.findViewById(R.id.zqBookInfoActionDownload);
		mViewActionDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDownloadIt();
			}
		});

		mClassifyInfoTagGroup = new ZQCityClassifyInfoTagViewGroup(context);
		mProgressView = v.findViewById(R.id.zqBookInfoProgress);
	}

	/**
	 * Entry point for binder events: 13 starts the page from an intent, and 4116 only reloads the
	 * comment section.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		if (13 == nEvent) {
			handleInitData(data);
		}else if(4116 == nEvent){
			loadCommentData();
		}
	}

	/**
	 * Needs data to hold an Intent whose extras carry "zq_frompage" and a serialized ZQBookInfo
	 * under "zq_bookinfo"; the progress view stays visible until updateCatalogUI hides it.
	 */
	protected void handleInitData(ZQBinder.BinderData data) {
		final Context context = mContext;
		Intent intent = (Intent)data.getObject();
		mStrFromPage = intent.getExtras().getString("zq_frompage");
		mBookInfo = (ZQBookInfo)intent.getExtras().getSerializable("zq_bookinfo");
		mProgressView.setVisibility(View.VISIBLE);

		TextView titleTv = (TextView)findViewById(R.id.common_title_tv);
		titleTv.setText(R.string.catalog_book_info);

		mBookMarksDao = new BookMarks_Dao(context);
		mPreferencesUtil = SESharedPerferencesUtil.getInstance(context,ActionConstant.user_id);
		// A stored download size for this book marks it as downloaded; finishProgress writes that
		// value, and handleDownloadIt checks the same value to refuse a second download.
		if(!Util.isEmpty(mPreferencesUtil.getDownLoadSize(mBookInfo.bookId))){
			updateOfAlreadyDownloaded();
		}

		final ZQGetContentInfoAction action = new ZQGetContentInfoAction(context, null, mBookInfo.bookId, 0, 1, new ActionListenerStub() {

			@Override
			public void OK(final Object obj) {
				mH.post(new Runnable() {

					@Override
					public void run() {
						Document doc = Jsoup.parse((String)obj, "utf-8");
						mJsoupBody = doc.body();
						String[] needCheck = {"contentInfo", "Copyright"};
						for(int i = 0; i < needCheck.length; i++){
							Elements eles = mJsoupBody.select(needCheck[i]);
							for(Element ele : eles){
								List<Node> nodeList = ele.childNodes();
								for(Node node : nodeList){
									String key = node.nodeName().toLowerCase();
									if(node.childNodeSize() > 0){
										Node node_0 = node.childNode(0);
										if(node_0 instanceof TextNode){
											mXmlData.put(key, ((TextNode)node_0).text());
										}
									}
								}
							}
						}
						updateBookInfoUI();
					}
				});
			}
		});
		// Reports the source page and the book's sort and column ids with the request before it is
		// sent off.
		action.BuriedPoint_Banner(mStrFromPage);
		action.BuriedPoint(mBookInfo.firstSortId, mBookInfo.secondSortId, mBookInfo.columnId);
		ZQThreadDispatcher.dispatch(action);

		// These three actions are used only after user taps or download callbacks, so building
		// them after the dispatch is enough.
		mDrmTicketAction = new SaveDrmTicketAction<BaseBusinessActivity>((BaseBusinessActivity)context,mH);
		mDownloadBookAction = new DownloadBookAction<BaseBusinessActivity>((BaseBusinessActivity)context,mH);
		mSaveOnlineReadAction = new SaveOnlineReadAction<BaseBusinessActivity>((BaseBusinessActivity)context, mH);
	}

	protected void updateOfAlreadyDownloaded(){
		mViewActionDownload.setText("已下载");
		mViewActionDownload.setTextColor(0xff999999);
		mViewActionDownload.setBackgroundResource(R.drawable.zq_book_info_download_disable);
	}

	/**
	 * Runs on the UI thread once the content info is parsed, and fills cover, name, issue,
	 * category, rating, author, status, size, popularity, tags, recommendation and brief from
	 * mXmlData, then starts the catalog and comment loads.
	 */
	protected void updateBookInfoUI(){
		Context context = mContext;
		ZQBookInfo info = mBookInfo;
		HashMap<String, String> xml = mXmlData;

		final ImageView bookCover = (ImageView)findViewById(R.id.zqBookInfoBookCover);
		// The default cover stays until the async load of the "biglogo" URL replaces it.
		bookCover.setImageBitmap(ZQUtils.getDefaultBookCover());
		String url = xml.get("biglogo");
		ZQUtils.displayImageAsync(url, bookCover, false);

		TextView tv = (TextView)findViewById(R.id.zqBookInfoBookName);
		tv.setText(xml.get("contentname"));

		tv = (TextView)findViewById(R.id.zqBookInfoBookPeriods);
		tv.setText("期数:  " + xml.get("period"));

		tv = (TextView)findViewById(R.id.zqBookInfoBookClassify);
		tv.setText("分类:  " + xml.get("catalogname"));

		// The rating bar gets half the "mark" value, so a mark of "8" shows 4 stars and the text
		// "(8.0分)". With no mark the bar shows 5 and the score text is left as laid out.
		String strScore = xml.get("mark");
		if(strScore == null){
			((RatingBar)findViewById(R.id.zqBookInfoBookRate)).setRating(5);
		}else{
			float score = Float.parseFloat(xml.get("mark")) / 2;
			((RatingBar)findViewById(R.id.zqBookInfoBookRate)).setRating(score);
		}
		if(strScore != null){
			tv = (TextView)findViewById(R.id.zqBookInfoBookRateScore);
			tv.setText("(" + Float.parseFloat(xml.get("mark")) + "分)");
		}

		// An author value that is missing or empty falls back to the publisher field.
		String strAuthor = xml.get("authorname");
		if(strAuthor == null || strAuthor.isEmpty()){
			strAuthor = xml.get("publisher");
		}
		tv = (TextView)findViewById(R.id.zqBookInfoBookAuthor);
		tv.setText("作者:  " + strAuthor);

		tv = (TextView)findViewById(R.id.zqBookInfoBookStatus);
		// Only the exact string "true" counts as finished; any other value shows the unfinished
		// label.
		String status = xml.get("isfinish");
		if(status.compareTo("true") == 0){
			tv.setText("状态:  已完结");
		}else{
			tv.setText("状态:  未完结");
		}

		tv = (TextView)findViewById(R.id.zqBookInfoBookSize);
		tv.setText("大小:  " + ZQUtils.getFinalFileSize(xml.get("filesize")));

		tv = (TextView)findViewById(R.id.zqBookInfoBookPopularity);
		tv.setText(ZQUtils.getFinalPopularity(xml.get("popularitycount")) + "阅读");

		// The tag section is hidden first and is made visible only when updateBookTagFrame
		// actually adds tags.
		findViewById(R.id.zqBookInfoTagLayout).setVisibility(View.GONE);
		// Keywords are taken from the reply first, then from the book bean, and as a last step
		// from a fuzzy search on the book name, which may add tags later.
		String keys = xml.get("keywords");
		if(keys == null || keys.isEmpty()){
			keys = info.keyWords;
		}
		if(keys == null || keys.isEmpty()){
			trySearchKeywordsOfThisBook(xml.get("contentname"));
		}else{
			updateBookTagFrame(keys);
		}

		//主编推荐
		final View recommentLayout = findViewById(R.id.zqBookInfoRecommmendLayout);
		// The recommendation block is hidden when the bean has no editor text.
		if(info.editorRecommend == null || info.editorRecommend.isEmpty()){
			recommentLayout.setVisibility(View.GONE);
		}else{
			tv = (TextView)findViewById(R.id.zqBookInfoRecommmend);
			tv.setText(info.editorRecommend);
		}

		//图书简介
		String brief = xml.get("description");
		final TextView content = (TextView)findViewById(R.id.zqBookInfoContent);
		final View expandAll = findViewById(R.id.zqBookInfoContentExpandAll);
		TextPaint textPaint = content.getPaint();
		// Compares the brief's one-line pixel width with the screen width minus 20. On a 1080px
		// screen, a 1500px brief is cut to one ellipsized line with an expand button, while a
		// 900px brief hides the button.
		int width = (int)textPaint.measureText(brief);
		if(width >= ZQUtils.getScreenWidth() - 20){
			content.setSingleLine();
			content.setEllipsize(TextUtils.TruncateAt.END);
		}else{
			expandAll.setVisibility(View.GONE);
		}
		content.setText(brief);
		expandAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				content.setSingleLine(false);
				expandAll.setVisibility(View.GONE);
			}
		});

		//获取章节列表
		String strLocalPath = FileUtil.readOnlineXML(context, info.bookId, "toc.ncx");
		if(strLocalPath == null){
			String strSum = xml.get("totalchaptercount");
			GetChapterListAction getChapterListAction = new GetChapterListAction(context, info.bookId, 0, Integer.parseInt(strSum), new ChapterListActionListener());
			ZQThreadDispatcher.dispatch(getChapterListAction);
		}else{
			mH.sendEmptyMessage(4115);
		}

		loadCommentData();
	}

	/**
	 * Sends two requests in parallel: the total comment count, and the first three comments for
	 * the list. Each reply is posted to mH, and the two can finish in either order.
	 */
	protected void loadCommentData(){
		Context context = mContext;
		final ZQBookInfo info = mBookInfo;

		// 获取总的评论数
		ZQThreadDispatcher.dispatch(new QryCommentListCountAction(context, "1", info.bookId, 0, 10, new ActionListenerStub() {
			@Override
			public void OK(Object obj) {
				final int count = (Integer)obj;
				mH.post(new Runnable() {

					@Override
					public void run() {
						TextView tv = (TextView)findViewById(R.id.zqBookInfoCommentCount);
						tv.setText("评论  (" + count + ")");
					}

				});
			}
		}));

		ZQThreadDispatcher.dispatch(new QryCommentListAction(context, "1", info.bookId, 0, 3, new ActionListenerStub() {

			@Override
			public void OK(final Object obj) {
				mH.post(new Runnable() {
					@Override
					public void run() {
						mCommentBeanList = (List<ZQCommentBean>)obj;
						updateCommentUI();
					}
				});
			}
		}));
	}

	/**
	 * Runs on mH after the NCX exists. If parsing throws, the exception is printed and the earlier
	 * lists are kept, so with the initial empty lists the catalog block is hidden and open and
	 * download stay blocked.
	 */
	protected void updateCatalogUI(){
		final Context context = mContext;
		try {
			String dir = FileUtil.OnlinePath(mContext, mBookInfo.bookId) + "toc.ncx";
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			InputStream is = new FileInputStream(new File(dir));
			try {
				NCXHandler handle = new NCXHandler();
				sp.parse(is, handle);
				mDirectoryList = handle.getNavLabels();
				mCatalogList = handle.getNavPointList();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mProgressView.setVisibility(View.GONE);

		// Up to three chapter titles are shown, trimmed and stripped of CR and LF. With five
		// titles the first three appear, and with two only the first two rows are made visible.
		if(!mDirectoryList.isEmpty()){
			TextView[] tvList = new TextView[3];
			tvList[0] = (TextView)findViewById(R.id.zqBookInfoCatalog1);
			tvList[1] = (TextView)findViewById(R.id.zqBookInfoCatalog2);
			tvList[2] = (TextView)findViewById(R.id.zqBookInfoCatalog3);
			int size = Math.min(tvList.length, mDirectoryList.size());
			for(int i = 0; i < size; i++){
				String catalog = mDirectoryList.get(i);
				catalog = catalog.trim().replace("\r", "").replace("\n", "");
				tvList[i].setVisibility(View.VISIBLE);
				tvList[i].setText(catalog);
			}

			//查看更多
			findViewById(R.id.zqBookInfoCatalogMore).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// "More" hands the book bean to pop event 45.
					ZQBinder.dispatchPopEvent(context, 45, new ZQBinder.BinderData().setObject(mBookInfo), 0);
				}
			});
		}else{
			findViewById(R.id.zqBookInfoCatalogLayout).setVisibility(View.GONE);
		}

		// The reading bookmark always points at the first nav point, using its id, source and a
		// local path of the form online dir + id + ".html"; handleOpenIt and finishProgress both
		// save this object.
		if(mCatalogList.size() > 0){
			String strLocalPath = FileUtil.OnlinePath(context, mBookInfo.bookId);
			mOnlineBookMark = BookMarks_Dao.newLocalSystemBookmark(mBookInfo.bookId, mCatalogList.get(0).getId(), mCatalogList.get(0).getContentSrc(), 0, "4", mXmlData.get("contentname"), mXmlData.get("authorname"), mXmlData.get("biglogo"), strLocalPath + mCatalogList.get(0).getId() + ".html");
		}
	}

	/**
	 * Splits keys on ";", so "a;b" gives two tag views. Each tag gets mH so it can post back, and
	 * the shared tag group is added to the frame on every call.
	 */
	protected void updateBookTagFrame(String keys){
		Context context = mContext;
		String[] tagList = keys.split(";");
		FrameLayout frame = (FrameLayout)findViewById(R.id.zqBookInfoTagGroup);
		frame.addView(mClassifyInfoTagGroup);

		int size = tagList.length;
		for(int i = 0; i < size; i++){
			ZQBookInfoTagView bookInfoTag = new ZQBookInfoTagView(context);
			bookInfoTag.setData(tagList[i], mH);
			mClassifyInfoTagGroup.addView(bookInfoTag);
		}
		findViewById(R.id.zqBookInfoTagLayout).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows either the empty hint or a list adapter over mCommentBeanList. The list height is set
	 * from its children after the adapter is attached.
	 */
	protected void updateCommentUI(){
		final Context context = mContext;

		final TextView want = (TextView)findViewById(R.id.zqBookInfoCommentAll);
		final ListView listView = (ListView)findViewById(R.id.zqBookInfoCommentList);
		findViewById(R.id.zqBookInfoCommentLayout).setVisibility(View.VISIBLE);
		if(mCommentBeanList.isEmpty()){//评论为空
			listView.setVisibility(View.GONE);
			findViewById(R.id.zqBookInfoCommentEmpty).setVisibility(View.VISIBLE);
			want.setText("我要评论");
		}else{
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.zqBookInfoCommentEmpty).setVisibility(View.GONE);
			ZQBookCommentListAdapter adapter = new ZQBookCommentListAdapter();
			listView.setAdapter(adapter);
			ZQUtils.setListViewHeightBasedOnChildren(listView);
			want.setText("查看全部评论");
		}

		want.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pseudo users are sent to event 11 whichever label shows; other users go to event
				// 46 with the book bean.
				if(ZQUtils.isPseudoUser()){
					ZQBinder.dispatchPopEvent(context, 11, null, 0);
				}else{
					ZQBinder.dispatchPopEvent(context, 46, new ZQBinder.BinderData().setObject(mBookInfo), 0);
				}
			}
		});
	}

	/**
	 * Checks the network first and then whether a catalog exists. Only then is the cover
	 * registered as the open-book animation start, the first-chapter bookmark saved, and the
	 * reader opened with type "6".
	 */
	protected void handleOpenIt(){
		final Context context = mContext;
		final ZQBookInfo info = mBookInfo;
		if(!NetWorkUtil.isNetAvailable(context)){
			Utils.showToast(context, "网络未连接，请检查网络设置！");
		}else if(mCatalogList.size() <= 0){
			Utils.showToast(context, "该书已下架");
		}else{
			OpenBookAnimManagement.getInstance().setOpenBookAnimVIew((ImageView) findViewById(R.id.zqBookInfoBookCover));//指定一个View作为开书的时候图片启动的位置
			mSaveOnlineReadAction.start(mOnlineBookMark);
			BaseReaderActivity.openReader(context, info.bookId, info.name, "6", "" , true, info);
			ZQUtils.confirmClickOfReadingThisBook(context, mH, info.bookId);
		}
	}

	/**
	 * Pseudo users go to event 11. An already downloaded book returns silently. The first real tap
	 * fetches download info, whose listener shows the confirm dialog, and later taps reuse that
	 * dialog.
	 */
	protected void handleDownloadIt() {
		final Context context = mContext;
		final ZQBookInfo info = mBookInfo;
		if (ZQUtils.isPseudoUser()) {
			ZQBinder.dispatchPopEvent(context, 11, null, 0);
		} else {
			String downloadSize = mPreferencesUtil.getDownLoadSize(info.bookId);
			if(!Util.isEmpty(downloadSize)){
				return;
			}
			if (!NetWorkUtil.isNetAvailable(context)) {
				Utils.showToast(context, "网络未连接，请检查网络设置！");
			} else if (mCatalogList.size() <= 0) {
				Utils.showToast(context, "该书已下架");
			} else {
				if (mHasGetDownloadInfo) {
					mConfirmDialog.show();
				} else {
					ZQThreadDispatcher.dispatch(new DownloadContentAction(context, null, info.bookId, new DLContentActionListener()));
				}
			}
		}
	}

	/**
	 * Builds the dialog and keeps it in mConfirmDialog so later taps can show it again. Confirm
	 * dismisses it before starting the download.
	 */
	protected void showDownloadConfirmDialog(){
		mConfirmDialog = CommonUtil.createSpecialConfirmDialog2((Activity)mContext, R.string.zq_book_detail_downloadconfirm, new CommonUtil.ConfirmListener() {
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
		mConfirmDialog.show();
	}

	/**
	 * Posts a download notification whose tap returns to MainActivity with this book's ids. It
	 * then starts two independent requests: a DRM ticket that SaveDrmTicketAction stores, and a
	 * file download to DownloadPath + bookId + ".ceb" from the "dlurl" saved earlier.
	 */
	protected void tryDownloadThisBook() {
		final Context context = mContext;
		final ZQBookInfo info = mBookInfo;
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("zq_from_noti_d", true);
		intent.putExtra("bookName", info.name);
		intent.putExtra("bookContentId", info.bookId);
		intent.putExtra("bookContentType", "6");
		intent.putExtra("bookChapterId", mPreferencesUtil.getCurrentChapterId(info.bookId));
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means each new download replaces the extras of
		// any earlier pending intent.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mNotification = new Notification();
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification.icon = R.drawable.ic_launcher;
		mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		mNotification.tickerText = "下载";
		mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.notice_dialog_xml);
		mNotification.contentView.setTextViewText(R.id.mobile_kan_dian,
				mBookInfo.name);
		mNotification.contentIntent = pIntent;
		// The button stays disabled until finishProgress re-enables it, whatever the outcome.
		mViewActionDownload.setEnabled(false);
		// Notification id 0 is reused by the progress callbacks, so they update this same entry
		// instead of adding new ones.
		mNotificationManager.notify(0, mNotification);

		String url = "http://203.0.113.10:80/ReadPlatform_Drm/ticket";
		ZQThreadDispatcher.dispatch(new DrmTicketAction(context, url, 2, Utils.getNonce(), "", info.bookId, new ActionListenerStub() {
			@Override
			public void OK(Object obj) {
				Bundle bundle = new Bundle();
				bundle.putString("bookContentId", info.bookId);
				bundle.putByteArray("drm_tickets_data", (byte[])obj);
				mDrmTicketAction.start(bundle);
			}
		}));

		String filePath = FileUtil.DownloadPath(context) + info.bookId + ".ceb";
		// Passing this makes the download report to updateProgress and finishProgress.
		ZQThreadDispatcher.dispatch(new DownloadForProgressAction(context, info.bookId, mXmlData.get("dlurl"), filePath, this));
	}

	/**
	 * Takes keywords from only the first hit of page 1 (page size 10), and adds tags only if that
	 * hit has some.
	 */
	protected void trySearchKeywordsOfThisBook(String bookName){
		Context context = mContext;
		ZQThreadDispatcher.dispatch(new QryBooksForFuzzyAction2(context, bookName, 1, 10, new ActionListenerStub() {
			@Override
			public void OK(Object obj) {
				final SearchBookResultColumninfos result = (SearchBookResultColumninfos)obj;
				mH.post(new Runnable() {
					@Override
					public void run() {
						if(result != null && result.getBookList() != null && !result.getBookList().isEmpty()){
							String keys = result.getBookList().get(0).keyWords;
							if(keys != null && !keys.isEmpty()){
								updateBookTagFrame(keys);
							}
						}
					}
				});
			}
		}));
	}

	///////////////////////////////////////////////////////
	///////IoTaskProgress///////
	@Override
	public void createProgress(IoTaskProgress.HttpType httpType, ITaskProgress.TaskProgressType type, long max) {

	}

	/**
	 * The button label changes only when the reported book is the one on this page, but the
	 * notification is always updated. A percent of 50 shows "50%" and sets the bar to 50 of 100.
	 */
	@Override
	public void updateProgress(final String bookId, IoTaskProgress.HttpType httpType, final ITaskProgress.TaskProgressType typeProgress, final long increase, final long max) {
		mH.post(new Runnable() {
			@Override
			public void run() {
				if(mBookInfo.bookId.equals(bookId)){
					mViewActionDownload.setText("已下载" + Utils.getPercent(increase,max,0) + "%");
				}
				mNotification.contentView.setTextViewText(R.id.content_view_text1, Utils.getPercent(increase, max, 0) + "%");
				mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, Integer.valueOf(Utils.getPercent(increase, max, 0)), false);
				mNotificationManager.notify(0, mNotification);
			}
		});
	}

	/**
	 * Compares the progress type by enum name. "complete" marks the book downloaded, stores its
	 * size and finishes the notification, "cancel" and "error" show the failure text, and any
	 * other type only re-enables the button.
	 */
	@Override
	public void finishProgress(final String bookId, IoTaskProgress.HttpType httpType, final ITaskProgress.TaskProgressType typeProgress) {
		mH.post(new Runnable() {
			@Override
			public void run() {
				mViewActionDownload.setEnabled(true);
				if (typeProgress.name().equals("complete")) {
					updateOfAlreadyDownloaded();
					// The first-chapter bookmark is saved again as type 3 unless the stored status
					// is 5.
					if(5 != mBookMarksDao.getBookStatus(bookId)){
						mOnlineBookMark.bookmarkType = 3;
						mSaveOnlineReadAction.start(mOnlineBookMark);
					}
					SESharedPerferencesUtil spu = SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id);
					// Storing "filesize" as the download size is what later makes handleInitData
					// and handleDownloadIt treat the book as downloaded.
					spu.setDownLoadSize(bookId, mXmlData.get("filesize"));
					mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
					mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载完成");
					// Auto-cancel is added only on success, so the notification is removed when
					// tapped.
					mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(0, mNotification);
				} else if (typeProgress.name().equals("cancel") || typeProgress.name().equals("error")) {
					mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载失败");
					mNotificationManager.notify(0, mNotification);
				}
			}
		});
	}

	//章节列表获取
	protected class ChapterListActionListener extends ActionListenerStub {
		/**
		 * Builds an NCX document from the book's metadata and the returned chapter data, caches it
		 * as toc.ncx for later visits, then sends 4115 so parsing runs on mH's thread.
		 */
		@Override
		public void OK(Object obj) {
			String strChapter = (String) obj;

			String content = Util.tocNcx(mBookInfo.name, mBookInfo.author, mBookInfo.bookId, mBookInfo.type, strChapter);
			FileUtil.writeOnlineXML(mContext, mBookInfo.bookId, "toc.ncx", content);

			mH.sendEmptyMessage(4115);
		}
	}

	//下载信息获取
	protected class DLContentActionListener extends ActionListenerStub {
		/**
		 * Reads "url" and "tickerURL" from the reply and hands a DownloadInfo to
		 * DownloadBookAction with "filesize" parsed as both size values. It saves "dlurl" before
		 * posting, so tryDownloadThisBook can read it after the user confirms.
		 */
		@Override
		public void OK(Object obj) {
			String strDownloadURL = (String) obj;

			String url = SimpleXmlHelper.getTagValue(strDownloadURL, "url");
			String tickerURL = SimpleXmlHelper.getTagValue(strDownloadURL, "tickerURL");
			String filePath = FileUtil.DownloadPath(mContext) + mBookInfo.bookId + ".ceb";
			// 获取到下载地址马上下载图书
			DownloadInfo di = new DownloadInfo(3, mXmlData.get("biglogo"), Long.parseLong(mXmlData.get("filesize")), Long.parseLong(mXmlData.get("filesize")), mBookInfo.name,
					mBookInfo.bookId, filePath, mXmlData.get("authorname"), url,  tickerURL);
			mDownloadBookAction.start(di);
			mXmlData.put("dlurl", url);
			mH.post(new Runnable() {
				@Override
				public void run() {
					mHasGetDownloadInfo = true;
					showDownloadConfirmDialog();
				}
			});
		}
	}

	/**
	 * Adapter over mCommentBeanList as it was when the list was built; every item reports id 0.
	 */
	protected class ZQBookCommentListAdapter extends BaseAdapter{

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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when given one and inflates a new one only when none is
			// passed.
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.zq_book_comment_list_item, null);
			}
			ZQCommentBean bean = mCommentBeanList.get(position);
			ImageView ivAvatar = (ImageView)convertView.findViewById(R.id.zqBookCommentListItemAvatar);
			TextView tvTime = (TextView)convertView.findViewById(R.id.zqBookCommentListItemTime);
			TextView tvName = (TextView)convertView.findViewById(R.id.zqBookCommentListItemName);
			TextView tvContent = (TextView)convertView.findViewById(R.id.zqBookCommentListItemContent);

			// With no avatar URL, the default avatar is rounded and set at once; otherwise the
			// image loads asynchronously and is rounded in the completion callback.
			if(bean.commentUserHeadImage == null || bean.commentUserHeadImage.isEmpty()){
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zq_nim_avatar_default);
				bitmap = Utils.getRoundBitmap(bitmap);
				ivAvatar.setImageBitmap(bitmap);
			}else{
				ImageUtil.loadWebUrl(bean.commentUserHeadImage, ivAvatar, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap bitmap = Utils.getRoundBitmap(loadedImage);
						ImageView iv = (ImageView) view;
						iv.setImageBitmap(bitmap);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});			}

			tvContent.setText(bean.commentContent);
			tvTime.setText(DateUtil.getRegionTime(bean.timestamp));
			tvName.setText(ZQUtils.getCommentPublisherName(bean));

			return convertView;
		}

	}
}
