// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.view;

import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.ColorProfile;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLView.PageIndex;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

/**
 * Shows the reader's text page. While the menu shows, a tap runs "closePopupWindowSetting". A tap
 * on the left or right third turns the page (at a chapter's edge it runs "openonlinebookchapter"),
 * in the middle it runs "popupWindowSetting"; a tap on a marked text runs "showBookNotePopup" (with
 * a note) or "selection_show_popup"; a long press selects the paragraph and runs
 * "selectionShowPanel".
 */
public class LQReadingView extends View implements ZLViewWidget {
	public static int ICON_HEIGHT = 32;

	private final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String myWallpaperPath;
	private Bitmap myWallpaper;
	private long myDownTime;

	public LQReadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LQReadingView(Context context) {
		super(context);
	}

	public ZLAndroidPaintContext getInitPaintContext() {
		return new ZLAndroidPaintContext(myPaint);
	}

	private FBReaderApp getReader() {
		return (FBReaderApp) ZLApplication.Instance();
	}

	public void reset() {
		final FBReaderApp reader = getReader();
		if (reader != null) {
			reader.getTextView().setSize(myPaint, getWidth(), getHeight());
		}
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final FBReaderApp reader = getReader();
		if (reader != null) {
			reader.setViewWidget(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final FBReaderApp reader = getReader();
		if (reader == null) {
			return;
		}
		final ColorProfile profile = reader.getColorProfile();
		canvas.drawColor(toColor(profile.BackgroundColor));
		final Bitmap wallpaper = ColorProfile.DAY.equals(profile.Name) ? getWallpaper(profile.WallpaperOption.getValue()) : null;
		if (wallpaper != null) {
			canvas.drawBitmap(wallpaper, null, new Rect(0, 0, getWidth(), getHeight()), myPaint);
		}
		myPaint.setColor(toColor(profile.RegularTextColor));
		final FBView view = reader.getTextView();
		view.setSize(myPaint, getWidth(), getHeight());
		view.paint(canvas, myPaint);
	}

	private static int toColor(ZLColor color) {
		return Color.rgb(color.Red, color.Green, color.Blue);
	}

	private Bitmap getWallpaper(String path) {
		if (path != null && !path.equals(myWallpaperPath)) {
			myWallpaperPath = path;
			myWallpaper = null;
			try {
				final InputStream stream = getContext().getAssets().open(path);
				myWallpaper = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (Exception e) {
			}
		}
		return myWallpaper;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final FBReaderApp reader = getReader();
		if (reader == null) {
			return false;
		}
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				myDownTime = event.getEventTime();
				break;
			case MotionEvent.ACTION_UP:
				if (event.getEventTime() - myDownTime >= ViewConfiguration.getLongPressTimeout()) {
					if (reader.getTextView().selectParagraphAt(x, y)) {
						repaint();
						reader.runAction("selectionShowPanel");
					}
				} else {
					onTap(reader, x, y);
				}
				break;
		}
		return true;
	}

	private void onTap(FBReaderApp reader, int x, int y) {
		final FBView view = reader.getTextView();
		if (reader.isMenuShowing()) {
			reader.runAction("closePopupWindowSetting");
			return;
		}
		if (view.getSelectionStartPosition() != null) {
			view.clearSelection();
			repaint();
			return;
		}
		final ZLTextFixedPosition at = view.getPositionAt(x, y);
		final Bookmark bookmark = at != null ? reader.getMarkedBookmarkAt(at) : null;
		if (bookmark != null) {
			if (bookmark.getBookNote() != null && bookmark.getBookNote().length() > 0) {
				reader.runAction("showBookNotePopup", bookmark, new Point(x, y));
			} else {
				reader.runAction("selection_show_popup", x, y, bookmark);
			}
		} else if (x < getWidth() / 3) {
			turnPage(reader, false);
		} else if (x > getWidth() * 2 / 3) {
			turnPage(reader, true);
		} else {
			reader.runAction("popupWindowSetting");
		}
	}

	private void turnPage(FBReaderApp reader, boolean forward) {
		if (reader.getTextView().turnPage(forward)) {
			repaint();
		} else {
			reader.runAction("openonlinebookchapter", forward ? PageIndex.next : PageIndex.previous);
		}
	}
}
