/*
 * An image span placed in displayed text that carries a video reference; the reference stays null
 * until the setter is called.
 */
package com.pelrotra.epub.reader.view.bookview;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VideoImageSpan extends ImageSpan{
	
	String videoHref;

	public VideoImageSpan(Drawable d) {
		super(d);
	}
	
	public String getVideoHref(){
		return videoHref;
	}
	
	public void setVideoHref(String videoHref){
		this.videoHref = videoHref;
	}
	
}
