/*
 * Holds the chapter list of one audio book and a cursor on the current chapter. It answers
 * requests for the current, next and previous chapter through an OnChapterLoaded callback. The
 * book info and cursor are guarded by mLock, and each cursor move is mirrored into
 * SharedStatic.currChapterId. When the current or next chapter is not in the loaded list and the
 * list is not known to be complete, loadMore requests the following page. LoadBookListener then
 * appends that page and reruns the same request, so the callback may arrive later, from the
 * network response. Previous-chapter lookups never load.
 */
package com.norsavik.android.sfreader.play;

import android.content.Context;
import android.text.TextUtils;

import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryAudioBookByColumnIdAction;

import java.util.ArrayList;

import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.hzdracom.reader.bean.AudioBookInfo;
import logic.hzdracom.reader.data.SharedStatic;

public class PlayList {

    /**
     * Guards mAudioBookInfo, mCurrChapterId and mIsLoading across caller threads and network
     * callbacks.
     */
    private Object mLock = new Object();
    private AudioBookInfo mAudioBookInfo;
    /**
     * Id of the current chapter; the value 0 makes getCurrChapter pick the first loaded chapter.
     */
    private int mCurrChapterId;
    private Context mContext;
    /**
     * True while a page request is outstanding; requests made in the meantime are dropped without
     * calling their listener.
     */
    private boolean mIsLoading;
    private String mAuthorName;
    
    public static final int LOAD_OK = 0;
    public static final int LOAD_REACHED_HEAD = 1;
    public static final int LOAD_REACHED_TAIL = 2;
    public static final int LOAD_ERROR = 3;
    
    /**
     * Set back to true on every successful chapter lookup or move.
     */
    public static boolean isShowLastChapterHint = true;
    public interface OnChapterLoaded {
        public void onChapterLoaded(AudioBookChapter curr,int loadStatus);
    }

    
    public PlayList(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setAutorName(String name){
        mAuthorName = name;
    }
    
    public String getAutorName() {
        return mAuthorName == null ? "" : mAuthorName;
    }
    
    /**
     * A book with the same id as the held one merges its chapters into it, so pages already loaded
     * are kept; any other book replaces it with a clone. The list is made non-null here because
     * the lookups below iterate it without a null check. A null book changes nothing, including
     * the chapter id.
     */
    public void setBook(AudioBookInfo book, int chapterId) {
        if (book != null) {
            synchronized (mLock) {
                if (mAudioBookInfo != null
                        && TextUtils.equals(mAudioBookInfo.id, book.id)) {
                    mAudioBookInfo.mergeChapter(book);
                } else {
                    mAudioBookInfo = book.clone();
                }
                if (mAudioBookInfo.list == null){
                    mAudioBookInfo.list = new ArrayList<AudioBookChapter>();
                }
                mCurrChapterId = chapterId;
                SharedStatic.currChapterId = mCurrChapterId;
            }
        }
    }
    
    /**
     * Not done under mLock. Afterwards lookups report that no book is set, and pending page
     * responses are discarded by the id check in OK.
     */
    public void clearOldBookInfo(){
        mAudioBookInfo = null;
    }
    
    public void setCurrChapterId(int chapterId){
        mCurrChapterId = chapterId;
        SharedStatic.currChapterId = mCurrChapterId;
    }
    
    /**
     * Linear search of the loaded chapters only, read without mLock. It returns null when no book
     * is set or the chapter is on a page not yet fetched.
     */
    public AudioBookChapter getChapterById(int chapterId){
        if (mAudioBookInfo != null && mAudioBookInfo.list != null) {
            for (AudioBookChapter cp : mAudioBookInfo.list) {
                if (cp.id == chapterId) {
                    return cp;
                }
            }
        }
        return null;
    }
    
    public AudioBookChapter getCurrChapter(){
        return getChapterById(mCurrChapterId);
    }
    
    public void getCurrChapter(OnChapterLoaded l){
        synchronized (mLock) {
            if (mAudioBookInfo == null || mAudioBookInfo.id.isEmpty()){
                l.onChapterLoaded(null,LOAD_ERROR);
                return;
            }
            // Chapter id 0 stands for no chapter chosen yet and is replaced by the first loaded
            // chapter.
            if (mCurrChapterId == 0 && mAudioBookInfo.list.size() > 0){
                AudioBookChapter cp = mAudioBookInfo.list.get(0);
                mCurrChapterId = cp.id;
                SharedStatic.currChapterId = mCurrChapterId;
                l.onChapterLoaded(cp,LOAD_OK);
                isShowLastChapterHint = true;
                return;
            }
            for (AudioBookChapter cp : mAudioBookInfo.list) {
                if (cp.id == mCurrChapterId) {
                    SharedStatic.currChapterId = mCurrChapterId;
                    l.onChapterLoaded(cp, LOAD_OK);
                    isShowLastChapterHint = true;
                    return;
                }
            }
            
            // A positive count equal to the loaded size means every chapter is loaded, so the id
            // cannot be found; a count of 0 is treated as unknown and triggers a fetch. Example:
            // count 40 with 40 loaded gives LOAD_ERROR, while count 40 with 20 loaded fetches the
            // next page.
            if (mAudioBookInfo.count > 0 && mAudioBookInfo.count == mAudioBookInfo.list.size()) {
                l.onChapterLoaded(null,LOAD_ERROR);
            }
            else {
                // This call happens while holding mLock, and loadMore locks it again, which Java's
                // reentrant monitors allow.
                loadMore(l,LoadBookListener.ACT_CURR);
            }
            
        }
    }
    
    public void getNextChapter(OnChapterLoaded l){
        synchronized (mLock) {
            if (mAudioBookInfo == null || mAudioBookInfo.id.isEmpty()){
                l.onChapterLoaded(null,LOAD_REACHED_TAIL);
                return;
            }
            // If the current chapter is the last one loaded, the loop falls through to the fetch
            // below, so the next chapter can come from a page not yet loaded.
            for (int i = 0; i < mAudioBookInfo.list.size(); i++) {
                AudioBookChapter cp = mAudioBookInfo.list.get(i);
                if (cp.id == mCurrChapterId) {
                    if (i + 1 < mAudioBookInfo.list.size()) {
                        cp = mAudioBookInfo.list.get(i+1);
                        mCurrChapterId = cp.id;
                        SharedStatic.currChapterId = mCurrChapterId;
                        l.onChapterLoaded(cp,LOAD_OK);
                        isShowLastChapterHint = true;
                        return;
                    }
                }
            }
            
            // Same completeness test as in getCurrChapter, but a complete list reports
            // LOAD_REACHED_TAIL.
            if (mAudioBookInfo.count > 0 && mAudioBookInfo.count == mAudioBookInfo.list.size()) {
                l.onChapterLoaded(null,LOAD_REACHED_TAIL);
            }
            else {
                loadMore(l,LoadBookListener.ACT_NEXT);
            }
            
        }
    }
    
    public void getPrevChapter(OnChapterLoaded l){
        synchronized (mLock) {
            if (mAudioBookInfo == null || mAudioBookInfo.id.isEmpty()){
                l.onChapterLoaded(null,LOAD_REACHED_HEAD);
                return;
            }
            
            // Trails the loop by one element; a match on the first chapter leaves it null, so the
            // head is reported.
            AudioBookChapter preCp = null;
            
            for (AudioBookChapter cp : mAudioBookInfo.list) {
                if (cp.id == mCurrChapterId && preCp != null) {
                    mCurrChapterId = preCp.id;
                    SharedStatic.currChapterId = mCurrChapterId;
                    l.onChapterLoaded(preCp,LOAD_OK);
                    isShowLastChapterHint = true;
                    return;
                }
                preCp = cp;
            }
            
            // Also reached when the current id is not among the loaded chapters, since earlier
            // pages are never fetched here.
            l.onChapterLoaded(null,LOAD_REACHED_HEAD);
        }
    }

    public AudioBookInfo getAudioBook(){
        return mAudioBookInfo;
    }
    
    /**
     * Only the flag test is locked; if a load is already running, this request and its listener
     * are dropped.
     */
    private void loadMore(OnChapterLoaded l,int act){
        synchronized (mLock) {
            if (mIsLoading) {
                return;
            }
            mIsLoading = true;
        }
        
        // The next page number is the loaded size divided by PAGE_SIZE, rounded down, plus one. An
        // empty list asks for page 1, and a list holding exactly 2 * PAGE_SIZE chapters asks for
        // page 3.
        int pageIndex = mAudioBookInfo.list.size() / QryAudioBookByColumnIdAction.PAGE_SIZE;
        pageIndex ++;
        QryAudioBookByColumnIdAction action = new QryAudioBookByColumnIdAction(
                mContext, "" + mAudioBookInfo.id,
                "" + pageIndex, new LoadBookListener(l,act));
        ZQThreadDispatcher.dispatch(action);
    }
    
    private class LoadBookListener implements ActionListener {

        private OnChapterLoaded mListener;
        /**
         * ACT_NON makes OK append the page without calling back.
         */
        private int mAction = ACT_NON;
        public static final int ACT_NON = 0;
        public static final int ACT_CURR = 1;
        public static final int ACT_NEXT = 2;
        public LoadBookListener(OnChapterLoaded l,int act) {
            mListener = l;
            mAction = act;
        }

        @Override
        public void OK(Object obj) {
            if (obj instanceof AudioBookInfo){
                AudioBookInfo book = (AudioBookInfo) obj;
                synchronized (mLock) {
                    // A response for a book that is no longer current is dropped. The loading flag
                    // is cleared first, before any retry.
                    mIsLoading = false;
                    // This also covers a book that was switched by setBook or cleared while the
                    // request ran.
                    if (mAudioBookInfo == null || !TextUtils.equals(mAudioBookInfo.id, book.id)){
                        return;
                    }
                    
                    mAudioBookInfo.copyBookInfo(book);
                    mAudioBookInfo.list.addAll(book.list);
                    // Keeps count from falling below the number of loaded chapters, so the
                    // completeness tests still end the paging.
                    if (mAudioBookInfo.list.size() > mAudioBookInfo.count) {
                        mAudioBookInfo.count = mAudioBookInfo.list.size();
                    }
                }
                // The retry runs after mLock is released and with mIsLoading already cleared, so
                // it can fetch yet another page if the chapter is still missing.
                if (mListener != null) {
                    if (mAction == ACT_CURR){
                        getCurrChapter(mListener);
                    }else if (mAction == ACT_NEXT) {
                        getNextChapter(mListener);
                    }
                }
            } else {
                // Cleared here when the result is not an AudioBookInfo.
                synchronized (mLock) {
                    mIsLoading = false;
                }
            }
        }

        @Override
        public void ERROR(int resultCode, String message) {
            // Failures are reported as LOAD_ERROR whatever action was requested; mIsLoading is
            // then cleared so a later request can fetch again.
            if (mListener != null) {
                mListener.onChapterLoaded(null,LOAD_ERROR);
            }
            synchronized (mLock) {
                mIsLoading = false;
            }
        }

        @Override
        public void HTTPERROR(int statusCode) {
            if (mListener != null) {
                mListener.onChapterLoaded(null,LOAD_ERROR);
            }
            synchronized (mLock){
                mIsLoading = false;
            }
            
        }
    }
}
