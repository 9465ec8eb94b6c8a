/*
 * Lifecycle contract for views: apply theme, reset, load and release resources.
 */
package com.quavivex.android.sfreader.widgets;

public interface ViewController {
	public void setTheme();
	public void resetView();
	public void initRes();
	public void releaseRes();
	
	/**
	 * 是否可以返回上一层
	 */
	public boolean canBack();
}
