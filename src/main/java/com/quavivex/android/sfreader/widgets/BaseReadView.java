/*
 * Fills in the app-specific values for hooks declared by AbsBaseReadView. These cover the text
 * paint built from the saved font size, the saved page-turn animation, style backgrounds from
 * ReadStyleUtil, the cover-page bitmap, and the padding and text sizes used for layout. Every hook
 * here either computes a value or delegates to a utility class.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.quavivex.android.sfreader.util.FontUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import com.quavivex.android.util.BitmapUtil;

public abstract class BaseReadView extends AbsBaseReadView
{
	protected PreferencesUtil preferencesUtil;

	public BaseReadView(Context context)
	{
		super(context);
	}

	public BaseReadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BaseReadView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void initVar()
	{
		// This is assigned before super.initVar() runs and is used again at the end to restore the
		// animation type.
		preferencesUtil = PreferencesUtil.getInstance(getContext());
		super.initVar();
		FONT_SIZE_FRAME = FontUtil.getFontSize(mContext, 18);
		textSize = FontUtil.getFontSize(mContext);
		// The paint is built after super.initVar(), using the size from FontUtil and the textColor
		// current at this point. mTextHeight is measured from the paint, so it has to come after
		// the text size is set.
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		mTextHeight = getTextHeight(textPaint);

		// 使用已保存的翻页动画类型
		setAnimType(preferencesUtil.getAnimType());
	}

	@Override
	protected boolean checkStyleIsColor(int style)
	{
		return ReadStyleUtil.isColor(style);
	}

	@Override
	protected int getStyleBackgroud(int style)
	{
		return ReadStyleUtil.getBackgroud(style);
	}

	@Override
	protected int getStyleBackgroudColor(int style)
	{
		return ReadStyleUtil.getBackgroudColor(style);
	}

	@Override
	protected void getResolution(int resWidth, int resHeight)
	{
		/** 默认情况下的 */
		chapterNameTextSize = DimensionsUtil.DIPToPX(12);
		bookNameTextSize = DimensionsUtil.DIPToPX(25);
		bookAuthorTextSize = DimensionsUtil.DIPToPX(18);
		// The book name sits at 20% of the view height; a view 1920 pixels high puts it at 384.
		bookNameTextPosition = (int) (resHeight * 0.2f);
		PADDING_TOP = DimensionsUtil.DIPToPX(15);
		PADDING_LEFT = DimensionsUtil.DIPToPX(15);
		PADDING_RIGHT = DimensionsUtil.DIPToPX(15);
	}

	@Override
	protected int getCoverBitmapRes()
	{
		return R.drawable.book_second_cover;
	}

	@Override
	protected Bitmap getCoverBitmap(int res)
	{
        return BitmapUtil.getBitmap(mContext, res);
    }
}
