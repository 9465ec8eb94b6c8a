/*
 * Abstract base for a tagged resource, text or image by its constants, holding a tag fixed at
 * construction, a content buffer reference and a start/end index pair set by callers; subclasses
 * supply releaseRes to free what they hold.
 */
package com.quavivex.bookformats;

/** 
 * @description:  资源对象
 *  
 */
public abstract class ResElement {
	public static final String TAG_TEXT = "text";
	public static final String TAG_IMG = "image";
	
	protected String tag;
	protected StringBuilder contentSb;
	/**
	 * Both indices stay 0 until their setters are called.
	 */
	private int startIndex;
	private int endIndex;
	/**
	 * Subclasses pass a TAG_ constant; ImageElement passes TAG_IMG.
	 */
	public ResElement(String tag) {
		this.tag = tag;
	}
	
	public String getTag(){
		return tag;
	}

	public void setContentSb(StringBuilder contentSb) {
		this.contentSb = contentSb;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	/**
	 * 释放应用的资源
	 */
	public abstract void releaseRes();
}
