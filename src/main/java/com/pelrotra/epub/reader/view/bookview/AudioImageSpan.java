/*
 * An image span placed in displayed text that carries an audio reference; the reference stays null
 * until the setter is called.
 */
package com.pelrotra.epub.reader.view.bookview;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AudioImageSpan extends ImageSpan{
	String audioHref;

	public AudioImageSpan(Drawable d) {
		super(d);
	}
	
	public String getAudioHref(){
		return audioHref;
	}
	
	public void setAudioHref(String audioHref){
		this.audioHref = audioHref;
	}

}
