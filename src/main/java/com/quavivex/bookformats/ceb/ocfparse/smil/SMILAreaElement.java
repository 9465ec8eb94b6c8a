/*
 * Holds one hot area of a seq: its id, its link address (which the parser may rewrite) and its
 * region id.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

/** 热区 **/
public class SMILAreaElement {
	/** 区域Id **/
	public String id;
	/** 连接地址 **/
	public String href;
	/** 区域ID **/
	public String regionId;

	public SMILAreaElement(String id, String href, String regionId) {
		this.id = id;
		this.href = href;
		this.regionId = regionId;
	}
}
