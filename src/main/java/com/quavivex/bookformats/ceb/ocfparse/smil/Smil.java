/*
 * Root of a parsed document, linking layout and body and offering lookups that tolerate missing
 * parts.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

import android.graphics.Color;

public final class Smil {
	
	/** Smil 头部 布局 */
	public SMILLayout layout;
	
	/** Smil 正文 */
	public SMILBody body;
	
	public Smil() {
	}
	
	public Smil(SMILLayout layout, SMILBody body) {
		this.layout = layout;
		this.body = body;
	}
	
	/**
	 * Returns null for a null id, a missing layout, no regions or an unknown id.
	 */
	public SMILRegionElement getRegion(String regionId) {
		if (regionId == null || layout == null || layout.regionMap == null) {
			return null;
		}
		return layout.regionMap.get(regionId);
	}
	
	/**
	 * Without a root-layout the background is black and width and height are 0, the same values a
	 * root-layout without attributes gets.
	 */
	public int getLayoutBackgroundColor() {
		if (layout == null || layout.rootLayoutElement == null) {
			return Color.BLACK;
		}
		return layout.rootLayoutElement.bockgroudColor;
	}
	
	public int getLayoutWidth(){
		if (layout == null || layout.rootLayoutElement == null) {
			return 0;
		}
		return layout.rootLayoutElement.width;
	}
	
	public int getLayoutHeight(){
		if (layout == null || layout.rootLayoutElement == null) {
			return 0;
		}
		return layout.rootLayoutElement.height;
	}
}
