// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.xml;

import java.util.HashMap;

public final class ZLStringMap {
	private final HashMap<String, String> myMap = new HashMap<String, String>();

	public void put(String key, String value) {
		myMap.put(key, value);
	}

	public String getValue(String key) {
		return myMap.get(key);
	}
}
