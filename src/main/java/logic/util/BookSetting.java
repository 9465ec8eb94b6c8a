/*
 * Static accessors for reader layout settings. Font size and line spacing are read live from the
 * base text style options, while the margin is a plain in-memory int that stays 0 until SetMargin
 * is called.
 */
package logic.util;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public class BookSetting {
	
	static final ZLIntegerRangeOption option =
		ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption;
	private static int MarginVlaue;
	private static final ZLIntegerRangeOption LineSpace = ZLTextStyleCollection.Instance().getBaseStyle().LineSpaceOption;
	public static int getFontSize()
	{
		return option.getValue();
	}
	public static void SetMargin(int Value){
		MarginVlaue = Value;
	}
	public static int getMarginVlaue(){
		return MarginVlaue;
	}
	public static int getLineSpaceValue()
	{
		return LineSpace.getValue();
	}
}
