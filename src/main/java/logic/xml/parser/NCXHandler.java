/*
 * A SAX handler that turns the navPoint elements of an NCX table of contents into a flat list of
 * entries in document order. It also builds a parallel list of label texts and a map from each
 * label to its navPoint id. When one navPoint is nested in another, the outer entry's state goes
 * onto three parallel stacks and is restored when the inner one ends. Label text is gathered only
 * inside text elements. The getters return the results after parsing, and startDocument resets
 * everything before each parse.
 */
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
	/**
	 * Holds the last navLabel or text tag that was opened; characters are collected only while it
	 * is "text".
	 */
	private String preTag;
	private NavPoint curentNavPoint = null;
	StringBuffer buf = new StringBuffer();
	private String currentLabel = "";
	/**
	 * The position of the current entry in navPointList and navLabels, so its finished label can
	 * be written back to the right slot.
	 */
	private int curentIndex;
	/**
	 * These three stacks are always pushed and popped together, so they stay at the same depth.
	 */
	private ArrayList<NavPoint> navPointStack = new ArrayList<NavPoint>();
	private ArrayList<String> labelStack = new ArrayList<String>();
	private ArrayList<Integer> indexStack = new ArrayList<Integer>();

	public ArrayList<TOCItem> getNavPointList() {
		return navPointList;
	}

	public ArrayList<String> getNavLabels() {
		return navLabels;
	}

	/**
	 * Keyed by label text, so a later navPoint with the same label replaces the id of an earlier
	 * one.
	 */
	HashMap<String,String> map;
	public HashMap<String, String> getMaps() {
		return map;
	}
	@Override
	public void startDocument() throws SAXException {
		navPointList = new ArrayList<TOCItem>();
		navLabels = new ArrayList<String>();
		map = new HashMap<String,String>();
		navPointStack.clear();
		labelStack.clear();
		indexStack.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("navPoint".equals(qName)) {
			if (curentNavPoint != null) {
				navPointStack.add(curentNavPoint);
				labelStack.add(currentLabel);
				indexStack.add(curentIndex);
			}
			curentNavPoint = new NavPoint();
			currentLabel = "";
			preTag = null;
			// Reserves the slot with an empty label so that the two lists stay aligned. For
			// example, with A containing B, A gets index 0 and is pushed when B opens; B gets
			// index 1 and takes its label at its end, and then A is restored.
			curentIndex = navPointList.size();
			navPointList.add(curentNavPoint);
			navLabels.add("");
			// Attributes are read by name: id and playOrder.
			curentNavPoint.setId(attributes.getValue("id"));
			curentNavPoint.setPlayOrder(attributes.getValue("playOrder"));
		} else if ("navLabel".equals(qName)) {
			preTag = qName;
		} else if ("text".equals(qName)) {
			preTag = qName;
		}else if ("content".equals(qName)) {
			// Reads the first attribute by position, not by name.
			curentNavPoint.setContentSrc(attributes.getValue(0));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (curentNavPoint != null && preTag !=null) {
			String content = new String(ch, start, length);
			if ("text".equals(preTag)) {
				// Appends instead of assigning, because a parser may deliver one text node over
				// several characters calls.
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
				navLabels.set(curentIndex, currentLabel);
				map.put(curentNavPoint.getNavLabel(), curentNavPoint.getId());
				// Returns to the enclosing navPoint, or clears state, so that text between navPoints is ignored.
				if (!navPointStack.isEmpty()) {
					curentNavPoint = navPointStack.remove(navPointStack.size() - 1);
					currentLabel = labelStack.remove(labelStack.size() - 1);
					curentIndex = indexStack.remove(indexStack.size() - 1);
				} else {
					curentNavPoint = null;
				}
				preTag = null;
			} else if ("text".equals(qName)) {
				// Clears preTag so that whitespace after the text element is not added to the
				// label.
				preTag = null;
			}
		}
	}

}
