/*
 * An element that records its attributes and its enclosing element. XMLParser builds it and
 * follows getParent to step back out when a tag closes.
 */
package com.quavivex.bookformats.ceb.xml.parser;

import java.util.ArrayList;

/** XML 元素 **/
public class XMLElement extends XMLNode {
	private XMLElement parent;
	private ArrayList<XMLAttribute> attributes = new ArrayList<XMLAttribute>();

	XMLElement(String namespace, String prefix, String name, XMLElement parent) {
		super(namespace, prefix, name);
		this.parent = parent;
	}

	void addAttribute(XMLAttribute attribute) {
		attributes.add(attribute);
	}

	/** 取属性值，无此属性时返回 null **/
	public String getAttribute(String name) {
		// Linear search; if several attributes match, the first one added wins.
		for (XMLAttribute a : attributes) {
			if (a.getName().equals(name)) {
				return a.getValue();
			}
		}
		return null;
	}

	public XMLElement getParent() {
		return parent;
	}
}
