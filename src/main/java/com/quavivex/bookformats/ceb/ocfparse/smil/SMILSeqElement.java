/*
 * One timed sequence: a transition type and subtype, a region id, and the images, audio clips and
 * hot areas the parser attaches while this is its current seq. Each list is created on its first
 * non-null add, so a seq without that kind of child keeps a null list. Readers must check for null
 * before they iterate.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

import java.util.ArrayList;

public class SMILSeqElement {
	/** 切换类型 **/
	public String transType;
	/** 切换子类型 **/
	public String transSubType;

	/** 区域ID **/
	public String regionId;

	/** 图片列表 **/
	public ArrayList<SMILImageElement> imgList;
	/** 音频列表 **/
	public ArrayList<SMILAudioElement> audioList;
	/** 热区列表 **/
	public ArrayList<SMILAreaElement> areaList;

	public SMILSeqElement(String transType, String transSubType, String regionId) {
		this.transType = transType;
		this.transSubType = transSubType;
		this.regionId = regionId;
	}

	public void addImageElement(SMILImageElement element) {
		if (element != null) {
			if (imgList == null) {
				imgList = new ArrayList<SMILImageElement>();
			}
			imgList.add(element);
		}
	}

	public void addAudioElement(SMILAudioElement element) {
		if (element != null) {
			if (audioList == null) {
				audioList = new ArrayList<SMILAudioElement>();
			}
			audioList.add(element);
		}
	}

	public void addAreaElement(SMILAreaElement element) {
		if (element != null) {
			if (areaList == null) {
				areaList = new ArrayList<SMILAreaElement>();
			}
			areaList.add(element);
		}
	}
}
