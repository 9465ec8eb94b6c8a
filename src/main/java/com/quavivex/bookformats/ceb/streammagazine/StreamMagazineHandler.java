/*
 * Parses one stream-magazine XHTML chapter with SAX into a PageData. Text inside title and p tags
 * is gathered in sb while state is STATE_CONTENT; at the end of each paragraph the text is
 * appended to the shared contentSb and recorded as a text element by start and end index. Each img
 * becomes an image element that takes one space in contentSb. When an anchor is given, a tags
 * switch inSection so that only content between that anchor and nextAnchor is kept. getPageData
 * joins the buffer to the result once parsing ends.
 */
package com.quavivex.bookformats.ceb.streammagazine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.ceb.ocfparse.smil.DummyDtdResolver;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * @description:  流式杂志的SAX解析
 *  
 */
public class StreamMagazineHandler extends DefaultHandler{
	private static final String TAG_IMG = "img";
	private static final String TAG_P = "p";
	private static final String TAG_TITLE = "title";
	private static final String TAG_A = "a";
	
	private static final String A_IMG_SRC = "src";
	private static final String A_IMG_REALWH = "realwh";
	private static final String A_NAME = "name";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	/**
	 * Every text and image element indexes into this one buffer, so its length at each append
	 * fixes the element's range.
	 */
	private StringBuilder contentSb = new StringBuilder();//存放整个节的内容
	private StringBuilder sb;//临时存放
	
	private byte state=STATE_NO;
	
	private PageData pageData = new PageData();
	
	private FormatPlugin fp;
	
	/**
	 * With an anchor, only paragraphs that end and images that stand after the a tag named so, and
	 * before the one named nextAnchor, are kept.
	 */
	private String anchor;
	private String nextAnchor;
	/**
	 * Without an anchor everything is in the section; the three-argument constructor starts
	 * outside it when an anchor is set.
	 */
	private boolean inSection = true;
	
	public StreamMagazineHandler(FormatPlugin fp){
		super();
		this.fp = fp;
	}
	
	public StreamMagazineHandler(FormatPlugin fp, String anchor, String nextAnchor){
		this(fp);
		this.anchor = anchor;
		this.nextAnchor = nextAnchor;
		inSection = anchor == null;
	}

	public PageData parse(InputStream stream) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which the tag tests depend on; the
		// dummy resolver handles DTD references the document declares.
		factory.setNamespaceAware(true);
		try {
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setEntityResolver(new DummyDtdResolver());
			reader.setContentHandler(this);
			InputSource is = new InputSource(stream);
			reader.parse(is);
			return getPageData();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("该数据格式暂不支持！");
		}
	}
	
	/* （非 Javadoc）
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String contents=new String(ch,start,length);
		switch (state) {
		case STATE_CONTENT:{
			// Text outside a title or p, or after one has ended, is dropped.
			if(sb != null){
				sb.append(contents);
			}
		}break;
		default:
			break;
		}
	}
	
	/**
	 * Attaches the shared buffer to the result on each call; parse calls it once parsing finishes.
	 */
	public PageData getPageData(){
		if(pageData != null){
			pageData.content = contentSb;
		}
		return pageData;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Only the end of a title or p clears sb and resets state below; other end tags, such as an
		// inline element inside a paragraph, leave its text gathering.
		if(localName.equalsIgnoreCase(TAG_TITLE)){
			if(!TextUtils.isEmpty(sb)){
				String temp = sb.toString();
				if(fp.getChangeStringInterface()!=null){
					temp = fp.getChangeStringInterface().changeString(temp);
				}
				pageData.title = temp;
			}
		}else if(localName.equalsIgnoreCase(TAG_P)){
			if(!TextUtils.isEmpty(sb)){
				String temp = sb.toString();
				// Paragraphs outside the section or holding only whitespace are skipped; the title
				// is kept regardless of the section.
				if(inSection && !TextUtils.isEmpty(temp.trim())){
					com.quavivex.bookformats.TextElement text = new com.quavivex.bookformats.TextElement();
					if(fp.getChangeStringInterface()!=null){
						temp = fp.getChangeStringInterface().changeString(temp);
					}
					// The string converter, when present, runs before the append, so the indices
					// span the converted text.
					text.setContentSb(contentSb);
					text.setStartIndex(contentSb.length());
					contentSb.append(temp);
					text.setEndIndex(contentSb.length());
					pageData.addResElement(text);
				}
			}
		}else{
			return;
		}
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if(localName.equalsIgnoreCase(TAG_TITLE) || localName.equalsIgnoreCase(TAG_P)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_IMG)){
			
			String src = attributes.getValue(A_IMG_SRC);
			if(inSection && !TextUtils.isEmpty(src)){
				Bitmap bitmap = null;
				String imgUrl = null;
				int realW = 0;
				int realH = 0; 
				String realwh = attributes.getValue(A_IMG_REALWH);
				// Picks the widest variant not wider than the screen: with a 300-pixel screen,
				// "320_200,240_133,160_88" yields 240 by 133; if none fits, both stay 0.
				if(!TextUtils.isEmpty(realwh)){//realwh="320_200,240_133,160_88"
					String[] temps = realwh.split(",");//[320_200, 240_133, 160_88]
					if(temps != null){
						for (String s : temps) {
							String[] strs = s.split("_");
							if(strs != null){
								int tempW = strToInt(strs[0]);
								if(tempW > realW && tempW <= fp.getScreenWidth()){
									realW = tempW;
									realH = strToInt(strs[1]);
								}
							}
						}
					}
				}
				if(src.startsWith("http://")){//网络图片
					imgUrl = src;
				}else{
					bitmap = this.getImage(src);
				}
				
				// An image whose bitmap could not be decoded and that has no URL adds nothing to
				// the page.
				if(bitmap != null || !TextUtils.isEmpty(imgUrl)){
					com.quavivex.bookformats.ImageElement img = new com.quavivex.bookformats.ImageElement(realW, realH);
					img.setImg(bitmap);
					img.setImgUrl(imgUrl);
					img.setContentSb(contentSb);
					pageData.addResElement(img);
					// The single space appended next gives the image a one-character range in the
					// text.
					img.setStartIndex(contentSb.length());
					contentSb.append(" ");
					img.setEndIndex(contentSb.length());
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_A) && anchor != null){
			String name = attributes.getValue(A_NAME);
			// Tracing with anchor "s2" and nextAnchor "s3": a tag named s2 sets inSection true,
			// other names keep it, and s3 sets it false.
			inSection = anchor.equals(name) || (inSection && !nextAnchor.equals(name));
		}
	}
	
	/**
	 * Returns 0 for empty or non-numeric input, so a malformed size part is treated as absent.
	 */
	private int strToInt(String str){
		int result = 0;
		if(!TextUtils.isEmpty(str)){
			try {
				result = Integer.valueOf(str);
			} catch (Exception e) {}
		}
		return result;
	}
	
	/**
	 * Returns null when opening or decoding fails; the stream is closed in every case.
	 */
	private Bitmap getImage(String src){
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = fp.getChapterResourceFile(src);
			bitmap =  BitmapFactory.decodeStream(is);
		} catch (Exception e) {
		} finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
		return bitmap;
	}
}
