package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.dao.DRMDataDB;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.drm.ContentTicket;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.net.DRMSaxParser;
import com.quavivex.android.sfreader.net.DownloadFile;
import com.quavivex.android.sfreader.net.drm.DRMException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.presenter.BasePresenter;
import com.quavivex.android.sfreader.presenter.BookmarkPresenter;
import com.quavivex.android.sfreader.util.ChangeLanguageUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.sfreader.util.OnlineReadUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.BookDigestsItemAdapter;
import com.quavivex.android.sfreader.widgets.BookmakrItemAdapter;
import com.quavivex.android.sfreader.widgets.CatalogAdapter;
import com.quavivex.android.sfreader.widgets.ReaderMenuPopWin;
import com.quavivex.android.sfreader.widgets.text.TextSelectHandler;
import com.quavivex.android.util.Base64;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.PluginManager;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.CEBPlugin;
import com.quavivex.bookformats.ceb.ocfparse.smil.SmilOnlineFileInterface;
import com.quavivex.bookformats.ceb.resources.ChangeStringInterface;
import com.quavivex.bookformats.ceb.resources.DRMDecryInterface;
import com.quavivex.bookformats.ceb.util.SimpleCrypto;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.online.OnlineReadingPlugin;
import com.quavivex.bookformats.online.OnlineSmilPlugin;
import com.brarovan.httpsdk.constant.ActionConstant;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import logic.hzdracom.reader.bean.Offline_Tag_enmu;
import logic.hzdracom.reader.bean.ReadRecordBean;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.AppConfig;

import org.geometerplus.android.util.SESharedPerferencesUtil;

@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity {
	// >>>>>>>>>>>>>>>>>>>>>>>>阅读器主要图层控件
	/** 阅读内容的显示界面 */
	private AbsBaseReadView mReaderView;
	/** 阅读内容图层父layout */
	private ViewGroup readerContentLay;

	/** 阅读器控件逻辑处理 选择文本，高亮等 */
	private TextSelectHandler mTextSelectHandler;
	/** 屏幕宽度像素 */
	protected int screenWidth;
	/** 屏幕高度像素 */
	protected int screenHeight;

	// <<<<<<<<<<<<<<<<<<<<<<<阅读器主要图层控件
	
	// 是否倒序排列目录
	private boolean mReverseCatlog = false;
	/** 阅读记录 */
	private ReadRecordBean recordBean = null;
	private BaseReaderActivity this_ = this;

	/** 目录列表显示控件 */
	private ListView mListView;
	/** 目录图层显示控件逻辑处理 */
	private CatalogAdapter catalogAdapter;
	/** 列表为空时的提示控件 */
	private LinearLayout promptLay;
	private ImageView promptIV;
	private TextView promptPart1, promptPart2, promptPart3;
	/** 提示图片 */
	private ImageView readTipIV;
	/** 目录排序按钮 */
	private View title_catalog_sort;
	/** 图层转换title图标 */
	private View title_bookdigest_lay, title_bookmark_lay;
	/** 目录图层 */
	private View readerCoverLay;
	
	/**本地保存的xml文件工具类  */
	private SESharedPerferencesUtil xmlUtil;
	protected ArrayList<TOCItem> catalogList;
	/** 标签列表adapter */
	private BookmakrItemAdapter bookmarkItemAdapter;
	/** 笔记列表adapter */
	private BookDigestsItemAdapter bookDigestsItemAdapter;
	
	protected ReaderMenuPopWin menuPopupWindow;
	protected FormatPlugin mFormatPlugin;
	private String keyValue;
	private View mGuideView;
	protected Book mBook;
	protected ArrayList<Bookmark> bookmarks;
	protected ArrayList<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();
	/** 记录购买状态 */
	protected boolean isBuySuccess = false;
	protected boolean isStartRead =false;
	private boolean mHasDrawnBookCover;
	private View deleteBookmarkLay;
	public boolean mIsDestroyed;
	
	private boolean isOutSideCatalog =false;
	private boolean isCatalogReversed = false;
	private boolean isSyncUserBookmark = false;
	private boolean isSyncUserBookmarking = false;
	private int mLastChapterIndex = -1;
	
	private enum TitleSelectType{
		CATALOG,
		BOOKMARK,
		BOOKDIGEST
	}
	//记录目录，标签，笔记选择状态
	private TitleSelectType catalogSelectTitleIndex = TitleSelectType.CATALOG;

	
	/**
	 * @param KeyIsForceSelectCatalog true 强制走选择目录分支
	 */
	protected void fillCatalogView(int id,final boolean KeyIsForceSelectCatalog) {
		deleteBookmarkLay.setVisibility(View.GONE);
		findViewById(R.id.layout_loading_bookcity).setVisibility(
				View.GONE);
		title_bookmark_lay.setEnabled(true);
		title_bookdigest_lay.setEnabled(true);
		if (id == R.id.lay_catalog_title_catalog) // 目录
		{
			// Reverse the order when it is already reversed, or when the catalog tab is tapped
			// again while already showing the catalog. The second case needs an adapter to be set,
			// the catalog inside the book, and a type other than "2".
			if (isCatalogReversed || (
					KeyIsForceSelectCatalog&&
					catalogSelectTitleIndex == TitleSelectType.CATALOG
					&&catalogAdapter != null
					&&mListView.getAdapter()!= null
					&&!isOutSideCatalog
					&&!"2".equals(mBook.type))
					){
				onReverseCatlog();
			}
			catalogSelectTitleIndex = TitleSelectType.CATALOG;
			
			
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			catalogAdapter.setCurrentCatalogPosition(getCurrentCatalog());
			mListView.setAdapter(catalogAdapter);
			if (!isCatalogReversed) {
				int catalogPosition = getCurrentCatalog();
				if(mReverseCatlog) {
					// With the order reversed, the current index is mirrored. For 10 entries,
					// chapter 2 sits at row 10 - 1 - 2 = 7.
					catalogPosition = catalogList.size() - 1 - catalogPosition;
				}
				// The bounds check drops -1 and any index past the list, so the list does not
				// scroll to a missing row.
				if (catalogPosition > -1 && catalogPosition < catalogList.size()) {
					mListView.setSelection(catalogPosition);
				}
			} else if (mListView.getCount() > 0) {
				mListView.setSelection(0);
			}
			promptLay.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else if (id == R.id.lay_catalog_title_bookmark) // 标签
		{
			catalogSelectTitleIndex = TitleSelectType.BOOKMARK;
			// isSyncUserBookmarking stops a second sync from starting while one is running.
			// isSyncUserBookmark makes the server sync run once per activity; after that the local
			// list is shown.
			if (!isSyncUserBookmark && !isSyncUserBookmarking) {
				isSyncUserBookmarking = true;
				BookmarkPresenter.syncUserBookmark(mBook.contentID,
						new BasePresenter.LoadDataUIRunnadle() {

							@Override
							public boolean onPreRun() {
								mListView.setAdapter(null);
								return false;
							}

							@Override
							public void onPostRun(Object... objs) {
								// The list is cleared even when the result is empty, so bookmarks
								// deleted on the server disappear here too.
								if (objs.length > 0
										&& objs[0] instanceof ArrayList<?>) {

									ArrayList<Bookmark> temp = (ArrayList<Bookmark>) objs[0];
									bookmarks.clear();
									if (temp != null && temp.size() > 0) {
										bookmarks.addAll(temp);
										reflashCurrentPageBookmark();
									}
								}
								// The user may have switched tabs or closed the cover layer while
								// the sync ran, so the result is only shown if the bookmark tab is
								// still open.
								if (catalogSelectTitleIndex == TitleSelectType.BOOKMARK
										
										&& readerCoverLay.getVisibility() == View.VISIBLE) {
									mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
									mListView.setAdapter(bookmarkItemAdapter);
									if (bookmarkItemAdapter.getCount() > 0) {
										promptLay.setVisibility(View.GONE);
										mListView.setVisibility(View.VISIBLE);
									} else {
										showPromptLay();
									}
									bookmarkItemAdapter.setEditMode(false);
									findViewById(
											R.id.layout_loading_bookcity)
											.setVisibility(View.GONE);
								}
								isSyncUserBookmarking = false;
								isSyncUserBookmark = true;
							}

							@Override
							public void onFailUI(Object... objs) {

							}
						});
			} else if (isSyncUserBookmarking) {
				// A sync is in progress, so the list stays empty until onPostRun fills it.
				mListView.setAdapter(null);
			} else {
				mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
				mListView.setAdapter(bookmarkItemAdapter);
				if (bookmarkItemAdapter.getCount() > 0) {
					promptLay.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					showPromptLay();
				}
				bookmarkItemAdapter.setEditMode(false);
			}
		} else if (id == R.id.lay_catalog_title_bookdigest) // 笔记
		{
			catalogSelectTitleIndex = TitleSelectType.BOOKDIGEST;
			// Notes are reloaded from the text-select handler each time the tab opens, so new
			// highlights are included.
			bookDigestsItemAdapter.setData(mTextSelectHandler
					.getBookDigestsData());
			mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			mListView.setAdapter(bookDigestsItemAdapter);
			if (bookDigestsItemAdapter.getCount() > 0) {
				promptLay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				showPromptLay();
			}
			bookDigestsItemAdapter.setEditMode(false);
		}
		
		// The sort button is shown only on the catalog tab, only for the catalog inside the book,
		// and never for types "2", "6" or "3".
		if(catalogSelectTitleIndex == TitleSelectType.CATALOG
				&&!isOutSideCatalog
				&&!"2".equals(mBook.type)
				&&!"6".equals(mBook.type)
				&&!"3".equals(mBook.type)
				){
			title_catalog_sort.setVisibility(View.VISIBLE);
		}else{
			title_catalog_sort.setVisibility(View.GONE);
		}
	}
	
	private void showPromptLay(){
		mListView.setVisibility(View.GONE);
		promptLay.setVisibility(View.VISIBLE);
		// The bookmark prompt uses all three text parts and the icon; the note prompt uses two
		// parts and hides the third and the icon.
		if(catalogSelectTitleIndex == TitleSelectType.BOOKMARK
				&& readerCoverLay.getVisibility() == View.VISIBLE
				){
			promptPart1.setVisibility(View.VISIBLE);
			promptPart2.setVisibility(View.VISIBLE);
			promptPart3.setVisibility(View.VISIBLE);
			promptIV.setVisibility(View.VISIBLE);
			promptPart1.setText(R.string.reader_bookmark_prompt_part1);
			promptPart2.setText(R.string.reader_bookmark_prompt_part2);
			promptPart3.setText(R.string.reader_bookmark_prompt_part3);
			promptIV.setImageResource(R.drawable.bookmark_icon);
			readTipIV.setImageResource(R.drawable.read_tip_bookmark);
		}else if(catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST
				&& readerCoverLay.getVisibility() == View.VISIBLE 
				){
			promptPart1.setVisibility(View.VISIBLE);
			promptPart2.setVisibility(View.VISIBLE);
			promptPart3.setVisibility(View.GONE);
			promptIV.setVisibility(View.GONE);
			promptPart1.setText(R.string.reader_bookdigest_prompt_part1);
			promptPart2.setText(R.string.reader_bookdigest_prompt_part2);
			readTipIV.setImageResource(R.drawable.read_tip_note);
		}
		resetPrompt();
	}

	protected void selectCatalog(int position) {

	}

	protected void selectBookmark(Bookmark bookmark) {

	}

	protected void onGotoChapter(int index) {
	}
	
	/**
	 * fromType 2 counts as online reading; every other value counts as offline.
	 */
	private String getStatusValue(){
		String statusValue = null;
		
			if(mBook.fromType == 2){
				statusValue = Offline_Tag_enmu.ONLINE.getValue();
			}else{
				statusValue = Offline_Tag_enmu.DOWNLINE.getValue();
			}
		
		return statusValue;
	}
	
	protected void onGotoChapterDone(int index, final int newIndex) {
		// The chapter load may finish after the activity is gone; no state or views are touched
		// then.
		if(mIsDestroyed){
			return;
		}
		mLastChapterIndex = newIndex;
		isStartRead = true;
		syncRecord();

		String chapterId = chapterIndexToChapterId(newIndex);
		// The new chapter id and index are saved under the book's contentID, so reading resumes
		// there.
		xmlUtil.setCurrentChapterId(mBook.contentID, chapterId);
		xmlUtil.setCurrentChapterIndex(mBook.contentID, newIndex);
		
		String chapterName = "";
		// If index is past the chapter list, the read record gets an empty chapter name.
		if(chapterList.size()>index){
			chapterName = chapterList.get(index).chapterName;
		}
		// Long.parseLong throws NumberFormatException if the enterprise id is not numeric.
		recordBean = new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()), 
				ActionConstant.phone_number, 
				mBook.contentID, 
				mBook.name, 
				index,
				chapterName, 
				System.currentTimeMillis(), 
				0l, 
				getStatusValue());
		
		if ((readerContentLay != null) && (mGuideView == null)
				// 如果没有显示过提示页则显示
				&& (!(PreferencesUtil.getInstance(this).getHasShownReadGuide()))) {
			mGuideView = LayoutInflater.from(this).inflate(R.layout.guide_read,
					null);

			readerContentLay.addView(mGuideView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mGuideView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeGuideView();
				}
			});
			// The flag is set as soon as the guide is added, so the guide appears once even if it
			// is never dismissed.
			PreferencesUtil.getInstance(this).setHasShownReadGuide(true);
		}
		notifyPropertyChange();
		
		// A system bookmark is saved automatically only for types "1", "6" and "4".
		if(mBook!=null&&
				("1".equals(mBook.type)
						||"6".equals(mBook.type)
						||"4".equals(mBook.type))){
			saveSystemBookmark(false,true);
		}
	}
	
	private void removeGuideView(){
		if((readerContentLay !=null)&&(mGuideView!=null)){
			readerContentLay.removeView(mGuideView);
			// Clearing the field lets the null check in onGotoChapterDone treat the guide as gone.
			mGuideView = null;
		}
	}

	/**
	 * 获取图书封面
	 */
	protected Bitmap getBookCover() {
		return null;
	}

	/** 绘制阅读器封面 */
	protected void drawBookCover() {
		// 确保有内容进行绘制
		if (!mHasDrawnBookCover
				&& 
				mReaderView != null
				&& (!TextUtils.isEmpty(mBook.name)
						|| !TextUtils.isEmpty(mBook.author))) {
			// The flag is set before the thread starts, so repeated calls never start a second
			// cover thread.
			mHasDrawnBookCover = true;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// Cover drawing, including getBookCover, runs off the UI thread.
					mReaderView.setBookCover(mBook.name, mBook.author,
							getBookCover());

				}
			});
			t.start();
		}
	}
	
	/**
	 * Returns false when no plugin handles the file path, or when any step throws; in that case
	 * the error is shown through showErrorTip.
	 */
	private boolean init() {
		try {
			mFormatPlugin = PluginManager.instance().getPlugin(mBook.filePath);
			if(mFormatPlugin == null) {
				return false;
			} else {
				if(mFormatPlugin instanceof OnlineReadingPlugin){
					OnlineReadingPlugin orp = (OnlineReadingPlugin) mFormatPlugin;
					// For online reading, book info is updated only once the plugin reports its
					// metadata. The menu refresh is posted to the UI thread.
					orp.setOnMetaInfoAcquiredListener(new OnlineReadingPlugin.OnMetaInfoAcquiredListener() {
						
						@Override
						public void onAcquired() {
							updateBookInfo();
							runOnUiThread(new Runnable() {
								public void run() {
									if(menuPopupWindow != null){
										menuPopupWindow.updateState();	
									}							
								}
							});	
						}
					});
				}else{
					updateBookInfo();
				}
				ArrayList<BookDigests> boolDigests = BookDigestsDB
						.getInstance(this_).getListBookDigests(mBook.contentID);
				// Notes saved earlier get the book's author filled in and are written back one by
				// one.
				if (boolDigests.size() > 0) {
					// 为已有笔记补充作者信息
					for (int i = 0; i < boolDigests.size(); i++) {
						BookDigests bookDigest = boolDigests.get(i);
						bookDigest.setAuthor(mBook.author);
						BookDigestsDB.getInstance(this_)
								.saveOrUpdateBookDigest(bookDigest);
					}
				}

				isBuySuccess = false;
				initRes();
				// Local user bookmarks are loaded only for types "1" and "4".
				if ("1".equals(mBook.type) || "4".equals(mBook.type)) {
					ArrayList<Bookmark> tempBookmarks = BookmarkDBHanlder
							.getUserBookmarks(this_, mBook.contentID);
					bookmarks.addAll(tempBookmarks);
					int count = tempBookmarks.size();
					String strCommentTime;
					// showTime is rewritten after addAll. The list holds the same objects, so the
					// bookmarks already added show the converted time.
					for (int i = 0; i < count; i++) {
						strCommentTime = tempBookmarks.get(i).showTime;
						tempBookmarks.get(i).showTime = CommonUtil
								.getNowDay(strCommentTime);
					}
				}
				LogUtil.v("bookmark size: " + bookmarks.size());
				// The adapter is notified on the UI thread because the bookmark list changed here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bookmarkItemAdapter.notifyDataSetChanged();
					}
				});
				
				// 设置屏幕的宽度和高度
				mFormatPlugin.setScreenWidth(screenWidth);
				mFormatPlugin.setScreenHeight(screenHeight);
				mFormatPlugin.setBooksOnlinePath(Constants.BOOKS_ONLINE);
				mFormatPlugin.setChangeStringInterface(new ChangeStringInterface() {
					@Override
					public String changeString(String str) {
						return ChangeLanguageUtil.changeNetworkString(str);
					}
				});
				if(mFormatPlugin instanceof CEBPlugin) {
					mFormatPlugin.setDecryInterface(new DRMDecryInterface() {
						// The content key is fetched once and cached in keyValue; later calls
						// decrypt with the cached key.
						@Override
						public InputStream decryption(byte[] key, byte[] data)
								throws Exception {
							LogUtil.v("decryption");
							ContentTicket mContentTicket;
							if (TextUtils.isEmpty(keyValue)) {
								try {
									// 获取key
									if (mBook.fromType == 3 && ("2".equals(mBook.type)||"3".equals(mBook.type))) {
										byte[] drmContent = SharedStatic
												.getDrmKeyValue(mBook.contentID);
										// A missing DRM key only opens the data dialog; the ticket
										// request below still runs.
										if (drmContent == null) {
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													showGetDataDialog(false);
												}
											});
										}
									}
									mContentTicket = DRMSaxParser.getInstance(
											this_).getContentTicket(
											mBook.contentID);
									keyValue = mContentTicket.keyValue;
								} catch (Exception e) {
									LogUtil.e("decryption 1", e);
									if (e instanceof DRMException) {
										DRMException d = (DRMException) e;
										// Result code "1002" becomes
										// ChapterContentNotChargeException. An empty result code
										// becomes ServerErrException with the network or login
										// message. Other DRM errors are rethrown as they are.
										if ("1002".equals(d.getResultCode())) {
											// 章节未付费
											throw new ChapterContentNotChargeException(
													"您请求的章节需要付费");
										}
										if (TextUtils.isEmpty(d
												.getResultCode())) {
											throw new ServerErrException(
													"获取数据失败，请确认网络是否正常或是否已登录？");
										}
										throw e;
									} else if(e instanceof ServerErrException){
										throw new ServerErrException(
												"获取数据失败，请确认网络是否正常或是否已登录？");
									}
									throw e;
								}
							}
							InputStream is;
							try {
								byte[] contentBuf = SimpleCrypto
										.decryptAESCBC128(Base64.decode(keyValue),
												key, data);
								is = new ByteArrayInputStream(contentBuf);
							} catch (Exception e) {
								LogUtil.e("decryption 3", e);
								// 删除本地保存的内容票据
								DRMDataDB drmDataDB = new DRMDataDB(this_);
								drmDataDB.open();
								drmDataDB.deleteContentTicket(mBook.contentID);
								drmDataDB.close();
								try {
									// 重新获取
									mContentTicket = DRMSaxParser.getInstance(
											this_).getContentTicket(
											mBook.contentID);
									keyValue = mContentTicket.keyValue;
								} catch (Exception e1) {
									LogUtil.e("decryption 2", e1);
									if (e1 instanceof DRMException) {
										DRMException d = (DRMException) e1;
										// On refetch, only "1002" is mapped to
										// ChapterContentNotChargeException; other errors propagate
										// unchanged.
										if ("1002".equals(d.getResultCode())) {
											// 章节未付费
											throw new ChapterContentNotChargeException(
													"您请求的章节需要付费");
										}
									}
									throw e1;
								}
								// This is the single retry; if it also fails, the exception goes
								// to the plugin.
								try {
									byte[] contentBuf = SimpleCrypto
											.decryptAESCBC128(Base64
													.decode(keyValue), key,
													data);
									is = new ByteArrayInputStream(contentBuf);
								} catch (Exception e1) {
									e1.printStackTrace();
									throw e1;
								}
							}
							return is;
						}
					});
				} else if(mFormatPlugin instanceof OnlineSmilPlugin) {
					mFormatPlugin.setSmilOnlineFileInterface(new SmilOnlineFileInterface() {
						
						@Override
						public String getOnlineFilePath(String online, String contentId,
								String fileHref) {
							String onlineFilePath = 
								OnlineReadUtil.getCacheReadFilePath(contentId, fileHref);
							LogUtil.i("file content id: " + contentId + "; path: " + onlineFilePath);
							// A file that is not cached is downloaded to the cache first. The
							// cache path is returned either way.
							if(!FileUtil.isFileExists(onlineFilePath)){
								DownloadFile df = new DownloadFile();
								df.downloadOnlineFile(online, contentId, fileHref);
							}
							return onlineFilePath;
						}
					});
				}
				return true;
			}
		} catch (Exception e) {
			showErrorTip(e);
		}
		return false;
	}

}
