/*
 * Holds one cover entry's id, size and href as the strings given.
 */
package com.quavivex.bookformats.ceb.ocfparse.metainfo;

/**
 * 封面项
 */
public class CoverItem {
	public String id;
	public String height;
	public String width;
	public String href;

	public CoverItem(String id, String height, String width, String href) {
		this.id = id;
		this.height = height;
		this.width = width;
		this.href = href;
	}
}
