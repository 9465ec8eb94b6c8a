/*
 * Parses a stream with a namespace-aware SAX parser and passes each element start, end and text
 * run to every added handler, in the order they were added. The current element lives in one field
 * that works as a stack through parent links. Handlers must be added before process() and read the
 * element through getCurrentElement during each call.
 */
package com.quavivex.bookformats.ceb.xml.parser;

import com.quavivex.bookformats.ceb.ocfparse.smil.DummyDtdResolver;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML 解析器：把 SAX 事件转给各 XMLHandler，处理器通过 getCurrentElement 取当前元素
 */
public class XMLParser extends DefaultHandler {
	private InputStream is;
	private ArrayList<XMLHandler> handlers = new ArrayList<XMLHandler>();
	private XMLElement current;

	public XMLParser(InputStream is) {
		this.is = is;
	}

	public void addXMLHandler(XMLHandler handler) {
		handlers.add(handler);
	}

	/** 开始标签中为该元素；文本中为最内层未闭合元素；结束标签中为正在闭合的元素 **/
	public XMLElement getCurrentElement() {
		return current;
	}

	/** 解析整个流，出错时停止 **/
	public void process() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setEntityResolver(new DummyDtdResolver());
			reader.setContentHandler(this);
			reader.parse(new InputSource(is));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		// Pushes the element, with the old current as its parent. For "dc:title" the prefix is
		// "dc" and the name "title"; with no colon the prefix is null.
		current = new XMLElement(uri, prefix(qName), name(localName, qName), current);
		for (int i = 0; i < atts.getLength(); i++) {
			current.addAttribute(new XMLAttribute(atts.getURI(i), prefix(atts.getQName(i)),
					name(atts.getLocalName(i), atts.getQName(i)), atts.getValue(i)));
		}
		for (XMLHandler h : handlers) {
			h.startElement();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		for (XMLHandler h : handlers) {
			h.endElement();
		}
		// Popped only after the handlers ran, so they still see the closing element.
		current = current.getParent();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text outside the root element is dropped.
		if (current == null) {
			return;
		}
		for (XMLHandler h : handlers) {
			h.characters(ch, start, length);
		}
	}

	private static String name(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName.substring(qName.indexOf(':') + 1) : localName;
	}

	private static String prefix(String qName) {
		int i = qName.indexOf(':');
		return i < 0 ? null : qName.substring(0, i);
	}
}
