/*
 * Holds one name and value pair of strings as public fields, set directly.
 */
package com.quavivex.android.sfreader.data;

public final class Property{
	/**
	 * 属性名称
	 */
	public String propertyName;
	
	/**
	 * 属性值
	 */
	public String propertyValue;
}
