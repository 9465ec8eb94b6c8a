/*
 * Holds a reading tag's id, name, config id and type.
 */
package com.quavivex.android.sfreader.data;

/**
 * 阅读标签
 */
public class ReadTag {
	public String id;
	public String name;
	public String pconfigId;
	public String type;
}
