/*
 * An EditText that trims its text to the line count last passed to setLines, and ends the kept
 * part with "...", whenever its size changes. The line positions come from the view's own layout.
 * Most other work in onSizeChanged only logs each line's start and end characters.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quavivex.android.util.LogUtil;

public class EllipsisEditText extends EditText {

	private String content;

	private int lines;

	public EllipsisEditText(Context context) {
		super(context);
	}

	public EllipsisEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EllipsisEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
	}

	@Override
	public void setLines(int lines) {
		// Kept because onSizeChanged compares the laid-out line count with it; it stays 0 until
		// setLines is called.
		this.lines = lines;
		super.setLines(lines);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogUtil.i("something", "onSize---line: " + this.getLineCount() + " content: " + this.getText().toString());
		content = this.getText().toString();

		// 进行字符宽度的计算
		TextPaint textPaint = new TextPaint();
		// Uses the view's own text size, so the width of "..." is in the same units as the single
		// characters measured below.
		textPaint.setTextSize(this.getTextSize());
		float wellipsis = textPaint.measureText("...");
		LogUtil.i("something", "ellipsis--width: " + wellipsis);

		LogUtil.i("something", " length: " + content.length() + " lines" + lines);

		for (int n = 0; n < this.getLineCount(); n++) {
			int con_s = getLayout().getLineStart(n);
			int con_e = getLayout().getLineEnd(n);
			if (con_e > con_s) {
				LogUtil.i("something", "start: " + content.charAt(con_s) + " end: " + content.charAt(con_e - 1));
			}
		}

		if (this.getLineCount() > lines) {
			int index = getLayout().getLineEnd(lines - 1) - 1;
			if (index > (content.length() - 1)) {
				return;
			}

			float startWidth = 0;
			int n = index;
			// Walks backward, adding up single-character widths, until the removed span is at
			// least as wide as "...", so the ellipsis takes the room those characters used; if
			// index 0 is reached first, the text is left unchanged.
			for (; n > 0; n--) {
				String temp = content.charAt(n) + "";
				float current_width = textPaint.measureText(temp);
				LogUtil.i("something", content.charAt(n) + "--width: " + current_width);
				startWidth += current_width;
				if (startWidth >= wellipsis) {
					content = content.substring(0, n);
					content = content + "...";
					setText(content);
					return;
				}
			}
		}
	}

}
