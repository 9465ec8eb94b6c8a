/*
 * Audio clip of a seq: the inherited source address plus the id of the region it belongs to.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

/** 音频 **/
public class SMILAudioElement extends SMILMediaElement {
	/** 区域Id **/
	public String regionId;

	public SMILAudioElement(String src, String region) {
		super(src);
		this.regionId = region;
	}
}
