/*
 * Runs an XMLParser with an OPFHandler over the given stream and keeps the handler for reading the
 * parsed metadata.
 */
package com.quavivex.bookformats.ceb.ocfparse.opf;

import com.quavivex.bookformats.ceb.xml.parser.XMLParser;

import java.io.InputStream;

/**
 * opf文件解析器
 * 
 *
 */
public class OPFParser {

	InputStream is;
	
	OPFHandler opfHandler;
	
	/**
	 * 构造器
	 * @param is	opf文件输入流
	 */
	public OPFParser(InputStream is){
		super();
		this.is = is;
	}
	
	/**
	 * 解析
	 */
	public void doParse(){
		XMLParser opfParser = new XMLParser(is);
		opfHandler = new OPFHandler(opfParser);
		opfParser.addXMLHandler(opfHandler);
		opfParser.process();
	}
	
	/**
	 * 获取 opf 解析处理器
	 * @return
	 */
	public OPFHandler getOpfHandler() {
		// Null until doParse has run; each doParse call replaces it.
		return opfHandler;
	}
}
