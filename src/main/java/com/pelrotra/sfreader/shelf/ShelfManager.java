/*
 * Keeps the current user's bookshelf in memory: visible items (books, folders of books, packages
 * and a free-zone entry), hidden records, and the download and DRM state shown on them.
 * initShelfItems loads ShelfDB rows, migrating old bookmarks once and handing guest rows to a
 * logged-in user, then splits them into shown and hidden lists with folder children nested.
 * synchronizeShelfItems merges pending server records and download info once both the DB and
 * server flags are set. Operations edit items in place and set itemUpdated; saves queue copies on
 * mTaskLoop, whose TaskRunner writes ShelfDB or deletes files. Most methods lock the single
 * instance, and transactions batch saves.
 */
package com.pelrotra.sfreader.shelf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.download.DownloadAPI;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.dao.DRMDataDB;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.android.sfreader.entity.ProductInfo;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.net.parser.GetChannelDiscountContentHandler;
import com.quavivex.android.sfreader.net.parser.GetSevenFreeContentHandler;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.pelrotra.epubreader.util.EpubRecordHelper;
import com.pelrotra.sfreader.http.GetSystemBookmarkNew;
import com.pelrotra.sfreader.utils.SharedPreferencesUtil;
import com.pelrotra.sfreader.utils.TaskLoop;
import com.pelrotra.sfreader.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 *<p>书架管理</p>
 */
public class ShelfManager {

	/**
	 * Created lazily by getInstance; the constructor loads the cached user's shelf straight away,
	 * so the first getInstance call does DB work on the calling thread.
	 */
	private static ShelfManager sInstance;
	private static final String TAG = "ShelfManager";
	private static final boolean SHOW_LOG = false;
	/**
	 * User id for records made while nobody is logged in; an empty user id is turned into this
	 * value in initShelfItems and addToShelfInternal, and canUploadToServer refuses records that
	 * carry it.
	 */
	public static final String GUEST_USER_ID = "00000";
	private static final String NEW_USER_FREE_ZONE_ID = "newuserfreezone";

	/**
	 * Values of ShelfItemInfo.itemType, produced from content type strings by
	 * contentTypeToItemType. Only BOOK items are matched by merge, uploaded or listed in recent,
	 * and only FOLDER items have children in folderContentList.
	 */
	public static final int SHELF_ITEM_TYPE_BOOK = 0;
	public static final int SHELF_ITEM_TYPE_MONTH_PACKAGE = 1;
	public static final int SHELF_ITEM_TYPE_FOLDER = 2;
	public static final int SHELF_ITEM_TYPE_ZAZHI_SERIES = 3;
	public static final int SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE = 4;

	/**
	 * Length in milliseconds of a transaction window: 30 * 1000 = 30000, so saveListIfNeeded
	 * resumes saving after 30 seconds even if endTransaction is not called.
	 */
	private static final int TRANSACTION_EFFECTIVE_TIME = 30 * 1000;

	/**
	 * Marks an item with no slot yet; the position comparator then falls back to add time, and
	 * markPositionUpdate replaces it with the item's real index.
	 */
	private static final int UNSET_POSITION = -1;
	/**
	 * The same limit of 100 in string and int form for callers.
	 */
	public static final String SHELF_ITEM_LIMIT_STR = String.valueOf(100);
	public static final int SHELF_ITEM_LIMIT_INT = 100;

	/**
	 * Server records waiting for synchronizeShelfItems, which merges and then clears them;
	 * initShelfItems also clears them when the user changes.
	 */
	private List<GetSystemBookmarkNew.ContentInfo> mServerItemList = new ArrayList<GetSystemBookmarkNew.ContentInfo>();
	/**
	 * Shown and hidden lists for mUserId. The object is replaced rather than cleared on a user
	 * switch and in getShelfItemsFromDB, so a list obtained earlier from getShownItemList stops
	 * being the live one.
	 */
	private CategorisedLists mCategorisedLists = new CategorisedLists();
	private String mUserId;
	/**
	 * Load flags: synchronizeShelfItems returns early until both mLoadedFromDB and
	 * mLoadedFromServer are true. initShelfItems resets mLoadedFromServer on every call, and the
	 * guest path of getShelfItemsFromServer sets it at once.
	 */
	private boolean mLoadedFromServer;
	private boolean mLoadedFromDB;
	private boolean mLoadedFromDownloadDB;
	private boolean mLoadingFromServer;

	public static final int MSG_ON_LOADED = 1;
	public static final int MSG_ON_ADD_UPLOADED = 2;
	public static final int MSG_ON_DELETE_UPLOADED = 3;
	public static final int MSG_SHOW_TOAST = 4;

	/**
	 * Bound to the main looper so showToast can be called from any thread; the handler acts on
	 * MSG_SHOW_TOAST alone.
	 */
	private Handler mOnLoadedHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_TOAST:
				// Only a positive Integer resource id is shown; any other payload is ignored.
				if(msg.obj instanceof Integer) {
					Integer id = (Integer) msg.obj;
					if(id > 0) {
						ToastUtil.showToast(ZQReaderApp.getInstance(), id);
					}
				}
				break;
			}
		}
	};

	/**
	 * Download records matched to shelf items by content id in mergeDownloadInfoList and
	 * findDownloadInfoByContentId, and reset by onDownloadStopped.
	 */
	private List<DownloadInfo> mDownloadInfoList = new ArrayList<DownloadInfo>();
	
	/**
	 * Order used for a container. A new-user free zone entry sorts ahead of everything else; two
	 * items that both have a position sort by ascending position; otherwise the later
	 * addBookmarkTime comes first. Example: positions 2 and 5 give -1, so 2 stays ahead; an item
	 * at position 3 against one at -1 falls to the time rule.
	 */
	private static final Comparator<ShelfItemInfo> sItemPositionComparator = new Comparator<ShelfItemInfo>() {
		public int compare(ShelfItemInfo object1, ShelfItemInfo object2) {
			int compare = -1;
			if(object1.itemType == SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE || object2.itemType == SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE) {
				if(object1.itemType == object2.itemType) {
					compare = 0;
				} else if(object1.itemType == SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE) {
					compare = -1;
				} else {
					compare = 1;
				}
			} else if(object1.itemPositionInContainer != UNSET_POSITION && object2.itemPositionInContainer != UNSET_POSITION) {
				compare = 0;
				if(object1.itemPositionInContainer > object2.itemPositionInContainer) {
					compare = 1;
				} else if(object1.itemPositionInContainer < object2.itemPositionInContainer) {
					compare = -1;
				}
			} else {
				// Arguments are swapped so the later time string sorts first; both items need a
				// non-null addBookmarkTime here.
				compare = object2.contentInfo.addBookmarkTime.compareTo(object1.contentInfo.addBookmarkTime);
			}
			return compare;
		}
	};
	
	/**
	 * Newest addBookmarkTime first, ignoring positions and types; used for the recent list and to
	 * find the newest book of a manhua series.
	 */
	private static final Comparator<ShelfItemInfo> sItemTimeComparator = new Comparator<ShelfItemInfo>() {
		public int compare(ShelfItemInfo object1, ShelfItemInfo object2) {
			return object2.contentInfo.addBookmarkTime.compareTo(object1.contentInfo.addBookmarkTime);
		}
	};

	private GetChannelDiscountContentHandler.SpecialInfo mChannelDiscountFreeContentSpecInfo;
	/**
	 * Start of the open transaction in milliseconds, or 0 when none is open.
	 */
	private long mLastTransactionTime;
	/**
	 * Check status given by addToShelfInternal to new checkable records.
	 */
	private CHECK_STATUS mDefaultCheckStatusForNewRecord = CHECK_STATUS.NONE;
	private List<GetChannelDiscountContentHandler.ChannelDiscountFreeContentInfo> mChannelDiscountFreeContentList = new ArrayList<GetChannelDiscountContentHandler.ChannelDiscountFreeContentInfo>();
	private List<GetSevenFreeContentHandler.FreeContentInfo> mFreeContentList = new ArrayList<GetSevenFreeContentHandler.FreeContentInfo>();
	/**
	 * Read from resources when the instance is built; the author fills new records that lack one
	 * and the folder name seeds findValidFolderName.
	 */
	private String mDefaultAuthor = ZQReaderApp.getInstance().getString(R.string.unknown_name);
	private String mDefaultFolderName = ZQReaderApp.getInstance().getString(R.string.folder_name);
	
	/**
	 * Double-checked creation: the inner test inside the class lock keeps two threads that both
	 * passed the outer test from building two instances.
	 */
	public static ShelfManager getInstance() {
		if (sInstance == null) {
			synchronized (ShelfManager.class) {
				if (sInstance == null) {
					sInstance = new ShelfManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Loads the shelf for the cached user id; an empty id is treated as the guest inside
	 * initShelfItems.
	 */
	private ShelfManager() {
		initShelfItems(DataCache.getInstance().getUserID());
	}

	/**
	 * Carries out the TaskInfo jobs queued on mTaskLoop. For item jobs it works on the copy stored
	 * in TaskInfo, so later edits to the live item do not affect a queued write. A payload of the
	 * wrong class makes the job do nothing.
	 */
	private class TaskRunner extends TaskLoop.TaskRunner {
		public void run(Object obj) {
			if (obj instanceof TaskInfo) {
				TaskInfo ti = (TaskInfo) obj;
				if (ti.type == TASK_UPDATE) {
					if (ti.info instanceof ShelfItemInfo) {
						// Writes the whole copied record; ShelfDB decides between insert and
						// update.
						ShelfDB.getInstance().updateRecord((ShelfItemInfo) ti.info);
					}
				} else if (ti.type == TASK_DELETE) {
					if (ti.info instanceof ShelfItemInfo) {
						ShelfItemInfo info = (ShelfItemInfo) ti.info;
						// Rows are keyed by content id together with user id, taken from the copy.
						ShelfDB.getInstance().deleteRecord(info.contentInfo.contentID, info.contentInfo.userId);
					}
				} else if (ti.type == TASK_DELETE_DOWNLOAD_FILE) {
					if (ti.info instanceof List) {
						List<DownloadInfo> list = (List<DownloadInfo>) ti.info;
						DownloadPresenter.deleteDB(list, true);
					}
				} else if (ti.type == TASK_DELETE_TXT_FILE) {
					if (ti.info instanceof List) {
						List<String> list = (List<String>) ti.info;
						// Paths whose file is already gone are skipped; the result of delete is
						// not checked.
						for (String filePath : list) {
							File file = new File(filePath);
							if (file.exists()) {
								file.delete();
							}
						}
					}
				} else if (ti.type == TASK_DELETE_EPUB_FILE) {
					if (ti.info instanceof List) {
						List<String> list = (List<String>) ti.info;
						for (String epubPath : list) {
							// Each EPUB path is handed to EpubRecordHelper with true as its last
							// argument.
							EpubRecordHelper.deleteEpubRecord(ZQReaderApp.getInstance(), epubPath, true);
						}
					}
				} else if (ti.type == TASK_UPDATE_GUEST_ID) {
					if (ti.info instanceof ShelfItemInfo) {
						// Used after changeGuestIdToUserId has moved a guest row to the real user.
						ShelfDB.getInstance().updateGuestId((ShelfItemInfo) ti.info);
					}
				} else if (ti.type == TASK_CHECK_IF_SERIAL_BOOK_DOWNLOADED_ALL) {
					if(ti.info instanceof String) {
						//已下载完成的章节数等于连载图书的章节数时，记为已全部下载
						String contentId = (String) ti.info;
						// Any failure while querying or reading preferences is printed and the
						// check is dropped for this content.
						try {
							ContentResolver resolver = ZQReaderApp.getInstance().getContentResolver();
							// Matches rows whose data0 equals the content id and whose state is 3.
							String selection = "data0 = ? AND state = 3";

							Cursor c = resolver.query(DownloadAPI.CONTENT_URI, null, selection, new String[] { contentId }, null);
							if (c != null) {
								int downloadedChapterCount = c.getCount();
								int chapterCount = SharedPreferencesUtil.getFinishedBookChapterCount(contentId);
								// Example: 12 matching rows and a stored chapter count of 12
								// record the book; 11 rows do not.
								if (downloadedChapterCount == chapterCount) {
									SharedPreferencesUtil.addDownloadedAllAndFinishedSerielizeBook(contentId);
								}
								c.close();
								findOnShelfItem(contentId, null, 0);
							}
						} catch (Exception e) {
							// The cursor is not closed on this path when an exception happens
							// after the query.
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Queue that feeds TaskRunner; every DB write and file deletion made by this class goes
	 * through it.
	 */
	private TaskLoop mTaskLoop = new TaskLoop(new TaskRunner());

	/**
	 * Event classes describing shelf changes. Their constructors copy the position and folder from
	 * the item at that moment, so a later move of the item does not change a built event.
	 */
	public static class ShelfEventInitialized {
		@Override
		public String toString() {
			return "ShelfEventInitialized";
		}
	}

	public static class ShelfEventDelete {
		public String fromWhichFolder;
		public int index;
		public boolean anim;

		public ShelfEventDelete(String fromWhichFolder, int index, boolean anim) {
			this.fromWhichFolder = fromWhichFolder;
			this.index = index;
			this.anim = anim;
		}

		@Override
		public String toString() {
			return "ShelfEventDelete:" + index + " from:" + fromWhichFolder;
		}
	}

	public static class ShelfEventAllItemsUpdated {
		@Override
		public String toString() {
			return "ShelfEventAllItemsUpdated";
		}
	}

	/**
	 * pos and inWhichFolder are captured at construction, while toString reads the item's current
	 * values.
	 */
	public static class ShelfEventItemUpdated {
		public ShelfItemInfo sii;
		public int pos;
		public String inWhichFolder;

		public ShelfEventItemUpdated(ShelfItemInfo sii) {
			this.sii = sii;
			this.pos = sii.itemPositionInContainer;
			this.inWhichFolder = sii.itemInWhichFolder;
		}

		@Override
		public String toString() {
			return "ShelfEventItemUpdated index:" + sii.itemPositionInContainer + " fdr:" + sii.itemInWhichFolder;
		}
	}

	public static class ShelfEventRecentUpdated {
		@Override
		public String toString() {
			return "ShelfEventRecentUpdated";
		}
	}

	public static class ShelfEventAdd {
		public int pos;
		public ShelfItemInfo info;

		public ShelfEventAdd(ShelfItemInfo info) {
			this.info = info;
			this.pos = info.itemPositionInContainer;
		}

		@Override
		public String toString() {
			return "ShelfEventAdd at:" + pos + " : " + info.toString();
		}
	}

	public static class ShelfEventRearrange {
		public int from;
		public int to;
		public String folderId;
		public boolean anim;

		public ShelfEventRearrange(String folderId, int from, int to, boolean anim) {
			this.from = from;
			this.to = to;
			this.folderId = folderId;
			this.anim = anim;
		}

		@Override
		public String toString() {
			return "ShelfEventRearrange from:" + from + " to:" + to + " folder:" + folderId;
		}
	}

	public static class ShelfEventRenameFolder {
		public int pos;
		public ShelfItemInfo folder;

		public ShelfEventRenameFolder(ShelfItemInfo folder) {
			this.pos = folder.itemPositionInContainer;
			this.folder = folder;
		}

		@Override
		public String toString() {
			return "ShelfEventMoveToFolder pos:" + pos + " folder:" + folder;
		}
	}

	/**
	 * A static synchronized method locks the class object, so it is not excluded by instance
	 * methods that lock the shelf.
	 */
	public static synchronized void fixShelfItemInfoFields(ShelfItemInfo info) {
		info.contentInfo.validateFields();
	}

	/**
	 * shownItemList holds top-level items in container order, with books in a folder nested in
	 * that folder's folderContentList; hiddenItemList holds records kept for reading history but
	 * not shown.
	 */
	public static class CategorisedLists {
		List<ShelfItemInfo> shownItemList = new ArrayList<ShelfManager.ShelfItemInfo>();
		List<ShelfItemInfo> hiddenItemList = new ArrayList<ShelfManager.ShelfItemInfo>();
	}

	/**
	 * Job types understood by TaskRunner and labelled by TaskInfo.toString.
	 */
	public static final int TASK_UPDATE = 0;
	public static final int TASK_DELETE = 1;
	public static final int TASK_DELETE_DOWNLOAD_FILE = 2;
	public static final int TASK_DELETE_TXT_FILE = 3;
	public static final int TASK_DELETE_EPUB_FILE = 4;
	public static final int TASK_UPDATE_GUEST_ID = 5;
	public static final int TASK_CHECK_IF_SERIAL_BOOK_DOWNLOADED_ALL = 6;

	/**
	 * One queued job: a type and its payload.
	 */
	public static class TaskInfo {
		public int type;
		Object info;

		/**
		 * Stores a clone so the queued write reflects the item as it is now, not as it is when
		 * TaskRunner reaches it.
		 */
		public TaskInfo(int type, ShelfItemInfo info) {
			this.type = type;
			this.info = info.clone();
		}

		/**
		 * Keeps the reference as given. Overloads are chosen by static type, so a ShelfItemInfo
		 * passed as Object is not cloned.
		 */
		public TaskInfo(int type, Object o) {
			this.type = type;
			this.info = o;
		}

		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			if (type == TASK_DELETE) {
				b.append("Delete:");
			} else if (type == TASK_UPDATE) {
				b.append("Update:");
			} else if (type == TASK_DELETE_DOWNLOAD_FILE) {
				b.append("Delete download:");
			} else if (type == TASK_DELETE_TXT_FILE) {
				b.append("Delete txt:");
			} else if (type == TASK_DELETE_EPUB_FILE) {
				b.append("Delete epub:");
			} else if (type == TASK_UPDATE_GUEST_ID) {
				b.append("Update guest id:");
			} else if (type == TASK_CHECK_IF_SERIAL_BOOK_DOWNLOADED_ALL) {
				b.append("Check if serial downloaded all:");
			} else {
				b.append("Unsupported:");
			}
			b.append(info.toString());
			return b.toString();
		}
	}

	/**
	 * Returns the live list, not a copy; changes made through it do not set itemUpdated or reach
	 * the DB queue.
	 */
	public synchronized List<ShelfItemInfo> getShownItemList() {
		return mCategorisedLists == null ? null : mCategorisedLists.shownItemList;
	}

	public synchronized List<ShelfItemInfo> getHiddenItemList() {
		return mCategorisedLists == null ? null : mCategorisedLists.hiddenItemList;
	}

	/**
	 * Empty ids become the guest id. For a different user the old state is dropped and everything
	 * is reloaded; for the same user only the server step is repeated. Same-series manhua books
	 * are collapsed afterwards.
	 */
	public synchronized void initShelfItems(String userId) {
		if (TextUtils.isEmpty(userId))
			userId = GUEST_USER_ID;

		// Cleared before the user test, so even a repeated call for the same user needs a fresh
		// server result before synchronizeShelfItems runs again.
		mLoadedFromServer = false;
		if (!TextUtils.equals(userId, mUserId)) {
			mServerItemList.clear();
			mLoadedFromDB = false;
			mLoadingFromServer = false;
			mCategorisedLists = new CategorisedLists();
			mUserId = userId;
			// The server step goes first: for a guest it sets mLoadedFromServer, so the DB load
			// that follows can finish the synchronisation immediately.
			getShelfItemsFromServer(mUserId);
			getShelfItemsFromDB(mUserId);
			getShelfItemFromDownloadDB();
			mergeDownloadInfoList();
		} else {
			// Same user: the lists are kept and only the server flags change.
			getShelfItemsFromServer(mUserId);
		}
		// With null, the newest book of each manhua series is kept and the others are removed from
		// the shelf.
		mergeManhuaSeries(null);
	}

	/**
	 * Replaces the new-user free list; null or an empty list leaves it empty. isInNewUserFreeZone
	 * searches it.
	 */
	synchronized void updateFreeContentList(List<GetSevenFreeContentHandler.FreeContentInfo> list) {
		mFreeContentList.clear();
		if (list != null && list.size() > 0) {
			mFreeContentList.addAll(list);
		}
	}
	
	/**
	 * Replaces the discount list the same way and stores specInfo as given, null included.
	 */
	synchronized void updateChannelDiscountFreeContentList(List<GetChannelDiscountContentHandler.ChannelDiscountFreeContentInfo> list,
			GetChannelDiscountContentHandler.SpecialInfo specInfo) {
		mChannelDiscountFreeContentList.clear();
		if (list != null && list.size() > 0) {
			mChannelDiscountFreeContentList.addAll(list);
		}
		mChannelDiscountFreeContentSpecInfo = specInfo;
	}

	/**
	 * Linear scan by content id; an empty id returns false without scanning.
	 */
	public synchronized boolean isInNewUserFreeZone(String contentID) {
		boolean result = false;
		if (!TextUtils.isEmpty(contentID)) {
			for (GetSevenFreeContentHandler.FreeContentInfo info : mFreeContentList) {
				if (contentID.equals(info.contentId)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Same linear scan over the channel discount list.
	 */
	public synchronized boolean isChannelDiscount(String contentID) {
		boolean result = false;
		if (!TextUtils.isEmpty(contentID)) {
			for (GetChannelDiscountContentHandler.ChannelDiscountFreeContentInfo info : mChannelDiscountFreeContentList) {
				if (contentID.equals(info.contentId)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public synchronized GetChannelDiscountContentHandler.SpecialInfo getChannelDiscountSpecialInfo() {
		return mChannelDiscountFreeContentSpecInfo;
	}
	
	/**
	 * Rebuilds the lists from ShelfDB for userId. Guest rows are merged into a logged-in user,
	 * rows are split into shown and hidden, the top level and each folder are sorted, and
	 * mLoadedFromDB is set before a synchronisation attempt.
	 */
	private synchronized void getShelfItemsFromDB(String userId) {
		List<ShelfItemInfo> rawList = ShelfDB.getInstance().queryRecordsByUser(userId);
		// No rows for the user means the old bookmark table is read instead and then emptied, so
		// the conversion happens once per user.
		if (rawList == null || rawList.size() == 0) {
			rawList = getOldSystemBookmarkFromDB(userId);
			clearOldSystemBookmarkFromDB(userId);
		}
		// Runs before categorising so merged guest rows land in the right lists.
		changeGuestIdToUserId(rawList);
		mCategorisedLists = categoriesList(rawList);
		sort(getShownItemList());
		for (ShelfItemInfo sii : getShownItemList()) {
			if (sii.folderContentList != null) {
				sort(sii.folderContentList);
			}
		}
		printListLog("getShelfItemsFromDB", getShownItemList());
		// Set before synchronizeShelfItems, which returns at once without it.
		mLoadedFromDB = true;
		synchronizeShelfItems();
	}

	/**
	 * Converts old bookmark rows into shelf items owned by userId, with no position, so they are
	 * ordered by add time.
	 */
	private synchronized List<ShelfItemInfo> getOldSystemBookmarkFromDB(String userId) {
		Context context = ZQReaderApp.getInstance();
		List<ShelfItemInfo> list = new ArrayList<ShelfManager.ShelfItemInfo>();
		List<Bookmark> oldList = BookmarkDBHanlder.getAllOldSystemBookmarks(context, userId);
		if (oldList != null) {
			ShelfItemInfo info;
			for (Bookmark oldInfo : oldList) {
				info = new ShelfItemInfo();
				info.contentInfo = oldInfo.toNewContentInfo();
				info.contentInfo.userId = userId;
				// Old hidden and soft-deleted bookmarks become hidden, and uncommitted ones pending
				// upload. No other status sets either flag.
				info.itemHidden = oldInfo.status == Bookmark.BOOKMARK_STATUS_HIDE || oldInfo.status == Bookmark.BOOKMARK_STATUS_SOFT_DELETE;
				info.itemNeedUploadToServer = oldInfo.status == Bookmark.BOOKMARK_STATUS_UNCOMMIT;
				// Flagged so the next save writes them into ShelfDB; markUploadToServer then flags
				// the ones the server accepts.
				info.itemUpdated = true;
				markUploadToServer(info);
				list.add(info);
			}
		}
		return list;
	}

	private synchronized void clearOldSystemBookmarkFromDB(String userId) {
		Context context = ZQReaderApp.getInstance();
		BookmarkDBHanlder.deleteAllBookSystemBookmark(context, userId);
	}

	/**
	 * Works only for a logged-in user. Rows with an empty or guest user id are split off; where a
	 * guest row and a user row share a content id, the later addBookmarkTime wins and the other
	 * row is deleted. Example: guest row newer than user row → the user row is removed and
	 * deleted. The surviving guest rows become the user's, are flagged for upload and appended to
	 * rawList.
	 */
	private synchronized void changeGuestIdToUserId(List<ShelfItemInfo> rawList) {
		if (!TextUtils.isEmpty(mUserId) && !GUEST_USER_ID.equals(mUserId)) {
			List<ShelfItemInfo> guestList = new ArrayList<ShelfItemInfo>();
			Iterator<ShelfItemInfo> rawIter = rawList.iterator();
			ShelfItemInfo rawItem;
			String rawItemUserId;
			while (rawIter.hasNext()) {
				rawItem = rawIter.next();
				rawItemUserId = rawItem.contentInfo.userId;
				// Removal through the iterator keeps rawList consistent while it is being scanned.
				if (TextUtils.isEmpty(rawItemUserId) || GUEST_USER_ID.equals(rawItemUserId)) {
					rawIter.remove();
					guestList.add(rawItem);
				}
			}
			printListLog("Guest items", guestList);
			printListLog("User items", rawList);
			Iterator<ShelfItemInfo> guestIter = guestList.iterator();
			ShelfItemInfo guestItem;
			ShelfItemInfo userItem;
			while (guestIter.hasNext()) {
				guestItem = guestIter.next();
				Iterator<ShelfItemInfo> userIter = rawList.iterator();
				while (userIter.hasNext()) {
					userItem = userIter.next();
					if (guestItem.contentInfo.contentID.equals(userItem.contentInfo.contentID)) {
						// Missing times are set to now so the string comparison below has values
						// on both sides.
						if (TextUtils.isEmpty(guestItem.contentInfo.addBookmarkTime)) {
							guestItem.contentInfo.addBookmarkTime = Utils.getNowFormattedDateString();
						}
						if (TextUtils.isEmpty(userItem.contentInfo.addBookmarkTime)) {
							userItem.contentInfo.addBookmarkTime = Utils.getNowFormattedDateString();
						}
						// A guest row older than the user row is dropped; on equal times the user
						// row is dropped.
						if (guestItem.contentInfo.addBookmarkTime.compareTo(userItem.contentInfo.addBookmarkTime) < 0) {
							guestIter.remove();
							deleteInfoFromDB(guestItem);
						} else {
							userIter.remove();
							deleteInfoFromDB(userItem);
						}
					}
				}
			}
			printListLog("Merged guest items", guestList);
			printListLog("Merged user items", rawList);
			// Updating the user id through TASK_UPDATE_GUEST_ID clears itemUpdated, so the row is
			// not also saved through the normal path.
			for (ShelfItemInfo si : guestList) {
				si.contentInfo.userId = mUserId;
				si.itemUpdated = true;
				markUploadToServer(si);
				updateGuestIdInDB(si);
			}
			rawList.addAll(guestList);
		}
	}

	/**
	 * Guests have no server data, so the server side counts as loaded and synchronisation is tried
	 * at once; for a real user only mLoadingFromServer is set.
	 */
	private synchronized void getShelfItemsFromServer(String userId) {
		if (TextUtils.isEmpty(userId) || GUEST_USER_ID.equals(userId)) {
			mLoadedFromServer = true;
			synchronizeShelfItems();
		} else {
			if (!mLoadingFromServer) {
				mLoadingFromServer = true;
			}
		}
	}

	private synchronized void getShelfItemFromDownloadDB(){
		if (mLoadedFromDownloadDB){
		}
	}

	/**
	 * Runs after both loads. It merges server records (clearing them so they merge once), applies
	 * download state, returns items no longer hidden to the shelf, saves the hidden list, sorts,
	 * renumbers and saves the top level and each non-empty folder, then collapses manhua series.
	 */
	private synchronized void synchronizeShelfItems() {
		if (!mLoadedFromDB || !mLoadedFromServer) {
			return;
		}
		// false means full merging, so unmatched server records become new books.
		mergeServerItemList(mServerItemList, false);
		mServerItemList.clear();

		mergeDownloadInfoList();
		// Runs before the sorting below so revived items receive positions in the same pass.
		reviveHiddenItemsIfNeeded(getHiddenItemList());

		saveListIfNeeded(getHiddenItemList());
		sortAndSaveList(getShownItemList());
		for (ShelfItemInfo sii : getShownItemList()) {
			if (sii.folderContentList != null && sii.folderContentList.size() > 0) {
				sortAndSaveList(sii.folderContentList);
			}
		}
		mergeManhuaSeries(null);
		updateLastReadWidget();
	}

	/**
	 * Sorting first makes the stored positions follow the comparator; markPositionUpdate flags
	 * each item whose index changed so saveListIfNeeded writes it.
	 */
	private synchronized void sortAndSaveList(List<ShelfItemInfo> list) {
		sort(list);
		markPositionUpdate(list);
		printListLog("sortAndSaveList", list);
		saveListIfNeeded(list);
	}

	/**
	 * Moves items out of the hidden list whose hidden flag has been cleared, for example by merge
	 * when the server copy was newer.
	 */
	private synchronized void reviveHiddenItemsIfNeeded(List<ShelfItemInfo> list) {
		Iterator<ShelfItemInfo> iter = list.iterator();
		ShelfItemInfo sii;
		while (iter.hasNext()) {
			sii = iter.next();
			// Removal goes through the iterator because addToMainItemList changes another list
			// inside the loop.
			if (!sii.itemHidden) {
				iter.remove();
				reviveItemInfo(sii);
				addToMainItemList(sii, true);
			}
		}
	}

	/**
	 * Makes a returning item look newly added: back in recent, out of any folder, stamped now and
	 * unpositioned, so the comparator places it among the newest.
	 */
	private synchronized void reviveItemInfo(ShelfItemInfo info) {
		if (info.itemExcludeFromRecent) {
			info.itemExcludeFromRecent = false;
		}
		if (!TextUtils.isEmpty(info.itemInWhichFolder)) {
			info.itemInWhichFolder = null;
		}
		info.contentInfo.addBookmarkTime = Utils.getNowFormattedDateString();
		if (info.itemPositionInContainer != UNSET_POSITION) {
			info.itemPositionInContainer = UNSET_POSITION;
		}
		info.itemUpdated = true;
	}

	/**
	 * Inserts after the leading free-zone entries, or at index 0 for such an entry, so those
	 * entries stay at the top. Example: [zone, A, B] plus a new book gives [zone, new, A, B].
	 * Positions are then renumbered, which flags every shifted item for saving.
	 */
	private synchronized void addToMainItemList(ShelfItemInfo info, boolean sort) {
		// The index counts leading free-zone entries and stops at the first other item.
		if(info.itemType != SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE) {
			int i = 0;
			for (ShelfItemInfo sii : getShownItemList()) {
				if(sii.itemType != SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE) {
					break;
				}
				i++;
			}
			// Without sort the inserted item keeps this slot; with sort the comparator may move
			// it.
			getShownItemList().add(i, info);
		} else {
			getShownItemList().add(0, info);
		}
		if (sort) {
			sort(getShownItemList());
		}
		markPositionUpdate(getShownItemList());
	}

	/**
	 * For each server record, tries the shown items, then each one's folder children, then the
	 * hidden list, stopping at the first item that accepts it. An unmatched record becomes a new
	 * BOOK at the top with its time adjusted and no upload pending. In bookmarkIdOnly mode
	 * mergeBookmarkIdOnly reports false, so all lists are scanned and no item is created.
	 */
	private synchronized void mergeServerItemList(List<GetSystemBookmarkNew.ContentInfo> serverItemList, boolean bookmarkIdOnly) {
		for (GetSystemBookmarkNew.ContentInfo ci : serverItemList) {
			boolean merged = false;
			for (ShelfItemInfo sii : mCategorisedLists.shownItemList) {
				if (bookmarkIdOnly) {
					merged = mergeBookmarkIdOnly(sii, ci);
				} else {
					merged = merge(sii, ci);
				}
				if (merged) {
					break;
				}
				for (ShelfItemInfo si : sii.folderContentList) {
					if (bookmarkIdOnly) {
						merged = mergeBookmarkIdOnly(si, ci);
					} else {
						merged = merge(si, ci);
					}
					if (merged) {
						break;
					}
				}
				if (merged) {
					break;
				}
			}
			// Hidden items are tried only when no shown item or folder child matched.
			if (!merged) {
				for (ShelfItemInfo sii : mCategorisedLists.hiddenItemList) {
					if (bookmarkIdOnly) {
						merged = mergeBookmarkIdOnly(sii, ci);
					} else {
						merged = merge(sii, ci);
					}
					if (merged) {
						break;
					}
				}
				// A new item is built from the server object itself, which becomes its
				// contentInfo.
				if (!merged && !bookmarkIdOnly) {
					ShelfItemInfo newItem = new ShelfItemInfo();
					adjustServerTime(ci);
					newItem.contentInfo = ci;
					newItem.itemType = SHELF_ITEM_TYPE_BOOK;
					newItem.itemUpdated = true;
					newItem.itemNeedUploadToServer = false;
					newItem.itemPositionInContainer = UNSET_POSITION;
					addToMainItemList(newItem, true);
				}
			}
		}
	}

	/**
	 * Shifts the server add time by -30 through Utils.getAdjustedTimestamp and rewrites it in the
	 * local format; if the result is still later than now, it is recomputed from a null base. The
	 * record is changed in place and the adjusted Date is returned for comparison with local
	 * times.
	 */
	private Date adjustServerTime(GetSystemBookmarkNew.ContentInfo src) {
		String addBookmarkTime = src.addBookmarkTime;
		Date adjusted = Utils.getAdjustedTimestamp(src.addBookmarkTime, -30);
		src.addBookmarkTime = Utils.getFormattedTimeString(adjusted);
		String nowString = Utils.getNowFormattedDateString();
		// String comparison of two formatted times decides whether the server time is ahead of the
		// clock.
		if (src.addBookmarkTime.compareTo(nowString) > 0) {
			adjusted = Utils.getAdjustedTimestamp(null, -30);
			src.addBookmarkTime = Utils.getFormattedTimeString(adjusted);
		}
		return adjusted;
	}

	//用服务器上的记录合并本地记录
	private synchronized boolean merge(ShelfItemInfo target, GetSystemBookmarkNew.ContentInfo src) {
		// Matches a BOOK by content id or bookmark id and returns true on a match. Refreshable
		// fields (bookmark id, name, series, an empty logo, a newer update time) are copied in any
		// case. If the local time is older than the adjusted server time, the server record
		// replaces the local one, unhides it and drops any pending upload; if equal, only the
		// upload flag is dropped; if newer, the local record wins and only an empty local chapter
		// is filled in.
		boolean result = false;
		boolean merged = false;
		if (target.itemType == SHELF_ITEM_TYPE_BOOK) {
			boolean isSameContent = src.contentID.equals(target.contentInfo.contentID);
			// src.bookmarkID is dereferenced here, so server records need a non-null bookmark id.
			boolean isSameBookmarkID = src.bookmarkID.equals(target.contentInfo.bookmarkID);
			//contentID或者bookmarkID相同的时认为是同一条记录
			if (isSameContent || isSameBookmarkID) {
				if (!TextUtils.isEmpty(src.bookmarkID) && !src.bookmarkID.equals(target.contentInfo.bookmarkID)) {
					target.contentInfo.bookmarkID = src.bookmarkID;
					target.itemUpdated = true;
				}
				if (!TextUtils.isEmpty(src.contentName) && !src.contentName.equals(target.contentInfo.contentName)) {
					target.contentInfo.contentName = src.contentName;
					target.itemUpdated = true;
				}
				// false defers saving; itemUpdated set there is saved later with the list.
				updateSeriesIdAndSeriesName(src, target, false);
				if (TextUtils.isEmpty(target.contentInfo.logoUrl)) {
					target.contentInfo.logoUrl = src.logoUrl;
					target.itemUpdated = true;
				}
				if (!TextUtils.isEmpty(src.updateTime)
						&& (TextUtils.isEmpty(target.contentInfo.updateTime) || src.updateTime.compareTo(target.contentInfo.updateTime) > 0)) {
					target.contentInfo.updateTime = src.updateTime;
					target.itemUpdated = true;
				}
				// An empty or unreadable local time is replaced by now, which puts the local
				// record at or after the adjusted server time.
				Date targetDate = Utils.getDateFromFormattedDateStringMayReturnNull(target.contentInfo.addBookmarkTime);
				if (targetDate == null) {
					targetDate = new Date();
					target.contentInfo.addBookmarkTime = Utils.getFormattedTimeString(targetDate);
					target.itemUpdated = true;
				}
				// Adjusting src here also changes the time copied onto the item when the server
				// record wins.
				Date serverDate = adjustServerTime(src);
				int compare = targetDate.compareTo(serverDate);
				if (compare == 0 || compare < 0/*本地比服务器端旧时更新本地数据*/) {
					boolean toUpdateDB = false;
					if (compare < 0) {
						target.contentInfo.addBookmarkTime = src.addBookmarkTime;
						toUpdateDB = true;
					}
					//不再需要上传到服务器
					if (!target.itemHidden && target.itemNeedUploadToServer) {
						target.itemNeedUploadToServer = false;
						toUpdateDB = true;
					}
					// When both point at the same chapter, the local chapter text is copied onto
					// src first, so replacing contentInfo with src below keeps it.
					if (TextUtils.equals(src.chapterID, target.contentInfo.chapterID) && !TextUtils.isEmpty(target.contentInfo.currentChapter) && !"-1".equals(target.contentInfo.currentChapter)) {
						src.currentChapter = target.contentInfo.currentChapter;
					}
					if (compare < 0) {
						if (!src.equals(target.contentInfo)) {
							// The server object becomes the item's contentInfo and is re-owned by
							// the current user, or the guest id when none is set.
							target.contentInfo = src;
							target.contentInfo.userId = mUserId;
							if (TextUtils.isEmpty(target.contentInfo.userId)) {
								target.contentInfo.userId = GUEST_USER_ID;
							}
							toUpdateDB = true;
						}
					}
					// A newer server copy of a hidden record brings it back;
					// reviveHiddenItemsIfNeeded later moves it onto the shelf.
					if (target.itemHidden && compare < 0) {
						target.itemHidden = false;
						toUpdateDB = true;
					}
					if ((toUpdateDB)) {
						target.itemUpdated = true;
					}
					// A usable server chapter replaces a different local one only when the server
					// copy is newer.
					if (compare < 0 && !TextUtils.isEmpty(src.currentChapter) && !"-1".equals(src.currentChapter)
							&& !src.currentChapter.equals(target.contentInfo.currentChapter)) {
						target.contentInfo.currentChapter = src.currentChapter;
						target.itemUpdated = true;
					}
				} else {
					// Local is newer: a pending upload that is still allowed is flagged so the
					// next save writes the record again.
					if (target.itemNeedUploadToServer && canUploadToServer(target)) {
						target.itemUpdated = true;
					}

					// The server chapter fills only an empty or -1 local chapter here.
					if (!TextUtils.isEmpty(src.currentChapter) && !"-1".equals(src.currentChapter)
							&& (TextUtils.isEmpty(target.contentInfo.currentChapter) || "-1".equals(target.contentInfo.currentChapter))) {
						target.contentInfo.currentChapter = src.currentChapter;
						target.itemUpdated = true;
					}
				}

				merged = true;
			}
			result = merged;
		}
		return result;
	}

	/**
	 * Copies a differing non-empty bookmark id onto a BOOK with the same content id; it returns
	 * false in every case, so callers keep scanning.
	 */
	private synchronized boolean mergeBookmarkIdOnly(ShelfItemInfo target, GetSystemBookmarkNew.ContentInfo src) {
		boolean merged = false;
		if (target.itemType != SHELF_ITEM_TYPE_BOOK) {
			merged = false;
			return merged;
		}
		boolean isSameContent = src.contentID.equals(target.contentInfo.contentID);
		if (!isSameContent) {
			merged = false;
		} else {
			if (!TextUtils.isEmpty(src.bookmarkID) && !src.bookmarkID.equals(target.contentInfo.bookmarkID)) {
				target.contentInfo.bookmarkID = src.bookmarkID;
				target.itemUpdated = true;
			}
			merged = false;
		}
		return merged;
	}

	/**
	 * Applies each download record to the first matching item, looked up in shown items, their
	 * folder children, then the hidden list.
	 */
	private synchronized void mergeDownloadInfoList() {
		for (DownloadInfo di : mDownloadInfoList) {
			boolean merged = false;
			for (ShelfItemInfo sii : mCategorisedLists.shownItemList) {
				if (mergeDownload(sii, di, true)) {
					merged = true;
					break;
				}
				for (ShelfItemInfo si : sii.folderContentList) {
					if (mergeDownload(si, di, true)) {
						merged = true;
						break;
					}
				}
				if (merged) {
					break;
				}
			}
			if (!merged) {
				for (ShelfItemInfo sii : mCategorisedLists.hiddenItemList) {
					if (mergeDownload(sii, di, true)) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns false for null arguments or a content id mismatch; otherwise copies state and ratio
	 * and returns true.
	 */
	private synchronized boolean mergeDownload(ShelfItemInfo sii, DownloadInfo di, boolean checkDrm) {
		boolean result = true;
		if (sii == null || sii.contentInfo == null || di == null) {
			result = false;
			return result;
		}
		// An empty download content id never matches, so records without an id are skipped.
		if (TextUtils.isEmpty(di.contentID) || !di.contentID.equals(sii.contentInfo.contentID)) {
			result = false;
			return result;
		}
		sii.itemDownloadState = di.state;
		sii.downloadRatio = di.downloadRatio;
		// For states 3, 0 and 1 with checkDrm, a free-zone or channel-discount book with no stored
		// DRM ticket is reset to -1 with ratio 0.
		if (checkDrm && (di.state == 3 || di.state == 0 || di.state == 1)) {
			Context context = ZQReaderApp.getInstance();
			if (isBookInNewUserFreeZoneAndIsNotDownloaded(context, sii.contentInfo.contentID, sii.contentInfo.contentType)) {
				sii.itemDownloadState = -1;
				sii.downloadRatio = 0;
			}
			if (isBookChannelDiscountAndIsNotDownloaded(context, sii.contentInfo.contentID, sii.contentInfo.contentType)) {
				sii.itemDownloadState = -1;
				sii.downloadRatio = 0;
			}
		}
		return result;
	}

	/**
	 * Two passes: hidden items go to hiddenItemList, visible ones to the top level or to a pending
	 * folder list; then each pending item joins the top-level item whose content id equals its
	 * itemInWhichFolder. Children keep DB order; callers sort them.
	 */
	private synchronized CategorisedLists categoriesList(List<ShelfItemInfo> rawList) {
		CategorisedLists cl = new CategorisedLists();
		if (rawList != null) {
			List<ShelfItemInfo> itemsInFolder = new ArrayList<ShelfManager.ShelfItemInfo>();
			// Visibility is decided by itemHidden alone, whatever the item type.
			for (ShelfItemInfo info : rawList) {
				if (!info.itemHidden) {
					if (TextUtils.isEmpty(info.itemInWhichFolder)) { // is on shelf
						cl.shownItemList.add(info);
					} else { // is in folder
						itemsInFolder.add(info);
					}
				} else { // is hidden
					cl.hiddenItemList.add(info);
				}
			}
			// Folders must be on the top level before this pass, which is why the first pass
			// completes.
			for (ShelfItemInfo info : itemsInFolder) {
				boolean found = false;
				for (ShelfItemInfo sii : cl.shownItemList) {
					if (!TextUtils.equals(sii.contentInfo.contentID, info.itemInWhichFolder)) {
						continue;
					}
					// folder found
					if (sii.folderContentList == null) {
						sii.folderContentList = new ArrayList<ShelfManager.ShelfItemInfo>();
					}
					sii.folderContentList.add(info);
					found = true;
					break;
				}
				// No top-level item has the folder id: the item moves to the top level and is
				// flagged so the cleared folder id is saved.
				if (!found) {
					info.itemInWhichFolder = null;
					info.itemUpdated = true;
					cl.shownItemList.add(info);
				}
			}
		}
		return cl;
	}

	/**
	 * An IllegalArgumentException from Collections.sort is printed and the list is used in the
	 * order it has reached.
	 */
	private synchronized void sort(List<ShelfItemInfo> list) {
		try {
			Collections.sort(list, sItemPositionComparator);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same handling as sort, with newest-first time order.
	 */
	private synchronized void sortByTime(List<ShelfItemInfo> list) {
		try {
			Collections.sort(list, sItemTimeComparator);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects recent-eligible books from the top level and inside folders, newest first, and
	 * writes their index into itemRecentIndex on the live items. Hidden items are not scanned.
	 */
	public synchronized List<ShelfItemInfo> getRecentList() {
		List<ShelfItemInfo> list = new ArrayList<ShelfManager.ShelfItemInfo>();
		List<ShelfItemInfo> itemList = getShownItemList();
		for (ShelfItemInfo sii : itemList) {
			if (canAddToRecent(sii)) {
				list.add(sii);
			}
			// Folder children are scanned one level deep.
			for (ShelfItemInfo si : sii.folderContentList) {
				if (canAddToRecent(si)) {
					list.add(si);
				}
			}
		}
		sortByTime(list);
		int i = 0;
		for (ShelfItemInfo info : list) {
			info.itemRecentIndex = i++;
		}
		return list;
	}

	/**
	 * Shelf visibility depends on the hidden flag alone.
	 */
	private synchronized boolean canBeShownOnShelf(ShelfItemInfo info) {
		return !info.itemHidden;
	}

	/**
	 * Needs a visible BOOK not excluded from recent whose current chapter is neither empty nor -1.
	 */
	private synchronized boolean canAddToRecent(ShelfItemInfo info) {
		return !info.itemExcludeFromRecent && info.itemType == SHELF_ITEM_TYPE_BOOK && canBeShownOnShelf(info)
				//在没看得情况没有加到最近阅读的
				&& !TextUtils.isEmpty(info.contentInfo.currentChapter) && !info.contentInfo.currentChapter.equals("-1");
	}

	/**
	 * Books are the only type kept as hidden records; hiding any other type deletes it.
	 */
	private synchronized boolean canAddToHidden(ShelfItemInfo info) {
		return info.itemType == SHELF_ITEM_TYPE_BOOK;
	}

	/**
	 * Requires a content type, a BOOK owned by a real user, a usable bookmark id when hidden, and
	 * content type 1, 2, 3, 4 or 6. Example: a hidden book with bookmark id -1 gives false.
	 */
	private synchronized boolean canUploadToServer(ShelfItemInfo info) {
		boolean result = false;
		// The single-pass loop lets each failed check break out to one return.
		do {
			if (info == null || info.contentInfo == null || TextUtils.isEmpty(info.contentInfo.contentType)) {
				break;
			}
			if (info.itemType != SHELF_ITEM_TYPE_BOOK || TextUtils.isEmpty(info.contentInfo.userId) || GUEST_USER_ID.equals(info.contentInfo.userId)) {
				break;
			}
			// hidden 是要从服务端删除的，要有bookmarkid
			if (info.itemHidden && (TextUtils.isEmpty(info.contentInfo.bookmarkID) || "-1".equals(info.contentInfo.bookmarkID))) {
				break;
			}
			// Any content type outside this set leaves result false.
			String contentType = info.contentInfo.contentType;
			if ("1".equals(contentType) || "2".equals(contentType) || "3".equals(contentType) || "6".equals(contentType) || "4".equals(contentType)) {
				result = true;
				break;
			}
		} while (false);
		return result;
	}

	/**
	 * Sets the flag when allowed and never clears it; saveListIfNeeded drops flags that stop being
	 * allowed.
	 */
	private synchronized void markUploadToServer(ShelfItemInfo info) {
		if (canUploadToServer(info)) {
			info.itemNeedUploadToServer = true;
		}
	}

	/**
	 * Writes each item's index as its position and flags only items whose value changed, so a list
	 * already in order saves nothing. Example: moving the item at index 3 to 0 flags indexes 0 to
	 * 3.
	 */
	private synchronized void markPositionUpdate(List<ShelfItemInfo> list) {
		int i = 0;
		for (ShelfItemInfo sii : list) {
			if (sii.itemPositionInContainer != i) {
				sii.itemPositionInContainer = i;
				sii.itemUpdated = true;
			}
			i++;
		}
	}

	public static synchronized void printListLog(String head, List<ShelfItemInfo> list) {
	}

	/**
	 * A null list is ignored. Saving waits while a transaction is open.
	 */
	private synchronized void saveListIfNeeded(List<ShelfItemInfo> list) {
		if (list == null) {
			return;
		}
		// A transaction older than 30 seconds is closed here and saving goes ahead; a younger one
		// makes the call return without saving.
		if (mLastTransactionTime > 0) {
			if (System.currentTimeMillis() - mLastTransactionTime >= TRANSACTION_EFFECTIVE_TIME) {
				mLastTransactionTime = 0;
			} else {
				return;
			}
		}
		// Before saving, a pending upload that is no longer allowed is dropped and the item
		// flagged so the change is stored.
		for (ShelfItemInfo info : list) {
			if (info.itemNeedUploadToServer && !canUploadToServer(info)) {
				info.itemNeedUploadToServer = false;
				info.itemUpdated = true;
			}
			saveInfoToDBIfNeeded(info);
		}
	}

	/**
	 * Acts on flagged items only. A hidden non-book is deleted from the DB instead of stored;
	 * deleteInfoFromDB leaves itemUpdated set, unlike the update path.
	 */
	private synchronized void saveInfoToDBIfNeeded(ShelfItemInfo info) {
		if (info.itemUpdated) {
			if (info.itemHidden && !canAddToHidden(info)) {
				deleteInfoFromDB(info);
			} else {
				updateInfoInDB(info);
			}
		}
	}

	/**
	 * Queues a copy; the row is removed when TaskRunner handles it.
	 */
	private synchronized void deleteInfoFromDB(ShelfItemInfo info) {
		mTaskLoop.addTask(new TaskInfo(TASK_DELETE, info));
	}

	/**
	 * The flag is cleared as soon as the copy is queued, so it marks unsaved rather than unwritten
	 * changes.
	 */
	private synchronized void updateInfoInDB(ShelfItemInfo info) {
		mTaskLoop.addTask(new TaskInfo(TASK_UPDATE, info));
		info.itemUpdated = false;
	}

	/**
	 * Clears the flag after queueing, like updateInfoInDB.
	 */
	private synchronized void updateGuestIdInDB(ShelfItemInfo info) {
		mTaskLoop.addTask(new TaskInfo(TASK_UPDATE_GUEST_ID, info));
		info.itemUpdated = false;
	}

	/**
	 * Adds to the visible shelf, shows the already-on-shelf toast if needed and saves at once.
	 */
	public synchronized boolean addToShelf(GetSystemBookmarkNew.ContentInfo info) {
		return addToRecords(info, true, true, false);
	}

	/**
	 * notify controls the toast, and noSave skips the immediate save.
	 */
	public synchronized boolean addToShelf(GetSystemBookmarkNew.ContentInfo info, boolean notify, boolean noSave) {
		return addToRecords(info, true, notify, noSave);
	}

	public synchronized boolean addToShelf(GetSystemBookmarkNew.ContentInfo info, boolean notify) {
		return addToRecords(info, true, notify, false);
	}

	/**
	 * showOnShelf false keeps a reading record without putting it on the shelf.
	 */
	public synchronized boolean addToRecords(GetSystemBookmarkNew.ContentInfo info, boolean showOnShelf) {
		return addToRecords(info, showOnShelf, true, false);
	}

	//添加到阅读记录,包含加到书架上面和不加到书架上面
	public synchronized boolean addToRecords(GetSystemBookmarkNew.ContentInfo info, boolean showOnShelf, boolean notify, boolean noSave) {
		// Records a book that was added or read. Already on the shelf: only download state and
		// series fields are refreshed, an optional toast is shown and false is returned. Otherwise
		// it goes through addToShelfInternal, which may revive a hidden copy, gets download state
		// and upload marking, is saved unless noSave, becomes the survivor of its manhua series,
		// and true is returned.
		boolean result = false;
		if (info != null && !TextUtils.isEmpty(info.contentID)) {
			String contentId = info.contentID;
			int itemType = contentTypeToItemType(info.contentType);
			// 查找已在书架上的项目
			ShelfItemInfo alreadyIn = findOnShelfItem(contentId, null, itemType);
			// Only shown items are searched, so a hidden record reaches the add branch, where
			// addToShelfInternal finds and reuses it.
			if (alreadyIn != null) {
				DownloadInfo di = findDownloadInfoByContentId(alreadyIn.contentInfo.contentID);
				if (di != null && di.state != alreadyIn.itemDownloadState) {
					int state = di.state;
					if (isBookInNewUserFreeZoneAndIsNotDownloaded(ZQReaderApp.getInstance(), contentId, info.contentType)) {
						state = -1;// not downloaded
					}
					if (isBookChannelDiscountAndIsNotDownloaded(ZQReaderApp.getInstance(), contentId, info.contentType)) {
						state = -1;
					}
					if (state != alreadyIn.itemDownloadState) {
						alreadyIn.itemDownloadState = state;
					}
				}
				updateSeriesIdAndSeriesName(info, alreadyIn, true);
				if (notify) {
					if (alreadyIn.itemType == SHELF_ITEM_TYPE_MONTH_PACKAGE) {
						showToast(R.string.already_in_shelf_mp);
					} else if (alreadyIn.itemType == SHELF_ITEM_TYPE_ZAZHI_SERIES) {
						showToast(R.string.already_in_shelf_series);
					} else {
						showToast(R.string.already_in_shelf);
					}
				}
			} else {
				ShelfItemInfo temp = new ShelfItemInfo();
				// Hidden when showOnShelf is false, so the record is kept without appearing on the
				// shelf.
				temp.itemHidden = showOnShelf ? false : true;
				temp.contentInfo = info;
				temp.itemType = itemType;
				ShelfItemInfo add = addToShelfInternal(temp);
				// Applied to the kept object, which can be a revived hidden record rather than
				// temp.
				add.itemExcludeFromRecent = false;
				if (!TextUtils.isEmpty(info.currentChapter) && !"-1".equals(info.currentChapter)) {
					add.contentInfo.currentChapter = info.currentChapter;
				}
				DownloadInfo di = findDownloadInfoByContentId(add.contentInfo.contentID);
				if (di != null) {
					int state = di.state;
					if (isBookInNewUserFreeZoneAndIsNotDownloaded(ZQReaderApp.getInstance(), contentId, info.contentType)) {
						state = -1;// not downloaded
					}
					if (isBookChannelDiscountAndIsNotDownloaded(ZQReaderApp.getInstance(), contentId, info.contentType)) {
						state = -1;
					}
					add.itemDownloadState = state;
					add.itemUpdated = true;
				}
				// Marks the item for upload when canUploadToServer allows it, before the save
				// below writes it.
				markUploadToServer(add);
				// With noSave the changes stay flagged in memory until a later save.
				if (!noSave) {
					saveAllIfNeeded();
				}
				if (canBeShownOnShelf(add)) {
				}
				if (canAddToRecent(add)) {
					updateLastReadWidget();
				}
				// Passing the new item makes it the survivor: older books of its series are
				// removed and it moves to the slot of the newest of them.
				mergeManhuaSeries(add);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Convenience form that shows toasts and saves the whole shelf.
	 */
	public synchronized boolean updateShelfItem(String contentId, String chapterId, int position, String currentChapter, boolean showOnShelf, int itemType) {
		return updateShelfItem(contentId, chapterId, position, currentChapter, showOnShelf, true, false, itemType);
	}

	public synchronized boolean updateShelfItem(String contentId, String chapterId, int position, String currentChapter, boolean showOnShelf, boolean notify,
			boolean noUpload, int itemType) {
		// Saves reading progress. Chapter id, position and current chapter are stored (empty or -1
		// values ignored), the time is set to now and hidden follows showOnShelf. A shown item is
		// saved and moved to the front; a hidden one is updated and, if now shown, put back on the
		// shelf with a broadcast. Returns false for empty ids or when no record exists.
		boolean result = true;
		if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(chapterId)) {
			result = false;
			return result;
		}
		// Items inside folders are found too, since findOnShelfItem searches folder children.
		ShelfItemInfo info = findOnShelfItem(contentId, null, itemType);
		if (info != null) {
			if (!TextUtils.isEmpty(chapterId) && !"-1".equals(chapterId)) {
				info.contentInfo.chapterID = chapterId;
			}
			info.contentInfo.position = position;
			if (!TextUtils.isEmpty(currentChapter) && !"-1".equals(currentChapter)) {
				info.contentInfo.currentChapter = currentChapter;
			}
			info.contentInfo.addBookmarkTime = Utils.getNowFormattedDateString();
			info.itemHidden = showOnShelf ? false : true;
			info.itemExcludeFromRecent = false;

			info.itemUpdated = true;
			markUploadToServer(info);
			// showOnShelf false takes the item off the shelf into the hidden list.
			if (info.itemHidden) {
				moveHiddenItemToHiddenList(info);
			}
			// noUpload saves this item alone; otherwise every list is saved.
			if (noUpload) {
				saveInfoToDBIfNeeded(info);
			} else {
				saveAllIfNeeded();
			}
			if (canBeShownOnShelf(info)) {
			}
			if (canAddToRecent(info)) {
				updateLastReadWidget();
			}
			// A visible item moves to the front of its container, after free-zone entries.
			if (!info.itemHidden) {
				recentReadingSort(info);
			}
		} else {
			// Falls back to a hidden record of the same id and type.
			ShelfItemInfo hiddenInfo = findHiddenItem(contentId, null, itemType);
			if (hiddenInfo != null) {
				if (!TextUtils.isEmpty(chapterId) && !"-1".equals(chapterId)) {
					hiddenInfo.contentInfo.chapterID = chapterId;
				}
				hiddenInfo.contentInfo.position = position;
				if (!TextUtils.isEmpty(currentChapter) && !"-1".equals(currentChapter)) {
					hiddenInfo.contentInfo.currentChapter = currentChapter;
				}
				hiddenInfo.contentInfo.addBookmarkTime = Utils.getNowFormattedDateString();
				hiddenInfo.itemHidden = showOnShelf ? false : true;
				hiddenInfo.itemUpdated = true;
				markUploadToServer(hiddenInfo);
				if (!hiddenInfo.itemHidden) {
					// addToShelfInternal finds this same object in the hidden list, removes it and
					// revives it onto the shelf.
					if (addToShelf(hiddenInfo) && notify) {
					}
					if (canAddToRecent(hiddenInfo)) {
						updateLastReadWidget();
					}
				}
				saveAllIfNeeded();
				// Sent whenever a hidden record was updated, whether or not it returned to the
				// shelf.
				ZQReaderApp.getInstance().sendBroadcast(new Intent("ACTION_SYSTEM_BOOKMARK_UPDATE"));
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Moves a read item to the front: a top-level item directly, a folder child to index 0 of its
	 * folder and then the folder to the front of the shelf.
	 */
	private synchronized void recentReadingSort(ShelfItemInfo info) {
		if (info.itemType == SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE) {
			return;
		}
		// Free-zone entries were already excluded above.
		if (!info.isInFolder()) {
			recentShelfSort(info);
		} else {
			rearrangeShelfItems(info.itemInWhichFolder, info.itemPositionInContainer, 0, false);
			ShelfItemInfo folder = findOnShelfItem(info.itemInWhichFolder, null, SHELF_ITEM_TYPE_FOLDER);
			if (folder != null) {
				recentShelfSort(folder);
			}
		}
	}

	/**
	 * The target index equals the number of leading free-zone entries. Example: [zone, A, B, C]
	 * with C read moves C from 3 to 1.
	 */
	private synchronized void recentShelfSort(ShelfItemInfo info) {
		int toPosition = 0;
		for (ShelfItemInfo sii : getShownItemList()) {
			if(sii.itemType != SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE) {
				break;
			}
			toPosition++;
		}
		// itemInWhichFolder is null for a top-level item, which selects the top-level list.
		rearrangeShelfItems(info.itemInWhichFolder, info.itemPositionInContainer, toPosition, false);
	}

	/**
	 * Stores the name as given and queues this item's write.
	 */
	public synchronized void renameFolder(ShelfItemInfo info, String newName) {
		info.contentInfo.contentName = newName;
		info.itemUpdated = true;
		saveInfoToDBIfNeeded(info);
	}

	/**
	 * Adds an item already built in memory, such as a new folder or an item dragged out of a
	 * folder. An item of the same id and type already shown gets a toast and false; otherwise it
	 * is added, everything is saved and manhua series collapse onto it.
	 */
	private synchronized boolean addToShelf(ShelfItemInfo sii) {
		boolean result = false;
		if (sii == null || sii.contentInfo == null || TextUtils.isEmpty(sii.contentInfo.contentID)) {
			result = false;
			return result;
		}
		String contentId = sii.contentInfo.contentID;
		// 查找已在书架上的项目
		ShelfItemInfo alreadyIn = findOnShelfItem(contentId, null, sii.itemType);
		// The toast text depends on the type of the item already present.
		if (alreadyIn != null) {
			if (alreadyIn.itemType == SHELF_ITEM_TYPE_MONTH_PACKAGE) {
				showToast(R.string.already_in_shelf_mp);
			} else if (alreadyIn.itemType == SHELF_ITEM_TYPE_ZAZHI_SERIES) {
				showToast(R.string.already_in_shelf_series);
			} else {
				showToast(R.string.already_in_shelf);
			}
		} else {
			// May return a revived hidden record instead of sii.
			ShelfItemInfo add = addToShelfInternal(sii);

			saveAllIfNeeded();
			if (canBeShownOnShelf(add)) {
			}
			mergeManhuaSeries(add);
			result = true;
		}
		return result;
	}

	/**
	 * Fills a missing user id and add time, then prefers an existing hidden record of the same id
	 * and type over the argument. Returns the object actually kept, which callers must use.
	 */
	private synchronized ShelfItemInfo addToShelfInternal(ShelfItemInfo sii) {
		GetSystemBookmarkNew.ContentInfo info = sii.contentInfo;
		String contentId = info.contentID;
		// Cached user first, the guest id when that is empty too.
		if (TextUtils.isEmpty(info.userId)) {
			info.userId = DataCache.getInstance().getUserID();
			if (TextUtils.isEmpty(info.userId)) {
				info.userId = GUEST_USER_ID;
			}
		}
		if (TextUtils.isEmpty(info.addBookmarkTime)) {
			info.addBookmarkTime = Utils.getNowFormattedDateString();
		}
		// 查找隐藏列表中的项目
		ShelfItemInfo add = null;
		ShelfItemInfo hiddenOne = findHiddenItem(contentId, null, sii.itemType);
		// The hidden record takes the caller's hidden flag; if that makes it visible it leaves the
		// hidden list, is revived and inserted at the top.
		if (hiddenOne != null) {
			updateSeriesIdAndSeriesName(info, hiddenOne, false);
			if (hiddenOne.itemHidden != sii.itemHidden) {
				hiddenOne.itemHidden = sii.itemHidden;
				hiddenOne.itemUpdated = true;
			}
			if (!hiddenOne.itemHidden) {
				getHiddenItemList().remove(hiddenOne);
				reviveItemInfo(hiddenOne);
				addToMainItemList(hiddenOne, false);
			}
			add = hiddenOne;
		}
		// Without a hidden record the argument itself is inserted, into the hidden list or the top
		// level.
		if (add == null) {
			add = sii;
			add.itemUpdated = true;
			if (TextUtils.isEmpty(add.contentInfo.authorName)) {
				add.contentInfo.authorName = mDefaultAuthor;
			}
			if (add.itemHidden) {
				moveHiddenItemToHiddenList(add);
			} else {
				addToMainItemList(add, false);
			}
		}
		// Folders and free-zone entries are not checkable and keep their status.
		if (canBeChecked(add)) {
			add.itemCheckStatus = mDefaultCheckStatusForNewRecord;
		}
		return add;
	}

	/**
	 * Removes the item from the top level or, failing that, from the first folder holding it,
	 * renumbering that container. Books join the hidden list; other types are saved directly,
	 * which deletes a flagged hidden item.
	 */
	private synchronized void moveHiddenItemToHiddenList(ShelfItemInfo info) {
		boolean removed = getShownItemList().remove(info);
		// Folder children are searched one level deep; an emptied folder stays on the shelf.
		if (!removed) {
			for (ShelfItemInfo sii : getShownItemList()) {
				if (sii.folderContentList.remove(info)) {
					markPositionUpdate(sii.folderContentList);
					break;
				}
			}
		} else {
			markPositionUpdate(getShownItemList());
		}
		// Saving the hidden list writes this item and any other flagged hidden items.
		if (canAddToHidden(info)) {
			getHiddenItemList().add(info);
			saveListIfNeeded(getHiddenItemList());
		} else {
			saveInfoToDBIfNeeded(info);
		}
	}

	/**
	 * Shown items and folder children only; hidden records return false.
	 */
	public synchronized boolean isAlreadyOnShelf(String contentId, int itemType) {
		boolean result = false;
		if (!TextUtils.isEmpty(contentId)) {
			ShelfItemInfo info = findOnShelfItem(contentId, null, itemType);
			if (info != null) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Shown or hidden records of the given type.
	 */
	public synchronized boolean isAlreadyInRecords(String contentId, int itemType) {
		boolean result = false;
		if (!TextUtils.isEmpty(contentId)) {
			ShelfItemInfo info = findAllItem(contentId, null, itemType);
			if (info != null) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Shown items first, folder children included, then hidden records; ignore excludes one object
	 * by identity.
	 */
	public synchronized ShelfItemInfo findAllItem(String contentId, ShelfItemInfo ignore, int itemType) {
		ShelfItemInfo info = null;
		if (TextUtils.isEmpty(contentId)) {
			return info;
		}
		info = findOnShelfItem(contentId, ignore, itemType);
		if (info == null) {
			info = findHiddenItem(contentId, ignore, itemType);
		}
		return info;
	}

	/**
	 * First hidden record with this id and exact type, skipping ignore; null when none or when the
	 * id is empty.
	 */
	private synchronized ShelfItemInfo findHiddenItem(String contentId, ShelfItemInfo ignore, int itemType) {
		if (TextUtils.isEmpty(contentId)) {
			return null;
		}
		ShelfItemInfo info = null;
		List<ShelfItemInfo> list = mCategorisedLists.hiddenItemList;
		for (ShelfItemInfo si : list) {
			if (contentId.equals(si.contentInfo.contentID) && itemType == si.itemType && si != ignore) {
				return si;
			}
		}
		return info;
	}

	/**
	 * First match by content id and exact type among top-level items and their folder children;
	 * ignore is compared by identity.
	 */
	public synchronized ShelfItemInfo findOnShelfItem(String contentId, ShelfItemInfo ignore, int itemType) {
		if (TextUtils.isEmpty(contentId)) {
			return null;
		}
		ShelfItemInfo info = null;
		List<ShelfItemInfo> list = getShownItemList();
		for (ShelfItemInfo itemInfo : list) {
			if (contentId.equals(itemInfo.contentInfo.contentID) && itemType == itemInfo.itemType && itemInfo != ignore) {
				return itemInfo;
			}
			// folderContentList defaults to an empty list, so non-folder items add no iterations.
			for (ShelfItemInfo folderItemInfo : itemInfo.folderContentList) {
				if (contentId.equals(folderItemInfo.contentInfo.contentID) && itemType == folderItemInfo.itemType && folderItemInfo != ignore) {
					return folderItemInfo;
				}
			}
		}
		return info;
	}

	/**
	 * True when at least one shown book shares the series id and series family.
	 */
	public synchronized boolean isSeriesAlreadyOnShelf(String seriesId, String contentType) {
		boolean result = false;
		if (!TextUtils.isEmpty(seriesId)) {
			List<ShelfItemInfo> list = findOnShelfSeriesItem(seriesId, null, contentType);
			if (list != null && list.size() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Same test over shown and hidden records.
	 */
	public synchronized boolean isSeriesAlreadyInRecords(String seriesId, String contentType) {
		boolean result = false;
		if (!TextUtils.isEmpty(seriesId)) {
			List<ShelfItemInfo> list = findAllSeriesItem(seriesId, null, contentType);
			if (list != null && list.size() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 根据seriesID和contentType去查找book
	 */
	public synchronized List<ShelfItemInfo> findAllSeriesItem(String seriesId, ShelfItemInfo ignore, String contentType) {
		// Returns null for an empty id instead of an empty list; shown matches come before hidden
		// ones.
		List<ShelfItemInfo> list = null;
		if (TextUtils.isEmpty(seriesId)) {
			return list;
		}
		list = findOnShelfSeriesItem(seriesId, ignore, contentType);
		List<ShelfItemInfo> hiddenList = findHiddenSeriesItem(seriesId, ignore, contentType);
		// Both helpers return a new list, so appending does not touch the shelf lists.
		if (list != null && hiddenList != null) {
			list.addAll(hiddenList);
		}
		return list;
	}

	private synchronized List<ShelfItemInfo> findHiddenSeriesItem(String seriesId, ShelfItemInfo ignore, String contentType) {
		// An empty series id or content type, or an UNKNOWN series family, gives an empty list.
		List<ShelfItemInfo> outList = new ArrayList<ShelfManager.ShelfItemInfo>();
		if (TextUtils.isEmpty(seriesId) || TextUtils.isEmpty(contentType)) {
			return outList;
		}
		SERIES_TYPE seriesType = getSeriesTypeByContentType(contentType);
		if (SERIES_TYPE.UNKNOWN == seriesType) {
			return outList;
		}
		List<ShelfItemInfo> list = getHiddenItemList();
		for (ShelfItemInfo si : list) {
			if (seriesId.equals(si.contentInfo.seriesId) && getSeriesTypeByContentType(si.contentInfo.contentType) == seriesType && si != ignore) {
				outList.add(si);
			}
		}
		return outList;
	}
	/**
	 * 找出已经在书架上的同系列item
	 */
	public synchronized List<ShelfItemInfo> findOnShelfSeriesItem(String seriesId, ShelfItemInfo ignore, String contentType) {
		// Families are compared, not exact types, so content types 3 and 6 match each other.
		List<ShelfItemInfo> outList = new ArrayList<ShelfManager.ShelfItemInfo>();
		if (TextUtils.isEmpty(seriesId)) {
			return outList;
		}
		// A content type outside the families gives UNKNOWN and an empty result.
		SERIES_TYPE seriesType = getSeriesTypeByContentType(contentType);
		if (SERIES_TYPE.UNKNOWN == seriesType) {
			return outList;
		}
		List<ShelfItemInfo> list = getShownItemList();
		for (ShelfItemInfo itemInfo : list) {
			if (seriesId.equals(itemInfo.contentInfo.seriesId) && getSeriesTypeByContentType(itemInfo.contentInfo.contentType) == seriesType && itemInfo != ignore) {
				outList.add(itemInfo);
			}
			for (ShelfItemInfo folderItemInfo : itemInfo.folderContentList) {
				if (seriesId.equals(folderItemInfo.contentInfo.seriesId) && getSeriesTypeByContentType(folderItemInfo.contentInfo.contentType) == seriesType
						&& folderItemInfo != ignore) {
					outList.add(folderItemInfo);
				}
			}
		}
		return outList;
	}

	/**
	 * Series families recognised by getSeriesTypeByContentType.
	 */
	public enum SERIES_TYPE {
		UNKNOWN, MANHUA, ZAZHI
	}

	/**
	 * Content type 2 → MANHUA, 3 or 6 → ZAZHI, anything else or empty → UNKNOWN.
	 */
	public static SERIES_TYPE getSeriesTypeByContentType(String contentType) {
		return TextUtils.isEmpty(contentType) ? SERIES_TYPE.UNKNOWN : "2".equals(contentType) ? SERIES_TYPE.MANHUA : "3".equals(contentType)
				|| "6".equals(contentType) ? SERIES_TYPE.ZAZHI : SERIES_TYPE.UNKNOWN;
	}

	/**
	 * Looks through shown and hidden BOOK records and converts the match; null when none.
	 */
	public synchronized Bookmark findBookmark(String contentId) {
		ShelfItemInfo info = findAllItem(contentId, null, SHELF_ITEM_TYPE_BOOK);
		return info != null ? info.contentInfo.createBookmark() : null;
	}

	/**
	 * An empty folder is removed outright. Otherwise each child is detached and unpositioned, the
	 * folder removed, and the children re-added at the top of the shelf. Example: children [A, B]
	 * after [zone] give [zone, B, A] because each is inserted at the same index. Returns true
	 * whenever the folder exists.
	 */
	public synchronized boolean dismissFolder(String folderId) {
		boolean result = false;
		if (!TextUtils.isEmpty(folderId)) {
			ShelfItemInfo folder = findOnShelfItem(folderId, null, SHELF_ITEM_TYPE_FOLDER);
			if (folder != null) {
				// Removing a folder hides it, and a hidden folder is deleted from the DB.
				if (folder.folderContentList.size() == 0) {
					removeFromShelf(folderId, SHELF_ITEM_TYPE_FOLDER, true);
				} else {
					List<ShelfItemInfo> addList = new ArrayList<ShelfManager.ShelfItemInfo>();
					Iterator<ShelfItemInfo> iter = folder.folderContentList.iterator();
					ShelfItemInfo info;
					while (iter.hasNext()) {
						info = iter.next();
						// Cleared before re-adding, so addToShelf puts each child on the top
						// level.
						info.itemInWhichFolder = null;
						info.itemUpdated = true;
						info.itemPositionInContainer = UNSET_POSITION;
						iter.remove();
						addList.add(info);
					}
					// A successful removeFromShelf already saves the top level; this save covers
					// the case where it found nothing.
					if(!removeFromShelf(folderId, SHELF_ITEM_TYPE_FOLDER, true)) {
						saveListIfNeeded(getShownItemList());
					}
					// Each child goes through the full add path, so manhua series are collapsed
					// after each one.
					for (ShelfItemInfo si : addList) {
						addToShelf(si);
					}
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Removes every child and then the folder. Returns true whenever the folder exists.
	 */
	public synchronized boolean removeFolderAndItsContents(String folderId) {
		boolean result = false;
		if (!TextUtils.isEmpty(folderId)) {
			ShelfItemInfo folder = findOnShelfItem(folderId, null, SHELF_ITEM_TYPE_FOLDER);
			if (folder != null) {
				if (folder.folderContentList.size() == 0) {
					removeFromShelf(folderId, SHELF_ITEM_TYPE_FOLDER, true);
				} else {
					// Ids are copied first because each removeFromShelf call changes
					// folderContentList.
					List<String> contentIds = new ArrayList<String>();
					for (ShelfItemInfo info : folder.folderContentList) {
						contentIds.add(info.contentInfo.contentID);
					}
					for (String contentId : contentIds) {
						removeFromShelf(contentId, SHELF_ITEM_TYPE_BOOK, true);
					}
					// Removing the last child already removes the folder, so this call may find
					// nothing.
					removeFromShelf(folderId, SHELF_ITEM_TYPE_FOLDER, true);
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Excludes the item from recent, detaches it from the shelf or its folder, then hides it:
	 * books become hidden records and other types are deleted. Returns false when nothing matched.
	 */
	public synchronized boolean removeFromShelf(String contentId, int itemType, boolean anim) {
		// Runs first, while the item can still be found among shown items and folder children.
		removeFromRecent(contentId, itemType);
		ShelfItemInfo info = removeFromShelfTemporarily(contentId, itemType, anim);
		boolean result = false;
		if (info != null) {
			result = true;
			// Hidden after detaching so it is not listed twice.
			hide(info);
		}
		return result;
	}

	/**
	 * 在显示列表及文件夹中查找并删除该Item，文件夹删空后一并删除该文件夹
	 */
	private synchronized ShelfItemInfo removeFromShelfTemporarily(String contentId, int itemType, boolean anim) {
		// Top-level items are checked before the children of each one, and the search stops at the
		// first match.
		ShelfItemInfo removed = null;
		if (!TextUtils.isEmpty(contentId)) {
			Iterator<ShelfItemInfo> iter = mCategorisedLists.shownItemList.iterator();
			ShelfItemInfo info;
			while (iter.hasNext()) {
				info = iter.next();
				// A top-level match is removed and the remaining items renumbered and saved.
				if (contentId.equals(info.contentInfo.contentID) && itemType == info.itemType) {
					iter.remove();
					removed = info;
					markPositionUpdate(mCategorisedLists.shownItemList);
					saveListIfNeeded(mCategorisedLists.shownItemList);
					break;
				}
				Iterator<ShelfItemInfo> iter2 = info.folderContentList.iterator();
				ShelfItemInfo info2;
				while (iter2.hasNext()) {
					info2 = iter2.next();
					if (contentId.equals(info2.contentInfo.contentID) && itemType == info2.itemType) {
						iter2.remove();
						removed = info2;
						markPositionUpdate(info.folderContentList);
						printListLog("removeFromShelfTemporarily FD:" + contentId, info.folderContentList);
						saveListIfNeeded(info.folderContentList);
						// The folder is removed through removeFromShelf, which hides it and so
						// deletes it from the DB.
						if (info.folderContentList.size() <= 0) {
							removeFromShelf(info.contentInfo.contentID, SHELF_ITEM_TYPE_FOLDER, anim);
						}
						break;
					}
				}
				if (removed != null) {
					break;
				}
			}
		}
		return removed;
	}

	/**
	 * Marks the item hidden and flags it for saving and upload; books are kept in the hidden list
	 * and other types are deleted.
	 */
	private synchronized void hide(ShelfItemInfo info) {
		info.itemHidden = true;
		info.itemUpdated = true;
		markUploadToServer(info);
		// The whole hidden list is saved, including other flagged records.
		if (canAddToHidden(info)) {
			getHiddenItemList().add(info);
			saveListIfNeeded(getHiddenItemList());
		} else {
			saveInfoToDBIfNeeded(info);
		}
	}

	/**
	 * Moves an item within the top level or the named folder and returns its new index, or from
	 * when nothing moved. Example: [A, B, C, D] with from 0 and to 9 → to is clamped to 3, giving
	 * [B, C, D, A] and a return of 3.
	 */
	public synchronized int rearrangeShelfItems(String inWhichFolder, int from, int to, boolean anim) {
		if (from == to) {
			return from;
		}
		List<ShelfItemInfo> list = mCategorisedLists.shownItemList;
		// An unknown folder id leaves the top-level list selected.
		if (!TextUtils.isEmpty(inWhichFolder)) { // is rearranged in folder
			for (ShelfItemInfo sii : list) {
				if (inWhichFolder.equals(sii.contentInfo.contentID)) {
					list = sii.folderContentList;
					break;
				}
			}
		}
		// Clamps a target past the end to the last index; the from == to test above ran before
		// this clamp.
		if (to > list.size() - 1) {
			to = list.size() - 1;
		}
		// Both indexes must be in range and hold editable items, so a free-zone entry neither
		// moves nor is displaced.
		if (isValidIndex(from, list) && isValidIndex(to, list)) {
			ShelfItemInfo sii = list.remove(from);
			list.add(to, sii);
			markPositionUpdate(list);
			printListLog("rearrangeShelfItems", list);
			saveListIfNeeded(list);
			if (!TextUtils.isEmpty(inWhichFolder)) {
				findOnShelfItem(inWhichFolder, null, SHELF_ITEM_TYPE_FOLDER);
			}
			from = to;
		}
		return from;
	}

	/**
	 * Free-zone entries make an index invalid even when in range.
	 */
	private synchronized boolean isValidIndex(int index, List<ShelfItemInfo> list) {
		if (index < 0 || index > list.size() - 1) {
			return false;
		}
		return list.get(index).isEditable();
	}

	/**
	 * 移动到文件夹
	 * 
	 * @param src
	 * @param target
	 */
	public synchronized void moveToFolder(ShelfItemInfo src, ShelfItemInfo target, boolean anim) {
		// Only books can be dropped, and only onto a top-level book or a folder. A book target is
		// replaced, at its index, by a new folder that holds it. The source is detached, placed
		// first in the folder, and both folder and top level are renumbered and saved. Example:
		// [A, B, C], drag C onto A → [F, B], with F holding [C, A].
		if (src.itemType != SHELF_ITEM_TYPE_BOOK) {
			return;
		}
		// A target inside a folder is refused, so folders never nest.
		if (!(target.itemType == SHELF_ITEM_TYPE_BOOK || target.itemType == SHELF_ITEM_TYPE_FOLDER) || target.isInFolder()) {
			return;
		}
		if (target.itemType == SHELF_ITEM_TYPE_BOOK) {
			ShelfItemInfo folder = new ShelfItemInfo();
			folder.contentInfo = transformBookContentInfoToFolderContentInfo(target.contentInfo);
			folder.itemType = SHELF_ITEM_TYPE_FOLDER;
			folder.itemUpdated = true;
			folder.itemPositionInContainer = target.itemPositionInContainer;
			folder.itemDownloadState = -1;

			getShownItemList().remove(target);
			// Relies on the target's stored position matching its index in the top-level list.
			getShownItemList().add(target.itemPositionInContainer, folder);

			target.itemInWhichFolder = folder.contentInfo.contentID;
			// Position 1 leaves index 0 for the source added below.
			target.itemPositionInContainer = 1;
			target.itemUpdated = true;
			folder.folderContentList.add(target);
			target = folder;
		}
		// Detaching the source may renumber the top level before the final renumber below.
		removeFromShelfTemporarily(src.contentInfo.contentID, src.itemType, anim);
		src.itemInWhichFolder = target.contentInfo.contentID;
		src.itemPositionInContainer = 0;
		src.itemUpdated = true;
		// The source goes first, and markPositionUpdate then renumbers the folder.
		target.folderContentList.add(0, src);

		markPositionUpdate(target.folderContentList);
		printListLog("moveToFolder fd", target.folderContentList);
		saveListIfNeeded(target.folderContentList);

		markPositionUpdate(getShownItemList());
		printListLog("moveToFolder main", getShownItemList());
		saveListIfNeeded(getShownItemList());
	}

	/**
	 * The folder record gets a free default name (the book's name only when none exists), the
	 * book's owner, an empty logo and a time-based id.
	 */
	private synchronized GetSystemBookmarkNew.ContentInfo transformBookContentInfoToFolderContentInfo(GetSystemBookmarkNew.ContentInfo info) {
		GetSystemBookmarkNew.ContentInfo newInfo = new GetSystemBookmarkNew.ContentInfo();

		newInfo.addBookmarkTime = Utils.getNowFormattedDateString();
		// null only when the default folder name resource is empty.
		newInfo.contentName = findValidFolderName(mDefaultFolderName, null, 0);
		if (TextUtils.isEmpty(newInfo.contentName)) {
			newInfo.contentName = info.contentName;
		}
		newInfo.logoUrl = "";
		newInfo.userId = info.userId;
		// Built from the current time in milliseconds, so the id differs from any content id by
		// its prefix.
		newInfo.contentID = getFolderId();
		return newInfo;
	}

	/**
	 * Builds a folder with the given name and adds it through addToShelf, which places it at the
	 * top; the returned object is the one built here.
	 */
	public synchronized ShelfItemInfo createEmptyFolder(String folderName) {
		ShelfItemInfo folder = new ShelfItemInfo();
		GetSystemBookmarkNew.ContentInfo newInfo = new GetSystemBookmarkNew.ContentInfo();
		newInfo.addBookmarkTime = Utils.getNowFormattedDateString();
		newInfo.logoUrl = "";

		// May be empty; addToShelfInternal then fills it with the cached user or guest id.
		newInfo.userId = DataCache.getInstance().getUserID();
		newInfo.contentID = getFolderId();
		newInfo.contentName = folderName;
		folder.contentInfo = newInfo;
		folder.itemType = SHELF_ITEM_TYPE_FOLDER;
		folder.itemUpdated = true;
		folder.itemDownloadState = -1;
		// The result is not checked; a folder of the same id already shown would only produce a
		// toast.
		addToShelf(folder);
		return folder;
	}

	/**
	 * Prefix plus the current time in milliseconds.
	 */
	private String getFolderId() {
		return "folder" + System.currentTimeMillis();
	}

	/**
	 * Next free folder name among shown folders.
	 */
	public synchronized String getValidFolderName() {
		return findValidFolderName(mDefaultFolderName, null, 0);
	}

	/**
	 * Returns defaultName when no shown folder has it, else tries defaultName plus " 1", " 2" and
	 * so on. Example: folders N and "N 1" exist → N is taken, "N 1" is taken, "N 2" is returned.
	 * An empty defaultName returns null.
	 */
	private synchronized String findValidFolderName(String defaultName, String tryName, int suffixNum) {
		if (TextUtils.isEmpty(defaultName)) {
			return null;
		}
		if (TextUtils.isEmpty(tryName)) {
			tryName = defaultName;
		}
		boolean found = false;
		List<ShelfItemInfo> list = getShownItemList();
		// Only top-level folders are compared, since folders are not nested.
		for (ShelfItemInfo info : list) {
			if (info.itemType == SHELF_ITEM_TYPE_FOLDER && tryName.equals(info.contentInfo.contentName)) {
				found = true;
				tryName = defaultName + " " + (++suffixNum);
				// The recursive result becomes defaultName, which the found branch returns.
				defaultName = findValidFolderName(defaultName, tryName, suffixNum);
				break;
			}
		}
		return found ? defaultName : tryName;
	}

	/**
	 * Detaches the item and re-adds it at the top of the shelf; an emptied folder is removed on
	 * the way. Returns false when the item was not found or could not be re-added.
	 */
	public synchronized boolean dragOutOfFolder(String contentId, int itemType) {
		ShelfItemInfo info = removeFromShelfTemporarily(contentId, itemType, true);
		boolean result;
		if (info != null) {
			info.itemInWhichFolder = null;
			// addToShelf may return false if another shown item has the same id and type.
			result = addToShelf(info);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Sets the recent exclusion on the first shown or folder match and saves that container; the
	 * item stays on the shelf.
	 */
	public synchronized boolean removeFromRecent(String contentId, int itemType) {
		if (TextUtils.isEmpty(contentId)) {
			return false;
		}
		boolean found = false;
		for (ShelfItemInfo sii : mCategorisedLists.shownItemList) {
			if (contentId.equals(sii.contentInfo.contentID) && sii.itemType == itemType) {
				removeRecentInfo(sii);
				saveListIfNeeded(mCategorisedLists.shownItemList);
				found = true;
				break;
			}
			for (ShelfItemInfo folderItemInfo : sii.folderContentList) {
				if (contentId.equals(folderItemInfo.contentInfo.contentID) && folderItemInfo.itemType == itemType) {
					removeRecentInfo(folderItemInfo);
					saveListIfNeeded(sii.folderContentList);
					found = true;
					break;
				}
			}
			if (found) {
				break;
			}
		}
		if (found) {
			updateLastReadWidget();
		}
		return found;
	}

	/**
	 * Flags the item only when the value really changes.
	 */
	private synchronized void removeRecentInfo(ShelfItemInfo info) {
		if (!info.itemExcludeFromRecent) {
			info.itemExcludeFromRecent = true;
			info.itemUpdated = true;
		}
	}

	/**
	 * First download record with this content id; null for an empty id or no match.
	 */
	public synchronized DownloadInfo findDownloadInfoByContentId(String contentId) {
		if (TextUtils.isEmpty(contentId)) {
			return null;
		}
		DownloadInfo info = null;
		Iterator<DownloadInfo> iterator = mDownloadInfoList.iterator();
		DownloadInfo di;
		while (iterator.hasNext()) {
			di = iterator.next();
			if (contentId.equals(di.contentID)) {
				info = di;
				break;
			}
		}
		return info;
	}

	/**
	 * Saves the top level, each folder, then the hidden list; all of it is skipped while a
	 * transaction is open.
	 */
	public synchronized void saveAllIfNeeded() {
		saveListIfNeeded(getShownItemList());
		for (ShelfItemInfo sii : getShownItemList()) {
			saveListIfNeeded(sii.folderContentList);
		}
		saveListIfNeeded(getHiddenItemList());
	}

	/**
	 * Built from the package name during class initialisation, so the application instance must
	 * exist by then.
	 */
	public static final String ACTION_REQUEST_ADD_ON_SHELF = ZQReaderApp.getInstance().getPackageName() + ".RequestAddOnShelf";

	public static final String KEY_BOOKMARK = ZQReaderApp.getInstance().getPackageName() + ".bookmark";

	public static final String KEY_HIDE = ZQReaderApp.getInstance().getPackageName() + ".hide";

	private synchronized void updateLastReadWidget() {
	}

	/**
	 * One shelf entry: server-format content fields plus local state. itemUpdated means the next
	 * save must write it; itemNeedUploadToServer marks changes the server has not seen yet;
	 * itemPositionInContainer is its index in the top level or in its folder.
	 */
	public static class ShelfItemInfo {
		public GetSystemBookmarkNew.ContentInfo contentInfo = new GetSystemBookmarkNew.ContentInfo();
		/**
		 * Unset until markPositionUpdate numbers its container.
		 */
		public int itemPositionInContainer = UNSET_POSITION;
		public String itemInWhichFolder;
		public int itemType;
		/**
		 * Set by markUploadToServer when canUploadToServer allows it, cleared when merge sees the
		 * server copy.
		 */
		public boolean itemNeedUploadToServer;
		/**
		 * Cleared when the item is queued by updateInfoInDB or updateGuestIdInDB.
		 */
		public boolean itemUpdated;
		public boolean itemExcludeFromRecent;
		public boolean itemHidden;
		/**
		 * -1 is used throughout for not downloaded.
		 */
		public int itemDownloadState = -1;
		public float downloadRatio;
		public int itemRecentIndex;
		public CHECK_STATUS itemCheckStatus = CHECK_STATUS.NONE;
		/**
		 * Empty unless the item is a folder; kept non-null so loops over it need no null check.
		 */
		public List<ShelfItemInfo> folderContentList = new ArrayList<ShelfItemInfo>();

		/**
		 * Copies through assignWith, which leaves folder children, downloadRatio and
		 * itemRecentIndex at their defaults, so a copy of a folder has no children.
		 */
		public ShelfItemInfo clone() {
			ShelfItemInfo sii = new ShelfItemInfo();
			sii.assignWith(this);
			return sii;
		}

		/**
		 * contentInfo is assigned through its own assignWith, not by sharing the reference.
		 */
		public void assignWith(ShelfItemInfo info) {
			contentInfo.assignWith(info.contentInfo);
			itemPositionInContainer = info.itemPositionInContainer;
			itemInWhichFolder = info.itemInWhichFolder;
			itemType = info.itemType;
			itemNeedUploadToServer = info.itemNeedUploadToServer;
			itemUpdated = info.itemUpdated;
			itemExcludeFromRecent = info.itemExcludeFromRecent;
			itemHidden = info.itemHidden;
			itemDownloadState = info.itemDownloadState;
			itemCheckStatus = info.itemCheckStatus;
		}

		@Override
		public String toString() {
			// Folder entries are marked with " # " and folder children with " * ".
			String indent = "";
			if (itemType == SHELF_ITEM_TYPE_FOLDER) {
				indent = " # ";
			}
			if (!TextUtils.isEmpty(itemInWhichFolder)) {
				indent = " * ";
			}
			return indent + "name:" + contentInfo.contentName + " ps:" + itemPositionInContainer + " cd:" + contentInfo.contentID + ":"
					+ contentInfo.position + " pd:" + contentInfo.chapterID + " cc:" + contentInfo.currentChapter + " at:" + contentInfo.addBookmarkTime + " fd:"
					+ itemInWhichFolder + " it:" + itemType + " efr:" + itemExcludeFromRecent + " tp:" + contentInfo.contentType + " ut:" + contentInfo.updateTime
					+ " hd:" + itemHidden + " np:" + itemNeedUploadToServer + " mk:" + contentInfo.bookmarkID + " ud:" + itemUpdated + " si:" + contentInfo.seriesId + " sn:"
					+ contentInfo.seriesName;
		}

		/**
		 * Any non-empty folder id counts.
		 */
		public boolean isInFolder() {
			return !TextUtils.isEmpty(itemInWhichFolder);
		}

		/**
		 * Counts CHECKED children; any type other than FOLDER returns 0.
		 */
		public int getCheckedNumInFolder() {
			int i = 0;
			if (itemType != SHELF_ITEM_TYPE_FOLDER) {
				return i;
			}
			for (ShelfItemInfo folderItem : folderContentList) {
				if (folderItem.itemCheckStatus == CHECK_STATUS.CHECKED) {
					i++;
				}
			}
			return i;
		}

		/**
		 * Free-zone entries cannot be moved or checked.
		 */
		public boolean isEditable() {
			return itemType != SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE;
		}

		/**
		 * A book with a non-empty series id.
		 */
		public boolean isInSeries() {
			return isBook() && !TextUtils.isEmpty(contentInfo.seriesId);
		}

		public boolean isManhua() {
			return isBook() && getSeriesTypeByContentType(contentInfo.contentType) == SERIES_TYPE.MANHUA;
		}

		public boolean isZazhi() {
			return isBook() && getSeriesTypeByContentType(contentInfo.contentType) == SERIES_TYPE.ZAZHI;
		}

		public boolean isBook() {
			return itemType == SHELF_ITEM_TYPE_BOOK;
		}
	}

	/**
	 * -1 or -2 → month package, -3 → ZAZHI series, -5 → free zone; anything else, null included, →
	 * book.
	 */
	public static int contentTypeToItemType(String contentType) {
		int itemType = SHELF_ITEM_TYPE_BOOK;
		if ("-1".equals(contentType) || "-2".equals(contentType)) {
			itemType = SHELF_ITEM_TYPE_MONTH_PACKAGE;
		} else if ("-3".equals(contentType)) {
			itemType = SHELF_ITEM_TYPE_ZAZHI_SERIES;
		} else if ("-5".equals(contentType)) {
			itemType = SHELF_ITEM_TYPE_NEW_USER_FREE_ZONE;
		}
		return itemType;
	}

	/**
	 * Each overload converts the purchased item to a Bookmark and broadcasts
	 * ACTION_REQUEST_ADD_ON_SHELF with it.
	 */
	public static void noticeBuyBookSucceed(ProductInfo productInfo) {
		noticeBuyBookSucceed(productInfoToBookmark(productInfo));
	}

	public static void noticeBuyBookSucceed(ContentInfo contentInfo) {
		noticeBuyBookSucceed(contentInfoToBookmark(contentInfo));
	}

	public static void noticeBuyBookSucceed(Book book) {
		noticeBuyBookSucceed(bookToBookmark(book));
	}

	/**
	 * A manhua bookmark whose series already has a shown book gets KEY_HIDE set to true.
	 */
	private static void noticeBuyBookSucceed(Bookmark bookmark) {
		Intent i = new Intent(ACTION_REQUEST_ADD_ON_SHELF);
		i.putExtra(KEY_BOOKMARK, bookmark);
		// A null bookmark is still broadcast, without KEY_HIDE.
		if (bookmark != null && getSeriesTypeByContentType(bookmark.contentType) == SERIES_TYPE.MANHUA
				&& getInstance().isSeriesAlreadyOnShelf(bookmark.seriesId, bookmark.contentType)) {
			i.putExtra(KEY_HIDE, true);
		}
		ZQReaderApp.getInstance().sendBroadcast(i);
	}

	/**
	 * Broadcasts an add request when contentInfo is null or the book is not shown yet, with
	 * KEY_HIDE for a manhua whose series is already shown.
	 */
	public static void noticeDownloadStarted(ContentInfo contentInfo, boolean isVoice) {
		if (contentInfo == null || !getInstance().isAlreadyOnShelf(contentInfo.contentID, SHELF_ITEM_TYPE_BOOK)) {
			Intent i = new Intent(ACTION_REQUEST_ADD_ON_SHELF);
			Bookmark b = contentInfoToBookmark(contentInfo);
			if (isVoice) {
				// For voice content the content id takes the old content type value and the type
				// becomes the voice type.
				b.contentID = b.contentType;
				b.contentType = ContentInfo.CONTENT_TYPE_VOICE;
			}
			i.putExtra(KEY_BOOKMARK, b);
			if (contentInfo != null && getSeriesTypeByContentType(contentInfo.contentType) == SERIES_TYPE.MANHUA
					&& getInstance().isSeriesAlreadyOnShelf(contentInfo.serialID, contentInfo.contentType)) {
				i.putExtra(KEY_HIDE, true);
			}
			ZQReaderApp.getInstance().sendBroadcast(i);
		}
	}

	/**
	 * Builds a voice bookmark with the product's id, title, author and cover.
	 */
	private static Bookmark productInfoToBookmark(ProductInfo productInfo) {
		return BookmarkDBHanlder.newLocalVoiceSystemBookmark(productInfo.getId(), "-1", "", 0, productInfo.getTitle(), productInfo.getAuthor(),
				productInfo.getCover());
	}

	private static Bookmark bookToBookmark(Book book) {
		return BookmarkDBHanlder.newLocalSystemBookmark(book.contentID, "-1", "", 0, book.type, book.name, book.author, book.logoUrl, book.seriesId,
				book.seriesName);
	}

	/**
	 * Series id and name come from the serial fields of the content info.
	 */
	public static Bookmark contentInfoToBookmark(ContentInfo contentInfo) {
		return BookmarkDBHanlder.newLocalSystemBookmark(contentInfo.contentID, "-1", "", 0, contentInfo.contentType, contentInfo.contentName,
				contentInfo.authorName, contentInfo.logoUrl, contentInfo.serialID, contentInfo.serialName);
	}

	/**
	 * Compares the content type with the text type constant.
	 */
	public static synchronized boolean isTxt(ShelfItemInfo info) {
		return ContentInfo.CONTENT_TYPE_TEXT.equals(info.contentInfo.contentType);
	}

	/**
	 * A text-type item whose id ends in "umd", compared in lower case; empty arguments give false.
	 */
	public static synchronized boolean isUMD(String contentID, String contentType) {
		if (TextUtils.isEmpty(contentID) || TextUtils.isEmpty(contentType)) {
			return false;
		}
		return contentID.toLowerCase().endsWith("umd") && ContentInfo.CONTENT_TYPE_TEXT.equals(contentType);
	}

	public static synchronized boolean isEpub(ShelfItemInfo info) {
		return ContentInfo.CONTENT_TYPE_EPUB.equals(info.contentInfo.contentType);
	}

	/**
	 * Posts to the main-thread handler so it works from any calling thread.
	 */
	private void showToast(int id) {
		mOnLoadedHandler.sendMessage(mOnLoadedHandler.obtainMessage(MSG_SHOW_TOAST, Integer.valueOf(id)));
	}

	/**
	 * Non-null, not a folder and editable.
	 */
	public static synchronized boolean canBeChecked(ShelfItemInfo info) {
		return info != null && info.itemType != SHELF_ITEM_TYPE_FOLDER && info.isEditable();
	}

	/**
	 * NONE until addToShelfInternal or a caller sets a status.
	 */
	public enum CHECK_STATUS {
		NONE, CHECKED, UNCHECKED
	}

	/**
	 * Copies a non-empty, different series id and name from src onto dst; empty source values
	 * never clear dst. saveNow writes dst at once when anything changed.
	 */
	private synchronized void updateSeriesIdAndSeriesName(GetSystemBookmarkNew.ContentInfo src, ShelfItemInfo dst, boolean saveNow) {
		if (src == null || dst == null || dst.contentInfo == null) {
			return;
		}
		// The literal string "null", in any case, counts as no series on both sides.
		if ("null".equalsIgnoreCase(src.seriesId)) {
			src.seriesId = null;
		}
		if (!TextUtils.isEmpty(src.seriesId) && !src.seriesId.equals(dst.contentInfo.seriesId)) {
			dst.contentInfo.seriesId = src.seriesId;
			dst.itemUpdated = true;
		}
		// A stored "null" on dst is cleared and flagged so the fix is saved.
		if ("null".equalsIgnoreCase(dst.contentInfo.seriesId)) {
			dst.contentInfo.seriesId = null;
			dst.itemUpdated = true;
		}
		if (!TextUtils.isEmpty(src.seriesName) && !src.seriesName.equals(dst.contentInfo.seriesName)) {
			dst.contentInfo.seriesName = src.seriesName;
			dst.itemUpdated = true;
		}
		// Without saveNow, changes wait for the next list save.
		if (saveNow && dst.itemUpdated) {
			saveInfoToDBIfNeeded(dst);
		}
	}

	/**
	 * Groups shown manhua books, top level and one folder deep, by series id and keeps one per
	 * series, removing the rest from the shelf. A shelf of zero or one item is skipped.
	 */
	private synchronized void mergeManhuaSeries(ShelfItemInfo mergeTo) {
		List<ShelfItemInfo> shownList = getShownItemList();
		// One item cannot form a group.
		if (shownList.size() <= 1) {
			return;
		}
		List<List<ShelfItemInfo>> manhuaSeriesLists = new ArrayList<List<ShelfItemInfo>>();
		for (ShelfItemInfo info : shownList) {
			categoriesManhuaSeriesLists(info, manhuaSeriesLists);
			if (info.itemType == SHELF_ITEM_TYPE_FOLDER && info.folderContentList != null) {
				List<ShelfItemInfo> folderContents = info.folderContentList;
				for (ShelfItemInfo folderItem : folderContents) {
					categoriesManhuaSeriesLists(folderItem, manhuaSeriesLists);
				}
			}
		}
		// Holds saves while the removals run; endTransaction then saves all lists once.
		beginTransaction();
		for (List<ShelfItemInfo> series : manhuaSeriesLists) {
			removeOldItemsInOneManhuaSeries(series, mergeTo);
		}
		endTransaction();
	}

	/**
	 * Skips items that are not manhua books with a series id, then appends to the group whose
	 * first item shares the series id or starts a new group.
	 */
	private synchronized void categoriesManhuaSeriesLists(ShelfItemInfo info, List<List<ShelfItemInfo>> manhuaSeriesLists) {
		if (!info.isManhua() || !info.isInSeries()) { // not in series List;
			return;
		}
		boolean found = false;
		for (List<ShelfItemInfo> series : manhuaSeriesLists) {
			if (series.size() == 0) {
				continue;
			}
			// Groups are never empty after creation, so comparing with the first item is enough.
			if (info.contentInfo.seriesId.equals(series.get(0).contentInfo.seriesId)) {
				series.add(info);
				found = true;
				break;
			}
		}
		if (!found) {
			List<ShelfItemInfo> list = new ArrayList<ShelfItemInfo>();
			list.add(info);
			manhuaSeriesLists.add(list);
		}
	}

	/**
	 * Groups of one are left alone; otherwise the group is sorted newest first. Without mergeTo
	 * the newest book survives and the rest are removed. With mergeTo, it takes the slot of the
	 * newest other book, moving into that book's folder if needed, and all other books in the
	 * group are removed. Example: [X newest, Y] with mergeTo M → M moves to X's place, X and Y are
	 * hidden.
	 */
	private synchronized void removeOldItemsInOneManhuaSeries(List<ShelfItemInfo> list, ShelfItemInfo mergeTo) {
		if (list.size() <= 1) {
			return;
		}
		// Newest first, so index 0 is the survivor or the slot to take over.
		sortByTime(list);
		if (mergeTo != null) {
			// Taken out so it is not removed with the others below.
			list.remove(mergeTo);
			ShelfItemInfo info = list.get(0);
			if (info.isInFolder()) {
				ShelfItemInfo folder = findOnShelfItem(info.itemInWhichFolder, null, SHELF_ITEM_TYPE_FOLDER);
				moveToFolder(mergeTo, folder, false);
			}
			// Moves mergeTo from its own position to the newest book's position in that container.
			rearrangeShelfItems(info.itemInWhichFolder, mergeTo.itemPositionInContainer, info.itemPositionInContainer, false);
			for (ShelfItemInfo item : list) {
				removeFromShelf(item.contentInfo.contentID, SHELF_ITEM_TYPE_BOOK, false);
			}
		} else {
			// Keeps the newest; the remaining books are hidden through removeFromShelf.
			list.remove(0);
			for (ShelfItemInfo info : list) {
				removeFromShelf(info.contentInfo.contentID, SHELF_ITEM_TYPE_BOOK, false);
			}
		}
	}

	/**
	 * Opens a window in which saveListIfNeeded skips saving, until endTransaction or 30 seconds
	 * have passed.
	 */
	public synchronized void beginTransaction() {
		mLastTransactionTime = System.currentTimeMillis();
	}

	/**
	 * Closes the window and saves every list at once.
	 */
	public synchronized void endTransaction() {
		mLastTransactionTime = 0;
		saveAllIfNeeded();
	}

	/**
	 * True for a channel-discount book of content type 1, 2, 3 or 6 with no DRM ticket stored; an
	 * exception while reading the ticket also leaves it null and gives true.
	 */
	public static boolean isBookChannelDiscountAndIsNotDownloaded(Context context, String contentID, String contentType) {
		if (getInstance().isChannelDiscount(contentID)) {
			if ("1".equals(contentType) || "2".equals(contentType) || "3".equals(contentType) || "6".equals(contentType)) {
				byte[] drmContent = null;
				try {
					DRMDataDB drmDataDB = new DRMDataDB(context);
					drmDataDB.open();
					drmContent = drmDataDB.getContentTicket(contentID);
					drmDataDB.close();
				} catch (Exception e) {
				}
				if (drmContent == null) {// 认为drm版权没有就是未下载
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same test for new-user free-zone books; other content types and books outside the zone give
	 * false.
	 */
	public static boolean isBookInNewUserFreeZoneAndIsNotDownloaded(Context context, String contentID, String contentType) {
		if (getInstance().isInNewUserFreeZone(contentID)) {
			if ("1".equals(contentType) || "2".equals(contentType) || "3".equals(contentType) || "6".equals(contentType)) {
				// 在新用户专享区
				byte[] drmContent = null;
				try {
					DRMDataDB drmDataDB = new DRMDataDB(context);
					drmDataDB.open();
					drmContent = drmDataDB.getContentTicket(contentID);
					drmDataDB.close();
				} catch (Exception e) {
				}
				if (drmContent == null) {// 认为drm版权没有就是未下载
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks unfinished downloads as stopped: records and shown items not in state 3 get -1, each
	 * record's ArrayList tag is emptied and shown ratios reset to 0.
	 */
	public synchronized void onDownloadStopped() {
		for (DownloadInfo di : mDownloadInfoList) {
			// State 3 is kept on records and items; every other state becomes -1.
			if (di.state != 3) {
				di.state = -1;
			}
			if (di.tag instanceof ArrayList) {
				ArrayList<?> list = (ArrayList<?>) di.tag;
				list.clear();
			}
		}
		// Top-level items and their folder children are reset; the hidden list is not touched.
		List<ShelfItemInfo> showList = getShownItemList();
		for (ShelfItemInfo showItem : showList) {
			showItem.downloadRatio = 0;
			if (showItem.itemDownloadState != 3) {
				showItem.itemDownloadState = -1;
			}
			for (ShelfItemInfo folderItem : showItem.folderContentList) {
				folderItem.downloadRatio = 0;
				if (folderItem.itemDownloadState != 3) {
					folderItem.itemDownloadState = -1;
				}
			}
		}
	}

}
