/*
 * Reader base that links the current book to the previous and next volumes of its series and can
 * open them in place of itself. checkPrevNextSetInfo resolves the neighbours once: from the manga
 * series list when mBook.type is "2" and a seriesId exists, otherwise from the server's series
 * relations. It caches the neighbours with their local-availability flags in PrevNextSetInfo and
 * reports them through the abstract sethasPrevSet and sethasNextSet. gotoPreSet and gotoNextSet
 * then finish this activity and start a reader for the neighbour. If there is no network and the
 * neighbour is not a usable local download, they show the network settings dialog instead.
 */
package com.quavivex.android.sfreader.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentFromSeries;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.android.util.LogUtil;
import com.pelrotra.sfreader.shelf.ShelfManager;

import java.util.regex.Pattern;

/**
 * 支持系列上一册/下一册连续阅读的阅读器基类
 */
public abstract class ContinuationReaderActivity extends BaseReaderActivity {

    /**
     * The whole string must be one or more ASCII digits or Chinese numeral characters. "12" and
     * "十二" match; "12a" and the empty string do not.
     */
    private static final String REGEXP_STR = "^[0-9零一二三四五六七八九十百千壹贰叁肆伍陆柒捌玖拾]+$";
    private ContinuationReaderActivity this_ = this;
    /**
     * Stays null until a lookup in checkPrevNextSetInfo succeeds or returns no data; hasPreSet and
     * hasNextSet treat null as no neighbour.
     */
    private PrevNextSetInfo mPrevNextSetInfo;
	/**
	 * 打开系列的上一册或下一册
	 * 
	 * @param context
	 * @param book
	 * @param isPre
	 * @return
	 */
	private static boolean gotoPreNextSetReader(Context context, ContentInfo book,boolean isPre) {
		boolean openBook = false;
		// Returns true only when getReaderIntent yields an intent. The two extras tell the new
		// reader that it was opened by continuation and in which direction.
		OpenBookResult openBookResult = getReaderIntent(context, book.contentID, book.contentName, book.contentType, null);
		if (openBookResult.intent != null) {
		    openBookResult.intent.putExtra("EXTRA_IS_PRE", isPre);
			openBookResult.intent.putExtra("extra_is_continution", true);
			context.startActivity(openBookResult.intent);
			openBook = true;
		}
		return openBook;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected boolean hasPreSet() {
        // A neighbour exists only after checkPrevNextSetInfo has stored a non-null book for that
        // side.
        return mPrevNextSetInfo != null && mPrevNextSetInfo.mPrevBook != null;
    }

    @Override
    protected boolean hasNextSet() {
        return mPrevNextSetInfo != null && mPrevNextSetInfo.mNextBook != null;
    }

    @Override
    protected void gotoPreSet() {
        if (hasPreSet()) {
            gotoPreSetReader();
        }
    }

    @Override
    protected void gotoNextSet() {
        if (hasNextSet()) {
            gotoNextSetReader();
        }
    }

    /**
     * 跳转进入下一册，无网络且非本地书时提示设置网络
     */
    private void gotoNextSetReader() {
        // The local flag was computed when PrevNextSetInfo was built, so a download that finishes
        // after the lookup does not count here.
        if (!ApnUtil.isNetAvailable(this.getApplication()) 
                && !mPrevNextSetInfo.isLocalBook(false)) {
            gotoSettingNetWrok();
        } else {
            // finish() is called before the next reader starts, and this activity's context is
            // still used to launch it.
            if(!isFinishing()) {
                finish();
            }
            gotoPreNextSetReader(this_, mPrevNextSetInfo.mNextBook, false);
        }
    }

    /**
     * 跳转进入上一册，无网络且非本地书时提示设置网络
     */
    private void gotoPreSetReader() {
        if (!ApnUtil.isNetAvailable(this.getApplication())
                && !mPrevNextSetInfo.isLocalBook(true)) {
            gotoSettingNetWrok();
        } else {
            if(!isFinishing()) {
                finish();
            }
            gotoPreNextSetReader(this_, mPrevNextSetInfo.mPrevBook, true);
        }
    }

    private void gotoSettingNetWrok() {
        DialogUtil.showNetworkSettingDialogWhenInvalid(this_);
    }

    protected boolean checkBookSeriesStr(String bookSeries) {
        return Pattern.matches(REGEXP_STR, bookSeries);
    }

    protected void checkPrevNextSetInfo() {
        // Runs the lookup only once, because it returns immediately once mPrevNextSetInfo is set.
        // The network requests below run on whichever thread calls this method.
        if (mPrevNextSetInfo == null) {
            if("2".equals(mBook.type) 
                    && !TextUtils.isEmpty(mBook.seriesId)) {
                ContentInfo contentInfos = null;
                // With network, the series list is fetched and saved first. Without network, or
                // when the fetch returns null, the saved copy is used.
                if(ApnUtil.isNetAvailable(this_)) {
                    contentInfos = DownloadPresenter.loadAndSaveManhuaSeriesInfos(mBook.seriesId, mBook.contentID, true);
                }
                if(contentInfos == null) {
                    contentInfos = DownloadPresenter.loadManhuaSeriesInfos(mBook.seriesId);
                }
                if (contentInfos != null && contentInfos.periodContentList != null && contentInfos.periodContentList.size() > 0) {
                    // Finds the current book's position. For the list [A, B, C] with current B,
                    // position is 1, so the previous book is A (index 0) and the next is C (index
                    // 2). With current A, preIndex is -1, so there is no previous book.
                    int position = 0;
                    for (ContentInfo contentInfo : contentInfos.periodContentList) {
                        if (mBook.contentID.equals(contentInfo.contentID)) {
                            break;
                        }
                        position++;
                    }
                    
                    int preIndex = position - 1;
                    int nextIndex = position + 1;
                    ContentInfo preContentInfo = null;
                    ContentInfo nextContentInfo = null;
                    if (preIndex >= 0 && preIndex < contentInfos.periodContentList.size()) {
                        preContentInfo = contentInfos.periodContentList.get(preIndex);
                        // The series id and name are copied from the current book, and the content
                        // type is set to "2", before the neighbour is passed to getReaderIntent.
                        preContentInfo.contentType = "2";
                        preContentInfo.serialID = mBook.seriesId;
                        preContentInfo.serialName = mBook.seriesName;
                    }
                    if (nextIndex >= 0 && nextIndex < contentInfos.periodContentList.size()) {
                        nextContentInfo = contentInfos.periodContentList.get(nextIndex);
                        nextContentInfo.contentType = "2";
                        nextContentInfo.serialID = mBook.seriesId;
                        nextContentInfo.serialName = mBook.seriesName;
                    }
                    mPrevNextSetInfo = new PrevNextSetInfo(preContentInfo, nextContentInfo);
                    sethasPrevSet(mPrevNextSetInfo.mPrevBook != null, false);
                    sethasNextSet(mPrevNextSetInfo.mNextBook != null, false);
                } else {
                    // An empty or missing series list leaves mPrevNextSetInfo null, so a later
                    // call tries the lookup again.
                    sethasPrevSet(false, false);
                    sethasNextSet(false, false);
                }
            } else {
                
                ContentFromSeries contentFromSeriesData = null;
                boolean error = false;
                try {
                    contentFromSeriesData = DataSaxParser.getInstance(this.getApplication()).getContentFromSeries(mBook.contentID);
                } catch (ResultCodeException e) {
                    LogUtil.e("checkPrevNextSetInfo", e);
                    error = true;
                } catch (ServerErrException e) {
                    LogUtil.e("checkPrevNextSetInfo", e);
                    error = true;
                }
                if (contentFromSeriesData != null && contentFromSeriesData.contentInfoList != null) {
                	ContentInfo preContentInfo = null;
                	ContentInfo nextContentInfo = null;
                    for (int i = 0; i < contentFromSeriesData.contentInfoList.size(); i++) {
                        ContentInfo tempContentInfo = contentFromSeriesData.contentInfoList.get(i);
                        // relationShip 1 marks the previous volume and 2 the next; other values
                        // are ignored. If several entries share a relation, the last one wins.
                        if (tempContentInfo.relationShip == 1) {
                            preContentInfo = tempContentInfo;
                        } else if (tempContentInfo.relationShip == 2) {
                            nextContentInfo = tempContentInfo;
                        }
                    }
                    
                    // Neighbours with no content type, or type "3", take mBook.type.
                    checkContentType(preContentInfo);
                    checkContentType(nextContentInfo);
                    
                    mPrevNextSetInfo = new PrevNextSetInfo(preContentInfo, nextContentInfo);
                    sethasPrevSet(mPrevNextSetInfo.mPrevBook != null, false);
                    sethasNextSet(mPrevNextSetInfo.mNextBook != null, false);
                }else {
                    // After a failed request, mPrevNextSetInfo stays null so the lookup can be
                    // retried. A successful reply with no list caches an empty pair, so no further
                    // request is made.
                    if(!error) {
                        mPrevNextSetInfo = new PrevNextSetInfo(null, null);
                    }
                    sethasPrevSet(false, false);
                    sethasNextSet(false, false);
                }
            }
        }
    }
    
    private void checkContentType(ContentInfo contentInfo) {
        if(contentInfo != null 
                && (TextUtils.isEmpty(contentInfo.contentType) 
                        || "3".equals(contentInfo.contentType))
                && mBook != null && !TextUtils.isEmpty(mBook.type)) {
            contentInfo.contentType = mBook.type;
        }
    }
    
    /**
     * Holds the two neighbours and whether each is usable offline. The offline flags are computed
     * once, in the constructor.
     */
    private class PrevNextSetInfo {
        public ContentInfo mPrevBook;
        public ContentInfo mNextBook;
        public boolean isPrevLocalBook;
        public boolean isNextLocalBook;
        
        public PrevNextSetInfo(ContentInfo prevBook, ContentInfo nextBook) {
            mPrevBook = prevBook;
            mNextBook = nextBook;
            isPrevLocalBook = isLocalBook(prevBook);
            isNextLocalBook = isLocalBook(nextBook);
        }
        
        public boolean isLocalBook(boolean isPrevBook) {
            return isPrevBook ? isPrevLocalBook : isNextLocalBook;
        }
        
        /**
         * A book counts as local only if it has a download record, its file exists, and neither
         * ShelfManager "not downloaded" check is true for it. A null book is never local.
         */
        public boolean isLocalBook(ContentInfo book) {
            boolean isLocal = false;
            if(book != null) {
                DownloadInfo downloadInfo = ShelfManager.getInstance().findDownloadInfoByContentId(book.contentID);
                if (null != downloadInfo && FileUtil.isFileExists(downloadInfo.filePathLocation)) {
                    if (!ShelfManager.isBookInNewUserFreeZoneAndIsNotDownloaded(this_, book.contentID, book.contentType)
                            && !ShelfManager.isBookChannelDiscountAndIsNotDownloaded(this_, book.contentID, book.contentType)) {
                        isLocal = true;
                    }
                }
            }
            return isLocal;
        }
    }


    /**
     * Receives whether a previous volume exists; every call in this class passes notify as false.
     */
    protected abstract void sethasPrevSet(boolean hasPrevSet, boolean notify);

    protected abstract void sethasNextSet(boolean hasNextSet, boolean notify);
}
