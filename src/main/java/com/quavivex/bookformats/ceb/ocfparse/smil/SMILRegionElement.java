/*
 * Holds one SMIL layout region: its id, position, size and stacking order, all as given.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

/**
 * SMIL 布局中的区域
 */
public class SMILRegionElement {
	public String id;
	public int left;
	public int top;
	public int width;
	public int height;
	public int zIndex;

	public SMILRegionElement(String id, int left, int top, int width, int height, int zIndex) {
		this.id = id;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.zIndex = zIndex;
	}
}
