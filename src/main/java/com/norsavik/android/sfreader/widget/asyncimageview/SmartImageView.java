package com.norsavik.android.sfreader.widget.asyncimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView that loads its picture from a URL in the background.
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}
}
