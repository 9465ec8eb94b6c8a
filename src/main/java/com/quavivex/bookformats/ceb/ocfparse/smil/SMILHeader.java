/*
 * Header wrapper that holds a single layout reference.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

/**
 * 标头
 */
public class SMILHeader {
	public SMILLayout layout;
}
