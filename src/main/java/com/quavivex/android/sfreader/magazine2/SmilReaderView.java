/*
 * Shows a full-screen cover with the book title drawn on it until SMIL page data arrives, then
 * plays the page's seqs one by one as animated transitions inside a centred layout rectangle.
 * setSmilPageData starts at seq 0, and each gotoSeq builds an Effect from the previous and current
 * seq, which a Timer advances every period ms while onDraw paints it. Two seq slots are kept,
 * currentSeqData and tempSeqData (the one before), and the seq before those is released on each
 * advance. A touch first tries the next seq; only when none is left does it ask the
 * TurnPageListener to change page, and isAnimation blocks touches while a transition runs.
 */
package com.quavivex.android.sfreader.magazine2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.FontUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.widgets.IReaderPrevNextSetCallBack;
import com.quavivex.android.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SmilReaderView extends View {

	/**
	 * Full-screen cover image, shown by onDraw only while no effect exists; it is recycled once
	 * page data is set.
	 */
	private Bitmap coverBitmap;
	private SmilPageData smilPageData;
	private SmilSeqData currentSeqData;
	/**
	 * Previously shown seq, kept so the next effect can draw the old images under the new ones.
	 */
	private SmilSeqData tempSeqData;

	private int seqCount;
	private Paint paint;
	private Effect effect;

	private int currentPageIndex;
	private int curSeqIndex;
	private int pageNums;

	private int layoutBGColor;
	private int layoutWidth;
	private int layoutHeight;

	private int width;
	private int height;

	private int widthHalf;
	/**
	 * Offsets that centre the layout rectangle on the screen, used by onDraw and as the touch band
	 * in touchEvent.
	 */
	private int widthOff;
	private int heightOff;
	private int heightHalf;
	/**
	 * Timer interval in milliseconds between effect.update calls.
	 */
	private int period = 60;

	public int showTextSize;// 字体大小
	private boolean isAnimation;// 是否播放动画
	private boolean hadSetBookCover;// 是否已经设置了封面图书名
	private String bookTitle = "";
	private String author;
	private boolean hadScreenSizeChange;

	private TurnPageListener turnPageListener;
	protected int FONT_SIZE_FRAME = 18;
	private int paginationPadding = 5;
	/**
	 * Both flags start true and change only through the setters below, which skip the invalidate
	 * when the value is unchanged.
	 */
	private boolean hasPrevSet = true, hasNextSet = true;

	private IReaderPrevNextSetCallBack mPrevNextSetCallBack;

	public interface TurnPageListener {
		public void prePage();

		public void nextPage();

		public void currentPage(int currentPageIndex);
	}

	public SmilReaderView(Context context) {
		super(context);
		init();
	}

	public SmilReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SmilReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		initScreenValue();
		FONT_SIZE_FRAME = FontUtil.getFontSize(
				getContext(), FONT_SIZE_FRAME);
		paint = new Paint();
		curSeqIndex = 0;

		String[] fontSizes = getContext().getResources().getStringArray(
				R.array.font_size);
		int fontSizePosition = PreferencesUtil.getInstance(getContext()).getMagazineReadTextSize();
		// Uses the stored font-size position only if it is a valid index into the array, so -1 or
		// a stale index past the end falls back to entry 1.
		if (fontSizes.length-1 >= fontSizePosition && fontSizePosition > -1) {
			showTextSize = Integer.valueOf(fontSizes[fontSizePosition]);
		} else {
			showTextSize = Integer.valueOf(fontSizes[1]);
		}
		
		// The cover is loaded already scaled to the screen size found by initScreenValue, which is
		// why that must run first.
		coverBitmap = getCoverBitmap(R.drawable.book_second_cover);
		
		invalidate();
	}

	private void initScreenValue() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Screen size, not view size, is the reference for the cover bitmap, the layout offsets
		// and the left/right touch split.
		height = display.getHeight();
		width = display.getWidth();
		widthHalf = width >> 1;
		heightHalf = height >> 1;
	}

	/**
	 * The view is invalidated only when the flag actually changes and isNeedInvalidate is true.
	 */
	public void sethasPrevSet(boolean hasPrevSet, boolean isNeedInvalidate) {
		if (hasPrevSet != this.hasPrevSet) {
			this.hasPrevSet = hasPrevSet;
			if (isNeedInvalidate) {
				invalidate();
			}
		}
	}

	public void sethasNextSet(boolean hasNextSet, boolean isNeedInvalidate) {
		if (hasNextSet != this.hasNextSet) {
			this.hasNextSet = hasNextSet;
			if (isNeedInvalidate) {
				invalidate();
			}
		}
	}

	public void setPrevNextSetCallBack(IReaderPrevNextSetCallBack callBack) {
		mPrevNextSetCallBack = callBack;
	}

	public void notifyScreenSizeChange() {
		hadScreenSizeChange = true;
	}

	public void setShowTextSize(int showTextSize) {
		this.showTextSize = showTextSize;
	}

	/**
	 * Only the first non-empty title is kept; later calls still retry drawing the cover, which
	 * matters if an earlier attempt failed.
	 */
	public void setBookTitle(String bookTitle) {
		if (TextUtils.isEmpty(this.bookTitle)) {
			this.bookTitle = bookTitle;
		}
		setBookCover();
	}

	private void setBookCover() {
		// The title is painted onto the bitmap itself, so it is done once per cover to avoid
		// painting it twice.
		if (hadSetBookCover) {
			CommonUtil.outFileLog("BookTextView setBookCover hadSetBookCover");
			return;
		}
		try {
			if (coverBitmap == null) {
				coverBitmap = getCoverBitmap(R.drawable.book_second_cover);
			}
			if (TextUtils.isEmpty(bookTitle) || coverBitmap == null
					|| coverBitmap.isRecycled()) {
				CommonUtil
						.outFileLog("BookTextView setBookCover is no bookname");
				this.postInvalidate();
				return;
			}
			// The copy is mutable so a Canvas can draw on it; the original is recycled only after
			// the swap, so onDraw never sees a recycled cover.
			final Bitmap tempBitmap = coverBitmap.copy(Bitmap.Config.RGB_565, true);
			final Canvas canvas = new Canvas(tempBitmap);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(FontUtil.getFontSize(getContext(),34));
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			final int titleTextH = fm.bottom - fm.top;

			// The first baseline sits a quarter down the screen plus one line height, and later
			// lines step by one line height; with height 1280 and a 45-pixel line, baselines fall
			// at 365, 410, 455.
			int titlePos = height / 4 + titleTextH;
			int titleY = titlePos;
			ArrayList<String> title = splitTitle(paint, bookTitle);
			for (String line : title) {
				canvas.drawText(line, width / 2, titleY, paint);
				titleY += titleTextH;
			}

			Bitmap temp = coverBitmap;
			coverBitmap = tempBitmap;
			if (temp != null && !temp.isRecycled()) {
				temp.recycle();
				System.gc();
			}
			hadSetBookCover = true;
		} catch (Exception e) {
			System.gc();
		}
		this.postInvalidate();
	}

	/** 根据文本框大小截取字符串 */
	protected ArrayList<String> splitTitle(Paint paint, String text) {
		ArrayList<String> lines = new ArrayList<String>();
		int lineLen = (int) (width - (paint.measureText("中") * 2));
		int breakTextCount = 0;
		int subStartIndex = 0;
		int textCount = text.length();
		while (subStartIndex < textCount) {
			breakTextCount = subStartIndex
					+ paint.breakText(text, subStartIndex, textCount, true, lineLen, null);
			if (breakTextCount > textCount) {
				breakTextCount = textCount;
			}
			String subText = text.substring(subStartIndex, breakTextCount);
			lines.add(subText);
			subStartIndex = breakTextCount;
		}
		return lines;
	}

	protected Bitmap getCoverBitmap(int resId) {
		Bitmap bitmap = BitmapUtil.getBitmap(getContext(), resId);
		if (bitmap == null) {
			return null;
		}
		Bitmap tempBitmap = null;
		int imgW = bitmap.getWidth();
		int imgH = bitmap.getHeight();
		// An image already as tall as the screen is used as is; anything else is stretched to
		// exactly width by height, for example 480x800 onto 720x1280, and the source bitmap is
		// recycled.
		if (imgH == height) {
			tempBitmap = bitmap;
		} else {
			final Rect srcR = new Rect(0, 0, imgW, imgH);
			final Rect dstR = new Rect(0, 0, width, height);
			tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(tempBitmap);
			if (tempBitmap != null) {
				canvas.drawBitmap(bitmap, srcR, dstR, paint);
			}
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
		}
		return tempBitmap;
	}

	public boolean isAnimation() {
		return isAnimation;
	}

	public void setTurnPageListener(TurnPageListener turnPageListener) {
		this.turnPageListener = turnPageListener;
	}

	public void setPageNums(int pageNums) {
		this.pageNums = pageNums;
	}

	public void setSmilPageData(SmilPageData pageData, int currentPageIndex)
			throws Exception {
		if (smilPageData != null) {
			smilPageData.releaseRes();
		}
		smilPageData = pageData;
		layoutBGColor = smilPageData.getLayoutBackgroundColor();
		layoutWidth = smilPageData.getLayoutWidth();
		layoutHeight = smilPageData.getLayoutHeight();
		// Subtraction binds tighter than the shift, so this is half the spare width, e.g. (720 -
		// 600) >> 1 = 60; a layout wider than the screen gives 0.
		widthOff = Math.max(0, width - layoutWidth >> 1);
		heightOff = Math.max(0, height - layoutHeight >> 1);
		if (layoutHeight >= 640) {
			// Tall layouts are moved up 15 pixels, which can make heightOff negative, e.g. a
			// 640-high layout on a 640-high screen gives -15.
			heightOff -= 15;
		}
		seqCount = smilPageData.getSeqSize();
		this.currentPageIndex = currentPageIndex;
		// Runs before the cover is recycled, so it can throw and leave the cover still usable.
		gotoSeq(0);
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
		}
	}

	/**
	 * Redoes the offset maths of setSmilPageData after initScreenValue has refreshed width and
	 * height; it needs smilPageData to be set already.
	 */
	private void changeScreenSize() {
		layoutWidth = smilPageData.getLayoutWidth();
		layoutHeight = smilPageData.getLayoutHeight();
		widthOff = Math.max(0, width - layoutWidth >> 1);
		heightOff = Math.max(0, height - layoutHeight >> 1);
		if (layoutHeight >= 640) {
			heightOff -= 15;
		}
		postInvalidate();
	}

	/**
	 * Any exception from gotoSeq is reported as false, so touchEvent treats bad seq data the same
	 * as reaching the last seq.
	 */
	private boolean nextSeq(int toSeqIndex) {
		boolean nextFlag = false;
		try {
			nextFlag = gotoSeq(toSeqIndex);
		} catch (Exception e) {
		}

		return nextFlag;
	}

	private boolean gotoSeq(int seqIndex) throws Exception {
		SmilSeqData tmpSeqData;
		boolean r = true;
		// An index outside 0..seqCount-1 means the page has finished playing and returns false
		// without touching state.
		if (seqIndex < 0 || seqIndex > seqCount - 1) {
			// 播放完毕
			r = false;
		} else {
			tmpSeqData = smilPageData.getSeqData(seqIndex);
			if (tmpSeqData == null || tmpSeqData.imgList == null) {
				throw new Exception("当前数据为空");
			} else {
				curSeqIndex = seqIndex;
				// Rotates the slots: the seq two steps back is released, the current one becomes
				// the previous one, and the new one becomes current.
				if (tempSeqData != null) {
					tempSeqData.releaseRes();
				}
				System.gc();
				tempSeqData = currentSeqData;
				currentSeqData = tmpSeqData;
				try {
					for (SmilImgElement imgData : currentSeqData.imgList) {
						// Images with no bitmap get a white placeholder of their own size with the
						// error string centred, so the effect always has something to draw.
						if (imgData.bitmap == null) {
							Bitmap bitmap = Bitmap.createBitmap(imgData.width,
									imgData.height, Bitmap.Config.RGB_565);
							Canvas canvas = new Canvas(bitmap);
							Paint paint = new Paint();
							paint.setColor(Color.WHITE);
							canvas.drawRect(0, 0, imgData.width, imgData.height,
									paint);
							paint.setColor(Color.BLACK);
							paint.setAntiAlias(true);
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setTextSize(30);
							canvas.drawText(getResources().getString(R.string.resolve_err),
									imgData.width >> 1, imgData.height >> 1, paint);
							imgData.bitmap = bitmap;
						}
					}
				} catch (Exception e) {
					// 解析出错的图片直接忽略，继续播放动画
				}
				// The effect receives both the previous and new seq; on the first seq of a page
				// the previous slot may be null or hold a seq from the earlier page.
				effect = EffectBuider.buiderEffect(tempSeqData,
						currentSeqData, this, layoutWidth, layoutHeight);
				updateView();
			}
		}
		return r;
	}

	private void updateView() {
		if (effect != null) {
			isAnimation = true;
			// The timer runs on its own thread; update() returning true ends the animation,
			// cancels the timer and clears isAnimation after a last redraw.
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					if (effect.update()) {
						t.cancel();
						postInvalidate();
						isAnimation = false;
					} else {
						postInvalidate();
					}
				}
			}, 0, period);
		}
	}

	@Override
	public void postInvalidate() {
		// getHandler is null while the view is not attached to a window, so redraw requests from
		// the timer or setBookCover are dropped then.
		if (getHandler() != null) {
			super.postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (effect != null) {
			// Fills the whole screen with the layout colour, then moves the origin to the centred
			// layout and clips to it, so the effect draws in layout coordinates.
			paint.reset();
			paint.setColor(layoutBGColor);
			canvas.drawRect(0, 0, width, height, paint);
			canvas.save();
			canvas.translate(widthOff, heightOff);
			canvas.clipRect(0, 0, layoutWidth, layoutHeight);
			effect.onDraw(canvas);
			canvas.translate(-widthOff, -heightOff);
			canvas.restore();
			canvas.save();
			int tempCurPage = currentPageIndex;
			// pageNums counts the front and back covers, so with 12 pages index 0 is the cover, 11
			// the back cover, and index 5 reports "5/10".
			int tempPageNums = pageNums - 2;
			String paginationStr;
			if (tempCurPage == 0) {
				paginationStr = getContext().getString(R.string.pagenum_cover);
			} else if (tempCurPage == tempPageNums + 1) {
				paginationStr = getContext().getString(
						R.string.pagenum_back_cover);
			} else {
				paginationStr = getContext().getString(R.string.page_count,
						tempCurPage + "/" + tempPageNums);
			}
			// The page label is handed to the callback rather than drawn on this canvas.
			if (mPrevNextSetCallBack != null) {
				mPrevNextSetCallBack.onSetPageNums(paginationStr);
			}

		} else if (coverBitmap != null && !coverBitmap.isRecycled()) {
			canvas.drawBitmap(coverBitmap, 0, 0, paint);
		}
	}

	/**
	 * 获取当前文本
	 */
	public String getContentText() {
		// Returns the text of the first area of the current seq, or null when the seq has no
		// areas.
		if (currentSeqData.areaList != null
				&& currentSeqData.areaList.size() > 0) {
			SmilAreaElement areaData = currentSeqData.getArea(0);
			if (areaData != null) {
				return areaData.text;
			}
		}
		return null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Screen values are recomputed only if notifyScreenSizeChange was called before the size
		// change arrives.
		if (hadScreenSizeChange) {
			initScreenValue();
			changeScreenSize();
			hadScreenSizeChange = false;
		}
	}

	/**
	 * Always reports the event as consumed; only ACTION_DOWN acts, and only when a seq is shown
	 * and no transition is running.
	 */
	public boolean touchEvent(MotionEvent event) {
		if (currentSeqData != null && !isAnimation) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				float clickX = event.getX();
				float clickY = event.getY();
				if (!nextSeq(curSeqIndex + 1)) {
					// A page turn needs the touch inside the vertical band of the layout; the left
					// or right half of the screen width chooses the direction.
					if (clickY > heightOff
							&& clickY < heightOff + layoutHeight) {
						if (clickX < widthHalf) {
							turnPageListener.prePage();
						} else {
							turnPageListener.nextPage();
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Releases both seq slots and the cover; the other fields are left as they are.
	 */
	public void releaseRes() {
		if (currentSeqData != null) {
			currentSeqData.releaseRes();
		}
		if (tempSeqData != null) {
			tempSeqData.releaseRes();
		}
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
		}
	}
	
	public Bitmap getCurrentPageBitmap() {
		return null;
	}
}
