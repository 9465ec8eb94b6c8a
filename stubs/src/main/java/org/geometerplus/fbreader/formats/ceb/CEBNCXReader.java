// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.formats.ceb;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.geometerplus.fbreader.bookmodel.BookReader;
import org.geometerplus.fbreader.bookmodel.BookReadingException;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.xml.ZLStringMap;
import org.geometerplus.zlibrary.core.xml.ZLXMLProcessor;
import org.geometerplus.zlibrary.core.xml.ZLXMLReaderAdapter;

/** Reads the navMap of an NCX file into nav points keyed by playOrder. */
class CEBNCXReader extends ZLXMLReaderAdapter {
	static final class NavPoint {
		final int Order;
		final int Level;
		String Text = "";
		String ContentHRef = "";

		NavPoint(int order, int level) {
			Order = order;
			Level = level;
		}
	}

	private final TreeMap<Integer, NavPoint> myNavigationMap = new TreeMap<Integer, NavPoint>();
	private final java.util.ArrayList<NavPoint> myStack = new java.util.ArrayList<NavPoint>();
	private boolean myReadText;

	CEBNCXReader(BookReader modelReader) {
	}

	void readFile(ZLFile file) throws BookReadingException {
		try {
			ZLXMLProcessor.read(this, file, 4096);
		} catch (IOException e) {
			throw new BookReadingException(e, file);
		}
	}

	Map<Integer, NavPoint> navigationMap() {
		return myNavigationMap;
	}

	@Override
	public boolean startElementHandler(String tag, ZLStringMap attributes) {
		tag = tag.toLowerCase();
		if (tag.endsWith("navpoint")) {
			final String order = attributes.getValue("playOrder");
			final NavPoint point = new NavPoint(order != null ? Integer.parseInt(order.trim()) : myNavigationMap.size() + 1, myStack.size());
			myStack.add(point);
			myNavigationMap.put(point.Order, point);
		} else if (tag.endsWith("text")) {
			myReadText = !myStack.isEmpty();
		} else if (tag.endsWith("content") && !myStack.isEmpty()) {
			final String src = attributes.getValue("src");
			myStack.get(myStack.size() - 1).ContentHRef = src != null ? src : "";
		}
		return false;
	}

	@Override
	public void characterDataHandler(char[] ch, int start, int length) {
		if (myReadText) {
			myStack.get(myStack.size() - 1).Text += new String(ch, start, length);
		}
	}

	@Override
	public boolean endElementHandler(String tag) {
		tag = tag.toLowerCase();
		if (tag.endsWith("navpoint")) {
			myStack.remove(myStack.size() - 1);
		} else if (tag.endsWith("text")) {
			myReadText = false;
		}
		return false;
	}
}
