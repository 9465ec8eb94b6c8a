/*
 * Models one XML attribute: XMLNode carries namespace, prefix and name, and this adds the string
 * value.
 */
package com.quavivex.bookformats.ceb.xml.parser;

/** XML 属性 **/
public class XMLAttribute extends XMLNode {
	/** 属性的值 **/
	private String value;

	/**
	 * Package-private, so only this parser package creates attributes.
	 */
	XMLAttribute(String namespace, String prefix, String name, String value) {
		super(namespace, prefix, name);
		this.value = value;
	}

	/**
	 * 取得属性的值
	 *
	 * @return 属性的值
	 */
	public String getValue() {
		return value;
	}
}
