/*
 * Base type for seq media, holding the source address that images and audio share.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

/** 媒体 **/
public class SMILMediaElement {
	/** 源地址 **/
	public String src;

	public SMILMediaElement(String src) {
		this.src = src;
	}
}
