/*
 * A clickable text span that passes taps on to the given click listener. It draws its text
 * underlined, in a color looked up from the given resource id each time it is drawn.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class InternalClickableSpan extends ClickableSpan{
	
	private Context mContext;
	private int mColorResId;
	private View.OnClickListener mClickListener;
	
	public InternalClickableSpan(Context context, int colorResId, View.OnClickListener clickListener) {
		this.mContext =context;
		this.mColorResId =colorResId;
		this.mClickListener =clickListener;
	}
	
	@Override
	public void onClick(View widget) {
		mClickListener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mContext.getResources().getColor(mColorResId));
		ds.setUnderlineText(true);
	}

}
