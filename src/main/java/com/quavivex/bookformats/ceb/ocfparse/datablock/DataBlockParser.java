/*
 * Wires a DataBlockHandler to an XMLParser over the given stream and exposes the handler once the
 * document has been processed.
 */
package com.quavivex.bookformats.ceb.ocfparse.datablock;

import com.quavivex.bookformats.ceb.xml.parser.XMLParser;

import java.io.InputStream;

/**
 * 资源文件解析器
 */
public class DataBlockParser {

	InputStream is;
	
	DataBlockHandler dataBlockHandler;
	
	/**
	 * 构造器
	 * @param is	opf文件输入流
	 */
	public DataBlockParser(InputStream is){
		super();
		this.is = is;
	}
	
	/**
	 * 解析
	 */
	public void doParse(){
		XMLParser ncxParser = new XMLParser(is);
		dataBlockHandler = new DataBlockHandler(ncxParser);
		ncxParser.addXMLHandler(dataBlockHandler);
		// Runs the whole parse; the stream is left open for the caller.
		ncxParser.process();
	}
	
	/**
	 * 获取资源文件解析处理器
	 * @return
	 */
	public DataBlockHandler getDataBlockHandler() {
		// Null until doParse has run.
		return dataBlockHandler;
	}
}
