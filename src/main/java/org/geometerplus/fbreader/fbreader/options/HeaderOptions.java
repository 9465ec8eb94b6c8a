/*
 * Holds two persisted header settings in the Options group: whether table-of-contents marks are
 * shown, on by default, and the header font name.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class HeaderOptions {
	public final ZLBooleanOption ShowTOCMarks =
		new ZLBooleanOption("Options", "HeaderShowTOCMarks", true);
	public final ZLStringOption Font =
		new ZLStringOption("Options", "HeaderFont", "Droid Sans");
}
