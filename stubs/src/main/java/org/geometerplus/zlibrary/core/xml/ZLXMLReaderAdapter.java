// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.xml;

import java.util.Map;

public abstract class ZLXMLReaderAdapter {
	private Map<String, String> myNamespaceMap;

	public boolean startElementHandler(String tag, ZLStringMap attributes) {
		return false;
	}

	public boolean endElementHandler(String tag) {
		return false;
	}

	public void characterDataHandler(char[] ch, int start, int length) {
	}

	public boolean processNamespaces() {
		return false;
	}

	public void namespaceMapChangedHandler(Map<String, String> namespaceMap) {
		myNamespaceMap = namespaceMap;
	}

	public boolean dontCacheAttributeValues() {
		return false;
	}

	/** True when tag is name, bare or with a prefix that stands for namespace. */
	public boolean testTag(String namespace, String name, String tag) {
		if (name.equals(tag)) {
			return true;
		}
		if (myNamespaceMap != null) {
			for (Map.Entry<String, String> entry : myNamespaceMap.entrySet()) {
				if (namespace.equals(entry.getValue()) && tag.equals(entry.getKey() + ":" + name)) {
					return true;
				}
			}
		}
		return false;
	}
}
