/*
 * Extends a text-selection handler for a reader page. It supplies the app context and
 * selection-cursor bitmaps, which are decoded on demand and cached through soft references, and it
 * draws an extra highlight and marker image for one bookmark while text is drawn. Digest add,
 * update and delete requests go to a server action through ZQThreadDispatcher. Only when a
 * request's OK callback fires is the change posted to mH and applied to BookDigestsDB, mSelectData
 * and the view. loadData fills mSelectData from the database, grouped by chapter id.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.AddBookNoteDetailAction;
import com.brarovan.httpsdk.http.face.norsavik.DelBookNoteDetailByDetailIdAction;
import com.brarovan.httpsdk.http.face.norsavik.UpdateBookNoteByNoteDetailIdAction;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import logic.util.Utils;

/**
 * 文本选中处理对象
 * 
 */
public class TextSelectHandler extends AbsTextSelectHandler {
	
	/** 上选择笔 */
	private SoftReference<Bitmap> mTopSelectCursorBitmap;
	/** 下选择笔 */
	private SoftReference<Bitmap> mBottomSelectCursorBitmap;
	/** 书签选择笔 */
	private SoftReference<Drawable> mBookmarksCursorBitmap;
	/** 书签数据 */
	private BookDigests mBookmarksBookDigests;
	
	/**
	 * A Handler built without a looper binds to the constructing thread's looper. handleMessage
	 * does nothing because the handler is used only through post, which moves the OK callbacks'
	 * database and view work onto that thread.
	 */
	protected Handler mH = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	public TextSelectHandler(int width, int height) {
		super(width, height);
	}

	@Override
	protected Context getContext() {
		return ZQReaderApp.getInstance();
	}
	
	@Override
	protected Bitmap getTopSelectCursorBitmap(float textHeight) {
		Bitmap dataBitmap = null;
		if(mTopSelectCursorBitmap != null) {
			dataBitmap = mTopSelectCursorBitmap.get();
		}
		if(dataBitmap == null) {
			dataBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.text_selector_top);
			mTopSelectCursorBitmap = new SoftReference<Bitmap>(dataBitmap);
		}
		if(textHeight > 0) {
			double scale = textHeight * 1.3 / dataBitmap.getHeight();
			if(!(scale > 0.9 && scale < 1)) {
				dataBitmap = ThumbnailUtils.extractThumbnail(dataBitmap, (int)(dataBitmap.getWidth()*scale), (int)(dataBitmap.getHeight()*scale));
			}
		}
		return dataBitmap;
	}
	
	@Override
	protected Bitmap getBottomSelectCursorBitmap(float textHeight) {
		Bitmap dataBitmap = null;
		if(mBottomSelectCursorBitmap != null) {
			dataBitmap = mBottomSelectCursorBitmap.get();
		}
		if(dataBitmap == null) {
			dataBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.text_selector_bottom);
			mBottomSelectCursorBitmap = new SoftReference<Bitmap>(dataBitmap);
		}
		if(textHeight > 0) {
			double scale = textHeight * 1.3 / dataBitmap.getHeight();
			if(!(scale > 0.9 && scale < 1)) {
				dataBitmap = ThumbnailUtils.extractThumbnail(dataBitmap, (int)(dataBitmap.getWidth()*scale), (int)(dataBitmap.getHeight()*scale));
			}
		}
		return dataBitmap;
	}
	
	@Override
	protected void drawTextContent(Canvas canvas, String text, int begin, int end, float x, float y, Paint paint) {
		super.drawTextContent(canvas, text, begin, end, x, y, paint);
		if(mBookmarksBookDigests != null) {
			int[] ints = computeIntersect(mBookmarksBookDigests, begin, end);
			if(ints != null && mBookmarksBookDigests.getTextColor() != 0) {
				// 绘制书签高亮
				TextDrawUtil.drawText(canvas, text, ints[0], ints[1], x, y, paint, mBookmarksBookDigests.getTextColor(), mBookRectInfo.getMap());
				// The marker image is drawn only for the run that contains the bookmark's first
				// character.
				if(ints[0] == mBookmarksBookDigests.getPosition()) {
					Rect rect = new Rect();
					paint.getTextBounds(text, begin, end + 1, rect);
					rect.offset(0, (int) y);
					drawBookmarksImg(canvas, rect, ints[0]);
				}
			}
		}
	}
	
	/**
	 * Soft-reference cache like the cursor bitmaps, with no scaling.
	 */
	private Drawable getBookmarksCursorBitmap() {
		Drawable dataBitmap = null;
		if(mBookmarksCursorBitmap != null) {
			dataBitmap = mBookmarksCursorBitmap.get();
		}
		if(dataBitmap == null) {
			dataBitmap = getContext().getResources().getDrawable(R.drawable.book_marks_cursor);
			mBookmarksCursorBitmap = new SoftReference<Drawable>(dataBitmap);
		}
		return dataBitmap;
	}

	/**
	 * 绘制书签
	 * @param canvas
	 * @param rect
	 * @param pos
	 */
	private void drawBookmarksImg(Canvas canvas, Rect rect, int pos) {
		// Places the marker at x 0, vertically centred on the character rectangle stored for pos.
		// The padding Rect is reused as the bounds, so the value from getPadding is overwritten.
		// If the map has no rectangle for pos, nothing is drawn.
		RectF chatRect = mBookRectInfo.getMap().get(pos);
		if(chatRect != null) {
			Drawable drawable = getBookmarksCursorBitmap();
			Rect padding = new Rect();
			drawable.getPadding(padding);
			float width = drawable.getMinimumWidth();
			float height = drawable.getMinimumHeight()/2;
			padding.set(0, (int)(chatRect.centerY() - height), (int)width, (int)(chatRect.centerY() + height));
			drawable.setBounds(padding);
			drawable.draw(canvas);
		}
	}
	
	/**
	 * 设置书签
	 * @param bookmark
	 */
	public void setBookmarksBookDigests(Bookmark bookmark) {
		// A non-null bookmark becomes a digest whose count is the length of bookmarkName, with a
		// fixed nonzero color so drawTextContent highlights it. A null bookmark clears an existing
		// one and redraws, and returns early if none is set.
		BookDigests digests = null;
		try {
			if(bookmark != null) {
				digests = new BookDigests();
				digests.setContentId(bookmark.contentID);
				digests.setChaptersId(Integer.valueOf(bookmark.chapterID));
				digests.setPosition(bookmark.position);
				digests.setCount(bookmark.bookmarkName.length());
				digests.setTextColor(-15753265);
			} else {
				if(mBookmarksBookDigests == null) {
					return;
				}
			}
		} catch (Exception e) {
		}
		mBookmarksBookDigests = digests;
		reLoadView();
	}
	
	public BookDigests getBookmarksBookDigests() {
		return mBookmarksBookDigests;
	}

	@Override
	protected void loadData(String contentId) {
		// A null contentId loads nothing. Each stored digest is appended to its chapter's list,
		// which is created when that chapter's first digest arrives.
		if(contentId != null) {
			ArrayList<BookDigests> bookDigests = getBookDigestsDB().getListBookDigests(contentId);
			if(bookDigests != null) {
				ArrayList<BookDigests> list;
				for(BookDigests db : bookDigests) {
					list = mSelectData.getBookDigestsList(db.getChaptersId());
					if(list == null) {
						list = new ArrayList<BookDigests>();
						mSelectData.setBookDigestsList(db.getChaptersId(), list);
					}
					list.add(db);
				}
			}
		}
	}

	@Override
	public void updateBookDigests(final BookDigests bookDigests) {
		// Sends the note detail id and message. The local database, memory and view change only in
		// OK.
		ZQThreadDispatcher.dispatch(new UpdateBookNoteByNoteDetailIdAction(
				getContext(), 
				bookDigests.getNoteInfoId(), 
				bookDigests.getMsg(), 
				new ActionListenerStub() {

					@Override
					public void OK(Object actionData) {
						mH.post(new Runnable() {
							@Override
							public void run() {
								getBookDigestsDB().updateBookDigest(bookDigests);
								mSelectData.updateBookDigests(bookDigests);
								reLoadView();
							}
						});
					}
		}));
	}
	
	@Override
	public void saveBookDigests(final BookDigests bookDigests) {
		// The range is sent as a start and an end of position plus count; for example, position
		// 120 and count 15 send "135".
		ZQThreadDispatcher.dispatch(new AddBookNoteDetailAction(
				getContext(), 
				bookDigests.getContentId(), 
				bookDigests.getContent(), 
				bookDigests.getMsg(), 
				""+bookDigests.getChaptersId(), 
				""+bookDigests.getPosition(), 
				""+(bookDigests.getPosition() + bookDigests.getCount()), 
				new ActionListenerStub() {

					@Override
					public void OK(Object actionData) {
						mH.post(new Runnable() {
							@Override
							public void run() {
								// The reply is split on commas into note id and note detail id. An
								// empty reply leaves both unset, but the digest is still saved
								// locally.
								String str = (String) actionData;
								if(!Utils.isEmpty(str)) {
									String[] s = str.split(",");
									bookDigests.setNoteId(s[0]);
									bookDigests.setNoteInfoId(s[1]);
								}
								long id = getBookDigestsDB().saveBookDigest(bookDigests);
								// The digest joins mSelectData and the view reloads only when the
								// database insert returns an id other than -1.
								if(id != -1) {
									bookDigests.setId(id);
									mSelectData.addBookDigests(bookDigests);
									reLoadView();
								}
							}
						});
					}
		}));
	}

	@Override
	public void deleteBookDigests(final BookDigests bookDigests) {
		// Deletes by note id and note detail id, and removes the digest locally only in OK.
		ZQThreadDispatcher.dispatch(new DelBookNoteDetailByDetailIdAction(
				getContext(), 
				bookDigests.getNoteId(),
				bookDigests.getNoteInfoId(), 
				new ActionListenerStub() {

					@Override
					public void OK(Object actionData) {
						mH.post(new Runnable() {
							
							@Override
							public void run() {
								getBookDigestsDB().deleteBookDigest(bookDigests);
								mSelectData.removeBookDigests(bookDigests);
								reLoadView();
							}
						});
					}
		}));
	}
	
	@Override
	public void deleteBookDigestsAll(ArrayList<BookDigests> bookDigestsList) {
		// Sends one request per digest, and each removes its own digest when it succeeds. The list
		// must not be null.
		for(BookDigests b:bookDigestsList) {
			deleteBookDigests(b);
		}
	}

	/**
	 * Looks up the database through getInstance on every call.
	 */
	private BookDigestsDB getBookDigestsDB() {
		return BookDigestsDB.getInstance(getContext());
	}
	
}
