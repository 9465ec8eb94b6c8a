/*
 * Declares callbacks for clearing, selecting and select-all by position, and for asking whether
 * download state or a chapter limit applies.
 */
package com.quavivex.android.sfreader.ui;

public interface IChapterSelectActivity {
	public void clearItemSelect();
	
	public boolean isStateDownLoad();
	
	public void onSelectItemListener(int position);
	
	public boolean isLimitChapterSelect();
	
	public void onAllSelectItemListener(int position);
}
