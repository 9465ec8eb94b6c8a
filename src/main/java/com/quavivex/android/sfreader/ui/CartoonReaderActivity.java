/*
 * Supplies a MagazineReadView as the reading surface of a SmilReaderActivity and forwards the base
 * class's hooks to it: chapter turns, previous/next set flags, page counts, touch events, page
 * data, typeface and page snapshots. Chapter-turn requests from the view go back to the base class
 * through the listener installed at creation. Catalog, settings panel, font zoom and pull are
 * switched off, and brightness turning is left on. Only setPageNums, touchEvent and destroy check
 * the view for null, so the other overrides depend on newReaderContentView having run first.
 */
package com.quavivex.android.sfreader.ui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.quavivex.android.sfreader.magazine2.MagazineReadView;
import com.quavivex.android.sfreader.magazine2.SmilPageData;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;

public class CartoonReaderActivity extends SmilReaderActivity
{
	private MagazineReadView magazineReadView;
	
	@Override
	protected View newReaderContentView()
	{
		magazineReadView = new MagazineReadView(this);
		// Chapter turns from the view are routed back to the base class's
		// gotoPreChapter/gotoNextChapter, and page-change reports are ignored.
		magazineReadView.setTurnChapterListener(new AbsBaseReadView.TurnChapterListener()
		{
			@Override
			public void preChapter()
			{
				gotoPreChapter();
			}
			@Override
			public void nextChapter()
			{
				gotoNextChapter();
			}
			@Override
			public void onCurrentPageChange(int currentPage, int totalPage)
			{
				
			}
		});
		magazineReadView.setPrevNextSetCallBack(newPrevNextSetCallBack());
		return magazineReadView;
	}
	
	@Override
	protected void sethasPrevSet(boolean hasPrevSet, boolean isNeedupdate) {
		magazineReadView.sethasPrevSet(hasPrevSet, isNeedupdate);
	}
	@Override
	protected void sethasNextSet(boolean hasNextSet, boolean isNeedupdate) {
		magazineReadView.sethasNextSet(hasNextSet, isNeedupdate);
	}
	@Override
	protected void setPageNums(int pageNums) {
		// Null guard so a page count arriving before the view exists is dropped instead of
		// throwing.
		if (magazineReadView != null) {
			magazineReadView.setShowPageNums(pageNums);
		}
	}
	
	@Override
	protected boolean touchEvent(MotionEvent event) {
		// With no view yet, the touch is reported as unhandled.
		return magazineReadView != null ? magazineReadView.touchEvent(event) : false;
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		// The view's resources are released after the base class has run its own teardown.
		if (magazineReadView != null) {
			magazineReadView.releaseRes();
		}
		
	}
	
	@Override
	protected void setChapterData(SmilPageData chapterData, int chapterIndex)
			throws Exception
	{
		// The flag is true when the target chapter comes before curChapter, and the page number
		// passed is 1-based: curChapter 5 with chapterIndex 4 gives true and 5.
		magazineReadView.setPageData(chapterData, curChapter > chapterIndex, chapterIndex + 1);
	}
	
	@Override
	protected void setFontTypeface(Typeface typeface){
		magazineReadView.setFontTypeface(typeface);
	}
	
	@Override
	protected Bitmap getCurrentPageBitmap() {
		return magazineReadView.getCurrentPageBitmap();
	}
	
	@Override
	protected boolean isShowCatalogViewEnabled() {
		return false;
	}
	
	@Override
	protected boolean isShowSettingsViewEnabled() {
		return false;
	}
	
	@Override
	protected boolean isTurnLightnessEnabled() {
		return true;
	}
	
	@Override
	protected boolean isZoomFontSizeEnabled() {
		return false;
	}
	
	@Override
	protected boolean allowPull() {
		return false;
	}
}
