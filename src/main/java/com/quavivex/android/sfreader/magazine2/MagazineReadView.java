/*
 * Draws one magazine page from SMIL data as a scaled image on a white background and reports a
 * page label through a callback. setPageData swaps in new page data on the UI thread and releases
 * the previous page's resources, then moves to the page. drawPageContent draws only the first
 * image element of the first sequence. When that element's bitmap is missing, it tries to rebuild
 * it from the file before handing off to drawContent.
 */
package com.quavivex.android.sfreader.magazine2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.BaseReadView;
import com.quavivex.android.sfreader.widgets.IReaderPrevNextSetCallBack;

import java.util.ArrayList;

public class MagazineReadView extends BaseReadView {
	private SmilSeqData smilSeqData;
	private SmilPageData smilPageData;
	/**
	 * Counts the cover and back cover as pages, so the label divides by two fewer.
	 */
	private int showPageNums;
	private int showCurPage;
	private boolean hasPrevSet = false;
	private boolean hasNextSet = false;
	private IReaderPrevNextSetCallBack mPrevNextSetCallBack;

	public MagazineReadView(Context context) {
		super(context);
		mPageNums = 1;
	}

	public MagazineReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPageNums = 1;
	}

	public MagazineReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPageNums = 1;
	}
	
	/**
	 * Reloads only when the flag really changes and the caller asks for it.
	 */
	public void sethasPrevSet(boolean hasPrevSet, boolean isNeedupdate) {
		if(hasPrevSet != this.hasPrevSet) {
			this.hasPrevSet = hasPrevSet;
			if(isNeedupdate) {
				reLoadData();
			}
		}
	}
	
	public void sethasNextSet(boolean hasNextSet, boolean isNeedupdate) {
		if(hasNextSet != this.hasNextSet) {
			this.hasNextSet = hasNextSet;
			if(isNeedupdate) {
				reLoadData();
			}
		}
	}
	
	public void setPrevNextSetCallBack(IReaderPrevNextSetCallBack callBack) {
		this.mPrevNextSetCallBack = callBack;
	}

	@Override
	protected AbsBaseReadView.SettingParam getSettingParam() {
		return null;
	}

	public void setShowPageNums(int showPageNums) {
		this.showPageNums = showPageNums;
	}
	
    /**
     * Returns the text of the first area of the current sequence, or null when there is no
     * sequence, area list or area.
     */
    public String getContentText() {
    	String contentText = null;
		if(smilSeqData != null && smilSeqData.areaList != null && smilSeqData.areaList.size() > 0) {
			SmilAreaElement area = smilSeqData.getArea(0);
			if(area != null) {
				contentText = area.text;
			}
		}
        return contentText;
    }

	public void setPageData(final SmilPageData smilPageData
			, final boolean gotoPageEnd, final int curPage) {
		// Stops any running animation before the swap so it does not keep drawing resources that
		// are about to be released.
		runInUIThread(new Runnable() {
			
			@Override
			public void run() {
				//停止当前的动画
				stopAnim();
				if (null != smilPageData) {
					// The old page is released only when a non-null replacement arrives, so a null
					// argument leaves the current page in place.
					if (null != MagazineReadView.this.smilPageData) {
						MagazineReadView.this.smilPageData.releaseRes();
					}
					//加载新数据
					MagazineReadView.this.smilPageData = smilPageData;
					MagazineReadView.this.smilSeqData = smilPageData.getSeqData(0);
					showCurPage = curPage;
					//数据加载完毕后
					setPageDataGoto(gotoPageEnd, getCurrentPage(), true);
				}				
				
			}
		});
		
	}

	@Override
	protected synchronized void drawPageContent(Canvas c, int currentPage) {
		if (null != smilSeqData) {
			ArrayList<SmilImgElement> imgElements = smilSeqData.imgList;
			if (null == imgElements || imgElements.size() == 0)
				return;
			SmilImgElement smilImgElement = imgElements.get(0);
			if(smilImgElement != null){
				Bitmap img = smilImgElement.bitmap;
				//兼容部分机型，当动画效果与此逻辑之间有一定的延迟时间时，可能会回收掉本地图片
				if(smilImgElement.bitmap == null && 
						!TextUtils.isEmpty(smilImgElement.bitmapPath) 
						&& smilImgElement.bitmapPath.startsWith(Constants.BOOKS_ONLINE)){
					// The bitmap is missing but the element has a path under the online-books
					// folder, so the file is polled up to three times at 50 ms intervals before
					// decoding.
					Log.e("smilImgElement" , "bitmap is null");
					for(int i = 0 ; i < 3 ; i++){
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
						}
						if(FileUtil.isFileExists(smilImgElement.bitmapPath)){
							Log.e("smilImgElement" , "bitmap is null: finded");
							break;
						}
					}
					Bitmap bitmap = null;
					try{
						if(FileUtil.isFileExists(smilImgElement.bitmapPath)){
						DisplayMetrics dm = getResources().getDisplayMetrics();
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// A bounds-only decode reads the image size without allocating pixels, so
						// the sample size can be chosen first.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(smilImgElement.bitmapPath, opts);
						int w = opts.outWidth;
						int h = opts.outHeight;
						if(w > 0){
							int inSampleSize = SmilImgElement.computeSampleSize(w, h, dm.widthPixels, dm.heightPixels);
							BitmapFactory.Options opts1 = new BitmapFactory.Options();
							opts1.inSampleSize = inSampleSize;
							// RGB_565 uses two bytes per pixel against four for ARGB_8888, halving
							// the memory of the rebuilt bitmap.
							opts1.inPreferredConfig = Bitmap.Config.RGB_565;
							bitmap = BitmapFactory.decodeFile(smilImgElement.bitmapPath, opts1);
							// The rebuilt bitmap is stored back on the element, so later draws
							// take the normal path.
							smilImgElement.bitmap = bitmap;
						}
					}
					if(bitmap != null){
						Log.i("smilImgElement" , "bitmap is null: bitmap rebuilded.");
						drawContent(c , smilImgElement , bitmap , true);
					}else{
						Log.e("smilImgElement" , "bitmap is null: bitmap rebuilded failed.");
						drawContent(c , smilImgElement , null , false);
					}
					}catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					drawContent(c , smilImgElement , img , false);
				}
			}
		}
	}
	
	private void drawContent(Canvas c , SmilImgElement smilImgElement , Bitmap img , boolean isRebuild){
		imgPaint.setColor(Color.WHITE);
        c.drawRect(0, 0, mWidth, mHeight, imgPaint);

        String pageNums;
        // Converts to a label. With showPageNums 10 the body has 8 pages: showCurPage 1 gives the
        // cover, 10 gives the back cover, and 5 gives "4/8".
        int tempCurPage = showCurPage - 1;
        int tempPageNums = showPageNums - 2;
        if(tempCurPage == 0){
			pageNums = getContext().getString(R.string.pagenum_cover);
		}else if(tempCurPage == tempPageNums + 1){
			pageNums = getContext().getString(R.string.pagenum_back_cover);
		}else {
			pageNums = tempCurPage + "/" + tempPageNums;
			pageNums = getContext().getString(R.string.page_count , pageNums);
		}
		if(null != mPrevNextSetCallBack) {
			mPrevNextSetCallBack.onSetPageNums(pageNums);
		}
		
		// With no usable bitmap, this blocks the calling thread for up to 11 sleeps of 300 ms. It
		// stops after the first sleep only when img is non-null and recycled.
		if (null == img || img.isRecycled()) {
			int count = 0;
			while (true) {
				if (count > 10){
					break;
				}
				try {
					Log.e("magazine load", "tempImg == null");
					Thread.sleep(300);
				} catch (InterruptedException e1) {
				}
				count++;
				if(null != img) {
					if(img.isRecycled()) {
						break;
					}
				}
			}
		}
		
		if (null != img && !img.isRecycled()) {
			int realW = img.getWidth();
			int realH = img.getHeight();

			int imgW = pageWidth;		
			int imgH = pageContentHeight;

			RectF dstR = new RectF();
			// Compares the width overflow, converted to height units, with the height overflow.
			// For example, a 1000×2000 image on a 500×800 page gives 1000 against 1200, so it is
			// fitted to height at 400×800.
			int tempScaleW = (realW - imgW) * realH / realW;
			int tempScaleH = realH - imgH;
			if (tempScaleW > tempScaleH) {
				realH = realH * imgW / realW;
				realW = imgW;
			} else {
				realW = realW * imgH / realH;
				realH = imgH;
			}
			c.save();
			// Centres the scaled image and clamps negative offsets to zero. The vertical centring
			// uses pageHight, while the fit above uses pageContentHeight.
			int x = (pageWidth - realW) >> 1;
			if (x < 0)
				x = 0;
			int y = (pageHight - realH) >> 1;
			if (y < 0)
				y = 0;
			Rect srcR = new Rect(0, 0, img.getWidth(), img.getHeight());
			dstR.set(x, y, x + realW, y + realH);
			imgPaint.setAntiAlias(true);
			c.drawBitmap(img, srcR, dstR, imgPaint);
			c.restore();
		}else{
			// No bitmap could be drawn: a white box the size of the element is painted, with the
			// error string centred in the view.
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			c.drawRect(0, 0, smilImgElement.width, smilImgElement.height, paint);
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(30);
			c.drawText(getResources().getString(R.string.resolve_err), mWidth >> 1, mHeight >> 1, paint);
		}
	}

	@Override
	protected void init() {}

	@Override
	protected void release() {
		if (null != smilSeqData) {
			smilSeqData.releaseRes();
		}
		if (null != smilPageData) {
			smilPageData.releaseRes();
		}
	}

	@Override
	public boolean preferPictureCache() {
		return false;
	}
	
	@Override
	public Integer requestNextPage() {
		Integer result;
		// A page index of -1 is changed to 1 and served by the parent's previous-page request
		// instead of the next-page one.
		if (mCurrentPageIndex == -1) {
			mCurrentPageIndex = 1;
			result = super.requestPrePage();
			return result;
		}
		
		result = super.requestNextPage();
		return result;
	}
}
