/*
 * Builds a lookup of resource items from a streamed XML document: the parser calls startElement
 * for each element, each item element becomes a DataBlockItem keyed by its href, and getItemByPath
 * reads that table once parsing is done.
 */
package com.quavivex.bookformats.ceb.ocfparse.datablock;

import com.quavivex.bookformats.ceb.xml.parser.XMLElement;
import com.quavivex.bookformats.ceb.xml.parser.XMLHandler;
import com.quavivex.bookformats.ceb.xml.parser.XMLParser;

import java.util.Hashtable;

public class DataBlockHandler implements XMLHandler{

	/**
	 * Keyed by href; a later item with the same href replaces the earlier one.
	 */
	Hashtable<String, DataBlockItem> itemMapByPath = new Hashtable<String, DataBlockItem>();

	XMLParser parser;

	public DataBlockHandler(XMLParser parser){
		this.parser = parser;
	}
	/**
	 * 根据 Item 的path 查找DataBlockItem
	 * @param path
	 * @return
	 */
	public DataBlockItem getItemByPath(String path){
		// Returns null for an unknown path; a null path throws, since Hashtable rejects null keys.
		return itemMapByPath.get(path);
	}

	@Override
	public void startElement() {
		XMLElement e = parser.getCurrentElement();
		String name = e.getName();

		if(name.equals("item")){
			String id = e.getAttribute("id");
			String href = e.getAttribute("href");
			String mimeType = e.getAttribute("media-type");
			String blockId = e.getAttribute("blockid");
			String mcpcontentid = e.getAttribute("mcpcontentid");
			DataBlockItem item = new DataBlockItem(id, href, mimeType, blockId,mcpcontentid);

			if(href != null){
				itemMapByPath.put(href, item);
			}
		}
	}

	@Override
	public void endElement() {
	
	}

	@Override
	public void characters(char[] arg0, int arg1, int arg2) {
	
	}

}
