/*
 * Holds the namespace URI, prefix and name of a node. They are set once at construction and only
 * read after that.
 */
package com.quavivex.bookformats.ceb.xml.parser;

/** XML 节点 **/
public class XMLNode {
	private String namespace;
	private String prefix;
	private String name;

	XMLNode(String namespace, String prefix, String name) {
		this.namespace = namespace;
		this.prefix = prefix;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPrefix() {
		return prefix;
	}

	/** 不含前缀的名字 **/
	public String getName() {
		return name;
	}
}
