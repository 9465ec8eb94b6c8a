/*
 * Image of a seq: the inherited source address, which the parser may rewrite, plus its region id.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

/** 图片 **/
public class SMILImageElement extends SMILMediaElement {
	/** 区域Id **/
	public String regionId;

	public SMILImageElement(String src, String regionId) {
		super(src);
		this.regionId = regionId;
	}
}
