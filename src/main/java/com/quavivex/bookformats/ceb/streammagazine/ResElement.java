package com.quavivex.bookformats.ceb.streammagazine;

/** 
 * @description:  资源对象
 *  
 */
public abstract class ResElement {
	public static final String TAG_TEXT = "text";
	public static final String TAG_IMG = "image";
	
	protected String tag;
	/**
	 * Subclasses pass a TAG_ constant; ImageElement passes TAG_IMG.
	 */
	public ResElement(String tag) {
		this.tag = tag;
	}
	
	public String getTag(){
		return tag;
	}
	/**
	 * 释放应用的资源
	 */
	public abstract void releaseRes();
}
