/*
 * Merges one book's bookmarks from the server, the guest's local store and the signed-in user's
 * local store, then saves and uploads the result. syncUserBookmark drives the flow: it fetches
 * server bookmarks, filters pending soft deletions against them, merges every list, clears the
 * stored rows, uploads pending adds and deletes, and saves the outcome.
 * uploadUserBookmarkInBackground queues work on one shared background thread that runs tasks in
 * order, and falls back to a full sync when soft deletions are pending. Whether two bookmarks are
 * the same is decided by an IMergeBookmarkCallBack, which syncUserBookmark bases on chapter and
 * position.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentBookmark;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 合并书签工具类
 * 
 */
public class BookmarkUtil {

	/**
	 * 书签合并的回调
	 */
	public interface IMergeBookmarkCallBack {
		/**
		 * 判断bookmarkA和bookmarkB的状态是否需要合并
		 * 
		 * @param bookmarkA
		 * @param bookmarkB
		 * @return
		 */
		public boolean isNeedMerge(Bookmark bookmarkA, Bookmark bookmarkB);
	}

	/***
	 * 合并书签
	 * 
	 * @param netBookmark			网络书签列表
	 * @param guestLocalBookmark	游客本地书签列表
	 * @param localBookmark			用户本地书签列表
	 * @param bookmarkMaxNum		最大书签数
	 * @param mergeCallBack			合并的回调
	 * @return
	 */
	private static ArrayList<Bookmark> mergeBookmark(ArrayList<Bookmark> netBookmark,
													 ArrayList<Bookmark> guestLocalBookmark,
													 ArrayList<Bookmark> localBookmark,
													 int bookmarkMaxNum,
													 IMergeBookmarkCallBack mergeCallBack) {

		ArrayList<Bookmark> resultBookmark = null;

		// Without a callback no matching is possible, so null is returned and callers must accept
		// a null list.
		if (mergeCallBack == null) {
			return resultBookmark;
		}

		if (guestLocalBookmark == null) {
			guestLocalBookmark = new ArrayList<Bookmark>();
		}

		if (localBookmark == null) {
			localBookmark = new ArrayList<Bookmark>();
		}
		
		printBookmarks("\u7f51\u7edc\u4e66\u7b7e\uff1a", netBookmark);
		printBookmarks("\u672c\u5730\u6e38\u5ba2\u4e66\u7b7e\uff1a", guestLocalBookmark);
		printBookmarks("\u672c\u5730\u4e66\u7b7e\uff1a", localBookmark);
		
		int guestLocalBookmarkSize = guestLocalBookmark.size();
		int localBookmarkSize = localBookmark.size();

		/* 对用户的和游客的本地进行合并 */
		LinkedList<Bookmark> localResultBookmarks = new LinkedList<Bookmark>();

		// When both local lists are empty the else branch runs with nothing to add, leaving the
		// result empty.
		if (guestLocalBookmarkSize == 0 && localBookmarkSize > 0) {			
			localResultBookmarks.addAll(localBookmark);
			
		} else if (guestLocalBookmarkSize > 0 && localBookmarkSize == 0) {			
			localResultBookmarks.addAll(guestLocalBookmark);
			
		}  else {
			
			/* 先把自己的存起来 */	
			localResultBookmarks.addAll(localBookmark);
			
			// For each guest bookmark the user list is scanned; on a match the entry with the
			// later addBookmarkTime stays at that index.
			for (Bookmark bookmarkGuest : guestLocalBookmark) {
				int size = localResultBookmarks.size();
				int i = 0;
				for (i = 0; i < size; i++) {
					Bookmark bookmarkUser = localResultBookmarks.get(i);
					if (mergeCallBack.isNeedMerge(bookmarkGuest, bookmarkUser)) {
						/*
						 * 假如时间少于被添加的，证明被添加的是新的，需要add进去, 使用被添加的Bookmark
						 */
						if (bookmarkUser.addBookmarkTime.compareTo(bookmarkGuest.addBookmarkTime) < 0) {
							localResultBookmarks.set(i, bookmarkGuest);
						}
						/* 假如已经添加到列表里 就无需再添加进去 */
						break;
					}
					
					// An unmatched guest bookmark is inserted at index size-1, ahead of the last
					// entry, so [A,B] plus unmatched G gives [A,G,B]; size was captured before the
					// scan, so G is not compared again.
					if (i == (size - 1)) {
						localResultBookmarks.add(i, bookmarkGuest);
					}
				}
			}			
		}
		
		resultBookmark = new ArrayList<Bookmark>();
		// 和网络书签合并
		if (netBookmark != null) {
			resultBookmark.addAll(netBookmark);
			for (Bookmark bookmarkLocal : localResultBookmarks) {
				int num = resultBookmark.size();
				int i = 0;
				for (i = 0; i < num; i++) {
					Bookmark bookmarkNet = resultBookmark.get(i);
					// A local bookmark also matches a server one when both share a bookmarkID,
					// unless that ID is "-1".
					if (mergeCallBack.isNeedMerge(bookmarkLocal, bookmarkNet)
							|| (bookmarkNet.bookmarkID.equals(bookmarkLocal.bookmarkID) && !"-1".equals(bookmarkLocal.bookmarkID))) {

						if (bookmarkNet.addBookmarkTime.compareTo(bookmarkLocal.addBookmarkTime) < 0) {
							resultBookmark.set(i, bookmarkLocal);
						}
						/* 假如已经添加到列表里 就无需再添加进去 */
						break;
					}
				}
				// i == num means the scan ended without a match, so the local bookmark is
				// appended; resultBookmark grows, so later local bookmarks are also compared
				// against earlier appended ones.
				if (netBookmark.size() == 0 || i == num) {
					resultBookmark.add(bookmarkLocal);
				}
			}

		} else {
			resultBookmark.addAll(localResultBookmarks);
		}
		
		// 排序
		Collections.sort(resultBookmark, new BookmarkComparator());
		
		// After sorting, entries past bookmarkMaxNum are removed through the subList view: 7
		// entries with a limit of 5 gives excessCount 2, and indices 5 and 6 are cleared from
		// resultBookmark.
		int excessCount = resultBookmark.size() - bookmarkMaxNum;
		if (excessCount > 0) {
			List<Bookmark> temp = resultBookmark.subList(bookmarkMaxNum, resultBookmark.size());
			printBookmarks("\u5408\u5e76\u4e66\u7b7e\u65f6 \u8fc7\u6ee4\u6389\u7684\u591a\u4f59\u6570\u636e\uff1a", temp);
			temp.clear();
		}

		printBookmarks("\u5408\u5e76\u540e\u7684\u4e66\u7b7e\uff1a", resultBookmark);
		return resultBookmark;
	}
	
	/**
	 * 
	 * @param netBookmark       网络书签列表，与软删除书签匹配的元素会被移除
	 * @param softDeleteBookmark 本地用户的软删除书签列表，会被替换为过滤后的结果
	 * @param mergeCallBack      判断书签是否匹配的回调
	 * @return 是否进行了过滤
	 */
	private static boolean filterSoftDeleteAndNetBookmark(ArrayList<Bookmark> netBookmark,
			ArrayList<Bookmark> softDeleteBookmark, IMergeBookmarkCallBack mergeCallBack) {

		// Returns false and leaves both lists untouched; the caller uses the result to decide
		// whether soft deletions are uploaded.
		if (mergeCallBack == null || netBookmark == null || softDeleteBookmark == null
				|| softDeleteBookmark.size() == 0) {
			return false;
		}
		printBookmarks("\u8fc7\u6ee4\u8f6f\u5220\u9664\u4e66\u7b7e\u548c\u7f51\u7edc\u4e66\u7b7e\u524dnetBookmark\uff1a", netBookmark);
		printBookmarks("\u8fc7\u6ee4\u8f6f\u5220\u9664\u4e66\u7b7e\u548c\u7f51\u7edc\u4e66\u7b7e\u524dsoftDeleteBookmark\uff1a", softDeleteBookmark);
		// The deletions are copied out and the caller's list is cleared, so the caller's list is
		// refilled in place with the filtered result.
		ArrayList<Bookmark> localResultBookmarks = new ArrayList<Bookmark>();
		localResultBookmarks.addAll(softDeleteBookmark);
		softDeleteBookmark.clear();

		for (Bookmark bookmarkLocal : localResultBookmarks) {
			int num = netBookmark.size();
			int i = 0;
			for (i = 0; i < num; i++) {
				Bookmark bookmarkNet = netBookmark.get(i);
				if (mergeCallBack.isNeedMerge(bookmarkLocal, bookmarkNet)) {
					// 本地软删除书签时间大于网络，则被过滤掉，否则用网络的
					if (bookmarkNet.addBookmarkTime.compareTo(bookmarkLocal.addBookmarkTime) <= 0) {
						bookmarkLocal.bookmarkID = bookmarkNet.bookmarkID;
						softDeleteBookmark.add(bookmarkLocal);
						// The break right after remove(i) keeps the shrunken list from being
						// indexed further.
						netBookmark.remove(i);

						/* 假如已经添加到列表里 就无需再添加进去 */
						break;
					}
				}
			}
			// A deletion with no accepted match is kept only if its bookmarkID is not "-1".
			if ((num == 0 || i == num) && !"-1".equals(bookmarkLocal.bookmarkID)) {
				softDeleteBookmark.add(bookmarkLocal);
			}
		}
		printBookmarks("\u8fc7\u6ee4\u8f6f\u5220\u9664\u4e66\u7b7e\u548c\u7f51\u7edc\u4e66\u7b7e\u540enetBookmark\uff1a", netBookmark);
		printBookmarks("\u8fc7\u6ee4\u8f6f\u5220\u9664\u4e66\u7b7e\u548c\u7f51\u7edc\u4e66\u7b7e\u540esoftDeleteBookmark\uff1a", softDeleteBookmark);
		return true;
	}

	/**
	 * 同步用户书签
	 * @param context
	 * @param contentID
	 * @return
	 */
	public static ArrayList<Bookmark> syncUserBookmark(Context context, String contentID) {
		// A null list logs only the label.
		printBookmarks("\u5f00\u59cb\u540c\u6b65\u7528\u6237\u4e66\u7b7e=======>", null);

		// 书签最大数量
		final int bookmarkMaxNum = 5;
		ArrayList<Bookmark> netBookmark = null;
		ArrayList<Bookmark> guestLocalBookmark = BookmarkDBHanlder.getGuestUserBookmarks(context, contentID);
		ArrayList<Bookmark> bookmarkList = null;
		// 如果是在游客态，不做书签同步
		if (ClientInfoUtil.getUserID().equals("00000")) {

			// User ID "00000" takes the guest path: the guest bookmarks are returned with no
			// server call or database write.
			bookmarkList = guestLocalBookmark;

		} else {

			// Asks for at most bookmarkMaxNum (5) server bookmarks, passing 1 as the second
			// argument.
			ContentBookmark netUserBookmark = DataSaxParser.getInstance(context).getContentUserBookmark(contentID, 1,
					bookmarkMaxNum);

			// 1，获取本地用户书签的软删除列表 ， 这部分是上次同步操作后，用户进行的删除，并没有成功同步到网络服务器，对这部分数据，做下次同步，如果同步结果
			// 同步结果无冲突，则直接新增更新删除数据到网络，如果时间有冲突，则返回匹配的书签做更新，如果无匹配的，则做删除，不上传到网络
			ArrayList<Bookmark> softDeleteBookmark = BookmarkDBHanlder.getAllUserSoftDeleteUserBookmarks(context);

			// 2，获取本地用户书签
			ArrayList<Bookmark> localBookmark = new ArrayList<Bookmark>();
			localBookmark.addAll(BookmarkDBHanlder.getUserBookmarks(context, contentID));

			// 3，网络书签标记为正常状态( bookmark.status == 1)
			if (netUserBookmark != null && netUserBookmark.bookmarkList != null) {
				netBookmark = new ArrayList<Bookmark>();
				netBookmark.addAll(netUserBookmark.bookmarkList);
			}
			// Server bookmarks are marked committed so getUploadList will not send them back.
			if (netBookmark != null) {
				for (Bookmark bookmark : netBookmark) {
					bookmark.status = Bookmark.BOOKMARK_STATUS_COMMITED;
				}
			}

			IMergeBookmarkCallBack mergeBookmarkCallBack = new IMergeBookmarkCallBack() {
				@Override
				public boolean isNeedMerge(Bookmark bookmarkA, Bookmark bookmarkB) {
					// A match needs both bookmarks non-null, equal chapterIDs and equal positions;
					// bookmarkA's chapterID must not be null.
					return bookmarkA != null && bookmarkB != null ? bookmarkA.chapterID.equals(bookmarkB.chapterID)
							&& (bookmarkA.position == bookmarkB.position) : false;
				}
			};

			// 4,过滤 软删除 书签 与 网络书签
			boolean isNeedUploadSoftDelete = filterSoftDeleteAndNetBookmark(netBookmark, softDeleteBookmark,
					mergeBookmarkCallBack);

			// By now netBookmark no longer holds the bookmarks that pending deletions claimed.
			bookmarkList = mergeBookmark(netBookmark, guestLocalBookmark, localBookmark, bookmarkMaxNum, mergeBookmarkCallBack);

			// 5，删除用户本地书签
			BookmarkDBHanlder.deleteUserBookmarks(context, contentID);
			// The second call passes user ID "00000", the ID treated above as the guest, since
			// guest bookmarks are now part of the merged list.
			BookmarkDBHanlder.deleteUserBookmarks(context, contentID, "00000");

			// 6，保存本地用户书签, 如果没有用网络的列表上传成功， 将会把本地书签的软删除状态存入数据库
			ArrayList<Bookmark> uploadList = new ArrayList<Bookmark>();
			if (bookmarkList != null && bookmarkList.size() > 0) {
				uploadList.addAll(bookmarkList);
			}
			// Soft deletions join the upload only when the filter ran and rebuilt them.
			if (isNeedUploadSoftDelete) {
				uploadList.addAll(softDeleteBookmark);
			}
			boolean isUploadSucceed = false;
			if (uploadList.size() > 0) {
				// uploadBookmark returns null both on failure and when nothing qualifies for
				// upload, so either case counts as not succeeded.
				isUploadSucceed = uploadBookmark(context, uploadList) != null ? true : false;
			}

			// Deletions are stored again for a later retry unless they went up in a successful
			// upload.
			if (!isNeedUploadSoftDelete || !isUploadSucceed) {
				BookmarkDBHanlder.saveUserBookmarks(context, softDeleteBookmark);
			}

			// Saved after the upload so statuses changed to committed are persisted.
			BookmarkDBHanlder.saveUserBookmarks(context, bookmarkList);
		}
		printBookmarks("\u540c\u6b65\u7ed3\u675f\u7528\u6237\u4e66\u7b7e=======>", null);
		return bookmarkList;
	}

	/**
	 * Logs the label, then one line per bookmark.
	 */
	private static void printBookmarks(String logId, List<Bookmark> softDeleteBookmark) {
		LogUtil.i("\u540c\u6b65\u4e66\u7b7e", logId);
		if (softDeleteBookmark != null) {
			for (Bookmark bookmark : softDeleteBookmark) {
				LogUtil.i("\u540c\u6b65\u4e66\u7b7e", "Bookmark:"
						+ "; bookmarkID: " + bookmark.bookmarkID
						+ "; conentId: " + bookmark.contentID
						+ "; chapterID: " + bookmark.chapterID
						+ "; position: " + bookmark.position
						+ "; date: " + bookmark.addBookmarkTime
						+ "; status: " + bookmark.status);
			}
		}
	}

	/**
	 * Created and started on first use, then shared by every background upload.
	 */
	private static UploadThread mUploadThread;

	/**
	 * 线程工具类 分发多个消息的线程操作
	 */
	private static class UploadThread extends Thread {

		private static final String TAG = "UploadBookmarksThread";

		/**
		 * FIFO queue; tasks run one at a time in the order added.
		 */
		private LinkedBlockingQueue<Runnable> mQueue;
		private boolean isWait = false;
		private boolean isStart = false;

		private UploadThread() {
			mQueue = new LinkedBlockingQueue<Runnable>();
			this.setName(TAG + ":" + this);
		}

		@Override
		public void run() {
			isStart = true;

			// 把优先级置于后台，顺序执行，不会一次进入保存多个状态
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			// Each pass runs one queued task, then blocks if the queue is empty.
			while (isStart) {
				handlerTask();
				tyrWait();
				if (!isStart) {
					LogUtil.i(TAG, "\u7ed3\u675f\u7ebf\u7a0b" + this);
					break;
				}
			}
		}

		/* 添加消息顺序 */
		public void addTask(Runnable r) {
			// Shares the thread's monitor with tyrWait, so a task cannot slip in between the empty
			// check and wait() and have its notify lost.
			synchronized (this) {
				if (r != null) {
					LogUtil.i(TAG, "\u6dfb\u52a0\u4efb\u52a1");
					mQueue.add(r);
					if (isWait) {
						restart();
					}
				}
			}

		}

		/**
		 * The task runs outside any lock, so addTask is not blocked while it executes.
		 */
		private void handlerTask() {
			Runnable r = null;
			synchronized (mQueue) {
				r = mQueue.poll();
			}
			if (r != null) {
				LogUtil.i(TAG, "\u6267\u884c\u4efb\u52a1");
				r.run();
			}
		}

		private boolean isQueueEmpty() {
			synchronized (mQueue) {
				return mQueue.size() == 0 ? true : false;
			}
		}

		/**
		 * Checks and waits under the same monitor that addTask holds.
		 */
		private void tyrWait() {
			synchronized (this) {
				if (isQueueEmpty()) {

					try {
						LogUtil.i(TAG, "\u7ebf\u7a0b\u5f00\u59cb\u7b49\u5f85" + this);
						isWait = true;
						// wait() releases the monitor so addTask can enter and call restart.
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						// After an interrupt the loop resumes and runs any queued task.
						isWait = false;
					}
				}
			}
		}

		private void restart() {
			synchronized (this) {
				this.notify();
				isWait = false;
				LogUtil.i(TAG, " \u7ebf\u7a0b\u88ab\u91cd\u542f" + this);
			}
		}

	}

	/**
	 * 获取发送消息的时候，线程
	 * 
	 * @return
	 */
	private static UploadThread getUploadThread() {
		// Lazily creates the worker; later calls reuse it.
		if (mUploadThread == null) {
			mUploadThread = new UploadThread();
			mUploadThread.start();
		}
		return mUploadThread;
	}

	private static ArrayList<Bookmark> getUploadList(ArrayList<Bookmark> bookmarkList) {
		ArrayList<Bookmark> uploadBookmarkList = new ArrayList<Bookmark>();

		if (bookmarkList != null && bookmarkList.size() != 0) {
			for (Bookmark bookmark : bookmarkList) {

				// Uncommitted bookmarks go up with operationType "2"; soft-deleted ones with a
				// bookmarkID other than "-1" go with "1"; anything else is skipped.
				if (bookmark.status == Bookmark.BOOKMARK_STATUS_UNCOMMIT) {
					bookmark.operationType = "2";
					uploadBookmarkList.add(bookmark);
				}

				if (bookmark.status == Bookmark.BOOKMARK_STATUS_SOFT_DELETE && !"-1".equals(bookmark.bookmarkID)) {
					bookmark.operationType = "1";
					uploadBookmarkList.add(bookmark);
				}
			}
		}		
		return uploadBookmarkList;
	}

	/**
	 * 上传用户书签，假如批量上传失败，则返回null；假如上传成功，则把新增的书签设置为正常状态
	 * 
	 * @param context
	 * @param bookmarkList
	 * @return
	 */
	private static ArrayList<Bookmark> uploadBookmark(Context context, ArrayList<Bookmark> bookmarkList) {
		// Only uncommitted and soft-deleted bookmarks are sent; the input list's entries are
		// modified in place.
		ArrayList<Bookmark> uploadList = getUploadList(bookmarkList);

		boolean isSucceed = false;
		if (!uploadList.isEmpty()) {
			printBookmarks("\u9700\u8981\u4e0a\u4f20\u7684\u4e66\u7b7e\uff1a", uploadList);
			isSucceed = DataSaxParser.getInstance(context).addMultiBookmark(uploadList);

			if (isSucceed) {
				printBookmarks("\u4e0a\u4f20\u4e66\u7b7e\u6210\u529f", null);
			}

			// On success uncommitted bookmarks become committed while soft-deleted ones keep their
			// status; operationType is cleared either way.
			for (Bookmark bookmark : uploadList) {
				if (isSucceed) {
					if (bookmark.status == Bookmark.BOOKMARK_STATUS_UNCOMMIT) {
						bookmark.status = Bookmark.BOOKMARK_STATUS_COMMITED;
					}
				}
				bookmark.operationType = "";
			}
		}

		// Null on failure and also when nothing was sent.
		if (!isSucceed) {
			uploadList = null;
		}
		return uploadList;
	}

	/**
	 * 在后台上传用户书签
	 * 
	 * @param context
	 * @param contentID
	 * @param bookmarks
	 */
	public static void uploadUserBookmarkInBackground(Context context, final String contentID,
			final ArrayList<Bookmark> bookmarks) {
		// The task keeps the application context rather than the caller's context.
		final Context finalContext = context.getApplicationContext();
		// Nothing is queued for an empty contentID or for the guest user ID "00000".
		if (!TextUtils.isEmpty(contentID) && !ClientInfoUtil.getUserID().equals("00000")) {
			
			getUploadThread().addTask(new Runnable() {

				@Override
				public void run() {
					
					// 1，获取本地用户书签的软删除列表 ， 这部分是上次同步操作后，用户进行的删除，并没有成功同步到网络服务器，对这部分数据，做下次同步，
					// 如果同步结果 同步结果无冲突，则直接新增更新删除数据到网络，如果时间有冲突，则返回匹配的书签做更新，如果无匹配的，则做删除，不上传到网络
					ArrayList<Bookmark> softDeleteBookmark = BookmarkDBHanlder
							.getAllUserSoftDeleteUserBookmarks(finalContext);

					// Pending deletions route to a full sync, which also uploads those deletions
					// and the given book's bookmarks.
					if (softDeleteBookmark != null && softDeleteBookmark.size() > 0) {
						
						/* 假如有软删除列表的时候，需要同步书签 */
						syncUserBookmark(finalContext, contentID);
					} else {
						/* 直接上传 */
						ArrayList<Bookmark> localBookmark = getUploadList(bookmarks);
						// Skips the network call when no bookmark needs uploading.
						if (localBookmark.size() > 0 ) {
							printBookmarks("\u4e0a\u4f20\u7528\u6237\u4e66\u7b7e", null);
							localBookmark = uploadBookmark(finalContext, localBookmark);
							// Saved only on success, so the stored rows get the committed status
							// and cleared operation type.
							if (localBookmark != null) {
								BookmarkDBHanlder.saveUserBookmarks(finalContext, localBookmark);
							}
						}
					}
				}
			});
			
		}

	}
}
