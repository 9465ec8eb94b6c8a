/*
 * A recordable, drawable page image that can be matched against, and reassigned to, a page index.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.graphics.Canvas;

public	interface IPagePicture{
	
	public Canvas beginRecording(int width, int height);
	
	public void draw(Canvas canvas);
	
	public boolean equals(int pageIndex);
	
	public void setIndex(int pageIndex);
	
	public void destroy();
}
