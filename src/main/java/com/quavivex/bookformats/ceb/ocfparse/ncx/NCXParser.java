/*
 * Creates an XMLParser over the NCX stream, attaches an NCXHandler carrying the optional string
 * converter, and runs the parse; the handler then holds the table of contents.
 */
package com.quavivex.bookformats.ceb.ocfparse.ncx;

import com.quavivex.bookformats.ceb.resources.ChangeStringInterface;
import com.quavivex.bookformats.ceb.xml.parser.XMLParser;

import java.io.InputStream;

/**
 * ncx文件解析器
 * 
 * 
 */
public class NCXParser {

	InputStream is;

	NCXHandler ncxHandler;
	
	ChangeStringInterface changeStringInterface;

	/**
	 * 构造器
	 * 
	 * @param is
	 *            ncx文件输入流
	 */
	public NCXParser(InputStream is,
			ChangeStringInterface changeStringInterfaceTemp) {
		super();
		this.is = is;
		changeStringInterface = changeStringInterfaceTemp;
	}

	/**
	 * 解析
	 */
	public void doParse() {
		XMLParser ncxParser = new XMLParser(is);
		// The converter may be null; NCXHandler then leaves prefixed labels unchanged.
		ncxHandler = new NCXHandler(ncxParser, changeStringInterface);
		ncxParser.addXMLHandler(ncxHandler);
		ncxParser.process();
	}

	/**
	 * 获取 ncx 解析处理器
	 * 
	 * @return
	 */
	public NCXHandler getNcxHandler() {
		return ncxHandler;
	}
}
