/*
 * A layout that shows a cover image behind a title and subtitle, built by inflating a layout
 * resource into itself. The constructor looks up three child views by id, so the text and image
 * setters depend on the inflated layout holding those ids. The view keeps the cover drawable it
 * shows so that clear can destroy it. clearImage also drops the reference and empties the image
 * view.
 */
package com.pelrotra.epub.reader.view.bookview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.pelrotra.epub.htmlspanner.FontFamily;
import com.pelrotra.epub.reader.view.FastBitmapDrawable;

public class CoverChapterView extends RelativeLayout {
	
	TextView txtTitle;
	TextView txtSubTitle;
	ImageView imgBackground;
	FastBitmapDrawable cover; //封面图.

	public CoverChapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_cover_chapter, this);
		
		txtTitle = (TextView) findViewById(R.id.txtCoverTitle);
		txtSubTitle = (TextView) findViewById(R.id.txtCoverSubTitle);
		imgBackground = (ImageView) findViewById(R.id.imgCoverChapter);
	}

	public void UpdateUI(String title, String subtitle) {
		txtTitle.setText(title);
		txtSubTitle.setText(subtitle);

	}
	
	//设置封面数据
	public void setCoverImage(FastBitmapDrawable cover)
	{
		this.cover = cover;
		imgBackground.setImageDrawable(cover);
	}

	//释放数据.
	public void clear() {
		if(cover != null)
		{
			cover.destroy();
		}
	}

	//释放数据.清除显示数据.
	public void clearImage() {
		clear();
		cover = null;
		// Detaching the drawable stops the image view from drawing the destroyed cover.
		imgBackground.setImageDrawable(null);
	}
	
	//设置显示类型:颜色，字体
	public void SetTextType_Color(int nTherm,FontFamily mFontFamily){
		// The same color value is applied to both text views, and both share the family's default
		// typeface.
		txtSubTitle.setTextColor(nTherm);
		txtTitle.setTextColor(nTherm);
		txtSubTitle.setTypeface(mFontFamily.getDefaultTypeface());
		txtTitle.setTypeface(mFontFamily.getDefaultTypeface());
	}
}
