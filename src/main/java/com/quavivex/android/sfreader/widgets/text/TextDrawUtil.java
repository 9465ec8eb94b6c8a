/*
 * Measures and draws book text one character at a time. getTextRowRect lays a line out as
 * per-character rectangles using the cached widths from measureText, fillRemainingWidth can then
 * spread leftover line width across those rectangles, and drawText paints each character at its
 * rectangle's left edge. BookRectInfo keeps such rectangle maps per page and drops pages more than
 * one away from the current one. The width caches are static, so every caller shares them until
 * the text size changes. The two title helpers try three scale factors until a TextView breaks the
 * title into at most two lines, then draw it bold and restore most paint settings.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.norsavik.android.sfreader.ZQReaderApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** 
 * @ClassName: TextDrawUtil
 * @Description: 文本绘制工具方法
 * 
 */
public class TextDrawUtil {

	/**
	 * 保存当前页，文字的矩形区域
	 */
	public static class BookRectInfo {
		/**
		 * Page read and written by the overloads that take no page argument; starts at 0.
		 */
		private int mCurrentPage = 0;
		/**
		 * Maps page index to a map of character position to rectangle.
		 */
		private HashMap<Integer, HashMap<Integer, RectF>> mTextRect = new HashMap<Integer, HashMap<Integer, RectF>>();

		public boolean hasExists(int page) {
			HashMap<Integer, RectF> dataHashMap = mTextRect.get(page);
			return (dataHashMap != null);
		}

		/**
		 * Returns whether the new page already had rectangles, then keeps only pages within one of
		 * it; for example, current page 5 keeps 4, 5 and 6 and removes 2 or 9.
		 */
		public boolean setCurrentPage(int page) {
			this.mCurrentPage = page;
			boolean hasExists = hasExists(mCurrentPage);
			// Keys are collected first and removed afterwards, because removing from the key set
			// while iterating it would throw ConcurrentModificationException.
			ArrayList<Integer> keys = new ArrayList<Integer>();
			for(Integer entry : mTextRect.keySet()) {
				if(Math.abs(entry - mCurrentPage) > 1) {
					keys.add(entry);
				}
			} 
			for(Integer i : keys) {
				mTextRect.remove(i);
			} 
			return hasExists;
		}

		public void clear() {
			// Inner maps are emptied too, so a caller still holding one from getMap sees it
			// cleared.
			for(Map.Entry<Integer, HashMap<Integer, RectF>> entry : mTextRect.entrySet()) {
				entry.getValue().clear();
			} 
			mTextRect.clear();
		}

		/**
		 * Returns the live inner map, or null when the current page has none.
		 */
		public HashMap<Integer, RectF> getMap() {
			return mTextRect.get(mCurrentPage);
		}
		
		public HashMap<Integer, RectF> getMap(int page) {
			return mTextRect.get(page);
		}
		
		public Rect get(int position) {
			return toRect(getF(position, mCurrentPage));
		}
		
		public Rect get(int position, int page) {
			return toRect(getF(position, page));
		}
		
		public RectF getF(int position) {
			return getF(position, mCurrentPage);
		}

		public RectF getF(int position, int page) {
			RectF rect = null;
			HashMap<Integer, RectF> mHashMap = mTextRect.get(page);
			if (mHashMap != null) {
				rect = mHashMap.get(position);
			}
			return rect;
		}

		/**
		 * Merges into the current page's map, creating it on first use; null data is ignored.
		 */
		public void put(HashMap<Integer, RectF> data) {
			if (data != null) {
				HashMap<Integer, RectF> mHashMap = mTextRect.get(mCurrentPage);
				if (mHashMap == null) {
					mHashMap = new HashMap<Integer, RectF>();
					mTextRect.put(mCurrentPage, mHashMap);
				}
				mHashMap.putAll(data);
			}
		}

		public RectF put(int position, RectF data) {
			return put(position, data, mCurrentPage);
		}

		public RectF put(int position, RectF data, int page) {
			HashMap<Integer, RectF> mHashMap = mTextRect.get(page);
			if (mHashMap == null) {
				mHashMap = new HashMap<Integer, RectF>();
				mTextRect.put(page, mHashMap);
			}
			// Returns the rectangle previously stored at this position, or null.
			return mHashMap.put(position, data);
		}
		
		public Set<Map.Entry<Integer, RectF>> entrySet() {
			return entrySet(mCurrentPage);
		}

		/**
		 * Returns the live entry set of the page's map, so removing entries changes the map; a
		 * page without a map gives a new empty set.
		 */
		public Set<Map.Entry<Integer, RectF>> entrySet(int page) {
			Set<Map.Entry<Integer, RectF>> entrySet = new HashSet<Map.Entry<Integer,RectF>>();
			HashMap<Integer, RectF> mHashMap = mTextRect.get(page);
			if (mHashMap != null) {
				entrySet = mHashMap.entrySet();
			}
			return entrySet;
		}
		
		/**
		 * Each edge is cast to int, truncating toward zero, so 10.7 becomes 10.
		 */
		private Rect toRect(RectF rectF) {
			return rectF == null ? null : new Rect((int) rectF.left,
					(int) rectF.top, (int) rectF.right, (int) rectF.bottom);
		}

	}

	/**
	 * 保存当前行文字的RectF信息，以及计算字符出来的首索引和字符宽度，做行内平均拉伸
	 */
	public static class TextRowRect {
		/**
		 * Rectangles keyed by index into the line's string.
		 */
		public HashMap<Integer, RectF> rowRect = new HashMap<Integer, RectF>();
		/**
		 * First index whose rectangle got a real width; -1 when none did.
		 */
		public int textStart = -1;
		/**
		 * Width of "WW" when the row was built; fillRemainingWidth stretches a row only when the
		 * leftover space is at most this.
		 */
		public int charWidth = 0;

		public TextRowRect(HashMap<Integer, RectF> textRowRect, int textStart,
				int charWidth) {
			super();
			this.rowRect = textRowRect;
			this.textStart = textStart;
			this.charWidth = charWidth;
		} 
	}

	/**
	 * 以当前基线为基准取出每个字符的显示高度
	 * 
	 * @param bookPaint
	 */
	public static Rect getTextHighRect(Paint bookPaint) {
		// Only top and bottom are set, from the font metrics relative to the baseline, so top is
		// negative; left and right stay 0.
		Rect rectHigh = new Rect();
		rectHigh.set(rectHigh.left, bookPaint.getFontMetricsInt().top,
				rectHigh.right, bookPaint.getFontMetricsInt().bottom);
		return rectHigh;
	}
	
	/**
	 * 记录自定义的字符显示宽度
	 */
	private static HashMap<Character, Integer> charWidths = new HashMap<Character, Integer>();
	/**
	 * Text size the caches were filled for; -1 until the first measureText call.
	 */
	private static float oldTextSize = -1;
	/**
	 * One shared width for every OTHER_LETTER character, taken from the first such character
	 * measured; -1 means not yet measured.
	 */
	private static int charactersWidth = -1;

	/**
	 * 清空已缓存的字符宽度
	 */
	public static void clearCharWidth() {
		if (charWidths != null) {
			charWidths.clear();
		}
		// oldTextSize is kept, so the next call at the same size refills the caches lazily.
		charactersWidth = -1;
	}

	/**
	 * 按字符缓存宽度计算[start, end)区间文字的显示宽度，字号变化时重置缓存
	 */
	public static int measureText(String txt, int start, int end, Paint textPaint) {
		int width = 0;
		// 区间越界时直接返回0
		if (charWidths == null || (start | end | (end - start) | (txt.length() - end)) < 0) {
			return width;
		}

		// Widths scale with text size, so any size change empties both caches.
		if (oldTextSize != textPaint.getTextSize()) {
			oldTextSize = textPaint.getTextSize();
			charactersWidth = -1;
			charWidths.clear();
		}

		for (int i = start; i < end; i++) {
			char c = txt.charAt(i);
			// 汉字等字符统一使用同一宽度
			if (Character.getType(c) == Character.OTHER_LETTER) {
				if (charactersWidth == -1) {
					// Widths are truncated to int before summing: if the first such character
					// measures 32.6, each counts as 32 and three of them give 96.
					charactersWidth = (int) textPaint.measureText(String.valueOf(c));
				}
				width += charactersWidth;
			} else {
				Integer charWidth = charWidths.get(c);
				if (charWidth == null) {
					charWidth = (int) textPaint.measureText(String.valueOf(c));
					charWidths.put(c, charWidth);
				}
				width += charWidth;
			}
		}
		return width;
	}

	/**
	 * 计算当前行所有字符的Rect区域
	 * 
	 * @param txt
	 * @param start
	 * @param end
	 * @param textX
	 * @param textY
	 * @param bookPaint
	 */
	public static TextRowRect getTextRowRect(String txt, int start, int end, float textX, float textY, Paint bookPaint) {

		HashMap<Integer, RectF> textRowRect = new HashMap<Integer, RectF>();
		// 取显示高度
		Rect rectHigh = getTextHighRect(bookPaint);
		// 取当前一行字符显示宽度
		Rect rectWide = new Rect();
		// end is inclusive here, so the bounds cover characters start through end; rectWide.left
		// is the ink offset of the line's first glyph.
		bookPaint.getTextBounds(txt, start, end + 1, rectWide);
		int textStart = -1;
		for (int i = start; i <= end; i++) {
			// 字符显示宽度
			Rect rect = new Rect();
			// Pen position is textX plus the cached widths of the characters before i; with textX
			// 20 and two 32-wide characters before, left is 84.
			int left = (int) textX;
			int width=TextDrawUtil.measureText(txt, i, i + 1, bookPaint);
			bookPaint.getTextBounds(txt, i, i + 1, rect);

			// 不能破坏当前行的每个字符绘制宽度
			left += TextDrawUtil.measureText(txt, start, i, bookPaint);
			// Empty bounds have left 0, so this holds only for an inkless character whose pen
			// position lies before the line's ink start, in practice leading blanks; these get
			// zero width, and textStart becomes the first index that does not.
			if (rectWide.left + (int) textX > rect.left + left
					&& rect.width() == 0) {
				rect.set(rectWide.left, rectHigh.top, rectWide.left,
						rectHigh.bottom);
			} else {
				if (textStart == -1) {
					textStart = i;
				}
				// The box spans the cached advance width and the font's full top-to-bottom height,
				// before it is moved.
				rect.set(0, rectHigh.top, width, rectHigh.bottom);
			}

			// Moves the box to the pen position and onto the baseline, so its top and bottom
			// become textY plus the font metrics.
			rect.offset(left, (int) textY);
			textRowRect.put(i, new RectF(rect));
		}

		// Measured directly with the paint, not through the cache, and truncated to int.
		return new TextRowRect(textRowRect, textStart,
				(int) bookPaint.measureText("WW"));

	}

	/**
	 * 按已计算好的字符区域逐字绘制，使用画笔当前颜色
	 */
	public static void drawText(Canvas canvas, String txt, int start, int end,
			float textX, float textY, Paint bookPaint,
			HashMap<Integer, RectF> bookRectInfo) {
		drawText(canvas, txt, start, end, textX, textY, bookPaint, bookPaint.getColor(), bookRectInfo);
	}
	
	/**
	 * 按已计算好的字符区域以指定颜色逐字绘制，绘制后恢复画笔颜色
	 */
	public static void drawText(Canvas canvas, String txt, int start, int end,
			float textX, float textY, Paint bookPaint, int color,
			HashMap<Integer, RectF> bookRectInfo) {
		if (bookRectInfo == null || canvas == null || bookPaint == null || txt == null) {
			return;
		}

		int oldColor = bookPaint.getColor();
		bookPaint.setColor(color);

		// Characters start to end minus one are always drawn; end is handled below so a trailing
		// newline or paragraph separator is not drawn.
		for (int i = start; i < end; i++) {
			RectF rect = bookRectInfo.get(i);
			if (rect != null) {
				// Only the rectangle's left edge is used and the baseline stays textY, so
				// stretching moves glyphs without widening them.
				canvas.drawText(txt, i, i + 1, rect.left, textY, bookPaint);
			}
		}

		// end must be a valid index into txt, since charAt(end) is read here.
		if (txt.charAt(end) != '\n' && txt.charAt(end) != '\u2029') {
			RectF rect = bookRectInfo.get(end);
			if (rect != null) {
				canvas.drawText(txt, end, end + 1, rect.left, textY, bookPaint);
			}
		}

		// Restores the caller's colour so the shared paint is unchanged afterwards.
		bookPaint.setColor(oldColor);

	}

	/**
	 * 对每行文字RectF进行平均拉升
	 * 
	 */
	public static void fillRemainingWidth(String lineString, int start,
			int lineRealTextEnd, float textX, float textY,
			int maxTextWidthPerLine, TextRowRect textRowRect) {

		if (textRowRect == null) {
			return;
		}

		// A line whose last character is the string's last character keeps its natural spacing.
		if (lineString.length() == lineRealTextEnd + 1) {
			return;
		}

		HashMap<Integer, RectF> rowRect = textRowRect.rowRect;

		if (rowRect == null) {
			return;
		}

		int textStart = textRowRect.textStart;
		// 取当前有效字符个数
		int validCount = lineRealTextEnd - textStart;
		char c = lineString.charAt(lineRealTextEnd);

		// Paragraph ends, rows without any inked character and rows where the first inked
		// character is the last one are not stretched.
		if (validCount == 0 || c == '\n' || c == '\u2029' || textStart == -1) {
			return;
		}

		// Space left between the last box's right edge and the line's right limit: with
		// maxTextWidthPerLine 600, textX 20 and a right edge of 590, this is 30.
		float remainingWidth = maxTextWidthPerLine
				- rowRect.get(lineRealTextEnd).right + textX;

		// 剩余宽度超过两个字符宽度时不拉伸
		if (remainingWidth > textRowRect.charWidth) {
			return;
		}

		// Each widened character gets an equal share: 30 over 10 characters gives 3.
		remainingWidth /= validCount;

		int i = textStart;
		int j = 0;

		// The k-th character after textStart moves right by k shares and widens by one, so
		// neighbouring boxes stay touching: box 0 becomes [l, r+3], box 1 [l+3, r+6], and so on.
		while (remainingWidth > 0 && i < lineRealTextEnd) {

			// 修改当前行有效字符矩阵区域
			RectF rect = rowRect.get(i);

			// 容错处理，确保错误时现有框架能正常运行
			if (rect != null) {
				rect.set(rect.left + j * remainingWidth, rect.top, rect.right
						+ (j + 1) * remainingWidth, rect.bottom);
			} else {
				// For a missing rectangle, j is not advanced, so the following boxes are not
				// shifted on its account.
				if (j > 0) {
					j--;
				}
			}

			i++;
			j++;
		}

		// The last character is moved, not widened, by validCount shares; with the numbers above
		// 10 times 3 is 30, putting its right edge at 620, the line's limit.
		RectF rect = rowRect.get(lineRealTextEnd);

		if (rect != null) {
			rect.set(rect.left + validCount * remainingWidth, rect.top,
					rect.right + validCount * remainingWidth, rect.bottom);
		}

	}
	
	/** 
	 * @Fields CHAPTER_TITLE_SCALE_SIZE_BIG : 标题倍率大 
	 */ 
	private static final float CHAPTER_TITLE_SCALE_SIZE_BIG = 1.5f;
	/** 
	 * @Fields CHAPTER_TITLE_SCALE_SIZE_MIDDLE : 标题倍率中 
	 */ 
	private static final float CHAPTER_TITLE_SCALE_SIZE_MIDDLE = 1.3f;
	/** 
	 * @Fields CHAPTER_TITLE_SCALE_SIZE_SMALL : 标题倍率小 
	 */ 
	private static final float CHAPTER_TITLE_SCALE_SIZE_SMALL = 1.1f;
	
	/**
	 * 绘制书名.
	 * @param canvas 绘制canvas
	 * @param bookName 书名
	 * @param x x坐标
	 * @param y 起点y坐标
	 * @param paint 画笔
	 * @param width 绘制占有宽度
	 * @param pageWidth 画面宽度
	 * @param textHeight 文本高度
	 * @return 返回bookname绘制后的y坐标
	 */
	public static int drawBookTitleForLoading(Canvas canvas, String bookName, float x, float y, final Paint paint, int width, int pageWidth, int textHeight) {
		final int maxLine = 2;
		if (!TextUtils.isEmpty(bookName)) {
			float[] scaleType = new float[3];
			scaleType[0] = CHAPTER_TITLE_SCALE_SIZE_BIG;
			scaleType[1] = CHAPTER_TITLE_SCALE_SIZE_MIDDLE;
			scaleType[2] = CHAPTER_TITLE_SCALE_SIZE_SMALL;
			float oldTextSize = paint.getTextSize();
			boolean oldIsFakeBoldText = paint.isFakeBoldText();
			Typeface oldTypeFace = paint.getTypeface();
			
			// An off-screen TextView of the given width does the line breaking, using the
			// application instance as its context.
			TextView textView = new TextView(ZQReaderApp.getInstance());
			textView.setText(bookName);
			textView.setWidth(width);
			
			// Tries 1.5, 1.3 and then 1.1 times the paint's size and keeps the first that fits in
			// two lines; with base 40 px, 60 px giving three lines and 52 px giving two, 52 px is
			// used. If none fits, the 1.1 layout is kept and cut below.
			for(float type : scaleType) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize() * type);
				textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (textView.getLineCount() <= maxLine) {
					break;
				}
			}
			
			// A title that wraps starts one textHeight higher.
			if (textView.getLineCount() > 1) {
				y -= textHeight;
			}
			
			int lineNum = textView.getLineCount();
			// Draws at the size the TextView settled on, in bold, with the default typeface,
			// centred on x.
			paint.setTextSize(textView.getTextSize());
			paint.setFakeBoldText(true);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextAlign(Align.CENTER);
			for (int i = 0; i < lineNum && i < maxLine; i++) {
				int start = textView.getLayout().getLineStart(i);
				int end = textView.getLayout().getLineEnd(i);
				// On the second line of a title that needs more than two lines, end drops by one
				// per character measured from the line end until their widths reach that of "...";
				// if "..." measures 24 and the characters 10, 9 and 8, the text is cut at end
				// minus 3 and the ellipsis appended.
				if (i == 1 && lineNum > maxLine) {
					float fontDrawWidth = paint.measureText("...");
					float fontWidth = 0f;
					for (int j = end; j >= start; j--) {
						fontWidth += paint.measureText(String.valueOf(bookName.charAt(j)));
						end--;
						if (fontWidth >= fontDrawWidth) {
							bookName = bookName.substring(0, end) + "...";
							end = bookName.length();
							break;
						}
					}
				}
				canvas.drawText(bookName, start, end, x, y, paint);
				// Advances y by the TextView's line height, which may differ from the paint's font
				// spacing.
				y += textView.getLineHeight();
			}
			
			paint.setFakeBoldText(oldIsFakeBoldText);
			paint.setTextSize(oldTextSize);
			// Alignment is reset to LEFT, not to the value it had before.
			paint.setTextAlign(Align.LEFT);
			paint.setTypeface(oldTypeFace);
			// Returns the baseline below the last drawn line, truncated to int; an empty name
			// returns y unchanged.
			return (int) y;
		}
		
		return (int) y;
	}
	
	/**
	 * 绘制章节名,如果章节的第一页起点为起始页的第一行，则调用此方法.
	 * @param canvas 绘制canvas
	 * @param chapterTitle 章节名
	 * @param x x坐标
	 * @param y 起点y坐标
	 * @param paint 画笔
	 * @param width 绘制占有宽度
	 * @param pageWidth 画面宽度
	 * @param textHeight 文本高度
	 * @return 返回章节绘制后的y坐标
	 */
	public static int drawBookTitleForFirstPageOfChapter(Canvas canvas, String chapterTitle, float x, float y, Paint paint,
			int width, int pageWidth, int textHeight) {
		// Fits and shortens the title like drawBookTitleForLoading, but draws it left-aligned from
		// (pageWidth - width) / 2, ignores x and leaves the typeface unchanged.
		final int maxLine = 2;
		if (!TextUtils.isEmpty(chapterTitle)) {
			float[] scaleType = new float[3];
			scaleType[0] = CHAPTER_TITLE_SCALE_SIZE_BIG;
			scaleType[1] = CHAPTER_TITLE_SCALE_SIZE_MIDDLE;
			scaleType[2] = CHAPTER_TITLE_SCALE_SIZE_SMALL;
			float oldTextSize = paint.getTextSize();
			boolean oldIsFakeBoldText = paint.isFakeBoldText();
			TextView textView = new TextView(ZQReaderApp.getInstance());
			textView.setText(chapterTitle);
			textView.setWidth(width);
			for(float type : scaleType) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize() * type);
				textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (textView.getLineCount() <= maxLine) {
					break;
				}
			}
			if (textView.getLineCount() > 1) {
				y -= textHeight;
			}
			int lineNum = textView.getLineCount();
			paint.setTextSize(textView.getTextSize());
			paint.setFakeBoldText(true);
			for (int i = 0; i < lineNum && i < maxLine; i++) {
				int start = textView.getLayout().getLineStart(i);
				int end = textView.getLayout().getLineEnd(i);
				if (i == 1 && lineNum > maxLine) {
					float fontDrawWidth = paint.measureText("...");
					float fontWidth = 0f;
					for (int j = end; j >= start; j--) {
						fontWidth += paint.measureText(String.valueOf(chapterTitle.charAt(j)));
						end--;
						if (fontWidth >= fontDrawWidth) {
							chapterTitle = chapterTitle.substring(0, end) + "...";
							end = chapterTitle.length();
							break;
						}
					}
				}
				// The start x uses integer division: pageWidth 720 and width 600 give 60.
				canvas.drawText(chapterTitle, start, end, (pageWidth-width)/2, y, paint);
				y += textView.getLineHeight();
			}
			float oldStrokeWidth = paint.getStrokeWidth();
			// A 4 px line spanning the title's width is drawn half a text size above the next
			// baseline, just under the last title line.
			paint.setStrokeWidth(4.0f);
			//在标题底部画线条
			canvas.drawLine((pageWidth-width)/2, y - paint.getTextSize()/2, (pageWidth-width)/2 + width,  y - paint.getTextSize()/2,  paint);
			paint.setFakeBoldText(oldIsFakeBoldText);
			paint.setTextSize(oldTextSize);
			// Alignment is set to LEFT even though this method does not change it before drawing.
			paint.setTextAlign(Align.LEFT);
			paint.setStrokeWidth(oldStrokeWidth);
			return (int) y;
		}
		
		return (int) y; 
	}
}
