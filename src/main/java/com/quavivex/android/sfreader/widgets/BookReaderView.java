/*
 * Splits a chapter's PageData into pages of lines and draws the current page, with a large chapter
 * title on the first page, a header with the chapter name, a page counter, text and images.
 * splitPageList walks pageData.resList, breaks text with textPaint.breakText into MagazineLine
 * index ranges, stacks images, and starts a new MagazinePage whenever the running height passes
 * pageContentHeight. drawPageContent replays those lines with the same height rules, so the two
 * must change together. Text drawing and selection go through mTextSelectHandler, which
 * drawPageContent uses without a null check. Settings changes re-split around the first word of
 * the current page so the reader keeps their place.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.quavivex.android.sfreader.util.FontUtil;
import com.quavivex.android.sfreader.util.OnlineReadUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.quavivex.android.sfreader.widgets.text.TextDrawUtil;
import com.quavivex.bookformats.ImageElement;
import com.quavivex.bookformats.MagazineLine;
import com.quavivex.bookformats.MagazinePage;
import com.quavivex.bookformats.ResElement;
import com.quavivex.bookformats.TextElement;
import com.quavivex.bookformats.ceb.streammagazine.PageData;

import java.util.ArrayList;
import java.util.HashMap;

public class BookReaderView extends BaseReadView implements AbsTextSelectHandler.IDrawHandler {
	/**
	 * 占位符的个数
	 */
	private static final int CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE = 6;
	/**
	 * 占位符的标志
	 */
	private static final int PLACEHOLDER_INDEX_TAG = -1;
	
	/**
	 * The current chapter; setPageData releases the old object's resources only when a different
	 * object replaces it.
	 */
	private PageData pageData;
	private String contentID;
	private String chapterName;
	
	/**
	 * Text height plus spacing above and below, e.g. text 30 and spacing 5 give 40; drawText
	 * returns the same sum so layout and drawing stay in step.
	 */
	private int mLineHeight;
	private int mLineSpacingSize;
	/**
	 * Result of the last split; page N (one-based) is at index N - 1.
	 */
	private ArrayList<MagazinePage> pages;
	/**
	 * Exists only while a selection is active; onDraw drops it as soon as selection ends.
	 */
	private Bitmap mCacheBitmap;
	private Canvas mCacheBitmapCanvas;

	private AbsTextSelectHandler mTextSelectHandler;
	/**将横线的X坐标在初始化后计算好，避免重复计算*/
	private int halfScreenWidth;

	private boolean hasPrevSet = false;
	private boolean hasNextSet = false;

	public BookReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BookReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookReaderView(Context context) {
		super(context);
	}

	/**
	 * 设置是否拥有上一章节
	 * @param value
	 * @param isNeedupdate
     */
	public void sethasPrevSet(boolean value, boolean isNeedupdate){
		// An unchanged value does nothing, so repeated calls never trigger an extra re-split.
		if(value != hasPrevSet){
			hasPrevSet = value;
			if(isNeedupdate){
				reLoadData();
			}
		}
	}

	/**
	 * 设置是否拥有下一章节
	 * @param value
	 * @param isNeedupdate
     */
	public void sethasNextSet(boolean value, boolean isNeedupdate){
		if(value != hasNextSet){
			hasNextSet = value;
			if(isNeedupdate){
				reLoadData();
			}
		}
	}

	@Override
	protected void init(){
		// Relies on pageWidth already being set; the value is passed as the centre x for the
		// first-page chapter title.
		halfScreenWidth = pageWidth / 2;
	}

	/**
	 * 段落间的增加距离
	 * @return
     */
	private int getParagraphSpacingSize(){
		// One third of the text height, e.g. 30 gives 10; split and draw both add it before the
		// next non-empty text element.
		return mTextHeight / 3;
	}

	@Override
	protected AbsBaseReadView.SettingParam getSettingParam() {
		AbsBaseReadView.SettingParam param = new AbsBaseReadView.SettingParam();
		param.textSize = FontUtil.getFontSize(mContext);
		param.textColor = preferencesUtil.getReadTextColor();
		param.readStyle = preferencesUtil.getReadStyle();
		if (param.readStyle == ReadStyleUtil.STYLE_CUSTOM) {
			param.bgColor = preferencesUtil.getReadBgColor();
		} else {
			param.bgColor = ReadStyleUtil.getBackgroudColor(ReadStyleUtil.getStyle(mContext));
		}
		// Refreshing the line spacing here keeps mLineSpacingSize current whenever the settings
		// are read.
		mLineSpacingSize = FontUtil.getReadLineSpace(getContext());
		return param;
	}

	public String getContentID() {
		return contentID;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setPageData(final PageData data, final boolean gotoPageEnd, final int wordIndex, final boolean needTurnEffect) {
		// Work is posted to the UI thread; any running page animation is stopped before the layout
		// is rebuilt.
		runInUIThread(new Runnable() {
			
			@Override
			public void run() {
				stopAnim();
				if (BookReaderView.this.pageData != data) {
					if (BookReaderView.this.pageData != null) {//清理资源
						BookReaderView.this.pageData.releaseRes();
					}
					BookReaderView.this.pageData = data;
				}
				// The given word index decides which page becomes current after the split.
				splitPageList(wordIndex);
				setPageDataGoto(gotoPageEnd, getCurrentPage(), true);
			}
		});
	}
	@Override
	protected void reLoadData() {
		// Does nothing until chapter data exists; otherwise re-splits around the current page's
		// first word and redraws without jumping to the end.
		if(pageData!=null){
			splitPageList();
			setPageDataGoto(false, getCurrentPage(), false);
		}
	}
	public void changeDisplay() {
		int tempReadStytle = preferencesUtil.getReadStyle();
		int tempTextSize = FontUtil.getFontSize(mContext);
		int tempTextColor = preferencesUtil.getReadTextColor();
		int tempBgColor = preferencesUtil.getReadBgColor();
		// True when any of the four display settings differs from the values in use.
		boolean unChange = tempReadStytle != readStyle 
				|| tempTextSize != textSize 
				|| tempTextColor != textColor 
				|| tempBgColor != bgColor;
		if(unChange){
			// Only a size change alters the layout and needs a re-split; the page is clamped when
			// the new layout has fewer pages than the old current page.
			if (tempTextSize != textSize) {
				changeReadStyle(tempReadStytle, tempBgColor);
				textColor = tempTextColor;
				textSize = tempTextSize;
				splitPageList();
				if (getCurrentPage() > mPageNums) {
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
	
	/**
	 * 设置字体大小
	 * @param tempTextSize
	 */
	public void setFontSize(int tempTextSize){
		if(tempTextSize != textSize){
			textSize = tempTextSize;
			mLineSpacingSize = FontUtil.getReadLineSpace(getContext());
			reLoadData();
		}
	}
	
	public void onLineSpacingChange() {
		int lineSpacingSize = FontUtil.getReadLineSpace(getContext());
		if (lineSpacingSize != mLineSpacingSize) {
			mLineSpacingSize = lineSpacingSize;
			reLoadData();
		}
	}
	
	private boolean locatePage(Integer wordIndex, MagazinePage page, int pageSize) {
		boolean found = false;
		if (wordIndex >= 0 && page.lines != null && !page.lines.isEmpty()) {
			MagazineLine line = page.lines.get(0);
			if (line.startIndex <= wordIndex) {
				line = page.lines.get(page.lines.size() - 1);
				if (line.endIndex > wordIndex) {
					setCurrentPage(pageSize);
					found = true;
				}
			}
		}
		return found;
	}
	
	private void splitPageList(){
        splitPageList(getWordPositionByPageNumAndLineNum());
	}
	
	private void splitPageList(int wordIndex) {
		ArrayList<MagazinePage> tempPages = new ArrayList<MagazinePage>();
		// Paint size, typeface and heights are set here because drawing measures with the same
		// values.
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(mTypeface);
		mTextHeight = getTextHeight(textPaint);
		mLineHeight = mTextHeight+(mLineSpacingSize*2);
		MagazinePage page = new MagazinePage();
		// Iterates over a copy of the resource list.
		ArrayList<ResElement> res = new ArrayList<ResElement>(pageData.resList);
		int pageHeight = 0;
		boolean hasContains = false;
		boolean isNeedPaddingParagraph = false;
		if (res != null) {
			int resSize = res.size();
			if (resSize > 0) {
				int textIndex = 0;
				/**占位标志*/
				MagazineLine placeholder;
				for (int i = 0; i < resSize; i++) {
					// While the first page holds fewer than six lines, six placeholder lines of
					// mTextHeight each are added once, reserving room for the chapter title drawn
					// on page one.
					if( tempPages.size() == 0 && (page.lines.size()<CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE)){
						/*计算标题偏移值*/
						/**在第一页添加的占位符,因为第一页会绘制一行标题*/
						for(int j=0; j <CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE; j++){
							placeholder = new MagazineLine(PLACEHOLDER_INDEX_TAG, PLACEHOLDER_INDEX_TAG,PLACEHOLDER_INDEX_TAG);
							page.lines.add(placeholder);
							pageHeight += mTextHeight;
						}
					}
					ResElement element = res.get(i);
					String tag = element.getTag();
					if (tag.equals("text")) {
						TextElement te = (TextElement) element;
						String text = te.getText();
						if (!TextUtils.isEmpty(text)) {
							if(isNeedPaddingParagraph){
								pageHeight += getParagraphSpacingSize();
								isNeedPaddingParagraph = false;
							}
							int widthTmp = textWidth;
							int strLen = text.length();
							int startPos = 0;
							int end;
							while (startPos < strLen) {
								int breakNum = textPaint.breakText(text.substring(startPos), true,
										widthTmp, null);
								end = startPos + breakNum;
								MagazineLine line = new MagazineLine(i, textIndex, textIndex + breakNum);
								pageHeight += mLineHeight;
								// The overflowing line is not kept on the full page; it starts the
								// next page, whose height begins at one line height.
								if (pageHeight > pageContentHeight) {
									pageHeight = mLineHeight;
									tempPages.add(page);
									if (!hasContains) {
										hasContains = locatePage(wordIndex, page, tempPages.size());
									}
									page = new MagazinePage();
								}
								page.lines.add(line);
								startPos = end;
								textIndex += breakNum;
							}

							// Paragraph spacing is requested only if at least one more line would
							// still fit.
							if((mLineHeight+pageHeight) <= pageContentHeight){
								isNeedPaddingParagraph = true;
							}
						}
					} else if(tag.equals("image")){
						if(isNeedPaddingParagraph){
							isNeedPaddingParagraph = false;
						}
						ImageElement ie = (ImageElement) element;
						int bh = ie.getHeight();
						int tempH = pageHeight;
						pageHeight += bh;
						if (pageHeight > pageContentHeight) {
							// An image that overflows an empty page gets a page of its own and the
							// next element starts on a fresh page at height zero.
							if(tempH == 0){
								//图片高度超过正文, 独占一页
								MagazineLine line = new MagazineLine(i, textIndex, textIndex + 1);
								page.lines.add(line);
								tempPages.add(page);
								if (!hasContains) {
									hasContains = locatePage(wordIndex, page, tempPages.size());
								}
								page = new MagazinePage();
								pageHeight = 0;
								continue;
							}
							// Otherwise the current page is closed and the image opens the next
							// one, its height capped at the content height.
							pageHeight = bh;
							if (pageHeight > pageContentHeight) {
								//图片高度超过正文, 独占一页
								pageHeight = pageContentHeight;
							}
							tempPages.add(page);
							if (!hasContains) {
								hasContains = locatePage(wordIndex, page, tempPages.size());
							}
							page = new MagazinePage();
						}
						// An image takes one position in the index counter and adds an mTextHeight
						// gap, matching the mTextHeight + h advance in drawPageContent.
						MagazineLine line = new MagazineLine(i, textIndex, textIndex + 1);
						page.lines.add(line);
						pageHeight += mTextHeight;
						textIndex+=1;
					}
				}
				// The last partly filled page is kept; its locate result is not needed afterwards.
				if (pageHeight != 0) {
					tempPages.add(page);
					if (!hasContains) {
						locatePage(wordIndex, page, tempPages.size());
					}
				}
			}
		}
		mPageNums = tempPages.size();
		// The old list is cleared before the new one replaces it.
		if (pages != null) {
			pages.clear();

		}
		pages = tempPages;
	}

	@Override
	protected void drawPageContent(Canvas canvas, int curPage) {
		drawPageContent(canvas, curPage, null);
	}

	private void drawPageContent(Canvas canvas, int curPage, Bitmap bitmap){
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(chapterNameTextSize);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// Vertical cursor for body lines, starting one text height below the header.
		int lineOff = mTextHeight + pageHeaderHeight;
		int posY = pageHeaderHeight-PADDING_TOP;
		// Page one shows the large title instead of the header chapter name.
		if (curPage != 1) {
			canvas.drawText(dealBookTitle(textPaint,chapterName), PADDING_LEFT, posY, textPaint);
		}
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		// The counter "current/total" is drawn at 14dp near the bottom-left.
		posY = pageHight -PADDING_LEFT - fm.bottom;
		StringBuilder sb = new StringBuilder();
		sb.append(curPage);
		sb.append("/");
		sb.append(mPageNums);
		textPaint.setTextSize(DimensionsUtil.DIPToPX(14));
		textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(sb.toString(), PADDING_LEFT, posY, textPaint);
		textPaint.setTextSize(textSize);
		// Converts the one-based page number to an index into pages.
		if(curPage > 0){
			curPage--;
		}
		if (pages != null && curPage <= mPageNums - 1) {
			/**章节标题所在的占位行*/
			int chapterTitleLine = CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE -2;
			ArrayList<ResElement> res = pageData.resList;
			MagazinePage page = pages.get(curPage);
			boolean isNeedPaddingParagraph = false;
			// Line start and end indices point into this whole-chapter string.
			String text = pageData.content.toString();
			mTextSelectHandler.preDrawSelectText(textPaint, curPage);
			for (int i = 0; i < page.lines.size(); i++) {
				MagazineLine line = page.lines.get(i);
				if(line.resid == -1){
					if( curPage == 0 && chapterTitleLine == i){
						/**如果是第一页绘制章节标题*/
						float newPadingTop = lineOff - mTextHeight;
						int contentWidth = pageWidth - PADDING_LEFT - PADDING_RIGHT;
						TextDrawUtil.drawBookTitleForFirstPageOfChapter(canvas, chapterName,halfScreenWidth,newPadingTop,
								textPaint,contentWidth,pageWidth,mTextHeight);
					}
					lineOff += mTextHeight;
					continue;
				}
				ResElement element = res.get(line.resid);
				String tag = element.getTag();
				if (tag.equals("text") && !TextUtils.isEmpty(((TextElement) element).getText())) {
					if(isNeedPaddingParagraph){
						lineOff += getParagraphSpacingSize();
						isNeedPaddingParagraph = false;
					}
					int h = drawText(canvas, text, (TextElement) element, lineOff, PADDING_LEFT, line, textWidth);
					lineOff += h;
					// The element's last character ends this line, so the next text element gets
					// paragraph spacing.
					if(element.getEndIndex() == line.endIndex){
						isNeedPaddingParagraph = true;
					}
				} else if(tag.equals("image")){
					if(isNeedPaddingParagraph){
						isNeedPaddingParagraph = false;
					}

					//图片
					int h = drawImg(canvas, (ImageElement) element, lineOff);
					lineOff += mTextHeight+h;
				}
			}
			// The bitmap is null on normal draws and the selection cache while selecting.
			mTextSelectHandler.postDrawSelectText(canvas, textPaint, bitmap);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean isSelect = false;
		if (mTextSelectHandler != null) {
			isSelect = mTextSelectHandler.isSelect();
		}
		// While text is selected the page is redrawn into a full-size cached bitmap, created once
		// and reused until selection ends.
		if (isSelect) {
			stopAnim();
			if (mCacheBitmap == null) {
				mCacheBitmap = Bitmap.createBitmap(pageWidth, pageHight, Bitmap.Config.ARGB_8888);
				mCacheBitmapCanvas = new Canvas(mCacheBitmap);
			}
			mCacheBitmapCanvas.drawColor(bgColor);
			drawPageContent(mCacheBitmapCanvas, getCurrentPage(), mCacheBitmap);
			canvas.drawBitmap(mCacheBitmap, 0, 0, null);
		} else {
			mCacheBitmap = null;
			mCacheBitmapCanvas = null;
			super.onDraw(canvas);
		}
	}

	private int drawText(Canvas canvas, String text, TextElement element, int basePosY, int x, MagazineLine line, int textWidth) {
		// The baseline is shifted by the top spacing, and the handler receives an inclusive end
		// index, hence endIndex - 1.
		basePosY += mLineSpacingSize;
		mTextSelectHandler.drawSelectText(canvas, text, line.startIndex, line.endIndex - 1, x, basePosY, textPaint, textWidth, this);
		return mTextHeight + (mLineSpacingSize*2);
	}
	
	private int drawImg(Canvas canvas, ImageElement element, int basePosY){
		if(element == null){
			return 0;
		}
		Bitmap bitmap = element.getImg();
		// A missing or recycled bitmap is looked up in the online image cache; a found image is
		// stored on the element, while the loading drawable is not, so the lookup repeats on the
		// next draw.
		if(bitmap == null || bitmap.isRecycled()){
			String u = element.getImgUrl();
			if(TextUtils.isEmpty(u)){
				return 0;
			}
			bitmap = OnlineReadUtil.getCacheReadImage(contentID, u);
			if(bitmap == null){
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.stream_magazine_get_img_ing);
			} else {
				element.setImg(bitmap);
			}
		}
		int imgW = element.getWidth();
		int imgH = element.getHeight();
	    // A declared width or height of zero draws nothing and takes no height.
	    if(imgW == 0 || imgH ==0){
	        return 0;
	    }
		int realW = bitmap.getWidth();
		int realH = bitmap.getHeight();
		int contentWidth = pageWidth;
		// Space left from this line's top to the bottom of the content area.
		int contentHeight = pageContentHeight + pageHeaderHeight - basePosY;
		int surplusHeight = imgH;
		RectF dstR = new RectF();
		// The declared size is fitted to the free space along the tighter side. Example: 1000x500
		// into 800x600 gives gapW 100 and gapH -100, so width binds and the size becomes 800x400.
		if(imgW > contentWidth || imgH > contentHeight){
			int gapW = (imgW - contentWidth) * imgH / imgW;
			int gapH = imgH - contentHeight;
			if(gapW > gapH){
				imgH = imgH * contentWidth / imgW;
				imgW = contentWidth;
			} else {
				imgW = imgW * contentHeight / imgH;
				imgH = contentHeight;
			}
		}
		
		// The real bitmap is then only scaled down, never up, to fit the fitted box; the
		// comparison uses raw pixel excess.
		if(realW > imgW || realH > imgH){
			int gapW = realW - imgW;
			int gapH = realH - imgH;
			if(gapW > gapH){
				realH = realH * imgW / realW;
				realW = imgW;
			} else {
				realW = realW * imgH / realH;
				realH = imgH;
			}
		}
		
		// Vertically centred within the declared image height, clamped at zero; horizontally
		// centred across the full page width.
		surplusHeight = (surplusHeight - realH) >> 1;
		if(surplusHeight < 0){
			surplusHeight = 0;
		}
		canvas.save();
		int x = (pageWidth - realW) >> 1;
		if(x < 0){
			x = 0;
		}
		int y = surplusHeight + basePosY;
		Rect srcR = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		dstR.set(x, y, x + realW, y + realH);
		canvas.drawBitmap(bitmap, srcR, dstR, imgPaint);
		canvas.restore();
		// Returns the fitted declared height, which the caller adds to its cursor along with
		// mTextHeight.
		return imgH;
	}
	
	@Override
	protected void release() {
		if (pageData != null) {
			pageData.releaseRes();
		}
		if (pages != null) {
			pages.clear();
		}
	}
    
	/**
	 * Start index of the first non-placeholder line of the current page, used to keep position
	 * across re-splits; 1 when no page or real line exists.
	 */
	public int getWordPositionByPageNumAndLineNum(){
		int defaultValue = 1;
		if(pages == null || pages.isEmpty()){
			return defaultValue;
		}
		int pageIndex = getCurrentPage() - 1;
		if(pageIndex < 0 || pageIndex >= pages.size()){
			return defaultValue;
		}
		MagazinePage page = pages.get(pageIndex);
		if(page.lines == null){
			return defaultValue;
		}
		for(int lineIndex = 0; lineIndex < page.lines.size(); lineIndex++){
			MagazineLine line = page.lines.get(lineIndex);
			if(line.startIndex >= 0){
				return line.startIndex;
			}
		}
		return defaultValue;
	}

	/**
	 * 章节正文
	 * @return
  	 */
	public StringBuilder getContentText(){
		return pageData !=null ? pageData.content : null;
	}
	
	/**
	 * Exclusive end index of the last line of the current page; 1 when nothing is laid out.
	 */
	public int getWordLastPositionByPageNumAndLineNum(){
		int defaultValue = 1;
		if(pages == null || pages.isEmpty()){
			return defaultValue;
		}
		int pageIndex = getCurrentPage() - 1;
		if(pageIndex < 0 || pageIndex >= pages.size()){
			return defaultValue;
		}
		MagazinePage page = pages.get(pageIndex);
		if(page.lines == null){
			return defaultValue;
		}
		for(int lineIndex = page.lines.size() - 1; lineIndex >= 0; lineIndex--){
			MagazineLine line = page.lines.get(lineIndex);
			if(line.endIndex >= 0){
				return line.endIndex;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Text of the first real line of the current page, or an empty string when there is none.
	 */
	public String getCurLineString(){
		if(pages == null || pages.isEmpty()){
			return "";
		}
		int pageIndex = getCurrentPage() - 1;
		if(pageIndex < 0 || pageIndex >= pages.size()){
			return "";
		}
		MagazineLine line = null;
		MagazinePage page = pages.get(pageIndex);
		if(page.lines != null){
			for(int i = 0; i < page.lines.size(); i++){
				line = page.lines.get(i);
				if(line.startIndex >= 0){
					break;
				}
			}
		}
		String result = "";
		if(line != null && line.startIndex >= 0){
			result = pageData.content.substring(line.startIndex, line.endIndex);
		}
		return result;
	}
	
	/**
	 * The handler sees zero-based page numbers, and its reload and invalidate requests map to a
	 * re-split and a posted redraw.
	 */
	public void setTextSelectHandler(AbsTextSelectHandler textSelectHandler){
		this.mTextSelectHandler = textSelectHandler;
		this.mTextSelectHandler.setViewInformer(new AbsTextSelectHandler.IViewInformer() {

			@Override
			public void reLoadView() {
				reLoadData();
			}

			@Override
			public int getCurrentPage() {
				return BookReaderView.this.getCurrentPage()-1;
			}

			@Override
			public StringBuilder getData() {
				return BookReaderView.this.getContentText();
			}

			@Override
			public void onInvalidate() {
				postInvalidate();
			}
		});
	}

	@Override
	public void drawTextContent(Canvas canvas, String text, int start,
			int end, int x, int y, Paint paint,
			HashMap<Integer, RectF> bookRectInfo) {
		TextDrawUtil.drawText(canvas, text, start, end,
				x, y, paint, bookRectInfo);
	}

	@Override
	public boolean preferPictureCache() {
		return false;
	}

	/**
	 * The row rectangle is measured and then widened to textWidth.
	 */
	@Override
	public TextDrawUtil.TextRowRect computeTextRect(String text, int start, int end, int x,
			int y, Paint paint, int textWidth) {
		TextDrawUtil.TextRowRect textRowRect = TextDrawUtil.getTextRowRect(text, start, end, x, y, paint);
		TextDrawUtil.fillRemainingWidth(text, start, end, x, y, textWidth, textRowRect);
		return textRowRect;
	}

}
