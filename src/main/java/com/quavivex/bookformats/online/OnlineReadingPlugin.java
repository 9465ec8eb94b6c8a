/*
 * Serves one book's chapters from an online source as a format plugin. init loads the chapter
 * list, from the network when it is available and otherwise from saved serial info, and fills
 * bookMetaInfo. readNCX turns the volume and chapter lists into TOC items and nav labels the first
 * time they are requested. getChapterFile(TOCItem) returns the current chapter, reusing a
 * preloaded result when one exists, then starts background DataLoadTasks for the next two chapters
 * and cancels tasks more than one chapter away. getChapterContent(int) parses that text into
 * PageData, and recyle cancels every task and clears the TOC state.
 */
package com.quavivex.bookformats.online;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ChapterListData;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.VolumnInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.IBookCacheIndicator;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.ocfparse.ncx.NavPoint;
import com.quavivex.bookformats.ceb.streammagazine.PageData;
import com.quavivex.bookformats.ceb.streammagazine.StreamMagazineHandler;
import com.quavivex.bookformats.ceb.util.SimpleCrypto;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.exception.ChapterContentNotFoundException;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;
import com.pelrotra.sfreader.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;

public class OnlineReadingPlugin  extends FormatPlugin implements IBookCacheIndicator{
	
	private static final String TAG = OnlineReadingPlugin.class.getSimpleName();
	
	/**
	 * Called at the end of every updateBookMetaInfo, which may run on the background updater
	 * thread after init has returned.
	 */
	private OnMetaInfoAcquiredListener mOnMetaInfoAcquiredListener;
	
	public void setOnMetaInfoAcquiredListener(OnMetaInfoAcquiredListener onMetaInfoAcquiredListener){
        mOnMetaInfoAcquiredListener = onMetaInfoAcquiredListener;
    }
	
	/**
	 * Set from the file name in init and used as the key for every server request and every local
	 * download path.
	 */
	protected String contentID;
	
	protected DataSaxParser dataSaxParser;
	protected ChapterListData chapterListData;
	
	/**
	 * Filled by readNCX and set to null by recyle, after which getChapterContent(int) throws
	 * TocItemNotFoundException.
	 */
	protected ArrayList<TOCItem> tocItems = new ArrayList<TOCItem>();
	protected String[] tocItemNavLabels;
	protected BookMetaInfo bookMetaInfo;
	/**
	 * Collects nav labels in the same order as tocItems; readNCX copies it into tocItemNavLabels.
	 */
	protected Vector<String> vector = new Vector<String>();
	/**
	 * Guards the lazy readNCX call in the getters; init resets it.
	 */
	protected boolean isReadNCX = false;

    /**
     * 当前插件是否已回收
     * */
    private boolean mHasRecyle ;
    
	@Override
	public void init() throws NullPointerException {
	    mHasRecyle = false ;
		Context context = ZQReaderApp.getInstance();
		isReadNCX = false;
		this.isSystemFormat = true;
		// contentID must be set before any request below, because every request uses it.
		this.contentID = getFileNameWithoutExtension();
		dataSaxParser = DataSaxParser.getInstance(context);
		// getBookMetaInfo creates the object if needed, so updateBookMetaInfo always has fields to
		// write.
		this.bookMetaInfo = getBookMetaInfo();
		boolean hasList = false;
		try {
			//有网先去取静态数据，无网取缓存
		    if(ApnUtil.isNetAvailable(ZQReaderApp.getInstance())){
		        ChapterListData cld = this.dataSaxParser.getChapterList(contentID, 0);
		        if(cld != null){
		            //只要章节列表，其它数据完全不使用
		            this.chapterListData = new ChapterListData();
		            this.chapterListData.volumnInfoList = cld.volumnInfoList;
		            hasList = true;
		        }
		        // Refreshes and saves the serial info off the calling thread. When the network
		        // list succeeded, this thread is the only source of meta info, because the
		        // fallback below is skipped.
		        mBackgroundChapterListUpdater = new Thread(new Runnable() {
					
					@Override
					public void run() {
						ContentInfo contentInfo = DownloadPresenter.loadAndSaveSerialiseInfos(contentID, true);
						if(!mHasRecyle && contentInfo != null) {
							updateBookMetaInfo(contentInfo);
						}
					}
				});
		        mBackgroundChapterListUpdater.start();
		    }
		    
		    // Used when offline or when the network list came back null; the saved serial info
		    // also fills meta info synchronously here.
		    if(!hasList){
		        ContentInfo ci = DownloadPresenter.loadSerialiseInfos(this.contentID);
		        if(ci != null){
		            this.chapterListData = new ChapterListData();
		            this.chapterListData.volumnInfoList = ci.volumnInfoList;
		            updateBookMetaInfo(ci);
		        }
		    }
		} catch (Exception e) {
			LogUtil.e("OnlineReadingPlugin", e);
		}
		// Exceptions above are only logged, so a missing list is reported solely through this
		// check.
		if (this.chapterListData == null) {
			throw new NullPointerException("该书章节出错，请您通过意见反馈反馈该问题！");
		}
	}
	
	/**
	 * 更新书籍meta信息
	 */
	private void updateBookMetaInfo(ContentInfo contentInfo){
		this.bookMetaInfo.bookSeries = contentInfo.contentNum;
		this.bookMetaInfo.price = contentInfo.price;
		this.bookMetaInfo.offersPrice = contentInfo.offersPrice;
		this.bookMetaInfo.readPointPrice = contentInfo.readPointPrice;
		this.bookMetaInfo.isOrdered = contentInfo.isOrdered;
		this.bookMetaInfo.type = contentInfo.contentType;
		this.bookMetaInfo.isFinished = contentInfo.isFinished;
		this.bookMetaInfo.coverUrl = contentInfo.logoUrl;
		this.bookMetaInfo.bookTitle = contentInfo.contentName;
		this.bookMetaInfo.author = contentInfo.authorName;
		LogUtil.i("something", "ci.isfinished: " + contentInfo.isFinished);
		// Free when readPointPrice or chargeMode is "0"; otherwise charged unless the book is in
		// the new-user or channel free zone. Example: readPointPrice "5" and chargeMode "1", with
		// neither zone, gives chargeFlag true.
		if("0".equals(contentInfo.readPointPrice) || "0".equals(contentInfo.chargeMode)){
		    //免费书籍
		    bookMetaInfo.chargeFlag = false;
		}else if (!Utils.isBookInNewUserFreeZone(contentInfo)
				&& !Utils.isBookInChannelFreeZone(contentInfo)) {
			this.bookMetaInfo.chargeFlag = true;
		} else {
			this.bookMetaInfo.chargeFlag = false;
		}
		this.bookMetaInfo.seriesId = contentInfo.serialID;
		this.bookMetaInfo.seriesName = contentInfo.serialName;
		
		this.bookMetaInfo.volumnList = contentInfo.volumnInfoList;
		// Set before the callback so isMetaInfoAcquired already returns true inside onAcquired.
		mIsMetaInfoAquired = true;
		if(mOnMetaInfoAcquiredListener != null){
		    mOnMetaInfoAcquiredListener.onAcquired();
		}
	}
	
	@Override
	public PageData getChapterContent(int chapterIndex) throws TocItemNotFoundException, ChapterContentNotFoundException, ChapterContentNotChargeException, DRMDecryptedException, Exception {
		if (this.tocItems == null){
			throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
		}
		
		// The boolean marks which edge was passed: true before the start, false past the end.
		// Example: with 10 items, index 10 gives the end case.
		if (chapterIndex < 0){
			throw new TocItemNotFoundException(true ,"对不起，当前已经是该书的开始");
		}
		if (chapterIndex > tocItems.size() - 1){
			throw new TocItemNotFoundException(false ,"对不起，当前已经是该书的末尾");
		}
		
		TOCItem mTOCItem = this.tocItems.get(chapterIndex);
		if (mTOCItem == null){
			throw new TocItemNotFoundException("对不起，您请求的目录数据不存在");
		}
		String chapterId = mTOCItem.getId();
		
		PageData content = null;
		if (!TextUtils.isEmpty(chapterId)) {
			try {
				// Goes through the preload cache, so this call also starts preloading and clears
				// distant tasks.
				String buffer = getChapterFile(mTOCItem);
				if(!TextUtils.isEmpty(buffer)){
					StreamMagazineHandler handler = new StreamMagazineHandler(this);
					// Content stays null when the chapter has no ID or its text is empty; getBytes
					// uses the platform default charset.
					content = handler.parse(new ByteArrayInputStream(buffer.getBytes()));
				}
			} catch (ResultCodeException e) {
				throw e;
			} catch (ServerErrException e) {
				throw e;
			}
		}
		return content;
	}
	
	@Override
	public String getChapterFile(String chapterName) throws Exception {
		if (chapterName == null)
			throw new NullPointerException("传入参数chapterName为null");
		
		String buffer = null;
		String mChpaterID = null;
		// readNCX stores each chapter ID as contentSrc, so chapterName is matched against chapter
		// IDs; the first match wins.
		for (TOCItem mTOCItem : tocItems) {
			if (mTOCItem.getContentSrc().equals(chapterName)) {
				mChpaterID = mTOCItem.getId();
				break;
			} 
		}
		if (!TextUtils.isEmpty(mChpaterID)) {
			try {
				ChapterInfo mChapterInfo = this.dataSaxParser.getChapterInfo("", contentID, mChpaterID);
				if (mChapterInfo == null) {
					return null;
				}
				// Paragraph tags become newlines, and then only the body's inner text is kept.
				// Example: "<html><body class=x><p>A</p></body></html>" becomes "A\n". Text
				// without "<body" is returned whole; an unclosed body tag or a missing "</body>"
				// gives null.
				buffer = mChapterInfo.content.replaceAll("<p>", "").replaceAll("</p>", "\n");
				//去头去尾，留内容
				int index = buffer.indexOf("<body");
				if(index != -1){
					int rightIndex = buffer.indexOf(">",index);
					if(rightIndex > -1){
						int contentEndIndex = buffer.indexOf("</body>");
						if(contentEndIndex > -1){
							buffer = buffer.substring(rightIndex + 1, contentEndIndex);
						}else{
							buffer = null;
						}
					}else{
						buffer = null;
					}
				}
			} catch (ResultCodeException e) {
				throw e;
			} catch (ServerErrException e) {
				throw e;
			}
		}
		return buffer;
	}
	/**
	 * 预加载数据
	 */
	private void preload(int index) {
		// Out-of-range indexes are ignored, so preloading past the last chapter does nothing.
		if (index < 0 || index >= tocItems.size()) {
			return;
		}
		TOCItem tocItem = tocItems.get(index);
		// Chapters that need buying or have no ID are never preloaded.
		if(!tocItem.needBuy() && !TextUtils.isEmpty(tocItem.getId())){
			DataLoadTask task = mDataLoadTaskMap.get(index);
			// A new task starts only when none exists or the earlier one ended in STATE_DELETE, so
			// running or finished tasks are not duplicated.
			if(task == null || task.mState == DataLoadTask.STATE_DELETE){
				LogUtil.i(TAG, " 预加载章节="+index);
				task = new DataLoadTask(tocItem);
				task.start();
				mDataLoadTaskMap.put(index, task);
			}
		}
	}
	
	/**
	 * 清除预加载数据
	 * @param currentIndex 当前章节索引
	 */
	private void clearTask(int currentIndex) {
		// Keeps only tasks whose index is within one of currentIndex. Example: with currentIndex 5
		// and keys 2, 4, 5, 6, key 2 is cancelled and removed.
		for (int i = 0; i<mDataLoadTaskMap.size() && i >= 0; i++) {
			int index = mDataLoadTaskMap.keyAt(i);
			if (Math.abs(index - currentIndex) > 1) {
				DataLoadTask task = mDataLoadTaskMap.get(index);
				if (task != null) {
					LogUtil.i(TAG, " 释放缓存章节="+index);
					task.cancel();
				}
				mDataLoadTaskMap.remove(index);
				// Removing shifts the later keys down one slot, so the same position is checked
				// again.
				--i;
			}
		}
	}
	
	/**
	 * 获取已经缓存的大小
	 */
	@Override
	public synchronized int getChapterCachedSize(int chapterIndex) {
		// Returns -1 once recycled and 0 when nothing is cached; lengths are counted in
		// characters, not bytes.
		if (tocItems == null) {
			return -1;
		}
		if (chapterIndex >= 0 && chapterIndex < tocItems.size()) {
			TOCItem tocItem = tocItems.get(chapterIndex);
			if (!TextUtils.isEmpty(tocItem.getId())){
				LogUtil.i(TAG, " 检测是否已经下载或者预加载了章节:"+chapterIndex);
		        // Authenticated downloads are measured from the decrypted local file; other
		        // chapters count only a finished preload that holds text.
		        if(DownloadPresenter.checkSerialiseAuthenticateInfos(contentID,tocItem.getId(),ClientInfoUtil.getUserID())) {
					String obj = getChapterContentFromSDcard(contentID, tocItem.getId());
					if (!TextUtils.isEmpty(obj)) {
						return obj.length();
					}
				} else {
					DataLoadTask task = mDataLoadTaskMap.get(chapterIndex);
					if(task != null && task.mState == DataLoadTask.STATE_STOP && !TextUtils.isEmpty(task.mDate)){
						return task.mDate.length();
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * 获取章节数据，采用预加载机制，如果有预加载数据，避免网络等待
	 */
	@Override
	public synchronized String getChapterFile(TOCItem tocItem) throws Exception {
		if (tocItem == null) {
			throw new NullPointerException("传入参数chapterName为null");
		}
		// Relies on TOCItem equality; an item not in the list gives -1, so chapters 0 and 1 are
		// preloaded.
		int currentIndex = tocItems.indexOf(tocItem);
		int nextIndex = currentIndex + 1;
		int preloadIndex2 = currentIndex+2;
		String obj = "";
		Exception exception = null;
		
		if (!TextUtils.isEmpty(tocItem.getId())) {
			LogUtil.i(TAG, " 读取当前章节="+currentIndex);
			DataLoadTask task = mDataLoadTaskMap.get(currentIndex);
			// Polls the in-flight preload every 100 ms and stops waiting once count passes 300,
			// about 30 seconds. The loop also ends when the task leaves STATE_START; obj then
			// stays empty and the chapter is fetched again below.
			waitLoadTask:if(task != null && task.mState != DataLoadTask.STATE_DELETE){
				int count = 0;// 30s
				do {
					if (task.mState == DataLoadTask.STATE_STOP) {
						// 预加载成功
						obj = task.mDate;
						LogUtil.i(TAG, " 当前章节已经预加载");
						break waitLoadTask;
					}else if(task.mException != null){
						// 预加载出现的异常，留到需要的时候抛出
						exception = task.mException;
						LogUtil.i(TAG, " 当前章节预加载时异常="+exception.getClass().getSimpleName());
						break waitLoadTask;
					}
					// 进入本循环，检测到预加载没有完成
					if(count > 300){
						// 等待达到时间限制，放弃等待。重新请求
						break;
					}
					Thread.sleep(100); // sleep 预加载的数据
					count++;
				} while (task.mState == DataLoadTask.STATE_START);
			}
			
			if (TextUtils.isEmpty(obj)) {
				// 重新加载数据
				LogUtil.i(TAG, " 当前章节未预加载或预加载失败");
				try {
					obj =getChapterContent(tocItem);
					// Stores the direct result as a task: STATE_STOP when text came back,
					// STATE_DELETE when it was null. getChapterCachedSize and later reads can then
					// reuse it.
					task = new DataLoadTask(tocItem, obj);
					mDataLoadTaskMap.put(currentIndex, task);
					exception = null;
				} catch (Exception e) {
					exception = e;
					LogUtil.i(TAG, " 加载当前章节时异常="+exception.getClass().getSimpleName());
				}
			}
			// 预加载数据
			preload(nextIndex);
			preload(preloadIndex2);
		}
		// 清除缓存
		clearTask(currentIndex);
		// 抛出异常
		if(exception != null){
			throw exception;
		}
		return obj;
	}
	
	/**
	 * 获取当前章节
	 */
	private String getChapterContent(TOCItem tocItem) throws Exception{
		String chapterId = tocItem.getId();
		String data = null;
		// Signed-in users reading type "4" books first try an authenticated local download and
		// fall back to the server when it yields nothing.
		if (!ClientInfoUtil.isGuest()&&"4".equals(bookMetaInfo.type)) {
	        if(DownloadPresenter.checkSerialiseAuthenticateInfos(contentID, chapterId,ClientInfoUtil.getUserID())) {
				data = getChapterContentFromSDcard(contentID, chapterId);
			}
			if (TextUtils.isEmpty(data)) {
				ChapterInfo chapter = this.dataSaxParser.getChapterInfo("",
						contentID, chapterId);
				if (chapter != null) {
					data = chapter.content;
					// Passes the chapter's isBespoken value to setHadUpdateTip every time the text
					// comes from the server.
					setHadUpdateTip(chapter.isBespoken);
				}
			}
		} else {
			ChapterInfo chapter = this.dataSaxParser.getChapterInfo("",
					contentID, chapterId);
			if (chapter != null) {
				data = chapter.content;
				setHadUpdateTip(chapter.isBespoken);
			}
		}
		return data;
	}

	/**
	 * Returns null when there is no SD card, no file, or any read or decrypt error, because those
	 * exceptions are swallowed.
	 */
	private String getChapterContentFromSDcard(String contentID,String chapterId){
		String obj = null;
		if(FileUtil.isSDcardExist()){
			String contentIdFilePath = DownloadPresenter.getSerialiseDownloadPath(
					contentID, chapterId);
			File file = new File(contentIdFilePath);
			if(file.exists()){
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader(file));
					StringBuilder bu = new StringBuilder();
					String tempString = null;
					while ((tempString = reader.readLine()) != null) {
						// Each line gets "\n" appended, so line endings become "\n" and a trailing
						// newline is added before decryption.
						bu.append(tempString).append("\n");
					}
					obj = SimpleCrypto.decrypt("CRYPTO_KEY_PLACEHOLDER",
							bu.toString());
				} catch (Exception e) {
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return obj;
	}
	
	@Override
	public InputStream getBookCoverImageStream() {
		return null;
	}
	
	@Override
	public String getBookCoverImagePath() {
		// Cover streams return null, so the cover is found by this path: the temp image directory
		// plus the file name plus ".png".
		return Constants.BOOKS_TEMP_IMAGE + this.getFileNameWithoutExtension() + ".png";
	}

	@Override
	public BookMetaInfo getBookMetaInfo() {
		// Lazy creation; init depends on this when it first assigns bookMetaInfo.
		if (this.bookMetaInfo == null) {
			this.bookMetaInfo = new BookMetaInfo();
		}
		return this.bookMetaInfo;
	}

	/**
	 * Appends to tocItems and vector without clearing them first, so the getters call it only
	 * while isReadNCX is false.
	 */
	public void readNCX() {
		// 更新目录数据
		if (chapterListData != null && chapterListData.volumnInfoList != null) {
			int volumnInfoSize = chapterListData.volumnInfoList.size();
			for (int i = 0; i < volumnInfoSize; i++) {
				VolumnInfo mVolumnInfo = chapterListData.volumnInfoList.get(i);
				if (mVolumnInfo.chapterInfoList != null) {
					for (ChapterInfo mChapterInfo : mVolumnInfo.chapterInfoList) {
						NavPoint np = new NavPoint();
						String chapterId = mChapterInfo.chapterID;
						np.setId(chapterId);
						String nabLabel = null;
						// A single volume keeps the bare chapter name; with several volumes the
						// label gets a volume prefix. Example: chapter "X" in the second volume
						// becomes "卷2  X".
						if (volumnInfoSize <= 1) {
							nabLabel = mChapterInfo.chapterName;
						} else {
							nabLabel = "卷" + (i + 1) + "  " + mChapterInfo.chapterName;
						}
						np.setNavLabel(nabLabel);
						// The chapter ID doubles as contentSrc, which getChapterFile(String)
						// searches for.
						np.setContentSrc(chapterId);
						np.setType(mChapterInfo.type);
						tocItems.add(np);
						vector.add(nabLabel);
					}
				}
			}
		}
		try {
			// An empty TOC raises nothing to the caller; the labels become an empty array and
			// isReadNCX is still set.
			if (tocItems.isEmpty()) {
				throw new TocItemNotFoundException("该书目录不存在");
			}
		} catch (Exception ex) {
			try {
				throw ex;
			} catch (Exception e) {
			}
		}

		tocItemNavLabels = new String[vector.size()];
		vector.toArray(tocItemNavLabels);
		isReadNCX = true;
	}

	@Override
	public ArrayList<TOCItem> getTocItems() {
		if (!isReadNCX) {
			readNCX();
		}
		return tocItems;
	}
	
	@Override
	public String[] getTocItemNavLabels() throws TocItemNotFoundException {
		if (!isReadNCX) {
			readNCX();
		}
		String[] result;
		// readNCX always sets the array, so null here only follows recyle, which leaves isReadNCX
		// true.
		if (tocItemNavLabels == null) {
			throw new TocItemNotFoundException("该电子书格式有误，目录不存在");
		}
		result = tocItemNavLabels;
		return result;
	}
	@Override
	public InputStream getChapterResourceFile(String fileName) {
		return null;
	}

	@Override
	public void recyle() {
	    // Set first so a background updater still running skips its meta update.
	    mHasRecyle = true ;
	    
		if (tocItems != null) {
			tocItems.clear();
			tocItems = null;
		}
		if (vector != null) {
			vector.clear();
		}
		tocItemNavLabels = null;
		
        // Cancels every task before clearing the map.
        synchronized (mDataLoadTaskMap) {
            // 取消异步线程
            for (int i = 0; i < mDataLoadTaskMap.size(); i++) {
                DataLoadTask task = mDataLoadTaskMap.get(mDataLoadTaskMap.keyAt(i));
                if (task != null) {
                    task.cancel();
                }
            }
            mDataLoadTaskMap.clear();
        }
		
		System.gc();
	}
	
	@Override
	public String getBookLocalCoverImagePath(String fileName) {
		return null;
	}
	
	@Override
    public boolean isMetaInfoAcquired() {
        return mIsMetaInfoAquired;
    }

    /**
     * 数据加载存储Task
     */
    private class DataLoadTask {
            static final int STATE_START = 0;
            static final int STATE_STOP = 1;
            static final int STATE_DELETE = 2;
            
            int mState;
            TOCItem mTocItem;
            String mDate;
            Exception mException;
            ITerminableThread mTerminableThread;
            
            private DataLoadTask(TOCItem tocItem, String date) {
                // Starts as STATE_DELETE and becomes STATE_STOP only when text is supplied, so a
                // task built without text is not mistaken for a finished load.
                mState = DataLoadTask.STATE_DELETE;
                mTocItem = tocItem;
                if(date != null){
                    this.mDate = date;
                    mState = DataLoadTask.STATE_STOP;
                }
            }
            
            private DataLoadTask(TOCItem tocItem) {
                this(tocItem, null);
            }
            
            private void start(){
                mState = DataLoadTask.STATE_START;
                
                // Loads through the same getChapterContent as a direct read. The result counts
                // only while the state is still STATE_START, so a task that cancel has moved to
                // STATE_STOP never stores late text.
                mTerminableThread = new TerminableThreadPool() {
					@Override
                    public void run() {
                        String date = "";
                        try {
                            date = getChapterContent(mTocItem);
                        } catch (Exception e) {
                            // Records the error only while the task is still active.
                            if(mState == DataLoadTask.STATE_START){
                                mException = e;
                            }
                        }
                        LogUtil.i(TAG, " 预加载结束 chapterId="+mTocItem.getId());
                        
                        // Locks on the task, as cancel does, so the state check and the writes
                        // cannot interleave with a cancel.
                        synchronized (DataLoadTask.this) {
                            if(mState == DataLoadTask.STATE_START){
                                // An empty result is treated as a failure (STATE_DELETE), which
                                // lets preload start the chapter again.
                                if(mException != null || TextUtils.isEmpty(date)){
                                    mState = DataLoadTask.STATE_DELETE;
                                }else{
                                    mState = DataLoadTask.STATE_STOP;
                                }
                                mDate = date;
                                mTerminableThread = null;
                            }
                        }
                    };
                    
                    // for debug
                    @Override
                    protected void finalize() throws Throwable {
                    	super.finalize();
                    	LogUtil.i(TAG, "Thread 被释放 TaskhashCode="+DataLoadTask.this.hashCode());
                    };
				};
                mTerminableThread.start();
                
            }
            
            /**
             * Cancelling marks the task STATE_STOP without text; getChapterFile sees empty text
             * and fetches the chapter directly.
             */
            private void cancel(){
                synchronized (DataLoadTask.this) {
                    mState = DataLoadTask.STATE_STOP;
                    if(mTerminableThread != null && !mTerminableThread.isCancel()){
                    	mTerminableThread.cancel();
                    }
                }
            }
            
            // for debug
            @Override
            protected void finalize() throws Throwable {
            	super.finalize();
            	LogUtil.i(TAG, "Task 被释放 TaskhashCode="+hashCode());
            };
    }
    
    /**
     * 预加载保存数据
     */
    private SparseArray<DataLoadTask> mDataLoadTaskMap = new SparseArray<>();
    
    /**
     * 后台更新章节Meta信息
     */
	private Thread mBackgroundChapterListUpdater;
	
	/**
	 * 按最后修改时间比较文件
	 *
	 */
	static final class CompratorByLastModified implements Comparator<File>{
		/**
		 * Sorts files from oldest to newest modification time.
		 */
		@Override
		public int compare(File file1, File file2) {
			// The long difference is reduced to -1, 0 or 1 instead of being cast to int, so large
			// gaps cannot flip the sign. Example: 2000 against 1000 gives 1.
			long lastModified = file1.lastModified() - file2.lastModified();
			if(lastModified>0){
				return 1;
			}else if(lastModified==0){
				return 0;
			}else{
				return -1;
			}
		}
	}
	
	/**
	 * Implemented by callers that need to react when meta info arrives, possibly on a background
	 * thread.
	 */
	public interface OnMetaInfoAcquiredListener {
	    void onAcquired();
	}
	
}
