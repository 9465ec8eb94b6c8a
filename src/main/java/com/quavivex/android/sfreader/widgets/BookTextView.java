/*
 * Lays out and draws one chapter of text as fixed-height pages. setPageData, setTextSize,
 * onLineSpacingChange and changeDisplay all lead to composing, which runs splitLineList to cut
 * bookTextString into inclusive Line ranges that fit textWidth. computePlaceholderLines then
 * inserts blank lines for the chapter title and paragraph gaps. Finally it derives pageLines,
 * mPageNums and the current page from gotoLine. drawPageContent reads contentList page by page,
 * pageLines rows at a time, and hands text lines to the selection handler when one is set. The
 * getWord… methods turn the current page back into a character position, so a re-layout can return
 * to the same spot.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.quavivex.android.sfreader.util.FontUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.quavivex.android.sfreader.widgets.text.TextDrawUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 描述：重新计算分行后的textView
 */
public class BookTextView extends BaseReadView implements AbsTextSelectHandler.IDrawHandler{
	private final static String TAG = BookTextView.class.getSimpleName();

	/**
	 * Default word index and fallback result; composing leaves the current page alone when it
	 * receives exactly this value.
	 */
	private final static int WORD_INDEX_IN_CHAPTER = 1;
	/**
	 * A Line whose endIndex is -1 holds no text and draws as an empty row, used for the title area
	 * and paragraph gaps.
	 */
	private final static int PLACEHOLDER_INDEX_TAG = -1;
	/**
	 * Marks a placeholder that computePlaceholderLines drops, so a blank row is not carried to the
	 * top of the next page.
	 */
	private final static int PLACEHOLDER_INDEX_DELETE_TAG = -2;
	private StringBuilder bookTextString = new StringBuilder();

	private Paint mPaint = new Paint();
	/** 当前页的行数 **/
	private int pageLines;

	/** 当前页的第一行行号 */
	public int curLineIndex;

	/** 数据集合 */
	private ArrayList<Line> contentList = new ArrayList<Line>();

	private Context mContext;
	private String chapterName = "";

	private Bitmap mCacheBitmap;
	private Canvas mCacheBitmapCanvas;

	private AbsTextSelectHandler mTextSelectHandler;
	private int halfScreenWidth;
	/**
	 * Added both above and below every row, so one row takes text height plus twice this value.
	 */
	private float mLineSpacingSize;

	/** 用于缓存每个字的字符类型 **/
	private byte[] mCharTypeDictionary = new byte[65535];

	/**
	 * 构造方法
	 * @param context
	 */
	public BookTextView(Context context){
		super(context);
		mContext = context;
	}

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BookTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public BookTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}

	public void setChapterName(String chapterName){
		this.chapterName = chapterName;
	}

	/**
	 * 依据当前页的第一行的行号得到当前行的内容
	 * @return
	 */
	public String getCurLineString() {
		String string = "";
		if(!contentList.isEmpty()) {
			// Index of the first row of the current page; a page beyond the list falls back to the
			// last row.
			int curLineIndex = (getCurrentPage()-1) * pageLines;
			if(curLineIndex<0 || curLineIndex>contentList.size()-1){
				curLineIndex = contentList.size()-1;
			}
			Line line = null;
			// Skips placeholder rows, first forward from the start row; on reaching the end it
			// restarts just above the start row and then walks backward.
			for (int i = curLineIndex;i >=0 && i < contentList.size(); ) {
				line = contentList.get(i);
				if (line.endIndex == PLACEHOLDER_INDEX_TAG) {
					if (i >= curLineIndex) {
						i++;
					} else {
						i--;
					}
					if (i == contentList.size()) {
						i = curLineIndex - 1;
					}
				} else {
					break;
				}
			}
			// endIndex is inclusive, hence the +1.
			string = bookTextString.substring(line.startIndex,line.endIndex+1);
		}
		return string;
	}
	/**
	 * 返回分行前的text文本
	 * @return
	 */
	public StringBuilder getContentText(){
		return bookTextString;
	}

	/**
	 * 根据界面的行号、页码，计算出在整篇文本中的位置
	 * @return
	 */
	public int getWordPositionByPageNumAndLineNum(){
		int wordPosition = WORD_INDEX_IN_CHAPTER;
		if(!contentList.isEmpty()) {
			// Same page-to-row mapping as getCurLineString, but this falls back to
			// WORD_INDEX_IN_CHAPTER when the start row is out of range.
			int curLineIndex = (getCurrentPage()-1)*pageLines;
			int curLastLineIndex = curLineIndex + pageLines - 1;
			int lastLineIndex = contentList.size()-1;
			if(curLastLineIndex>lastLineIndex){
				curLastLineIndex = lastLineIndex;
			}
			if(curLineIndex>=0 && curLineIndex<contentList.size()){
				Line line = null;
				// The result is the startIndex of the first non-placeholder row on this page,
				// searched no further than the page's last row.
				for (int i = curLineIndex; i <= curLastLineIndex; i++) {
					line = contentList.get(i);
					if (line.endIndex == PLACEHOLDER_INDEX_TAG) {
						curLineIndex++;
					} else {
						break;
					}
				}
				if (line != null) {
					wordPosition = line.startIndex;
				}
			}
		}
		return wordPosition;
	}

	/**
	 * 根据界面的行号、页码，计算出当前页最后一个字在整篇文本中的位置
	 * @return
	 */
	public int getWordLastPositionByPageNumAndLineNum(){
		int wordPosition = WORD_INDEX_IN_CHAPTER;
		if(!contentList.isEmpty()) {
			int curLineIndex = (getCurrentPage()-1)*pageLines;
			int curLastLineIndex = curLineIndex + pageLines - 1;
			int lastLineIndex = contentList.size()-1;
			if(curLastLineIndex>lastLineIndex){
				curLastLineIndex = lastLineIndex;
			}
			Line line = null;
			// Scans the page backward and returns the endIndex of its last text row.
			for (int i = curLastLineIndex; i >= curLineIndex; i--) {
				line = contentList.get(i);
				if (line.endIndex == PLACEHOLDER_INDEX_TAG) {
					curLastLineIndex--;
				} else {
					break;
				}
			}
			if (line != null) {
				wordPosition = line.endIndex;
			}
		}
		return wordPosition;
	}

	/**计算每屏可显示多少行
	 * @return*/
	private int calculatePageLines() {
		// Example: pageContentHeight 1200, text height 40 and spacing 10 give rows of 60 and 20
		// rows per page. This also stores mTextHeight for drawing.
		float textHeight = super.getTextHeight(textPaint);
		mTextHeight = (int)textHeight;
		int tempLineHeight = (int) (textHeight + 2 * mLineSpacingSize);
		LogUtil.v(TAG, "text height "+textHeight+"; lineHeight "+mTextHeight);
		return pageContentHeight / tempLineHeight;
	}

	/**
	 * Number of blank rows reserved at the top of the first page for the chapter title.
	 */
	private static final int CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE = 6;
	/**
	 * 计算每页假数据
	 */
	private void computePlaceholderLines() {
		if (contentList.size() == 0 || contentList.size() == 0) return;
		LinkedList<Line> contentListTemp = new LinkedList<Line>();
		Line line = contentList.get(0);
		// Title rows are prepended only when the list does not already start with a placeholder. A
		// re-layout without re-splitting therefore does not add them twice, and gotoLine shifts by
		// the same 6 rows.
		if(line.endIndex != PLACEHOLDER_INDEX_TAG) {
			for(int i = 0; i < CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE; i++) {
				contentListTemp.add(0, new Line(PLACEHOLDER_INDEX_TAG, PLACEHOLDER_INDEX_TAG));
			}
			gotoLine += CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE;
		}
		// Placeholders are copied through, text rows are copied, and rows marked -2 match neither
		// test, so they are dropped.
		for (int i = 0; i < contentList.size(); i++) {

			Line currentLine = contentList.get(i);
			if (currentLine.endIndex == PLACEHOLDER_INDEX_TAG) {
				contentListTemp.add(currentLine);
			}
			if (currentLine.endIndex >= 0) {
				contentListTemp.add(currentLine);
				char c = bookTextString.charAt(currentLine.endIndex);
				// True when the row just added is the last row of a page, because
				// contentListTemp's size is then a multiple of pageLines.
				boolean isPageEnd = contentListTemp.size() % pageLines == 0 ? true : false;
				if (i != contentList.size() - 1) {
					boolean isNextPlaceholderLine = contentList.get(i + 1).endIndex == PLACEHOLDER_INDEX_TAG ? true : false;
					if (isPageEnd) {
						if (isNextPlaceholderLine) {
							// A blank row that would open the next page is marked for removal;
							// gotoLine moves up one if the removed row lies before it.
							contentList.get(i + 1).endIndex = PLACEHOLDER_INDEX_DELETE_TAG;
							if(contentListTemp.size() < gotoLine) {
								gotoLine--;
							}
						}

					} else {
						// A text row ending in a line break gets a blank row after it unless one
						// already follows; gotoLine moves down when the insert is at or before it.
						// The last row never gets one.
						if (!isNextPlaceholderLine && (c == '\n' || c == 8233)) {
							if(contentListTemp.size() - 1 <= gotoLine) {
								gotoLine++;
							}
							contentListTemp.add(new Line(PLACEHOLDER_INDEX_TAG, PLACEHOLDER_INDEX_TAG));
						}
					}
				}
			}

		}
		// contentList is replaced in place, so it now includes all placeholder rows and every
		// later page calculation uses this padded list.
		contentList.clear();
		contentList.addAll(contentListTemp);
	}

	/**
	 * 根据具体的索引值进行排版
	 **/
	private void composing(int wordIndex) {
		composing(wordIndex, true);
	}

	/**
	 * 1-based index in contentList of the row holding the target word; 0 when no row matched.
	 */
	private int gotoLine;

	private void composing(int wordIndex, boolean isNeedSplitLine) {
		long time = System.currentTimeMillis();
		LogUtil.i(TAG, "composing");
		gotoLine = 0;
		pageLines = calculatePageLines();
		// Without re-splitting, the existing rows are reused and only the target row is searched.
		// Placeholders have start and end of -1, so they never match a non-negative index.
		if(!isNeedSplitLine) {
			int tempWordIndex = wordIndex;
			if(tempWordIndex > 0) {
				tempWordIndex -- ;
			}
			for (int i=0;i<contentList.size();i++)
			{
				Line line = contentList.get(i);
				if (tempWordIndex<=line.endIndex && tempWordIndex>=line.startIndex) {
					gotoLine = i + 1;
					break;
				}
			}
		}else {
			splitLineList(wordIndex);
		}
		computePlaceholderLines();
		// Page count is the ceiling of rows over pageLines: for example, 45 rows at 20 per page
		// gives 3 pages.
		mPageNums = contentList.size()/pageLines;
		if((contentList.size()%pageLines)!=0){
			mPageNums++;
		}
		int tempPageIndex;
		if(wordIndex != WORD_INDEX_IN_CHAPTER){
			// Example: gotoLine 25 with 20 rows per page selects page 2. The page is clamped to
			// the last page.
			tempPageIndex = gotoLine/pageLines + 1;
			if(tempPageIndex>mPageNums){
				tempPageIndex = mPageNums;
			}
			setCurrentPage(tempPageIndex);
		}
		
		LogUtil.v(TAG, "current page: "+getCurrentPage()+"; goto line: "+gotoLine+"; word index: "+wordIndex);
		LogUtil.i(TAG, "composing time ="+(System.currentTimeMillis() - time)+" size="+contentList.size());
	}

	@Override
	public int getReadStyle(){
		return readStyle;
	}

	/**
	 * 数据分行
	 */
	private void splitLineList(int wordIndex) {
		long time = System.currentTimeMillis();
		LogUtil.i(TAG, "splitLineList, wordIndex: "+wordIndex);
		// Converts the incoming index down by one before matching, the same way the re-use branch
		// of composing does.
		if(wordIndex > 0) {
			wordIndex -- ;
		}
		contentList.clear();
		int len = bookTextString.length();

		LogUtil.i(TAG,"get Reader Style len: "+len);
		// lineWidth is the usable width of a row. charactersWidth stays at -1 until the first
		// character of type 5 is measured.
		int  charactersWidth = -1 , wordWidth = 0, lineWidth = textWidth, i,startIndex = 0;
		/** 用于缓存每个字的宽度 **/
		short[] mCharWidthDictionary = new short[65535];
		if (textPaint != null){
			textPaint.setTypeface(mTypeface);
		}
		for(i = 0; i < len; i++) {
			char c = bookTextString.charAt(i);
			// A line break, or char 8233 treated the same way, ends the row including the break
			// character itself, and the width count restarts.
			if(c =='\n' || c == 8233) {
				contentList.add(new Line(startIndex,i));
				if (wordIndex>=startIndex && wordIndex <=i) {
					gotoLine = contentList.size();
				}
				startIndex = i+1;
				wordWidth = 0;
				continue;
			}
			// Character types are cached in the field array across calls. Type 0 is the empty
			// mark, so characters of that type are looked up each time.
			byte isCharType = mCharTypeDictionary[c];
			if (isCharType == 0){
				isCharType = (byte) Character.getType(c);
				mCharTypeDictionary[c] = isCharType;//记录字符类型
			}
			//阿拉伯语等横向字符宽度
			if (isCharType == 5) {
				// Every character of type 5 is given the width of the first one measured, rather
				// than its own.
				if(charactersWidth == -1){
					charactersWidth = (int)textPaint.measureText(String.valueOf(c));
				}
				wordWidth += charactersWidth;
			}else {//中文等纵向字符宽度
				short charWidth = mCharWidthDictionary[c];
				if(charWidth==0){
					charWidth = (short)textPaint.measureText(String.valueOf(c));
					mCharWidthDictionary[c] = charWidth;//记录字符宽度
				}
				wordWidth +=charWidth;
			}
			// On overflow the row ends before the overflowing character. i is moved back so the
			// loop's i++ starts the next row with that character at width 0. Example: widths of 30
			// with lineWidth 100 give row [0,2], and char 3 opens the next row.
			if(wordWidth > lineWidth)
			{
				wordWidth = 0;
				int tempStartIndex = startIndex;
				startIndex = i;
				if(i > 0) {
					i--;
				}
				contentList.add(new Line(tempStartIndex,i));
				if (wordIndex>=tempStartIndex && wordIndex <=i) {
					gotoLine = contentList.size();//记录当前页显示的数组下标
				}
			}
		}
		//处理分行之后的末尾
		if(startIndex >= len) {
			// Clamping handles text that ends in a line break: startIndex is then len, so no extra
			// empty row is added. For empty text it becomes -1 and no row is added at all.
			startIndex = len - 1;
		}
		if(contentList.size() ==0 && len>0){
			Line line = new Line(startIndex,len-1);
			contentList.add(line);
			if (wordIndex>=startIndex && wordIndex <=len-1) {
				gotoLine = contentList.size();
			}
		}else{//最后一行
			// Adds the remaining characters after the last break or overflow as a final row,
			// including a single trailing character at len-1.
			if(startIndex < len-1 || (len > 0 && contentList.get(contentList.size()-1).endIndex < startIndex)){
				Line line = new Line(startIndex,len-1);
				contentList.add(line);
				if (wordIndex>=startIndex && wordIndex <=len-1) {
					gotoLine = contentList.size();
				}
			}
			LogUtil.i(TAG, "splitLineList time ="+(System.currentTimeMillis() - time)+" size="+bookTextString.length());
		}
	}

	/**
	 * 打开排版
	 * @param bookText   章节文本
	 * @param turnNextPage  是否跳到页末
	 * @param wordIndex  定位的字索引
	 */
	public void setPageData(String bookText,boolean turnNextPage,int wordIndex, boolean needTurnEffect){
		// Starts from page 1, so a call with WORD_INDEX_IN_CHAPTER keeps page 1 while any other
		// index moves to its page.
		bookTextString = new StringBuilder(bookText);
		setCurrentPage(1);
		composing(wordIndex);
		setPageDataGoto(turnNextPage, this.getCurrentPage(), true);
	}

	@Override
	public void setTextSize(int tempTextSize){
		if(tempTextSize != textSize){
			// Line spacing is read again with the new size, and a full re-split follows because
			// character widths change.
			mLineSpacingSize = FontUtil.getReadLineSpace(getContext());
			textSize = tempTextSize;
			textPaint.setTextSize(textSize);
			reLoadData();
		}
	}
	public void onLineSpacingChange() {
		int lineSpacingSize = FontUtil.getReadLineSpace(getContext());
		if(lineSpacingSize != mLineSpacingSize) {
			mLineSpacingSize = lineSpacingSize;
			// Spacing changes only row height, not row breaks, so the existing rows are reused and
			// only pagination is redone.
			reLoadData(false);
		}
	}
	
	@Override
	protected void reLoadData() {
		reLoadData(true);
	}
	
	private void reLoadData(boolean isNeedSplitLine) {
		// The first word of the current page anchors the new layout so the reader stays near the
		// same text.
		composing(getWordPositionByPageNumAndLineNum(),isNeedSplitLine);
		setPageDataGoto(false, getCurrentPage(), false);
	}

	@Override
	protected SettingParam getSettingParam() {
		SettingParam pageParam = new SettingParam();
		pageParam.textSize = preferencesUtil.getReadTextSize();
		pageParam.textColor = preferencesUtil.getReadTextColor();
		pageParam.readStyle = preferencesUtil.getReadStyle();
		pageParam.bgColor = ReadStyleUtil.getBackgroudColor(ReadStyleUtil.getStyle(mContext));
		// Also refreshes the spacing so it is set before the first layout measures rows.
		mLineSpacingSize = FontUtil.getReadLineSpace(getContext());
		return pageParam;
	}

	@Override
	protected void init() {
		halfScreenWidth = mWidth/2;
		if(mTextSelectHandler!=null) {
			mTextSelectHandler.setRectOffset(0, 0);
		}
	}

	/**
	 * 改变阅读样式，需要重新动态获取
	 */
	public void changeDisplay(){
		int tempReadStytle = preferencesUtil.getReadStyle();
		int tempTextSize = FontUtil.getFontSize(mContext);
		int tempTextColor = preferencesUtil.getReadTextColor();
		int tempBgColor = preferencesUtil.getReadBgColor();

		// True when any of the four display settings differs from the current one, despite its
		// name.
		boolean unChange = tempReadStytle != this.readStyle
				|| tempTextSize != this.textSize
				|| tempTextColor != this.textColor
				|| tempBgColor != this.bgColor;

		if (unChange) {
			// A size change needs a full re-layout and a page clamp because the page count may
			// shrink. Colour or style changes only redraw.
			if (tempTextSize != textSize) {
				changeReadStyle(tempReadStytle, tempBgColor);
				textColor = tempTextColor;
				textSize = tempTextSize;
				textPaint.setTextSize(textSize);
				composing(getWordPositionByPageNumAndLineNum());
				if(getCurrentPage() > mPageNums){
					setCurrentPage(mPageNums);
				}
			} else {
				textColor = tempTextColor;
				bgColor = tempBgColor;
				changeReadStyle(tempReadStytle, tempBgColor);
			}
			setPageDataGoto(false, getCurrentPage(), false);
		}
	}

	@Override
	protected void release() {
		contentList.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean isSelect = false;
		if(mTextSelectHandler!=null) {
			isSelect = mTextSelectHandler.isSelect();
		}
		// While text is selected, page animation stops and the page is drawn into a reusable
		// RGB_565 bitmap, cleared on each frame, then copied to the screen. The bitmap is also
		// passed to postDrawSelectText.
		if(isSelect){
			stopAnim();
			if(mCacheBitmap == null){
				mCacheBitmap = Bitmap.createBitmap(pageWidth, pageHight,Bitmap.Config.RGB_565);
				mCacheBitmapCanvas = new Canvas(mCacheBitmap);
			}
			mCacheBitmapCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			drawPageContent(mCacheBitmapCanvas, getCurrentPage(),mCacheBitmap);
			canvas.drawBitmap(mCacheBitmap, 0, 0, null);
		}else{
			// The cache is dropped once selection ends, so a new bitmap is created next time.
			mCacheBitmap = null;
			mCacheBitmapCanvas = null;
			super.onDraw(canvas);
		}
	}

	/**
	 * 设置文本选择控制器
	 * @param textSelectHandler
	 */
	public void setTextSelectHandler(AbsTextSelectHandler textSelectHandler){
		this.mTextSelectHandler = textSelectHandler;
		mTextSelectHandler.setViewInformer(new AbsTextSelectHandler.IViewInformer() {

			@Override
			public void reLoadView() {
				BookTextView.this.reLoadData();
			}

			@Override
			public int getCurrentPage() {
				// The handler works with zero-based pages, matching the pageIndex given to
				// preDrawSelectText.
				return BookTextView.this.getCurrentPage()-1;
			}

			@Override
			public StringBuilder getData() {
				return BookTextView.this.bookTextString;
			}

			@Override
			public void onInvalidate() {
				postInvalidate();
			}
		});
	}

	@Override
	protected void drawPageContent(Canvas canvas, int currentPage) {
		drawPageContent(canvas,currentPage,null);
	}
	private void drawPageContent(Canvas canvas, int currentPage,Bitmap bitmap) {
		// 绘制页眉页脚
		canvas.save();
		LogUtil.v(TAG, "draw page header and footer");
		int posY = pageHeaderHeight;
		textPaint.reset();
		textPaint.setColor(textColor);
		textPaint.setTextSize(DimensionsUtil.DIPToPX(14));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(mTypeface);
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		int textY = posY - PADDING_TOP;
		// The chapter name is left out of the header on page 1, where the title is drawn in the
		// body.
		if (currentPage != 1) {
			canvas.drawText(dealBookTitle(textPaint, chapterName),
					PADDING_LEFT, textY, textPaint);// 绘制章节名
		}

		posY = mHeight - PADDING_RIGHT;
		textY = posY - fm.bottom;
		StringBuilder sb = new StringBuilder();
		sb.append(currentPage);
		sb.append("/");
		sb.append(mPageNums);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// Footer shows "current/total", for example "3/12".
		canvas.drawText(sb.toString(), PADDING_RIGHT, textY, textPaint);// 绘制页码
		canvas.restore();
		LogUtil.v(TAG, "draw page content");
		String text = bookTextString.toString();
		// The paint is reset because the header used a fixed 14dp size; the body size and colour
		// are then set again.
		textPaint.reset();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setTypeface(mTypeface);
		fm = textPaint.getFontMetricsInt();
		// fm.top is negative, so textH is negative and padingTop starts one full text height below
		// pageHeaderHeight.
		int textH = fm.top - fm.bottom;
		int padingLeft = PADDING_LEFT;
		int chapterTitleLine = 4;
		float padingTop = pageHeaderHeight - textH;
		int pageIndex = currentPage - 1;
		int startLine = pageIndex * pageLines;
		int maxLine = startLine + pageLines;
		if (maxLine > contentList.size())
			maxLine = contentList.size();
		if(mTextSelectHandler!=null) {
			mTextSelectHandler.preDrawSelectText(textPaint, pageIndex);
		}
		canvas.save();
		for (int lineIndex = startLine; lineIndex < maxLine; lineIndex++) {
			Line line = contentList.get(lineIndex);
			// Spacing before and after each row, plus mTextHeight, advances each row by the same
			// height used in calculatePageLines.
			padingTop += mLineSpacingSize;
			if (line.endIndex != PLACEHOLDER_INDEX_TAG) {
				if(mTextSelectHandler!=null) {
					mTextSelectHandler.drawSelectText(canvas,text,line.startIndex,line.endIndex,padingLeft, (int)padingTop,textPaint,textWidth,this);
				} else {
					canvas.drawText(text, line.startIndex, line.endIndex + 1,
							padingLeft, padingTop, textPaint);
				}
			} else {
				// On the first page, the chapter title is drawn at placeholder row 4, lifted by
				// one row height so it sits above that row.
				if (pageIndex == 0 && lineIndex <= CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE && chapterTitleLine == lineIndex) {//章节标题
					float newPadingTop = padingTop - mTextHeight - mLineSpacingSize;
					int contentWidth = mWidth - PADDING_LEFT - PADDING_RIGHT;
					TextDrawUtil.drawBookTitleForFirstPageOfChapter(canvas, chapterName, halfScreenWidth,
							newPadingTop, textPaint, contentWidth, pageWidth, mTextHeight);
				}
			}
			padingTop = mTextHeight + padingTop + mLineSpacingSize;
		}
		canvas.restore();
		if(mTextSelectHandler!=null) {
			mTextSelectHandler.postDrawSelectText(canvas,textPaint,bitmap);
		}
	}

	@Override
	public void drawTextContent(Canvas canvas, String text, int start, int end, int x, int y, Paint paint,
			HashMap<Integer, RectF> bookRectInfo) {
		TextDrawUtil.drawText(canvas, text, start, end,x,y,paint,bookRectInfo);
	}

	@Override
	public TextDrawUtil.TextRowRect computeTextRect(String text, int start, int end, int x, int y, Paint paint, int textWidth) {
		TextDrawUtil.TextRowRect textRowRect = TextDrawUtil.getTextRowRect(text, start, end,x,y,paint);
		// The row rectangle is extended to textWidth so selection covers the rest of the line.
		TextDrawUtil.fillRemainingWidth(text,start,end,x,y,textWidth,textRowRect);
		return textRowRect;
	}

	@Override
	public boolean preferPictureCache() {
		return false;
	}

}
