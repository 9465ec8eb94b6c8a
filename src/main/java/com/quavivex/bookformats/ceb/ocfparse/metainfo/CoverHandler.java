/*
 * Collects cover image entries from an XML document: on each item element it reads id, height,
 * width and href into a CoverItem and groups the items by id, so getItemById returns the whole set
 * sharing that id.
 */
package com.quavivex.bookformats.ceb.ocfparse.metainfo;

import com.quavivex.bookformats.ceb.xml.parser.XMLElement;
import com.quavivex.bookformats.ceb.xml.parser.XMLHandler;
import com.quavivex.bookformats.ceb.xml.parser.XMLParser;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * 封面文件解析器
 * 
 * 
 */
public class CoverHandler implements XMLHandler {

	XMLParser parser;
	/**
	 * One set per id; a set is created the first time its id is seen.
	 */
	Hashtable<String, Set<CoverItem>> itemMapById = new Hashtable<String, Set<CoverItem>>();
	String path;

	public CoverHandler(XMLParser parser, String path) {
		this.parser = parser;
		this.path = path;
	}

	@Override
	public void startElement() {
		XMLElement e = parser.getCurrentElement();
		String name = e.getName();

		if (name.equals("item")) {
			String id = e.getAttribute("id");
			String height = e.getAttribute("height");
			String width = e.getAttribute("width");
			String href = e.getAttribute("href");
			CoverItem item = new CoverItem(id, height, width, href);
			// Items without an id are dropped, as Hashtable cannot hold a null key.
			if (id != null) {
				Set<CoverItem> set = itemMapById.get(id);
				if (set == null) {
					set = new HashSet<CoverItem>();
					itemMapById.put(id, set);
				}
				set.add(item);
			}
		}
	}

	@Override
	public void endElement() {

	}

	public void ignorableWhitespace(char[] ch, int start, int length) {

	}

	@Override
	public void characters(char[] ch, int start, int length) {

	}

	public void processingInstruction(String target, String data) {

	}

	public Set<CoverItem> getItemById(String id) {
		// Null when no item had this id.
		return itemMapById.get(id);
	}

}
