/*
 * An NCX navPoint entry that extends TOCItem with a public, settable link to a parent NavPoint;
 * each constructor passes its arguments on to TOCItem's.
 */
package logic.xml.parser;

import logic.hzdracom.reader.bean.TOCItem;

/*
 * 书籍目录ncx中的navPoint节点
 */
public class NavPoint extends TOCItem{

	/**
	 * Null unless it is set through setParent or assigned directly.
	 */
	public NavPoint parent;

	public NavPoint() {
		super();
	}

	public NavPoint(String playOrder) {
		super(playOrder);
	}

	public NavPoint(String id, String playOrder, String clazz, String navLabel,String contentSrc) {
		super(id, playOrder, navLabel,contentSrc);
	}

	public NavPoint getParent() {
		return parent;
	}

	public void setParent(NavPoint parent) {
		this.parent = parent;
	}

}
