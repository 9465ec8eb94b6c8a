/*
 * Keeps the reader's bookshelf in the bookmarks table behind a content provider, covering online
 * books synced with a server, recommended books, books added from local file paths and individual
 * bookmarks. Every query, insert, update and delete goes through the base Dao helpers against the
 * static URI that the constructor sets, so a BookMarks_Dao must be built before any instance
 * method runs. Rows are mostly matched by content_info_id, user_id and visible = 0, and the type
 * and syncStatus columns decide which list a row shows up in. Sync runs as a loop: local edits set
 * syncStatus to 0, getSyncBooks gathers rows whose syncStatus is not 1, and syncBooks and
 * syncByUpdate write server data back with syncStatus 1. Some writers also fire a
 * BroadcastUtil.booksDataChange so that listeners can reload.
 */
package logic.dao.external;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.bean.ReadBook;
import logic.bean.RecommendBook;
import logic.dao.base.Dao;
import logic.hzdracom.reader.bean.BookInfoBean;
import logic.hzdracom.reader.data.DefaultConsts;
import logic.hzdracom.reader.data.OnlineBookMark;
import logic.util.BroadcastUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class BookMarks_Dao extends Dao {
	/**
	 * Static table URI shared by all instances; it is null until the first constructor call and is
	 * then set again, to the same value, by each later one.
	 */
	public static Uri uri_bookmarks_list = null;

	/**
	 * Shared formatter that turns a bookmark's millisecond time into showTime in newBookmark.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public BookMarks_Dao(Context context) {
		super(context);
		// Every method in this class queries or writes this table.
		uri_bookmarks_list = Uri.parse("content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.bookmarks");
	}

	/**
	 * 获得当前同步书的最大服务ID
	 * 
	 * @param user_id
	 * @return
	 */
	public long getMaxServerId(long user_id) {
		// Stays 0 if the cursor is null or reading the aggregate throws, so callers get 0 when
		// there is nothing to read.
		long MaxServerId = 0;
		// For user 7 the arguments bind as user_id = 7 and syncStatus <> 2, which leaves rows with
		// syncStatus 2 out of the maximum.
		String[] args = { String.valueOf(user_id), String.valueOf(2) };
		String[] columns = { "MAX(server_id)" };
		String where = "user_id = ? and visible =0 AND syncStatus <> + ?";
		Cursor cursor = query(uri_bookmarks_list, columns, where, args,
				null);

		try {
			if (cursor != null) {
				// An aggregate query gives one row, so moving to the first row is enough to read
				// column 0.
				cursor.moveToFirst();
				MaxServerId = cursor.getLong(0);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return MaxServerId;
	}

	/**
	 * 同步书籍
	 * 
	 * @param userId
	 * @param readBooks
	 */
	public void syncBooks(long userId, List<ReadBook> readBooks) {

		// A null or empty list does nothing, so no lookups or broadcasts happen.
		if (readBooks == null || readBooks.isEmpty()) {
			return;
		}

		BookInfoBean bookInfoBean = null;
		String bookId = "";
		for (ReadBook readBook : readBooks) {
			bookId = String.valueOf(readBook.bookId);
			// Looks for a visible row for this user and book to choose between updating and
			// inserting.
			bookInfoBean = getBookById(bookId, userId);
			
			if (bookInfoBean != null) {

				// Net effect of this block: a stored type of 3 gives status 3 with isOnline 0, and
				// any other stored type, 5 included, gives status 2 with isOnline 1.
				readBook.status = 2;
				readBook.isOnline = 1;
				
				if (bookInfoBean.getStatus() == 5) {
					
					readBook.status = 2;
					readBook.isOnline = 1;
				}
				else
				{
					if(bookInfoBean.getStatus() == 3){
						readBook.status = 3;
						readBook.isOnline = 0;
					}else if(readBook.isOnline==0 && bookInfoBean.getStatus() == 2){
						readBook.status = 2;
						readBook.isOnline = 1;
					}
				}
				
				// syncByUpdate always writes syncStatus 1, so the updated row drops out of
				// getSyncBooks.
				syncByUpdate(userId, readBook);
				
			} else {

				// A book the server knows but the shelf lacks is inserted as status 2, online, and
				// already synced.
				readBook.status = 2;
				readBook.isOnline =1;
				readBook.syncStatus = 1;// 将同步状态设置为已经同步
				syncByAdd(userId, readBook);
			}
		}
	}

	/**
	 * 更新阅读时长
	 * @param userId
	 * @param readBook
	 * @param author
	 */
	public void updateAudio(long userId, ReadBook readBook , String author) {
		// Updates the existing visible row for this user and book, or inserts one when none
		// exists, then broadcasts change code 3 for the book in both cases.
		BookInfoBean bookInfoBean = null;
		String bookId =  String.valueOf(readBook.bookId);
		bookInfoBean = getBookById(bookId, userId);
		if (bookInfoBean != null) {
			String where = "visible = ? AND user_id = ? AND content_info_id = ? ";
			String[] args = { "0", String.valueOf(userId), String.valueOf(readBook.bookId) };
			ContentValues contentValues = new ContentValues();
			contentValues.put("type", readBook.status);
			contentValues.put("create_time", readBook.createTime);
			// The update path always marks the row online, while the insert path below takes
			// isOnline from readBook.
			contentValues.put("isOnline", 1);
			contentValues.put("syncStatus", readBook.syncStatus);
			contentValues.put("startTime", readBook.startTime);
			contentValues.put("endTime", readBook.endTime);
			contentValues.put("server_chapterid", readBook.chapterId);
			contentValues.put("chapter_name", readBook.chapterName);
			update(uri_bookmarks_list, contentValues, where, args);
		} else
		{

			ContentValues contentValues = new ContentValues();
			contentValues.put("content_info_id", readBook.bookId);
			contentValues.put("content_info_name", readBook.name);
			contentValues.put("author", author);
			contentValues.put("isOnline", readBook.isOnline);
			contentValues.put("logo_url", readBook.logoUrl);
			contentValues.put("content_info_type", readBook.bookType2);
			contentValues.put("user_id", userId);
			contentValues.put("create_time", readBook.createTime);
			contentValues.put("type", readBook.status);
			contentValues.put("syncStatus", readBook.syncStatus);
			contentValues.put("server_chapterid", readBook.chapterId);
			contentValues.put("chapter_name", readBook.chapterName);
			contentValues.put("startTime", readBook.startTime);
			contentValues.put("endTime", readBook.endTime);
			insert(uri_bookmarks_list, contentValues);
		}
		// Listeners get told even when the update matched no row.
		BroadcastUtil.booksDataChange(context, 3, readBook.bookId);
	}
	
	/**
	 * Inserts only the recommended books that this user does not already have as a visible row;
	 * the list must not be null.
	 */
	public void addRecommendBook(long userId, List<RecommendBook> recommendBook) {
		for(RecommendBook book : recommendBook){
			BookInfoBean bookInfoBean = getBookById(String.valueOf(book.bookId), userId);
			if (bookInfoBean == null){ 
				// The preference instance is picked by the static ActionConstant.user_id, not by
				// the userId argument.
				SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setIsFrist(book.bookId,
						false);
				ContentValues contentValues = new ContentValues();
				contentValues.put("content_info_id", book.bookId);
				contentValues.put("content_info_name", book.name);
				contentValues.put("author", book.author);
				contentValues.put("server_id", book.id);
				contentValues.put("isOnline", 1);
				contentValues.put("logo_url", book.logoUrl);
				contentValues.put("content_info_type", book.bookType2);
				contentValues.put("user_id", userId);
				// Type 5 marks the row as a recommendation: getRecommendBooks and
				// deleteRecommendBooks select it, and the public getBookList leaves it out.
				contentValues.put("type", 5);
				// Stored as a string of the current milliseconds, with no server_chapterid,
				// chapter or timing columns.
				contentValues.put("create_time", System.currentTimeMillis() + "");
				insert(uri_bookmarks_list, contentValues);
			}
		}
	}

	/**
	 * 同步书籍插入
	 * @param userId
	 * @param book
	 */
	public void syncByAdd(long userId,ReadBook book){
		// Builds a full row from a synced ReadBook, taking type and syncStatus from the caller
		// (syncBooks sets them to 2 and 1).
		ContentValues contentValues = new ContentValues();
		contentValues.put("content_info_id", book.bookId);
		contentValues.put("content_info_name", book.name);
		// Chapter name and author are put only when non-empty, so an empty value leaves those
		// columns out of the insert.
		if(Util.isNotEmpty(book.chapterName)){
			contentValues.put("chapter_name", book.chapterName);
		}
		if(Util.isNotEmpty(book.author)){
			contentValues.put("author", book.author);
		}
		contentValues.put("server_chapterid", book.chapterId);
		contentValues.put("server_id", book.id);
		contentValues.put("isOnline", book.isOnline);
		contentValues.put("logo_url", book.logoUrl);
		contentValues.put("content_info_type", book.bookType2);
		contentValues.put("user_id", userId);
		contentValues.put("create_time", book.createTime);
		contentValues.put("type", book.status);
		contentValues.put("syncStatus", book.syncStatus);
		insert(uri_bookmarks_list, contentValues);
	}

	/**
	 * 同步书籍更新
	 * @param userId
	 * @param book
	 */
	public void syncByUpdate(long userId,ReadBook book){
		// Changes only the visible row for this user and book; if none matches, nothing is
		// written.
		String where = "visible = ? AND user_id = ? AND content_info_id = ? ";
		String[] args = { "0", String.valueOf(userId), String.valueOf(book.bookId) };
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", book.status);
		contentValues.put("create_time", book.createTime + "");
		// A chapter id of 0 or below keeps the stored chapter, so the server can't wipe local
		// progress with an empty value.
		if (book.chapterId > 0) {
			contentValues.put("server_chapterid", book.chapterId);
		}
		contentValues.put("server_id", book.id);
		
		contentValues.put("isOnline", book.isOnline);
		// Forced to 1 whatever book.syncStatus holds, which marks the row as synced with the
		// server.
		contentValues.put("syncStatus", 1);
		// Logo and author are overwritten only with non-empty values, so blank server fields keep
		// what is stored.
		if (Util.isNotEmpty(book.logoUrl)) {
			contentValues.put("logo_url", book.logoUrl);
		}
		if(Util.isNotEmpty(book.author)){
			contentValues.put("author", book.author);
		}
		update(uri_bookmarks_list, contentValues, where, args);
	}
	

	/**
	 * Records local reading progress for one book and sets syncStatus to 0, which lets
	 * getSyncBooks pick the row up again if its type is 2 or 3.
	 */
	public void updateLocalUserExperience(long userId,String contentId,long clickTime,long startTime,long endTime,String chapterId,String topic){
		
		String where = "visible = ? AND user_id = ? AND content_info_id = ? ";
		String[] args = { "0", String.valueOf(userId), contentId };
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("create_time", clickTime);
		contentValues.put("server_chapterid", chapterId);
		contentValues.put("startTime", startTime);
		contentValues.put("endTime", endTime);
		// An empty topic leaves the stored chapter name in place.
		if(Util.isNotEmpty(topic)){
			contentValues.put("chapter_name", topic);
		}
		contentValues.put("syncStatus", 0);
		
		update(uri_bookmarks_list, contentValues, where, args);
		
		// Broadcast code 3 matches the one updateAudio uses for the same kind of progress change.
		BroadcastUtil.booksDataChange(context, 3, contentId);
		
	}

	/** local reading progress of a book, queued for the next sync */
	public void syncByLocalUpdate(long userId, ReadBook book) {
		// The numeric chapter id is stored as its decimal string, for example 42 becomes "42".
		updateLocalUserExperience(userId, book.bookId, book.createTime, book.startTime, book.endTime,
				String.valueOf(book.chapterId), book.chapterName);
	}

	/**
	 * Local change of a book's type and reading time, queued for sync by setting syncStatus to 0.
	 */
	public void update(long usrId, ReadBook book) {
		String where = "visible = ? AND user_id = ? AND content_info_id = ? ";
		String[] args = { "0", String.valueOf(usrId),String.valueOf(book.bookId) };
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", book.status);
		contentValues.put("create_time", book.createTime);
		
		// As in syncByUpdate, a chapter id of 0 or below leaves the stored chapter as it is.
		if (book.chapterId > 0) {
			contentValues.put("server_chapterid", book.chapterId);
		}

		// Status 3 gives isOnline 0 and any other status gives 1, the same mapping syncBooks uses.
		if(book.status==3){
			contentValues.put("isOnline", 0);
		}else{
			contentValues.put("isOnline", 1);
		}
		contentValues.put("syncStatus", 0);
		update(uri_bookmarks_list, contentValues, where, args);
	}
	
	/**
	 * Writes the file path for this user's visible row with the given content id, which
	 * updateLocalBookLastReadTime and moveBooksFromBookShelf can then match on.
	 */
	public void updateBookPath(long usrId, String itemId, String path) {
		String where = "visible = ? AND user_id = ? AND content_info_id = ? ";
		String[] args = { "0", String.valueOf(usrId),String.valueOf(itemId) };
		ContentValues contentValues = new ContentValues();
		contentValues.put("path", path);
		update(uri_bookmarks_list, contentValues, where, args);
	}
	
	/**
	 * Returns null when there is no visible row for this user and id; otherwise it fills only
	 * status (from type) and id from the first matching row.
	 */
	public BookInfoBean getBookById(String id, long user_id) {
		BookInfoBean bookInfoBean = null;
		String where = "visible = ? AND user_id = ? AND content_info_id = ? ";
		String[] args = { "0", String.valueOf(user_id), id };

		Cursor cursor = query(uri_bookmarks_list, null, where, args, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			bookInfoBean = new BookInfoBean();
			bookInfoBean.setStatus(cursor.getInt(cursor
					.getColumnIndex("type")));
			bookInfoBean.setId(cursor.getString(cursor
					.getColumnIndex("content_info_id")));
		}
		CloseCursor(cursor);
		return bookInfoBean;
	}

	/**
	 * 获得当前同步书籍
	 * 
	 * @param user_id
	 * @return
	 */
	public List<ReadBook> getSyncBooks(long user_id) {
		// Stays null, not an empty list, when no row matches, so callers must check for null.
		List<ReadBook> readBooks = null;
		
		// Selects this user's visible rows of type 2 or 3 whose syncStatus is anything other than
		// 1.
		String where = "visible = ? AND syncStatus <> ? and user_id = ? and type in (?,?)";
		
		String[] args = { "0", String.valueOf(1), String.valueOf(user_id), "2" , "3"};

		Cursor cursor = query(uri_bookmarks_list, null, where, args, null);
		if (cursor != null && cursor.getCount() > 0) {
			readBooks = new ArrayList<ReadBook>();
			while (cursor.moveToNext()) {
				// Each row becomes a ReadBook; phone number and enterprise number are not read
				// from the table but come from static constants.
				readBooks.add(new ReadBook(cursor.getLong(cursor
								.getColumnIndex("server_id")), cursor
								.getString(cursor.getColumnIndex("content_info_id")),
								cursor.getInt(cursor.getColumnIndex("isOnline")),
								cursor.getString(cursor
										.getColumnIndex("content_info_name")),
								cursor.getInt(cursor
										.getColumnIndex("content_info_type")), cursor
										.getString(cursor
												.getColumnIndex("logo_url")),
										cursor.getLong(cursor
												.getColumnIndex("server_chapterid")),
										cursor.getString(cursor.getColumnIndex("chapter_name")),
										cursor.getLong(cursor
												.getColumnIndex("create_time")),
										ActionConstant.phone_number,
										DefaultConsts.enterprise_num, cursor
												.getInt(cursor
														.getColumnIndex("type")),
										cursor.getInt(cursor
												.getColumnIndex("syncStatus")),
										cursor.getLong(cursor.getColumnIndex("startTime")),
										cursor.getLong(cursor.getColumnIndex("endTime"))));
			}
		}

		CloseCursor(cursor);
		return readBooks;

	}

	/**
	 * 删除某本书
	 * @param user_id
	 * @param id
	 */
	public void deleteBook(long user_id, String id) {
		// Hard delete of this user's visible rows with the given content id; rows hidden through
		// another visible value stay.
		String where = "visible = ? and content_info_id = ? and user_id = ?";

		String[] args = { "0", String.valueOf(id), String.valueOf(user_id) };
		delete(uri_bookmarks_list, where, args);
	}

	/**
	 * 更新书籍的同步状态
	 * 
	 * @param user_id
	 */
	public void updateSyncStatus(long user_id, ReadBook book) {

		// Changes syncStatus of this user's visible row; the value is stored as its string form.
		String where = "visible = ? and content_info_id = ? and user_id = ?";

		String[] args = { "0", String.valueOf(book.bookId) , String.valueOf(user_id) };
		ContentValues contentValues = new ContentValues();
		contentValues.put("syncStatus", String.valueOf(book.syncStatus));
		update(uri_bookmarks_list, contentValues, where, args);
		
		// Only syncStatus 2 broadcasts, with change code 1; any other value updates the row
		// quietly.
		if(book.syncStatus==2){
			
			BroadcastUtil.booksDataChange(context, 1, book.bookId);
		}
	}
	
	/**
	 * Recommendations for the user held in the static ActionConstant.user_id, ordered newest
	 * create_time first by the private getBookList.
	 */
	public ArrayList<BookInfoBean> getRecommendBooks() {
		String where = "visible = ? AND user_id = ? AND type = ? ";
		String[] args = { "0", ActionConstant.user_id + "", "5" };
		return getBookList(where, args);
	}
	
	/**
	 * Removes every type 5 row of the current static user, for example before addRecommendBook
	 * inserts a fresh set.
	 */
	public void deleteRecommendBooks() {
		String where = "visible = ? AND user_id = ? AND type = ? ";
		String[] args = { "0", ActionConstant.user_id + "", "5" };
		delete(uri_bookmarks_list, where, args);
	}
	
	/**
	 * 清空所有数据
	 */
	public void deleteAllBooks(){
		// A null selection deletes every row in the table, for every user and visibility.
		delete(uri_bookmarks_list, null, null);
	}
	
	/**
	 * 获取书籍列表
	 * 
	 * @return
	 */
	public ArrayList<BookInfoBean> getBookList() {

		/* 非推荐书籍类型 */
		String where = "visible = ? AND user_id = ? AND type <> ? AND syncStatus <> ? ";
		// Binds visible 0, the current static user, type not 5 and syncStatus not 2, so the shelf
		// shows neither recommendations nor rows with syncStatus 2.
		String[] args = { "0", ActionConstant.user_id + "", "5" , String.valueOf(2) };
		return getBookList(where, args);
	}

	/**
	 * Reads the matching rows into beans ordered by create_time descending; a null or empty cursor
	 * gives an empty list, never null.
	 */
	private ArrayList<BookInfoBean> getBookList(String where, String[] args) {
		Cursor cursor = null;
		ArrayList<BookInfoBean> bookInfoBeans = new ArrayList<BookInfoBean>();
		try {
			// A row stored by addOneLockBookInfo has a negative create_time, so it sorts after
			// every row with a positive time.
			cursor = query(uri_bookmarks_list, null, where, args,
					"create_time desc");
			if (cursor != null && cursor.getCount() > 0) {
			// Column indexes are looked up once, before the loop, so each row is read by index.
			int INDEX_ID = cursor.getColumnIndex("content_info_id");
			int INDEX_PATH = cursor.getColumnIndex("path");
			int INDEX_NAME = cursor.getColumnIndex("content_info_name");
			int INDEX_CONTENT_TYPE = cursor.getColumnIndex("content_info_type");
			int INDEX_AUTHOR = cursor.getColumnIndex("author");
			int INDEX_TYPE = cursor.getColumnIndex("type");
			int INDEX_CHARSET = cursor.getColumnIndex("word_index");
			int INDEX_COVER = cursor.getColumnIndex("logo_url");
			int INDEX_LAST_PAGE = cursor.getColumnIndex("word_index");
			int INDEX_LAST_TITLE = cursor.getColumnIndex("bookmark_text");
			int INDEX_LAST_TIME = cursor.getColumnIndex("create_time");
			int INDEX_LAST_CHAPTER = cursor.getColumnIndex("word_index");
				while (cursor.moveToNext()) {
					BookInfoBean bookInfoBean = new BookInfoBean();
					bookInfoBean.setId(cursor.getString(INDEX_ID));
					bookInfoBean.setPath(cursor.getString(INDEX_PATH));
					bookInfoBean.setName(cursor.getString(INDEX_NAME));
					bookInfoBean.setAuthor(cursor.getString(INDEX_AUTHOR));
					bookInfoBean.setType(cursor.getInt(INDEX_CONTENT_TYPE));
					bookInfoBean.setContentType(cursor.getString(INDEX_CONTENT_TYPE));
					bookInfoBean.setCharset(cursor.getString(INDEX_CHARSET));
					bookInfoBean.setLogoUrl(cursor.getString(INDEX_COVER));
					bookInfoBean.setLastPage(cursor.getInt(INDEX_LAST_PAGE));
					bookInfoBean.setLastPageTitle(cursor
							.getString(INDEX_LAST_TITLE));
					bookInfoBean.setLastTime(cursor.getLong(INDEX_LAST_TIME));
					bookInfoBean.setLastChapter(cursor.getInt(INDEX_LAST_CHAPTER));
					bookInfoBean.setStatus(cursor.getInt(INDEX_TYPE));
					bookInfoBean
							.setServer_chapterid(cursor.getLong(cursor
									.getColumnIndex("server_chapterid")));
					bookInfoBeans.add(bookInfoBean);
				}
			}
		} catch (Exception e) {
			// If reading fails partway through, the beans built so far are still returned.
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return bookInfoBeans;
	}

	public String getBookContentType(String bookid) {
		// Returns an empty string when no row matches or the read throws.
		String contentType = "";
		Cursor cursor = null;
		try {
			String selection = "content_info_id = ? ";
			// Matches on content id only, with no user or visible filter, and takes the first row
			// the provider returns.
			cursor = query(uri_bookmarks_list,
					new String[] { "content_info_type" }, selection,
					new String[] { bookid }, null);
			if (cursor != null && cursor.moveToFirst()) {
				contentType = cursor.getString(cursor
						.getColumnIndex("content_info_type"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return contentType;
	}

	public int getBookStatus(String id) {
		// Returns 2 when no row matches or the read fails, so an unknown book reads as type 2.
		int status = 2;
		Cursor cursor = null;
		try {
			String selection = "content_info_id = ? ";
			cursor = query(uri_bookmarks_list,
					new String[] { "type" }, selection,
					new String[] { id },
					null);
			if (cursor != null && cursor.moveToFirst()) {
				status = cursor.getInt(cursor.getColumnIndex("type"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return status;
	}

	
	

	/**
	 * Adds a book from a file path, returning false for a null bean, an empty path, a path already
	 * present or a failed insert.
	 */
	public boolean addBookInfoBean(BookInfoBean bookInfoBean) {
		boolean result = false;
		if (bookInfoBean == null) {
			return result;
		}
		if (Utils.isEmpty(bookInfoBean.getPath())) {
			return result;
		}
		// 该书已经存在
		if (this.getBookPath().contains(bookInfoBean.getPath())) {
			return result;
		}
		try {
			// The row gets path, name and type, but no content_info_id or user_id.
			ContentValues contentValues = new ContentValues();
			// path,name,author,type,charset,cover,last_page,last_page_title,last_time,last_chapter
			contentValues.put("path", bookInfoBean.getPath());
			contentValues.put("name", bookInfoBean.getName());
			contentValues.put("author", bookInfoBean.getAuthor());
			contentValues.put("type", bookInfoBean.getType());

			if (Utils.isNotEmpty(bookInfoBean.getCharset())) {// 编码
				contentValues.put("charset", bookInfoBean.getCharset());
			}

			if (Utils.isNotEmpty(bookInfoBean.getCover())) {// 封面
				contentValues.put("cover", bookInfoBean.getCover());
			}

			contentValues.put("last_page", bookInfoBean.getLastPage());
			if (Utils.isNotEmpty(bookInfoBean.getLastPageTitle())) {// 阅读章节
				contentValues.put("last_page_title",
						bookInfoBean.getLastPageTitle());
			}

			contentValues.put("last_time", bookInfoBean.getLastTime());

			contentValues.put("last_chapter", bookInfoBean.getLastChapter());

			insert(uri_bookmarks_list, contentValues);

			result = true;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
		}
		return result;
	}

	/**
	 * Batch version of addBookInfoBean that queues one insert per acceptable bean and sends them
	 * all in one applyBatch call.
	 */
	public boolean addBookInfoBeans(ArrayList<BookInfoBean> bookInfoBeans) {
		boolean result = false;

		// 数据库存储的所有书籍的路径
		ArrayList<String> oldBookPath = this.getBookPath();
		ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
		for (BookInfoBean bookInfoBean : bookInfoBeans) {

			if (bookInfoBean == null) {
				continue;
			}
			if (Utils.isEmpty(bookInfoBean.getPath())) {
				continue;
			}

			if (Utils.isEmpty(bookInfoBean.getPath())) {
				continue;
			}
			// 该书已经存在
			if (oldBookPath.contains(bookInfoBean.getPath())) {
				continue;
			}

			ContentValues contentValues = new ContentValues();
			// path,name,author,type,charset,cover,last_page,last_page_title,last_time,last_chapter
			contentValues.put("path", bookInfoBean.getPath());
			contentValues.put("name", bookInfoBean.getName());
			contentValues.put("author", bookInfoBean.getAuthor());
			contentValues.put("type", bookInfoBean.getType());
			if (Utils.isNotEmpty(bookInfoBean.getCharset())) {// 编码
				contentValues.put("charset", bookInfoBean.getCharset());
			}
			if (Utils.isNotEmpty(bookInfoBean.getCover())) {// 封面
				contentValues.put("cover", bookInfoBean.getCover());
			}
			contentValues.put("last_page", bookInfoBean.getLastPage());
			if (Utils.isNotEmpty(bookInfoBean.getLastPageTitle())) {// 阅读章节
				contentValues.put("last_page_title",
						bookInfoBean.getLastPageTitle());
			}
			contentValues.put("last_time", bookInfoBean.getLastTime());
			contentValues.put("last_chapter", bookInfoBean.getLastChapter());
			batch.add(ContentProviderOperation.newInsert(uri_bookmarks_list)
					.withValues(contentValues).build());
		}
		try {
			// The batch goes to the provider authority, and result is true only when applyBatch
			// does not throw.
			contentResolver.applyBatch("com.norsavik.android.sfreader10000492.PROVIDER_READER", batch);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Wrapper that turns any exception from addOneLockBookInfo into false and throws nothing.
	 */
	public boolean addOneLockBookInfo_(BookInfoBean bookmark) {
		try {
			addOneLockBookInfo(bookmark);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public void addOneLockBookInfo(BookInfoBean bookmark) {

		// The check is by book name for the current static user, so a second book with the same
		// name is skipped even if its path differs.
		if (file_exist(bookmark.getName())) {
			return;
		}

		ContentValues contentValues = new ContentValues();

		String Name = bookmark.getName();

		contentValues.put("content_info_id", bookmark.getId());

		contentValues.put("content_info_name", Name);
		contentValues.put("type", bookmark.getType());
		contentValues.put("author", bookmark.getAuthor());
		contentValues.put("user_id", ActionConstant.user_id);
		// The negated current time makes this row sort after all positive-time rows in
		// getBookList's descending order.
		contentValues.put("create_time", -System.currentTimeMillis());
		contentValues.put("path",
				bookmark.getPath());

		insert(uri_bookmarks_list, contentValues);

	}

	/**
	 * Inserts each bean in list order; the first exception stops the loop and returns false, and
	 * rows inserted before it stay.
	 */
	public boolean addLockBookInfos(ArrayList<BookInfoBean> bookInfoBeans) {

		boolean result = false;
		try {
			int i = 0;
			int size = bookInfoBeans.size();
			for (; size > i; i++) {
				BookInfoBean bookmark = bookInfoBeans.get(i);

				addOneLockBookInfo(bookmark);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True when the current static user has any row, of any visibility, whose content_info_name
	 * equals the argument; a failed query gives false.
	 */
	private boolean file_exist(String name) {

		String Path = name;
		String Sql = "content_info_name = ? AND user_id = ?";
		String[] args = { Path, String.valueOf(ActionConstant.user_id) };

		Cursor cursor = null;
		try {

			cursor = query(uri_bookmarks_list,
					new String[] { "path" }, Sql, args, null);

			if (cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return false;
	}

	/**
	 * Collects the path column of every row in the table, whatever the user or visibility, for the
	 * duplicate checks in the add methods.
	 */
	public ArrayList<String> getBookPath() {
		ArrayList<String> bookPath = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = query(uri_bookmarks_list,
					new String[] { "path" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					bookPath.add(cursor.getString(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return bookPath;
	}

	/**
	 * Sets create_time to now on every row with this content id, so the book moves to the top of
	 * getBookList; true only when at least one row changed.
	 */
	public boolean updateLastReadTime(String id) {
		boolean result = false;
		if (Utils.isEmpty(id)) {
			return result;
		}
		try {

			ContentValues contentValues = new ContentValues();
			contentValues
					.put("create_time", System.currentTimeMillis());
			String where = "content_info_id =  ? ";
			String[] whereValue = { id };

			if (update(uri_bookmarks_list, contentValues, where, whereValue) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		return result;
	}
	
	/**
	 * Returns the name from the first row with this content id, whatever the user, or an empty
	 * string.
	 */
	public String getBookName(String contentId){
		String name = "";
		Cursor cursor = null;
		try {
			String columns[] = new String[]{"content_info_name"};
			String where = "content_info_id = ?";
			String selectionArgs[] = new String[]{contentId};
			cursor = query(uri_bookmarks_list, columns, where, selectionArgs, null);
			if(cursor!=null && cursor.moveToFirst()){
				name = cursor.getString(cursor.getColumnIndex("content_info_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			CloseCursor(cursor);
		}
		return name;
	}

	/**
	 * Same as updateLastReadTime but matches on the path column, for books added from local files.
	 */
	public boolean updateLocalBookLastReadTime(String id) {
		boolean result = false;
		if (Utils.isEmpty(id)) {
			return result;
		}
		try {

			ContentValues contentValues = new ContentValues();
			contentValues
					.put("create_time", System.currentTimeMillis());
			String where = "path =  ? ";
			String[] whereValue = { id };

			if (update(uri_bookmarks_list, contentValues, where, whereValue) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		return result;
	}

	public HashMap<String, String> getAllBOOKNotes(){ 
		// Always a new empty map; nothing is read from the table.
		return new HashMap<String, String>();
	}

	/** takes the books with these paths off the shelf */
	public boolean moveBooksFromBookShelf(ArrayList<String> paths) {
		// Hard deletes every row with each given path, for any user, and returns true whatever the
		// deletes did.
		for (String path : paths) {
			delete(uri_bookmarks_list, "path = ?", new String[]{path});
		}
		return true;
	}

	/**
	 * Deletes every row with this content id, for any user or visibility, and returns the count
	 * the provider reports.
	 */
	public int removeBook(String itemid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("visible", "-1");
		String where = "content_info_id = ?";
		String args[] = new String[]{itemid};
		return delete(uri_bookmarks_list, where, args);
	}
	
	/**
	 * Does the same delete as removeBook and returns the deleted count.
	 */
	public int removeBookById(String itemid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("visible", "-1");
		String where = "content_info_id = ?";
		String args[] = new String[]{itemid};
		return delete(uri_bookmarks_list, where, args);
	}
	
	
	/**
	 * Maps each OnlineBookMark field to its column and stamps the row with the current static user
	 * id.
	 */
	private static ContentValues getBookmarkContentValues(OnlineBookMark bookmark) {

		ContentValues values = new ContentValues();
		values.put("bookmark_id_server", bookmark.bookmarkID);
		values.put("name", bookmark.bookmarkName);
		values.put("type", bookmark.bookmarkType);

		values.put("content_info_id", bookmark.contentID);
		values.put("content_info_name", bookmark.contentName);
		values.put("content_info_type", bookmark.contentType);
		values.put("author", bookmark.author);

		values.put("chapter_id", bookmark.chapterID);
		values.put("word_index", bookmark.position);
		values.put("user_id", ActionConstant.user_id);
		values.put("create_time", bookmark.addBookmarkTime);
		values.put("status", bookmark.status);
		values.put("logo_url", bookmark.logoUrl);
		values.put("path", bookmark.path);
		return values;
	}

	/**
	 * Inserts without checking for an existing row, so callers should use hasOnlineBook first to
	 * avoid duplicates; it always returns true.
	 */
	public boolean saveOnlineBook(OnlineBookMark bookmark) {
		ContentValues values = getBookmarkContentValues(bookmark);
		this.insert(uri_bookmarks_list, values);
		return true;
	}
	
	/**
	 * Sets type and makes visible 0 on every row with this content id, across all users; always
	 * returns true.
	 */
	public boolean updateBookStatus(OnlineBookMark book){
		ContentValues values = new ContentValues();
		values.put("type", book.bookmarkType);
		values.put("visible", "0");
		String where = "content_info_id = ?";
		String args[] = new String[]{book.contentID};
		this.update(uri_bookmarks_list, values, where, args);
		return true;
	}

	/**
	 * True when the current static user has any row with this content id, hidden rows included; a
	 * failed query gives false.
	 */
	public boolean hasOnlineBook(OnlineBookMark bookmark) {

		Cursor cursor = null;
		try {
			String[] columns = null;

			String where = "";

			where = where + "content_info_id = ? AND ";
			where = where + "user_id = ?";
			String[] whereValue = { bookmark.contentID,
					String.valueOf(ActionConstant.user_id) };

			cursor = query(uri_bookmarks_list, columns, where,
					whereValue, null);
			if (cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return false;
		
	}

	
	/**
	 * Builds a bookmark and fills showTime from addBookmarkTime, which must be a decimal
	 * millisecond string.
	 */
	public static OnlineBookMark newBookmark(String bookmarkID,
			String bookmarkName, String addBookmarkTime, String contentID, String chapterID,
			String chapterName, int position, int bookmarkType, String contentType, String contentName,
			String author, int status, String logoUrl, String path) {

		OnlineBookMark localBookmark = new OnlineBookMark();
		localBookmark.bookmarkID = bookmarkID;
		localBookmark.bookmarkName = bookmarkName;
		localBookmark.addBookmarkTime = addBookmarkTime;
		localBookmark.contentID = contentID;
		localBookmark.chapterID = chapterID;
		localBookmark.chapterName = chapterName;
		localBookmark.position = position;
		localBookmark.bookmarkType = bookmarkType;
		localBookmark.contentType = contentType;

		localBookmark.contentName = contentName;

		localBookmark.author = author;

		localBookmark.status = status;

		localBookmark.logoUrl = logoUrl;

		localBookmark.path = path;

		try {

			// A non-numeric time such as "abc" throws NumberFormatException, and the method then
			// returns null instead of a bookmark.
			long time = Long.valueOf(localBookmark.addBookmarkTime)
					.longValue();
			Date date = new Date(time);
			localBookmark.showTime = sdf.format(date);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			localBookmark = null;
		}
		return localBookmark;
	}
	
	public static OnlineBookMark newLocalSystemBookmark(String contentID, String chapterID, String chapterName, int position,
			 String contentType, String contentName, String author, String logoUrl, String path) {
		// Uses bookmark id "-1", the current time, type 2 and status 2; the time comes from
		// currentTimeMillis, so it always parses and the result is never null.
		return newBookmark("-1", "system bookmark", String.valueOf(System.currentTimeMillis()),
				contentID, chapterID, chapterName, position, 2,
				contentType, contentName, author, 2, logoUrl, path);
	}

	/**
	 * 创建一个网络书籍的系统书签
	 * 
	 * @param contentID
	 * @param bookmarkType
	 * @param contentType
	 * @param contentName
	 * @param author
	 * @param logoUrl
	 * @param path
	 * @return
	 */
	public static OnlineBookMark NewNetSystemBookmark(String contentID, int bookmarkType,
			String contentType, String contentName, String author, String logoUrl, String path) {
		// Same as the local version but with no chapter, position 0, the caller's bookmarkType and
		// status 1.
		return newBookmark("-1", "system bookmark", String.valueOf(System.currentTimeMillis()),
				contentID, "", "", 0, bookmarkType,
				contentType, contentName, author, 1, logoUrl, path);
	}

}
