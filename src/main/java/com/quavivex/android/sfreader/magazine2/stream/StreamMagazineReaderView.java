/*
 * Splits a chapter's list of text and image elements into screen pages and draws one page at a
 * time. splitPageList walks a copy of pageData.resList, breaks text with textPaint.breakText and
 * sums line and image heights against pageContentHeight, storing MagazineLine records (element
 * index, start, end) in pages and the count in mPageNums. drawPageContent replays one page's
 * records, reading elements from pageData.resList by index, so that list must keep its order
 * between splitting and drawing. Data, style, size and spacing changes all re-split first and then
 * call setPageDataGoto.
 */
package com.quavivex.android.sfreader.magazine2.stream;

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
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.BaseReadView;
import com.quavivex.android.sfreader.widgets.text.TextDrawUtil;
import com.quavivex.bookformats.ImageElement;
import com.quavivex.bookformats.MagazineLine;
import com.quavivex.bookformats.MagazinePage;
import com.quavivex.bookformats.ResElement;
import com.quavivex.bookformats.TextElement;
import com.quavivex.bookformats.ceb.streammagazine.PageData;

import java.util.ArrayList;

public class StreamMagazineReaderView extends BaseReadView {

	/**用于章节名称占位的虚拟行，保证首页有足够空间显示章节名称*/
	private static final int PLACEHOLDER_INDEX_TAG = -1;
	/**
	 * Number of placeholder lines put at the top of the first page; the chapter title is drawn at
	 * placeholder index 4.
	 */
	private static final int CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE = 6;
	
	/**用于显示的元素列表*/
	private ArrayList<MagazinePage> pages;
	/**当前章节名称*/
	private String chapterName;
	/**图片标识*/
	private String contentID;
	/**标记是不是有上一页 */
	private boolean hasPrevSet = false;
	/**标记是不是有下一页 */
	private boolean hasNextSet = false;

	/**最小章节序号*/
	private int mMinChapter = -1;
	/**最大章节序号*/
	private int mMaxChapter = -1;
	/**当前章节序号*/
	private int mCurrentChapter = -1;
	
	/**屏幕一半的宽度*/
	private int halfScreenWidth;
	
	/**
	 * Height of one text line while splitting: text height plus line spacing above and below, the
	 * same total drawText returns.
	 */
	private int mLineHeight;
	/**行间距*/
	private int mLineSpacingSize;
	
	/**
	 * Source of the elements that MagazineLine.resid indexes; its resources are released when it
	 * is replaced and in release().
	 */
	private PageData pageData;
	
	/**
	 * Splitting and drawing both use this, so paragraph gaps match; e.g. mTextHeight 30 gives a 10
	 * px gap.
	 */
	private int getParagraphSpacingSize() {
		return mTextHeight / 3;
	}
	
	public StreamMagazineReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StreamMagazineReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StreamMagazineReaderView(Context context) {
		super(context);
	}
	
	/**
	 * 设置是否有上一页
	 * @param value
	 * @param isNeedupdate
	 */
	public void sethasPrevSet(boolean value, boolean isNeedupdate) {
		// Acts only on a real change; reLoadData re-splits and redraws the current page.
		if (value != hasPrevSet) {
			hasPrevSet = value;
			if (isNeedupdate) {
				reLoadData();
			}
		}
	}
	/**
	 * 设置是否有下一页
	 * @param value
	 * @param isNeedupdate
	 */
	public void sethasNextSet(boolean value, boolean isNeedupdate) {
		if (value != hasNextSet) {
			hasNextSet = value;
			if (isNeedupdate) {
				reLoadData();
			}
		}
	}
	
	@Override
	protected void init() {
		// Taken from mWidth as it is when init runs; used as the horizontal centre of the chapter
		// title.
		halfScreenWidth = mWidth / 2;
	}

	@Override
	protected AbsBaseReadView.SettingParam getSettingParam() {
		AbsBaseReadView.SettingParam param = new AbsBaseReadView.SettingParam();
		param.textSize = FontUtil.getFontSize(mContext);
		param.textColor = preferencesUtil.getReadTextColor();
		param.readStyle = preferencesUtil.getReadStyle();
		// Style 100 uses the stored background color; any other style takes the color of the
		// current style.
		if (param.readStyle == 100) {
			param.bgColor = preferencesUtil.getReadBgColor();
		} else {
			param.bgColor = ReadStyleUtil.getBackgroudColor(ReadStyleUtil
					.getStyle(mContext));
		}
		// Line spacing is refreshed here as well, so the next split uses the current setting.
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
	
	/**
	 * 设置包含的章节范围以及当前章节
	 */
	public void setChapterIndex(int minChapter, int maxChapter, int currentChapter) {
		this.mMinChapter = minChapter;
		this.mMaxChapter = maxChapter;
		this.mCurrentChapter = currentChapter;
	}
	
	/**
	 * 设置数据对象
	 * @param data
	 * @param gotoPageEnd
	 * @param targetPage 
	 * @param needTurnEffect
	 */
	public void setPageData(final PageData data, final boolean gotoPageEnd, final int targetPage, final boolean needTurnEffect){
		// Runs on the UI thread. The old data is released before the swap, and pageData must be
		// assigned before splitPageList, which reads it.
		runInUIThread(new Runnable() {
			@Override
			public void run() {
				stopAnim();
				//先置空
				if(pageData != null) {
					pageData.releaseRes();
					pageData = null;
				}
				pageData = data;
				splitPageList();
				setPageDataGoto(gotoPageEnd,targetPage, needTurnEffect);
			}
		});
	}
	
	@Override
	protected void reLoadData() {
		splitPageList();
		// Keeps the page number, not the reading position, so the text shown may shift after a
		// re-split.
		setPageDataGoto(false, getCurrentPage(), false);
	}
	
	/**
	 * 有需要时进行显示刷新
	 */
	public void changeDisplay(){
		//更新显示相关值
		int tempReadStytle = preferencesUtil.getReadStyle();
		int tempTextSize = FontUtil.getFontSize(mContext);
		int tempTextColor = preferencesUtil.getReadTextColor();
		int tempBgColor = preferencesUtil.getReadBgColor();
				
		// Only a text size change needs a re-split; color or style changes only repaint.
		boolean isChanged = false;
		if(tempReadStytle!=readStyle||
				tempTextSize!=textSize||
				tempTextColor!=textColor||
				tempBgColor!=bgColor){
			isChanged = true;
		}
		
		if(isChanged){
			if(tempTextSize!=textSize){
				changeReadStyle(tempReadStytle, tempBgColor);

				textColor = tempTextColor;
				textSize = tempTextSize;
				splitPageList();
				// A re-split can shrink the page count, so the current page is clamped to the last
				// page.
				if(getCurrentPage()>mPageNums){
					setCurrentPage(mPageNums);
				}
			}else{
				textColor = tempTextColor;
				bgColor = tempBgColor;
				changeReadStyle(tempReadStytle, tempBgColor);
			}
			setPageDataGoto(false, getCurrentPage(), false);
		}
	}
	/**
	 * 获取当前页数
	 * 
	 * @return
	 */
	public int getWordPositionByPageNumAndLineNum() {
		// Returns the current page number, or 1 when nothing has been split yet.
		if (pages != null && !pages.isEmpty()) {
			// 上次看到了多少页了
			return getCurrentPage();
		} else {
			return 1;
		}
	}

	
	/**
	 * 设置字号
	 * @param tempTextSize
	 */
	public void setFontSize(int tempTextSize) {
		if (tempTextSize != textSize) {
			textSize = tempTextSize;
			mLineSpacingSize = FontUtil.getReadLineSpace(getContext());
			reLoadData();
		}
	}
	
	public void onLineSpacingChange() {
		//判断行间距是否变化，变化则重新计算
		int lineSpacingSize = FontUtil.getReadLineSpace(getContext());
		// Re-splits only when the spacing setting actually changed.
		if(lineSpacingSize != mLineSpacingSize) {
			mLineSpacingSize = lineSpacingSize;
			reLoadData();
		}
	}
	
	/**
	 * 计算当前文章分页情况及总页数，这个尽可能轻量化
	 */
	private void splitPageList(){
		// Pages are built in a fresh list and swapped in at the end, so the old list stays intact
		// during the split.
		ArrayList<MagazinePage> tempPages = new ArrayList<MagazinePage>();

		textPaint.setTextSize(textSize);
		textPaint.setTypeface(mTypeface);
		mTextHeight = getTextHeight(textPaint);
		// E.g. text height 30 and spacing 8 give a line height of 46.
		mLineHeight = mTextHeight + mLineSpacingSize * 2;
		
		MagazinePage page = new MagazinePage();

		//防止在前行修改原数值，复制一份数据
		ArrayList<ResElement> res = new ArrayList<ResElement>(pageData.resList);
		
		//记录当前页的已经显示高度
		int pageHeight = 0;
		boolean isNeedPaddingParagraph = false;
		if(res != null){
			int resSize = res.size();
			if(resSize>0){
				for(int i=0;i<resSize;i++){
					//章节标题填充
					if(tempPages.size() == 0 && page.lines.size() < CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE){
						for(int j = 0;j < CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE;j++){
							page.lines.add(new MagazineLine(PLACEHOLDER_INDEX_TAG, PLACEHOLDER_INDEX_TAG, PLACEHOLDER_INDEX_TAG));
							pageHeight += mTextHeight;
						}
					}
					
					ResElement element = res.get(i);
					String tag = element.getTag();
					if(tag.equals("text")){
						TextElement te = (TextElement)element;
						String text = te.getText();
						if(!TextUtils.isEmpty(text)){
							// The paragraph gap goes before the next non-empty text only when the
							// previous paragraph left room for it.
							if(isNeedPaddingParagraph) {
								pageHeight += getParagraphSpacingSize();
								isNeedPaddingParagraph = false;
							}
							
							//显示的起始位置
							int start = 0;
							//每行的结束位置
                            int end = 0;
                            int widthTmp = textWidth;
							int strLen = text.length();
							while(start < strLen){
								//从起始位置开始，宽度widthTmp，得到行字符个数，一直到字符数目等于字符长度
								int breakNum = textPaint.breakText(text.substring(start), true, widthTmp, null);
								end = start + breakNum;
								
								MagazineLine line = new MagazineLine(i, start, end);
                                pageHeight += mLineHeight;
                                // Overflow moves this line to a new page whose height starts at
                                // this line; e.g. limit 1000, height 980 plus 46 gives 1026, so
                                // the new page starts at 46.
                                if(pageHeight>pageContentHeight){
									//因为已经超过
                                	pageHeight = mLineHeight;
									//保存当前页
									tempPages.add(page);
									//创建新的一页
									page = new MagazinePage();
                                }
                                
                                page.lines.add(line);
                                //起始位置赋值,进行下次循环
                            	start = end;
							}
							
							// The flag is set only if at least one more line still fits on this
							// page.
							if(pageHeight + mLineHeight <= pageContentHeight) {
								//下一段需要填充段落间距
								isNeedPaddingParagraph = true;
							}
						}
					}else if(tag.equals("image")){
						// No paragraph gap is kept between text and a following image.
						if(isNeedPaddingParagraph) {
							isNeedPaddingParagraph = false;
						}
						ImageElement ie = (ImageElement)element;
						// Uses the element's declared height, not the bitmap's, since the bitmap
						// may not be loaded yet.
						int bh = ie.getHeight();

						int tempH = pageHeight;
						pageHeight += bh;
						if(pageHeight>pageContentHeight){
							// An image that does not fit on an empty page gets a page of its own,
							// closed at once, with the height reset to 0.
							if(tempH==0){
								//空页放不下图片，单独占一页
								MagazineLine line = new MagazineLine(i,0,0);
								page.lines.add(line);
								//保存当前页
								tempPages.add(page);
								//创建新的一页
								page = new MagazinePage();
								pageHeight = 0;
								//继续处理下一个元素
								continue;
							}else{
								// Otherwise the image opens a new page, and its height is capped
								// at the content height.
								pageHeight = bh;
								//如果超过高度，直接取整高度
								if(pageHeight>pageContentHeight){
									pageHeight = pageContentHeight;
								}
								//保存当前页
								tempPages.add(page);
								//创建新的一页
								page = new MagazinePage();
							}
						}
						// Every placed image is followed by a text-height gap, which
						// drawPageContent also adds.
						MagazineLine line = new MagazineLine(i,0,0);
						page.lines.add(line);
						
						//留点空给图片下面的文字
						pageHeight += mTextHeight;
					}
				}
				
				// A height of 0 means the last page was already closed by an oversized image, so
				// no empty page is added.
				if(pageHeight!=0){
					//将最后的一页填加进去
					tempPages.add(page);
				}
			}
		}
		mPageNums = tempPages.size();

		if(pages!=null){
			pages.clear();
		}
		pages = tempPages;
	}
	
	@Override
	protected void drawPageContent(Canvas canvas, int curPage) {
		// curPage is 1-based here. The chapter name is drawn in the header on every page but the
		// first, where the large title is drawn instead.
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(chapterNameTextSize);
		textPaint.setTypeface(mTypeface);
		textPaint.setColor(textColor);

		int posY;
		textPaint.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		//行自身高度
		int textH = fm.bottom - fm.top;
		//这里是一行的偏移值，总体偏移值
		int lineOff = textH + pageHeaderHeight;
		
		posY = pageHeaderHeight - PADDING_TOP;
		if(curPage != 1){
			canvas.drawText(dealBookTitle(textPaint,chapterName), PADDING_LEFT, posY, textPaint);
		}
		
		//画页码
		posY = mHeight - PADDING_LEFT - fm.bottom;
		StringBuilder sb = new StringBuilder();
		sb.append(curPage);
		sb.append("/");
		sb.append(mPageNums);
		textPaint.setTextSize(DimensionsUtil.DIPToPX(14));
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(sb.toString(), PADDING_LEFT, posY, textPaint);
		
		// Switches back to body text size before the lines are drawn.
		textPaint.setTextSize(textSize);
		if(curPage>0){
			//下标是从0开始
			curPage--;
		}
		// Out-of-range pages draw only the header and page number.
		if(pages!=null&&curPage<=mPageNums-1
				&&curPage>=0){
			int chapterTitleLine = CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE -2;
			ArrayList<ResElement>res = pageData.resList;
			if(curPage<pages.size()){
				MagazinePage page = pages.get(curPage);
				boolean isNeedPaddingParagraph = false;
				
				for(int i=0; i<page.lines.size(); i++){
					MagazineLine line = page.lines.get(i);
					// Placeholders advance by mTextHeight, as in splitting; on the first page
					// index 4 draws the title instead.
					if(line.resid == PLACEHOLDER_INDEX_TAG) {
						if(curPage == 0 && chapterTitleLine == i) {
							float newPadingTop = lineOff - mTextHeight;
							int contentWidth = mWidth - PADDING_LEFT - PADDING_RIGHT;
							TextDrawUtil.drawBookTitleForFirstPageOfChapter(canvas, chapterName, halfScreenWidth, newPadingTop, textPaint, contentWidth, pageWidth, mTextHeight);
						}
						lineOff += mTextHeight;
					} else {
						ResElement element = res.get(line.resid);
						String tag = element.getTag();
						if(tag.equals("text")){
							if(!TextUtils.isEmpty(((TextElement)element).getText())) {
								if(isNeedPaddingParagraph) {
									lineOff += getParagraphSpacingSize();
									isNeedPaddingParagraph = false;
								}
								
								int h = drawText(canvas, (TextElement)element, lineOff, PADDING_LEFT, line, textWidth);
								lineOff+=h;
								// A line that ends at the text's length closes the paragraph, so
								// the next text line gets the gap.
								if(((TextElement)element).getText().length() == line.endIndex) {
									isNeedPaddingParagraph = true;
								}
							}
						}else if(tag.equals("image")){
							if(isNeedPaddingParagraph) {
								isNeedPaddingParagraph = false;
							}
							element = (ImageElement)element;
							int h = drawImg(canvas, (ImageElement)element, lineOff);
							// Advances by image height plus one text height, mirroring the gap
							// added after images in splitPageList.
							lineOff += mTextHeight + h;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 画文本
	 * @param canvas
	 * @param element
	 * @param basePosY
	 * @param x
	 * @param line
	 * @param textWidth
	 * @return
	 */
	private int drawText(Canvas canvas, TextElement element, int basePosY, int x, MagazineLine line, int textWidth){
		int posY;
		int posX;
		
		int textH = mTextHeight;
		int lineOff = basePosY;
		
		posX = x;
		String text = element.getText();
		// Baseline sits one spacing below the line top. E.g. base 100, spacing 8, text height 30
		// gives baseline 108, and the method returns 30 + 2*8 = 46.
		posY = lineOff+mLineSpacingSize;
		
		// TextDrawUtil takes an inclusive end index, hence endIndex - 1. Without a row rect the
		// substring is drawn plainly.
		TextDrawUtil.TextRowRect textRowRect = TextDrawUtil.getTextRowRect(text, line.startIndex,
				line.endIndex - 1, posX, posY, textPaint);
		TextDrawUtil.fillRemainingWidth(text, line.startIndex,
				line.endIndex - 1, posX, posY, textWidth, textRowRect);
		if (textRowRect.rowRect == null) {
			canvas.drawText(text.substring(line.startIndex, line.endIndex),
					posX, posY, textPaint);
		} else {
			TextDrawUtil.drawText(canvas, text, line.startIndex,
					line.endIndex - 1, posX, posY, textPaint,
					textRowRect.rowRect);
		}

		lineOff += textH + mLineSpacingSize;
		return lineOff+mLineSpacingSize - basePosY;
	}

	private int drawImg(Canvas canvas, ImageElement ie, int basePosY){
		if(ie == null){
			return 0;
		}
		// Bitmap source order is the element's bitmap, then the read cache by contentID and URL,
		// then a loading drawable. Only a cached bitmap is stored back, so the cache is checked
		// again on the next draw.
		Bitmap bitmap = ie.getImg();
		if(bitmap == null || bitmap.isRecycled()) {
			if(TextUtils.isEmpty(ie.getImgUrl())){
				//没有图片地址则不绘制
				return 0;
			}
			bitmap = OnlineReadUtil.getCacheReadImage(contentID, ie.getImgUrl());
			if(bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stream_magazine_get_img_ing);
			} else {
				ie.setImg(bitmap);
			}
		}
		
		int imgW = ie.getWidth();
		int imgH = ie.getHeight();
		int realW = bitmap.getWidth();
		int realH = bitmap.getHeight();
		int contentWidth = pageWidth;
		// Space left from basePosY to the bottom of the content area.
		int contentHeight = pageContentHeight + pageHeaderHeight - basePosY;
		int surplusHeight = imgH;

		RectF dstR = new RectF();
		
		//计算理论被缩放的最大范围
		if(imgW > contentWidth || imgH > contentHeight){
			int gapW = imgW - contentWidth;
			int gapH = imgH - contentHeight;
			if(gapW > gapH){
				imgH = (imgH * contentWidth) / imgW;
				imgW = contentWidth;
			}else{
				imgW = (imgW * contentHeight) / imgH;
				imgH = contentHeight;
			}
		}

		//计算实际图片与理论值的差
		if(realW > imgW || realH > imgH){
			int gapW = realW - imgW;
			int gapH = realH - imgH;
			if(gapW > gapH){
				realH = (realH * imgW) / realW;
				realW = imgW;
			}else{
				realW = (realW * imgH) / realH;
				realH = imgH;
			}
		}
		
		//计算未被显示的高度
		surplusHeight = (surplusHeight - realH)>>1;
		//保证图片的正确
		if(surplusHeight < 0){
			surplusHeight = 0;
		}
		canvas.save();
		// Centred horizontally in pageWidth and clamped at the left edge.
		int x = (pageWidth - realW)>>1;
		if(x<0){
			x=0;
		}
		int y = surplusHeight + basePosY;
		Rect srcR = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		dstR.set(x, y, x+realW, y+realH);
		canvas.drawBitmap(bitmap,srcR,dstR,imgPaint);
		canvas.restore();
				
		// Returns the fitted declared height, which the caller adds to its offset.
		return imgH;
	}
	
	@Override
	protected void release() {
		if(pageData!=null){
			pageData.releaseRes();
		}
		if (pages != null) {
			pages.clear();
		}
	}
	
	@Override
	public boolean preferPictureCache() {
		return false;
	}

}
