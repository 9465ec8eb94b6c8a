/*
 * A single-line white text tag for a hot search word, centred and padded 10dp on each side, whose
 * background cycles through ten drawables in creation order. Clicking it sends the tag's text to a
 * supplied Handler, so the handler, not the view, acts on the word.
 */
package com.norsavik.android.sfreader.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;

public class ZQSearchHotTagView extends TextView
{
	/**
	 * Static counter shared by all instances; each construction takes the next background index
	 * and wraps to 0 after the last, so the eleventh tag reuses the first background.
	 */
	private static int S_selector = 0;
	private static final int TEXTVIEW_FONT_SIZE = 14;
	private static final int TEXT_LEFT_PAD = ZQUtils.dp2px(10);
	private static final int TEXT_RIGHT_PAD = ZQUtils.dp2px(10);
	private static final int TEXT_TOP_PAD = ZQUtils.dp2px(10);
	private static final int TEXT_BOTTOM_PAD = ZQUtils.dp2px(10);
	private static final int[] BKS_SELECT = {
		R.drawable.zq_book_search_hotword_bk_0,
		R.drawable.zq_book_search_hotword_bk_1,
		R.drawable.zq_book_search_hotword_bk_2,
		R.drawable.zq_book_search_hotword_bk_3,
		R.drawable.zq_book_search_hotword_bk_4,
		R.drawable.zq_book_search_hotword_bk_5,
		R.drawable.zq_book_search_hotword_bk_6,
		R.drawable.zq_book_search_hotword_bk_7,
		R.drawable.zq_book_search_hotword_bk_8,
		R.drawable.zq_book_search_hotword_bk_9,
	};

	public ZQSearchHotTagView(Context ctx)
	{
		super(ctx);
		setMaxEms(10);
		setSingleLine(true);
		setTextSize(TEXTVIEW_FONT_SIZE);
		setTextColor(0xFFFFFFFF);
		setGravity(Gravity.CENTER);
		if (S_selector >= BKS_SELECT.length)
			S_selector = 0;
		setBackgroundResource(BKS_SELECT[S_selector++]);
		setEllipsize(TextUtils.TruncateAt.MIDDLE);
		setPadding(TEXT_LEFT_PAD,TEXT_TOP_PAD, TEXT_RIGHT_PAD, TEXT_BOTTOM_PAD);
	}
	
	public void setData(final String text, final Handler searchEngine)
	{
		setText(text);
		this.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Posts message code 37 with the word as obj; the text is captured when setData
				// runs, so a later setText alone does not change what is sent.
				Message msg = searchEngine.obtainMessage(37, text);
				searchEngine.sendMessage(msg);
			}
		});
	}
}
