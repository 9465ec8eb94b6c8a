// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.text.view.ZLTextView;

public final class FBView extends ZLTextView {
	private final FBReaderApp myReader;

	FBView(FBReaderApp reader) {
		myReader = reader;
	}

	public FBReaderApp getReader() {
		return myReader;
	}
}
