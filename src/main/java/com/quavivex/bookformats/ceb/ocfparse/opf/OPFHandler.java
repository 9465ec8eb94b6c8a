/*
 * Reads book metadata from an OPF document by looking only at text: each characters call checks
 * the name of the current element and copies the text into the matching field, while the start and
 * end callbacks do nothing. Each call replaces the earlier value, so the last text chunk for an
 * element is what remains.
 */
package com.quavivex.bookformats.ceb.ocfparse.opf;

import com.quavivex.bookformats.ceb.xml.parser.XMLElement;
import com.quavivex.bookformats.ceb.xml.parser.XMLHandler;
import com.quavivex.bookformats.ceb.xml.parser.XMLParser;

public class OPFHandler implements XMLHandler {

	public String type;
	private String bookName;
	private String author;
	private String contentId;
	private String publishDate;
	// 是否是付费书籍
	public boolean chargeFlag = false;
	public int chargeFirstNum;
	/** 书籍分类 */
	public String bookType;
	/** 书籍系列 */
	public String bookSeries;

	XMLParser parser;

	public OPFHandler(XMLParser parser) {
		this.parser = parser;
	}

	@Override
	public void startElement() {
	}

	@Override
	public void endElement() {

	}

	@Override
	public void characters(char[] ch, int start, int length) {
		XMLElement e = parser.getCurrentElement();
		String name = e.getName();
		if (name.equals("bookid")) {
			contentId = new String(ch, start, length);
		} else if (name.equals("bookname")) {
			bookName = new String(ch, start, length);
		} else if (name.equals("author")) {
			author = new String(ch, start, length);
		}
		else if (name.equals("type")) {
			type = new String(ch, start, length);
			// Empty text becomes the fixed default type.
			if (type == null || type.length() == 0) {
				type = "流式";
			}
		} else if (name.equals("chargeflag")) {
			String chargeflag = new String(ch, start, length);
			// Only that exact literal sets the flag; any other text leaves it as it was.
			if (chargeflag != null && chargeflag.equals("是")) {
				chargeFlag = true;
			}
		} else if (name.equals("chargefristnum")) {
			String chargefirstnum = new String(ch, start, length);
			if (chargefirstnum != null) {
				// Non-numeric text throws NumberFormatException out of the callback, unlike the
				// price case below.
				chargeFirstNum = Integer.valueOf(chargefirstnum);
			}
		} else if (name.equals("infopricesuggest")) {
			String str = new String(ch, start, length);
			if (str != null) {
				try{
					int price = Integer.valueOf(str);
					// A price of 0 clears chargeFlag only if chargeflag came earlier; a later
					// chargeflag sets it again. Non-numeric prices are ignored.
					if (price == 0) {
						chargeFlag = false;
					}
				}catch (NumberFormatException e2) {
				}
			}
		} else if (name.equals("sort")) {
			bookType = new String(ch, start, length);
		}else if (name.equalsIgnoreCase("bookseries")) {
			bookSeries = new String(ch, start, length);
		}

	}

	public String getContentId() {
		return contentId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getAuthor() {
		return author;
	}

}
