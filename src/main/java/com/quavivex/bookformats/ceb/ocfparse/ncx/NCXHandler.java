/*
 * Builds a book's table of contents from an NCX document. startElement makes a NavPoint for each
 * matching navPoint that has a playOrder and makes it current; characters buffers text; endElement
 * gives the buffered text to the current NavPoint as its label, or, for a navPoint without
 * playOrder, stores it in map under that navPoint's id. The buffer is cleared at every closing
 * tag, so it only holds text since the last one.
 */
package com.quavivex.bookformats.ceb.ocfparse.ncx;

import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.ocfparse.util.XMLElementUtil;
import com.quavivex.bookformats.ceb.resources.ChangeStringInterface;
import com.quavivex.bookformats.ceb.xml.parser.XMLElement;
import com.quavivex.bookformats.ceb.xml.parser.XMLHandler;
import com.quavivex.bookformats.ceb.xml.parser.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * ncx文件内容解析器 解析出书的章节列表navPointList，存放章节描述navLabel、链接路径contentSrc等信息
 * 
 */
public class NCXHandler implements XMLHandler {
	// 用来存储节点文本
	StringBuffer buf = new StringBuffer();

	private ArrayList<TOCItem> navPointList = new ArrayList<TOCItem>();
	/**
	 * Labels of navPoints without playOrder, keyed by id; its size feeds the prefix of each entry
	 * in navTempLabels.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	private Vector<String> navLabels = new Vector<String>();
	private Vector<String> navTempLabels = new Vector<String>();

	XMLParser parser;
	private NavPoint curentNavPoint;
	private String id;
	private ChangeStringInterface changeStringInterface;

	NCXHandler(XMLParser parser,
			ChangeStringInterface changeStringInterfaceTemp) {
		this.parser = parser;
		changeStringInterface = changeStringInterfaceTemp;
	}

	/**
	 * 处理string的类方法
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		// Chunks that are exactly one newline are skipped; other whitespace is kept.
		if (!new String(ch, start, length).equals("\n")) {
			buf.append(ch, start, length);
		}
	}

	/**
	 * 解析目录项
	 */
	@Override
	public void startElement() {
		XMLElement e = parser.getCurrentElement();
		if (XMLElementUtil.match(e, "navPoint/navMap")
				|| XMLElementUtil.match(e, "navPoint/navPoint/navMap")) {
			// Kept in the field so endElement can file the label of a navPoint without playOrder
			// under this id.
			id = e.getAttribute("id");
			String playOrder = e.getAttribute("playOrder");
			if (playOrder != null) {
				NavPoint np = new NavPoint();
				np.setId(id);
				np.setPlayOrder(playOrder);
				navPointList.add(np);
				curentNavPoint = np;
			} else {
				// Clearing the current point sends the next label to map instead of to the
				// previous NavPoint.
				curentNavPoint = null;
			}
		}
	}

	@Override
	public void endElement() {
		XMLElement e = parser.getCurrentElement();
		if (XMLElementUtil.match(e, "text/navLabel/navPoint")
				|| XMLElementUtil.match(e, "text/navLabel/navPoint/navPoint")) {
			String navLabel = buf.toString();
			if (curentNavPoint != null) {
				// Walks three levels up from the text element and reads that ancestor's id; this
				// local id is separate from the field.
				XMLElement parent = e.getParent();
				if (parent != null) {
					parent = parent.getParent();
					if (parent != null) {
						parent = parent.getParent();
						if (parent != null) {
							String id = parent.getAttribute("id");
							if (id != null) {
								// Example: with two entries already in map and label Intro, str is
								// the fixed prefix, then 2, two spaces, then Intro.
								String str = "卷" + (map.size()) + "  " + navLabel;
								if (changeStringInterface != null) {
									str = changeStringInterface
											.changeString(str);
								}
								navTempLabels.add(str);
							}
						}
					}
				}
				curentNavPoint.setNavLabel(navLabel);
			} else {
				if (id != null && !id.equals("")) {
					map.put(id, navLabel);
				}
			}

		} else if (XMLElementUtil.match(e, "content/navPoint")
				|| XMLElementUtil.match(e, "content/navPoint/navPoint")) {
			if (curentNavPoint != null) {
				String src = e.getAttribute("src");
				curentNavPoint.setContentSrc(src);
			}
		}
		buf.delete(0, buf.length());
	}

	/**
	 * 
	 * @return 书的目录
	 */
	public ArrayList<TOCItem> getNavPointList() {
		return navPointList;
	}

	public Vector<String> getNavLabels() {

		// Filled only on the first call that finds a source with entries, then returned as is on
		// later calls.
		if (navLabels.isEmpty()) {
			// At most one map entry means the flat list of NavPoint labels is used; otherwise the
			// prefixed labels.
			if (map.size() <= 1) {
				for (TOCItem tocItem : navPointList) {
					navLabels.add(tocItem.getNavLabel());
				}
			} else {
				if (navTempLabels.size() > 0) {
					navLabels.addAll(navTempLabels);
				}
			}

		}

		return navLabels;
	}

}
