/*
 * A TextView that cuts its text partway through the fourth line and adds a coloured "more" suffix
 * when the text runs past four lines and limit is true. The cut needs line breaks from
 * getLayout(), so it is worked out on the first draw. The DrawDone flag then stops it from running
 * on later draws. init stores the full text, setLimit changes truncation and shows the full text
 * again, and setDrawDone(false) lets the next draw redo the cut.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoreTextView extends TextView {
	private String mText = "";
	/**
	 * True asks for truncation; getDrawText sets it to false when the text fits in four lines.
	 */
	public boolean limit = true;
	/**
	 * 默认显示行数为4行，超出的话显示"更多"
	 */
	private static final int LIMIT_LINES = 4;
	private static final String MORE_TEXT = "   更多>>";
	
	private boolean DrawDone = false;
	
	public MoreTextView(Context context) {
		super(context);
	}

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(CharSequence text) {
		// The cast needs a String; any other CharSequence type throws ClassCastException.
		mText = (String) text;
		this.setText(mText);
	}

	public void setLimit(boolean tag) {
		limit = tag;
		this.setText(mText);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// getLayout() is ready by the time of the first draw; setText inside getDrawText lays the
		// text out again and triggers another draw, which the flag then skips.
		if(!isDrawDone())
		{
			DrawDone = true;
			getDrawText();
		}
		super.onDraw(canvas);
	}
	/*
	 * 绘制text
	 */
	private void getDrawText() {
		if (getLayout().getLineCount() <= LIMIT_LINES) {
			limit = false;
		} else {
			if (getLayout().getLineCount() > LIMIT_LINES && limit) {
				// LIMIT_LINES - 1 is the zero-based index of the fourth line; the returned index
				// is the last kept character, hence index + 1 below.
				int index = getLimitLineText(LIMIT_LINES - 1);
				SpannableStringBuilder commentSB = new SpannableStringBuilder();
				commentSB.append(mText.subSequence(0, index + 1));
				int moreStart = commentSB.length();
				commentSB.append(MORE_TEXT);
				commentSB.setSpan(new ForegroundColorSpan(Color.parseColor("#ab8765")), moreStart,
						commentSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.setText(commentSB);
			}
			if (!limit) {
				this.setText(mText);
			}
		}
	}
	public void setText(){
		this.setText(mText);
	}
	/*
	 * 计算
	 */
	private int getLimitLineText(int i) {
		int start = getLayout().getLineStart(i);
		int end = getLayout().getLineEnd(i);
		Paint paint = getPaint();
		int count = getLayout().getWidth();
		return getEndIndex(count, start, end, paint);
	}

	private int getEndIndex(int count, int start, int end, Paint paint) {
		int i = 0;
		int countMoreText = 0;
		int f = 0;
		float[] wid = new float[MORE_TEXT.length()];
		paint.getTextWidths(MORE_TEXT, wid);
		for (int j = 0; j < wid.length; j++) {
			countMoreText += (int) Math.ceil(wid[j]);
		}
		// Adds up each character's width, rounded up, from the start of the line and stops at the
		// first character where these plus the suffix exceed the layout width. For example, with
		// width 300, a suffix of 60 and 20 per character, the 13th character reaches 260+60=320,
		// so the 12th character's index is returned, and 240+60 fits.
		for (int k = start; k < end; k++) {
			char ch = mText.charAt(k);
			float[] widths = new float[1];
			String srt = String.valueOf(ch);
			paint.getTextWidths(srt, widths);
			f += (int) Math.ceil(widths[0]);
			if ((f + countMoreText) > count) {
				i = k - 1;
				return i;
			}
		}
		i = end - 1;
		return i;
	}

	public Boolean getLimit() {
		return limit;
	}

	public boolean isDrawDone() {
		return DrawDone;
	}

	public void setDrawDone(boolean drawDone) {
		DrawDone = drawDone;
	}
	

}
