package logic.xml.parser;

import java.util.ArrayList;
import java.util.HashMap;

import logic.hzdracom.reader.bean.TOCItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * ncx目录解析
 */
public class NCXHandler extends DefaultHandler{

	private ArrayList<TOCItem> navPointList;
	private ArrayList<String> navLabels;
	private String preTag;
	private NavPoint curentNavPoint = null;
	StringBuffer buf = new StringBuffer();
	private String currentLabel = "";

	public ArrayList<TOCItem> getNavPointList() {
		return navPointList;
	}

	public ArrayList<String> getNavLabels() {
		return navLabels;
	}

	HashMap<String,String> map;
	public HashMap<String, String> getMaps() {
		return map;
	}
	@Override
	public void startDocument() throws SAXException {
		// Results are recreated at each document start, so reusing the handler drops the earlier
		// lists and map.
		navPointList = new ArrayList<TOCItem>();
		navLabels = new ArrayList<String>();
		map = new HashMap<String,String>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("navPoint".equals(qName)) {
			curentNavPoint = new NavPoint();
			currentLabel = "";
			// Attributes are read by position: the first becomes the id and the second the
			// playOrder. Any other count leaves both unset.
			if (attributes.getLength() == 1) {
				curentNavPoint.setId(attributes.getValue(0));
			} else if (attributes.getLength() == 2) {
				curentNavPoint.setId(attributes.getValue(0));
				curentNavPoint.setPlayOrder(attributes.getValue(1));
			}
		} else if ("navLabel".equals(qName)) {
			preTag = qName;
		} else if ("text".equals(qName)) {
			preTag = qName;
		}else if ("content".equals(qName)) {
			// Takes the first attribute of content as the source.
			curentNavPoint.setContentSrc(attributes.getValue(0));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Keeps only text that comes inside a navPoint after a text tag. Chunks are appended
		// because characters may arrive in pieces.
		if (curentNavPoint != null && preTag !=null) {
			String content = new String(ch, start, length);
			if ("text".equals(preTag)) {
				currentLabel += content;
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (curentNavPoint != null) {
			if ("navPoint".equals(qName)) {
				curentNavPoint.setNavLabel(currentLabel);
				navLabels.add(currentLabel);
				navPointList.add(curentNavPoint);
				// The map is keyed by label, so a repeated label keeps the last id.
				map.put(curentNavPoint.getNavLabel(), curentNavPoint.getId());
				// Clears state so that text between navPoints is ignored.
				curentNavPoint = null;
				preTag = null;
			}
		}
	}

}
