/*
 * Table-of-contents entry: id, play order, label, content source and a cost type. Each constructor
 * sets a subset of the strings and leaves the rest null, and setters change any of them later.
 */
package logic.hzdracom.reader.bean;

public class TOCItem {

	public static final int COST_TYPE_FREE = 0;
	public static final int COST_TYPE_PAY = 1;
	public static final int COST_TYPE_ORDER = 2;

	private String id;
	private String playOrder;
	private String navLabel;
	private String contentSrc;
	/**
	 * The initializer runs before every constructor body, so each new item starts as
	 * COST_TYPE_FREE until setType stores another value, which is not checked against the three
	 * constants.
	 */
	private int type = COST_TYPE_FREE;

	public TOCItem() {

	}

	public TOCItem(String id, String playOrder, String navLabel, String contentSrc) {
		this.id = id;
		this.playOrder = playOrder;
		this.navLabel = navLabel;
		this.contentSrc = contentSrc;
	}

	public TOCItem(String playOrder, String contentSrc) {
		this.playOrder = playOrder;
		this.contentSrc = contentSrc;
	}

	public TOCItem(String playOrder) {
		this.playOrder = playOrder;
	}

	public String getId() {
		return id;
	}

	public String getPlayOrder() {
		return playOrder;
	}

	public String getNavLabel() {
		return navLabel;
	}

	public String getContentSrc() {
		return contentSrc;
	}

	public void setId(String _id) {
		id = _id;
	}

	public void setPlayOrder(String _playOrder) {
		playOrder = _playOrder;
	}

	public void setNavLabel(String _navLabel) {
		navLabel = _navLabel;
	}

	public void setContentSrc(String _contentSrc) {
		contentSrc = _contentSrc;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
