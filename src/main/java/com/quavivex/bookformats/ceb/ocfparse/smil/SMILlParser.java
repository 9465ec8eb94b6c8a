package com.quavivex.bookformats.ceb.ocfparse.smil;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * SMILlParser
 * smil文件解析类
 */
public class SMILlParser extends DefaultHandler {
	/**
	 * 网络地址开头
	 */
	public static final String URL_HTTP_START = "http://";
	
	private Smil smil;
	/**
	 * Most recent seq. endElement does not clear it and parse does not reset it, so it persists
	 * across later tags and across parse calls on the same instance.
	 */
	private SMILSeqElement seqElement;
	private SmilOnlineFileInterface smilOnlineFileInterface;
	private String contentID;
	public SMILlParser(){
		super();
	}
	
	/**
	 * contentID is only handed on to the interface; with the no-arg constructor both stay null and
	 * addresses are left as found.
	 */
	public SMILlParser(String contendID, SmilOnlineFileInterface onlineFileInterface){
		super();
		this.contentID = contendID;
		smilOnlineFileInterface = onlineFileInterface;
	}
	
	/**
	 * 进行xml解析
	 */
	public Smil parse(String smilData) throws Exception {
		// getBytes uses the platform default charset to turn the text into the bytes the reader
		// sees.
		return parse(new ByteArrayInputStream(smilData.getBytes()));
	}
	
	/**
	 * 进行xml解析
	 */
	public Smil parse(InputStream is) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Any failure, including a NullPointerException from tags in the wrong order, surfaces as
		// the same generic Exception without its cause attached.
		try {
			System.currentTimeMillis();
			SAXParser parser = factory.newSAXParser();
			XMLReader xMLReader = parser.getXMLReader();
			xMLReader.setEntityResolver(new DummyDtdResolver());
			xMLReader.setContentHandler(this);
			InputSource input = new InputSource(is);
			xMLReader.parse(input);
			// Null if the document had no smil element.
			return smil;
		} catch (Exception e) {
			throw new Exception("该数据格式尚不支持！");
		} finally {
			// The stream is closed whether or not parsing succeeded, so the caller cannot reuse
			// it.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Returns 0 for null, empty or unparsable text; there is no trimming, so " 12" and "12px" both
	 * give 0, while "-5" gives -5.
	 */
	private int strToInt(String str) {
		int i = 0;
		if (!TextUtils.isEmpty(str)) {
			try {
				i = Integer.valueOf(str).intValue();
			} catch (Exception e) {
			}
		}
		return i;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String name;
		// A reader that is not namespace-aware, which is the factory default, leaves localName
		// empty, so qName is used; tag names match case-insensitively.
		if(localName.length() != 0){
			name = localName;
		}else{
			name = qName;
		}
		if (name.equalsIgnoreCase("smil")) {
			smil = new Smil();
		} else if (name.equalsIgnoreCase("layout")) {
			smil.layout = new SMILLayout();
		} else if (name.equalsIgnoreCase("root-layout")) {
			SMILRootLayoutElement rootLayout = new SMILRootLayoutElement();
			rootLayout.width = strToInt(attributes.getValue("width"));
			rootLayout.height = strToInt(attributes.getValue("height"));
			String color = attributes.getValue("background-color");
			if(!TextUtils.isEmpty(color)){
				// "RGB(10,20,30)" becomes "10,20,30" and splits into three parts; a lowercase
				// "rgb(" is not stripped, so its first part parses to 0, and a space after a comma
				// also turns that part into 0.
				color = color.replace("RGB(", "");
				color = color.replace(")", "");
				String[] strRGB = color.split(",");
				if(strRGB != null && strRGB.length == 3){
					int r = strToInt(strRGB[0]);
					int g = strToInt(strRGB[1]);
					int b = strToInt(strRGB[2]);
					// Out-of-range parts, or any part count other than three such as a hex value,
					// keep the default black.
					if(r >= 0 && r <= 255 && g >= 0 && g <= 255 && b >= 0 && b <= 255){
						rootLayout.bockgroudColor = Color.rgb(r, g, b);
					}
				}
			}
			smil.layout.rootLayoutElement = rootLayout;
		} else if (name.equalsIgnoreCase("region")) {
			// Any missing or non-numeric position, size or z-index becomes 0.
			SMILRegionElement element = new SMILRegionElement(attributes.getValue("id"),
							strToInt(attributes.getValue("left")), 
							strToInt(attributes.getValue("top")), 
							strToInt(attributes.getValue("width")), 
							strToInt(attributes.getValue("height")), 
							strToInt(attributes.getValue("z-index")));
			smil.layout.addRegionElement(element);
		} else if (name.equalsIgnoreCase("body")) {
			smil.body = new SMILBody();
		} else if (name.equalsIgnoreCase("seq")) {
			// Becomes the parent of the following img, audio and area tags until the next seq.
			seqElement = new SMILSeqElement(attributes.getValue("trans-type"), attributes.getValue("trans-subtype"),
					attributes.getValue("region"));
			smil.body.addSeqElement(seqElement);
		} else if (name.equalsIgnoreCase("img")) {
			String src = attributes.getValue("src");
			if(!TextUtils.isEmpty(src)) {
				if (src.startsWith(URL_HTTP_START)) {
					String keyStr = "key=";
					int keyLen = keyStr.length();

					int keyIndex = src.indexOf(keyStr) + keyLen;
					int bitmapIndex = src.indexOf(".", keyIndex);
					if(keyIndex > keyLen && bitmapIndex > 1){
						src = getImagePath(src, keyIndex, bitmapIndex);
					}else{
						String lineStr = "/";
						int lineLen = lineStr.length();
						
						keyIndex = src.lastIndexOf(lineStr) + lineLen;
						bitmapIndex = src.indexOf(".", keyIndex);
						
						if(keyIndex > 1 && bitmapIndex > 1 ){
							src = getImagePath(src, keyIndex, bitmapIndex);
						}
					}
				}
				
				SMILImageElement element = new SMILImageElement(src, attributes.getValue("region"));
				// Images with an empty src, or that come before the first seq, are dropped.
				if(seqElement != null){
					seqElement.addImageElement(element);
				}
			}
		} else if (name.equalsIgnoreCase("audio")) {
			// The audio src is neither rewritten nor checked for emptiness.
			SMILAudioElement element = new SMILAudioElement(attributes.getValue("src"), attributes.getValue("region"));
			if(seqElement != null){
				seqElement.addAudioElement(element);
			}
		} else if (name.equalsIgnoreCase("area")) {
			String href = attributes.getValue("href");
			if(!TextUtils.isEmpty(href)) {
				if (href.startsWith(URL_HTTP_START)) {
					// This uses the same key= extraction as images, but the name gets an .online
					// suffix, so key=t1.txt gives t1.online; there is no slash fallback.
					int keyLen = "key=".length();
					
					int keyIndex = href.indexOf("key=") + keyLen;
					int txtIndex = href.indexOf(".", keyIndex);
					
					if(keyIndex > keyLen &&
							txtIndex > 1){
						String fileName = href.substring(keyIndex, txtIndex);
						if(!TextUtils.isEmpty(fileName)){
							//追加后缀名
							fileName += ".online";
							href = getOnlineFilePath(href, fileName);
						}
					}
				}
				
				SMILAreaElement element = new SMILAreaElement(attributes.getValue("id"), href, attributes.getValue("region"));
				if(seqElement != null){
					seqElement.addAreaElement(element);
				}
			}
		}
	}
	
	private String getImagePath(String src, int keyIndex, int bitmapIndex){
		// An empty name, as from key=.jpg, leaves src unchanged.
		String fileName = src.substring(keyIndex, bitmapIndex);
		if(!TextUtils.isEmpty(fileName)){
			src = getOnlineFilePath(src, fileName);
		}
		return src;
	}
	
	private String getOnlineFilePath(String netFilePath, String localFileName){
		// Without an interface, the network address is returned as given.
		if(smilOnlineFileInterface != null){
			netFilePath = smilOnlineFileInterface.getOnlineFilePath(netFilePath, contentID, localFileName);
		}
		return netFilePath;
	}
	
	/**
	 * Closing tags are not tracked, which is why seqElement outlives its seq.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}
}
