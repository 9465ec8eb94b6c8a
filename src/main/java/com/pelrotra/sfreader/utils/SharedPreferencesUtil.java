/*
 * Keeps two records of books under one lock, sLock. The first is a set of content ids for
 * serialized books that are fully downloaded and finished. It is stored in a private preferences
 * file as one comma-joined string and cached in a static list loaded on first access. add and
 * remove change the cached list under the lock, rebuild the string, then save it. The second maps
 * content id to total chapter count for finished books and lives only in memory, so it starts
 * empty in each process.
 */
package com.pelrotra.sfreader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SharedPreferencesUtil {
    private static Object sLock = new Object();
    /**
     * Loaded lazily by getDownloadedAllAndFinishedSerielizeBook. After that, every query here
     * reads this list, not the stored string.
     */
    private static List<String> sDownloadedAllAndFinishedSerielizeBookList;
    private static final String DOWNLOADED_AND_FINISHED = "DOWNLOADED_AND_FINISHED";
    private static final String VALUE_BOOK_IDS = "VALUE_BOOK_IDS";

    /**
     * Duplicate or empty ids return without saving. For example, cached [a, b] plus c builds
     * "a,b,c", which is written after the lock is released.
     */
    public static void addDownloadedAllAndFinishedSerielizeBook(
            String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        
        StringBuilder sb = new StringBuilder();
        synchronized (sLock) {
            List<String> list = getDownloadedAllAndFinishedSerielizeBook();
            boolean found = false;
            for (String id : list) {
                if (contentId.equals(id)) {
                    found = true;
                    break;
                }
            }
            
            if (!found) {
                list.add(contentId);
                
                for (int i = 0; i < list.size(); i ++) {
                    String id = list.get(i);
                    sb.append(id);
                    if (i != list.size() - 1) {
                        sb.append(",");
                    }
                }
            } else {
                return;
            }
        }
        
        saveDownloadedAllAndFinishedSerielizeBook(sb.toString());
    }
    
    /**
     * Removes the first matching id; when none matches, nothing is saved. Removing b from [a, b,
     * c] saves "a,c".
     */
    public static void removeDownloadedAllAndFinishedSerielizeBook(
            String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        
        boolean found = false;
        StringBuilder sb = new StringBuilder();
        synchronized (sLock) {
            List<String> list = getDownloadedAllAndFinishedSerielizeBook();
            for (Iterator<String> iter = list.iterator(); iter.hasNext();) {
                String id = iter.next();
                if (contentId.equals(id)) {
                    iter.remove();
                    found = true;
                    break;
                }
            }
            
            if (!found) {
                return;
            }
            
            for (int i = 0; i < list.size(); i ++) {
                String id = list.get(i);
                sb.append(id);
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            
        }
        
        saveDownloadedAllAndFinishedSerielizeBook(sb.toString());
    }
    
    private static void saveDownloadedAllAndFinishedSerielizeBook(String strs) {
        // an empty string is stored too, so removing the last book is persisted
        if(strs != null) {
            SharedPreferences sp = ZQReaderApp.getInstance().getSharedPreferences(DOWNLOADED_AND_FINISHED, Context.MODE_PRIVATE);
            // commit writes synchronously, and its result is not checked.
            sp.edit().putString(VALUE_BOOK_IDS, strs).commit();
        }
    }
    
    /**
     * Returns the cached list itself, so changes a caller makes alter the shared state. Java
     * monitors are reentrant, so the add, remove and lookup methods can call this while already
     * holding sLock.
     */
    public static List<String> getDownloadedAllAndFinishedSerielizeBook() {
        synchronized (sLock) {
            if (sDownloadedAllAndFinishedSerielizeBookList == null) {
                sDownloadedAllAndFinishedSerielizeBookList = new ArrayList<String>();

                SharedPreferences sp = ZQReaderApp.getInstance().getSharedPreferences(DOWNLOADED_AND_FINISHED, Context.MODE_PRIVATE);
                String str = sp.getString(VALUE_BOOK_IDS, "");
                if (!TextUtils.isEmpty(str)) {
                    // An empty stored string leaves the list empty. An id containing a comma would
                    // come back as separate ids.
                    String[] splits = str.split(",");
                    for (String split : splits) {
                        sDownloadedAllAndFinishedSerielizeBookList.add(split);
                    }
                }
            }
            
            return sDownloadedAllAndFinishedSerielizeBookList;
        }
    }
    
    public static boolean isSerielizeBookDownloadedAllAndFinished(
            String contentId) {
        boolean result = false;
        if (!TextUtils.isEmpty(contentId)) {
            synchronized (sLock) {
                List<String> list = getDownloadedAllAndFinishedSerielizeBook();
                for (String id : list) {
                    if (contentId.equals(id)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Filled only through addFinishedBookChapterCount and never written to storage.
     */
    private static Map<String, Integer> sFinishedBookAndChapterCountMap = new HashMap<String, Integer>();
    
    /**
     * 记录已完结书的章节数
     * @param contentInfo
     */
    public static void recordFinishedBookAndItsChapterCount(ContentInfo contentInfo) {
        // Records only finished items whose contentType is "4". If totalChapterCount is not a
        // number, Integer.valueOf throws; the exception is caught and nothing is recorded.
        if (contentInfo != null && contentInfo.isFinished && "4".equals(contentInfo.contentType)) {
            try {
                int chapterCount = Integer.valueOf(contentInfo.totalChapterCount);
                addFinishedBookChapterCount(contentInfo.contentID, chapterCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
    }
    
    public static void addFinishedBookChapterCount(String contentId, int bookTotalChapterCount) {
        if (!TextUtils.isEmpty(contentId)) {
            synchronized (sLock) {
                // A repeated id overwrites the earlier count.
                sFinishedBookAndChapterCountMap.put(contentId, bookTotalChapterCount);
            }
        }
    }
    
    public static int getFinishedBookChapterCount(String contentId) {
        // -1 means the id is empty or no count was recorded.
        int ret = -1;
        if (!TextUtils.isEmpty(contentId)) {
            synchronized (sLock) {
                Integer chapterCount = sFinishedBookAndChapterCountMap.get(contentId);
                if (chapterCount != null) {
                    ret = chapterCount;
                }
            }
        }
        
        return ret;
    }
}
