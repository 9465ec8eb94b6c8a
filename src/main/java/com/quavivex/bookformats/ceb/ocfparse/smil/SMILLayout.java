/*
 * Layout section: the root layout, which gives page size and background, plus the regions keyed by
 * their id.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

import java.util.Hashtable;

public class SMILLayout {
	/** 根布局 **/
	public SMILRootLayoutElement rootLayoutElement;
	/** 区域元素 **/
	public Hashtable<String, SMILRegionElement> regionMap;
	
	public SMILLayout() {
	}

	public SMILLayout(SMILRootLayoutElement rootLayoutElement) {
		this.rootLayoutElement = rootLayoutElement;
	}
	
	/**
	 * regionMap is created on the first add, and a region whose id is already present replaces the
	 * earlier one.
	 */
	public void addRegionElement(SMILRegionElement element) {
		if (element != null) {
			if (regionMap == null) {
				regionMap = new Hashtable<String, SMILRegionElement>();
			}
			regionMap.put(element.id, element);
		}
	}
}
